// Stand-in for the file downloader apk.download.task.DownloadTask (its library is not served): downloads the URL
// given to execute into the file path given, reporting percent progress, success or failure to the listeners;
// the download itself is update.download.task.DownloadNewVersionTask's (okhttp).
package apk.download.task;

import android.content.Context;

import update.download.task.DownloadNewVersionTask;

public class DownloadTask {

    public interface DownloadListener {

        void onDownLoadSuccess();

        void onDownLoadFailed(String errorMessage);
    }

    public interface ProgressListener {

        void OnDownLoading(int percentLoaded);
    }

    private final DownloadNewVersionTask task;

    public DownloadTask(Context context, String filePath) {
        task = new DownloadNewVersionTask(context, filePath);
    }

    public void setDownloadListener(DownloadListener listener) {
        task.setOnDownloadListener(new DownloadNewVersionTask.OnDownloadListener() {
            @Override
            public void onDownLoadSuccess() {
                listener.onDownLoadSuccess();
            }

            @Override
            public void onDownLoadFailed(String errorMessage) {
                listener.onDownLoadFailed(errorMessage);
            }
        });
    }

    public void setProgressListener(ProgressListener listener) {
        task.setOnProgressListener(listener::OnDownLoading);
    }

    public void execute(String url) {
        task.execute(url);
    }
}
