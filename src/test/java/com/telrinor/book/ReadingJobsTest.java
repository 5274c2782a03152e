/*
 * Drives ReadActivity, and the screens it opens, end to end under Robolectric. AppRun.server runs
 * once for the class and AppRun.newBus before each test. Tests open the reader with a book_id and
 * chapter, or with a local-book intent. They tap the widget inside flReadWidget and follow started
 * activities through AppRun.nextStarted and AppRun.follow. Outcomes are read from SettingManager's
 * progress, chapter files cached by CacheManager, shared preferences, and book lists and coin
 * balances fetched with AppRun.get. The purchase tests log a user in and pay with coins added by a
 * gift-code exchange.
 */
package com.telrinor.book;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.google.gson.JsonArray;
import com.telrinor.AppRun;
import com.telrinor.R;
import com.telrinor.dbroom.entity.LocalBook;
import com.telrinor.home.PayActivity;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.CacheManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.service.DownLoadService;
import com.telrinor.until.LocalBookDecoder;
import com.telrinor.until.ScreenUtils;
import com.telrinor.until.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Jobs 37, 38, 40-42 and 48: reading and turning pages, reader settings, buying, download, end of book, local books. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

    @BeforeClass
    public static void api() {
        AppRun.server();
    }

    @Before
    public void bus() {
        AppRun.newBus();
    }

    private static ActivityController<ReadActivity> read(Intent intent) {
        // setup takes the activity through create, start and resume, and AppRun.settle runs before
        // the controller is returned.
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        AppRun.settle();
        return reader;
    }

    private static ActivityController<ReadActivity> read(String bookId, int chapter) {
        return read(new Intent().putExtra("book_id", bookId).putExtra("chapter", chapter));
    }

    private static View page(ReadActivity reader) {
        // The widget is looked up again on every call because changing the flip style puts a new
        // class here: PageWidget, then NoWidget.
        return ((ViewGroup) reader.findViewById(R.id.flReadWidget)).getChildAt(0);
    }

    /** Taps the page at this share of its width: the right third turns forward, the left third back. */
    private static void tap(ReadActivity reader, float xShare) {
        float x = ScreenUtils.getScreenWidth() * xShare;
        long t = SystemClock.uptimeMillis();
        // Down and up hit the same point 50 ms apart. Each is dispatched to whichever widget is in
        // place at that moment.
        page(reader).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 500, 0));
        page(reader).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 500, 0));
        AppRun.settle();
    }

    private static int chapterRead(String bookId) {
        // Index 0 of the progress is the chapter. Right after opening book 4 at chapter 1 it reads
        // 0, so the first right tap brings it to 1.
        return SettingManager.getInstance().getReadProgress(bookId)[0];
    }

    private static String cached(String bookId, int chapter) throws Exception {
        File file = CacheManager.getInstance().getChapterFile(bookId, chapter);
        // A missing chapter file reads as an empty string, so a length check fails instead of
        // throwing.
        return file == null ? "" : new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** The chapters (1-based) this user has bought in the book, as the stand-in's chapter list tells. */
    private static String bought(String token, String bookId) {
        // Walks the data array of book/<id>/list fetched with the token. Each entry whose
        // subscribe_count is 1 adds its 1-based index, so bought chapters 3 and 4 give "34".
        JsonArray list = AppRun.get("book/" + bookId + "/list", "token", token).getAsJsonArray("data");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("subscribe_count").getAsInt() == 1) {
                out.append(i + 1);
            }
        }
        return out.toString();
    }

    private static int coins(String token) {
        return AppRun.get("u/0", "token", token).getAsJsonObject("data").get("coin").getAsInt();
    }

    @Test
    public void readsFromTheCoverThroughTheChaptersToTheEnd() throws Exception {
        AppRun.login("13940000001");
        ActivityController<ReadActivity> controller = read("4", 1);
        ReadActivity reader = controller.get();
        // Each right tap in book 4 moves the saved chapter by one, 0 to 1 to 2; the left tap goes
        // back to 1 and two more right taps reach 3.
        assertEquals(0, chapterRead("4"));
        tap(reader, 0.9f);
        assertEquals(1, chapterRead("4"));
        assertTrue(cached("4", 1).startsWith("这栋公寓只有十二层"));
        tap(reader, 0.9f);
        assertEquals(2, chapterRead("4"));
        tap(reader, 0.1f);
        assertEquals(1, chapterRead("4"));
        tap(reader, 0.9f);
        tap(reader, 0.9f);
        assertEquals(3, chapterRead("4"));

        // Past chapter 3 the reader starts ReadCompleteActivity and passes the book id along.
        tap(reader, 0.9f);
        Intent end = AppRun.nextStarted();
        assertEquals(ReadCompleteActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("4", end.getStringExtra("book_id"));
        // read_time_day is checked only after the controller has run through pause, stop and
        // destroy.
        controller.pause().stop().destroy();
        assertTrue(SharedPreferencesUtil.getInstance().getLong("read_time_day", 0) > 0);
    }

    @Test
    public void reversedContentsOpenTheChapterARowShows() {
        ReadActivity reader = read("4", 1).get();
        View contents = reader.bookIndexFragment.getView();
        // sort reverses the list. The RecyclerView is measured and laid out by hand at 1000x2000
        // because it has no bound holder for row 0 until layout.
        contents.findViewById(R.id.sort).performClick();
        RecyclerView rows = (RecyclerView) contents.findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        // the first row of the reversed list is the last chapter
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.settle();
        // Book 4 ends at chapter 3, so the reversed list's first row opens chapter 3.
        assertEquals(3, chapterRead("4"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readerSettingsChangeThePageAndHowItTurns() {
        ReadActivity reader = read("4", 2).get();
        int size = SettingManager.getInstance().getReadFontSize();
        // One press of rl_add grows the font size by exactly dpToPxInt(1). Margin item 0 sets the
        // line space to 16 dp in pixels.
        AppRun.click(reader, R.id.rl_add);
        assertEquals(size + ScreenUtils.dpToPxInt(1), SettingManager.getInstance().getReadFontSize());
        ((GridView) reader.findViewById(R.id.gv_margin)).performItemClick(null, 0, 0);
        assertEquals(ScreenUtils.dpToPxInt(16), SettingManager.getInstance().getLineSpace());
        ((GridView) reader.findViewById(R.id.gv_theme)).performItemClick(null, 3, 3);
        AppRun.click(reader, R.id.img_night);
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("isNight", false));
        assertEquals(3, SettingManager.getInstance().getReadTheme());
        SeekBar brightness = reader.findViewById(R.id.skbar_brightness);
        int before = brightness.getProgress();
        // A right D-pad key on the SeekBar raises its progress. The same value is stored and
        // applied to the window as progress/100, so a progress of 60 gives 0.6.
        brightness.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(brightness.getProgress() > before);
        assertEquals(brightness.getProgress(), SettingManager.getInstance().getReadBrightness());
        assertEquals(brightness.getProgress() / 100f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        // back to day: the page built for a new turn style keeps the chosen swatch
        AppRun.click(reader, R.id.img_night);
        AppRun.click(reader, R.id.rl_set);
        Activity settings = AppRun.follow(AppRun.nextStarted());
        ((RadioGroup) settings.findViewById(R.id.rg_filp)).check(R.id.btn2);
        AppRun.settle();
        assertEquals(PageWidget.class, page(reader).getClass());
        // A 10x10 bitmap catches the top-left corner of the new PageWidget. Its pixel at (1,1) is
        // compared with a fixed ARGB value.
        Bitmap corner = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        page(reader).draw(new Canvas(corner));
        assertEquals(0xFFD6E6F2, corner.getPixel(1, 1));
        // From chapter 2 a right tap on PageWidget reaches 3. After the switch to NoWidget, saved
        // as flipStyle 4, a left tap goes back to 2.
        tap(reader, 0.9f);
        assertEquals(3, chapterRead("4"));
        ((RadioGroup) settings.findViewById(R.id.rg_filp)).check(R.id.btn4);
        AppRun.settle();
        assertEquals(NoWidget.class, page(reader).getClass());
        assertEquals(4, SharedPreferencesUtil.getInstance().getInt("flipStyle", 1));
        tap(reader, 0.1f);
        assertEquals(2, chapterRead("4"));

        // Volume keys turn pages until the setting is switched off.
        reader.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        AppRun.settle();
        assertEquals(3, chapterRead("4"));
        AppRun.click(settings, R.id.check_voice);
        reader.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        AppRun.settle();
        assertEquals(3, chapterRead("4"));

        ((RadioGroup) settings.findViewById(R.id.rg_screen)).check(R.id.screen_1);
        // screen_1 sets screen_off_timeout to 5*60*1000 = 300000 ms. One click on check_buy turns
        // auto-buy off.
        assertEquals(5 * 60 * 1000, Settings.System.getInt(reader.getContentResolver(), "screen_off_timeout", 0));
        AppRun.click(settings, R.id.check_buy);
        assertEquals(false, SettingManager.getInstance().isAutoBuy());
    }

    @Test
    public void buysAPaidChapterAfterTopingUpWithTheGiftCode() throws Exception {
        String token = AppRun.login("13940000002");
        ActivityController<ReadActivity> reader = read("1", 3);
        Intent buy = AppRun.nextStarted();
        assertEquals(BuyChapterActivity.class.getName(), buy.getComponent().getClassName());
        // Before any top-up, opening paid chapter 3 starts BuyChapterActivity. Its money extra is
        // Math.round(1.806) = 2, and following it leads to PayActivity.
        assertEquals(Math.round(301 / 1000f * 6), buy.getIntExtra("money", -1));
        AppRun.follow(buy);
        assertEquals(PayActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        reader.pause().stop().destroy();

        // The exchange must answer code 200. The coin check at the end counts down from 100.
        assertEquals(200, AppRun.post("package/exchange", "token", token, "code", "NEWBOOK100").get("code").getAsInt());
        // With auto-buy off, reopening chapter 3 starts a confirm screen. Paying there must finish
        // it and switch auto-buy back on.
        SettingManager.getInstance().saveAutoBuy(false);
        reader = read("1", 3);
        Activity confirm = AppRun.follow(AppRun.nextStarted());
        AppRun.click(confirm, R.id.bt_pay);
        AppRun.settle();
        assertTrue(confirm.isFinishing());
        assertTrue(SettingManager.getInstance().isAutoBuy());
        // More than 280 bytes is treated as the full chapter. The 2 coins are chapter 3's price
        // from above, and the 1 is chapter 4, bought as it was fetched.
        assertTrue(cached("1", 3).getBytes("UTF-8").length > 280);
        // With auto-buy on again the reader bought the next paid chapter as it fetched it ahead.
        assertEquals("34", bought(token, "1"));
        assertEquals(100 - 2 - 1, coins(token));
    }

    @Test
    public void guestOnAPaidChapterIsSentToLogin() {
        // No login happens in this test, and the reader must finish itself and start
        // LoginActivity.
        ReadActivity reader = read("1", 3).get();
        assertTrue(reader.isFinishing());
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void batchBuysAndDownloadsTheWholeBook() throws Exception {
        String token = AppRun.login("13940000003");
        // reading chapter 1 with no coins fetches ahead paid chapter 3's locked opening
        read("5", 1).pause().stop().destroy();
        // With no coins yet, chapter 3 is cached at under 280 bytes.
        assertTrue(cached("5", 3).getBytes("UTF-8").length < 280);
        AppRun.post("package/exchange", "token", token, "code", "NEWBOOK100");
        // HomeActivty starts the download service at launch.
        Robolectric.setupService(DownLoadService.class);
        Activity list = AppRun.open(ListCacheActivity.class, new Intent().putExtra("book_id", "5"));
        AppRun.click(list, R.id.tv_select);
        // the free chapters are on disk already; the paid ones are offered
        assertTrue(AppRun.texts(list).contains("已选: 2章节"));
        AppRun.click(list, R.id.bt_buy);
        // Up to 30 settles are allowed for chapter 4 to reach its full length before the checks.
        for (int i = 0; i < 30 && cached("5", 4).getBytes("UTF-8").length < 280; i++) {
            AppRun.settle();
        }
        assertEquals("34", bought(token, "5"));
        // The price is rounded once over both chapters: Math.round(505/1000f*6) = Math.round(3.03)
        // = 3, leaving 97 coins.
        assertEquals(100 - Math.round((259 + 246) / 1000f * 6), coins(token));
        // Every chapter is on disk, the paid ones in full (a locked one comes as a short opening).
        for (int chapter = 1; chapter <= 4; chapter++) {
            // Chapters 1 and 2 only need to be non-empty; chapters 3 and 4 must be over 280 bytes.
            assertTrue(cached("5", chapter).getBytes("UTF-8").length > (chapter < 3 ? 0 : 280));
        }
    }

    @Test
    public void endOfBookPageShowsTheFinishedBook() {
        ReadActivity reader = read("4", 3).get();
        // Book 4 ends at chapter 3, so one right tap starts the completion screen, and its texts
        // are read after following it.
        tap(reader, 0.9f);
        List<String> texts = AppRun.texts(AppRun.follow(AppRun.nextStarted()));
        assertTrue(texts.contains("夜半迷局"));
        assertTrue(texts.contains("恭喜您,又读完一本"));
    }

    @Test
    public void readsAnImportedEpubUnderItsTitleAndResumesWhereItStopped() throws Exception {
        // an EPUB of two chapters whose package names the book
        ByteArrayOutputStream epub = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(epub);
        zip.putNextEntry(new ZipEntry("META-INF/container.xml"));
        zip.write("<container><rootfiles><rootfile full-path=\"book.opf\"/></rootfiles></container>".getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("book.opf"));
        zip.write(("<package><metadata><title>青灯录</title></metadata><manifest><item id=\"c1\" href=\"c1.html\"/>"
                + "<item id=\"c2\" href=\"c2.html\"/></manifest><spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine>"
                + "</package>").getBytes("UTF-8"));
        for (int chapter = 1; chapter <= 2; chapter++) {
            StringBuilder html = new StringBuilder("<html><body><h1>第" + chapter + "章 山路</h1>");
            for (int p = 0; p < 40; p++) {
                html.append("<p>山风吹过旧屋的窗，这是第").append(chapter).append("章的第").append(p).append("段。</p>");
            }
            zip.putNextEntry(new ZipEntry("c" + chapter + ".html"));
            zip.write(html.append("</body></html>").toString().getBytes("UTF-8"));
        }
        zip.close();
        // decodeEpubFile reads the zip bytes under the given file name. The saved LocalBook's
        // bookId is then the key for opening the book and for its progress.
        LocalBook book = LocalBookDecoder.decodeEpubFile(RuntimeEnvironment.getApplication(),
                new ByteArrayInputStream(epub.toByteArray()), "qingdeng.epub");
        LocalBook.save(book);
        Intent intent = new Intent().putExtra("islocal", true).putExtra("localbook", book.bookId);
        ActivityController<ReadActivity> controller = local(intent);
        ReadActivity reader = controller.get();
        assertEquals(OverlappedWidget.class, page(reader).getClass());
        reader.startBookListActivity();
        Activity contents = AppRun.follow(AppRun.nextStarted());
        // The contents screen is polled for up to 20 settles until the title appears. The final
        // assertion prints every text if it never does.
        for (int i = 0; i < 20 && !AppRun.texts(contents).contains("青灯录"); i++) {
            AppRun.settle();
        }
        assertTrue(AppRun.texts(contents).toString(), AppRun.texts(contents).contains("青灯录"));
        // Right taps continue until the progress leaves chapter 1. One more tap then moves on
        // inside chapter 2, so the saved place is not only where chapter 2 was entered.
        while (chapterRead(book.bookId) == 1) {
            tap(reader, 0.9f);
        }
        tap(reader, 0.9f);
        int[] place = SettingManager.getInstance().getReadProgress(book.bookId);
        assertEquals(2, place[0]);
        controller.pause().stop().destroy();

        local(intent);
        // Reopening the book must leave all of the saved progress exactly as it was.
        assertArrayEquals(place, SettingManager.getInstance().getReadProgress(book.bookId));
    }

    /** Opens a local book; its text loads on another thread before the page is built. */
    private static ActivityController<ReadActivity> local(Intent intent) {
        ActivityController<ReadActivity> controller = read(intent);
        // Up to 20 settles are given for the widget to appear. The controller is returned either
        // way, so a later check on page() catches a widget that never came.
        for (int i = 0; i < 20 && page(controller.get()) == null; i++) {
            AppRun.settle();
        }
        return controller;
    }
}
