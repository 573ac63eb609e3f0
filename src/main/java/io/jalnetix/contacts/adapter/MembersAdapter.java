/*
 * Drives a RecyclerView of community members from a flat list of user ids, where -1 and -2 stand
 * for header rows above the owner/admin group and the ordinary member group. getItemViewType maps
 * each id to one of three view types, onCreateViewHolder inflates a member row or a text row, and
 * onBindViewHolder fills headers from the admin flag and community type and hands member rows to
 * bindCommonViewHolder. Member rows take name and avatar from userExMap, load the department name
 * asynchronously, show an owner or admin badge from ownerId and adminIds, and pass taps to an
 * optional listener.
 */
package io.jalnetix.contacts.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.user.model.User;
import io.jalnetix.sdk.dao.user.model.UserEx;

import java.util.HashMap;
import java.util.List;

public class MembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private CommunityType communityType;

    /**
     * A member row whose id equals this gets the owner badge, checked before any admin match.
     */
    private int ownerId;

    private Context context;
    private LayoutInflater inflater;

    private boolean isCurrentUserAdmin;

    /**
     * Ids that get the admin badge; when null or empty, no row is marked admin.
     */
    private List<Integer> adminIds;

    /**
     * Row order for the whole list: each entry is a user id or a header marker, and its size is
     * the item count.
     */
    private List<Integer> userIds;

    /**
     * key->value = userId->UserEx
     */
    private HashMap<Integer, UserEx> userExMap;

    public MembersAdapter(Context context, CommunityType communityType, int ownerId, boolean isCurrentUserAdmin,
                          List<Integer> adminIds, List<Integer> userIds, HashMap<Integer, UserEx> userExMap) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.communityType = communityType;
        this.ownerId = ownerId;
        this.isCurrentUserAdmin = isCurrentUserAdmin;
        this.adminIds = adminIds;
        this.userIds = userIds;
        this.userExMap = userExMap;
    }

    @Override
    public int getItemViewType(int position) {
        // Ids other than -1 and -2 are member rows. For example, ids [-1, 7, -2, 9] give types 3,
        // 1, 2, 1.
        int viewType = 1;

        if (userIds.get(position) == -1) {
            viewType = 3;
        } else if (userIds.get(position) == -2) {
            viewType = 2;
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // Type 1 inflates the member layout and falls through; the null check below then skips
            // the text layout, and the CommonViewHolder is built after the switch.
            case 1:
                rootView = inflater.inflate(R.layout.contacts_team_members_rv_item, parent, false);
            case 2:
            case 3:
                if (rootView == null) {
                    rootView = inflater.inflate(R.layout.contacts_team_members_rv_text_item, parent, false);
                    // Both header types share the text layout and holder; only the bound text
                    // differs.
                    viewHolder = new TextViewHolder(rootView);
                }
                break;
            default:
                break;

        }

        if (viewType == 1) {
            viewHolder = new CommonViewHolder(rootView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                bindCommonViewHolder(viewHolder, position);
                break;
            case 2:
                if (viewHolder instanceof TextViewHolder) {
                    TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
                    // The admin flag takes precedence over the community type; a type matching no
                    // branch leaves whatever text the holder already shows.
                    if (isCurrentUserAdmin) {
                        textViewHolder.teamMembersRvTextItemTv.setText(R.string.members_adapter_common_members);
                    } else if (communityType == CommunityType.DEPARTMENT) {
                        textViewHolder.teamMembersRvTextItemTv.setText(R.string.members_adapter_depart_members);
                    } else if (communityType == CommunityType.TEAM || communityType == CommunityType.CUSTOMERSERVICETEAM) {
                        textViewHolder.teamMembersRvTextItemTv.setText(R.string.members_adapter_team_members);
                    } else if (communityType == CommunityType.ORGANIZATION) {
                        textViewHolder.teamMembersRvTextItemTv.setText(R.string.members_adapter_org_members);
                    }
                }
                break;
            case 3:
                if (viewHolder instanceof TextViewHolder) {
                    TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
                    // Same order for the -1 header: admin wording first, then team, department or
                    // organization owner wording.
                    if (isCurrentUserAdmin) {
                        textViewHolder.teamMembersRvTextItemTv.setText(R.string.members_adapter_team_admin);
                    } else if (communityType == CommunityType.TEAM || communityType == CommunityType.CUSTOMERSERVICETEAM) {
                        textViewHolder.teamMembersRvTextItemTv.setText(R.string.members_adapter_team_owner);
                    } else if (communityType == CommunityType.DEPARTMENT) {
                        textViewHolder.teamMembersRvTextItemTv.setText(R.string.members_adapter_depart_owner);
                    } else if (communityType == CommunityType.ORGANIZATION) {
                        textViewHolder.teamMembersRvTextItemTv.setText(R.string.members_adapter_org_owner);
                    }
                }

            default:
                break;
        }


    }

    private void bindCommonViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int userId = userIds.get(position);
        if (viewHolder instanceof CommonViewHolder) {
            CommonViewHolder commonViewHolder = (CommonViewHolder) viewHolder;

            // When userId has no entry, u stays null and the row gets an empty name with a
            // text-less avatar keyed by userId.
            UserEx userEx = userExMap.get(userId);
            User u = null;
            if (userEx != null) {
                u = userEx.getOrgUser();
            }

            AvatarView avatarView = commonViewHolder.teamMembersItemHeadAv;
            // One size, converted from 24 by px2Sp, is used by both avatar branches.
            int avarSize = DensityUtils.px2Sp(context, 24);

            String user = "";

            if (u != null) {
                Avatar ava = u.getAvatar();
                // The nick is preferred; the plain name is used when the nick has no text.
                if (StringUtils.hasText(u.getNick())) {
                    user = u.getNick();
                } else {
                    user = u.getName();
                }
                AvatarUtils.setSmallImageAvatarView(avatarView, userId, user, ava, avarSize);
            } else {
                avatarView.isDrawText(true);
                avatarView.setUserId(userId);
                avatarView.setCenterText("");
                avatarView.setLeftTvSize(avarSize);
            }

            commonViewHolder.teamMembersItemNameTv.setText(user);

            // The tag is set before fetching so isBoundTo can drop a result that arrives after
            // this holder was bound to another user.
            commonViewHolder.teamMembersItemDepartTv.setTag(userId);
            // users 10 and 110 get no department lookup
            if (userId == 10 || userId == 110) {
                commonViewHolder.teamMembersItemDepartTv.setText("");
            } else {
                if (userEx != null) {
                    // The department name arrives asynchronously and is written only if this holder
                    // still shows the same user. Both the error callback and the completion
                    // callback set empty text.
                    CommunityManager2.getInstance().fetchCommunityByCommId(userEx.getDepartment())
                            .compose(CommonRxLifeCycle.schedulers())
                            .subscribe(community -> { if (isBoundTo(commonViewHolder.teamMembersItemDepartTv, userId)) commonViewHolder.teamMembersItemDepartTv.setText(community.getName());}, e -> { if (isBoundTo(commonViewHolder.teamMembersItemDepartTv, userId)) commonViewHolder.teamMembersItemDepartTv.setText("");},
                            () -> { if (isBoundTo(commonViewHolder.teamMembersItemDepartTv, userId)) commonViewHolder.teamMembersItemDepartTv.setText("");});

                } else {
                    commonViewHolder.teamMembersItemDepartTv.setText("");
                }
            }

            boolean isVisiable = false;

            // 显示group管理者是团队创建者，部门负责人，组织管理员
            if (ownerId == userId) {
                commonViewHolder.teamMembersItemOwnerTv.setVisibility(View.VISIBLE);
                ((GradientDrawable) commonViewHolder.teamMembersItemOwnerTv.getBackground()).setColor(context.getResources().getColor(R.color.owner_bg_solid_color));
                commonViewHolder.teamMembersItemOwnerTv.setText(R.string.owner);
                isVisiable = true;
            } else if (adminIds != null && adminIds.size() != 0) {
                // The loop continues past a match; a duplicate admin id just reapplies the same
                // badge settings.
                for (int j = 0; j < adminIds.size(); j++) {
                    if (adminIds.get(j).equals(userId)) {
                        commonViewHolder.teamMembersItemOwnerTv.setVisibility(View.VISIBLE);
                        ((GradientDrawable) commonViewHolder.teamMembersItemOwnerTv.getBackground()).setColor(context.getResources().getColor(R.color.primary_color_app));
                        commonViewHolder.teamMembersItemOwnerTv.setText(R.string.admin);
                        isVisiable = true;
                    }
                }
            }

            // Hiding the badge when nothing matched keeps a reused holder from showing the badge
            // of the row it held before.
            if (!isVisiable) {
                commonViewHolder.teamMembersItemOwnerTv.setVisibility(View.GONE);
            } else {
                commonViewHolder.teamMembersItemOwnerTv.setVisibility(View.VISIBLE);
            }

            // The position is captured at bind time and passed unchanged to the callback.
            commonViewHolder.itemView.setOnClickListener(view -> dispatchItemClick(position, view));

        }
    }



    /**
     * True only when the tag is an Integer equal to userId; a null tag or another user's id gives
     * false.
     */
    private static boolean isBoundTo(TextView textView, int userId) {
        return Integer.valueOf(userId).equals(textView.getTag());
    }

    /**
     * Taps are ignored while itemClickListener is null.
     */
    private void dispatchItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }

    /**
     * itemView监听器
     */
    private OnItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return userIds.size();
    }


    /**
     * Holder for both header types; ButterKnife fills its text view in the constructor.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView teamMembersRvTextItemTv;

        private TextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }


    /**
     * Holder for member rows; ButterKnife fills all four views in the constructor.
     */
    static class CommonViewHolder extends RecyclerView.ViewHolder {

        AvatarView teamMembersItemHeadAv;
        TextView teamMembersItemOwnerTv;
        TextView teamMembersItemDepartTv;
        TextView teamMembersItemNameTv;

        private CommonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Receives taps on member rows with the row view and the position captured when it was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
