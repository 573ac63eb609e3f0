package io.jalnetix.mine.adapter;

import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;

/**
 * A plain data-binding list: every row is laid out and bound by the given binder.
 */
public class BindingListAdapter<T> extends BindingRecyclerViewAdapter<T> {

    public BindingListAdapter(ItemDataBinder<T> itemDataBinder) {
        super(itemDataBinder);
    }
}
