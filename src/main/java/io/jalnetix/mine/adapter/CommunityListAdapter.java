/*
 * Binds one row per community: an avatar, a check box showing the stored state, and click handlers
 * that write the new state into selectedMap and report the count of true entries to the listener.
 * The map is seeded by the constructor and only grows, because a deselected community stays in it
 * as a false entry. getSelectedMap hands out this live map, so a caller must skip the false
 * values.
 */
package io.jalnetix.mine.adapter;

import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.databinding.AbstractCommunityMemberBinding;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Communities to choose from, each with a check box. The selected map starts with the ids passed
 * in as selected (true); every tap on a row or its box records that community's new state, so
 * the map holds the original selection plus every change.
 */
public class CommunityListAdapter extends BindingRecyclerViewAdapter<CommunityVM> {

    private final Map<String, Boolean> selectedMap = new HashMap<>();

    private OnSelectionChangedListener onSelectionChangedListener;

    public interface OnSelectionChangedListener {
        /**
         * size is the number of communities now selected.
         */
        void onSelectionChanged(int size);
    }

    public CommunityListAdapter(ItemDataBinder<CommunityVM> itemDataBinder, List<String> selectedCommIds) {
        super(itemDataBinder);
        // A null list throws NullPointerException here; a repeated id just stores true again.
        for (String commId : selectedCommIds) {
            selectedMap.put(commId, true);
        }
    }

    @Override
    public void onBindViewHolder(BindingRecyclerViewAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Rows whose binding is another type keep only what the base adapter bound and get no
        // click handlers.
        if (!(holder.binding instanceof AbstractCommunityMemberBinding)) {
            return;
        }
        final CommunityVM community = getItem(position);
        final AbstractCommunityMemberBinding binding = (AbstractCommunityMemberBinding) holder.binding;
        AvatarUtils.setSmallImageAvatarView(binding.avatarView, community.getGroupId(), community.getName(),
                community.getAvatar(), DensityUtils.px2Sp(context, 18));
        // The state is read from the map on every bind, so a recycled view shows this community's
        // state and not that of the row it held before.
        binding.checkBox.setChecked(isSelected(community.getCommId()));
        // The box toggles itself before its listener runs; a tap on the row toggles the box.
        binding.checkBox.setOnClickListener(v -> onCheckChanged(community, binding.checkBox.isChecked()));
        // setChecked does not run the box's click listener, so a row tap reports the change once,
        // through the call below.
        binding.rootLayout.setOnClickListener(v -> {
            binding.checkBox.setChecked(!binding.checkBox.isChecked());
            onCheckChanged(community, binding.checkBox.isChecked());
        });
    }

    private boolean isSelected(String commId) {
        Boolean selected = selectedMap.get(commId);
        // Ids never seen and ids set to false both read as unselected.
        return selected != null && selected;
    }

    private void onCheckChanged(CommunityVM community, boolean checked) {
        selectedMap.put(community.getCommId(), checked);
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(getSelectedCount());
        }
    }

    /**
     * Counts true values only: seeded with a and b, then a unticked and c ticked, the map holds a
     * false, b true and c true, and the count is 2.
     */
    private int getSelectedCount() {
        int count = 0;
        for (Boolean selected : selectedMap.values()) {
            if (selected) {
                count++;
            }
        }
        return count;
    }

    public Map<String, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener) {
        this.onSelectionChangedListener = onSelectionChangedListener;
    }
}
