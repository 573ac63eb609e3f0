/*
 * Persists organization, department and team communities in three SQLCipher tables and rebuilds
 * their department trees on read. Writes flatten a Community and its childDept recursively through
 * insertTree, parent before child, so the autoincrement _id follows tree order. Reads go through
 * queryTree, which reloads a whole table, relinks rows by parent_id and only then filters.
 * Lookups, updates and deletes by comm_id run across all three tables in TABLES order. Every call
 * fetches the writable database from DBCipherHelper using the context captured by the shared
 * instance, and the save, insert, tree-update and delete paths each run inside one transaction.
 */
package io.jalnetix.sdk.dao.community.db

import android.content.ContentValues
import android.content.Context

import com.google.gson.Gson

import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.community.model.Community
import io.jalnetix.sdk.dao.community.model.CommunityState
import io.jalnetix.sdk.dao.community.model.CommunityType
import io.jalnetix.sdk.dao.community.model.CommunityVisible
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM
import io.jalnetix.sdk.dao.dialog.model.Avatar
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * Stores the organization, its departments and its teams, one table each, one row per community.
 * A child department is a row of the same table whose parent_id is its parent's comm_id; reads
 * rebuild childDept from parent_id, so lists come back in the shape they were saved in: the
 * top-level departments with their children nested. Searches and lookups by id or group id cover
 * every row, nested ones included.
 */
class CommunityDBManager private constructor() {

    /**
     * The context is taken once, on first access to instance. The three tables are created here
     * if they do not exist.
     */
    private var context: Context? = DaoContext.getInstance().context

    /**
     * This runs after context is assigned, because Kotlin runs property initializers and init
     * blocks in declaration order; moving it above context would hand null to DBCipherHelper.
     */
    init {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        for (table in TABLES) {
            DBCipherUtils.createTableIfNeed(db, table, createTableSql(table))
        }
    }

    /**
     * Replaces the stored organization.
     */
    fun saveOrg(community: Community) {
        // The one organization becomes the only top-level row, and any department tree under it is
        // stored in the same table.
        saveAll(TABLE_NAME_ORGANIZATION, listOf(community))
    }

    /**
     * Replaces every stored department with the given ones and their children.
     */
    fun saveDepartments(departments: List<Community>) {
        saveAll(TABLE_NAME_DEPARTMENT, departments)
    }

    /**
     * This is the same wholesale replacement as saveDepartments, on the team table; an empty list
     * leaves no teams stored.
     */
    fun saveTeams(teams: List<Community>) {
        saveAll(TABLE_NAME_TEAM, teams)
    }

