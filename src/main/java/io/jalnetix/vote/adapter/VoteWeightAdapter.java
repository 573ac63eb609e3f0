/*
 * Binds vote weight rows, each with a department item and a child-department item. The department
 * item's weight is edited through one shared number dialog, and the child-department item is
 * filled from a community lookup. The lookup runs on an IO thread and delivers on the main thread.
 * Its Disposable is stored as a tag on the child item, so rebinding a recycled view first disposes
 * the earlier lookup and a late result cannot land on a row that now shows another weight.
 * Child-department taps go to the listener set through setOnChildDeptClickListener, which must be
 * set before rows bind for them to react.
 */
package io.jalnetix.vote.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import io.jalnetix.R;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.ballot.model.VoteWeight;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.vote.VoteInputDialogView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class VoteWeightAdapter extends BindingRecyclerViewAdapter<VoteWeight> {
    private Context context;
    private FragmentManager fragmentManager;
    private VoteInputDialogView inputDialog;

    public VoteWeightAdapter(ItemDataBinder<VoteWeight> itemViewBinder, Context context, FragmentManager supportFragmentManager) {
        super(itemViewBinder);
        this.context = context;
        this.fragmentManager = supportFragmentManager;
        // One dialog serves every row, with the same string as title and hint, a max length of 99
        // and zero allowed; each show replaces its listener, so the input goes to the row tapped
        // last.
        inputDialog = new VoteInputDialogView().configure(context.getString(R.string.configuration_vote_number), context.getString(R.string.configuration_vote_number), true);
        inputDialog.setMaxLength(99);
        inputDialog.setAllowZero(true);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Header and footer positions have no VoteWeight, so they return before getItem.
        if (isHeaderViewPos(position)) {
            //Bind header View if you need
            return;
        }
        if (isFooterViewPos(position)) {
            //Bind footer View if you need
            return;
        }

        super.onBindViewHolder(viewHolder, position);
        VoteWeight voteWeight = getItem(position);
        CustomerMineFragmentItemView configDeptFIV = (CustomerMineFragmentItemView) viewHolder.itemView.findViewById(R.id.configDeptFIV);
        configDeptFIV.setOnClickListener(v -> {
            showInputDialog(voteWeight, configDeptFIV, v);
        });

        CustomerMineFragmentItemView configChildDeptFIV = (CustomerMineFragmentItemView) viewHolder.itemView.findViewById(R.id.configChildDeptFIV);
        Object previous = configChildDeptFIV.getTag(R.id.configChildDeptFIV);
        if (previous instanceof Disposable) {
            ((Disposable) previous).dispose();
        }
        Disposable disposable = CommunityManager2.getInstance().fetchCommunityByCommId(voteWeight.getComm().getCommId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commVM -> {
                    bindChildDept(configChildDeptFIV, voteWeight, commVM);
                }, throwable -> {
                    // A failed fetch leaves the row as it is.
                });
        configChildDeptFIV.setTag(R.id.configChildDeptFIV, disposable);

    }

    private void showInputDialog(VoteWeight voteWeight, CustomerMineFragmentItemView configDeptFIV, View v) {
        inputDialog.show(fragmentManager, VoteWeightAdapter.class.getName());
        String weight = String.valueOf(voteWeight.getWeight());
        // A zero weight opens with an empty field rather than 0.
        inputDialog.setInitialText(weight.equals("0")? "" : weight);
        inputDialog.setListener((num) -> {
            applyWeight(configDeptFIV, voteWeight, num);
        });
    }

    private void applyWeight(CustomerMineFragmentItemView configDeptFIV, VoteWeight voteWeight, int num) {
        // Updates both the row label and the model, so the new weight is kept in the VoteWeight
        // the adapter holds.
        configDeptFIV.setRightTv(context.getString(R.string.configuration_vote_item_weight, num));
        voteWeight.setWeight(num);
    }

    private void bindChildDept(CustomerMineFragmentItemView configChildDeptFIV, VoteWeight voteWeight, CommunityVM commVM) throws Exception {
        // With no child departments the item is hidden; otherwise it is made visible again, since
        // a recycled view may still be hidden from an earlier bind.
        if (commVM.getChildDept() == null || commVM.getChildDept().size() == 0) {
            configChildDeptFIV.setVisibility(View.GONE);
            return;
        }
        configChildDeptFIV.setVisibility(View.VISIBLE);
        configChildDeptFIV.setLeftText(context.getString(R.string.configuration_vote_child_det_name, commVM.getName()));
        configChildDeptFIV.setLeftTvColor(ContextCompat.getColor(context, R.color.app_text_black_color));

        // No click handler is attached when no listener is set at bind time.
        if (listener == null) return;
        configChildDeptFIV.setOnClickListener(v -> {
            notifyChildDeptClick(voteWeight, v);
        });
    }

    private OnChildDeptClickListener listener;

    private void notifyChildDeptClick(VoteWeight voteWeight, View v) {
        listener.onClickChildDeptFIV(voteWeight);
    }

    public interface OnChildDeptClickListener{
        void onClickChildDeptFIV(VoteWeight voteWeight);
    }

    public void setOnChildDeptClickListener(OnChildDeptClickListener listener) {
        this.listener = listener;
    }
}
