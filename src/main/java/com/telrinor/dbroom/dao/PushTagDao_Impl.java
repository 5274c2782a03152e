/*
 * Implements PushTagDao on a RoomDatabase, mapping PushTag objects to rows of the pushtag table
 * and back. Writes run inside a transaction that commits only when the statement completes,
 * reusing one insert adapter and two shared DELETE statements built in the constructor. Reads
 * compile a pooled query, map each cursor row by column name, and release the cursor and query in
 * finally blocks. The boolean isActive is stored as 1 or 0 and read back as true for any non-zero
 * value.
 */
package com.telrinor.dbroom.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.telrinor.dbroom.entity.PushTag;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PushTagDao_Impl implements PushTagDao {
  private final RoomDatabase __db;

  /**
   * Inserts one PushTag per execution and is reused for every element of the list passed to
   * saveAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPushTag;

  /**
   * Shared compiled DELETE keyed on type, which must be acquired and released around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTag;

  public PushTagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushTag = new EntityInsertionAdapter<PushTag>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a tid of 0 into NULL, so a tag whose tid is left at 0 lets the table
        // supply the value (SQLite assigns one when tid is an integer primary key). A tid of 7, by
        // contrast, is inserted as 7.
        return "INSERT OR ABORT INTO `PushTag`(`tid`,`tag`,`type`,`lastUpdate`,`isActive`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushTag value) {
        stmt.bindLong(1, value.tid);
        if (value.tag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.tag);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        stmt.bindLong(4, value.lastUpdate);
        final int _tmp;
        // Stored as 1 for true and 0 for false; getAll and findByType reverse this mapping.
        _tmp = value.isActive ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pushtag WHERE type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pushtag WHERE tag = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveAll(List<PushTag> pushTags) {
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction. If any element fails under OR ABORT,
      // setTransactionSuccessful is skipped and none of the list's rows are kept. An empty list
      // inserts nothing.
      __insertionAdapterOfPushTag.insert(pushTags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByType(String type) {
    // Borrowed before the transaction and returned in finally after it ends, so the compiled
    // DELETE is reused across calls.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null type binds NULL, which never equals anything in SQL, so nothing is deleted.
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      // The deleted-row count is ignored, so deleting a type that has no rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public void deleteByTag(String tag) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTag.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (tag == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, tag);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTag.release(_stmt);
    }
  }

  @Override
  public List<PushTag> getAll() {
    final String _sql = "SELECT * FROM pushtag";
    // Zero-argument pooled query, returned to the pool in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
      // An empty table gives an empty list, never null.
      final List<PushTag> _result = new ArrayList<PushTag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PushTag _item;
        _item = new PushTag();
        final int _tmpTid;
        _tmpTid = _cursor.getInt(_cursorIndexOfTid);
        _item.tid = _tmpTid;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.tag = _tmpTag;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.type = _tmpType;
        final long _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        _item.lastUpdate = _tmpLastUpdate;
        final boolean _tmpIsActive;
        final int _tmp;
        // Any non-zero stored value maps to true; for example, 1 becomes true and 0 becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp != 0;
        _item.isActive = _tmpIsActive;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PushTag> findByType(String type) {
    final String _sql = "SELECT * FROM pushtag WHERE type = ?";
    // One argument slot for the type. A null type matches no rows and yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
      final List<PushTag> _result = new ArrayList<PushTag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PushTag _item;
        _item = new PushTag();
        final int _tmpTid;
        _tmpTid = _cursor.getInt(_cursorIndexOfTid);
        _item.tid = _tmpTid;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.tag = _tmpTag;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.type = _tmpType;
        final long _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        _item.lastUpdate = _tmpLastUpdate;
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp != 0;
        _item.isActive = _tmpIsActive;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
