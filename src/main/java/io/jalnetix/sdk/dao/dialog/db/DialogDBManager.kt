/*
 * Persists chat Dialog objects as rows of the dialogs table, matched to callers by the peer_id
 * column. A single lazily built instance creates the table on first use and then opens the
 * writable database from DBCipherHelper on each call. createContentValues turns a Dialog into a
 * full row, and the two query methods rebuild Dialog objects from rows, with empty text standing
 * for the NULL or UNSUPPORTED_VALUE enum constants. The write methods either replace the table,
 * merge by peer id, or look the peer up first to choose between insert and update. Other write
 * methods patch one or two columns of the matching rows.
 */
package io.jalnetix.sdk.dao.dialog.db

import android.content.ContentValues
import android.content.Context
import android.util.SparseBooleanArray
import io.jalnetix.sdk.core.log.Logger2
import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.DaoEnv
import io.jalnetix.sdk.dao.dialog.model.Avatar
import io.jalnetix.sdk.dao.dialog.model.Dialog
import io.jalnetix.sdk.dao.dialog.model.DialogBotType
import io.jalnetix.sdk.dao.dialog.model.DialogMessageNoticeType
import io.jalnetix.sdk.dao.message.model.MessageState
import io.jalnetix.sdk.dao.utils.ListUtils

/**
 * The constructor is private, so the companion's lazy instance is the only way to get one.
 * Building it runs the table creation in init.
 */
class DialogDBManager private constructor() {

    /**
     * Read once, when the singleton is built, and passed to every DBCipherHelper.getInstance call.
     * It is null if DaoContext.instance was null at that moment. Kotlin runs property initializers
     * and init blocks in source order, so this is set before the init block below uses it.
     */
    private var context: Context? = DaoContext.instance?.context

    /**
     * Builds a value for every column except the autoincrement _id, peer_id included. Inserts and
     * whole-row updates use it, so a whole-row update also rewrites peer_id from dialog.peer.
     */
    private fun createContentValues(dialog: Dialog): ContentValues {
        val values = ContentValues()
        values.put(D_PEER_JSON, dialog.peerJson)
        values.put(D_PEER_ID, dialog.peer?.peerId)
        values.put(D_UNREAD_COUNT, dialog.unreadCount)
        values.put(D_SORT_DATE, dialog.sortDate)
        values.put(D_SEEDER_UID, dialog.senderUid)
        values.put(D_RID, dialog.rid)
        values.put(D_DATE, dialog.date)
        values.put(D_FIRST_UNREAD_DATE, dialog.firstUnreadDate)
        // A null state is stored as empty text, which the query methods read back as
        // MessageState.UNSUPPORTED_VALUE rather than null.
        val messageState = dialog.messageState?.toString() ?: ""
        values.put(D_MESSAGE_STATE, messageState)
        values.put(D_MESSAGE_ATTRIBUTES_JSON, dialog.messageAttributesJson)
        values.put(D_MESSAGE_JSON, dialog.messgeJson)
        values.put(D_MESSAGE_TITLE, dialog.title)
        values.put(D_AVATAR_JSON, dialog.avatarJson)
        values.put(D_SENDER_USER_NAME, dialog.senderUserName)
        values.put(D_ACCESS_HASH, dialog.accessHash)
        // The two query methods read this text back with valueOf, so the stored text must be the
        // enum constant's name. They map empty text to NULL.
        values.put(D_NOTICE_STR, dialog.noticeType.toString())
        values.put(D_BOT_TYPE, dialog.dialogBotType.toString())
        values.put(D_IS_STICK, dialog.isStick)
        values.put(D_STICK_DATE, dialog.stickDate)
        values.put(D_GROUP_KEY, dialog.groupKey)
        values.put(D_MESSAGE_ATTENTION, dialog.isMessageAttention)
        return values
    }

