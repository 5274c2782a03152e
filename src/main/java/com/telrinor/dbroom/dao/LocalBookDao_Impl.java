/*
 * Implements LocalBookDao on a RoomDatabase by turning each call into SQL on the localbook table
 * and copying rows to and from LocalBook objects. The constructor builds one insert adapter, one
 * delete adapter and two reusable UPDATE statements. Each write method uses one of these inside a
 * transaction that commits only if the statement finishes. The two read methods compile a pooled
 * query, walk a Cursor and map its columns by name. Every borrowed statement, cursor and query is
 * released in a finally block so that later calls can reuse it.
 */
package com.telrinor.dbroom.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.telrinor.dbroom.entity.LocalBook;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class LocalBookDao_Impl implements LocalBookDao {
  /**
   * Every adapter and statement is bound to this database, and all transactions and queries go
   * through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes all ten LocalBook columns in one INSERT; only insert uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocalBook;

  /**
   * Matches the row by bookId alone, so the other fields of the LocalBook passed in have no effect
   * on which row is deleted.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocalBook;

  /**
   * Compiled UPDATE that is shared between calls; each use must acquire it and then release it, so
   * that the next call can reuse the same statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrChapter;

  /**
   * Follows the same acquire and release pattern as the currChapter statement, but sets progress
   * instead.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  /**
   * Only creates the statement holders here; each one gets its SQL text from createQuery when a
   * statement is acquired.
   */
  public LocalBookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalBook = new EntityInsertionAdapter<LocalBook>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation such as a duplicate key throws and undoes this
        // statement. The ten placeholders map in order to bind positions 1 to 10.
        return "INSERT OR ABORT INTO `LocalBook`(`bookId`,`bookName`,`bookPath`,`rawType`,`lastcp`,`currcp`,`chapterCount`,`currChapter`,`progress`,`lastUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBook value) {
        // A null string is bound as SQL NULL because bindString rejects null. The same check
        // repeats for each text column through position 6.
        if (value.bookId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.bookId);
        }
        if (value.bookName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.bookName);
        }
        if (value.bookPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.bookPath);
        }
        if (value.rawType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.rawType);
        }
        if (value.lastcp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.lastcp);
        }
        if (value.currcp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.currcp);
        }
        // Primitive fields cannot be null, so they are bound directly: the counts and lastUpdate
        // as integers, and progress as a double widened from its float.
        stmt.bindLong(7, value.chapterCount);
        stmt.bindLong(8, value.currChapter);
        stmt.bindDouble(9, value.progress);
        stmt.bindLong(10, value.lastUpdate);
      }
    };
    this.__deletionAdapterOfLocalBook = new EntityDeletionOrUpdateAdapter<LocalBook>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalBook` WHERE `bookId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBook value) {
        // A null bookId binds NULL, and because NULL = NULL is not true in SQL, the DELETE then
        // removes nothing.
        if (value.bookId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.bookId);
        }
      }
    };
    this.__preparedStmtOfUpdateCurrChapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE localbook SET currChapter =  ? WHERE bookId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE localbook SET progress =  ? WHERE bookId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(LocalBook book) {
    // If the insert throws, endTransaction runs without setTransactionSuccessful having been
    // called, so nothing is committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalBook.insert(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LocalBook book) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one entity and returns the affected row count, which this
      // method discards.
      __deletionAdapterOfLocalBook.handle(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long updateCurrChapter(String bookId, int currChapter) {
    // The shared statement is borrowed before the transaction starts. The finally block returns it
    // after endTransaction, so a failed bind or update still frees it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrChapter.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The bind order follows the SQL: position 1 is the new value and position 2 is the bookId
      // in the WHERE clause.
      _stmt.bindLong(_argIndex, currChapter);
      _argIndex = 2;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      // Returns the number of rows changed: for example, 1 when a row with this bookId exists, and
      // 0 when none does or bookId is null. The int count is widened to the long return type.
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCurrChapter.release(_stmt);
    }
  }

  @Override
  public long updateProgress(String bookId, float progress) {
    // Works the same way as updateCurrChapter, but the float is bound as a double, so a progress
    // of 0.5f is stored as 0.5.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindDouble(_argIndex, progress);
      _argIndex = 2;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProgress.release(_stmt);
    }
  }

  @Override
  public List<LocalBook> getAll() {
    final String _sql = "SELECT * FROM localbook";
    // Takes a pooled query object sized for zero arguments; it goes back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column position is looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException, so the table and these names must stay in step.
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("bookPath");
      final int _cursorIndexOfRawType = _cursor.getColumnIndexOrThrow("rawType");
      final int _cursorIndexOfLastcp = _cursor.getColumnIndexOrThrow("lastcp");
      final int _cursorIndexOfCurrcp = _cursor.getColumnIndexOrThrow("currcp");
      final int _cursorIndexOfChapterCount = _cursor.getColumnIndexOrThrow("chapterCount");
      final int _cursorIndexOfCurrChapter = _cursor.getColumnIndexOrThrow("currChapter");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
      // The list is presized to the row count, and an empty table yields an empty list rather than
      // null.
      final List<LocalBook> _result = new ArrayList<LocalBook>(_cursor.getCount());
      // The cursor starts before the first row, so each pass of moveToNext maps exactly one row
      // into a fresh LocalBook.
      while(_cursor.moveToNext()) {
        final LocalBook _item;
        _item = new LocalBook();
        final String _tmpBookId;
        // getString returns null for a NULL column, so a text field that was stored as null comes
        // back as null.
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item.bookId = _tmpBookId;
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        _item.bookName = _tmpBookName;
        final String _tmpBookPath;
        _tmpBookPath = _cursor.getString(_cursorIndexOfBookPath);
        _item.bookPath = _tmpBookPath;
        final String _tmpRawType;
        _tmpRawType = _cursor.getString(_cursorIndexOfRawType);
        _item.rawType = _tmpRawType;
        final String _tmpLastcp;
        _tmpLastcp = _cursor.getString(_cursorIndexOfLastcp);
        _item.lastcp = _tmpLastcp;
        final String _tmpCurrcp;
        _tmpCurrcp = _cursor.getString(_cursorIndexOfCurrcp);
        _item.currcp = _tmpCurrcp;
        final int _tmpChapterCount;
        _tmpChapterCount = _cursor.getInt(_cursorIndexOfChapterCount);
        _item.chapterCount = _tmpChapterCount;
        final int _tmpCurrChapter;
        _tmpCurrChapter = _cursor.getInt(_cursorIndexOfCurrChapter);
        _item.currChapter = _tmpCurrChapter;
        final float _tmpProgress;
        // progress was written as a double and is narrowed back to a float here.
        _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
        _item.progress = _tmpProgress;
        final long _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        _item.lastUpdate = _tmpLastUpdate;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Because this runs in finally, the cursor is closed and the query returned to its pool even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalBook find(String bookId) {
    final String _sql = "SELECT * FROM localbook WHERE bookId = ?";
    // The query has one argument slot. A null bookId binds NULL, which matches no row, so
    // find(null) returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("bookPath");
      final int _cursorIndexOfRawType = _cursor.getColumnIndexOrThrow("rawType");
      final int _cursorIndexOfLastcp = _cursor.getColumnIndexOrThrow("lastcp");
      final int _cursorIndexOfCurrcp = _cursor.getColumnIndexOrThrow("currcp");
      final int _cursorIndexOfChapterCount = _cursor.getColumnIndexOrThrow("chapterCount");
      final int _cursorIndexOfCurrChapter = _cursor.getColumnIndexOrThrow("currChapter");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
      final LocalBook _result;
      // Only the first row is mapped; if several rows shared a bookId, the rest would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new LocalBook();
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _result.bookId = _tmpBookId;
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        _result.bookName = _tmpBookName;
        final String _tmpBookPath;
        _tmpBookPath = _cursor.getString(_cursorIndexOfBookPath);
        _result.bookPath = _tmpBookPath;
        final String _tmpRawType;
        _tmpRawType = _cursor.getString(_cursorIndexOfRawType);
        _result.rawType = _tmpRawType;
        final String _tmpLastcp;
        _tmpLastcp = _cursor.getString(_cursorIndexOfLastcp);
        _result.lastcp = _tmpLastcp;
        final String _tmpCurrcp;
        _tmpCurrcp = _cursor.getString(_cursorIndexOfCurrcp);
        _result.currcp = _tmpCurrcp;
        final int _tmpChapterCount;
        _tmpChapterCount = _cursor.getInt(_cursorIndexOfChapterCount);
        _result.chapterCount = _tmpChapterCount;
        final int _tmpCurrChapter;
        _tmpCurrChapter = _cursor.getInt(_cursorIndexOfCurrChapter);
        _result.currChapter = _tmpCurrChapter;
        final float _tmpProgress;
        _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
        _result.progress = _tmpProgress;
        final long _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        _result.lastUpdate = _tmpLastUpdate;
      } else {
        // No matching row gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