    /**
     * The delete and every insert commit together in one transaction. Because insertTree writes
     * each parent before its children, _id order after a save is a pre-order walk: for A with
     * children B and C, where B has child D, the ids go A, B, D, C.
     */
    private fun saveAll(table: String, communities: List<Community>) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.beginTransaction()
        // This also removes nested rows, since children live in the same table as their parent.
        db.execSQL("delete from $table")
        for (community in communities) {
            insertTree(db, table, community, null)
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Only rows saved as top-level have a null parent_id, so each result carries its subtree in
     * childDept instead of the children being listed again at the top.
     */
    fun getOrg(): MutableList<CommunityVM> {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        return toVMList(queryTree(db, TABLE_NAME_ORGANIZATION, "$C_PARENT_ID is null", null))
    }

    fun getTeams(): MutableList<CommunityVM> {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        return toVMList(queryTree(db, TABLE_NAME_TEAM, "$C_PARENT_ID is null", null))
    }

    /**
     * Unlike the other getters, this one returns the linked Community objects themselves;
     * getDepartmentVMList wraps this same list.
     */
    fun getDepartmentList(): MutableList<Community> {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        return queryTree(db, TABLE_NAME_DEPARTMENT, "$C_PARENT_ID is null", null)
    }

    fun getDepartmentVMList(): MutableList<CommunityVM> {
        return toVMList(getDepartmentList())
    }

    /**
     * The name is matched as a substring of search_str (the trimmed name).
     */
    fun searchTeams(keyword: String): MutableList<CommunityVM> {
        // The % on both sides makes a substring match, SQLite LIKE ignores ASCII case, and any %
        // or _ inside keyword also acts as a wildcard. Nested rows are searched too.
        val db = DBCipherHelper.getInstance(context).writableDatabase
        return toVMList(queryTree(db, TABLE_NAME_TEAM, "$C_SEARCH_STR like ?", arrayOf("%$keyword%")))
    }

    fun searchDepts(keyword: String): MutableList<CommunityVM> {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        // A matching child is listed on its own and also sits in its parent's childDept when the
        // parent matches as well. For example, keyword Sales over parent Sales and child Sales
        // East gives two entries.
        return toVMList(queryTree(db, TABLE_NAME_DEPARTMENT, "$C_SEARCH_STR like ?", arrayOf("%$keyword%")))
    }

    /**
     * Looks in the organization, department and team tables in that order; Community.NULL when no
     * row has this id.
     */
    fun queryCommunityByCommId(commId: String): Community {
        // queryTree reads each table whole, so the community found comes with its children. The
        // first table in TABLES that holds the id decides the result, and later tables are not
        // read.
        val db = DBCipherHelper.getInstance(context).writableDatabase
        for (table in TABLES) {
            val found = queryTree(db, table, "$C_COMM_ID=?", arrayOf(commId))
            if (found.isNotEmpty()) {
                return found[0]
            }
        }
        return Community.NULL
    }

    fun queryCommunityVMByCommId(commId: String): CommunityVM {
        return CommunityVM.buildCommunityVM(queryCommunityByCommId(commId))
    }

    /**
     * groupId is bound as text, and SQLite applies numeric affinity to it against the integer
     * group_id column, so 42 still matches a stored 42. The first table in TABLES order with a
     * match wins, and its earliest matching row is converted.
     */
    fun getCommunityByGroupId(groupId: Int): CommunityVM {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        for (table in TABLES) {
            val found = queryTree(db, table, "$C_GROUP_ID=?", arrayOf(groupId.toString()))
            if (found.isNotEmpty()) {
                return CommunityVM.buildCommunityVM(found[0])
            }
        }
        return CommunityVM.NULL
    }

    /**
     * Goes into the table of its type. A community already stored there is updated instead, so
     * there is one row per id.
     */
    fun insertCommunity(community: Community) {
        // tableOf sends a null type, or any type other than organization or department, to the
        // team table. The existence check looks only in that table, while updateCommunity then
        // writes to every table that holds the id.
        val table = tableOf(community.communityType)
        val db = DBCipherHelper.getInstance(context).writableDatabase
        if (isCommunityExist(db, table, community.commId)) {
            updateCommunity(community)
            return
        }
        // The row and its whole subtree commit together.
        db.beginTransaction()
        insertTree(db, table, community, null)
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Updates the row in place and replaces its children with community's childDept.
     */
    fun updateCommunity(community: Community) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.beginTransaction()
        for (table in TABLES) {
            // update returns the number of rows changed. Children are replaced only in tables
            // where the row was found, so an id stored nowhere causes no write at all rather than
            // an insert.
            if (db.update(table, createContentValues(community), "$C_COMM_ID=?", arrayOf(community.commId)) > 0) {
                replaceChildren(db, table, community)
            }
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Updates the row's own columns; its children are left as stored.
     */
    fun updateCommunityExceptChildDept(community: Community) {
        // No transaction spans the three updates, and an id stored nowhere is ignored without
        // error.
        val db = DBCipherHelper.getInstance(context).writableDatabase
        for (table in TABLES) {
            db.update(table, createContentValues(community), "$C_COMM_ID=?", arrayOf(community.commId))
        }
    }

    /**
     * Replaces the children of the stored community commId with community's childDept. When no
     * community commId is stored yet, community is inserted as a new one.
     */
    fun updateChildDepts(commId: String, community: Community) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        // Tables are chosen by commId, while the insert fallback uses community's own type and
        // commId. When a row exists, community's own columns are never written here.
        val tables = TABLES.filter { isCommunityExist(db, it, commId) }
        if (tables.isEmpty()) {
            insertCommunity(community)
            return
        }
        db.beginTransaction()
        for (table in tables) {
            // The old subtree goes first, so new children that reuse the old ids do not end up
            // stored twice.
            deleteChildren(db, table, commId)
            insertChildren(db, table, commId, community.childDept)
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Deletes the community and every department under it.
     */
    fun deleteCommunity(commId: String) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        db.beginTransaction()
        for (table in TABLES) {
            // An unknown id deletes nothing in any table.
            deleteChildren(db, table, commId)
            db.delete(table, "$C_COMM_ID=?", arrayOf(commId))
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    fun updateCommunityAvatarByCommId(commId: String, avatar: Avatar?) {
        val values = ContentValues()
        // Gson writes a null avatar as the text null, not as SQL NULL.
        values.put(C_AVATAR_JSON, Gson().toJson(avatar))
        updateAll(values, commId)
    }

    fun updateCommunityTitleByCommId(commId: String, title: String) {
        val values = ContentValues()
        values.put(C_NAME, title)
        // search_str follows the new name with the same trim that createContentValues applies, so
        // searches find the renamed community.
        values.put(C_SEARCH_STR, title.trim())
        updateAll(values, commId)
    }

    /**
     * Writes the owner, member, admin and follower fields of the view model.
     */
    fun updateCommunityVMAboutMemberInfo(communityVM: CommunityVM) {
        // Only these five columns change; the name, avatar, parent and children stay as stored.
        val gson = Gson()
        val values = ContentValues()
        values.put(C_OWNER, communityVM.ownerId)
        values.put(C_MEMBER_JSON, gson.toJson(communityVM.member))
        values.put(C_ADMINS_JSON, gson.toJson(communityVM.admins))
        values.put(C_FOLLOWERS_JSON, gson.toJson(communityVM.followers))
        values.put(C_MEMBER_COUNT, communityVM.memberCount)
        updateAll(values, communityVM.commId)
    }

    /**
     * Rows are deleted but the tables remain, so the shared instance keeps working without
     * re-creating them. No transaction spans the three deletes.
     */
    fun clearDB() {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        for (table in TABLES) {
            db.execSQL("delete from $table")
        }
    }

    /**
     * The same values go to every table, so rows with this id change wherever they are; a missing
     * id changes nothing.
     */
    private fun updateAll(values: ContentValues, commId: String) {
        val db = DBCipherHelper.getInstance(context).writableDatabase
        for (table in TABLES) {
            db.update(table, values, "$C_COMM_ID=?", arrayOf(commId))
        }
    }

    /**
     * A null parentId marks a top-level row. The parent is inserted before the recursion, so it
     * always gets a smaller _id than its descendants, and the recursion depth equals the tree
     * depth.
     */
    private fun insertTree(db: SQLiteDatabase, table: String, community: Community, parentId: String?) {
        val values = createContentValues(community)
        values.put(C_PARENT_ID, parentId)
        db.insert(table, null, values)
        insertChildren(db, table, community.commId, community.childDept)
    }

    /**
     * Null entries, which Community.fromApi can leave in a child list, are skipped.
     */
    private fun insertChildren(db: SQLiteDatabase, table: String, parentId: String, children: List<Community?>?) {
        // A null list means there are no children to write.
        children ?: return
        for (child in children) {
            if (child != null) {
                insertTree(db, table, child, parentId)
            }
        }
    }

    private fun replaceChildren(db: SQLiteDatabase, table: String, community: Community) {
        deleteChildren(db, table, community.commId)
        insertChildren(db, table, community.commId, community.childDept)
    }

    /**
     * Deletes the rows under parentId, level by level; the row parentId itself stays.
     */
    private fun deleteChildren(db: SQLiteDatabase, table: String, parentId: String) {
        // Ids are gathered and the cursor is closed before recursing, so no cursor stays open
        // across the recursion or the delete. For A over B over C, deleteChildren(A) first finds
        // no children under C, then deletes C as B's child, then deletes B as A's child.
        val childIds = mutableListOf<String>()
        val cursor = db.query(table, arrayOf(C_COMM_ID), "$C_PARENT_ID=?", arrayOf(parentId), null, null, null)
        while (cursor.moveToNext()) {
            childIds.add(cursor.getString(0))
        }
        cursor.close()
        for (childId in childIds) {
            deleteChildren(db, table, childId)
        }
        db.delete(table, "$C_PARENT_ID=?", arrayOf(parentId))
    }

    private fun isCommunityExist(db: SQLiteDatabase, table: String, commId: String): Boolean {
        val cursor = db.rawQuery("select count(*) from $table where $C_COMM_ID=?;", arrayOf(commId))
        // count(*) always yields exactly one row, so moveToFirst cannot miss.
        cursor.moveToFirst()
        val value = cursor.getInt(0)
        cursor.close()
        return value > 0
    }

    /**
     * Reads the whole table, links each row to its parent in row order, then returns the rows the
     * selection matches, each with its children.
     */
    private fun queryTree(db: SQLiteDatabase, table: String, selection: String?, selectionArgs: Array<String>?): MutableList<Community> {
        // The map is keyed by comm_id, so a later row with the same id replaces the earlier object
        // but keeps the earlier position in iteration order.
        val communities = LinkedHashMap<String, Community>()
        val parentIds = LinkedHashMap<String, String>()
        // Ordering by _id makes children join their parent's childDept in the order they were
        // inserted.
        var cursor = db.query(table, null, null, null, null, null, "$C_ID asc")
        while (cursor.moveToNext()) {
            val community = coverToCommunity(cursor)
            communities[community.commId] = community
            val parentId = cursor.getString(cursor.getColumnIndex(C_PARENT_ID))
            if (parentId != null) {
                parentIds[community.commId] = parentId
            }
        }
        cursor.close()
        for ((commId, parentId) in parentIds) {
            // A parent_id with no matching row in this table is skipped, which leaves that row
            // unattached to any parent.
            communities[parentId]?.childDept?.add(communities[commId])
        }

        val result = mutableListOf<Community>()
        // The second query applies the selection in SQL but takes its objects from the map, so
        // each result is the very instance held in its parent's childDept, not a copy.
        cursor = db.query(table, arrayOf(C_COMM_ID), selection, selectionArgs, null, null, "$C_ID asc")
        while (cursor.moveToNext()) {
            communities[cursor.getString(0)]?.let { result.add(it) }
        }
        cursor.close()
        return result
    }

    private fun toVMList(communities: List<Community>): MutableList<CommunityVM> {
        return CommunityVM.buildCommunityVMList(communities).toMutableList()
    }

    /**
     * state and visiable are stored as enum names and read back by name, and a null column stays
     * null. childDept starts as an empty list so that queryTree can append to it.
     */
    private fun coverToCommunity(cursor: Cursor): Community {
        val community = Community()
        community.commId = cursor.getString(cursor.getColumnIndex(C_COMM_ID))
        community.name = cursor.getString(cursor.getColumnIndex(C_NAME))
        community.alias = cursor.getString(cursor.getColumnIndex(C_ALIAS))
        community.createdAt = cursor.getLong(cursor.getColumnIndex(C_CREATED_AT))
        community.owner = cursor.getInt(cursor.getColumnIndex(C_OWNER))
        community.setAvatarJson(cursor.getString(cursor.getColumnIndex(C_AVATAR_JSON)))
        community.domain = cursor.getString(cursor.getColumnIndex(C_DOMAIN))
        community.setMailSuffixJson(cursor.getString(cursor.getColumnIndex(C_MAIL_SUFFIX_JSON)))
        community.state = cursor.getString(cursor.getColumnIndex(C_STATE))?.let { CommunityState.valueOf(it) }
        community.description = cursor.getString(cursor.getColumnIndex(C_DESCRIPTION))
        community.communityType = CommunityType.valueOf(cursor.getInt(cursor.getColumnIndex(C_COMMUNITY_TYPE)))
        community.setMemberJson(cursor.getString(cursor.getColumnIndex(C_MEMBER_JSON)))
        community.groupId = cursor.getInt(cursor.getColumnIndex(C_GROUP_ID))
        community.visiable = cursor.getString(cursor.getColumnIndex(C_VISIABLE))?.let { CommunityVisible.valueOf(it) }
        community.accessHash = cursor.getLong(cursor.getColumnIndex(C_ACCESS_HASH))
        community.setFollowersJson(cursor.getString(cursor.getColumnIndex(C_FOLLOWERS_JSON)))
        community.setAdminsJson(cursor.getString(cursor.getColumnIndex(C_ADMINS_JSON)))
        community.memberCount = cursor.getInt(cursor.getColumnIndex(C_MEMBER_COUNT))
        community.childDept = ArrayList()
        return community
    }

    /**
     * Every column but parent_id, which only insertTree sets, so an update keeps a row in place.
     */
    private fun createContentValues(community: Community): ContentValues {
        val values = ContentValues()
        values.put(C_COMM_ID, community.commId)
        values.put(C_NAME, community.name)
        values.put(C_ALIAS, community.alias)
        values.put(C_CREATED_AT, community.createdAt)
        values.put(C_OWNER, community.owner)
        values.put(C_AVATAR_JSON, community.avatarJson)
        values.put(C_DOMAIN, community.domain)
        values.put(C_MAIL_SUFFIX_JSON, community.mailSuffixJson)
        values.put(C_STATE, community.state?.name)
        values.put(C_DESCRIPTION, community.description)
        // A missing type is stored as UNSUPPORTED_VALUE's value, so the integer column is always
        // filled.
        values.put(C_COMMUNITY_TYPE, (community.communityType ?: CommunityType.UNSUPPORTED_VALUE).value)
        values.put(C_MEMBER_JSON, community.memberJson)
        values.put(C_GROUP_ID, community.groupId)
        values.put(C_VISIABLE, community.visiable?.name)
        values.put(C_ACCESS_HASH, community.accessHash)
        values.put(C_FOLLOWERS_JSON, community.followersJson)
        values.put(C_ADMINS_JSON, community.adminsJson)
        values.put(C_MEMBER_COUNT, community.memberCount)
        values.put(C_SEARCH_STR, community.name?.trim())
        return values
    }

    private fun tableOf(communityType: CommunityType?): String {
        return when (communityType) {
            CommunityType.ORGANIZATION -> TABLE_NAME_ORGANIZATION
            CommunityType.DEPARTMENT -> TABLE_NAME_DEPARTMENT
            else -> TABLE_NAME_TEAM
        }
    }

    companion object {

        const val TABLE_NAME_ORGANIZATION = "organization"
        const val TABLE_NAME_DEPARTMENT = "department"
        const val TABLE_NAME_TEAM = "team"

        /**
         * This order decides which table is searched first in every lookup by id.
         */
        private val TABLES = listOf(TABLE_NAME_ORGANIZATION, TABLE_NAME_DEPARTMENT, TABLE_NAME_TEAM)

        /**
         * The autoincrement key records insertion order, which queryTree sorts by to rebuild
         * children in the order they were saved.
         */
        private const val C_ID = "_id"
        private const val C_COMM_ID = "comm_id"
        private const val C_PARENT_ID = "parent_id"
        private const val C_NAME = "name"
        private const val C_ALIAS = "alias"
        private const val C_CREATED_AT = "created_at"
        private const val C_OWNER = "owner"
        private const val C_AVATAR_JSON = "avatar_json"
        private const val C_DOMAIN = "domain"
        private const val C_MAIL_SUFFIX_JSON = "mail_suffix_json"
        private const val C_STATE = "state"
        private const val C_DESCRIPTION = "description"
        private const val C_COMMUNITY_TYPE = "community_type"
        private const val C_MEMBER_JSON = "member_json"
        private const val C_GROUP_ID = "group_id"
        private const val C_VISIABLE = "visiable"
        private const val C_ACCESS_HASH = "access_hash"
        private const val C_FOLLOWERS_JSON = "followers_json"
        private const val C_ADMINS_JSON = "admins_json"
        private const val C_MEMBER_COUNT = "member_count"
        private const val C_SEARCH_STR = "search_str"

        private fun createTableSql(table: String): String {
            // comm_id has no unique constraint or index, so insertCommunity checks for an existing
            // row itself.
            return "CREATE TABLE " + table +
                    "($C_ID integer primary key autoincrement ," +
                    "$C_COMM_ID text," +
                    "$C_PARENT_ID text," +
                    "$C_NAME text," +
                    "$C_ALIAS text," +
                    "$C_CREATED_AT integer," +
                    "$C_OWNER integer," +
                    "$C_AVATAR_JSON text," +
                    "$C_DOMAIN text," +
                    "$C_MAIL_SUFFIX_JSON text," +
                    "$C_STATE text," +
                    "$C_DESCRIPTION text," +
                    "$C_COMMUNITY_TYPE integer," +
                    "$C_MEMBER_JSON text," +
                    "$C_GROUP_ID integer," +
                    "$C_VISIABLE text," +
                    "$C_ACCESS_HASH integer," +
                    "$C_FOLLOWERS_JSON text," +
                    "$C_ADMINS_JSON text," +
                    "$C_MEMBER_COUNT integer," +
                    "$C_SEARCH_STR text)"
        }

        /**
         * A single shared manager per process, created on first access under a lock.
         */
        val instance: CommunityDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CommunityDBManager()
        }
    }
}
