// Stand-in for the JPush SDK (cn.jpush.android.api), written for this project because no registry serves it.
// The push service is not rebuilt: no messages arrive; the stopped/resumed state, alias and tags are kept.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static boolean pushStopped;
    private static String currentAlias;
    private static Set<String> currentTags = new HashSet<>();

    /** Stand-in only: the alias the push service holds for this device. */
    public static String currentAlias() {
        return currentAlias;
    }

    /** Stand-in only: the tags the push service holds for this device. */
    public static Set<String> currentTags() {
        return new HashSet<>(currentTags);
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /**
     * Keeps the alias and tags as the push service would (null leaves that one as it was; an empty
     * set removes every tag) and answers success (code 0) with the alias and tags as given.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) {
            currentAlias = alias;
        }
        if (tags != null) {
            currentTags = new HashSet<>(tags);
        }
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
