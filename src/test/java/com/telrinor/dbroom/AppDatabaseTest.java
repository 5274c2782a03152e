/*
 * Checks the Room database helpers end to end. LocalBook's static save, findAll and delete work on
 * the same tables that the DAOs from AppDatabase.getInstance() read and write, so each test mixes
 * both paths. AppDatabase.init must run before any getInstance call, and the @Before method makes
 * sure it does.
 */
package com.telrinor.dbroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrinor.dbroom.entity.LocalBook;
import com.telrinor.dbroom.entity.PushTag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The local-books and push-tag jobs keep their rows in Room's "sydata" database. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Before
    public void open() {
        AppDatabase.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void localBookIsSavedUpdatedAndDeleted() {
        LocalBook book = LocalBook.createByFile(new File("/sdcard/books/三体.txt"));
        book.bookName = "三体";
        LocalBook.save(book);
        // The key "local_三体.txt" is the file name with a "local_" prefix, which is the id
        // createByFile gave the book above. The call sets the chapter of the row just saved.
        AppDatabase.getInstance().localBookDao().updateCurrChapter("local_三体.txt", 4);

        List<LocalBook> all = LocalBook.findAll();
        assertEquals(1, all.size());
        assertEquals("三体", all.get(0).bookName);
        assertEquals(4, all.get(0).currChapter);
        // updateCurrChapter returns how many rows changed, so a key with no row gives 0 rather
        // than failing.
        assertEquals(0, AppDatabase.getInstance().localBookDao().updateCurrChapter("local_none.txt", 1));

        LocalBook.delete("local_三体.txt");
        assertNull(AppDatabase.getInstance().localBookDao().find("local_三体.txt"));
    }

    @Test
    public void pushTagsAreKeptByType() {
        PushTag other = PushTag.createBookUpdateTag("9");
        // Changing the type of one tag gives the table a row that findByType and deleteByType must
        // leave out.
        other.type = "other";
        AppDatabase.getInstance().pushTagDao().saveAll(Arrays.asList(
                PushTag.createBookUpdateTag("12"), PushTag.createBookUpdateTag("15"), other));

        List<PushTag> updates = AppDatabase.getInstance().pushTagDao().findByType(PushTag.TYPE_BOOKUPDATE);
        assertEquals(2, updates.size());
        // Results come back in the order they were saved, so "12" comes before "15".
        assertEquals("12", updates.get(0).tag);

        AppDatabase.getInstance().pushTagDao().deleteByType(PushTag.TYPE_BOOKUPDATE);
        // Only the two book-update tags are removed, and the "other" row is the one left.
        assertEquals(1, AppDatabase.getInstance().pushTagDao().getAll().size());
    }
}
