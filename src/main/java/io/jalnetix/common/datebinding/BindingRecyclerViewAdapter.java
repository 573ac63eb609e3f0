/*
 * Shows an observable list of items in a RecyclerView, with optional header and footer views
 * placed before and after the list items. The ItemDataBinder supplies each item's layout, and that
 * layout id also serves as the view type; the binder then fills the inflated data binding. Edits
 * go straight to the observable list. A weakly held callback turns each list change into the
 * matching RecyclerView notification, shifted past the headers. Clicks and long clicks on an
 * item's root view reach the registered handlers and listeners through the item stored in that
 * view's tag.
 */
package io.jalnetix.common.datebinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.MainApplication;
import io.jalnetix.databinding.AbstractMemberItemBinding;
import io.jalnetix.databinding.EditTagsBindingBase;
import io.jalnetix.databinding.DialogItemBinding;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.view.slideswaphelper.Extension;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

public class BindingRecyclerViewAdapter<T> extends RecyclerView.Adapter<BindingRecyclerViewAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {


    private LayoutInflater inflater;

    private final ItemDataBinder<T> itemDataBinder;
    /**
     * The same callback instance is removed and re-added in setDatas, so it is kept in a field
     * rather than created per call.
     */
    private final WeakReferenceOnListChangedCallback onListChangedCallback;

    private ObservableList<T> items;

    private OnItemClickHandler<T> onItemClickHandler;

    private OnItemLongClickHandler<T> onItemLongClickHandler;

    private OnRecyclerViewItemClickListener<T> onItemClickListener;

    private OnRecyclerViewItemLongClickListener<T> onItemLongClickListener;

    public BindingRecyclerViewAdapter(ItemDataBinder<T> itemDataBinder) {
        this.itemDataBinder = itemDataBinder;
        this.onListChangedCallback = new WeakReferenceOnListChangedCallback<>(this);
        items = new ObservableArrayList<>();
        items.addOnListChangedCallback(onListChangedCallback);
    }

