/*
 * Keeps two encrypted SQLite tables on the device, one of feedback records and one of
 * app-for-service records, and maps rows to model objects and back. A single lazily built instance
 * reaches the database through DBCipherHelper with the context it took from DaoContext when it was
 * built. The feedback table is created in the initializer; the app table is created on demand by
 * the app-table methods. The bulk save methods diff the incoming list against stored rows by id
 * and then apply deletes, updates and inserts inside one transaction. The read methods build their
 * WHERE clause from whichever filters are non-null, with optional create-time paging.
 */
package io.jalnetix.sdk.dao.feedback.db

import android.content.ContentValues
import android.content.Context
import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.Order
import io.jalnetix.sdk.dao.SharedPreferenceUtils
import io.jalnetix.sdk.dao.feedback.model.AppForService
import io.jalnetix.sdk.dao.feedback.model.AppState
import io.jalnetix.sdk.dao.feedback.model.FeedBack
import io.jalnetix.sdk.dao.feedback.model.FeedBackState
import net.sqlcipher.Cursor

/**
 * The private constructor means every caller goes through instance, so the table-creation work in
 * init runs once per process.
 */
class FeedbackDBManager private constructor() {
    /**
     * Read once when the singleton is built; every later DBCipherHelper.getInstance call reuses
     * this value, even if DaoContext changes afterwards.
     */
    private var context: Context? = DaoContext.instance?.context

    companion object {



        /**
         * The table names are public. Column names stay private, so raw SQL against these tables
         * can only be built inside this class.
         */
        const val TABLE_NAME_FEEDBACK = "feedback"
        const val TABLE_NAME_APP_FOR_SERVICE = "app_for_service"

        private const val FB_ID = "id"
        private const val FB_TEAM_ID = "team_id"
        private const val FB_CREATE_TIME = "create_time"
        private const val FB_APP_ID = "app_id"
        private const val FB_APP_NAME = "app_name"
        private const val FB_CUSTOMER_NAME = "customer_name"
        private const val FB_CUSTOMER_ID = "customer_id"
        private const val FB_STATE = "state"
        private const val FB_TEXT = "text"
        private const val FB_LAST_SERVICE_REP = "last_service_rep"
        private const val FB_START_TIME = "start_time"
        private const val FB_FINISH_TIME = "finish_time"
        private const val FB_PASS_ON_IDS_JSON = "pass_on_ids_json"
        private const val FB_CUSTOMER_NICK_NAME = "customer_nick_name"
        private const val FB_BOT_NICK_NAME = "bot_nick_name"
        private const val FB_BOT_USER_ID = "bot_user_id"
        private const val FB_BOT_USER_NAME = "bot_user_name"
        private const val FB_IS_MY_ACCESSED = "is_my_accessed"
        private const val FB_NEED_HELP_TIME = "need_help_time"

        /**
         * The app table's column names repeat some of the feedback table's strings, such as
         * "app_id" and "state", but they are separate constants for a separate table.
         */
        private const val AFS_APP_ID="app_id"
        private const val AFS_APP_NAME="app_name"
        private const val AFS_BASE_64_AVA="base_64_ava"
        private const val AFS_STATE="state"
        private const val AFS_TEAM="team"
        private const val AFS_GROUP_ID = "group_id"

        //创建反馈表
        private const val SQL_FEEDBACK_TABLE_CREATE = "CREATE TABLE feedback(_id integer primary key autoincrement ," +
                FB_ID + " text," +
                FB_TEAM_ID + " integer," +
                FB_CREATE_TIME + " integer," +
                FB_APP_ID + " text," +
                FB_APP_NAME + " text," +
                FB_CUSTOMER_NAME + " text," +
                FB_CUSTOMER_ID + " integer," +
                FB_STATE + " integer," +
                FB_TEXT + " text," +
                FB_LAST_SERVICE_REP + " integer," +
                FB_START_TIME + " integer," +
                FB_FINISH_TIME + " integer," +
                FB_PASS_ON_IDS_JSON + " text," +
                FB_CUSTOMER_NICK_NAME + " text," +
                FB_BOT_NICK_NAME + " text," +
                FB_BOT_USER_ID + " integer," +
                FB_BOT_USER_NAME + " text," +
                FB_IS_MY_ACCESSED + " text," +
                FB_NEED_HELP_TIME + " integer)"

        //创建智能服务应用表
        private const val SQL_APP_SERVICE_TABLE_CREATE = "CREATE TABLE app_for_service(_id integer primary key autoincrement ," +
                AFS_APP_ID + " text," +
                AFS_APP_NAME + " text," +
                AFS_BASE_64_AVA + " text," +
                AFS_STATE + " integer," +
                AFS_TEAM + " text," +
                AFS_GROUP_ID+ " integer)"



        /**
         * SYNCHRONIZED lazy init guarantees one instance even when first touched from several
         * threads at once.
         */
        val instance : FeedbackDBManager by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { FeedbackDBManager() }
    }


