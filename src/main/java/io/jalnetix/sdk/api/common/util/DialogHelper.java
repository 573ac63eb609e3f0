/*
 * Static helpers for the dialog list. They build the three system dialogs and their summary
 * messages, classify dialogs and messages, and format ballot status text. They also keep two
 * mention tallies in SharedPrefsHelper as Gson JSON: a SparseIntArray of per-peer @ counts, and a
 * map from peer id to client message ids for super-at-me records. Each tally method loads the
 * whole structure from preferences, changes it and writes it back, so no copy is held in memory
 * between calls. createAtMeSummaryMessage reads both tallies, so the mention dialog's text
 * reflects them only at the moment it is built.
 */
package io.jalnetix.sdk.api.common.util;

import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.ballot.model.VoteState;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageState;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对话、@消息、鸡毛信和投票相关的工具方法
 */

public class DialogHelper {

    /**
     * True when the group keys differ, except that "1" and "3" count as matching in either order:
     * "1" vs "3" gives false, "1" vs "2" gives true. d1's key must be non-null, since equals is
     * called on it.
     */
    public static boolean isGroupMismatch(Dialog d1, Dialog d2) {
        String g1 = d1.getGroupKey();
        String g2 = d2.getGroupKey();
        return !g1.equals(g2) && !((("1").equals(g1) && ("3").equals(g2)) || (("1").equals(g2) && ("3").equals(g1)));
    }

    /**
     * A null message or the Message.NULL sentinel counts as a service message. Otherwise only
     * messages whose sender is the stored flag are checked. Such a message is a service message if
     * it is of type SERVICEEXUSERLEFT, or of type SERVICE with text containing one of two fixed
     * phrases.
     */
    public static boolean isServiceMessage(Message message) {
        if (message == null || message == Message.NULL) return true;

        //只处理自己发出来的消息
        if (message.getSenderUid() != AuthBizApi.getInstance().getStoredFlag()) {
            return false;
        }
        //常规自定义消息
        if (message.getType() == MessageType.SERVICE && (message.getText().contains("服务已结束") || message.getText().contains("服务已开始")))
            return true;
            //系统默认发出的消息
        else if (message.getType() == MessageType.SERVICEEXUSERLEFT)
            return true;

        return false;
    }

    /**
     * Pinned with stickDate 0, under the getCodeC peer. Like the other two builders, it zeroes
     * date, rid, access hash and unread count, and marks itself SENT from the stored flag.
     */
    public static Dialog createFeedbackDialog() {
        Dialog dialog = new Dialog();
        dialog.setPeer(new Peer(PeerType.PRIVATE, SdkSettings.getInstance().getCodeC()));
        dialog.setStick(true);
        dialog.setStickDate(0);
        dialog.setTitle(SdkSettings.getInstance().getSecondaryText());
        dialog.setMessage(createServiceSummaryMessage());
        dialog.setAvatar(null);
        dialog.setSenderUid(AuthBizApi.getInstance().getStoredFlag());
        dialog.setDate(0);
        dialog.setRid(0);
        dialog.setAccessHash(0);
        dialog.setUnreadCount(0);
        dialog.setDialogBotType(DialogBotType.APP_FEEDBACK);
        dialog.setMessageState(MessageState.SENT);
        return dialog;
    }

    public static Dialog createJalnetixDialog() {
        Dialog dialog = new Dialog();
        dialog.setPeer(new Peer(PeerType.PRIVATE, SdkSettings.getInstance().getTypeOne()));
        dialog.setStick(true);
        // The largest possible stick date, where the feedback dialog uses 0.
        dialog.setStickDate(Long.MAX_VALUE);
        dialog.setTitle(SdkSettings.getInstance().getMentionLabel());
        dialog.setMessage(createAtMeSummaryMessage());
        dialog.setAvatar(null);
        dialog.setSenderUid(AuthBizApi.getInstance().getStoredFlag());
        dialog.setDate(0);
        dialog.setRid(0);
        dialog.setAccessHash(0);
        dialog.setUnreadCount(0);
        dialog.setDialogBotType(DialogBotType.JALNETIX);
        dialog.setMessageState(MessageState.SENT);
        return dialog;
    }

