/*
 * Keeps a per-user row of extended profile data (position, phone, email, department, employee and
 * org ids, nick, name, a search string and the user as JSON) in the user_ex table of the database
 * that DBCipherHelper opens. One lazily built instance creates the table on first use and then
 * serves every read and write through that helper's writable database. Readers build either UserEx
 * objects straight from the columns, or UserExVM objects whose identity fields come from parsing
 * the stored JSON with Gson. Writers either rewrite whole rows from a UserEx through
 * createContentValues, or patch single columns or the JSON of one row found by user_id.
 */
package io.jalnetix.sdk.dao.user.db

import android.content.ContentValues
import android.content.Context

import com.google.gson.GsonBuilder

import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.DaoEnv
import io.jalnetix.sdk.dao.dialog.model.Avatar
import io.jalnetix.sdk.dao.user.UserUtil
import io.jalnetix.sdk.dao.user.model.MapValue
import io.jalnetix.sdk.dao.user.model.RawValue
import io.jalnetix.sdk.dao.user.model.User
import io.jalnetix.sdk.dao.user.model.UserEx
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM

class UserExDBManager private constructor() {
    /**
     * Set once in init from DaoContext and passed to DBCipherHelper on every database access; it
     * may be null if DaoContext has no instance.
     */
    private var context: Context?

    private fun queryUserExs(): MutableList<UserEx> {
        val userExs = mutableListOf<UserEx>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = db.query(TABLE_NAME_USER_EX, null, null, null, null, null, null)
        while (cursor.moveToNext()) {
            val userEx = UserEx()
            userEx.orgUserJson = cursor.getString(cursor.getColumnIndex(U_ORG_USER_JSON))
            userEx.userId = cursor.getInt(cursor.getColumnIndex(U_USER_ID))
            userEx.position = cursor.getString(cursor.getColumnIndex(U_POSITION))
            userEx.phoneNo = cursor.getString(cursor.getColumnIndex(U_PHONE_NO))
            userEx.email = cursor.getString(cursor.getColumnIndex(U_EMAIL))
            userEx.department = cursor.getString(cursor.getColumnIndex(U_DEPARTMENT))
            userEx.employeeNo = cursor.getString(cursor.getColumnIndex(U_EMPLOYEE_NO))
            userEx.orgId = cursor.getString(cursor.getColumnIndex(U_ORG_ID))
            userEx.nick = cursor.getString(cursor.getColumnIndex(U_NICK))
            userEx.name = cursor.getString(cursor.getColumnIndex(U_NAME))
            userEx.searchStr = cursor.getString(cursor.getColumnIndex(U_SEARCH))
            userExs.add(userEx)
        }
        cursor.close()
        return userExs
    }

    /**
     * Unlike queryUserExs, id, accessHash, avatar, bot flag, nick and name come from the parsed
     * org_user_json, not from the nick and name columns; only phone, email, department and
     * position are read from their own columns.
     */
    private fun queryUserExVMList(): MutableList<UserExVM> {
        var userExList = mutableListOf<UserExVM>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = db.query(TABLE_NAME_USER_EX, null, null, null, null, null, null)
        // Gson gets an adapter for RawValue so that fields of that type inside the stored user
        // JSON can be read back.
        val gson = GsonBuilder().registerTypeAdapter(RawValue::class.java, UserEx.BaseBoAdapter()).create()
        while (cursor.moveToNext()) {
            val userEx = UserExVM()
            val user = gson.fromJson(cursor.getString(cursor.getColumnIndex(U_ORG_USER_JSON)), User::class.java)
            userEx.id = user.id
            userEx.accessHash = user.accessHash
            userEx.avatar = user.avatar
            userEx.isBot = user.bot
            userEx.nick = user.nick
            userEx.name = user.name
            userEx.phoneNo = cursor.getString(cursor.getColumnIndex(U_PHONE_NO))
            userEx.email = cursor.getString(cursor.getColumnIndex(U_EMAIL))
            userEx.department = cursor.getString(cursor.getColumnIndex(U_DEPARTMENT))
            userEx.position = cursor.getString(cursor.getColumnIndex(U_POSITION))
            userExList.add(userEx)
        }
        cursor.close()
        // UserUtil.sortList only runs on a non-empty list; an empty table returns the empty list
        // as built.
        if (userExList.isNotEmpty()) {
            userExList = UserUtil.sortList(userExList)
        }
        return userExList
    }

