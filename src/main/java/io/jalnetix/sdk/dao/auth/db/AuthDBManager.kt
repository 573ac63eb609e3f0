/*
 * Persists the auth key, the trusted key and a sequence number with its state in one table of an
 * SQLCipher database, each value in its own column. The singleton's constructor creates the table
 * if needed and seeds one row of empty blobs, so the update methods normally overwrite that row.
 * Each update/query pair serializes its value with BserDataOutput and reads it back with
 * BserDataInput in the same field order. An empty blob stands for the type's NULL value. Update
 * and query failures are logged, not thrown; clearDB is the exception and lets database errors
 * reach the caller.
 */
package io.jalnetix.sdk.dao.auth.db

import android.content.ContentValues
import android.content.Context
import io.jalnetix.sdk.common.mtproto.bser.BserDataInput
import io.jalnetix.sdk.common.mtproto.bser.BserDataOutput
import io.jalnetix.sdk.core.log.Logger2
import io.jalnetix.sdk.core.mtproto.data.SeqAndState
import io.jalnetix.sdk.core.mtproto.security.AuthKey
import io.jalnetix.sdk.core.mtproto.security.TrustedKey
import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import net.sqlcipher.Cursor
import net.sqlcipher.SQLException
import net.sqlcipher.database.SQLiteDatabase

class AuthDBManager private constructor() {

    companion object {

        private val TAG = AuthDBManager::class.java.canonicalName

        /**
         * A synchronized lazy ensures concurrent first calls build only one manager, so the table
         * check and row seeding in init run once per process.
         */
        private val lazyInstance: AuthDBManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AuthDBManager()
        }

        fun getInstance(): AuthDBManager = lazyInstance

        private const val AUTH_KEY = "auth_key"

        private const val TRUSTED_KEY_AUTH = "trusted_key"

        private const val SEQ_STATE_AUTH = "seq_state"


        const val TABLE_NAME_AUTH = "auth"