    public ObservableList<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        if (items == null) {
            return null;
        }
        // Adapter positions count headers first, so with 2 headers, position 2 reads list index 0;
        // getRealItem below takes the list index directly.
        return items.get(position - getHeadersCount());
    }

    public T getRealItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    public int getRealPosition(int position) {
        return position - getHeadersCount();
    }

    /**
     * Keys are view types: each header or footer gets its base value plus its insertion index, so
     * two headers get types 100000 and 100001 and the first footer gets 200000. Views are only
     * ever added, so the keys stay in insertion order and keyAt(i) returns the i-th view.
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    private static final int BASE_ITEM_TYPE_HEADER = 100000;//header类型开始值
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;//footer类型开始值

    /**
     * 判断当前位置是否是headerView
     */
    protected boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    /**
     * 判断当前位置是否是footView
     */
    protected boolean isFooterViewPos(int position) {
        // Footers start right after the last list item; with 2 headers and 5 items, positions 7
        // and up are footers.
        return position >= getHeadersCount() + getRealItemCount();
    }

    /**
     * 添加headerView
     */
    public void addHeaderView(View view) {
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    /**
     * 添加footView
     */
    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    /**
     * 获取headerView的数量
     */
    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    /**
     * 获取footView的数量
     */
    public int getFootersCount() {
        return mFootViews.size();
    }

    /**
     * 获取item的数量
     */
    public int getRealItemCount() {
        return items.size();
    }


    @Override
    public BindingRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer views are looked up by view type first; any other type is treated as a
        // layout resource id returned by the binder.
        if (mHeaderViews.get(viewType) != null) {
            return new HeaderViewHolder(mHeaderViews.get(viewType));
        } else if (mFootViews.get(viewType) != null) {
            return new FootViewHolder(mFootViews.get(viewType));
        }
        // The inflater is created from the first parent's context and reused for later items.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        ViewDataBinding dataBinding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        return new BindingRecyclerViewAdapter.ViewHolder(dataBinding);
    }

    @Override
    public void onBindViewHolder(BindingRecyclerViewAdapter.ViewHolder holder, int position) {
        // Header and footer holders have no binding, so they return here before any binding code
        // runs.
        if (isHeaderViewPos(position)) {
            return;
        }
        if (isFooterViewPos(position)) {
            return;
        }
        T item = getItem(position);
        // The item is stored in the root view's tag so onClick and onLongClick can recover it
        // without looking up a position.
        holder.binding.getRoot().setTag(item);
        holder.binding.getRoot().setOnClickListener(this);
        holder.binding.getRoot().setOnLongClickListener(this);
        if (this.itemDataBinder != null) {
            // The binder receives the adapter position, which still includes the header count.
            itemDataBinder.setBindingVariable(holder.binding, item, position);
        }
        // Forces the binding to apply now, so the view shows this item's data when it is measured
        // and drawn rather than a frame later.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : getRealItemCount() + getFootersCount() + getHeadersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        }
        if (isFooterViewPos(position)) {
            // Subtracting headers and list items gives the footer index: with 2 headers and 5
            // items, position 7 maps to the first footer, type 200000.
            return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        if (itemDataBinder == null || getItemCount() == 0) {
            return 0;
        }
        // The returned layout id becomes the viewType that onCreateViewHolder inflates.
        return itemDataBinder.getLayoutRes(getItem(position));
    }

    public void setOnItemClickHandler(OnItemClickHandler<T> onItemClickHandler) {
        this.onItemClickHandler = onItemClickHandler;
    }

    public void setOnItemLongClickHandler(OnItemLongClickHandler<T> onItemLongClickHandler) {
        this.onItemLongClickHandler = onItemLongClickHandler;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (onItemClickHandler != null) {
            // When both a handler and a listener are set, both are notified; the tag is cast
            // unchecked to T.
            onItemClickHandler.onItemClick((T) tag);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick((T) tag, view);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        Object tag = view.getTag();
        // A long-click handler always consumes the event and the listener is then not called;
        // otherwise the listener's return value decides.
        if (onItemLongClickHandler != null) {
            onItemLongClickHandler.onItemLongClick((T) tag);
            return true;
        }
        if (onItemLongClickListener != null && onItemLongClickListener.onItemLongClick((T) tag, view)) {
            return true;
        }
        return false;
    }

    public void addData(T data, int position) {
        // Bounds are checked against getItemCount, which includes headers and footers; a position
        // outside that range is ignored without error.
        if (position <= getItemCount() && position >= 0) {
            items.add(position, data);
        }
    }

    public void addDatas(List<T> datas, int position) {
        if (position <= getItemCount() && position >= 0) {
            items.addAll(position, datas);
        }
    }

    public void move(int from, int to) {
        // The move is done as a remove followed by an insert, so list observers see a removal and
        // an insertion rather than a move.
        if (from >= 0 && from < getItemCount() && to >= 0 && to < getItemCount()) {
            T t = items.remove(from);
            items.add(to, t);
        }
    }

    public void removeData(int position) {
        if (position >= 0 && position < getItemCount()) {
            items.remove(position);
        }
    }

    public void removeDatas(int position, int itemCount) {
        // Removes from the last index down to the first so earlier removals don't shift indices
        // still to be removed; position 2 with count 3 removes 4, then 3, then 2.
        for (int i = itemCount + position - 1; i >= position; --i) {
            removeData(i);
        }
    }

    public void modifyData(int position, T data) {
        // There is no range check here; an out-of-range position throws from the list.
        items.set(position, data);
    }

    public void modifyDatas(int position, List<T> datas) {
        // Replaces consecutive entries starting at position, producing one change notification per
        // entry.
        for (int i = 0; i < datas.size(); ++i) {
            modifyData(position + i, datas.get(i));
        }
    }

    public void setDatas(List<T> datas) {
        // Detaching the callback keeps clear and addAll from sending their own notifications on
        // top of the explicit removal and full refresh below. The callback is re-attached
        // afterwards for later edits.
        items.removeOnListChangedCallback(onListChangedCallback);
        notifyItemRangeRemoved(0, items.size());
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
        items.addOnListChangedCallback(onListChangedCallback);
    }

    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    private class HeaderViewHolder extends ViewHolder {
        HeaderViewHolder(View view) {
            super(view);
        }
    }

    private class FootViewHolder extends ViewHolder {
        FootViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the data binding for a list item. For header and footer views built with the View
     * constructor, the binding is null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements Extension {
        public ViewDataBinding binding;
        private Disposable avatarDisposable;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setAvatarDisposable(Disposable avatarDisposable) {
            this.avatarDisposable = avatarDisposable;
        }

        public Disposable getAvatarDisposable() {
            return avatarDisposable;
        }

        public ViewHolder(View view) {
            super(view);
            binding = null;
        }

        /**
         * Returns the swipe action width in pixels, chosen by the binding's type. It is 100dp for
         * EditTagsBindingBase. For DialogItemBinding it is 0 for a bot or feedback dialog, 104dp
         * with a visible badge and 76dp otherwise. It is 0 for AbstractMemberItemBinding, and 52dp
         * for anything else, including header and footer holders whose binding is null.
         */
        @Override
        public float getActionWidth() {
            if (binding instanceof EditTagsBindingBase) {
                return DensityUtils.dip2px(MainApplication.getInstance(), 100.0F);
            }
            if (binding instanceof DialogItemBinding) {
                if (DialogItemHelper.isBotOrFeedbackDialog(((DialogItemBinding) binding).getDialog())) {
                    return 0;
                }

                if (((DialogItemBinding) binding).badgeTextView.getVisibility() == View.VISIBLE) {
                    return DensityUtils.dip2px(MainApplication.getInstance(), 104.0F);
                } else {
                    return DensityUtils.dip2px(MainApplication.getInstance(), 76.0F);
                }
            }

            if (binding instanceof AbstractMemberItemBinding) {
                return DensityUtils.dip2px(MainApplication.getInstance(), 0.0F);
            }

            return DensityUtils.dip2px(MainApplication.getInstance(), 52.0F);
        }
    }

    /**
     * Holds the adapter only weakly, so the item list, which keeps its callbacks, does not keep
     * the adapter alive; once the adapter is collected, events are dropped. Positions arrive as
     * list indices and are shifted by the header count before notifying.
     */
    private static class WeakReferenceOnListChangedCallback<T> extends ObservableList.OnListChangedCallback {
        private final WeakReference<BindingRecyclerViewAdapter<T>> adapterReference;

        public WeakReferenceOnListChangedCallback(BindingRecyclerViewAdapter<T> adapter) {
            adapterReference = new WeakReference<>(adapter);

        }

        @Override
        public void onChanged(ObservableList sender) {
            // A general change refreshes every position, so no header offset is needed.
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(ObservableList sender,
                                       int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                // With 2 headers, a change at list index 0 is reported at adapter position 2.
                adapter.notifyItemRangeChanged(positionStart + ((BindingRecyclerViewAdapter<T>) adapter).getHeadersCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeInserted(ObservableList sender,
                                        int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                adapter.notifyItemRangeInserted(positionStart + ((BindingRecyclerViewAdapter<T>) adapter).getHeadersCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(ObservableList sender,
                                     int fromPosition, int toPosition, int itemCount) {
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                int headCount = ((BindingRecyclerViewAdapter<T>) adapter).getHeadersCount();
                // itemCount is not passed on; a single item is reported as moved between the
                // shifted positions.
                adapter.notifyItemMoved(fromPosition + headCount, toPosition + headCount);
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender,
                                       int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterReference.get();
            if (adapter != null) {
                adapter.notifyItemRangeRemoved(positionStart + ((BindingRecyclerViewAdapter<T>) adapter).getHeadersCount(), itemCount);
            }
        }
    }
}
