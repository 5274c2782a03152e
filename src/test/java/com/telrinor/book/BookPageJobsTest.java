/*
 * Drives the book page, its contents and bookmark lists, the comment list and thread screens, and
 * the reader's bookmark button through Robolectric, against the local API server that AppRun
 * starts. Each test opens screens from Intents with AppRun.open and clicks views. It then reads
 * back toasts, visible texts and started Intents, the local managers (CollectionsManager,
 * SettingManager), or the server's own data through plain HTTP GETs with the user's token. Each
 * test that needs a user logs in with its own mobile number, which keeps one test's per-user
 * server data, such as collections, comments, coins and marks, apart from another's. Tests without
 * a login run as a guest.
 */
package com.telrinor.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrinor.AppRun;
import com.telrinor.R;
import com.telrinor.comment.CommentListActivity;
import com.telrinor.comment.ReplayActivity;
import com.telrinor.home.PayActivity;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.CollectionsManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs 29-36 and 39: the book page, its shelf, comment, tip, ticket and share actions, the contents and bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class BookPageJobsTest {

    @BeforeClass
    public static void api() {
        // Must run before Robolectric creates the application, whose onCreate reads api.base when
        // it builds the HTTP client.
        AppRun.server();
    }

    /** Destroys this test's screens, so that none stays subscribed to the app's events in later tests. */
    @Before
    public void bus() {
        AppRun.newBus();
    }

    /**
     * AppRun.open settles before returning, so the page's requests have come back and its texts
     * and adapters are filled.
     */
    private static BookInfoActivity book(String id) {
        return AppRun.open(BookInfoActivity.class, new Intent().putExtra("book_id", id));
    }

    /** A GET at the stand-in, as another device of the user would make it; returns data. */
    private static JsonElement get(String path, String token) {
        // The token goes into the query string as given; callers pass either an empty string for
        // public data or a token from AppRun.login.
        Request request = new Request.Builder().url(AppRun.server().baseUrl() + "/v2/" + path + "?token=" + token).build();
        try {
            String body = new OkHttpClient().newCall(request).execute().body().string();
            // Only the envelope's data member is returned, and Gson gives null when the envelope
            // has none.
            return new JsonParser().parse(body).getAsJsonObject().get("data");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Types into the popup's et_content field and taps bt_select, then settles so the request's
     * answer has shown its toast. The latest toast is returned, which is an earlier one if this
     * send showed none.
     */
    private static String sendComment(PopupWindow pop, String text) {
        ((EditText) pop.getContentView().findViewById(R.id.et_content)).setText(text);
        pop.getContentView().findViewById(R.id.bt_select).performClick();
        AppRun.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bookPageShowsTheBookAndLeadsOn() {
        // Saves a read position for book 1 before the page opens, so the page offers the
        // continue-reading text checked below.
        SettingManager.getInstance().saveReadProgress("1", 2, 0, 0);
        BookInfoActivity page = book("1");
        List<String> texts = AppRun.texts(page);
        assertTrue(texts.contains("都市逆袭之路"));
        assertTrue(texts.contains("作者: 林风"));
        assertTrue(texts.contains("继续阅读"));
        // The expected ticket count is read from the server's book/1 data at check time, so the
        // check holds for whatever month_ticket the server holds.
        assertTrue(texts.contains(get("book/1", "").getAsJsonObject().getAsJsonObject("books").get("month_ticket").getAsInt() + "票"));
        // gv_like is a field of the page; a positive adapter count means its data has arrived.
        assertTrue(page.gv_like.getAdapter().getCount() > 0);

        // nextStarted takes the started Intent off Robolectric's queue, so each check sees only
        // the Intent started by the click just before it.
        AppRun.click(page, R.id.rl_read1);
        Intent read = AppRun.nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1", read.getStringExtra("book_id"));
        AppRun.click(page, R.id.rl_list);
        Intent list = AppRun.nextStarted();
        assertEquals(BookListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("都市逆袭之路", list.getStringExtra("title"));
        // performItemClick on the shadow calls the grid's item click listener for position 0
        // without a layout pass.
        shadowOf(page.gv_like).performItemClick(0);
        Intent other = AppRun.nextStarted();
        assertEquals(BookInfoActivity.class.getName(), other.getComponent().getClassName());
        assertTrue(other.getStringExtra("book_id") != null);
    }

    @Test
    public void shelfButtonAddsAndRemovesAtTheStandInOrLocallyForAGuest() {
        // With no login saved in this test, the shelf button toggles the book in
        // CollectionsManager on the device, adding on the first tap and removing on the second.
        BookInfoActivity guest = book("2");
        AppRun.click(guest, R.id.rl_add1);
        assertTrue(CollectionsManager.getInstance().isCollected("2"));
        AppRun.click(guest, R.id.rl_add1);
        assertFalse(CollectionsManager.getInstance().isCollected("2"));

        // After login the same button goes through the server, and my/collect, read with the
        // token, holds book 2 after one tap and is empty after the next.
        String token = AppRun.login("13930000001");
        BookInfoActivity page = book("2");
        assertTrue(AppRun.texts(page).contains("加入书架"));
        AppRun.click(page, R.id.rl_add1);
        assertEquals("2", get("my/collect", token).getAsJsonArray().get(0).getAsJsonObject().get("book_id").getAsString());
        // A newly opened page reads the collected state back and shows the added label, while the
        // first page object is the one clicked again to remove the book.
        assertTrue(AppRun.texts(book("2")).contains("已加入"));
        AppRun.click(page, R.id.rl_add1);
        assertEquals(0, get("my/collect", token).getAsJsonArray().size());
    }

    @Test
    public void commentReplyAndLikeReachTheStandIn() {
        String token = AppRun.login("13930000002");
        BookInfoActivity page = book("3");
        AppRun.click(page, R.id.ll_comment);
        // A one-character comment gets the length warning, and a five-character one is accepted.
        assertEquals("评论字数不少于3字!", sendComment(page.pop, "好"));
        assertEquals("评论成功!", sendComment(page.pop, "写得真好看"));
        assertTrue(page.lv_comment.getAdapter().getCount() > 0);

        // Without a layout pass the ListView has no child rows; measuring it and laying it out at
        // 1000 by 3000 px creates them, so row 0 can be clicked.
        page.lv_comment.measure(0, 0);
        page.lv_comment.layout(0, 0, 1000, 3000);
        View row = page.lv_comment.getChildAt(0);
        // The like is sent and settled first, then tapping the row body opens the popup for a
        // reply to that row's comment.
        row.findViewById(R.id.ll_dianzan).performClick();
        AppRun.settle();
        row.findViewById(R.id.ll_main).performClick();
        assertEquals("评论成功!", sendComment(page.pop, "同意楼上"));
        // Entry 0 of book/3/comment must be the comment written first, with one like and one
        // reply, so the reply does not appear there as a separate comment.
        JsonObject comment = get("book/3/comment", token).getAsJsonObject().getAsJsonArray("comment").get(0).getAsJsonObject();
        assertEquals("写得真好看", comment.get("content").getAsString());
        assertEquals(1, comment.get("like_count").getAsInt());
        assertEquals(1, comment.get("reply_count").getAsInt());
    }

    @Test
    public void commentListShowsAllCommentsAndTakesANewOne() {
        String token = AppRun.login("13930000003");
        // Both comments are posted to the server before the list opens, so its first load must
        // already show them.
        AppRun.post("book/comment", "token", token, "book_id", "4", "content", "第一条评论");
        AppRun.post("book/comment", "token", token, "book_id", "4", "content", "第二条评论");
        CommentListActivity list = AppRun.open(CommentListActivity.class, new Intent().putExtra("book_id", "4"));
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.contains("第一条评论"));
        assertTrue(texts.contains("第二条评论"));

        AppRun.click(list, R.id.rl_comment);
        // The comment popup is not a field of the activity, so it is taken as the latest
        // PopupWindow that the app showed.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("评论成功!", sendComment(pop, "列表里写的评论"));
        // Read from the same list object, so a comment that was accepted must be added to the list
        // without reopening the screen.
        assertTrue(AppRun.texts(list).contains("列表里写的评论"));
    }

    @Test
    public void tipNeedsCoinsAndSpendsThemAtTheStandIn() {
        String token = AppRun.login("13930000004");
        BookInfoActivity page = book("5");
        // The tip count reads as a number followed by 次, for example 12次, and is kept for the
        // comparison at the end.
        String tips = ((TextView) page.findViewById(R.id.tv_reward_count)).getText().toString();
        // Before any coins are added, choosing the first amount and paying starts PayActivity.
        AppRun.click(page, R.id.ll_reward);
        shadowOf((GridView) page.findViewById(R.id.gv_pay)).performItemClick(0);
        AppRun.click(page, R.id.bt_pay);
        assertEquals(PayActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // Redeems a code at the server to give this user coins, and after the first amount is
        // tipped the balance read from u/0 must be 90.
        AppRun.post("package/exchange", "token", token, "code", "NEWBOOK100");
        // Tips from a page opened after the redemption.
        page = book("5");
        AppRun.click(page, R.id.ll_reward);
        shadowOf((GridView) page.findViewById(R.id.gv_pay)).performItemClick(0);
        AppRun.click(page, R.id.bt_pay);
        assertEquals("打赏成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(90, get("u/0", token).getAsJsonObject().get("coin").getAsInt());
        // Strips 次 and adds one, so 12次 before the tip must read as 13次 on a newly opened page.
        assertTrue(AppRun.texts(book("5")).contains(Integer.parseInt(tips.replace("次", "")) + 1 + "次"));
    }

    @Test
    public void ticketsVoteUntilUsedUpAndAGuestIsSentToLogin() {
        // A guest tapping the month ticket starts LoginActivity instead of voting.
        BookInfoActivity guest = book("6");
        AppRun.click(guest, R.id.ll_month_ticket);
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        AppRun.login("13930000005");
        BookInfoActivity page = book("6");
        // The label reads as a number followed by 票, for example 40票. The second vote is refused,
        // so a newly opened page must show exactly one more, 41票.
        String before = ((TextView) page.findViewById(R.id.tv_month_ticket)).getText().toString();
        AppRun.click(page, R.id.ll_month_ticket);
        // This user's first vote succeeds and the second gets the not-enough toast.
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        AppRun.click(page, R.id.ll_month_ticket);
        assertEquals("月票不足", ShadowToast.getTextOfLatestToast());
        int n = Integer.parseInt(before.replace("票", "")) + 1;
        assertTrue(AppRun.texts(book("6")).contains(n + "票"));
    }

    @Test
    public void shareReportsCancelAndMarksNoTask() {
        BookInfoActivity page = book("7");
        AppRun.click(page, R.id.img_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The shareSina button only toasts and leaves the dialog open.
        dialog.findViewById(R.id.shareSina).performClick();
        assertEquals("请安装微博客户端!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The WeChat path settles and ends in the cancel toast, whose text starts with a space,
        // and the dialog closes.
        dialog.findViewById(R.id.shareWechat).performClick();
        AppRun.settle();
        assertEquals(" 分享取消!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // A cancelled share must leave the day_task entry unset in SettingManager.
        assertNull(SettingManager.getInstance().getTask("day_task"));
    }

    @Test
    public void contentsOpenTheTappedChapter() {
        BookListActivity list = AppRun.open(BookListActivity.class, new Intent().putExtra("book_id", "1").putExtra("title", "都市逆袭之路"));
        ListFragment index = null;
        // The loop keeps the last ListFragment among the activity's fragments.
        for (Object f : list.getSupportFragmentManager().getFragments()) if (f instanceof ListFragment) index = (ListFragment) f;
        // lv_list is a RecyclerView here, which creates its view holders only during a layout
        // pass, so it is measured and laid out first.
        index.lv_list.measure(0, 0);
        index.lv_list.layout(0, 0, 1000, 3000);
        assertEquals(4, index.lv_list.getAdapter().getItemCount());
        // Position 1 opens the reader with chapter 2, so the chapter extra counts from 1.
        index.lv_list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent read = AppRun.nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(2, read.getIntExtra("chapter", 0));
        // Opening the contents also stores all 4 chapters in SettingManager under the book id
        // followed by -list.
        assertEquals(4, SettingManager.getInstance().getList("1-list").size());
    }

    private static void markInReader(String bookId, int chapter) {
        // Opens the reader on a chapter and taps ll_addmark. The reader is not kept, and the
        // result is read from the toast or from storage.
        AppRun.click(AppRun.open(ReadActivity.class, new Intent().putExtra("book_id", bookId).putExtra("chapter", chapter)), R.id.ll_addmark);
    }

    private static BookMarkFragment marks(String bookId) {
        // Opens the contents activity and returns its BookMarkFragment, or null when none is
        // attached.
        BookListActivity list = AppRun.open(BookListActivity.class, new Intent().putExtra("book_id", bookId).putExtra("title", "t"));
        for (Object f : list.getSupportFragmentManager().getFragments()) if (f instanceof BookMarkFragment) return (BookMarkFragment) f;
        return null;
    }

    private static void longPress(BookMarkFragment f, int position) {
        // Calls the long-click listener directly with a null view and an id of 0, so the listener
        // may rely on nothing but the position.
        f.lv_list.getOnItemLongClickListener().onItemLongClick(f.lv_list, null, position, 0);
    }

    @Test
    public void bookmarksAreAddedListedAndDeletedAtTheStandIn() {
        String token = AppRun.login("13930000006");
        // One mark comes from the reader and a second is posted to the server for the second
        // chapter id in book/2/list, so the fragment must load both from the server.
        markInReader("2", 1);
        assertEquals("添加书签成功!", ShadowToast.getTextOfLatestToast());
        String second = get("book/2/list", token).getAsJsonArray().get(1).getAsJsonObject().get("id").getAsString();
        AppRun.post("book/2/bookmark", "token", token, "book_id", "2", "chapter_id", second);

        BookMarkFragment f = marks("2");
        assertEquals(2, f.lv_list.getAdapter().getCount());
        // A long press on row 0 comes before bt_del, and afterwards the server holds only the mark
        // for the second chapter.
        longPress(f, 0);
        f.bt_del.performClick();
        AppRun.settle();
        assertEquals(1, f.lv_list.getAdapter().getCount());
        assertEquals(second, get("my/bookmark", token).getAsJsonArray().get(0).getAsJsonObject().get("chapter_id").getAsString());
        longPress(f, 0);
        // bt_del_all empties the server's marks, and the empty-state image img_null becomes
        // visible.
        f.bt_del_all.performClick();
        AppRun.settle();
        assertEquals(0, get("my/bookmark", token).getAsJsonArray().size());
        assertEquals(View.VISIBLE, f.img_null.getVisibility());
    }

    @Test
    public void aGuestsBookmarksStayOnTheDevice() {
        // Without a login the marks are stored in SettingManager on the device. Marking the same
        // chapter twice gets the already-exists toast and still leaves one mark.
        markInReader("3", 1);
        assertEquals("添加书签成功!", ShadowToast.getTextOfLatestToast());
        markInReader("3", 1);
        assertEquals("书签已存在!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SettingManager.getInstance().getUserMarks().size());

        BookMarkFragment f = marks("3");
        assertEquals(1, f.lv_list.getAdapter().getCount());
        longPress(f, 0);
        // No settle follows this click, so the guest's delete must change SettingManager at once.
        f.bt_del.performClick();
        assertEquals(0, SettingManager.getInstance().getBookMarks("3").size());
    }

    @Test
    public void commentThreadTakesAReplyAndALike() {
        String token = AppRun.login("13930000007");
        // The post returns the new comment's id in data, and ReplayActivity takes it as its id
        // extra together with book_id.
        String id = AppRun.post("book/comment", "token", token, "book_id", "8", "content", "楼主的评论")
                .getAsJsonObject("data").get("id").getAsString();
        ReplayActivity thread = AppRun.open(ReplayActivity.class,
                new Intent().putExtra("id", id).putExtra("book_id", "8"));
        assertTrue(AppRun.texts(thread).contains("楼主的评论"));
        AppRun.click(thread, R.id.bt_comment);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("评论成功!", sendComment(pop, "回复一下"));
        assertTrue(AppRun.texts(thread).contains("回复一下"));

        // lv_my is laid out so that its first row exists, and that row's like button is clicked.
        ListView head = (ListView) thread.findViewById(R.id.lv_my);
        head.measure(0, 0);
        head.layout(0, 0, 1000, 1000);
        head.getChildAt(0).findViewById(R.id.ll_dianzan).performClick();
        AppRun.settle();
        // The comment's detail, read with the token, must show the like and the reply just sent.
        JsonObject detail = get("book/comment/" + id + "/detail", token).getAsJsonObject();
        assertEquals(1, detail.get("like_count").getAsInt());
        assertEquals("回复一下", detail.getAsJsonArray("reply").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void anExpiredLoginOnTheBookPageLogsOutAndOpensLogin() {
        AppRun.login("13930000008");
        // Replaces the saved token with one the server does not accept, leaving the saved user id
        // as it was.
        RuntimeEnvironment.getApplication().getSharedPreferences("userDetails.xml", 0).edit()
                .putString("token", "expired").commit();
        BookInfoActivity page = book("9");
        // The shelf tap sends a request with the saved token. Its rejection must show the
        // login-expired toast, start LoginActivity and leave UserService reporting no login.
        AppRun.click(page, R.id.rl_add1);
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());
        assertFalse(UserService.getInstance(page).isLogin());
    }
}
