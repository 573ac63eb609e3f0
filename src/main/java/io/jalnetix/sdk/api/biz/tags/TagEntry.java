/*
 * Holds a TagBean with two int values, index and position, set once by the constructor; tag and
 * position have getters.
 */
package io.jalnetix.sdk.api.biz.tags;

import io.jalnetix.sdk.dao.tags.TagBean;

public class TagEntry {

    private TagBean tag;

    private int index;

    private int position;

    public TagEntry(int index, TagBean tag, int position) {
        this.tag = tag;
        this.index = index;
        this.position = position;
    }

    public TagBean getTag() {
        return tag;
    }

    public int getPosition() {
        return position;
    }
}
