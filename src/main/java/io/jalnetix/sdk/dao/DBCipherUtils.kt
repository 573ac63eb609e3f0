/*
 * Provides schema helpers over an open SQLCipher database. Existence checks query sqlite_master,
 * and the create and drop helpers depend on those checks. Create failures are logged and
 * swallowed. Message conversation tables are torn down through MessageDBManager before its main
 * table.
 */
package io.jalnetix.sdk.dao

import io.jalnetix.sdk.core.log.Logger2
import io.jalnetix.sdk.dao.message.db.MessageDBManager
import io.reactivex.functions.Consumer
import io.reactivex.Maybe
import net.sqlcipher.SQLException
import net.sqlcipher.database.SQLiteDatabase

object DBCipherUtils {

    fun isTableExists(db: SQLiteDatabase, tableName: String): Boolean {

        // A null cursor or zero rows gives false; the cursor is closed on both paths.
        val c = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", arrayOf(tableName))
        if (c != null) {
            if (c.count > 0) {
                c.close()

                return true
            }

            c.close()
        }

        return false
    }

    /**
     * Creates the table only when it is missing. An SQL failure is logged, not thrown, so the
     * caller cannot tell a failed create from a successful one.
     */
    fun createTableIfNeed(db: SQLiteDatabase, dbName: String, createSql: String) {

        if (isTableExists(db, dbName)) {

            return
        }

        createTableBySql(dbName, db, createSql)
    }

    private fun createTableBySql(dbName: String, db: SQLiteDatabase, createSql: String) {

        try {

            Logger2.info("createTableIfNeed", "createTable 成功, dbName" + dbName + "。")
            db.execSQL(createSql)
        } catch (exception: SQLException) {

            Logger2.error("createTableIfNeed", "createTable dbName" + dbName + " 出错 " + exception)
        }

    }

    /**
     * Returns true if the table was already there and false if this call had to create it; false
     * comes back even when that create failed.
     */
    fun checkTableExited(db: SQLiteDatabase, dbName: String, createSql: String): Boolean {

        var ret = true
        if (isTableExists(db, dbName)) {

            ret = true
        } else {

            createTableBySql(dbName, db, createSql)
            ret = false
        }

        return ret
    }

    fun deleteTable(db: SQLiteDatabase, tableName: String) {

        if (isTableExists(db, tableName)) {
            // The name is spliced into the SQL because table names cannot be bound as parameters;
            // the callers shown pass fixed literals.
            db.execSQL("drop table $tableName")
        }
    }

    /**
     * Example: for a class whose simple name is Foo, the result is "update_Foo".
     */
    fun buildUpdateErrorDBName(modelManager: Class<*>): String {

        val clazzName = modelManager.simpleName
        val tableName = "update_$clazzName"

        return tableName
    }

    fun dropMessageConversationTable(db: SQLiteDatabase) {
        val messageDBManager = MessageDBManager.instance

        // Maybe.just with no scheduler runs the consumer synchronously during subscribe, so the
        // tables are gone when this returns. Because subscribe has no error handler, an exception
        // goes to RxJavaPlugins' error handler and is not thrown to the caller.
        Maybe.just(1)
                .doOnSuccess(Consumer<Int> {
                    val openedChatList = messageDBManager.queryAllOpenChat(db)
                    // With no open chats only the shared table is dropped; otherwise each chat's
                    // conversation is dropped first.
                    if (openedChatList.isEmpty()) {
                        messageDBManager.dropTable(db)
                    } else {
                        for (chatId in openedChatList) {
                            messageDBManager.dropChatConversation(chatId, db)
                        }
                        messageDBManager.dropTable(db)
                    }
                }).subscribe()
    }


    /**
     * 把字符串 "null" 转为空字符串
     */
    fun getDBStringValue(dbString: String): String {
        // Only the exact lowercase text maps to empty, so "NULL" or " null" pass through
        // unchanged.
        if ("null" == dbString) {
            return ""
        }

        return dbString
    }
}
