/*
 * Checks PageFactory's paging and the flip-style widgets under Robolectric. The chapter text comes
 * either from a TxtDataSource over a file written into the activity's files directory, or from
 * chapters saved through CacheManager. The PageFactory tests open a book, draw onto a fixed
 * 1080x1920 bitmap canvas and read getPosition back. They compare pages as {chapter, end position}
 * pairs, and the helpers always draw before reading a position. The widget test sends touch events
 * to three BaseReadView subclasses and reads the progress SettingManager keeps for each book.
 */
package com.telrinor.book;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.telrinor.bean.Chatper;
import com.telrinor.book.datasource.DataSource;
import com.telrinor.book.datasource.TxtDataSource;
import com.telrinor.manager.CacheManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The reader's rules: PageFactory paging a local chapter, and each flip style's widget turning a page. */
@RunWith(RobolectricTestRunner.class)
public class PageFactoryTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own set-up
     * activity and its own canvas.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));

    /** Two chapters of 40 paragraphs each: several pages a chapter. */
    private static String text() {
        // Each chapter is a heading line followed by 40 newline-ended lines. The widget test
        // relies on this layout: the second heading marks where chapter 1 ends.
        StringBuilder text = new StringBuilder();
        for (int ch = 1; ch <= 2; ch++) {
            text.append("第").append(ch).append("章 山路\n");
            for (int p = 0; p < 40; p++) {
                text.append("山风吹过旧屋的窗，这是第").append(ch).append("章的第").append(p).append("段。\n");
            }
        }
        return text.toString();
    }

    private DataSource localBook() throws Exception {
        return localBook("local_山路.txt", text());
    }

    /**
     * Writes the text as UTF-8 into 00000.txt, inside a folder named by id, and hands that folder
     * to TxtDataSource. If loadData's callback does not arrive within 10 seconds the assertion
     * fails, so callers only ever get a source that finished loading.
     */
    private DataSource localBook(String id, String text) throws Exception {
        File dir = new File(activity.getFilesDir(), id);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "00000.txt"));
        out.write(text.getBytes("UTF-8"));
        out.close();
        TxtDataSource source = new TxtDataSource(dir);
        // A latch with a count of one lets this thread block until onComplete counts it down,
        // whichever thread the callback runs on.
        final CountDownLatch loaded = new CountDownLatch(1);
        source.loadData(new DataSource.LoadCallback() {
            @Override
            public void onComplete() {
                loaded.countDown();
            }
        });
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        return source;
    }

    /** {chapter, end position} of the page drawn. */
    private int[] draw(PageFactory factory) {
        // Index 1 of getPosition is the page start; the remote-chapter test uses it that way. It
        // is dropped here so that positions compare as two-element arrays.
        factory.onDraw(canvas);
        int[] pos = factory.getPosition();
        return new int[]{pos[0], pos[2]};
    }

    @Test
    public void pagesAChapterForwardAndBackAndKeepsItsPlace() throws Exception {
        DataSource source = localBook();
        PageFactory factory = new PageFactory(activity, source);
        // The book opens at chapter 1, offset 0, so no page comes before it.
        assertEquals(1, factory.openBook(1, new int[]{0, 0}, 1));
        int[] first = draw(factory);
        assertEquals(BookStatus.NO_PRE_PAGE, factory.prePage());

        assertEquals(BookStatus.LOAD_SUCCESS, factory.nextPage());
        int[] second = draw(factory);
        assertEquals(1, second[0]);
        assertTrue(second[1] > first[1]);
        // A turn given up goes back to the page it began on.
        factory.nextPage();
        factory.cancelPage();
        assertArrayEquals(second, draw(factory));

        // Forward into chapter 2 and back lands on chapter 1's last page.
        List<int[]> chapter1 = new ArrayList<>();
        // The loop records chapter-1 pages from second onward. It stops on the first draw that
        // reports chapter 2, and that position is not recorded.
        int[] pos = second;
        while (pos[0] == 1) {
            chapter1.add(pos);
            assertEquals(BookStatus.LOAD_SUCCESS, factory.nextPage());
            pos = draw(factory);
        }
        assertEquals(2, pos[0]);
        assertEquals(BookStatus.LOAD_SUCCESS, factory.prePage());
        assertArrayEquals(chapter1.get(chapter1.size() - 1), draw(factory));
        // Stepping back from index size-2 down to 0 must reproduce each recorded page in reverse.
        // It ends on chapter1.get(0), which is second, so second is the last page drawn before the
        // reopen.
        for (int i = chapter1.size() - 2; i >= 0; i--) {
            factory.prePage();
            assertArrayEquals(chapter1.get(i), draw(factory));
        }

        // Reopened the way the reader resumes (openType 2), the book is back on the page last drawn.
        PageFactory again = new PageFactory(activity, source);
        again.openBook(1, new int[]{0, 0}, 2);
        assertArrayEquals(second, draw(again));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aParagraphLongerThanThePageGoesOnOnTheNextPage() throws Exception {
        // The 300 sentences are joined with no newline, so they form one paragraph far longer than
        // a page. NATIVE graphics mode makes Robolectric measure text with real font metrics.
        StringBuilder paragraph = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            paragraph.append("第").append(i).append("句。");
        }
        PageFactory factory = new PageFactory(activity, localBook("local_长段.txt", "第1章 长段\n" + paragraph + "\n下一段从这里开始。\n"));
        factory.openBook(1, new int[]{0, 0}, 1);
        // the second page opens with the rest of the paragraph, not with the paragraph after it
        String head = factory.getHeadLineStr().replace("@", "");
        // After '@' is removed, the head line must occur in paragraph at an index above 0. That
        // means a piece from inside the long paragraph: neither its opening nor the next
        // paragraph.
        assertTrue(head, head.length() > 0 && paragraph.indexOf(head) > 0);
    }

    @Test
    public void aShareOfARemoteChapterOpensThePageThatHoldsIt() {
        List<Chatper> chapters = new ArrayList<>();
        Chatper c = new Chatper();
        c.setName("第1章 山路");
        chapters.add(c);
        // The two-chapter text is stored as chapter 1 of book 7002. The length of the cached file,
        // in bytes, is the whole the percentage is taken of.
        CacheManager.getInstance().saveChapterFile("7002", 1, text());
        int length = (int) CacheManager.getInstance().getChapterFile("7002", 1).length();
        PageFactory factory = new PageFactory(activity, "7002", chapters);
        assertEquals(1, factory.openBook(1, new int[]{0, 0}, 1));
        factory.setPercent(90);
        factory.onDraw(canvas);
        int[] pos = factory.getPosition();
        // With integer arithmetic, a length of 10005 gives 10005*9/10 = 9004. The drawn page must
        // then start at or before 9004 and end after it.
        assertTrue(pos[1] + "-" + pos[2] + " of " + length, pos[1] <= length * 9 / 10 && length * 9 / 10 < pos[2]);
    }

    /**
     * Every callback is empty, so a widget's touches only change its page and the saved progress.
     */
    private static final OnReadStateChangeListener NOBODY = new OnReadStateChangeListener() {
        public void onChapterChanged(int chapter) { }
        public void onPageChanged(int chapter, int page) { }
        public void onLoadChapterFailure(int chapter) { }
        public void onCenterClick() { }
        public void complete() { }
        public void notVip(int chapter) { }
        public void isVip(int chapter) { }
        public void onFlip() { }
    };

    /**
     * Each event is sent at height 500. The main looper then advances one second, so work posted
     * during the event finishes before the next call.
     */
    private static void touch(BaseReadView page, int action, float x) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 500, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The end of the page saved as the reading progress. */
    private static int saved(String book) {
        // Index 2 is the same end-of-page figure that draw returns.
        return SettingManager.getInstance().getReadProgress(book)[2];
    }

    @Test
    public void everyFlipStyleTurnsAPageAndADragLetGoKeepsIt() throws Exception {
        // The text is cut at the second chapter heading, and that piece is saved as both chapter 1
        // and chapter 2 of book 7001.
        String chapter = text().substring(0, text().indexOf("第2章"));
        List<Chatper> chapters = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Chatper c = new Chatper();
            c.setName("第" + i + "章 山路");
            chapters.add(c);
            CacheManager.getInstance().saveChapterFile("7001", i, chapter);
        }
        float width = ScreenUtils.getScreenWidth();
        // OverlappedWidget reads the local book; the other two read book 7001 from the cache.
        // books gives, in the same order, the key each one's progress is saved under.
        BaseReadView[] widgets = {new OverlappedWidget(activity, localBook(), NOBODY),
                new PageWidget(activity, "7001", chapters, NOBODY), new NoWidget(activity, "7001", chapters, NOBODY)};
        String[] books = {"local_山路.txt", "7001", "7001"};
        for (int w = 0; w < widgets.length; w++) {
            BaseReadView widget = widgets[w];
            widget.init(0, 1);
            // The progress saved after init is the baseline for every check on this widget.
            int start = saved(books[w]);
            // Dragged left a little and let go back where it began: the page stays.
            touch(widget, MotionEvent.ACTION_DOWN, width * 0.6f);
            touch(widget, MotionEvent.ACTION_MOVE, width * 0.4f);
            touch(widget, MotionEvent.ACTION_UP, width * 0.6f);
            assertEquals(widget.getClass().getSimpleName(), start, saved(books[w]));
            // A tap on the right third turns to the next page, on the left third back.
            touch(widget, MotionEvent.ACTION_DOWN, width * 0.9f);
            touch(widget, MotionEvent.ACTION_UP, width * 0.9f);
            assertTrue(widget.getClass().getSimpleName(), saved(books[w]) > start);
            touch(widget, MotionEvent.ACTION_DOWN, width * 0.1f);
            touch(widget, MotionEvent.ACTION_UP, width * 0.1f);
            assertEquals(widget.getClass().getSimpleName(), start, saved(books[w]));
        }
    }
}
