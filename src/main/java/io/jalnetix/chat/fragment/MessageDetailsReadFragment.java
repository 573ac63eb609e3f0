/*
 * Shows a member list as a data-bound vertical list, or an empty page when there are no members.
 * The host passes the members in through setMembers. onCreateView inflates the layout, binds the
 * view fields through ButterKnife and then lets refreshView pick the list or the empty page.
 */
package io.jalnetix.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.List;

public class MessageDetailsReadFragment extends BaseFragment {

    RecyclerView messageReceiveDetailReadRV;

    CardView messageReceiveDetailReadCV;

    FrameLayout defaltEmptyViewWrapFl;

    private BindingRecyclerViewAdapter<UserExVM> adapter;

    private List<UserExVM> members;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.message_receive_details_fragment,
                container, false);
        ButterKnife.inject(this, rootView);

        // Members are read only here, so setMembers must run before the view is created; a later
        // call does not change what is shown.
        refreshView();
        return rootView;
    }

    private void refreshView() {
        // Either path runs on each view creation, and an empty member list never builds the
        // adapter.
        if (UserPeerUtils.isListEmpty(members)) {
            showEmptyView();
        } else {
            initAdapter();
        }
    }

    private void initAdapter() {
        // Each new view gets its own layout manager and the adapter. The adapter is built only
        // once per fragment instance and keeps the list passed here.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageReceiveDetailReadRV.setLayoutManager(linearLayoutManager);
        if (adapter == null) {
            ItemDataBinder binder = new ItemDataBinder() {
                @Override
                public int getLayoutRes(Object data) {
                    return layoutResFor((UserExVM) data);
                }

                @Override
                public void setBindingVariable(ViewDataBinding binding, Object data, int size) {
                    bindVariable(binding, (UserExVM) data, size);
                }

                public void bindVariable(ViewDataBinding binding, UserExVM extUser, int size) {
                    // Binds the item's UserExVM to data-binding variable id 43 of the item layout.
                    binding.setVariable(43, extUser);
                }

                // Every member uses the same row layout, whatever its data.
                public int layoutResFor(UserExVM extUser) {
                    return R.layout.messgae_read_detail_item_layout;
                }
            };

            adapter = new BindingRecyclerViewAdapter<>(binder);
            adapter.setContext(getContext());
            adapter.setDatas(members);
        }
        messageReceiveDetailReadRV.setAdapter(adapter);
    }

    private void showEmptyView() {
        // Returns when the container field has not been bound.
        if (defaltEmptyViewWrapFl == null) {
            return;
        }
        messageReceiveDetailReadCV.setVisibility(View.GONE);
        // Clearing first keeps repeated calls from stacking several empty views in the container.
        defaltEmptyViewWrapFl.removeAllViews();
        defaltEmptyViewWrapFl.setVisibility(View.VISIBLE);

        // Uses the inherited activity field as the context.
        EmptyView emptyView = new EmptyView(activity,16, R.color.default_grey_text_color,R.color.wram_text_color);
        View view = emptyView.createView();
        emptyView.showTextAndIcon(R.string.no_read_member_view_text,R.drawable.common_defaultpage_5);
        defaltEmptyViewWrapFl.addView(view);
    }

    public void setMembers(List<UserExVM> members) {
        this.members = members;
    }
}
