/*
 * Combines a RecyclerView, an optional SwipeRefreshLayout and an EmptyView in one RelativeLayout,
 * and passes data and paging state through an AdvancedRecyclerViewAdapter. Attributes choose a
 * linear or grid layout, the column count and whether pull-to-refresh wraps the list; init builds
 * the views from them, so they are fixed once the view is constructed. A scroll listener tracks
 * the first and last visible positions and asks the adapter's load-more listener for the next page
 * when scrolling stops on the last item, guarded by isLoadingMore. Touch handling closes open
 * SwipeItemLayout rows on a fresh press and leaves horizontal drags to the row. setAdapter must
 * run before refreshData, loadMoreData or the load-more helpers, which use the adapter directly.
 */
package io.jalnetix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;
import io.jalnetix.AppStyleables;
import io.jalnetix.common.adapter.AdvancedRecyclerViewAdapter;
import io.jalnetix.common.listener.OnAdvancedRecycleViewItemLongClickListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewItemListener;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewLoadMoreListener;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.view.scaleutil.RecyclerViewGridItemDividerDecoration;
import io.jalnetix.common.view.swipemenu.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：
 * 1. 可选的下拉刷新控件，滑动到底部时回调加载更多
 * 1.1 可实现滑动到指定位置
 * 1.2 可实现点击事件,长按事件回调
 *
 * 2. 可显示空布局的提示图、提示语和按钮
 */
public class AdvancedRecyclerView<T> extends RelativeLayout {
    /**
     * Values of the layout-manager attribute; anything other than the grid tag, including a
     * missing or empty attribute, gives the linear layout.
     */
    public static final String LAYOUT_MANAGER_LINEAR_TAG = "linear";
    public static final String  LAYOUT_MANAGER_GRID_TAG = "grid";
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyView emptyViewWrap;
    private RecyclerView recyclerView;
    private View emptyView;

    /**
     * True while a page request is pending, which blocks further load-more calls;
     * onLoadMoreWaiting sets it and onLoadMoreNoData and onLoadMoreTryAgain clear it.
     */
    private boolean isLoadingMore = false;
    /**
     * Adapter positions copied from the layout manager in onScrolled; the load-more check compares
     * lastVisibleItem with the item count.
     */
    private int firstVisibleItem, lastVisibleItem;
    private AdvancedRecyclerViewAdapter<T> adapter;
    private TextView emptyDescribeTV;
    private TextView emptySecondDescribeTV;
    private Button emptySubscribeNowBtn;
    private boolean swiperefreshable;
    private ScrollListener scrollListener;
    /**
     * Span count for the grid layout, read from styleable index 1 with default 0.
     */
    private int numColumns = 0;
    private String layoutManagerTag;
    private Rect touchFrame; // 用于判断触摸点所在Child的Rect
    private float startX; // 按下时的x坐标
    private float distanceX; // 滑动的x方向距离
    private float startY; // 按下时的y坐标
    private float distanceY; // 滑动的y方向距离
    private boolean isChildHandle; // 是否是item 的侧滑view处理
    private View touchView; // 按下的View
    private int touchSlop; // 是touch事件将被解释为scroll事件之前的最小移动量（以像素为单位）

    public int getLastVisibleItem() {
        return lastVisibleItem;
    }

    public AdvancedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is read as the pull-to-refresh flag with default true, 0 as the layout-manager
        // tag and 1 as the column count; all three must be read before init, which builds the
        // views from them.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppStyleables.StyleableIds.advancedRecyclerView);
        swiperefreshable = typedArray.getBoolean(2, true);
        layoutManagerTag = typedArray.getString(0);
        numColumns = typedArray.getInt(1,0);
        if(layoutManagerTag == null || "".equals(layoutManagerTag)){
            layoutManagerTag = LAYOUT_MANAGER_LINEAR_TAG;
        }
        typedArray.recycle();
        init();