    /**
     * Replaces the whole table with dialogList. clearDB runs before the empty check, so an empty
     * list still leaves the table with no rows.
     */
    fun forceSaveDialogs(dialogList: List<Dialog>) {
        Logger2.debug(TAG, "rpc获取数据成功后，开始执行forceSaveDialogs。")
        this.clearDB()
        if (ListUtils.isListNull(dialogList)) {
            return
        }
        // Rows are built before the transaction opens, so the transaction only does inserts, one
        // per dialog in list order.
        val valuesList = dialogList.map {
            this@DialogDBManager.createContentValues(it)
        }
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.beginTransaction()
        valuesList.map {
            db.insert(TABLE_NAME_DIALOGS, null, it)
        }
        db.setTransactionSuccessful()
        db.endTransaction()
        Logger2.debug(TAG, "rpc获取数据成功后，执行forceSaveDialogs完成。")
    }

    /**
     * Merges by peer id. Incoming dialogs whose peer already has a stored row update that row, and
     * the rest are inserted. Stored rows with no incoming match are kept. For example, stored
     * peers 1 and 2 with incoming 2 and 3 update 2, insert 3 and leave 1 unchanged.
     */
    fun saveDialogs(dialogList: MutableList<Dialog>) {
        if (dialogList.isEmpty()) {
            return
        }
        // Works on a copy, so removing matched dialogs leaves the caller's list untouched.
        val remains = dialogList.toMutableList()
        val dbDialogs = this.queryDialogs()
        val cantInsertDialogs = mutableListOf<Dialog?>()
        // Each stored row takes at most the first remaining incoming dialog with its peer id. If
        // two incoming dialogs share a peer that is stored once, the second one stays in remains
        // and is inserted as a new row.
        dbDialogs.forEach { dbD ->
            val condition = dbD.peer?.peerId
            var ntD: Dialog? = null
            val targetDialogs = remains.find { nd ->
                if (condition == nd.peer?.peerId) {
                    ntD = nd
                    true
                } else {
                    false
                }
            }
            if (targetDialogs != null) {
                cantInsertDialogs.add(ntD)
                remains.remove(ntD)
            }
        }
        val valuesList = remains.map {
            this@DialogDBManager.createContentValues(it)
        }
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.beginTransaction()
        valuesList.map {
            db.insert(TABLE_NAME_DIALOGS, null, it)
        }
        //更新数据库中已存在的会话
        cantInsertDialogs.map { nd ->
            val dialogValues = nd?.let {
                this@DialogDBManager.createContentValues(it)
            }
            // The whole row is overwritten, using the same column set as an insert.
            db.update(TABLE_NAME_DIALOGS, dialogValues, "$D_PEER_ID=?", arrayOf(nd?.peer?.peerId.toString()))
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Reads every row in table order. No ORDER BY is given.
     */
    private fun queryDialogs(): MutableList<Dialog> {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val result = mutableListOf<Dialog>()
        val cursor = db.query(TABLE_NAME_DIALOGS, null, null, null, null, null, null)
        // valueOf throws on text that is no enum constant name. Any such exception lands in the
        // catch below.
        try {
            while (cursor.moveToNext()) {
                val dialog = Dialog()
                val peerJson = cursor.getString(cursor.getColumnIndex(D_PEER_JSON))
                dialog.peerJson = peerJson
                dialog.unreadCount = cursor.getInt(cursor.getColumnIndex(D_UNREAD_COUNT))
                dialog.sortDate = cursor.getLong(cursor.getColumnIndex(D_SORT_DATE))
                dialog.senderUid = cursor.getInt(cursor.getColumnIndex(D_SEEDER_UID))
                dialog.rid = cursor.getLong(cursor.getColumnIndex(D_RID))
                dialog.date = cursor.getLong(cursor.getColumnIndex(D_DATE))
                dialog.firstUnreadDate = cursor.getLong(cursor.getColumnIndex(D_FIRST_UNREAD_DATE))
                val messageStateS = cursor.getString(cursor.getColumnIndex(D_MESSAGE_STATE))
                val messageState = if ("" == messageStateS) MessageState.UNSUPPORTED_VALUE else MessageState.valueOf(messageStateS)
                dialog.messageState = messageState
                dialog.setMessageAttributesJson(cursor.getString(cursor.getColumnIndex(D_MESSAGE_ATTRIBUTES_JSON)))
                dialog.setMessageJson(cursor.getString(cursor.getColumnIndex(D_MESSAGE_JSON)))
                dialog.title = cursor.getString(cursor.getColumnIndex(D_MESSAGE_TITLE))
                dialog.setAvatarJson(cursor.getString(cursor.getColumnIndex(D_AVATAR_JSON)))
                dialog.senderUserName = cursor.getString(cursor.getColumnIndex(D_SENDER_USER_NAME))
                dialog.accessHash = cursor.getLong(cursor.getColumnIndex(D_ACCESS_HASH))
                val noticeTypeS = cursor.getString(cursor.getColumnIndex(D_NOTICE_STR))
                val noticeType = if ("" == noticeTypeS) DialogMessageNoticeType.NULL else DialogMessageNoticeType.valueOf(noticeTypeS)
                dialog.noticeType = noticeType
                val dialogTypeS = cursor.getString(cursor.getColumnIndex(D_BOT_TYPE))
                val dialogType = if ("" == dialogTypeS) DialogBotType.NULL else DialogBotType.valueOf(dialogTypeS)
                dialog.dialogBotType = dialogType
                // is_stick is stored from a Boolean but read back as a string through
                // DBCipherHelper.getBooleanValue.
                dialog.setStick(DBCipherHelper.getBooleanValue(cursor.getString(cursor.getColumnIndex(D_IS_STICK))))
                dialog.stickDate = cursor.getLong(cursor.getColumnIndex(D_STICK_DATE))
                dialog.groupKey = cursor.getString(cursor.getColumnIndex(D_GROUP_KEY))
                dialog.isMessageAttention = DBCipherHelper.getBooleanValue(cursor.getString(cursor.getColumnIndex(D_MESSAGE_ATTENTION)))
                result.add(dialog)
            }
        } catch (e: Exception) {
            // On any failure the partial list is dropped, so callers get either every row or an
            // empty list.
            result.clear()
            Logger2.error("dialog db", "query dialog db ", e)
        }
        cursor.close()
        Logger2.info("dialogManager-db", "loadDialogs from db ${result.size}")
        return result
    }

    /**
     * Builds a Dialog from only the first row whose peer_id matches. It returns the shared
     * Dialog.NULL instead of null when there is none, and callers compare against that. The enum
     * parsing here has no catch, so a bad stored name throws to the caller.
     */
    fun queryDialogByPeerId(peerId: Int): Dialog {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        var dialog: Dialog? = null
        val cursor = db.query(TABLE_NAME_DIALOGS, null, "$D_PEER_ID=?", arrayOf("" + peerId.toString()), null, null, null)
        if (cursor.moveToFirst()) {
            dialog = Dialog()
            val peerJson = cursor.getString(cursor.getColumnIndex(D_PEER_JSON))
            dialog.peerJson = peerJson
            dialog.unreadCount = cursor.getInt(cursor.getColumnIndex(D_UNREAD_COUNT))
            dialog.sortDate = cursor.getLong(cursor.getColumnIndex(D_SORT_DATE))
            dialog.senderUid = cursor.getInt(cursor.getColumnIndex(D_SEEDER_UID))
            dialog.rid = cursor.getLong(cursor.getColumnIndex(D_RID))
            dialog.date = cursor.getLong(cursor.getColumnIndex(D_DATE))
            dialog.firstUnreadDate = cursor.getLong(cursor.getColumnIndex(D_FIRST_UNREAD_DATE))
            val messageStateS = cursor.getString(cursor.getColumnIndex(D_MESSAGE_STATE))
            val messageState = if ("" == messageStateS) MessageState.UNSUPPORTED_VALUE else MessageState.valueOf(messageStateS)
            dialog.messageState = messageState
            dialog.setMessageAttributesJson(cursor.getString(cursor.getColumnIndex(D_MESSAGE_ATTRIBUTES_JSON)))
            dialog.setMessageJson(cursor.getString(cursor.getColumnIndex(D_MESSAGE_JSON)))
            dialog.title = cursor.getString(cursor.getColumnIndex(D_MESSAGE_TITLE))
            dialog.setAvatarJson(cursor.getString(cursor.getColumnIndex(D_AVATAR_JSON)))
            dialog.senderUserName = cursor.getString(cursor.getColumnIndex(D_SENDER_USER_NAME))
            dialog.accessHash = cursor.getLong(cursor.getColumnIndex(D_ACCESS_HASH))
            val noticeTypeS = cursor.getString(cursor.getColumnIndex(D_NOTICE_STR))
            val noticeType = if ("" == noticeTypeS) DialogMessageNoticeType.NULL else DialogMessageNoticeType.valueOf(noticeTypeS)
            dialog.noticeType = noticeType
            val dialogTypeS = cursor.getString(cursor.getColumnIndex(D_BOT_TYPE))
            val dialogType = if ("" == dialogTypeS) DialogBotType.NULL else DialogBotType.valueOf(dialogTypeS)
            dialog.dialogBotType = dialogType
            dialog.stickDate = cursor.getLong(cursor.getColumnIndex(D_STICK_DATE))
            dialog.setStick(DBCipherHelper.getBooleanValue(cursor.getString(cursor.getColumnIndex(D_IS_STICK))))
            dialog.groupKey = cursor.getString(cursor.getColumnIndex(D_GROUP_KEY))
            dialog.isMessageAttention = DBCipherHelper.getBooleanValue(cursor.getString(cursor.getColumnIndex(D_MESSAGE_ATTENTION)))
        }
        cursor.close()
        return dialog ?: Dialog.NULL
    }

    /**
     * Upsert keyed on the dialog's own peer. With a null peer, no lookup is done and a new row is
     * always inserted.
     */
    fun updateDialog(dialog: Dialog) {
        val dialogValues = this.createContentValues(dialog)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val localDialog: Dialog? = dialog.peer?.let { queryDialogByPeerId(it.peerId) }
        if (localDialog != null && localDialog != Dialog.NULL) {
            db.update(TABLE_NAME_DIALOGS, dialogValues, "$D_PEER_ID=?", arrayOf(dialog.peer?.peerId.toString()))
        } else {
            db.insert(TABLE_NAME_DIALOGS, null, dialogValues)
        }
    }

    /**
     * Looks up and matches on peerId, not on dialog.peer. Because the values include peer_id,
     * updating row 7 with a dialog whose peer is 5 leaves that row under peer 5.
     */
    fun updateDialog(dialog: Dialog, peerId: Int) {
        val dialogValues = this.createContentValues(dialog)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        if (queryDialogByPeerId(peerId) == Dialog.NULL) {
            db.insert(TABLE_NAME_DIALOGS, null, dialogValues)
        } else {
            db.update(TABLE_NAME_DIALOGS, dialogValues, "$D_PEER_ID=?", arrayOf(peerId.toString()))
        }
    }

    /**
     * Changes only the title column. It is a no-op when no row exists for peerId.
     */
    fun updateDialogTitle(peerId: Int, title: String?) {
        val dialog = queryDialogByPeerId(peerId)
        if (dialog == Dialog.NULL) {
            return
        }
        val dialogValues = ContentValues()
        dialogValues.put(D_MESSAGE_TITLE, title)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.update(TABLE_NAME_DIALOGS, dialogValues, "$D_PEER_ID=?", arrayOf(dialog.peer?.peerId.toString()))
    }

    fun updateDialogAvatar(peerId: Int, avatar: Avatar?) {
        val dialog = queryDialogByPeerId(peerId)
        if (dialog == Dialog.NULL) {
            return
        }
        val dialogValues = ContentValues()
        // The avatar is set on the loaded copy only so its avatarJson can be read. Only the
        // avatar_json column is written.
        dialog.avatar = avatar
        dialogValues.put(D_AVATAR_JSON, dialog.avatarJson)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.update(TABLE_NAME_DIALOGS, dialogValues, "$D_PEER_ID=?", arrayOf(dialog.peer?.peerId.toString()))
    }

    /**
     * There is no existence check, so a peer with no row changes nothing. Both columns are updated
     * in one statement.
     */
    fun updateMessageRead(dialog: Dialog) {
        val dialogValues = ContentValues()
        dialogValues.put(D_UNREAD_COUNT, 0)
        //清除之前的自定义提示文字
        dialogValues.put(D_NOTICE_STR, "")
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.update(TABLE_NAME_DIALOGS, dialogValues, "$D_PEER_ID=?", arrayOf(dialog.peer?.peerId.toString()))
    }

    /**
     * Writes group_key "0" when isBackStick is true and "1" otherwise, plus stick_date. The
     * is_stick column is not touched here.
     */
    fun updateDialogStick(dialog: Dialog?, isBackStick: Boolean, stickDate: Long) {
        if (dialog == null || dialog == Dialog.NULL) {
            return
        }
        val dialogValues = ContentValues()
        if (isBackStick) {
            dialogValues.put(D_GROUP_KEY, "0")
        } else {
            dialogValues.put(D_GROUP_KEY, "1")
        }
        dialogValues.put(D_STICK_DATE, stickDate)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.update(TABLE_NAME_DIALOGS, dialogValues, "$D_PEER_ID=?", arrayOf(dialog.peer?.peerId.toString()))
    }

    /**
     * When no row exists, inserts the given dialog as it is, so the isMessageAttention argument is
     * not applied on that path. When neither a row nor a real dialog exists, it does nothing.
     */
    fun updateDialogMessageAttention(peerId: Int, dialog: Dialog, isMessageAttention: Boolean) {
        val savedDialog = queryDialogByPeerId(peerId)
        if (savedDialog == Dialog.NULL) {
            if (dialog == Dialog.NULL) {
                return
            }
            this.insertDialog(dialog)
            return
        }
        val dialogValues = ContentValues()
        dialogValues.put(D_MESSAGE_ATTENTION, isMessageAttention)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.update(TABLE_NAME_DIALOGS, dialogValues, "$D_PEER_ID=?", arrayOf(peerId.toString()))
    }

    /**
     * An existing row gets only group_key and stick_date copied from the dialog. A missing row
     * gets a full insert of the dialog.
     */
    fun stickDialogFromProfile(dialog: Dialog) {
        val localDialog: Dialog? = dialog.peer?.let { queryDialogByPeerId(it.peerId) }
        val db = DBCipherHelper.getInstance(context).writableDatabase
        if (localDialog != null && localDialog != Dialog.NULL) {
            val dialogValues = ContentValues()
            dialogValues.put(D_GROUP_KEY, dialog.groupKey)
            dialogValues.put(D_STICK_DATE, dialog.stickDate)
            db.update(TABLE_NAME_DIALOGS, dialogValues, "$D_PEER_ID=?", arrayOf(dialog.peer?.peerId.toString()))
        } else {
            db.insert(TABLE_NAME_DIALOGS, null, this.createContentValues(dialog))
        }
    }

    /**
     * Removes every row with this peer_id. The protected peers checked by dialogCannotDelete are
     * not exempt here.
     */
    fun deleteDialog(peerId: Int) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.delete(TABLE_NAME_DIALOGS, "$D_PEER_ID=?", arrayOf(peerId.toString()))
    }

    /**
     * Inserts without any lookup, so a peer that already has a row gets a second one.
     */
    fun insertDialog(dialog: Dialog) {
        val dialogValues = this.createContentValues(dialog)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.insert(TABLE_NAME_DIALOGS, null, dialogValues)
    }

    /**
     * All deletes share one transaction. Dialogs flagged by dialogCannotDelete are skipped.
     */
    fun deleteDialogList(deleteList: List<Dialog>) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.beginTransaction()
        deleteList.forEach {
            if (dialogCannotDelete(it)) {
                return@forEach
            }
            db.delete(TABLE_NAME_DIALOGS, "$D_PEER_ID=?", arrayOf(it.peer?.peerId.toString()))
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * The stick flag is looked up in sparseBooleanArray by peer id. SparseBooleanArray.get returns
     * false for a missing key. A true flag writes group_key "0" with the current time as
     * stick_date. A false flag writes "1" with 0. A dialog with a null peer throws
     * NullPointerException at the !!.
     */
    fun updateDialogList(needUpdateList: List<Dialog>, sparseBooleanArray: SparseBooleanArray) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.beginTransaction()
        needUpdateList.forEach {
            val isStick = sparseBooleanArray.get(it.peer?.peerId!!)
            this@DialogDBManager.updateDialogStick(it, isStick, if (isStick) System.currentTimeMillis() else 0L)
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Deletes all rows but keeps the table, so later inserts need no table creation.
     */
    private fun deleteDatas() {
        Logger2.info(TAG, "清除本地数据库，开始执行 deleteDatas。")
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.execSQL("delete from $TABLE_NAME_DIALOGS")
        Logger2.info(TAG, "清除本地数据库，执行 deleteDatas完成。")
    }

    fun loadDialogs(): List<Dialog> {
        return queryDialogs()
    }

    /**
     * 清除sqlite
     */
    fun clearDB() {
        deleteDatas()
    }

    /**
     * 会话是否不允许删除
     */
    private fun dialogCannotDelete(it: Dialog): Boolean {

        // The dialog is protected when its peer id equals DaoEnv's antePeerId or myBallotPeerId,
        // or when its bot type is APP_FEEDBACK. A null peer throws NullPointerException.
        return if (it.peer!!.peerId == DaoEnv.getInstance().antePeerId ||
                it.dialogBotType == DialogBotType.APP_FEEDBACK ||
                it.peer!!.peerId == DaoEnv.getInstance().myBallotPeerId) {
            true
        } else {
            false
        }
    }


    companion object {

        /**
         * SYNCHRONIZED lazy means one instance is built on first access, even with concurrent
         * callers, and that access runs the init block.
         */
        val instance: DialogDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DialogDBManager() }

        private val TAG = DialogDBManager::class.java.canonicalName

        private const val D_PEER_JSON = "peer_json"
        private const val D_PEER_ID = "peer_id"
        private const val D_UNREAD_COUNT = "unread_count"
        private const val D_SORT_DATE = "sort_date"
        private const val D_SEEDER_UID = "seeder_id"
        private const val D_RID = "r_id"
        private const val D_DATE = "date"
        private const val D_FIRST_UNREAD_DATE = "first_unread_date"
        private const val D_MESSAGE_STATE = "message_state"
        private const val D_MESSAGE_ATTRIBUTES_JSON = "message_attributes_json"
        private const val D_MESSAGE_JSON = "message_json"
        private const val D_MESSAGE_TITLE = "title"
        private const val D_AVATAR_JSON = "avatar_json"
        private const val D_SENDER_USER_NAME = "sender_user_name"
        private const val D_ACCESS_HASH = "access_hash"
        private const val D_NOTICE_STR = "noticeStr"
        private const val D_IS_STICK = "is_stick"
        private const val D_STICK_DATE = "stick_date"
        private const val D_MESSAGE_ATTENTION = "message_attention"
        private const val D_GROUP_KEY = "group_key"
        private const val D_BOT_TYPE = "bot_type"
        const val TABLE_NAME_DIALOGS = "dialogs"

        /**
         * peer_id has no UNIQUE constraint. One row per peer holds only as long as writers check
         * before inserting, as the update methods do and insertDialog does not.
         */
        private const val SQL_TABLE_NAME_DIALOGS = "CREATE TABLE $TABLE_NAME_DIALOGS(" + "_id integer primary key autoincrement ," + "$D_PEER_JSON text," + "$D_PEER_ID integer," + "$D_UNREAD_COUNT integer," + "$D_SORT_DATE integer," + "$D_SEEDER_UID integer," + "$D_RID integer," + "$D_DATE integer," + "$D_FIRST_UNREAD_DATE integer," + "$D_MESSAGE_STATE text," + "$D_MESSAGE_ATTRIBUTES_JSON integer," + "$D_MESSAGE_JSON integer," + "$D_MESSAGE_TITLE integer," + "$D_AVATAR_JSON text," + "$D_SENDER_USER_NAME text," + "$D_ACCESS_HASH integer," + "$D_NOTICE_STR text," + "$D_IS_STICK text," + "$D_STICK_DATE integer," + "$D_MESSAGE_ATTENTION text," + "$D_GROUP_KEY text," + "$D_BOT_TYPE text" + ")"
    }

    /**
     * Runs on every construction, which the lazy instance limits to once. The table is created
     * only when DBCipherUtils.createTableIfNeed finds it missing.
     */
    init {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        DBCipherUtils.createTableIfNeed(db, TABLE_NAME_DIALOGS, SQL_TABLE_NAME_DIALOGS)
    }

}
