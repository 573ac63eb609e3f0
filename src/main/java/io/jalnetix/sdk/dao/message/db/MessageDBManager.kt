/*
 * Stores chat messages in an encrypted SQLite database, with one table per conversation named by
 * appending the peer id to TABLE_NAME_CC_WITH, plus open_chat_table, which lists peer ids whose
 * conversations have been recorded. Callers reach the single instance through instance; its init
 * block resolves the Context from DaoContext and creates open_chat_table if needed before any
 * other method can run. Message objects become rows through createContentValues and come back
 * through coverToEntity, and the rid column is the key every update, delete and lookup matches on.
 * Write paths that may meet a missing table either create it first through
 * checkChatConversationTable, or create it and retry once after TableUtil reports a failed insert
 * or update. checkChatConversationTable and insertNewMessage2DB also add the peer id to
 * open_chat_table.
 */
package io.jalnetix.sdk.dao.message.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import com.google.gson.Gson

import io.jalnetix.sdk.core.log.Logger2
import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.message.model.Message
import io.jalnetix.sdk.dao.message.model.MessageState
import io.jalnetix.sdk.dao.message.model.MessageType
import io.jalnetix.sdk.dao.message.model.RedPacket
import io.jalnetix.sdk.dao.message.model.SuperAtLevel
import io.jalnetix.sdk.dao.tags.MessageTag
import io.jalnetix.sdk.dao.utils.ListUtils
import io.jalnetix.sdk.dao.utils.TableUtil

import net.sqlcipher.SQLException
import net.sqlcipher.database.SQLiteDatabase

/**
 * The constructor is private, so the only instance is the one built lazily by the companion's
 * instance property.
 */
class MessageDBManager private constructor() {
    /**
     * Set once in init, and null when DaoContext.getInstance() returns null; every method passes
     * it to DBCipherHelper.getInstance to get the writable database.
     */
    private var context: Context? = null

    /**
     * Returns every row of the peer's table with no ORDER BY, so the order is whatever SQLite
     * yields; a missing table gives an empty list instead of a query error.
     */
    private fun getChatList(peerId: Int): List<Message> {
        val chatList = ArrayList<Message>()

        val db = DBCipherHelper.getInstance(context).writableDatabase
        // Conversation tables are named by plain concatenation, so peerId 42 maps to chat_cc_42.
        val tabName = "$TABLE_NAME_CC_WITH$peerId"

        if (!DBCipherUtils.isTableExists(db, tabName)) {
            return chatList
        }

        val cursor = db.query("$TABLE_NAME_CC_WITH$peerId", null, null, null, null, null, null)

        while (cursor.moveToNext()) {
            chatList.add(coverToEntity(cursor))
        }
        cursor.close()

        return chatList
    }

    /**
     * Builds a window around time from two reads: up to 10 rows dated at or after time and up to
     * 10 rows dated before it that are not rid. That gives at most 20 messages, returned newest
     * first.
     */
    fun getChatListBoth(peerId: Int, time: Long, rid: Long): List<Message> {
        val chatList = ArrayList<Message>()

        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"

        if (!DBCipherUtils.isTableExists(db, tabName)) {
            return chatList
        }

        db.beginTransaction()

        // Sorting ascending before the limit keeps the 10 rows closest to time on the newer side.
        // This read has no rid filter, so a row dated exactly at time with that rid is returned.
        val cursor = db.query("$TABLE_NAME_CC_WITH$peerId", null
                , "$CC_M_DATE>=$time", null, null, null,
                "$CC_M_DATE ASC", "10")
        while (cursor.moveToNext()) {
            chatList.add(coverToEntity(cursor))
        }
        cursor.close()

        // Sorting descending before the limit keeps the 10 closest older rows. For example, with
        // time=5000, a row at 5000 lands in the first read and a row at 4999 in this one.
        val cursor2 = db.query("$TABLE_NAME_CC_WITH$peerId", null
                , "$CC_M_DATE<$time and $CC_M_RID!=$rid", null, null, null,
                "$CC_M_DATE DESC", "10")
        while (cursor2.moveToNext()) {
            chatList.add(coverToEntity(cursor2))
        }
        cursor2.close()

        db.setTransactionSuccessful()
        db.endTransaction()

        // Returning 1 when o1 is older puts larger dates first, so the combined list runs newest
        // to oldest. The sort is stable, so rows with equal dates keep the order in which the two
        // reads added them.
        chatList.sortWith(Comparator { o1, o2 ->
            if (o1.date < o2.date) 1
            else if (o1.date == o2.date) 0
            else -1
        })

        return chatList
    }

    /**
     * Loads the page that follows time: the PAGE_LIMIT (20) rows dated at or after time, skipping
     * rid, picked oldest first so they sit right after time, then reordered newest first for the
     * caller.
     */
    fun getBackwardChatList(peerId: Int, time: Long, rid: Long): List<Message> {
        val chatList = ArrayList<Message>()

        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"
        if (!DBCipherUtils.isTableExists(db, tabName)) {
            return chatList
        }
        db.beginTransaction()

        // Example: with time=1000 and rows at 900, 1000 and 1100, the row at 900 is excluded, and
        // the row at 1000 appears only if its rid differs from rid.
        val cursor = db.query("$TABLE_NAME_CC_WITH$peerId", null
                , "$CC_M_DATE>=$time and $CC_M_RID!=$rid", null, null, null,
                "$CC_M_DATE ASC", PAGE_LIMIT.toString())


        while (cursor.moveToNext()) {
            chatList.add(coverToEntity(cursor))
        }
        cursor.close()

        db.setTransactionSuccessful()
        db.endTransaction()

        chatList.sortWith(Comparator { o1, o2 ->
            if (o1.date < o2.date) 1
            else if (o1.date == o2.date) 0
            else -1
        })

        return chatList
    }

    /**
     * Loads up to PAGE_LIMIT rows dated at or before time, newest first straight from the query,
     * so unlike the other list readers it needs no sort. A row whose rid equals rid is never
     * returned, even when its date equals time.
     */
    fun getChatListByPage(peerId: Int, time: Long, rid: Long): List<Message> {
        val chatList = ArrayList<Message>()

        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"
        if (!DBCipherUtils.isTableExists(db, tabName)) {
            return chatList
        }
        val cursor = db.query("$TABLE_NAME_CC_WITH$peerId", null
                , "$CC_M_DATE<=$time and $CC_M_RID!=$rid", null, null, null,
                "$CC_M_DATE DESC", PAGE_LIMIT.toString())

        while (cursor.moveToNext()) {
            chatList.add(coverToEntity(cursor))
        }
        cursor.close()

        return chatList
    }

