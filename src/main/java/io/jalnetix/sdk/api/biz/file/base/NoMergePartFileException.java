/*
 * Checked exception raised when no part file exists to merge.
 */
package io.jalnetix.sdk.api.biz.file.base;

public class NoMergePartFileException extends Exception {

    public NoMergePartFileException() {
        super("no merge part file exist!");
    }
}
