/*
 * Turns community operations into CoreClient RPC calls and exposes each result to package callers
 * as an RxJava Maybe. Most methods convert the view model's community type to the API enum, wrap
 * ids and access hashes into out-peer objects, send the request through the one shared rpcClient,
 * and map the response with a small static function. Most mutating calls ignore the response body
 * and emit a constant 1 or true once a response arrives. List queries convert each ApiCommunity
 * into a Community. The avatar edit also copies the chosen image file on a separate thread after
 * the server replies.
 */
package io.jalnetix.sdk.api.biz.community;

import android.content.Context;

import io.jalnetix.sdk.api.Resources2;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.api.data.configuration.SupportConfiguration;
import io.jalnetix.sdk.api.data.message.ApiSupportConfiguration;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.log.RandomUtils;
import io.jalnetix.sdk.dao.community.model.Community;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.sdk.data.ApiAvatar;
import io.jalnetix.sdk.data.ApiCommunity;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiCommunityState;
import io.jalnetix.sdk.data.ApiCommunityType;
import io.jalnetix.sdk.data.ApiCommunityVisible;
import io.jalnetix.sdk.data.ApiMapValue;
import io.jalnetix.sdk.data.ApiUserOutPeer;
import io.jalnetix.sdk.data.rpc.RequestCreateJalnetixTeam;
import io.jalnetix.sdk.data.rpc.RequestCreateCustomerServiceTeam;
import io.jalnetix.sdk.data.rpc.RequestDismissAdmin;
import io.jalnetix.sdk.data.rpc.RequestDissolveTeam;
import io.jalnetix.sdk.data.rpc.RequestEditCOmmNotice;
import io.jalnetix.sdk.data.rpc.RequestEditCommAvatar;
import io.jalnetix.sdk.data.rpc.RequestEditCommTitle;
import io.jalnetix.sdk.data.rpc.RequestFollowDept;
import io.jalnetix.sdk.data.rpc.RequestGetAvailableOrgs;
import io.jalnetix.sdk.data.rpc.RequestGetChildDept;
import io.jalnetix.sdk.data.rpc.RequestGetTeams;
import io.jalnetix.sdk.data.rpc.RequestInviteToCom;
import io.jalnetix.sdk.data.rpc.RequestJoinCommunity;
import io.jalnetix.sdk.data.rpc.RequestKickMemberFormTeam;
import io.jalnetix.sdk.data.rpc.RequestLeaveComm;
import io.jalnetix.sdk.data.rpc.RequestMakeAdmin;
import io.jalnetix.sdk.data.rpc.RequestTransferOwnershipOfTeam;
import io.jalnetix.sdk.data.rpc.RequestUnfollowDept;
import io.jalnetix.sdk.data.rpc.ResponseEditCommAvatar;
import io.jalnetix.sdk.data.rpc.ResponseGetAvailableOrgs;
import io.jalnetix.sdk.data.rpc.ResponseGetChildDept;
import io.jalnetix.sdk.data.rpc.ResponseGetTeams;
import io.jalnetix.sdk.data.rpc.ResponseSeqDate;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.reactivex.Maybe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CommunityRequest {

    /**
     * Log tag passed to every Logger2 call in this class.
     */
    private static final String TAG = "CommunityRequest";

    /**
     * Every request goes through this client; it is set once in the constructor and never
     * replaced.
     */
    private final CoreClient rpcClient;

    CommunityRequest(CoreClient rpcClient) {
        this.rpcClient = rpcClient;
    }

    /**
     * 获取当前服务器可用组织中的第一个
     */
    /*package*/ Maybe<Community> fetchAvailableCommunities() {
        // The filter turns a null or empty org list into an empty completion instead of an
        // emission, so map only sees non-empty lists. For example, three orgs yield a Community
        // built from index 0, and zero orgs complete with no value.
        return rpcClient.request(new RequestGetAvailableOrgs())
                .filter(CommunityRequest::hasAvailableOrgs)
                .map(CommunityRequest::firstAvailableCommunity);
    }

    private static boolean hasAvailableOrgs(ResponseGetAvailableOrgs orgs) throws Exception {
        // Guards the get(0) in firstAvailableCommunity; returning false here stops the chain
        // before that lookup runs.
        return orgs != null && orgs.getAvailableOrgs().size() > 0;
    }

    private static Community firstAvailableCommunity(ResponseGetAvailableOrgs orgs) throws Exception {
        return Community.fromApi(orgs.getAvailableOrgs().get(0));
    }

    /**
     * 编辑组织标题
     */
    /*package*/ Maybe<Integer> editCommunityTitle(CommunityVM vm, String title) {
        // Fallback type used when parsing throws IOException; the request is still sent with
        // UNSUPPORTED_VALUE rather than failing the Maybe.
        ApiCommunityType communityType = ApiCommunityType.UNSUPPORTED_VALUE;
        try {
            // Converts by the enum's numeric value, so the view-model type and the API type must
            // share the same value scheme.
            communityType = io.jalnetix.sdk.data.ApiCommunityType.parse(vm.getCommunityType().getValue());
        } catch (IOException e) {
            Logger2.error(TAG, "editTitle community类型转换时出现异常。当前类型 = " + vm.getCommunityType().name());
            e.printStackTrace();
        }
        // The target community is identified by id, access hash and type together.
        return rpcClient.request(new RequestEditCommTitle(new ApiCommunityOutPeer(vm.getCommId(),
                vm.getAccessHash(),
                communityType), title))
                .map(CommunityRequest::toOneAfterTitleEdit);
    }

    /**
     * The seq/date response is discarded; emitting 1 only signals that a response arrived.
     */
    private static Integer toOneAfterTitleEdit(ResponseSeqDate responseSeqDate) throws Exception {
        return 1;
    }

    /**
     * 编辑组织公告
     */

    /*package*/ Maybe<Integer> editCommunityDesc(CommunityVM vm, String desc) {
        // Same fallback as in editCommunityTitle: a parse failure is logged and the request
        // proceeds with UNSUPPORTED_VALUE.
        ApiCommunityType communityType = ApiCommunityType.UNSUPPORTED_VALUE;
        try {
            communityType = io.jalnetix.sdk.data.ApiCommunityType.parse(vm.getCommunityType().getValue());
        } catch (IOException e) {
            Logger2.error(TAG, "editDesc community类型转换时出现异常。当前类型 = " + vm.getCommunityType().name());
            e.printStackTrace();
        }

        // The description text is sent as the community notice.
        return rpcClient.request(new RequestEditCOmmNotice(new ApiCommunityOutPeer(vm.getCommId(),
                vm.getAccessHash(),
                communityType), desc))
                .map(CommunityRequest::toOneAfterDescEdit);
    }

    /**
     * Only reached when the request emits a response; the response content is not inspected.
     */
    private static Integer toOneAfterDescEdit(ResponseSeqDate responseSeqDate) throws Exception {
        return 1;
    }

    /**
     * 编辑组织头像
     */
    /*package*/ Maybe<Avatar> editCommunityAvatar(CommunityVM vm, FileLocation fileLocation, String filePath) {


        /*
         * 获取 context。用于下面保存头像图片时使用。
         */
        Context context = UpdateDispatcher.getInstance().getContext();

        // Same type fallback as the other edit methods, applied before the avatar request is
        // built.
        ApiCommunityType communityType = ApiCommunityType.UNSUPPORTED_VALUE;
        try {
            communityType = io.jalnetix.sdk.data.ApiCommunityType.parse(vm.getCommunityType().getValue());
        } catch (IOException e) {
            Logger2.error(TAG, "editDesc community类型转换时出现异常。当前类型 = " + vm.getCommunityType().name());
            e.printStackTrace();
        }


        // A null response is filtered out, so the Maybe completes empty. The image copy in
        // doOnSuccess therefore runs only after the server returned an avatar, and it runs before
        // the subscriber receives that avatar.
        return rpcClient.request(new RequestEditCommAvatar(new ApiCommunityOutPeer(vm.getCommId(),
                vm.getAccessHash(),
                communityType), fileLocation.toApi()))
                .filter(CommunityRequest::hasAvatar)
                .map(CommunityRequest::toAvatar)
                .doOnSuccess(avatar -> saveAvatarImage(context, fileLocation, filePath, avatar));
    }

    /**
     * Converts the API avatar from the response into the model Avatar that callers receive.
     */
    private static Avatar toAvatar(ResponseEditCommAvatar avatar) throws Exception {
        return Avatar.fromApi(avatar.getAvatar());
    }

    /**
     * The file name comes from a string resource formatted with the file id. The copy runs on a
     * new thread and is not awaited, so the subscriber gets the avatar before the copy finishes.
     */
    private static void saveAvatarImage(Context context, FileLocation fileLocation, String sourcePath, Avatar avatar) throws Exception {
        String fileName = context.getString(Resources2.StringRes.avatar_image_name, Long.valueOf(fileLocation.getFileId()));
        new Thread(() -> downloadFile(context, sourcePath, fileName)).start();
    }

    /**
     * An IOException during the copy is only printed. A failed copy therefore never turns the
     * already emitted avatar into an error.
     */
    private static void downloadFile(Context context, String sourcePath, String fileName) {
        try {
            FileHelper2.copyToDownloadDir(context, sourcePath, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps a null response from reaching toAvatar.
     */
    private static boolean hasAvatar(ResponseEditCommAvatar avatar) throws Exception {
        return avatar != null;
    }

    /**
     * 转让组织。个人到个人。
     */
    /*package*/ Maybe<Boolean> transferOwnership(CommunityVM vm, UserExVM userExVM) {
        // Same type fallback as the edit methods.
        ApiCommunityType communityType = ApiCommunityType.UNSUPPORTED_VALUE;
        try {
            communityType = io.jalnetix.sdk.data.ApiCommunityType.parse(vm.getCommunityType().getValue());
        } catch (IOException e) {
            Logger2.error(TAG, "transferOwnershipOfTeam community类型转换时出现异常。当前类型 = " + vm.getCommunityType().name());
            e.printStackTrace();
        }

        // Identifies the community whose ownership moves.
        ApiCommunityOutPeer communityOutPeer = new ApiCommunityOutPeer(vm.getCommId(),
                vm.getAccessHash(),
                communityType);

        // The new owner is identified by the user's id and access hash.
        ApiUserOutPeer userOutPeer = new ApiUserOutPeer(userExVM.getId(),
                userExVM.getAccessHash());

        return rpcClient.request(new RequestTransferOwnershipOfTeam(communityOutPeer,
                userOutPeer))
                .map(CommunityRequest::toTrueAfterTransfer);
    }

    /**
     * Success is reported as true; a failed request surfaces through the Maybe instead.
     */
    private static Boolean toTrueAfterTransfer(ResponseSeqDate responseSeqDate) throws Exception {
        return true;
    }

    /**
     * 创建团队
     * 参数 isTeamPublic 表示是否公开
     */
    /*package*/ Maybe<Boolean> createTeam(String teamName, String title, List<Integer> uIds, boolean isTeamPublic) {
        // Maps the flag directly: true gives PUBLIC, false gives PRIVATE.
        final ApiCommunityVisible visible = isTeamPublic ? ApiCommunityVisible.PUBLIC : ApiCommunityVisible.PRIVATE;
        ApiCommunity apiCommunity = buildCommunity(teamName, title, uIds, ApiCommunityType.TEAM, visible);
        // Team creation carries the ApiSupportConfiguration.OPTIMIZATIONS value alongside the
        // community description.
        return rpcClient.request(new RequestCreateJalnetixTeam(apiCommunity, ApiSupportConfiguration.OPTIMIZATIONS))
                .map(CommunityRequest::toTrueAfterCreateTeam);
    }

    private static Boolean toTrueAfterCreateTeam(ResponseSeqDate responseSeqDate) throws Exception {
        return true;
    }

    /**
     * Builds a fresh community description. Only the name, title, member ids, type and visibility
     * come from the caller; everything else is a new random uid, the current time, empty lists and
     * maps, or fixed defaults.
     */
    private ApiCommunity buildCommunity(String name, String title, List<Integer> uIds, ApiCommunityType type,
                                        ApiCommunityVisible visible) {
        ApiAvatar apiAvatar = new ApiAvatar();

        // The uid is a random long rendered as a decimal string, so it may be negative, for
        // example "-42".
        String uid = String.valueOf(RandomUtils.nextRandomLong());
        long timeInMillis = System.currentTimeMillis();
        int status = 0;
        String inviterIdentifier = "";
        List<String> features = new ArrayList<>();
        ApiMapValue ext = new ApiMapValue(new ArrayList<>());
        ApiMapValue info = new ApiMapValue(new ArrayList<>());
        int amLevel = 255;
        List<ApiCommunity> subOrgs = new ArrayList<>();
        List<Integer> owner = new ArrayList<>();
        List<Integer> admins = new ArrayList<>();
        long adminsUpdateTime = 0;

        // Arguments are positional and must follow the ApiCommunity constructor order. The same
        // status value, 0, fills both the early status slot and the last argument, and ACTIVE is
        // always the initial state.
        return new ApiCommunity(uid,
                name, "", timeInMillis,
                status, apiAvatar, inviterIdentifier, features, ApiCommunityState.ACTIVE,
                title, type, ext, info, uIds, null, visible, amLevel, subOrgs, adminsUpdateTime, owner, admins,
                status);
    }

    /**
     * 创建客服团队
     */
    /*package*/ Maybe<Integer> createCustomerServiceTeam(String teamName, String title, List<Integer> uIds, String[] uIDs) {

        // Customer-service teams are always created PUBLIC, whatever the caller intends.
        ApiCommunity apiCommunity = buildCommunity(teamName, title, uIds, ApiCommunityType.CUSTOMERSERVICETEAM, ApiCommunityVisible.PUBLIC);
        // Copies the identifier array into a growable ArrayList. A null array would throw from
        // Arrays.asList before any request is sent.
        List<String> identifiers = new ArrayList<>(Arrays.asList(uIDs));
        // Unlike the other creators, this one emits the sequence number from the response rather
        // than a constant.
        return rpcClient.request(new RequestCreateCustomerServiceTeam(apiCommunity, identifiers))
                .map(ResponseSeqDate::getSeq);
    }

    /**
     * 邀请人员
     */
    /*package*/ Maybe<Boolean> inviteMembers(CommunityVM vm, List<UserExVM> userIds, String text) {

        // The request id is the current time in milliseconds as text, so two invitations sent in
        // the same millisecond share an id.
        String randomId = String.valueOf(System.currentTimeMillis());

        // Each selected user becomes one out-peer, in list order; an empty list sends an empty
        // invitee list.
        List<ApiUserOutPeer> toInviteUsers = new ArrayList<>();
        for (UserExVM userExVM : userIds) {
            toInviteUsers.add(new ApiUserOutPeer(userExVM.getId(), userExVM.getAccessHash()));
        }
        ApiCommunityOutPeer apiCommunityOutPeer = null;
        try {
            // Type parsing and out-peer construction share one try block, so no fallback type is
            // substituted here.
            apiCommunityOutPeer = new ApiCommunityOutPeer(vm.getCommId(), vm.getAccessHash(), io.jalnetix.sdk.data.ApiCommunityType.parse(vm.getCommunityType().getValue()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rpcClient.request(new RequestInviteToCom(randomId, apiCommunityOutPeer, toInviteUsers, text))
                .map(CommunityRequest::toTrueAfterInvite);
    }

    /**
     * The invite call returns ResponseVoid, so success carries no data beyond true.
     */
    private static Boolean toTrueAfterInvite(ResponseVoid responseVoid) throws Exception {
        return true;
    }

    /**
     * 加入团队
     */
    /*package*/ Maybe<Boolean> joinCommunity(String orgCommunityId, String identifier, long identifierAccessHash){
        // Joins by the community's string id and the caller-supplied identifier and access hash,
        // with no out-peer wrapper.
        return rpcClient.request(new RequestJoinCommunity(orgCommunityId, identifier, identifierAccessHash))
                .map(CommunityRequest::toTrueAfterJoin);
    }

    private static Boolean toTrueAfterJoin(ResponseSeqDate responseSeqDate) throws Exception {
        return true;
    }

    /**
     * 离开团队
     */
    /*package*/ Maybe<Boolean> leaveCommunity(String orgCommunityId, long accessHash){
        // Leaves by community id and access hash alone; no type is sent.
        return rpcClient.request(new RequestLeaveComm(orgCommunityId, accessHash))
                .map(CommunityRequest::toTrueAfterLeave);
    }

    private static Boolean toTrueAfterLeave(ResponseSeqDate responseSeqDate) throws Exception {
        return true;
    }

    /**
     * 解散团队
     */

    /*package*/ Maybe<Boolean> dissolveTeam(String orgCommunityId, long accessHash) {

        // The type is fixed to TEAM, whatever the community actually is.
        ApiCommunityOutPeer apiCommunityOutPeer = new ApiCommunityOutPeer(orgCommunityId, accessHash, ApiCommunityType.TEAM);

        return (rpcClient.request(new RequestDissolveTeam(apiCommunityOutPeer))).map(CommunityRequest::toTrueAfterDissolve);
    }

    private static Boolean toTrueAfterDissolve(ResponseSeqDate responseSeqDate) throws Exception {
        return true;
    }

    /**
     * 关注组织
     */
    /*package*/ Maybe<Boolean> followDept(String orgCommunityId, long accessHash) {


        // Sends false as the third request argument; the unfollow call does the same.
        return rpcClient.request(new RequestFollowDept(orgCommunityId, accessHash, false))
                .map(CommunityRequest::toTrueAfterFollow);
    }

    private static Boolean toTrueAfterFollow(ResponseSeqDate responseSeqDate) throws Exception {
        return true;
    }

    /**
     * 取关组织
     */
    /*package*/ Maybe<Boolean> unfollowDept(String orgCommunityId, long accessHash) {

        return rpcClient.request(new RequestUnfollowDept(orgCommunityId, accessHash, false))
                .map(CommunityRequest::toTrueAfterUnfollow);
    }

    private static Boolean toTrueAfterUnfollow(ResponseSeqDate responseSeqDate) throws Exception {
        return true;
    }

    /**
     * 移除管理员
     */
    /*package*/ Maybe<Boolean> dismissAdmin(CommunityVM vm, UserExVM user) {

        // Starts as null, not UNSUPPORTED_VALUE, so a parse failure passes null into the out-peer.
        ApiCommunityType type = null;
        try {
            type = ApiCommunityType.parse(vm.getCommunityType().getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Built after the try block, so it is created whether or not parsing succeeded.
        ApiCommunityOutPeer communityOutPeer = new ApiCommunityOutPeer(vm.getCommId(), vm.getAccessHash(), type);
        ApiUserOutPeer userOutPeer = new ApiUserOutPeer(user.getId(), user.getAccessHash());

        return rpcClient.request(new RequestDismissAdmin(communityOutPeer, userOutPeer))
                .map(CommunityRequest::toTrueAfterDismiss);
    }

    private static Boolean toTrueAfterDismiss(ResponseSeqDate responseSeqDate) throws Exception {
        return true;
    }

    /**
     * 设置管理员
     */
    /*package*/ Maybe<Boolean> makeAdmin(CommunityVM vm, UserExVM user) {

        // Same null-start type handling as dismissAdmin.
        ApiCommunityType type = null;
        try {
            type = ApiCommunityType.parse(vm.getCommunityType().getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }

        ApiCommunityOutPeer communityOutPeer = new ApiCommunityOutPeer(vm.getCommId(), vm.getAccessHash(), type);
        ApiUserOutPeer userOutPeer = new ApiUserOutPeer(user.getId(), user.getAccessHash());

        // Promotes the given user within the community identified above.
        return rpcClient.request(new RequestMakeAdmin(communityOutPeer, userOutPeer))
                .map(CommunityRequest::toTrueAfterMakeAdmin);
    }

    private static Boolean toTrueAfterMakeAdmin(ResponseSeqDate responseSeqDate) throws Exception {
        return true;
    }

    /**
     * 踢出团队成员
     */
    /*package*/ Maybe<Boolean> kickMembers(CommunityVM vm, List<UserExVM> users) {
        // Each user becomes one out-peer; every peer is sent in a single request.
        List<ApiUserOutPeer> toKickUsers = new ArrayList<>();
        for (UserExVM userExVM : users) {
            toKickUsers.add(new ApiUserOutPeer(userExVM.getId(), userExVM.getAccessHash()));
        }
        // Like dissolveTeam, this ignores the view model's type and always addresses the community
        // as a TEAM.
        ApiCommunityOutPeer apiCommunityOutPeer = new ApiCommunityOutPeer(vm.getCommId(), vm.getAccessHash(), ApiCommunityType.TEAM);
        return rpcClient.request(new RequestKickMemberFormTeam(apiCommunityOutPeer, toKickUsers))
                .map(CommunityRequest::toTrueAfterKick);
    }

    private static Boolean toTrueAfterKick(ResponseSeqDate responseSeqDate) throws Exception {
        return true;
    }

    /**
     * 获得某个层级的团队
     */
    /*package*/ Maybe<List<Community>> getTeams(String uIdOfParent, long accessHashOfParent) {
        // Logs the sending thread's name so it can be compared with the thread that handles the
        // reply.
        Logger2.info(TAG, "发送 getTeamsRequest。当前线程 =  " + Thread.currentThread().getName());
        // This request uses SupportConfiguration.OPTIMIZATIONS, a different class from the
        // ApiSupportConfiguration used in createTeam.
        final RequestGetTeams getTeamsRequest = new RequestGetTeams(uIdOfParent, accessHashOfParent, SupportConfiguration.OPTIMIZATIONS);
        return rpcClient.request(getTeamsRequest)
                .map(CommunityRequest::teamsToCommunities);
    }

    /**
     * Returns a raw List that is assigned to Maybe<List<Community>>. Teams are converted one by
     * one in server order, and an empty team list yields an empty list.
     */
    private static List teamsToCommunities(ResponseGetTeams responseGetTeams) throws Exception {
        Logger2.info(TAG, "getTeamsRequest 成功。当前线程 =  " + Thread.currentThread().getName());
        List<ApiCommunity> teams = responseGetTeams.getTeams();
        List communities = new ArrayList<Community>();
        for (ApiCommunity aCommunity : teams) {
            communities.add(Community.fromApi(aCommunity));
        }
        return communities;
    }

    /**
     * 获取当前组织的子组织列表
     */
    /*package*/ Maybe<List<Community>> getChildDepts(String uIdOfParent, long accessHashOfParent) {
        Logger2.info(TAG, "发送 getDeptsRequest。当前线程 =  " + Thread.currentThread().getName());
        // The variable name is reused from getTeams, but it holds a child-department request.
        final RequestGetChildDept getTeamsRequest = new RequestGetChildDept(uIdOfParent, accessHashOfParent);
        return rpcClient.request(getTeamsRequest)
                .map(CommunityRequest::childDeptsToCommunities);
    }

    /**
     * Same conversion as teamsToCommunities, applied to the child departments of the given parent.
     */
    private static List childDeptsToCommunities(ResponseGetChildDept responseGetChildDept) throws Exception {
        Logger2.info(TAG, "getDeptsRequest 成功。当前线程 =  " + Thread.currentThread().getName());
        List<ApiCommunity> teams = responseGetChildDept.getChildDept();
        List communities = new ArrayList<Community>();
        for (ApiCommunity aCommunity : teams) {
            communities.add(Community.fromApi(aCommunity));
        }
        return communities;
    }
}
