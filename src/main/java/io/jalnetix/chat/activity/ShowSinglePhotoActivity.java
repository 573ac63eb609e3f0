/*
 * Shows a list of image paths in a swipeable pager that opens at an index taken from the intent.
 * Each page is a zoomable PhotoView that Picasso loads resized to the screen size. A tap on any
 * photo goes back.
 */
package io.jalnetix.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.PicassoUtils;

import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ShowSinglePhotoActivity extends BaseToolbarActivity {

    private List<String> imageIds;
    private int position; //当前要展示的图片索引
    private List<HashMap<String, Integer>> imageSizes;
    private int displayWidth;
    private int displayHeight;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        setContentView(R.layout.chat_show_single_photo_activity);
        injectButterKnife();

        imageIds = getIntent().getStringArrayListExtra("originImageId");
        // Defaults to 0. ViewPager clamps an out-of-range index to the last page.
        position = getIntent().getIntExtra("originImagePosition", 0); //获取当前要展示图片的索引
        imageSizes = (List<HashMap<String, Integer>>) getIntent().getSerializableExtra("imageSizes"); //图片大小参数
        // Screen dimensions serve as the resize target for every page load.
        displayWidth = DensityUtils.getDisplayWidth(this); //获取屏幕宽度
        displayHeight = DensityUtils.getDisplayHeight(this); //获取屏幕高度

        setupViewPager();
    }

    private void setupViewPager() {
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
        imageViewPage.setAdapter(pagerAdapter);
        // Must follow setAdapter; without an adapter the requested page would not be applied.
        imageViewPage.setCurrentItem(position);
    }

    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows the id list from the intent.
            return imageIds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(getApplicationContext());
            photoView.setOnViewTapListener(this::onPhotoTap);
            // -1 is MATCH_PARENT for both dimensions, so each photo fills the page.
            photoView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            PicassoUtils.picassoWithResizeImage(getApplicationContext(), imageIds.get(position), displayWidth, displayHeight, R.drawable.common_image_def_1, photoView, true);
            container.addView(photoView);
            return photoView;
        }

        private void onPhotoTap(View view, float x, float y) {
            onBackPressed();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page key returned by instantiateItem is the view itself, so destroyItem removes
            // it directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity match works because each page's key object is its own PhotoView.
            return view == object;
        }
    }

    /**
     * Assigned by the generated injector, hence not private.
     */
    ViewPager imageViewPage;
}
