/*
 * Keeps ballots, per-organization vote weights and recommendation info in three tables of the
 * SQLCipher database reached through DBCipherHelper, and maps rows to and from the Ballot,
 * VoteWeight and RecommendInfo models. One lazily built instance holds the Context used by every
 * call, and each method fetches the writable database again rather than keeping one. The ballot
 * table is created when the instance is built. The vote-weight and recommend-info tables are
 * created on demand by a check call at the top of each method that touches them. The list save
 * methods reconcile stored rows with a new list: matched rows are updated, unmatched stored rows
 * are deleted where reconciliation applies, the rest are inserted, and an empty list clears the
 * table.
 */
package io.jalnetix.sdk.dao.ballot.db

import android.content.ContentValues
import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.jalnetix.sdk.core.log.Logger2
import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.ballot.model.Ballot
import io.jalnetix.sdk.dao.ballot.model.RecommendInfo
import io.jalnetix.sdk.dao.ballot.model.VoteState
import io.jalnetix.sdk.dao.ballot.model.VoteType
import io.jalnetix.sdk.dao.ballot.model.VoteWeight
import io.jalnetix.sdk.dao.community.model.CommunityOutPeer
import io.jalnetix.sdk.dao.community.model.CommunityType

import java.util.Locale

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * The constructor is private, so every caller goes through the companion instance and shares one
 * Context.
 */
class BallotDBManager private constructor() {

    /**
     * Taken from DaoContext at construction and reused for every DBCipherHelper lookup; the safe
     * call makes it null when DaoContext.getInstance() returns null.
     */
    private var context: Context?

    init {
        context = DaoContext.getInstance()?.context
        val dbCipherHelper: DBCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase: SQLiteDatabase = dbCipherHelper.writableDatabase
        // Only the ballot table is ensured here, which is why the ballot methods never call a
        // check method, while vote-weight and recommend-info methods do.
        DBCipherUtils.createTableIfNeed(sqLiteDatabase, TABLE_NAME_BALLOT, CREATE_BALLOT_TABLE_SQL)
    }

    /**
     * 查询投票权重
     */
    fun queryVoteWeights(orgId: String): List<VoteWeight> {
        // Ensures the table exists, so a first query on a fresh database runs against an empty
        // table.
        checkVoteWeightTable()

        val list = ArrayList<VoteWeight>()
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        // Only rows of this organization are read; each row becomes one VoteWeight whose comm is
        // rebuilt from the three stored community columns.
        val cursor = sqLiteDatabase.query(TABLE_NAME_VOTE_WEIGHT, null, "$VW_ORG_ID=?", arrayOf(orgId), null, null, null)
        while (cursor.moveToNext()) {
            val voteWeight = VoteWeight()
            voteWeight.weight = cursor.getInt(cursor.getColumnIndex(VW_WEIGHT))
            val commId = cursor.getString(cursor.getColumnIndex(VW_COMM_ID))
            val commAccessHash = cursor.getLong(cursor.getColumnIndex(VW_COMM_ACCESS_HASH))
            var commType = cursor.getInt(cursor.getColumnIndex(VW_COMM_TYPE_VALUE))

            // The stored integer is mapped back through CommunityType.valueOf, the reverse of the
            // type.value written in createVoteWeightContentValues.
            val communityDto = CommunityOutPeer(commId, commAccessHash, CommunityType.valueOf(commType))
            voteWeight.comm = communityDto
            list.add(voteWeight)
        }
        cursor.close()
        return list
    }

