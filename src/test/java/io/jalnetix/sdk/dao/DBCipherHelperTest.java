/*
 * Builds a version-57 database with a throwaway open helper and stores a login in
 * SharedPreferenceUtils. It then calls DBCipherHelper's onUpgrade by hand and checks which tables
 * survive and which login values remain. DaoContext and SharedPreferenceUtils are initialised with
 * the application before any other call on them.
 */
package io.jalnetix.sdk.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What DBCipherHelper does when the open helper finds a database of an older version: it is run
 * here on a version-57 database, as SQLiteOpenHelper runs it before the app's first query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBCipherHelperTest {

    /**
     * Every table the upgrade must drop. The same array both creates them in the fixture and
     * asserts their absence afterwards, so a name added here changes both sides at once.
     */
    private static final String[] DROPPED_TABLES = {
            "auth", "organization", "department", "team", "user_ex", "dialogs", "ballot",
            "at_me_message", "open_chat_table", "chat_cc_9", "chat_cc_10"};

    /**
     * A database as version 57 left it: the app's tables, the chats 9 and 10 listed as open, and a
     * table onUpgrade does not know.
     */
    private static SQLiteDatabase openVersion57(Context context) {
        // The fixture has its own file name, app_db_v57, so no other part of the test shares this
        // file.
        SQLiteOpenHelper version57 = new SQLiteOpenHelper(context, "app_db_v57", null, 57, null) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : DROPPED_TABLES) {
                    // Every dropped table gets the same two columns, which is enough for
                    // open_chat_table's rows to carry a peer id; the other tables stay empty.
                    db.execSQL("CREATE TABLE " + table + "(_id integer primary key autoincrement, open_chat_peer_id integer)");
                }
                // Nothing in DROPPED_TABLES names this table, and the final assertion requires it
                // to remain, so only the listed tables may go.
                db.execSQL("CREATE TABLE notes(_id integer primary key autoincrement)");
                // Lists peers 9 and 10 as open, matching the chat_cc_9 and chat_cc_10 tables
                // created above.
                for (int peerId : new int[]{9, 10}) {
                    ContentValues values = new ContentValues();
                    values.put("open_chat_peer_id", peerId);
                    db.insert("open_chat_table", null, values);
                }
            }

            // Left empty because the file is new: getWritableDatabase runs onCreate on it and does
            // not reach onUpgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return version57.getWritableDatabase("");
    }

    @Test
    public void anUpgradeDropsTheAppTablesAndKeepsOnlyTheLogin() {
        Context context = RuntimeEnvironment.getApplication();
        DaoContext.Companion.getInstance().init(context);
        SharedPreferenceUtils.INSTANCE.init(context);
        SharedPreferenceUtils.INSTANCE.recordCurrentUserName("alice");
        SharedPreferenceUtils.INSTANCE.recordCurrentUserPW("secret");
        // The id gets a non-default value so that reading back -1 shows the upgrade cleared it,
        // while the name and password checked below are kept.
        SharedPreferenceUtils.INSTANCE.saveCurrentUserId(42);
        SQLiteDatabase db = openVersion57(context);

        // The test runs the 57 to 58 step itself on the open database instead of reopening the
        // file at a higher version.
        DBCipherHelper.Companion.getInstance(context).onUpgrade(db, 57, 58);

        for (String table : DROPPED_TABLES) {
            assertFalse(table, DBCipherUtils.INSTANCE.isTableExists(db, table));
        }
        assertTrue(DBCipherUtils.INSTANCE.isTableExists(db, "notes"));
        assertEquals("alice", SharedPreferenceUtils.INSTANCE.getCurrentUserName());
        assertEquals("secret", SharedPreferenceUtils.INSTANCE.getCurrentUserPW());
        assertEquals(-1, SharedPreferenceUtils.INSTANCE.getCurrentUserId());
    }
}
