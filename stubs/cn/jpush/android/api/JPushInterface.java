// Stand-in for the JPush SDK (cn.jpush.android.api), written for this project because no registry serves it.
// The push service is not rebuilt: no messages arrive; only the stopped/resumed state is kept.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static boolean pushStopped;

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    /** Answers success (code 0) with the alias and tags as given. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
