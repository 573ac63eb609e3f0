/*
 * Static helpers for the contacts screens. Permission checks compare a community's owner, admin,
 * member and follower ID lists with the flag stored by AuthBizApi. Other methods flatten community
 * trees into maps, collect member lists, and fill image and text views from community and user
 * models. No state is kept between calls, and each check reads the stored flag again when it runs.
 */
package io.jalnetix.contacts.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.contacts.CommunityCategory;
import io.jalnetix.contacts.MemberRole;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.model.CommunityVisible;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CommunityViewUtils {

    /**
     * Organizations, departments and both team types map to localized labels; any other type gives
     * an empty string.
     */
    private static String getCommunityTypeName(CommunityVM communityVM, Context context) {
        if (communityVM == null) {
            return "";
        }
        String name = "";
        switch (communityVM.getCommunityType()) {
            case ORGANIZATION:
                name = context.getString(R.string.organization);
                break;
            case DEPARTMENT:
                name = context.getString(R.string.search_branch);
                break;
            case TEAM:
            case CUSTOMERSERVICETEAM:
                name = context.getString(R.string.search_team);
                break;
        }
        return name;
    }

    public static String getCommunityNotice(CommunityVM communityVM, Context context) {
        // The type label fills the placeholder in the notice string; a null community fills it
        // with an empty string.
        return context.getString(R.string.contacts_fragment_notice_, communityVM == null ? "" : getCommunityTypeName(communityVM, context));
    }

    /**
     * 是否可以查看团队
     */
    public static boolean canViewCommunity(CommunityVM communityVM) {
        // False only for a non-null private community of type TEAM or CUSTOMERSERVICETEAM; null,
        // non-private, organization and department all count as viewable.
        return communityVM == null || communityVM.getVisible() != CommunityVisible.PRIVATE
                || (communityVM.getCommunityType() != CommunityType.TEAM && communityVM.getCommunityType() != CommunityType.CUSTOMERSERVICETEAM);
    }

    public static boolean isTeamOrCustomerService(CommunityVM communityVM) {
        return communityVM != null && (communityVM.getCommunityType() == CommunityType.TEAM
                || communityVM.getCommunityType() == CommunityType.CUSTOMERSERVICETEAM);
    }

    public static boolean isTeam(CommunityVM communityVM) {
        return communityVM != null && communityVM.getCommunityType() == CommunityType.TEAM;
    }

    public static boolean isOwnerOrAdmin(CommunityVM communityVM) {
        if (communityVM == null)
            return false;
        int storedFlag = AuthBizApi.getInstance().getStoredFlag();
        // Owner is checked first, then the admin list; a null community gives false.
        return communityVM.getOwnerId() == storedFlag || communityVM.getAdmins().contains(storedFlag);
    }

    public static boolean isMyTeam(CommunityVM communityVM) {
        if (communityVM == null)
            return false;
        int storedFlag = AuthBizApi.getInstance().getStoredFlag();
        // Needs a team or customer-service team, and then membership, ownership or an admin entry
        // for the stored flag.
        return isTeamOrCustomerService(communityVM)
                && (communityVM.getMember().contains(storedFlag) || communityVM.getOwnerId() == storedFlag
                || communityVM.getAdmins().contains(storedFlag));

    }

    public static boolean isInvolved(CommunityVM communityVM) {
        if (communityVM == null)
            return false;

        int storedFlag = AuthBizApi.getInstance().getStoredFlag();
        // Unlike isMyTeam, any community type qualifies, and following alone counts as
        // involvement.
        return communityVM.getOwnerId() == storedFlag
                || communityVM.getAdmins().contains(storedFlag) || communityVM.getMember().contains(storedFlag) || communityVM.getFollowers().contains(storedFlag);

    }

    public static boolean isTeamManager(CommunityVM communityVM) {

        // Only the TEAM type passes, so a customer-service team's owner gets false here.
        return isTeam(communityVM) && isOwnerOrAdmin(communityVM);
    }

    private static boolean canManageMember(CommunityVM communityVM, int memberFlgId) {
        int storedFlgId = AuthBizApi.getInstance().getStoredFlag();
        if (communityVM == null)
            return false;

        // Nobody may manage themselves or the owner, whatever their own role.
        if (memberFlgId == storedFlgId || memberFlgId == communityVM.getOwnerId())
            return false;

        // 如果我是创建者，管理任何人
        if (storedFlgId == communityVM.getOwnerId()) {
            return true;
        }
        // Admins may manage only non-admins. Example: with owner 1, admins [2, 3] and stored flag
        // 2, member 3 gives false and member 5 gives true.
        return communityVM.getAdmins().contains(storedFlgId) && !communityVM.getAdmins().contains(memberFlgId);
    }

    public static boolean canManageMemberIfEnabled(boolean enabled, CommunityVM communityVM, int memberFlgId) {
        // enabled is checked before canManageMember, so a disabled caller skips the permission
        // lookup.
        return communityVM != null && enabled && canManageMember(communityVM, memberFlgId);
    }

    public static boolean isAdminOfCommunity(CommunityVM communityVM) {
        // For both team types the owner also counts; for organizations and departments only the
        // admin list counts.
        if (isTeam(communityVM) || isCustomerServiceTeam(communityVM)) {
            return isOwnerOrAdmin(communityVM);
        } else {
            return communityVM.getAdmins().contains(AuthBizApi.getInstance().getStoredFlag());
        }
    }

    public static boolean isCustomerServiceTeam(CommunityVM communityVM) {
        return communityVM != null && communityVM.getCommunityType() == CommunityType.CUSTOMERSERVICETEAM;
    }

    /**
     * Adds every community and, depth first, each child department tree to the caller's map keyed
     * by commId; a later community with the same commId replaces the earlier one.
     */
    public static void fillCommunityMap(List<CommunityVM> list, Map<String, CommunityVM> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (list == null) {
            return;
        }
        for (CommunityVM vm : list) {
            map.put(vm.getCommId(), vm);
            if (vm.getChildDept() != null && vm.getChildDept().size() > 0) {
                fillCommunityMap(vm.getChildDept(), map);
            }
        }
    }

    public static void copyCommunityMap(Map<String, CommunityVM> srcMap, Map<String, CommunityVM> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (srcMap == null) {
            return;
        }
        // Entries are re-keyed by each community's commId rather than by the source key, and child
        // department trees are expanded through fillCommunityMap.
        for (CommunityVM vm : srcMap.values()) {
            map.put(vm.getCommId(), vm);
            if (vm.getChildDept() != null && vm.getChildDept().size() > 0) {
                fillCommunityMap(vm.getChildDept(), map);
            }
        }
    }

    public static void setCommunityBadge(ImageView imageView, CommunityVM communityVM) {
        // Any exception while reading the community, such as a null argument, hides the badge and
        // is logged instead of being thrown.
        try {
            CommunityType communityType = communityVM.getCommunityType();
            // The customer-service badge wins over the private check; a private TEAM shows the
            // secret badge, and everything else hides the view.
            if (communityType == CommunityType.CUSTOMERSERVICETEAM) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.address_icon_service);
            } else if (communityType == CommunityType.TEAM && communityVM.getVisible() == CommunityVisible.PRIVATE) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.address_icon_secret);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            imageView.setVisibility(View.GONE);
            Logger.e("通过commId 得到CommunityVm的时候出错: " + e.toString());
            e.printStackTrace();
        }
    }

    public static CommunityVM findCommunityById(List<CommunityVM> list, String commId) {
        // Linear scan that returns the first match, or null if none; list and commId must be
        // non-null.
        for (CommunityVM communityVM : list) {
            if (commId.equals(communityVM.getCommId())) {
                return communityVM;
            }
        }
        return null;
    }

    public static void setCategoryIcon(ImageView imageView, CommunityCategory type) {
        if (type == null) {
            // A null category clears the icon to a transparent drawable.
            imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            return;
        }
        switch (type) {
            case MY_ORG:
                imageView.setImageResource(R.drawable.icon_community_org);
                break;
            // MY_DEPT and MY_TEAM share one icon, and the three OTHER categories share another.
            case MY_DEPT:
            case MY_TEAM:
                imageView.setImageResource(R.drawable.icon_community_mine);
                break;
            case FOLLOW_DEPT:
                imageView.setImageResource(R.drawable.icon_comuunity_follow);
                break;
            case OTHER_DEPT:
            case OTHER_ORG:
            case OTHER_TEAM:
                imageView.setImageResource(R.drawable.icon_community_other);
                break;
            case CREATE_TEAM:
                imageView.setImageResource(R.drawable.common_icon_add);
                break;
            default:
                imageView.setImageResource(4);
        }
    }

    public static void setUserAvatar(AvatarView ui, UserExVM userExVM, Context context) {
        // The avatar size is 23 dp converted to pixels for the screen density.
        int size = DensityUtils.dip2px(context, 23.0F);
        if (userExVM != null) {
            // The nickname is used when it has text; otherwise the plain name.
            String name = !StringUtils.hasText(userExVM.getNick()) ? userExVM.getName() : userExVM.getNick();
            AvatarUtils.setSmallImageAvatarView(ui, userExVM.getId(), name, userExVM.getAvatar(), size);
        } else {
            // A null user gets a text-mode avatar with an empty center text at the same size.
            ui.isDrawText(true);
            ui.setUserId(666);
            ui.setCenterText("");
            ui.setLeftTvSize(size);
        }
    }

    public static void setUserName(TextView v, UserExVM userExVM) {
        if (userExVM != null) {
            // Same nickname-then-name rule as setUserAvatar; a null user clears the text.
            v.setText(!StringUtils.hasText(userExVM.getNick()) ? userExVM.getName() : userExVM.getNick());
        } else {
            v.setText("");
        }
    }

    public static void setCommunityName(TextView v, CommunityVM communityVM) {
        if (communityVM != null) {
            v.setText(communityVM.getName());
        } else {
            v.setText("");
        }
    }

    public static HashMap<UserExVM, MemberRole> getRoleMap(HashMap<Integer, UserExVM> map, CommunityVM vm) {
        // Insertion order is owner, admins, members. Putting an existing key keeps its position
        // but replaces its value, so a user in several groups keeps the first position and the
        // last role; an owner also listed as a member ends up MEMBER.
        HashMap<UserExVM, MemberRole> roleMap = new LinkedHashMap<>();

        // 获取Owner
        if (vm.getCommunityType() != CommunityType.ORGANIZATION
                && vm.getCommunityType() != CommunityType.DEPARTMENT) {
            // Owners are read only for types other than organization and department.
            UserExVM ownerVm = map.get(vm.getOwnerId());
            // Missing users, the shared NULL placeholder and bots are skipped here and in both
            // loops below.
            if (ownerVm != null && ownerVm != UserExVM.Companion.getNULL() && !ownerVm.isBot()) {
                roleMap.put(ownerVm, MemberRole.OWNER);
            }
        }
        // 获取admins
        List<Integer> admins = vm.getAdmins();
        // A null or empty admin list adds nothing, and the member list is guarded the same way.
        if (admins != null && admins.size() != 0) {
            for (Integer id : admins) {
                UserExVM adminVm = map.get(id);
                if (adminVm != null && adminVm != UserExVM.Companion.getNULL() && !adminVm.isBot()) {
                    roleMap.put(adminVm, MemberRole.ADMIN);
                }
            }
        }

        // 获取成员
        List<Integer> members = vm.getMember();
        if (members != null && members.size() != 0) {
            for (Integer id : members) {
                UserExVM memberVm = map.get(id);
                if (memberVm != null && memberVm != UserExVM.Companion.getNULL() && !memberVm.isBot()) {
                    roleMap.put(memberVm, MemberRole.MEMBER);
                }
            }
        }
        return roleMap;
    }

    public static List<UserExVM> getCommunityMembers(HashMap<Integer, UserExVM> map, CommunityVM vm, boolean
            containFollowed) {

        // Result order is owner, admins, members, then followers if requested.
        List<UserExVM> allMembers = new LinkedList<>();
        if (vm.getCommunityType() != CommunityType.ORGANIZATION
                && vm.getCommunityType() != CommunityType.DEPARTMENT) {

            UserExVM ownerVm = map.get(vm.getOwnerId());
            if (ownerVm != null && ownerVm != UserExVM.Companion.getNULL() && !ownerVm.isBot()) {
                allMembers.add(ownerVm);
            }
        }

        // The admin, member and follower lists are read without null checks, so vm must supply
        // non-null lists.
        List<Integer> admins = vm.getAdmins();
        if (admins.size() != 0) {
            for (Integer id : admins) {
                UserExVM adminVm = map.get(id);
                // Admins are appended without the contains check used for members and followers.
                if (adminVm != null && adminVm != UserExVM.Companion.getNULL() && !adminVm.isBot()) {
                    allMembers.add(adminVm);
                }
            }
        }

        List<Integer> members = vm.getMember();
        if (members.size() != 0) {
            for (Integer id : members) {
                UserExVM memberVm = map.get(id);
                // contains skips anyone already added as owner or admin; it is a linear search for
                // each candidate.
                if (memberVm != null && memberVm != UserExVM.Companion.getNULL() && !memberVm.isBot() && !allMembers.contains(memberVm)) {
                    allMembers.add(memberVm);
                }
            }
        }

        // Followers are added only when containFollowed is true, skipping anyone already in the
        // list.
        if (containFollowed) {
            List<Integer> follows = vm.getFollowers();
            if (follows.size() != 0) {
                for (Integer id : follows) {
                    UserExVM followVm = map.get(id);
                    if (followVm != null && followVm != UserExVM.Companion.getNULL() && !followVm.isBot() && !allMembers.contains(followVm)) {
                        allMembers.add(followVm);
                    }
                }
            }
        }
        return allMembers;
    }
}
