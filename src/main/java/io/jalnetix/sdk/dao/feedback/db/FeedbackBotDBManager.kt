/*
 * Keeps customer-service bot records in one table of the database from DBCipherHelper, and creates
 * that table when the singleton is first built. All writes go through createContentValues, which
 * maps a CustomerAntBot onto columns. A single save looks up the ant id first and then inserts or
 * updates, while a list save drops ids already stored and inserts the rest in one transaction.
 * Lookups by ant id or feedback id rebuild a CustomerAntBot from the first matching row, or return
 * CustomerAntBot.NULL when no row matches.
 */
package io.jalnetix.sdk.dao.feedback.db

import android.content.ContentValues
import android.content.Context

import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.feedback.model.CustomerAntBot

/**
 * The constructor is private and the lazy, synchronized instance builds the object once, so the
 * init block runs once per process.
 */
class FeedbackBotDBManager private constructor() {

    companion object {

        //sington
        val instance: FeedbackBotDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FeedbackBotDBManager() }

        //antDatabase table
        val TABLE_NAME_CUSTOMER_ANT_BOT: String = "customer_ant_bot"
        private val CB_ANT_ID = "cb_ant_id"
        private val CB_ANT_ACCESS_HASH = "cb_ant_access_hash"
        private val CB_ANT_NAME = "cb_ant_name" //显示名称
        private val CB_ANT_NICK = "cb_ant_nike" //显示别名
        private val CB_ANT_CUSTOMER_ID = "cb_ant_customer_id" //用户id
        private val CB_ANT_FEEDBACK_ID = "cb_ant_feed_back_id" //访客id
        private val CB_ANT_AVATAR_JSON = "cb_ant_avatar_json"
        private val CB_ANT_APP_NAME = "cb_ant_app_name"
        private val CB_ANT_TEAM = "team"

