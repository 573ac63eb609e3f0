/*
 * Shows the photos of one album in a four-column grid. Depending on the mode, the user picks
 * photos to send, crops one as a head image, or crops one for an upload. The album arrives through
 * onEvent as a RecentFileItemEvent, which setupPhotoGrid needs; without it the grid stays empty.
 * Row clicks go to openPreview, which starts CutPictureActivity in either crop mode and
 * PhotoAlbumShowBigPhotoActivity otherwise. Picks live in PhotoAlbumActivity's static list, and
 * updateSelectionInfo reflects them. The send button posts string events that close this screen
 * and the album list.
 */
package io.jalnetix.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.chat.adapter.PhotoGridAdapter;
import io.jalnetix.chat.helper.AlbumUtils;
import io.jalnetix.common.RxBind.CommonRxView;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.bean.FileBucket;
import io.jalnetix.common.bean.RecentFileItem;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.events.FileBuckListEvent;
import io.jalnetix.common.events.RecentFileItemEvent;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.mine.activity.CutPictureActivity;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 照片相册二级目录。
 */
public class PhotoAlbumSelectPhotoActivity extends BaseToolbarActivity {

    ImageView selectPhotoSendPicBTN;
    TextView selectPhotoNumAndSizeTV;
    RecyclerView selectPhotoSendPicRV;
    RelativeLayout selectPhotoSendPicRl;
    private PhotoGridAdapter photoAdapter;
    private ItemDataBinder<RecentFileItem> itemBinder;
    RelativeLayout photoAlbumSelectPhotoBL;
    private Consumer<View> itemClickConsumer;
    /**
     * Buckets of the current album from AlbumUtils, handed to the big-photo screen as a sticky
     * FileBuckListEvent.
     */
    private List<FileBucket> bucketList;
    private boolean uploadApplyFile;
    private boolean chooseHeadImage;
    private String teamChooseHeadCommId;
    /**
     * Album shown here, set by onEvent; null until a RecentFileItemEvent arrives.
     */
    private RecentFileItem recentFileItem;
    private boolean selectedPhoto;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.photo_album_select_photo_activity);
        ButterKnife.inject(this);

        itemClickConsumer = new Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                openPreview(view);
            }
        };

        Intent intent = getIntent();
        uploadApplyFile = intent.getBooleanExtra("upload_apply_file", false);
        chooseHeadImage = intent.getBooleanExtra("choose_head_image", false);

        // Both head-image extras are read only in that mode; in the other modes they keep their
        // defaults of null and false.
        if (chooseHeadImage) {
            teamChooseHeadCommId = intent.getStringExtra("team_choose_head_comm_id");
            selectedPhoto = intent.getBooleanExtra("selected photo", false);
        }

        setupPhotoGrid();
    }

    /**
     * uploadApplyFile is checked first, so with both flags set the upload crop is started. In both
     * crop branches the photo's file path goes in "cutPictureBitmap". In the default branch,
     * Position is the photo's index in the album's child list, for example 0 for the first grid
     * cell, or -1 if the item is not in it.
     */
    private void openPreview(View view) throws Exception {
        Object tag = view.getTag();
        if (!(tag instanceof RecentFileItem)) return;
        RecentFileItem item = (RecentFileItem) tag;
        Intent intent;
        if (uploadApplyFile) {

            intent = new Intent(PhotoAlbumSelectPhotoActivity.this, CutPictureActivity.class);
            intent.putExtra("upload_apply_file", true);
            intent.putExtra("cutPictureBitmap", item.getFileBucket().getFilePath());

        } else if (chooseHeadImage) {

            intent = new Intent(PhotoAlbumSelectPhotoActivity.this, CutPictureActivity.class);
            intent.putExtra("choose_head_image", true);
            intent.putExtra("cutPictureBitmap", item.getFileBucket().getFilePath());
            intent.putExtra("selected photo", selectedPhoto);

            if (StringUtils.hasText(teamChooseHeadCommId)) {
                intent.putExtra("team_choose_head_comm_id", teamChooseHeadCommId);
            }

        } else {
            intent = new Intent(PhotoAlbumSelectPhotoActivity.this, PhotoAlbumShowBigPhotoActivity.class);
            intent.putExtra("Position", recentFileItem.getChild().indexOf(item));
            // Posted sticky before startActivity, so the bucket list is already posted when the
            // big-photo screen starts.
            EventBusUtils.postSticky(new FileBuckListEvent(bucketList));
        }
        startActivity(intent);
        Logger.e("setOnItemClickHandler RecentFileItem :" + item.getFileBucket().getFileShowName());
    }

    private void setupPhotoGrid() {
        // Without the album from onEvent nothing is set up: no adapter, title or grid, and the
        // send bar keeps its layout visibility.
        if (recentFileItem == null) return;

        // The send bar serves multi-select only, so it is hidden in either crop mode.
        if (chooseHeadImage || uploadApplyFile) {
            selectPhotoSendPicRl.setVisibility(View.GONE);
        } else {
            selectPhotoSendPicRl.setVisibility(View.VISIBLE);
        }

        bucketList = AlbumUtils.getBucketsOf(recentFileItem);
        setToolbarLeftTextView(recentFileItem.getText());
        if (itemBinder == null) {
            itemBinder = new ItemDataBinder() {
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
                    binding.setVariable(23, item);
                    binding.getRoot().setTag(item);

                    CommonRxView.clicksThrottle(binding.getRoot()).subscribe(itemClickConsumer);
                }

                public int layoutFor(RecentFileItem item) {
                    return R.layout.photo_album_select_photo_item;
                }
            };
        }
        // The adapter is created once. In crop modes its select control is hidden; otherwise the
        // label and send icon are brought in line with any selection already made.
        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter(itemBinder);
            photoAdapter.setContext(this);
            photoAdapter.setDatas(recentFileItem.getChild());
            if (chooseHeadImage || uploadApplyFile) { //选头像或上传文件时隐藏多选功能
                photoAdapter.setSelectHidden(true);
            } else {
                updateSelectionInfo();
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(PhotoAlbumSelectPhotoActivity.this, 4);
        selectPhotoSendPicRV.setLayoutManager(gridLayoutManager);
        selectPhotoSendPicRV.setAdapter(photoAdapter);

        // Runs when the adapter reports a photo chosen; the handler only refreshes the selection
        // label and icon.
        photoAdapter.setListener(item -> onPhotoChosen(item));

    }

    private void onPhotoChosen(RecentFileItem item) {
        updateSelectionInfo();

    }

    /**
     * Does nothing in crop modes. With an empty selection, the count label is hidden and the send
     * icon uses message_icon_send_n. Otherwise the label shows the count and the summed size
     * through FileBucket.formatSize, and the icon switches to message_icon_send_s; for example,
     * two selected photos show count 2 with their total size.
     */
    private void updateSelectionInfo() {
        if (chooseHeadImage || uploadApplyFile) {
            return;
        }
        if (PhotoAlbumActivity.getSelectedFileBuckets().size() == 0) {
            selectPhotoNumAndSizeTV.setVisibility(View.GONE);
            selectPhotoSendPicBTN.setImageResource(R.drawable.message_icon_send_n);
        } else {
            selectPhotoNumAndSizeTV.setVisibility(View.VISIBLE);
            long size = AlbumUtils.sumBucketSize(PhotoAlbumActivity.getSelectedFileBuckets());
            selectPhotoNumAndSizeTV.setText(getString(R.string.photo_album_selected_num, PhotoAlbumActivity.getSelectedFileBuckets().size(), FileBucket.formatSize(size)));
            selectPhotoSendPicBTN.setImageResource(R.drawable.message_icon_send_s);
        }
    }

    /**
     * With no picks, a toast is shown and the screen stays. Otherwise "finish_adapter" closes this
     * screen and the album list through their onEventMainThread, "chat_send_photo_event" is posted
     * as well, and this screen finishes itself.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectPhotoSendPicBtn:
                if (PhotoAlbumActivity.getSelectedFileBuckets().size() == 0) {
                    CustomToast.makeText(PhotoAlbumSelectPhotoActivity.this, getString(R.string.pick_photo_no_choose_picture), Toast.LENGTH_SHORT).show();
                } else {

                    EventBusUtils.post("finish_adapter");
                    EventBusUtils.post("chat_send_photo_event");
                    PhotoAlbumSelectPhotoActivity.this.finish();
                }
                break;
        }
    }

    public void onEvent(RecentFileItemEvent event) {
        Logger.e("收到 RecentFileItemEvent...");
        recentFileItem = event.getRecentFileItem();
    }

    /**
     * The sticky album is dropped only when this screen is finishing, so it stays posted while the
     * screen is merely stopped behind a preview or crop screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            Logger.e("取消粘性 RecentFileItemEvent 事件。");
            EventBusUtils.removeStickyEvent(RecentFileItemEvent.class);
        }

    }

    /**
     * "choose_pic_event" refreshes the label and redraws the grid, so the selection marks match
     * the shared list; "finish_adapter" closes the screen.
     */
    public void onEventMainThread(String action) {
        if (action.equals("choose_pic_event")) {
            updateSelectionInfo();
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        } else if (action.equals("finish_adapter")) {
            PhotoAlbumSelectPhotoActivity.this.finish();
        }
    }
}
