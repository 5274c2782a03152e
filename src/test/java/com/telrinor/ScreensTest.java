/*
 * Opens a list of screens one after another from Intents after a login, checking that each keeps
 * running and has inflated content, then checks the rows of one ranking list. A second test calls
 * the H5 page's JavaScript bridge from a thread other than the main one. Each test first starts
 * the API server through AppRun and resets the EventBus, so screens left open earlier receive no
 * events.
 */
package com.telrinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telrinor.home.BarListInfoActivity;
import com.telrinor.home.BookBarInfoActivity;
import com.telrinor.home.GiftRecordActivity;
import com.telrinor.home.MYDynamicActivity;
import com.telrinor.home.MyAccountActivity;
import com.telrinor.home.OldPayActivity;
import com.telrinor.home.RankInfoActivity;
import com.telrinor.home.RechargeRecordActivity;
import com.telrinor.home.SignInActivity;
import com.telrinor.home.SigninRuleActivity;
import com.telrinor.home.YearRechargeActivity;
import com.telrinor.login.PasswordLoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The screens that no job of the launcher reaches (book bar, old recharge, account pages, the H5 shell...)
 * still open from their Intents with their layouts and show their parts.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @BeforeClass
    public static void api() {
        // Sets api.base before the application is created, so the app's HTTP client sends its /v2/
        // requests to the local server.
        AppRun.server();
    }

    @Before
    public void bus() {
        AppRun.newBus();
    }

    @Test
    public void unreachedScreensOpenWithTheirParts() {
        // Logs in first, so every screen below opens with a user id and token saved in
        // userDetails.xml.
        AppRun.login("13970000001");
        List<Class<? extends Activity>> screens = Arrays.asList(BarListInfoActivity.class, BookBarInfoActivity.class,
                RankInfoActivity.class, MYDynamicActivity.class, MyAccountActivity.class, OldPayActivity.class,
                YearRechargeActivity.class, RechargeRecordActivity.class, SigninRuleActivity.class, GiftRecordActivity.class,
                SignInActivity.class, PasswordLoginActivity.class, MainActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // The same url, type and title extras go to every screen; a screen that does not read
            // an extra is not affected by it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("url", AppRun.server().baseUrl() + "/v2/bookbar").putExtra("type", "selling")
                    .putExtra("title", "热销榜");
            Activity activity = AppRun.open(screen, intent);
            // A screen that closes itself while it is set up fails here, and the class name in the
            // message tells which one it was.
            assertFalse(screen.getName(), activity.isFinishing());
            ViewGroup content = activity.findViewById(android.R.id.content);
            // An empty content frame would mean that the screen never set a layout.
            assertTrue(screen.getName(), content.getChildCount() > 0);
        }
        // the ranking page of 完本榜 lists finished books, each row with its category and status in their places
        List<String> finished = AppRun.texts(AppRun.open(RankInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RankInfoActivity.class).putExtra("type", "complete").putExtra("title", "完本榜")));
        // The complete ranking type must list only finished books: a known finished title shows
        // with its category and status, and the ongoing status text appears nowhere.
        assertTrue(finished.toString(), finished.containsAll(Arrays.asList("凤栖梧桐", "古代言情", "完本")));
        assertFalse(finished.toString(), finished.contains("连载"));
    }

    @Test
    public void theH5ShellsPageStartsItsLoginFromTheBridgesThread() throws Exception {
        MainActivity shell = AppRun.open(MainActivity.class, new Intent());
        // Robolectric's WebView shadow keeps the objects passed to addJavascriptInterface, and
        // this one was registered under the name APP.
        final MainActivity.Data bridge = (MainActivity.Data) shadowOf((WebView) shell.findViewById(R.id.web_main))
                .getJavascriptInterface("APP");
        final Throwable[] failure = new Throwable[1];
        // The bridge call runs on a plain thread, away from the main looper, and anything it
        // throws is stored in failure so the assertion below can report it.
        Thread page = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bridge.callAction("login", "");
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }
        });
        page.start();
        // join waits for the bridge call to return, then settle runs the main looper so that any
        // work it posted, and its requests, finish before the toast is read.
        page.join();
        AppRun.settle();
        assertNull(failure[0]);
        // the sign-in stand-in reports a cancel, which closes the dialog
        assertEquals("登录取消!", ShadowToast.getTextOfLatestToast());
    }
}
