/*
 * Stores announcements in a table named announcement, where comm_id acts as the key even though
 * the schema does not make it unique. The table is created once, when the single lazily built
 * instance is first used. Each method then fetches the writable database from DBCipherHelper when
 * it runs. Saving deletes any existing rows for the comm_id and then inserts, while the update
 * methods only change rows that already exist.
 */
package io.jalnetix.sdk.dao.announcement.db

import android.content.ContentValues
import android.content.Context
import android.provider.BaseColumns

import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.announcement.model.Announcement

class AnnouncementDBManager private constructor() {

    /**
     * Taken from DaoContext at construction, and stays null if DaoContext has no instance. It is
     * passed as-is to DBCipherHelper.getInstance on every call.
     */
    private var context: Context? = null

    init {
        val daoContext = DaoContext.getInstance()
        context = daoContext?.context
        val db = DBCipherHelper.getInstance(context).writableDatabase
        // This runs only once because the private constructor is reached solely through the lazy
        // instance, so the table exists before any other method queries it.
        DBCipherUtils.createTableIfNeed(db, TABLE_NAME_ANNOUNCEMENT, CREATE_TABLE_ANNOUNCEMENT_SQL)
    }

    //查询某个行子是否读了
    fun isAnnouncementReaded(commId: String):Boolean{
        // Defaults to true, so an announcement with no stored row, or with a null readed value,
        // counts as read.
        var result = true
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = db.query(TABLE_NAME_ANNOUNCEMENT, null, A_COMM_ID + "=?", arrayOf(commId),null, null, null)
        var str : String? = null
        // Only the first matching row is read, because the break ends the loop after one pass.
        while(cursor.moveToFirst()){
            str = cursor.getString(cursor.getColumnIndex(A_READED))
            break
        }
        cursor.close()
        str?.let {
            result = DBCipherHelper.getBooleanValue(it)
        }
        return result
    }

    //查询某个公告
    fun queryAnnouncement(commId: String):Announcement{
        // Announcement.NULL comes back when no row matches, and saveAnnouncement tells it apart
        // from a real record by comparing commId.
        var result : Announcement = Announcement.NULL
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = db.query(TABLE_NAME_ANNOUNCEMENT, null, A_COMM_ID + "=?", arrayOf("" + commId),
            null, null, null)
        if(cursor.count > 0 ) {
            cursor.moveToFirst()
            result = Announcement()
            result.rid = cursor.getLong(cursor.getColumnIndex(A_RID))
            result.commId = cursor.getString(cursor.getColumnIndex(A_COMM_ID))
            result.text = cursor.getString(cursor.getColumnIndex(A_TEXT))
            result.author = cursor.getInt(cursor.getColumnIndex(A_AUTHOR))
            result.createdTime = cursor.getLong(cursor.getColumnIndex(A_CREATE_TIME))
            val readedStr = cursor.getString(cursor.getColumnIndex(A_READED))
            // 没有存储已读状态时视为已读
            result.isRead = readedStr == null || DBCipherHelper.getBooleanValue(readedStr)
        }
        cursor.close()
        return result
    }

    //更新公告信息
    fun updateAnnouncement(announcement: Announcement, readed:Boolean){
        val values: ContentValues = createContentValues(announcement,readed)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        // Changes every row with this comm_id and inserts nothing when none exists.
        db.update(TABLE_NAME_ANNOUNCEMENT, values, A_COMM_ID + "=?", arrayOf(announcement.commId))
    }

    fun updateAnnouncementReaded(commId: String,readed:Boolean){
        val values = ContentValues()
        // Only the readed column is written, so the text, author and time fields stay as stored.
        values.put(A_READED,readed)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.update(TABLE_NAME_ANNOUNCEMENT, values, A_COMM_ID + "=?", arrayOf(commId))
    }

    fun saveAnnouncement(announcement: Announcement, readed:Boolean){
        val commId : String = announcement.commId
        val announcement1 = queryAnnouncement(commId)
        // A match means a row already exists. The delete removes every row with that comm_id, so
        // the insert that follows leaves a single row for it.
        if (announcement1.commId == announcement.commId) {
            deleteAnnouncement(announcement.commId)
        }
        insertAnnouncement(announcement,readed)
    }

    private fun insertAnnouncement(announcement: Announcement, readed:Boolean){
        val value: ContentValues = createContentValues(announcement,readed)
        val db = DBCipherHelper.getInstance(context).writableDatabase

        db.insert(TABLE_NAME_ANNOUNCEMENT, null, value)
    }

    fun deleteAnnouncement(commId : String){
        val db = DBCipherHelper.getInstance(context).writableDatabase
        // When the table is absent, the existence check makes this call do nothing.
        if(DBCipherUtils.isTableExists(db,TABLE_NAME_ANNOUNCEMENT)){

            db.delete(TABLE_NAME_ANNOUNCEMENT, "comm_id=?", arrayOf(commId))
        }
    }

    fun clearDB(){
        val db = DBCipherHelper.getInstance(context).writableDatabase
        if(DBCipherUtils.isTableExists(db,TABLE_NAME_ANNOUNCEMENT)){
            // Empties the table but keeps its schema, so later inserts need no re-creation.
            db.execSQL("delete from $TABLE_NAME_ANNOUNCEMENT")
        }
    }

    private fun deleteDatas(){
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.execSQL("delete from $TABLE_NAME_ANNOUNCEMENT")
    }

    private fun createContentValues(announcement: Announcement, readed:Boolean): ContentValues {
        val values = ContentValues()
        values.put(A_RID, announcement.rid)
        values.put(A_COMM_ID, announcement.commId)
        values.put(A_TEXT, announcement.text)
        values.put(A_AUTHOR, announcement.author)
        values.put(A_CREATE_TIME, announcement.createdTime)
        // The Boolean goes into an integer column, and the read paths turn the stored string back
        // with DBCipherHelper.getBooleanValue.
        values.put(A_READED,readed)
        return values
    }

    companion object {

        /**
         * With SYNCHRONIZED, concurrent first callers share one instance and the table creation in
         * init runs once.
         */
        val instance: AnnouncementDBManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AnnouncementDBManager() }

        const val TABLE_NAME_ANNOUNCEMENT = "announcement"
        private const val A_RID = "rid"
        private const val A_COMM_ID = "comm_id"
        private const val A_TEXT = "text"
        private const val A_CREATE_TIME = "created_time"
        private const val A_AUTHOR = "author"
        private const val A_READED = "readed"

        /**
         * _ID is the autoincrement primary key, while rid and comm_id are plain columns, so
         * duplicates can exist unless saveAnnouncement removes them first.
         */
        private const val CREATE_TABLE_ANNOUNCEMENT_SQL = "CREATE TABLE " + TABLE_NAME_ANNOUNCEMENT + "(" +
                BaseColumns._ID + " integer primary key autoincrement ," +
                A_RID + " integer," +
                A_COMM_ID + " text," +
                A_TEXT + " text," +
                A_CREATE_TIME + " integer," +
                A_AUTHOR + " integer," +
                A_READED + " integer)"

    }

}
