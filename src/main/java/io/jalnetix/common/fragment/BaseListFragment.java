/*
 * A base fragment that shows a pull-to-refresh list of T items through a
 * BindingRecyclerViewAdapter, with a swappable placeholder panel for loading, empty and retry
 * states. onCreateView injects the views, calls setSpecialRecyclerView and then onRefresh. The
 * adapter exists only after setItemBinder, so a subclass must call it by then for the first load
 * to run. The first page comes from loadFirstDataWrap through queryData. Later pages come from
 * loadMoreDataWrap through onLoadMore, started by pull-to-refresh (newer items, above the first)
 * or by scrolling to the end (older items, below the last). Item changes pushed through the
 * overridable observables are applied to the adapter, and their subscriptions are held in a
 * CompositeDisposable cleared in onDestroyView.
 */
package io.jalnetix.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.datebinding.OnItemClickHandler;
import io.jalnetix.common.datebinding.OnRecyclerViewItemLongClickListener;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.view.AdvancedRecyclerDividerItemDecoration;
import io.jalnetix.common.view.CustomerRecyclerView;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础Fragment列表
 * 可加载更多
 * 重写数据请求 填充数据
 */
public abstract class BaseListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initRecyclerView and replaced on every setItemBinder call; null before the first
     * one.
     */
    private BindingRecyclerViewAdapter<T> messageAdapter;

    /**
     * 刷新控件
     */
    SwipeRefreshLayout refreshLayout;

    /**
     * 列表
     */
    CustomerRecyclerView recyclerView;


    /**
     * Host for the placeholder panel; each show method clears it and adds a freshly built
     * EmptyView.
     */
    FrameLayout listEmptyView;

    /**
     * 获取第一页数据，需要实现的操作。
     */
    public abstract Maybe<List<T>> loadFirstDataWrap();

    /**
     * Static, so one value is shared by every instance; within this class only querySuccess writes
     * it, setting it to false.
     */
    public static boolean isLoading = true;

    private LinearLayoutManager linearLayoutManager;

    private ItemDataBinder<T> binder;

    /**
     * When false, the loading, empty, hide and retry methods all return at once, leaving the
     * placeholder untouched.
     */
    private boolean canShowEmptyView = true;

    private OnItemClickHandler<T> onItemClickHandler;

    private OnRecyclerViewItemLongClickListener<T> onItemLongClickListener;

    /**
     * Off by default; a value set before the view exists is stored and applied in onCreateView.
     */
    private boolean canRefresh = false;

    private Spanned emptySpanned;

    private int loadingTextRes;

    private int emptyDrawableRes;

    private int loadingDrawableres;

    /**
     * When false, onCreateView skips the first onRefresh, so nothing loads until a caller starts
     * it.
     */
    private boolean shouldInit = true;

    public boolean isAutoLoadMore = true;

    /**
     * Written by setItemBinder; when true, onCreateView fixes the list height to the measured sum
     * of its items.
     */
    public boolean isShowAllItem = false;

    private Map<Integer, Integer> itemHeightMap = new HashMap<>();

    /**
     * clear() rather than dispose() in onDestroyView keeps this container usable, so the next
     * onCreateView can add new subscriptions.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 设置列表容器
     */
    protected abstract void setSpecialRecyclerView();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.comm_list_fragment_layout, container, false);
        inject(rootView);

        //先显示进度框
        emptySpanned = new SpannableStringBuilder(activity.getResources().getString(R.string.dialogs_welcome_to_jalnetix));
        loadingTextRes = R.string.dialogs_welcome_to_jalnetix;
        emptyDrawableRes = R.drawable.common_defaultpage_1;
        loadingDrawableres = R.drawable.common_defaultpage_1;

        // Applies a setCanRefresh made before the view existed; that earlier call only stored the
        // flag because refreshLayout was null.
        setCanRefresh(canRefresh);

        // The subclass hook is expected to call setItemBinder here, so the adapter and layout
        // manager exist before onRefresh below.
        setSpecialRecyclerView();

        showLoadingEmptyViewWrap();
        setCanRefresh(canRefresh);
        // With an empty adapter, onRefresh goes to queryData and loads the first page.
        if (shouldInit) {
            onRefresh();
        }
        subscribeWrapDataChange();

        subscribeDataChagne();

        if (isShowAllItem) {
            // Posted so it runs after the view is attached. It measures only the items present at
            // that moment, once: if data is still loading, the count is 0 and it returns without
            // resizing. Each item is inflated outside the list and bound through binderItem, and
            // the heights are summed, e.g. three items of 120 px give 360 px for both the list and
            // the refresh layout.
            recyclerView.post(() -> {
                int addItemCount = messageAdapter.getItemCount();
                if (!(binder instanceof FullItemBinder)) {
                    return;
                }
                FullItemBinder fullItemBinder = (FullItemBinder) binder;
                int allHeight = 0;
                for (int i = 0; i < addItemCount; i++) {
                    //创建view
                    View itemView = LayoutInflater.from(activity).inflate(fullItemBinder.getLayoutRes(messageAdapter.getRealItem(i)), null);
                    fullItemBinder.binderItem(itemView, messageAdapter.getRealItem(i), i);
                    if (itemView.getMeasuredHeight() <= 0) {
                        // measure(0, 0) passes MeasureSpec UNSPECIFIED for width and height, so
                        // the view reports its natural wrap size.
                        itemView.measure(0, 0);
                    }
                    allHeight += itemView.getMeasuredHeight();
                }

                if (allHeight <= 0) {
                    return;
                }
                recyclerView.getLayoutParams().height = allHeight;
                refreshLayout.getLayoutParams().height = allHeight;
            });
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    /**
     * Shows the refresh layout and enables the swipe gesture per canRefresh, but registers no
     * listener; only setCanRefresh(true) attaches this fragment as the listener.
     */
    public void initRefreshLayout() {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.primary_color_app));
        refreshLayout.setEnabled(canRefresh);
    }

    @Override
    public void onRefresh() {
        // Nothing to load into before setItemBinder has built the adapter.
        if (messageAdapter == null) {
            return;
        }
        refreshLayout.setRefreshing(true);
        // An empty list loads the first page. Otherwise it asks for items newer than the current
        // first item, which onLoadMore inserts at the top.
        if (messageAdapter.getItemCount() == 0) {
            queryData();
        } else {
            onLoadMore(messageAdapter.getRealItem(0), ApiListLoadMode.BACKWARD);
        }
    }

    /**
     * 加载更多
     */
    public void onLoadMore(T bean, ApiListLoadMode mode) {
        // defer makes loadMoreDataWrap itself run at subscription time, on the io scheduler, not
        // on the calling thread.
        Maybe.defer(() -> loadMoreDataWrap(bean, mode)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Runs on success, error or an empty result alike, releasing the scroll
                    // listener's guard and stopping the spinner.
                    isMoreDataLoading = false;
                    stopRefresh();
                })
                .subscribe(list -> {
                    // BACKWARD pages go in at index 0 and FORWARD pages are appended; e.g. with 20
                    // items, a FORWARD page of 10 is inserted at index 20.
                    messageAdapter.addDatas(list, mode == ApiListLoadMode.BACKWARD ? 0 : messageAdapter.getItemCount());
                }, throwable -> Logger.e("加载更多出错！" + throwable.toString()));
    }


    /**
     * 订阅数据改变
     */
    private void subscribeDataChagne() {
        // Adds go to the top of the list. Modify and delete find their target through
        // findPositionInDataList, which depends on isItemEqual; with the default isItemEqual the
        // position is -1.
        disposables.add(getItemDataAddObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    addItemToRecyclerView(bean);
                }));
        disposables.add(getItemDataModifyObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    updateItemToRecyclerView(bean, findPositionInDataList(bean));
                }));
        disposables.add(getItemDataDeleteObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    deleteItemToRecyclerView(findPositionInDataList(bean));
                }));
    }

    /**
     * 订阅数据改变
     */
    private void subscribeWrapDataChange() {
        // The filters drop events that arrive before the adapter or list exists, e.g. when
        // setItemBinder has not run yet.
        disposables.add(getItemDataChangeWrapObservable()
                .filter(wrapChangeDate -> messageAdapter != null)
                .filter(wrapChangeDate -> recyclerView != null)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(wrapDate -> {
                    int change_type = wrapDate.getCurrentType();
                    T bean = wrapDate.getData();
                    int changedPosition = wrapDate.getCurrentIndex();
                    int oldPosition = wrapDate.getOldIndex();
                    // 1 添加, 2 移动, 3 删除, 4 更新
                    switch (change_type) {
                        case WrapChangeDate.ADD:
                            addItemToRecyclerView(bean);
                            break;
                        case WrapChangeDate.DELETE:
                            deleteItemToRecyclerView(changedPosition);
                            break;
                        case WrapChangeDate.UPDATE:
                            updateItemToRecyclerView(bean, changedPosition);
                            break;
                        case WrapChangeDate.MOVE:
                            // MOVE ignores the event's target index and always moves the item to
                            // position 0.
                            moveItemToRecyclerView(bean, oldPosition, 0);
                            break;
                        default:
                            break;
                    }
                }));

    }

    /**
     * 添加数据到列表
     */
    private void addItemToRecyclerView(T bean) {
        messageAdapter.addData(bean, 0);
        // When the first row was fully in view, scroll back to 0 so the new top row shows instead
        // of landing just above the viewport.
        if (linearLayoutManager != null && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            recyclerView.scrollToPosition(0);
        }

        // Any add leaves at least one item, so this hides the empty or loading placeholder.
        if (messageAdapter.getItemCount() != 0) {
            hindEmptyView();
        }
    }

    /**
     * 更新列表内指定的数据
     */
    private void updateItemToRecyclerView(T bean, int changedPosition) {
        messageAdapter.modifyData(changedPosition, bean);
    }

    /**
     * 从列表删除指定数据
     */
    private void deleteItemToRecyclerView(int changedPosition) {
        messageAdapter.removeData(changedPosition);
        // Removing the last remaining item brings back the empty panel.
        if (messageAdapter.getItemCount() == 0) {
            showEmptyViewWrap();
        }
    }

    /**
     * 将修改的item放置到列表第一的位置,并更新
     */
    private void moveItemToRecyclerView(T bean, int oldPosition, int newPosition) {
        messageAdapter.move(oldPosition, newPosition);
        // The moved item is then replaced with the new bean at its new position, so the row shows
        // the updated data.
        messageAdapter.modifyData(newPosition, bean);
        recyclerView.scrollToPosition(newPosition);
    }

    /**
     * Lets an item binder fill a plain View, so the show-all measuring in onCreateView can bind
     * items inflated outside the adapter; the adapter path goes through setBindingVariable with
     * the binding's root view.
     */
    public abstract class FullItemBinder<T> implements ItemDataBinder<T> {

        @Override
        public void setBindingVariable(ViewDataBinding binding, T item, int position) {
            binderItem(binding.getRoot(), item, position);
        }

        protected abstract void binderItem(View rootView, T item, int position);
    }

    /**
     * 获取数据
     */
    public void queryData() {
        // First-page load: a list goes to querySuccess and an error shows the retry panel. A Maybe
        // that completes without a value only logs, so the loading panel stays up. doFinally stops
        // the spinner in every case.
        loadFirstDataWrap()
                .compose(CommonRxLifeCycle.schedulers())
                .doFinally(() -> {
                    stopRefresh();
                })
                .subscribe((Consumer<List<T>>) list -> {
                    querySuccess(list);
                }, throwable -> {
                    Logger.e("获取数据出错！" + throwable.toString());
                    showReTryLayout();
                }, () -> {
                    Logger.e("获取数据完成！");
                });

    }

    /**
     * 初始化列表
     */
    private void initRecyclerView(boolean isShowAllItem) {
        // Both branches use a vertical LinearLayoutManager; show-all mode also turns off nested
        // scrolling and fixes the size, so the list is laid out at full height inside its parent
        // instead of scrolling.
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

        // Each call builds a new adapter and adds another scroll listener to the same
        // RecyclerView.
        messageAdapter = new BindingRecyclerViewAdapter<>(binder);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (!isAutoLoadMore) {
                    return;
                }

                if (isMoreDataLoading) {
                    return;
                }
                // 滑动停止且最后一项可见时加载更多
                if (messageAdapter.getItemCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (lastVisiblePosition + 1 == messageAdapter.getItemCount()) {
                        int index = messageAdapter.getItemCount();
                        T bean = messageAdapter.getItems().get(index - 1);
                        isMoreDataLoading = true;
                        onLoadMore(bean, ApiListLoadMode.FORWARD);
                    }
                }
            }

        });
        messageAdapter.setOnItemLongClickListener(onItemLongClickListener);
        messageAdapter.setOnItemClickHandler(onItemClickHandler);
    }

    private void querySuccess(List<T> list) {
        isLoading = false;
        // A null or empty result shows the empty panel and leaves the adapter's current items
        // unchanged.
        if (list != null && list.size() > 0) {
            hindEmptyView();
            messageAdapter.setDatas(list);
        } else {
            showEmptyViewWrap();
        }
    }

    /**
     * 显示加载中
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
        View emptyRootView = emptyView.createView();
        emptyView.showTextAndIcon(loadingTextRes, loadingDrawableres);
        listEmptyView.addView(emptyRootView);
    }

    /**
     * 显示空页面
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
        View emptyRootView = emptyView.createView();
        emptyView.showSpannedWithAction(emptySpanned, emptyDrawableRes, 0, null);
        listEmptyView.addView(emptyRootView);
    }

    /**
     * 隐藏空界面
     */
    public void hindEmptyView() {
        if (!canShowEmptyView) {
            return;
        }
        if (listEmptyView == null) {
            return;
        }
        // Only acts while the placeholder is visible; hiding it also stops the refresh spinner.
        if (listEmptyView.getVisibility() != View.VISIBLE) {
            return;
        }
        listEmptyView.setVisibility(View.GONE);
        stopRefresh();
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // The null check lets it run from load callbacks before injection or after the injector's
        // reset.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 显示重试界面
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
        View emptyRootView = emptyView.createView();
        // Retry shows the loading panel again and reruns the first-page query.
        emptyView.showWithAction(R.string.no_data_of_good_employees, R.drawable.common_defaultpage_2, R.string.empty_view_retry, view -> {
            showLoadingEmptyViewWrap();
            queryData();
        });
        listEmptyView.addView(emptyRootView);
    }

    /**
     * 加载更多数据
     */
    public Maybe<List<T>> loadMoreDataWrap(T bt, ApiListLoadMode mode) {
        // Subclasses override this to load a page around bt. The default completes without a
        // value, so no page is added.
        return Maybe.create((MaybeOnSubscribe<List<T>>) e -> {
            e.onComplete();
        });
    }


    /**
     * 设置ItemBinder
     */
    public void setItemBinder(ItemDataBinder<T> binder, OnItemClickHandler<T> onItemClickHandler, OnRecyclerViewItemLongClickListener<T> onItemLongClickListener) {
        // Same as the full overload with show-all mode off.
        setItemBinder(binder, false, onItemClickHandler, onItemLongClickListener);
    }

    /**
     * 设置ItemBinder
     */
    public void setItemBinder(ItemDataBinder<T> binder, boolean isShowAllItem, OnItemClickHandler<T> onItemClickHandler, OnRecyclerViewItemLongClickListener<T> onItemLongClickListener) {
        // Must run after views are injected, since initRecyclerView and initRefreshLayout use
        // recyclerView and refreshLayout. The binder and handlers are stored first because
        // initRecyclerView reads them.
        this.binder = binder;
        this.onItemClickHandler = onItemClickHandler;
        this.onItemLongClickListener = onItemLongClickListener;
        this.isShowAllItem = isShowAllItem;
        initRecyclerView(isShowAllItem);
        initRefreshLayout();
    }

    /**
     * 设置Item 分割线
     *
     * @param height
     */
    @Deprecated
    public void setItemDivider(int height) {
        // Adds a transparent gap of the given height between items; each call adds another
        // decoration.
        recyclerView.addItemDecoration(new AdvancedRecyclerDividerItemDecoration(getContext(), R.color.transparent_color,
                height));
    }

    /**
     * 是否可以下拉刷新
     */
    public void setCanRefresh(boolean canRefresh) {
        // The flag is stored even without a view and applied to the refresh layout later in
        // onCreateView.
        this.canRefresh = canRefresh;
        if (refreshLayout == null) {
            return;
        }

        refreshLayout.setEnabled(canRefresh);

        if (canRefresh) {
            refreshLayout.setOnRefreshListener(this);
        } else {
            refreshLayout.setOnRefreshListener(null);
        }
    }

    public void setCanShowEmptyView(boolean canShowEmptyView) {
        this.canShowEmptyView = canShowEmptyView;
    }

    /**
     * Set by the end-of-list scroll listener and cleared in onLoadMore's doFinally;
     * pull-to-refresh loads do not set it.
     */
    private boolean isMoreDataLoading = false;

    /**
     * Default never emits or completes, so no wrapped changes reach the list unless a subclass
     * overrides this.
     */
    public Observable<WrapChangeDate<T>> getItemDataChangeWrapObservable() {
        return Observable.create(emitter -> {
        });
    }

    /**
     * Default matches nothing, so findPositionInDataList returns -1 until a subclass supplies its
     * own equality.
     */
    public boolean isItemEqual(T oldItem, T newItem) {
        return false;
    }

    /**
     * Linear scan that returns the first matching index, or -1 when nothing matches.
     */
    public int findPositionInDataList(T bean) {
        List<T> list = messageAdapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            if (isItemEqual(list.get(i), bean)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The add, modify and delete defaults below never emit either, so these streams do nothing
     * unless overridden.
     */
    public Observable<T> getItemDataAddObservable() {
        return Observable.create(emitter -> {
        });
    }

    public Observable<T> getItemDataModifyObservable() {
        return Observable.create(emitter -> {
        });
    }

    public Observable<T> getItemDataDeleteObservable() {
        return Observable.create(emitter -> {
        });
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        isAutoLoadMore = autoLoadMore;
    }

    public void setEmptyTextRes(int emptyTextRes) {
        // Returns silently when no activity is attached; the overload below takes the context from
        // the caller instead.
        if (activity == null) {
            return;
        }
        String str = activity.getString(emptyTextRes);
        emptySpanned = new SpannableStringBuilder(str);
    }

    public void setEmptyTextRes(int emptyTextRes, Context activity) {
        String str = activity.getString(emptyTextRes);
        emptySpanned = new SpannableStringBuilder(str);
    }

    public void setEmptyTextSpannable(Spanned emptySpanned) {
        this.emptySpanned = emptySpanned;
    }

    /**
     * Used the next time the loading panel is built; a value set before onCreateView is
     * overwritten there.
     */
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
     * Only has effect if called before onCreateView, which reads it once.
     */
    public void setShouldInit(boolean shouldInit) {
        this.shouldInit = shouldInit;
    }
}
