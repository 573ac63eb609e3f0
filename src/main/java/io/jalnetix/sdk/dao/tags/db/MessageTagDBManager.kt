/*
 * Stores message tags and the tag catalogue in two tables of the encrypted database that
 * DBCipherHelper opens. The tag_bean table holds one row per tag (id, group, name, owner), and the
 * message_tag table holds one row per message with its tag list serialised as JSON. Every public
 * method fetches the writable database from the helper using the shared context field and checks
 * for its table through DBCipherUtils before it reads. All callers go through the single lazy
 * instance.
 */
package io.jalnetix.sdk.dao.tags.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.google.gson.Gson
import io.jalnetix.sdk.core.log.Logger2
import io.jalnetix.sdk.dao.DBCipherHelper
import io.jalnetix.sdk.dao.DBCipherUtils
import io.jalnetix.sdk.dao.DaoContext
import io.jalnetix.sdk.dao.tags.MessageTag
import io.jalnetix.sdk.dao.tags.TagBean
import io.jalnetix.sdk.dao.tags.TagOnMessageWrap
import net.sqlcipher.database.SQLiteDatabase

/**
 * The constructor is private, so the companion's instance is the only object and every method
 * shares its context field.
 */
class MessageTagDBManager private constructor() {

  fun queryTagList(groupId: Int): List<TagBean> {
    Logger2.info(TAG, "获取数据库中取标签的集合。 groupId = $groupId")
    val tagBeanList = ArrayList<TagBean>()
    val sqLiteDatabase = DBCipherHelper.getInstance(context).writableDatabase
    // If the table check fails, the result is an empty list rather than an error.
    if (!checkTagBeanTableExited(sqLiteDatabase)) {
      Logger2.info(TAG, "数据库中不存在标签。")
      return tagBeanList
    }
    // Rows are matched on group only, so tags from other groups are never returned.
    val cursor = sqLiteDatabase.query(TABLE_NAME_TAG_BEAN, null,
      "$TB_GROUP_ID=?", arrayOf(groupId.toString()), null, null, null)
    while (cursor.moveToNext()) {
      val tagBean = coverToTagBean(cursor)
      tagBeanList.add(tagBean)
    }
    cursor.close()
    Logger2.info(TAG, "数据库中标签的数量 = " + tagBeanList.size)
    return tagBeanList
  }

  private fun updateMessageTagList(groupId: Int, messageRid: Long, tagOnMessageWraps: List<TagOnMessageWrap>) {
    // The row key is the message rid alone, e.g. messageRid 42 gives "42".
    val messageId = messageRid.toString()
    val sqLiteDatabase = DBCipherHelper.getInstance(context).writableDatabase
    // An empty list removes the message's row instead of storing "[]", so a later query falls back
    // to the empty default list.
    if (tagOnMessageWraps.isEmpty()) {
      sqLiteDatabase.delete(TABLE_NAME_MESSAGE_TAG, MT_MESSAGE_RID + "=?", arrayOf(messageId))
      return
    }
    val values = ContentValues()
    // The whole list is replaced with a single JSON string, so earlier tags are not merged in.
    values.put(MT_MESSAGE_TAG_JSON, Gson().toJson(tagOnMessageWraps))
    sqLiteDatabase.update(TABLE_NAME_MESSAGE_TAG, values, MT_MESSAGE_RID + "=?", arrayOf(messageId))
  }

  fun saveOrUpdateMessageTagList(groupId: Int, messageRid: Long, tagOnMessageWraps: List<TagOnMessageWrap>) {
    val sqLiteDatabase = DBCipherHelper.getInstance(context).writableDatabase
    // The result of the table check is ignored here; the existence count below decides between
    // update and insert.
    checkMessageTagTableExited()
    if (isTagOnMessageExist(groupId, messageRid)) {
      updateMessageTagList(groupId, messageRid, tagOnMessageWraps)
    } else {
      sqLiteDatabase.insert(TABLE_NAME_MESSAGE_TAG, null, createMessageTagCV(MessageTag(messageRid, tagOnMessageWraps)))
    }
  }

  /**
   * The groupId is not used in the lookup, because message_tag rows are keyed by rid alone.
   */
  fun queryMessageTagList(groupId: Int, messageRid: Long): MutableList<TagOnMessageWrap> {
    val tagOnMessageWraps: MutableList<TagOnMessageWrap> = ArrayList()
    if (checkMessageTagTableExited()) {
      val sqLiteDatabase = DBCipherHelper.getInstance(context).writableDatabase
      val cursor = sqLiteDatabase.query(TABLE_NAME_MESSAGE_TAG, null,
        MT_MESSAGE_RID + "=?", arrayOf(messageRid.toString()), null, null, null)
      // Only the first matching row is read; the list comes from the MessageTag built by
      // coverToMessageTag, which fills only the JSON field.
      if (cursor.moveToNext()) {
        val tag = coverToMessageTag(cursor)
        cursor.close()
        return tag.tagOnMessageWrapList
      }
      cursor.close()
    }
    return tagOnMessageWraps
  }

