/*
 * Stores key/value parameters in a SQLCipher table, each row tagged with a community id, a peer id
 * and peer JSON. A lazily built singleton creates the table on first access, and methods fetch the
 * writable database from DBCipherHelper on each call rather than holding it. Rows with peerId 0
 * and an empty commId are read as global, rows with a nonzero peerId as peer parameters, and
 * community saves choose update or insert by checking for an existing row first.
 */
package io.jalnetix.sdk.dao.parameter.db

import android.content.ContentValues
import android.content.Context

import io.jalnetix.sdk.core.log.Logger2
import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.parameter.model.Parameter

import net.sqlcipher.Cursor

class ParameterDBManager private constructor() {

    /**
     * Taken from DaoContext once at construction and reused for every DBCipherHelper lookup; it
     * may be null if DaoContext.instance is unset.
     */
    private var context: Context? = null

    /**
     * Runs once, on the first access to instance, and ensures the parameter table exists before
     * any query or insert touches it.
     */
    init {
        context = DaoContext.instance?.context
        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        DBCipherUtils.createTableIfNeed(database, TABLE_NAME_PARAMETER, CREATE_PARAMETER_TABLE_SQL)
    }

    /**
     * Upserts row by row: for key k, commId c1 and peerId 5, an existing (k, 5, c1) row leads to
     * updateParameter, otherwise a new row is inserted. An empty list only logs its size and
     * returns.
     */
    fun saveAllCommunityParameters(parameters: List<Parameter>) {
        Logger2.debug(ParameterDBManager.TAG, "保存所有的配置数据集合长度为：${parameters.size}")
        if (parameters.isEmpty()) {
            return
        }
        for (parameter in parameters) {
            if (this.isCommIdParameterExist(parameter)) {
                updateParameter(parameter)
            } else {
                insertParameter(parameter)
            }
        }
    }

    /**
     * Plain inserts with no existence check, so saving the same list twice leaves duplicate rows;
     * saveGlobalParameter relies on this path.
     */
    private fun saveParameters(list: List<Parameter>) {
        if (list.isEmpty()) {
            return
        }
        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        // The inserts run between beginTransaction and setTransactionSuccessful, so endTransaction
        // commits them as one batch once the loop completes.
        database.beginTransaction()
        for (parameter in list) {
            insertParameter(parameter)
        }
        database.setTransactionSuccessful()
        database.endTransaction()
    }

    fun saveGlobalParameter(list: List<Parameter>) {
        saveParameters(list)
    }

    /**
     * Inserts each parameter without a transaction or existence check, logging every one, so
     * repeated calls add duplicate rows.
     */
    fun savePeerParameter(parameterList: List<Parameter>) {
        if (parameterList.isEmpty()) {
            return
        }
        for (parameter in parameterList) {
            Logger2.info(TAG, "insertParameter => :$parameter")
            insertParameter(parameter)
        }
    }

    /**
     * Counts rows with the same key, peerId and commId as this parameter. Any
     * such row routes the parameter to updateParameter, which then matches by key and commId.
     */
    private fun isCommIdParameterExist(parameter: Parameter): Boolean {
        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        val sql = "select count(*) from parameter where " +
                "${P_KEY}=? and ${P_PEER_ID}=? and ${P_COMM_ID}=?;"
        val args = arrayOf(parameter.key, parameter.peerId.toString(), parameter.commId)

        val cursor = database.rawQuery(sql, args)
        var flag = false
        // count(*) returns exactly one row, so moveToFirst lands on it and column 0 holds the
        // match count; columnIndex stores that count.
        if (cursor != null) {
            cursor.moveToFirst()
            val columnIndex = cursor.getInt(0)
            cursor.close()
            if (columnIndex > 0) {
                flag = true
            }
        }
        return flag
    }

    /**
     * Reads every row in the table, global, community and peer alike, with no filter or ordering.
     */
    fun queryAllCommunityParameters(): List<Parameter> {
        Logger2.info(TAG, "数据库 queryAllCommunityParameters.")
        val parameters = mutableListOf<Parameter>()

        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        val cursor = database.query(TABLE_NAME_PARAMETER, null, null, null, null, null, null)
        while (cursor.moveToNext()) {
            val parameter = coverParameter(cursor)
            parameters.add(parameter)
        }
        cursor.close()
        Logger2.info(TAG, "数据库 queryAllCommunityParameters 数量为 = ${parameters.size}")

        return parameters
    }