    /**
     * Reconciles the stored weights of orgId with the given list, keyed on comm.commId. Example:
     * stored A,B and new A',C gives A updated from A' (A' is taken out of the list), B deleted,
     * then C inserted. The caller's list is changed and ends holding only the entries that were
     * inserted.
     */
    fun saveVoteWeights(orgId: String, voteWeights: MutableList<VoteWeight>?) {
        checkVoteWeightTable()

        if (voteWeights != null && voteWeights.size > 0) {

            // Snapshot taken before any write, so the updates below don't change which rows count
            // as old.
            val oldVoteWeights = queryVoteWeights(orgId)
            val containOldVoteWeights = ArrayList<String>() // 标记可能需要删除的投票权重

            for (oldVoteWeight in oldVoteWeights) {
                var commId = oldVoteWeight.comm.commId
                // 循环遍历查找是否为旧对象
                var contain = false
                var containVoteWeight: VoteWeight? = null
                for (voteWeight in voteWeights) {
                    // Both the element and its comm must be non-null, since a null at either step
                    // reaches the !! and throws.
                    var tempCommId = voteWeight?.comm!!.commId
                    if (commId == tempCommId) {
                        contain = true
                        containVoteWeight = voteWeight
                        break
                    }
                }
                // Removing the matched entry leaves only unmatched items for the insert loop. If
                // the new list holds two entries with one commId, only the first is consumed and
                // the second is inserted as an extra row.
                if (contain && containVoteWeight != null) {
                    // 查找到旧投票权重主体,更新并从列表中删除
                    updateVoteWeight(orgId, containVoteWeight)
                    // 在投票权重列表删除该条数据,省去之后循环的运算
                    voteWeights.remove(containVoteWeight)
                } else {
                    // 循环遍历中依然是旧数据，则需要在本地删除
                    containOldVoteWeights.add(commId)
                }
            }
            //删除本地多余的旧投票权重数据
            run {
                if (containOldVoteWeights.size > 0) {
                    for (commId in containOldVoteWeights) {
                        // Each delete matches orgId and commId together, so the same community
                        // under another organization is left alone.
                        deleteVoteWeight(orgId, commId)
                    }
                }
            }

            // 剩余数据库没有的对象,则在DB中插入当前结点
            for (voteWeight in voteWeights) {
                if (voteWeight == null) continue
                // What remains had no stored counterpart, so each entry gets a new row stamped
                // with orgId.
                insertVoteWeight(orgId, voteWeight)
            }

        } else {
            // A null or empty list runs deleteVoteWeightDatas, which clears the whole table for
            // every organization, not only orgId.
            deleteVoteWeightDatas()
        }
    }

    /**
     * Builds the row from the weight and adds orgId, which createVoteWeightContentValues leaves
     * out.
     */
    private fun insertVoteWeight(orgId: String, weight: VoteWeight) {
        checkVoteWeightTable()

        val contentValues = createVoteWeightContentValues(weight)
        contentValues.put(VW_ORG_ID, orgId)
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        sqLiteDatabase.insert(TABLE_NAME_VOTE_WEIGHT, null, contentValues)
    }

    private fun updateVoteWeight(orgId: String, weight: VoteWeight) {
        checkVoteWeightTable()
        val contentValues = createVoteWeightContentValues(weight)
        contentValues.put(VW_ORG_ID, orgId)
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        // Matches on orgId and commId; the commId column is rewritten with the same value, so the
        // row keeps its key.
        sqLiteDatabase.update(TABLE_NAME_VOTE_WEIGHT, contentValues, "$VW_ORG_ID=? and $VW_COMM_ID=?", arrayOf(orgId, weight.comm.commId))
    }

    /**
     * Removes the rows that carry both this orgId and this commId.
     */
    fun deleteVoteWeight(orgId: String?, commId: String?) {
        checkVoteWeightTable()
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        sqLiteDatabase.delete(TABLE_NAME_VOTE_WEIGHT, "$VW_ORG_ID=? and $VW_COMM_ID=?", arrayOf(orgId, commId))
    }


    fun deleteVoteWeightDatas() {
        checkVoteWeightTable()
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        // Clears the vote-weight table for all organizations at once.
        sqLiteDatabase.execSQL("delete from " + TABLE_NAME_VOTE_WEIGHT)
    }

