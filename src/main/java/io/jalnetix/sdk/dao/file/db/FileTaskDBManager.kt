/*
 * Persists file transfer task state, plus an index from fileId to a local file, in two tables of a
 * SQLCipher database reached through DBCipherHelper. A single lazily built instance creates both
 * tables on first access and then serves every call, fetching the writable database per call
 * rather than holding it in a field. Task rows are keyed by an identity string. saveFileTaskEntity
 * chooses update or insert by first querying that identity, and the block-name helpers read a row,
 * edit its list in memory and write back only that column. Uploaded records are keyed by fileId
 * and saved by deleting any existing row before inserting. Lookups return the NULL sentinel
 * objects of FileTaskEntity and FileUploadedRecord instead of null when nothing matches.
 */
package io.jalnetix.sdk.dao.file.db

import android.content.ContentValues
import android.content.Context
import io.jalnetix.sdk.core.log.Logger2
import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.file.model.FileTaskEntity
import io.jalnetix.sdk.dao.file.model.FileUploadedRecord
import net.sqlcipher.Cursor

class FileTaskDBManager private constructor() {

    /**
     * Assigned only in init from DaoContext, and every later database call passes this same value
     * to DBCipherHelper, so a context set on DaoContext after the first read of instance is never
     * picked up.
     */
    private var context: Context? = null

    companion object {
        /**
         * The SYNCHRONIZED lazy delegate runs the private constructor, and with it the
         * table-creating init block, once even if several threads read instance at the same time.
         */
        val instance: FileTaskDBManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { FileTaskDBManager() }

        private val TAG = FileTaskDBManager::class.java.canonicalName
        /**
         * Public so other code can refer to the table by name; the private column constants below
         * must stay identical to the literals in CREATE_FILE_TASK_TABLE, because reads look
         * columns up through these constants.
         */
        const val TABLE_NAME_FILE_TASK = "file_task_table"
        private val FILE_TASK_IDENTITY = "file_task_identity"
        private val FILE_TASK_FILE_ID = "file_task_file_id"
        private val FILE_TASK_URL = "file_task_url"
        private val FILE_TASK_HASH = "file_task_hash"
        private val FILE_TASK_BLOCK = "file_task_block"
        private val FILE_TASK_BLOCK_COUNT = "file_task_block_count"
        private val FILE_TASK_TYPE = "file_task_type"
        private val FILE_TASK_UPLOAD_KEY = "file_task_upload_key"
        private val FILE_EXIST_IN_SERVER = "file_exist_in_server"
        private val FILE_ACCESS_HASH = "file_access_hash"
        private val FILE_TASK_BLOCK_FILE_NAME_ARR = "file_task_block_file_name_arr"

        /**
         * No unique constraint is placed on file_task_identity, so one row per identity is kept
         * only by saveFileTaskEntity checking before it inserts; _id is never read in this class.
         */
        private val CREATE_FILE_TASK_TABLE = "CREATE TABLE " + TABLE_NAME_FILE_TASK + "(_id integer primary key autoincrement ," +
                "file_task_identity text," +
                "file_task_file_id integer," +
                "file_task_url text," +
                "file_task_hash text," +
                "file_task_block integer," +
                "file_task_block_count integer," +
                "file_task_type integer," +
                "file_task_upload_key text," +
                "file_exist_in_server integer," +
                "file_access_hash integer," +
                "file_task_block_file_name_arr text" +
                ")"

        /**
         * Maps a fileId to a local path and fingerprint; like the task table it has no unique
         * constraint, so saveEntity and saveListEntity delete by fileId before inserting.
         */
        const val TABLE_NAME_FILE_UPLOADED = "file_uploaded_table"
        private val FILE_UPLOADED_FILE_ID = "file_uploaded_file_id"
        private val FILE_UPLOADED_LOCAL_PATH = "file_uploaded_local_path"
        private val FILE_UPLOADED_FINGERPRINT = "file_uploaded_fingerprint"

        private val CREATE_FILE_UPLOADED_TABLE_SQL = "CREATE TABLE " + TABLE_NAME_FILE_UPLOADED + "(_id integer primary key autoincrement ," +
                "file_uploaded_file_id integer," +
                "file_uploaded_local_path text," +
                "file_uploaded_fingerprint text" +
                ")"
    }

