/*
 * Connects a recent-files view to a local loader through integer category codes. onResult shows
 * the waiting indicator and calls the loader method chosen by the code, passing that same code and
 * itself as the callback. The loader replies through onSuccess or onError, which hide the
 * indicator first; onSuccess uses the echoed code to pick the view method, so codes 0 to 5 must
 * name the same categories in both switches.
 */
package io.jalnetix.chat.file.recent;

import io.jalnetix.chat.RecentFileView;
import io.jalnetix.chat.file.LoadCallback;
import io.jalnetix.chat.filesource.RecentFileLoader;
import io.jalnetix.chat.filesource.TypedLoadCallback;
import io.jalnetix.chat.filesource.local.LocalRecentFileLoader;
import io.jalnetix.common.bean.RecentFileItem;

import java.util.List;

public class RecentFilePresenter
    implements
        TypedLoadCallback<List<RecentFileItem>>,
        LoadCallback {

    private RecentFileView view;

    private RecentFileLoader model;

    public RecentFilePresenter(RecentFileView view) {
        this.view = view;
        model = new LocalRecentFileLoader();
    }

    @Override
    public void onSuccess(int code, List<RecentFileItem> object) {
        view.hideWaiting();
        // A code outside 0 to 5 matches no case, so the indicator is hidden but no list is shown.
        switch (code) {
            case 0:
                view.showDocuments(object);
                break;
            case 1:
                view.showPictures(object);
                break;
            case 2:
                view.showVideos(object);
                break;
            case 3:
                view.showMusic(object);
                break;
            case 4:
                view.showCodeFiles(object);
                break;
            case 5:
                view.showOtherFiles(object);
                break;
        }
    }

    @Override
    public void onError(int code, Exception error) {
        view.hideWaiting();
        view.showError(error);
    }

    @Override
    public void onResult(int type) {
        view.showWaiting();
        switch (type) {
            case 0:
                // Passing the type lets onSuccess route the result: type 2 starts loadVideos here
                // and comes back as code 2 to showVideos.
                model.loadDocuments(type, this);
                break;
            case 1:
                model.loadPictures(type, this);
                break;
            case 2:
                model.loadVideos(type, this);
                break;
            case 3:
                model.loadMusic(type, this);
                break;
            case 4:
                model.loadCodeFiles(type, this);
                break;
            case 5:
                model.loadOtherFiles(type, this);
                break;
        }
    }

}