    /**
     * Only the feedback table is ensured here. Every public app-table method calls
     * checkAppForServiceTable itself instead.
     */
    init {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        DBCipherUtils.createTableIfNeed(db, FeedbackDBManager.TABLE_NAME_FEEDBACK,SQL_FEEDBACK_TABLE_CREATE)
    }
    /**
     *保存AFS应用列表，先查询对应的appID，各种情况选择删除、修改或者插入
     */

    fun saveAppForService(appForServices:List<AppForService>){
        // Makes the stored app list match the given list exactly. For example, stored {A,B} and
        // incoming {B,C} deletes A, updates B with the incoming values and inserts C.
        checkAppForServiceTable()
        // 已经保存的appForService列表
        val existAppForService=queryAppForServiceList()
        val needDeleteAppForService=ArrayList<String>() //需要删除的应用
        // Starts as a copy of every incoming app; each app matched to a stored row is removed, so
        // whatever remains has no row yet and is inserted.
        val insertAppForServices=ArrayList<AppForService>(appForServices)
        val needUpdateAppForService=ArrayList<AppForService>()//需要更新的应用
        for (existAppService in existAppForService){
            var existAppServiceAppId=existAppService.appId
            var mAppServiceExist = false
            for (appForService in appForServices){
                if (existAppServiceAppId==appForService.appId){
                    mAppServiceExist = true
                    needUpdateAppForService.add(appForService)
                    // If the incoming list holds the same appId twice, only the first entry is
                    // matched here, so the later one stays in the insert list and becomes a second
                    // row.
                    insertAppForServices.remove(appForService) //删除完同时的应用
                    break
                }
            }
            // A stored appId with no incoming match is deleted, so an empty incoming list clears
            // the table.
            if (!mAppServiceExist){
                needDeleteAppForService.add(existAppServiceAppId)
            }
        }
        //更新AppForService
        val db = DBCipherHelper.getInstance(context).writableDatabase
        //开启事务
        db.beginTransaction()
        //删除
        if (needDeleteAppForService.size>0){
            for (deleteAppId in needDeleteAppForService){
                deleteAppForService(deleteAppId)
            }
        }
        //更新
        for (updateAppForService in needUpdateAppForService){
            updateAppForService(updateAppForService)
        }
        //插入
        for (insertAppForService in insertAppForServices){
            insertAppForService(insertAppForService)
        }
        //提交事务
        db.setTransactionSuccessful()
        db.endTransaction()

    }

