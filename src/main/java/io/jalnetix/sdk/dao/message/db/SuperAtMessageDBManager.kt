/*
 * Stores super-at messages in their own table, one row per peer and message pair. Each row is
 * keyed by a text id made from the peer id followed directly by the message rid. The shared
 * instance creates the table on first access. Rows are rebuilt by coverCurse and written from
 * createContentValues. insertAtMeMessage and updateSuperAtMeMessage each check existence and hand
 * over to the other, so either one acts as an upsert. updateSuperMessageRead writes only the read
 * list, and clears the need-read flag only when the reader is the current user.
 */
package io.jalnetix.sdk.dao.message.db

import android.content.ContentValues
import android.content.Context
import io.jalnetix.sdk.core.log.Logger2
import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.SharedPreferenceUtils
import io.jalnetix.sdk.dao.dialog.model.Peer
import io.jalnetix.sdk.dao.message.model.SuperAtLevel
import io.jalnetix.sdk.dao.message.model.SuperAtMessage
import net.sqlcipher.Cursor

class SuperAtMessageDBManager private constructor() {

    private var context: Context? = null

    init {
        context = DaoContext.getInstance()?.context
        DBCipherUtils.createTableIfNeed(DBCipherHelper.getInstance(context).writableDatabase, TABLE_NAME_SUPER_AT_MESSAGE, CREATE_SUPER_AT_MESSAGE_TABLE_SQL)
    }

