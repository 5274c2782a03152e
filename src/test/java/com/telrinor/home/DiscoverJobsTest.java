/*
 * Drives the app's discover screens under Robolectric the way a person would, and checks what they
 * show against the API whose baseUrl() AppRun.server() supplies. The helpers fall into three
 * groups. Some open screens (home, store, page). Some read and touch the view tree (texts, find,
 * row, tap, scrollToEnd, shown). Some read the API directly (get, body, name), so the expected
 * values come from the same data the screens load. Before each test a new AppRun bus is made and
 * is_first is stored. After a tap, AppRun.settle() lets pending work finish, and
 * AppRun.nextStarted() then yields the activity intents that were launched, which started()
 * checks.
 */
package com.telrinor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrinor.AppRun;
import com.telrinor.R;
import com.telrinor.book.BookInfoActivity;
import com.telrinor.manager.CacheManager;
import com.telrinor.manager.CollectionsManager;
import com.telrinor.login.LoginActivity;
import com.telrinor.view.Event1111Dialog;
import com.telrinor.view.MidAutumnDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs 15-28: discover books (store channels, ranks, categories, search, book lists, banners, privileges). */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    private static int next = 0;

    @BeforeClass
    public static void api() {
        // Runs once before any test in the class. body() builds its URLs from the baseUrl() of
        // what this returns.
        AppRun.server();
    }

    @Before
    public void notFirstRun() {
        AppRun.newBus();
        // Stores is_first = 1 in userDetails.xml before any screen opens. commit writes
        // synchronously, so the value is already there when a test's first activity reads the
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("userDetails.xml", 0).edit().putInt("is_first", 1).commit();
    }

    private static String mobile() {
        // Gives an eleven-digit number that starts with 1392, with the last seven digits taken
        // from the microsecond clock, so separate calls usually give different accounts. For
        // example, nanoTime 123456789000 is 123456789 µs, which modulo 10,000,000 is 3456789,
        // giving "13923456789". The %07d pattern keeps leading zeros so the length stays eleven.
        return "1392" + String.format("%07d", (System.nanoTime() / 1000) % 10000000);
    }

    /** Home's 书城 tab turned to one page of its pager; returns that pager. */
    private static View store(Activity home, int page) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // Passing false jumps straight to the page without animating, and settle then lets that
        // page finish loading. The pager itself is returned, so texts read from it can also
        // include neighbouring pages the pager keeps attached.
        pager.setCurrentItem(page, false);
        AppRun.settle();
        return pager;
    }

    private static Activity home() {
        // The "curr" extra 1 opens HomeActivty on the tab whose pager store() then turns.
        return AppRun.open(HomeActivty.class, new Intent().putExtra("curr", 1));
    }

    private static JsonElement get(String pathAndQuery) {
        // Returns only the "data" member, so callers index straight into the payload.
        return body(pathAndQuery).get("data");
    }

    private static JsonObject body(String pathAndQuery) {
        // Makes a blocking GET on a new OkHttpClient to baseUrl + "/v2/" + the path and query. For
        // example, "index/free" requests <base>/v2/index/free. The whole body is parsed as one
        // JSON object.
        Request request = new Request.Builder().url(AppRun.server().baseUrl() + "/v2/" + pathAndQuery).build();
        try {
            return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string())
                    .getAsJsonObject();
        } catch (java.io.IOException e) {
            // Wrapping the IOException lets tests call this without a throws clause, and a failed
            // request fails the test.
            throw new RuntimeException(e);
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown is false when this view or any of its ancestors is hidden, so a hidden subtree
        // adds nothing.
        if (!view.isShown()) {
            return out;
        }
        // Collects trimmed text depth-first, each parent before its children. job16 relies on this
        // order when it compares the indexOf positions of two book names. TextViews with empty
        // text, including blank EditTexts, are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The list row that holds a view. */
    private static View row(View v) {
        // Climbs until the parent is an AdapterView and returns that list's direct child, which is
        // the row. The view must sit inside an AdapterView: above the window root getParent is no
        // longer a View, so the cast fails.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // Unlike texts(), the match is exact and untrimmed. The first hit in depth-first order
        // wins, and hidden subtrees are never searched.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Taps the shown text as a person would: the nearest clickable view, or the list row holding it. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        // The text is the failure message, so it names what was not on screen.
        assertNotNull(text, v);
        while (true) {
            // At each level the AdapterView check comes first. A list row is therefore tapped
            // through performItemClick with its position and id, as the list's item listener
            // expects. A view with its own click listener sitting inside the row fires that
            // listener before the climb reaches the row.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            v = (View) v.getParent();
        }
        // Settling after the tap lets any request or screen start that the tap caused finish
        // before the test looks.
        AppRun.settle();
    }

    private static Intent started(Class<?> type) {
        // nextStarted gives null when nothing was started, and the null check then reports the
        // expected class by its simple name.
        Intent intent = AppRun.nextStarted();
        assertNotNull(type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Scrolls a list to its last row and lets the scroll come to rest, as a person's swipe does. */
    private static void scrollToEnd(RecyclerView list) {
        // The last index is the item count minus one, and scrollToPosition jumps there without any
        // drag.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idling the main looper runs the layout that the jump queued.
        shadowOf(Looper.getMainLooper()).idle();
        // A jump never goes through a drag, so the idle state a swipe ends in is reported here by
        // hand. Any page load this triggers then finishes inside settle().
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppRun.settle();
    }

    private static List<Dialog> shown(Class<? extends Dialog> type) {
        List<Dialog> out = new ArrayList<>();
        // getShownDialogs covers every dialog shown so far in the test, not only those still open.
        // This is what lets job27 count showings across two home() calls.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                out.add(dialog);
            }
        }
        // Fails when no dialog of the type was shown, and the message lists all the dialogs that
        // were.
        assertFalse(ShadowDialog.getShownDialogs().toString(), out.isEmpty());
        return out;
    }

    private static String name(JsonElement card) {
        JsonObject o = card.getAsJsonObject();
        // Modules and books name themselves under either "name" or "title", and "name" wins when
        // both are present. For example, {"title":"主编力荐"} gives "主编力荐".
        return (o.has("name") ? o.get("name") : o.get("title")).getAsString();
    }

    @Test
    public void job15ChannelFeedShowsModulesAndOpensTappedBook() {
        Activity home = home();
        View pager = store(home, 0);
        List<String> boy = texts(pager);
        // Page 0 is the boy channel, and its feed must show the section heading and both books.
        assertTrue(boy.toString(), boy.containsAll(java.util.Arrays.asList("主编力荐", "星河剑帝", "仙路漫漫")));
        tap(pager, "仙路漫漫");
        // The book id travels as the String extra "book_id".
        assertEquals("6", started(BookInfoActivity.class).getStringExtra("book_id"));

        store(home, 1);
        List<String> girl = texts(pager);
        assertTrue(girl.toString(), girl.containsAll(java.util.Arrays.asList("主编力荐", "总裁的契约恋人", "星光下的约定")));
        // On the girl page the category shortcut opens CategoryInfoActivity with the int extra id
        // 4.
        pager.findViewById(R.id.rl_cat_dsyc).performClick();
        Intent category = started(CategoryInfoActivity.class);
        assertEquals(4, category.getIntExtra("id", 0));
        // every module, templates 1-10 and the book-list block, as a person scrolls both feeds
        Set<String> seen = new HashSet<>();
        for (int page = 0; page < 2; page++) {
            // The pager's first two children are taken as the two channel pages. Each page's
            // RecyclerView recycles its rows, so texts are gathered one position at a time into a
            // set.
            RecyclerView list = (RecyclerView) ((ViewGroup) pager).getChildAt(page).findViewById(R.id.recyclerView);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                // Idling lays out the row just scrolled to before its text is read.
                shadowOf(Looper.getMainLooper()).idle();
                seen.addAll(texts(list));
            }
        }
        for (String channel : new String[] {"boy", "girl"}) {
            // Every module the API's new_index feed names for either channel must have appeared
            // somewhere during the scroll.
            for (JsonElement module : get("new_index/" + channel).getAsJsonArray()) {
                assertTrue(seen.toString(), seen.contains(name(module)));
            }
        }
        assertTrue(seen.toString(), seen.contains("甜到心里的言情小说"));

        // the older recommendation page shows its sections
        List<String> rec = texts(page(new rec_fragment()));
        assertTrue(rec.toString(), rec.containsAll(java.util.Arrays.asList("强力推荐", "热门小说", "男生精选", "女生精选")));
    }

    @Test
    public void job16RankingsListBooksInTheTabsOrder() {
        Activity home = home();
        store(home, 2);
        // The ranking page's content is read from contentLayout rather than from the pager.
        View pager = home.findViewById(R.id.contentLayout);
        // This is the first page of the API ranking with type=1. Its first two names must appear
        // on screen in the API's order.
        JsonArray byViews = get("get_rand_list?type=1&page=1").getAsJsonArray();
        List<String> shown = texts(pager);
        assertTrue(shown.toString(), shown.indexOf(name(byViews.get(0))) < shown.indexOf(name(byViews.get(1))));

        // scrolling to the end loads the next page; past the last one the list stays and says so
        RecyclerView list = (RecyclerView) pager.findViewById(R.id.recyclerView);
        // Counts the rows before paging. Scrolling to the end must add exactly two rows, the next
        // page. A further scroll must show the no-more-data toast and leave the count unchanged.
        int firstPage = list.getAdapter().getItemCount();
        scrollToEnd(list);
        int twoPages = list.getAdapter().getItemCount();
        assertEquals(firstPage + 2, twoPages);
        scrollToEnd(list);
        assertEquals("没有数据啦!", ShadowToast.getTextOfLatestToast());
        assertEquals(twoPages, list.getAdapter().getItemCount());

        // 完本榜 holds only finished books, most read first, each row with its category and status in their places
        AppRun.click(home, R.id.rankTab4);
        shown = texts(pager);
        assertTrue(shown.toString(), shown.indexOf("凤栖梧桐") < shown.indexOf("仙路漫漫"));
        // No row on this tab may carry the 连载 status.
        assertFalse(shown.toString(), shown.contains("连载"));
        View row = find(pager, "凤栖梧桐");
        assertNotNull(shown.toString(), row);
        // Climbs from the name's TextView to the RecyclerView's direct child, the row, so that
        // row's own category and status views are read.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("古代言情", ((TextView) row.findViewById(R.id.tv_cat)).getText().toString());
        assertEquals("完本", ((TextView) row.findViewById(R.id.bt_status)).getText().toString());
        // 月票榜 ranks by month tickets: 星河剑帝 (880) before 总裁的契约恋人 (720)
        AppRun.click(home, R.id.rankTab6);
        shown = texts(pager);
        // The 0 <= check keeps a missing 星河剑帝, whose index is -1, from passing the comparison.
        assertTrue(shown.toString(), 0 <= shown.indexOf("星河剑帝") && shown.indexOf("星河剑帝") < shown.indexOf("总裁的契约恋人"));
    }

    @Test
    public void job17And18FinishedPageAndFreeBooks() {
        Activity home = home();
        View pager = store(home, 3);
        List<String> shown = texts(pager);
        // Page 3 is the finished-books page.
        assertTrue(shown.toString(), shown.contains("铁血军魂"));
        // rl_booklist only has to start FeaturedBooksActivity. The screen that rl_freelist starts
        // is followed and must list a free book.
        pager.findViewById(R.id.rl_booklist).performClick();
        started(FeaturedBooksActivity.class);
        pager.findViewById(R.id.rl_freelist).performClick();
        Activity free = AppRun.follow(started(FreeBookListActivity.class));
        List<String> freeTexts = texts(free);
        assertTrue(freeTexts.toString(), freeTexts.contains("仙路漫漫"));

        // the older finished and free pages show their sections
        shown = texts(page(new complete_fragment()));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("完本精选", "男生完本", "女生完本", "完本推荐")));
        Activity freePage = page(new free_fragment());
        shown = texts(freePage);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("仙路漫漫", "男生免费", "女生免费")));
        // 换一换 puts another of the time-limited books at the head
        Set<String> timeFree = new HashSet<>();
        // Collects the names in the first group returned by index/free, read from each entry's
        // nested book object. These are the names the head of the list may change to.
        for (JsonElement book : get("index/free").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("books")) {
            timeFree.add(book.getAsJsonObject().getAsJsonObject("book").get("name").getAsString());
        }
        TextView header = (TextView) freePage.findViewById(R.id.firstItem).findViewById(R.id.tv_name);
        String first = header.getText().toString();
        // Clicks 换一换 until the head's name changes, at most 20 times, because one click may leave
        // the same name in place. The check below then requires both a change and a name from that
        // set.
        for (int i = 0; i < 20 && header.getText().toString().equals(first); i++) {
            AppRun.click(freePage, R.id.rl_change);
        }
        assertTrue(timeFree + " " + first, !header.getText().toString().equals(first) && timeFree.contains(header.getText().toString()));
    }

    @Test
    public void finishedPageRetriesWithOneHeaderAndDropsAnAnswerThatComesAfterLeaving() {
        Activity home = home();
        ViewPager pager = (ViewPager) store(home, 3);
        // The adapter's item 3 is the finished page, and its view is read below.
        final android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // This is the row count with the page loaded normally. After the retry the count must
        // match, so the reload adds no second header and no repeated rows.
        int rows = list.getAdapter().getItemCount();
        // a refresh without network shows the retry view; 重试 with the network back loads the page again
        AppRun.offline(() -> {
            ((com.dinuscxj.refresh.RecyclerRefreshLayout.OnRefreshListener) page).onRefresh();
            AppRun.settle();
        });
        assertTrue(page.getView().findViewById(R.id.rl_null).isShown());
        // bt_fresh is clicked after offline() has returned, so the retry reaches the network
        // again.
        page.getView().findViewById(R.id.bt_fresh).performClick();
        AppRun.settle();
        assertFalse(page.getView().findViewById(R.id.rl_null).isShown());
        assertEquals(rows, list.getAdapter().getItemCount());

        // the page left before its banners come
        org.robolectric.android.controller.ActivityController<HomeActivty> left = org.robolectric.Robolectric
                .buildActivity(HomeActivty.class, new Intent().putExtra("curr", 1)).setup();
        AppRun.settle();
        ((ViewPager) left.get().findViewById(R.id.viewpager)).setCurrentItem(3, false);
        left.pause().stop().destroy();
        AppRun.settle();
    }

    /** A store page that no job reaches, shown in the free-books screen in place of its own. */
    private static Activity page(android.support.v4.app.Fragment page) {
        FreeBookListActivity host = AppRun.open(FreeBookListActivity.class, new Intent());
        // commitNow puts the fragment's view in place synchronously, so settle() then only waits
        // for the page's own loading.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.frame, page).commitNow();
        AppRun.settle();
        return host;
    }

    @Test
    public void job19EditorPicksChangeOfSellingBooksAndMoreGoesToTheGirlChannel() {
        Activity home = home();
        ViewPager pager = (ViewPager) store(home, 0);
        pager.findViewById(R.id.rl_boy).performClick();
        Activity boy = AppRun.follow(started(BoyChancelActivity.class));
        List<String> shown = texts(boy);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("主编推荐", "畅销精选", "男生精选", "末世求生录")));
        // gv_rec is looked up from the root view of the 换一换 button, which covers the whole window.
        AdapterView<?> selling = (AdapterView<?>) boy.findViewById(R.id.rl_change).getRootView().findViewById(R.id.gv_rec);
        // The selling block holds 7 entries first and 6 after one 换一换, so the change replaces the
        // adapter's contents rather than keeping them.
        assertEquals(7, selling.getAdapter().getCount());
        AppRun.click(boy, R.id.rl_change);
        assertEquals(6, selling.getAdapter().getCount());
        AppRun.click(boy, R.id.rl_more);
        // 更多 finishes the boy screen and turns the home pager underneath to page 1, the girl
        // channel.
        assertTrue(boy.isFinishing());
        assertEquals(1, pager.getCurrentItem());

        Activity girl = AppRun.open(GirlChancelActivity.class, new Intent());
        assertTrue(texts(girl).contains("女生精选"));
    }

    @Test
    public void job20CategoriesListTheirBooks() {
        Activity list = AppRun.open(CategoryListActivity.class, new Intent());
        assertTrue(list.findViewById(R.id.rl_gesture).isShown()); // the first visit's hint, once
        AppRun.click(list, R.id.rl_gesture);
        assertFalse(list.findViewById(R.id.rl_gesture).isShown());
        // A fresh open of the screen no longer shows the hint, so its dismissal is stored beyond
        // the activity.
        assertFalse(AppRun.open(CategoryListActivity.class, new Intent()).findViewById(R.id.rl_gesture).isShown());
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("都市生活"));
        assertTrue(shown.toString(), shown.contains("都市逆袭之路"));
        tap(list.getWindow().getDecorView(), "都市逆袭之路");
        // The tapped book's row opens BookInfoActivity with book_id "1".
        assertEquals("1", started(BookInfoActivity.class).getStringExtra("book_id"));

        // Category 13 must list only its own books: the 军事 book shows and the urban one does not.
        Activity info = AppRun.open(CategoryInfoActivity.class,
                new Intent().putExtra("id", 13).putExtra("type", 1).putExtra("title", "军事"));
        shown = texts(info);
        assertTrue(shown.toString(), shown.contains("铁血军魂"));
        assertFalse(shown.toString(), shown.contains("都市逆袭之路"));
    }

    @Test
    public void job21SearchKeepsHistoryShowsResultsAndShelvesABook() {
        String token = AppRun.login(mobile());
        Activity search = AppRun.open(SearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_content)).setText("剑");
        AppRun.click(search, R.id.tv_search);
        Intent intent = started(SearchResultActivity.class);
        assertEquals("剑", intent.getStringExtra("search"));
        // The search word goes to the head of the history as soon as the search starts.
        assertEquals("剑", CacheManager.getInstance().getSearchHistory().get(0));

        Activity result = AppRun.follow(intent);
        View row = find(result.getWindow().getDecorView(), "星河剑帝");
        assertNotNull(texts(result).toString(), row);
        // row() climbs to the result row so that row's own add button is the one clicked.
        row(row).findViewById(R.id.img_add).performClick();
        AppRun.settle();
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        // The server's collection for this token must now hold the book, so the add reached the
        // API.
        assertTrue(get("my/collect?token=" + token).toString().contains("星河剑帝"));

        // store() works here because the result screen has its own R.id.viewpager, and page 1 is
        // 书单.
        store(result, 1); // the 书单 tab
        assertTrue(texts(result).toString(), texts(result).contains("熬夜也要看完的爽文"));
    }

    @Test
    public void job22And23BookListOpensAndTakesLikeCommentAndCommentLike() {
        String token = AppRun.login(mobile());
        Activity lists = AppRun.open(FeaturedBooksActivity.class, new Intent());
        tap(lists.getWindow().getDecorView(), "值得一读的完本故事");
        Intent intent = started(FeaturedBookDetailActivity.class);
        // Book lists are keyed by the String extra "bid".
        assertEquals("2", intent.getStringExtra("bid"));
        Activity detail = AppRun.follow(intent);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("不用追更，周末一次看个痛快。"));
        assertTrue(shown.toString(), shown.contains("夜半迷局"));

        AppRun.click(detail, R.id.like);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.editText)).setText("周末读完了");
        AppRun.click(detail, R.id.send);
        // The list's is_like for this token is 1 after the like above.
        assertEquals(1, get("bookbar/booklistmain/2?token=" + token).getAsJsonObject().get("is_like").getAsInt());
        AppRun.click(detail, R.id.button1);
        // The new comment's row is found by its text, and its own like button and count are inside
        // that row.
        View row = row(find(detail.getWindow().getDecorView(), "周末读完了"));
        row.findViewById(R.id.ll_dianzan).performClick();
        AppRun.settle();
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_up_count)).getText().toString());
        // Uses body() because the comment block sits beside data, not inside it. The first comment
        // must be the one just sent, and this user must have liked it.
        JsonObject comment = body("bookbar/booklistmain/2?token=" + token).getAsJsonObject("comment")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("周末读完了", comment.get("content").getAsString());
        assertEquals(1, comment.get("is_like").getAsInt());

        // a reply to the comment sits under it, not on a floor of its own
        row.findViewById(R.id.ll_main).performClick();
        ((EditText) detail.findViewById(R.id.editText)).setText("同感");
        AppRun.click(detail, R.id.send);
        row = row(find(detail.getWindow().getDecorView(), "周末读完了"));
        assertTrue(texts(row).toString(), texts(row).toString().contains(":同感"));
        // No text may start with 第2楼, so the reply did not become a floor of its own.
        for (String text : texts(detail)) {
            assertFalse(text, text.startsWith("第2楼"));
        }
    }

    @Test
    public void job24ShareOfABookListReportsCancel() {
        Activity detail = AppRun.open(FeaturedBookDetailActivity.class, new Intent().putExtra("bid", "1"));
        AppRun.click(detail, R.id.share);
        // Tapping share shows pop_share. The rl_wx option ends in the cancel toast, leading space
        // included, and hides the panel again.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pop_share).getVisibility());
        AppRun.click(detail, R.id.rl_wx);
        assertEquals(" 分享取消!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.pop_share).getVisibility());
    }

    @Test
    public void job25BannerTapOpensItsLink() {
        Activity home = home();
        View pager = store(home, 0);
        // Each round clicks child 0 of the banner pager and records where the tap went: the
        // started class plus its url extra, or its book_id when there is no url.
        View banner = ((ViewGroup) pager.findViewById(R.id.vp_ad)).getChildAt(0);
        // a tap on each banner as they turn (every 1.5 s): the slot's books open their pages, its web banner the web page
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            banner.performClick();
            Intent next = AppRun.nextStarted();
            opened.add(next.getComponent().getClassName() + " " + next.getStringExtra(next.hasExtra("url") ? "url" : "book_id"));
            // Advancing the main looper by 1.5 s lets the banner turn before the next tap, so four
            // rounds reach the four targets expected below.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        }
        String book = BookInfoActivity.class.getName() + " ";
        // The expected targets are three book pages with ids 5, 1 and 7, plus the web page for
        // bookbar under /v2.
        assertEquals(new HashSet<>(java.util.Arrays.asList(book + 5, book + 1, book + 7,
                WebActivity.class.getName() + " " + AppRun.server().baseUrl() + "/v2/bookbar")), opened);
    }

    @Test
    public void job26PrivilegeZoneShowsUserAndPicks() {
        AppRun.login(mobile());
        Activity zone = AppRun.open(MyPrivilegeActivity.class, new Intent());
        List<String> shown = texts(zone);
        // Sends the token that the login above saved in userDetails.xml, so the expected picks
        // match what the screen loaded for this user.
        JsonArray rec = get("index/privileged?token=" + RuntimeEnvironment.getApplication()
                .getSharedPreferences("userDetails.xml", 0).getString("token", "")).getAsJsonObject().getAsJsonArray("rec");
        assertTrue(shown.toString(), shown.contains(name(rec.get(0))));
        assertTrue(shown.toString(), shown.contains("VIP0"));
        AppRun.click(zone, R.id.bt_pay);
        started(OpenPrivilegeActivity.class);
    }

    /** Instrumenting HomeActivty lets its System.currentTimeMillis() read the emulated clock, set into the window. */
    @Test
    @Config(instrumentedPackages = "com.telrinor.home.HomeActivty")
    public void job27MidAutumnDialogShowsOnceADayInItsWindowAndOpensTheCampaign() {
        SystemClock.setCurrentTimeMillis(1537600000000L);
        home();
        Dialog dialog = shown(MidAutumnDialog.class).get(0);
        dialog.findViewById(R.id.button).performClick();
        // The button starts WebActivity with a url that ends in /mid_autumn_turntable.
        assertTrue(started(WebActivity.class).getStringExtra("url").endsWith("/mid_autumn_turntable"));

        home(); // the same day: no second dialog
        // shown() counts every showing in the test, so a size of 1 after the second home() proves
        // the dialog was not shown again.
        assertEquals(1, shown(MidAutumnDialog.class).size());
    }

    @Test
    @Config(instrumentedPackages = "com.telrinor.home.HomeActivty")
    public void campaign1111AsksAGuestToLogInFirstAndOffersRechargeAfter() {
        SystemClock.setCurrentTimeMillis(1541800000000L);
        home();
        // A guest is sent to LoginActivity first.
        started(LoginActivity.class);
        // Nothing is stored under "lastdate" in the "event11" preferences, so the guest's visit
        // does not use up the day's showing.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("event11", 0).contains("lastdate"));

        // Logs in a new account and shelves book 5 through the API before the next home() opens.
        AppRun.post("book/collect", "token", AppRun.login(mobile()), "book_id", "5");
        home();
        // The logged-in user now sees Event1111Dialog, and its button starts PayActivity.
        shown(Event1111Dialog.class).get(0).findViewById(R.id.button).performClick();
        started(PayActivity.class);
    }

    @Test
    public void searchHistoryRefusesEmptyWordsKeepsNewestFirstAndClears() {
        Activity search = AppRun.open(SearchActivity.class, new Intent());
        // An empty field is refused with a toast and starts nothing.
        AppRun.click(search, R.id.tv_search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppRun.nextStarted());
        for (String word : new String[] {"剑", "城"}) {
            ((EditText) search.findViewById(R.id.et_content)).setText(word);
            AppRun.click(search, R.id.tv_search);
            // Draining each started intent keeps it from being mistaken for the one checked after
            // the history tap.
            AppRun.nextStarted();
        }
        search = AppRun.open(SearchActivity.class, new Intent());
        tap(search.findViewById(R.id.history), "剑");
        assertEquals("剑", started(SearchResultActivity.class).getStringExtra("search"));
        // After searching 剑 and then 城, the history reads 城, 剑, newest first. Tapping 剑 moves it
        // to the front without a duplicate, giving 剑, 城.
        assertEquals(java.util.Arrays.asList("剑", "城"), CacheManager.getInstance().getSearchHistory());
        AppRun.click(search, R.id.home1_clear_history);
        // home1_clear_history empties the stored history.
        assertTrue(CacheManager.getInstance().getSearchHistory().isEmpty());
    }

    @Test
    public void guestShelvesSearchResultsLocallyAndIsSentToLoginForLikesAndPrivileges() {
        // This test never logs in, so it runs as a guest.
        Activity result = AppRun.open(SearchResultActivity.class, new Intent().putExtra("search", "剑"));
        View add = row(find(result.getWindow().getDecorView(), "星河剑帝")).findViewById(R.id.img_add);
        add.performClick();
        AppRun.settle();
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        // A guest's shelving is kept locally by CollectionsManager, keyed by book id "5".
        assertTrue(CollectionsManager.getInstance().isCollected("5"));
        add.performClick();
        // A second add of the same book is refused with its own toast.
        assertEquals("该书已收藏!", ShadowToast.getTextOfLatestToast());

        // Reads the like count before the guest's attempt. It must be the same afterwards, because
        // the tap only sends the guest to LoginActivity.
        int likes = get("bookbar/booklistmain/3").getAsJsonObject().get("like_num").getAsInt();
        Activity detail = AppRun.open(FeaturedBookDetailActivity.class, new Intent().putExtra("bid", "3"));
        AppRun.click(detail, R.id.like);
        started(LoginActivity.class);
        assertEquals(likes, get("bookbar/booklistmain/3").getAsJsonObject().get("like_num").getAsInt());

        // With "curr" 2, HomeActivty opens on the tab that holds rl_vip, and a guest's tap there
        // also goes to login.
        Activity me = AppRun.open(HomeActivty.class, new Intent().putExtra("curr", 2));
        AppRun.click(me, R.id.rl_vip);
        started(LoginActivity.class);
    }

    @Test
    public void job28GamesLinkOpensTheBrowser() {
        Activity home = AppRun.open(HomeActivty.class, new Intent().putExtra("curr", 2));
        AppRun.click(home, R.id.ll_game);
        // The games link starts an ACTION_VIEW intent with the page address as data instead of a
        // screen of the app, so it is read through nextStarted directly rather than through
        // started().
        Intent view = AppRun.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://h5.games.example/", view.getDataString());
    }
}
