/*
 * Two triggers, loadLocal and loadRemote, that start a file-list load.
 */
package io.jalnetix.chat.file;

public interface FileListCallback {

    void loadLocal();

    void loadRemote();

}
