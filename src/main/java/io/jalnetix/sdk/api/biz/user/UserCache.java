/*
 * Holds the in-memory user state as four structures: a map of group members, bots included; a
 * pinyin-ordered list of the non-bot members; an organisation-wide directory; and a fallback map
 * of department names. Each single-user mutator updates both the map and the list, then emits a
 * WrapChangeDate of user, old index and new index, so observers can move one row. userMapSubject
 * republishes the live group map after map-wide changes. Only refreshUsers and the nick, avatar,
 * phone and email updates take the lock. The constructor runs onStart, and onStop empties the
 * collections but keeps the subjects and their subscribers.
 */
package io.jalnetix.sdk.api.biz.user;

import io.jalnetix.sdk.api.biz.BizModule;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.user.PinYinSortUtil;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.dao.user.model.User;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.sdk.data.ApiAvatar;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class UserCache extends BizModule {

    //所有的组成员MAP
    private HashMap<Integer, UserExVM> userMap;
    //整个企业org的所有人
    private HashMap<Integer, UserExVM> allUsers;
    //所有的部门数据
    private HashMap<Integer, String> departments;

    /**
     * Holds the non-bot entries of userMap, and its positions are the indexes reported on changes.
     * Single-user updates re-sort it, but refreshUsers keeps the order it was given.
     */
    private List<UserExVM> userList;

    /**
     * Guards refreshUsers and the nick, avatar, phone and email updates, while removeUser,
     * updateUser, updateDepartment and the cache methods run without it.
     */
    private final Object lock = new Object();

    /**
     * An old index of -1 marks an insert and a new index of -1 marks a removal, so subscribers can
     * tell an add, a move and a delete apart.
     */
    private PublishSubject<WrapChangeDate<UserExVM>> changes;

    private PublishSubject<WrapChangeDate<UserExVM>> pendingChanges;

    /**
     * Because it is a BehaviorSubject, a late subscriber still receives the latest map, which is
     * the same mutable instance the cache keeps changing.
     */
    private BehaviorSubject<HashMap<Integer, UserExVM>> userMapSubject;

    private int loadVersion = 0;

    /**
     * All collections and subjects are built in onStart, so calling it here makes a fresh instance
     * usable without a separate start call.
     */
    UserCache() {
        onStart();
    }

    /**
     * Moves the user from the group map into the organisation directory. A removed row emits
     * newIndex -1, so removing the user at index 3 emits (user, 3, -1). Bots have no row, so
     * removing one emits nothing.
     */
    void removeUser(int id) {
        UserExVM navUser = userMap.remove(id);
        allUsers.put(id, navUser);
        int index = -1;
        for (int i = 0; i < userList.size(); i++) {
            UserExVM userVM = userList.get(i);
            if (userVM.getId() == id) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        userList.remove(index);
        changes.onNext(new WrapChangeDate<>(navUser, index, -1));
    }

    /**
     * Bots are stored in userMap but return before touching the list or emitting anything. For
     * other users, an existing row is replaced in place and a new user is appended, the list is
     * re-sorted, and the event carries the old and new positions, where a new user reports
     * oldIndex -1.
     */
    void updateUser(UserExVM userExVM) {
        boolean isUserPresent = userMap.get(userExVM.getId()) != null;
        userMap.put(userExVM.getId(), userExVM);
        if (userExVM.isBot()) {
            return;
        }
        int oldIndex = indexOfUser(userExVM.getId());
        // Both checks are needed because a user can be in the map without a list row, and in that
        // case the row is appended rather than set.
        if (isUserPresent && oldIndex != -1) {
            userList.set(oldIndex, userExVM);
        } else {
            userList.add(userExVM);
        }
        sortByPinYin(userList);
        int newIndex = userList.indexOf(userExVM);
        changes.onNext(new WrapChangeDate<>(userExVM, oldIndex, newIndex));
    }

    /**
     * Writes the name onto both the group copy and the directory copy. The departments map is
     * filled only when the directory lacks the user, so getDepartment can still answer for ids the
     * directory does not hold.
     */
    void updateDepartment(int uid, String departmentName) {
        UserExVM navUser = userMap.get(uid);
        if (navUser != null) {
            navUser.setDepartment(departmentName);
        }
        UserExVM globalUser = allUsers.get(uid);
        if (globalUser != null) {
            globalUser.setDepartment(departmentName);
        }
        if (globalUser == null) {
            departments.put(uid, departmentName);
        }
    }

    String getDepartment(int uid) {
        return departments.get(uid);
    }

    /**
     * Clears and rebuilds the list from members but only adds to userMap, so ids missing from
     * members keep their map entries. No change events are sent, and userMapSubject fires after
     * the lock is released.
     */
    void refreshUsers(List<UserExVM> members) {
        synchronized (lock) {
            int botCount = 0;
            userList.clear();
            for (UserExVM u : members) {
                userMap.put(u.getId(), u);
                if (u.isBot()) {
                    botCount++;
                    continue;
                }
                userList.add(u);
            }
            Logger2.info("refreshCache", "此次刷新的成员数量 = " + botCount);
        }
        userMapSubject.onNext(userMap);
    }


    /**
     * Only users with a list row are updated, so bots and unknown ids are ignored. The nick feeds
     * the sort key, so the list is re-sorted and the event reports the row's before and after
     * index, while the avatar, phone and email updates below report the same index twice.
     */
    void updateNick(int uid, String nick) {
        synchronized (lock) {
            int index = indexOfUser(uid);
            if (index == -1) {
                return;
            }
            UserExVM userExVM = userList.get(index);
            if (userExVM == null) {
                return;
            }
            userExVM.setNick(nick);
            userMap.put(uid, userExVM);
            userMapSubject.onNext(this.userMap);
            sortByPinYin(this.userList);
            int newIndex = userList.indexOf(userExVM);
            changes.onNext(new WrapChangeDate<>(userExVM, index, newIndex));
        }
    }

    void updateAvatar(int uId, ApiAvatar avatarStruct) {
        synchronized (lock) {
            Avatar avatar = Avatar.fromApi(avatarStruct);
            int index = indexOfUser(uId);
            if (index == -1) {
                return;
            }
            UserExVM userExVM = userList.get(index);
            userExVM.setAvatar(avatar);
            userList.set(index, userExVM);
            userMap.put(userExVM.getId(), userExVM);
            userMapSubject.onNext(this.userMap);
            changes.onNext(new WrapChangeDate<>(userExVM, index, index));
        }
    }

    void updatePhone(int uid, String phone) {
        synchronized (lock) {
            int index = indexOfUser(uid);
            if (index == -1) {
                return;
            }
            UserExVM userExVM = userList.get(index);
            if (userExVM == null) {
                return;
            }
            userExVM.setPhoneNo(phone);
            userMap.put(uid, userExVM);
            userMapSubject.onNext(this.userMap);
            changes.onNext(new WrapChangeDate<>(userExVM, index, index));
        }
    }

    void updateEmail(int uid, String email) {
        synchronized (lock) {
            int index = indexOfUser(uid);
            if (index == -1) {
                return;
            }
            UserExVM userExVM = userList.get(index);
            if (userExVM == null) {
                return;
            }
            userExVM.setEmail(email);
            userMap.put(uid, userExVM);
            userMapSubject.onNext(this.userMap);
            changes.onNext(new WrapChangeDate<>(userExVM, index, index));
        }
    }

    /**
     * Unknown ids return the shared NULL placeholder rather than null, and getMember does the same
     * against the organisation directory.
     */
    public UserExVM getUser(int userId) {
        return userMap.get(userId) != null ? userMap.get(userId) : UserExVM.Companion.getNULL();
    }

    UserExVM getMember(int userId) {
        UserExVM user = allUsers.get(userId);
        return user == null ? UserExVM.Companion.getNULL() : user;
    }

    HashMap<Integer, UserExVM> getUserMap() {
        return userMap;
    }

    public List<UserExVM> getUserList() {
        return userList;
    }

    @Override
    protected void onStart() {
        changes = PublishSubject.create();
        pendingChanges = PublishSubject.create();
        userMapSubject = BehaviorSubject.create();
        userMap = new HashMap<>();
        allUsers = new HashMap<>();
        departments = new HashMap<>();
        userList = new ArrayList<>();
    }

    @Override
    protected void onStop() {
        // Only the collections are cleared, while the subjects, their subscribers and loadVersion
        // stay as they were.
        userMap.clear();
        allUsers.clear();
        departments.clear();
        userList.clear();
    }

    int getLoadVersion() {
        return loadVersion;
    }

    void setLoadVersion(int loadVersion) {
        this.loadVersion = loadVersion;
    }

    public Subject<WrapChangeDate<UserExVM>> getChanges() {
        return changes;
    }

    Subject<HashMap<Integer, UserExVM>> getUserMapSubject() {
        return userMapSubject;
    }

    /**
     * Scans the list linearly and returns -1 when the id has no row, which callers use to skip
     * bots and unknown ids.
     */
    private int indexOfUser(int uid) {
        for (int i = 0; i < userList.size(); i++) {
            UserExVM userExVM = userList.get(i);
            if (userExVM.getId() == uid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The arguments are swapped in Long.compare, so larger sort keys come first; for example, a
     * user with key 9 sorts before a user with key 5.
     */
    private static int comparePinYin(UserExVM lhs, UserExVM rhs) {
        return Long.compare(getPinYinSort(rhs), getPinYinSort(lhs));
    }

    /**
     * Sorts in place and returns the same list. Collections.sort is stable, so users with equal
     * keys keep their previous relative order.
     */
    public static List<UserExVM> sortByPinYin(List<UserExVM> members) {
        Collections.sort(members, (lhs, rhs) -> comparePinYin(lhs, rhs));
        return members;
    }

    /**
     * The key is taken from the nick or the name as chosen by UserUtil, which is why nick changes
     * require a re-sort.
     */
    private static long getPinYinSort(UserExVM userExVM) {
        return PinYinSortUtil.getPinYinSort(UserUtil.getUseNickOrName(userExVM));
    }

    void cacheMembers(List<UserExVM> users) {
        for (UserExVM u : users) {
            allUsers.put(u.getId(), u);
        }
    }

    /**
     * Builds a new view model from each User, copying id, access hash, avatar, nick, name and bot
     * flag only. An existing directory entry for the id is replaced, so fields such as a
     * department set earlier are not carried over.
     */
    void cacheUsers(List<User> users) {
        for (User user : users) {
            UserExVM u = new UserExVM();
            u.setId(user.getId());
            u.setAccessHash(user.getAccessHash());
            u.setAvatar(user.getAvatar());
            u.setNick(user.getNick());
            u.setName(user.getName());
            u.setBot(user.getBot());
            allUsers.put(user.getId(), u);
        }
    }

    HashMap<Integer, UserExVM> getMemberMap() {
        return allUsers;
    }

}
