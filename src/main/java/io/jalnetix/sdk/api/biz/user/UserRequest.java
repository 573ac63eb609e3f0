/*
 * Wraps the user-related RPCs of CoreClient as RxJava Maybe values. Organisation members load page
 * by page: loadOrgMembers asks for 100 members from a cursor, and handleOrgMembers merges each
 * page into one MemberPage. handleOrgMembers calls loadOrgMembers again while the server reports
 * more, then finishes through collectMembers with the accumulated list. Edit and verify calls
 * return the submitted text on success, check calls return the server's boolean, and peer searches
 * pull a user or an access hash from the first result.
 */
package io.jalnetix.sdk.api.biz.user;

import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.configuration.SupportConfiguration;
import io.jalnetix.sdk.api.data.message.ApiSupportConfiguration;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.jalnetix.sdk.data.ApiGroup;
import io.jalnetix.sdk.data.ApiSearchCondition;
import io.jalnetix.sdk.data.ApiSearchPeerCondition;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.ApiUserEx;
import io.jalnetix.sdk.data.rpc.RequestCheckEmailAvailable;
import io.jalnetix.sdk.data.rpc.RequestCheckPhoneAvailable;
import io.jalnetix.sdk.data.rpc.RequestEditAvatar;
import io.jalnetix.sdk.data.rpc.RequestEditEmail;
import io.jalnetix.sdk.data.rpc.RequestEditNickName;
import io.jalnetix.sdk.data.rpc.RequestEditPhone;
import io.jalnetix.sdk.data.rpc.RequestGetOrgMember;
import io.jalnetix.sdk.data.rpc.RequestGetOrgMembers;
import io.jalnetix.sdk.data.rpc.RequestPeerSearch;
import io.jalnetix.sdk.data.rpc.RequestVerifyEmail;
import io.jalnetix.sdk.data.rpc.RequestVerifyPhone;
import io.jalnetix.sdk.data.rpc.ResponseBool;
import io.jalnetix.sdk.data.rpc.ResponseEditAvatar;
import io.jalnetix.sdk.data.rpc.ResponseGetOrgMember;
import io.jalnetix.sdk.data.rpc.ResponseGetOrgMembers;
import io.jalnetix.sdk.data.rpc.ResponsePeerSearch;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * retryCount and lastMember persist across pages of one load on this instance, so concurrent
 * loads would share the stall counter.
 */
public class UserRequest {

    private final CoreClient client;
    private int retryCount;
    private ApiUserEx lastMember;

    UserRequest(CoreClient client) {
        this.client = client;
    }

    /**
     * A null page yields an empty list. Otherwise pageMembers receives the same page twice and
     * converts the captured one.
     */
    private Maybe<List<UserEx>> collectMembers(MemberPage memberPage) {
        if (memberPage == null) return Maybe.just(new ArrayList<>());
        return Maybe.just(memberPage).map(memberPage1 -> pageMembers(memberPage, memberPage1));
    }

    private static List<UserEx> pageMembers(MemberPage memberPage, MemberPage memberPage1) throws Exception {
        return memberPage.toList();
    }

    /**
     * A null page starts a new load with offset 0, a fresh page and the stall state reset. Any
     * other page resumes from its cursor, which handleOrgMembers sets to the last member's user
     * id. For example, a page ending on id 4087 makes the next request start at 4087.
     */
    Maybe<List<UserEx>> loadOrgMembers(MemberPage page) {
        Logger2.info("UserRequest", "发送 getOrgMembersRequest。当前线程 =  " + Thread.currentThread().getName());
        int offset;
        if (page == null) {
            offset = 0;
            page = new MemberPage();
            retryCount = 0;
            lastMember = null;
        } else {
            offset = page.getCursor();
        }
        final MemberPage loadedMemberPage = page;
        RequestGetOrgMembers orgMembersRequest = new RequestGetOrgMembers(offset, 100, SupportConfiguration.OPTIMIZATIONS);
        // Each response is chained with flatMap, so a whole load is one Maybe that subscribes page
        // after page on the io scheduler.
        return client.request(orgMembersRequest).subscribeOn(Schedulers.io())
                .flatMap(responseGetOrgMembers -> handleOrgMembers(loadedMemberPage, responseGetOrgMembers));

    }