  //查询消息上是否有标签。
  private fun isTagOnMessageExist(groupId: Int, messageRid: Long): Boolean {
    val messageId = messageRid.toString()
    val sqLiteDatabase = DBCipherHelper.getInstance(context).writableDatabase
    // count(*) always yields exactly one row, so reading column 0 after moveToFirst works even
    // when nothing matches, for example a count of 0 gives false.
    val sql = "select count(*) from $TABLE_NAME_MESSAGE_TAG where $MT_MESSAGE_RID=?"
    val cursor = sqLiteDatabase.rawQuery(sql, arrayOf(messageId))
    if (cursor != null) {
      cursor.moveToFirst()
      val countNumber = cursor.getInt(0)
      cursor.close()
      return countNumber > 0
    }
    return false
  }

  //存储全部的标签。
  fun saveTagBeanList(tagBeanList: List<TagBean>) {
    val dataBase = DBCipherHelper.getInstance(context).writableDatabase
    // The old tag table is dropped through DBCipherUtils before the new rows go in, so the
    // catalogue is replaced, not merged.
    if (checkTagBeanTableExited(dataBase)) {
      DBCipherUtils.deleteTable(dataBase, TABLE_NAME_TAG_BEAN)
    }
    dataBase.beginTransaction()
    // Every ContentValues is built before the first insert, and the inserts then run inside the
    // transaction opened on dataBase.
    val contentValues = ArrayList<ContentValues>()
    for (t in tagBeanList) {
      contentValues.add(createTagBeanCV(t))
    }
    for (cv in contentValues) {
      insertTagBean(cv)
    }
    // Marking success before endTransaction is what commits the inserts.
    dataBase.setTransactionSuccessful()
    dataBase.endTransaction()
  }

  //搜索标签。
  fun searchTags(searchStr: String): MutableList<TagBean> {
    val tags = ArrayList<TagBean>()
    val sqLiteDatabase = DBCipherHelper.getInstance(context).writableDatabase
    if (!checkTagBeanTableExited(sqLiteDatabase)) {
      Logger2.info(TAG, "数据库中不存在标签。")
      return tags
    }
    // The term is wrapped in % on both sides, so "net" matches "network" and "subnet"; an empty
    // string matches every tag name.
    val cursor = sqLiteDatabase.query(TABLE_NAME_TAG_BEAN, null,
      TB_NAME + " like ?", arrayOf("%$searchStr%"), null, null, null)
    while (cursor.moveToNext()) {
      val tag = coverToTagBean(cursor)
      tags.add(tag)
    }
    cursor.close()
    return tags
  }

  //更新标签名称，如果返回true ，表示是在本地添加了标签。
  fun updateTagName(tagBean: TagBean): Boolean {
    val tagId = tagBean.tagId
    val groupId = tagBean.groupId
    val tagName = tagBean.tagName
    // A tag missing for this id and group is inserted whole, and the method returns true.
    if (!isTagBeanExist(tagId, groupId)) {
      Logger2.info(TAG, "更新标签时，该标签不存在。 tagName = $tagName")
      addTagBean(tagBean)
      return true
    }
    val values = ContentValues()
    values.put(TB_NAME, tagName)
    // This update matches on tb_id alone, so every row with that id gets the new name, whatever
    // its group.
    DBCipherHelper.getInstance(context).writableDatabase.update(TABLE_NAME_TAG_BEAN, values, TB_ID + "=?", arrayOf(tagId))
    return false
  }

  /**
   * The tag_bean schema has no unique key on tb_id, so calling this twice for one tag stores two
   * rows.
   */
  fun addTagBean(tagBean: TagBean) {
    val cv = createTagBeanCV(tagBean)
    insertTagBean(cv)
  }

  fun removeTagBean(tagId: String, groupId: Int) {
    // A tag that is missing is only logged; the delete runs only when the id and group pair
    // exists.
    if (!isTagBeanExist(tagId, groupId)) {
      Logger2.info(TAG, "更新标签时，该标签不存在。 tagId = $tagId")
      return
    }
    DBCipherHelper.getInstance(context).writableDatabase.delete(TABLE_NAME_TAG_BEAN, "$TB_ID=? and $TB_GROUP_ID=?", arrayOf(tagId, groupId.toString()))
  }

  private fun insertTagBean(values: ContentValues) {
    val sqLiteDatabase = DBCipherHelper.getInstance(context).writableDatabase
    sqLiteDatabase.insert(TABLE_NAME_TAG_BEAN, null, values)
  }

