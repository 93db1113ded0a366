/*
 * Finds the ids before and after a given channel within the result set of the Room query behind a
 * LimitOffsetPagingSource, wrapping around at both ends. That query is read once by reflection,
 * converted to a RoomSQLiteQuery and cached. Each helper wraps the cached SQL as a subquery,
 * copies its bound arguments, runs it on appDatabase, then closes the cursor and releases the
 * pooled query. If the paging source is any other type, every lookup returns null.
 */
package com.main.iptv.utils

import android.util.Log
import androidx.paging.PagingSource
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.SQLiteStatement
import androidx.room.paging.LimitOffsetPagingSource
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import com.main.iptv.database.AppDatabase
import com.main.iptv.database.ChannelDb
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

class PagingSourceHolderImpl(private val appDatabase: AppDatabase, private val source: PagingSource<Int, ChannelDb>) : SourceHelper {
    private var sqLiteQuery: RoomSQLiteQuery? = null
    /**
     * A safe cast gives null for other PagingSource types, and getRoomSQLiteQuery then returns
     * null.
     */
    private val databaseSource: LimitOffsetPagingSource<ChannelDb>? get() = source as? LimitOffsetPagingSource<ChannelDb>

    override suspend fun getNextId(currentId: Long): Long? {
        val lastId = getLastId() ?: return null
        // When currentId is the last row, the result wraps around to the first id.
        if (currentId == lastId) return getFirstId()
        val currentIndex = getCurrentIndex(currentId = currentId) ?: return null
        val sqLiteQuery = getRoomSQLiteQuery() ?: return null
        // ROW_NUMBER positions start at 1, so OFFSET position skips the current row and everything
        // before it. For example, with ids [5, 9, 2] and currentId 9, position is 2 and OFFSET 2
        // gives 2.
        val sqlCode = "SELECT id FROM ( " + sqLiteQuery.sql + " ) LIMIT 1 OFFSET $currentIndex"
        val sup = RoomSQLiteQuery.acquire(sqlCode, sqLiteQuery.argCount)
        // The wrapped SQL keeps the inner query's '?' placeholders, so it needs the same argument
        // count and values.
        sup.copyArgumentsFrom(sqLiteQuery)
        var position: Long? = null
        val cursor = appDatabase.query(query = sup, signal = null)
        try {
            if (cursor.moveToFirst()) position = cursor.getLong(0)
            Log.d("DatabasePagingSourceUtilTAG", "position: $position")
        } finally {
            cursor.close()
            sup.release()
        }
        return position
    }

    override suspend fun getPrevId(currentId: Long): Long? {
        val firstId = getFirstId() ?: return null
        // When currentId is the first row, the result wraps around to the last id.
        if (currentId == firstId) return getLastId()
        val currentIndex = getCurrentIndex(currentId = currentId) ?: return null
        val sqLiteQuery = getRoomSQLiteQuery() ?: return null
        // Going from the 1-based position to the 0-based offset of the row before it takes 2. With
        // ids [5, 9, 2] and currentId 2, position is 3 and OFFSET 1 gives 9.
        val sqlCode = "SELECT id FROM ( " + sqLiteQuery.sql + " ) LIMIT 1 OFFSET ${currentIndex - 2}"
        val sup = RoomSQLiteQuery.acquire(sqlCode, sqLiteQuery.argCount)
        sup.copyArgumentsFrom(sqLiteQuery)
        var position: Long? = null
        val cursor = appDatabase.query(query = sup, signal = null)
        try {
            if (cursor.moveToFirst()) position = cursor.getLong(0)
            Log.d(TAG, "position: $position")
        } finally {
            cursor.close()
            sup.release()
        }
        return position
    }

    private suspend fun getCurrentIndex(currentId: Long): Int? {
        val sqLiteQuery = getRoomSQLiteQuery() ?: return null
        val sqlQuery: String = sqLiteQuery.sql
        Log.d("DatabasePagingSourceUtilTAG", "sql: $sqlQuery")
        // Numbers the inner rows with the ORDER BY parsed from the inner SQL, then selects the row
        // for currentId. currentId is inlined as a number, not bound, so argCount stays the same.
        // If the id is not in the results, the cursor is empty and the result is null.
        val sqlCode =
            "WITH OrderedResults AS (  SELECT id, ROW_NUMBER() OVER (ORDER BY ${extractOrderColumn(sqlQuery)}) AS position  FROM ( $sqlQuery ))SELECT position FROM OrderedResults WHERE id = $currentId"
        val sup = RoomSQLiteQuery.acquire(sqlCode, sqLiteQuery.argCount)
        sup.copyArgumentsFrom(sqLiteQuery)
        var position: Int? = null
        val cursor = appDatabase.query(query = sup, signal = null)
        try {
            if (cursor.moveToFirst()) position = cursor.getInt(0)
            Log.d("DatabasePagingSourceUtilTAG", "position: $position")
        } finally {
            cursor.close()
            sup.release()
        }
        return position
    }

