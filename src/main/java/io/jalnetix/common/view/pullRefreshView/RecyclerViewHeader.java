/*
 * Builds the header of a pull-to-refresh list as a zero-height container whose height the caller
 * raises while the user pulls, with its content pinned to the bottom. setVisibleHeight controls
 * how much is revealed, getRealityHeight reports the content's own height, and setState toggles
 * the progress bar.
 */
package io.jalnetix.common.view.pullRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import io.jalnetix.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class RecyclerViewHeader extends LinearLayout {
    private LinearLayout mContainer;

    /**
     * Because this starts at NORMAL, a first setState(STATE_NORMAL) does nothing, and the progress
     * bar keeps whatever visibility the layout file gives it.
     */
    private int mState = STATE_NORMAL;

    private MaterialProgressBar recyclerViewLoadingView;
    private RelativeLayout mRealityContent;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;


    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RecyclerViewHeader(Context context) {
        this(context, null);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // Container starts with zero height and grows while pulling.
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.recycler_view_header_layout, (ViewGroup) getParent(), true);
        addView(mContainer, lp);
        // Contents sit at the bottom, centered horizontally.
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        mRealityContent = (RelativeLayout) mContainer.findViewById(R.id.pullRefreshContent); //content
        recyclerViewLoadingView = (MaterialProgressBar)mContainer.findViewById(R.id.recyclerViewLoadingView);
    }

    public void setState(int state) {
        // A call with the current state returns early, so repeated calls during a drag touch no
        // views.
        if (state == mState) return;


        if (state == STATE_REFRESHING) { // 显示进度(刷新)
            recyclerViewLoadingView.setVisibility(VISIBLE);
        } else if (state == STATE_READY) { // 显示进度(松开刷新)
            recyclerViewLoadingView.setVisibility(VISIBLE);
        } else { // 隐藏进度(下拉刷新)
            recyclerViewLoadingView.setVisibility(INVISIBLE);
        }

        mState = state;
    }

    public int getRealityHeight() {
        // This is the measured height, which is 0 until the first layout pass.
        return mRealityContent.getHeight();
    }

    public void setVisibleHeight(int height) {
        // Negative values clamp to 0, so setVisibleHeight(-30) collapses the header fully.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // This reads the layout parameter, which init sets to 0.
        return mContainer.getLayoutParams().height;
    }
}
