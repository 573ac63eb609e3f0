/*
 * Binds rows of a file list, where each row shows one FileInfo with a status icon, a spinner, a
 * circular progress bar and an error text, and runs downloads through the FileDownloadManager
 * singleton. The integer state on each FileInfo decides what a row shows and what a tap does: 1
 * while downloading, 2 or -1 when an icon tap should start a download, and 3 when the file exists
 * and can be opened. Tapping the icon starts a download and subscribes to its task results, which
 * arrive on the main thread in onDownloadStateChanged and update both the views and the stored
 * state. The subscription is kept as a tag on the status icon, so rebinding a recycled row,
 * cancelling or resubscribing disposes the previous one first.
 */
package io.jalnetix.contacts.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranex.task.core.TaskResult;

import io.jalnetix.R;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.sdk.api.biz.file.download.FileDownloadManager;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.file.FileInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CommunityFileListAdapter extends BindingRecyclerViewAdapter {

    /**
     * Passed unchanged to downloadToCacheDir for every download this adapter starts; it stays 0
     * unless setFileType is called before the first icon tap.
     */
    private int fileType;
    private OnFileLongClickListener longClickListener;

    /**
     * Every bind, with or without payloads, goes through bindFileItem; the cast assumes the
     * holders are this base adapter's ViewHolder type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        bindFileItem((ViewHolder) viewHolder, position, payloads);
    }

    public CommunityFileListAdapter(ItemDataBinder itemDataBinder) {
        super(itemDataBinder);
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }


    /**
     * Header and footer positions carry no FileInfo and are left untouched. For data rows, each
     * status view is reset first, because a recycled row may still show another file's spinner,
     * progress or error. The row is then re-attached to any running download, and its listeners
     * are rebound to this position's FileInfo.
     */
    public void bindFileItem(ViewHolder holder, int position, List<Object> payloads) {
        if (isHeaderViewPos(position)) {
            return;
        }
        if (isFooterViewPos(position)) {
            return;
        }
        super.onBindViewHolder(holder, position, payloads);

        FileInfo fileInfo = (FileInfo) getItem(position);

        View itemView = holder.itemView;
        RelativeLayout fileContentRL = itemView.findViewById(R.id.fileContentRL);
        TextView communityFileStatusTv = itemView.findViewById(R.id.communityFileStatusTv);
        communityFileStatusTv.setVisibility(View.GONE);
        MaterialProgressBar loadingView = itemView.findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);
        ProgressBar communityFileStatusRpb = itemView.findViewById(R.id.communityFileStatusRpb);
        communityFileStatusRpb.setVisibility(View.INVISIBLE);
        ImageView communityFileStatusIv = itemView.findViewById(R.id.communityFileStatusIv);
        // Drops the subscription the recycled row held for its previous file, so late results from
        // that download cannot change views that now show this file.
        disposeObserver(communityFileStatusIv);
        // A file still downloading is observed again, now with this row's views.
        if (fileInfo.getFileState() == 1) {
            observeDownload(fileInfo, communityFileStatusTv, communityFileStatusRpb, communityFileStatusIv, loadingView);
        }

        // Only state 3 hides the icon; every other state keeps it visible as a download or pause
        // button.
        if (fileInfo.getFileState() == 3) {
            // 文件已存在
            communityFileStatusIv.setVisibility(View.INVISIBLE);
        } else {
            // 文件未存在
            communityFileStatusIv.setVisibility(View.VISIBLE);
        }

        // The lambdas capture this position's FileInfo and views; the next bind of the row
        // replaces them.
        communityFileStatusIv.setOnClickListener(v -> onDownloadClick(fileInfo, communityFileStatusIv, loadingView, communityFileStatusTv, communityFileStatusRpb, v));
        // 打开文件的事件。
        fileContentRL.setOnClickListener(v -> openFile(fileInfo, v));
        fileContentRL.setOnLongClickListener(v -> onItemLongClick(fileInfo, v));

    }


    /**
     * Acts as a toggle. For example, a file in state 2 gets state 1, the pause icon, the spinner
     * and a new download; a second tap while in state 1 sets state 2 and removes the task. Any
     * state other than 2 or -1 takes the cancel branch.
     */
    private void onDownloadClick(FileInfo fileInfo, ImageView communityFileStatusIv, MaterialProgressBar loadingView, TextView communityFileStatusTv, ProgressBar communityFileStatusRpb, View v) {

        // 状态为 2 或 -1 时启动下载，否则取消下载。
        if (fileInfo.getFileState() == 2 || fileInfo.getFileState() == -1) {
            // 启动下载，显示暂停图标。
            communityFileStatusIv.setImageResource(R.drawable.message_icon_download_file_pause);
            // The state is set before the download starts, so a rebind in between re-observes the
            // task through bindFileItem.
            fileInfo.setFileState(1);
            loadingView.setVisibility(View.VISIBLE);
            startDownload(fileInfo, communityFileStatusTv, communityFileStatusRpb, communityFileStatusIv, loadingView);
        } else {
            // 取消下载。
            communityFileStatusIv.setImageResource(R.drawable.message_icon_download_file);
            fileInfo.setFileState(2);
            loadingView.setVisibility(View.GONE);
            downloadFile(fileInfo);
            // Icon, state and spinner are already updated here rather than waiting for a result,
            // and the row stops listening to the removed task.
            disposeObserver(communityFileStatusIv);
        }
    }

    /**
     * The tag is stored under the key R.id.communityFileStatusIv. A missing or non-Disposable tag
     * is ignored, and the tag is always cleared, so calling this twice is harmless.
     */
    private static void disposeObserver(View view) {
        Object tag = view.getTag(R.id.communityFileStatusIv);
        if (tag instanceof Disposable) {
            ((Disposable) tag).dispose();
        }
        view.setTag(R.id.communityFileStatusIv, null);
    }

    /**
     * @param fileInfo
     * @param view     打开文件的动作。
     */

    private void openFile(FileInfo fileInfo, View view) {
        // Only state 3 opens the file, and the path is derived from the file name alone; any other
        // state just logs.
        if (fileInfo.getFileState() == 3) {
            String targetPath = FileHelper2.getDownloadTargetPath(context, fileInfo.getFileName());
            FileUtils.openFile(context, targetPath);
        } else {
            Logger2.info("FileInfo", "文件不存在，不能打开。");
        }

    }

    /**
     * 长按文件事件。
     *
     * @param fileInfo
     */
    private boolean onItemLongClick(FileInfo fileInfo, View view) {
        Logger.e("长按点击事件触发。。");
        if (longClickListener != null) {
            longClickListener.onLongClick(fileInfo);
        }
        // Returns true even when no listener is set, which consumes the long press so no click
        // follows it.
        return true;
    }

    /**
     * 取消文件下载。
     */
    private void downloadFile(FileInfo fileInfo) {
        // Uses the same file id and file name pair that observeDownload subscribes with, so it
        // addresses the task this row observes.
        FileDownloadManager.getInstance().removeDownload(fileInfo.getFileLocation().getFileId(), fileInfo.getFileName());

    }

    /**
     * 开启文件的下载过程。
     */
    private void startDownload(FileInfo fileInfo, TextView communityFileStatusTv, ProgressBar communityFileStatusRpb, ImageView communityFileStatusIv, MaterialProgressBar loadingView) {
        if (null == fileInfo || fileInfo.getFileLocation() == null) {
            Logger2.info("CommunityFileListAdapter", "fileInfo == null? " + (fileInfo == null) + " fileLocation == null? " + (fileInfo.getFileLocation() == null));
            return;
        }

        // The file id is passed for two parameters, and fileType comes from the field set by
        // setFileType.
        FileDownloadManager.getInstance().downloadToCacheDir(context, fileType, fileInfo.getFileLocation().getFileId(), fileInfo.getFileLocation().getFileId(),
                fileInfo.getFileLocation().getAccessHash(), fileInfo.getFileName(), fileInfo.getFileSize(), fileInfo.getFingerPrint());
        // The download is enqueued first, then observed.
        observeDownload(fileInfo, communityFileStatusTv, communityFileStatusRpb, communityFileStatusIv, loadingView);
    }

    /**
     * Disposing first keeps at most one subscription per icon view. The results are moved to the
     * main thread because the handler changes views, and the stored Disposable is what
     * bindFileItem and onDownloadClick later dispose.
     */
    private void observeDownload(FileInfo fileInfo, TextView communityFileStatusTv, ProgressBar communityFileStatusRpb, ImageView communityFileStatusIv, MaterialProgressBar loadingView) {
        disposeObserver(communityFileStatusIv);
        Disposable disposable = FileDownloadManager.getInstance()
                .observeFileTask(fileInfo.getFileLocation().getFileId(), fileInfo.getFileName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDownloadStateChanged(communityFileStatusIv, fileInfo, loadingView, communityFileStatusTv, communityFileStatusRpb, result));
        communityFileStatusIv.setTag(R.id.communityFileStatusIv, disposable);
    }

    /**
     * 修改文件下载的状态变更以及相关的UI操作。
     *
     * @param communityFileStatusIv
     * @param fileInfo
     * @param loadingView
     * @param communityFileStatusTv
     * @param communityFileStatusRpb
     * @param result
     */
    private static void onDownloadStateChanged(ImageView communityFileStatusIv, FileInfo fileInfo, MaterialProgressBar loadingView, TextView communityFileStatusTv, ProgressBar communityFileStatusRpb, TaskResult result) throws Exception {
        // Judging by the log texts, result type 2 is success, 3 is an error, 4 is stopped and 1 is
        // progress; any other type changes nothing.
        switch (result.getResultType()) {
            case 2:
                Logger2.info("down_test", result.getKeyString() + " SUCCESS : " + result.getExecuteDuration());
                communityFileStatusRpb.setVisibility(View.INVISIBLE);
                communityFileStatusIv.setVisibility(View.INVISIBLE);
                fileInfo.setFileState(3);
                loadingView.setVisibility(View.GONE);
                break;
            case 3:
                Logger2.info("down_test", result.getKeyString() + " ERROR : " + result.getException().getMessage());
                // The error shows the status text but leaves the file state and icon as they were,
                // so if the state was 1, the next icon tap takes the cancel branch.
                communityFileStatusTv.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
            case 4:
                Logger2.info("down_test", result.getKeyString() + " STOPED : ");
                communityFileStatusIv.setImageResource(R.drawable.message_icon_download_file);
                fileInfo.setFileState(2);
                loadingView.setVisibility(View.GONE);
                break;
            case 1:
                Logger2.info("down_test", result.getKeyString() + " progress : " + result.getProgress());
                // Progress is a fraction truncated to a percent; for example, 0.457 becomes 45. A
                // value of 1.0 gives 100, which marks the file as existing before any success
                // result arrives.
                int progress = (int) (result.getProgress() * 100);
                communityFileStatusRpb.setVisibility(View.VISIBLE);
                fileInfo.setFileState(1);
                communityFileStatusRpb.setProgress(progress);
                loadingView.setVisibility(View.GONE);
                if (progress >= 100) {
                    fileInfo.setFileState(3);
                    communityFileStatusRpb.setVisibility(View.INVISIBLE);
                    communityFileStatusIv.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public void setLongClickListener(OnFileLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Implemented by the owner of the list to act on a long-pressed file; bindFileItem supplies
     * the row's FileInfo.
     */
    public interface OnFileLongClickListener {
        void onLongClick(FileInfo fileInfo);
    }

}
