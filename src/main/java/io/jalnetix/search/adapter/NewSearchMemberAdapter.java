/*
 * Shows a list of user search results, one row per UserExVM, each with a name, an avatar and a
 * separator line, and reports a row tap to a registered listener. getView takes a row's holder
 * from the view tag and cancels any avatar load still tied to that holder. It then binds the name
 * and starts a new avatar load, storing its Disposable back on the holder. Users for whom
 * UserUtil.isAnt is true get the plain name and a fixed drawable with no async load. Other users
 * get a name with department and an image set through AvatarUtils. The constructor keeps the
 * caller's list by reference.
 */
package io.jalnetix.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class NewSearchMemberAdapter extends BaseAdapter {

    private Context context;

    private MemberSearchClickListener clickListener;

    private List<UserExVM> users;

    private String keyword;

    private boolean readOnly;

    public NewSearchMemberAdapter(List<UserExVM> users, Context context) {

        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {

        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.search_new_search_item, null);

            holder = new SearchViewHolder(convertView);

            // Keeping the holder in the tag lets a recycled row skip the id lookups on later
            // binds.
            convertView.setTag(holder);

        } else {

            holder = (SearchViewHolder) convertView.getTag();

        }

        final UserExVM userViewModel = users.get(position);

        // With 5 users, only position 4 hides its separator; INVISIBLE keeps the line's space in
        // the layout. The else branch matters because rows are recycled: without it, a row once
        // used as the last one would keep its line hidden.
        if (position == (getCount() - 1)) {

            holder.underLineView.setVisibility(View.INVISIBLE);

        } else {

            holder.underLineView.setVisibility(View.VISIBLE);

        }

        // A recycled row may still be loading the avatar of the user it showed before. Disposing
        // that load means a late result for the old user cannot land on this row.
        if (holder.getDisposable() != null && !holder.getDisposable().isDisposed()) {

            holder.getDisposable().dispose();

        }

        AvatarView avatarView = holder.tvUserAvatar;

        if (UserUtil.isAnt(userViewModel)) {

            holder.tvName.setText(userViewModel.getName());

        } else {

            holder.tvName.setText(ChatUtils.getDisplayNameWithDept(userViewModel));

        }

        // For isAnt users, bindAvatar returns null, and the null check above skips it on the next
        // reuse of this row.
        holder.setDisposable(bindAvatar(avatarView, userViewModel));

        if (!readOnly) {

            // The lambda captures this position's userViewModel, so each bind replaces the row's
            // listener with one for the current user.
            holder.searchItemContentRl.setOnClickListener(v -> onSearchItemClick(userViewModel, v));

        }

        return convertView;
    }

    private void onSearchItemClick(UserExVM userViewModel, View v) {

        if (clickListener != null) {

            clickListener.onClickSearchContentView(userViewModel);

        }
    }

    /**
     * Returns the Disposable of the async avatar load, or null when no load is started (the isAnt
     * case). The left text size is 24 converted through DensityUtils.dip2px for the current
     * context.
     */
    private Disposable bindAvatar(AvatarView avatarView, UserExVM vm) {

        int uid = vm.getId();

        int leftTvSize = DensityUtils.dip2px(context, 24.0F);

        String name = UserUtils.getUseNickOrName(vm, 0);

        // isAnt users are drawn from a local drawable with their name as centre text, so nothing
        // needs to be loaded or cancelled.
        if (UserUtil.isAnt(vm)) {

            avatarView.isDrawText(true);

            avatarView.setUserId(uid);

            avatarView.setCenterText(name);

            avatarView.setLeftTvSize(leftTvSize);

            avatarView.setImageResource(R.drawable.antbot_avatar);

            return null;

        } else {

            return AvatarUtils.setSmallImageAvatarView(avatarView, uid, name, vm.getAvatar(), leftTvSize);

        }
    }

    public void setClickListener(MemberSearchClickListener clickListener) {

        this.clickListener = clickListener;

    }

    /**
     * Holds one row's views and the Disposable of that row's current avatar load; it lives in the
     * row's tag and is reused along with the row.
     */
    public static class SearchViewHolder {

        @InjectView(R.id.searchItemContentRl)
        RelativeLayout searchItemContentRl;

        @InjectView(R.id.searchItemTitleNameTV)
        TextView tvName;

        @InjectView(R.id.underLineView)
        View underLineView;

        @InjectView(R.id.searchItemTitleAV)
        AvatarView tvUserAvatar;

        Disposable disposable;

        /**
         * ButterKnife.inject fills the annotated fields from the row view; a row missing one of
         * the ids fails here.
         */
        private SearchViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        Disposable getDisposable() {
            return disposable;
        }

        public void setDisposable(Disposable disposable) {
            this.disposable = disposable;
        }
    }

    public void setKeyword(String keyword) {

        this.keyword = keyword;

    }

    /**
     * Callback for row taps; onSearchItemClick reports nothing while no listener is set.
     */
    public interface MemberSearchClickListener {

        public void onClickSearchContentView(UserExVM user);
    }
}