    /**
     * The key joins the two ids with no separator. For example, peer id 12 and rid 345 give
     * "12345", the same text that isSuperAtMessageExist and querySuperAtMeMessage rebuild. The
     * level is stored with toString and read back with SuperAtLevel.valueOf, so both must produce
     * the same text.
     */
    private fun createContentValues(message: SuperAtMessage): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(SAM_ID, message.peer.peerId.toString() + message.messageRid)
        contentValues.put(SAM_PEER_JSON, message.peerJson)
        contentValues.put(SAM_MESSAGE_RID, message.messageRid)
        contentValues.put(SAM_LEVEL, message.superAtLevel.toString())
        contentValues.put(SAM_SHOULD_READ_LIST_JSON, message.shouldReadListJson)
        contentValues.put(SAM_READ_LIST_JSON, message.readListJson)
        contentValues.put(SAM_MESSAGE_JSON, message.messageJson)
        contentValues.put(SAM_NEED_READ, message.isShouldReadAndNotReadByMe)
        return contentValues
    }

    /**
     * Returns SuperAtMessage.NULL when no row matches; only the first match is read.
     */
    private fun querySuperAtMeMessage(peer: Peer, messageRid: Long): SuperAtMessage {
        val key = peer.peerId.toString() + messageRid
        var superAtMessage = SuperAtMessage.NULL
        val query = DBCipherHelper.getInstance(context).writableDatabase.query(TABLE_NAME_SUPER_AT_MESSAGE, null, "$SAM_ID=?", arrayOf(key)
        , null, null, null)
        if (query.moveToFirst()) {
            superAtMessage = coverCurse(query)
        }
        query.close()
        return superAtMessage
    }

    /**
     * Rebuilds a message from the cursor's current row and does not move the cursor. The caller
     * must position it first, as querySuperAtMeMessage does with moveToFirst.
     */
    private fun coverCurse(query: Cursor): SuperAtMessage {
        val superAtMessage = SuperAtMessage()
        superAtMessage.peerJson = query.getString(query.getColumnIndex(SAM_PEER_JSON))
        val messageRid = query.getLong(query.getColumnIndex(SAM_MESSAGE_RID))
        superAtMessage.messageRid = messageRid
        val level = query.getString(query.getColumnIndex(SAM_LEVEL))
        superAtMessage.superAtLevel = SuperAtLevel.valueOf(level)
        val shouldReadListJson = query.getString(query.getColumnIndex(SAM_SHOULD_READ_LIST_JSON))
        superAtMessage.shouldReadListJson = shouldReadListJson
        val readListJson = query.getString(query.getColumnIndex(SAM_READ_LIST_JSON))
        superAtMessage.readListJson = readListJson
        val messageJson = query.getString(query.getColumnIndex(SAM_MESSAGE_JSON))
        superAtMessage.messageJson = messageJson
        val isNeedRead = query.getString(query.getColumnIndex(SAM_NEED_READ))
        superAtMessage.isShouldReadAndNotReadByMe = DBCipherHelper.getBooleanValue(isNeedRead)
        return superAtMessage
    }

    /**
     * Builds the same concatenated key as createContentValues. A null cursor counts as not found.
     */
    private fun isSuperAtMessageExist(peer: Peer, messageRid: Long): Boolean {
        val key = peer.peerId.toString() + messageRid
        val db = DBCipherHelper.getInstance(context).writableDatabase
        var result = 0
        val cursor = db.rawQuery("select count(*) from $TABLE_NAME_SUPER_AT_MESSAGE where $SAM_ID=?;", arrayOf(key))
        if (cursor != null) {
            cursor.moveToFirst()
            result = cursor.getInt(0)
            cursor.close()
            return result > 0
        }
        return false
    }

    /**
     * The selection binds "1" because the boolean was written through ContentValues as 1. The
     * in-loop check repeats the test on the parsed value and skips rows that read as false. The
     * transaction wraps only this read and commits after the cursor is closed.
     */
    fun queryAllUnreadSuperAtMessage(): List<SuperAtMessage> {
        val superAtMessageList = ArrayList<SuperAtMessage>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.beginTransaction()
        val query = db.query(TABLE_NAME_SUPER_AT_MESSAGE, null, "$SAM_NEED_READ=?", arrayOf("1"), null, null, null)
        while (query.moveToNext()) {
            val superAtMessage = coverCurse(query)
            if(superAtMessage.isShouldReadAndNotReadByMe.not()){
                Logger2.info(TAG, "queryAllUnreadSuperAtMessage: isRead")
                continue
            }
            Logger2.info(TAG, "queryAllUnreadSuperAtMessage: ${if (superAtMessage.message != null) superAtMessage.message.text else "查到的鸡毛信，消息为空"}")
            superAtMessageList.add(superAtMessage)
        }
        query.close()
        db.setTransactionSuccessful()
        db.endTransaction()
        Logger2.info(TAG, "queryAllUnreadSuperAtMessage messageList.size(): ${superAtMessageList.size}")
        return superAtMessageList
    }

    /**
     * Behaves as an upsert. An existing key is routed to updateSuperAtMeMessage, which finds the
     * row present and updates it, so the two methods never loop back into each other.
     */
    fun insertAtMeMessage(superAtMessage: SuperAtMessage) {
        val peer = superAtMessage.peer
        if (isSuperAtMessageExist(peer, superAtMessage.messageRid)) {
            updateSuperAtMeMessage(superAtMessage)
            return
        }
        val values = createContentValues(superAtMessage)
        DBCipherHelper.getInstance(context).writableDatabase.insert(TABLE_NAME_SUPER_AT_MESSAGE, null, values)

    }

    fun querySuperAtMessage(peer: Peer, messageRid: Long): SuperAtMessage {
        return querySuperAtMeMessage(peer, messageRid)
    }

    /**
     * Writes only the read-list column and, when readId is the current user, the need-read flag.
     * Every other column stays as stored. A missing row is logged and left alone.
     */
    fun updateSuperMessageRead(peer: Peer, messageRid: Long, readId: Int) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        // 1 查找鸡毛信消息
        val superAtMessage = querySuperAtMessage(peer, messageRid)
        if (superAtMessage === SuperAtMessage.NULL)
            return Logger2.info(TAG, "updateSuperMessageRead 时，数据库没有找到鸡毛信消息，不处理！")
        // 2 将新的信息更新到数据库
        val readList = superAtMessage.addReadMember(readId)
        superAtMessage.readList = readList
        val key = peer.peerId.toString() + messageRid
        val contentValues = ContentValues()
        contentValues.put(SAM_READ_LIST_JSON, superAtMessage.readListJson)
        if (readId == SharedPreferenceUtils.getCurrentUserId()) {
            contentValues.put(SAM_NEED_READ, false)
        }
        db.update(TABLE_NAME_SUPER_AT_MESSAGE, contentValues, "$SAM_ID=?", arrayOf(key))
    }

    /**
     * Ignores null and the NULL instance. The existence check uses the concatenated peer and rid
     * key, while the update locates the row by superAtMessage.superAtId.
     */
    fun updateSuperAtMeMessage(superAtMessage: SuperAtMessage?) {
        if(superAtMessage == null || superAtMessage == SuperAtMessage.NULL) return
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val peer = superAtMessage.peer
        if(isSuperAtMessageExist(peer, superAtMessage.messageRid).not()){
            insertAtMeMessage(superAtMessage)
            return
        }
        val contentValues = createContentValues(superAtMessage)
        db.update(TABLE_NAME_SUPER_AT_MESSAGE, contentValues, "$SAM_ID=?", arrayOf(superAtMessage.superAtId))
    }

    /**
     * Deletes by superAtId and does nothing for null or the NULL instance.
     */
    private fun deleteSuperAtMeMessage(message: SuperAtMessage?) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        if(message == null || message === SuperAtMessage.NULL) return
        db.delete(TABLE_NAME_SUPER_AT_MESSAGE, "$SAM_ID=?", arrayOf(message.superAtId))
    }

    /**
     * Looks the row up first, so a missing pair yields NULL and nothing is deleted.
     */
    fun deleteSuperAtMeMessage(peer: Peer, messageRid: Long){
        val superAtMeMessage = querySuperAtMeMessage(peer, messageRid)
        deleteSuperAtMeMessage(superAtMeMessage)
    }

    fun clearDB() {
        DBCipherHelper.getInstance(context).writableDatabase.execSQL("delete from $TABLE_NAME_SUPER_AT_MESSAGE")
    }

    companion object {
        const val TABLE_NAME_SUPER_AT_MESSAGE = "super_at_message"
        private val TAG = SuperAtMessageDBManager::class.java.canonicalName

        private const val SAM_ID = "super_at_id"
        private const val SAM_PEER_JSON = "super_at_peer_json"
        private const val SAM_MESSAGE_RID = "super_at_message_rid"
        private const val SAM_LEVEL = "super_at_message_level"
        private const val SAM_SHOULD_READ_LIST_JSON = "super_at_message_should_read_list_json"
        private const val SAM_MESSAGE_JSON = "super_at_message_message_json"
        private const val SAM_NEED_READ = "super_at_message_message_is_read"
        private const val SAM_READ_LIST_JSON = "super_at_message_read_list_json"
        /**
         * SAM_ID is an ordinary text column next to the autoincrement _id, not a unique key.
         * Uniqueness relies on the existence checks done before each insert.
         */
        private const val CREATE_SUPER_AT_MESSAGE_TABLE_SQL = "CREATE TABLE $TABLE_NAME_SUPER_AT_MESSAGE(_id integer primary key " +
                "autoincrement ,$SAM_ID text,$SAM_PEER_JSON text,$SAM_MESSAGE_RID integer,$SAM_LEVEL text," +
                "$SAM_SHOULD_READ_LIST_JSON text,$SAM_MESSAGE_JSON text" +
                ",$SAM_NEED_READ text,$SAM_READ_LIST_JSON text)"


        /**
         * The lazy delegate is synchronized by default, so table creation in init runs once, on
         * first access.
         */
        val instance: SuperAtMessageDBManager by lazy { SuperAtMessageDBManager() }
    }
}
