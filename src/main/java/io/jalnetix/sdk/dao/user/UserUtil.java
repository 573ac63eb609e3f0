/*
 * Helpers for display names, community membership and ordering users. UserEx and UserExVM get
 * their names the same way: the assistant bot keeps its configured title, otherwise a non-empty
 * nick is used, then a non-empty name, else the empty string. sortList orders users by the pinyin
 * key of that name.
 */
package io.jalnetix.sdk.dao.user;

import io.jalnetix.sdk.dao.DaoEnv;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.model.User;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class UserUtil {

    private  static final String DEFAULT_NAME = "";

    public static String getUseNickOrName(UserEx user) {
        if (user == null) {
            return DEFAULT_NAME;
        }
        User u = user.getOrgUser();
        if (u == null) {
            return DEFAULT_NAME;
        }
        // 机器人助手直接使用其名称
        if (u.getBot() && u.getName().equals(DaoEnv.getInstance().getAntBotTitle())) {
            return u.getName();
        } else if (hasText(u.getNick())) {
            return u.getNick();
        } else if (hasText(u.getName())) {
            return u.getName();
        }
        return DEFAULT_NAME;
    }

    public static String getUseNickOrName(UserExVM userExVM) {
        // The shared NULL view model is matched by identity and treated like null.
        if (userExVM == null || userExVM == UserExVM.Companion.getNULL()) {
            return DEFAULT_NAME;
        }
        // 机器人助手直接使用其名称
        if (userExVM.isBot() &&
                Objects.equals(userExVM.getName(), DaoEnv.getInstance().getAntBotTitle())) {
            return userExVM.getName();
        } else if (hasText(userExVM.getNick())) {
            return userExVM.getNick();
        } else if (hasText(userExVM.getName())) {
            return userExVM.getName();
        }
        return DEFAULT_NAME;
    }

    public static boolean hasText(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * 是否是我的共同体
     */
    public static boolean isMyCommunity(CommunityVM community, int selfID) {
        community.getMember();
        // Membership means being listed as a member, being the owner, or being listed as an admin;
        // following is checked separately by isFollowCommunity.
        if (community.getMember().contains(selfID) || community.getOwnerId() == selfID) {
            return true;
        }
        if (community.getAdmins().contains(selfID)) {
            return true;
        }
        return false;
    }

    public static boolean isFollowCommunity(CommunityVM community, int selfID) {
        if (community.getFollowers().contains(selfID)) {
            return true;
        }
        return false;
    }

    public static boolean isAnt(UserExVM userExVM) {
        // && binds tighter than ||, so the configured peer id alone is enough; otherwise the user
        // must be a bot whose name equals the configured title.
        return userExVM.getId() == DaoEnv.getInstance().getAntBotPeerId() ||
                userExVM.isBot() && Objects.equals(userExVM.getName(),
                        DaoEnv.getInstance().getAntBotTitle());
    }

    public static boolean isAnt(UserEx userEx) {
        return userEx.getUserId() == DaoEnv.getInstance().getAntBotPeerId() ||
                userEx.getOrgUser().getBot() &&
                        userEx.getName().equals(DaoEnv.getInstance().getAntBotTitle());
    }


    public static List<UserExVM> sortList(List<UserExVM> list) {
        // Sorts the given list in place and returns that same list. Keys are compared largest
        // first, which after getPinYinSort's negation is ascending pinyin order, with names
        // starting with digits or symbols last. Keys, including their pinyin lookups, are worked
        // out again on every comparison.
        Collections.sort(list, (t12, t2) -> Long.compare(getMemberSortId(t2), getMemberSortId(t12)));
        return list;
    }

    private static long getMemberSortId(UserExVM vm) {
        return PinYinSortUtil.getPinYinSort(UserUtil.getUseNickOrName(vm));
    }
}
