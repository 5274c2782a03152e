package com.telrinor.until;

import android.content.Context;

import com.telrinor.dbroom.AppDatabase;
import com.telrinor.dbroom.entity.PushTag;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush tags mirror the PushTag rows of type "bookupdate" ("bid<book_id>" for each shelf book),
 * so the server can push chapter updates of those books. The alias is left as it is (null).
 */
public class JPushSettingUtils {

    public static void updateTags(Context context) {
        List<PushTag> pushTags = AppDatabase.getInstance().pushTagDao().findByType(PushTag.TYPE_BOOKUPDATE);
        Set<String> tags = new HashSet<>();
        for (PushTag pushTag : pushTags) {
            tags.add(pushTag.tag);
        }
        JPushInterface.setAliasAndTags(context.getApplicationContext(), null, tags, null);
    }

    /**
     * An empty set removes every tag.
     */
    public static void clearTags(Context context) {
        JPushInterface.setAliasAndTags(context.getApplicationContext(), null, new HashSet<String>(), null);
    }
}