    /**
     * 根据用户的工作区更新应用状态
     */
    fun updateAppOfTeamState(appForServices:List<AppForService>?){
        // A null or empty list does nothing. Unlike saveAppForService, stored apps missing from
        // the list are never deleted, only updated or inserted.
        appForServices?.let {
            if (it.size>0){
                val existAppForService=queryAppForServiceList()
                // Same matching as saveAppForService: entries left here after the loop have no
                // stored row and are inserted.
                val insertApps=ArrayList<AppForService>(it)
                val needUpdateAppForService=ArrayList<AppForService>()//需要更新的应用
                for (existAppService in existAppForService){
                    var existAppServiceAppId=existAppService.appId
                    for (appForService in it){
                        if (existAppServiceAppId==appForService.appId){
                            needUpdateAppForService.add(appForService)
                            insertApps.remove(appForService) //删除完同时的应用
                            break
                        }
                    }
                }
                //更新AppForService
                val db = DBCipherHelper.getInstance(context).writableDatabase
                //开启事务
                db.beginTransaction()
                //更新
                for (updateAppForService in needUpdateAppForService){
                    updateAppForService(updateAppForService)
                }
                //插入
                for (insertAppForService in insertApps){
                    insertAppForService(insertAppForService)
                }
                //提交事务
                db.setTransactionSuccessful()
                db.endTransaction()
            }
        }
    }
    /**
     * Passing a null state skips the state filter, so this returns every stored app.
     */
    private fun queryAppForServiceList():List<AppForService>{
        return queryAppForServiceList(null)
    }
    /**
     * A null groupId returns every app. Otherwise it matches group_id against the id's decimal
     * string.
     */
    fun queryAppForServiceListByGroupID(groupId:Int?):List<AppForService>{
        checkAppForServiceTable()
        val appServices = ArrayList<AppForService>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        var selection: String? = null
        var args: Array<String>? = null
        if (groupId != null) {
            args = arrayOf(groupId.toString())
            selection = "group_id=? "
        }
        val c = db.query(TABLE_NAME_APP_FOR_SERVICE, null, selection, args, null, null, null)
        while (c.moveToNext()) {
            val appService = cursorToAppForService(c)
            appServices.add(appService)
        }
        c.close()
        return appServices
    }
    /**
     * A null teamID returns every app. Otherwise only rows whose team column equals the string
     * exactly are returned.
     */
    fun queryAppForServiceListByTeamId(teamID:String?):List<AppForService>{
        checkAppForServiceTable()
        val appServices = ArrayList<AppForService>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        var selection: String? = null
        var args: Array<String>? = null
        if (teamID != null) {
            args = arrayOf(teamID)
            selection = "team=? "
        }
        val c = db.query(TABLE_NAME_APP_FOR_SERVICE, null, selection, args, null, null, null)
        while (c.moveToNext()) {
            val appService = cursorToAppForService(c)
            appServices.add(appService)
        }
        c.close()
        return appServices
    }
    /**
     * The state is matched by its numeric value, which is the same value createAppForServiceValues
     * writes into the state column.
     */
    fun queryAppForServiceList(state: AppState?):List<AppForService>{
        checkAppForServiceTable()
        val appServices = ArrayList<AppForService>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        var selection: String? = null
        var args: Array<String>? = null

        if (state != null) {
            args = arrayOf(state.value.toString())
            selection = "state=? "
        }
        val c = db.query(TABLE_NAME_APP_FOR_SERVICE, null, selection, args, null, null, null)
        while (c.moveToNext()) {
            val appService = cursorToAppForService(c)
            appServices.add(appService)
        }
        c.close()
        return appServices
    }
    /**
     *单独插入或更新应用
     */
    fun insertOrUpdateApp(appForServiceList: List<AppForService?>) {
        // Null entries in the list are skipped. Each non-null app is checked against the table on
        // its own, with no shared transaction.
        if (appForServiceList.isNotEmpty()) {
            for (appService in appForServiceList) {
                appService?.let {
                    insertOrUpdateApp(it)
                }

            }
        }
    }


    /**
     * Chooses update or insert by whether any row already has this appId, so repeated calls do not
     * add duplicate rows.
     */
    private fun insertOrUpdateApp(appForService: AppForService) {
        val appId = appForService.appId
        if (isAppForServiceExist(appId)) {
            //有
            updateAppForService(appForService)
        } else {
            //没有
            insertAppForService(appForService)
        }
    }

