// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (android-database-sqlcipher): the real library's
// native part does not load on the JVM, so every call here hands on to android.database.sqlite.SQLiteDatabase and
// the database file is not encrypted. Failures come out as net.sqlcipher.SQLException, as the app catches them.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    android.database.sqlite.SQLiteDatabase getAndroidDatabase() {
        return db;
    }

    /**
     * The real library loads its native code here; the stand-in has none to load.
     */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * Runs SQL as written, as the real library does for statements such as PRAGMAs.
     */
    public void rawExecSQL(String sql) {
        execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return new CipherCursor(db.rawQuery(sql, selectionArgs));
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        try {
            return new CipherCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * As in Android and the real library, a failed insert returns -1.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    private static final class CipherCursor extends CursorWrapper implements Cursor {

        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