    /**
     * Not pinned and typed PRIVATE, yet its getCodeA peer makes isSystemDialog and
     * isUnsupportedDialog match it, and isUnstickPrivateDialog also returns true for it.
     */
    public static Dialog createPrivateDialog() {
        Dialog dialog = new Dialog();
        dialog.setPeer(new Peer(PeerType.PRIVATE, SdkSettings.getInstance().getCodeA()));
        dialog.setStick(false);
        dialog.setStickDate(0);
        dialog.setTitle(SdkSettings.getInstance().getVoteLabel());
        dialog.setMessage(createVoteSummaryMessage());
        dialog.setAvatar(null);
        dialog.setSenderUid(AuthBizApi.getInstance().getStoredFlag());
        dialog.setDate(0);
        dialog.setRid(0);
        dialog.setAccessHash(0);
        dialog.setUnreadCount(0);
        dialog.setDialogBotType(DialogBotType.PRIVATE);
        dialog.setMessageState(MessageState.SENT);
        return dialog;
    }

    /**
     * Matches the mention and vote peers by peer id, but matches the feedback dialog by bot type
     * rather than by its getCodeC peer.
     */
    public static boolean isSystemDialog(Dialog dialog) {
        return dialog.getPeer().getPeerId() == SdkSettings.getInstance().getTypeOne()
                || dialog.getDialogBotType() == DialogBotType.APP_FEEDBACK
                || dialog.getPeer().getPeerId() == SdkSettings.getInstance().getCodeA();
    }

    public static boolean isUnsupportedDialog(Dialog dialog) {
        // The sentinel is tested first by identity, so its peer is never read.
        return dialog == Dialog.Companion.getNULL() ||
                dialog.getPeer().getPeerId() == SdkSettings.getInstance().getCodeA() ||
                dialog.getPeer().getPeerId() == SdkSettings.getInstance().getTypeOne() ||
                dialog.getDialogBotType() == DialogBotType.APP_FEEDBACK;
    }

    /**
     * Super-at-me records take priority: 2 of them with 5 @ mentions gives the first text with 2.
     * Each count call reloads and parses its JSON, so a nonzero count is read twice.
     */
    public static Message createAtMeSummaryMessage() {
        Message message = new Message();
        if (getSuperAtMeCount() != 0) {
            message.setText(String.format("【您有%d条鸡毛信消息未处理】", getSuperAtMeCount()));
        } else if (getTotalAtMeCount() != 0) {
            message.setText(String.format("【您有%d条@消息未读】", getTotalAtMeCount()));
        } else {
            message.setText("【暂无新的@消息】");
        }
        message.setType(MessageType.TEXT);
        message.setMessageState(MessageState.SENT);
        message.setSenderUid(AuthBizApi.getInstance().getStoredFlag());
        return message;
    }

    public static Message createVoteSummaryMessage() {
        Message message = new Message();
        // The same fixed text that buildBallotStatusText returns when there is no ballot.
        message.setText("【暂无新的投票】");
        message.setType(MessageType.TEXT);
        message.setMessageState(MessageState.SENT);
        message.setSenderUid(AuthBizApi.getInstance().getStoredFlag());
        return message;
    }

    public static Message createServiceSummaryMessage() {
        Message message = new Message();
        message.setText("【暂无新的客服消息】");
        message.setType(MessageType.TEXT);
        message.setMessageState(MessageState.SENT);
        message.setSenderUid(AuthBizApi.getInstance().getStoredFlag());
        return message;
    }

    /**
     * Removes only the first entry found with that peer id, using the iterator so that the map can
     * be changed during the loop. If several entries match, HashMap order decides which one goes.
     */
    public static void removeDialogByPeer(HashMap<Dialog, Integer> dialogsPosition, int peerId) {
        for (Iterator<Map.Entry<Dialog, Integer>> it = dialogsPosition.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Dialog, Integer> item = it.next();
            if (item.getKey().getPeer().getPeerId() == peerId) {
                it.remove();
                return;
            }
        }
    }