    /**
     * Ensures the table exists first, because insert can be reached from insertOrUpdateApp before
     * any other app method has run.
     */
    private fun insertAppForService(appForService: AppForService){
        checkAppForServiceTable()
        val cv = createAppForServiceValues(appForService)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.insert(TABLE_NAME_APP_FOR_SERVICE, null, cv)
    }

    /**
     * Updates every row with this appId, overwriting all six columns with the values from the
     * model.
     */
    private fun updateAppForService(appForService: AppForService){
        checkAppForServiceTable()
        val cv = createAppForServiceValues(appForService)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val where = "app_id=? "
        val args = arrayOf(appForService.appId)
        db.update(TABLE_NAME_APP_FOR_SERVICE, cv, where, args)
    }

    /**
     * Reads the single count(*) row. A count above zero means at least one row with this appId
     * exists.
     */
    private fun isAppForServiceExist(appId:String):Boolean{
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val sql = "select count(*) from app_for_service where app_id=?;"
        val selectionArgs = arrayOf<String>(appId)
        var exists = false
        db.rawQuery(sql, selectionArgs).use { cursor ->
            if (cursor != null)
            {
                cursor.moveToFirst()
                var size=cursor.getInt(0)
                exists = (size>0)
            }

        }
        return exists
    }
    /**
     * Removes every row with this appId, including duplicates.
     */
    private fun deleteAppForService(appId: String){
        checkAppForServiceTable()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val where = ("$AFS_APP_ID=? ")
        val args = arrayOf(appId)
        db.delete(TABLE_NAME_APP_FOR_SERVICE, where, args)
    }
    /**
     *删除所有应用
     */
    fun deleteAppForServices() {
        // Empties the app table but keeps it, so later calls need no re-creation.
        checkAppForServiceTable()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val sql = "delete from $TABLE_NAME_APP_FOR_SERVICE"
        db.execSQL(sql)
    }

    /**
     * 保存服务反馈
     */
    fun saveFeedback(feedBacks: List<FeedBack>) {
        // The input list is copied before work starts, and an empty list returns before
        // queryFeedbackList(List) runs; that query needs at least one id to build a valid IN
        // clause.
        val insertFeedBacks = ArrayList<FeedBack>(feedBacks)
        val needUpdateFeedbacks = ArrayList<FeedBack>()
        if (insertFeedBacks.size <= 0) {
            return
        }
        //已经插入的Feedback列表
        val existFeedbacks = queryFeedbackList(feedBacks)
        // Each stored feedback whose id appears in the input moves that input entry from the
        // insert list to the update list.
        for (existFeedback in existFeedbacks) {
            //要更新的Feedback
            val updateFeedbackId = existFeedback.id
            var needRemoveFromInsert: FeedBack? = null
            //遍历插入列表
            for (feedBack in insertFeedBacks) {
                //包含在插入列表中，就是要更新的
                if (updateFeedbackId == feedBack.id) {
                    needUpdateFeedbacks.add(feedBack)
                    needRemoveFromInsert = feedBack
                    break
                }
            }
            if (needRemoveFromInsert != null) {
                insertFeedBacks.remove(needRemoveFromInsert)
            }
        }
        //更新feedback
        val db = DBCipherHelper.getInstance(context).writableDatabase
        //开启事务
        db.beginTransaction()

        //更新
        for (updateFeedback in needUpdateFeedbacks) {
            // isMyAccessed is recomputed from passOnIds and the current user id, overwriting
            // whatever value the caller set on the object.
            val passOnIds = updateFeedback.passOnIds
            //判断是否包含这个客服ID，然后改变状态
            updateFeedback.isMyAccessed = passOnIds.contains(SharedPreferenceUtils.getCurrentUserId())
            // updateFeedback looks the id up again and falls back to an insert if the row has
            // gone, so an update entry still ends up stored.
            updateFeedback(updateFeedback)
        }
        //插入
        for (insertFeedback in insertFeedBacks) {
            val passOnIds = insertFeedback.passOnIds
            insertFeedback.isMyAccessed = passOnIds.contains(SharedPreferenceUtils.getCurrentUserId())
            insertFeedback(insertFeedback)
        }
        //提交事务
        db.setTransactionSuccessful()
        db.endTransaction()
    }


