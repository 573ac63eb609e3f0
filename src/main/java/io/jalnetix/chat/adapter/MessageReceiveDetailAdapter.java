package io.jalnetix.chat.adapter;

import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

/**
 * Members who read, or have not yet read, an urgent message; each row is bound by the given binder.
 */
public class MessageReceiveDetailAdapter extends BindingRecyclerViewAdapter<UserExVM> {

    public MessageReceiveDetailAdapter(ItemDataBinder<UserExVM> itemDataBinder) {
        super(itemDataBinder);
    }
}
