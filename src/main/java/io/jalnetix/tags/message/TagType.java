/*
 * Kinds of rows a MessageTagBean can be in the tag list.
 */
package io.jalnetix.tags.message;

public enum TagType {
    /**
     * 普通标签-用于展示标签内容
     */
    NORMAL_TAG,
    /**
     * 添加标签按钮类型
     */
    ADD_TAG,
    /**
     * 普通标签的标题类型
     */
    NORMAL_TAG_TITLE
}
