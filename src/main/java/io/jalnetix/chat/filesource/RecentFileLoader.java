/*
 * Asynchronous loader for recent files by category: videos, music, code files, pictures, documents
 * and others. Each call passes its taskId back through the LoadCallback, so callers can match
 * results to requests.
 */
package io.jalnetix.chat.filesource;

import io.jalnetix.common.bean.RecentFileItem;

import java.util.List;

public interface RecentFileLoader {

    void loadVideos(int taskId,LoadCallback<List<RecentFileItem>> callback);
    void loadMusic(int taskId,LoadCallback<List<RecentFileItem>> callback);
    void loadCodeFiles(int taskId,LoadCallback<List<RecentFileItem>> callback);
    void loadPictures(int taskId,LoadCallback<List<RecentFileItem>> callback);
    void loadDocuments(int taskId,LoadCallback<List<RecentFileItem>> callback);
    void loadOtherFiles(int taskId,LoadCallback<List<RecentFileItem>> callback);


}