    /**
     * Returns 0 in three cases: an empty list, a list whose first dialog is unpinned, and a list
     * where every dialog is pinned. [stick, stick, unstick] gives 2.
     */
    public static int findFirstUnstickIndex(List<Dialog> dialogs) {
        int res = 0;
        for (int i = 0; i < dialogs.size(); i++) {
            if (!dialogs.get(i).isStick()) {
                res = i;
                break;
            }
        }
        return res;
    }

    public static String getLatestBallotId() {
        // An empty string comes back when no id has been stored yet.
        return SharedPrefsHelper.getPref("latest_ballot_id", "");
    }

    public static void setLatestBallotId(String ballotId) {
        SharedPrefsHelper.putPref("latest_ballot_id", ballotId);
    }

    public static boolean isBallotForUser(String address) {
        UserExVM user = UserManager.getInstance().findUserExVM(AuthBizApi.getInstance().getStoredFlag());
        String communityId = CommunityManager2.getInstance().getCurrentCommId();
        // If the user is not found as a UserExVM, the department falls back to an empty string.
        String department = user != UserExVM.Companion.getNULL() ? user.getDepartment() : "";

        // address must be non-null, since equals is called on it.
        return address.equals(communityId) || address.equals(department);
    }


    /**
     * 生成状态栏的信息
     *
     * @param bHasPermission 是否有权限
     * @param ballot         投票
     * @return 状态栏消息
     */
    public static String buildBallotStatusText(Ballot ballot, boolean bHasPermission) {

        if (ballot == null || ballot == Ballot.NULL)
            return "【暂无新的投票】";

        String title = shortenTitle(ballot.getTitle());

        // 有权限的话，显示参与投票的人数
        if (bHasPermission) {
            // With permission the state is ignored and the vote count is always shown. "%2d" is a
            // width of 2, not an argument index, so 5 voters gives "有 5 人参与" and 12 gives "有12
            // 人参与".
            return String.format("【进行中】%1s ,有%2d 人参与", title, ballot.getNoOfVoted());
        } else {
            // Without permission only the closed state shows the count; any state not listed falls
            // through to the default text.
            if (ballot.getState() == VoteState.ENABLE)
                return String.format("【进行中】%1s", title);
            else if (ballot.getState() == VoteState.DELETED)
                return String.format("【已删除】%1s", title);
            else if (ballot.getState() == VoteState.INOPERATIVE)
                return String.format("【未开启】%1s", title);
            else if (ballot.getState() == VoteState.CLOSEED)
                return String.format("【已结束】%1s ,有%2d 人参与", title, ballot.getNoOfVoted());
        }
        return "【暂无新的投票】";
    }

    public static String buildWithdrawnText(Ballot b) {
        if (b == null || b == Ballot.NULL)
            return "【暂无新的投票】";

        String title = shortenTitle(b.getTitle());
        // "%1s" is a minimum width of 1, so the shortened title is inserted unchanged.
        return String.format("【已撤回】%1s", title);
    }

    /**
     * Titles over 8 characters keep their first 2 and last 4 characters: "ABCDEFGHIJ" becomes
     * "AB...GHIJ". Titles of 8 or fewer characters pass through as they are.
     */
    public static String shortenTitle(String title) {
        int len = title.length();
        if (title.length() > 8) {
            return title.substring(0, 2) + "..." + title.substring(len - 4, len);
        }
        return title;
    }

    public static String markBallotDeleted(String content) {
        if (content.contains("【")) {
            String foo;
            // The lookbehind captures the text after the first 【 up to the next 】, without the
            // brackets. An empty 【】 has no match, because at least one character is required.
            Pattern p = Pattern.compile("(?<=【)[^】]+");
            Matcher mat = p.matcher(content);
            if (mat.find()) {
                foo = mat.group();
            } else {
                foo = "";
            }

            if (!foo.isEmpty()) {
                // "【进行中】投票A" becomes "【已删除】投票A"; the captured text is used as the pattern for
                // replaceFirst.
                return content.replaceFirst(foo, "已删除");
            }
        }
        return content;
    }

    public static void clearAtMeRecords() {
        SparseIntArray atMeArray = loadAtMeArray();
        if (atMeArray.size() != 0) {
            atMeArray.clear();
        }
        // Saves even when nothing was stored, so the preference is written as an empty array.
        saveAtMeArray(atMeArray);
    }

