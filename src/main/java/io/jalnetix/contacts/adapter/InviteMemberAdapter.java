/*
 * Shows the users in members as a list grouped by the pinyin first letter of each display name. In
 * picker mode the list is checkable; in admin mode it has no checkboxes and labels the owner and
 * admins instead. getView reuses rows through ViewHolder, sets margins and controls for the mode,
 * then binds the letter header, avatar, name and department. Check state is kept in checkedStates
 * by user id rather than by position. The SectionIndexer methods number sections by the character
 * code of that first letter. Only setCheckedIds refreshes the list itself.
 */
package io.jalnetix.contacts.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.Cn2Spell;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class InviteMemberAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * A letter header appears only where an entry's first letter differs from the one before it.
     * The list must already be ordered by that letter, or the same letter shows up in several
     * places.
     */
    private List<UserExVM> members;
    private Context context;
    private boolean adminMode;
    /**
     * Keyed by user id. An id that was never put reads as false, so every user starts unchecked.
     */
    private SparseBooleanArray checkedStates;
    private OnCheckBoxClickListener checkBoxListener;
    /**
     * Matched with List.contains, so membership follows UserExVM.equals.
     */
    private List<UserExVM> existingMembers;
    /**
     * Maps a department id to a community. When it is null or has no entry, the department text is
     * empty.
     */
    private Map<String, CommunityVM> communityMap;
    /**
     * Used only for role labels in admin mode. While it is null or the NULL constant, labels are
     * left as they are.
     */
    private CommunityVM community;

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    /**
     * Positions serve as ids, so an id does not follow a user when members changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The lists are kept by reference, so later changes to them appear after notifyDataSetChanged.
     */
    public InviteMemberAdapter(List<UserExVM> members, Context context, List<UserExVM> existingMemberList) {
        this.context = context;
        this.members = members;
        this.existingMembers = existingMemberList;
        checkedStates = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    public UserExVM getMember(int position) {
        return members.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        final UserExVM uevm = getMember(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.contacts_invite_member_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // These casts require the three views to sit directly in a RelativeLayout in the row
        // layout.
        RelativeLayout.LayoutParams letterTvParams = (RelativeLayout.LayoutParams) viewHolder.tvLetter.getLayoutParams();
        RelativeLayout.LayoutParams nameTvParams = (RelativeLayout.LayoutParams) viewHolder.tvName.getLayoutParams();
        RelativeLayout.LayoutParams underLineViewParems = (RelativeLayout.LayoutParams) viewHolder.underlineView.getLayoutParams();

        int letterMarginLieft;
        int textViewLeft;

        // With the checkbox gone, the letter starts at twenty_three_dp and the name and underline
        // at sixty_seven_dp. When the checkbox is shown, they start at sixty_seven_dp and
        // hundred_twenty_dp.
        if (adminMode) {
            letterMarginLieft = (int) context.getResources().getDimension(R.dimen.twenty_three_dp);
            textViewLeft = (int) context.getResources().getDimension(R.dimen.sixty_seven_dp);
            viewHolder.checkBox.setVisibility(View.GONE);
            bindRoleLabel(viewHolder.adminStateTV, uevm);
        } else {
            letterMarginLieft = (int) context.getResources().getDimension(R.dimen.sixty_seven_dp);
            textViewLeft = (int) context.getResources().getDimension(R.dimen.hundred_twenty_dp);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.adminStateTV.setVisibility(View.GONE);
            bindCheckBox(viewHolder.checkBox, uevm, viewHolder.memberEntityRl);
        }
        letterTvParams.setMargins(letterMarginLieft, 0, 0, 0);
        viewHolder.tvLetter.setLayoutParams(letterTvParams);
        nameTvParams.setMargins(textViewLeft, 0, 0, 0);
        viewHolder.tvName.setLayoutParams(nameTvParams);
        underLineViewParems.setMargins(textViewLeft, 0, 0, 0);
        viewHolder.underlineView.setLayoutParams(underLineViewParems);

        // A recycled row may still have an avatar load running for its previous user. Disposing it
        // keeps that result off this user's avatar.
        if (viewHolder.getDisposable() != null && !viewHolder.getDisposable().isDisposed()) {
            viewHolder.getDisposable().dispose();
        }
        // Existing members get no click handlers from this bind; their checked state is fixed by
        // bindCheckBox.
        if (!existingMembers.contains(uevm)) {
            viewHolder.memberEntityRl.setOnClickListener(v -> onMemberLayoutClick(viewHolder, uevm, v));
            viewHolder.checkBox.setOnClickListener(v -> onCheckBoxClick(viewHolder, uevm, v));
        }
        bindSectionLetter(viewHolder.tvLetter, viewHolder.underlineView, uevm, position);
        viewHolder.setDisposable(loadAvatar(viewHolder.avatarView, uevm));
        bindName(viewHolder.tvName, uevm);
        bindDepartment(uevm, viewHolder.tvBranch, uevm);
        return view;
    }

    /**
     * Tapping the row and tapping the checkbox both go to toggleChecked, so either one flips the
     * same state.
     */
    private void onMemberLayoutClick(ViewHolder holder, UserExVM uevm, View v) {
        toggleChecked(holder, uevm);
    }

    private void onCheckBoxClick(ViewHolder holder, UserExVM uevm, View v) {
        toggleChecked(holder, uevm);
    }

    /**
     * Checks the owner first, then the admins list. Anyone else gets the label hidden. The cast
     * requires the label's background to be a GradientDrawable.
     */
    private void bindRoleLabel(TextView labelView, UserExVM uevm) {
        if (community != null && community != CommunityVM.Companion.getNULL()) {
            GradientDrawable background = (GradientDrawable) labelView.getBackground();
            if (community.getOwnerId() == uevm.getId()) {
                labelView.setVisibility(View.VISIBLE);
                background.setColor(ContextCompat.getColor(context, R.color.owner_bg_solid_color));
                labelView.setText(context.getString(R.string.owner));
            } else if (community.getAdmins().contains(uevm.getId())) {
                labelView.setVisibility(View.VISIBLE);
                background.setColor(ContextCompat.getColor(context, R.color.admin_bg_solid_color));
                labelView.setText(context.getString(R.string.admin));
            } else {
                labelView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listener hears the new value before it is stored. For example, for unchecked id 42,
     * clickCheckBox(uevm, true) runs while checkedStates still reads false, and only then do the
     * map and the checkbox become true.
     */
    private void toggleChecked(ViewHolder holder, UserExVM uevm) {
        boolean isChecked = checkedStates.get(uevm.getId());
        if (checkBoxListener != null) {
            checkBoxListener.clickCheckBox(uevm, !isChecked);
        }
        checkedStates.put(uevm.getId(), !isChecked);
        holder.checkBox.setChecked(!isChecked);
    }

    /**
     * Every flag is set on each call because rows are reused. Otherwise a row that once showed an
     * existing member would stay disabled for the next user.
     */
    private void bindCheckBox(CheckBox checkBox, UserExVM uevm, RelativeLayout layout) {
        if (existingMembers.contains(uevm)) {
            checkBox.setClickable(false);
            layout.setClickable(false);
            checkBox.setEnabled(false);
            checkBox.setChecked(true);
        } else {
            checkBox.setClickable(true);
            layout.setClickable(true);
            checkBox.setEnabled(true);
            checkBox.setChecked(checkedStates.get(uevm.getId()));
        }
    }

    private void bindName(TextView nameTV, UserExVM uevm) {
        nameTV.setText(UserUtils.getUseNickOrName(uevm, 0));
    }

    /**
     * With a non-empty display name, the avatar loads through AvatarUtils and its Disposable is
     * returned for the holder to cancel later. Otherwise the view is set to draw the name as
     * centre text, and null is returned.
     */
    private Disposable loadAvatar(AvatarView avatarView, UserExVM uevm) {
        Disposable disposable = null;
        int userId = uevm.getId();
        int textSize = DensityUtils.px2Sp(context, 24);
        String name = UserUtils.getUseNickOrName(uevm, 0);
        if (StringUtils.hasLength(name)) {
            disposable = AvatarUtils.setSmallImageAvatarView(avatarView, userId, name, uevm.getAvatar(), textSize);
        } else {
            avatarView.isDrawText(true);
            avatarView.setUserId(userId);
            avatarView.setCenterText(name);
            avatarView.setLeftTvSize(textSize);
        }
        return disposable;
    }

    /**
     * 显示分组首字母，与上一项首字母相同时隐藏
     */
    private void bindSectionLetter(TextView nameTV, View underlineView, UserExVM uevm, int position) {

        String nameLetter = Cn2Spell.getPinYinFirstLetter(UserUtils.getUseNickOrName(uevm, 0));

        // The first row always shows its letter with no underline. A later row shows letter and
        // underline only when its letter differs from the previous row's. For example, first
        // letters A, A, B give: A without underline, a hidden letter, then B with underline.
        if (position == 0) {
            nameTV.setVisibility(View.VISIBLE);
            underlineView.setVisibility(View.INVISIBLE);
        } else {
            UserExVM pre_uevm = getMember(position - 1);
            String previousLetter = Cn2Spell.getPinYinFirstLetter(pre_uevm != null ? UserUtils.getUseNickOrName(pre_uevm, 0) : "");
            if (previousLetter.equals(nameLetter)) {
                nameTV.setVisibility(View.INVISIBLE);
                underlineView.setVisibility(View.INVISIBLE);
            } else {
                nameTV.setVisibility(View.VISIBLE);
                underlineView.setVisibility(View.VISIBLE);
            }
        }

        // Initials outside A to Z and a to z display as "#". Rows are still compared by the raw
        // letter, so neighbouring rows with different non-letter initials each show their own "#".
        if (isAlphabetic(nameLetter)) {
            nameTV.setText(nameLetter);
        } else {
            nameTV.setText("#");
        }
    }

    /**
     * getView passes the same user as both uevm and friend. The department id is looked up in
     * communityMap, and the text stays empty when the map or the entry is missing.
     */
    private void bindDepartment(UserExVM uevm, TextView tvBranch, UserExVM friend) {
        String id = "";
        String branch = "";
        if (uevm != null) {
            id = friend.getDepartment();
            if (communityMap != null) {
                CommunityVM community = communityMap.get(id);
                if (community != null) {
                    branch = community.getName();
                }
            }
        }

        tvBranch.setText(branch);
    }

    /**
     * 返回指定位置条目首字母的字符值
     */
    @Override
    public int getSectionForPosition(int position) {
        // A row whose first letter is B gives 66, which getPositionForSection accepts back. A null
        // entry gives its own position instead.
        UserExVM uevm = getMember(position);
        if (uevm == null) {
            return position;
        } else {
            return Integer.valueOf(Cn2Spell.getPinYinFirstLetter(UserUtils.getUseNickOrName(uevm, 0)).charAt(0));
        }
    }

    public String getSectionLetter(int position) {
        UserExVM uevm = getMember(position);
        if (uevm == null) {
            return "";
        } else {
            return Cn2Spell.getPinYinFirstLetter(UserUtils.getUseNickOrName(uevm, 0));
        }
    }

    /**
     * No section objects are supplied. Callers work with the character codes from
     * getSectionForPosition.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 返回首字母等于section的第一个位置，没有则返回-1
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans every row on each call and skips null entries. For example, with first letters A,
        // B, B, section 66 returns 1.
        for (int i = 0; i < getCount(); i++) {
            if (members.get(i) == null) continue;
            if (Cn2Spell.getPinYinFirstLetter(UserUtils.getUseNickOrName(members.get(i), 0)).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Accepts ASCII letters only. s must be non-empty, since charAt(0) throws on an empty string.
     */
    private boolean isAlphabetic(String s) {
        char first = s.charAt(0);
        return first >= 'A' && first <= 'Z' || first >= 'a' && first <= 'z';
    }

    /**
     * Holds one row's views, filled by ButterKnife.inject in the constructor, plus the avatar load
     * started for the row's current user.
     */
    public static class ViewHolder {

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        private void setDisposable(Disposable mDisposable) {
            this.mDisposable = mDisposable;
        }

        private Disposable getDisposable() {
            return mDisposable;
        }

        RelativeLayout memberEntityRl;

        CheckBox checkBox;

        TextView tvBranch;//部门

        TextView adminStateTV;//管理员状态

        TextView tvName;//名字

        View underlineView;

        TextView tvLetter;

        AvatarView avatarView;

        Disposable mDisposable;
    }

    public void setCommunityMap(Map<String, CommunityVM> communityMap) {
        this.communityMap = communityMap;
    }

    public void setAdminMode(boolean mode) {
        this.adminMode = mode;
    }

    public void setCheckBoxListener(OnCheckBoxClickListener listener) {
        this.checkBoxListener = listener;
    }

    /**
     * Only marks ids as checked; nothing here clears ids that were checked before.
     */
    public void setCheckedIds(List<Integer> uids) {
        for (Integer uid : uids) {
            checkedStates.put(uid, true);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live array, so changes made through it alter what rows show.
     */
    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    public void setCommunity(CommunityVM community) {
        this.community = community;
    }

    /**
     * Receives the user and the state the checkbox is about to take.
     */
    public interface OnCheckBoxClickListener {
        void clickCheckBox(UserExVM uevm, boolean b);
    }
}
