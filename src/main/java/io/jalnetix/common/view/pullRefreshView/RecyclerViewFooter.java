/*
 * Provides the footer row of a pull-to-refresh list. It inflates a layout holding a content area
 * and a progress bar. Callers can then show or hide those views by state, collapse or restore the
 * row's height, and shift the content with a bottom margin. initView sets the view references
 * once, during construction, and every other method relies on them.
 */
package io.jalnetix.common.view.pullRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import io.jalnetix.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class RecyclerViewFooter extends LinearLayout{

    /**
     * These are the state codes for setState. READY and LOADING give the same visible result, and
     * any other value hides the footer.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private Context context;
    private LinearLayout moreView;
    private RelativeLayout mRealityContent;
    private MaterialProgressBar recyclerViewLoadingView;

    public RecyclerViewFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewFooter(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public RecyclerViewFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {

        // getParent() is read while still inside the constructor, before this view is attached.
        // The inflated root becomes a child here with full width and content height.
        moreView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.recycler_view_header_layout, (ViewGroup) getParent(), true);
        addView(moreView);
        moreView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRealityContent = (RelativeLayout) moreView.findViewById(R.id.pullRefreshContent);
        recyclerViewLoadingView = (MaterialProgressBar) moreView.findViewById(R.id.recyclerViewLoadingView);
    }

    /**
     * 设置状态
     * @param state
     */
    public void setState(int state) {

        if (state == STATE_READY) {
            // In the else branch, INVISIBLE rather than GONE keeps the footer's space in the
            // layout while hiding it.
            setVisibility(View.VISIBLE);
            mRealityContent.setVisibility(View.VISIBLE);
            recyclerViewLoadingView.setVisibility(View.VISIBLE);
        } else if (state == STATE_LOADING) {
            setVisibility(View.VISIBLE);
            mRealityContent.setVisibility(View.VISIBLE);
            recyclerViewLoadingView.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
            recyclerViewLoadingView.setVisibility(View.INVISIBLE);
            mRealityContent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置底部边距
     * @param height
     */
    public void setBottomMargin(int height) {
        // A negative height is ignored, so setBottomMargin(-5) leaves the previous margin in
        // place, while 0 removes it.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) mRealityContent.getLayoutParams();
        lp.bottomMargin = height;
        mRealityContent.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mRealityContent.getLayoutParams();
       return lp.bottomMargin;
    }

    /**
     * 隐藏footer
     */
    public void hide() {
        // Collapsing the height to 0 hides the row without touching visibility, so hide/show and
        // setState work independently.
        LayoutParams lp = (LayoutParams) moreView.getLayoutParams();
        lp.height = 0;
        moreView.setLayoutParams(lp);
    }

    /**
     * 显示footer
     */
    public void show() {
        LayoutParams lp = (LayoutParams) moreView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        moreView.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // This returns the layout parameter, not a measured size. After show() it is the
        // WRAP_CONTENT constant (-2), and after hide() it is 0.
        return moreView.getLayoutParams().height;
    }
}