    /**
     * An empty member list ends the load with the members gathered so far; otherwise its last entry
     * drives both the cursor and stall
     * detection. If a page ends on the same member as the previous page, the counter grows; any
     * new last member resets it to 0.
     */
    private MaybeSource handleOrgMembers(MemberPage page, ResponseGetOrgMembers response) {
        Logger2.info("UserRequest", "getOrgMembersRequest 返回成功。当前线程 =  " + Thread.currentThread().getName());
        List<ApiUserEx> userist = response.getMembers();
        if (UserPeerUtils.isListEmpty(userist)) {
            return collectMembers(page);
        }
        // Example: if the first page ends on id 500, lastMember becomes 500 and the counter is 0.
        // Each later page ending on 500 adds one, so the tenth repeat reaches 10 and fails the
        // load.
        ApiUserEx member = userist.get(userist.size() - 1);
        if (lastMember != null && member.getOrgUser().getId() == lastMember.getOrgUser().getId()) {
            retryCount++;
        } else {
            lastMember = member;
            retryCount = 0;
        }
        // The error is returned before the repeated page is merged, so that page's members are not
        // added.
        if (retryCount >= 10) {
            return Maybe.error(new UserLoadException("memberLoadError"));
        }
        page.addMembers(response.getMembers());
        // The cursor is the last member's user id, not a count of members received.
        page.setCursor(member.getOrgUser().getId());
        Logger2.info("UserRequest", "成员总数：" + response.getTotalSize() + "。 isNeedMore :" + response.needMore() + ", 此次返回的userCount :" + userist.size() + "， 当前得到的总数为：" + page.toList().size() + "。最后一个成员的为：" + member.toString());
        // The server's needMore flag alone decides whether to recurse, even when this page added
        // no new ids.
        if (response.needMore()) {
            return loadOrgMembers(page);
        } else {
            return collectMembers(page);
        }
    }

    /**
     * Completes without a value when the response or its avatar is null, so subscribers see an
     * empty Maybe rather than an error.
     */
    Maybe<Avatar> updateAvatar(FileLocation location) {
        return client.request(new RequestEditAvatar(location.toApi()))
                .filter(responseEditAvatar -> hasAvatar(responseEditAvatar))
                .map(responseEditAvatar -> toAvatar(responseEditAvatar));

    }

    private static boolean hasAvatar(ResponseEditAvatar responseEditAvatar) throws Exception {
        return responseEditAvatar != null && responseEditAvatar.getAvatar() != null;
    }

    private static Avatar toAvatar(ResponseEditAvatar responseEditAvatar) throws Exception {
        return Avatar.fromApi(responseEditAvatar.getAvatar());
    }

    /**
     * The response body is ignored, and the submitted phone number is emitted once the request
     * succeeds.
     */
    Maybe<String> updatePhone(String text, String verifyToken) {
        return client.request(new RequestEditPhone(text, verifyToken))
                .map(responseVoid -> echoUpdatedPhone(text, responseVoid));
    }

    /**
     * Emits the submitted nick on success and discards the returned sequence.
     */
    Maybe<String> updateNickName(String nick) {
        return client.request(new RequestEditNickName(nick))
                .map(responseSeq -> echoUpdatedNick(nick, responseSeq));
    }

    Maybe<String> updateEmail(String text, String verify_token) {
        return client.request(new RequestEditEmail(text, verify_token))
                .map(responseVoid -> echoUpdatedEmail(text, responseVoid));
    }

    /**
     * Emits the server's availability flag for the given email.
     */
    Maybe<Boolean> checkEmailAvailable(String email) {
        return client.request(new RequestCheckEmailAvailable(email))
                .map(responseBool -> emailAvailableValue(responseBool));
    }

    private static Boolean emailAvailableValue(ResponseBool responseBool) throws Exception {
        return responseBool.value();
    }

    Maybe<String> verifyEmail(String text) {
        return client.request(new RequestVerifyEmail(text))
                .map(responseVoid -> echoVerifiedEmail(text, responseVoid));
    }

    /**
     * Emits the server's availability flag for the given phone number.
     */
    Maybe<Boolean> checkPhoneAvailable(String phone) {
        return client.request(new RequestCheckPhoneAvailable(phone))
                .map(responseBool -> phoneAvailableValue(responseBool));
    }

    private static Boolean phoneAvailableValue(ResponseBool responseBool) throws Exception {
        return responseBool.value();
    }

