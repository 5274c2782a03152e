/*
 * Supplies the concrete Room parts for AppDatabase. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates, drops and checks the two tables. The invalidation tracker watches those same
 * tables, clearAllTables empties them, and the two DAO accessors each hand out one lazily built
 * instance. On open, a fresh file gets createAllTables, while an older file runs the registered
 * migrations followed by validateMigration; onOpen then runs in both cases.
 */
package com.telrinor.dbroom;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.telrinor.dbroom.dao.LocalBookDao;
import com.telrinor.dbroom.dao.LocalBookDao_Impl;
import com.telrinor.dbroom.dao.PushTagDao;
import com.telrinor.dbroom.dao.PushTagDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so the unlocked first check in localBookDao sees a fully built DAO published by
   * another thread; _pushTagDao relies on the same rule.
   */
  private volatile LocalBookDao _localBookDao;

  private volatile PushTagDao _pushTagDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 given to the delegate must equal the version in the @Database annotation. The two hash
    // strings after the delegate are what RoomOpenHelper checks against the value stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must agree with validateMigration below. bookId is
        // the text primary key, and the numeric columns cannot be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalBook` (`bookId` TEXT NOT NULL, `bookName` TEXT, `bookPath` TEXT, `rawType` TEXT, `lastcp` TEXT, `currcp` TEXT, `chapterCount` INTEGER NOT NULL, `currChapter` INTEGER NOT NULL, `progress` REAL NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`bookId`))");
        // Same statement as MIGRATION_1_2, so a fresh install and an upgraded version-1 file end
        // with identical PushTag tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PushTag` (`tid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag` TEXT, `type` TEXT, `lastUpdate` INTEGER NOT NULL, `isActive` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, so recreating the tables overwrites the stored
        // hash instead of adding another row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0096efd5deec05050fe75c9a469bfeba\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LocalBook`");
        _db.execSQL("DROP TABLE IF EXISTS `PushTag`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLocalBook = new HashMap<String, TableInfo.Column>(10);
        // The last argument is the column's position in the primary key: 1 for the sole key
        // column, 0 for all others.
        _columnsLocalBook.put("bookId", new TableInfo.Column("bookId", "TEXT", true, 1));
        _columnsLocalBook.put("bookName", new TableInfo.Column("bookName", "TEXT", false, 0));
        _columnsLocalBook.put("bookPath", new TableInfo.Column("bookPath", "TEXT", false, 0));
        _columnsLocalBook.put("rawType", new TableInfo.Column("rawType", "TEXT", false, 0));
        _columnsLocalBook.put("lastcp", new TableInfo.Column("lastcp", "TEXT", false, 0));
        _columnsLocalBook.put("currcp", new TableInfo.Column("currcp", "TEXT", false, 0));
        _columnsLocalBook.put("chapterCount", new TableInfo.Column("chapterCount", "INTEGER", true, 0));
        _columnsLocalBook.put("currChapter", new TableInfo.Column("currChapter", "INTEGER", true, 0));
        _columnsLocalBook.put("progress", new TableInfo.Column("progress", "REAL", true, 0));
        _columnsLocalBook.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0));
        // Empty sets mean no foreign keys or indices are expected, so an index added to the file
        // by hand also fails the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalBook = new TableInfo("LocalBook", _columnsLocalBook, _foreignKeysLocalBook, _indicesLocalBook);
        final TableInfo _existingLocalBook = TableInfo.read(_db, "LocalBook");
        if (! _infoLocalBook.equals(_existingLocalBook)) {
          throw new IllegalStateException("Migration didn't properly handle LocalBook(com.telrinor.dbroom.entity.LocalBook).\n"
                  + " Expected:\n" + _infoLocalBook + "\n"
                  + " Found:\n" + _existingLocalBook);
        }
        final HashMap<String, TableInfo.Column> _columnsPushTag = new HashMap<String, TableInfo.Column>(5);
        _columnsPushTag.put("tid", new TableInfo.Column("tid", "INTEGER", true, 1));
        _columnsPushTag.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        _columnsPushTag.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsPushTag.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0));
        _columnsPushTag.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushTag = new TableInfo("PushTag", _columnsPushTag, _foreignKeysPushTag, _indicesPushTag);
        final TableInfo _existingPushTag = TableInfo.read(_db, "PushTag");
        if (! _infoPushTag.equals(_existingPushTag)) {
          throw new IllegalStateException("Migration didn't properly handle PushTag(com.telrinor.dbroom.entity.PushTag).\n"
                  + " Expected:\n" + _infoPushTag + "\n"
                  + " Found:\n" + _existingPushTag);
        }
      }
    }, "0096efd5deec05050fe75c9a469bfeba", "1be09a36f14dc3175809bd85fd3263f5");
    // configuration.name is the file name given to the builder, "sydata" when opened through
    // AppDatabase.init.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "LocalBook","PushTag");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both deletes share one transaction. The finally block ends it even after a failure, which
    // rolls back unless setTransactionSuccessful was reached.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LocalBook`");
      _db.execSQL("DELETE FROM `PushTag`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint is run, and VACUUM runs only when no
      // outer transaction is still open, since SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocalBookDao localBookDao() {
    if (_localBookDao != null) {
      return _localBookDao;
    } else {
      synchronized(this) {
        if(_localBookDao == null) {
          _localBookDao = new LocalBookDao_Impl(this);
        }
        return _localBookDao;
      }
    }
  }

  @Override
  public PushTagDao pushTagDao() {
    if (_pushTagDao != null) {
      return _pushTagDao;
    } else {
      synchronized(this) {
        if(_pushTagDao == null) {
          _pushTagDao = new PushTagDao_Impl(this);
        }
        return _pushTagDao;
      }
    }
  }
}
