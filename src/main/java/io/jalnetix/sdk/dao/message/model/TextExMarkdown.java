/*
 * Holds no data. fromApi returns null for a null extension and a new empty instance otherwise.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiTextExMarkdown;

/**
 * Markdown 文本消息
 */
public class TextExMarkdown {

    public static TextExMarkdown fromApi(ApiTextExMarkdown apiTextExMarkdown) {
        if (apiTextExMarkdown == null) {
            return null;
        }
        return new TextExMarkdown();
    }
}