    Maybe<String> verifyPhone(String text) {
        return client.request(new RequestVerifyPhone(text))
                .map(responseVoid -> echoVerifiedPhone(text, responseVoid));
    }

    /**
     * Converts the returned member with UserEx.fromApi.
     */
    Maybe<UserEx> loadMember(int memberUid) {
        Logger2.info("UserRequest", "loadCommMember uId = " + memberUid);
        return client.request(new RequestGetOrgMember(memberUid))
                .map(responseGetOrgMember -> toUserEx(responseGetOrgMember));
    }

    private static UserEx toUserEx(ResponseGetOrgMember responseGetOrgMember) throws Exception {
        Logger2.info("UserRequest", "loadCommMember :" + responseGetOrgMember.toString());
        return UserEx.fromApi(responseGetOrgMember.getUserEx());
    }

    /**
     * Searches with one condition on the given peer and emits the first user found. An empty
     * result emits a blank ApiUser instead of an error.
     */
    Maybe<ApiUser> searchUserByPeer(Peer peer) {
        Logger2.info("UserRequest", "searchApiUserByPeer，peerId = " + peer.getPeerId());
        List<ApiSearchCondition> searchConditionList = new ArrayList<>();
        searchConditionList.add(new ApiSearchPeerCondition(peer.toApi()));
        RequestPeerSearch requestPeerSearch = new RequestPeerSearch(searchConditionList, ApiSupportConfiguration.OPTIMIZATIONS);
        return client.request(requestPeerSearch)
                .map(responsePeerSearch -> extractUser(responsePeerSearch));
    }

    private static ApiUser extractUser(ResponsePeerSearch responsePeerSearch) throws Exception {
        Logger2.info("UserRequest", "searchApiUserByPeer，responsePeerSearch = " + responsePeerSearch.toString());
        List<ApiUser> userList = responsePeerSearch.getUsers();
        if (UserPeerUtils.isListEmpty(userList)) {
            Logger2.error("UserRequest", "searchApiUserByPeer，user未找到。");
            return new ApiUser();
        }
        return userList.get(0);
    }

    /**
     * PRIVATE peers are looked up in the users of the response, and every other peer type in its
     * groups.
     */
    Maybe<Long> searchAccessHashByPeer(Peer peer) {
        boolean isUser = peer.getPeerType() == PeerType.PRIVATE;
        List<ApiSearchCondition> searchConditionList = new ArrayList<>();
        searchConditionList.add(new ApiSearchPeerCondition(peer.toApi()));
        RequestPeerSearch requestPeerSearch = new RequestPeerSearch(searchConditionList, ApiSupportConfiguration.OPTIMIZATIONS);
        return client.request(requestPeerSearch)
                .map(responsePeerSearch -> extractAccessHash(isUser, responsePeerSearch));

    }

    /**
     * The access hash is read from index 0 of whichever list isUser selects.
     */
    private static Long extractAccessHash(boolean isUser, ResponsePeerSearch responsePeerSearch) throws Exception {
        if (isUser) {
            List<ApiUser> userList = responsePeerSearch.getUsers();
            if (UserPeerUtils.isListEmpty(userList)) {
                Logger2.error("UserRequest", "searchAccessHashByPeer，user未找到。");
            }
            ApiUser apiUser = userList.get(0);
            return apiUser.getAccessHash();
        } else {
            List<ApiGroup> groupList = responsePeerSearch.getGroups();
            if (UserPeerUtils.isListEmpty(groupList)) {
                Logger2.error("UserRequest", "searchAccessHashByPeer，groups未找到。");
            }
            ApiGroup apiGroup = groupList.get(0);
            return apiGroup.getAccessHash();
        }
    }


    /**
     * Echo helpers like this one ignore the response and return the input, so the map emits the
     * submitted value.
     */
    private static String echoUpdatedPhone(String text, ResponseVoid responseSeq) throws Exception {
        return text;
    }

    private static String echoUpdatedNick(String nick, ResponseSeq responseSeq) throws Exception {
        return nick;
    }

    private static String echoUpdatedEmail(String text, ResponseVoid responseVoid) throws Exception {
        return text;
    }

    private static String echoVerifiedEmail(String text, ResponseVoid responseVoid) throws Exception {
        return text;
    }

    private static String echoVerifiedPhone(String text, ResponseVoid responseVoid) throws Exception {
        return text;
    }

}