    /**
     * Returns the newest row whose date is no later than now plus 364 days. When the table is
     * missing or has no such row it returns the Message.NULL sentinel, never null.
     */
    fun getChatLastMessage(peerId: Int): Message {
        Logger2.info(TAG, "查询数据库中最新一条消息的时间，会话id = $peerId")
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"
        if (!DBCipherUtils.isTableExists(db, tabName)) {
            Logger2.info(TAG, "查询数据库中最新一条消息的时间时，当前表不存在，未查到相关数据。")
            return Message.NULL
        }
        var message: Message
        // 查询时间上限为当前时间加 364 天。
        val time: Long = System.currentTimeMillis() + 364L * 24 * 3600 * 1000
        // The limit of 1 with a descending date order yields only the latest qualifying row.
        val cursor = db.query(
            "$TABLE_NAME_CC_WITH$peerId", null
            , "$CC_M_DATE<=$time", null, null, null,
            "$CC_M_DATE DESC", 1.toString()
        )
        if (cursor.moveToFirst()) {
            message = coverToEntity(cursor)
            Logger2.info(TAG, "查询数据库中最新一条消息 = ${Gson().toJson(message)}")
        } else {
            Logger2.info(TAG, "查询数据库中最新一条消息的时间时，未查到相关数据。")
            message = Message.NULL
        }
        cursor.close()
        return message
    }

    /**
     * Both bounds are inclusive, so the query matches startTime <= date <= endTime. It skips rid
     * and returns at most PAGE_LIMIT rows, newest first; if startTime is greater than endTime,
     * nothing matches.
     */
    fun getChatListByPageWithEndTime(peerId: Int, endTime: Long, startTime: Long, rid: Long): List<Message> {
        val chatList = ArrayList<Message>()

        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"
        if (!DBCipherUtils.isTableExists(db, tabName)) {
            return chatList
        }
        val cursor = db.query("$TABLE_NAME_CC_WITH$peerId", null
                , "$CC_M_DATE<=$endTime and $CC_M_DATE>=$startTime and $CC_M_RID!=$rid",
                null, null, null, "$CC_M_DATE DESC", PAGE_LIMIT.toString())

        while (cursor.moveToNext()) {
            chatList.add(coverToEntity(cursor))
        }
        cursor.close()

        return chatList
    }

    /**
     * Searches one conversation within an inclusive date range, returning at most PAGE_LIMIT
     * matches. The newest matches are selected, but the list is returned oldest first.
     */
    fun searchMessageList(peerId: Int, endTime: Long, startTime: Long
                          , rid: Long, searchString: String, senderId: Int): List<Message> {
        val chatList = ArrayList<Message>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"
        if (!DBCipherUtils.isTableExists(db, tabName)) {
            return chatList
        }

        // The read runs inside a transaction that is committed after the cursor closes.
        db.beginTransaction()

        var selection = "$CC_M_DATE<=$endTime and $CC_M_DATE>=$startTime"
        val selectionArg: Array<String>
        // senderId 0 means there is no sender filter. A nonzero senderId widens the match with OR:
        // with senderId=7 and searchString "hi", the text "oh hi" from anyone matches, and so does
        // any text sent by 7.
        if (0 != senderId) {
            selection = "$selection and ($CC_M_TEXT like ? or $CC_M_SENDER_ID=?) and $CC_M_RID!=$rid"
            // The search text is bound through a ? placeholder and wrapped in % for a substring
            // match; SQLite LIKE ignores case only for ASCII letters. The times and rid are Long
            // values written into the SQL as digits.
            selectionArg = arrayOf("%$searchString%", senderId.toString())
        } else {
            selection = "$selection and $CC_M_TEXT like ? and $CC_M_RID!=$rid"
            selectionArg = arrayOf("%$searchString%")
        }
        // The descending order with the limit picks the 20 newest matches in the range.
        val cursor = db.query("$TABLE_NAME_CC_WITH$peerId", null, selection
                , selectionArg, null, null, "$CC_M_DATE DESC", PAGE_LIMIT.toString())

        while (cursor.moveToNext()) {
            chatList.add(coverToEntity(cursor))
        }
        cursor.close()

        db.setTransactionSuccessful()
        db.endTransaction()

        // Unlike the other list readers, this comparator sorts ascending, so the result runs from
        // oldest to newest.
        chatList.sortWith(Comparator { o1, o2 ->
            if (o1.date < o2.date) -1
            else if (o1.date == o2.date) 0
            else 1
        })
        return chatList
    }

    /**
     * （1）将 peerId 记录到 open_chat_table 表中；
     * （2）将 peerId 对应的会话表数据直接删除；
     * （3）将 forceSaveList 集合中的数据插入到会话表中。
     * @param peerId
     * @param forceSaveList
     */
    fun forceReSaveConversationList(peerId: Int, forceSaveList: List<Message>) {
        // When ListUtils.isListNull is true, the method returns before recordChat and the delete,
        // so the existing rows of the conversation stay as they are.
        if (ListUtils.isListNull(forceSaveList)) {
            Logger2.info(TAG, "forceReSaveConversationList 时，forceSaveList 无数据 ")
            return
        } else {
            Logger2.info(TAG, "forceReSaveConversationList 开始。peerId = " + peerId + "forceSaveList.size() = " + forceSaveList.size)
        }
        recordChat(peerId)
        // The delete runs on its own, before the insert transaction begins, so it is not rolled
        // back if later inserts fail. It removes rows but keeps the table.
        deleteChatConversation(peerId)
        // All ContentValues are built before the transaction opens, so the transaction covers only
        // the inserts.
        val contentValuesList = ArrayList<ContentValues>()
        for (message in forceSaveList) {
            val cv = createContentValues(message)
            contentValuesList.add(cv)
        }
        // The delete leaves the table in place, so this call only creates the table when none
        // existed beforehand.
        val db = checkChatConversationTable(peerId)
        db.beginTransaction()
        for (contentValues in contentValuesList) {
            // A failed insert is logged and skipped, and setTransactionSuccessful still runs
            // afterwards, so the other rows are committed.
            try {
                db.insert("$TABLE_NAME_CC_WITH$peerId", null, contentValues)
            } catch (ex: Exception) {
                Logger2.error(TAG, "插入报错 : tabName = $TABLE_NAME_CC_WITH$peerId")
                ex.printStackTrace()
            }
        }
        db.setTransactionSuccessful()
        db.endTransaction()
        Logger2.info(TAG, "forceReSaveConversationList 完成。peerId = $peerId")
    }

