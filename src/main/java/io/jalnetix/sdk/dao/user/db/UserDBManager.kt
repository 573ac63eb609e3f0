/*
 * Keeps a local table of users linked to dialogs. Each row holds the user's full JSON plus
 * separate columns for user_id, nick, name and fields such as department, phone and email. One
 * shared instance, created lazily, takes its Context from DaoContext and creates the table when it
 * is built. Users are written either as a list, where ids already stored are filtered out, or
 * singly, inserting or updating by user_id; updateUserDept changes one column. Reads return UserEx
 * rows by id, or UserExVM objects built from the stored JSON combined with the extra columns.
 */
package io.jalnetix.sdk.dao.user.db

import android.content.ContentValues
import android.content.Context

import com.google.gson.GsonBuilder

import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.user.model.RawValue
import io.jalnetix.sdk.dao.user.model.User
import io.jalnetix.sdk.dao.user.model.UserEx
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM

class UserDBManager private constructor() {
    /**
     * Set once in init from DaoContext. It is null if DaoContext.getInstance() or its context is
     * null.
     */
    private var context: Context? = null

    init {
        context = DaoContext.getInstance()?.context
        DBCipherUtils.createTableIfNeed(DBCipherHelper.getInstance(context).writableDatabase, TABLE_NAME_DIALOG_RELATED_USER, CREATE_TABLE_USER_SQL)
    }

