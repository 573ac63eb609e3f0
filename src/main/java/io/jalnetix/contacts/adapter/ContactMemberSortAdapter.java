/*
 * Shows a sorted list of contact members, one row each with a pinyin letter header, avatar, name
 * and department name. An optional checkbox lets the user pick members. getView binds each row
 * through the private bind helpers. Checked states are kept by list position, and picked user ids
 * go into selectedIds. Each click toggles a row, refreshes the list and posts an EventBus event.
 * The SectionIndexer methods use a name's first pinyin letter as its char code, so a fast-scroll
 * index can jump to the first member under a letter.
 */
package io.jalnetix.contacts.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.Cn2Spell;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactMemberSortAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Backing list, used directly rather than copied; the add, remove, set and move methods change
     * it in place and then refresh the list.
     */
    private List<UserExVM> members;

    private Context context;

    private boolean checkBoxVisible;

    /**
     * Maps a department id to its CommunityVM so a row can show the department's name; while it is
     * null, every row shows an empty department.
     */
    private Map<String, CommunityVM> departmentMap;

    private int selectedCount = 0;

    /**
     * Checked flags keyed by list position, not by user id, so a row's flag follows its position
     * in the list.
     */
    private SparseBooleanArray checkedStates;

    /**
     * Ids of the checked members, in the order they were checked.
     */
    private ArrayList<Integer> selectedIds;

    private boolean clickLocked = false;

    private boolean selectable = true;

    /**
     * Seeds a false flag for every starting position, so checkedStates.get returns false for
     * unchecked rows from the start.
     */
    public ContactMemberSortAdapter(List<UserExVM> members, Context context) {
        this.context = context;
        this.members = members;
        selectedIds = new ArrayList<>();
        checkedStates = new SparseBooleanArray();
        for (int i = 0; i < members.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    public void setMembers(List<UserExVM> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    public UserExVM getMember(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Inflates a row and its holder only when no recycled view is passed in, then rebinds every
     * field on each call, because a recycled row still shows the last member bound to it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final UserExVM item = getMember(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_members_list_item, null);
            viewHolder = new ViewHolder(convertView);
            // Checkbox visibility is applied only when a row is first inflated; a recycled row
            // keeps the visibility it was inflated with.
            if (checkBoxVisible) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Cancels the avatar load still running for the member this recycled row showed before, so
        // a late image cannot land on the new member.
        if (viewHolder.getDisposable() != null && !viewHolder.getDisposable().isDisposed()) {
            viewHolder.getDisposable().dispose();
        }
        bindLetterHeader(viewHolder.tvLetter, viewHolder.underlineView, item, position);
        viewHolder.setDisposable(bindAvatar(viewHolder.avatarView, item));
        bindName(viewHolder.tvName, item);
        bindDepartment(item, viewHolder.tvBranch, item);
        viewHolder.checkBox.setChecked(checkedStates.get(position));
        // Click listeners are attached only while the checkbox is shown and clicks are not locked;
        // row and checkbox share one listener, so clicking either toggles the same position.
        if (!clickLocked && checkBoxVisible) {
            ItemClickListener listener = new ItemClickListener(position);
            viewHolder.memberContentRl.setOnClickListener(listener);
            viewHolder.checkBox.setOnClickListener(listener);
        }
        return convertView;
    }

    /**
     * Holds the row's views, filled by the generated injector, plus the Disposable of the row's
     * current avatar load so it can be cancelled on rebind.
     */
    public static class ViewHolder {

        CheckBox checkBox;
        TextView tvBranch;
        TextView tvName;
        AvatarView avatarView;
        TextView tvLetter;
        View underlineView;
        RelativeLayout memberContentRl;
        Disposable disposable;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public void setDisposable(Disposable disposable) {
            this.disposable = disposable;
        }

        public Disposable getDisposable() {
            return disposable;
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        private final int position;

        private ItemClickListener(int position) {
            this.position = position;
        }

        /**
         * Flips the flag for its position. Checking appends the member's id to selectedIds and
         * raises selectedCount, and unchecking lowers it. It then refreshes every row and posts an
         * event string on the EventBus so subscribers can react to the new selection.
         */
        @Override
        public void onClick(View view) {
            if (checkedStates.get(position)) {
                checkedStates.put(position, false);
                if (selectedIds.size() == 1) {
                    selectedIds.remove(0);
                } else {
                    selectedIds.remove(selectedCount - 1);
                }
                selectedCount--;
            } else {
                checkedStates.put(position, true);
                selectedIds.add(members.get(position).getId());
                selectedCount++;
            }
            notifyDataSetChanged();
            EventBusUtils.post("invate item click");
        }

    }

    public void setMember(int position, UserExVM member) {
        this.members.set(position, member);
        notifyDataSetChanged();
    }

    public void removeMember(int position) {
        this.members.remove(position);
        notifyDataSetChanged();
    }

    public void addMember(int position, UserExVM member) {
        this.members.add(position, member);
        notifyDataSetChanged();
    }

    /**
     * The member is removed first, so toPosition counts within the shortened list: moving A from 0
     * to 2 in [A, B, C] gives [B, C, A].
     */
    public void moveMember(UserExVM member, int fromPostion, int toPosition) {
        this.members.remove(fromPostion);
        this.members.add(toPosition, member);
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the first pinyin letter of the member's display name as a char code, for example 65
     * for "A"; for a null member it falls back to the position itself.
     */
    @Override
    public int getSectionForPosition(int position) {
        UserExVM member = getMember(position);
        if (member == null) {
            return position;
        } else {
            return Cn2Spell.getPinYinFirstLetter(UserUtils.getUseNickOrName(member, 0)).charAt(0);
        }
    }

    /**
     * Same letter as getSectionForPosition, but returned as a String, and empty for a null member.
     */
    public String getPinYinLetter(int position) {
        UserExVM member = getMember(position);
        if (member == null) {
            return "";
        } else {
            return Cn2Spell.getPinYinFirstLetter(UserUtils.getUseNickOrName(member, 0));
        }
    }

    /**
     * Scans from the top and returns the first position whose name starts with the char code
     * sectionIndex, or -1 when no member does, so the result is always the first member of a
     * letter group.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            if (members.get(i) != null) {
                String l = Cn2Spell.getPinYinFirstLetter(UserUtils.getUseNickOrName(members.get(i), 0));
                char firstChar = l.charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Shows the letter only on the first row of each run of equal letters: for names Anna, Alex,
     * Bob, row 0 shows "A" without an underline, row 1 shows nothing, and row 2 shows "B" with its
     * underline.
     */
    public void bindLetterHeader(TextView tvLetter, View underlineView, UserExVM item, int position) {
        String letter = Cn2Spell.getPinYinFirstLetter(UserUtils.getUseNickOrName(item, 0));
        if (position == 0) {
            tvLetter.setVisibility(View.VISIBLE);
            underlineView.setVisibility(View.INVISIBLE);
        } else {
            UserExVM prevItem = getMember(position - 1);
            String prevLetter = Cn2Spell.getPinYinFirstLetter(prevItem != null ? UserUtils.getUseNickOrName(prevItem, 0) : "");
            if (prevLetter.equals(letter)) {
                tvLetter.setVisibility(View.INVISIBLE);
                underlineView.setVisibility(View.INVISIBLE);
                // Blanking the letter skips the "#" check below, so repeated rows never show "#".
                letter = "";
            } else {
                tvLetter.setVisibility(View.VISIBLE);
                underlineView.setVisibility(View.VISIBLE);
            }
        }
        // Any first letter outside A–Z and a–z is shown as "#", so all such names share one group
        // header.
        if (!letter.equals("") && !isLetterInitial(letter)) {
            tvLetter.setText("#");
        } else {
            tvLetter.setText(letter);
        }
    }

    private boolean isLetterInitial(String letter) {
        char c = letter.charAt(0);
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            return true;
        }
        return false;
    }

    /**
     * When the display name has length, loading is left to AvatarUtils and its Disposable is
     * returned for the holder to cancel later. Otherwise a text-only avatar is drawn from the user
     * id and the empty name, and null is returned, so there is nothing to dispose.
     */
    private Disposable bindAvatar(AvatarView avatarView, UserExVM entity) {
        int uid = entity.getId();
        int locatTextSize = DensityUtils.px2Sp(context, 24);
        String useName = UserUtils.getUseNickOrName(entity, 0);
        if (StringUtils.hasLength(useName)) {
            return AvatarUtils.setSmallImageAvatarView(avatarView, uid, useName, entity.getAvatar(), locatTextSize);
        } else {
            avatarView.isDrawText(true);
            avatarView.setUserId(uid);
            avatarView.setCenterText(useName);
            avatarView.setLeftTvSize(locatTextSize);
        }
        return null;
    }

    private void bindName(TextView tvName, UserExVM entity) {
        String title = UserUtils.getUseNickOrName(entity, 0);
        tvName.setText(title);
    }

    /**
     * Resolves the member's department id through departmentMap to a name. An unknown id, an unset
     * map or a null item each give an empty text.
     */
    private void bindDepartment(UserExVM item, TextView tvBranch, UserExVM member) {
        String branchId = "";
        if (item != null) {
            branchId = member.getDepartment();

            if (departmentMap != null) {
                CommunityVM dep = departmentMap.get(branchId);
                if (dep != null) {
                    branchId = dep.getName();
                } else {
                    branchId = "";
                }
            } else {
                branchId = "";
            }
        }
        tvBranch.setText(branchId);
    }

    public void setDepartmentMap(Map<String, CommunityVM> departmentMap) {
        this.departmentMap = departmentMap;
    }

}
