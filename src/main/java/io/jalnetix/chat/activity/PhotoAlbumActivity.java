/*
 * Shows the list of local photo albums and hands a tapped album to the photo-selection screen.
 * activityCreate starts the loading indicator and asks a RecentPhotoPresenter to load local
 * albums, with this activity as the PhotoLoadCallback. It then reads the mode flags from the
 * intent and builds the list. Loaded albums reach the adapter through onGetPhotoPictureSuccess on
 * the UI thread. A tap posts the album as a sticky RecentFileItemEvent and starts
 * PhotoAlbumSelectPhotoActivity with the same mode flags. The static selectedFileBuckets list
 * holds the photos picked across both screens and is cleared on back press.
 */
package io.jalnetix.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.chat.PhotoLoadCallback;
import io.jalnetix.chat.file.recent.RecentPhotoPresenter;
import io.jalnetix.common.RxBind.CommonRxView;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.bean.FileBucket;
import io.jalnetix.common.bean.RecentFileItem;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.events.RecentFileItemEvent;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片相册列表，点击相册进入相册内的照片选择。
 */
public class PhotoAlbumActivity extends BaseToolbarActivity implements PhotoLoadCallback {

    RelativeLayout photoAlbumBackRSBL;
    RecyclerView photoAlbumRV;

    /**
     * Copied from the launching intent in activityCreate and forwarded by openSelectPhoto;
     * selectedPhoto is read only when chooseHeadImage is true and otherwise stays false.
     */
    private String teamChooseHeadCommId;
    private boolean selectedPhoto;
    private boolean uploadApplyFile;
    private boolean chooseHeadImage;
    private BindingRecyclerViewAdapter<RecentFileItem> adapter;
    private ItemDataBinder<RecentFileItem> itemBinder;
    private Consumer<View> itemClickConsumer;
    /**
     * Static, so the selection outlives this instance and is shared with
     * PhotoAlbumSelectPhotoActivity; reach it through getSelectedFileBuckets, which creates it on
     * first use.
     */
    private static List<FileBucket> selectedFileBuckets;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.photo_album_activity_layout);
        ButterKnife.inject(this);
        setToolbarLeftTextView(getString(R.string.photo_album_activity_right_title));

        // Shared by every bound row, so a click on any row reaches openSelectPhoto with that row's
        // view.
        itemClickConsumer =
                new Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        openSelectPhoto(view);
                    }
                };
        startLoading();
        new RecentPhotoPresenter(this).loadLocal();
        Intent intent = getIntent();
        chooseHeadImage = intent.getBooleanExtra("choose_head_image", false);
        uploadApplyFile = intent.getBooleanExtra("upload_apply_file", false);
        teamChooseHeadCommId = intent.getStringExtra("team_choose_head_comm_id");

        // The "selected photo" extra matters only in head-image mode, so it is read only then.
        if (chooseHeadImage) {
            selectedPhoto = intent.getBooleanExtra("selected photo", false);
        }
        setupRecyclerView();
    }

    /**
     * Gets the album from the tag bindItem set on the row root, and ignores views without a
     * RecentFileItem tag. uploadApplyFile wins over chooseHeadImage: with both true, only
     * "upload_apply_file" is forwarded. The album is posted as a sticky event before
     * startActivity, so it is already posted when the next screen starts.
     */
    private void openSelectPhoto(View view) throws Exception {
        Object tag = view.getTag();
        if (!(tag instanceof RecentFileItem)) {
            return;
        }
        RecentFileItem item = (RecentFileItem)tag;
        Intent intent = new Intent(PhotoAlbumActivity.this, PhotoAlbumSelectPhotoActivity.class);
        if (uploadApplyFile) {
            intent.putExtra("upload_apply_file", true);
        } else if (chooseHeadImage) {
            intent.putExtra("choose_head_image", true);
            intent.putExtra("selected photo", selectedPhoto);
            if (StringUtils.hasText(teamChooseHeadCommId)) {
                intent.putExtra("team_choose_head_comm_id", teamChooseHeadCommId);
            }
        }
        EventBusUtils.postSticky(new RecentFileItemEvent(item));
        startActivity(intent);

    }

    private void startLoading() {
        startTransitionLoading();
    }

    @Override
    public void showWaiting() {
        startTransitionLoading();
    }

    @Override
    public void hideWaiting() {
        stopTransitionLoading();
    }

    /**
     * The adapter is only touched from the UI thread, so the list is passed to addPhotos through
     * runOnUiThread.
     */
    @Override
    public void onGetPhotoPictureSuccess(final List<RecentFileItem> items) {
        Logger.e(items.toString());
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        addPhotos(items);
                    }
                });
    }

    @Override
    public void handlerError(Exception e) {}

    /**
     * Inserts the loaded albums at index 0, ahead of any rows already present, then redraws the
     * whole list; it relies on adapter having been created by setupRecyclerView.
     */
    private void addPhotos(List items) {
        adapter.addDatas(items, 0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the binder and adapter only on the first call, so repeated calls keep existing rows.
     * It then attaches a vertical LinearLayoutManager and the adapter to the RecyclerView.
     */
    private void setupRecyclerView() {
        if (itemBinder == null) {
            itemBinder =
                    new ItemDataBinder() {

                        @Override
                        public int getLayoutRes(Object o) {
                            return layoutFor((RecentFileItem) o);
                        }

                        @Override
                        public void setBindingVariable(ViewDataBinding binding, Object o, int position) {
                            bindItem(binding, (RecentFileItem) o, position);
                        }

                        public void bindItem(ViewDataBinding binding, RecentFileItem item, int position) {
                            // 绑定条目数据，并把条目挂在根视图上供点击时取回
                            binding.setVariable(5, item);
                            binding.getRoot().setTag(item);
                            // Each bind subscribes the row root's click stream to the shared
                            // itemClickConsumer.
                            CommonRxView.clicksThrottle(binding.getRoot()).subscribe(itemClickConsumer);
                        }

                        public int layoutFor(RecentFileItem item) {
                            return R.layout.photo_album_item;
                        }
                    };
        }
        if (adapter == null) {
            adapter = new BindingRecyclerViewAdapter<>(itemBinder);
            adapter.setContext(this);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PhotoAlbumActivity.this);
        photoAlbumRV.setLayoutManager(linearLayoutManager);
        photoAlbumRV.setAdapter(adapter);
    }

    /**
     * Never returns null: the list is created lazily on the first call, and the same instance is
     * returned afterwards.
     */
    public static List<FileBucket> getSelectedFileBuckets() {
        if (selectedFileBuckets == null) {
            selectedFileBuckets = new ArrayList<>();
        }
        return selectedFileBuckets;
    }

    public static void clearSelectedFileBuckets() {
        getSelectedFileBuckets().clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the shared selection when the user backs out of the album list, so the next visit
     * starts with zero selected photos.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.e("清楚选中的数量。。");
        clearSelectedFileBuckets();
    }

    /**
     * Finishes on the "finish_adapter" string, which PhotoAlbumSelectPhotoActivity posts after a
     * send, so both screens close together; other strings are ignored.
     */
    public void onEventMainThread(String action) {
        if (action.equals("finish_adapter")) {
            PhotoAlbumActivity.this.finish();
        }
    }

}
