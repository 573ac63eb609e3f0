/*
 * Builds dialog-related RPC requests, sends them through the shared CoreClient and converts the
 * responses into SDK models, returning each call as an RxJava Maybe. The four group loaders share
 * one path: loadDialogsByGroup builds a RequestLoadDialogsByGroup when subscribed and sends it,
 * and convertGroupDialogs turns the response into Dialog objects tagged with a group key and given
 * access hashes from the peers in the same response. Pin and unpin send the same move-to-group
 * request with a different type value, and return early for dialogs that DialogHelper marks
 * unsupported. Server errors are not caught here and reach subscribers as Maybe errors.
 */
package io.jalnetix.sdk.api.biz.dialog;

import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.common.util.DialogHelper;
import io.jalnetix.sdk.api.common.util.MessageHelper;
import io.jalnetix.sdk.api.data.configuration.SupportConfiguration;
import io.jalnetix.sdk.api.data.message.ApiSupportConfiguration;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.data.ApiDialog;
import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiSearchCondition;
import io.jalnetix.sdk.data.ApiSearchPeerCondition;
import io.jalnetix.sdk.data.ApiUserOutPeer;
import io.jalnetix.sdk.data.rpc.RequestFetchLastCustomerServiceDialog;
import io.jalnetix.sdk.data.rpc.RequestGetFavouritePeer;
import io.jalnetix.sdk.data.rpc.RequestLoadDialogsByGroup;
import io.jalnetix.sdk.data.rpc.RequestMessageRead;
import io.jalnetix.sdk.data.rpc.RequestMovePeerToGroup;
import io.jalnetix.sdk.data.rpc.RequestPeerSearch;
import io.jalnetix.sdk.data.rpc.ResponseFetchLastCustomerServiceDialog;
import io.jalnetix.sdk.data.rpc.ResponseGetFavouritePeer;
import io.jalnetix.sdk.data.rpc.ResponseLoadDialogsByGroup;
import io.jalnetix.sdk.data.rpc.ResponsePeerSearch;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.List;

public class DialogRpcClient {
    private final static String TAG = DialogRpcClient.class.getCanonicalName();
    private final CoreClient api;

    DialogRpcClient(CoreClient coreClient) {
        api = coreClient;
    }

    /**
     * Each favourite ApiOutPeer becomes a Peer with the same id and its type converted by
     * PeerType.fromApi, in response order.
     */
    Maybe<List<Peer>> getFavouritePeers() {
        final RequestGetFavouritePeer peer = new RequestGetFavouritePeer();
        return api.request(peer)
                .map(DialogRpcClient::convertFavouritePeers);

    }

    private static List<Peer> convertFavouritePeers(ResponseGetFavouritePeer response) throws Exception {
        List<Peer> peers = new ArrayList<>();
        for (ApiOutPeer outPeer : response.getPeers()) {
            peers.add(new Peer(PeerType.fromApi(outPeer.getType()), outPeer.getId()));
        }
        return peers;
    }

    Maybe<List<Dialog>> loadStickyDialogs() {
        Logger2.info(TAG, "从 RPC 获取 STICKY Dialog 初始数据, 当前线程 = " + Thread.currentThread().getName());
        return loadDialogsByGroup(Integer.parseInt("0"), "0");
    }

    Maybe<List<Dialog>> loadRecentDialogs() {
        Logger2.info(TAG, "从 RPC 获取 RECENT Dialog 初始数据, 当前线程 = " + Thread.currentThread().getName());
        return loadDialogsByGroup(Integer.parseInt("1"), "1");
    }

    Maybe<List<Dialog>> loadCustomerDialogs() {
        Logger2.info(TAG, "从 RPC 获取 CUSTOMER Dialog 初始数据, 当前线程 = " + Thread.currentThread().getName());
        return loadDialogsByGroup(Integer.parseInt("2"), "2");
    }

    Maybe<List<Dialog>> loadRobotDialogs() {
        Logger2.info(TAG, "从 RPC 获取 ROBOT Dialog 初始数据, 当前线程 = " + Thread.currentThread().getName());
        return loadDialogsByGroup(Integer.parseInt("3"), "1");
    }

    /**
     * Starting from Maybe.just defers building the request until subscription, so the primary text
     * from SdkSettings is read when the Maybe is subscribed, not when this method is called.
     */
    Maybe<ResponseFetchLastCustomerServiceDialog> loadLastCustomerServiceDialog() {
        Logger2.info(TAG, "从 RPC 获取 LastCustomerService Dialog 初始数据, 当前线程 = " + Thread.currentThread().getName());
        return Maybe.just(1)
                .map(DialogRpcClient::buildLastCustomerServiceRequest)
                .flatMap(api::request);
    }

    private static RequestFetchLastCustomerServiceDialog buildLastCustomerServiceRequest(Integer ignore) throws Exception {
        return new RequestFetchLastCustomerServiceDialog(SdkSettings.getInstance().getPrimaryText());
    }


