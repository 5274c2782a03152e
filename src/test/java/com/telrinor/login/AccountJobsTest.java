/*
 * Runs the login screen and the account screens under Robolectric against the server from
 * AppRun.server(). Each result is checked in the UI, through toasts, finishing activities, started
 * intents and view texts, and in stored state. Stored state means the id and token in
 * userDetails.xml, SharedPreferencesUtil values, and the server's u/0 profile. Helpers type into
 * fields, register a mobile the way a second device would, and read a token's data object. Tests
 * that create accounts use distinct numbers or third-party ids, so their accounts do not overlap.
 */
package com.telrinor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrinor.AppRun;
import com.telrinor.R;
import com.telrinor.bean.Task;
import com.telrinor.home.BindMobileActivity;
import com.telrinor.home.HomeActivty;
import com.telrinor.home.LoginQQActivity;
import com.telrinor.home.UserInfoActivity;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Account jobs 2-14: the login screen's ways in, registration, password reset, profile, binding, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void api() {
        // Runs once, before the first test. The returned server is not kept; later calls reach it
        // again through AppRun.server().
        AppRun.server();
    }

    @Before
    public void bus() {
        // Runs before every test, so each test begins with whatever AppRun.newBus sets up.
        AppRun.newBus();
    }

    private static SharedPreferences user() {
        // This is the preferences file that holds the session. Tests read token and id from it,
        // and write into it to start as a given user.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userDetails.xml", 0);
    }

    /**
     * Sets the EditText's text directly, with no key events, so the screen reads the value when
     * its button is clicked.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers a mobile at the stand-in as another device would (password 123456), without logging in here. */
    private static void register(String mobile) {
        // The code request must come first, so lastSmsCode has a code for this mobile when
        // register is posted.
        AppRun.post("sms/binding", "mobile", mobile);
        AppRun.post("register", "mobile", mobile, "code", AppRun.server().lastSmsCode(mobile), "password", "123456");
    }

    /**
     * Taps the wechatLogin button, then the weibo button before and after its package is
     * installed. Each path ends in a toast, no token is stored, and the login screen stays open.
     */
    @Test
    public void wechatAndWeiboLoginsThatReportCancelStoreNothing() {
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        AppRun.click(login, R.id.wechatLogin);
        assertEquals("登录取消!", ShadowToast.getTextOfLatestToast());

        AppRun.click(login, R.id.rl_weibo);
        // With no weibo package installed, the first tap stops at the install prompt.
        assertEquals("请安装微博客户端!", ShadowToast.getTextOfLatestToast());
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // installPackage makes the shadow package manager report com.sina.weibo, so the second tap
        // goes on and ends in the cancel toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        AppRun.click(login, R.id.rl_weibo);
        assertEquals("登录取消!", ShadowToast.getTextOfLatestToast());

        assertEquals("", user().getString("token", ""));
        assertFalse(login.isFinishing());
    }

    /**
     * Switches to mobile mode, requests a code, types the code the server issued and logs in. The
     * stored session must belong to that mobile.
     */
    @Test
    public void smsLoginWithTheIssuedCodeStoresTheSession() {
        String mobile = "13910000003";
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        AppRun.click(login, R.id.rl_mobile);
        type(login, R.id.et_mobile, mobile);
        AppRun.click(login, R.id.sendCode);
        // sendCode must be disabled straight after the request.
        assertFalse(login.findViewById(R.id.sendCode).isEnabled());
        type(login, R.id.et_code, AppRun.server().lastSmsCode(mobile));
        AppRun.click(login, R.id.bt_select);

        assertTrue(login.isFinishing());
        String token = user().getString("token", "");
        JsonObject me = get("u/0", token);
        assertEquals(mobile, me.get("mobile").getAsString());
        // The stored id must equal the id the server reports for the stored token.
        assertEquals(me.get("id").getAsInt(), user().getInt("id", 0));
    }

    /**
     * Tries a wrong password, then the right one. The 25 minutes read under another session must
     * be carried into read_time_week by the login.
     */
    @Test
    public void passwordLoginStoresTheSessionAndAWrongPasswordShowsTheServersMessage() {
        String mobile = "13910000004";
        register(mobile);
        // 25 minutes read today on another device: the login brings them into the weekly read time
        String other = AppRun.post("login", "mobile", mobile, "password", "123456").getAsJsonObject("data").get("token").getAsString();
        AppRun.post("read_time_up", "token", other, "time", "25");
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        AppRun.click(login, R.id.mode2);
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, "654321");
        AppRun.click(login, R.id.bt_select);
        // The refusal shows the server's message, and no token is stored.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", user().getString("token", ""));

        type(login, R.id.et_password, "123456");
        AppRun.click(login, R.id.bt_select);
        assertTrue(login.isFinishing());
        assertEquals(mobile, get("u/0", user().getString("token", "")).get("mobile").getAsString());
        // 25 minutes in milliseconds is 25 * 60000 = 1,500,000.
        assertEquals(25 * 60000L, SharedPreferencesUtil.getInstance().getLong("read_time_week", 0));
    }

    @Test
    public void qqLoginPageHandsTheSessionBackToTheLoginScreen() {
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        AppRun.click(login, R.id.rl_qq);
        Intent next = AppRun.nextStarted();
        assertEquals(LoginQQActivity.class.getName(), next.getComponent().getClassName());
        // follow turns the started intent into the running LoginQQActivity, while the login screen
        // stays in the background.
        LoginQQActivity qq = (LoginQQActivity) AppRun.follow(next);

        // the site's auth page calls android.loginQQ(token, uid) with a session the server issued
        JsonObject session = AppRun.post("login", "type", "qq", "access_token", "t", "id", "qq-openid-1391")
                .getAsJsonObject("data");
        // Fetches the object the page registered under the name android, and casts it to
        // LoginQQActivity.Data to call loginQQ the way the page script would.
        Object bridge = shadowOf((WebView) qq.findViewById(R.id.web_info)).getJavascriptInterface("android");
        ((LoginQQActivity.Data) bridge).loginQQ(session.get("token").getAsString(), session.get("uid").getAsString());
        // settle lets the work started by the bridge call finish before both screens are checked.
        AppRun.settle();

        assertTrue(qq.isFinishing());
        // Both the page and the login screen that opened it must finish.
        assertTrue(login.isFinishing());
        assertEquals(session.get("token").getAsString(), user().getString("token", ""));
        assertEquals(session.get("uid").getAsInt(), user().getInt("id", 0));
    }

    /**
     * Registers with the SMS code, then checks at the server that the new password logs in. A
     * second registration of the same number must be refused.
     */
    @Test
    public void registerWithTheSmsCodeCreatesAnAccountThatLogsInWithItsPassword() {
        String mobile = "13910000007";
        RegisterActivity register = AppRun.open(RegisterActivity.class, new Intent());
        type(register, R.id.et_mobile, mobile);
        AppRun.click(register, R.id.bt_code);
        assertEquals("发送短信成功!", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_code, AppRun.server().lastSmsCode(mobile));
        type(register, R.id.et_password, "secret7");
        AppRun.click(register, R.id.bt_select);

        assertTrue(register.isFinishing());
        // Code 200 from the server's login confirms the password was saved with the account.
        assertEquals(200, AppRun.post("login", "mobile", mobile, "password", "secret7").get("code").getAsInt());
        // the same number cannot be registered twice: the server's refusal is shown
        RegisterActivity again = AppRun.open(RegisterActivity.class, new Intent());
        type(again, R.id.et_mobile, mobile);
        AppRun.click(again, R.id.bt_code);
        // The duplicate is refused at the code step, with the server's message as the toast.
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Goes from the password mode's forget link to FindPasswordActivity and sets a new password
     * with an SMS code. Afterwards the old password fails and the new one works at the server.
     */
    @Test
    public void forgottenPasswordIsResetFromTheLoginScreen() {
        String mobile = "13910000008";
        register(mobile);
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        AppRun.click(login, R.id.mode2);
        AppRun.click(login, R.id.tv_forget);
        Intent next = AppRun.nextStarted();
        assertEquals(FindPasswordActivity.class.getName(), next.getComponent().getClassName());
        FindPasswordActivity find = (FindPasswordActivity) AppRun.follow(next);
        type(find, R.id.et_mobile, mobile);
        AppRun.click(find, R.id.bt_code);
        type(find, R.id.et_code, AppRun.server().lastSmsCode(mobile));
        type(find, R.id.et_password, "newpass8");
        AppRun.click(find, R.id.bt_select);

        assertTrue(find.isFinishing());
        // After the reset, the old password 123456 gets the wrong-password message.
        assertEquals("密码错误", AppRun.post("login", "mobile", mobile, "password", "123456").get("message").getAsString());
        assertEquals(200, AppRun.post("login", "mobile", mobile, "password", "newpass8").get("code").getAsInt());
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        AppRun.click(login, R.id.agreement);
        Intent next = AppRun.nextStarted();
        assertEquals(UserAgreementAcitivity.class.getName(), next.getComponent().getClassName());
        UserAgreementAcitivity page = (UserAgreementAcitivity) AppRun.follow(next);
        assertTrue(AppRun.texts(page).contains("用户协议"));
        String url = shadowOf((WebView) page.findViewById(R.id.web_info)).getLastLoadedUrl();
        // The loaded URL is the assertion message, so a mismatch shows the address actually used.
        assertTrue(url, url.endsWith("/v2/agreement"));
    }

    /**
     * Logs out from the me tab (curr 2) and, after logging in again, from the profile. Both paths
     * must clear the session.
     */
    @Test
    public void logoutFromTheMeTabAndFromTheProfileClearsTheSession() {
        AppRun.login("13910000010");
        // week_cost is set to 30 and later read with a default of -1. The check therefore passes
        // only if logout writes 0 to the key, not if it removes the key.
        SharedPreferencesUtil.getInstance().putInt("week_cost", 30);
        HomeActivty home = AppRun.open(HomeActivty.class, new Intent().putExtra("curr", 2));
        AppRun.click(home, R.id.ll_logout);
        assertFalse(UserService.getInstance(home).isLogin());
        assertEquals(0, SharedPreferencesUtil.getInstance().getInt("week_cost", -1));

        // The first logout cleared the session, so the profile test needs a fresh login.
        AppRun.login("13910000010");
        UserInfoActivity info = AppRun.open(UserInfoActivity.class, new Intent());
        AppRun.click(info, R.id.bt_loginout);
        assertEquals("", user().getString("token", ""));
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(info.isFinishing());
    }

    /**
     * Opens the profile offline first, then online. It copies the id and refuses an empty
     * nickname. Finally it saves nickname, email and sex, and checks them at the server.
     */
    @Test
    public void profileEditIsSavedAtTheServerAndTheIdCanBeCopied() {
        String token = AppRun.login("13910000011");
        // opened without network, the profile says so, and 绑定手机 waits for it
        AppRun.offline(() -> {
            UserInfoActivity offline = AppRun.open(UserInfoActivity.class, new Intent());
            assertEquals("获取用户信息失败", ShadowToast.getTextOfLatestToast());
            AppRun.click(offline, R.id.rl_mobile);
            assertNull(shadowOf(offline).getNextStartedActivityForResult());
        });
        UserInfoActivity info = AppRun.open(UserInfoActivity.class, new Intent());
        JsonObject before = get("u/0", token);
        assertEquals(before.get("id").getAsString(), ((TextView) info.findViewById(R.id.tv_id)).getText().toString());
        assertEquals(before.get("nickname").getAsString(), ((EditText) info.findViewById(R.id.et_name)).getText().toString());

        AppRun.click(info, R.id.rl_copy);
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the id the server reports.
        assertEquals(before.get("id").getAsString(), clip.getPrimaryClip().getItemAt(0).getText().toString());

        type(info, R.id.et_name, "");
        AppRun.click(info, R.id.tv_select);
        // The empty nickname is refused with a toast, and the screen stays open.
        assertEquals("用户昵称不能为空!", ShadowToast.getTextOfLatestToast());

        AppRun.click(info, R.id.rl_sex);
        // Choosing bt_girl is what makes the server report sex 2 after saving.
        AppRun.click(info, R.id.bt_girl);
        type(info, R.id.et_name, "书虫1391");
        type(info, R.id.et_email, "reader@example.com");
        AppRun.click(info, R.id.tv_select);
        assertTrue(info.isFinishing());
        JsonObject after = get("u/0", token);
        assertEquals("书虫1391", after.get("nickname").getAsString());
        assertEquals("reader@example.com", after.get("email").getAsString());
        assertEquals(2, after.get("sex").getAsInt());
    }

    /**
     * Opens the profile from the me tab's avatar and picks a gallery image. The app uploads it,
     * and the upload marks grow_up task 17 finished; saving then stores the new avatar address at
     * the server.
     */
    @Test
    public void avatarPickedFromTheGalleryIsUploadedAndSavedToTheProfile() throws Exception {
        String token = AppRun.login("13910000012");
        // home keeps the grow-up tasks as the app does on start; its avatar opens the profile
        HomeActivty home = AppRun.open(HomeActivty.class, new Intent().putExtra("curr", 2));
        AppRun.click(home, R.id.img_avatar);
        UserInfoActivity info = (UserInfoActivity) AppRun.follow(AppRun.nextStarted());
        AppRun.click(info, R.id.rl_photo);
        assertTrue(info.findViewById(R.id.pop_photo).isShown());
        AppRun.click(info, R.id.bt_photo);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick must be an ACTION_PICK with request code 1003. The result is returned below
        // through the same intent.
        assertEquals(1003, pick.requestCode);

        // the gallery hands back a picture (a cover from the stand-in); the app cuts it and uploads it
        Uri picture = Uri.parse("content://media/external/images/media/12");
        Request cover = new Request.Builder().url(AppRun.server().baseUrl() + "/cover/2.png").build();
        // Fetches the cover image from the server synchronously with a plain OkHttpClient to get
        // real PNG bytes.
        byte[] png = new OkHttpClient().newCall(cover).execute().body().bytes();
        // Reading the content URI through the shadow content resolver now returns those bytes.
        shadowOf(info.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png));
        // Delivers RESULT_OK with the picture URI as data, as the gallery would.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // the library answers on the main looper from its own client: run the looper until the answer is in
        View avatar = info.findViewById(R.id.img_avatar);
        // Waits up to 15 seconds of wall time, calling settle on each pass, until the shown
        // address starts with the upload prefix. The assertion below fails if time runs out.
        long end = System.currentTimeMillis() + 15000;
        while (!shown(avatar).startsWith("http://cdn.novelapp.example/Android/") && System.currentTimeMillis() < end) {
            AppRun.settle();
        }
        String url = shown(avatar);
        assertTrue(url, url.startsWith("http://cdn.novelapp.example/Android/"));
        Task upload = null;
        for (Task task : SettingManager.getInstance().getTask("grow_up")) {
            // Keeps the last grow_up task with id 17. Its is_finish must be 1 after the upload.
            if (task.getId() == 17) upload = task;
        }
        assertEquals(1, upload.getIs_finish());

        AppRun.click(info, R.id.tv_select);
        assertTrue(info.isFinishing());
        // Saving sends the uploaded address, which must come back as the profile's avatar.
        assertEquals(url, get("u/0", token).get("avatar").getAsString());
    }

    /** The address the image view was last given to show (its Glide request's model); nothing is loaded here. */
    private static String shown(View view) throws ReflectiveOperationException {
        // Reads the private model field of the view's tag object by reflection. String.valueOf
        // turns a null model into the text null.
        Field model = view.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(view.getTag()));
    }

    @Test
    public void bindMobileStoresTheNumberAtTheServerAndOnTheProfile() {
        // Creates a third-party session at the server and writes its uid and token into the
        // preferences, so the profile opens as that user.
        JsonObject session = AppRun.post("login", "type", "wechat", "access_token", "t", "id", "wx-openid-1391")
                .getAsJsonObject("data");
        user().edit().putInt("id", session.get("uid").getAsInt()).putString("token", session.get("token").getAsString()).commit();
        UserInfoActivity info = AppRun.open(UserInfoActivity.class, new Intent());
        AppRun.click(info, R.id.rl_mobile);
        ShadowActivity.IntentForResult bind = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(BindMobileActivity.class.getName(), bind.intent.getComponent().getClassName());

        String mobile = "13910000013";
        BindMobileActivity screen = (BindMobileActivity) AppRun.follow(bind.intent);
        type(screen, R.id.et_mobile, mobile);
        AppRun.click(screen, R.id.bt_code);
        type(screen, R.id.et_code, AppRun.server().lastSmsCode(mobile));
        AppRun.click(screen, R.id.bt_select);
        // A successful binding sets result code 1 on the bind screen.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(mobile, get("u/0", session.get("token").getAsString()).get("mobile").getAsString());

        // Passes the bind screen's result intent back to the profile as the result for the same
        // request.
        shadowOf(info).receiveResult(bind.intent, 1, shadowOf(screen).getResultIntent());
        assertEquals(mobile, ((TextView) info.findViewById(R.id.tv_mobile)).getText().toString());
        AppRun.click(info, R.id.rl_mobile);
        // Once a mobile is bound, tapping rl_mobile again only shows a toast.
        assertEquals("您已绑定过手机!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingWithARefusedTokenLogsOutAndOpensLogin() {
        // Stores an id and a token the server does not know, then submits a binding with an
        // untouched code field.
        user().edit().putInt("id", 1).putString("token", "expired-1391").commit();
        BindMobileActivity screen = AppRun.open(BindMobileActivity.class, new Intent());
        type(screen, R.id.et_mobile, "13910000014");
        type(screen, R.id.et_code, "123456");
        AppRun.click(screen, R.id.bt_select);
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());
        assertEquals("", user().getString("token", ""));
        // The refused token clears the stored token and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    /**
     * Sends a GET for the path with the token and returns the response's data object.
     */
    private static JsonObject get(String path, String token) {
        return AppRun.get(path, "token", token).getAsJsonObject("data");
    }
}