    companion object {
        const val TABLE_NAME_DIALOG_RELATED_USER = "dialog_related_user"


        private const val U_ORG_USER_JSON = "org_user_json"
        private const val U_USER_ID = "user_id"
        private const val U_POSITION = "user_position"
        private const val U_PHONE_NO = "phone_no"
        private const val U_EMAIL = "user_email"
        private const val U_DEPARTMENT = "user_department"
        private const val U_EMPLOYEE_NO = "user_employee_no"
        private const val U_ORG_ID = "user_org_id"
        private const val U_NICK = "user_nick"
        private const val U_NAME = "user_name"
        private const val U_SEARCH = "user_search"
        /**
         * _id is a separate autoincrement key. user_id is not declared unique, so keeping one row
         * per user relies on the checks in saveDialogRelatedUser and insertUser.
         */
        private const val CREATE_TABLE_USER_SQL = "CREATE TABLE $TABLE_NAME_DIALOG_RELATED_USER(_id integer primary key autoincrement ,${U_ORG_USER_JSON} text,${U_USER_ID} integer,${U_POSITION} text,${U_PHONE_NO} text,${U_EMAIL} text,${U_DEPARTMENT} text,${U_EMPLOYEE_NO} text,${U_ORG_ID} text,${U_NICK} text,${U_NAME} text,${U_SEARCH} text)"

        /**
         * Built on first access under a lock; every caller then shares this one manager.
         */
        val instance: UserDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserDBManager()
        }
    }

    fun saveDialogRelatedUser(allUserFromDialog: List<User>) {
        // Each stored user_id is checked against the incoming list, and matching users are removed
        // so that only new ones get inserted. For example, with stored ids 5 and 7 and incoming
        // users 5 and 9, only user 9 is inserted.
        for (idLong in getDialogRelatedUserIdList()) {
            val id = idLong as Int

            var sameUser = false
            var saveUser: User? = null
            for (user in allUserFromDialog) {
                if (id == user.getId()) {
                    sameUser = true
                    saveUser = user
                    break
                }
            }
            if (sameUser) {
                // Users already stored are removed from the given list itself
                (allUserFromDialog as MutableCollection<User?>).remove(saveUser)
            }
        }

        // The users left in the list are written in a single transaction.
        insertUserList(allUserFromDialog)
    }

    fun insertUser(user: UserEx) {
        // A UserEx without orgUser is skipped, and nothing is written.
        if (user.orgUser == null) {
            return
        }
        // UserEx.NULL, checked by identity, means no row has this user_id, so the user is
        // inserted. Otherwise every row with that user_id is updated. In both cases only the JSON,
        // id, nick and name columns come from createContentValues.
        var saveUserEx = getDialogRelatedUser(user.userId)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val initialValues: ContentValues = createContentValues(user.orgUser)
        if (saveUserEx === UserEx.NULL) {
            db.insert(TABLE_NAME_DIALOG_RELATED_USER, null, initialValues)
        } else {
            db.update(TABLE_NAME_DIALOG_RELATED_USER, initialValues, "$U_USER_ID=?", arrayOf(saveUserEx.userId.toString()))
        }
    }

    private fun insertUserList(userList: List<User>) {
        // All ContentValues are built before the transaction opens.
        val list =
                userList.map {
                    createContentValues(
                            it
                    )
                }.toList()

        val db = DBCipherHelper.getInstance(context).writableDatabase
        // setTransactionSuccessful runs before endTransaction, so all the inserts are committed
        // together.
        db.beginTransaction()
        for (value in list) {
            db.insert(TABLE_NAME_DIALOG_RELATED_USER, null, value)
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    fun updateUserDept(userId: Int, userDept: String?) {
        // Any exception is swallowed. If no row has this userId, nothing changes.
        try {
            val values = ContentValues()
            values.put(U_DEPARTMENT, userDept)
            val db = DBCipherHelper.getInstance(context).writableDatabase
            db.update(TABLE_NAME_DIALOG_RELATED_USER, values, "$U_USER_ID=?", arrayOf(userId.toString()))
        } catch (ex: Exception) {
        }
    }

    /**
     * Used by insertUser to check whether a user is already stored. It maps a row to UserEx the
     * same way getDialogRelatedUserExById does.
     */
    private fun getDialogRelatedUser(userId: Int): UserEx {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = db.query(TABLE_NAME_DIALOG_RELATED_USER, null, "$U_USER_ID=?", arrayOf(userId.toString()), null, null, null)
        val userEx: UserEx

        // Only the first matching row is read. With no match, the UserEx.NULL sentinel is returned
        // instead of null.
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
     * Collects the user_id of every row. saveDialogRelatedUser uses this list to filter out users
     * already stored.
     */
    private fun getDialogRelatedUserIdList(): List<Int> {
        val userIdList = ArrayList<Int>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = db.query(TABLE_NAME_DIALOG_RELATED_USER, null, null, null, null, null, null)
        while (cursor.moveToNext()) {
            val userid = cursor.getInt(cursor.getColumnIndex(U_USER_ID))
            userIdList.add(userid)
        }
        cursor.close()
        return userIdList
    }

    /**
     * Returns the first row with this user_id as a UserEx, or UserEx.NULL when no row matches.
     */
    fun getDialogRelatedUserExById(userId: Int): UserEx {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = db.query(TABLE_NAME_DIALOG_RELATED_USER, null, "$U_USER_ID=?", arrayOf(userId.toString()), null, null, null)
        val userEx: UserEx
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

    fun getDialogRelatedUserExVMById(userId: Int): UserExVM {
        // The UserEx.NULL result for a missing user is passed on to UserExVM.buildUserExVM.
        return UserExVM.buildUserExVM(getDialogRelatedUserExById(userId))
    }

    fun queryUserExVMList(): List<UserExVM> {
        val userExVMList = ArrayList<UserExVM>()
        val db = DBCipherHelper.getInstance(context).writableDatabase
        val cursor = db.query(TABLE_NAME_DIALOG_RELATED_USER, null, null, null, null, null, null)
        // Registers UserEx.BaseBoAdapter for RawValue so the stored user JSON decodes with that
        // adapter.
        val gson = GsonBuilder().registerTypeAdapter(RawValue::class.java, UserEx.BaseBoAdapter()).create()
        while (cursor.moveToNext()) {
            val userExVM = UserExVM()
            val userJson = cursor.getString(cursor.getColumnIndex(U_ORG_USER_JSON))
            val reUser = gson.fromJson(userJson, User::class.java)
            // Identity fields come from the decoded JSON, and contact and org fields come from the
            // columns. In this class, createContentValues fills none of those columns; only
            // updateUserDept writes one of them (department).
            userExVM.id = reUser.getId()
            userExVM.accessHash = reUser.getAccessHash()
            userExVM.avatar = reUser.getAvatar()
            userExVM.isBot = reUser.getBot()
            userExVM.nick = reUser.getNick()
            userExVM.name = reUser.getName()
            userExVM.phoneNo = cursor.getString(cursor.getColumnIndex(U_PHONE_NO))
            userExVM.email = cursor.getString(cursor.getColumnIndex(U_EMAIL))
            userExVM.department = cursor.getString(cursor.getColumnIndex(U_DEPARTMENT))
            userExVM.position = cursor.getString(cursor.getColumnIndex(U_POSITION))
            userExVMList.add(userExVM)
        }
        cursor.close()
        return userExVMList
    }

    /**
     * Sets only these four columns; the other columns are left unset.
     */
    private fun createContentValues(user: User): ContentValues {
        val initialValues = ContentValues()
        initialValues.put(U_ORG_USER_JSON, UserEx.getOrgUserJson(user))
        initialValues.put(U_USER_ID, user.getId())
        initialValues.put(U_NICK, user.getNick())
        initialValues.put(U_NAME, user.getName())
        return initialValues
    }

    fun clearDB() {
        deleteDatas()
    }

    private fun deleteDatas() {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        // Empties the table but keeps it in place.
        db.execSQL("delete from " + TABLE_NAME_DIALOG_RELATED_USER)
    }
}
