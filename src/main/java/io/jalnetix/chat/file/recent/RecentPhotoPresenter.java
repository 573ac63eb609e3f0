/*
 * Connects a photo view to a local photo loader. loadLocal and loadRemote both show the waiting
 * indicator and differ only in which loader method they call. Either outcome arrives at onSuccess
 * or onError, which hide the indicator before handing the list or the error to the view.
 */
package io.jalnetix.chat.file.recent;

import io.jalnetix.chat.PhotoLoadCallback;
import io.jalnetix.chat.file.FileListCallback;
import io.jalnetix.chat.filesource.Callback;
import io.jalnetix.chat.filesource.PhotoLoader;
import io.jalnetix.chat.filesource.local.LocalPhotoLoader;
import io.jalnetix.common.bean.RecentFileItem;

import java.util.List;

public class RecentPhotoPresenter
    implements
        Callback<List<RecentFileItem>>,
        FileListCallback {

    private PhotoLoadCallback view;

    private PhotoLoader repository;

    public RecentPhotoPresenter(PhotoLoadCallback view) {
        this.view = view;
        repository = new LocalPhotoLoader();
    }

    @Override
    public void onSuccess(List<RecentFileItem> object) {
        view.hideWaiting();
        view.onGetPhotoPictureSuccess(object);
    }

    @Override
    public void onError(Exception error) {
        view.hideWaiting();
        view.handlerError(error);
    }

    @Override
    public void loadLocal() {
        view.showWaiting();
        // Passing itself routes the result back through onSuccess or onError.
        repository.loadPictures(this);
    }

    @Override
    public void loadRemote() {
        view.showWaiting();
        repository.loadRecentPhotos(this);
    }

}
