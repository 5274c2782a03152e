/*
 * Robolectric tests of the shelf tab on HomeActivty: collected books, edit mode, grid and list
 * layouts, reading history, WiFi import of txt books, syncing a guest's shelf on login, and push
 * tags. A test usually sets up account state through the test server first, by logging in,
 * collecting books with "book/collect" and marking chapters read with read(). It then opens
 * HomeActivty and checks the RecyclerView rows, the Intents the clicks start, and the server, Room
 * database and push state afterwards. The row helpers force a measure and a 1080x5000 layout
 * before each lookup so that the view holders they ask for are bound. Adapter position 0 is the
 * shelf header and the last position is not a book row.
 */
package com.telrinor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrinor.AppRun;
import com.telrinor.R;
import cn.jpush.android.api.JPushInterface;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telrinor.bean.Book;
import com.telrinor.bean.UserBookMark;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.book.BookListActivity;
import com.telrinor.book.ListCacheActivity;
import com.telrinor.book.ReadActivity;
import com.telrinor.dbroom.AppDatabase;
import com.telrinor.dbroom.entity.LocalBook;
import com.telrinor.dbroom.entity.PushTag;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.CollectionsManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.LocalBookDecoder;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.UserService;
import com.telrinor.view.ShareDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Jobs 43-47, 49, 50: the shelf tab, its edit mode, layouts, reading history, WiFi import, login sync, push tags. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {

    /**
     * One server for the whole class; logins below use distinct mobile numbers so their shelves
     * stay apart.
     */
    @BeforeClass
    public static void api() {
        AppRun.server();
    }

    /**
     * A fresh bus per test keeps one test's events out of the next.
     */
    @Before
    public void bus() {
        AppRun.newBus();
    }

    @Test
    public void shelfShowsCollectedBooksAndResumesAtTheChapterRead() {
        String token = AppRun.login("13950000001");
        // "book_id" takes a comma-separated list, so one call collects both books.
        AppRun.post("book/collect", "token", token, "book_id", "2,3");
        // Marks chapter id 302 of book 3 as read at the account, which the shelf then reports as
        // progress.
        read(token, 3, 302);

        HomeActivty home = AppRun.open(HomeActivty.class, new Intent());
        List<String> texts = AppRun.texts(home);
        // the reading-now card shows the chapter last read (my/read_history); the rows are newest first
        assertTrue(texts.contains("读至 第二章 一份材料"));
        assertTrue(texts.contains("继续阅读"));
        assertEquals(Arrays.asList("官途沉浮", "铁血军魂"), rowNames(home));
        // chapter 2 of 3 read: the row shows the card's percentage and opens that chapter
        assertTrue(texts.contains("未读1章"));
        // Position 1 is the first book row, since 0 is the header.
        View row = layout(home).findViewHolderForAdapterPosition(1).itemView;
        // Two of three chapters read: 2 / 3 * 100 = 66.666…, shown to two decimals as 66.67%.
        assertEquals("已读 66.67%", ((TextView) row.findViewById(R.id.tv_progress)).getText().toString());
        clickRow(home, 1);
        Intent next = AppRun.nextStarted();
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("book_id"));
        // The extra holds the chapter number 2, not the chapter id 302 passed to read().
        assertEquals(2, next.getIntExtra("chapter", 0));
    }

    @Test
    public void editModeActsOnTheSelectedBookAndDeletesItFromTheAccountShelf() {
        String token = AppRun.login("13950000002");
        AppRun.post("book/collect", "token", token, "book_id", "1,2");
        HomeActivty home = AppRun.open(HomeActivty.class, new Intent());
        // Loading the shelf writes one book-update tag per collected book, named "bid" plus the
        // book id.
        assertEquals(Arrays.asList("bid1", "bid2"), tags());
        // nothing read yet: the card shows the newest book with all its 3 chapters unread
        assertTrue(AppRun.texts(home).contains("未读3章"));

        // A long press enters edit mode with row 1 selected; the ll_ buttons below act on that
        // book, which the asserts expect to be id "2".
        longClickRow(home, 1);
        AppRun.click(home, R.id.ll_info);
        assertStarted(BookInfoActivity.class, "2");
        AppRun.click(home, R.id.ll_list);
        assertStarted(BookListActivity.class, "2");
        AppRun.click(home, R.id.ll_down);
        assertStarted(ListCacheActivity.class, "2");
        // sharing opens the platform choice; the share SDK stand-in reports cancel
        AppRun.click(home, R.id.ll_share);
        ((ShareDialog) ShadowDialog.getLatestDialog()).shareWechatView.performClick();
        // Lets the share callback post its toast before it is read.
        AppRun.settle();
        assertEquals(" 分享取消!", ShadowToast.getTextOfLatestToast());

        // Deletes the selected book at the account; the server shelf, the rows and the push tags
        // must all drop it.
        AppRun.click(home, R.id.rl_delete);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        JsonArray shelf = AppRun.get("my/collect", "token", token).getAsJsonArray("data");
        assertEquals(1, shelf.size());
        assertEquals(1, shelf.get(0).getAsJsonObject().get("book_id").getAsInt());
        assertEquals(Arrays.asList("都市逆袭之路"), rowNames(home));
        // The tag for the deleted book is removed as well.
        assertEquals(Arrays.asList("bid1"), tags());
    }

    @Test
    public void listLayoutIsChosenFromTheMenuAndKeptForTheNextStart() {
        // With nothing stored, the shelf starts as a grid.
        HomeActivty home = AppRun.open(HomeActivty.class, new Intent());
        assertTrue(layout(home).getLayoutManager() instanceof GridLayoutManager);

        // The listmode item both switches the layout and stores the choice in SettingManager.
        menu(home, R.id.listmode);
        assertTrue(SettingManager.getInstance().isShelfListMode());
        RecyclerView list = layout(home);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // The list row layout is expected to contain img_checklayout.
        assertNotNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_checklayout));

        // A new HomeActivty reads the stored choice, so it starts in list mode.
        HomeActivty again = AppRun.open(HomeActivty.class, new Intent());
        assertFalse(layout(again).getLayoutManager() instanceof GridLayoutManager);
        // The same menu item switches back to the grid and clears the stored flag.
        menu(again, R.id.listmode);
        assertFalse(SettingManager.getInstance().isShelfListMode());
        assertTrue(layout(again).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void readingHistoryListsDeletesOneAndClearsAllAtTheAccount() {
        String token = AppRun.login("13950000004");
        read(token, 1, 101);
        // Two books read, so the history screen must show two rows.
        read(token, 2, 202);
        HomeActivty home = AppRun.open(HomeActivty.class, new Intent());
        menu(home, R.id.history);
        Intent intent = AppRun.nextStarted();
        assertEquals(BookReadActivity.class.getName(), intent.getComponent().getClassName());
        BookReadActivity history = (BookReadActivity) AppRun.follow(intent);
        ListView rows = (ListView) history.findViewById(R.id.lv_list);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(AppRun.texts(history).contains("铁血军魂"));

        // the row's context menu "删除" removes that book's record at the account
        final View first = rows.getAdapter().getView(0, null, rows);
        // The context item is handed in directly; getMenuInfo is overridden so that the activity
        // sees row 0 as the row whose menu was opened.
        history.onContextItemSelected(new RoboMenuItem(R.id.action_del) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(first, 0, 0);
            }
        });
        AppRun.settle();
        // Only book 1 is left at the account, so row 0 held book 2.
        JsonArray left = AppRun.get("my/read_history", "token", token).getAsJsonArray("data");
        assertEquals(1, left.size());
        assertEquals(1, left.get(0).getAsJsonObject().get("book_id").getAsInt());
        assertEquals(1, rows.getAdapter().getCount());

        // Tapping the remaining row opens the reader for book 1.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        AppRun.settle();
        assertStarted(ReadActivity.class, "1");

        // "清空" asks first, then clears every record
        AppRun.click(history, R.id.tv_select);
        // The confirm dialog's doneButton performs the clear; without it nothing is removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.doneButton).performClick();
        AppRun.settle();
        assertEquals(0, AppRun.get("my/read_history", "token", token).getAsJsonArray("data").size());
        // With no records left, the empty view is shown.
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void guestEditDeletesCollectedAndLocalBooksOnTheDevice() throws Exception {
        // Decodes the two-chapter NOVEL as a local txt book named from the file name, without
        // ".txt".
        LocalBook local = LocalBookDecoder.decodeTxtFile(RuntimeEnvironment.getApplication(),
                new ByteArrayInputStream(NOVEL.getBytes("UTF-8")), "山中记.txt");
        // Saved before HomeActivty opens, so the shelf lists it on its first load.
        LocalBook.save(local);
        HomeActivty home = AppRun.open(HomeActivty.class, new Intent());
        List<String> names = rowNames(home);
        // Five books on the guest shelf plus the local one, which is last at index 5, that is
        // adapter position 6.
        assertEquals(6, names.size());
        assertEquals("山中记", names.get(5));

        // a local book opens in the reader by its id
        clickRow(home, 6);
        Intent next = AppRun.nextStarted();
        assertTrue(next.getBooleanExtra("islocal", false));
        assertEquals(local.bookId, next.getStringExtra("localbook"));

        String first = names.get(0);
        // The long press selects row 1 and enters edit mode; the later tap on row 6 adds the local
        // book to the selection.
        longClickRow(home, 1);
        clickRow(home, 6);
        // Both selected books go, leaving the four middle names in order.
        AppRun.click(home, R.id.rl_delete);
        assertEquals(Arrays.asList(names.get(1), names.get(2), names.get(3), names.get(4)), rowNames(home));
        for (Book book : CollectionsManager.getInstance().getCollectionList()) {
            assertFalse(first.equals(book.getName()));
        }
        assertEquals(0, LocalBook.findAll().size());
        // The local book's files on the device are removed too.
        assertFalse(LocalBookDecoder.getBookDir(home, local.bookId).exists());

        // with nothing checked, delete only asks for a choice
        AppRun.click(home, R.id.rl_delete);
        assertEquals("请选择删除的书籍", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTxtUploadedOverWifiLandsInTheDatabaseAndOnTheShelfAndAReuploadReplacesIt() throws Exception {
        HomeActivty home = AppRun.open(HomeActivty.class, new Intent());
        menu(home, R.id.wifiupload);
        Intent intent = AppRun.nextStarted();
        assertEquals(WIFIUploadActivity.class.getName(), intent.getComponent().getClassName());
        // Makes the emulated device report a connected WiFi network before the upload screen
        // opens.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name by reflection so that getTypeName() on this NetworkInfo returns
        // "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        // The upload screen listens on port 10234, which iptext must end with and the requests
        // below post to.
        WIFIUploadActivity upload = (WIFIUploadActivity) AppRun.follow(intent);
        // finally makes sure finish() runs even when an assertion fails.
        try {
            assertTrue(((TextView) upload.findViewById(R.id.iptext)).getText().toString().endsWith("10234"));

            // the same name again, with a chapter added, replaces the book
            String[] uploads = {NOVEL, NOVEL + "第三章 归山\n少年又回到了山里。\n"};
            // Sends the same book name twice; the second file has one more chapter and must
            // replace the first book rather than be added.
            for (int sent = 0; sent < uploads.length; sent++) {
                RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("name", URLEncoder.encode("山中记.txt", "UTF-8"))
                        .addFormDataPart("file", "upload.txt", RequestBody.create(MediaType.parse("text/plain"),
                                uploads[sent].getBytes("UTF-8")))
                        .build();
                Request request = new Request.Builder().url("http://127.0.0.1:10234/").post(form).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    assertEquals(200, response.code());
                }
                // Uploads are handled off the main looper: this polls up to 50 settle rounds until
                // the first stored book has sent + 2 chapters, which is 2 after the first upload
                // and 3 after the second.
                for (int i = 0; i < 50 && (LocalBook.findAll().isEmpty() || LocalBook.findAll().get(0).chapterCount != sent + 2); i++) {
                    AppRun.settle();
                }
            }
            AppRun.settle();
            List<LocalBook> books = LocalBook.findAll();
            // Exactly one book with 3 chapters shows that the re-upload replaced the first one.
            assertEquals(1, books.size());
            assertEquals("山中记", books.get(0).bookName);
            assertEquals(3, books.get(0).chapterCount);
            assertEquals("传书完成", ((TextView) upload.findViewById(R.id.statusText)).getText().toString());
            // The shelf lists the replaced book only once.
            assertEquals(1, Collections.frequency(rowNames(home), "山中记"));
        } finally {
            upload.finish();
        }
    }

    @Test
    public void loggingInSendsTheGuestsShelfAndBookmarksToTheAccount() {
        String mobile = "13950000007";
        // Registers a fresh account using the SMS code the server last sent to this number, so its
        // shelf starts empty.
        AppRun.post("sms/binding", "mobile", mobile);
        AppRun.post("register", "mobile", mobile, "code", AppRun.server().lastSmsCode(mobile), "password", "123456");
        HomeActivty home = AppRun.open(HomeActivty.class, new Intent());
        List<Book> guestShelf = CollectionsManager.getInstance().getCollectionList();
        // A guest shelf is seeded with 5 books; these are what login must send to the account.
        assertEquals(5, guestShelf.size());
        // A guest bookmark is kept locally for book 1, chapter 2, chapter id 102.
        UserBookMark mark = new UserBookMark();
        mark.setId("1");
        mark.setChapter(2);
        mark.setChatper_id(102);
        SettingManager.getInstance().addUserMark(mark);

        AppRun.click(home, R.id.img_novice);
        LoginActivity login = (LoginActivity) AppRun.follow(AppRun.nextStarted());
        // mode2 is chosen before the mobile number and password are typed.
        AppRun.click(login, R.id.mode2);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        AppRun.click(login, R.id.bt_select);
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());

        // After login the token is read from userDetails.xml.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("userDetails.xml", 0).getString("token", "");
        List<Integer> onShelf = new ArrayList<>();
        for (JsonElement row : AppRun.get("my/collect", "token", token).getAsJsonArray("data")) {
            onShelf.add(row.getAsJsonObject().get("book_id").getAsInt());
        }
        // Both lists are sorted so that only membership is compared, not the server's order.
        Collections.sort(onShelf);
        List<Integer> guestIds = new ArrayList<>();
        for (Book book : guestShelf) {
            guestIds.add(Integer.valueOf(book.getId()));
        }
        Collections.sort(guestIds);
        assertEquals(guestIds, onShelf);
        JsonArray marks = AppRun.get("my/bookmark", "token", token).getAsJsonArray("data");
        assertEquals(1, marks.size());
        assertEquals(102, marks.get(0).getAsJsonObject().get("chapter_id").getAsInt());
        // Once sent, the local marks must be null or empty.
        assertTrue(SettingManager.getInstance().getUserMarks() == null || SettingManager.getInstance().getUserMarks().isEmpty());
    }

    @Test
    public void eachShelfLoadSubscribesThePushServiceToItsBooksUpdates() {
        String token = AppRun.login("13950000008");
        // Books 4 and 5 are collected before the shelf loads.
        AppRun.post("book/collect", "token", token, "book_id", "4,5");
        HomeActivty home = AppRun.open(HomeActivty.class, new Intent());
        assertEquals(Arrays.asList("bid4", "bid5"), tags());
        // The push service gets one tag per collected book, and its alias is the stored user id as
        // a string.
        assertEquals(new HashSet<>(Arrays.asList("bid4", "bid5")), JPushInterface.currentTags());
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("userDetails.xml", 0).getInt("id", 0) + "",
                JPushInterface.currentAlias());

        // a book added on another device is subscribed at the next pull-to-refresh
        AppRun.post("book/collect", "token", token, "book_id", "6");
        ((RecyclerRefreshLayout.OnRefreshListener) home.bookshelf_fragment).onRefresh();
        AppRun.settle();
        assertEquals(new HashSet<>(Arrays.asList("bid4", "bid5", "bid6")), JPushInterface.currentTags());

        // a guest's shelf gets no pushes
        RuntimeEnvironment.getApplication().getSharedPreferences("userDetails.xml", 0).edit().clear().commit();
        // The new HomeActivty sees no login and must clear the push tags.
        AppRun.open(HomeActivty.class, new Intent());
        assertTrue(JPushInterface.currentTags().isEmpty());
    }

    @Test
    public void guestHistoryIsKeptOnTheDevice() {
        // A guest's history is stored through SettingManager; book 8, added last, is shown in row
        // 0.
        SettingManager.getInstance().addBookRead("7", book("7", "末世求生录"));
        SettingManager.getInstance().addBookRead("8", book("8", "凤栖梧桐"));
        BookReadActivity history = AppRun.open(BookReadActivity.class, new Intent());
        ListView rows = (ListView) history.findViewById(R.id.lv_list);
        assertEquals(2, rows.getAdapter().getCount());

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertStarted(ReadActivity.class, "8");
        // Opening a book from history also stores it under "reading".
        Book reading = SharedPreferencesUtil.getInstance().getObject("reading", null);
        assertEquals("8", reading.getId());

        final View first = rows.getAdapter().getView(0, null, rows);
        // The same getMenuInfo override as in the account test, pointing at row 0.
        history.onContextItemSelected(new RoboMenuItem(R.id.action_del) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(first, 0, 0);
            }
        });
        assertEquals(1, SettingManager.getInstance().getBooksRead().size());
        assertEquals("7", SettingManager.getInstance().getBooksRead().get(0).getId());

        // the row's "加入书架" puts the book on the guest's shelf
        assertFalse(CollectionsManager.getInstance().isCollected("7"));
        // getView binds a fresh row for position 0, now book 7, and its img_add collects that
        // book.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_add).performClick();
        assertTrue(CollectionsManager.getInstance().isCollected("7"));

        AppRun.click(history, R.id.tv_select);
        ShadowDialog.getLatestDialog().findViewById(R.id.doneButton).performClick();
        // Clearing a guest's history leaves the list null, not empty.
        assertTrue(SettingManager.getInstance().getBooksRead() == null);
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void aRefusedTokenOnTheShelfLogsOutAndSeedsTheGuestShelf() {
        // A stored token the server refuses makes the shelf load log the user out.
        RuntimeEnvironment.getApplication().getSharedPreferences("userDetails.xml", 0).edit()
                .putInt("id", 99999).putString("token", "expired").commit();
        HomeActivty home = AppRun.open(HomeActivty.class, new Intent());
        assertFalse(UserService.getInstance(home).isLogin());
        // every refused request posts UserOut, and each one seeds the guest shelf again (5 random books each)
        List<Book> seeded = CollectionsManager.getInstance().getCollectionList();
        // The count is a lower bound, as the guest shelf may be seeded more than once.
        assertTrue(seeded.size() >= 5);
        // is_chose is set to 1 once the guest shelf has been seeded.
        assertEquals(1, SharedPreferencesUtil.getInstance().getInt("is_chose", 0));
        assertEquals(5, rowNames(home).size());
    }

    private static Book book(String id, String name) {
        Book book = new Book();
        book.setId(id);
        book.setName(name);
        return book;
    }

    /**
     * Reads only book-update tags from Room and sorts them, so the comparisons do not depend on
     * the order rows were stored.
     */
    private static List<String> tags() {
        List<String> tags = new ArrayList<>();
        for (PushTag tag : AppDatabase.getInstance().pushTagDao().findByType(PushTag.TYPE_BOOKUPDATE)) {
            tags.add(tag.tag);
        }
        Collections.sort(tags);
        return tags;
    }

    /**
     * Checks the next queued Intent against the expected activity and its "book_id" extra.
     */
    private static void assertStarted(Class<?> type, String bookId) {
        Intent next = AppRun.nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(bookId, next.getStringExtra("book_id"));
    }


    /**
     * Two chapters, each starting at a "第…章" heading line; the decode and upload tests count on
     * this.
     */
    private static final String NOVEL = "第一章 出山\n少年背着竹篓下了山。\n第二章 进城\n城门口人来人往。\n";

    /** Opens a chapter as the reader of another device does, which the stand-in records as read. */
    private static void read(String token, int book, int chapter) {
        // Request path /v2/book/{book}/chapter/{chapter}, with the token as a query parameter.
        String url = AppRun.server().baseUrl() + "/v2/book/" + book + "/chapter/" + chapter + "?token=" + token;
        try {
            // The response body is not read; close() releases the connection.
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static RecyclerView shelf(HomeActivty home) {
        return (RecyclerView) home.findViewById(R.id.rc_shelf);
    }

    /**
     * Names come from positions 1 through count - 2, skipping the header at 0 and the last adapter
     * item.
     */
    private static List<String> rowNames(HomeActivty home) {
        RecyclerView list = layout(home);
        List<String> names = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) {
            // findViewHolderForAdapterPosition returns null for rows that are not bound, which is
            // why layout() runs first.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static RecyclerView layout(HomeActivty home) {
        RecyclerView list = shelf(home);
        // Measuring and then laying out at 1080x5000 binds the rows these tests look up, without a
        // visible window.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Picks an item of the shelf header's menu. */
    private static void menu(HomeActivty home, int item) {
        // The header must be laid out before moreButton is clicked; the item is then taken from
        // the most recent popup window.
        layout(home);
        home.findViewById(R.id.moreButton).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        AppRun.settle();
    }

    private static void longClickRow(HomeActivty home, int position) {
        // The long press goes to rl_main inside the row, not to the row's root view.
        layout(home).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_main).performLongClick();
        AppRun.settle();
    }

    /** Taps the shelf row at this adapter position (0 is the header). */
    private static void clickRow(HomeActivty home, int position) {
        // Like longClickRow, this settles afterwards so the Intent or selection change is ready
        // for the caller.
        layout(home).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_main).performClick();
        AppRun.settle();
    }
}