    /**
     * Calls the paged query with no team, state, order, limit or accessed filter, which returns
     * every feedback row in table order.
     */
    private fun queryFeedbackList():List<FeedBack>{
        return queryFeedbackList(null, null, 0, 0, null,false)
    }
    /**
     * Builds an id IN ('a','b') clause by string concatenation. Single quotes inside an id are
     * doubled, so an id like o'k becomes 'o''k'.
     */
    private fun queryFeedbackList(feedbacks:List<FeedBack>):List<FeedBack>{
        val feedBackIds = ArrayList<String>()//用于查询
        for (feedBack in feedbacks) {
            val id = feedBack.id
            feedBackIds.add(id)
        }
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val sb = StringBuilder()
        sb.append("$FB_ID in (")
        for (id in feedBackIds) {
            // 单引号转义，防止拼接的id破坏SQL
            sb.append("'").append(id.replace("'", "''")).append("'").append(",")
        }
        // Drops the trailing comma left by the loop, which is why the list must not be empty.
        sb.deleteCharAt(sb.length - 1)
        sb.append(")")
        val sql = sb.toString()
        val c = db.query(TABLE_NAME_FEEDBACK, null, sql , null, null, null, null)
        val existFeedbacks = ArrayList<FeedBack>()
        while (c.moveToNext()) {
            val feedBack = cursorToFeedback(c)
            existFeedbacks.add(feedBack)
        }
        c.close()
        return existFeedbacks
    }
    /**
     *根据条件查询feedback，带分页机制
     *
     * @param state//为null时查多个状态的FeedBack
     * @param createTime//上一页最后一条Feedback的时间
     * @param limit//分页条数
     * @param order//序列 升序降序
     */
    fun queryFeedbackList(teamId: Int?, state: FeedBackState?, createTime: Long, limit: Int, order: Order?, isMyAccessed: Boolean): MutableList<FeedBack> {
        // Each non-null filter appends a clause joined with "and" and adds one argument in the
        // same order, keeping placeholders and arguments aligned.
        val feedBacks = ArrayList<FeedBack>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        var selection = ""
        var limitSql: String? = null
        var groupBy: String? = null
        var having: String? = null
        var orderBy: String? = null
        val list = ArrayList<String>()
        if (teamId != null) {
            selection += "$FB_TEAM_ID=?"
            list.add(teamId.toString())
        }
        if (state != null) {
            if (selection != "") {
                selection += " and "
            }
            selection += "$FB_STATE=?"
            list.add(state.value.toString())
        }
        // Only a true flag filters; false does not restrict to rows where is_my_accessed is off.
        // The filter compares the column against the string "1".
        if (isMyAccessed) {
            if (selection != "") {
                selection += " and "
            }
            selection += "$FB_IS_MY_ACCESSED=?"
            list.add("1")
        }
        // 如果是顺序查询，则查询大于当前参考记录索引，并且升序排列
        if (order == Order.ASC) {
            if (selection != "") {
                selection += " and "
            }
            selection += "$FB_CREATE_TIME>?"
            list.add(createTime.toString())
            orderBy = "$FB_CREATE_TIME ASC"
            // 如果是倒序查询，则查询小于当前参考记录索引，并且降序排列
        } else if (order == Order.DESC) {
            if (selection != "") {
                selection += " and "
            }
            // DESC with createTime 0 or less uses the current time, so the first page is the
            // newest rows. Passing the last row's time, say 5000, returns rows older than 5000.
            val curTime = if (createTime > 0) createTime else System.currentTimeMillis()
            selection += "$FB_CREATE_TIME<?"
            list.add(curTime.toString())
            orderBy = "$FB_CREATE_TIME DESC"
        }
        val args = Array<String>(list.size, {list[it]})

        // A limit of 0 or less leaves the query unlimited. With no order, createTime is ignored
        // and rows come back unsorted.
        if (limit > 0) {
            limitSql = limit.toString()
        }
        val c = db.query(TABLE_NAME_FEEDBACK, null, selection, args, groupBy, having, orderBy, limitSql)
        while (c.moveToNext()) {
            val feedBack = cursorToFeedback(c)
            feedBacks.add(feedBack)
        }
        c.close()
        return feedBacks
    }


