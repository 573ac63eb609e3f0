/*
 * Lets the presenter drive one screen of recent files: a waiting state around each load, then the
 * list passed to the show method of its category, or the error.
 */
package io.jalnetix.chat;

import io.jalnetix.common.bean.RecentFileItem;

import java.util.List;

/**
 * The view side of RecentFilePresenter: one show method per file category code (0 documents, 1
 * pictures, 2 videos, 3 music, 4 code files, 5 other files).
 */
public interface RecentFileView {

    void showWaiting();

    void hideWaiting();

    void showDocuments(List<RecentFileItem> items);

    void showPictures(List<RecentFileItem> items);

    void showVideos(List<RecentFileItem> items);

    void showMusic(List<RecentFileItem> items);

    void showCodeFiles(List<RecentFileItem> items);

    void showOtherFiles(List<RecentFileItem> items);

    void showError(Exception error);
}
