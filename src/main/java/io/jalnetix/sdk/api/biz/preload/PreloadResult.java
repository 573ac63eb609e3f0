/*
 * Records the outcome of one finished preload. PreloadManager builds it through success, which
 * carries the loaded messages, or failure, which carries a code. On the path not taken,
 * failureCode stays 0 and messages stays null.
 */
package io.jalnetix.sdk.api.biz.preload;

import io.jalnetix.sdk.dao.message.model.Message;

import java.util.List;

public class PreloadResult {
    private PreloadTask task;
    private PreloadStatus status;
    private int failureCode = 0;
    private List<Message> messages;

    public PreloadResult(PreloadTask task, PreloadStatus status, int failureCode) {
        this.task = task;
        this.status = status;
        this.failureCode = failureCode;
    }

    private PreloadResult(PreloadTask task, PreloadStatus status, List<Message> messages) {
        this.task = task;
        this.status = status;
        this.messages = messages;
    }

    public static PreloadResult success(PreloadTask task, List<Message> messages) {
        return new PreloadResult(task, PreloadStatus.SUCCESS, messages);
    }

    /**
     * PreloadManager always passes code 1.
     */
    public static PreloadResult failure(PreloadTask task, int failureCode) {
        return new PreloadResult(task, PreloadStatus.FAILURE, failureCode);
    }
}
