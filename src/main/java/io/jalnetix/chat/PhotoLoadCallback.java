/*
 * Receives one photo load at a time: the waiting state first, then either the photo list or the
 * exception that ended the load.
 */
package io.jalnetix.chat;

import io.jalnetix.common.bean.RecentFileItem;

import java.util.List;

/**
 * The view side of RecentPhotoPresenter. showWaiting is called before each load, and hideWaiting
 * before the one result method of that load.
 */
public interface PhotoLoadCallback {

    void showWaiting();

    void hideWaiting();

    void onGetPhotoPictureSuccess(List<RecentFileItem> dataList);

    void handlerError(Exception exception);
}
