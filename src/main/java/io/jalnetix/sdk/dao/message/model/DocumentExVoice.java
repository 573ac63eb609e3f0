/*
 * Holds a voice document's duration as one int fixed at construction. fromApi copies it from the
 * API form and needs a non-null argument.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiDocumentExVoice;

/**
 * 语音文件的时长
 */
public class DocumentExVoice {
    private int duration;

    public DocumentExVoice(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public static DocumentExVoice fromApi(ApiDocumentExVoice apiDocumentExVoice) {
        return new DocumentExVoice(apiDocumentExVoice.getDuration());
    }
}