    public static void recordAtMe(int peerId) {
        // Mentions in the mention dialog's own peer are not counted.
        if (peerId == SdkSettings.getInstance().getTypeOne()) {
            return;
        }
        SparseIntArray atMeArray = loadAtMeArray();
        // SparseIntArray.get returns 0 for an absent key, so a peer's first mention stores 1.
        atMeArray.put(peerId, atMeArray.get(peerId) + 1);
        saveAtMeArray(atMeArray);
    }

    public static void clearAtMeForPeer(int peerId) {
        SparseIntArray atMeArray = loadAtMeArray();
        // Stores 0 instead of removing the key, which leaves getTotalAtMeCount's sum unchanged
        // apart from this peer.
        atMeArray.put(peerId, 0);
        saveAtMeArray(atMeArray);
    }

    public static int getAtMeCount(int peerId) {
        SparseIntArray AtMeArray = loadAtMeArray();
        // Peers that were never recorded give 0.
        return AtMeArray.get(peerId);
    }

    public static int getTotalAtMeCount() {
        SparseIntArray atMeArray = loadAtMeArray();
        int count = 0;
        if (atMeArray.size() == 0) {
            return 0;
        }
        // Adds every stored value, zeros included, across all peers.
        for (int i = 0; i < atMeArray.size(); i++) {
            count += atMeArray.valueAt(i);
        }
        return count;
    }

    public static void clearSuperAtMeRecords() {
        Map<Integer, List<String>> atAntArray = loadSuperAtMeArray();
        if (atAntArray.size() != 0) {
            atAntArray.clear();
        }
        saveSuperAtMeArray(atAntArray);
    }

    /**
     * Returns true only when the id is new for that peer, and storage is written only then.
     * Recording (7, "a") twice gives true and then false. The mention dialog's peer returns false
     * without loading storage.
     */
    public static boolean recordSuperAtMe(int peerId, String clientMessageId) {
        if (peerId == SdkSettings.getInstance().getTypeOne()) {
            return false;
        }
        boolean isNew = false;
        Map<Integer, List<String>> atAntArray = loadSuperAtMeArray();
        List<String> messageIds = atAntArray.get(peerId);
        if (messageIds == null) {
            messageIds = new ArrayList<>();
            messageIds.add(clientMessageId);
            isNew = true;

        } else if (!messageIds.contains(clientMessageId)) {
            messageIds.add(clientMessageId);
            isNew = true;
        }
        if (isNew) {
            atAntArray.put(peerId, messageIds);
            saveSuperAtMeArray(atAntArray);
        }
        return isNew;
    }

    public static boolean removeSuperAtMe(int peerId, String clientMessageId) {
        boolean isChanged = false;
        Map<Integer, List<String>> atAntArray = loadSuperAtMeArray();
        List<String> messageIds = atAntArray.get(peerId);
        // Removing a peer's last id leaves an empty list in the map, which adds 0 to
        // getSuperAtMeCount.
        if (!UserPeerUtils.isListEmpty(messageIds) && messageIds.contains(clientMessageId)) {
            messageIds.remove(clientMessageId);
            isChanged = true;
        }
        if (isChanged) {
            atAntArray.put(peerId, messageIds);
            saveSuperAtMeArray(atAntArray);
        }
        return isChanged;
    }

    public static void removeSuperAtMeForPeer(int peerId) {
        Map<Integer, List<String>> atAntArray = loadSuperAtMeArray();
        // Drops the peer's whole list, and saves even when the peer was absent.
        atAntArray.remove(peerId);
        saveSuperAtMeArray(atAntArray);
    }

    public static int getSuperAtMeCount() {
        Map<Integer, List<String>> atAntArray = loadSuperAtMeArray();
        int count = 0;
        if (atAntArray.size() == 0) {
            return 0;
        }
        // {3: [a, b], 5: [c]} gives 3; null lists are skipped.
        for (int peerId : atAntArray.keySet()) {
            List<String> messageIds = atAntArray.get(peerId);
            if (messageIds != null) {
                count = count + messageIds.size();
            }
        }
        return count;
    }

    private static void saveAtMeArray(SparseIntArray atAntArray) {
        Gson g = new Gson();
        String updatedAtAntArrayString = g.toJson(atAntArray);
        SharedPrefsHelper.putPref("ante_me_array", updatedAtAntArrayString);
    }

