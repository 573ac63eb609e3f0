// Part of the stand-in for the app's server (see StubServer): the organisation, its departments and the teams as the
// communities (ApiCommunity) that CommunityRequest and UserRequest read. A community's id is its seed id as text; the
// organisation, each department and the seeded team have a group conversation whose group id is that id. As the
// client keeps them (CommunityManager.applyMemberChange, CommunityViewUtils.getCommunityMembers),
// ApiCommunity.member lists the plain members only: without the admins, and for a team without its owner (an
// organisation's or a department's owner is listed as a member); the store keeps everyone in members. The
// organisation's members are those of its departments. Teams are the seeded one and those created here
// (CreateJalnetixTeam); a created team is public or not as it was asked for, the seeded one is not. A change is told to
// everyone it concerns as the update the client applies (UpdateMemberChange, UpdateCommunityPropertyChanged,
// UpdateNewCommunity, UpdateCommunityDelete). Callers hold the store's lock, as the messaging RPCs do, since a team's
// members are also its conversation's.
package stubserver;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.data.ApiAvatar;
import io.jalnetix.sdk.data.ApiCommunity;
import io.jalnetix.sdk.data.ApiCommunityMemberChange;
import io.jalnetix.sdk.data.ApiCommunityState;
import io.jalnetix.sdk.data.ApiCommunityType;
import io.jalnetix.sdk.data.ApiCommunityVisible;
import io.jalnetix.sdk.data.ApiGroup;
import io.jalnetix.sdk.data.ApiUserEx;
import io.jalnetix.sdk.data.updates.UpdateMemberChange;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

final class Communities {

    private final Store store;
    private final List<Store.Team> teams = new ArrayList<>();
    private final Set<Store.Team> publicTeams = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    Communities(Store store) {
        this.store = store;
        teams.add(store.team);
    }

    String orgId() {
        return String.valueOf(store.organization.id);
    }

    /**
     * The community with this id, or null.
     */
    Store.Community find(String commId) {
        if (orgId().equals(commId)) {
            return store.organization;
        }
        for (Store.Department department : store.organization.departments) {
            if (String.valueOf(department.id).equals(commId)) {
                return department;
            }
        }
        for (Store.Team team : teams) {
            if (String.valueOf(team.id).equals(commId)) {
                return team;
            }
        }
        return null;
    }

    /**
     * The community with this id and access hash; REQUEST_INVALID if there is none.
     */
    Store.Community find(String commId, long accessHash) throws RpcFailure {
        Store.Community community = find(commId);
        if (community == null || community.accessHash != accessHash) {
            throw RpcFailure.invalid("Unknown community " + commId);
        }
        return community;
    }

    /**
     * A team, by id and access hash; REQUEST_INVALID for anything else.
     */
    Store.Team team(String commId, long accessHash) throws RpcFailure {
        Store.Community community = find(commId, accessHash);
        if (!(community instanceof Store.Team)) {
            throw RpcFailure.invalid("Community " + commId + " is not a team");
        }
        return (Store.Team) community;
    }

    /**
     * The teams the user is in, and the public ones.
     */
    List<Store.Team> teamsFor(int uid) {
        List<Store.Team> res = new ArrayList<>();
        for (Store.Team team : teams) {
            if (team.members.contains(uid) || publicTeams.contains(team)) {
                res.add(team);
            }
        }
        return res;
    }

    Store.Team addTeam(String title, String description, int owner, Collection<Integer> members,
                                    boolean open) {
        Store.Team team = new Store.Team();
        int id = 0;
        for (Store.Team other : teams) {
            id = Math.max(id, other.id);
        }
        team.id = id + 1;
        team.accessHash = random.nextLong();
        team.title = title;
        team.description = description == null ? "" : description;
        team.owner = owner;
        Set<Integer> everyone = new TreeSet<>(members);
        everyone.add(owner);
        team.members = new ArrayList<>(everyone);
        teams.add(team);
        if (open) {
            publicTeams.add(team);
        }
        return team;
    }

    void removeTeam(Store.Team team) {
        teams.remove(team);
        publicTeams.remove(team);
    }

