/*
 * Static helpers that need no shared state. Copies text to the clipboard, hashes strings with MD5,
 * derives a stable per-device UUID from ANDROID_ID, checks the shape of a mobile number and asks
 * the package manager whether one fixed package is installed. Each call stands alone, so they can
 * be used in any order.
 */
package com.telrinor.until;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class MyUntil {

    public static void copy(String text, Context context) {
        // The clipboard service is fetched from the given context on every call, and the new clip
        // replaces whatever was there.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Lower-case 32-digit hex MD5 of the UTF-8 bytes.
     */
    public static String get32MD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns the signed byte into 0..255, and %02x pads it to two digits, so
                // byte 10 gives "0a" and the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // A missing algorithm or charset gives an empty string instead of throwing.
            return "";
        }
    }

    /**
     * A name-based UUID of ANDROID_ID, so it stays the same for this device and app signing key.
     * Null when the device has no ANDROID_ID.
     */
    public static UUID getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return null;
        }
        try {
            // nameUUIDFromBytes hashes the bytes, so the same ANDROID_ID always maps to the same
            // UUID.
            return UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Mainland mobile number: 11 digits starting with 1 and 3-9.
     */
    public static boolean isMobileNO(String mobile) {
        // matches() tests the whole string, so "13812345678" passes, while "12812345678" (second
        // digit 2) and "138123456789" (12 digits) fail.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isWeiboInstalled(Context context) {
        try {
            // Flags 0 asks only for basic info. The lookup throws NameNotFoundException when the
            // package is absent, and that is mapped to false.
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
