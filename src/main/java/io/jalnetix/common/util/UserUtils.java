/*
 * Decides how users are named and looked up for chat screens, using UserManager's cache, the
 * stored id from AuthBizApi and the SDK's request id. The naming helpers check special ids and bot
 * flags in a fixed order before handing off to ChatUtils. Lookups treat both null and the UserExVM
 * NULL sentinel as missing. The rest filter member lists and test community membership.
 */
package io.jalnetix.common.util;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserUtils {

    /**
     * Checks run in order. Null gives "", and the SDK request id and any bot except id 110 get the
     * fixed name. A bot with id 110 gets it only when its nick equals the literal below, and
     * everyone else goes to ChatUtils.
     */
    public static String getUseNickOrName(UserExVM userExVM, int peerType) {
        String nick = "";
        if (userExVM == null)
            return nick;
        else if (userExVM.getId() == SdkSettings.getInstance().getRequestId()) {
            return "\u5c0f\u8681";
        } else if (userExVM.isBot() && userExVM.getId() != 110) {
            return "\u5c0f\u8681";
        } else if ((userExVM.isBot() && userExVM.getNick().equals("AntOrgBot"))){
            return "\u5c0f\u8681";
        } else {
            return ChatUtils.getDisplayNameForPeer(userExVM,peerType);
        }
    }


    /**
     * userList转换为userMap
     */
    public static void listToMap(List<UserExVM> list, Map<Integer, UserExVM> userMap) {
        if (userMap == null) {
            userMap = new HashMap<>();
        }
        for (UserExVM user : list) {
            // The sentinel is compared by identity, so only that exact instance is skipped; a
            // later user with the same id replaces an earlier one.
            if(user == UserExVM.Companion.getNULL())
                continue;

            userMap.put(user.getId(), user);
        }
    }

    /**
     * 根据id获取uservo，未找到对应的uservo返回自己的uservo
     */
    public static UserExVM findUserById(int id) {
        UserExVM userVM = UserManager.getInstance().findUserExVM(id);
        // Both null and the sentinel trigger the fallback through getUserExVM with the stored id.
        if (userVM == null || userVM == UserExVM.Companion.getNULL()) {
            userVM = UserManager.getInstance().getUserExVM(AuthBizApi.getInstance().getStoredFlag());
        }

        return userVM;
    }

    public static String getUserLocalName(UserExVM userExVM) {
        String userName = "";
        if (userExVM != null) {
            userName = userExVM.getName();
            // A bot whose name equals the fixed name keeps it; otherwise a non-empty nick wins
            // over the name.
            if (userExVM.isBot() && userName.equals("\u5c0f\u8681")) {
                return userName;
            }
            return userExVM.getNick().isEmpty() ? userExVM.getName() : userExVM.getNick();
        }
        return userName;
    }

    public static String setGroupSendName(int senderId, int peerType) {
        if (senderId == AuthBizApi.getInstance().getStoredFlag()) {
            return MainApplication.getInstance().getString(R.string.message_fragment_type_msg_of_you);
        } else if (senderId == SdkSettings.getInstance().getRequestId()) {
            return "\u5c0f\u8681";
        } else {
            // findUserExVM is tried first; on null or the sentinel, getUserExVM with the same id
            // is used.
            UserExVM userExVM = UserManager.getInstance().findUserExVM(senderId);
            if (userExVM == null || userExVM == UserExVM.Companion.getNULL()) {
                userExVM = UserManager.getInstance().getUserExVM(senderId);
            }
            return ChatUtils.getDisplayNameForPeer(userExVM,peerType);
        }
    }

    public static String setGroupSendNameByEx(UserExVM userExVM, int peerType) {
        // userExVM must be non-null, since getId runs before getUseNickOrName's own null check.
        if (userExVM.getId() == AuthBizApi.getInstance().getStoredFlag()) {
            return MainApplication.getInstance().getString(R.string.message_fragment_type_msg_of_you);
        } else {
            return getUseNickOrName(userExVM, peerType);
        }
    }

    public static String getPhoneNum(UserExVM userVM) {
        if (userVM == null) {
            return "";
        }
        return userVM.getPhoneNo();

    }

    public static String getEmail(UserExVM userVM) {
        if (userVM == null) {
            return "";
        }
        return userVM.getEmail();
    }

    public static List<UserExVM> filterMember(List<UserExVM> memberVMList) {
        List<UserExVM> list = new ArrayList<>();
        for (UserExVM exVM : memberVMList) {
            if(exVM == UserExVM.Companion.getNULL())
                continue;

            if (!exVM.isBot()) {
                list.add(exVM);
            }
        }
        return list;
    }

    /**
     * True if myID is a member, the owner or an admin; following alone does not count, as
     * isFollowCommunity checks that separately.
     */
    public static boolean isMyCommunity(CommunityVM vm, int myID) {
        return vm.getMember().contains(myID) || vm.getOwnerId() == myID || vm.getAdmins().contains(myID);
    }

    public static boolean isFollowCommunity(CommunityVM vm, int myID) {
        return vm.getFollowers().contains(myID);
    }


}
