/*
 * Holds one entry of the message tag list: a real tag, a letter or "recent" title row, or the
 * add-tag button, told apart by its TagType. Its sortLetter drives ordering in
 * TagTextHelper.sortTags: letters come from the pinyin first letter of the name, and the value
 * "-1" marks beans that belong to the recent group placed ahead of the letter-sorted rows.
 * sortIndex is written by TagTextHelper.searchTags and read back when it orders search results.
 */
package io.jalnetix.tags.message;

import android.content.Context;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.common.util.Cn2Spell;
import io.jalnetix.sdk.dao.tags.TagBean;

/**
 * 封装Message标签数据
 */
public class MessageTagBean {
    /**
     * 标签类型
     */
    private TagType type;
    /**
     * 该标签关联的组织ID
     */
    private int groupId;
    /**
     * 标签ID
     */
    private String tagId;
    /**
     * 标签名称
     */
    private String tagName;
    /**
     * 用于列表项排序,每个标签的首个字母
     */
    private String sortLetter;
    /**
     * 搜索字符串在该标签名称中的位置，用于排序
     */
    private int sortIndex;

    /**
     * Leaves every field at its default: type, tagId, tagName and sortLetter are null, and groupId
     * and sortIndex are 0.
     */
    public MessageTagBean() {
    }

    /**
     * 构造一个 MessageTagBean 实例
     *
     * @param tagType 标签类型
     * @param groupId 标签所属组织ID
     * @param tagId   标签ID
     * @param tagName 标签名称
     */
    public MessageTagBean(TagType tagType, int groupId, String tagId, String tagName) {
        this.type = tagType;
        this.groupId = groupId;
        this.tagId = tagId;
        this.tagName = tagName;
        // The letter is derived once here, so a later setTagName does not change where the bean
        // sorts.
        this.sortLetter = Cn2Spell.getPinYinFirstLetter(tagName);
    }

    /**
     * Takes the sort letter as given instead of deriving it from the name, so factories can force
     * a fixed group such as "-1".
     */
    private MessageTagBean(TagType tagType, int groupId, String tagId, String tagName, String sortLetter) {
        this.type = tagType;
        this.groupId = groupId;
        this.tagId = tagId;
        this.tagName = tagName;
        this.sortLetter = sortLetter;
    }

    public MessageTagBean(TagType tagType, TagBean tagBean) {
        this.type = tagType;
        this.groupId = tagBean.getGroupId();
        this.tagId = tagBean.getTagId();
        this.tagName = tagBean.getTagName();
        this.sortLetter = Cn2Spell.getPinYinFirstLetter(tagBean.getTagName());
    }

    /**
     * 构造一个最近使用的 MessageTagBean 实例，排序字母固定为 "-1"
     *
     * @param tagType           标签类型
     * @param tagBean           Db中存储的标签bean
     * @param selectTagBeanList 仅用于区分构造方法
     */
    public MessageTagBean(TagType tagType, TagBean tagBean, boolean selectTagBeanList) {
        this.type = tagType;
        this.groupId = tagBean.getGroupId();
        this.tagId = tagBean.getTagId();
        this.tagName = tagBean.getTagName();
        // sortTags moves any bean with the letter "-1" into the block placed before the
        // alphabetical list, in map order.
        this.sortLetter = "-1";
    }

    public TagType getType() {
        return type;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * 构建一个添加标签按钮类型的 MessageTagBean
     * 注意，这个标签名称返回的是空
     *
     * @return 返回一个添加标签按钮类型的 MessageTagBean
     */
    public static MessageTagBean createAddTag(int groupId) {
        // The name is empty, so the public constructor derives the sort letter from "".
        return new MessageTagBean(TagType.ADD_TAG, groupId, "add_tag_id", "");
    }

    /**
     * 构建一个“最近使用的标签”类型的 MessageTagBean
     *
     * @return 返回一个“最近使用的标签”类型的 MessageTagBean
     */
    public static MessageTagBean createRecentTag() {
        Context context = MainApplication.getInstance().getBaseContext();
        // The fixed id "recent_tag_id" is what sortTags checks to put this title first, and the
        // title text comes from string resources through the application context.
        return new MessageTagBean(TagType.NORMAL_TAG_TITLE, 0, "recent_tag_id",
                context.getString(R.string.tags_message_tag_recent_list_tag_title), "-1");
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * Called by searchTags with the position of the search string in the name; it changes this
     * shared instance, not a copy.
     */
    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    @Override
    public String toString() {
        return "MessageTagsBean{" +
                "tagType=" + type +
                ", groupId=" + groupId +
                ", tagId='" + tagId + '\'' +
                ", tagName='" + tagName + '\'' +
                ", sortLetter='" + sortLetter + '\'' +
                '}';
    }
}
