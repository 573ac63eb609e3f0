/*
 * Keeps a table of workday and holiday entries, matched to caller data by their dayZeroTime value.
 * The save and delete paths both load every stored row with queryWorkDayAndHolidayList, then
 * compare incoming items against it by dayZeroTime in nested loops. Saving updates the matches and
 * inserts the rest, while deleting removes only matched rows. createValues and
 * coverCursorToWorkdayAndHoliday are the two directions of one column mapping, and a single lazily
 * created instance creates the table once.
 */
package io.jalnetix.sdk.dao.attendance.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.provider.BaseColumns

import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.attendance.model.WorkdayAndHoliday

class WorkDayAndHolidayDBManager private constructor() {

    private var context: Context? = null

    init {
        val daoContext = DaoContext.getInstance()
        context = daoContext?.context
        val db = DBCipherHelper.getInstance(context).writableDatabase
        DBCipherUtils.createTableIfNeed(db, TABLE_NAME_WORKDAY_AND_HOLIDAY, CRETE_WORKDAY_AND_HOLIDAY_TABLE_SQL)
    }

    /**
     * Removes stored rows whose dayZeroTime matches an item in deleteList and skips items with no
     * stored match. For example, with stored times 100 and 200 and a deleteList of 200 and 300,
     * only the rows at 200 are deleted.
     */
    fun deleteDayAndHoliday(deleteList: List<WorkdayAndHoliday>){
        val oldWahList = queryWorkDayAndHolidayList()
        for (item in deleteList){
            val time = item.dayZeroTime
            var changeItem:WorkdayAndHoliday? = null
            var needChangeItem = false
            for(wahItem in oldWahList){
                if(time == wahItem.dayZeroTime){
                    needChangeItem = true
                    changeItem = wahItem
                    break
                }
            }
            if(needChangeItem){
                oldWahList.remove(changeItem)
                // The delete removes every row with that time, not only the matched record.
                DBCipherHelper.getInstance(context).writableDatabase.delete(TABLE_NAME_WORKDAY_AND_HOLIDAY, WAH_DAY_ZERO_TIME + "=?", arrayOf("" + time.toString()))
            }
        }
    }

    /**
     * Upserts by dayZeroTime and removes matched items from the caller's list, which must be
     * mutable. On return the list holds only the inserted items. For example, with stored times
     * 100 and 200 and incoming 200 and 300, 200 is updated, 300 is inserted and the list ends as
     * just 300.
     */
    fun  saveWorkdayAndHoliday(workdayAndHolidayList: MutableList<WorkdayAndHoliday>){
        val oldWahList = queryWorkDayAndHolidayList()
        for (item in oldWahList){
           val time = item.dayZeroTime
            var changeItem:WorkdayAndHoliday? = null
            var needChangeItem = false
            // Each stored row matches only the first incoming item with its time. A second
            // incoming item with the same time stays in the list and is inserted as an extra row.
            for(wahItem in workdayAndHolidayList){
                if(time == wahItem.dayZeroTime){
                    needChangeItem = true
                    changeItem = wahItem
                    break
                }
            }
            if(needChangeItem&&changeItem != null){
                updateWorkdayAndHoliday(changeItem)
                workdayAndHolidayList.remove(changeItem)
            }
        }

        // Anything still here had no stored counterpart.
        for (item in workdayAndHolidayList){
            insertWorkdayAndHoliday(item)
        }
    }

    private fun insertWorkdayAndHoliday(wahItem: WorkdayAndHoliday){
        val values: ContentValues = createValues(wahItem)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.insert(TABLE_NAME_WORKDAY_AND_HOLIDAY, null, values)
    }

    private fun updateWorkdayAndHoliday(wahItem: WorkdayAndHoliday){
        val values: ContentValues = createValues(wahItem)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        // Updates every row that shares this time, the value this class uses as its key.
        db.update(TABLE_NAME_WORKDAY_AND_HOLIDAY, values, WAH_DAY_ZERO_TIME + "=?", arrayOf("" + wahItem.dayZeroTime.toString()))
    }

    /**
     * Returns a fresh mutable list in whatever order the query yields, since no ordering is
     * requested. Both sync methods mutate the copy they get.
     */
    fun queryWorkDayAndHolidayList():MutableList<WorkdayAndHoliday>{
        val result = mutableListOf<WorkdayAndHoliday>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = db.query(TABLE_NAME_WORKDAY_AND_HOLIDAY, null, null, null, null,
            null, null)
        while (cursor.moveToNext()){
            result.add(coverCursorToWorkdayAndHoliday(cursor))
        }
        cursor.close()
        return result
    }

