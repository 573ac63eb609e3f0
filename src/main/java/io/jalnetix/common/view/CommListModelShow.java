/*
 * Drives a swipe-to-refresh RecyclerView list. It inflates a layout holding the refresh layout,
 * the list and an empty-state frame, loads a first page, and appends further pages when the user
 * scrolls to the end, keeping the loading, empty and retry states in the frame in step with the
 * data. Loading is delegated to the LoadFirst and LoadMore callbacks, while live edits arrive
 * through optional Observables of added, modified, deleted or wrapped change items, which are
 * applied on the main thread. setItemBinder needs the views to exist and creates the adapter that
 * every data method writes into. doShow, run from replaceSelfWithView, starts the first query and
 * the subscriptions, so loaders and Observables have to be set before it.
 */
package io.jalnetix.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.InjectView;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.datebinding.OnItemClickHandler;
import io.jalnetix.common.datebinding.OnRecyclerViewItemLongClickListener;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the refresh listener so it can register itself on the refresh layout when refreshing
 * is enabled.
 */
public class CommListModelShow<T> implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Filled either by the view injector or directly by onCreateView, which reassigns all three
     * fields on each inflation.
     */
    @InjectView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.recyclerView)
    CustomerRecyclerView recyclerView;
    @InjectView(R.id.emptyView)
    FrameLayout listEmptyView;
    /**
     * Created by initRecyclerView from the binder; the methods that change the list dereference it
     * without a null check.
     */
    private BindingRecyclerViewAdapter<T> messageAdapter;

    private LinearLayoutManager linearLayoutManager;
    private OnItemClickHandler<T> onItemClickHandler;//adapter点击事件
    private OnRecyclerViewItemLongClickListener<T> onItemLongClickListener;//adapter长按监听

    private Spanned emptySpanned;
    private int loadingTextRes;

    private int emptyDrawableRes;
    private int loadingDrawableres;

    private boolean canRefresh = false;//默认不可以下拉刷新
    private boolean canShowEmptyView = true;//默认展示emptyView
    /**
     * Static, so one flag is shared by every instance, and querySuccess of any instance sets it
     * false.
     */
    public static boolean isLoading = true;//是否在加载数据中
    public boolean isAutoLoadMore = true;//是否在滚动到底部自动加载更多
    public boolean isShowAllItem = false;//是否需要显示adapter的所有item(如果为true，不能使用滚动加载更多)
    private Map<Integer, Integer> itemHeightMap = new HashMap<>();
    /**
     * Set while a page request is in flight so the scroll listener does not start a second one;
     * onLoadMore clears it in doFinally.
     */
    private boolean isMoreDataLoading = false;//是否在加载更多刷新
    /**
     * Counts only items delivered by queryData and onLoadMore; items added or removed through the
     * change Observables leave it unchanged.
     */
    private int itemCount = 0;//已经加载的数据量

    private ItemDataBinder<T> binder;
    private Activity activity;

    private LoadFirst<T> loadFirst;
    /**
     * When true, doShow measures the items right away instead of posting the measurement to the
     * list's message queue.
     */
    private boolean loadFirstSync = false;
    private LoadMore<T> loadMore;
    private Observable<WrapChangeDate<T>> itemDataChangeWrapObservable;
    private ItemEqual<T> itemEqual;
    private Observable<T> itemDataAddObservable ;
    private Observable<T> itemDataModifyObservable;
    private Observable<T> itemDataDeleteObservable;
    /**
     * When false, doShow skips the initial queryData, so the list stays empty until a refresh,
     * retry or change event fills it.
     */
    private boolean shouldInit = true;

    private SpecialRecyclerViewSetting specialRecyclerViewSetting;

    public CommListModelShow(Activity activity) {
        this.activity = activity;
    }

    /**
     * 将RecyclerView添加到指定父布局中
     * @param parent
     */
    public void addToParent(ViewGroup parent) {
        if(parent == null) return;
        // Only inflates and attaches the view; unlike replaceSelfWithView, it does not run doShow,
        // so no loading view, query or subscription starts here.
        parent.addView(onCreateView());
    }

    /**
     * 使用RecyclerView替换已有的视图Y的位置
     * @param replacedView
     */
    public void replaceSelfWithView(View replacedView) {
        if (null == replacedView) {
            return;
        }
        // Nothing happens if the view is detached or its parent is not a ViewGroup.
        ViewParent parent = replacedView.getParent();
        if (null != parent && parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            View newView = onCreateView();
            // The index is read before removal so the new view takes the same slot. For example, a
            // view at index 2 among 4 children is replaced at index 2, and it keeps the old layout
            // params when there are any.
            int index = parentView.indexOfChild(replacedView);
            parentView.removeViewInLayout(replacedView);
            ViewGroup.LayoutParams params = replacedView.getLayoutParams();
            if (null != params) {
                parentView.addView(newView, index, params);
            } else {
                parentView.addView(newView, index);
            }
            // Loading starts only after the new view is attached.
            doShow(newView);
        }
    }

    private View onCreateView() {
        // Inflated without a parent, so the root's layout params come from the caller's addView.
        View content = LayoutInflater.from(activity).inflate(R.layout.comm_list_fragment_layout, null);
        refreshLayout = (SwipeRefreshLayout) content.findViewById(R.id.refreshLayout);
        recyclerView = (CustomerRecyclerView) content.findViewById(R.id.recyclerView);
        listEmptyView = (FrameLayout) content.findViewById(R.id.emptyView);
        return content;
    }

    private void doShow(View content) {
        // These defaults are written on every doShow, so text and drawables set earlier through
        // the setters are overwritten; set them afterwards to affect later empty views.
        String tips = activity.getResources().getString(R.string.dialogs_welcome_to_jalnetix);
        emptySpanned = new SpannableStringBuilder(tips);
        loadingTextRes = R.string.dialogs_welcome_to_jalnetix;
        emptyDrawableRes = R.drawable.common_defaultpage_1;
        loadingDrawableres = R.drawable.common_defaultpage_1;
        //TODO 是否在这里初始化，可以商榷
        setCanRefresh(canRefresh);
        // Gives the caller a hook to adjust the list after the views exist and before loading
        // starts.
        setSpecialRecyclerView();
        // Shows the loading state first so the frame is not blank while queryData runs.
        showLoadingEmptyViewWrap();
        setCanRefresh(canRefresh);
        if(shouldInit){
            queryData();
        }
        // Both subscription methods cast the activity to RxAppCompatActivity to build their
        // lifecycle transformer, so the activity must be of that type.
        subscribeWrapDataChange();
        subscribeDataChagne();

        if (isShowAllItem) {
            if(loadFirstSync){
                resizeAllItemHeight();
            } else {
                // Posting defers the measurement to a later pass of the main thread.
                recyclerView.post(() -> resizeAllItemHeight());
            }
        }
    }

    /**
     * Gives the list a fixed height equal to the sum of all item heights by inflating, binding and
     * measuring each item off-screen. For three items measured at 120, 80 and 100 px, the list,
     * the refresh layout and the refresh layout's parent all get height 300.
     */
    private void resizeAllItemHeight() {
        int childCount = messageAdapter.getItemCount();
        // Only a FullItemBinder can bind a plain View, so any other binder leaves the heights
        // unchanged.
        if(!(binder instanceof FullItemBinder)){
            return;
        }
        FullItemBinder<T> tFullItemBinder = (FullItemBinder<T>)binder;
        int height = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = LayoutInflater.from(activity).inflate(tFullItemBinder.getLayoutRes(messageAdapter.getRealItem(i)), null);
            tFullItemBinder.binderItem(childView, messageAdapter.getRealItem(i), i);
            if(childView.getMeasuredHeight() <= 0){
                // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
                childView.measure(0, 0);
            }
            height += childView.getMeasuredHeight();
        }

        // An empty adapter, or items with no height, keep the existing layout params.
        if(height <= 0){
            return;
        }
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        lp.height = height;

        ViewGroup.LayoutParams refreshLayoutParams = refreshLayout.getLayoutParams();
        refreshLayoutParams.height = height;

        ViewGroup.LayoutParams refreshParentLayoutParams = ((ViewGroup)refreshLayout.getParent()).getLayoutParams();
        refreshParentLayoutParams.height = height;
    }

    /**
     * The enabled state follows canRefresh, but the listener is only attached in setCanRefresh.
     */
    public void initRefreshLayout() {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.primary_color_app));//下拉刷新条颜色
        refreshLayout.setEnabled(canRefresh);
    }

    @Override
    public void onRefresh() {
        // Ignored until setItemBinder has created the adapter.
        if (messageAdapter == null) {
            return;
        }
        // queryData's doFinally stops the spinner when the load ends.
        refreshLayout.setRefreshing(true);
        queryData();
    }

    /**
     * Loads the page after item (the current last item when called from the scroll listener) on an
     * io thread, then appends the result at the end of the list on the main thread. Failures are
     * dropped and leave the list as it was, and after either outcome doFinally clears
     * isMoreDataLoading so the next scroll to the end can try again.
     */
    public void onLoadMore(T item) {
        isMoreDataLoading = true;
        Maybe.defer(() -> loadMoreDataWrap(item)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(() -> isMoreDataLoading = false).subscribe((Consumer<List>) list -> {
            // itemCount grows by the page size; for example, 20 loaded items plus a page of 10
            // gives 30.
            itemCount += list.size();
            messageAdapter.addDatas(list, messageAdapter.getItemCount());
        }, throwable -> {
        });
    }

    /**
     * Applies single-item events: additions go to the top, while modifications and deletions first
     * locate the item with findPositionInDataList.
     */
    private void subscribeDataChagne(){
        //更新UI监听
        this.getItemDataAddObservable().subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity)).subscribe(t -> {
            addItemToRecyclerView(t);
        });

        this.getItemDataModifyObservable().subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity)).subscribe(t -> {
            // The position comes from isItemEqual, so without an ItemEqual the first item is
            // matched.
            updateItemToRecyclerView(t,findPositionInDataList(t));
        });

        this.getItemDataDeleteObservable().subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity)).subscribe(t -> {
           deleteItemToRecyclerView(findPositionInDataList(t));
        });

    }

    /**
     * 订阅数据变化封装消息，修改UI
     */
    private void subscribeWrapDataChange(){
        // Events that arrive before the adapter and the list exist are dropped by these filters
        // rather than applied.
        this.getItemDataChangeWrapObservable().filter(tWrapChangeDate -> messageAdapter != null)
                .filter(tWrapChangeDate -> recyclerView != null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity)).subscribe(tWrapChangeDate -> {
                // The wrapper carries the change kind, the item and its indices; a kind matching
                // no case falls through the switch and is ignored.
                int changeType = tWrapChangeDate.getCurrentType();
                T newData = tWrapChangeDate.getData();
                int newIndex = tWrapChangeDate.getCurrentIndex();
                int oldIndex = tWrapChangeDate.getOldIndex();

                switch (changeType){
                    case WrapChangeDate.ADD:
                        addItemToRecyclerView(newData);
                        break;
                    case WrapChangeDate.UPDATE:
                        updateItemToRecyclerView(newData,newIndex);
                        break;
                    case WrapChangeDate.DELETE:
                        // DELETE removes by the supplied index, not by searching for the item.
                        deleteItemToRecyclerView(newIndex);
                        break;
                    case WrapChangeDate.MOVE:
                        // MOVE always targets the top. With oldIndex 5, the row at 5 goes to
                        // position 0, its data is replaced by newData, and the list scrolls there.
                        moveItemToRecyclerView(newData,oldIndex,0);
                        break;
                }

        });
    }

    private void addItemToRecyclerView(T item){
        // New items always go to position 0.
        messageAdapter.addData(item, 0);
        // Scrolls back to the top only when position 0 is fully visible, so a user reading further
        // down is not moved.
        if (linearLayoutManager != null && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            recyclerView.scrollToPosition(0);
        }
        if (messageAdapter.getItemCount() != 0) {
            hindEmptyView();
        }
    }

    private void updateItemToRecyclerView(T item,int modifyPosition){
        messageAdapter.modifyData(modifyPosition, item);
    }

    private void deleteItemToRecyclerView(int deletePosition){
        messageAdapter.removeData(deletePosition);
        // Removing the last item brings back the empty state.
        if (messageAdapter.getItemCount() == 0) {
            showEmptyViewWrap();
        }
    }

    private void moveItemToRecyclerView(T item,int oldPosition,int newPositoon){
        // Moves first, then replaces the data at the new position so the moved row shows the
        // latest item.
        messageAdapter.move(oldPosition, newPositoon);
        messageAdapter.modifyData(newPositoon, item);
        recyclerView.scrollToPosition(newPositoon);
    }

    /**
     * 加载全量数据
     */
    public void queryData() {
        // Reloads the whole list from LoadFirst. Success goes through querySuccess, failure shows
        // the retry layout, and doFinally stops the refresh spinner either way.
        Maybe<List<T>> queryLoad = loadFirstDataWrap();
        if(!loadFirstSync){
            queryLoad.compose(CommonRxLifeCycle.schedulers());
        }
        queryLoad.doFinally(() -> stopRefresh()).subscribe((Consumer<List<T>>) list -> querySuccess(list), (Consumer<Throwable>) throwable -> showReTryLayout());
    }

    /**
     * Both branches use a LinearLayoutManager. Show-all mode also tells the custom list to show
     * every item, turns off nested scrolling and marks its size as fixed.
     */
    private void initRecyclerView(boolean isShowAllItem) {
        if (isShowAllItem) {
            linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setShowAllItem(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
        } else {
            linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        //创建adapter
        messageAdapter = new BindingRecyclerViewAdapter<>(binder);

        recyclerView.setAdapter(messageAdapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());//改善UI刷新

        // Requests the next page when scrolling stops with the last item on screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {//滚动加载
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState/*滚动状态改变*/) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isAutoLoadMore) {
                    return;
                }
                if (isMoreDataLoading) {//加载更多时，不走此监听
                    return;
                }
                if (messageAdapter.getItemCount() <= 0 || newState != RecyclerView.SCROLL_STATE_IDLE) {//滚动空闲时，才触发，因为在静止状态时，有getPosition...才代表用户看到了他
                    return;
                }
                // The last visible position is zero-based. With 20 items, position 19 visible
                // gives 19 + 1 == 20, and the item at index 19 becomes the load-more argument.
                if (linearLayoutManager.findLastVisibleItemPosition() + 1 == messageAdapter.getItemCount()) {
                    int i = messageAdapter.getItemCount();
                    T t = messageAdapter.getItems().get(i - 1);
                    onLoadMore(t);
                }

            }

        });
        messageAdapter.setOnItemLongClickListener(onItemLongClickListener);
        messageAdapter.setOnItemClickHandler(onItemClickHandler);
    }

    /**
     * A non-empty result replaces the adapter data and resets itemCount to its size. A null or
     * empty result sets itemCount to 0 and shows the empty state.
     */
    private void querySuccess(List<T> list) {
        isLoading = false;
        if (list != null && list.size() > 0) {
            itemCount = list.size();
            // Hiding the empty view before setting the data also stops the refresh spinner.
            hindEmptyView();
            messageAdapter.setDatas(list);

        } else {
            itemCount = 0;
            showEmptyViewWrap();
        }
    }

    /**
     * The loading state replaces the frame's content with an EmptyView built from loadingTextRes
     * and loadingDrawableres. It is a no-op when empty views are turned off or the frame is
     * absent.
     */
    private void showLoadingEmptyViewWrap() {
        if (!canShowEmptyView) {
            return;
        }
        if (listEmptyView == null) {
            return;
        }
        listEmptyView.removeAllViews();
        listEmptyView.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View view = emptyView.createView();
        emptyView.showTextAndIcon(loadingTextRes, loadingDrawableres);
        listEmptyView.addView(view);
    }

    /**
     * 增添emptyview
     */
    private void showEmptyViewWrap() {
        if (!canShowEmptyView) {
            return;
        }
        if (listEmptyView == null) {
            return;
        }
        listEmptyView.removeAllViews();
        listEmptyView.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View view = emptyView.createView();
        emptyView.showSpannedWithAction(emptySpanned, emptyDrawableRes, 0, null);
        listEmptyView.addView(view);
    }

    /**
     * 隐藏emptyview
     */
    public void hindEmptyView() {
        if (!canShowEmptyView) {
            return;
        }
        if (listEmptyView == null) {
            return;
        }
        if (listEmptyView.getVisibility() != View.VISIBLE) {
            return;
        }
        listEmptyView.setVisibility(View.GONE);
        stopRefresh();//先隐藏emptview，才能停止刷新,刷新有个先后
    }

    /**
     * Dereferences refreshLayout without a check, so the views must already exist.
     */
    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * The error state shows a message with a retry action; retry restores the loading view and
     * queries again.
     */
    public void showReTryLayout() {
        if (!canShowEmptyView) {
            return;
        }
        if (listEmptyView == null) {
            return;
        }
        stopRefresh();
        listEmptyView.setVisibility(View.GONE);
        listEmptyView.removeAllViews();
        listEmptyView.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(activity, 16, R.color.default_grey_text_color, R.color.primary_color_app);
        View view = emptyView.createView();
        emptyView.showWithAction(R.string.no_data_of_good_employees, R.drawable.common_defaultpage_2, R.string.empty_view_retry, view1 -> {
            showLoadingEmptyViewWrap();
            queryData();
        });
        listEmptyView.addView(view);

    }


    /**
     * Without a LoadFirst, this returns a Maybe that never emits or completes, so neither
     * querySuccess nor showReTryLayout runs.
     */
    private Maybe<List<T>> loadFirstDataWrap() {
        if (loadFirst != null) {
            return loadFirst.loadFirstDataWrap();
        }
        return Maybe.create((MaybeOnSubscribe<List<T>>) emitter -> {//do nothing;
        });
    }


    /**
     * Uses the same never-signalling fallback when no LoadMore is set.
     */
    private Maybe<List<T>> loadMoreDataWrap(T t) {
        if (loadMore != null) {
            return loadMore.loadMoreDataWrap(t);
        }
        return Maybe.create((MaybeOnSubscribe<List<T>>) emitter -> {//do nothing;
        });
    }


    private void setSpecialRecyclerView() {
        if(specialRecyclerViewSetting != null){
            this.specialRecyclerViewSetting.setSpecialRecyclerView();
        }

    }

    /**
     * Shortcut for the normal scrolling mode, with isShowAllItem false.
     */
    public void setItemBinder(ItemDataBinder<T> binder,
                              OnItemClickHandler<T> onItemClickHandler,
                              OnRecyclerViewItemLongClickListener<T> onItemLongClickListener) {
        setItemBinder(binder,false,onItemClickHandler,onItemLongClickListener);
    }

    /**
     * Stores the binder and handlers, then builds the adapter and styles the refresh layout. The
     * views must already exist, since both steps use them.
     */
    public void setItemBinder(ItemDataBinder<T> binder,
                              boolean isShowAllItem,
                              OnItemClickHandler<T> onItemClickHandler,
                              OnRecyclerViewItemLongClickListener<T> onItemLongClickListener) {
        this.binder = binder;
        this.onItemClickHandler = onItemClickHandler;
        this.onItemLongClickListener = onItemLongClickListener;
        this.isShowAllItem = isShowAllItem;
        initRecyclerView(isShowAllItem);
        initRefreshLayout();
    }

    /**
     * 已经弃用了
     * @param height
     */
    @Deprecated
    public void setItemDivider(int height){
        recyclerView.addItemDecoration(new AdvancedRecyclerDividerItemDecoration(activity,R.color.transparent_color,height));
    }

    /**
     * The flag is kept even before the views exist, so doShow and initRefreshLayout apply it
     * later. Enabling registers this object as the listener; disabling removes it.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnabled(canRefresh);
        if (canRefresh) {
            this.refreshLayout.setOnRefreshListener(this);
        } else {
            this.refreshLayout.setOnRefreshListener(null);
        }

    }

    /**
     * Checked on every state call, so when false the loading, empty, hide and retry methods all
     * return early.
     */
    public void setCanShowEmptyView(boolean canShowEmptyView) {
        this.canShowEmptyView = canShowEmptyView;
    }

    /**
     * When false, the scroll listener never requests another page.
     */
    public void setAutoLoadMore(boolean canAutoLoadMore) {
        this.isAutoLoadMore = canAutoLoadMore;
    }


    /**
     * Returns an Observable that emits nothing when no source was set.
     */
    public Observable<WrapChangeDate<T>> getItemDataChangeWrapObservable() {
        Observable<WrapChangeDate<T>> reponse = itemDataChangeWrapObservable;
        return reponse != null ? reponse : Observable.create(emitter ->{//do nothing
        });
    }

    /**
     * With no ItemEqual, every pair counts as equal.
     */
    public boolean isItemEqual(T oldItem, T newItem){
        if(itemEqual != null){
            return itemEqual.isItemEqual(oldItem,newItem);
        }
        return true;
    }

    /**
     * Linear search with isItemEqual that returns the first match, or -1 when nothing matches or
     * the list is empty. For example, without an ItemEqual any non-empty list yields 0.
     */
    public int findPositionInDataList(T t) {
        List<T> items = messageAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if(isItemEqual(items.get(i),t)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Each unset source becomes an Observable that emits nothing, so the matching subscription in
     * subscribeDataChagne stays idle.
     */
    private Observable<T> getItemDataAddObservable(){
        Observable<T> response = itemDataAddObservable;
        return response != null ? response :Observable.create(emitter -> {});
    }

    private Observable<T> getItemDataModifyObservable(){
        Observable<T> response = itemDataModifyObservable;
        return response != null ? response :Observable.create(emitter -> {});
    }

    private Observable<T> getItemDataDeleteObservable(){
        Observable<T> response = itemDataDeleteObservable;
        return response != null ? response :Observable.create(emitter -> {});
    }

    /**
     * Ignored when no activity was given; the other overload takes the Context explicitly.
     */
    public void setEmptyTextRes(int emptyTextRes) {
        if(activity == null){
            return;
        }
        String tips = activity.getString(emptyTextRes);
        emptySpanned = new SpannableStringBuilder(tips);
    }

    public void setEmptyTextRes(int emptyTextRes,Context context) {
        String tips = context.getString(emptyTextRes);
        emptySpanned = new SpannableStringBuilder(tips);
    }

    public void setEmptyTextSpannable(Spanned emptySpanned) {
        this.emptySpanned = emptySpanned;
    }

    public void setLoadingTextRes(int loadingTextRes) {
        this.loadingTextRes = loadingTextRes;
    }

    public void setEmptyDrawableRes(int emptyDrawableRes) {
        this.emptyDrawableRes = emptyDrawableRes;
    }

    public void setLoadingDrawableres(int loadingDrawableres) {
        this.loadingDrawableres = loadingDrawableres;
    }

    /**
     * Read only in doShow.
     */
    public void setShouldInit(boolean shouldInit) {
        this.shouldInit = shouldInit;
    }

    public void setSpecialRecyclerViewSetting(SpecialRecyclerViewSetting setting){
        this.specialRecyclerViewSetting = setting;
    }

    /**
     * implements this interface to init the data,
     */
    public void setLoadFirst(LoadFirst<T> loadFirst,boolean loadFirstSync) {
        this.loadFirst = loadFirst;
        this.loadFirstSync = loadFirstSync;
    }

    /**
     * implements this interface to load more data,
     */
    public void setLoadMore(LoadMore<T> loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Read once when doShow subscribes, so an Observable set afterwards is not used; the same
     * holds for the add, modify and delete sources.
     */
    public void setItemDataChangeWrapObservable(Observable<WrapChangeDate<T>> itemDataChangeObservable) {
        this.itemDataChangeWrapObservable = itemDataChangeObservable;
    }

    public void setItemEqual(ItemEqual<T> itemEqual) {
        this.itemEqual = itemEqual;
    }

    public void setItemDataAddObservable(Observable<T> itemDataAddObservable) {
        this.itemDataAddObservable = itemDataAddObservable;
    }

    public void setItemDataModifyObservable(Observable<T> itemDataModifyObservable) {
        this.itemDataModifyObservable = itemDataModifyObservable;
    }

    public void setItemDataDeleteObservable(Observable<T> itemDataDeleteObservable) {
        this.itemDataDeleteObservable = itemDataDeleteObservable;
    }

    /**
     * Binder whose items can also be bound to a plain inflated View; resizeAllItemHeight relies on
     * this to measure items outside the list.
     */
    public static abstract class FullItemBinder<T> implements ItemDataBinder<T>{
        @Override
        public void setBindingVariable(ViewDataBinding binding, T item, int position) {
            // Passes the data-binding root so list rows and measured rows go through the same
            // binderItem code.
            binderItem(binding.getRoot(),item,position);
        }

        protected abstract void binderItem(View itemView, T item, int position);
    }

    /**
     * Hook that doShow runs before the loading state and the first query.
     */
    public static interface SpecialRecyclerViewSetting{
        void setSpecialRecyclerView();
    }

    /**
     * 用于加载完第一数据时，做的数据转化操作
     * @param <T>
     */
    public static interface LoadFirst<T> {
        /**
         * 加载第一页数据，并完成数据初始化操作,只能最多有一页数据
         * @return
         */
        public Maybe<List<T>> loadFirstDataWrap();
    }

    /**
     * 用于加载更多数据时，做得数据转化操作
     * @param <T>
     */
    public static interface LoadMore<T> {
        /**
         * Receives the last item currently in the adapter, as passed by the scroll listener.
         */
        public Maybe<List<T>> loadMoreDataWrap(T t);
    }

    /**
     * 用于判断该子项数是否相等，用于删除和修改子项的操作
     * @param <T>
     */
    public static interface ItemEqual<T> {
        /**
         * Used by findPositionInDataList to locate items for modify and delete events.
         */
        public boolean isItemEqual(T oldItem, T newItem);
    }

    /**
     * Counts items from queryData and onLoadMore, not the adapter's current size.
     */
    public int getItemCount() {
        return itemCount;
    }
}