    /**
     *查询某状态的流程
     */
    fun queryFeedbackListByTeamIdAndState(teamId: Int, state: FeedBackState?):List<FeedBack>
    {

        // teamId is always the first argument, so the selection starts with the team clause and
        // the "and" check always passes.
        val feedBacks = ArrayList<FeedBack>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        var selection = ""
        val list = ArrayList<String>()
        list.add(teamId.toString())
        selection += "$FB_TEAM_ID=?"
        if (state != null) {
            if (selection != "") {
                selection += " and "
            }
            selection += "$FB_STATE=?"
            list.add(state.value.toString())
        }
        // For STARTED the selection is rebuilt to match any of three states. The list already
        // holds teamId and STARTED's value, so adding SUSPEND and NEED_HELP gives four arguments
        // for four placeholders.
        if (state == FeedBackState.STARTED) {
            // 进行中的流程同时包含挂起和求助状态
            selection = "$FB_TEAM_ID=? and ($FB_STATE=? or $FB_STATE=? or $FB_STATE=?)"
            list.add(FeedBackState.SUSPEND.value.toString())
            list.add(FeedBackState.NEED_HELP.value.toString())
        }

        val args = Array<String>(list.size, {list[it]})



        val c = db.query(TABLE_NAME_FEEDBACK, null, selection, args, null, null, null)
        while (c.moveToNext()) {
            val feedBack = cursorToFeedback(c)
            feedBacks.add(feedBack)
        }
        c.close()
        return feedBacks
    }

    /**
     *查询单个反馈
     */
    fun queryFeedback(feedBackId: String):FeedBack{
        // Returns the shared FeedBack.NULL object when no row matches. Callers detect a miss by
        // identity, with === and !==.
        val db = DBCipherHelper.getInstance(context).writableDatabase
        var feedBack: FeedBack = FeedBack.NULL
        val c = db.query(TABLE_NAME_FEEDBACK, null, "$FB_ID=?", arrayOf(feedBackId), null, null, null)
        if (c.moveToFirst()) {
            feedBack = cursorToFeedback(c)
        }
        c.close()
        return feedBack
    }

    /**
     *插入单个反馈
     */
    private fun insertFeedback(feedBack: FeedBack){
        // Inserts with no existence check; callers decide that the row is new first.
        val cv = createFeedbackContentValues(feedBack)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.insert(TABLE_NAME_FEEDBACK, null, cv)
    }

    /**
     *更新单个反馈
     */
    fun updateFeedback(feedBack: FeedBack?) {
        // Null input and the FeedBack.NULL sentinel are both ignored. Otherwise this acts as an
        // upsert keyed on the feedback id.
        feedBack?.let {
            if (it !== FeedBack.NULL) {
                val feedBackId = it.id
                //判断是否存在，存在就更新，不存在就插入
                val baseFeedBack = queryFeedback(feedBackId)
                if (baseFeedBack !== FeedBack.NULL) {
                    val cv = createFeedbackContentValues(it)
                    val db = DBCipherHelper.getInstance(context).writableDatabase
                    val where = ("$FB_ID=? ")
                    val args = arrayOf(it.id)
                    db.update(TABLE_NAME_FEEDBACK, cv, where, args)
                } else {
                    insertFeedback(it)
                }
            }
        }

    }

