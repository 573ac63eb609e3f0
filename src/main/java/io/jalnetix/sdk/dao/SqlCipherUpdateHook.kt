/*
 * Upgrades an opened SQLCipher database to the current file format once its key is set.
 */
package io.jalnetix.sdk.dao

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook

class SqlCipherUpdateHook : SQLiteDatabaseHook {
    override fun preKey(database: SQLiteDatabase?) {

    }

    override fun postKey(database: SQLiteDatabase?) {

        if (database != null) {
            // Needs the key applied first, hence postKey.
            database.rawExecSQL("PRAGMA cipher_migrate;")
        }
    }
}
