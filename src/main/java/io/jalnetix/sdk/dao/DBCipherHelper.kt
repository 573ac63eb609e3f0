/*
 * Opens the app's encrypted SQLCipher database through a single shared helper that is built lazily
 * and always opens with one fixed key. onCreate creates no tables. Any change of DB_VERSION runs
 * onUpgrade, which wipes preferences apart from the saved login and drops every known table.
 * SqlCipherUpdateHook runs on each open to migrate older cipher formats.
 */
package io.jalnetix.sdk.dao

import android.content.Context
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteOpenHelper

class DBCipherHelper private constructor(context: Context?) : SQLiteOpenHelper(context, DBCipherHelper.DB_NAME, null, DB_VERSION, SqlCipherUpdateHook()) {

    /**
     * Synchronized so that concurrent callers do not open the database at the same time; the
     * property below exposes this same call to Java under the name writableDatabase.
     */
    @Synchronized
    fun getWritableDatabase(): SQLiteDatabase {
        return super.getWritableDatabase(DB_PWD)
    }

    val writableDatabase: SQLiteDatabase
        @JvmName("writableDatabase") get() = getWritableDatabase()

    override fun onCreate(db: SQLiteDatabase?) {

    }

    /**
     * Does not migrate data. A bump such as 57 to 58 clears the preferences except the user name
     * and password, then drops each listed table, and nothing in this helper creates them again.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

        SharedPreferenceUtils.resetPreferenceExceptUserNameAndPassword()
        // Preferences are reset even when db is null; only the table drops need a database.
        db ?: return
        dropTableIfExists(db)
    }

    private fun dropTableIfExists(db: SQLiteDatabase) {

        // Message conversation tables go first, so the per-chat tables are removed before the
        // shared message table.
        DBCipherUtils.dropMessageConversationTable(db)
        deleteTable(db, "auth")
        deleteTable(db, "organization")
        deleteTable(db, "department")
        deleteTable(db, "team")
        deleteTable(db, "user_ex")
        deleteTable(db, "dialog_related_user")
        deleteTable(db, "announcement")
        deleteTable(db, "dialogs")
        deleteTable(db, "parameter")
        deleteTable(db, "vote_weight")
        deleteTable(db, "ballot")
        deleteTable(db, "recommend_info")
        deleteTable(db, "group_of_attendance")
        deleteTable(db, "state_count")
        deleteTable(db, "state_count_info")
        deleteTable(db, "attendance_info")
        deleteTable(db, "work_hours_of_today_table")
        deleteTable(db, "feedback")
        deleteTable(db, "app_for_service")
        deleteTable(db, "customer_ant_bot")
        deleteTable(db, "at_me_message")
        deleteTable(db, "work_day_and_holiday")
        deleteTable(db, "file_task_table")
        deleteTable(db, "file_uploaded_table")
        deleteTable(db, "super_at_message")
        deleteTable(db, "tag_bean")
        deleteTable(db, "message_tag")

    }

    /**
     * DBCipherUtils drops a table only when it exists, so names that are missing are skipped
     * without error.
     */
    private fun deleteTable(db: SQLiteDatabase, tableName: String) {

        DBCipherUtils.deleteTable(db, tableName)
    }

    companion object {

        private val DB_PWD = "YOUR_DB_PASSWORD"
        /**
         * DB_NAME
         */
        private val DB_NAME = "app_db"
        /**
         * DB_VERSION number

         */
        private val DB_VERSION = 58

        /**
         * Volatile together with the double check in getInstance lets threads skip the lock once
         * the helper exists.
         */
        @Volatile
        private var instance: DBCipherHelper? = null

        /**
         * The first context passed wins, and later calls get the same helper whatever context they
         * pass. loadLibs runs once, inside the lock and before any caller can open the database.
         */
        fun getInstance(context: Context?): DBCipherHelper {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = DBCipherHelper(context)
                        SQLiteDatabase.loadLibs(context)
                    }
                }
            }
            return instance!!
        }

        /**
         * Reads a stored flag as text: only "0" is false, so "1", "" and "null" all count as true.
         */
        fun getBooleanValue(rawValue: String): Boolean {

            return "0" != rawValue
        }
    }
}