    /**
     *修改反馈的自己被接入状态
     */
    fun updateFeedBackIsMyAccessed(feedBackId: String) {
        // Does nothing for an unknown id. Only the is_my_accessed column is written, so the rest
        // of the row keeps its stored values.
        val baseFeedBack = queryFeedback(feedBackId)
        if (baseFeedBack === FeedBack.NULL) {
            return
        }
        // Setting the field on the fetched object has no effect on the database; the ContentValues
        // below carry the change.
        baseFeedBack.isMyAccessed = true
        val cv = ContentValues()
        cv.put(FB_IS_MY_ACCESSED, true)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val where = ("$FB_ID=? ")
        val args = arrayOf(baseFeedBack.id)
        db.update(TABLE_NAME_FEEDBACK, cv, where, args)
    }

    /**
     * Same paging rules as queryFeedbackList, with the accessed filter always on.
     */
    fun getMyAccessedFeedBackList(teamId: Int?, state: FeedBackState?, createTime: Long, limit: Int, order: Order?):List<FeedBack>{
        return queryFeedbackList(teamId, state, createTime, limit, order, true)
    }

    /**
     *删除反馈
     */
    private fun deleteFeedback(feedBackId: String){
        // Removes every row carrying this feedback id.
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val where = (FB_ID + "=? ")
        val args = arrayOf(feedBackId)
        db.delete(FeedbackDBManager.TABLE_NAME_FEEDBACK, where, args)
    }

    /**
     * 删除所有Feedback
     *
     */
    fun deleteFeedbacks() {
        // Empties the feedback table but leaves it in place.
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val sql = "delete from " + FeedbackDBManager.TABLE_NAME_FEEDBACK
        db.execSQL(sql)
    }


    /**
     * 检查表，没有的话就创建
     *
     */
    private fun checkAppForServiceTable(){
        // The create SQL runs only when DBCipherUtils decides it is needed, so this can be called
        // before every app-table operation.
        DBCipherUtils.createTableIfNeed(DBCipherHelper.getInstance(context).writableDatabase,FeedbackDBManager.TABLE_NAME_APP_FOR_SERVICE, FeedbackDBManager.SQL_APP_SERVICE_TABLE_CREATE)
    }

    /**
     * Columns are looked up by name, so this does not depend on column order, including the
     * leading _id column. is_my_accessed is read as a string and converted by
     * DBCipherHelper.getBooleanValue.
     */
    private fun cursorToFeedback(cursor:Cursor):FeedBack{
        val feedBack=FeedBack()

        feedBack.id=cursor.getString(cursor.getColumnIndex(FB_ID))
        feedBack.teamId=cursor.getInt(cursor.getColumnIndex(FB_TEAM_ID))
        feedBack.createdTime=cursor.getLong(cursor.getColumnIndex(FB_CREATE_TIME))
        feedBack.appId=cursor.getString(cursor.getColumnIndex(FB_APP_ID))
        feedBack.appName=cursor.getString(cursor.getColumnIndex(FB_APP_NAME))
        feedBack.customerName=cursor.getString(cursor.getColumnIndex(FB_CUSTOMER_NAME))
        feedBack.customerId=cursor.getInt(cursor.getColumnIndex(FB_CUSTOMER_ID))
        feedBack.state=FeedBackState.valueOf(cursor.getInt(cursor.getColumnIndex(FB_STATE)))
        feedBack.text=cursor.getString(cursor.getColumnIndex(FB_TEXT))
        feedBack.lastServiceRep=cursor.getInt(cursor.getColumnIndex(FB_LAST_SERVICE_REP))
        feedBack.startTime=cursor.getLong(cursor.getColumnIndex(FB_START_TIME))
        feedBack.finishTime=cursor.getLong(cursor.getColumnIndex(FB_FINISH_TIME))
        feedBack.passOnIdsJson=cursor.getString(cursor.getColumnIndex(FB_PASS_ON_IDS_JSON))
        feedBack.customerNickName=cursor.getString(cursor.getColumnIndex(FB_CUSTOMER_NICK_NAME))
        feedBack.botNickName=cursor.getString(cursor.getColumnIndex(FB_BOT_NICK_NAME))
        feedBack.botUserId=cursor.getInt(cursor.getColumnIndex(FB_BOT_USER_ID))
        feedBack.botUserName=cursor.getString(cursor.getColumnIndex(FB_BOT_USER_NAME))
        feedBack.needHelpTime=cursor.getLong(cursor.getColumnIndex(FB_NEED_HELP_TIME))
        feedBack.isMyAccessed= DBCipherHelper.getBooleanValue(cursor.getString(cursor.getColumnIndex(FB_IS_MY_ACCESSED)))

        return feedBack
    }

