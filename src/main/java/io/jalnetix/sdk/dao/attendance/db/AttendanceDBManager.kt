/*
 * Stores attendance data in an encrypted SQLCipher database, spread over five tables: attendance
 * groups, per-day work hours, per-period state counts, per-period and per-state day lists, and
 * attendance records keyed by time. One lazily created instance captures a Context from DaoContext
 * once. It then opens the writable database through DBCipherHelper on every call instead of
 * holding a connection. Each entity follows the same path: a public save method looks for an
 * existing row by its key columns and routes to a private update or insert, both built from a
 * ContentValues mapper, while query methods turn the first or last cursor row into a model through
 * a matching "cover" mapper. A missing row comes back as the model's NULL sentinel, which the save
 * methods test by identity, and only the group table is created at construction.
 */
package io.jalnetix.sdk.dao.attendance.db

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import io.jalnetix.sdk.core.log.Logger2
import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.attendance.model.AttendanceInfo
import io.jalnetix.sdk.dao.attendance.model.AttendanceState
import io.jalnetix.sdk.dao.attendance.model.GroupOfAttendance
import io.jalnetix.sdk.dao.attendance.model.StateCountEntity
import io.jalnetix.sdk.dao.attendance.model.StateCountInfo
import io.jalnetix.sdk.dao.attendance.model.WorkHoursOfToDay
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * The singleton keeps a Context in a field, which is the pattern the StaticFieldLeak lint check
 * flags and this annotation silences.
 */
@SuppressLint("StaticFieldLeak")
class AttendanceDBManager private constructor() {

    companion object {
        /**
         * Tag for the Logger2 messages written by queryAttendanceInfo and saveWorkHoursOfToDay.
         */
        private val TAG = AttendanceDBManager::class.java.canonicalName

        /**
         * Built once, under a lock, on first access; that first access runs init, so the Context
         * is captured and the group table is created at that moment and not at app start.
         */
        val instance: AttendanceDBManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = {
            AttendanceDBManager()
        })

        //表
        const val TABLE_NAME_WORK_HOURS_OF_TODAY = "work_hours_of_today_table"
        /**
         * These table names are repeated literally inside the CREATE statements below, so renaming
         * a constant also needs the matching SQL string edited, or queries and creation would
         * address different tables.
         */
        const val TABLE_NAME_GROUP_OF_ATTENDANCE = "group_of_attendance"
        const val TABLE_NAME_STATE_COUNT = "state_count"
        const val TABLE_NAME_STATE_COUNT_INFO = "state_count_info"
        const val TABLE_NAME_ATTENDANCE_INFO = "attendance_info"

        //创建表SQL
        private const val CREATE_WKT_TABLE_SQL = "CREATE TABLE work_hours_of_today_table(_id integer primary key autoincrement ,today_zero_time integer,today_of_week text,today_start_time integer,today_end_time integer)"
        /**
         * Each CREATE statement adds an autoincrement _id that no method reads. Lookups key
         * instead on rid, on year/start_month/end_month (plus attendance_state_value in
         * state_count_info), on time, or on today_zero_time. None of these key columns is declared
         * unique, so keeping one row per key depends on the save methods checking before they
         * insert.
         */
        private const val CREATE_GOA_TABLE_SQL = "CREATE TABLE group_of_attendance(_id integer primary key autoincrement ,rid integer,wifi_json text,geo_json text,work_hours_json text,earliest integer,latest integer,elastic_time integer,absenteeism_time integer,over_time integer,compensation_json text,admin_json text,user_json text,dept_json text,name text,g_allowable_work_at_home text,g_allowable_work_outside text,g_check_out_need_summary text,id_default text)"
        private const val CREATE_SCS_TABLE_SQL = "CREATE TABLE state_count(_id integer primary key autoincrement ,year integer,start_month integer,end_month integer,state_counts_json text)"
        private const val CREATE_SCI_TABLE_SQL = "CREATE TABLE state_count_info(_id integer primary key autoincrement ,year integer,start_month integer,end_month integer,attendance_state_value integer,days_json text)"
        private const val CREATE_AIA_TABLE_SQL = "CREATE TABLE attendance_info(_id integer primary key autoincrement ,time integer,attendance_action_json text,attendance_state_json text)"

        //今天的工作时间信息
        private const val W_TODAY_ZERO_TIME = "today_zero_time"
        /**
         * Work-hours columns; the cursor mapper finds columns by these strings through
         * getColumnIndex, so they must match CREATE_WKT_TABLE_SQL exactly.
         */
        private const val W_TOADY_OF_WEEK = "today_of_week"
        private const val W_TOADY_START_TIME = "today_start_time"
        private const val W_TOADY_END_TIME = "today_end_time"

