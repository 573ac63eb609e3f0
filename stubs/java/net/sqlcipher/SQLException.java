// Stand-in for SQLCipher's net.sqlcipher.SQLException (android-database-sqlcipher): what its database calls throw.
// The stand-in database (net.sqlcipher.database.SQLiteDatabase) throws it in place of android.database.SQLException.
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
