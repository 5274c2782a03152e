/*
 * Drives the app's wallet, privilege, sign-in, task, gift-code, level and record screens under
 * Robolectric. Each outcome is checked in two places: on screen, through views, dialogs, toasts
 * and started intents, and at the server that AppRun.server() provides, through AppRun.get and
 * AppRun.post with the session token. The server is prepared once for the class, and AppRun.newBus
 * runs before every test. Most tests log in a mobile number of their own, so their balances and
 * orders start apart. Helpers look up a task, a list row, a fragment or a dialog, and throw an
 * AssertionError when the item is not there.
 */
package com.telrinor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrinor.AppRun;
import com.telrinor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 51–59: wallet, privileges, tasks and sign-in, run against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Runs once, before the first test of the class. Its return value is ignored, so only the side
     * effects of the call matter here.
     */
    @BeforeClass
    public static void api() {
        AppRun.server();
    }

    /**
     * Runs before every test and after the class-level setup, so each test begins with whatever
     * AppRun.newBus sets up.
     */
    @org.junit.Before
    public void bus() {
        AppRun.newBus();
    }

    /**
     * Reads the orders the server holds for this token and converts them with Gson into a
     * JsonArray. Tests then check fields such as money, is_pay, title and trade_type by index.
     */
    private static JsonArray recharges(String token) {
        return new com.google.gson.Gson().toJsonTree(AppRun.server().orders(token)).getAsJsonArray();
    }

    /**
     * Picks the package at adapter position 1 on the recharge grid, then taps both payment
     * buttons. Each tap places an order of its own, so the server must hold exactly two orders,
     * both for 30 and both unpaid.
     */
    @Test
    public void rechargeGridOrdersTheChosenPackageWhichStaysUnpaid() {
        String token = AppRun.login("13960000051");
        PayActivity pay = AppRun.open(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class));
        assertTrue(AppRun.texts(pay).contains("3000书币+500书券"));
        RecyclerView grid = pay.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition only returns a holder for a row that has been laid out,
        // so position 1 must be on screen when the activity opens.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // settle runs between the click and the text check, so the new price label is in place
        // before AppRun.texts reads the screen.
        AppRun.settle();
        assertTrue(AppRun.texts(pay).contains("支付宝支付30元"));

        AppRun.click(pay, R.id.wechatButton);
        AppRun.click(pay, R.id.alipayButton);
        JsonArray orders = recharges(token);
        assertEquals(2, orders.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("30", orders.get(i).getAsJsonObject().get("money").getAsString());
            // Both orders must still have is_pay 0, because the test never completes a payment.
            assertEquals(0, orders.get(i).getAsJsonObject().get("is_pay").getAsInt());
        }
        // the Alipay checkout page is shown; nothing is paid, so no PaySuccess closes the screen
        WebView web = pay.findViewById(R.id.web_pay);
        assertEquals(View.VISIBLE, web.getVisibility());
        // Only the checkout path is matched, so the host and query of the loaded address may
        // differ without failing the test.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/v2/pay/h5"));
        assertFalse(pay.isFinishing());
        // The new_pay/android endpoint, read with the same token, must report is_pay 0 in its data
        // as well, in line with the two orders above.
        assertEquals(0, AppRun.get("new_pay/android", "token", token).getAsJsonObject("data").get("is_pay").getAsInt());
    }

    /**
     * Sends a GET for the path with the token and returns the response's data object. When data is
     * absent the result is null, and callers that chain .get on it throw a NullPointerException.
     */
    private static JsonObject data(String path, String token) {
        return AppRun.get(path, "token", token).getAsJsonObject("data");
    }

    /**
     * Walks the named group array, such as everyday, from task/index and returns the first entry
     * whose id matches. An id that is not present ends in the AssertionError, which names the id.
     */
    private static JsonObject task(String token, String group, int id) {
        for (com.google.gson.JsonElement t : data("task/index", token).getAsJsonArray(group)) {
            if (t.getAsJsonObject().get("id").getAsInt() == id) {
                return t.getAsJsonObject();
            }
        }
        throw new AssertionError("no task " + id);
    }

    /** Logs in and opens home, which keeps the day's task lists as the app does on start. */
    private static HomeActivty home(String mobile) {
        // a book on the shelf: a new user's empty shelf stops home (bookshelf_fragment.change_read_book(null))
        AppRun.post("book/collect", "token", AppRun.login(mobile), "book_id", "2");
        // The collect call must come before the activity opens, so that the shelf holds book 2
        // when home starts.
        return AppRun.open(HomeActivty.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivty.class));
    }

    /**
     * Posts 95 minutes of reading before opening the screens, so the flop card can be turned. The
     * sign-in gain is then checked as the balance before, plus the shown reward, plus 10. For
     * example, before 100 and a reward of 15 must give 125.
     */
    @Test
    public void signInShowsTheStreakAndClaimsTheSignTaskThenAFlopCardPaysTheDrawnReward() {
        String token = AppRun.login("13960000052");
        AppRun.post("read_time_up", "token", token, "time", "95");
        home("13960000052");
        NewSignInActivity sign = AppRun.open(NewSignInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSignInActivity.class));
        // The balance is taken after both screens have opened and before any tap, so only the
        // sign-in and the card can change it later.
        int before = data("u/0", token).get("giving_coin").getAsInt();

        AppRun.click(sign, R.id.signinButton);
        // The latest dialog is the one the sign-in tap showed. Its countText and resultText are
        // read below.
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("连续签到1天", ((android.widget.TextView) result.findViewById(R.id.countText)).getText().toString());
        assertEquals(1, data("new_sign", token).get("is_sign").getAsInt());
        // Everyday task 2 must be complete right after signing in, without any separate claim.
        assertEquals(1, task(token, "everyday", 2).get("is_complete").getAsInt());
        int afterSign = data("u/0", token).get("giving_coin").getAsInt();
        String reward = ((android.widget.TextView) result.findViewById(R.id.resultText)).getText().toString();
        // Integer.parseInt needs resultText to hold digits only. The constant 10 is added on top
        // of the displayed reward.
        assertEquals(before + Integer.parseInt(reward) + 10, afterSign);

        // 95 minutes read: the 30-minute card can be turned once
        AppRun.click(sign, R.id.flopcardButton);
        Dialog flop = ShadowDialog.getLatestDialog();
        String drawn = ((android.widget.TextView) flop.findViewById(R.id.resultCount)).getText().toString();
        // The expected gain is the resultCount text read before flip3 is tapped. The amount is
        // therefore fixed when the dialog opens, whichever card is turned.
        flop.findViewById(R.id.flip3).performClick();
        AppRun.settle();
        assertEquals(afterSign + Integer.parseInt(drawn), data("u/0", token).get("giving_coin").getAsInt());
        // Of the 95 minutes posted, the first entry in read_time's already list must record a
        // duration of 30, the card that was just turned.
        assertEquals(30, data("read_time", token).getAsJsonArray("already").get(0).getAsJsonObject().get("duration").getAsInt());
    }

    /**
     * Opens the privilege zone and follows its pay button to the purchase screen. It picks the
     * grid item at position 1 and pays twice: once as the screen starts, and once after checking
     * the ali option. Both orders must be for the 20 term and unpaid.
     */
    @Test
    public void privilegeOrderForTheChosenTermIsRecordedUnpaid() {
        String token = AppRun.login("13960000053");
        MyPrivilegeActivity zone = AppRun.open(MyPrivilegeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPrivilegeActivity.class));
        AppRun.click(zone, R.id.bt_pay);
        OpenPrivilegeActivity open = (OpenPrivilegeActivity) AppRun.follow(AppRun.nextStarted());
        assertTrue(AppRun.texts(open).contains("60天"));
        android.widget.GridView grid = open.findViewById(R.id.gv_pay);
        // performItemClick gets the child view at position 1 along with position 1 and id 1, the
        // same arguments a real tap hands to the grid's item-click listener.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AppRun.click(open, R.id.bt_pay);
        AppRun.click(open, R.id.check_ali);
        // The second bt_pay tap follows check_ali, which is why the two orders carry different
        // trade types.
        AppRun.click(open, R.id.bt_pay);

        JsonArray orders = recharges(token);
        assertEquals(2, orders.size());
        String[] trades = {"ali", "wx_app"};
        for (int i = 0; i < 2; i++) {
            JsonObject o = orders.get(i).getAsJsonObject();
            assertEquals("开通特权", o.get("title").getAsString());
            assertEquals("20", o.get("money").getAsString());
            // Index 0 is expected to be ali and index 1 wx_app, so this check depends on the order
            // in which the server lists the orders.
            assertEquals(trades[i], o.get("trade_type").getAsString());
            assertEquals(0, o.get("is_pay").getAsInt());
        }
        assertTrue(shadowOf((WebView) open.findViewById(R.id.web_pay)).getLastLoadedUrl().contains("/v2/pay/h5"));
    }

    /** The claim button of the task row named so, as the day list draws it. */
    private static android.widget.Button claim(android.widget.ListView list, String name) {
        // Draws each row fresh through getView(i, null, list) instead of reading laid-out
        // children, so rows outside the visible area are found as well. The first row whose
        // tv_name text equals name wins, and its bt_select button is returned. A new row is drawn
        // on every call, which is why tests call claim again to see a changed button text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                return row.findViewById(R.id.bt_select);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Seeds the local day counters so the app counts 31 minutes read today. It then checks that
     * the read task still cannot be claimed until the server holds those minutes too. The share
     * task stays pending and pays nothing.
     */
    @Test
    public void dayTaskReadThirtyMinutesIsClaimableOnlyOnceTheAppCountedIt() {
        String token = AppRun.login("13960000056");
        // home has started today's lists; the reader has counted 31 minutes today
        com.telrinor.until.SharedPreferencesUtil prefs = com.telrinor.until.SharedPreferencesUtil.getInstance();
        // Writes day_time as the current moment in yyyy-MM-dd HH:mm:ss form, before dayTasks opens
        // the screen, so the list is built against today's values.
        prefs.putString("day_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        // 31 minutes in milliseconds is 31 * 60000 = 1,860,000. The 60000L literal keeps the
        // product in long arithmetic.
        prefs.putLong("read_time_day", 31 * 60000L);
        daytaskfragment day = dayTasks();
        int coins = data("u/0", token).get("giving_coin").getAsInt();

        android.widget.Button share = claim(day.lv_list, "分享书籍");
        assertEquals("待完成", share.getText().toString());
        share.performClick();
        AppRun.settle();
        // Tapping the share button leaves everyday task 6 incomplete at the server.
        assertEquals(0, task(token, "everyday", 6).get("is_complete").getAsInt());

        android.widget.Button read = claim(day.lv_list, "阅读30分钟");
        // The button already offers the claim because the local counter holds 31 minutes, which is
        // more than 30. The server is what then accepts or refuses the claim.
        assertEquals("领取奖励", read.getText().toString());
        // the account has no reading time yet: the claim is refused and pays nothing
        read.performClick();
        AppRun.settle();
        assertEquals(0, task(token, "everyday", 5).get("is_complete").getAsInt());
        // The refused claim leaves the balance exactly where it was before the tap.
        assertEquals(coins, data("u/0", token).get("giving_coin").getAsInt());
        // once the reader has sent its minutes, as it does on closing, the claim pays
        AppRun.post("read_time_up", "token", token, "time", "31");
        claim(day.lv_list, "阅读30分钟").performClick();
        AppRun.settle();
        assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, task(token, "everyday", 5).get("is_complete").getAsInt());
        // Task 5 pays 20, so the balance must move from coins to coins + 20.
        assertEquals(coins + 20, data("u/0", token).get("giving_coin").getAsInt());
        assertEquals("已完成", claim(day.lv_list, "阅读30分钟").getText().toString());
        // the claimed task is kept at the end of the stored day list
        java.util.List<com.telrinor.bean.Task> kept = com.telrinor.manager.SettingManager.getInstance().getTask("day_task");
        // Reads the day_task list kept by SettingManager. Its last entry must have id 5, the task
        // just claimed.
        assertEquals(5, kept.get(kept.size() - 1).getId());
    }

    /**
     * Switches home from tab1 to tab2 before opening the day tasks. The visit task then pays 5
     * when claimed. The token is read back from userDetails.xml because home() does not return it.
     */
    @Test
    public void dayTaskVisitTheStoreIsMarkedOnComingBackToTheStoreAndPaidOnTheDevicesWord() {
        HomeActivty home = home("13960000063");
        // The empty default means that if no token had been stored, the data calls below would go
        // out with an empty token.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("userDetails.xml", 0).getString("token", "");
        AppRun.click(home, R.id.tab1);
        AppRun.click(home, R.id.tab2);
        int coins = data("u/0", token).get("giving_coin").getAsInt();
        // dayTasks opens a new tasks screen, so the row is drawn after the tab switch has already
        // happened.
        claim(dayTasks().lv_list, "逛逛书城").performClick();
        AppRun.settle();
        assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + 5, data("u/0", token).get("giving_coin").getAsInt());
    }

    /** The day tasks' page of the tasks screen, opened from 我的. */
    private static daytaskfragment dayTasks() {
        // Opens the tasks screen and returns the first daytaskfragment its fragment manager holds.
        // If that fragment has not been added when open returns, the AssertionError is thrown.
        MyTaskActivity tasks = AppRun.open(MyTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class));
        for (android.support.v4.app.Fragment f : tasks.getSupportFragmentManager().getFragments()) {
            if (f instanceof daytaskfragment) return (daytaskfragment) f;
        }
        throw new AssertionError("no day tasks");
    }

    /**
     * Rebuilds the tasks screen with recreate, as the system does when it destroys and restores an
     * activity. The rebuilt screen must still have 3 pager pages and a filled day list.
     */
    @Test
    public void tasksScreenComesBackWhenTheSystemRebuildsIt() {
        AppRun.login("13960000059");
        ActivityController<MyTaskActivity> tasks = Robolectric.buildActivity(MyTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class)).setup();
        // settle before recreate lets the first load finish, so the rebuild starts from a loaded
        // screen.
        AppRun.settle();
        tasks.recreate();
        AppRun.settle();
        // The pager is looked up on tasks.get(), the new activity instance after recreate, not the
        // one setup created.
        assertEquals(3, ((ViewPager) tasks.get().findViewById(R.id.viewpager)).getAdapter().getCount());
        for (android.support.v4.app.Fragment f : tasks.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof daytaskfragment) {
                assertTrue(((daytaskfragment) f).lv_list.getAdapter().getCount() > 0);
            }
        }
    }

    /**
     * Opens the gift popup from the me tab and sends four things in turn: an empty code,
     * welcome50, the same code in upper case, and an unknown code. Only the first real redemption
     * credits 50 coin.
     */
    @Test
    public void giftCodeCreditsTheUserOnceAndARefusedCodeShowsTheServersMessage() {
        String token = AppRun.login("13960000054");
        HomeActivty home = home("13960000054");
        // menu_fragment is read straight from the activity. Its pop, et_input and tv_curr fields
        // are used below.
        menu_fragment my = home.menu_fragment;
        AppRun.click(home, R.id.ll_gift);
        assertTrue(my.pop.isShowing());
        View send = my.pop.getContentView().findViewById(R.id.bt_select);
        send.performClick();
        // The empty-code toast is checked right after the click, with no settle in between.
        assertEquals("礼包码不能为空!", ShadowToast.getTextOfLatestToast());

        my.et_input.setText("welcome50");
        send.performClick();
        AppRun.settle();
        assertEquals("兑换成功!", ShadowToast.getTextOfLatestToast());
        // A successful redemption closes the popup, and tv_curr shows the new coin total.
        assertFalse(my.pop.isShowing());
        assertEquals(50, data("u/0", token).get("coin").getAsInt());
        assertEquals("50", my.tv_curr.getText().toString());

        my.et_input.setText("WELCOME50");
        send.performClick();
        AppRun.settle();
        // The upper-case form is refused as already used, so the server matches codes regardless
        // of letter case.
        assertEquals("兑换码已使用", ShadowToast.getTextOfLatestToast());
        my.et_input.setText("NOSUCHCODE");
        send.performClick();
        AppRun.settle();
        assertEquals("兑换码不存在", ShadowToast.getTextOfLatestToast());
        // The coin balance is still 50 after both refusals.
        assertEquals(50, data("u/0", token).get("coin").getAsInt());
    }

    /**
     * Opens home with the clock synced and taps the prompt's button, which must start PayActivity.
     * It then opens home again and expects no prompt, because one was already shown that day.
     */
    @Test
    public void firstRechargePromptShowsOncePerDayAndLeadsToRecharge() {
        // the framework's clock (DateUtils.isToday) starts in 1970 here: it follows the real date, as on a phone
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        home("13960000059");
        // firstPay gives null when no FirstPayDialog has been shown, so the prompt must exist for
        // the checks that follow.
        Dialog prompt = firstPay();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.button).performClick();
        assertEquals(PayActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertFalse(prompt.isShowing());

        // reset empties Robolectric's record of shown dialogs, so the second firstPay only sees
        // dialogs opened by the second home.
        ShadowDialog.reset();
        AppRun.open(HomeActivty.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivty.class));
        assertNull(firstPay());
    }

    /**
     * Searches the dialogs Robolectric recorded as shown and returns the first FirstPayDialog, or
     * null when there is none.
     */
    private static Dialog firstPay() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.telrinor.view.FirstPayDialog) return d;
        }
        return null;
    }

    /**
     * Sets first_level to 1, posts 500 minutes and completes task 9 to reach LV.1. Home is then
     * built by hand so it can be paused and resumed. The level popup must show, and its gift must
     * pay 20 exactly once.
     */
    @Test
    public void levelUpPopupClaimsTheLevelGiftOnce() {
        String token = AppRun.login("13960000057");
        AppRun.post("book/collect", "token", token, "book_id", "2");
        com.telrinor.until.SharedPreferencesUtil.getInstance().putInt("first_level", 1);
        AppRun.post("read_time_up", "token", token, "time", "500");
        AppRun.post("task/post", "token", token, "task_id", "9"); // five stars: LV.1
        org.robolectric.android.controller.ActivityController<HomeActivty> run = org.robolectric.Robolectric
                .buildActivity(HomeActivty.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivty.class)).setup();
        AppRun.settle();
        // pause followed by resume runs the activity's resume step a second time after setup. The
        // popup checks come after this second resume.
        run.pause().resume();
        HomeActivty home = run.get();
        assertEquals(View.VISIBLE, home.rl_level.getVisibility());
        assertEquals("LV.1", home.tv_user_lv.getText().toString());
        int coins = data("u/0", token).get("giving_coin").getAsInt();

        // The first receive tap switches to the reward view and credits 20. A second tap on the
        // same button is refused with a toast, and the balance stays at coins + 20.
        AppRun.click(home, R.id.bt_receive);
        assertEquals(View.VISIBLE, home.rl_reward.getVisibility());
        assertEquals("20书券", home.tv_reward.getText().toString());
        assertEquals(coins + 20, data("u/0", token).get("giving_coin").getAsInt());
        AppRun.click(home, R.id.bt_receive);
        assertEquals("领取失败请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + 20, data("u/0", token).get("giving_coin").getAsInt());
    }

    /**
     * Checks the addresses LevelActivity loads for type 1 and type 2. Its task bridge must start
     * MyTaskActivity only after a page from the app's own address has started. Finally it checks
     * the points page and the shop link.
     */
    @Test
    public void levelAndPointsPagesCarryTheTokenAndTheTaskBridgeOnlyServesTheirOwnHost() {
        String token = AppRun.login("13960000058");
        Intent vip = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class).putExtra("type", 1);
        LevelActivity level = AppRun.open(LevelActivity.class, vip);
        String url = shadowOf(level.webView).getLastLoadedUrl();
        // The URL is passed as the assertion message, so a failure shows the full address that was
        // actually loaded.
        assertTrue(url, url.endsWith("/v2/score/index?token=" + token + "&&vip=1"));
        Intent star = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class).putExtra("type", 2);
        assertTrue(shadowOf(AppRun.open(LevelActivity.class, star).webView).getLastLoadedUrl().endsWith("token=" + token));

        android.webkit.WebViewClient client = shadowOf(level.webView).getWebViewClient();
        // A page start on a foreign host is fed to the client first, and the bridge call that
        // follows starts nothing.
        client.onPageStarted(level.webView, "https://elsewhere.example/page", null);
        level.data.task();
        assertNull(AppRun.nextStarted());
        // Reporting the level page's own URL as started makes the next task() call start the tasks
        // screen. The bridge decides by the page most recently reported.
        client.onPageStarted(level.webView, url, null);
        level.data.task();
        assertEquals(MyTaskActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        ScoreWebActivity score = AppRun.open(ScoreWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScoreWebActivity.class));
        assertTrue(shadowOf(score.web_info).getLastLoadedUrl().endsWith("/v2/score/myscore?token=" + token));
        // The client receives the level address with index replaced by shop. The screen's texts
        // must then include the shop title.
        shadowOf(score.web_info).getWebViewClient().shouldOverrideUrlLoading(score.web_info, url.replace("index", "shop"));
        assertTrue(AppRun.texts(score).contains("积分商城"));
    }

    /** The texts of the first row a record list of the consume screen draws. */
    private static java.util.List<String> firstRow(ConsumeActivity screen, Class<?> page) {
        // Draws row 0 of the chosen page's list through its adapter. Returns the titleText and
        // home1_amount texts, in that order.
        android.widget.ListView list = list(screen, page);
        android.view.ViewGroup row = (android.view.ViewGroup) list.getAdapter().getView(0, null, list);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int id : new int[] {R.id.titleText, R.id.home1_amount}) {
            out.add(((android.widget.TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Returns lv_list from the first fragment that is an instance of page. The fragment must
     * already have its view, because getView() is null before the view is created.
     */
    private static android.widget.ListView list(ConsumeActivity screen, Class<?> page) {
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.lv_list);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /**
     * Redeems two codes, pays for a chapter, tips 100 coin and places an unpaid order for 6. Then
     * it checks the newest coin record, the newest coupon record, and that the recharge page lists
     * nothing.
     */
    @Test
    public void recordsListWhatWasSpentFromCoinsAndCouponsAndNoUnpaidOrder() {
        String token = AppRun.login("13960000055");
        AppRun.post("package/exchange", "token", token, "code", "READ2026");
        AppRun.post("book/chapter/pay", "token", token, "book_id", "2", "chapter_id", "203");
        AppRun.post("package/exchange", "token", token, "code", "NEWBOOK100");
        AppRun.post("book/reward", "token", token, "book_id", "2", "coin", "100");
        AppRun.post("order", "token", token, "amount", "6", "trade_type", "wx_app", "type", "wx_app");

        ConsumeActivity screen = AppRun.open(ConsumeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConsumeActivity.class));
        // Row 0 of the coin page is the 100-coin tip, the latest spending from coins.
        assertEquals(java.util.Arrays.asList("铁血军魂 打赏", "-100书币"), firstRow(screen, Book_CurrencyFragment.class));
        java.util.List<String> coupons = firstRow(screen, Book_CouponsFragment.class);
        assertTrue(coupons.get(0), coupons.get(0).startsWith("铁血军魂 订阅 "));
        // The amount spent is 200 minus the remaining giving_coin. For example, 140 left gives 60,
        // and the row must then read -60 followed by the coupon unit.
        int spent = 200 - data("u/0", token).get("giving_coin").getAsInt();
        assertEquals("-" + spent + "书券", coupons.get(1));
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(2);
        // settle after switching to page 2 lets the recharge fragment build its list before the
        // list is read.
        AppRun.settle();
        // the order placed is never paid, so it is no recharge
        assertEquals(0, list(screen, my_recharge_recordfragment.class).getAdapter().getCount());
    }

    /**
     * First a return from the checkout page is fed to the web client. Then both PayActivity and
     * MyTaskActivity are opened with an unknown token stored, and each must end on the login
     * screen with the session cleared.
     */
    @Test
    public void cancelledAlipayCheckoutHidesThePageAndAnExpiredLoginGoesToLogin() {
        AppRun.login("13960000050");
        PayActivity pay = AppRun.open(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class));
        WebView web = pay.findViewById(R.id.web_pay);
        AppRun.click(pay, R.id.alipayButton);
        // The address goes straight to the client's shouldOverrideUrlLoading. The screen answers
        // with the cancel toast and hides the web view, but stays open.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mclient.alipay.com/h5Continue.htm?h5_route_token=x");
        AppRun.settle();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, web.getVisibility());
        assertFalse(pay.isFinishing());

        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(PayActivity.class, MyTaskActivity.class)) {
            // The id and token are written again on every pass, because the previous pass's logout
            // cleared them. commit writes synchronously, before the screen opens.
            RuntimeEnvironment.getApplication().getSharedPreferences("userDetails.xml", 0).edit()
                    .putInt("id", 1).putString("token", "expired").commit();
            // The toast record is reset on each pass, so the check only sees the toast raised by
            // this screen.
            ShadowToast.reset();
            AppRun.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
            assertEquals("登录失效", ShadowToast.getTextOfLatestToast());
            assertEquals(com.telrinor.login.LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
            assertFalse(com.telrinor.until.UserService.getInstance(RuntimeEnvironment.getApplication()).isLogin());
        }
    }

    /**
     * Signs in at the server and posts 20 minutes before the screen opens, then taps both buttons.
     * No dialog may appear, the balance must not change, and no reading time may be marked as
     * used.
     */
    @Test
    public void signInTappedAgainAndTooShortReadingGiveNothing() {
        String token = AppRun.login("13960000049");
        AppRun.post("new_sign", "token", token);
        AppRun.post("read_time_up", "token", token, "time", "20");
        int coins = data("u/0", token).get("giving_coin").getAsInt();
        NewSignInActivity sign = AppRun.open(NewSignInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSignInActivity.class));
        // The streak label already reads 1 because the sign-in was posted to the server first.
        assertEquals("1", sign.dayCountText.getText().toString());
        // Dialogs shown while the screen opened are cleared, so the empty check only covers the
        // two taps.
        ShadowDialog.reset();
        AppRun.click(sign, R.id.signinButton);
        AppRun.click(sign, R.id.flopcardButton);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(coins, data("u/0", token).get("giving_coin").getAsInt());
        // The already list stays empty: 20 minutes is short of the 30-minute card.
        assertEquals(0, data("read_time", token).getAsJsonArray("already").size());
    }
}
