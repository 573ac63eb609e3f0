/*
 * Wraps the ordered attachment list of a rich-text message and converts it to and from the API
 * form one element at a time through ReplaceAttachment, keeping the list order.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiReplaceAttachment;
import io.jalnetix.sdk.data.ApiReplacedAttachments;

/**
 * 富文本消息的附件列表
 */
public class ReplacedAttachments  {

    private java.util.List<ReplaceAttachment> replaceAttachmentList;

    public ReplacedAttachments() {
        this.replaceAttachmentList = new java.util.ArrayList<ReplaceAttachment>();
    }


    /**
     * Keeps the given list itself, so later changes to it show through getReplaceAttachmentList.
     */
    public ReplacedAttachments(java.util.List<ReplaceAttachment> attachList) {
        this.replaceAttachmentList = attachList;

    }

    public java.util.List<ReplaceAttachment> getReplaceAttachmentList() {
        return this.replaceAttachmentList;
    }

    public void setReplaceAttachmentList(java.util.List<ReplaceAttachment> replaceAttachmentList) {
        this.replaceAttachmentList = replaceAttachmentList;
    }



    /**
     * A null input gives null rather than an empty container, so callers must null-check. An API
     * object with no atts gives an empty list.
     */
    public static ReplacedAttachments fromApi(ApiReplacedAttachments apiReplacedAttachments) {
        if (apiReplacedAttachments == null) {
            return null;
        }
        java.util.List<ApiReplaceAttachment> apiAttList = apiReplacedAttachments.getAtts();
        java.util.List<ReplaceAttachment> attachmentList = new java.util.ArrayList<ReplaceAttachment>();
        for (ApiReplaceAttachment apiReplaceAttachment : apiAttList) {
            attachmentList.add(ReplaceAttachment.fromApi(apiReplaceAttachment));
        }
        return new ReplacedAttachments(attachmentList);
    }


    public static ApiReplacedAttachments toApi(ReplacedAttachments replacedAttachments) {
        // Null and empty both convert to null, so an empty attachment list is never sent as an
        // empty API object.
        if (replacedAttachments == null || replacedAttachments.getReplaceAttachmentList().size() == 0) {
            return null;
        }
        java.util.List<ApiReplaceAttachment> apiAtts = new java.util.ArrayList<ApiReplaceAttachment>();
        for (ReplaceAttachment replaceAttachment : replacedAttachments.getReplaceAttachmentList()) {
            apiAtts.add(ReplaceAttachment.toApi(replaceAttachment));
        }
        return new ApiReplacedAttachments(apiAtts);
    }
}
