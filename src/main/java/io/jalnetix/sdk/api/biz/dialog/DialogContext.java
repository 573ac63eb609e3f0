/*
 * Holds a dialog list together with the groups, users, peers, remind wrappers and per-id view
 * models that go with it, filled through setters after construction. The group and user list
 * getters fall back to new empty lists, while the SparseArray getters return null until their
 * setter has run. The view-model setters re-key the incoming maps by ids the models carry, so
 * lookups go by user id or group id instead of the original map keys.
 */
package io.jalnetix.sdk.api.biz.dialog;

import android.util.SparseArray;

import io.jalnetix.sdk.api.data.profile.MessageRemindWrap;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.sdk.data.ApiGroup;
import io.jalnetix.sdk.data.ApiUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DialogContext {

    private List<Dialog> dialogs;
    private List<ApiGroup> groups;
    private List<ApiUser> users;
    private ApiUser currentUser;
    private String groupKey;
    private List<Peer> peers;

    private SparseArray<MessageRemindWrap> messageRemindWraps;
    private SparseArray<UserExVM> userVMs;
    private SparseArray<CommunityVM> communityVMs;

    public DialogContext(List<Dialog> dialogs) {
        this.dialogs = dialogs;
    }

    public List<Dialog> getDialogs() {
        return dialogs;
    }

    /**
     * When unset, a new empty list is returned on each call, so adding to it stores nothing in
     * this context.
     */
    public List<ApiGroup> getGroups() {
        return groups == null ? new ArrayList<>(): groups;
    }

    public void setGroups(List<ApiGroup> groups) {
        this.groups = groups;
    }

    public List<ApiUser> getUsers() {
        return users == null ? new ArrayList<>() : users;
    }

    public void setUsers(List<ApiUser> users) {
        this.users = users;
    }

    public void setCurrentUser(ApiUser currentUser) {
        this.currentUser = currentUser;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public SparseArray<MessageRemindWrap> getMessageRemindWraps() {
        return messageRemindWraps;
    }

    public void setMessageRemindWraps(SparseArray<MessageRemindWrap> messageRemindWraps) {
        this.messageRemindWraps = messageRemindWraps;
    }

    public SparseArray<UserExVM> getUserVMs() {
        return userVMs;
    }

    /**
     * Rebuilds the array from scratch and ignores the map's keys: each model is stored under its
     * own getId(), so two models with the same id leave only the one seen last. A null map fails
     * on size().
     */
    public void setUserVMs(Map<Integer, UserExVM> userVMs) {
        this.userVMs = new SparseArray<>();
        if (userVMs.size() == 0) {
            return;
        }
        for (UserExVM userExVM : userVMs.values()) {
            this.userVMs.put(userExVM.getId(), userExVM);
        }
    }

    public SparseArray<CommunityVM> getCommunityVMs() {
        return communityVMs;
    }

    /**
     * Same re-keying as setUserVMs, using each model's group id.
     */
    public void setCommunityVMs(Map<String, CommunityVM> communityVMs) {
        this.communityVMs = new SparseArray<>();
        if (communityVMs.size() == 0) {
            return;
        }
        for (CommunityVM communityVM : communityVMs.values()) {
            this.communityVMs.put(communityVM.getGroupId(), communityVM);
        }
    }

    public List<Peer> getPeers() {
        return peers;
    }

    public void setPeers(List<Peer> peers) {
        this.peers = peers;
    }
}