    /**
     * Looks up one ballot by id and returns the Ballot.NULL sentinel, never null, when no row
     * matches; updateBallot and deleteBallot test for that sentinel by reference.
     */
    fun queryBallot(ballotId: String): Ballot {
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase

        var ballot: Ballot? = null
        val where = "$B_ID=?"
        val cursor = sqLiteDatabase.query(TABLE_NAME_BALLOT, null, where, arrayOf(ballotId), null, null, null)

        // Only the first row is read; with no order given, SQLite decides which row comes first if
        // several share the id.
        if (cursor.moveToFirst()) {

            ballot = setBallot(null, cursor)

        }
        cursor.close()

        Logger2.info(TAG, String.format(Locale.CHINESE, "ballotId = %s,数据库返回投票数据：%s", ballotId, if (ballot == null) "ballot = null" else ballot.toString() ?: "ballot = null"))
        return ballot ?: Ballot.NULL
    }

    //查询不同社区的最新投票
    fun queryBallotComms(): MutableMap<String, CommunityOutPeer> {
        // Rows come newest first by create time, so the first row seen for a community is its
        // latest ballot and later rows are skipped. Example: rows (c1, t=30), (c2, t=20), (c1,
        // t=10) give c1 from the t=30 row and c2 from the t=20 row.
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase

        val cursor = sqLiteDatabase.query(TABLE_NAME_BALLOT, null, null, null, null, null, BALLOT_ORDER_BY, null)
        val map = HashMap<String, CommunityOutPeer>()
        while (cursor.moveToNext()) {
            val commId = cursor.getString(cursor.getColumnIndex(B_COMM_ID))
            if (map[commId] == null) {
                // The map key comes from B_COMM_ID, but the value is parsed with Gson from the
                // stored peer JSON; a new Gson is built for each new community.
                map[commId] = Gson().fromJson<CommunityOutPeer>(cursor.getString(cursor.getColumnIndex(B_COMMUNITY_OUT_PEER_JSON)), object : TypeToken<CommunityOutPeer>() {}.type)
            }
        }

        cursor.close()
        return map
    }

    /**
     * A null commId lists every ballot and otherwise only that community's; both are sorted newest
     * first, and no row limit is passed.
     */
    fun queryBallotList(commId: String?): List<Ballot> {
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase

        var where: String? = null
        var whereValues: Array<String>? = null
        if (commId != null) {
            where = "$B_COMM_ID=? "
            whereValues = arrayOf(commId)
        }
        val cursor = sqLiteDatabase.query(TABLE_NAME_BALLOT, null, where, whereValues, null, null, BALLOT_ORDER_BY, null)

        val ballots = ArrayList<Ballot>()
        while (cursor.moveToNext()) {
            val ballot = Ballot()
            setBallot(ballot, cursor)
            ballots.add(ballot)
        }
        cursor.close()
        return ballots
    }

    /**
     * Upsert by id: scans every stored ballot to see whether the id exists, then updates or
     * inserts. updateBallot repeats the lookup through queryBallot, so one update costs a
     * full-table read plus an id query.
     */
    fun saveBallot(newBallot: Ballot) {
        var contain = false
        for (ballot in queryBallotList(null)) {
            if (ballot == null) continue
            if (ballot.id == newBallot.id) {
                contain = true
                break
            }
        }
        if (contain) {
            updateBallot(newBallot)
        } else {
            insertBallot(newBallot)
        }
    }

    /**
     * Saves each ballot in turn; unlike the other two list saves, stored ballots missing from the
     * list are kept. A null or empty list clears the whole ballot table.
     */
    fun saveBallot(ballots: List<Ballot>?) {
        if (ballots == null || ballots.isEmpty()) {
            deleteBallotDatas()
        } else {
            for (ballot in ballots) {
                if (ballot == null) continue
                saveBallot(ballot)
            }
        }
    }

