/*
 * Checks three stores the settings singleton keeps. Bookmarks are kept per book id: a mark
 * identical to one already stored is refused, and marks can be removed by chapter id or all at
 * once. A queue of guest bookmarks keeps its order until cleared. Reading progress is saved as
 * chapter, start and end positions, under a book id or a file path.
 */
package com.telrinor.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrinor.bean.UserBookMark;
import com.telrinor.bean.support.BookMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {

    /**
     * Builds the mark for one page: chapter_id is "c" plus the chapter number and the end lies 100
     * past the start. For example, mark(5, 200) spans 200 to 300 and has the title "第5章".
     */
    private static BookMark mark(int chapter, int startPos) {
        BookMark mark = new BookMark();
        mark.chapter = chapter;
        mark.chapter_id = "c" + chapter;
        mark.startPos = startPos;
        mark.endPos = startPos + 100;
        mark.title = "第" + chapter + "章";
        return mark;
    }

    @Test
    public void bookmarksAreAddedOncePerPageAndRemoved() {
        SettingManager settings = SettingManager.getInstance();
        assertNull(settings.getBookMarks("42"));

        assertTrue(settings.addBookMark("42", mark(3, 0)));
        // The same chapter 3 mark at position 0 a second time returns false, so the book keeps
        // only one copy of it.
        assertFalse(settings.addBookMark("42", mark(3, 0)));
        assertTrue(settings.addBookMark("42", mark(5, 200)));
        assertTrue(settings.addBookMark("7", mark(1, 0)));

        // Removing by chapter id "c3" drops only the chapter 3 mark and leaves the one at chapter
        // 5, position 200.
        settings.removeBookMark("42", "c3");
        List<BookMark> marks = settings.getBookMarks("42");
        assertEquals(1, marks.size());
        assertEquals(5, marks.get(0).chapter);
        assertEquals(200, marks.get(0).startPos);
        assertEquals("第5章", marks.get(0).title);

        settings.removeAllBookMark("42");
        // Once every mark of "42" is removed it reads as null again, while book "7" keeps its own
        // mark.
        assertNull(settings.getBookMarks("42"));
        assertEquals(1, settings.getBookMarks("7").size());
    }

    @Test
    public void guestBookmarkQueueIsKeptUntilCleared() {
        SettingManager settings = SettingManager.getInstance();
        UserBookMark first = new UserBookMark();
        first.setId("42");
        first.setChatper_id(1001);
        UserBookMark second = new UserBookMark();
        second.setId("7");
        second.setChatper_id(2002);
        settings.addUserMark(first);
        settings.addUserMark(second);

        List<UserBookMark> marks = settings.getUserMarks();
        assertEquals(2, marks.size());
        assertEquals("42", marks.get(0).getId());
        // Marks come back in the order they were added.
        assertEquals(2002, marks.get(1).getChatper_id());

        settings.removeAllUserMark();
        assertNull(settings.getUserMarks());
    }

    @Test
    public void readProgressIsSavedPerBook() {
        SettingManager settings = SettingManager.getInstance();
        // A book with no saved progress reads as {0, 0, 0} and is not counted as read.
        assertArrayEquals(new int[]{0, 0, 0}, settings.getReadProgress("42"));
        assertFalse(settings.isRead("42"));

        settings.saveReadProgress("42", 3, 1200, 1850);
        // A local file path works as a key in the same way as a book id.
        settings.saveReadProgress("/sdcard/a.txt", 2, 10, 20);

        assertArrayEquals(new int[]{3, 1200, 1850}, settings.getReadProgress("42"));
        // getReadChapter gives the first of the three saved values.
        assertEquals(3, settings.getReadChapter("42"));
        assertTrue(settings.isRead("42"));
        assertArrayEquals(new int[]{2, 10, 20}, settings.getReadProgress("/sdcard/a.txt"));
        assertFalse(settings.isRead("43"));
    }
}