        /**
         * Values are stored as byte arrays through ContentValues. SQLite keeps them as blobs even
         * though the columns are declared text, and the queries read them with getBlob.
         */
        private const val SQL_TABLE_NAME_AUTH = "CREATE TABLE $TABLE_NAME_AUTH(" +
                "_id integer primary key autoincrement ," +
                "$AUTH_KEY text," +
                "$TRUSTED_KEY_AUTH text," +
                "$SEQ_STATE_AUTH text)"
    }

    /**
     * Captured once at construction and passed as is to DBCipherHelper on every database access.
     */
    private var context: Context?

    init {
        context = DaoContext.getInstance()?.context
        // getDataCount creates the table when it is missing and then reports zero, so this insert
        // always targets an existing table.
        if (getDataCount() == 0) {
            val db = DBCipherHelper.getInstance(context).writableDatabase
            val values = ContentValues()
            values.put(AUTH_KEY, byteArrayOf())
            values.put(TRUSTED_KEY_AUTH, byteArrayOf())
            values.put(SEQ_STATE_AUTH, byteArrayOf())
            db.insert(TABLE_NAME_AUTH, null, values)
        }
    }

    /**
     * 查询是否存在相关数据
     * 顺便检测表是否存在
     * */
    private fun getDataCount(): Int {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        // Querying a table that does not exist would throw, so existence is checked first. A
        // freshly created table is reported as empty.
        if (!DBCipherUtils.isTableExists(db, TABLE_NAME_AUTH)) {
            createAuthTable(db)
            return 0
        }
        val cursor = db.query(TABLE_NAME_AUTH,
                null,
                null,
                null,
                null,
                null, null)
        // Counts all rows without a filter, so any existing row, even one of empty blobs, skips
        // the seeding.
        val count = cursor.count
        cursor.close()
        return count
    }

    /**
     * 创建认证数据表
     * @param db SQLiteDatabase
     * */
    private fun createAuthTable(db: SQLiteDatabase) {
        try {
            Logger2.error(TAG, "createAuthTable 成功。")
            db.execSQL(SQL_TABLE_NAME_AUTH)
        } catch (e: SQLException) {
            Logger2.error(TAG, "createAuthTable 出错 $e")
        }
    }

    fun updateAuthKey(authKey: AuthKey) {
        try {
            // Stays empty for AuthKey.NULL, which queryAuthKey reads back as AuthKey.NULL.
            var data = byteArrayOf()
            if (authKey != AuthKey.NULL) {
                val dataOutput = BserDataOutput()
                // queryAuthKey treats every byte after the reader's position as key data, so
                // nothing else may be written into this blob.
                dataOutput.write(authKey.getKeyData())
                data = dataOutput.toByteArray()
            }
            val values = ContentValues()
            values.put(AUTH_KEY, data)
            val db = DBCipherHelper.getInstance(context).writableDatabase
            // An update with no where clause rewrites the column in every row. If no row exists,
            // for example after clearDB, a new row is inserted holding only this column.
            val count = db.update(TABLE_NAME_AUTH, values, null, null)
            if (count <= 0) {
                db.insert(TABLE_NAME_AUTH, null, values)
            }
        } catch (e: Exception) {
            // The caller is not told of the failure; the previously stored value stays in place.
            Logger2.error(TAG, "update authKey 出错啦！" + e.message)
        }
    }


    fun queryAuthKey(): AuthKey {
        var result = AuthKey.NULL
        val projection = arrayOf(AUTH_KEY)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                    TABLE_NAME_AUTH,
                    projection,
                    null,
                    null,
                    null,
                    null,
                    null)
            // Scans every row. The last row with a non-empty blob wins, and rows with null or
            // empty blobs are skipped. With no usable row, AuthKey.NULL is returned.
            while (cursor!!.moveToNext()) {
                val data = cursor.getBlob(0)
                if (data != null && !(data.isEmpty())) {
                    val dataInput = BserDataInput(data)
                    // Takes all bytes remaining after the reader's current position as key
                    // material.
                    val keyData = dataInput.readBytes(data.size - dataInput.position())
                    result = AuthKey(keyData)
                }
            }
        } catch (e: SQLException) {
            Logger2.error(TAG, "queryAuthKey $e")
        } catch (e: Exception) {
            Logger2.error(TAG, "queryAuthKey 数据转换出错啦$e")
        } finally {
            // Closed in finally, so the cursor is released even when decoding fails midway.
            cursor?.close()
        }
        return result
    }


    fun updateTrustedKey(trustedKey: TrustedKey) {
        try {
            var data = byteArrayOf()
            if (trustedKey !== TrustedKey.NULL) {
                val dataOutput = BserDataOutput()
                // The key id is written before the key bytes. queryTrustedKey reads them back in
                // this order.
                dataOutput.writeLong(trustedKey.getKeyId())
                dataOutput.write(trustedKey.getKeyData())
                data = dataOutput.toByteArray()
            }
            val values = ContentValues()
            values.put(TRUSTED_KEY_AUTH, data)
            val db = DBCipherHelper.getInstance(context).writableDatabase
            val count = db.update(TABLE_NAME_AUTH, values, null, null)
            if (count <= 0) {
                db.insert(TABLE_NAME_AUTH, null, values)
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "update trustedkey 出错啦！" + e.message)
        }
    }


    fun queryTrustedKey(): TrustedKey {
        var result = TrustedKey.NULL
        val projection = arrayOf(TRUSTED_KEY_AUTH)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                    TABLE_NAME_AUTH,
                    projection,
                    null,
                    null,
                    null,
                    null,
                    null)
            while (cursor!!.moveToNext()) {
                val data = cursor.getBlob(0)
                if (data != null && !(data.isEmpty())) {
                    val dataInput = BserDataInput(data)
                    // Must mirror updateTrustedKey: read the long id first, then treat every
                    // remaining byte as key data. If readLong left the position at 8 in a 40-byte
                    // blob, 32 bytes would become the key.
                    val keyId = dataInput.readLong()
                    val keyData = dataInput.readBytes(data.size - dataInput.position())
                    result = TrustedKey(keyId, keyData)
                }
            }
        } catch (e: SQLException) {
            Logger2.error(TAG, "queryAuthKey $e")
        } catch (e: Exception) {
            Logger2.error(TAG, "queryAuthKey 数据转换出错啦$e")
        } finally {
            cursor?.close()
        }
        return result
    }


    fun updateSeqAndState(seqAndState: SeqAndState) {
        try {
            var data = byteArrayOf()
            if (seqAndState !== SeqAndState.NULL) {
                val dataOutput = BserDataOutput()
                // The int sequence comes first, then the raw state bytes, matching the read order
                // in querySeqAndState.
                dataOutput.writeInt(seqAndState.getSeq())
                dataOutput.write(seqAndState.getState())
                data = dataOutput.toByteArray()
            }
            val values = ContentValues()
            values.put(SEQ_STATE_AUTH, data)
            val db = DBCipherHelper.getInstance(context).writableDatabase
            val count = db.update(TABLE_NAME_AUTH, values, null, null)
            if (count <= 0) {
                db.insert(TABLE_NAME_AUTH, null, values)
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "update seqAndState 出错啦！" + e.message)
        }
    }


    fun querySeqAndState(): SeqAndState {
        var result = SeqAndState.NULL
        val projection = arrayOf(SEQ_STATE_AUTH)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                    TABLE_NAME_AUTH,
                    projection,
                    null,
                    null,
                    null,
                    null,
                    null)
            while (cursor!!.moveToNext()) {
                val data = cursor.getBlob(0)
                if (data != null && !(data.isEmpty())) {
                    val dataInput = BserDataInput(data)
                    // The leading int is the sequence. Everything after it, however long, becomes
                    // the state, so the state itself needs no length prefix.
                    val seq = dataInput.readInt()
                    val state = dataInput.readBytes(data.size - dataInput.position())
                    result = SeqAndState(seq, state)
                }
            }
        } catch (e: SQLException) {
            Logger2.error(TAG, "querySeqAndState $e")
        } catch (e: Exception) {
            Logger2.error(TAG, "querySeqAndState 数据转换出错啦$e")
        } finally {
            cursor?.close()
        }
        return result
    }


    /**
     * Deletes every row, including the seed row. Later updates each insert their own partial row,
     * and the queries still find each value because they scan all rows and skip empty or null
     * blobs.
     */
    fun clearDB() {
        val clear = StringBuilder()
        clear.append("delete from ").append(TABLE_NAME_AUTH)
        DBCipherHelper.getInstance(context).writableDatabase.execSQL(clear.toString())
    }

}