        // 获取TouchSlop值
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Used in onInterceptTouchEvent to tell a tap from a drag and a horizontal swipe from a
        // vertical scroll.
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Hands the three listeners and the layout tag to the adapter before attaching it, so the
     * adapter is configured when the list first asks for items; the load-more listener set here is
     * what onScrollStateChanged calls.
     */
    public void setAdapter(AdvancedRecyclerViewAdapter<T> adapter, OnAdvancedRecyclerViewItemListener onItemListener, OnAdvancedRecyclerViewLoadMoreListener onLoadMoreListener, OnAdvancedRecycleViewItemLongClickListener onItemLongClickListener) {
        this.adapter = adapter;
        this.adapter.setOnItemClickListener(onItemListener);
        this.adapter.setOnLoadMoreListener(onLoadMoreListener);
        this.adapter.setOnItemLongClickListener(onItemLongClickListener);
        this.adapter.setRecyclerViewType(layoutManagerTag);
        this.recyclerView.setAdapter(adapter);
    }

    private void init() {
        recyclerView = new RecyclerView(getContext());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are off, so a changed item is rebound in place without the default
        // cross-fade.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayoutManager linearLayoutManager = null;
        GridLayoutManager gridLayoutManager = null;
        // In grid mode every position asks the adapter for its view type to size its span.
        if(LAYOUT_MANAGER_GRID_TAG.equals(layoutManagerTag)){
            gridLayoutManager = new GridLayoutManager(getContext(), numColumns);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // View type 0 takes one span and any other type takes all numColumns, e.g. with 3
                // columns a non-zero type fills its row alone.
                @Override
                public int getSpanSize(int position) {
                    // 非普通item（如加载更多）占满一行
                    return (adapter.getItemViewType(position) == 0) ? 1 : numColumns;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        }else {
            linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        // Effectively final copies let the anonymous listener capture them; exactly one is
        // non-null, and onScrolled uses that to pick which manager to query.
        LinearLayoutManager finalLayoutManager = linearLayoutManager;
        GridLayoutManager finalGridLayoutManager = gridLayoutManager;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when the list holds data, a load-more listener is set, no load is
                // pending, scrolling has just stopped and the last visible position is the last
                // adapter position, e.g. itemCount 21 needs lastVisibleItem 20. Nothing here sets
                // isLoadingMore, so the caller blocks repeats with onLoadMoreWaiting.
                if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0 && adapter.getOnLoadMoreListener() != null && !isLoadingMore &&
                        newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    adapter.getOnLoadMoreListener().onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll delta is forwarded before the visible positions are refreshed, so a
                // listener reading them here sees the previous values.
                if (scrollListener != null) {
                    scrollListener.onScroll(recyclerView, dx, dy);
                }
                if(finalLayoutManager != null){
                    firstVisibleItem = finalLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = finalLayoutManager.findLastVisibleItemPosition();
                }else {
                    firstVisibleItem = finalGridLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = finalGridLayoutManager.findLastVisibleItemPosition();
                }
            }
        });
        // With pull-to-refresh the list is nested in a SwipeRefreshLayout, otherwise it is added
        // directly. The two setters below do nothing while swipeRefreshLayout is null, so they
        // must run after it is created.
        if(swiperefreshable) {
            swipeRefreshLayout = new SwipeRefreshLayout(getContext());
            swipeRefreshLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            setRefreshLayoutProgressSchemeColorRes(R.color.recyclerview_load_color_one, R.color.recyclerview_load_color_two);
            setRefreshLayoutBGRes(R.color.white_color);
            swipeRefreshLayout.addView(recyclerView);

            addView(swipeRefreshLayout);
        }else {
            addView(recyclerView);
        }