    /**
     * Upserts each message by rid inside one transaction: a matching row is overwritten with all
     * columns, and a new rid is inserted. An empty list still records the peer and creates the
     * table. messageList is not checked for emptiness here, unlike in forceReSaveConversationList.
     */
    fun saveChatConversationList(peerId: Int, messageList: List<Message>) {
        Logger2.info(TAG, "saveChatConversationList 开始。peerId = " + peerId + "messageList.size() = " + messageList.size)

        recordChat(peerId)
        val db = checkChatConversationTable(peerId)
        db.beginTransaction()
        for (message in messageList) {
            val cv = createContentValues(message)
            // The existence check runs on the same open transaction, so it sees rows this loop has
            // already inserted. A rid that appears twice in the list is inserted once and then
            // updated.
            if (messageIsExit(peerId, message.rId, db)) {
                updateMessageDB(peerId, message, db, cv)
            } else {
                // A true result marks a failed insert. The table is then created and the insert
                // retried once; if the table already exists, the create fails inside
                // createChatConversationTable, is logged there, and the retry still runs.
                val result = TableUtil.insertDataFail(
                    "$TABLE_NAME_CC_WITH$peerId",
                    db, cv
                )
                if (result) {
                    createChatConversationTable(peerId, db)
                    try {
                        db.insert("$TABLE_NAME_CC_WITH$peerId", null, cv)
                    } catch (ex: Exception) {
                        Logger2.error(TAG, "重建表后，仍然插入报错 : tabName = $TABLE_NAME_CC_WITH$peerId")
                        ex.printStackTrace()
                    }
                }
            }
        }
        db.setTransactionSuccessful()
        db.endTransaction()
        Logger2.info(TAG, "saveChatConversationList 完成。peerId = $peerId")
    }

    /**
     * Removes the rows whose rid equals message.rId; a missing table is a no-op. The query only
     * decides whether the delete runs, and the delete removes every row with that rid.
     */
    fun deleteMessage(peerId: Int, message: Message) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"
        if (!DBCipherUtils.isTableExists(db, tabName)) {
            return
        }