    /**
     * Writes every column except the autoincrement _id. The state is stored as its numeric value
     * and isMyAccessed as a Boolean.
     */
    private fun createFeedbackContentValues(feedBack: FeedBack):ContentValues{
        val values=ContentValues()
        values.put(FB_ID,feedBack.id)
        values.put(FB_TEAM_ID,feedBack.teamId)
        values.put(FB_CREATE_TIME,feedBack.createdTime)
        values.put(FB_APP_ID,feedBack.appId)
        values.put(FB_APP_NAME,feedBack.appName)
        values.put(FB_CUSTOMER_NAME,feedBack.customerName)
        values.put(FB_CUSTOMER_ID,feedBack.customerId)
        values.put(FB_STATE,feedBack.state.value)
        values.put(FB_TEXT,feedBack.text)
        values.put(FB_LAST_SERVICE_REP,feedBack.lastServiceRep)
        values.put(FB_START_TIME,feedBack.startTime)
        values.put(FB_FINISH_TIME,feedBack.finishTime)
        values.put(FB_PASS_ON_IDS_JSON,feedBack.passOnIdsJson)
        values.put(FB_CUSTOMER_NICK_NAME,feedBack.customerNickName)
        values.put(FB_BOT_NICK_NAME,feedBack.botNickName)
        values.put(FB_BOT_USER_ID,feedBack.botUserId)
        values.put(FB_BOT_USER_NAME,feedBack.botUserName)
        values.put(FB_NEED_HELP_TIME,feedBack.needHelpTime)
        values.put(FB_IS_MY_ACCESSED,feedBack.isMyAccessed)
        return values
    }
    /**
     * Reads state as an int and turns it back into an AppState with AppState.parse. This mirrors
     * createAppForServiceValues, which writes state.value.
     */
    private fun cursorToAppForService(cursor:Cursor):AppForService{
        val appForService=AppForService()

        appForService.appId=cursor.getString(cursor.getColumnIndex(AFS_APP_ID))
        appForService.appName=cursor.getString(cursor.getColumnIndex(AFS_APP_NAME))
        appForService.base64Ava=cursor.getString(cursor.getColumnIndex(AFS_BASE_64_AVA))
        appForService.state=AppState.parse(cursor.getInt(cursor.getColumnIndex(AFS_STATE)))
        appForService.team=cursor.getString(cursor.getColumnIndex(AFS_TEAM))
        appForService.groupId=cursor.getInt(cursor.getColumnIndex(AFS_GROUP_ID))



        return appForService

    }
    /**
     * Covers the same six columns cursorToAppForService reads, so a saved app reads back with the
     * same fields.
     */
    private fun  createAppForServiceValues(appForService:AppForService):ContentValues{
        val values=ContentValues()
        values.put(AFS_APP_ID,appForService.appId)
        values.put(AFS_APP_NAME,appForService.appName)
        values.put(AFS_BASE_64_AVA,appForService.base64Ava)
        values.put(AFS_STATE,appForService.state.value)
        values.put(AFS_TEAM,appForService.team)
        values.put(AFS_GROUP_ID,appForService.groupId)
        return values
    }


}
