/*
 * Outcome of one preload, set by PreloadResult's success and failure factories.
 */
package io.jalnetix.sdk.api.biz.preload;

public enum PreloadStatus {

    SUCCESS,

    FAILURE
}