    /**
     * Returns the first row with this time, or WorkdayAndHoliday.NULL when none matches.
     */
    private fun queryWorkdayAndHoliday(zeroTime: Long):WorkdayAndHoliday{
        var result : WorkdayAndHoliday = WorkdayAndHoliday.NULL
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = db.query(TABLE_NAME_WORKDAY_AND_HOLIDAY, null, WAH_DAY_ZERO_TIME + "=?", arrayOf("" + zeroTime.toString()),
            null, null, null)
        while (cursor.moveToFirst()){
            result = coverCursorToWorkdayAndHoliday(cursor)
            break
        }
        cursor.close()
        return result
    }

    private fun createValues(wahItem: WorkdayAndHoliday): ContentValues {
        val values = ContentValues()
        values.put(WAH_DAY, wahItem.day)
        values.put(WAH_NAME, wahItem.getHolidayName())
        values.put(WAH_NAME_REMARK, wahItem.getHoliday_remark())
        // dayType.value is written into a text-affinity column and read back with getInt, which
        // converts the stored text back to the number.
        values.put(WAH_DAY_TYPE, wahItem.dayType.value)
        values.put(WAH_DAY_ZERO_TIME, wahItem.dayZeroTime)
        // maxWorkTime goes into an integer column. SQLite keeps a fractional value such as 8.5 as
        // a real and stores a whole 8.0 as 8, which getDouble returns as 8.0.
        values.put(WAH_DAY_WORK_MAX_WORK_HOUR, wahItem.maxWorkTime)
        return values
    }

    /**
     * Reads whichever row the cursor is on, so callers must move the cursor first.
     */
    private fun coverCursorToWorkdayAndHoliday(cursor: Cursor): WorkdayAndHoliday {
        val wahItem = WorkdayAndHoliday()
        wahItem.setDay(cursor.getString(cursor.getColumnIndex(WAH_DAY)))
        wahItem.holidayName = cursor.getString(cursor.getColumnIndex(WAH_NAME))
        wahItem.holiday_remark = cursor.getString(cursor.getColumnIndex(WAH_NAME_REMARK))
        wahItem.setHolidayType(cursor.getInt(cursor.getColumnIndex(WAH_DAY_TYPE)))
        wahItem.dayZeroTime = cursor.getLong(cursor.getColumnIndex(WAH_DAY_ZERO_TIME))
        wahItem.maxWorkTime = cursor.getDouble(cursor.getColumnIndex(WAH_DAY_WORK_MAX_WORK_HOUR))
        return wahItem
    }

    fun clearDB(){
        val db = DBCipherHelper.getInstance(context).writableDatabase
        try {
            // Any exception from the delete is caught and ignored, so this call never throws.
            db.execSQL("delete from $TABLE_NAME_WORKDAY_AND_HOLIDAY")
        } catch (e: Exception) {
        }
    }

    companion object {

        val instance: WorkDayAndHolidayDBManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WorkDayAndHolidayDBManager() }

        const val TABLE_NAME_WORKDAY_AND_HOLIDAY = "work_day_and_holiday"
        private const val WAH_DAY = "work_day_and_holiday_day"
        private const val WAH_NAME = "work_day_and_holiday_name"
        private const val WAH_NAME_REMARK = "work_day_and_holiday_name_remark"
        private const val WAH_DAY_TYPE = "work_day_and_holiday_day_type"
        private const val WAH_DAY_ZERO_TIME = "work_day_and_holiday_zero_day"
        private const val WAH_DAY_WORK_MAX_WORK_HOUR = "work_day_and_holiday_day_max_work_hour"

        private const val CRETE_WORKDAY_AND_HOLIDAY_TABLE_SQL = "CREATE TABLE " + TABLE_NAME_WORKDAY_AND_HOLIDAY +
            "(" + BaseColumns._ID + " integer primary key autoincrement ,"+
            WAH_DAY + " text," +
            WAH_NAME + " text," +
            WAH_DAY_TYPE + " text," +
            WAH_DAY_ZERO_TIME + " integer," +
            WAH_NAME_REMARK + " text," +
            WAH_DAY_WORK_MAX_WORK_HOUR + " integer)"

    }

}