        //创建客服表
        private val CREATE_FEEDBACK_TABLE_SQL = ("CREATE TABLE " + TABLE_NAME_CUSTOMER_ANT_BOT
                + "(_id integer primary key autoincrement ,"
                + CB_ANT_ID + " integer,"
                + CB_ANT_ACCESS_HASH + " integer,"
                + CB_ANT_NAME + " text,"
                + CB_ANT_NICK + " text,"
                + CB_ANT_AVATAR_JSON + " text,"
                + CB_ANT_CUSTOMER_ID + " integer,"
                + CB_ANT_FEEDBACK_ID + " text,"
                + CB_ANT_APP_NAME + " text,"
                + CB_ANT_TEAM + " text"
                + ")")
    }

    /**
     * This is read once at construction and passed to every DBCipherHelper.getInstance call. It is
     * null when DaoContext.getInstance() returns null.
     */
    private var context: Context?

    init {
        context = DaoContext.getInstance()?.context
        // This runs in init so the table is set up before any query or write below can reach it.
        DBCipherUtils.createTableIfNeed(DBCipherHelper.getInstance(context).getWritableDatabase(), TABLE_NAME_CUSTOMER_ANT_BOT, CREATE_FEEDBACK_TABLE_SQL)
    }

    /**
     * _id is left out so the autoincrement key fills it, and the team column is not set here.
     */
    private fun createContentValues(customerAntBot: CustomerAntBot): ContentValues {
        val values = ContentValues()
        values.put(CB_ANT_ID, customerAntBot.getAntId())
        values.put(CB_ANT_ACCESS_HASH, customerAntBot.getAntAccessHash())
        values.put(CB_ANT_NAME, customerAntBot.getBotName())
        values.put(CB_ANT_NICK, customerAntBot.getBotNick())
        values.put(CB_ANT_AVATAR_JSON, customerAntBot.getAvatarJson())
        values.put(CB_ANT_APP_NAME, customerAntBot.getAppName())
        values.put(CB_ANT_FEEDBACK_ID, customerAntBot.getFeedBackId())
        values.put(CB_ANT_CUSTOMER_ID, customerAntBot.getCustomerId())
        return values
    }

    private fun insertCustomerAntBot(customerAntBot: CustomerAntBot) {
        val values = createContentValues(customerAntBot)
        DBCipherHelper.getInstance(context).getWritableDatabase().insert(TABLE_NAME_CUSTOMER_ANT_BOT, null, values)
    }

    private fun updateCustomerAntBot(customerAntBot: CustomerAntBot) {
        val values = createContentValues(customerAntBot)
        // The match is on ant id, not _id, so every row that shares this ant id is rewritten with
        // the same values.
        val whereCause = CB_ANT_ID + "=?"
        val whereArgs = arrayOf(customerAntBot.getAntId().toString())
        DBCipherHelper.getInstance(context).getWritableDatabase().update(TABLE_NAME_CUSTOMER_ANT_BOT, values, whereCause, whereArgs)
    }

    fun saveCustomerAntBot(customerAntBot: CustomerAntBot) {
        val savedCustomerAntBot = queryCustomerAntBot(customerAntBot.getAntId())
        // queryCustomerAntBot returns CustomerAntBot.NULL when no row matches. Example: saving ant
        // id 7 with no stored row inserts it, and a second save of 7 finds that row and updates
        // it. A stored ant id of 0 also leads to an insert.
        if (savedCustomerAntBot.getAntId() == 0 || savedCustomerAntBot == CustomerAntBot.NULL) {
            insertCustomerAntBot(customerAntBot)
        } else {
            updateCustomerAntBot(customerAntBot)
        }
    }

    // Drops bots already stored from the list, then inserts the rest in one transaction
    fun saveCustomerAntBot(customerAntBotList: MutableList<CustomerAntBot>) {
        // The keys are the ant ids already in the table, and the destructuring declaration below
        // takes only the key.
        val customerAntBotNameMap = queryCustomerAntBotMap()
        for ((antId) in customerAntBotNameMap) {
            var antBotFlag = false
            var removeBot: CustomerAntBot? = null
            // Only the first list entry with a matching id is removed. Example: list ids [3, 5, 5]
            // with stored {5} leaves [3, 5], so one 5 is still inserted.
            for (customerAntBot in customerAntBotList) {
                if (antId == customerAntBot.getAntId()) {
                    antBotFlag = true
                    removeBot = customerAntBot
                    break
                }
            }
            if (antBotFlag) {
                // This removes from the caller's own list, so the caller sees it shortened
                // afterwards.
                customerAntBotList.remove(removeBot)
            }
        }

        // The ContentValues are built before the transaction opens, so only inserts run inside it.
        val customerAntBotValues = customerAntBotList.map { bot -> createContentValues(bot) }

        val db = DBCipherHelper.getInstance(context).getWritableDatabase()
        db.beginTransaction()
        for (contentValues in customerAntBotValues) {
            db.insert(TABLE_NAME_CUSTOMER_ANT_BOT, null, contentValues)
        }
        // The inserts commit together only if this call is reached before endTransaction.
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Each row is read in turn, and a later row with the same ant id replaces the earlier feedback
     * id in the map.
     */
    private fun queryCustomerAntBotMap(): HashMap<Int, String?> {
        val cursor = DBCipherHelper.getInstance(context).getWritableDatabase().query(TABLE_NAME_CUSTOMER_ANT_BOT, null, null, null, null, null, null)
        val customerAntBotNameMap = HashMap<Int, String?>()
        while (cursor.moveToNext()) {
            val index = cursor.getColumnIndex(CB_ANT_ID)
            val antID = cursor.getInt(index)
            val indexFeedBackId = cursor.getColumnIndex(CB_ANT_FEEDBACK_ID)
            val feedBackId = cursor.getString(indexFeedBackId)
            customerAntBotNameMap.put(antID, feedBackId)
        }
        cursor.close()
        return customerAntBotNameMap
    }

    fun queryCustomerAntBot(antId: Int): CustomerAntBot {
        // Matching is on ant id, and only the first row moveToFirst lands on is used.
        val cursor = DBCipherHelper.getInstance(context).getWritableDatabase().query(TABLE_NAME_CUSTOMER_ANT_BOT, null, "$CB_ANT_ID=?", arrayOf(antId.toString()), null, null, null)
        val customerAntBot: CustomerAntBot
        if (cursor.moveToFirst()) {
            customerAntBot = CustomerAntBot()
            customerAntBot.setAntId(cursor.getInt(cursor.getColumnIndex(CB_ANT_ID)))
            customerAntBot.setAntAccessHash(cursor.getLong(cursor.getColumnIndex(CB_ANT_ACCESS_HASH)))
            customerAntBot.setBotName(cursor.getString(cursor.getColumnIndex(CB_ANT_NAME)))
            customerAntBot.setBotNick(cursor.getString(cursor.getColumnIndex(CB_ANT_NICK)))
            customerAntBot.setAvatarJson(cursor.getString(cursor.getColumnIndex(CB_ANT_AVATAR_JSON)))
            customerAntBot.setAppName(cursor.getString(cursor.getColumnIndex(CB_ANT_APP_NAME)))
            customerAntBot.setFeedBackId(cursor.getString(cursor.getColumnIndex(CB_ANT_FEEDBACK_ID)))
            customerAntBot.setCustomerId(cursor.getInt(cursor.getColumnIndex(CB_ANT_CUSTOMER_ID)))
        } else {
            customerAntBot = CustomerAntBot.NULL
        }
        cursor.close()
        return customerAntBot
    }

    /**
     * This works like queryCustomerAntBot but matches the feedback id column.
     */
    fun queryCustomerAntBotByFeedBackId(feedBackId: String): CustomerAntBot {
        val cursor = DBCipherHelper.getInstance(context).getWritableDatabase().query(TABLE_NAME_CUSTOMER_ANT_BOT, null, "$CB_ANT_FEEDBACK_ID=?", arrayOf(feedBackId), null, null, null)
        val customerAntBot: CustomerAntBot
        if (cursor.moveToFirst()) {
            customerAntBot = CustomerAntBot()
            customerAntBot.setAntId(cursor.getInt(cursor.getColumnIndex(CB_ANT_ID)))
            customerAntBot.setAntAccessHash(cursor.getLong(cursor.getColumnIndex(CB_ANT_ACCESS_HASH)))
            customerAntBot.setBotName(cursor.getString(cursor.getColumnIndex(CB_ANT_NAME)))
            customerAntBot.setBotNick(cursor.getString(cursor.getColumnIndex(CB_ANT_NICK)))
            customerAntBot.setAvatarJson(cursor.getString(cursor.getColumnIndex(CB_ANT_AVATAR_JSON)))
            customerAntBot.setAppName(cursor.getString(cursor.getColumnIndex(CB_ANT_APP_NAME)))
            // The argument is reused because the where clause guarantees it equals the stored
            // value.
            customerAntBot.setFeedBackId(feedBackId)
            customerAntBot.setCustomerId(cursor.getInt(cursor.getColumnIndex(CB_ANT_CUSTOMER_ID)))
        } else {
            customerAntBot = CustomerAntBot.NULL
        }
        cursor.close()
        return customerAntBot
    }

    /**
     * Every row with this ant id is deleted, and an id with no rows changes nothing.
     */
    fun deleteCustomerAntBot(antId: Int) {
        val WHERE_CAUSE = CB_ANT_ID + "=?"
        val whereArgs = arrayOf(antId.toString())
        DBCipherHelper.getInstance(context).getWritableDatabase().delete(TABLE_NAME_CUSTOMER_ANT_BOT, WHERE_CAUSE, whereArgs)
    }

    fun clearDB() {
        // This removes all rows but keeps the table, so later saves need no new create.
        DBCipherHelper.getInstance(context).getWritableDatabase().execSQL("delete from $TABLE_NAME_CUSTOMER_ANT_BOT")
    }
}
