/*
 * Binds a community member list that can switch into a multi-select edit mode and labels each
 * member as owner or admin from a role map. The viewer's own role, set by resolveRole to 1 for the
 * community owner, 2 for an admin and 3 otherwise, decides which rows can be checked: an owner may
 * select anyone but the owner, an admin anyone but owners and admins, and others nobody. Checked
 * flags are kept per user id in a SparseBooleanArray that outlives row recycling, and each toggle
 * reports the new value to the OnMemberCheckListener. setMemberRoles must be called before any
 * bind, and resolveRole before edit mode is turned on.
 */
package io.jalnetix.contacts.adapter;

import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.contacts.MemberRole;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.HashMap;

public class MemberListAdapter extends BindingRecyclerViewAdapter<UserExVM> {

    /**
     * Keyed by user id rather than position, so flags survive scrolling and reordering; an id
     * never stored reads as false.
     */
    private SparseBooleanArray checkedStates;
    private boolean editMode;
    private OnMemberCheckListener checkListener;
    /**
     * Looked up by the UserExVM object itself. A member missing from the map gets a null role,
     * which counts as neither owner nor admin.
     */
    private HashMap<UserExVM, MemberRole> memberRoles;
    /**
     * The viewer's role, 1, 2 or 3. It stays 0 until resolveRole runs, and 0 makes no row
     * selectable.
     */
    private int role;

    public interface OnMemberCheckListener {
        void clickCheckBox(UserExVM contacts, boolean check);
    }


    public MemberListAdapter(ItemDataBinder<UserExVM> itemDataBinder) {
        super(itemDataBinder);
        checkedStates = new SparseBooleanArray();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        RelativeLayout memberItemRl = holder.itemView.findViewById(R.id.memberContentRL);
        CheckBox cb = holder.itemView.findViewById(R.id.memberCheckBox);
        TextView memberDesTV = holder.itemView.findViewById(R.id.memberDesTV);

        UserExVM item = getItem(position);
        // This local role is the member's role, while this.role is the viewer's.
        MemberRole role = memberRoles.get(item);

        if (editMode) {
            applyCheckBoxStyle(this.role, cb, role);  // 设置可操作的。
            cb.setChecked(checkedStates.get(item.getId()));
            // Rows that cannot be checked clear both listeners, because a recycled view may still
            // carry listeners from a selectable row.
            if (isSelectable(role)) {
                memberItemRl.setOnClickListener(v -> onSelectableClick(cb, item, v));
                cb.setOnClickListener(v -> onCheckBoxClick(cb, item, v));
            } else {
                memberItemRl.setOnClickListener(null);
                cb.setOnClickListener(null);
            }
        } else {
            // 隐藏掉多选按钮。
            cb.setVisibility(View.GONE);
            // Outside edit mode the checkbox is hidden; tapping the row tells the listener but
            // leaves the stored flag as it is.
            memberItemRl.setOnClickListener(v -> onItemClick(cb, item, v));
        }

        bindRoleLabel(memberDesTV, role);
    }


    private void onSelectableClick(CheckBox cb, UserExVM item, View v) {
        toggleChecked(cb, item);
    }


    private void onCheckBoxClick(CheckBox cb, UserExVM item, View v) {
        toggleChecked(cb, item);
    }


    /**
     * Reports the stored flag without changing it.
     */
    private void onItemClick(CheckBox cb, UserExVM item, View v) {
        if (null != checkListener) {
            checkListener.clickCheckBox(item, checkedStates.get(item.getId()));
        }
    }

    /**
     * 判断是否可以操作
     *
     * @param role
     * @return 是否可以勾选
     */
    private boolean isSelectable(MemberRole role) {
        // For example, an admin viewer (2) looking at an ADMIN member gets false, while an owner
        // viewer (1) looking at the same member gets true.
        if (this.role == 1 && role != MemberRole.OWNER) {
            return true;
        } else if (this.role == 2 && role != MemberRole.OWNER && role != MemberRole.ADMIN) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 切换复选框状态。
     *
     * @param cb
     * @param item
     */
    private void toggleChecked(CheckBox cb, UserExVM item) {
        // The listener receives the new value before it is stored; an unchecked member makes the
        // listener get true, and then the flag and the box become true.
        boolean isChecked = checkedStates.get(item.getId());
        if (null != checkListener) {
            checkListener.clickCheckBox(item, !isChecked);
        }
        checkedStates.put(item.getId(), !isChecked);
        cb.setChecked(!isChecked);
    }


    /**
     * 根据数据，绑定社群成员下标识文本，以及样式。
     *
     * @param memberDesTV
     * @param role
     */
    private void bindRoleLabel(TextView memberDesTV, MemberRole role) {
        // The cast assumes the label's background is a GradientDrawable; its color is changed per
        // role.
        GradientDrawable drawable = (GradientDrawable) memberDesTV.getBackground();

        if (role == MemberRole.OWNER) {
            memberDesTV.setVisibility(View.VISIBLE);
            drawable.setColor(context.getResources().getColor(R.color.member_owner_shape_bg_color));
            memberDesTV.setVisibility(View.VISIBLE);
            memberDesTV.setText(context.getString(R.string.owner));
            return;
        }

        if (role == MemberRole.ADMIN) {
            memberDesTV.setVisibility(View.VISIBLE);
            drawable.setColor(context.getResources().getColor(R.color.default_green_color));
            memberDesTV.setVisibility(View.VISIBLE);
            memberDesTV.setText(context.getString(R.string.admin));
            return;
        }

        // Any other role, including null, hides the label.
        memberDesTV.setVisibility(View.GONE);

    }


    public void setMemberRoles(HashMap<UserExVM, MemberRole> stringMemberRoleHashMap) {
        this.memberRoles = stringMemberRoleHashMap;
    }

    public void resolveRole(CommunityVM communityExtVM) {
        // The owner test runs first, so a viewer who owns the community gets 1 even if the admin
        // check would also match.
        if (communityExtVM.getOwnerId() == AuthBizApi.getInstance().getStoredFlag()) {
            role = 1;
        } else if (CommunityViewUtils.isAdminOfCommunity(communityExtVM)) {
            role = 2;
        } else {
            role = 3;
        }
    }


    /**
     * Rebinds every row so the checkboxes appear or hide; checked flags are kept when leaving edit
     * mode.
     */
    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        notifyDataSetChanged();
    }


    /**
     * Mirrors isSelectable: rows that cannot be checked get an INVISIBLE checkbox, which keeps its
     * layout space, whereas outside edit mode the checkbox is GONE. For viewer role 3, the
     * visibility is left as the view already had it.
     */
    private void applyCheckBoxStyle(int role, CheckBox cb, MemberRole memberRole) {
        switch (role) {
            case 1:
                if (memberRole != MemberRole.OWNER) {
                    cb.setVisibility(View.VISIBLE);
                    cb.setButtonDrawable(R.drawable.vote_cb_multiple_style_selector);
                } else {
                    cb.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                if (memberRole != MemberRole.OWNER && memberRole != MemberRole.ADMIN) {
                    cb.setVisibility(View.VISIBLE);
                    cb.setButtonDrawable(R.drawable.vote_cb_multiple_style_selector);
                } else {
                    cb.setVisibility(View.INVISIBLE);
                }
            case 3:
            default:
                break;
        }
    }

    /**
     * 设置成员勾选状态的监听器。
     *
     * @param checkListener
     */
    public void setCheckListener(OnMemberCheckListener checkListener) {
        this.checkListener = checkListener;
    }
}
