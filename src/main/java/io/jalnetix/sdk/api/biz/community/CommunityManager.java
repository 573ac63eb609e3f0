/*
 * Keeps an in-memory registry of communities: departments and teams in two sorted lists, plus maps
 * keyed by community id, by group id, and for root departments. Full loads come in through
 * setDepartments and setTeams. Incremental updates (add, remove, update, upsert, replace, member
 * changes) edit the matching list under that list's lock, refresh the id and group-id maps, and
 * then publish events. Each update emits a WrapChangeDate carrying the item and its list positions
 * before and after, with -1 meaning absent and -2 meaning the current community. It then re-emits
 * the whole commsById map on a BehaviorSubject, so late subscribers get the latest map. onStart
 * must run before use; the constructor calls it to create the maps and subjects.
 */
package io.jalnetix.sdk.api.biz.community;

import io.jalnetix.sdk.api.biz.BizModule;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.api.data.update.MemberChangeUpdate;
import io.jalnetix.sdk.dao.community.model.Community;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.PinYinSortUtil;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.data.updates.UpdateNewCommunity;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityManager extends BizModule {

    /**
     * Cached current user id, loaded lazily by getMyCommunityId; 0 means not loaded yet, and
     * onStop resets it to 0.
     */
    private int myCommunityId = 0;
    private CommunityVM currentCommunity;


    private final List<CommunityVM> departments = new ArrayList<>();
    private Map<String, CommunityVM> departmentsById;//组织结构和部门的Map

    private Map<String, CommunityVM> teamsById;//团队的Map
    private final List<CommunityVM> teams = new ArrayList<>();

    /**
     * Holds both departments and teams, so lookups here do not need to know the community type; it
     * is the same instance that commsSubject emits each time.
     */
    private Map<String, CommunityVM> commsById;//组织结构(部门)、以及团队


    private Map<Integer, CommunityVM> commsByGroupId;

    /**
     * Departments with no department parent, keyed by community id; findCommunityById searches the
     * descendants of these entries.
     */
    private Map<String, CommunityVM> rootDepartments;

    private PublishSubject<WrapChangeDate<CommunityVM>> commChangeSubject;

    /**
     * Replays the last emitted map to new subscribers, unlike the two PublishSubjects, which
     * deliver only events emitted after subscription.
     */
    private io.reactivex.subjects.BehaviorSubject<Map<String, CommunityVM>> commsSubject;

    private PublishSubject<WrapChangeDate<String>> commIdChangeSubject;


    public CommunityManager() {
        // The collections and subjects are created here; without this call every map field and
        // subject would be null.
        onStart();
    }


    public Subject<WrapChangeDate<String>> getCommIdChangeSubject() {
        return commIdChangeSubject;
    }

    public Subject<WrapChangeDate<CommunityVM>> getCommChangeSubject() {
        return commChangeSubject;
    }


    /**
     * Registers the community in both lookup maps but in neither list, so it is absent from
     * getDepartments and getTeams and from sorting.
     */
    public void setCurrentCommunity(CommunityVM tpCom) {
        currentCommunity = tpCom;
        commsById.put(currentCommunity.getCommId(), currentCommunity);
        commsByGroupId.put(currentCommunity.getGroupId(), currentCommunity);
    }

    /**
     * The result holds the given communities and all their descendants, deduplicated by community
     * id; when an id repeats, the entry visited last wins. Order follows HashMap iteration, not
     * the input order.
     */
    public List<CommunityVM> flattenCommunities(List<CommunityVM> tpComms) {
        Map<String, CommunityVM> transformed = new HashMap();

        for (CommunityVM tpComm : tpComms) {
            transformed.put(tpComm.getCommId(), tpComm);

            collectChildren(tpComm, transformed);
        }
        return new ArrayList<>(transformed.values());
    }

    /**
     * Recurses depth-first through getChildDept; besides filling transformed, each level also
     * writes the parent into commsByGroupId under the parent's group id.
     */
    private void collectChildren(CommunityVM rootComm, Map<String, CommunityVM> transformed) {
        for (CommunityVM tpComm : rootComm.getChildDept()) {

            transformed.put(tpComm.getCommId(), tpComm);
            commsByGroupId.put(rootComm.getGroupId(), rootComm);
            collectChildren(tpComm, transformed);
        }
    }

    //find the root department whose descendants contain commId
    public CommunityVM findCommunityById(String commId) {

        for (CommunityVM root : rootDepartments.values()) {

            if (hasDescendant(root, commId)) return root;
        }

        return CommunityVM.Companion.getNULL();
    }

    /**
     * Compares only children and deeper levels, so a root whose own id equals commId does not
     * match itself here.
     */
    private boolean hasDescendant(CommunityVM root, String commId) {

        for (CommunityVM child : root.getChildDept()) {

            if (child.getCommId().equals(commId)) return true;

            if (hasDescendant(child, commId)) return true;
        }

        return false;
    }


    /**
     * Only the departments list is cleared; the three maps are only added to, so entries from
     * earlier calls stay unless replaced by the same key.
     */
    public void setDepartments(List<CommunityVM> deptComms) {
        synchronized (departments) {
            departments.clear();
            for (CommunityVM tpDeptComm : deptComms) {
                departmentsById.put(tpDeptComm.getCommId(), tpDeptComm);
                rootDepartments.put(tpDeptComm.getCommId(), tpDeptComm);
                commsById.put(tpDeptComm.getCommId(), tpDeptComm);
                commsByGroupId.put(tpDeptComm.getGroupId(), tpDeptComm);
            }
            departments.addAll(deptComms);
        }
    }

    /**
     * Same as setDepartments but for teams; the list is rebuilt in input order, without calling
     * sortCommunities.
     */
    public void setTeams(List<CommunityVM> teamComms) {
        synchronized (teams) {
            teams.clear();
            for (CommunityVM tpTeamComm : teamComms) {
                teamsById.put(tpTeamComm.getCommId(), tpTeamComm);
                teams.add(tpTeamComm);
                commsById.put(tpTeamComm.getCommId(), tpTeamComm);
                commsByGroupId.put(tpTeamComm.getGroupId(), tpTeamComm);
            }
        }
    }

    /**
     * The new children replace the old list outright. The return value is the top-level entry in
     * departments that is, or contains, commId, or the NULL placeholder when commId is not in
     * commsById.
     */
    public CommunityVM updateChildDepts(String commId, List<CommunityVM> childDepts) {

        CommunityVM target = commsById.get(commId);
        if (target == null) return CommunityVM.Companion.getNULL();

        target.setChildDept(childDepts);

        return findTopDepartmentOf(commId);
    }

    /**
     * An existing list entry is replaced in place, and the old entry's child departments are
     * carried over to the new object. The list is re-sorted only when the name changed, because
     * name is the only sort input this method can affect directly. If the id is not in the list,
     * index stays -1 and only the maps and events are updated.
     */
    public void updateCommunity(CommunityVM community) {

        int index = -1;
        if (isTeam(community)) {

            synchronized (teams) {
                index = indexOfCommId(teams, community.getCommId());
                if (index >= 0) {
                    CommunityVM originCommunity = teams.get(index);
                    community.setChildDept(originCommunity.getChildDept());
                    teams.set(index, community);
                    String originalName = originCommunity.getName();
                    if (!originalName.equals(community.getName())) {
                        sortCommunities(teams);
                    }
                }
            }
        } else if (isDepartmentType(community)) {
            // The current community is never placed in the departments list, so index -2 tells
            // subscribers it is the current one.
            if (community.getCommId().equals(CommunityManager2.getInstance().getCurrentCommId())) {
                index = -2;
            } else {
                synchronized (departments) {
                    index = indexOfCommId(departments, community.getCommId());
                    if (index >= 0) {
                        CommunityVM originCommunity = departments.get(index);
                        community.setChildDept(originCommunity.getChildDept());
                        departments.set(index, community);
                        String originalName = originCommunity.getName();
                        if (!originalName.equals(community.getName())) {
                            sortCommunities(departments);
                        }
                    }
                }
            }
        }

        // Old and new positions are both index, because an edit is reported at one position even
        // if a rename re-sort moved the entry.
        commChangeSubject.onNext(new WrapChangeDate<>(community, index, index));

        commsById.put(community.getCommId(), community);
        commsByGroupId.put(community.getGroupId(), community);

        commsSubject.onNext(commsById);
    }

    /**
     * The parent id decides the tree position: if the parent is unknown, is the NULL placeholder,
     * or is not a DEPARTMENT, the new department becomes a root; otherwise it is appended to the
     * parent's children. Teams are never placed in a tree.
     */
    public void addCommunity(UpdateNewCommunity upNewComm) {
        Community newCommunity = Community.fromApi(upNewComm.getNewComm());
        String parentCommunityId = upNewComm.getParentComm();

        CommunityVM newCommunityVM = CommunityVM.Companion.buildCommunityVM(newCommunity);
        int index = -1;
        if (isTeam(newCommunityVM)) {

            synchronized (teams) {
                teams.add(newCommunityVM);
                sortCommunities(teams);
                // Position is read after sorting, so subscribers get where the item ended up, not
                // where it was appended.
                index = indexOfCommId(teams, newCommunityVM.getCommId());
            }
        } else if (isDepartmentType(newCommunityVM)) {
            synchronized (departments) {
                departments.add(newCommunityVM);

                CommunityVM parentComm = commsById.get(parentCommunityId);
                if (parentComm == null || parentComm == CommunityVM.Companion.getNULL() ||
                        parentComm.getCommunityType() != CommunityType.DEPARTMENT) {
                    rootDepartments.put(newCommunityVM.getCommId(), newCommunityVM);
                } else {
                    parentComm.getChildDept().add(newCommunityVM);
                }

                sortCommunities(departments);
                index = indexOfCommId(departments, newCommunityVM.getCommId());
            }
        }

        // Passing -1 as the old position marks an insert.
        commChangeSubject.onNext(new WrapChangeDate<>(newCommunityVM, -1, index));

        commsById.put(newCommunityVM.getCommId(), newCommunityVM);
        commsByGroupId.put(newCommunityVM.getGroupId(), newCommunityVM);

        commsSubject.onNext(commsById);
    }

    /**
     * Ids found in neither list are ignored, with no event and no map change. That also guarantees
     * removed is assigned before it is read below.
     */
    public void removeCommunity(String removeCommId) {

        int index = -1;
        CommunityVM removed;
        if (findDepartmentById(removeCommId) != null) {
            synchronized (departments) {

                index = indexOfCommId(departments, removeCommId);
                removed = departments.remove(index);

                // If the removed department was a child, it stays in its parent's child list; only
                // the root map is pruned here.
                rootDepartments.remove(removeCommId); //在departments和rootDepartments中删除
            }
        } else if (findTeamById(removeCommId) != null) {

            synchronized (teams) {
                index = indexOfCommId(teams, removeCommId);
                removed = teams.remove(index);
            }
        } else {
            return;
        }

        // The mirror of addCommunity: the old position and -1 as the new position mark a removal.
        commIdChangeSubject.onNext(new WrapChangeDate<>(removeCommId, index, -1));

        commsById.remove(removeCommId);
        commsByGroupId.remove(removed.getGroupId());

        commsSubject.onNext(commsById);
    }

    /**
     * An existing entry in either list is overwritten in place without re-sorting, and its child
     * departments are not copied over as in updateCommunity. A new team or department is appended,
     * sorted, and then located. A community of neither type, or the current department, updates
     * only the maps.
     */
    public void upsertCommunity(CommunityVM community) {
        String commId = community.getCommId();

        CommunityVM target;
        int index = -1;
        if ((target = findDepartmentById(commId)) != null) {

            synchronized (departments) {
                index = indexOfCommId(departments, commId);
                departments.set(index, community);
            }
        } else {
            synchronized (teams) {
                if ((target = findTeamById(commId)) != null) {
                    index = indexOfCommId(teams, commId);
                    teams.set(index, community);
                }
            }
        }
        if (target == null) {
            if (isTeam(community)) {
                synchronized (teams) {
                    teams.add(community);
                    sortCommunities(teams);
                    // indexOf uses CommunityVM's equals, not the id scan used elsewhere, to find
                    // the freshly added object after sorting.
                    index = teams.indexOf(community);
                }
            } else if (isDepartmentType(community)) {

                if (community.getCommId().equals(CommunityManager2.getInstance().getCurrentCommId())) {
                    index = -2;
                } else {
                    synchronized (departments) {
                        departments.add(community);
                        sortCommunities(departments);
                        index = departments.indexOf(community);
                    }
                }
            }
        }

        commChangeSubject.onNext(new WrapChangeDate<>(community, index, index));

        commsById.put(community.getCommId(), community);
        commsByGroupId.put(community.getGroupId(), community);

        commsSubject.onNext(commsById);
    }

    /**
     * Replaces by id in whichever list holds the entry and never inserts. When the id is absent,
     * index stays -1, yet the maps are still updated and the event still fires.
     */
    public void replaceCommunity(CommunityVM comunityVM) {
        String communityId = comunityVM.getCommId();
        CommunityVM contains;
        int index = -1;
        if ((contains = findDepartmentById(communityId)) != null) {
            //替换
            synchronized (departments) {
                index = indexOfCommId(departments, communityId);
                departments.set(index, comunityVM);
            }
        } else {
            synchronized (teams) {
                if ((contains = findTeamById(communityId)) != null) {
                    index = indexOfCommId(teams, communityId);
                    teams.set(index, comunityVM);
                }
            }
        }

        commChangeSubject.onNext(new WrapChangeDate<>(comunityVM, index, index));

        commsById.put(comunityVM.getCommId(), comunityVM);
        commsByGroupId.put(comunityVM.getGroupId(), comunityVM);

        commsSubject.onNext(commsById);
    }

    /**
     * Mutates the community's admin, member and follower lists in place, then puts the community
     * back into its list, re-sorts, and publishes. members holds ordinary members only: promotion
     * moves an id from members to admins, and demotion moves it back, so memberCount excludes
     * admins and the owner. Example: members [5, 7], ADMIN_ON for 7 gives admins [7], members [5],
     * count 1.
     */
    public void applyMemberChange(MemberChangeUpdate mcu, CommunityVM community) {

        int targetMemberId = mcu.getUser();
        List<Integer> admins = community.getAdmins();
        List<Integer> members = community.getMember();
        switch (mcu.getOpt()) {
            case ADD_MEMBER:
                if (!members.contains(targetMemberId)) {
                    members.add(targetMemberId);
                    community.setMemberCount(members.size());
                }
                break;
            case LEAVE_MEMBER:
                // The owner cannot leave through this path, and returning here skips the list
                // update and every event.
                if (community.getOwnerId() == targetMemberId) return;

                //如果离开后，是管理员/普通成员，需要在admin和member中删除
                if (admins.contains(targetMemberId)) {
                    // Removal goes through an index because remove(int) on a List<Integer> removes
                    // by position; passing the user id directly would delete the wrong element.
                    int indexAdmin = admins.indexOf(targetMemberId);
                    if (indexAdmin >= 0) {
                        admins.remove(indexAdmin);
                    }
                }
                if (members.contains(targetMemberId)) {
                    int index = members.indexOf(targetMemberId);
                    if (index >= 0) {
                        members.remove(index);
                    }
                }
                community.setMemberCount(members.size()); //更新成员总数
                break;
            case ADMIN_ON:
                if (!admins.contains(targetMemberId)) {
                    admins.add(targetMemberId);
                }
                if (members.contains(targetMemberId)) {
                    int index = members.indexOf(targetMemberId);
                    if (index >= 0) {
                        members.remove(index);
                    }
                }
                community.setMemberCount(members.size());//更新成员总数
                break;
            case ADMIN_OFF:
                if (admins.contains(targetMemberId)) {
                    int index = admins.indexOf(targetMemberId);
                    if (index >= 0) {
                        admins.remove(index);
                    }
                }
                if (!members.contains(targetMemberId)) {
                    members.add(targetMemberId);
                }
                community.setMemberCount(members.size());//更新成员总数
                break;
            case OWNER_CHANGE:
                //原群主变为普通成员
                Integer ownerId = community.getOwnerId();
                targetMemberId = mcu.getUser();

                if (admins.contains(targetMemberId)) {
                    int index = admins.indexOf(targetMemberId);
                    if (index >= 0) {
                        admins.remove(index);
                    }
                }
                if (members.contains(targetMemberId)) {
                    int index = members.indexOf(targetMemberId);
                    if (index >= 0) {
                        members.remove(index);
                    }
                }
                community.setOwnerId(targetMemberId); //更新群主

                if (!members.contains(ownerId)) {
                    members.add(ownerId);  //原群主加到普通成员
                }
                community.setMemberCount(members.size());
                break;
            // Follower changes do not touch memberCount.
            case GUEST_FOLLOW:
                List<Integer> followers = community.getFollowers();
                if (!followers.contains(targetMemberId)) {
                    followers.add(targetMemberId);
                }
                break;
            case GUEST_UNFOLLOW:
                List<Integer> unfollowlist = community.getFollowers();
                if (unfollowlist.contains(targetMemberId)) {
                    int index = unfollowlist.indexOf(targetMemberId);
                    if (index >= 0) {
                        unfollowlist.remove(index);
                    }
                }
                break;
        }

        String commId = community.getCommId();

        // Defaults describe the current-community case, which keeps -2 as both positions; a
        // community of neither type gets -1 for the old position and keeps -1 for the new one.
        int index = -2;
        int newIndex = -1;

        if (isDepartmentType(community)) {
            if (community.getCommId().equals(CommunityManager2.getInstance().getCurrentCommId())) {
                newIndex = -2;
            } else {
                synchronized (departments) {
                    index = indexOfCommId(departments, commId);
                    if (index >= 0) {
                        departments.set(index, community);
                    }
                    // Re-sorting is unconditional because membership and following change the
                    // "mine" and "followed" ordering keys.
                    sortCommunities(departments);
                    newIndex = departments.indexOf(community);
                }
            }
        } else if (isTeam(community)) {

            synchronized (teams) {

                index = indexOfCommId(teams, commId);
                if (index >= 0) {
                    teams.set(index, community);
                }
                sortCommunities(teams);
                newIndex = teams.indexOf(community);
            }
        } else {
            index = -1;
        }
        commChangeSubject.onNext(new WrapChangeDate<>(community, index, newIndex));

        commsById.put(commId, community);
        commsByGroupId.put(community.getGroupId(), community);

        commsSubject.onNext(commsById);
    }


    private CommunityVM findTeamById(String commId) {

        return findInList(commId, teams);
    }

    private CommunityVM findDepartmentById(String commId) {

        return findInList(commId, departments);
    }

    /**
     * Linear scan by id that returns the first match or null. It does not take the list's lock, so
     * callers that need consistency must hold it.
     */
    private CommunityVM findInList(String commId, List<CommunityVM> comunities) {
        if (comunities == null) return null;
        for (CommunityVM tpComm : comunities) {
            if (tpComm.getCommId().equals(commId)) return tpComm;
        }
        return null;
    }

    private int compareByName(CommunityVM lhs, CommunityVM rhs) {

        return Long.compare(pinYinSortKey(lhs), pinYinSortKey(rhs));
    }

    /**
     * Three passes run in sequence, and Collections.sort is stable, so the last pass is the
     * primary key and earlier orders survive among its ties. The final order is followed before
     * unfollowed, then mine before others, then by pinyin name key. Sorts the given list in place
     * and returns that same list.
     */
    public List<CommunityVM> sortCommunities(List<CommunityVM> communities) {

        Collections.sort(communities, (lhs, rhs) -> compareByName(lhs, rhs));

        Collections.sort(communities, (lhs, rhs) -> compareMine(lhs, rhs));

        Collections.sort(communities, (lhs, rhs) -> compareFollowed(lhs, rhs));
        return communities;
    }

    private int compareMine(CommunityVM first, CommunityVM second) {
        int result = 0;

        if (first == null || second == null) {
            return result;
        }
        boolean lsource = UserUtil.isMyCommunity(first, getMyCommunityId());
        boolean rsource = UserUtil.isMyCommunity(second, getMyCommunityId());

        // True only when exactly one side is mine; then the mine side sorts first. Example: lhs
        // mine and rhs not gives true ^ false, so -1 and lhs first. Both or neither gives 0.
        result = (lsource ^ rsource) ? ((lsource) ? -1 : 1) : 0;
        return result;
    }

    private int compareFollowed(CommunityVM lhs, CommunityVM rhs) {
        int result = 0;

        // A pair involving one of my communities counts as equal here, which leaves the order from
        // compareMine unchanged for it.
        if (lhs == null || rhs == null ||
                UserUtil.isMyCommunity(lhs, getMyCommunityId()) ||
                UserUtil.isMyCommunity(rhs, getMyCommunityId())) {
            return result;
        }

        boolean lsource = UserUtil.isFollowCommunity(lhs, getMyCommunityId());
        boolean rsource = UserUtil.isFollowCommunity(rhs, getMyCommunityId());

        result = (lsource ^ rsource) ? ((lsource) ? -1 : 1) : 0;
        return result;
    }


    private long pinYinSortKey(CommunityVM lhs) {

        return PinYinSortUtil.getPinYinSort(lhs.getName());
    }


    /**
     * Returns the position of the first entry whose id matches, or -1; callers use this id-based
     * match rather than object equality.
     */
    private int indexOfCommId(List<CommunityVM> deletedTeams, String commId) {
        int foundIndex = -1;
        for (int i = 0; i < deletedTeams.size(); i++) {
            if (deletedTeams.get(i).getCommId().equals(commId)) {
                foundIndex = i;
                break;
            }
        }

        return foundIndex;
    }

    /**
     * CUSTOMERSERVICETEAM goes in the teams list like TEAM.
     */
    private boolean isTeam(CommunityVM communityVM) {

        return communityVM.getCommunityType() == CommunityType.TEAM ||
                communityVM.getCommunityType() == CommunityType.CUSTOMERSERVICETEAM;
    }

    /**
     * ORGANIZATION is handled as a department, with DEPARTMENT.
     */
    private boolean isDepartmentType(CommunityVM communityVM) {
        return communityVM.getCommunityType() == CommunityType.DEPARTMENT ||
                communityVM.getCommunityType() == CommunityType.ORGANIZATION;
    }

    /**
     * Searches the departments list and its child trees rather than rootDepartments, and matches a
     * top entry's own id as well as its descendants.
     */
    private CommunityVM findTopDepartmentOf(String commId) {

        for (CommunityVM root : departments) {
            if (root.getCommId().equals(commId)) return root;

            if (containsCommId(root.getChildDept(), commId)) return root;
        }

        return CommunityVM.Companion.getNULL();
    }

    private boolean containsCommId(List<CommunityVM> subDepts, String childCommId) {
        for (CommunityVM subDept : subDepts) {
            if (subDept.getCommId().equals(childCommId)) return true;

            if (containsCommId(subDept.getChildDept(), childCommId)) return true;
        }

        return false;
    }


    @Override
    protected void onStart() {
        // The NULL placeholder is used instead of null so getters can return it without null
        // checks.
        currentCommunity = CommunityVM.Companion.getNULL();

        departmentsById = new HashMap<>();
        synchronized (departments) {
            departments.clear();
        }

        teamsById = new HashMap<>();

        commsById = new HashMap<>();
        commsByGroupId = new HashMap<>();
        rootDepartments = new HashMap<>();
        // New subject instances are created here, so references obtained from the getters before a
        // later onStart still point to the old subjects.
        commsSubject = io.reactivex.subjects.BehaviorSubject.create();
        commChangeSubject = PublishSubject.create();
        commIdChangeSubject = PublishSubject.create();
    }

    @Override
    protected void onStop() {
        // Clears the data but keeps the subjects and maps as they are, so a restart depends on
        // onStart to recreate them.
        currentCommunity = CommunityVM.Companion.getNULL();
        myCommunityId = 0;
        departmentsById.clear();
        departments.clear();
        teamsById.clear();
        teams.clear();
        commsById.clear();
        commsByGroupId.clear();
        rootDepartments.clear();
    }

    public CommunityVM getCurrentCommunity() {
        return currentCommunity == null ? CommunityVM.Companion.getNULL() : currentCommunity;
    }

    public List<CommunityVM> getDepartments() {
        synchronized (departments) {
            // Returns a copy made under the lock, so callers can iterate it while the manager
            // keeps changing the live list.
            return new ArrayList<>(departments);
        }
    }

    public List<CommunityVM> getTeams() {
        return new ArrayList<>(teams);
    }

    /**
     * Returns the live map itself, so changes made by the caller change the registry directly.
     */
    public Map<String, CommunityVM> getCommsById() {
        return commsById;
    }

    /**
     * 根据groupId快速获取社区
     */
    public CommunityVM getCommunityByGroupId(int groupId) {
        // A missing group id returns the NULL placeholder rather than null.
        if (commsByGroupId.get(groupId) != null) {
            return commsByGroupId.get(groupId);
        }

        return CommunityVM.Companion.getNULL();
    }

    public int getMyCommunityId() {
        // Also re-reads preferences on every call while the stored user id is 0.
        if (myCommunityId == 0) {
            myCommunityId = SharedPrefsHelper.getCurrentUserId();
        }
        return myCommunityId;
    }
}
