/*
 * Room entity for a push tag. createBookUpdateTag fills a "bookupdate" tag keyed by a book id and
 * stamped with the current time. It leaves tid at 0 for Room to generate and isActive false.
 */
package com.telrinor.dbroom.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * 一个普通的实体，其中：tid是被@PrimaryKey注解的字段，表示主键
 * 主键是autoGenerate = true自增的
 *
 */
@Entity
public class PushTag {

    public static final String TYPE_BOOKUPDATE = "bookupdate";

    @PrimaryKey(autoGenerate = true)
    public int tid;//主键
    public String type;
    public String tag;
    public long lastUpdate;
    public boolean isActive = false;//是否激活

    public static PushTag createBookUpdateTag(String bookId) {
        PushTag pushTag = new PushTag();
        pushTag.lastUpdate = System.currentTimeMillis();
        pushTag.type = TYPE_BOOKUPDATE;
        pushTag.tag = bookId;
        return pushTag;
    }

}