    /**
     * The group number goes into the request and into Dialog.fromApi, while groupKey is the string
     * stamped on each resulting dialog; every subscription builds and sends a new request.
     */
    private Maybe<List<Dialog>> loadDialogsByGroup(int group, String groupKey) {
        return Maybe.just(1)
                .map(ignore -> buildLoadDialogsRequest(group, ignore))
                .flatMap(request -> sendLoadDialogsRequest(groupKey, group, request));
    }

    private static RequestLoadDialogsByGroup buildLoadDialogsRequest(int group, Integer ignore) throws Exception {
        return new RequestLoadDialogsByGroup(group, Long.MAX_VALUE, 999, SupportConfiguration.LOAD_DIALOG_OPTIMIZATIONS);
    }

    private MaybeSource sendLoadDialogsRequest(String groupKey, int group, RequestLoadDialogsByGroup request) throws Exception {
        return api.request(request)
                .map(rsp -> convertGroupDialogs(groupKey, group, rsp));
    }

    /**
     * Dialogs for which fromApi returns null are dropped. For the rest, the access hash is looked
     * up in the group peers when the peer is a GROUP and in the user peers otherwise; for example,
     * a GROUP dialog with peer id 42 takes its hash from the ApiGroupOutPeer lookup for 42.
     */
    private static List<Dialog> convertGroupDialogs(String groupKey, int group, ResponseLoadDialogsByGroup response) throws Exception {
        Logger2.info(TAG, "从 RPC 获取 dialog 分组数据，此时获取的分组为：" + groupKey + ", Thread：" + Thread.currentThread().getName());
        List<Dialog> list = new ArrayList<>();
        List<ApiGroupOutPeer> groupPeers = response.getGroupPeers();
        List<ApiUserOutPeer> userPeers = response.getUserPeers();
        for (ApiDialog apiDialog : response.getDialogs()) {
            Dialog dialog = Dialog.Companion.fromApi(apiDialog, String.valueOf(group));
            if (dialog != null) {
                dialog.setAccessHash(dialog.getPeer().getPeerType() == PeerType.GROUP ? DialogHelper.getGroupAccessHash(dialog.getPeer().getPeerId(), groupPeers) : DialogHelper.getUserAccessHash(dialog.getPeer().getPeerId(), userPeers));
                dialog.setGroupKey(groupKey);
                list.add(dialog);
            }
        }
        return list;
    }

    /**
     * One peer search condition is added per peer, in order; an empty list sends a search with no
     * conditions.
     */
    Maybe<ResponsePeerSearch> searchPeers(List<Peer> peers) {
        List<ApiSearchCondition> conditions = new ArrayList<>();
        for (Peer peer : peers) {
            conditions.add(new ApiSearchPeerCondition(peer.toApi()));
        }
        RequestPeerSearch requestPeerSearch = new RequestPeerSearch(conditions, ApiSupportConfiguration.OPTIMIZATIONS);
        return api.request(requestPeerSearch);
    }

    /**
     * Unsupported dialogs give true at once without contacting the server. Otherwise the peer is
     * moved with type 0, where unpinDialog uses 1, and any successful response maps to true.
     */
    Maybe<Boolean> pinDialog(Dialog dialog) {
        if (DialogHelper.isUnsupportedDialog(dialog)) {
            Logger2.info(TAG, "当前dialog 置顶操作，不需要走 RPC。");
            return Maybe.just(true);
        }
        ApiOutPeer peer = MessageHelper.toApiOutPeer(dialog);
        int type = Integer.parseInt("0");
        final RequestMovePeerToGroup moveRequest = new RequestMovePeerToGroup(peer, type);
        return api.request(moveRequest)
                .map(DialogRpcClient::handlePinResponse);
    }

    /**
     * The response is only logged; success is signalled by emitting true.
     */
    private static Boolean handlePinResponse(ResponseSeq seq) throws Exception {
        Logger2.info(TAG, "置顶接口返回的为：" + seq.toString());
        return true;
    }


    /**
     * Mirrors pinDialog with move type 1; unlike the other calls here it is public.
     */
    public Maybe<Boolean> unpinDialog(Dialog dialog) {
        if (DialogHelper.isUnsupportedDialog(dialog)) {
            Logger2.info(TAG, "当前dialog 取消置顶操作，不需要走 RPC。");
            return Maybe.just(true);
        }
        ApiOutPeer peer = MessageHelper.toApiOutPeer(dialog);
        int type = Integer.parseInt("1");
        final RequestMovePeerToGroup moveRequest = new RequestMovePeerToGroup(peer, type);
        return api.request(moveRequest)
                .map(DialogRpcClient::handleUnpinResponse);
    }

    private static Boolean handleUnpinResponse(ResponseSeq seq) throws Exception {
        Logger2.info(TAG, "取消置顶接口返回的为：" + seq.toString());
        return true;
    }

    /**
     * Tells the server the dialog is read up to its last message's date. Any response yields
     * true.
     */
    Maybe<Boolean> readDialog(Dialog dialog) {
        // The peer is converted when this method is called, not at subscription, and the read
        // point is the dialog's stored date.
        ApiOutPeer peer = MessageHelper.toApiOutPeer(dialog);
        return api.request(new RequestMessageRead(peer, dialog.getDate()))
                .map(response -> true);
    }

}