    /**
     * Everyone in the community: owner, admins and plain members.
     */
    List<Integer> members(Store.Community community) {
        if (community instanceof Store.Team) {
            return ((Store.Team) community).members;
        }
        if (community instanceof Store.Department) {
            return ((Store.Department) community).members;
        }
        Set<Integer> everyone = new TreeSet<>();
        for (Store.Department department : store.organization.departments) {
            everyone.addAll(department.members);
        }
        return new ArrayList<>(everyone);
    }

    boolean isManager(Store.Community community, int uid) {
        return community.owner == uid || community.admins.contains(uid);
    }

    ApiCommunity toApi(Store.Community community) {
        List<Integer> plain = new ArrayList<>(members(community));
        if (community instanceof Store.Team) {
            plain.remove(Integer.valueOf(community.owner));
        }
        plain.removeAll(community.admins);
        String id;
        String name;
        ApiCommunityType type;
        ApiGroup group = null;
        ApiCommunityVisible visible = ApiCommunityVisible.PRIVATE;
        if (community instanceof Store.Team) {
            Store.Team team = (Store.Team) community;
            id = String.valueOf(team.id);
            name = team.title;
            type = ApiCommunityType.TEAM;
            group = new ApiGroup(team.id, team.accessHash);
            if (publicTeams.contains(team)) {
                visible = ApiCommunityVisible.PUBLIC;
            }
        } else if (community instanceof Store.Department) {
            Store.Department department = (Store.Department) community;
            id = String.valueOf(department.id);
            name = department.name;
            type = ApiCommunityType.DEPARTMENT;
            group = new ApiGroup(department.id, department.accessHash);
        } else {
            id = orgId();
            name = store.organization.name;
            type = ApiCommunityType.ORGANIZATION;
            group = new ApiGroup(store.organization.id, store.organization.accessHash);
        }
        return new ApiCommunity(id, name, "", community.createdAt, community.owner,
                community.avatar == null ? new ApiAvatar() : community.avatar, "", new ArrayList<>(),
                ApiCommunityState.ACTIVE, community.description, type, null, null, plain, group, visible, 0,
                new ArrayList<>(), community.accessHash, new ArrayList<>(community.followers),
                new ArrayList<>(community.admins), plain.size());
    }

    List<ApiCommunity> departments() {
        List<ApiCommunity> res = new ArrayList<>();
        for (Store.Department department : store.organization.departments) {
            res.add(toApi(department));
        }
        return res;
    }

    /**
     * The member as GetOrgMembers lists it, with the id of the department the user is in.
     */
    ApiUserEx userEx(Store.User user) {
        String department = null;
        for (Store.Department candidate : store.organization.departments) {
            if (candidate.members.contains(user.id)) {
                department = String.valueOf(candidate.id);
                break;
            }
        }
        return new ApiUserEx(AuthRpcs.apiUser(user), null, user.phone, user.email, department, null, orgId());
    }

    /**
     * Everyone the community's changes concern: its members and its followers.
     */
    Set<Integer> concerned(Store.Community community) {
        Set<Integer> res = new TreeSet<>(members(community));
        res.addAll(community.followers);
        return res;
    }

    /**
     * Tells the users that a user's place in the community changed. Returns the actor's sequence number for it.
     */
    int memberChange(Collection<Integer> told, Store.Community community, int actor, int uid,
                     ApiCommunityMemberChange change) {
        UpdateMemberChange update = new UpdateMemberChange(idOf(community), uid, store.user(uid).name, change);
        return push(told, actor, update, Collections.singletonList(uid));
    }

    String idOf(Store.Community community) {
        return toApi(community).getId();
    }

    /**
     * Gives each user the update; returns the actor's sequence number for it (0 if the actor is not among them).
     */
    int push(Collection<Integer> uids, int actor, MtprotoUpdate update, Collection<Integer> userRefs) {
        int seq = 0;
        for (int uid : uids) {
            int userSeq = store.addUpdate(uid, update, userRefs, new ArrayList<>());
            if (uid == actor) {
                seq = userSeq;
            }
        }
        return seq;
    }
}