    /**
     * Looks up by user_id and fills only from the first matching row; when none matches it returns
     * the UserEx.NULL object instead of null, so callers get a non-null result.
     */
    private fun queryUserEx(userId: Int): UserEx {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = db.query(TABLE_NAME_USER_EX, null, "$U_USER_ID=?",
                arrayOf(userId.toString()), null, null, null)
        var userEx: UserEx

        if (cursor.moveToFirst()) {
            userEx = UserEx()
            userEx.orgUserJson = cursor.getString(cursor.getColumnIndex(U_ORG_USER_JSON))
            userEx.userId = cursor.getInt(cursor.getColumnIndex(U_USER_ID))
            userEx.position = cursor.getString(cursor.getColumnIndex(U_POSITION))
            userEx.phoneNo = cursor.getString(cursor.getColumnIndex(U_PHONE_NO))
            userEx.email = cursor.getString(cursor.getColumnIndex(U_EMAIL))
            userEx.department = cursor.getString(cursor.getColumnIndex(U_DEPARTMENT))
            userEx.employeeNo = cursor.getString(cursor.getColumnIndex(U_EMPLOYEE_NO))
            userEx.orgId = cursor.getString(cursor.getColumnIndex(U_ORG_ID))
            userEx.nick = cursor.getString(cursor.getColumnIndex(U_NICK))
            userEx.name = cursor.getString(cursor.getColumnIndex(U_NAME))
            userEx.searchStr = cursor.getString(cursor.getColumnIndex(U_SEARCH))
        } else {
            userEx = UserEx.NULL
        }
        cursor.close()
        return userEx
    }

    /**
     * Reads the row through queryUserEx, so a missing user reaches buildUserExVM as UserEx.NULL.
     */
    private fun queryUserExVM(userId: Int): UserExVM {
        return UserExVM.buildUserExVM(queryUserEx(userId))
    }

    /**
     * Column names must match those in CREATE_TABLE_USER_EX_SQL; every query, insert and update
     * addresses columns through these constants.
     */
    private val U_SEARCH = "user_search"
    private val U_NAME = "user_name"
    private val U_NICK = "user_nick"
    private val U_ORG_ID = "user_org_id"
    private val U_EMPLOYEE_NO = "user_employee_no"
    private val U_DEPARTMENT = "user_department"
    private val U_EMAIL = "user_email"
    private val U_PHONE_NO = "phone_no"
    private val U_POSITION = "user_position"
    private val U_USER_ID = "user_id"
    private val U_ORG_USER_JSON = "org_user_json"

    /**
     * count(*) always yields exactly one row, so moveToFirst lands on it and the result is true
     * when at least one row has this user_id.
     */
    private fun isUserExExist(userId: Int): Boolean {
        val database = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = database.rawQuery("select count(*) from $TABLE_NAME_USER_EX where $U_USER_ID=?;", arrayOf(userId.toString()))
        if (cursor != null) {
            cursor.moveToFirst()
            val value = cursor.getInt(0)
            cursor.close()
            return value > 0
        }
        return false
    }

    /**
     * Runs after the column constants above are set and before any method can be called, so the
     * table exists whenever a query runs.
     */
    init {
        context = DaoContext.getInstance()?.context
        DBCipherUtils.createTableIfNeed(DBCipherHelper.getInstance(context).writableDatabase,
                TABLE_NAME_USER_EX, CREATE_TABLE_USER_EX_SQL)
    }

