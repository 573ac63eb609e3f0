/*
 * Mutable pair of message text and the ReplacedAttachments describing replacements within it; the
 * setters store whatever reference they get, null included, with no validation.
 */
package io.jalnetix.bean;

import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;

public class ReplaceMessageBean {
    private ReplacedAttachments replacedAttachments;
    private String messageContent;

    public ReplacedAttachments getReplacedAttachments() {
        return replacedAttachments;
    }

    public void setReplacedAttachments(ReplacedAttachments replacedAttachments) {
        this.replacedAttachments = replacedAttachments;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
}