  private fun createTagBeanCV(bean: TagBean): ContentValues {
    val values = ContentValues()
    values.put(TB_ID, bean.tagId)
    values.put(TB_GROUP_ID, bean.groupId)
    values.put(TB_NAME, bean.tagName)
    values.put(TB_OWNER_ID, bean.ownerId)
    return values
  }

  /**
   * The rid is stored in a text column, so 42 is stored as "42" and matches the string arguments
   * used in the queries.
   */
  private fun createMessageTagCV(tag: MessageTag): ContentValues {
    val values = ContentValues()
    values.put(MT_MESSAGE_RID, tag.messageRid)
    values.put(MT_MESSAGE_TAG_JSON, tag.tagOnMessagesJson)
    return values
  }

  /**
   * Columns are looked up by name, so the order of columns in TAG_BEAN_SQL does not matter here.
   */
  private fun coverToTagBean(cursor: Cursor): TagBean {
    val bean = TagBean()
    bean.tagId = cursor.getString(cursor.getColumnIndex(TB_ID))
    bean.tagName = cursor.getString(cursor.getColumnIndex(TB_NAME))
    bean.groupId = cursor.getInt(cursor.getColumnIndex(TB_GROUP_ID))
    bean.ownerId = cursor.getInt(cursor.getColumnIndex(TB_OWNER_ID))
    return bean
  }

  private fun coverToMessageTag(cursor: Cursor): MessageTag {
    val tag = MessageTag()
    tag.tagOnMessagesJson = cursor.getString(cursor.getColumnIndex(MT_MESSAGE_TAG_JSON))
    return tag
  }

  /**
   * The same count pattern as isTagOnMessageExist, but keyed on both tag id and group.
   */
  private fun isTagBeanExist(tagId: String, groupId: Int): Boolean {
    val sqLiteDatabase = DBCipherHelper.getInstance(context).writableDatabase
    val selectionArgs = arrayOf(tagId, groupId.toString())
    val cursor = sqLiteDatabase.rawQuery("select count(*) from $TABLE_NAME_TAG_BEAN where $TB_ID=? and $TB_GROUP_ID=?;", selectionArgs)
    if (cursor != null) {
      cursor.moveToFirst()
      val countNumber = cursor.getInt(0)
      cursor.close()
      return countNumber > 0
    }
    return false
  }

  /**
   * The create statement is handed to DBCipherUtils together with the table name.
   */
  private fun checkTagBeanTableExited(database: SQLiteDatabase): Boolean {
    return DBCipherUtils.checkTableExited(database, TABLE_NAME_TAG_BEAN, TAG_BEAN_SQL)
  }

  private fun checkMessageTagTableExited(): Boolean {
    val sqLiteDatabase = DBCipherHelper.getInstance(context).writableDatabase
    return DBCipherUtils.checkTableExited(sqLiteDatabase, TABLE_NAME_MESSAGE_TAG, CREATE_MESSAGE_TAG_SQL)
  }

  /**
   * This drops both tables; later reads then depend on the DBCipherUtils table check.
   */
  fun clearDB() {
    val dataBase = DBCipherHelper.getInstance(context).writableDatabase
    DBCipherUtils.deleteTable(dataBase, TABLE_NAME_MESSAGE_TAG)
    DBCipherUtils.deleteTable(dataBase, TABLE_NAME_TAG_BEAN)
  }

  companion object {
    private val TAG = MessageTagDBManager::class.java.canonicalName
    /**
     * SYNCHRONIZED lazy init makes threads that race on first access share one instance.
     */
    val instance: MessageTagDBManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MessageTagDBManager() }

    const val TABLE_NAME_TAG_BEAN = "tag_bean"
    private const val TAG_BEAN_SQL = "CREATE TABLE " + TABLE_NAME_TAG_BEAN + "(_id " +
      "integer primary key autoincrement" + " ," + "tb_id text," +
      "tb_group_id integer," + "tb_name text," + "tb_owner_id integer)"
    const val TB_ID = "tb_id"
    const val TB_GROUP_ID = "tb_group_id"
    const val TB_NAME = "tb_name"
    const val TB_OWNER_ID = "tb_owner_id"

    const val TABLE_NAME_MESSAGE_TAG = "message_tag"
    private const val CREATE_MESSAGE_TAG_SQL = "CREATE TABLE " + TABLE_NAME_MESSAGE_TAG + "(_id " +
      "integer primary key autoincrement" + " ," + "mt_message_rid text," + "mt_message_tag_json text)"
    private const val MT_MESSAGE_RID = "mt_message_rid"
    private const val MT_MESSAGE_TAG_JSON = "mt_message_tag_json"
  }

  /**
   * This is read once, when the singleton is built; it is null if DaoContext has no instance yet.
   */
  private val context: Context? = DaoContext.getInstance()?.context
}
