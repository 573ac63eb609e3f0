/*
 * Lists the permanent files of one community and offers download, share, rename or delete from a
 * long-press menu. Loading is a chain: the community is fetched, its view model is stored, then
 * the first page of files is listed and the recycler adapter is built. A failure in either step
 * shows a retry view that restarts the whole chain. Further pages load when scrolling stops with
 * the last row fully visible, using that row's modified time and fingerprint as the cursor. Menu
 * actions find rows by searching fileList, which after setup is the adapter's own item list.
 */
package io.jalnetix.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.common.view.pullRefreshView.PullRefreshRecyclerView;
import io.jalnetix.contacts.CommunityFileReNameDialogView;
import io.jalnetix.contacts.adapter.CommunityFileListAdapter;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.contacts.helper.FileViewUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.file.FileService;
import io.jalnetix.sdk.api.biz.file.download.FileDownloadManager;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.file.FileInfo;
import io.jalnetix.vote.binding.VoteBindingAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommunityFileListActivity extends BaseToolbarActivity {

    /**
     * These three views are assigned by the generated injector. The empty and error view methods
     * return early while communityFileEmptyView is null.
     */
    RelativeLayout communityFileRSBL;
    PullRefreshRecyclerView communityFilePRV;
    FrameLayout communityFileEmptyView;
    private CommunityVM communityVm;
    private ApproveDurationTimePickerDialog actionDialog;
    private CommunityFileReNameDialogView renameDialog;
    private DialogPopupView popupDialog;
    /**
     * Holds the first loaded page until setupFileList, then the adapter's item list.
     */
    private List<FileInfo> fileList;
    /**
     * True while a page request is in flight. The scroll listener ignores idle events until
     * doFinally clears it, so only one page is requested at a time.
     */
    private boolean loadingMore;
    /**
     * Read from the intent once and reused by paging, rename, delete and retry.
     */
    private String communityId;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.community_file_list_activity);
        setToolbarLeftTextView(getString(R.string.community_file_list_title_text));

        communityId = getIntent().getStringExtra("intent_community_id");

        // The indicator is stopped by whichever of showEmptyFileView, hideEmptyView or
        // showLoadErrorView runs after the first load.
        startTransitionLoading();
        loadCommunity(communityId);
    }

    private void loadCommunity(String commId) {

        // Files are listed only after the community arrives, because setupFileList and
        // buildMenuItems read the stored view model.
        CommunityManager2.getInstance()
                .fetchCommunityByCommId(commId)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(vm -> loadFiles(commId, vm), throwable -> this.onFileLoadError(throwable));
    }

    private void loadFiles(String commId, CommunityVM vm) throws Exception {
        // Stored before the file request, since setupFileList passes its group id to the adapter.
        communityVm = vm;
        FileDownloadManager.getInstance()
                .listPermanentFiles(this, commId, null)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(files -> this.onFilesLoaded(files), throwable -> this.onFileLoadError(throwable));
    }

    private void onFilesLoaded(List<FileInfo> files) throws Exception {
        fileList = files;
        // Both branches go on to setupFileList, so the adapter is installed even when there are
        // zero files.
        if (files.size() == 0) {
            showEmptyFileView();
        } else {
            hideEmptyView();
        }

        setupFileList();
    }

    private void onFileLoadError(Throwable throwable) throws Exception {
        // Both the community fetch and the file listing route here, and the throwable is not
        // inspected.
        showLoadErrorView();
    }

    private void setupFileList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        communityFilePRV.setLayoutManager(layoutManager);

        communityFilePRV.setHasFixedSize(true);

        //适配器
        ItemDataBinder itemDataBinder = new ItemDataBinder() {
            @Override
            public int getLayoutRes(Object model) {
                return layoutFor((FileInfo) model);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, Object model, int position) {
                bindFileItem(binding, (FileInfo) model, position);
            }

            // Every row binds the whole FileInfo as a single binding variable.
            public void bindFileItem(ViewDataBinding binding, FileInfo model, int position) {
                binding.setVariable(56, model);
            }

            // Every file uses the same row layout, whatever its type.
            public int layoutFor(FileInfo model) {
                return R.layout.community_list_file_item;
            }
        };
        CommunityFileListAdapter adapter = new CommunityFileListAdapter(itemDataBinder);
        adapter.setContext(this);
        adapter.setDatas(fileList);
        // The menu handlers find rows in the adapter's own list, which deletes and renames change.
        fileList = adapter.getItems();
        // The adapter receives the community's group id as its file type.
        adapter.setFileType(communityVm.getGroupId());
        communityFilePRV.setAdapter(adapter);
        // Pull refresh and pull load stay off; paging is driven by the scroll listener below
        // instead.
        communityFilePRV.setEnablePullRefresh(false);
        communityFilePRV.setEnablePullLoad(false);
        // A long press on a row opens the action menu for that row's file.
        adapter.setLongClickListener(file -> showFileMenu(adapter, file));

        communityFilePRV.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling settles and no page request is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore) {
                    // Re-read on each idle event so that position is the current last index after
                    // deletes or appended pages.
                    fileList = adapter.getItems();
                    int position = fileList.size() - 1;

                    // With an empty list, position is -1 and nothing loads.
                    if (position == -1) {
                        return;
                    }

                    //到达了列表列表底部
                    if (layoutManager.findLastCompletelyVisibleItemPosition() != position) {
                        return;
                    }

                    FileInfo fileInfo = fileList.get(position);
                    if (fileInfo == null) {
                        return;
                    }
                    Logger2.debug(CommunityFileListActivity.class.getSimpleName(), "最后一个文件名字为：" + fileInfo.getFileName() + "时间为："
                            + fileInfo.getModifiedTime() + ", fingerPrint为：" +
                            fileInfo.getFingerPrint());

                    // The flag and the spinner are set before the request. doFinally clears both
                    // after success, error or completion, so a failed page does not block later
                    // ones.
                    loadingMore = true;
                    startTransitionLoading();
                    // Requests this community's files that come before the last row, keyed by that
                    // row's modified time and fingerprint.
                    FileDownloadManager.getInstance()
                            .listFilesBefore(CommunityFileListActivity.this, communityId, null, fileInfo.getModifiedTime(), fileInfo.getFingerPrint())
                            .compose(CommonRxLifeCycle.schedulers())
                            .doFinally(() -> {
                                loadingMore = false;
                                stopTransitionLoading();
                            }).subscribe(fileList1 -> appendFiles(adapter, position, fileList1)
                            , throwable -> {
                                CustomToast.makeText(CommunityFileListActivity.this, getString(R.string.community_file_has_not_more), Toast.LENGTH_SHORT).show();
                                Logger2.error(CommunityFileListActivity.class.getSimpleName(),"翻页获取文件时出错：" + throwable.getMessage());
                                throwable.printStackTrace();
                            }, () -> {
                                CustomToast.makeText(CommunityFileListActivity.this, getString(R.string.community_file_has_not_more), Toast.LENGTH_SHORT).show();
                            });
                }
            }
        });
    }

    /**
     * position is the list's last index at the time of the request, so the fetched page goes
     * directly after the cursor row.
     */
    private static void appendFiles(CommunityFileListAdapter adapter, int position, List<FileInfo> fileList) throws Exception {
        adapter.addDatas(fileList, position + 1);
    }

    private void showFileMenu(CommunityFileListAdapter adapter, FileInfo file) {

        List<String> items = buildMenuItems(file);


        // The menu can be empty, for example for a file whose state is not -1, in a community the
        // user can neither view nor manage and does not own the file in. In that case no dialog
        // opens.
        if (UserPeerUtils.isListEmpty(items)) {
            return;
        }
        // The menu dialog is created once and reused. Each show re-inits it with this file's items
        // and callback and tags it with the file's fingerprint.
        initActionDialog();
        actionDialog.init(this, items, (String label) -> this.onFileMenuAction(file, adapter, label));
        actionDialog.show(getSupportFragmentManager(), file.getFingerPrint());
    }


    private void onFileMenuAction(FileInfo file, CommunityFileListAdapter adapter, String label) {
        // Actions are matched by their localized label text, so these strings must be the same
        // ones buildMenuItems adds.
        if (label.equals(getString(R.string.community_file_dialog_item_download))
                || label.equals(getString(R.string.community_file_dialog_item_re_download))) {
            // Download works by clicking the row's status icon, so that icon's own click handling
            // runs. If the row has no laid-out view holder, for example because it is scrolled off
            // screen, nothing happens.
            int index = FileViewUtils.indexOfFile(fileList, file);
            RecyclerView.ViewHolder holder = communityFilePRV.findViewHolderForAdapterPosition(index);
            if (holder == null) {
                return;
            }
            holder.itemView.findViewById(R.id.communityFileStatusIv).performClick();
        } else if (label.equals(getString(R.string.community_file_dialog_item_share))) {
            Intent intent = new Intent(this,CommunityShareFileActivity.class);
            // The share screen receives the file's id and access hash, both taken from its
            // location.
            intent.putExtra("share_file_file_id",file.getFileLocation().getFileId());
            intent.putExtra("share_file_file_hash",file.getFileLocation().getAccessHash());
            startActivity(intent);
        } else if (label.equals(getString(R.string.community_file_dialog_item_re_name))) {
            initRenameDialog();

            // The rename dialog opens prefilled with the current name, and confirming it calls
            // renameFile.
            renameDialog.setDefaultText(file.getFileName())
                    .setSureListener(newName -> renameFile(file, adapter, newName))
                    .show(getSupportFragmentManager(), CommunityFileListActivity.class.getName());
        } else if (label.equals(getString(R.string.community_file_dialog_item_delete))) {
            initPopupDialog();
            // Delete asks for confirmation first; only the dialog's second button runs deleteFile.
            popupDialog.buildDialog(getString(R.string.community_file_dialog_delete_title), file.getFileName(), this);
            popupDialog.show(getSupportFragmentManager(), CommunityFileListActivity.class.getName());
            popupDialog.setOnClickSecondBtnListener(() -> {
                deleteFile(file, adapter);
            });
        }
    }

    private void renameFile(FileInfo file, CommunityFileListAdapter adapter, String newName) {
        // An unchanged name sends no request; confirming "report.pdf" for a file already named
        // "report.pdf" returns here.
        if (file.getFileName().equals(newName)) {
            return;
        }

        // Once the server call emits, applyRename updates the row; errors are only logged.
        FileService.getInstance()
                .renameFile(communityId, file.getFileLocation(), newName)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(
                        success -> applyRename(file, newName, adapter, success),
                        t -> logRenameError(t)
                );
    }


    private void applyRename(FileInfo file, String newName, CommunityFileListAdapter adapter, Boolean success) throws Exception {
        // Must run before setFileName below, because it reads the old name to locate the local
        // copy.
        copyFileAsync(file.getFileName(), newName);
        // The file is looked up in the adapter's list. If it is no longer there, the row is not
        // touched, but the local copy has already started.
        int position = FileViewUtils.indexOfFile(fileList, file);
        if (position == -1) {
            return;
        }
        // The FileInfo is changed in place, then the adapter refreshes that row.
        file.setFileName(newName);
        adapter.modifyData(position, file);
    }

    private static void logRenameError(Throwable t) throws Exception {
        Logger.d("重命名失败：" + t.toString());
    }

    private void copyFileAsync(String sourceFileName, String targetFileName) {
        // The copy runs on a plain new thread so the file I/O stays off the main thread; its only
        // output is the error log.
        new Thread(() -> {
            copyFile(sourceFileName, targetFileName);
        }).start();
    }

    private void copyFile(String sourceFileName, String targetFileName) {
        // Both names share the directory computed for the old name. Renaming "a.pdf" to "b.pdf"
        // copies a.pdf to b.pdf in that directory and leaves a.pdf in place.
        String fileDir = FileHelper2.getDownloadDirPath(CommunityFileListActivity.this, sourceFileName);
        String sourceFilePath = fileDir + "/" + sourceFileName;
        File sourceFile = new File(sourceFilePath);
        try {
            FileHelper2.copyFile(sourceFile, fileDir + "/" + targetFileName);
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.error(CommunityFileListActivity.class.getSimpleName(),"saveCopyFile 出错：" + e.getMessage());
        }
    }

    private void deleteFile(FileInfo file, CommunityFileListAdapter adapter) {
        // Uses the same lifecycle and scheduler handling as rename; errors are only logged.
        FileService.getInstance()
                .deleteFiles(communityId, file.getFileLocation())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(
                        success -> applyDelete(file, adapter, success),
                        t -> logDeleteError(t)
                );
    }

    private void applyDelete(FileInfo file, CommunityFileListAdapter adapter, Boolean success) throws Exception {
        // The row is removed only if the file is still in the adapter's list. The empty view
        // appears once the adapter reports no real items left.
        int position = FileViewUtils.indexOfFile(fileList, file);
        if (position != -1) {
            adapter.removeData(position);
        }

        if (adapter.getRealItemCount() == 0) {
            showEmptyFileView();
        }
    }

    private static void logDeleteError(Throwable t) throws Exception {
        Logger.d("删除失败：" + t.toString());
    }

    private void showEmptyFileView() {
        if (communityFileEmptyView == null) {
            return;
        }
        stopTransitionLoading();
        // Clears any earlier empty or error view, so repeated calls show only one.
        communityFileEmptyView.removeAllViews();
        communityFileEmptyView.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color,
                R.color.wram_text_color);
        View emptyViewAdd = emptyView.createView();
        emptyView.showTextAndIcon(R.string.community_file_empty_file_text, R.drawable.common_defaultpage_5);
        communityFileEmptyView.addView(emptyViewAdd);
    }

    /**
     * Used after a non-empty load; it also stops the initial loading indicator.
     */
    public void hideEmptyView() {
        if (communityFileEmptyView == null) {
            return;
        }

        stopTransitionLoading();
        communityFileEmptyView.setVisibility(View.GONE);
        communityFilePRV.setEnablePullRefresh(false);
        communityFilePRV.setEnablePullLoad(false);
    }

    /**
     * The error view carries a retry action that calls retryLoad.
     */
    public void showLoadErrorView() {
        if (communityFileEmptyView == null) {
            return;
        }
        stopTransitionLoading();
        communityFileEmptyView.setVisibility(View.GONE);
        communityFileEmptyView.removeAllViews();
        communityFileEmptyView.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color,
                R.color.primary_color_app);
        View emptyViewAdd = emptyView.createView();
        emptyView.showWithAction(R.string.no_data_of_good_employees, R.drawable.common_defaultpage_2, R.string.empty_view_retry,
                emptyViewGroup -> this.retryLoad(emptyViewGroup));
        communityFileEmptyView.addView(emptyViewAdd);

    }

    /**
     * Restarts from the community fetch, so a failure in either loading step is retried in full.
     */
    private void retryLoad(View view) {
        startTransitionLoading();
        loadCommunity(communityId);
    }

    /**
     * Created once and kept. Each rename then resets only its default text and confirm listener.
     */
    private void initRenameDialog() {
        if (renameDialog == null) {
            renameDialog = new CommunityFileReNameDialogView()
                    .setActivity(this)
                    .setAutoFocus(true);
        }
    }

    private void initActionDialog() {
        if (actionDialog == null) {
            actionDialog = new ApproveDurationTimePickerDialog();
        }
    }

    private void initPopupDialog() {
        if (popupDialog == null) {
            popupDialog = new DialogPopupView();
        }
    }

    /**
     * Items are added in a fixed order: download, share, rename, delete. Download is offered only
     * for files whose state is -1, and share only when CommunityViewUtils allows viewing the
     * community.
     */
    private List<String> buildMenuItems(FileInfo file) {
        List<String> items = new ArrayList<>();
        if (file.getFileState() == -1) {
            items.add(getString(R.string.community_file_dialog_item_download));
        }

        if (CommunityViewUtils.canViewCommunity(communityVm)) {
            items.add(getString(R.string.community_file_dialog_item_share));
        }

        // Rename and delete are offered to the file's owner or to a user who can manage the
        // community.
        if (file.getOwner() == AuthBizApi.getInstance().getStoredFlag()
                || VoteBindingAdapter.canManageCommunity(communityVm)) {
            items.add(getString(R.string.community_file_dialog_item_re_name));
            items.add(getString(R.string.community_file_dialog_item_delete));
        }

        return items;
    }
}