        val cursor = db.query("$TABLE_NAME_CC_WITH$peerId", null, "$CC_M_RID=?"
                , arrayOf(message.rId.toString()), null, null, null)
        if (cursor.moveToFirst()) {
            db.delete("$TABLE_NAME_CC_WITH$peerId", "$CC_M_RID=?"
                    , arrayOf(message.rId.toString()))
        }
        cursor.close()
    }

    /**
     * Same as the Message overload, but keyed directly by rid.
     */
    fun deleteMessage(peerId: Int, rid: Long) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"
        if (!DBCipherUtils.isTableExists(db, tabName)) {
            return
        }
        val cursor = db.query("$TABLE_NAME_CC_WITH$peerId", null, "$CC_M_RID=?"
                , arrayOf(rid.toString()), null, null, null)
        if (cursor.moveToFirst()) {
            db.delete("$TABLE_NAME_CC_WITH$peerId",
                    "$CC_M_RID=?", arrayOf(rid.toString()))
        }
        cursor.close()
    }

    /**
     * Empties the conversation table but keeps both the table and its open_chat_table entry. The
     * current thread name is logged so that concurrent clears can be traced.
     */
    fun deleteChatConversation(peerId: Int) {
        Logger2.info(TAG, "删除打开的会话及聊天历史数据库数据。peerId = $peerId， 开始执行。当前线程名字 = ${Thread.currentThread().name}")
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"
        if (!DBCipherUtils.isTableExists(db, tabName)) {
            Logger2.info(TAG, "删除打开的会话及聊天历史数据库数据。peerId = $peerId， 时，表不存在，此次删除中止。 ")
            return
        }
        db.execSQL("delete from $tabName")
        Logger2.info(TAG, "删除打开的会话及聊天历史数据库数据。peerId = $peerId， 完成。 ")
    }

    /**
     * Clears several conversations in one transaction, skipping peers without a table. A list that
     * ListUtils.isListNull flags returns before the database is opened.
     */
    fun deleteChatConversationByList(peerIdList: List<Int>) {
        if (ListUtils.isListNull(peerIdList)){
            return
        }
        Logger2.info(TAG, "开始清除数据库数据，数据集合长度 = ${peerIdList.size}")
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.beginTransaction()
        for (peerId in peerIdList) {
            val tabName = "$TABLE_NAME_CC_WITH$peerId"
            if (!DBCipherUtils.isTableExists(db, tabName)) {
                continue
            }
            db.execSQL("delete from $tabName")
        }
        db.setTransactionSuccessful()
        db.endTransaction()
        Logger2.info(TAG, "清除数据库数据完成。 ")
    }

    /**
     * Drops the whole table on the database the caller passes in, without touching
     * open_chat_table; it does nothing when the table is absent.
     */
    fun dropChatConversation(peerId: Int, db: SQLiteDatabase) {
        val tableName = "$TABLE_NAME_CC_WITH$peerId"
        if (!DBCipherUtils.isTableExists(db, tableName)) {
            return
        }
        db.execSQL("drop table $tableName")
    }

    /**
     * 更新并存储消息状态数据。
     * @param peerId
     * @param message
     * @param messageState
     */
    fun updateMessageState(peerId: Int, message: Message, messageState: MessageState) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"
        if (!DBCipherUtils.isTableExists(db, tabName)) {
            // With no table, the whole message is stored from createContentValues(message), with
            // the state column set to messageState.
            // insertNewMessage2DB creates the table if the first insert fails.
            val contentValues = createContentValues(message)
            contentValues.put(CC_M_STATE, messageState.toString())
            insertNewMessage2DB(peerId, contentValues, db)
        } else {
            // When the table exists, only the state column of the rows matching rid is rewritten;
            // every other column keeps its stored value.
            val cursor = db.query(tabName, null, "$CC_M_RID=?"
                    , arrayOf(message.rId.toString()), null, null, null)
            if (cursor.moveToFirst()) {
                val values = ContentValues()
                values.put(CC_M_STATE, messageState.toString())
                val resultFail = TableUtil.updateDataFail(
                        tabName, db, values, "$CC_M_RID=?", arrayOf(message.rId.toString())
                )
                if (resultFail) {// 更新失败时，重新创建表后再次更新。
                    createChatConversationTable(peerId, db)
                    try {
                        db.update(tabName, values, "$CC_M_RID=?", arrayOf(message.rId.toString()))
                    } catch (ex: Exception) {
                        Logger2.error(TAG, "重建表后，仍然更新报错 : tabName = $tabName")
                        ex.printStackTrace()
                    }
                }
            } else {
                // No row with this rid exists, so the whole message is stored, as in the
                // missing-table branch, with the state column overridden.
                val contentValues = createContentValues(message)
                contentValues.put(CC_M_STATE, messageState.toString())
                insertNewMessage2DB(peerId, contentValues, db)
            }
            cursor.close()
        }
    }

    /**
     * 如果数据库中存在该消息则更新消息级别数据，如果不存在则保存该消息到数据库中。
     *
     * **/
    fun updateSuperAtMessageState(peerId: Int, message: Message, level: SuperAtLevel?) {
        // level is used only when the row already exists. When the table or the row is missing,
        // the whole message is inserted with its own message.superAtLevel, and level is ignored.
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"
        if (!DBCipherUtils.isTableExists(db, tabName)) {
            val contentValues = createContentValues(message)
            insertNewMessage2DB(peerId, contentValues, db)
        } else {
            val cursor = db.query(tabName, null, "$CC_M_RID=?"
                    , arrayOf(message.rId.toString()), null, null, null)
            if (cursor.moveToFirst()) {
                val values = ContentValues()
                // A null level is stored as an empty string, which coverToEntity reads back as a
                // null superAtLevel.
                var superAtLevelStr = ""
                if (null != level) {
                    superAtLevelStr = level.toString()
                }
                values.put(CC_M_SA_LEVEL, superAtLevelStr)
                val resultFail = TableUtil.updateDataFail(
                        tabName, db, values, "$CC_M_RID=?", arrayOf(message.rId.toString())
                )
                if (resultFail) {// 更新失败时，重新创建表后再次更新。
                    createChatConversationTable(peerId, db)
                    try {
                        db.update(tabName, values, "$CC_M_RID=?", arrayOf(message.rId.toString()))
                    } catch (ex: Exception) {
                        Logger2.error(TAG, "重建表后，仍然更新报错 : tabName = $tabName")
                        ex.printStackTrace()
                    }
                }
            } else {
                val contentValues = createContentValues(message)
                insertNewMessage2DB(peerId, contentValues, db)
            }
            cursor.close()
        }
    }

    /**
     * Only ever updates an existing row. A missing table returns silently, and a missing rid is
     * only logged; nothing is inserted in either case.
     */
    fun updateMessageTag(peerId: Int, rid: Long, tag: MessageTag?) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"
        if (!DBCipherUtils.isTableExists(db, tabName)) {
            return
        }

        val cursor = db.query(tabName, null, "$CC_M_RID=?",
                arrayOf(rid.toString()), null, null, null)
        if (cursor.moveToFirst()) {
            val contentValues = ContentValues()
            // Gson serializes a null tag as the text "null", so clearing a tag stores that string
            // instead of SQL NULL.
            contentValues.put(CC_M_MT_JSON, Gson().toJson(tag))

            val resultFail = TableUtil.updateDataFail(
                    tabName, db, contentValues, "$CC_M_RID=?",
                    arrayOf(rid.toString()))
            if (resultFail) {// 更新失败时，重新创建表后再次更新。
                createChatConversationTable(peerId, db)
                try {
                    db.update(tabName, contentValues, "$CC_M_RID=?",
                            arrayOf(rid.toString()))
                } catch (ex: Exception) {
                    Logger2.error(TAG, "重建表后，仍然更新报错 : tabName = $tabName")
                    ex.printStackTrace()
                }
            }
        } else {
            Logger2.info(TAG, "更新消息上标签的时候，消息未找到，没有处理。")
        }
        cursor.close()
    }

    /**
     * 根据消息的 rid 去查询此条消息数据，如果找到则更新该消息数据，如果未找到则执行新增操作。
     * @param peerId
     * @param message
     */
    fun insertOrAddMessage2DB(peerId: Int, message: Message) {
        // The table is ensured first so that messageIsExit can query it. After that, an existing
        // rid is overwritten with all columns and a new rid is inserted.
        val db = checkChatConversationTable(peerId)
        val contentValues = createContentValues(message)
        if (messageIsExit(peerId, message.rId, db)) {
            updateMessageDB(peerId, message, db, contentValues)
        } else {
            insertNewMessage2DB(peerId, contentValues, db)
        }
    }

    /**
     * Acts only when the message carries a documentMessage whose fileId equals fileUid; otherwise
     * it returns with nothing changed. The caller's documentMessage object is changed in place
     * before the row is written.
     */
    fun changeMessageFileName(peerId: Int, message: Message
                              , name: String?, fileUid: Long, fingerPrint: String?) {
        var documentMessage = message.documentMessage
        if (null != documentMessage) {
            val fileIdInMessage = documentMessage.fileId
            if (fileIdInMessage != fileUid) {
                return
            }
            documentMessage.name = name
            documentMessage.fingerPrint = fingerPrint
            val contentValues = ContentValues()
            // Only the document JSON column is sent to updateMessageDB, so the other stored fields
            // stay as they are. There is no table check here; a failed update goes through
            // updateMessageDB's create-and-retry path.
            contentValues.put(CC_M_DM_JSON, message.documentMessageJson)
            val db = DBCipherHelper.getInstance(context).writableDatabase
            updateMessageDB(peerId, message, db, contentValues)
        }
    }

    /**
     * Like the overload above, but without the fileId match and without changing fingerPrint.
     */
    fun changeMessageFileName(peerId: Int, message: Message, name: String?) {
        var documentMessage = message.documentMessage
        if (null != documentMessage) {
            documentMessage.name = name
            val contentValues = ContentValues()
            contentValues.put(CC_M_DM_JSON, message.documentMessageJson)
            val db = DBCipherHelper.getInstance(context).writableDatabase
            updateMessageDB(peerId, message, db, contentValues)
        }
    }

    /**
     * Skips a message whose redPacket is null or the RedPacket.NULL sentinel. Otherwise only the
     * red-packet JSON column is rewritten.
     */
    fun changeMessagePacket(peerId: Int, message: Message) {
        if (null != message.redPacket && RedPacket.NULL != message.redPacket) {
            val contentValues = ContentValues()
            contentValues.put(CC_M_RED_PACKET_JSON, message.redPacketJson)
            val db = DBCipherHelper.getInstance(context).writableDatabase
            updateMessageDB(peerId, message, db, contentValues)
        }
    }

    /**
     * 更新数据库消息信息
     * @param peerId
     * @param updateMessage
     */
    fun updateMessage(peerId: Int, updateMessage: Message) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        // The returned database is discarded; the call is made for its side effect of creating the
        // table (and recording the peer) when the table is missing.
        checkChatConversationTable(peerId)
        if (messageIsExit(peerId, updateMessage.rId, db)) {
            val contentValues = createContentValues(updateMessage)
            updateMessageDB(peerId, updateMessage, db, contentValues)
        } else {
            Logger2.info(TAG
                    , String.format("更新消息为 %s 时，由于原消息不存在，直接保存消息。"
                    , updateMessage.text))
            // insertOrAddMessage2DB checks existence again and, finding no row, inserts the full
            // message.
            insertOrAddMessage2DB(peerId, updateMessage)
        }
    }

    /**
     * 传入会话Id  和消息的id 如果未找到则返回 Message.NULL
     * @param peerId
     * @param mId
     * @return
     */
    fun queryMessageFromDB(peerId: Int, mId: Long): Message {
        // The early return needs both ids to be 0. peerId 0 with a nonzero mId still queries, and
        // if necessary creates, chat_cc_0.
        if (peerId == 0 && mId == 0L) {
            Logger2.info(TAG, "queryMessageFromDB 时，peerId 和 rId 都为0。return Message.NULL")
            return Message.NULL
        }
        // This lookup has a side effect: a missing table is created and the peer recorded in
        // open_chat_table, so querying an unknown peer leaves an empty conversation behind.
        val db = checkChatConversationTable(peerId)
        val cursor = db.query("$TABLE_NAME_CC_WITH$peerId", null
                , "$CC_M_RID=?", arrayOf(mId.toString()), null, null, null)
        var targetMessage: Message? = null
        // If several rows share the rid, only the first one the cursor yields is returned.
        if (cursor.moveToFirst()) {
            targetMessage = coverToEntity(cursor)
        }
        cursor.close()
        if (targetMessage == null) {
            Logger2.info(TAG, String.format("查找消息表为 %s 消息rId为 %s 时，由于消息未从数据库查到，未做处理。返回的为：Message.NULL "
                    , "$TABLE_NAME_CC_WITH$peerId", mId))
            return Message.NULL
        }
        return targetMessage
    }

    /**
     * True when at least one row has the rid. The table must already exist, which each caller
     * ensures through checkChatConversationTable first.
     */
    private fun messageIsExit(peerId: Int, rid: Long, db: SQLiteDatabase): Boolean {
        val cursor = db.query("$TABLE_NAME_CC_WITH$peerId", null, "$CC_M_RID=?"
                , arrayOf(rid.toString()), null, null, null)
        val isExit = cursor.moveToFirst()
        cursor.close()
        return isExit
    }

    /**
     * Writes only the columns present in contentValues, to every row whose rid matches
     * message.rId. The create-and-retry step runs only when TableUtil.updateDataFail returns true.
     * Unlike insertNewMessage2DB, this path never records the peer in open_chat_table.
     */
    private fun updateMessageDB(peerId: Int, message: Message
                                , writableDatabase: SQLiteDatabase, contentValues: ContentValues) {
        val tableName = "$TABLE_NAME_CC_WITH$peerId"
        val resultFail = TableUtil.updateDataFail(
                tableName, writableDatabase, contentValues, "$CC_M_RID=?"
                , arrayOf(message.rId.toString())
        )
        if (resultFail) {// 更新失败时，重新创建表后再次更新。
            createChatConversationTable(peerId, writableDatabase)
            try {
                writableDatabase.update(tableName, contentValues, "$CC_M_RID=?"
                        , arrayOf(message.rId.toString()))
            } catch (ex: Exception) {
                Logger2.error(TAG, "重建表后，仍然更新报错 : tabName = $tableName")
                ex.printStackTrace()
            }

        }
    }

    /**
     * Records the peer first, then inserts. If TableUtil reports a failure, the table is created
     * and the insert retried once; a second failure is logged and dropped.
     */
    private fun insertNewMessage2DB(peerId: Int, contentValues: ContentValues, db: SQLiteDatabase) {
        recordChat(peerId)
        val tableName = "$TABLE_NAME_CC_WITH$peerId"
        val result = TableUtil.insertDataFail(tableName, db, contentValues)
        if (result) {
            createChatConversationTable(peerId, db)
            try {
                db.insert(tableName, null, contentValues)
            } catch (ex: Exception) {
                Logger2.error(TAG, "重建表后，仍然插入报错 : tabName = $tableName")
                ex.printStackTrace()
            }

        }
    }

    /**
     * Flattens every stored field of the message into one row. State and type are stored through
     * toString, and coverToEntity parses them back with valueOf, so the two must agree on the enum
     * constant names.
     */
    private fun createContentValues(message: Message): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(CC_M_RID, message.rId)
        contentValues.put(CC_M_STATE, message.messageState.toString())
        contentValues.put(CC_M_SENDER_ID, message.senderUid)
        contentValues.put(CC_M_DATE, message.date)
        contentValues.put(CC_M_SORT_DATE, message.sortDate)
        contentValues.put(CC_M_TEXT, message.text)
        contentValues.put(CC_M_TYPE, message.type.toString())
        contentValues.put(CC_M_MENTION_LIST, message.mentionListJson)
        contentValues.put(CC_M_ANNU_JSON, message.annuJson)
        contentValues.put(CC_M_FEEDBACK_JSON, message.feedBackJson)
        contentValues.put(CC_M_TEXT_MD_JSON, message.textExMarkdownJson)
        contentValues.put(CC_M_TEXT_UI_JSON, message.textMutiImageJson)
        contentValues.put(CC_M_TEXT_ACL_JSON, message.textExAppChangelogJson)
        contentValues.put(CC_M_SERVICE_EUI_JSON, message.serviceExUserInvitedJson)
        contentValues.put(CC_M_SERVICE_EMUI_JSON, message.serviceExMutiUsersInvitedJson)
        contentValues.put(CC_M_SERVICE_EUK_JSON, message.serviceExUserKickedJson)
        contentValues.put(CC_M_SERVICE_EML_JSON, message.serviceExUserLeftJson)
        contentValues.put(CC_M_SERVICE_ECT_JSON, message.serviceExChangedTopicJson)
        contentValues.put(CC_M_SERVICE_EUJ_JSON, message.serviceExUserJoinedJson)
        contentValues.put(CC_M_SERVICE_CT_JSON, message.serviceExChangedTitleJson)
        contentValues.put(CC_M_SERVICE_ECA_JSON, message.serviceExChangedAboutJson)
        contentValues.put(CC_M_SERVICE_CA_JSON, message.serviceExChangedAvatarJson)
        contentValues.put(CC_M_SERVICE_ECR_JSON, message.serviceExContactRegisteredJson)
        contentValues.put(CC_M_SERVICE_EPC_JSON, message.serviceExPhoneCallJson)
        contentValues.put(CC_M_SERVICE_EDF_JSON, message.serviceExDeptFollowedJson)
        contentValues.put(CC_M_SERVICE_EDUF_JSON, message.serviceExDeptUnFollowedJson)
        contentValues.put(CC_M_SERVICE_EMR_JSON, message.serviceExMessageRevokeJson)
        contentValues.put(CC_M_FNH_JSON, message.feedbackNeedHelpJson)
        contentValues.put(CC_M_DM_JSON, message.documentMessageJson)
        contentValues.put(CC_M_RED_PACKET_JSON, message.redPacketJson)
        contentValues.put(CC_M_RED_RECEIVE_JSON, message.serviceExMessageRedReceivedJson)
        contentValues.put(CC_M_RED_OVER_JSON, message.serviceExMessageRedPacketOverJson)
        contentValues.put(CC_M_RA_JSON, message.replacedAttachmentsJson)
        contentValues.put(CC_M_QM_JSON, message.quotedMessageJson)
        contentValues.put(CC_M_MT_JSON, message.messageTagJson)
        // Concatenating with "" turns a null superAtLevel into the text "null" and a level into
        // its toString text; coverToEntity maps "null" back to null.
        contentValues.put(CC_M_SA_LEVEL, "" + message.superAtLevel)

        return contentValues
    }

    /**
     * Rebuilds a Message from the cursor's current row, looking up each column by name instead of
     * by position, so the column order in the schema does not matter.
     */
    private fun coverToEntity(cursor: Cursor): Message {
        val message = Message()

        message.rId = cursor.getLong(cursor.getColumnIndex(CC_M_RID))
        val messageState = cursor.getString(cursor.getColumnIndex(CC_M_STATE))
        // valueOf throws IllegalArgumentException when the stored text is not a constant name, so
        // a row with an unknown state or type makes the whole read fail.
        message.messageState = MessageState.valueOf(messageState)
        // The sender id column is declared text but is written from an Int; getInt converts the
        // stored digits back to a number.
        message.senderUid = cursor.getInt(cursor.getColumnIndex(CC_M_SENDER_ID))
        message.date = cursor.getLong(cursor.getColumnIndex(CC_M_DATE))
        message.sortDate = cursor.getLong(cursor.getColumnIndex(CC_M_SORT_DATE))
        message.text = cursor.getString(cursor.getColumnIndex(CC_M_TEXT))
        val messageType = cursor.getString(cursor.getColumnIndex(CC_M_TYPE))
        message.type = MessageType.valueOf(messageType)

        val mentionList = cursor.getString(cursor.getColumnIndex(CC_M_MENTION_LIST))
        // Each JSON column is passed through DBCipherUtils.getDBStringValue before it is assigned
        // to the message.
        message.mentionListJson = DBCipherUtils.getDBStringValue(mentionList)

        val annuJson = cursor.getString(cursor.getColumnIndex(CC_M_ANNU_JSON))
        message.annuJson = DBCipherUtils.getDBStringValue(annuJson)

        val feedBackJson = cursor.getString(cursor.getColumnIndex(CC_M_FEEDBACK_JSON))
        message.feedBackJson = DBCipherUtils.getDBStringValue(feedBackJson)

        val textMDJson = cursor.getString(cursor.getColumnIndex(CC_M_TEXT_MD_JSON))
        message.textExMarkdownJson = DBCipherUtils.getDBStringValue(textMDJson)

        val textUiJson = cursor.getString(cursor.getColumnIndex(CC_M_TEXT_UI_JSON))
        message.textMutiImageJson = DBCipherUtils.getDBStringValue(textUiJson)

        val textACLJson = cursor.getString(cursor.getColumnIndex(CC_M_TEXT_ACL_JSON))
        message.textExAppChangelogJson = DBCipherUtils.getDBStringValue(textACLJson)

        val eUIJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_EUI_JSON))
        message.serviceExUserInvitedJson = DBCipherUtils.getDBStringValue(eUIJson)

        val eMUIJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_EMUI_JSON))
        message.serviceExMutiUsersInvitedJson = DBCipherUtils.getDBStringValue(eMUIJson)

        val eUKJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_EUK_JSON))
        message.serviceExUserKickedJson = DBCipherUtils.getDBStringValue(eUKJson)

        val eMLJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_EML_JSON))
        message.serviceExUserLeftJson = DBCipherUtils.getDBStringValue(eMLJson)

        val eCTJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_ECT_JSON))
        message.serviceExChangedTopicJson = DBCipherUtils.getDBStringValue(eCTJson)

        val eUJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_EUJ_JSON))
        message.serviceExUserJoinedJson = DBCipherUtils.getDBStringValue(eUJson)

        val cTJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_CT_JSON))
        message.serviceExChangedTitleJson = DBCipherUtils.getDBStringValue(cTJson)

        val eCAJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_ECA_JSON))
        message.serviceExChangedAboutJson = DBCipherUtils.getDBStringValue(eCAJson)

        val cAJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_CA_JSON))
        message.serviceExChangedAvatarJson = DBCipherUtils.getDBStringValue(cAJson)

        val cARJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_ECR_JSON))
        message.serviceExContactRegisteredJson = DBCipherUtils.getDBStringValue(cARJson)

        val pCJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_EPC_JSON))
        message.serviceExPhoneCallJson = DBCipherUtils.getDBStringValue(pCJson)

        val eDFJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_EDF_JSON))
        message.serviceExDeptFollowedJson = DBCipherUtils.getDBStringValue(eDFJson)

        val eDUFJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_EDUF_JSON))
        message.serviceExDeptUnFollowedJson = DBCipherUtils.getDBStringValue(eDUFJson)

        val eMRJson = cursor.getString(cursor.getColumnIndex(CC_M_SERVICE_EMR_JSON))
        message.serviceExMessageRevokeJson = DBCipherUtils.getDBStringValue(eMRJson)

        val fNHJson = cursor.getString(cursor.getColumnIndex(CC_M_FNH_JSON))
        message.feedbackNeedHelpJson = DBCipherUtils.getDBStringValue(fNHJson)

        val dMJson = cursor.getString(cursor.getColumnIndex(CC_M_DM_JSON))
        message.documentMessageJson = DBCipherUtils.getDBStringValue(dMJson)

        val redPacketJson = cursor.getString(cursor.getColumnIndex(CC_M_RED_PACKET_JSON))
        message.redPacketJson = DBCipherUtils.getDBStringValue(redPacketJson)

        val receiveJson = cursor.getString(cursor.getColumnIndex(CC_M_RED_RECEIVE_JSON))
        message.serviceExMessageRedReceivedJson = DBCipherUtils.getDBStringValue(receiveJson)

        val overJson = cursor.getString(cursor.getColumnIndex(CC_M_RED_OVER_JSON))
        message.serviceExMessageRedPacketOverJson = DBCipherUtils.getDBStringValue(overJson)

        val rAJson = cursor.getString(cursor.getColumnIndex(CC_M_RA_JSON))
        message.replacedAttachmentsJson = DBCipherUtils.getDBStringValue(rAJson)

        val qMJson = cursor.getString(cursor.getColumnIndex(CC_M_QM_JSON))
        message.quotedMessageJson = DBCipherUtils.getDBStringValue(qMJson)

        val mTJson = cursor.getString(cursor.getColumnIndex(CC_M_MT_JSON))
        message.messageTagJson = DBCipherUtils.getDBStringValue(mTJson)

        val superLevel = cursor.getString(cursor.getColumnIndex(CC_M_SA_LEVEL))
        // "" (written by updateSuperAtMessageState for a null level) and "null" (written by
        // createContentValues) both mean no level. Any other text must name a SuperAtLevel
        // constant.
        if ("null" == superLevel || "" == superLevel) {
            message.superAtLevel = null
        } else {
            message.superAtLevel = SuperAtLevel.valueOf(superLevel)
        }

        return message
    }

    /**
     * Creates the table and records the peer only when the table is missing, then returns the
     * writable database. When the table already exists, open_chat_table is not touched.
     */
    private fun checkChatConversationTable(peerId: Int): SQLiteDatabase {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val tabName = "$TABLE_NAME_CC_WITH$peerId"

        if (!DBCipherUtils.isTableExists(db, tabName)) {
            recordChat(peerId)
            createChatConversationTable(peerId, db)
        }

        return db
    }

    /**
     * Lists every recorded peer id, leaving out rows whose id reads as 0. It queries
     * open_chat_table without an existence check and relies on init having created it.
     */
    fun queryAllOpenChat(): List<Int> {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val peerIdList = ArrayList<Int>()

        db.beginTransaction()
        val cursor = db.query(TABLE_NAME_OPEN_CHAT, null, null
                , null, null, null, null)
        while (cursor.moveToNext()) {
            val peerId = cursor.getInt(cursor.getColumnIndex(OPEN_CHAT_PEER_ID))
            if (peerId == 0) {
                continue
            }
            peerIdList.add(peerId)
        }
        cursor.close()
        db.setTransactionSuccessful()
        db.endTransaction()

        return peerIdList
    }

    /**
     * Variant that uses the caller's database and returns an empty list when open_chat_table does
     * not exist, instead of querying it.
     */
    fun queryAllOpenChat(db: SQLiteDatabase): List<Int> {
        if (!DBCipherUtils.isTableExists(db, TABLE_NAME_OPEN_CHAT)) {
            return ArrayList()
        }

        val peerIdList = ArrayList<Int>()

        val cursor = db.query(TABLE_NAME_OPEN_CHAT, null, null
                , null, null, null, null)
        while (cursor.moveToNext()) {
            val peerId = cursor.getInt(cursor.getColumnIndex(OPEN_CHAT_PEER_ID))
            if (peerId == 0) {
                continue
            }
            peerIdList.add(peerId)
        }
        cursor.close()

        return peerIdList
    }

    /**
     * The check before the insert keeps one row per peer id; the table's schema has no unique
     * constraint, so this check is the only guard against duplicates.
     */
    fun recordChat(peerId: Int) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        if (chatIsRecord(peerId, db)) {
            return
        }
        val value = ContentValues()
        value.put(OPEN_CHAT_PEER_ID, peerId)
        db.insert(TABLE_NAME_OPEN_CHAT, null, value)
    }

    /**
     * Removes only the peer's open_chat_table row; the conversation table and its messages stay.
     */
    fun removeChat(peerId: Int) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        if (!chatIsRecord(peerId, db)) {
            return
        }
        db.delete(TABLE_NAME_OPEN_CHAT, "$OPEN_CHAT_PEER_ID=?", arrayOf(peerId.toString()))
    }

    private fun chatIsRecord(peerId: Int, db: SQLiteDatabase): Boolean {
        val cursor = db.query(TABLE_NAME_OPEN_CHAT, null, "$OPEN_CHAT_PEER_ID=?"
                , arrayOf(peerId.toString()), null, null, null)
        val isRecord = cursor.moveToFirst()
        cursor.close()

        return isRecord
    }

    /**
     * 清除 open_chat_table 中所有数据
     */
    fun clearDB() {
        // Removes every row from open_chat_table; the conversation tables are left as they are.
        val db = DBCipherHelper.getInstance(context).writableDatabase
        if (!DBCipherUtils.isTableExists(db, TABLE_NAME_OPEN_CHAT)) {
            return
        }
        db.execSQL("delete from $TABLE_NAME_OPEN_CHAT")
    }

    /**
     * Drops open_chat_table itself through DBCipherUtils.deleteTable; the conversation tables are
     * not touched.
     */
    fun dropTable(db: SQLiteDatabase) {
        DBCipherUtils.deleteTable(db, TABLE_NAME_OPEN_CHAT)
    }

    /**
     * Creates a conversation table with an autoincrement _id and one column per constant. rid is
     * not unique, so duplicate rids can be stored, and each update or delete by rid affects all of
     * them.
     */
    private fun createChatConversationTable(peerId: Int, db: SQLiteDatabase) {
        val tableCreate = "CREATE TABLE " + TABLE_NAME_CC_WITH + peerId +
                "(_id integer primary key autoincrement" +
                ", " + CC_M_RID + " integer" +
                "," + CC_M_STATE + " text" +
                "," + CC_M_SENDER_ID + " text" +
                "," + CC_M_DATE + " integer" +
                "," + CC_M_SORT_DATE + " integer" +
                "," + CC_M_TEXT + " text" +
                "," + CC_M_TYPE + " text" +
                "," + CC_M_MENTION_LIST + " text" +
                "," + CC_M_ANNU_JSON + " text" +
                "," + CC_M_FEEDBACK_JSON + " text" +
                "," + CC_M_TEXT_MD_JSON + " text" +
                "," + CC_M_TEXT_UI_JSON + " text" +
                "," + CC_M_TEXT_ACL_JSON + " text" +
                "," + CC_M_SERVICE_EUI_JSON + " text" +
                "," + CC_M_SERVICE_EMUI_JSON + " text" +
                "," + CC_M_SERVICE_EUK_JSON + " text" +
                "," + CC_M_SERVICE_EML_JSON + " text" +
                "," + CC_M_SERVICE_ECT_JSON + " text" +
                "," + CC_M_SERVICE_EUJ_JSON + " text" +
                "," + CC_M_SERVICE_CT_JSON + " text" +
                "," + CC_M_SERVICE_ECA_JSON + " text" +
                "," + CC_M_SERVICE_CA_JSON + " text" +
                "," + CC_M_SERVICE_ECR_JSON + " text" +
                "," + CC_M_SERVICE_EPC_JSON + " text" +
                "," + CC_M_SERVICE_EDF_JSON + " text" +
                "," + CC_M_SERVICE_EDUF_JSON + " text" +
                "," + CC_M_SERVICE_EMR_JSON + " text" +
                "," + CC_M_FNH_JSON + " text" +
                "," + CC_M_DM_JSON + " text" +
                "," + CC_M_RED_PACKET_JSON + " text" +
                "," + CC_M_RED_RECEIVE_JSON + " text" +
                "," + CC_M_RED_OVER_JSON + " text" +
                "," + CC_M_RA_JSON + " text" +
                "," + CC_M_SA_LEVEL + " text" +
                "," + CC_M_MT_JSON + " text" +
                "," + CC_M_QM_JSON + " text" +
                ")"

        // CREATE TABLE has no IF NOT EXISTS, so it fails when the table already exists. The
        // SQLException is caught and logged, which lets the create-then-retry callers proceed
        // against an existing table.
        try {
            db.execSQL(tableCreate)
        } catch (se: SQLException) {
            Logger2.error(TAG, "onCreate $TABLE_NAME_CC_WITH" + peerId + "Error" + se.toString())
        }
    }

    companion object {
        private val TAG = MessageDBManager::class.java!!.getCanonicalName()

        /**
         * These strings are column names in tables already on disk; changing one makes older
         * tables lack the renamed column.
         */
        private const val CC_M_RID = "cc_message_rid"
        private const val CC_M_STATE = "cc_message_state"
        private const val CC_M_SENDER_ID = "cc_message_sender_id"
        private const val CC_M_DATE = "cc_message_date"
        private const val CC_M_SORT_DATE = "cc_message_sort_date"
        private const val CC_M_TEXT = "cc_message_text"
        private const val CC_M_TYPE = "cc_message_type"

        // ext
        private const val CC_M_MENTION_LIST = "cc_message_list"
        private const val CC_M_ANNU_JSON = "cc_message_annu_json"
        private const val CC_M_FEEDBACK_JSON = "cc_message_feedback_json"
        private const val CC_M_TEXT_MD_JSON = "cc_message_text_md_json"
        private const val CC_M_TEXT_UI_JSON = "cc_message_text_ui_json"
        private const val CC_M_TEXT_ACL_JSON = "cc_message_text_acl_json"
        private const val CC_M_SERVICE_CA_JSON = "cc_message_service_ca_json"
        private const val CC_M_SERVICE_CT_JSON = "cc_message_service_ct_json"
        private const val CC_M_SERVICE_ECA_JSON = "cc_message_service_eca_json"
        private const val CC_M_SERVICE_ECR_JSON = "cc_message_service_ecr_json"
        private const val CC_M_SERVICE_ECT_JSON = "cc_message_service_ect_json"
        private const val CC_M_SERVICE_EDF_JSON = "cc_message_service_edf_json"
        private const val CC_M_SERVICE_EDUF_JSON = "cc_message_service_eduf_json"
        private const val CC_M_SERVICE_EML_JSON = "cc_message_service_eul_json"
        private const val CC_M_SERVICE_EMR_JSON = "cc_message_service_emr_json"
        private const val CC_M_SERVICE_EMUI_JSON = "cc_message_service_emui_json"
        private const val CC_M_SERVICE_EPC_JSON = "cc_message_service_epc_json"
        private const val CC_M_SERVICE_EUI_JSON = "cc_message_service_eui_json"
        private const val CC_M_SERVICE_EUJ_JSON = "cc_message_service_euj_json"
        private const val CC_M_SERVICE_EUK_JSON = "cc_message_service_euk_json"
        private const val CC_M_FNH_JSON = "cc_message_fnh_json"
        private const val CC_M_DM_JSON = "cc_message_dm_json"
        private const val CC_M_RED_PACKET_JSON = "cc_message_red_packet_json"
        private const val CC_M_RED_RECEIVE_JSON = "cc_message_red_receive_json"
        private const val CC_M_RED_OVER_JSON = "cc_message_red_over_json"
        private const val CC_M_RA_JSON = "cc_message_ra_json"
        private const val CC_M_QM_JSON = "cc_message_qm_json"
        private const val CC_M_MT_JSON = "cc_message_mt_json"
        private const val CC_M_SA_LEVEL = "cc_message_super_at_level"


        /**
         * Public so that other code can build the same per-peer table names.
         */
        const val TABLE_NAME_CC_WITH = "chat_cc_"


        /**
         * Row limit for the paged and search queries; getChatListBoth uses its own limit of 10 per
         * side.
         */
        private const val PAGE_LIMIT = 20


        private const val OPEN_CHAT_PEER_ID = "open_chat_peer_id"
        // 用来保存所有正在打开的窗口id。
        const val TABLE_NAME_OPEN_CHAT = "open_chat_table"
        /**
         * Schema of the open-chat list: an autoincrement _id and a peer id with no unique
         * constraint.
         */
        private const val CREATE_OPEN_CHAT_TABLE_SQL =
                "CREATE TABLE " + TABLE_NAME_OPEN_CHAT +
                        "(_id integer primary key autoincrement " +
                        "," + OPEN_CHAT_PEER_ID + " integer" +
                        ")"

        /**
         * Built once, on first access, under a lock; the init block runs at that moment.
         */
        val instance: MessageDBManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MessageDBManager() }
    }

    /**
     * Runs once, when the instance is built, and creates open_chat_table if missing so that
     * recordChat and queryAllOpenChat() can query it without their own checks.
     */
    init {
        val daoContext = DaoContext.getInstance()
        context = if (daoContext != null) {
            daoContext.context
        } else {
            null
        }
        val db = DBCipherHelper.getInstance(context).writableDatabase
        DBCipherUtils.createTableIfNeed(db, TABLE_NAME_OPEN_CHAT, CREATE_OPEN_CHAT_TABLE_SQL)
    }
}
