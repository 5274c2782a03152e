/*
 * Robolectric tests that drive the profile tab of HomeActivty and the settings, about, feedback
 * and share screens reached from it. Each test clicks views through AppRun and follows the next
 * started Intent into the next activity. It then checks the shared singletons (SettingManager,
 * CacheManager, SharedPreferencesUtil, UserService) and values fetched from the test server that
 * AppRun.server() brings up once for the class. AppRun.newBus() runs before every test, so each
 * one starts with a fresh bus.
 */
package com.telrinor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrinor.AppRun;
import com.telrinor.R;
import com.telrinor.base.BaseActivity;
import com.telrinor.bean.Book;
import com.telrinor.book.ReadActivity;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.CacheManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

/** Jobs 63-65: the settings screen, the eye-protection/night toggles and the profile header on 我的. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Runs once for the whole class, so every test below talks to the same server.
     */
    @BeforeClass
    public static void api() {
        AppRun.server();
    }

    /**
     * A fresh bus per test keeps events posted in one test from reaching activities opened in the
     * next.
     */
    @Before
    public void bus() {
        AppRun.newBus();
    }

    /**
     * Every test that needs the profile views opens HomeActivty with the "curr" extra set to 2.
     */
    private static HomeActivty me() {
        return AppRun.open(HomeActivty.class, new Intent().putExtra("curr", 2));
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsSwitchPushClearTheBookCacheAndShowTheVersion() {
        HomeActivty home = me();
        AppRun.click(home, R.id.ll_setting);
        Intent next = AppRun.nextStarted();
        assertEquals(UserSetActivity.class.getName(), next.getComponent().getClassName());
        // 512 * 1024 = 524288 characters, so the size label is expected to read 524288 / (1024 *
        // 1024) = 0.5MB once UserSetActivity opens.
        char[] chapter = new char[512 * 1024];
        Arrays.fill(chapter, 'a');
        CacheManager.getInstance().saveChapterFile("7", 1, new String(chapter));
        UserSetActivity set = (UserSetActivity) AppRun.follow(next);
        assertEquals("0.5MB", text(set, R.id.tv_size));

        // One click must turn off both the SettingManager flag and the JPush service, and the
        // second click must turn both back on.
        AppRun.click(set, R.id.check_push);
        assertFalse(SettingManager.getInstance().isPushEnable());
        assertTrue(JPushInterface.isPushStopped(set));
        AppRun.click(set, R.id.check_push);
        assertTrue(SettingManager.getInstance().isPushEnable());
        assertFalse(JPushInterface.isPushStopped(set));

        // Clearing must reset the label to "0.0MB" and remove the chapter file saved above for
        // book "7", chapter 1.
        AppRun.click(set, R.id.rl_clearcache);
        assertEquals("0.0MB", text(set, R.id.tv_size));
        assertNull(CacheManager.getInstance().getChapterFile("7", 1));

        AppRun.click(set, R.id.rl_aboutus);
        AboutUsActivity about = (AboutUsActivity) AppRun.follow(AppRun.nextStarted());
        // The about screen must show the version with the "版本:" prefix and two spaces, matching
        // getVersion() exactly.
        assertTrue(AppRun.texts(about).contains("版本:  " + set.getVersion()));
    }

    @Test
    public void updateCheckOffersTheServersNewerVersionAndFeedbackAndShareRun() {
        // Opened directly, without passing through the home tab.
        UserSetActivity set = AppRun.open(UserSetActivity.class, new Intent());
        AppRun.click(set, R.id.rl_update);
        // The update check shows an AlertDialog; its positive button leads to the store.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work run so that the store Intent is already queued.
        AppRun.settle();
        Intent store = AppRun.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.telrinor", store.getDataString());

        AppRun.click(set, R.id.rl_feed);
        FeedBackActivity feed = (FeedBackActivity) AppRun.follow(AppRun.nextStarted());
        // Only the path suffix is checked, so the server's base URL may change.
        String url = shadowOf((WebView) feed.findViewById(R.id.web_info)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/v2/feedback"));

        AppRun.click(set, R.id.rl_share);
        // Share opens the platform choice and rl_qq picks one; the expected toast text starts with
        // a space.
        AppRun.click(set, R.id.rl_qq);
        assertEquals(" 分享取消!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eyeProtectionAndNightTogglesTintTheScreenAndAreKept() {
        HomeActivty home = me();
        // Both toggles are on at this point; child 0 of the mask view carries the night tint and
        // child 1 the eye-protection tint.
        AppRun.click(home, R.id.check_mode);
        AppRun.click(home, R.id.check_night);
        assertTrue(SettingManager.getInstance().isEyeProtection());
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("isNight", false));
        BaseActivity base = home;
        assertEquals(0x66000000, ((ColorDrawable) base.getMaskView().getChildAt(0).getBackground()).getColor());
        assertEquals(0x33EB6100, ((ColorDrawable) base.getMaskView().getChildAt(1).getBackground()).getColor());

        // Turning night off must clear child 0 to color 0; child 1 is not checked after this.
        AppRun.click(home, R.id.check_night);
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("isNight", true));
        assertEquals(0, ((ColorDrawable) base.getMaskView().getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void profileHeaderShowsTheServersUserAndTheBookBeingRead() {
        // Logs in through the server so the profile header is filled from that account.
        AppRun.login("13910000065");
        Book reading = new Book();
        reading.setId("3");
        reading.setName("正在读的书");
        // Stored under "reading" before HomeActivty opens, so the header can read it while it is
        // created.
        SharedPreferencesUtil.getInstance().putObject("reading", reading);
        HomeActivty home = me();
        // The expected header values come from the server's "u/0" reply for the same token rather
        // than from fixed strings.
        com.google.gson.JsonObject user = AppRun.get("u/0", "token", UserService.getInstance(home).getToken())
                .getAsJsonObject("data");
        assertEquals(user.get("nickname").getAsString(), text(home, R.id.tv_name));
        assertEquals(user.get("coin").getAsString(), text(home, R.id.tv_curr));
        // The score label adds the suffix 分 to the server's number.
        assertEquals(user.get("score").getAsString() + "分", text(home, R.id.tv_user_score));

        AppRun.click(home, R.id.tv_reading);
        Intent read = AppRun.nextStarted();
        // The click may start other activities first; the loop takes queued Intents until it finds
        // ReadActivity or the queue returns null.
        while (read != null && !ReadActivity.class.getName().equals(read.getComponent().getClassName())) {
            read = AppRun.nextStarted();
        }
        assertEquals("3", read.getStringExtra("book_id"));
    }

    @Test
    public void aRefusedTokenLogsOutAndOpensLogin() {
        // Writes a token the server refuses straight into userDetails.xml; commit() is
        // synchronous, so HomeActivty sees it when it is created.
        getApplicationPrefs().edit().putInt("id", 99).putString("token", "expired-token").commit();
        HomeActivty home = me();
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());
        assertFalse(UserService.getInstance(home).isLogin());
        Intent next = AppRun.nextStarted();
        // Same drain loop as above, here looking for LoginActivity among the started Intents.
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppRun.nextStarted();
        }
        assertTrue(next != null);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; these are the same "userDetails.xml" preferences the shelf
     * tests read the token and id from.
     */
    private static android.content.SharedPreferences getApplicationPrefs() {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("userDetails.xml", 0);
    }
}
