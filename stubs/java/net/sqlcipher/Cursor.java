// Stand-in for SQLCipher's net.sqlcipher.Cursor (android-database-sqlcipher): the cursor type its queries return.
// SQLCipher's native part does not load on the JVM; this stand-in's queries run on android.database.sqlite.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
