/*
 * Defines a Room database over the LocalBook and PushTag entities at schema version 2. It keeps
 * one shared instance in a static field, which init creates and getInstance returns.
 */
package com.telrinor.dbroom;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import com.telrinor.dbroom.dao.LocalBookDao;
import com.telrinor.dbroom.dao.PushTagDao;
import com.telrinor.dbroom.entity.LocalBook;
import com.telrinor.dbroom.entity.PushTag;

@Database(entities = {LocalBook.class, PushTag.class}, version = 2)
public abstract class AppDatabase extends RoomDatabase {

    // Stays null until init runs, so getInstance returns null before that.
    private static AppDatabase appDatabase;

    public abstract LocalBookDao localBookDao();

    public abstract PushTagDao pushTagDao();

    // Upgrading from version 1 only creates PushTag. This SQL must match the PushTag schema
    // exactly, or the check after migration rejects the database.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `PushTag` (`tid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag` TEXT, `type` TEXT, `lastUpdate` INTEGER NOT NULL, `isActive` INTEGER NOT NULL)");
        }
    };

    // Each call builds a new database on the file "sydata" and replaces the shared instance.
    // Main-thread queries are allowed.
    public static void init(Context context) {
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "sydata")
                .addMigrations(MIGRATION_1_2)
                .allowMainThreadQueries()
                .build();
    }

    public static AppDatabase getInstance() {
        return appDatabase;
    }
}
