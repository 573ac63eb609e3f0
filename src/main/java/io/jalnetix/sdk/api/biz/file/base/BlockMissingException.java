/*
 * Checked exception signalling a missing file block, with a fixed message.
 */
package io.jalnetix.sdk.api.biz.file.base;

public class BlockMissingException extends Exception {

    public BlockMissingException() {
        super("file block missing");
    }
}
