/*
 * Stores and reads playlist rows in the SQLite table `play_list` through Room, mapping each row to
 * and from a `PlayListDb` with nine columns. Writes go through three statement adapters built once
 * in the constructor: insert-or-replace, delete by id, and update-or-replace by id. Each write
 * runs inside its own database transaction. Reads either run once as suspend calls, emit again
 * whenever `play_list` changes (Flows), or load page by page (PagingSource). All paths share one
 * `ConverterSaveDataEvent`, which turns the `saveState` value into a string column and back.
 */
package com.main.iptv.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.main.iptv.base.share_entities.SaveEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every member works on the one `RoomDatabase` handed to the constructor. The adapters and the
 * converter are created once per DAO instance and reused by every call, so the class holds no
 * per-call state of its own.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayListDao_Impl implements PlayListDao {
  // Database that owns every statement, transaction and invalidation notice used here. Flows and
  // paging sources register on its `play_list` table to learn when to reload.
  private final RoomDatabase __db;

  // Compiled once and reused by `insert` and `insertList`. It binds the nine entity fields in the
  // column order of its SQL.
  private final EntityInsertionAdapter<PlayListDb> __insertionAdapterOfPlayListDb;

  // Used only by `delete`. It matches rows on `id` alone, so the other fields of the passed entity
  // have no effect.
  private final EntityDeletionOrUpdateAdapter<PlayListDb> __deletionAdapterOfPlayListDb;

  // Used only by `update`. It rewrites all nine columns of the row whose id equals the entity's
  // id.
  private final EntityDeletionOrUpdateAdapter<PlayListDb> __updateAdapterOfPlayListDb;

  // Single converter shared by both bind paths and by every read path. `saveState` is stored as
  // whatever string `fromSaveDataEvent` returns, and is read back through `toSaveDataEvent`, so
  // the two methods must stay inverse to each other.
  private final ConverterSaveDataEvent __converterSaveDataEvent = new ConverterSaveDataEvent();

  // Builds the three write adapters against the given database. Statements are compiled lazily by
  // Room on first use, so construction itself runs no SQL.
  public PlayListDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayListDb = new EntityInsertionAdapter<PlayListDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so SQLite picks a fresh key for a new entity.
        // For example, id 0 is stored under the next free rowid, while id 7 replaces any existing
        // row 7 because of `OR REPLACE` (the old row is deleted, then the new one is inserted).
        return "INSERT OR REPLACE INTO `play_list` (`id`,`saveDate`,`isFav`,`downloadUrlOrUrl`,`fromFile`,`name`,`saveState`,`channelsCount`,`isXtream`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PlayListDb entity) {
        // Parameter indexes 1 to 9 must follow the column list in `createQuery` exactly. If a
        // column is added or reordered, both places must change together.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSaveDate());
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false. The read
        // paths turn any non-zero value back into true.
        final int _tmp = entity.isFav() ? 1 : 0;
        statement.bindLong(3, _tmp);
        // Nullable text fields are bound with `bindNull`, because `bindString` does not accept a
        // null Java string.
        if (entity.getDownloadUrlOrUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDownloadUrlOrUrl());
        }
        final int _tmp_1 = entity.getFromFile() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        // The converter may return null for a save state. That result is then stored as SQL NULL,
        // which the read paths pass back to `toSaveDataEvent` as null.
        final String _tmp_2 = __converterSaveDataEvent.fromSaveDataEvent(entity.getSaveState());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_2);
        }
        // `channelsCount` is an int widened to long for binding. Reads use `getInt`, so values
        // stay within int range on the way back.
        statement.bindLong(8, entity.getChannelsCount());
        final int _tmp_3 = entity.isXtream() ? 1 : 0;
        statement.bindLong(9, _tmp_3);
      }
    };
    this.__deletionAdapterOfPlayListDb = new EntityDeletionOrUpdateAdapter<PlayListDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is bound. An entity whose id has no matching row deletes nothing
        // and raises no error.
        return "DELETE FROM `play_list` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PlayListDb entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfPlayListDb = new EntityDeletionOrUpdateAdapter<PlayListDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // `OR REPLACE` means that if the update breaks a uniqueness constraint held by another
        // row, SQLite deletes that other row instead of failing the update. The tenth parameter
        // picks the target row.
        return "UPDATE OR REPLACE `play_list` SET `id` = ?,`saveDate` = ?,`isFav` = ?,`downloadUrlOrUrl` = ?,`fromFile` = ?,`name` = ?,`saveState` = ?,`channelsCount` = ?,`isXtream` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PlayListDb entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSaveDate());
        final int _tmp = entity.isFav() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getDownloadUrlOrUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDownloadUrlOrUrl());
        }
        final int _tmp_1 = entity.getFromFile() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        final String _tmp_2 = __converterSaveDataEvent.fromSaveDataEvent(entity.getSaveState());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_2);
        }
        statement.bindLong(8, entity.getChannelsCount());
        final int _tmp_3 = entity.isXtream() ? 1 : 0;
        statement.bindLong(9, _tmp_3);
        // The WHERE id comes from the same entity as the SET id, so a row is always located and
        // rewritten under its current key. This statement cannot move a row to a different id.
        statement.bindLong(10, entity.getId());
      }
    };
  }

  // Suspends until the row is written, then resumes with the row id that SQLite assigned or
  // replaced. The `Object` return type is the Kotlin suspend calling convention: the value arrives
  // through `continuation`. The `true` flag asks Room to run the block on its transaction
  // executor.
  @Override
  public Object insert(final PlayListDb data, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // `endTransaction` in the `finally` block commits only if `setTransactionSuccessful` was
        // reached. Any exception from the insert therefore rolls the write back.
        __db.beginTransaction();
        try {
          // Returns the SQLite rowid of the inserted row. For an entity with id 0, this is the
          // newly assigned key the caller needs in order to refer to the row later.
          final Long _result = __insertionAdapterOfPlayListDb.insertAndReturnId(data);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts every entity of `data` with the same insert-or-replace statement, inside one
  // transaction.
  @Override
  public Object insertList(final List<? extends PlayListDb> data,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All rows are written in one transaction. If any row fails, nothing from the list is
          // kept, because the transaction is never marked successful.
          __insertionAdapterOfPlayListDb.insert(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes the row whose id matches `data`. The affected-row count returned by `handle` is
  // discarded, so the caller cannot tell whether a row existed.
  @Override
  public Object delete(final PlayListDb data, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPlayListDb.handle(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Rewrites the row with the same id as `data`. If no such row exists, nothing changes and no row
  // is inserted.
  @Override
  public Object update(final PlayListDb data, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // `handle` runs the UPDATE and reports the number of rows changed. The count is dropped
          // here, so a missing row goes unnoticed.
          __updateAdapterOfPlayListDb.handle(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The body of this operation is the default implementation declared on `PlayListDao`, called
  // with this DAO as its receiver. `withTransaction` wraps it in one transaction, so the writes it
  // makes through this DAO nest inside that transaction and are rolled back together if it throws.
  @Override
  public Object updateItemsList(final List<PlayListDb> itemList,
      final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> PlayListDao.DefaultImpls.updateItemsList(PlayListDao_Impl.this, itemList, __cont), continuation);
  }

  // Emits the whole table, newest first, and emits again after each committed write to
  // `play_list`. Invalidation works per table, so any insert, update or delete re-runs the query
  // even if the visible result does not change.
  @Override
  public Flow<List<PlayListDb>> getPlayListFlow() {
    // Sorted by `saveDate` descending. For example, rows saved at 300, 100 and 200 arrive in the
    // order 300, 200, 100. Rows with equal dates have no fixed order.
    final String _sql = "SELECT * FROM play_list ORDER BY saveDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `false` means the query runs outside a transaction. The table array names what to observe,
    // so writes to other tables never trigger a reload.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"play_list"}, new Callable<List<PlayListDb>>() {
      @Override
      @NonNull
      public List<PlayListDb> call() throws Exception {
        // The same `_statement` is queried on every re-run of the flow. Its bindings (none here)
        // are therefore fixed when the flow is created.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per query, not per row. `getColumnIndexOrThrow`
          // throws if a column is missing, so a schema mismatch fails here instead of producing
          // wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSaveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saveDate");
          final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfDownloadUrlOrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrlOrUrl");
          final int _cursorIndexOfFromFile = CursorUtil.getColumnIndexOrThrow(_cursor, "fromFile");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSaveState = CursorUtil.getColumnIndexOrThrow(_cursor, "saveState");
          final int _cursorIndexOfChannelsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelsCount");
          final int _cursorIndexOfIsXtream = CursorUtil.getColumnIndexOrThrow(_cursor, "isXtream");
          // Pre-sizing to the row count avoids repeated growth of the list while reading large
          // tables.
          final List<PlayListDb> _result = new ArrayList<PlayListDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSaveDate;
            _tmpSaveDate = _cursor.getLong(_cursorIndexOfSaveDate);
            final boolean _tmpIsFav;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFav);
            // Any non-zero stored value counts as true. For example, 1 and 2 both become true, and
            // 0 becomes false.
            _tmpIsFav = _tmp != 0;
            final String _tmpDownloadUrlOrUrl;
            // `getString` on a NULL column may not behave the same across cursor types, so NULL is
            // checked first and mapped to a Java null.
            if (_cursor.isNull(_cursorIndexOfDownloadUrlOrUrl)) {
              _tmpDownloadUrlOrUrl = null;
            } else {
              _tmpDownloadUrlOrUrl = _cursor.getString(_cursorIndexOfDownloadUrlOrUrl);
            }
            final boolean _tmpFromFile;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromFile);
            _tmpFromFile = _tmp_1 != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSaveState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSaveState);
            }
            final SaveEvent _tmpSaveState;
            // The converter is applied after the NULL check. It must accept null, because a NULL
            // `saveState` column reaches it as null.
            _tmpSaveState = __converterSaveDataEvent.toSaveDataEvent(_tmp_2);
            final int _tmpChannelsCount;
            _tmpChannelsCount = _cursor.getInt(_cursorIndexOfChannelsCount);
            final boolean _tmpIsXtream;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsXtream);
            _tmpIsXtream = _tmp_3 != 0;
            _result.add(new PlayListDb(_tmpId,_tmpSaveDate,_tmpIsFav,_tmpDownloadUrlOrUrl,_tmpFromFile,_tmpName,_tmpSaveState,_tmpChannelsCount,_tmpIsXtream));
          }
          return _result;
        } finally {
          // The cursor is closed after every emission. The statement is kept, because the flow may
          // run it again.
          _cursor.close();
        }
      }

      // The pooled query can only go back to Room's pool once the flow can no longer re-run it.
      // That point is reached when this callable is garbage collected, so the statement is
      // released here.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the row with the given id, or null while no such row exists. It re-emits after every
  // write to `play_list`, including writes to other rows.
  @Override
  public Flow<PlayListDb> getPlayListByIdFlow(final long id) {
    final String _sql = "SELECT * FROM play_list WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, when the flow is created, and reused for every re-query.
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"play_list"}, new Callable<PlayListDb>() {
      @Override
      @Nullable
      public PlayListDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSaveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saveDate");
          final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfDownloadUrlOrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrlOrUrl");
          final int _cursorIndexOfFromFile = CursorUtil.getColumnIndexOrThrow(_cursor, "fromFile");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSaveState = CursorUtil.getColumnIndexOrThrow(_cursor, "saveState");
          final int _cursorIndexOfChannelsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelsCount");
          final int _cursorIndexOfIsXtream = CursorUtil.getColumnIndexOrThrow(_cursor, "isXtream");
          final PlayListDb _result;
          // `id` is the primary key, so at most one row matches. An empty cursor yields null
          // instead of an exception.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSaveDate;
            _tmpSaveDate = _cursor.getLong(_cursorIndexOfSaveDate);
            final boolean _tmpIsFav;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFav);
            _tmpIsFav = _tmp != 0;
            final String _tmpDownloadUrlOrUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrlOrUrl)) {
              _tmpDownloadUrlOrUrl = null;
            } else {
              _tmpDownloadUrlOrUrl = _cursor.getString(_cursorIndexOfDownloadUrlOrUrl);
            }
            final boolean _tmpFromFile;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromFile);
            _tmpFromFile = _tmp_1 != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSaveState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSaveState);
            }
            final SaveEvent _tmpSaveState;
            _tmpSaveState = __converterSaveDataEvent.toSaveDataEvent(_tmp_2);
            final int _tmpChannelsCount;
            _tmpChannelsCount = _cursor.getInt(_cursorIndexOfChannelsCount);
            final boolean _tmpIsXtream;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsXtream);
            _tmpIsXtream = _tmp_3 != 0;
            _result = new PlayListDb(_tmpId,_tmpSaveDate,_tmpIsFav,_tmpDownloadUrlOrUrl,_tmpFromFile,_tmpName,_tmpSaveState,_tmpChannelsCount,_tmpIsXtream);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same lifetime rule as the list flow: the statement is released only when the callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Feeds the Paging library with all rows in storage order, with no ORDER BY. Each page is a
  // separate query.
  @Override
  public PagingSource<Integer, PlayListDb> getPlayListPagingSource() {
    final String _sql = "SELECT * FROM play_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `LimitOffsetPagingSource` wraps the SQL with LIMIT and OFFSET for each page and watches
    // `play_list`. A write invalidates the source, so the pager must create a fresh one to keep
    // loading.
    return new LimitOffsetPagingSource<PlayListDb>(_statement, __db, "play_list") {
      @Override
      @NonNull
      protected List<PlayListDb> convertRows(@NonNull final Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfSaveDate = CursorUtil.getColumnIndexOrThrow(cursor, "saveDate");
        final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(cursor, "isFav");
        final int _cursorIndexOfDownloadUrlOrUrl = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrlOrUrl");
        final int _cursorIndexOfFromFile = CursorUtil.getColumnIndexOrThrow(cursor, "fromFile");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfSaveState = CursorUtil.getColumnIndexOrThrow(cursor, "saveState");
        final int _cursorIndexOfChannelsCount = CursorUtil.getColumnIndexOrThrow(cursor, "channelsCount");
        final int _cursorIndexOfIsXtream = CursorUtil.getColumnIndexOrThrow(cursor, "isXtream");
        // Column indexes are taken from this page's cursor, so each page looks them up again.
        final List<PlayListDb> _result = new ArrayList<PlayListDb>(cursor.getCount());
        while (cursor.moveToNext()) {
          final PlayListDb _item;
          final long _tmpId;
          _tmpId = cursor.getLong(_cursorIndexOfId);
          final long _tmpSaveDate;
          _tmpSaveDate = cursor.getLong(_cursorIndexOfSaveDate);
          final boolean _tmpIsFav;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfIsFav);
          _tmpIsFav = _tmp != 0;
          final String _tmpDownloadUrlOrUrl;
          if (cursor.isNull(_cursorIndexOfDownloadUrlOrUrl)) {
            _tmpDownloadUrlOrUrl = null;
          } else {
            _tmpDownloadUrlOrUrl = cursor.getString(_cursorIndexOfDownloadUrlOrUrl);
          }
          final boolean _tmpFromFile;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfFromFile);
          _tmpFromFile = _tmp_1 != 0;
          final String _tmpName;
          if (cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(_cursorIndexOfName);
          }
          final String _tmp_2;
          if (cursor.isNull(_cursorIndexOfSaveState)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getString(_cursorIndexOfSaveState);
          }
          final SaveEvent _tmpSaveState;
          _tmpSaveState = __converterSaveDataEvent.toSaveDataEvent(_tmp_2);
          final int _tmpChannelsCount;
          _tmpChannelsCount = cursor.getInt(_cursorIndexOfChannelsCount);
          final boolean _tmpIsXtream;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(_cursorIndexOfIsXtream);
          _tmpIsXtream = _tmp_3 != 0;
          _item = new PlayListDb(_tmpId,_tmpSaveDate,_tmpIsFav,_tmpDownloadUrlOrUrl,_tmpFromFile,_tmpName,_tmpSaveState,_tmpChannelsCount,_tmpIsXtream);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Pages through rows whose name contains `search`. `search` is bound when the source is created,
  // so a new search text needs a new paging source.
  @Override
  public PagingSource<Integer, PlayListDb> getPlayListPagingSource(final String search) {
    // Concatenation builds a contains-pattern. For example, "news" becomes '%news%', which matches
    // "World News" because SQLite's default LIKE ignores ASCII case. A `%` or `_` inside `search`
    // still acts as a wildcard.
    final String _sql = "SELECT * FROM play_list WHERE name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null `search` makes the concatenated pattern NULL. LIKE NULL is never true, so no rows are
    // returned.
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    return new LimitOffsetPagingSource<PlayListDb>(_statement, __db, "play_list") {
      @Override
      @NonNull
      protected List<PlayListDb> convertRows(@NonNull final Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfSaveDate = CursorUtil.getColumnIndexOrThrow(cursor, "saveDate");
        final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(cursor, "isFav");
        final int _cursorIndexOfDownloadUrlOrUrl = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrlOrUrl");
        final int _cursorIndexOfFromFile = CursorUtil.getColumnIndexOrThrow(cursor, "fromFile");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfSaveState = CursorUtil.getColumnIndexOrThrow(cursor, "saveState");
        final int _cursorIndexOfChannelsCount = CursorUtil.getColumnIndexOrThrow(cursor, "channelsCount");
        final int _cursorIndexOfIsXtream = CursorUtil.getColumnIndexOrThrow(cursor, "isXtream");
        final List<PlayListDb> _result = new ArrayList<PlayListDb>(cursor.getCount());
        while (cursor.moveToNext()) {
          final PlayListDb _item;
          final long _tmpId;
          _tmpId = cursor.getLong(_cursorIndexOfId);
          final long _tmpSaveDate;
          _tmpSaveDate = cursor.getLong(_cursorIndexOfSaveDate);
          final boolean _tmpIsFav;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfIsFav);
          _tmpIsFav = _tmp != 0;
          final String _tmpDownloadUrlOrUrl;
          if (cursor.isNull(_cursorIndexOfDownloadUrlOrUrl)) {
            _tmpDownloadUrlOrUrl = null;
          } else {
            _tmpDownloadUrlOrUrl = cursor.getString(_cursorIndexOfDownloadUrlOrUrl);
          }
          final boolean _tmpFromFile;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfFromFile);
          _tmpFromFile = _tmp_1 != 0;
          final String _tmpName;
          if (cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(_cursorIndexOfName);
          }
          final String _tmp_2;
          if (cursor.isNull(_cursorIndexOfSaveState)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getString(_cursorIndexOfSaveState);
          }
          final SaveEvent _tmpSaveState;
          _tmpSaveState = __converterSaveDataEvent.toSaveDataEvent(_tmp_2);
          final int _tmpChannelsCount;
          _tmpChannelsCount = cursor.getInt(_cursorIndexOfChannelsCount);
          final boolean _tmpIsXtream;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(_cursorIndexOfIsXtream);
          _tmpIsXtream = _tmp_3 != 0;
          _item = new PlayListDb(_tmpId,_tmpSaveDate,_tmpIsFav,_tmpDownloadUrlOrUrl,_tmpFromFile,_tmpName,_tmpSaveState,_tmpChannelsCount,_tmpIsXtream);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Reads every playlist once, in storage order, and resumes the caller with the list. An empty
  // table gives an empty list, never null.
  @Override
  public Object getPlayList(final Continuation<? super List<PlayListDb>> continuation) {
    final String _sql = "SELECT * FROM play_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets Room abort the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // `false` means no transaction is needed for this single read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PlayListDb>>() {
      @Override
      @NonNull
      public List<PlayListDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSaveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saveDate");
          final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfDownloadUrlOrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrlOrUrl");
          final int _cursorIndexOfFromFile = CursorUtil.getColumnIndexOrThrow(_cursor, "fromFile");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSaveState = CursorUtil.getColumnIndexOrThrow(_cursor, "saveState");
          final int _cursorIndexOfChannelsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelsCount");
          final int _cursorIndexOfIsXtream = CursorUtil.getColumnIndexOrThrow(_cursor, "isXtream");
          final List<PlayListDb> _result = new ArrayList<PlayListDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSaveDate;
            _tmpSaveDate = _cursor.getLong(_cursorIndexOfSaveDate);
            final boolean _tmpIsFav;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFav);
            _tmpIsFav = _tmp != 0;
            final String _tmpDownloadUrlOrUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrlOrUrl)) {
              _tmpDownloadUrlOrUrl = null;
            } else {
              _tmpDownloadUrlOrUrl = _cursor.getString(_cursorIndexOfDownloadUrlOrUrl);
            }
            final boolean _tmpFromFile;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromFile);
            _tmpFromFile = _tmp_1 != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSaveState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSaveState);
            }
            final SaveEvent _tmpSaveState;
            _tmpSaveState = __converterSaveDataEvent.toSaveDataEvent(_tmp_2);
            final int _tmpChannelsCount;
            _tmpChannelsCount = _cursor.getInt(_cursorIndexOfChannelsCount);
            final boolean _tmpIsXtream;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsXtream);
            _tmpIsXtream = _tmp_3 != 0;
            _result.add(new PlayListDb(_tmpId,_tmpSaveDate,_tmpIsFav,_tmpDownloadUrlOrUrl,_tmpFromFile,_tmpName,_tmpSaveState,_tmpChannelsCount,_tmpIsXtream));
          }
          return _result;
        } finally {
          // A one-shot query can go back to the pool as soon as it has run, so release happens in
          // `finally` even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reads the rows whose ids are in `idList`. Ids with no row are skipped, and duplicate ids still
  // yield each row only once.
  @Override
  public Object getPlayLists(final List<Long> idList,
      final Continuation<? super List<PlayListDb>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM play_list WHERE id in (");
    final int _inputSize = idList.size();
    // One `?` is appended per id. For example, three ids give "... WHERE id in (?,?,?)", and the
    // argument count passed to `acquire` matches.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, so binding below must bind exactly one value per
    // element, in list order.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Parameters are 1-based. A null element is bound as NULL, and `id IN (NULL)` matches no row.
    for (Long _item : idList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The SQL and bindings are fixed before the call is scheduled. Changing `idList` afterwards
    // does not affect this query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PlayListDb>>() {
      @Override
      @NonNull
      public List<PlayListDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSaveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saveDate");
          final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfDownloadUrlOrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrlOrUrl");
          final int _cursorIndexOfFromFile = CursorUtil.getColumnIndexOrThrow(_cursor, "fromFile");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSaveState = CursorUtil.getColumnIndexOrThrow(_cursor, "saveState");
          final int _cursorIndexOfChannelsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelsCount");
          final int _cursorIndexOfIsXtream = CursorUtil.getColumnIndexOrThrow(_cursor, "isXtream");
          // Rows come back in storage order, not in the order of `idList`.
          final List<PlayListDb> _result = new ArrayList<PlayListDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSaveDate;
            _tmpSaveDate = _cursor.getLong(_cursorIndexOfSaveDate);
            final boolean _tmpIsFav;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFav);
            _tmpIsFav = _tmp != 0;
            final String _tmpDownloadUrlOrUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrlOrUrl)) {
              _tmpDownloadUrlOrUrl = null;
            } else {
              _tmpDownloadUrlOrUrl = _cursor.getString(_cursorIndexOfDownloadUrlOrUrl);
            }
            final boolean _tmpFromFile;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromFile);
            _tmpFromFile = _tmp_1 != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSaveState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSaveState);
            }
            final SaveEvent _tmpSaveState;
            _tmpSaveState = __converterSaveDataEvent.toSaveDataEvent(_tmp_2);
            final int _tmpChannelsCount;
            _tmpChannelsCount = _cursor.getInt(_cursorIndexOfChannelsCount);
            final boolean _tmpIsXtream;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsXtream);
            _tmpIsXtream = _tmp_3 != 0;
            _result.add(new PlayListDb(_tmpId,_tmpSaveDate,_tmpIsFav,_tmpDownloadUrlOrUrl,_tmpFromFile,_tmpName,_tmpSaveState,_tmpChannelsCount,_tmpIsXtream));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // One-shot lookup by primary key. It resumes with the matching row, or null when there is none.
  @Override
  public Object getPlayListById(final long id, final Continuation<? super PlayListDb> continuation) {
    final String _sql = "SELECT * FROM play_list WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Cancelling the caller cancels the query through `_cancellationSignal`.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PlayListDb>() {
      @Override
      @Nullable
      public PlayListDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSaveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saveDate");
          final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfDownloadUrlOrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrlOrUrl");
          final int _cursorIndexOfFromFile = CursorUtil.getColumnIndexOrThrow(_cursor, "fromFile");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSaveState = CursorUtil.getColumnIndexOrThrow(_cursor, "saveState");
          final int _cursorIndexOfChannelsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelsCount");
          final int _cursorIndexOfIsXtream = CursorUtil.getColumnIndexOrThrow(_cursor, "isXtream");
          final PlayListDb _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSaveDate;
            _tmpSaveDate = _cursor.getLong(_cursorIndexOfSaveDate);
            final boolean _tmpIsFav;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFav);
            _tmpIsFav = _tmp != 0;
            final String _tmpDownloadUrlOrUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrlOrUrl)) {
              _tmpDownloadUrlOrUrl = null;
            } else {
              _tmpDownloadUrlOrUrl = _cursor.getString(_cursorIndexOfDownloadUrlOrUrl);
            }
            final boolean _tmpFromFile;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromFile);
            _tmpFromFile = _tmp_1 != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSaveState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSaveState);
            }
            final SaveEvent _tmpSaveState;
            _tmpSaveState = __converterSaveDataEvent.toSaveDataEvent(_tmp_2);
            final int _tmpChannelsCount;
            _tmpChannelsCount = _cursor.getInt(_cursorIndexOfChannelsCount);
            final boolean _tmpIsXtream;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsXtream);
            _tmpIsXtream = _tmp_3 != 0;
            _result = new PlayListDb(_tmpId,_tmpSaveDate,_tmpIsFav,_tmpDownloadUrlOrUrl,_tmpFromFile,_tmpName,_tmpSaveState,_tmpChannelsCount,_tmpIsXtream);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Emits the first row with `isFav = 1`, or null when there is none. It is re-evaluated after
  // every write to `play_list`.
  @Override
  public Flow<PlayListDb> getFavPlayListFlow() {
    // Only the stored value 1 matches, not every non-zero value. With several favourites, the
    // query has no ORDER BY, so which one comes first is left to SQLite.
    final String _sql = "SELECT * FROM play_list WHERE isFav = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"play_list"}, new Callable<PlayListDb>() {
      @Override
      @Nullable
      public PlayListDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSaveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saveDate");
          final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfDownloadUrlOrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrlOrUrl");
          final int _cursorIndexOfFromFile = CursorUtil.getColumnIndexOrThrow(_cursor, "fromFile");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSaveState = CursorUtil.getColumnIndexOrThrow(_cursor, "saveState");
          final int _cursorIndexOfChannelsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelsCount");
          final int _cursorIndexOfIsXtream = CursorUtil.getColumnIndexOrThrow(_cursor, "isXtream");
          final PlayListDb _result;
          // Only the first matching row is mapped. Any further favourites in the cursor are
          // ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSaveDate;
            _tmpSaveDate = _cursor.getLong(_cursorIndexOfSaveDate);
            final boolean _tmpIsFav;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFav);
            _tmpIsFav = _tmp != 0;
            final String _tmpDownloadUrlOrUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrlOrUrl)) {
              _tmpDownloadUrlOrUrl = null;
            } else {
              _tmpDownloadUrlOrUrl = _cursor.getString(_cursorIndexOfDownloadUrlOrUrl);
            }
            final boolean _tmpFromFile;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromFile);
            _tmpFromFile = _tmp_1 != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSaveState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSaveState);
            }
            final SaveEvent _tmpSaveState;
            _tmpSaveState = __converterSaveDataEvent.toSaveDataEvent(_tmp_2);
            final int _tmpChannelsCount;
            _tmpChannelsCount = _cursor.getInt(_cursorIndexOfChannelsCount);
            final boolean _tmpIsXtream;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsXtream);
            _tmpIsXtream = _tmp_3 != 0;
            _result = new PlayListDb(_tmpId,_tmpSaveDate,_tmpIsFav,_tmpDownloadUrlOrUrl,_tmpFromFile,_tmpName,_tmpSaveState,_tmpChannelsCount,_tmpIsXtream);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released at garbage collection for the same reason as the other flows: the query may still
      // be re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot form of `getFavPlayListFlow`, with the same `isFav = 1` rule and first-row choice.
  @Override
  public Object getFavPlayList(final Continuation<? super PlayListDb> continuation) {
    final String _sql = "SELECT * FROM play_list WHERE isFav = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PlayListDb>() {
      @Override
      @Nullable
      public PlayListDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSaveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saveDate");
          final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfDownloadUrlOrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrlOrUrl");
          final int _cursorIndexOfFromFile = CursorUtil.getColumnIndexOrThrow(_cursor, "fromFile");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSaveState = CursorUtil.getColumnIndexOrThrow(_cursor, "saveState");
          final int _cursorIndexOfChannelsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelsCount");
          final int _cursorIndexOfIsXtream = CursorUtil.getColumnIndexOrThrow(_cursor, "isXtream");
          final PlayListDb _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSaveDate;
            _tmpSaveDate = _cursor.getLong(_cursorIndexOfSaveDate);
            final boolean _tmpIsFav;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFav);
            _tmpIsFav = _tmp != 0;
            final String _tmpDownloadUrlOrUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrlOrUrl)) {
              _tmpDownloadUrlOrUrl = null;
            } else {
              _tmpDownloadUrlOrUrl = _cursor.getString(_cursorIndexOfDownloadUrlOrUrl);
            }
            final boolean _tmpFromFile;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromFile);
            _tmpFromFile = _tmp_1 != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSaveState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSaveState);
            }
            final SaveEvent _tmpSaveState;
            _tmpSaveState = __converterSaveDataEvent.toSaveDataEvent(_tmp_2);
            final int _tmpChannelsCount;
            _tmpChannelsCount = _cursor.getInt(_cursorIndexOfChannelsCount);
            final boolean _tmpIsXtream;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsXtream);
            _tmpIsXtream = _tmp_3 != 0;
            _result = new PlayListDb(_tmpId,_tmpSaveDate,_tmpIsFav,_tmpDownloadUrlOrUrl,_tmpFromFile,_tmpName,_tmpSaveState,_tmpChannelsCount,_tmpIsXtream);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Resumes with the number of rows in `play_list`.
  @Override
  public Object getPlayListsCount(final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT COUNT(*) FROM play_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY yields one row, so an empty table gives 0. The null branches
          // only apply if no row or a NULL value comes back.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // The count is read as an int from column 0, since the result has a single unnamed
              // column.
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Finds one playlist by its stored `downloadUrlOrUrl`, or resumes with null. The match is exact
  // and case-sensitive.
  @Override
  public Object getPlayListByUrlOrUri(final String urlOrUri,
      final Continuation<? super PlayListDb> continuation) {
    // `LIMIT 1` returns a single row even if several rows share the same value. A null argument
    // becomes `= NULL`, which never matches, so it resumes with null.
    final String _sql = "SELECT * FROM play_list WHERE downloadUrlOrUrl = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (urlOrUri == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, urlOrUri);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PlayListDb>() {
      @Override
      @Nullable
      public PlayListDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSaveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saveDate");
          final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfDownloadUrlOrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrlOrUrl");
          final int _cursorIndexOfFromFile = CursorUtil.getColumnIndexOrThrow(_cursor, "fromFile");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSaveState = CursorUtil.getColumnIndexOrThrow(_cursor, "saveState");
          final int _cursorIndexOfChannelsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelsCount");
          final int _cursorIndexOfIsXtream = CursorUtil.getColumnIndexOrThrow(_cursor, "isXtream");
          final PlayListDb _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSaveDate;
            _tmpSaveDate = _cursor.getLong(_cursorIndexOfSaveDate);
            final boolean _tmpIsFav;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFav);
            _tmpIsFav = _tmp != 0;
            final String _tmpDownloadUrlOrUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrlOrUrl)) {
              _tmpDownloadUrlOrUrl = null;
            } else {
              _tmpDownloadUrlOrUrl = _cursor.getString(_cursorIndexOfDownloadUrlOrUrl);
            }
            final boolean _tmpFromFile;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromFile);
            _tmpFromFile = _tmp_1 != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSaveState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSaveState);
            }
            final SaveEvent _tmpSaveState;
            _tmpSaveState = __converterSaveDataEvent.toSaveDataEvent(_tmp_2);
            final int _tmpChannelsCount;
            _tmpChannelsCount = _cursor.getInt(_cursorIndexOfChannelsCount);
            final boolean _tmpIsXtream;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsXtream);
            _tmpIsXtream = _tmp_3 != 0;
            _result = new PlayListDb(_tmpId,_tmpSaveDate,_tmpIsFav,_tmpDownloadUrlOrUrl,_tmpFromFile,_tmpName,_tmpSaveState,_tmpChannelsCount,_tmpIsXtream);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Deletes every row whose id is in `idList`, in one transaction. Ids with no row are ignored.
  @Override
  public Object deletePlayLists(final List<Long> idList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Unlike the reads, the SQL is built inside the callable, so the list is read when the
        // block runs on Room's executor, not when the method is called.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM play_list WHERE id in (");
        final int _inputSize = idList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A fresh statement is compiled for each call, because the number of placeholders depends
        // on the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : idList) {
          // A null id binds NULL, which `IN` never matches, so that element deletes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // The transaction starts only after compiling and binding. A failure before this point
        // leaves the database untouched.
        __db.beginTransaction();
        try {
          // `executeUpdateDelete` returns the number of rows removed. The count is dropped, and
          // the method resumes with `Unit`.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Empty because `ConverterSaveDataEvent` is created directly in this class. The database builder
  // therefore does not have to supply any converter instance for this DAO.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
