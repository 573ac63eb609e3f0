// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabaseHook (android-database-sqlcipher).
// The stand-in SQLiteOpenHelper calls preKey and then postKey each time it opens the database.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