    /**
     * Not cached: each read runs a fresh full-table query.
     */
    val userExs: MutableList<UserEx>
        get() = queryUserExs()

    fun getUserExVMList(): MutableList<UserExVM> {
        return queryUserExVMList()
    }

    fun getUserExById(userId: Int): UserEx {
        return queryUserEx(userId)
    }

    fun getUserExVMById(userId: Int): UserExVM {
        return queryUserExVM(userId)
    }

    /**
     * Syncs the table to the given list by user_id: stored ids found in the list are updated,
     * stored ids absent from it are deleted, and list entries with no stored match are inserted.
     * For example, stored {1,2} and input {2,3} delete 1, update 2 and insert 3. An empty input
     * deletes every row.
     */
    fun saveUserExs(userExList: MutableList<UserEx>) {
        val persistUserExList = queryUserExs()
        val willDeleteUserId = mutableListOf<Int>()
        val willUpdateUserEx = mutableListOf<UserEx>()
        var updateUserEx: UserEx?
        for (persistUserEx in persistUserExList) {
            updateUserEx = null
            var isExist = false
            val userId = persistUserEx.userId
            for (userEx in userExList) {
                if (userId == userEx.userId) {
                    updateUserEx = userEx
                    isExist = true
                    break
                }
            }
            if (isExist && updateUserEx != null) {
                willUpdateUserEx.add(updateUserEx)
                // Removes the matched entry from the caller's list, so after the loop userExList
                // holds only entries with no stored row, and it stays changed for the caller after
                // the call returns.
                userExList.remove(updateUserEx)
            } else {
                willDeleteUserId.add(userId)
            }
        }

        val db = DBCipherHelper.getInstance(context).writableDatabase
        // Deletes, inserts and updates run in one transaction, so they are committed together at
        // setTransactionSuccessful and endTransaction.
        db.beginTransaction()
        for (userId in willDeleteUserId) {
            db.delete(TABLE_NAME_USER_EX, "$U_USER_ID=?", arrayOf(userId.toString()))
        }
        for (userEx in userExList) {
            db.insert(TABLE_NAME_USER_EX, null, createContentValues(userEx))
        }
        for (userEx in willUpdateUserEx) {
            db.update(TABLE_NAME_USER_EX, createContentValues(userEx),
                    "$U_USER_ID=?", arrayOf(userEx.userId.toString() + ""))
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Replaces the whole table with the given list; the clear in clearDB runs on its own before
     * the transaction, and only the inserts are inside it.
     */
    fun forceSaveUsers(userExList: List<UserEx>) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        clearDB()
        db.beginTransaction()
        for (userEx in userExList) {
            db.insert(TABLE_NAME_USER_EX, null, createContentValues(userEx))
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Upserts by user_id: the table declares no unique constraint on user_id, so this existence
     * check is what makes a second add for the same id update that row rather than add another.
     */
    fun addUser(userEx: UserEx) {
        if (isUserExExist(userEx.userId)) {
            updateUserEx(userEx)
        } else {
            insertUserEx(userEx)
        }
    }

    /**
     * Maps every UserEx field to its column; _id is left out so SQLite assigns it on insert.
     */
    private fun createContentValues(userEx: UserEx): ContentValues {
        val values = ContentValues()
        values.put(U_ORG_USER_JSON, userEx.orgUserJson)
        values.put(U_USER_ID, userEx.userId)
        values.put(U_POSITION, userEx.position)
        values.put(U_PHONE_NO, userEx.phoneNo)
        values.put(U_EMAIL, userEx.email)
        values.put(U_DEPARTMENT, userEx.department)
        values.put(U_EMPLOYEE_NO, userEx.employeeNo)
        values.put(U_ORG_ID, userEx.orgId)
        values.put(U_NICK, userEx.nick)
        values.put(U_NAME, userEx.name)
        values.put(U_SEARCH, userEx.searchStr)
        return values
    }

    /**
     * Matches searchStr anywhere inside user_search by wrapping it as %searchStr%, so "ann"
     * matches "joanna"; SQLite LIKE ignores ASCII case by default, and % or _ typed in searchStr
     * act as wildcards. An empty searchStr matches every row whose user_search is not NULL.
     * Results are not sorted, unlike getUserExVMList.
     */
    fun searchUserExVMList(searchStr: String): MutableList<UserExVM> {
        val userExList = mutableListOf<UserExVM>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = db.query(TABLE_NAME_USER_EX, null, "$U_SEARCH like ?", arrayOf("%$searchStr%"), null, null, null)
        val gson = GsonBuilder().registerTypeAdapter(RawValue::class.java, UserEx.BaseBoAdapter()).create()
        while (cursor.moveToNext()) {
            val userEx = UserExVM()
            val user = gson.fromJson(cursor.getString(cursor.getColumnIndex(U_ORG_USER_JSON)), User::class.java)
            userEx.id = user.id
            userEx.accessHash = user.accessHash
            userEx.avatar = user.avatar
            userEx.isBot = user.bot
            userEx.nick = user.nick
            userEx.name = user.name
            userEx.phoneNo = cursor.getString(cursor.getColumnIndex(U_PHONE_NO))
            userEx.email = cursor.getString(cursor.getColumnIndex(U_EMAIL))
            userEx.department = cursor.getString(cursor.getColumnIndex(U_DEPARTMENT))
            userEx.searchString = cursor.getString(cursor.getColumnIndex(U_SEARCH))
            userEx.position = cursor.getString(cursor.getColumnIndex(U_POSITION))
            // Bots are only listed when they are the Ant bot
            if (userEx.isBot && userEx.name != DaoEnv.getInstance().antBotTitle) {
                continue
            }
            userExList.add(userEx)
        }
        cursor.close()
        return userExList
    }

    /**
     * Rewrites every column of the rows with this user_id; if none exist nothing is written.
     */
    private fun updateUserEx(userEx: UserEx) {
        val values = createContentValues(userEx)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.update(TABLE_NAME_USER_EX, values, "$U_USER_ID=?",
                arrayOf(userEx.userId.toString() + ""))
    }

    /**
     * Changes the nick on the user object from orgUser, then writes orgUserJson, the nick column
     * and updateSearchStr together, so the JSON, the nick and the search text are stored in one
     * update. If orgUser is null nothing is written.
     */
    fun updateUserNick(userId: Int, nick: String) {
        val userEx = queryUserEx(userId)
        val user = userEx.orgUser
        if (user != null) {
            user.nick = nick
            val values = ContentValues()
            values.put(U_ORG_USER_JSON, userEx.orgUserJson)
            values.put(U_NICK, nick)
            values.put(U_SEARCH, userEx.updateSearchStr)
            val db = DBCipherHelper.getInstance(context).writableDatabase
            db.update(TABLE_NAME_USER_EX, values, "$U_USER_ID=?", arrayOf(userId.toString()))
        }
    }

    /**
     * Updates only phone_no; a user_id with no row changes nothing and no row is created. The same
     * holds for the department and email updates below.
     */
    fun updateUserPhone(userId: Int, phoneNo: String) {
        val values = ContentValues()
        values.put(U_PHONE_NO, phoneNo)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.update(TABLE_NAME_USER_EX, values, "$U_USER_ID=?", arrayOf(userId.toString()))
    }

    fun updateUserDept(userId: Int, department: String) {
        try {
            val values = ContentValues()
            values.put(U_DEPARTMENT, department)
            val db = DBCipherHelper.getInstance(context).writableDatabase
            db.update(TABLE_NAME_USER_EX, values, "$U_USER_ID=?", arrayOf(userId.toString()))
        } catch (e: Exception) {

        }

    }

    fun updateUserEmail(userId: Int, email: String) {
        val values = ContentValues()
        values.put(U_EMAIL, email)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.update(TABLE_NAME_USER_EX, values, "$U_USER_ID=?", arrayOf(userId.toString()))
    }

    /**
     * Deletes every row with this user_id.
     */
    fun deleteUserEx(userId: Int) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.delete(TABLE_NAME_USER_EX, "$U_USER_ID=?", arrayOf(userId.toString()))

    }

    /**
     * insert
     *
     * @param userEx UserEx
     */
    private fun insertUserEx(userEx: UserEx) {
        val values = createContentValues(userEx)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.insert(TABLE_NAME_USER_EX, null, values)
    }

    /**
     * Empties the table with one SQL statement while keeping its schema.
     */
    private fun deleteDatas() {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.execSQL("delete from $TABLE_NAME_USER_EX")
    }

    /**
     * Counts by running a full-table query and reading the cursor's row count.
     */
    val datasCount: Int
        get() {
            val db = DBCipherHelper.getInstance(context).writableDatabase
            val cursor = db.query(TABLE_NAME_USER_EX, null, null, null, null, null, null)
            val count = cursor.count
            cursor.close()
            return count
        }

    /**
     * Sets localName on the user object and rewrites only org_user_json; the nick and search
     * columns are left as they were.
     */
    fun updateUserLocalName(userId: Int, nickName: String) {
        val userEx = queryUserEx(userId)
        val user = userEx.orgUser
        if (user != null) {
            user.localName = nickName
            val values = ContentValues()
            values.put(U_ORG_USER_JSON, userEx.orgUserJson)
            val db = DBCipherHelper.getInstance(context).writableDatabase
            db.update(TABLE_NAME_USER_EX, values, "$U_USER_ID=?", arrayOf(userId.toString()))
        }
    }

    /**
     * Like updateUserLocalName, only org_user_json is rewritten after the avatar is set on the
     * user object.
     */
    fun updateUserAvatar(userId: Int, avatar: Avatar) {
        val userEx = queryUserEx(userId)
        val user = userEx.orgUser
        if (user != null) {
            user.avatar = avatar
            val values = ContentValues()
            values.put(U_ORG_USER_JSON, userEx.orgUserJson)
            val db = DBCipherHelper.getInstance(context).writableDatabase
            db.update(TABLE_NAME_USER_EX, values, "$U_USER_ID=?", arrayOf(userId.toString()))
        }
    }

    /**
     * Replaces the user's ext value and rewrites only org_user_json; nothing is written when
     * orgUser is null.
     */
    fun updateUserExtValue(userId: Int, value: MapValue) {
        val userEx = queryUserEx(userId)
        val user = userEx.orgUser
        if (user != null) {
            user.ext = value
            val values = ContentValues()
            values.put(U_ORG_USER_JSON, userEx.orgUserJson)
            val db = DBCipherHelper.getInstance(context).writableDatabase
            db.update(TABLE_NAME_USER_EX, values, "$U_USER_ID=?", arrayOf(userId.toString()))
        }
    }

    fun clearDB() {
        deleteDatas()
    }

    companion object {

        /**
         * Has _id as an autoincrement primary key; user_id has no unique or index constraint, so
         * several rows may share one user_id unless callers such as addUser avoid it.
         */
        private val CREATE_TABLE_USER_EX_SQL = "CREATE TABLE " + TABLE_NAME_USER_EX +
                "(_id integer primary key autoincrement ," +
                "org_user_json text," +
                "user_id integer," +
                "user_position text," +
                "phone_no text," +
                "user_email text," +
                "user_department text," +
                "user_employee_no text," +
                "user_org_id text," +
                "user_nick text," +
                "user_name text," +
                "user_search text)"

        const val TABLE_NAME_USER_EX = "user_ex"

        /**
         * Only one UserExDBManager is created per process because the constructor is private; the
         * SYNCHRONIZED lazy means the first thread to read instance runs the table setup in init,
         * and the others wait for it.
         */
        val instance: UserExDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserExDBManager()
        }

    }

}
