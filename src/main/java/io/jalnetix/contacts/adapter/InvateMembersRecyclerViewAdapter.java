/*
 * Shows a row of invited-member avatars for a RecyclerView. Entries in memberIds are user ids
 * looked up in memberMap for name and avatar. An entry equal to the address_icon_add_2 drawable id
 * is drawn as that icon and forwards clicks to OnItemClickListener. onCreateViewHolder inflates
 * the item layout and onBindViewHolder delegates to bindMember.
 */
package io.jalnetix.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.HashMap;
import java.util.List;

public class InvateMembersRecyclerViewAdapter extends RecyclerView.Adapter<InvateMembersRecyclerViewAdapter.MyViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Entries are shown in list order; the list and memberMap are the caller's objects, used
     * directly.
     */
    private List<Integer> memberIds;
    private HashMap<Integer, UserExVM> memberMap;
    private InvateMembersRecyclerViewAdapter.OnItemClickListener itemClickListener;

    public InvateMembersRecyclerViewAdapter(Context context, List<Integer> memberIds, HashMap<Integer, UserExVM> memberMap) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.memberIds = memberIds;
        this.memberMap = memberMap;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        bindMember(holder, position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }

    /**
     * areaType is ignored, so every entry uses the same item layout.
     */
    public MyViewHolder createItemHolder(ViewGroup parent, int areaType) {
        View view = inflater.inflate(R.layout.contact_team_creattem_invate_members_item, null, false);
        return new MyViewHolder(view);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        AvatarView memberAv;

        private MyViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    public void bindMember(MyViewHolder holder, int position) {
        final int memberId = memberIds.get(position);
        // An id equal to the add icon's drawable resource marks the add button; it shows that
        // drawable, and only that entry gets a click listener.
        if (memberId == R.drawable.address_icon_add_2) {
            holder.memberAv.setImageResource(memberId);
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    // The position is read at click time, not captured at bind time, so it stays
                    // correct after items move.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                });
            }
        } else {
            // Clears a listener left from when this recycled holder showed the add button, so
            // member avatars do not respond to clicks.
            holder.itemView.setOnClickListener(null);
            final UserExVM user = memberMap.get(memberId);
            AvatarView memberAv = holder.memberAv;
            int locatTextSize = DensityUtils.px2Sp(context, 18);
            if (user != null) {
                Avatar userAvatar = user.getAvatar();
                // Uses the nickname when it has text, otherwise the plain name.
                String name = StringUtils.hasText(user.getNick()) ? user.getNick() : user.getName();
                AvatarUtils.setSmallImageAvatarView(memberAv, memberId, name, userAvatar, locatTextSize);
            } else {
                // A member id missing from memberMap gets a text-style avatar with empty text,
                // keyed by its id.
                memberAv.isDrawText(true);
                memberAv.setUserId(memberId);
                memberAv.setCenterText("");
                memberAv.setLeftTvSize(locatTextSize);
            }
        }
    }

    @Override
    public int getItemCount() {

        return memberIds.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
