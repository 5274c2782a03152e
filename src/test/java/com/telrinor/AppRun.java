package com.telrinor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Runs the app as its host would for the tests and the start command: the API stand-in on loopback with
 * the app's setting (-Dapi.base) pointed at it, activities started from their Intents, and the main
 * looper run until the screens' requests have come back.
 */
public final class AppRun {

    private static ApiServer server;

    private AppRun() {
    }

    /** Starts the API stand-in once; call it before the application is created (in @BeforeClass). */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        // a test class with its own @Config runs in another Robolectric sandbox, whose AppRun has its own stand-in
        System.setProperty("api.base", server.baseUrl());
        return server;
    }

    /** POSTs a form to the API stand-in, as a person's other device would, and returns the envelope. */
    public static JsonObject post(String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server().baseUrl() + "/v2/" + path).post(form.build()).build();
        try {
            return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** GETs a path of the API stand-in with these query params, as another device would, and returns the envelope. */
    public static JsonObject get(String path, String... params) {
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.parse(server().baseUrl() + "/v2/" + path).newBuilder();
        for (int i = 0; i < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(url.build()).build();
        try {
            return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Registers this mobile at the API stand-in (password 123456) if it is new, logs it in, and keeps the
     * login in userDetails.xml as LoginActivity does. Returns the token.
     */
    public static String login(String mobile) {
        post("sms/binding", "mobile", mobile);
        String code = server().lastSmsCode(mobile);
        post("register", "mobile", mobile, "code", code, "password", "123456");
        JsonObject user = post("login", "mobile", mobile, "password", "123456").getAsJsonObject("data");
        RuntimeEnvironment.getApplication().getSharedPreferences("userDetails.xml", 0).edit()
                .putInt("id", user.get("uid").getAsInt())
                .putString("token", user.get("token").getAsString())
                .commit();
        return user.get("token").getAsString();
    }

    /**
     * Gives the app a new default EventBus, as a new process would, so screens that earlier tests left
     * open (and never unregistered) no longer receive its events. Call it in @Before.
     */
    public static void newBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the steps with the network lost: every request of the app fails, as with no connection. */
    public static void offline(Runnable steps) {
        OkHttpClient online = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(online.newBuilder().addInterceptor(chain -> {
            throw new IOException("no network");
        }).build());
        try {
            steps.run();
        } finally {
            OkHttpUtils.initClient(online);
        }
    }

    /** Runs the main looper, and its delayed work, until no request is under way. */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            boolean busy = OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the activity that an Intent of the app names. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
