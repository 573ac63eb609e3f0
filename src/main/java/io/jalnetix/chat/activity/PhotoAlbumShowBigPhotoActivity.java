/*
 * Shows a swipeable, zoomable full-screen preview of album photos and lets the user select them or
 * send them. onEvent must receive the FileBuckListEvent list before activityCreate calls
 * setupViewPager, because that list is the only source of pages. setupViewPager builds one
 * TouchImageView per photo, and PhotoPagerAdapter loads each image into its view on demand. The
 * selection lives in the shared PhotoAlbumActivity.getSelectedFileBuckets() list. Each change here
 * is posted as a string event over EventBusUtils, and the count line and the check box's
 * background are redrawn from that list.
 */
package io.jalnetix.chat.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ortiz.touchview.TouchImageView;

import io.jalnetix.R;
import io.jalnetix.chat.helper.AlbumUtils;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.bean.FileBucket;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.events.FileBuckListEvent;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumShowBigPhotoActivity extends BaseToolbarActivity {

    @InjectView(R.id.showBigPictureViewPager)
    ViewPager showBigPictureViewPager;
    @InjectView(R.id.toolBarReturnIV)
    ImageView toolBarReturnIV;
    @InjectView(R.id.toolBarTitleTV)
    TextView toolBarTitleTV;
    @InjectView(R.id.toolBarCheckCB)
    CheckBox toolBarCheckCB;
    @InjectView(R.id.photoAlbumBigPhotoTBRL)
    RelativeLayout photoAlbumBigPhotoTBRL;
    @InjectView(R.id.photoAlbumBigPhotoBtn)
    ImageView photoAlbumBigPhotoBtn;
    @InjectView(R.id.photoAlbumBigPhotoNumTV)
    TextView photoAlbumBigPhotoNumTV;
    @InjectView(R.id.photoAlbumBigPhotoBtnRL)
    RelativeLayout photoAlbumBigPhotoBtnRL;

    /**
     * Set only by onEvent. Its indices match pageViews one to one.
     */
    private List<FileBucket> fileBuckets;

    /**
     * One view per photo, created once in setupViewPager. The adapter hands out these same
     * instances rather than inflating new ones.
     */
    private List<TouchImageView> pageViews;
    /**
     * One listener shared by every page, so a single tap anywhere toggles the bars.
     */
    private GestureDetector.OnDoubleTapListener doubleTapListener;

    /**
     * Page to open on, taken from the "Position" extra. The default is 0.
     */
    private int position;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.photo_album_show_big_photo_activity);
        // Hides the base toolbar. The bar toggled on tap is photoAlbumBigPhotoTBRL from this
        // layout.
        this.setToolbarVisible(false);

        // Must run after the layout is added, or the required view lookups find nothing.
        ButterKnife.inject(this);

        position = getIntent().getIntExtra("Position", 0);

        initView();
    }

    private void initView() {
        //初始化点击事件监听
        initListeners();

        setupViewPager(position);

    }

    private void initListeners() {
        // The null checks mean a second call reuses the existing list and listener.
        if (pageViews == null) {
            pageViews = new ArrayList<>();
        }
        if (doubleTapListener == null) {
            doubleTapListener = new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {

                    Window window = PhotoAlbumShowBigPhotoActivity.this.getWindow();

                    // The bars are shown or hidden together, and the window's fullscreen flag
                    // follows them.
                    if (photoAlbumBigPhotoTBRL.getVisibility() == View.VISIBLE) {
                        photoAlbumBigPhotoTBRL.setVisibility(View.GONE);
                        photoAlbumBigPhotoBtnRL.setVisibility(View.GONE);

                        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        photoAlbumBigPhotoTBRL.setVisibility(View.VISIBLE);
                        photoAlbumBigPhotoBtnRL.setVisibility(View.VISIBLE);

                        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        // Clears the fullscreen bit through the window attributes, then also drops
                        // FLAG_LAYOUT_NO_LIMITS, so the status bar shows and the content sits
                        // below it.
                        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        window.setAttributes(attrs);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    }

                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            };
        }
    }


    /**
     * 初始化ViewPager
     */
    private void setupViewPager(int position) {
        //更新底部已选照片数量
        updateSelectedCount();

        // Pages match photos one to one: ten buckets give ten views and a count of ten in the
        // adapter.
        for (int i = 0; i < fileBuckets.size(); i++) {
            TouchImageView touchImage = new TouchImageView(this);
            // TouchImageView zooms and pans by changing its image matrix, which only takes effect
            // in MATRIX scale type.
            touchImage.setScaleType(ImageView.ScaleType.MATRIX);
            touchImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            touchImage.setOnDoubleTapListener(doubleTapListener);
            pageViews.add(touchImage);
        }

        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
        showBigPictureViewPager.setAdapter(pagerAdapter);

        // Before setCurrentItem the pager is on index 0, so this title and check state describe
        // page 0. The jump at the end then refreshes both through onPageSelected.
        updateTitle();
        if (AlbumUtils.containsBucket(fileBuckets.get(showBigPictureViewPager.getCurrentItem()))) {
            toolBarCheckCB.setBackgroundResource(R.drawable.common_icon_choose_2_s);
        } else {
            toolBarCheckCB.setBackgroundResource(R.drawable.common_icon_choose_2_n);
        }

        // Registered before setCurrentItem so the initial jump reaches this listener. With
        // Position 3 and 10 photos, the title is first set with 1 and 10, then with 4 and 10.
        showBigPictureViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle();

                // The check box reflects membership in the shared selection, not its own checked
                // flag.
                if (AlbumUtils.containsBucket(fileBuckets.get(showBigPictureViewPager.getCurrentItem()))) {
                    toolBarCheckCB.setBackgroundResource(R.drawable.common_icon_choose_2_s);
                } else {
                    toolBarCheckCB.setBackgroundResource(R.drawable.common_icon_choose_2_n);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        showBigPictureViewPager.setCurrentItem(position);

    }

    private void updateTitle() {
        // The index is zero-based, so it is shown plus one. Index 2 of 5 photos passes 3 and 5 to
        // the format string.
        toolBarTitleTV.setText(getString(R.string.photo_album_big_photo_title,
                showBigPictureViewPager.getCurrentItem() + 1,
                fileBuckets.size()));
    }

    @OnClick({R.id.toolBarReturnIV, R.id.toolBarCheckCB, R.id.photoAlbumBigPhotoBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolBarReturnIV:
                onBackPressed();
                break;
            case R.id.toolBarCheckCB:
                toggleSelected();
                break;
            case R.id.photoAlbumBigPhotoBtn:
                // With nothing selected, sending sends the current photo alone. Otherwise the
                // existing selection is sent, and the current photo is not added.
                if (PhotoAlbumActivity.getSelectedFileBuckets().size() == 0) {
                    PhotoAlbumActivity.getSelectedFileBuckets().add(fileBuckets.get(showBigPictureViewPager.getCurrentItem()));
                }
                // Both events are posted before finish(), so receivers see them while this screen
                // is still closing.
                EventBusUtils.post("finish_adapter");
                EventBusUtils.post("chat_send_photo_event");
                finish();
                break;
        }
    }

    private void toggleSelected() {
        // Membership is checked against the shared list, so this stays right even when the check
        // box's own state disagrees.
        if (AlbumUtils.containsBucket(fileBuckets.get(showBigPictureViewPager.getCurrentItem()))) {
            toolBarCheckCB.setBackgroundResource(R.drawable.common_icon_choose_2_n);
            PhotoAlbumActivity.getSelectedFileBuckets().remove(
                    AlbumUtils.indexOfBucket(PhotoAlbumActivity.getSelectedFileBuckets(), fileBuckets.get(showBigPictureViewPager.getCurrentItem())));
            EventBusUtils.post("choose_pic_event");
        } else {
            // Allows at most 9 selected photos. At the limit, adding is refused with a toast.
            if (PhotoAlbumActivity.getSelectedFileBuckets().size() == 9) {
                CustomToast.makeText(this, getString(R.string.photo_album_selected_limit_hint), Toast.LENGTH_SHORT).show();
                // Undoes the check that the click itself just applied, so the box does not look
                // checked for an unselected photo.
                toolBarCheckCB.setChecked(false);
                return;
            }
            toolBarCheckCB.setBackgroundResource(R.drawable.common_icon_choose_2_s);
            PhotoAlbumActivity.getSelectedFileBuckets().add(fileBuckets.get(showBigPictureViewPager.getCurrentItem()));
            EventBusUtils.post("choose_pic_event");
        }
        // Not reached when the limit is hit, since nothing changed then.
        updateSelectedCount();
    }

    private void updateSelectedCount() {
        if (PhotoAlbumActivity.getSelectedFileBuckets().size() > 0) {
            photoAlbumBigPhotoNumTV.setVisibility(View.VISIBLE);
            // Shows the number of selected photos and their combined file size, formatted by
            // FileBucket.formatSize.
            long totalSize = AlbumUtils.sumBucketSize(PhotoAlbumActivity.getSelectedFileBuckets());
            photoAlbumBigPhotoNumTV.setText(getString(R.string.photo_album_selected_num, PhotoAlbumActivity.getSelectedFileBuckets().size(), FileBucket.formatSize(totalSize)));
        } else {
            // INVISIBLE rather than GONE, so the bottom bar's layout does not shift as the count
            // appears and disappears.
            photoAlbumBigPhotoNumTV.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 处理图片bucket列表event
     */
    @SuppressWarnings("all")
    public void onEvent(FileBuckListEvent event) {
        Logger.e("收到 FileBuckListEvent...");

        // Only the list reference is replaced. Pages are built once from whatever list is held
        // when setupViewPager runs.
        fileBuckets = event.getFileBuckets();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Removes the sticky event only when the activity is really closing. A stop for rotation
        // or backgrounding keeps it, so a recreated activity receives the list again.
        if (isFinishing()) {
            Logger.e("取消粘性 FileBuckListEvent 事件。");
            EventBusUtils.removeStickyEvent(FileBuckListEvent.class);
        }
    }

    /**
     * Uses the prebuilt views in pageViews as both the page view and its key object.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
            // Clearing the drawable lets a page that has left the pager's window release its
            // bitmap. instantiateItem loads it again when the page returns.
            pageViews.get(position).setImageDrawable(null);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position), 0);

            pageViews.get(position).setBackgroundColor(0xFF000000);

            // The measured size can still be zero here, because the view was just added and may
            // not have been laid out yet.
            int imgPreviewWidth = pageViews.get(position).getMeasuredWidth();
            int imgPreviewHeight = pageViews.get(position).getMeasuredHeight();

            // Loads the photo at this index from its file path into the same-index view, with
            // R.drawable.home_pictures_no passed as the fallback image.
            PicassoUtils.picassoWithCenterInsideImage(PhotoAlbumShowBigPhotoActivity.this, fileBuckets.get(position).getFilePath(), imgPreviewWidth, imgPreviewHeight, R.drawable.home_pictures_no, pageViews.get(position), false);

            return pageViews.get(position);
        }
    }
}