        //本地考勤组
        private const val GOA_RID = "rid"
        /**
         * Group columns; the four flag columns (id_default and the three g_ columns) are declared
         * text and are read back as strings before DBCipherHelper.getBooleanValue converts them.
         */
        private const val GOA_WIFI_JSON = "wifi_json"
        private const val GOA_GEO_JSON = "geo_json"
        private const val GOA_WORK_HOURS_JSON = "work_hours_json"
        private const val GOA_EARLIEST = "earliest"
        private const val GOA_LATEST = "latest"
        private const val GOA_ELASTIC_TIME = "elastic_time"
        private const val GOA_ABSENTEEISM_TIME = "absenteeism_time"
        private const val GOA_OVER_TIME = "over_time"
        private const val GOA_COMPENSATION_JSON = "compensation_json"
        private const val GOA_ADMIN_JOSN: String = "admin_json"
        private const val GOA_USER_JSON = "user_json"
        private const val GOA_DEPT_JSON = "dept_json"
        private const val GOA_NAME = "name"
        private const val GOA_IS_DEFAULT = "id_default"
        private const val GOA_ALLOWABLE_WORK_AT_HOME = "g_allowable_work_at_home"
        private const val GOA_ALLOWABLE_WORK_OUTSIDE = "g_allowable_work_outside"
        private const val GOA_CHECK_OUT_NEED_SUMMARY = "g_check_out_need_summary"

        //状态次数
        private const val SC_YEAR = "year"
        /**
         * A state_count row is keyed by year plus a start and end month, and all its counts live
         * in one JSON string.
         */
        private const val SC_START_MONTH = "start_month"
        private const val SC_END_MONTH = "end_month"
        private const val SC_STATE_COUNTS_JSON = "state_counts_json"

        //状态统计信息
        private const val SCI_YEAR = "year"
        /**
         * Same column names as the state_count block, but for state_count_info, where
         * attendance_state_value holds AttendanceState.value and narrows the key to a single
         * state.
         */
        private const val SCI_START_MONTH = "start_month"
        private const val SCI_END_MONTH = "end_month"
        private const val SCI_ATTENDANCE_STATE_VALUE = "attendance_state_value"
        private const val SCI_DAYS = "days_json"

