// Stand-in for the app-update downloader update.download.task.DownloadNewVersionTask (its library is not served):
// downloads the URL given to execute over HTTP (okhttp) into the file path given, reporting percent progress,
// success or failure to the listeners on the main thread. cancel(true) stops it without a report.
package update.download.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadNewVersionTask extends AsyncTask<String, Integer, String> {

    public interface OnDownloadListener {

        void onDownLoadSuccess();

        void onDownLoadFailed(String errorMessage);
    }

    public interface OnProgressListener {

        void onProgress(int progress);
    }

    private final String filePath;
    private OnDownloadListener onDownloadListener;
    private OnProgressListener onProgressListener;

    public DownloadNewVersionTask(Context context, String filePath) {
        this.filePath = filePath;
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * Returns null on success, else what went wrong.
     */
    @Override
    protected String doInBackground(String... urls) {
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return "HTTP " + response.code();
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (isCancelled()) {
                        return "cancelled";
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            }
            return null;
        } catch (IOException | IllegalArgumentException e) {
            return String.valueOf(e.getMessage());
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (onProgressListener != null) {
            onProgressListener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String error) {
        if (onDownloadListener == null) {
            return;
        }
        if (error == null) {
            onDownloadListener.onDownLoadSuccess();
        } else {
            onDownloadListener.onDownLoadFailed(error);
        }
    }
}
