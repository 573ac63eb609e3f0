/*
 * Turns a list of UserEx records into follower rows that show an avatar, a nickname and a
 * department name. Every row uses one inflated layout and one holder type. The list and a
 * department map are handed in through setters, and each bind looks up the user's getDepartment()
 * value in that map. A tap on a row is passed, with its bound position, to an optional
 * ItemClickListener.
 */
package io.jalnetix.contacts.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.sdk.dao.community.model.Community;
import io.jalnetix.sdk.dao.user.model.User;
import io.jalnetix.sdk.dao.user.model.UserEx;

import java.util.List;
import java.util.Map;

public class FollowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Must be set before the adapter is attached, because getItemCount and bindItem read it with
     * no null check. setUsers does not notify the adapter of the change.
     */
    private List<UserEx> users;
    /**
     * Looked up with user.getDepartment() on every bind, so it must be set before the first bind.
     * A missing key only blanks the department text.
     */
    private Map<String, Community> departments;
    private Context context;
    /**
     * Optional; when it is null, row taps do nothing.
     */
    private ItemClickListener itemClickListener;

    public void setUsers(List<UserEx> users){
        this.users = users;
    }

    public void setDepartments(Map<String, Community> departments) {
        this.departments = departments;
    }

    public FollowersAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //item点击监听
    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout and a CommonViewHolder, so bindItem's instanceof
        // check holds for each holder made here.
        View view = inflater.inflate(R.layout.contacts_depart_followers_item, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    static class CommonViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.contactsFollowersItemHeadAv)
        AvatarView contactsFollowersItemHeadAv;
        @InjectView(R.id.contactsFollowersItemDepartTv)
        TextView contactsFollowersItemDepartTv;
        @InjectView(R.id.contactsFollowersItemNameTv)
        TextView contactsFollowersItemNameTv;

        private CommonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonViewHolder) {
            CommonViewHolder viewHolder = (CommonViewHolder) holder;
            // The listener is replaced on every bind. It reports the position passed to that bind,
            // not a position read at tap time.
            viewHolder.itemView.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            });
            UserEx user = users.get(position);
            // Starts empty so a recycled row shows no leftover name when the user has no org user.
            // In that case the avatar view is not touched.
            String nickname = "";
            // The radius handed to AvatarUtils is DensityUtils.px2Sp of 24 for this context.
            int radius = DensityUtils.px2Sp(context, 24);
            AvatarView avatarView = viewHolder.contactsFollowersItemHeadAv;
            User userInfo = user.getOrgUser();
            if(userInfo != null) {
                nickname = user.getOrgUser().getNick();
                AvatarUtils.setSmallImageAvatarView(avatarView, userInfo.getId(), nickname, userInfo.getAvatar(), radius);
            }
            viewHolder.contactsFollowersItemNameTv.setText(nickname);
            Community depart = departments.get(user.getDepartment());
            if(depart != null){
                viewHolder.contactsFollowersItemDepartTv.setText(depart.getName());
            }else{
                // Cleared explicitly for the same recycling reason as the nickname.
                viewHolder.contactsFollowersItemDepartTv.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
