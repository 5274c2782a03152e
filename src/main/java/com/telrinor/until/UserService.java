package com.telrinor.until;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrinor.constant.Constant;

/**
 * The login session kept in userDetails.xml (Constant.USER_DETAILS) by the login screens:
 * "token" (String), "id" (int uid) and "is_first" (int, 1 once the intro was shown). Values are
 * read on every call, so a login committed elsewhere is seen at once.
 */
public class UserService {

    private Context mContext;

    private UserService(Context context) {
        mContext = context.getApplicationContext();
    }

    public static UserService getInstance(Context context) {
        return new UserService(context);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(Constant.USER_DETAILS, Context.MODE_PRIVATE);
    }

    /**
     * "" for a guest.
     */
    public String getToken() {
        return prefs().getString("token", "");
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public int getUid() {
        return prefs().getInt("id", 0);
    }

    public int getIsFirst() {
        return prefs().getInt("is_first", 0);
    }

    /**
     * The user signs out: token and uid go, "is_first" stays so the intro is not shown again.
     */
    public void logout() {
        prefs().edit().remove("token").remove("id").commit();
    }

    /**
     * The server refused the token (401): the session is dropped the same way.
     */
    public void logout1() {
        logout();
    }
}
