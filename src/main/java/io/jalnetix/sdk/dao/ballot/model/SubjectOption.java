/*
 * Immutable ballot option that is copied to and from ApiSubjectOption field by field, so key and
 * text pass through unchanged in both directions.
 */
package io.jalnetix.sdk.dao.ballot.model;

import io.jalnetix.sdk.data.ApiSubjectOption;

/**
 * 投票选项：key 标识选项，text 为显示内容
 */
public class SubjectOption {
    private String key;
    private String text;

    public SubjectOption(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    /**
     * option must not be null, since it is dereferenced directly.
     */
    public static SubjectOption fromApi(ApiSubjectOption option) {
        return new SubjectOption(option.getKey(), option.getText());
    }

    public ApiSubjectOption toApi() {
        return new ApiSubjectOption(getKey(), getText());
    }
}
