/*
 * Checked exception with no message, cause or fields.
 */
package io.jalnetix.sdk.api.biz.file;

public class FileTaskMissException extends Exception {

    public FileTaskMissException() {
    }
}
