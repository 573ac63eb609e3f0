// Part of the stand-in for the app's server (see StubServer): contacts and organisation, as CommunityRequest and
// UserRequest send them. GetAvailableOrgs, GetChildDept, GetTeams, GetOrgMembers, GetOrgMember and PeerSearch read the
// communities and users (see Communities); CreateJalnetixTeam, the edits of a community's title, notice and avatar,
// TransferOwnershipOfTeam, MakeAdmin/DismissAdmin, InviteToCom, KickMemberFormTeam, JoinCommunity, LeaveComm,
// DissolveTeam and FollowDept/UnfollowDept change them, checking who may, and tell everyone concerned.
package stubserver;

import io.jalnetix.sdk.data.ApiAvatar;
import io.jalnetix.sdk.data.ApiAvatarImage;
import io.jalnetix.sdk.data.ApiCommunity;
import io.jalnetix.sdk.data.ApiCommunityMemberChange;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiCommunityVisible;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiSearchCondition;
import io.jalnetix.sdk.data.ApiSearchPeerCondition;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.ApiUserEx;
import io.jalnetix.sdk.data.ApiUserOutPeer;
import io.jalnetix.sdk.data.rpc.RequestCreateJalnetixTeam;
import io.jalnetix.sdk.data.rpc.RequestDismissAdmin;
import io.jalnetix.sdk.data.rpc.RequestDissolveTeam;
import io.jalnetix.sdk.data.rpc.RequestEditCOmmNotice;
import io.jalnetix.sdk.data.rpc.RequestEditCommAvatar;
import io.jalnetix.sdk.data.rpc.RequestEditCommTitle;
import io.jalnetix.sdk.data.rpc.RequestFollowDept;
import io.jalnetix.sdk.data.rpc.RequestGetAvailableOrgs;
import io.jalnetix.sdk.data.rpc.RequestGetChildDept;
import io.jalnetix.sdk.data.rpc.RequestGetOrgMember;
import io.jalnetix.sdk.data.rpc.RequestGetOrgMembers;
import io.jalnetix.sdk.data.rpc.RequestGetTeams;
import io.jalnetix.sdk.data.rpc.RequestInviteToCom;
import io.jalnetix.sdk.data.rpc.RequestJoinCommunity;
import io.jalnetix.sdk.data.rpc.RequestKickMemberFormTeam;
import io.jalnetix.sdk.data.rpc.RequestLeaveComm;
import io.jalnetix.sdk.data.rpc.RequestMakeAdmin;
import io.jalnetix.sdk.data.rpc.RequestPeerSearch;
import io.jalnetix.sdk.data.rpc.RequestTransferOwnershipOfTeam;
import io.jalnetix.sdk.data.rpc.RequestUnfollowDept;
import io.jalnetix.sdk.data.rpc.ResponseEditCommAvatar;
import io.jalnetix.sdk.data.rpc.ResponseGetAvailableOrgs;
import io.jalnetix.sdk.data.rpc.ResponseGetChildDept;
import io.jalnetix.sdk.data.rpc.ResponseGetOrgMember;
import io.jalnetix.sdk.data.rpc.ResponseGetOrgMembers;
import io.jalnetix.sdk.data.rpc.ResponseGetTeams;
import io.jalnetix.sdk.data.rpc.ResponsePeerSearch;
import io.jalnetix.sdk.data.rpc.ResponseSeqDate;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.jalnetix.sdk.data.updates.UpdateCommunityDelete;
import io.jalnetix.sdk.data.updates.UpdateCommunityPropertyChanged;
import io.jalnetix.sdk.data.updates.UpdateGroupAvatarChanged;
import io.jalnetix.sdk.data.updates.UpdateGroupTitleChanged;
import io.jalnetix.sdk.data.updates.UpdateNewCommunity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final class CommunityRpcs {

    private final Store store;
    private final Communities communities;

    CommunityRpcs(Store store, Communities communities) {
        this.store = store;
        this.communities = communities;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestGetAvailableOrgs.HEADER, RequestGetAvailableOrgs::fromBytes, this::availableOrgs);
        registry.register(RequestGetChildDept.HEADER, RequestGetChildDept::fromBytes, this::childDepts);
        registry.register(RequestGetTeams.HEADER, RequestGetTeams::fromBytes, this::teams);
        registry.register(RequestGetOrgMembers.HEADER, RequestGetOrgMembers::fromBytes, this::orgMembers);
        registry.register(RequestGetOrgMember.HEADER, RequestGetOrgMember::fromBytes, this::orgMember);
        registry.register(RequestPeerSearch.HEADER, RequestPeerSearch::fromBytes, this::peerSearch);
        registry.register(RequestCreateJalnetixTeam.HEADER, RequestCreateJalnetixTeam::fromBytes, this::createTeam);
        registry.register(RequestEditCommTitle.HEADER, RequestEditCommTitle::fromBytes, this::editTitle);
        registry.register(RequestEditCOmmNotice.HEADER, RequestEditCOmmNotice::fromBytes, this::editNotice);
        registry.register(RequestEditCommAvatar.HEADER, RequestEditCommAvatar::fromBytes, this::editAvatar);
        registry.register(RequestTransferOwnershipOfTeam.HEADER, RequestTransferOwnershipOfTeam::fromBytes,
                this::transferOwnership);
        registry.register(RequestMakeAdmin.HEADER, RequestMakeAdmin::fromBytes, this::makeAdmin);
        registry.register(RequestDismissAdmin.HEADER, RequestDismissAdmin::fromBytes, this::dismissAdmin);
        registry.register(RequestInviteToCom.HEADER, RequestInviteToCom::fromBytes, this::invite);
        registry.register(RequestKickMemberFormTeam.HEADER, RequestKickMemberFormTeam::fromBytes, this::kick);
        registry.register(RequestJoinCommunity.HEADER, RequestJoinCommunity::fromBytes, this::join);
        registry.register(RequestLeaveComm.HEADER, RequestLeaveComm::fromBytes, this::leave);
        registry.register(RequestDissolveTeam.HEADER, RequestDissolveTeam::fromBytes, this::dissolve);
        registry.register(RequestFollowDept.HEADER, RequestFollowDept::fromBytes, this::follow);
        registry.register(RequestUnfollowDept.HEADER, RequestUnfollowDept::fromBytes, this::unfollow);
    }

    // Reading

    /**
     * The organisation, if the user is one of its members.
     */
    private ResponseGetAvailableOrgs availableOrgs(Store.AuthKeyRecord key, RequestGetAvailableOrgs request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        List<ApiCommunity> orgs = new ArrayList<>();
        synchronized (store) {
            if (communities.members(store.organization).contains(user.id)) {
                orgs.add(communities.toApi(store.organization));
            }
        }
        return new ResponseGetAvailableOrgs(orgs);
    }

    /**
     * The organisation's departments; a department has none below it.
     */
    private ResponseGetChildDept childDepts(Store.AuthKeyRecord key, RequestGetChildDept request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community community = communities.find(request.getDeptOrOrgId(), request.getAccessHash());
            orgMember(user);
            if (community != store.organization) {
                return new ResponseGetChildDept(new ArrayList<>());
            }
            return new ResponseGetChildDept(communities.departments());
        }
    }

    private ResponseGetTeams teams(Store.AuthKeyRecord key, RequestGetTeams request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            if (communities.find(request.getOrgId(), request.getAccessHash()) != store.organization) {
                throw RpcFailure.invalid("Not an organisation: " + request.getOrgId());
            }
            orgMember(user);
            List<ApiCommunity> teams = new ArrayList<>();
            for (Store.Team team : communities.teamsFor(user.id)) {
                teams.add(communities.toApi(team));
            }
            return new ResponseGetTeams(teams);
        }
    }

    /**
     * The organisation's members by user id, pageSize of them after sinceUserId.
     */
    private ResponseGetOrgMembers orgMembers(Store.AuthKeyRecord key, RequestGetOrgMembers request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            orgMember(user);
            int since = request.getSinceUserId() == null ? 0 : request.getSinceUserId();
            List<Integer> all = communities.members(store.organization);
            List<ApiUserEx> members = new ArrayList<>();
            List<ApiPeer> peers = new ArrayList<>();
            int left = 0;
            for (int uid : all) {
                if (uid <= since) {
                    continue;
                }
                if (members.size() < request.getPageSize()) {
                    members.add(communities.userEx(store.user(uid)));
                    peers.add(new ApiPeer(ApiPeerType.PRIVATE, uid));
                } else {
                    left++;
                }
            }
            return new ResponseGetOrgMembers(members, all.size(), peers, left > 0);
        }
    }

    private ResponseGetOrgMember orgMember(Store.AuthKeyRecord key, RequestGetOrgMember request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            orgMember(user);
            List<Integer> all = communities.members(store.organization);
            if (!all.contains(request.getUserId())) {
                // Not a member (a bot, say): the reply leaves the member out, and the app searches the peer.
                return new ResponseGetOrgMember(null);
            }
            return new ResponseGetOrgMember(communities.userEx(store.user(request.getUserId())));
        }
    }

    /**
     * The users the peer conditions name, with their access hashes (how the app learns a user who is no member).
     */
    private ResponsePeerSearch peerSearch(Store.AuthKeyRecord key, RequestPeerSearch request) throws RpcFailure {
        store.signedInUser(key);
        List<ApiUser> users = new ArrayList<>();
        for (ApiSearchCondition condition : request.getQuery()) {
            if (condition instanceof ApiSearchPeerCondition) {
                ApiPeer peer = ((ApiSearchPeerCondition) condition).getPeer();
                Store.User user = peer.getType() == ApiPeerType.GROUP ? null : store.user(peer.getId());
                if (user != null) {
                    users.add(AuthRpcs.apiUser(user));
                }
            }
        }
        return new ResponsePeerSearch(users, new ArrayList<>());
    }

    // Teams

    /**
     * The creator owns the new team; the members it names join it. Everyone in it gets UpdateNewCommunity.
     */
    private ResponseSeqDate createTeam(Store.AuthKeyRecord key, RequestCreateJalnetixTeam request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        ApiCommunity asked = request.getTeam();
        if (asked.getName() == null || asked.getName().trim().isEmpty()) {
            throw new RpcFailure(400, "NAME_INVALID", "The team has no name");
        }
        synchronized (store) {
            orgMember(user);
            List<Integer> orgMembers = communities.members(store.organization);
            List<Integer> members = asked.getMember() == null ? new ArrayList<>() : asked.getMember();
            for (int uid : members) {
                if (!orgMembers.contains(uid)) {
                    throw RpcFailure.invalid("No member " + uid);
                }
            }
            Store.Team team = communities.addTeam(asked.getName(), asked.getDescription(), user.id, members,
                    asked.getVisiable() == ApiCommunityVisible.PUBLIC);
            team.createdAt = System.currentTimeMillis();
            System.out.println("[stub-server] " + user.userName + " created team " + team.title + " (" + team.id
                    + ") with " + team.members);
            int seq = communities.push(team.members, user.id,
                    new UpdateNewCommunity(communities.toApi(team), communities.orgId()), team.members);
            return new ResponseSeqDate(seq, Store.state(seq), team.createdAt);
        }
    }

    private ResponseSeqDate editTitle(Store.AuthKeyRecord key, RequestEditCommTitle request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        String title = request.getTile();
        if (title == null || title.trim().isEmpty()) {
            throw new RpcFailure(400, "NAME_INVALID", "The title is empty");
        }
        synchronized (store) {
            Store.Community community = managed(user, request.getCommOutPeer());
            if (community instanceof Store.Team) {
                ((Store.Team) community).title = title;
            } else if (community instanceof Store.Department) {
                ((Store.Department) community).name = title;
            } else {
                store.organization.name = title;
            }
            int seq = propertyChanged(community, user);
            if (community instanceof Store.Team) {
                Store.Team team = (Store.Team) community;
                communities.push(communities.members(team), user.id, new UpdateGroupTitleChanged(team.id, title),
                        Collections.singletonList(user.id));
            }
            return new ResponseSeqDate(seq, Store.state(seq), System.currentTimeMillis());
        }
    }

    private ResponseSeqDate editNotice(Store.AuthKeyRecord key, RequestEditCOmmNotice request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community community = managed(user, request.getCommOutPeer());
            community.description = request.getNotice() == null ? "" : request.getNotice();
            int seq = propertyChanged(community, user);
            return new ResponseSeqDate(seq, Store.state(seq), System.currentTimeMillis());
        }
    }

    /**
     * The uploaded file becomes the avatar. The server keeps no file content, so the image's size and dimensions
     * are not known to it and go out as 0.
     */
    private ResponseEditCommAvatar editAvatar(Store.AuthKeyRecord key, RequestEditCommAvatar request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community community = managed(user, request.getCommOutPeer());
            ApiAvatarImage image = new ApiAvatarImage(request.getFile(), 0, 0, 0);
            community.avatar = new ApiAvatar(image, image, image);
            int seq = propertyChanged(community, user);
            if (community instanceof Store.Team) {
                Store.Team team = (Store.Team) community;
                communities.push(communities.members(team), user.id,
                        new UpdateGroupAvatarChanged(team.id, community.avatar), Collections.singletonList(user.id));
            }
            return new ResponseEditCommAvatar(community.avatar, seq, Store.state(seq));
        }
    }

    /**
     * Only the owner hands the team over, to one of its members; the old owner stays in it as a member.
     */
    private ResponseSeqDate transferOwnership(Store.AuthKeyRecord key, RequestTransferOwnershipOfTeam request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community community = communities.find(request.getTeam().getCommId(),
                    request.getTeam().getAccesssHash());
            if (community.owner != user.id) {
                throw new RpcFailure(403, "FORBIDDEN", "Only the owner hands the community over");
            }
            int to = member(community, request.getToUser());
            community.admins.remove(Integer.valueOf(to));
            community.owner = to;
            int seq = communities.memberChange(communities.concerned(community), community, user.id, to,
                    ApiCommunityMemberChange.OWNER_CHANGE);
            return new ResponseSeqDate(seq, Store.state(seq), System.currentTimeMillis());
        }
    }

    private ResponseSeqDate makeAdmin(Store.AuthKeyRecord key, RequestMakeAdmin request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community community = managed(user, request.getCommPeer());
            int uid = member(community, request.getUser());
            if (community.owner == uid || community.admins.contains(uid)) {
                throw new RpcFailure(400, "USER_ALREADY_ADMIN", "Already an admin");
            }
            community.admins.add(uid);
            int seq = communities.memberChange(communities.concerned(community), community, user.id, uid,
                    ApiCommunityMemberChange.ADMIN_ON);
            return new ResponseSeqDate(seq, Store.state(seq), System.currentTimeMillis());
        }
    }

    private ResponseSeqDate dismissAdmin(Store.AuthKeyRecord key, RequestDismissAdmin request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community community = managed(user, request.getCommPeer());
            int uid = member(community, request.getUser());
            if (!community.admins.contains(uid)) {
                throw new RpcFailure(400, "USER_ALREADY_NOT_ADMIN", "Not an admin");
            }
            community.admins.remove(Integer.valueOf(uid));
            int seq = communities.memberChange(communities.concerned(community), community, user.id, uid,
                    ApiCommunityMemberChange.ADMIN_OFF);
            return new ResponseSeqDate(seq, Store.state(seq), System.currentTimeMillis());
        }
    }

    /**
     * A member of the team brings organisation members into it: those already in it get ADD_MEMBER, each new one
     * the team as UpdateNewCommunity.
     */
    private ResponseVoid invite(Store.AuthKeyRecord key, RequestInviteToCom request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        ApiCommunityOutPeer target = request.getTarget();
        synchronized (store) {
            Store.Team team = communities.team(target.getCommId(), target.getAccesssHash());
            if (!team.members.contains(user.id)) {
                throw new RpcFailure(403, "FORBIDDEN", "Not a member of the team");
            }
            List<Integer> orgMembers = communities.members(store.organization);
            for (ApiUserOutPeer peer : request.getToPeers()) {
                int uid = peer.getUid();
                if (!orgMembers.contains(uid) || store.user(uid).accessHash != peer.getAccessHash()) {
                    throw RpcFailure.invalid("No member " + uid);
                }
                if (team.members.contains(uid)) {
                    continue;
                }
                Set<Integer> told = communities.concerned(team);
                team.members.add(uid);
                communities.memberChange(told, team, user.id, uid, ApiCommunityMemberChange.ADD_MEMBER);
                communities.push(Collections.singletonList(uid), user.id,
                        new UpdateNewCommunity(communities.toApi(team), communities.orgId()), team.members);
            }
            return new ResponseVoid();
        }
    }

    /**
     * The owner or an admin takes members out; the owner stays.
     */
    private ResponseSeqDate kick(Store.AuthKeyRecord key, RequestKickMemberFormTeam request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        ApiCommunityOutPeer peer = request.getCommOutPeer();
        synchronized (store) {
            Store.Team team = communities.team(peer.getCommId(), peer.getAccesssHash());
            if (!communities.isManager(team, user.id)) {
                throw new RpcFailure(403, "FORBIDDEN", "Only the owner or an admin removes members");
            }
            int seq = 0;
            for (ApiUserOutPeer kicked : request.getUserPeers()) {
                int uid = member(team, kicked);
                if (uid == team.owner) {
                    throw new RpcFailure(403, "FORBIDDEN", "The owner cannot be removed");
                }
                Set<Integer> told = communities.concerned(team);
                team.members.remove(Integer.valueOf(uid));
                team.admins.remove(Integer.valueOf(uid));
                seq = communities.memberChange(told, team, user.id, uid, ApiCommunityMemberChange.LEAVE_MEMBER);
            }
            return new ResponseSeqDate(seq, Store.state(seq), System.currentTimeMillis());
        }
    }

    /**
     * A public team takes any organisation member who asks.
     */
    private ResponseSeqDate join(Store.AuthKeyRecord key, RequestJoinCommunity request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Team team = communities.team(request.getTeamOrDeptId(), request.getAccessHash());
            orgMember(user);
            if (team.members.contains(user.id)) {
                throw RpcFailure.invalid("Already a member");
            }
            if (!communities.teamsFor(user.id).contains(team)) {
                throw new RpcFailure(403, "FORBIDDEN", "The team is not public");
            }
            team.members.add(user.id);
            int seq = communities.memberChange(communities.concerned(team), team, user.id, user.id,
                    ApiCommunityMemberChange.ADD_MEMBER);
            return new ResponseSeqDate(seq, Store.state(seq), System.currentTimeMillis());
        }
    }

    private ResponseSeqDate leave(Store.AuthKeyRecord key, RequestLeaveComm request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Team team = communities.team(request.getCommId(), request.getAccessHash());
            if (!team.members.contains(user.id)) {
                throw RpcFailure.invalid("Not a member");
            }
            if (team.owner == user.id) {
                throw new RpcFailure(403, "FORBIDDEN", "The owner cannot leave");
            }
            Set<Integer> told = communities.concerned(team);
            team.members.remove(Integer.valueOf(user.id));
            team.admins.remove(Integer.valueOf(user.id));
            int seq = communities.memberChange(told, team, user.id, user.id, ApiCommunityMemberChange.LEAVE_MEMBER);
            return new ResponseSeqDate(seq, Store.state(seq), System.currentTimeMillis());
        }
    }

    private ResponseSeqDate dissolve(Store.AuthKeyRecord key, RequestDissolveTeam request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Team team = communities.team(request.getCommPeer().getCommId(),
                    request.getCommPeer().getAccesssHash());
            if (team.owner != user.id) {
                throw new RpcFailure(403, "FORBIDDEN", "Only the owner dissolves the team");
            }
            Set<Integer> told = communities.concerned(team);
            communities.removeTeam(team);
            int seq = communities.push(told, user.id, new UpdateCommunityDelete(String.valueOf(team.id)),
                    new ArrayList<>());
            return new ResponseSeqDate(seq, Store.state(seq), System.currentTimeMillis());
        }
    }

    // Departments

    private ResponseSeqDate follow(Store.AuthKeyRecord key, RequestFollowDept request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community department = department(request.getDeptId(), request.getAccessHash());
            orgMember(user);
            if (communities.members(department).contains(user.id) || department.followers.contains(user.id)) {
                throw RpcFailure.invalid("Already in or following the department");
            }
            department.followers.add(user.id);
            int seq = communities.memberChange(communities.concerned(department), department, user.id, user.id,
                    ApiCommunityMemberChange.GUEST_FOLLOW);
            return new ResponseSeqDate(seq, Store.state(seq), System.currentTimeMillis());
        }
    }

    private ResponseSeqDate unfollow(Store.AuthKeyRecord key, RequestUnfollowDept request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community department = department(request.getDeptId(), request.getAccessHash());
            if (!department.followers.contains(user.id)) {
                throw RpcFailure.invalid("Not following the department");
            }
            Set<Integer> told = communities.concerned(department);
            department.followers.remove(Integer.valueOf(user.id));
            int seq = communities.memberChange(told, department, user.id, user.id,
                    ApiCommunityMemberChange.GUEST_UNFOLLOW);
            return new ResponseSeqDate(seq, Store.state(seq), System.currentTimeMillis());
        }
    }

    // Checks

    private void orgMember(Store.User user) throws RpcFailure {
        if (!communities.members(store.organization).contains(user.id)) {
            throw new RpcFailure(400, "USER_NOT_JOIN_ANY_ORGANIZATION", "Not a member of the organisation");
        }
    }

    /**
     * The community, if the user is its owner or one of its admins; FORBIDDEN otherwise.
     */
    private Store.Community managed(Store.User user, ApiCommunityOutPeer peer) throws RpcFailure {
        Store.Community community = communities.find(peer.getCommId(), peer.getAccesssHash());
        if (!communities.isManager(community, user.id)) {
            throw new RpcFailure(403, "FORBIDDEN", "Only the owner or an admin changes the community");
        }
        return community;
    }

    /**
     * The user's id, if the user is in the community; REQUEST_INVALID otherwise.
     */
    private int member(Store.Community community, ApiUserOutPeer peer) throws RpcFailure {
        Store.User user = store.user(peer.getUid());
        if (user == null || user.accessHash != peer.getAccessHash()
                || !communities.members(community).contains(user.id)) {
            throw RpcFailure.invalid("Not a member: " + peer.getUid());
        }
        return user.id;
    }

    private Store.Community department(String deptId, long accessHash) throws RpcFailure {
        Store.Community community = communities.find(deptId, accessHash);
        if (!(community instanceof Store.Department)) {
            throw RpcFailure.invalid("Not a department: " + deptId);
        }
        return community;
    }

    /**
     * Everyone concerned gets the community as it is now; returns the actor's sequence number for it.
     */
    private int propertyChanged(Store.Community community, Store.User actor) {
        return communities.push(communities.concerned(community), actor.id,
                new UpdateCommunityPropertyChanged(communities.toApi(community)), Collections.singletonList(actor.id));
    }
}
