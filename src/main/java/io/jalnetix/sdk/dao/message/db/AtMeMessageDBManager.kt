/*
 * Keeps a local table of messages through DBCipherHelper, with messageRId used as the lookup key
 * for updates and reads. The shared instance creates the table on first access. Every method then
 * opens the writable database on demand. All writes go through createContentValues, and reads
 * rebuild an AtMeMessage column by column. saveOrInsertAtMeMessage counts matching rows to choose
 * between update and insert. The read-marking methods load a row, set isRead, and write the whole
 * row back.
 */
package io.jalnetix.sdk.dao.message.db

import android.content.ContentValues
import android.content.Context
import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.dialog.model.Peer
import io.jalnetix.sdk.dao.message.model.AtMeMessage

class AtMeMessageDBManager private constructor() {

    /**
     * Null when DaoContext.getInstance() returns null; it is passed on to
     * DBCipherHelper.getInstance unchanged.
     */
    private var context: Context? = null

    /**
     * Maps every stored field to its column and leaves "_id" to autoincrement. Because updates use
     * these values too, an update rewrites all seven columns with whatever the passed message
     * holds.
     */
    private fun createContentValues(msg: AtMeMessage): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(AMM_PEER_JSON, msg.peerJson)
        contentValues.put(AMM_SEND_ID, msg.getSendUId())
        contentValues.put(AMM_SEND_TIME, msg.sendTime)
        contentValues.put(AMM_MESSAGE_CONTENT, msg.messageContent)
        contentValues.put(AMM_MESSAGE_R_ID, msg.messageRId)
        contentValues.put(AMM_MESSAGE_JSON, msg.messageJson)
        contentValues.put(AMM_MESSAGE_IS_READ, msg.isRead)
        return contentValues
    }

    /**
     * Inserts each message without checking for an existing row and without clearing the table
     * first. Rows already present for the same messageRId therefore remain beside the new ones.
     */
    fun resetData(atMeMessageList: List<AtMeMessage>) {
        atMeMessageList.forEach { insertAtMeMessage(it) }
    }

    /**
     * Upserts one message at a time, with no transaction around the loop, so n messages cost n
     * count queries plus n writes.
     */
    fun saveAtMeMessageList(atMeMessageList: List<AtMeMessage>) {
        atMeMessageList.forEach { saveOrInsertAtMeMessage(it.messageRId, it) }
    }

    /**
     * Values are concatenated into the selection, not bound. For example, dateTime=1000 and
     * messageRId=7 give "amm_send_time<=1000 and amm_message_r_id!=7". That clause is sorted by
     * send time ascending and limited to "20". With ascending order, the rows returned are the
     * earliest matches, not the ones closest to dateTime.
     */
    fun queryAtMeMessageList(dateTime: Long, messageRId: Long): List<AtMeMessage> {
        val messageList = ArrayList<AtMeMessage>()
        val query = DBCipherHelper.getInstance(context).writableDatabase.query(TABLE_NAME_AT_ME_MESSAGE, null, "$AMM_SEND_TIME<=" +
                dateTime + " and " + AMM_MESSAGE_R_ID + "!=" + messageRId, null, null, null, "$AMM_SEND_TIME ASC",
                PAGE_LIMIT.toString())
        // Each row becomes a new AtMeMessage; no matching rows gives an empty list.
        while (query.moveToNext()) {
            val atMeMessage = AtMeMessage()
            atMeMessage.setPeerJson(query.getString(query.getColumnIndex(AMM_PEER_JSON)))
            atMeMessage.setSendUId(query.getInt(query.getColumnIndex(AMM_SEND_ID)))
            atMeMessage.sendTime = query.getLong(query.getColumnIndex(AMM_SEND_TIME))
            atMeMessage.messageContent = query.getString(query.getColumnIndex(AMM_MESSAGE_CONTENT))
            atMeMessage.messageJson = query.getString(query.getColumnIndex(AMM_MESSAGE_JSON))
            atMeMessage.isRead = DBCipherHelper.getBooleanValue(query.getString(query.getColumnIndex(AMM_MESSAGE_IS_READ)))
            atMeMessage.messageRId = query.getLong(query.getColumnIndex(AMM_MESSAGE_R_ID))
            messageList.add(atMeMessage)
        }
        query.close()

        return messageList
    }

    /**
     * Matches rows on the bound messageRId. If no row matches, nothing is written and nothing is
     * inserted. If several rows share the id, all of them are overwritten.
     */
    fun updateAtMeMessage(atMeMessage: AtMeMessage) {
        val contentValues = createContentValues(atMeMessage)
        DBCipherHelper.getInstance(context).writableDatabase.update(TABLE_NAME_AT_ME_MESSAGE, contentValues, "$AMM_MESSAGE_R_ID=?", arrayOf(atMeMessage.messageRId.toString()))
    }

    private fun insertAtMeMessage(atMeMessage: AtMeMessage) {
        val contentValues = createContentValues(atMeMessage)
        DBCipherHelper.getInstance(context).writableDatabase.insert(TABLE_NAME_AT_ME_MESSAGE, null, contentValues)
    }

    /**
     * Returns the AtMeMessage.NULL instance when nothing matches, so callers test by identity
     * (!==) rather than for null. Only the first matching row is read.
     */
    fun queryAtMeMessageByRId(messageRId: Long): AtMeMessage {
        var atMeMessage = AtMeMessage.NULL
        val query = DBCipherHelper.getInstance(context).writableDatabase.query(TABLE_NAME_AT_ME_MESSAGE, null,
                "$AMM_MESSAGE_R_ID=?", arrayOf(messageRId.toString()), null, null, null)
        if (query.moveToFirst()) {
            atMeMessage = AtMeMessage()
            atMeMessage.setPeerJson(query.getString(query.getColumnIndex(AMM_PEER_JSON)))
            atMeMessage.setSendUId(query.getInt(query.getColumnIndex(AMM_SEND_ID)))
            atMeMessage.sendTime = query.getLong(query.getColumnIndex(AMM_SEND_TIME))
            atMeMessage.messageContent = query.getString(query.getColumnIndex(AMM_MESSAGE_CONTENT))
            atMeMessage.messageJson = query.getString(query.getColumnIndex(AMM_MESSAGE_JSON))
            atMeMessage.isRead = DBCipherHelper.getBooleanValue(query.getString(query.getColumnIndex(AMM_MESSAGE_IS_READ)))
            atMeMessage.messageRId = query.getLong(query.getColumnIndex(AMM_MESSAGE_R_ID))
        }
        query.close()
        return atMeMessage
    }

    /**
     * Loads every unread row in full, without paging.
     */
    private fun queryAtMeMessageByUnRead(): List<AtMeMessage> {
        val atMeMessageList = ArrayList<AtMeMessage>()
        // Booleans are stored through ContentValues as 1/0
        val query = DBCipherHelper.getInstance(context).writableDatabase.query(TABLE_NAME_AT_ME_MESSAGE, null,
                "$AMM_MESSAGE_IS_READ=?", arrayOf("0"), null, null, null)
        while (query.moveToNext()) {
            val atMeMessage = AtMeMessage()
            atMeMessage.setPeerJson(query.getString(query.getColumnIndex(AMM_PEER_JSON)))
            atMeMessage.setSendUId(query.getInt(query.getColumnIndex(AMM_SEND_ID)))
            atMeMessage.sendTime = query.getLong(query.getColumnIndex(AMM_SEND_TIME))
            atMeMessage.messageContent = query.getString(query.getColumnIndex(AMM_MESSAGE_CONTENT))
            atMeMessage.messageJson = query.getString(query.getColumnIndex(AMM_MESSAGE_JSON))
            atMeMessage.isRead = DBCipherHelper.getBooleanValue(query.getString(query.getColumnIndex(AMM_MESSAGE_IS_READ)))
            atMeMessage.messageRId = query.getLong(query.getColumnIndex(AMM_MESSAGE_R_ID))
            atMeMessageList.add(atMeMessage)
        }
        query.close()

        return atMeMessageList
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst lands on it whenever the cursor is
     * non-null.
     */
    private fun isAtMeMessageExist(msgRid: Long): Boolean {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        var result = 0
        val cursor = db.rawQuery("select count(*) from $TABLE_NAME_AT_ME_MESSAGE where " + AMM_MESSAGE_R_ID +
                "=?;", arrayOf(msgRid.toString()))
        if (cursor != null) {
            cursor.moveToFirst()
            result = cursor.getInt(0)
            cursor.close()
        }
        return result > 0
    }

    /**
     * The existence check uses msgRId, but the update matches on atMeMessage.messageRId.
     * saveAtMeMessageList passes it.messageRId, so both are the same value there.
     */
    fun saveOrInsertAtMeMessage(msgRId: Long, atMeMessage: AtMeMessage) {
        if (isAtMeMessageExist(msgRId)) {
            updateAtMeMessage(atMeMessage)
        } else {
            insertAtMeMessage(atMeMessage)
        }
    }

    /**
     * Read-modify-write. When the id is absent, the NULL instance comes back and nothing is
     * written.
     */
    fun updateJalneTixMessageRead(msgRid: Long) {
        val atMeMessage = queryAtMeMessageByRId(msgRid)
        if (atMeMessage !== AtMeMessage.NULL) {
            atMeMessage.isRead = true
            updateAtMeMessage(atMeMessage)
        }
    }

    /**
     * The table has no peer-id column, only peer JSON, so unread rows are filtered by peer in
     * memory. Rows with a null peer are skipped. Each match then triggers its own query and
     * full-row update, so k matches cost k extra round trips.
     */
    fun updateJalneTixMessageReadByPeer(peer: Peer) {
        val peerId = peer.peerId
        val atMeMessageList = queryAtMeMessageByUnRead()
        for (atMeMessage in atMeMessageList) {
            if (atMeMessage.peer != null && atMeMessage.peer.peerId == peerId) {
                updateJalneTixMessageRead(atMeMessage.messageRId)
            }
        }
    }

    /**
     * Empties the table but keeps its schema.
     */
    fun clearDB() {
        DBCipherHelper.getInstance(context).writableDatabase.execSQL("delete from $TABLE_NAME_AT_ME_MESSAGE")
    }

    companion object {



        private const val AMM_PEER_JSON = "amm_peer_json"
        private const val AMM_MESSAGE_CONTENT = "amm_message_content"
        private const val AMM_SEND_ID = "amm_send_id"
        private const val AMM_SEND_TIME = "amm_send_time"
        private const val AMM_MESSAGE_R_ID = "amm_message_r_id"
        private const val AMM_MESSAGE_JSON = "amm_message_json"
        private const val AMM_MESSAGE_IS_READ = "amm_message_is_read"
        /**
         * Passed as the LIMIT of queryAtMeMessageList.
         */
        private const val PAGE_LIMIT = 20

        const val TABLE_NAME_AT_ME_MESSAGE = "at_me_message"
        /**
         * Each constant becomes a column. isRead lives in a text column and is read back as a
         * string through getBooleanValue.
         */
        private const val CREATE_TABLE_AT_ME_MESSAGE_SQL = "CREATE TABLE " + TABLE_NAME_AT_ME_MESSAGE + "(" + "_id" +
                " integer primary key autoincrement ," + AMM_PEER_JSON + " text," + AMM_SEND_ID + " integer," + AMM_MESSAGE_JSON +
                " integer," + AMM_MESSAGE_IS_READ + " text," + AMM_SEND_TIME + " integer," + AMM_MESSAGE_R_ID +
                " integer," + AMM_MESSAGE_CONTENT + " text" + ")"


        /**
         * Kotlin's default lazy is synchronized, so the constructor, and with it table creation,
         * runs once on first access.
         */
        val instance: AtMeMessageDBManager by lazy { AtMeMessageDBManager() }
    }

    /**
     * The constructor is private and only reached through instance, so the table exists before any
     * other method runs.
     */
    init {
        context = DaoContext.getInstance()?.context
        DBCipherUtils.createTableIfNeed(DBCipherHelper.getInstance(context).writableDatabase, TABLE_NAME_AT_ME_MESSAGE, CREATE_TABLE_AT_ME_MESSAGE_SQL)
    }
}