    private fun extractOrderColumn(sqlQuery: String): String {
        // Only the first "ORDER BY word word" match is used. For example, "... ORDER BY name ASC"
        // gives "name ASC", and SQL with no match falls back to plain "id".
        val regex = """ORDER BY (\w+) (\w+)""".toRegex()
        val matchResult = regex.find(sqlQuery)
        val orderColumn = matchResult?.groupValues?.get(1) ?: "id" // Default to "id"
        val sortOrder = matchResult?.groupValues?.get(2) ?: ""
        val rez = "$orderColumn $sortOrder".trim()
        Log.d("DatabasePagingSourceUtilTAG", "rez: $rez")
        return rez
    }

    private suspend fun getFirstId(): Long? {
        val sqLiteQuery = getRoomSQLiteQuery() ?: return null
        val sqlCode = "SELECT id FROM ( " + sqLiteQuery.sql + " ) LIMIT 1"
        val sup = RoomSQLiteQuery.acquire(sqlCode, sqLiteQuery.argCount)
        sup.copyArgumentsFrom(sqLiteQuery)
        var position: Long? = null
        val cursor = appDatabase.query(query = sup, signal = null)
        try {
            if (cursor.moveToFirst()) position = cursor.getLong(0)
        } finally {
            cursor.close()
            sup.release()
        }
        return position
    }

    private suspend fun getLastId(): Long? {
        val sqLiteQuery = getRoomSQLiteQuery() ?: return null
        // Reads the whole result set and moves to its final row. An empty result gives null.
        val sqlCode = "SELECT id FROM ( " + sqLiteQuery.sql + " )"
        val sup = RoomSQLiteQuery.acquire(sqlCode, sqLiteQuery.argCount)
        sup.copyArgumentsFrom(sqLiteQuery)
        var position: Long? = null
        val cursor = appDatabase.query(query = sup, signal = null)
        try {
            if (cursor.moveToLast()) position = cursor.getLong(0)
        } finally {
            cursor.close()
            sup.release()
        }
        return position
    }

    // Reads the private "sourceQuery" of the Room paging source via reflection
    @Suppress("UNCHECKED_CAST")
    private fun getRoomSQLiteQuery(): RoomSQLiteQuery? {
        // Once resolved, the query is reused for every later lookup, so reflection runs only once
        // per instance. The cached query is only copied from and never released here.
        sqLiteQuery?.let { return it }
        if (databaseSource == null) return null
        val kProperty1 =
            LimitOffsetPagingSource::class.memberProperties.first { it.name == "sourceQuery" }
        kProperty1.isAccessible = true
        // Room keeps the query as a RoomRawQuery: its arguments are bound into a RoomSQLiteQuery
        return (kProperty1.getter.call(databaseSource) as RoomRawQuery).toRoomSQLiteQuery().also { sqLiteQuery = it }
    }

    private fun RoomRawQuery.toRoomSQLiteQuery(): RoomSQLiteQuery {
        // The argument count is taken as the number of '?' characters in the SQL text.
        val query = RoomSQLiteQuery.acquire(sql, sql.count { it == '?' })
        // The binding function writes its arguments through this adapter. Bind calls are forwarded
        // into the query, with text mapped to bindString, and read methods throw because nothing
        // is executed through it.
        getBindingFunction().invoke(object : SQLiteStatement {
            override fun bindBlob(index: Int, value: ByteArray) = query.bindBlob(index, value)
            override fun bindDouble(index: Int, value: Double) = query.bindDouble(index, value)
            override fun bindLong(index: Int, value: Long) = query.bindLong(index, value)
            override fun bindText(index: Int, value: String) = query.bindString(index, value)
            override fun bindNull(index: Int) = query.bindNull(index)
            override fun getBlob(index: Int) = throw UnsupportedOperationException()
            override fun getDouble(index: Int) = throw UnsupportedOperationException()
            override fun getLong(index: Int) = throw UnsupportedOperationException()
            override fun getText(index: Int) = throw UnsupportedOperationException()
            override fun isNull(index: Int) = throw UnsupportedOperationException()
            override fun getColumnCount() = 0
            override fun getColumnName(index: Int) = throw UnsupportedOperationException()
            override fun getColumnType(index: Int) = throw UnsupportedOperationException()
            override fun step() = false
            override fun reset() {}
            override fun clearBindings() {}
            override fun close() {}
        })
        return query
    }

    companion object{
        private const val TAG = "PagingSourceHolder"
    }
}
