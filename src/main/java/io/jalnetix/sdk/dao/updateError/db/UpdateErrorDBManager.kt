/*
 * Keeps MtprotoUpdate objects that failed processing as Gson JSON rows in a per-table store
 * reached through DBCipherHelper's writable database. getInstance caches one manager for each
 * table name, and constructing a manager creates its table if it is missing. queryUpdates returns
 * the rows in id order, each wrapped with its row id. Callers pass that id back to saveErrorUpdate
 * to raise the row's error_count, or to deleteUpdate to remove the row. An id of -1 marks an
 * update that has not been stored yet: saveErrorUpdate inserts it with count 1, and deleteUpdate
 * ignores it.
 */
package io.jalnetix.sdk.dao.updateError.db

import android.content.ContentValues
import android.content.Context

import com.google.gson.Gson

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate
import io.jalnetix.sdk.core.mtproto.data.SeqAndState
import io.jalnetix.sdk.core.mtproto.data.UpdateAndSeqAndState
import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils

/**
 * The constructor is private, so instances come only from getInstance.
 */
class UpdateErrorDBManager private constructor(private val context: Context, private val tableName: String) {
    init {
        this.context.let {
            val database = DBCipherHelper.getInstance(it).writableDatabase
            DBCipherUtils.createTableIfNeed(database, tableName, createUpdateErrorTable(tableName))
        }
    }

    companion object {
        const val TABLE_NAME_UPDATE_ERROR = "update_"

        private const val UPDATE_DB_ID = "id"
        private const val UPDATE_DB_ERROR_COUNT = "error_count"
        private const val UPDATE_DB_UPDATE = "update_json"

        /**
         * Maps each table name to its manager. The map is created on the first getInstance call
         * under the companion lock.
         */
        @Volatile
        private var mInstanceMap: HashMap<String, UpdateErrorDBManager>? = null

        fun getInstance(context: Context, tableName: String): UpdateErrorDBManager {
            if (mInstanceMap == null) {
                synchronized(this) {
                    if (mInstanceMap == null) {
                        mInstanceMap = HashMap()
                    }
                }
            }
            // On a miss, the manager is built (which creates its table) under the class lock and
            // stored. Later calls with the same name get the same object.
            var instance = mInstanceMap!![tableName]
            if (instance == null) {
                synchronized(UpdateErrorDBManager::class.java) {
                    if (instance == null) {
                        instance = UpdateErrorDBManager(context, tableName)
                        mInstanceMap!![tableName] = instance!!
                    }
                }
            }
            return instance!!
        }
    }

    fun queryUpdates(): List<UpdateAndSeqAndState> {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        // Reads all columns of every row in ascending autoincrement id, so the earliest stored
        // updates come first.
        val cursor = db.query(tableName, null, null, null, null, null, "$UPDATE_DB_ID asc",null)
        val updateList = ArrayList<UpdateAndSeqAndState>()
        while (cursor.moveToNext()) {
            val id = cursor.getInt(cursor.getColumnIndex(UPDATE_DB_ID))
            val updateJson = cursor.getString(cursor.getColumnIndex(UPDATE_DB_UPDATE))
            val update = Gson().fromJson(updateJson, MtprotoUpdate::class.java)
            // The wrapper carries the row id so it can later go to saveErrorUpdate or
            // deleteUpdate. Seq and state are not stored, so SeqAndState.NULL is used.
            val updateAndSeqAndState = UpdateAndSeqAndState(id, SeqAndState.NULL, update, true)
            updateList.add(updateAndSeqAndState)
        }
        cursor.close()
        return updateList
    }

    fun saveErrorUpdate(updateAndSeqAndState: UpdateAndSeqAndState) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val id = updateAndSeqAndState.id
        // An id of -1 means the update has no row in this table yet.
        if (id != -1) {
            // Reads the current count of that single row, with the limit set to 1.
            val cursor = db.query(tableName, arrayOf(UPDATE_DB_ERROR_COUNT), "$UPDATE_DB_ID=?", arrayOf(id.toString()), null, null, null, "1")
            val errorCount: Int
            if (cursor.count != 0) {
                cursor.moveToFirst()
                errorCount = cursor.getInt(cursor.getColumnIndex(UPDATE_DB_ERROR_COUNT))
            } else {
                errorCount = 1
            }
            cursor.close()
            val values = ContentValues()
            // Only error_count is rewritten; the stored JSON is kept. For example, a stored count
            // of 2 is written back as 3.
            values.put(UPDATE_DB_ERROR_COUNT, errorCount + 1)
            db.update(tableName, values, "$UPDATE_DB_ID=?", arrayOf(id.toString()))
        } else {
            val values = ContentValues()
            // The update is serialized with Gson so queryUpdates can rebuild it. The row id comes
            // from autoincrement.
            values.put(UPDATE_DB_UPDATE, Gson().toJson(updateAndSeqAndState.update))
            values.put(UPDATE_DB_ERROR_COUNT, 1)
            db.insert(tableName, null, values)
        }
    }

    fun deleteUpdate(id: Int) {
        if (id != -1) {
            val db = DBCipherHelper.getInstance(context).writableDatabase
            db.delete(tableName, "$UPDATE_DB_ID=?", arrayOf(id.toString()))
        }
    }

    fun deleteAll() {
        // Removes every row but keeps the table. Any exception is printed and not rethrown.
        val delete = "delete from $tableName"
        val db = DBCipherHelper.getInstance(context).writableDatabase
        try {
            db.execSQL(delete)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    private fun createUpdateErrorTable(tableName: String): String {
        // The autoincrement id column supplies the ids that queryUpdates hands out.
        return "CREATE TABLE $tableName(${UPDATE_DB_ID} integer primary key autoincrement,${UPDATE_DB_ERROR_COUNT} integer,${UPDATE_DB_UPDATE} text)"
    }


}
