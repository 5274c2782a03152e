/*
 * Checks that the user service singleton reads the session straight from the userDetails.xml
 * preferences. A login written there after a screen took the instance is therefore seen at once.
 * Both logout and logout1 clear the uid and the login state, but leave is_first at 1.
 */
package com.telrinor.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes userDetails.xml the way LoginActivity and SplashActivity do.
     */
    private void login(int uid, String token) {
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the very next read in
        // the test sees the new values.
        SharedPreferences.Editor editor = context.getSharedPreferences("userDetails.xml", 0).edit();
        editor.putInt("id", uid);
        editor.putString("token", token);
        editor.putInt("is_first", 1);
        editor.commit();
    }

    @Test
    public void guestThenLoginIsSeenAtOnce() {
        UserService userService = UserService.getInstance(context);
        assertFalse(userService.isLogin());
        // A guest has an empty token rather than null, and is_first reads 0.
        assertEquals("", userService.getToken());
        assertEquals(0, userService.getIsFirst());

        login(7, "tok-7");

        // the instance a screen already holds sees the new login
        assertTrue(userService.isLogin());
        assertEquals("tok-7", userService.getToken());
        assertEquals(7, userService.getUid());
        assertEquals(1, userService.getIsFirst());
    }

    @Test
    public void logoutAndForcedLogoutDropTheSessionButKeepTheIntroFlag() {
        login(7, "tok-7");
        UserService.getInstance(context).logout();
        // The logout was made through one getInstance call and is checked through another, so the
        // cleared session is not tied to a single reference.
        UserService userService = UserService.getInstance(context);
        assertFalse(userService.isLogin());
        assertEquals("", userService.getToken());
        assertEquals(0, userService.getUid());
        // is_first stays 1 after logout, so the intro flag outlives the session.
        assertEquals(1, userService.getIsFirst());

        login(8, "tok-8");
        userService.logout1();
        assertFalse(userService.isLogin());
        assertEquals(0, userService.getUid());
        assertEquals(1, userService.getIsFirst());
    }
}
