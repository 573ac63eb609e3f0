/*
 * Lists member search results. Each row has an avatar, a name whose matches of the search keyword
 * are highlighted, a department name, and a checkbox that can be hidden. Checked states are keyed
 * by user id in a SparseBooleanArray that the caller passes in, so the caller and this adapter see
 * one selection. Members in disabledMembers are drawn checked and cannot be clicked. A click on a
 * row or its checkbox toggles the member and reports the new state to SearchContentClickListener.
 */
package io.jalnetix.contacts.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsSearchMemberAdapter extends BaseAdapter {

    private Context context;

    /**
     * Current results; setItems swaps the list without refreshing the view, so the caller must
     * call notifyDataSetChanged afterwards.
     */
    private List<UserExVM> items = new ArrayList<>();
    private String keyword;
    /**
     * Checked flags keyed by user id, not by row position, so a member keeps its state across new
     * search results.
     */
    private SparseBooleanArray checkedStates;
    private SearchContentClickListener searchListener;
    private boolean checkBoxHidden;
    /**
     * Members shown as already chosen and locked; matching uses List.contains, so it follows
     * UserExVM's equals.
     */
    private List<UserExVM> disabledMembers;

    private Map<String, CommunityVM> departmentMap;

    public ContactsSearchMemberAdapter(Context context, List<UserExVM> disabledMembers, SparseBooleanArray checkedStates) {
        this.context = context;
        this.disabledMembers = disabledMembers;
        this.checkedStates = checkedStates;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the row's holder when a recycled view is passed in, then resets margins, checkbox
     * state, click listeners, avatar, name and department on every call, since a recycled row
     * still carries the previous member's settings.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder searchViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_search_member_item, null);
            searchViewHolder = new SearchViewHolder(convertView);
            convertView.setTag(searchViewHolder);
        } else {
            searchViewHolder = (SearchViewHolder) convertView.getTag();
        }
        UserExVM item = items.get(position);

        LinearLayout.LayoutParams itemTitleLayoutParams = (LinearLayout.LayoutParams) searchViewHolder.searchItemTitleNameTV.getLayoutParams();
        RelativeLayout.LayoutParams underLineLayoutParams = (RelativeLayout.LayoutParams) searchViewHolder.underLineView.getLayoutParams();
        int leftMargin = 0;
        // The name, detail and underline margins depend on whether the checkbox is shown, using
        // one of two dimension resources; checked state is restored only when the checkbox is
        // visible.
        if (checkBoxHidden) {
            searchViewHolder.checkBox.setVisibility(View.GONE);
            leftMargin = (int) context.getResources().getDimension(R.dimen.twenty_three_dp);
        } else {
            searchViewHolder.checkBox.setVisibility(View.VISIBLE);
            leftMargin = (int) context.getResources().getDimension(R.dimen.sixty_seven_dp);
            updateCheckState(searchViewHolder.checkBox, item, searchViewHolder.searchItemContentRl);
        }
        // One LayoutParams object is given to both name and detail text views, so the two always
        // share the same margins.
        itemTitleLayoutParams.setMargins(leftMargin, 0, 0, 0);
        searchViewHolder.searchItemTitleNameTV.setLayoutParams(itemTitleLayoutParams);
        searchViewHolder.entityDetTv.setLayoutParams(itemTitleLayoutParams);
        underLineLayoutParams.setMargins(leftMargin, 0, 0, 0);
        searchViewHolder.underLineView.setLayoutParams(underLineLayoutParams);
        // Cancels the avatar load still running for this row's previous member before starting a
        // new one.
        if (searchViewHolder.getDisposable() != null && !searchViewHolder.getDisposable().isDisposed()) {
            searchViewHolder.getDisposable().dispose();
        }

        // Disabled members have any earlier listeners cleared and their rows made
        // non-clickable.
        if (!disabledMembers.contains(item)) {
            SearchViewHolder finalSearchViewHolder = searchViewHolder;
            // The lambdas capture this row's item, so a later tap acts on the member bound here,
            // not on whatever the row shows after being recycled and rebound.
            searchViewHolder.searchItemContentRl.setOnClickListener(v1 -> {
                onContentClick(finalSearchViewHolder, item, v1);
            });
            searchViewHolder.checkBox.setOnClickListener(v -> {
                onCheckBoxClick(finalSearchViewHolder, item, v);
            });
        } else {
            searchViewHolder.searchItemContentRl.setOnClickListener(null);
            searchViewHolder.checkBox.setOnClickListener(null);
            searchViewHolder.searchItemContentRl.setClickable(false);
            searchViewHolder.checkBox.setClickable(false);
        }
        searchViewHolder.setDisposable(bindAvatar(searchViewHolder.avatarView, item));
        bindName(searchViewHolder.searchItemTitleNameTV, item);
        bindDepartment(item, searchViewHolder.entityDetTv, item);
        return convertView;
    }

    private void onContentClick(SearchViewHolder searchViewHolder, UserExVM item, View view) {
        toggleSelection(searchViewHolder, item);
    }

    private void onCheckBoxClick(SearchViewHolder searchViewHolder, UserExVM item, View view) {
        toggleSelection(searchViewHolder, item);
    }

    /**
     * When the display name has length, AvatarUtils loads the avatar and its Disposable is
     * returned for cancelling. Otherwise a text avatar is drawn with the user id and the empty
     * name, and null is returned.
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


    /**
     * Takes effect only on rows bound after this call; the adapter does not refresh itself.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Shows the department name found for the member's department id, or an empty text when the
     * map is unset, the id is unknown or the item is null.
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

    /**
     * Sets the plain display name first, then replaces it with a highlighted copy when the keyword
     * has text.
     */
    private void bindName(TextView tvName, UserExVM entity) {
        String title = UserUtils.getUseNickOrName(entity, 0);
        tvName.setText(title);
        if (StringUtils.hasText(keyword)) {
            highlightKeyword(tvName, keyword, context);
        }
    }

    /**
     * Reads the current flag, false for an unseen id, and tells the listener the new state before
     * storing it. It then flips only this row's checkbox, so no full refresh is needed.
     */
    private void toggleSelection(SearchViewHolder viewHolder, UserExVM item) {
        boolean isChecked = checkedStates.get(item.getId(), false);
        if (searchListener != null) {
            searchListener.onClickSearchContentView(item, !isChecked);
        }
        checkedStates.put(item.getId(), !isChecked);
        viewHolder.checkBox.setChecked(!isChecked);
    }

    public void setItems(List<UserExVM> items) {
        this.items = items;
    }

    public void setSearchListener(SearchContentClickListener searchListener) {
        this.searchListener = searchListener;
    }

    public static class SearchViewHolder {

        RelativeLayout searchItemContentRl;
        AvatarView avatarView;
        TextView searchItemTitleNameTV;
        TextView entityDetTv;
        View underLineView;
        CheckBox checkBox;
        Disposable disposable;

        /**
         * The generated SearchViewHolder injector fills the view fields; disposable holds the
         * row's current avatar load.
         */
        private SearchViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        private void setDisposable(Disposable disposable) {
            this.disposable = disposable;
        }

        private Disposable getDisposable() {
            return disposable;
        }
    }


    public void setCheckedStates(SparseBooleanArray checkedStates) {
        this.checkedStates = checkedStates;
    }

    public void setCheckBoxHidden(boolean checkBoxHidden) {
        this.checkBoxHidden = checkBoxHidden;
    }

    public void setDepartmentMap(Map<String, CommunityVM> departmentMap) {
        this.departmentMap = departmentMap;
    }


    /**
     * Disabled members are drawn checked with a disabled, non-clickable checkbox; all others
     * become clickable again and show their stored flag, which undoes any disabled state left on a
     * recycled row.
     */
    private void updateCheckState(CheckBox checkBox, UserExVM item, RelativeLayout item_content_rl) {
        if (disabledMembers.contains(item)) {
            checkBox.setClickable(false);
            item_content_rl.setClickable(false);
            checkBox.setEnabled(false);
            checkBox.setChecked(true);
        } else {
            checkBox.setClickable(true);
            item_content_rl.setClickable(true);
            checkBox.setEnabled(true);
            checkBox.setChecked(checkedStates.get(item.getId(), false));
        }
    }


    //高亮显示输入的文字
    private static void highlightKeyword(TextView labelTextView, String keyword, Context context) {
        // Matches the literally quoted keyword case-insensitively against the shown text and
        // colours each match: the keyword "an" in "Ana Dana" colours ranges 0–2 and 5–7.
        String[] keywordList = {keyword};
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(labelTextView.getText().toString());
        for (int i = 0; i < keywordList.length; i++) {
            keywordList[i] = escapeRegex(keywordList[i]);
            Pattern p = Pattern.compile("(?i)" + (keywordList[i]));
            Matcher m = p.matcher(labelTextView.getText().toString());
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                // Spans are set on a copy of the current text, so match offsets from the matcher
                // line up with the builder.
                stylesBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_match_content_hight_light_color)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        labelTextView.setText(stylesBuilder);
    }

    // Quotes the whole keyword so any regex metacharacter is matched literally
    private static String escapeRegex(String keyword) {
        // Pattern.quote wraps the keyword so characters such as "." or "(" match themselves.
        return Pattern.quote(keyword);
    }

    /**
     * Receives the member and its new checked state on each toggle, before the adapter stores that
     * state.
     */
    public interface SearchContentClickListener {
        void onClickSearchContentView(UserExVM item, boolean isChecked);
    }
}