    private static SparseIntArray loadAtMeArray() {
        SparseIntArray atAntArray;
        String atAntArrayString = SharedPrefsHelper.getPref("ante_me_array", "");
        // An empty preference means nothing has been saved yet, so a fresh empty array is used.
        if (atAntArrayString.isEmpty()) {
            Logger2.info("getAnteMeArray", "未找到记录@我的消息的集合。");
            atAntArray = new SparseIntArray();
        } else {
            Gson g = new Gson();
            Type type = new TypeToken<SparseIntArray>() {
            }.getType();
            atAntArray = g.fromJson(atAntArrayString, type);
        }

        return atAntArray;
    }

    private static void saveSuperAtMeArray(Map<Integer, List<String>> atAntArray) {
        Gson g = new Gson();
        String updatedAtAntArrayString = g.toJson(atAntArray);
        SharedPrefsHelper.putPref("super_ante_me_array", updatedAtAntArrayString);
    }

    private static Map<Integer, List<String>> loadSuperAtMeArray() {
        Map<Integer, List<String>> atAntArray;
        String atAntArrayString = SharedPrefsHelper.getPref("super_ante_me_array", "");
        if (atAntArrayString.isEmpty()) {
            Logger2.info("getSuperAtMeArray", "未找到记录鸡毛信的消息的集合。");
            atAntArray = new HashMap<>();
        } else {
            Gson g = new Gson();
            // The TypeToken makes Gson rebuild Integer keys and String lists. Without it, JSON
            // object keys would come back as strings, and get(peerId) with an int would miss.
            Type type = new TypeToken<Map<Integer, List<String>>>() {
            }.getType();
            atAntArray = g.fromJson(atAntArrayString, type);
        }
        return atAntArray;
    }

    public static boolean isUnstickPrivateDialog(Dialog dialog) {
        // Matches unpinned dialogs of the PRIVATE, PRIVATE_ANT_BOT, GROUP or NULL bot types; a
        // pinned dialog never matches, whatever its type.
        return !dialog.isStick() && (dialog.getDialogBotType() == DialogBotType.PRIVATE ||
                dialog.getDialogBotType() == DialogBotType.PRIVATE_ANT_BOT ||
                dialog.getDialogBotType() == DialogBotType.GROUP ||
                dialog.getDialogBotType() == DialogBotType.NULL);
    }

    /**
     * 获取群的 accessHash
     *
     * @param groupId 群 id
     * @return accessHash,获取不到返回 -1,表示有错误
     */
    public static long getGroupAccessHash(int groupId, List<ApiGroupOutPeer> groupApiOutPeers) {
        if (UserPeerUtils.isListEmpty(groupApiOutPeers))
            return -1;

        // Linear scan in which the first matching group id wins; no match also gives -1.
        for (ApiGroupOutPeer groupApiOutPeer : groupApiOutPeers) {
            if (groupApiOutPeer.getGroupId() == groupId)
                return groupApiOutPeer.getAccessHash();
        }
        return -1;
    }

    /**
     * 获取用户的 accessHash
     *
     * @param userId userId
     * @return accessHash,获取不到的Hash为 -1，表示错误
     */
    public static long getUserAccessHash(int userId, List<ApiUserOutPeer> userApiOutPeers) {
        if (UserPeerUtils.isListEmpty(userApiOutPeers))
            return -1;

        // Linear scan in which the first matching uid wins.
        for (ApiUserOutPeer apiUserOutPeer : userApiOutPeers) {
            if (apiUserOutPeer.getUid() == userId)
                return apiUserOutPeer.getAccessHash();
        }
        return -1;
    }

    public static boolean containsPeer(int peerUid, List<Peer> peers) {
        // An empty list never contains the peer.
        if (UserPeerUtils.isListEmpty(peers))
            return false;

        for (Peer peer : peers) {
            if (peerUid == peer.getPeerId())
                return true;
        }
        return false;
    }

    public static boolean isEarlierThan(Dialog dialog, Dialog lastDialog) {
        // Strictly earlier: equal dates give false.
        return dialog.getDate() < lastDialog.getDate();
    }
}