    /**
     * Inserts without looking for an existing id, so callers check first, as saveBallot and
     * updateBallot do.
     */
    private fun insertBallot(ballot: Ballot) {
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase

        val contentValues = createBallotContentValues(ballot)
        sqLiteDatabase.insert(TABLE_NAME_BALLOT, null, contentValues)
    }

    fun updateBallot(ballot: Ballot) {
        val id = ballot.id
        // The reference comparison with the sentinel turns an update of a missing id into an
        // insert.
        if (queryBallot(id) === Ballot.NULL) {
            insertBallot(ballot)
            return
        }
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase

        val where = "$B_ID=? "
        val contentValues = createBallotContentValues(ballot)
        // Every column is rewritten, including the community id taken from commPeer.
        sqLiteDatabase.update(TABLE_NAME_BALLOT, contentValues, where, arrayOf(ballot.id))
    }

    fun deleteBallot(ballotId: String) {
        val queryTarget = queryBallot(ballotId)
        // An unknown id returns here without touching the database.
        if (queryTarget === Ballot.NULL) return

        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase

        val where = "$B_ID=? "
        sqLiteDatabase.delete(TABLE_NAME_BALLOT, where, arrayOf(ballotId))
    }

    fun deleteBallotDatas() {
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        // Clears ballots of all communities.
        sqLiteDatabase.execSQL("delete from " + TABLE_NAME_BALLOT)
    }

    /**
     * Returns every stored recommendation with no filter or order.
     */
    fun queryRecommendInfoList(): List<RecommendInfo> {
        checkRecommentInfoTable()

        val list = ArrayList<RecommendInfo>()
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        val cursor = sqLiteDatabase.query(TABLE_NAME_RECOMMENT_INFO, null, null, null, null, null, null)
        while (cursor.moveToNext()) {
            val info = RecommendInfo()
            info.uid = cursor.getInt(cursor.getColumnIndex(RI_UID))
            info.info = cursor.getString(cursor.getColumnIndex(RI_INFO))
            list.add(info)
        }
        cursor.close()
        return list
    }

    //先根据uid查询，在确定是否添加还是更新
    fun saveRecommentInfo(recommendInfoList: MutableList<RecommendInfo>) {
        // Same reconciliation as saveVoteWeights, keyed on uid and with no organization scope.
        // Example: stored uids 1,2 and new list 1,3 updates 1, deletes 2 and inserts 3. The passed
        // list is changed, and an empty list clears the table.
        checkRecommentInfoTable()
        if (recommendInfoList.size <= 0) {
            deleteRecommentInfoDatas()
            return
        }
        val oldRecommendInfoList = queryRecommendInfoList()
        val containOldRecommendInfoList = ArrayList<Int>() // 标记可能需要删除的推荐信息

        for (oldRecommendInfo in oldRecommendInfoList) {
            val uid = oldRecommendInfo.uid
            // 循环遍历查找是否为旧对象
            var contain = false
            var containRecommendInfo: RecommendInfo? = null
            for (recommendInfo in recommendInfoList) {
                if (uid == recommendInfo.uid) {
                    contain = true
                    containRecommendInfo = recommendInfo
                    break
                }
            }
            // An updated entry is removed so the last loop inserts only unmatched uids; a second
            // entry with the same uid in the new list becomes another row.
            if (contain && containRecommendInfo != null) {
                // 查找到旧推荐信息,更新并从列表中删除
                updateRecommentInfo(containRecommendInfo)
                // 在推荐信息列表删除该条数据,省去之后循环的运算
                recommendInfoList.remove(containRecommendInfo)
            } else {
                // 循环遍历中依然是旧数据，则需要在本地删除
                containOldRecommendInfoList.add(uid)
            }
        }
        //删除本地多余的旧推荐信息数据
        if (containOldRecommendInfoList.size > 0) {
            for (uid in containOldRecommendInfoList) {
                deleteRecommentInfo(uid)
            }
        }
        // 剩余数据库没有的对象,则在DB中插入当前结点
        for (recommendInfo in recommendInfoList) {
            insertRecommentInfo(recommendInfo)
        }
    }