    /**
     * Matches any row whose peerId is not 0, so a row with peerId 7 is returned while global rows
     * with peerId 0 are not.
     */
    fun queryAllPeerParameters(): List<Parameter> {
        val parameters = mutableListOf<Parameter>()

        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        val selection = "$P_PEER_ID!=?"
        val selectionArgs = arrayOf("0")
        val cursor = database.query(TABLE_NAME_PARAMETER, null, selection, selectionArgs, null, null, null)

        while (cursor.moveToNext()) {
            val parameter = coverParameter(cursor)
            parameters.add(parameter)
        }

        cursor.close()
        return parameters
    }

    /**
     * Maps one cursor row to a Parameter by column name; the _id column is ignored, and the cursor
     * must already be positioned on a row.
     */
    private fun coverParameter(cursor: Cursor): Parameter {
        val parameter = Parameter()
        parameter.key = (cursor.getString(cursor.getColumnIndex(P_KEY)))
        parameter.value = (cursor.getString(cursor.getColumnIndex(P_VALUE)))
        parameter.commId = (cursor.getString(cursor.getColumnIndex(P_COMM_ID)))
        parameter.peerId = (cursor.getInt(cursor.getColumnIndex(P_PEER_ID)))
        parameter.peerJson = (cursor.getString(cursor.getColumnIndex(P_PEER_JSON)))
        return parameter
    }

    /**
     * Returns every row stored for this commId, whatever its peerId.
     */
    fun queryParameters(commId: String): List<Parameter> {
        val parameters = mutableListOf<Parameter>()

        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        val selection = "$P_COMM_ID=?"
        val selectionArgs = arrayOf(commId)
        val cursor = database.query(TABLE_NAME_PARAMETER, null, selection, selectionArgs, null, null, null)

        while (cursor.moveToNext()) {
            val parameter = coverParameter(cursor)
            parameters.add(parameter)
        }
        cursor.close()
        return parameters
    }

    /**
     * Global parameters are the rows with an empty commId and peerId 0; both conditions must hold.
     */
    fun queryGloableParameters(): List<Parameter> {
        Logger2.info(TAG, "queryGloableParameters...")
        val parameters = mutableListOf<Parameter>()

        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        val selection = "${P_COMM_ID}=? and $P_PEER_ID==0"
        val selectionArgs = arrayOf("")
        val cursor = database.query(TABLE_NAME_PARAMETER, null, selection, selectionArgs, null, null, null)

        while (cursor.moveToNext()) {
            val parameter = coverParameter(cursor)
            parameters.add(parameter)
        }
        cursor.close()
        Logger2.info(TAG, "queryGloableParameters 数量：${parameters.size}")
        return parameters
    }

    fun queryPeerParameters(peerId: String): List<Parameter> {
        val parameters = mutableListOf<Parameter>()

        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        val selection = "$P_PEER_ID=?"
        val selectionArgs = arrayOf(peerId)
        val cursor = database.query(TABLE_NAME_PARAMETER, null, selection, selectionArgs, null, null, null)

        while (cursor.moveToNext()) {
            val parameter = coverParameter(cursor)
            parameters.add(parameter)
        }
        cursor.close()
        return parameters
    }

    /**
     * The selection has three placeholders, so keys is expected to supply three values; rows whose
     * key equals any of them are returned.
     */
    fun queryNoticeParameters(keys: Array<String>?): List<Parameter> {
        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        val selection = "${P_KEY}=? OR ${P_KEY}=? OR ${P_KEY}=?"
        val cursor = database.query(TABLE_NAME_PARAMETER, null, selection, keys, null, null, null)

        val parameters = mutableListOf<Parameter>()
        while (cursor.moveToNext()) {
            val parameter = this.coverParameter(cursor)
            parameters.add(parameter)
        }
        cursor.close()
        return parameters
    }

    /**
     * Looks up the current value by key and commId first; an empty result, whether no row matched
     * or the stored value is empty, falls back to insertParameter. Otherwise every row with this
     * key and commId is overwritten with all five fields, peerId included.
     */
    fun updateParameter(parameter: Parameter) {
        val values = createContentValues(parameter)
        val key = parameter.key
        val commId = parameter.commId

        val value = this.queryParameterValueByKey(key, commId)
        if ("" == value) {
            insertParameter(parameter)
        } else {
            val helper = DBCipherHelper.getInstance(context)
            val database = helper.writableDatabase
            val whereClause = "$P_KEY=? and $P_COMM_ID=?"
            val whereArgs = arrayOf(parameter.key, parameter.commId)
            database.update(TABLE_NAME_PARAMETER, values, whereClause, whereArgs)
        }
    }