        // Added last, so it draws above the list in the RelativeLayout's child order.
        emptyViewWrap = new EmptyView(getContext(), 16, R.color.default_grey_text_color, R.color.primary_color_app);
        emptyView = emptyViewWrap.createView();
        addView(emptyView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // pointToPosition, hasChildOpen and closeAllSwipeItem all index the list's rows. The list
        // sits at this layout's top left, so a touch's coordinates are also the rows' own.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new press starts a new gesture, so the row-ownership flag and both distances are
            // reset.
            isChildHandle = false;
            // 获取按下时的坐标
            startY = ev.getY();
            startX = ev.getX();
            distanceX = distanceY = 0;

            // A miss gives position -1, and getChildAt(-1) gives a null touchView.
            touchView = recyclerView.getChildAt(pointToPosition((int) startX,(int)startY));

            // 如果有view处于打开状态，则onTouchEvent已处于获取事件状态。
            // 我们在点击非swipeLayout时进行拦截，
            // 抬起的时候继续交给swipeLayout的onTouchEvent处理。
            // 否则直接调用super，这种情况多数是点击非侧滑区域或者window水平滑动
            if (hasChildOpen()) {
                if (touchView!= null && touchView instanceof SwipeItemLayout && ((SwipeItemLayout) touchView).isOpen()) {
                    // The open row keeps the gesture: onInterceptTouchEvent returns false for
                    // every later move while this flag is set.
                    isChildHandle = true;
                } else {
                    // 手指按下时，当有条目处于打开状态的时候，直接在dispatchTouchEvent 中关闭所有的打开条目
                    closeAllSwipeItem();
                    // Returning false on the press declines the gesture, so the parent sends none
                    // of its later events here; the press only closes the rows.
                    return false;
                }
            }
        }else if(action == MotionEvent.ACTION_POINTER_DOWN){
            // A second finger's press is not dispatched to the list or the rows.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
            {
                float endY = ev.getY();
                distanceX = Math.abs(ev.getX() - startX);
                distanceY = Math.abs(endY - startY);
                if (isChildHandle) {
                    return false;
                }
                // A drag becomes horizontal once it passes touchSlop and beats the vertical
                // distance, e.g. slop 8 with dx 12 and dy 5. The flag then holds for the gesture,
                // so later moves are not intercepted for scrolling.
                if (distanceX > touchSlop && distanceX > distanceY) {
                    // 水平滑动交给item的侧滑view处理
                    isChildHandle = true;
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                if (touchView!= null && touchView instanceof SwipeItemLayout) {
                    SwipeItemLayout swipeLayout = (SwipeItemLayout) touchView;
                    // 如果有item处于打开状态，但是没有接受事件拦截， 处理如下
                    if (swipeLayout.isOpen() && swipeLayout.getState() != 1) {
                        // A release that moved less than touchSlop on both axes counts as a tap
                        // and closes the open row.
                        if (distanceX < touchSlop && distanceY < touchSlop) {
                            swipeLayout.close();
                        }
                        Rect rect = swipeLayout.getMenuRect();
                        // 抬起时不在侧滑菜单区域内则拦截事件，否则交给swipeLayout处理
                        if (!(startX > rect.left && startX < rect.right && startY > touchView.getTop() && startY < touchView.getBottom())) {
                            intercept = true;
                        }
                    }
                }
                break;
            }
        }
        return intercept ? intercept: super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns the first visible row, in index order, whose hit rect holds the point, or -1 if
     * none does. getChildAt(-1) then yields null.
     */
    private int pointToPosition(int x, int y) {
        // Created on first use and reused across presses, so no Rect is allocated per touch.
        if (touchFrame == null) {
            touchFrame = new Rect();
        }
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            // Rows that are invisible or gone are skipped, so they never claim a touch.
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(touchFrame);
                if (touchFrame.contains(x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 是否有item处于打开状态
     */
    private boolean hasChildOpen() {
        // Only attached rows are scanned, so a row scrolled off screen does not count as open.
        int position = recyclerView.getChildCount() - 1;
        for (int i = position; i >= 0; i--) {
            View childView = recyclerView.getChildAt(i);
            if (childView != null && childView instanceof SwipeItemLayout && ((SwipeItemLayout) childView).isOpen()) {
                return true;
            }
        }
        return false;
    }

    // 关闭所有打开的item
    private void closeAllSwipeItem() {
        // Closes every attached SwipeItemLayout whether open or not; rows no longer attached are
        // not reached.
        int position = recyclerView.getChildCount() - 1;
        for (int i = position; i >= 0; i--) {
            View childView = recyclerView.getChildAt(i);
            if (childView != null && childView instanceof SwipeItemLayout) {
                ((SwipeItemLayout) childView).close();
            }
        }
    }

    public void setRefreshableFalse(){
        // Acts only while the list is still inside the SwipeRefreshLayout, so a second call does
        // nothing. emptyView is removed and re-added after the list so it stays last and on top.
        if(swipeRefreshLayout != null && swipeRefreshLayout.indexOfChild(recyclerView) != -1) {
            swipeRefreshLayout.removeView(recyclerView);
            removeView(emptyView);
            removeView(swipeRefreshLayout);
            addView(recyclerView);
            addView(emptyView);
        }
    }

    public void setListPaddingTop(int top){
        recyclerView.setPadding(recyclerView.getPaddingLeft(), top, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
    }

    /**
     * 0 means no resource, and the current background is kept.
     */
    public void setListBackgroundDrawable(int resid){
        if(resid != 0) {
            recyclerView.setBackgroundResource(resid);
        }
    }

    /**
     * Decorations accumulate: each call adds one more on top of any added before.
     */
    public void setItemDividerColor(int dividerColor, int dividerHeight){
        recyclerView.addItemDecoration(new AdvancedRecyclerDividerItemDecoration(getContext(), dividerColor, dividerHeight));
    }
    public void setGridItemDividerColor(int dividerColor, int dividerHeight){
        recyclerView.addItemDecoration(new RecyclerViewGridItemDividerDecoration(getContext(), dividerColor, dividerHeight));
    }

    /**
     * 当列表中暂时没有内容，提示可以创建内容，或者需要等待更新：
     */
    public void showEmptyWithClickableButton(int tipContentIcon, int tipContentText, int buttonText, OnClickListener onClickListener){
        // Clears the adapter so the list is empty behind the message. refreshData hides the empty
        // view, so showWithAction must come after it.
        refreshData(new ArrayList<T>());
        emptyViewWrap.showWithAction(tipContentIcon, tipContentText, buttonText,onClickListener);

    }

    public void resetRecyclerView(){
        emptyViewWrap.hide();
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener){
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        }
    }

    public void setRefreshLayoutBGRes(@ColorRes int colorFilterId){
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setProgressBackgroundColorSchemeResource(colorFilterId);
        }
    }

    /**
     * Like every helper that uses swipeRefreshLayout here, this does nothing when pull-to-refresh
     * is off.
     */
    public void setRefreshLayoutProgressSchemeColorRes(@ColorRes int... colorResIds){
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(colorResIds);
        }
    }

    public void showRefresh(){
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Sets the spinner's travel: it starts at 0 and comes to rest 24 dp down, converted to pixels.
     */
    public void beforeFirstOnRefresh() {
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setProgressViewOffset(false, 0, DensityUtils.dip2px(getContext(), 24f));
        }
    }

    /**
     * Starts the spinner paddingTop pixels above the top edge, e.g. 40 gives a start of -40, with
     * the same 24 dp resting point.
     */
    public void beforeFirstOnRefresh(int paddingTop) {
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setProgressViewOffset(false, -paddingTop, DensityUtils.dip2px(getContext(), 24f));
        }
    }

    public void stopRefresh(){
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    public int getFirstVisibleItem(){
        return this.firstVisibleItem;
    }

    public View findChildViewUnder(float x, float y){
        if(recyclerView == null){
            return null;
        }
        return recyclerView.findChildViewUnder(x, y);
    }

    public void scrollToPosition(int position){
        recyclerView.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position){
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Always hides the empty view. Only non-empty data clears isLoadingMore and resets the
     * adapter's load-more state, so a null or empty refresh leaves that state as it was.
     */
    public void refreshData(List<T> data){
        resetRecyclerView();
        if(data != null && data.size() != 0){
            onLoadMoreTryAgain();
        }
        adapter.refreshData(data);
    }

    /**
     * Only null skips the reset, so an empty page still clears isLoadingMore; the adapter gets the
     * list either way.
     */
    public void loadMoreData(List<T> data){
        if(data != null){
            onLoadMoreTryAgain();
        }
        adapter.loadMoreData(data);
    }

    public void refreshItemView(int position){
        adapter.refreshItemView(position);
    }

    /**
     * Clears isLoadingMore, so a later idle scroll on the last item can call the load-more
     * listener again.
     */
    public void onLoadMoreNoData(){
        isLoadingMore = false;
        adapter.onLoadMoreNoData();
    }

    public void onLoadMoreTryAgain(){
        isLoadingMore = false;
        adapter.onLoadMoreTryAgain();
    }

    /**
     * Sets isLoadingMore, which blocks the scroll listener's next request until one of the two
     * helpers above clears it.
     */
    public void onLoadMoreWaiting(){
        isLoadingMore = true;
        adapter.onLoadMoreWaiting();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Receives every scroll delta from the inner list.
     */
    public interface ScrollListener {
        public void onScroll(RecyclerView view, int dx, int dy);
    }
}