        //考勤信息
        private const val AI_TIME = "time"
        /**
         * attendance_info rows are keyed by the time value, and the actions and states each sit in
         * one JSON string.
         */
        private const val AI_ATTENDANCE_ACTION_JSON = "attendance_action_json"
        private const val AI_ATTENDANCE_STATE_JSON = "attendance_state_json"
    }

    /**
     * Nullable because DaoContext.getInstance() may yield null. It is read only once, in init, and
     * never refreshed, and the same value goes to DBCipherHelper.getInstance on every call.
     */
    private var context: Context? = null

    /**
     * Construction creates only the group table, and does so eagerly; the other four tables are
     * checked when a method first touches them.
     */
    init {
        val daoContext = DaoContext.getInstance()
        context = daoContext?.context

        //-----------------在此先建表-----------------------
        DBCipherUtils.createTableIfNeed(DBCipherHelper.getInstance(context).writableDatabase, TABLE_NAME_GROUP_OF_ATTENDANCE, CREATE_GOA_TABLE_SQL)

    }

    /**
     * Returns the cursor's last matching row, or GroupOfAttendance.NULL when there is none. No
     * ORDER BY is given, so which row counts as last follows SQLite's scan order.
     */
    fun queryGroupOfAttendance(rid: Int?): GroupOfAttendance {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        // selection and args are both null or both set, which keeps the number of ? placeholders
        // equal to the number of arguments. A null rid drops the filter, so the last row of the
        // whole table is returned.
        val selection: String? = if (rid == null) null else "${GOA_RID}=? "
        val args: Array<String>? = if (rid == null) null else arrayOf(rid.toString())

        val cursor = database.query(TABLE_NAME_GROUP_OF_ATTENDANCE, null, selection, args, null, null, null, null)
        val groupOfAttendance = if (cursor.moveToLast()) coverGroupOfAttendanceCursor(cursor) else null
        cursor.close()
        return groupOfAttendance ?: GroupOfAttendance.NULL
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst followed by getInt(0) reads the
     * count. For example, two stored rows with rid 5 give 2 and thus true, and no such row gives 0
     * and false.
     */
    private fun isGroupOfAttendanceExist(rid: Int): Boolean {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = database.rawQuery("select count(*) from $TABLE_NAME_GROUP_OF_ATTENDANCE where $GOA_RID=?;" , arrayOf(rid.toString()))
        if (cursor != null) {
            cursor.moveToFirst()
            val count = cursor.getInt(0)
            cursor.close()
            return count > 0
        }
        return false
    }

    /**
     * Upsert keyed on randomId, stored in the rid column. If any row has that rid, update rewrites
     * every such row; otherwise a new row is inserted.
     */
    fun saveGroupOfAttendance(groupOfAttendance: GroupOfAttendance) {
        if (isGroupOfAttendanceExist(groupOfAttendance.randomId)) {
            updateGroupOfAttendance(groupOfAttendance)
        } else {
            insertGroupOfAttendance(groupOfAttendance)
        }
    }

    /**
     * Removes every row whose rid equals groupID; an unknown id deletes nothing and raises no
     * error.
     */
    fun deleteGroupOfAttendance(groupID: Int) {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        database.delete(TABLE_NAME_GROUP_OF_ATTENDANCE, "$GOA_RID=? ", arrayOf(groupID.toString()))
    }

    private fun insertGroupOfAttendance(groupOfAttendance: GroupOfAttendance) {
        val contentValue = createGroupOfAttendanceContentValues(groupOfAttendance)
        val database = DBCipherHelper.getInstance(context).writableDatabase
        database.insert(TABLE_NAME_GROUP_OF_ATTENDANCE, null, contentValue)
    }

    private fun updateGroupOfAttendance(groupOfAttendance: GroupOfAttendance) {
        val contentValue = createGroupOfAttendanceContentValues(groupOfAttendance)
        val database = DBCipherHelper.getInstance(context).writableDatabase
        // The WHERE uses the same randomId that saveGroupOfAttendance just counted, so the rid
        // column is rewritten with its own value and only the other columns change.
        database.update(TABLE_NAME_GROUP_OF_ATTENDANCE, contentValue, "$GOA_RID=? ", arrayOf(groupOfAttendance.randomId.toString()))
    }

    /**
     * Empties the table with a plain DELETE statement, so the table created in init stays in place
     * for later inserts.
     */
    fun deleteGroupOfAttendanceDatas() {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        database.execSQL("delete from $TABLE_NAME_GROUP_OF_ATTENDANCE")
    }

    /**
     * When the table check fails, the sentinel is returned without querying. Otherwise the first
     * row matching all three key parts is mapped.
     */
    fun queryStateCount(year: Int, startMonth: Int, endMonth: Int): StateCountEntity {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        if (!checkSCSTTableExited()) return StateCountEntity.NULL

        val cursor = database.query(TABLE_NAME_STATE_COUNT, null, "$SC_YEAR=? and $SC_START_MONTH=? and $SC_END_MONTH=? ", arrayOf(year.toString(), startMonth.toString(), endMonth.toString()), null, null, null, null)

        val stateCountEntity = if (cursor.moveToFirst()) {
            coverStateCountEntityCursor(cursor)
        } else null

        cursor.close()
        return stateCountEntity ?: StateCountEntity.NULL

    }

    /**
     * If the table check fails, the entity goes straight to insert. Otherwise queryStateCount
     * picks update or insert, and the !== test works because queryStateCount hands back the shared
     * NULL object itself. For example, saving startMonth 1 and endMonth 3 of one year twice
     * inserts on the first call and updates on the second.
     */
    fun saveStateCountEntity(stateCount: StateCountEntity) {
        if (!checkSCSTTableExited()) {
            insertStateCount(stateCount)
            return
        }

        if (queryStateCount(stateCount.year, stateCount.startMonth, stateCount.endMonth) !== StateCountEntity.NULL) {
            updateStateCount(stateCount)
        } else {
            insertStateCount(stateCount)
        }
    }

    /**
     * Only tests that the table exists, without passing a CREATE statement, and returns early when
     * it is absent. Otherwise it deletes every row of that period.
     */
    fun deleteStateCount(year: Int, startMonth: Int, endMonth: Int) {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        if (!DBCipherUtils.isTableExists(database, TABLE_NAME_STATE_COUNT)) return

        val aWhere = "$SC_YEAR=? and $SC_START_MONTH=? and $SC_END_MONTH=? "
        val args = arrayOf(year.toString(), startMonth.toString(), endMonth.toString())

        database.delete(TABLE_NAME_STATE_COUNT, aWhere, args)
    }

    private fun insertStateCount(stateCount: StateCountEntity) {
        val contentValue = createStateCountContentValues(stateCount)
        val database = DBCipherHelper.getInstance(context).writableDatabase
        database.insert(TABLE_NAME_STATE_COUNT, null, contentValue)
    }

    /**
     * The WHERE is built from the entity's own key fields, so the key columns are rewritten with
     * identical values and only state_counts_json really changes.
     */
    private fun updateStateCount(stateCount: StateCountEntity) {
        val whereArgs = arrayOf(stateCount.year.toString(), stateCount.startMonth.toString(), stateCount.endMonth.toString())
        val contentValue = createStateCountContentValues(stateCount)
        val database = DBCipherHelper.getInstance(context).writableDatabase
        database.update(TABLE_NAME_STATE_COUNT, contentValue, "$SC_YEAR=? and $SC_START_MONTH=? and $SC_END_MONTH=? ", whereArgs)
    }

    /**
     * Hands the whole table to DBCipherUtils.deleteTable, unlike the group table, which is emptied
     * with an SQL DELETE.
     */
    fun deleteStateCountDatas() {
        DBCipherUtils.deleteTable(DBCipherHelper.getInstance(context).writableDatabase, TABLE_NAME_STATE_COUNT)
    }

    /**
     * The key is the three period parts plus attendanceState.value, so one period can hold one row
     * per attendance state.
     */
    fun queryStateCountInfo(year: Int, startMonth: Int, endMonth: Int, attendanceState: AttendanceState): StateCountInfo {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        if (!DBCipherUtils.checkTableExited(database, TABLE_NAME_STATE_COUNT_INFO, CREATE_SCI_TABLE_SQL)) return StateCountInfo.NULL

        val cursor = database.query(TABLE_NAME_STATE_COUNT_INFO, null, "$SCI_YEAR=? and $SCI_START_MONTH=? and $SCI_END_MONTH=? and $SCI_ATTENDANCE_STATE_VALUE=? ", arrayOf(year.toString(), startMonth.toString(), endMonth.toString(), attendanceState.value.toString()), null, null, null, null)

        val info = if (cursor.moveToFirst()) {
            coverStateCountInfoCursor(cursor)
        } else null

        cursor.close()
        return info ?: StateCountInfo.NULL

    }

    /**
     * Same upsert flow as saveStateCountEntity, but with the four-part key: a failed table check
     * inserts directly, an existing row is updated, and a missing one is inserted.
     */
    fun saveStateCountInfo(stateCountInfo: StateCountInfo) {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        if (!DBCipherUtils.checkTableExited(database, TABLE_NAME_STATE_COUNT_INFO, CREATE_SCI_TABLE_SQL)) {
            insertStateCountInfo(stateCountInfo)
            return
        }

        val oldStateCountInfo = queryStateCountInfo(stateCountInfo.year, stateCountInfo.startMonth, stateCountInfo.endMonth, stateCountInfo.attendanceState)
        if (oldStateCountInfo !== StateCountInfo.NULL) {
            updateStateCountInfo(stateCountInfo)
        } else {
            insertStateCountInfo(stateCountInfo)
        }
    }

    /**
     * Takes no state argument, so it deletes the rows of every attendance state for the period.
     * For example, year y with months 1 to 3 removes each state's days_json for that span.
     */
    fun deleteStateCountInfo(year: Int, startMonth: Int, endMonth: Int) {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        if (!DBCipherUtils.isTableExists(database, TABLE_NAME_STATE_COUNT_INFO)) return

        val aWhere = "$SCI_YEAR=? and $SCI_START_MONTH=? and $SCI_END_MONTH=? "

        val args = arrayOf(year.toString(), startMonth.toString(), endMonth.toString())

        database.delete(TABLE_NAME_STATE_COUNT_INFO, aWhere, args)
    }

    private fun insertStateCountInfo(stateCountInfo: StateCountInfo) {
        val contentValue = createStateCountInfoContentValues(stateCountInfo)
        val database = DBCipherHelper.getInstance(context).writableDatabase
        database.insert(TABLE_NAME_STATE_COUNT_INFO, null, contentValue)
    }

    private fun updateStateCountInfo(stateCountInfo: StateCountInfo) {
        // The WHERE arguments must follow the column order in the selection string: year, start,
        // end, then state value.
        val whereStrings = arrayOf(stateCountInfo.year.toString(), stateCountInfo.startMonth.toString(), stateCountInfo.endMonth.toString(), stateCountInfo.attendanceState.value.toString())
        val contentValue = createStateCountInfoContentValues(stateCountInfo)
        val database = DBCipherHelper.getInstance(context).writableDatabase
        database.update(TABLE_NAME_STATE_COUNT_INFO, contentValue, "$SCI_YEAR=? and $SCI_START_MONTH=? and $SCI_END_MONTH=? and $SCI_ATTENDANCE_STATE_VALUE=? ", whereStrings)
    }

    /**
     * Delegates the whole table to DBCipherUtils.deleteTable, as the other bulk deletes for lazily
     * created tables do.
     */
    fun deleteStateCountInfoInfoDatas() {
        DBCipherUtils.deleteTable(DBCipherHelper.getInstance(context).writableDatabase, TABLE_NAME_STATE_COUNT_INFO)
    }

    /**
     * Matches the stored Long time exactly, so callers must pass the same value that was saved. It
     * logs whether a row was found and, on success, the size of info.attendanceActions.
     */
    fun queryAttendanceInfo(time: Long): AttendanceInfo {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        if (!DBCipherUtils.checkTableExited(database, TABLE_NAME_ATTENDANCE_INFO, CREATE_AIA_TABLE_SQL)) return AttendanceInfo.NULL

        val cursor = database.query(TABLE_NAME_ATTENDANCE_INFO, null, "$AI_TIME=? ", arrayOf(time.toString()), null, null, null, null)

        val info = if (cursor.moveToFirst()) {
            coverCursor(cursor)
        } else null

        cursor.close()

        if (info == null) {
            Logger2.info(TAG, "queryAttendanceInfo 时，数据未查到。")
            return AttendanceInfo.NULL
        }else {
            Logger2.info(TAG, "queryAttendanceInfo 时，数据查到，考勤动作的数量为：${info.attendanceActions.size}")
            return info
        }

    }

    /**
     * The update path reuses the database opened here, while insertAttendanceInfo opens its own
     * through DBCipherHelper. A failed table check sends the record straight to insert.
     */
    fun saveAttendanceInfo(attendanceInfo: AttendanceInfo) {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        if (!DBCipherUtils.checkTableExited(database, TABLE_NAME_ATTENDANCE_INFO, CREATE_AIA_TABLE_SQL)) {
            insertAttendanceInfo(attendanceInfo)
            return
        }

        val oldAttendanceInfo = queryAttendanceInfo(attendanceInfo.time)
        if (oldAttendanceInfo !== AttendanceInfo.NULL) {
            updateAttendanceInfo(attendanceInfo, database)
        } else {
            insertAttendanceInfo(attendanceInfo)
        }
    }

    /**
     * Returns early when the table is absent; otherwise it removes every row with that exact time.
     */
    fun deleteAttendanceInfo(time: Long) {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        if (!DBCipherUtils.isTableExists(database, TABLE_NAME_ATTENDANCE_INFO)) return
        database.delete(TABLE_NAME_ATTENDANCE_INFO, "$AI_TIME=? ", arrayOf(time.toString()))
    }

    /**
     * Calls createTableIfNeed before inserting, because saveAttendanceInfo routes here even when
     * its table check returned false.
     */
    private fun insertAttendanceInfo(attendanceInfo: AttendanceInfo) {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        DBCipherUtils.createTableIfNeed(database, TABLE_NAME_ATTENDANCE_INFO, CREATE_AIA_TABLE_SQL)

        val aContentValuest = createAttendanceInfoContentValues(attendanceInfo)
        database.insert(TABLE_NAME_ATTENDANCE_INFO, null, aContentValuest)

    }

    /**
     * Keyed on time, so the time column is rewritten with its own value and the two JSON columns
     * carry the change.
     */
    private fun updateAttendanceInfo(attendanceInfo: AttendanceInfo, writableDatabase: SQLiteDatabase) {
        val aWhereStrings = arrayOf(attendanceInfo.time.toString())

        val aContentValues = createAttendanceInfoContentValues(attendanceInfo)
        writableDatabase.update(TABLE_NAME_ATTENDANCE_INFO, aContentValues, "$AI_TIME=? ", aWhereStrings)
    }

    /**
     * Delegates the whole attendance_info table to DBCipherUtils.deleteTable.
     */
    fun deleteAttendanceInfoDatas() {
        DBCipherUtils.deleteTable(DBCipherHelper.getInstance(context).writableDatabase, TABLE_NAME_ATTENDANCE_INFO)
    }

    /**
     * Each field is read by column name through getColumnIndex, so column order in
     * CREATE_GOA_TABLE_SQL does not matter but the names must match. The four flags are stored
     * from Booleans and read back as strings through DBCipherHelper.getBooleanValue.
     */
    private fun coverGroupOfAttendanceCursor(cursor: Cursor): GroupOfAttendance {
        val groupOfAttendance = GroupOfAttendance()
        groupOfAttendance.randomId = cursor.getInt(cursor.getColumnIndex(GOA_RID))
        groupOfAttendance.wifiJson = cursor.getString(cursor.getColumnIndex(GOA_WIFI_JSON))
        groupOfAttendance.geoJson = cursor.getString(cursor.getColumnIndex(GOA_GEO_JSON))
        groupOfAttendance.workingHoursJson = cursor.getString(cursor.getColumnIndex(GOA_WORK_HOURS_JSON))
        groupOfAttendance.earliest = cursor.getLong(cursor.getColumnIndex(GOA_EARLIEST))
        groupOfAttendance.latest = cursor.getLong(cursor.getColumnIndex(GOA_LATEST))
        groupOfAttendance.elasticTime = cursor.getInt(cursor.getColumnIndex(GOA_ELASTIC_TIME))
        groupOfAttendance.absenteeismTime = cursor.getInt(cursor.getColumnIndex(GOA_ABSENTEEISM_TIME))
        groupOfAttendance.overtime = cursor.getInt(cursor.getColumnIndex(GOA_OVER_TIME))
        groupOfAttendance.compensationJson = cursor.getString(cursor.getColumnIndex(GOA_COMPENSATION_JSON))
        groupOfAttendance.adminJson = cursor.getString(cursor.getColumnIndex(GOA_ADMIN_JOSN))
        groupOfAttendance.usersJson = cursor.getString(cursor.getColumnIndex(GOA_USER_JSON))
        groupOfAttendance.deptsJson = cursor.getString(cursor.getColumnIndex(GOA_DEPT_JSON))
        groupOfAttendance.name = cursor.getString(cursor.getColumnIndex(GOA_NAME))
        groupOfAttendance.isDefault = DBCipherHelper.getBooleanValue(cursor.getString(cursor.getColumnIndex(GOA_IS_DEFAULT)))
        groupOfAttendance.isWorkAtHomeAllowable = DBCipherHelper.getBooleanValue(cursor.getString(cursor.getColumnIndex(GOA_ALLOWABLE_WORK_AT_HOME)))
        groupOfAttendance.isWorkOutsideAllowable = DBCipherHelper.getBooleanValue(cursor.getString(cursor.getColumnIndex(GOA_ALLOWABLE_WORK_OUTSIDE)))
        groupOfAttendance.isCheckOutRequireSummary = DBCipherHelper.getBooleanValue(cursor.getString(cursor.getColumnIndex(GOA_CHECK_OUT_NEED_SUMMARY)))
        return groupOfAttendance
    }

    /**
     * Inverse of coverGroupOfAttendanceCursor, and every column except _id is written. Booleans
     * are put directly, so this mapper and DBCipherHelper.getBooleanValue must agree on the stored
     * form.
     */
    private fun createGroupOfAttendanceContentValues(groupOfAttendance: GroupOfAttendance): ContentValues {
        val contentValue = ContentValues()
        contentValue.put(GOA_RID, groupOfAttendance.randomId)
        contentValue.put(GOA_WIFI_JSON, groupOfAttendance.wifiJson)
        contentValue.put(GOA_GEO_JSON, groupOfAttendance.geoJson)
        contentValue.put(GOA_WORK_HOURS_JSON, groupOfAttendance.workingHoursJson)
        contentValue.put(GOA_EARLIEST, groupOfAttendance.earliest)
        contentValue.put(GOA_LATEST, groupOfAttendance.latest)
        contentValue.put(GOA_ELASTIC_TIME, groupOfAttendance.elasticTime)
        contentValue.put(GOA_ABSENTEEISM_TIME, groupOfAttendance.absenteeismTime)
        contentValue.put(GOA_OVER_TIME, groupOfAttendance.overtime)
        contentValue.put(GOA_COMPENSATION_JSON, groupOfAttendance.compensationJson)
        contentValue.put(GOA_ADMIN_JOSN, groupOfAttendance.adminJson)
        contentValue.put(GOA_USER_JSON, groupOfAttendance.usersJson)
        contentValue.put(GOA_DEPT_JSON, groupOfAttendance.deptsJson)
        contentValue.put(GOA_NAME, groupOfAttendance.name)
        contentValue.put(GOA_IS_DEFAULT, groupOfAttendance.isDefault)
        contentValue.put(GOA_ALLOWABLE_WORK_AT_HOME, groupOfAttendance.isWorkAtHomeAllowable)
        contentValue.put(GOA_ALLOWABLE_WORK_OUTSIDE, groupOfAttendance.isWorkOutsideAllowable)
        contentValue.put(GOA_CHECK_OUT_NEED_SUMMARY, groupOfAttendance.isCheckOutRequireSummary)
        return contentValue
    }

    /**
     * Copies the three key parts and the counts JSON; _id is ignored.
     */
    private fun coverStateCountEntityCursor(cursor: Cursor): StateCountEntity {
        val stateCountEntity = StateCountEntity()
        stateCountEntity.year = cursor.getInt(cursor.getColumnIndex(SC_YEAR))
        stateCountEntity.startMonth = cursor.getInt(cursor.getColumnIndex(SC_START_MONTH))
        stateCountEntity.endMonth = cursor.getInt(cursor.getColumnIndex(SC_END_MONTH))
        stateCountEntity.stateCountsJson = cursor.getString(cursor.getColumnIndex(SC_STATE_COUNTS_JSON))
        return stateCountEntity
    }

    /**
     * Writes the key columns as well, which lets the same values serve both insert and update.
     */
    private fun createStateCountContentValues(stateCount: StateCountEntity): ContentValues {
        val contentValue = ContentValues()
        contentValue.put(SC_YEAR, stateCount.year)
        contentValue.put(SC_START_MONTH, stateCount.startMonth)
        contentValue.put(SC_END_MONTH, stateCount.endMonth)
        contentValue.put(SC_STATE_COUNTS_JSON, stateCount.stateCountsJson)
        return contentValue
    }

    /**
     * The stored int becomes an AttendanceState again through AttendanceState.parse, reversing the
     * write of attendanceState.value in createStateCountInfoContentValues.
     */
    private fun coverStateCountInfoCursor(cursor: Cursor): StateCountInfo {
        val stateCountInfo = StateCountInfo()
        stateCountInfo.year = cursor.getInt(cursor.getColumnIndex(SCI_YEAR))
        stateCountInfo.startMonth = cursor.getInt(cursor.getColumnIndex(SCI_START_MONTH))
        stateCountInfo.endMonth = cursor.getInt(cursor.getColumnIndex(SCI_END_MONTH))
        stateCountInfo.attendanceState = AttendanceState.parse(cursor.getInt(cursor.getColumnIndex(SCI_ATTENDANCE_STATE_VALUE)))
        stateCountInfo.daysJson = cursor.getString(cursor.getColumnIndex(SCI_DAYS))
        return stateCountInfo
    }

    /**
     * The state is stored as its int value, which is also the value the query and update WHERE
     * clauses compare against.
     */
    private fun createStateCountInfoContentValues(stateCountInfo: StateCountInfo): ContentValues {
        val contentValue = ContentValues()
        contentValue.put(SCI_YEAR, stateCountInfo.year)
        contentValue.put(SCI_START_MONTH, stateCountInfo.startMonth)
        contentValue.put(SCI_END_MONTH, stateCountInfo.endMonth)
        contentValue.put(SCI_ATTENDANCE_STATE_VALUE, stateCountInfo.attendanceState.value)
        contentValue.put(SCI_DAYS, stateCountInfo.daysJson)
        return contentValue
    }

    /**
     * Maps an attendance_info row by copying time and the two JSON strings; _id is ignored.
     */
    private fun coverCursor(cursor: Cursor): AttendanceInfo {
        val attendanceInfo = AttendanceInfo()
        attendanceInfo.time = cursor.getLong(cursor.getColumnIndex(AI_TIME))
        attendanceInfo.attendanceActionsJson = cursor.getString(cursor.getColumnIndex(AI_ATTENDANCE_ACTION_JSON))
        attendanceInfo.attendanceStatesJson = cursor.getString(cursor.getColumnIndex(AI_ATTENDANCE_STATE_JSON))
        return attendanceInfo
    }

    /**
     * time is written as a Long, matching the Long compared in the query, update and delete
     * lookups.
     */
    private fun createAttendanceInfoContentValues(attendanceInfo: AttendanceInfo): ContentValues {
        val contentValue = ContentValues()
        contentValue.put(AI_TIME, attendanceInfo.time)
        contentValue.put(AI_ATTENDANCE_ACTION_JSON, attendanceInfo.attendanceActionsJson)
        contentValue.put(AI_ATTENDANCE_STATE_JSON, attendanceInfo.attendanceStatesJson)
        return contentValue
    }

    /**
     * 获取今天的工作时间信息
     *
     * @param todayZeroTime 今天零点时刻Long值
     * @return 工作时间信息对象，如果没有，返回WorkHoursOfToDay对象的空对象NULL
     */
    fun queryWorkHoursOfToDay(todayZeroTime: Long): WorkHoursOfToDay {
        // Returns the sentinel when the table check fails, before any query runs.
        if (!checkWHOTTableExited()) return WorkHoursOfToDay.NULL

        val whereValues = arrayOf(todayZeroTime.toString())

        // Matches today_zero_time exactly and uses the first row found.
        val cursor = DBCipherHelper.getInstance(context).writableDatabase.query(TABLE_NAME_WORK_HOURS_OF_TODAY, null, "$W_TODAY_ZERO_TIME=? ", whereValues, null, null, null, null)
        val workHoursOfToDay = if (cursor.moveToFirst()) {
            coverCursorWorkHoursOfToDay(cursor)
        } else {
            WorkHoursOfToDay.NULL
        }
        cursor.close()
        return workHoursOfToDay
    }

    /**
     * 保存或更新今天工作时间信息数据
     *
     * @param workHoursOfToDay 今天工作时间信息对象
     */
    fun saveWorkHoursOfToDay(workHoursOfToDay: WorkHoursOfToDay) {
        // The NULL sentinel itself is never written. The result of checkWHOTTableExited is not
        // used here; the lookup below runs the same check again.
        if (workHoursOfToDay === WorkHoursOfToDay.NULL) return
        checkWHOTTableExited()

        val oldWorkHoursOfToDay = queryWorkHoursOfToDay(workHoursOfToDay.dayZeroTime)
        if (oldWorkHoursOfToDay !== WorkHoursOfToDay.NULL) {
            // Only a later end time replaces a stored row. With a stored end of 1000, a new end of
            // 900 or 1000 changes nothing, while 1100 triggers the update. A changed start or
            // dayOfWeekJson alone is therefore never saved.
            if (workHoursOfToDay.end <= oldWorkHoursOfToDay.end) {
                Logger2.info(TAG, "要更新的时间比之前的时间小，不更新。")
                return
            } else {
                updateWorkHoursOfToDay(workHoursOfToDay)
            }
        } else {
            insertWorkHoursOfToDay(workHoursOfToDay)
        }
    }

    private fun insertWorkHoursOfToDay(workHoursOfToDay: WorkHoursOfToDay) {
        val contentValue = createTodayHoursContentValues(workHoursOfToDay)
        DBCipherHelper.getInstance(context).writableDatabase.insert(TABLE_NAME_WORK_HOURS_OF_TODAY, null, contentValue)
    }

    private fun updateWorkHoursOfToDay(workHoursOfToDay: WorkHoursOfToDay) {
        val contentValue = createTodayHoursContentValues(workHoursOfToDay)
        // Keyed on dayZeroTime, so every row for that day is overwritten with the new values.
        DBCipherHelper.getInstance(context).writableDatabase.update(TABLE_NAME_WORK_HOURS_OF_TODAY, contentValue, "$W_TODAY_ZERO_TIME=? ", arrayOf(workHoursOfToDay.dayZeroTime.toString()))
    }

    /**
     * Writes all four data columns; _id is left to autoincrement.
     */
    private fun createTodayHoursContentValues(workHoursOfToDay: WorkHoursOfToDay): ContentValues {
        val cv = ContentValues()
        cv.put(W_TODAY_ZERO_TIME, workHoursOfToDay.dayZeroTime)
        cv.put(W_TOADY_OF_WEEK, workHoursOfToDay.dayOfWeekJson)
        cv.put(W_TOADY_START_TIME, workHoursOfToDay.start)
        cv.put(W_TOADY_END_TIME, workHoursOfToDay.end)
        return cv
    }

    /**
     * Same count(*) pattern as isGroupOfAttendanceExist, but keyed on today_zero_time; a count
     * above zero means true.
     */
    private fun isTodayHoursExist(todayZeroLongTime: Long): Boolean {
        val writableDatabase = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = writableDatabase.rawQuery("select count(*) from $TABLE_NAME_WORK_HOURS_OF_TODAY where $W_TODAY_ZERO_TIME=?;", arrayOf(todayZeroLongTime.toString()))
        if (cursor != null) {
            cursor.moveToFirst()
            val count = cursor.getInt(0)
            cursor.close()
            return count > 0
        }
        return false
    }

    /**
     * Column lookups by name through getColumnIndex; the field order here is independent of the
     * table's column order.
     */
    private fun coverCursorWorkHoursOfToDay(cursor: Cursor): WorkHoursOfToDay {
        val cursorWorkHoursOfToDay = WorkHoursOfToDay()
        cursorWorkHoursOfToDay.dayZeroTime = cursor.getLong(cursor.getColumnIndex(W_TODAY_ZERO_TIME))
        cursorWorkHoursOfToDay.start = cursor.getLong(cursor.getColumnIndex(W_TOADY_START_TIME))
        cursorWorkHoursOfToDay.end = cursor.getLong(cursor.getColumnIndex(W_TOADY_END_TIME))
        cursorWorkHoursOfToDay.dayOfWeekJson = cursor.getString(cursor.getColumnIndex(W_TOADY_OF_WEEK))

        return cursorWorkHoursOfToDay
    }

    /**
     * Delegates the whole work-hours table to DBCipherUtils.deleteTable.
     */
    fun deleteWorkHoursOfToDayDatas() {
        DBCipherUtils.deleteTable(DBCipherHelper.getInstance(context).writableDatabase, TABLE_NAME_WORK_HOURS_OF_TODAY)
    }

    /**
     * Both check helpers pass the table's CREATE statement along with its name to
     * DBCipherUtils.checkTableExited; callers treat false as "nothing stored" or as a cue to
     * insert.
     */
    private fun checkWHOTTableExited(): Boolean {
        return DBCipherUtils.checkTableExited(DBCipherHelper.getInstance(context).writableDatabase, TABLE_NAME_WORK_HOURS_OF_TODAY, CREATE_WKT_TABLE_SQL)
    }

    private fun checkSCSTTableExited(): Boolean {
        return DBCipherUtils.checkTableExited(DBCipherHelper.getInstance(context).writableDatabase, TABLE_NAME_STATE_COUNT, CREATE_SCS_TABLE_SQL)
    }

}