    /**
     * Puts all five data columns; _id is left out so SQLite assigns it on insert.
     */
    private fun createContentValues(parameter: Parameter): ContentValues {
        val values = ContentValues()
        values.put(P_KEY, parameter.key)
        values.put(P_VALUE, parameter.value)
        values.put(P_COMM_ID, parameter.commId)
        values.put(P_PEER_ID, parameter.peerId)
        values.put(P_PEER_JSON, parameter.peerJson)
        return values
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has this key and commId.
     */
    private fun deleteParameter(key: String, commId: String): Int {
        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        val whereClause = "$P_KEY=? and $P_COMM_ID=?"
        val whereArgs = arrayOf(key, commId)
        return database.delete(TABLE_NAME_PARAMETER, whereClause, whereArgs)
    }

    /**
     * The table has no unique constraint, so each call adds a new row even when an identical one
     * exists.
     */
    private fun insertParameter(parameter: Parameter) {
        val values = createContentValues(parameter)
        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        database.insert(TABLE_NAME_PARAMETER, null, values)
    }

    /**
     * 根据羽条件查询Value
     * @param key 查询的key
     * @param commId 社区ID
     * @return 指定key的value值
     */
    fun queryParameterValueByKey(key: String, commId: String): String {
        // If several rows match, the loop keeps the value of the last one read; no match returns
        // an empty string, which updateParameter treats as absent.
        var value = ""

        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        val columns = arrayOf(P_VALUE)
        val selection = "$P_KEY=? and $P_COMM_ID=?"
        val selectionArgs = arrayOf(key, commId)
        val cursor = database.query(TABLE_NAME_PARAMETER, columns, selection, selectionArgs, null, null, null)
        while (cursor.moveToNext()) {
            value = cursor.getString(cursor.getColumnIndex(P_VALUE))
        }
        cursor.close()
        return value
    }

    /**
     * 根据羽条件查询Value
     * @param key 查询的key
     * @param uid 用户ID
     * @return 指定key的value值
     */
    fun queryParameterValueByPeerId(key: String, uid: Int): String {
        // Filters by peerId instead of commId, binding the Int uid as text; as above, the last
        // matching row's value wins, with an empty string when none match.
        var value = ""

        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        val columns = arrayOf(P_VALUE)
        val selection = "$P_KEY=? and $P_PEER_ID=?"
        val selectionArgs = arrayOf(key, uid.toString())
        val cursor = database.query(TABLE_NAME_PARAMETER, columns, selection, selectionArgs, null, null, null)
        while (cursor.moveToNext()) {
            value = cursor.getString(cursor.getColumnIndex(P_VALUE))
        }
        cursor.close()
        return value
    }

    /**
     * Counts by loading all columns of the matching rows and reading the cursor's row count.
     */
    fun getDatasCount(commId: String): Int {
        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        val cursor = database.query(TABLE_NAME_PARAMETER, null, "$P_COMM_ID=?", arrayOf(commId), null, null, null)
        val count = cursor.count
        cursor.close()
        return count
    }

    /**
     * Removes every row while keeping the table and its schema.
     */
    fun deleteDatas() {
        val helper = DBCipherHelper.getInstance(context)
        val database = helper.writableDatabase
        database.execSQL("delete from $TABLE_NAME_PARAMETER")
    }

    companion object {
        /**
         * Column names shared by the create statement, every query and createContentValues.
         */
        private const val P_KEY = "p_key"
        private const val P_VALUE = "p_value"
        private const val P_COMM_ID = "p_comm_id"
        private const val P_PEER_ID = "p_peer_id"
        private const val P_PEER_JSON = "p_peer_json"

        private val TAG = ParameterDBManager::class.java.canonicalName
        const val TABLE_NAME_PARAMETER = "parameter"

        /**
         * _id autoincrements and no column is unique or indexed, so duplicate key, commId and
         * peerId combinations are allowed; peerId is an integer while commId is text.
         */
        private const val CREATE_PARAMETER_TABLE_SQL: String = "CREATE TABLE $TABLE_NAME_PARAMETER(" +
                "_id integer primary key autoincrement," + "$P_KEY text," + "$P_VALUE text," +
                "$P_PEER_JSON text," + "$P_PEER_ID integer," + "$P_COMM_ID text)"

        /**
         * Built on first access through Kotlin's lazy, which synchronizes initialization by
         * default, so the table-creating init runs once.
         */
        val instance by lazy {
            ParameterDBManager()
        }
    }
}