    /**
     * Wraps one item in a new list and runs the full reconciliation, so every stored
     * recommendation with another uid is deleted. Example: stored 1,2 and saving 3 leaves only 3.
     */
    fun saveRecommentInfo(saverRecommendInfo: RecommendInfo) {
        val saverRecommendList = ArrayList<RecommendInfo>()
        saverRecommendList.add(saverRecommendInfo)
        saveRecommentInfo(saverRecommendList)
    }

    private fun insertRecommentInfo(recommendInfo: RecommendInfo) {
        checkRecommentInfoTable()
        val contentValues = createRecommentInfoContentValues(recommendInfo)
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        sqLiteDatabase.insert(TABLE_NAME_RECOMMENT_INFO, null, contentValues)
    }

    private fun updateRecommentInfo(recommendInfo: RecommendInfo) {
        checkRecommentInfoTable()
        val contentValues = createRecommentInfoContentValues(recommendInfo)
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        // The uid is matched as a string selection argument.
        sqLiteDatabase.update(TABLE_NAME_RECOMMENT_INFO, contentValues, "$RI_UID=? ", arrayOf(java.lang.String.valueOf(recommendInfo.uid)))
    }

    fun deleteRecommentInfo(uid: Int) {
        checkRecommentInfoTable()
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        sqLiteDatabase.delete(TABLE_NAME_RECOMMENT_INFO, "$RI_UID=?", arrayOf(java.lang.String.valueOf(uid)))
    }

    fun deleteRecommentInfoDatas() {
        checkRecommentInfoTable()
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        sqLiteDatabase.execSQL("delete from " + TABLE_NAME_RECOMMENT_INFO)
    }

    /**
     * 查看推荐信息表，没有就创建
     */
    private fun checkRecommentInfoTable() {
        // Called by every recommend-info method, so the table is created the first time any of
        // them runs.
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        DBCipherUtils.createTableIfNeed(sqLiteDatabase, TABLE_NAME_RECOMMENT_INFO, CREATE_RECOMMENT_INFO_TABLE_SQL)
    }

    /**
     * 查看投票权重表，没有就创建
     */
    private fun checkVoteWeightTable() {
        val dbCipherHelper = DBCipherHelper.getInstance(context)
        val sqLiteDatabase = dbCipherHelper.writableDatabase
        DBCipherUtils.createTableIfNeed(sqLiteDatabase, TABLE_NAME_VOTE_WEIGHT, CREATE_VOTE_WEIGHT_TABLE_SQL)
    }

    /**
     * Fills the given Ballot, or a new one when null, from the cursor's current row, so the caller
     * must have positioned the cursor. B_COMM_ID is not read; community details come only from the
     * stored peer JSON.
     */
    private fun setBallot(ballot: Ballot?, cursor: Cursor): Ballot {
        var ballot = ballot
        if (ballot == null) {
            ballot = Ballot()
        }
        ballot.id = cursor.getString(cursor.getColumnIndex(B_ID))
        ballot.alias = cursor.getString(cursor.getColumnIndex(B_ALIAS))
        ballot.candidatesJson = cursor.getString(cursor.getColumnIndex(B_CANDIDATE_SUBJECT_JSON))
        ballot.closeTime = cursor.getLong(cursor.getColumnIndex(B_CLOSE_TIME))
        ballot.commPeerJson = cursor.getString(cursor.getColumnIndex(B_COMMUNITY_OUT_PEER_JSON))
        ballot.createTime = cursor.getLong(cursor.getColumnIndex(B_CREATE_TIME))
        ballot.desc = cursor.getString(cursor.getColumnIndex(B_DESC))
        ballot.effectiveTime = cursor.getLong(cursor.getColumnIndex(B_EFFECTIVE_TIME))
        ballot.noOfvalidBallots = cursor.getInt(cursor.getColumnIndex(B_NO_OF_VALID_BALLOTS))
        ballot.noOfVoted = cursor.getInt(cursor.getColumnIndex(B_NO_OF_VOTED))
        ballot.resultJson = cursor.getString(cursor.getColumnIndex(B_VOTE_RESULT_JSON))
        ballot.sponsor = cursor.getInt(cursor.getColumnIndex(B_SPONSOR))
        ballot.startTime = cursor.getLong(cursor.getColumnIndex(B_START_TIME))
        // State and vote type are stored as ints and mapped back with valueOf, matching the .value
        // written in createBallotContentValues.
        ballot.state = VoteState.valueOf(cursor.getInt(cursor.getColumnIndex(B_VOTE_STATE_VALUE)))
        ballot.title = cursor.getString(cursor.getColumnIndex(B_TITLE))
        // The flag is written as a Boolean through ContentValues and read back as a string through
        // DBCipherHelper.getBooleanValue.
        ballot.voted = DBCipherHelper.getBooleanValue(cursor.getString(cursor.getColumnIndex(B_IS_VOTED)))
        ballot.voteType = VoteType.valueOf(cursor.getInt(cursor.getColumnIndex(B_VOTE_TYPE_VALUE)))
        return ballot
    }

