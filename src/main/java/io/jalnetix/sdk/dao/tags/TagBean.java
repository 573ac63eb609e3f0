/*
 * Plain mutable bean for one tag: a string id and name plus int owner and group ids. The fields
 * can be set one by one or all at once through the constructor.
 */
package io.jalnetix.sdk.dao.tags;

/**
 * 群组中的一个标签。存在 tag_bean 表中（tb_id, tb_group_id, tb_name, tb_owner_id）。
 */
public class TagBean {
    private String tagId;
    private String tagName;
    private int ownerId;
    private int groupId;

    public TagBean() {
    }

    public TagBean(String tagId, String tagName, int ownerId, int groupId) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.ownerId = ownerId;
        this.groupId = groupId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        // Example: new TagBean("7", "work", 3, 12) prints TagBean{tagId='7', tagName='work',
        // ownerId=3, groupId=12}. A null name prints as 'null' inside the quotes.
        return "TagBean{" +
                "tagId='" + tagId + '\'' +
                ", tagName='" + tagName + '\'' +
                ", ownerId=" + ownerId +
                ", groupId=" + groupId +
                '}';
    }
}
