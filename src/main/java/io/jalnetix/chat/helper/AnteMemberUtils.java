/*
 * Builds the lists of @ candidates for a group chat. getAnteWrapList gives the default list:
 * recently mentioned users, then an all-members entry, a department entry and a more entry.
 * getSearchAnteList matches a typed keyword against the all-members and department patterns.
 * searchAnteMembers filters a user search down to the member set that collectMemberArray assembles
 * from a cached user map. getMentionKeyword cuts out the text from the last '@' up to the cursor,
 * and createMemberWrapBean builds every member entry in this file.
 */
package io.jalnetix.chat.helper;

import android.util.SparseArray;

import io.jalnetix.common.bean.AnteType;
import io.jalnetix.common.bean.AnteWrapDataBean;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AnteMemberUtils {
    private static final Pattern ALL_MEMBERS_PATTERN = Pattern.compile("全|全体|全体成|q|qu|qua|quan|quant|quanti|quantic|quantich|" +
            "quantiche|quantichen|quanticheng|quantichengy|quantichengyu|quantichengyua|quantuchengyuan|qtcy|all|allmembers");
    /**
     * Uses the same find() rule as ALL_MEMBERS_PATTERN. Because both patterns contain "all", a
     * department group searched with "all" gets both the all-members entry and the department
     * entry from getSearchAnteList.
     */
    private static final Pattern DEPARTMENT_PATTERN = Pattern.compile("部|部门|部门成|b|bu|bum|bume|bumen|bumenc|bumench|" +
            "bumenche|bumenchen|bumencheng|bumenchengy|bumenchengyu|bumenchengyua|bumenchengyuan|bmcy|all|department|departmentmembers");

    /**
     * 获得可show的@
     */
    public static List<AnteWrapDataBean> getAnteWrapList(int peerId, int limit) {
        // The community lookup only supplies the member count and the department flag. When it
        // returns null or the NULL sentinel, both keep their defaults of 0 and false, and only the
        // all-members and more entries can appear.
        CommunityVM communityVM = CommunityManager2.getInstance().getCommunityByGroupId(peerId);
        boolean hasDept = false;
        int id = 0;

        if ((communityVM != null) && (communityVM != CommunityVM.Companion.getNULL())) {
            // id holds the member count, not an identifier, and it is what the department entry
            // receives.
            id = communityVM.getMember().size();
            hasDept = communityVM.getCommunityType() == CommunityType.DEPARTMENT;

            Logger2.info("AnteMemberUtils", communityVM.getName() + ", 类型为：" + communityVM.getCommunityType());
        } else {
            Logger2.info("AnteMemberUtils", "不是group 类型或者community 为空。 peerId 为：" + peerId);
        }


        List<AnteWrapDataBean> cacheList = new ArrayList<>();
        // These are the recently mentioned user ids stored for this peer. Null means nothing is
        // stored yet, which selects the fixed-entry branch below.
        int[] recent = PreferenceUtils.getRecentAnte(peerId);

        if (recent == null) {
            cacheList.add(AnteWrapDataBean.getAllMemberWrapBean(limit));

            // 如果部门需要添加AllDeptMember
            if (hasDept) {
                cacheList.add(AnteWrapDataBean.getAllDeptMemberWrapBean(id));
            }

            // Without recent users, the more entry depends only on limit being non-zero. A limit
            // of 0 leaves just the all-members entry and, for departments, the department entry.
            if (limit != 0) {
                cacheList.add(AnteWrapDataBean.getMoreMemberWrapBean());
            }

            return cacheList;
        } else {
            UserExVM userExVM;
            int length = 0;
            for (int i = 0; i < recent.length; i++) {
                int id1 = recent[i];
                // Zero slots are skipped, as are ids that resolve to the NULL sentinel or to a
                // user with id 0. Only users actually added raise length.
                if (id1 != 0) {
                    userExVM = UserManager.getInstance().findUserExVM(id1);
                    if ((userExVM != UserExVM.Companion.getNULL()) && (userExVM.getId() != 0)) {
                        length++;
                        cacheList.add(createMemberWrapBean(userExVM, communityVM));
                    }
                }
            }
            cacheList.add(AnteWrapDataBean.getAllMemberWrapBean(limit));
            if (hasDept) {
                cacheList.add(AnteWrapDataBean.getAllDeptMemberWrapBean(id));
            }

            // Example: recent {5, 0, 9} with both users found gives length 2. With limit 10 the
            // more entry is appended; with limit 2 it is not.
            if (length < limit) {
                cacheList.add(AnteWrapDataBean.getMoreMemberWrapBean());
            }

            return cacheList;
        }
    }


    /**
     * 筛选@候选人列表。
     *
     * @param filter 过滤关键字
     */
    public static Maybe<List<AnteWrapDataBean>> searchAnteMembers(String filter, SparseArray<UserExVM> members, CommunityVM communityVM) {

        // Filtering runs inside map, so it applies to the emitted list. An empty Maybe completes
        // without calling filterAnteCandidates.
        Maybe<List<UserExVM>> listl = UserManager.getInstance().searchUserExVMs(filter);
        return listl.map(list -> filterAnteCandidates(members, communityVM, list));
    }

    /**
     * Keeps search results in their search order but drops anyone whose id is not a key in
     * members. An empty search result or an empty member array gives an empty list. The raw types
     * and the throws clause let it serve as the map function above.
     */
    private static List filterAnteCandidates(SparseArray members, CommunityVM communityVM, List list) throws Exception {
        List<AnteWrapDataBean> cacheList = new ArrayList<>();
        if ((list.size() != 0) && (members.size() != 0)) {
            for (Object o : list) {
                UserExVM userExVM = (UserExVM) o;
                if (members.get(userExVM.getId()) == null) {
                    continue;
                }
                cacheList.add(createMemberWrapBean(userExVM, communityVM));
            }
            return cacheList;
        } else {
            return cacheList;
        }
    }


    /**
     * @param cachedMapOfUserExVM 从缓存中拿的Map
     * @return 去重以后的Array
     */
    public static SparseArray<UserExVM> collectMemberArray(HashMap<Integer, UserExVM> cachedMapOfUserExVM, CommunityVM communityVM) {

        // Returns non-bot users from the cached map in a SparseArray keyed by user id. Keying by
        // id removes duplicates, and iteration runs in ascending id order rather than insertion
        // order. Ids missing from the map or mapped to the NULL sentinel are skipped, and a null
        // or NULL community gives an empty array.
        if ((communityVM == null) || (communityVM == CommunityVM.Companion.getNULL())) {
            return new SparseArray<>();
        }

        SparseArray<UserExVM> mMembers = new SparseArray<>();
        UserExVM userExVM;

        if (communityVM.getCommunityType() != CommunityType.ORGANIZATION && communityVM.getCommunityType() != CommunityType.DEPARTMENT) {// 组织和部门，不添加群主。

            userExVM = cachedMapOfUserExVM.get(communityVM.getOwnerId());
            if ((userExVM != null) && (userExVM != UserExVM.Companion.getNULL()) && (!userExVM.isBot())) {
                mMembers.put(userExVM.getId(), userExVM);
            }
        }

        List<Integer> list;
        // The owner and admins are put without a presence check, so a repeated id just overwrites
        // the same entry. Members and followers below are added only if their id is still absent.
        list = communityVM.getAdmins();
        if (list.size() != 0) {
            for (Integer uid : list) {
                userExVM = cachedMapOfUserExVM.get(uid);
                if ((userExVM != null) && (userExVM != UserExVM.Companion.getNULL()) && (!userExVM.isBot())) {
                    mMembers.put(userExVM.getId(), userExVM);
                }
            }
        }

        list = communityVM.getMember();
        if (list.size() != 0) {
            for (Integer userId : list) {
                userExVM = cachedMapOfUserExVM.get(userId);
                if ((userExVM != null)
                        && (userExVM != UserExVM.Companion.getNULL())
                        && (!userExVM.isBot())
                        && (mMembers.get(userExVM.getId()) == null)) {
                    mMembers.put(userExVM.getId(), userExVM);
                }
            }
        }

        // 部门和组织，跟随者也加入候选人
        if (communityVM.getCommunityType() == CommunityType.DEPARTMENT || communityVM.getCommunityType() == CommunityType.ORGANIZATION) {
            // getFollowers may return null, which is treated like an empty list.
            list = communityVM.getFollowers();
            if (list != null && list.size() != 0) {
                for (Integer userId : list) {
                    userExVM = cachedMapOfUserExVM.get(userId);
                    if ((userExVM != null)
                            && (userExVM != UserExVM.Companion.getNULL())
                            && (!userExVM.isBot())
                            && (mMembers.get(userExVM.getId()) == null)) {
                        mMembers.put(userExVM.getId(), userExVM);
                    }
                }
            }

        }

        return mMembers;
    }


    /**
     * @param text      the text entered
     * @param selection the index of the cursor.
     * @return the keyword starting at the last '@' before the cursor
     */
    public static String getMentionKeyword(String text, int selection) {
        // Returns "" for blank text, a cursor at 0, or text with no '@' at all.
        if (!StringUtils.hasText(text) || (selection == 0) || (!text.contains("@"))) {
            return "";
        }
        // A selection beyond the text is clamped to its length, so substring cannot run past the
        // end.
        int cursor = text.length();
        cursor = Math.min(cursor, selection);

        // lastIndexOf searches backwards starting at cursor itself. Example: "hi @bo" with
        // selection 6 finds '@' at 3 and returns "@bo", with the '@' included. A negative
        // selection makes lastIndexOf return -1, so "" is returned.
        int start = text.lastIndexOf("@", cursor);
        if (start < 0) {
            return "";
        }

        int end = cursor;

        return text.substring(start, end);
    }

    /**
     * 返回的model只有id 和name
     *
     * @param userExVM    成员
     * @param communityVM 群组对象
     */
    public static AnteWrapDataBean createMemberWrapBean(UserExVM userExVM, CommunityVM communityVM) {
        // The id is stored as a string, and the name is whatever ChatUtils derives for this user
        // in this community.
        return new AnteWrapDataBean(AnteType.MEMBER_ONLY,
                String.valueOf(userExVM.getId()),
                ChatUtils.getDisplayName(userExVM, communityVM));
    }

    /**
     * 使用关键词匹配全体成员或部门成员
     *
     * @param keyword 关键字
     */
    public static List<AnteWrapDataBean> getSearchAnteList(String keyword, int peerId, int limit) {
        // This is the same community lookup as getAnteWrapList; only the department flag and the
        // member count are used.
        CommunityVM communityVM = CommunityManager2.getInstance().getCommunityByGroupId(peerId);
        boolean hasDept = false;
        int id = 0;

        if ((communityVM != null) && (communityVM != CommunityVM.Companion.getNULL())) {
            id = communityVM.getMember().size();
            hasDept = communityVM.getCommunityType() == CommunityType.DEPARTMENT;

            Logger2.info("AnteMemberUtils", communityVM.getName() + ", 类型为：" + communityVM.getCommunityType());
        } else {
            Logger2.info("AnteMemberUtils", "不是group 类型或者community 为空。 peerId 为：" + peerId);
        }

        List<AnteWrapDataBean> cacheList = new ArrayList<>();

        // The all-members entry always comes before the department entry, and no member entries
        // are produced here, so a keyword that matches neither pattern returns an empty list.
        if (matchesAllKeyword(keyword)) {
            cacheList.add(AnteWrapDataBean.getAllMemberWrapBean(limit));
        }

        if (hasDept && matchesDepartmentKeyword(keyword)) {
            cacheList.add(AnteWrapDataBean.getAllDeptMemberWrapBean(id));
        }

        return cacheList;
    }

    private static boolean matchesAllKeyword(String keyword) {
        return ALL_MEMBERS_PATTERN.matcher(keyword).find();
    }

    private static boolean matchesDepartmentKeyword(String keyword) {
        return DEPARTMENT_PATTERN.matcher(keyword).find();
    }
}