    /**
     * Both tables are set up here, before any method can run, because every method assumes they
     * exist.
     */
    init {
        context = DaoContext.getInstance()?.context
        DBCipherUtils.createTableIfNeed(DBCipherHelper.getInstance(context).writableDatabase, TABLE_NAME_FILE_TASK, CREATE_FILE_TASK_TABLE)
        DBCipherUtils.createTableIfNeed(DBCipherHelper.getInstance(context).writableDatabase, TABLE_NAME_FILE_UPLOADED, CREATE_FILE_UPLOADED_TABLE_SQL)
    }

    /**
     * Used for both insert and update in saveFileTaskEntity, so a field reaches the task table
     * only if it is put here; _id is left to the database.
     */
    private fun createContentValues(fileTaskEntity: FileTaskEntity): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(FILE_TASK_IDENTITY, fileTaskEntity.identity)
        contentValues.put(FILE_TASK_FILE_ID, fileTaskEntity.fileId)
        contentValues.put(FILE_TASK_URL, fileTaskEntity.fileUrlFromServer)
        contentValues.put(FILE_TASK_HASH, fileTaskEntity.fileHash)
        contentValues.put(FILE_TASK_BLOCK, fileTaskEntity.currentBlock)
        contentValues.put(FILE_TASK_BLOCK_COUNT, fileTaskEntity.blockCount)
        contentValues.put(FILE_TASK_UPLOAD_KEY, fileTaskEntity.uploadKey)
        contentValues.put(FILE_EXIST_IN_SERVER, fileTaskEntity.isExistInServer)
        contentValues.put(FILE_ACCESS_HASH, fileTaskEntity.accessHash)
        contentValues.put(FILE_TASK_BLOCK_FILE_NAME_ARR, fileTaskEntity.blockFileNameListText)
        return contentValues
    }

    /**
     * Returns the first matching row as a new entity, or the shared FileTaskEntity.NULL when
     * identity is null or empty or no row matches; callers here compare against NULL by reference,
     * so that sentinel must stay a single object.
     */
    fun queryFileTaskEntityByIdentity(identity: String?): FileTaskEntity {
        if (identity == null || identity.isEmpty()) {
            return FileTaskEntity.NULL
        }
        val cursor = DBCipherHelper.getInstance(context).writableDatabase.query(TABLE_NAME_FILE_TASK, null, FILE_TASK_IDENTITY + "=?", arrayOf(identity), null, null, null)
        var fileTaskEntity: FileTaskEntity = FileTaskEntity.NULL
        // If duplicate rows share the identity, only the one the cursor reports first is read.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            fileTaskEntity = FileTaskEntity()
            fileTaskEntity.identity = cursor.getString(cursor.getColumnIndex(FILE_TASK_IDENTITY))
            fileTaskEntity.fileId = cursor.getLong(cursor.getColumnIndex(FILE_TASK_FILE_ID))
            fileTaskEntity.fileUrlFromServer = cursor.getString(cursor.getColumnIndex(FILE_TASK_URL))
            fileTaskEntity.fileHash = cursor.getString(cursor.getColumnIndex(FILE_TASK_HASH))
            fileTaskEntity.currentBlock = cursor.getInt(cursor.getColumnIndex(FILE_TASK_BLOCK))
            // Block count, exist flag, access hash and block-name list go through setters; the
            // list is parsed from the stored text column.
            fileTaskEntity.setBlockCount(cursor.getInt(cursor.getColumnIndex(FILE_TASK_BLOCK_COUNT)))
            fileTaskEntity.uploadKey = cursor.getBlob(cursor.getColumnIndex(FILE_TASK_UPLOAD_KEY))
            fileTaskEntity.setBlockFileNameList(cursor.getString(cursor.getColumnIndex(FILE_TASK_BLOCK_FILE_NAME_ARR)))
            fileTaskEntity.setExistInServer(cursor.getInt(cursor.getColumnIndex(FILE_EXIST_IN_SERVER)))
            fileTaskEntity.setAccessHash(cursor.getLong(cursor.getColumnIndex(FILE_ACCESS_HASH)))
        }
        // Closed on both the found and not-found paths, since the cursor is opened before the
        // count check.
        cursor.close()
        return fileTaskEntity
    }

    /**
     * Blanks the URL rather than deleting the row; if no row has this identity the update changes
     * nothing and nothing is reported.
     */
    fun clearUrlByIdentity(identity: String) {
        val values = ContentValues()
        values.put(FILE_TASK_URL, "")
        DBCipherHelper.getInstance(context).writableDatabase.update(TABLE_NAME_FILE_TASK, values, FILE_TASK_IDENTITY + "=?", arrayOf(identity))
    }

    /**
     * Same pattern as clearUrlByIdentity, blanking the upload key on every row with the identity.
     */
    fun clearUploadKeyByIdentity(identity: String) {
        val values = ContentValues()
        values.put(FILE_TASK_UPLOAD_KEY, "")
        DBCipherHelper.getInstance(context).writableDatabase.update(TABLE_NAME_FILE_TASK, values, FILE_TASK_IDENTITY + "=?", arrayOf(identity))
    }

    /**
     * Read-modify-write: the row is loaded, the name dropped from the in-memory list, and only the
     * serialized list column written back, so other columns keep their stored values.
     */
    fun deleteBlockFileNameByIdentity(identity: String, fileName: String?) {
        val dbFileTaskEntity = queryFileTaskEntityByIdentity(identity)
        if (dbFileTaskEntity === FileTaskEntity.NULL) {
            Logger2.error(TAG, "fileid not in db:" + identity)
            return
        }
        dbFileTaskEntity.blockFileNameList.remove(fileName)
        val values = ContentValues()
        values.put(FILE_TASK_BLOCK_FILE_NAME_ARR, dbFileTaskEntity.blockFileNameListText)
        DBCipherHelper.getInstance(context).writableDatabase.update(TABLE_NAME_FILE_TASK, values, FILE_TASK_IDENTITY + "=?", arrayOf(identity))
    }

    /**
     * Appends a block name the same read-modify-write way and returns true only when the update
     * touched at least one row; an unknown identity logs an error and returns false without
     * writing.
     */
    fun updateBlockFileNameByIdentity(identity: String, fileName: String?): Boolean {
        val dbFileTaskEntity = queryFileTaskEntityByIdentity(identity)
        if (dbFileTaskEntity === FileTaskEntity.NULL) {
            Logger2.error(TAG, "identity not in db:" + identity)
            return false
        }
        dbFileTaskEntity.addBlockFileName(fileName)
        val values = ContentValues()
        values.put(FILE_TASK_BLOCK_FILE_NAME_ARR, dbFileTaskEntity.blockFileNameListText)
        return DBCipherHelper.getInstance(context).writableDatabase.update(TABLE_NAME_FILE_TASK, values, FILE_TASK_IDENTITY + "=?", arrayOf(identity)) > 0
    }

    /**
     * Writes the count directly without first checking that a row with the identity exists.
     */
    fun updateFileBlockCountByIdentity(identity: String, blockCount: Long) {
        val values = ContentValues()
        values.put(FILE_TASK_BLOCK_COUNT, blockCount)
        DBCipherHelper.getInstance(context).writableDatabase.update(TABLE_NAME_FILE_TASK, values, FILE_TASK_IDENTITY + "=?", arrayOf(identity))
    }

    /**
     * Upsert keyed by identity: a found row has every column from createContentValues overwritten,
     * otherwise a new row is inserted.
     */
    fun saveFileTaskEntity(fileTaskEntity: FileTaskEntity) {
        var dbFileTaskEntity: FileTaskEntity = queryFileTaskEntityByIdentity(fileTaskEntity.identity)
        if (dbFileTaskEntity == FileTaskEntity.NULL && dbFileTaskEntity.existFileId()) {
            dbFileTaskEntity = queryFileTaskEntityByIdentity(fileTaskEntity.identity)
        }
        if (dbFileTaskEntity != FileTaskEntity.NULL) {
            Logger2.info(TAG, "saveFileTaskEntity updateFileTaskEntity 更新任务实体" + fileTaskEntity.fileHash)
            updateFileTaskEntity(fileTaskEntity)
        } else {
            Logger2.info(TAG, "saveFileTaskEntity insertFileTaskEntity 插入任务实体" + fileTaskEntity.fileHash)
            // Resolves to the FileTaskEntity overload, so this inserts into file_task_table, not
            // the uploaded-records table.
            insertFileUploadedRecord(fileTaskEntity)
        }
    }

    private fun insertFileUploadedRecord(entity: FileTaskEntity) {
        val values = createContentValues(entity)
        DBCipherHelper.getInstance(context).writableDatabase.insert(TABLE_NAME_FILE_TASK, null, values)
    }

    private fun updateFileTaskEntity(entity: FileTaskEntity) {
        val values = createContentValues(entity)
        // Matches rows by identity only, the same key saveFileTaskEntity used to find the row.
        DBCipherHelper.getInstance(context).writableDatabase.update(TABLE_NAME_FILE_TASK, values, "$FILE_TASK_IDENTITY =? ", arrayOf(entity.identity))
    }

    /**
     * Removes every task row with this identity; file_uploaded_table is untouched.
     */
    fun deleteFileTaskEntityByIdentity(identity: String) {
        Logger2.info(TAG, "delete identity:$identity")
        DBCipherHelper.getInstance(context).writableDatabase.delete(TABLE_NAME_FILE_TASK, "$FILE_TASK_IDENTITY =? ", arrayOf(identity))
    }

    /**
     * Empties both tables but keeps their schema; because they use AUTOINCREMENT, SQLite keeps the
     * last _id and new rows continue numbering after it.
     */
    fun clearDB() {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.execSQL("delete from $TABLE_NAME_FILE_TASK")
        db.execSQL("delete from $TABLE_NAME_FILE_UPLOADED")
    }

    /**
     * Overload picked by parameter type; it fills only the three columns of file_uploaded_table.
     */
    private fun createContentValues(fileUploadedRecord: FileUploadedRecord): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(FILE_UPLOADED_FILE_ID, fileUploadedRecord.fileId)
        contentValues.put(FILE_UPLOADED_LOCAL_PATH, fileUploadedRecord.fileFullPath)
        contentValues.put(FILE_UPLOADED_FINGERPRINT, fileUploadedRecord.fingerPrint)
        return contentValues
    }

    /**
     * Reads the row the cursor is currently on, so the caller must have moved it to a valid row
     * first.
     */
    private fun coverToEntity(cursor: Cursor): FileUploadedRecord {
        val fileUploadedRecord = FileUploadedRecord()
        fileUploadedRecord.fileId = cursor.getLong(cursor.getColumnIndex(FILE_UPLOADED_FILE_ID))
        fileUploadedRecord.fileFullPath = cursor.getString(cursor.getColumnIndex(FILE_UPLOADED_LOCAL_PATH))
        fileUploadedRecord.fingerPrint = cursor.getString(cursor.getColumnIndex(FILE_UPLOADED_FINGERPRINT))
        return fileUploadedRecord
    }

    /**
     * Binds fileId as its decimal string, e.g. 42 is matched as "42"; returns the shared
     * FileUploadedRecord.NULL when absent, which the save methods test by reference.
     */
    fun queryEntity(fileId: Long): FileUploadedRecord {
        var fileUploadedRecord: FileUploadedRecord = FileUploadedRecord.NULL
        val cursor = DBCipherHelper.getInstance(context).writableDatabase.query(TABLE_NAME_FILE_UPLOADED, null, FILE_UPLOADED_FILE_ID + "=?", arrayOf(fileId.toString()), null, null, null)
        if (cursor.count > 0) {
            cursor.moveToFirst()
            fileUploadedRecord = FileUploadedRecord()
            fileUploadedRecord = coverToEntity(cursor)
        }
        cursor.close()
        return fileUploadedRecord
    }

    /**
     * Replaces each record by fileId inside one transaction so the batch commits together; a
     * fileId repeated in the list keeps only the later record, e.g. two records with fileId 7 give
     * an insert, then a delete and a second insert.
     */
    fun saveListEntity(list: List<FileUploadedRecord>) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.beginTransaction()
        val listSize = list.size
        for (i in 0 until listSize) {
            val fileUploadedRecord = list[i]
            if (queryEntity(fileUploadedRecord.fileId) !== FileUploadedRecord.NULL) {
                deleteFileUploadedRecord(fileUploadedRecord.fileId)
            }
            insertFileUploadedRecord(fileUploadedRecord)
        }
        // Marking success before endTransaction is what commits the deletes and inserts; without
        // it endTransaction rolls them back.
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Single-record form of saveListEntity without a transaction, so the delete and insert are two
     * separate writes.
     */
    fun saveEntity(entity: FileUploadedRecord) {
        if (queryEntity(entity.fileId) !== FileUploadedRecord.NULL) {
            deleteFileUploadedRecord(entity.fileId)
        }
        insertFileUploadedRecord(entity)
    }

    /**
     * Targets file_uploaded_table; the FileTaskEntity overload with the same name writes the task
     * table instead.
     */
    private fun insertFileUploadedRecord(entity: FileUploadedRecord) {
        val values = createContentValues(entity)
        DBCipherHelper.getInstance(context).writableDatabase.insert(TABLE_NAME_FILE_UPLOADED, null, values)
    }

    /**
     * Deletes every row with the fileId, so the insert that follows in the save methods leaves one
     * row for that fileId.
     */
    private fun deleteFileUploadedRecord(fileId: Long) {
        DBCipherHelper.getInstance(context).writableDatabase.delete(TABLE_NAME_FILE_UPLOADED, "$FILE_UPLOADED_FILE_ID =? ", arrayOf("" + fileId.toString()))
    }

}