    /**
     * Flattens the community into three columns; orgId is added by the callers.
     */
    private fun createVoteWeightContentValues(weight: VoteWeight): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(VW_WEIGHT, weight.weight)
        contentValues.put(VW_COMM_ID, weight.comm.commId)
        contentValues.put(VW_COMM_ACCESS_HASH, weight.comm.accesssHash)
        contentValues.put(VW_COMM_TYPE_VALUE, weight.comm.type.value)
        return contentValues
    }

    private fun createRecommentInfoContentValues(recommendInfo: RecommendInfo): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(RI_UID, recommendInfo.uid)
        contentValues.put(RI_INFO, recommendInfo.info)
        return contentValues
    }

    /**
     * state and voteType must be set, since !! throws on null. commPeer supplies the filtered
     * community id while commPeerJson is stored as is, so both must describe the same community
     * for queryBallotList and queryBallotComms to agree.
     */
    private fun createBallotContentValues(ballot: Ballot): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(B_ID, ballot.id)
        contentValues.put(B_COMM_ID, ballot.commPeer.commId)
        contentValues.put(B_ALIAS, ballot.alias)
        contentValues.put(B_TITLE, ballot.title)
        contentValues.put(B_DESC, ballot.desc)
        contentValues.put(B_EFFECTIVE_TIME, ballot.effectiveTime)
        contentValues.put(B_VOTE_STATE_VALUE, ballot.state!!.value)
        contentValues.put(B_SPONSOR, ballot.sponsor)
        contentValues.put(B_VOTE_TYPE_VALUE, ballot.voteType!!.value)
        contentValues.put(B_CANDIDATE_SUBJECT_JSON, ballot.candidatesJson)
        contentValues.put(B_VOTE_RESULT_JSON, ballot.resultJson)
        contentValues.put(B_COMMUNITY_OUT_PEER_JSON, ballot.commPeerJson)
        contentValues.put(B_START_TIME, ballot.startTime)
        contentValues.put(B_CLOSE_TIME, ballot.closeTime)
        contentValues.put(B_NO_OF_VOTED, ballot.noOfVoted)
        contentValues.put(B_NO_OF_VALID_BALLOTS, ballot.noOfvalidBallots)
        contentValues.put(B_IS_VOTED, ballot.voted)
        contentValues.put(B_CREATE_TIME, ballot.createTime)
        return contentValues
    }

    companion object {
        private val TAG = BallotDBManager::class.java.canonicalName
        /**
         * 投票表
         */
        const val TABLE_NAME_BALLOT = "ballot"// 投票表名称
        private const val B_ID = "b_id"
        private const val B_COMM_ID = "b_comm_id"
        private const val B_ALIAS = "b_alias"
        private const val B_TITLE = "b_title"
        private const val B_DESC = "b_desc"
        private const val B_EFFECTIVE_TIME = "b_effective_time"
        private const val B_VOTE_STATE_VALUE = "b_vote_state_value"
        private const val B_SPONSOR = "b_sponsor"
        private const val B_VOTE_TYPE_VALUE = "b_vote_type_value"
        private const val B_CANDIDATE_SUBJECT_JSON = "b_candidate_subject_json"
        private const val B_VOTE_RESULT_JSON = "b_vote_result_json"
        private const val B_COMMUNITY_OUT_PEER_JSON = "b_community_out_peer_json"
        private const val B_START_TIME = "b_start_time"
        private const val B_CLOSE_TIME = "b_close_time"
        private const val B_NO_OF_VOTED = "b_no_of_voted"
        private const val B_NO_OF_VALID_BALLOTS = "b_no_of_valid_ballots"
        private const val B_IS_VOTED = "b_is_voted"// value  Boolean
        private const val B_CREATE_TIME = "b_create_time"
        /**
         * Newest first; shared by both ballot list queries.
         */
        private const val BALLOT_ORDER_BY = "$B_CREATE_TIME desc"
        private const val BALLOT_LIMIT = "20"

        /**
         * Rows get an autoincrement _id, while b_id is a plain text column with no unique
         * constraint, so one row per ballot id depends on the save methods checking first.
         */
        var CREATE_BALLOT_TABLE_SQL = "CREATE TABLE $TABLE_NAME_BALLOT(_id integer primary key autoincrement ,$B_ID text,$B_COMM_ID text,$B_ALIAS text,$B_TITLE text," + "$B_DESC text,$B_EFFECTIVE_TIME integer,$B_VOTE_STATE_VALUE integer,$B_SPONSOR integer,$B_VOTE_TYPE_VALUE integer,$B_CANDIDATE_SUBJECT_JSON text," + "$B_VOTE_RESULT_JSON text,$B_COMMUNITY_OUT_PEER_JSON text,$B_START_TIME text,$B_CLOSE_TIME integer,$B_NO_OF_VOTED integer," + "$B_NO_OF_VALID_BALLOTS integer,$B_IS_VOTED text,$B_CREATE_TIME integer)"

        /**投票权重表 */
        const val TABLE_NAME_VOTE_WEIGHT = "vote_weight" // 投票权重表名称
        private const val VW_ORG_ID = "vw_org_id"
        private const val VW_COMM_ID = "vw_comm_id"
        private const val VW_COMM_TYPE_VALUE = "vw_comm_type_value"
        private const val VW_COMM_ACCESS_HASH = "vw_comm_access_hash"
        private const val VW_WEIGHT = "vw_weight"

        /**
         * No unique key on organization and community; one row per pair depends on the
         * reconciliation in saveVoteWeights.
         */
        private const val CREATE_VOTE_WEIGHT_TABLE_SQL = "CREATE TABLE $TABLE_NAME_VOTE_WEIGHT(_id integer primary key autoincrement ,$VW_ORG_ID text,$VW_COMM_ID text," + "$VW_COMM_TYPE_VALUE integer,$VW_COMM_ACCESS_HASH integer,$VW_WEIGHT integer)"

        /**
         * 投票推荐信息表
         */
        const val TABLE_NAME_RECOMMENT_INFO = "recommend_info"
        private const val RI_UID = "uid"
        private const val RI_INFO = "info"

        /**
         * The column names are written out here and equal RI_UID and RI_INFO.
         */
        private const val CREATE_RECOMMENT_INFO_TABLE_SQL = "CREATE TABLE $TABLE_NAME_RECOMMENT_INFO(_id integer primary key autoincrement ,uid text,info text)"

        /**
         * Built once on first access under a lock; building it creates the ballot table.
         */
        val instance: BallotDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED){BallotDBManager()}
    }
}
