/*
 * Wraps the feedback and customer-service calls in RxJava Maybe results: each request goes through
 * the CoreClient, and the response's API objects are converted into local model objects. Most
 * methods send one request and map its response. joinFeedback and interceptFeedback chain a second
 * request that turns the returned bot peer into a user, then pass each resolved bot to handleBot.
 * handleBot saves the bot on the database scheduler and pushes a dialog update. Several requests
 * also carry the stored flag read from AuthBizApi.
 */
package io.jalnetix.sdk.api.biz.feedback;

import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.data.GroupOutPeer;
import io.jalnetix.sdk.api.data.UserOutPeer;
import io.jalnetix.sdk.api.data.feedback.Customer;
import io.jalnetix.sdk.api.data.update.SdkDialogUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.Order;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.feedback.db.FeedbackBotDBManager;
import io.jalnetix.sdk.dao.feedback.model.AppForService;
import io.jalnetix.sdk.dao.feedback.model.AppState;
import io.jalnetix.sdk.dao.feedback.model.CustomerAntBot;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.feedback.model.FeedBackState;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.jalnetix.sdk.data.ApiAppForService;
import io.jalnetix.sdk.data.ApiAppState;
import io.jalnetix.sdk.data.ApiFeedBack;
import io.jalnetix.sdk.data.ApiFeedBackState;
import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiOrder;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.ApiUserOutPeer;
import io.jalnetix.sdk.data.rpc.RequestEditAppInTeam;
import io.jalnetix.sdk.data.rpc.RequestFeedbackNeedHelp;
import io.jalnetix.sdk.data.rpc.RequestFinishFeedback;
import io.jalnetix.sdk.data.rpc.RequestGetCusstomerServiceDialog;
import io.jalnetix.sdk.data.rpc.RequestGetCustomerInfo;
import io.jalnetix.sdk.data.rpc.RequestGetFeedback;
import io.jalnetix.sdk.data.rpc.RequestGetReferencedEntitites;
import io.jalnetix.sdk.data.rpc.RequestInterceptFeedback;
import io.jalnetix.sdk.data.rpc.RequestJoinonFeedback;
import io.jalnetix.sdk.data.rpc.RequestListApp;
import io.jalnetix.sdk.data.rpc.RequestListAppInTeam;
import io.jalnetix.sdk.data.rpc.RequestListFeedback;
import io.jalnetix.sdk.data.rpc.RequestProcessingFeedback;
import io.jalnetix.sdk.data.rpc.RequestRestartCusstomerServiceByCustomer;
import io.jalnetix.sdk.data.rpc.RequestSubscribeFeedbackMessage;
import io.jalnetix.sdk.data.rpc.RequestUnsubscribeFeedbackMessage;
import io.jalnetix.sdk.data.rpc.ResponseGetCusstomerServiceDialog;
import io.jalnetix.sdk.data.rpc.ResponseGetReferencedEntitites;
import io.jalnetix.sdk.data.rpc.ResponseInterceptFeedback;
import io.jalnetix.sdk.data.rpc.ResponseJoinonFeedback;
import io.jalnetix.sdk.core.CoreClient;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedbackApi {

    /**
     * Every request in this class goes through this client; nothing here reassigns it after
     * construction.
     */
    private CoreClient client;
    /**
     * Obtained once in the constructor from FeedbackBotDBManager.Companion.getInstance(); only
     * handleBot uses it, to persist bots.
     */
    private FeedbackBotDBManager dbManager;

    public FeedbackApi(CoreClient client) {
        this.client = client;
        this.dbManager = FeedbackBotDBManager.Companion.getInstance();
    }

    /**
     * 查看团队中存在的 AppForService
     */
    public Maybe<List<AppForService>> listAppsInTeam(int teamId) {
        // Converts each ApiAppForService with AppForService.fromApi in the server's order, so an
        // empty app list gives an empty result.
        return client.sendRequest(new RequestListAppInTeam(teamId))
                .map(responseListAppInTeam -> {
                    List<AppForService> list = new ArrayList<>();
                    for (ApiAppForService appsInTeam : responseListAppInTeam.getApps()) {
                        list.add(AppForService.fromApi(appsInTeam));
                    }
                    return list;
                });

    }


    /**
     * 在团队中编辑AppForService
     */
    public Maybe<Boolean> editAppInTeam(GroupOutPeer peer, List<String> appIds, List<String> addAppIds) {
        // The response content is discarded; the Maybe emits true whenever a response arrives.
        return client.sendRequest(new RequestEditAppInTeam(peer.toApi(), appIds, addAppIds))
                .map(responseSeq -> true);
    }


    /**
     * 列出反馈信息
     */
    public Maybe<List<FeedBack>> listFeedback(GroupOutPeer groupPeer, String appId, long pageFirstId, int peer, FeedBackState state, Integer pageSize, Integer page, String department, Order order) {
        // A null state is sent as null, and the state is converted only when one is given.
        ApiFeedBackState apiState = state != null ? state.toApi() : null;
        // The order defaults to DESC, and a non-null order overrides it.
        ApiOrder apiOrder = ApiOrder.DESC;
        if(order != null){
            apiOrder = order.toApi();
        }
        // A null groupPeer is sent as a null ApiGroupOutPeer instead of being converted.
        ApiGroupOutPeer apiGroupOutPeer = null;
        if(groupPeer != null){
            apiGroupOutPeer = groupPeer.toApi();
        }
        return client.sendRequest(new RequestListFeedback(apiGroupOutPeer, appId, pageFirstId, peer, apiState, pageSize, page, department, apiOrder))
                .map(responseListFeedback -> {
                    List<FeedBack> list = new ArrayList<>();
                    // A null response yields an empty list rather than an error.
                    if(responseListFeedback != null){
                        for (ApiFeedBack apiFeedBack : responseListFeedback.getFeedbacks()) {
                            FeedBackState feedBackState = FeedBackState.fromApi(apiFeedBack.getState());
                            FeedBack feedBack = FeedBack.fromApi(apiFeedBack);
                            list.add(feedBack);
                        }
                    }
                    return list;
                });
    }

    /**
     * 通过FeedbackId从服务器获取 Feedback
     */
    public Maybe<FeedBack> getFeedbackById(String feedbackId) {
        List<String> list = new ArrayList<>();
        list.add(feedbackId);
        // Wraps the single id in a one-element list and reuses the batch lookup in getFeedbacks.
        return getFeedbacks(list).map(feedbackList -> {
            FeedBack targetFeedback = null;
            // targetFeedback holds the last element examined. If no id matches, the last feedback
            // in the list is returned: for a response [x, y] where neither id equals feedbackId,
            // the result is y.
            for(int i = 0 ;i < feedbackList.size();i++){
                FeedBack feedback = feedbackList.get(i);
                targetFeedback = feedback;
                if(feedback.getId().equals(feedbackId)){
                    break;
                }
            }
            // FeedBack.NULL is returned only when the response list is empty.
            return targetFeedback == null?FeedBack.NULL:targetFeedback;
        });
    }

    /**
     * 批量从服务器获取Feedback
     */
    public Maybe<List<FeedBack>> getFeedbacks(List<String> Ids) {
        // The id list is sent unchanged; the results follow the server's order, not the order of
        // Ids.
        return client.sendRequest(new RequestGetFeedback(Ids))
                .map(responseGetFeedback -> {
                    List<FeedBack> list = new ArrayList<>();
                    if(responseGetFeedback != null){
                        for (ApiFeedBack apiFeedBack : responseGetFeedback.getFeedbacks()) {
                            FeedBack feedBack = FeedBack.fromApi(apiFeedBack);
                            list.add(feedBack);
                        }
                    }
                    return list;
                });
    }


    public Maybe<List<AppForService>> listApps(AppState state, int page) {
        ApiAppState apiAppState = null;

        // The state is converted through its value with ApiAppState.parse. If that throws
        // IOException, the trace is printed and apiAppState stays null, so the request goes out
        // exactly as it would for a null state.
        try {
            if (null != state) {
                apiAppState = ApiAppState.parse(state.getValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each request asks for the given page with a fixed page size of 20.
        return client.sendRequest(new RequestListApp(apiAppState, page, 20))
                .map(responseListApp -> {
                    List<AppForService> list = new ArrayList<>();
                    for (ApiAppForService apiAppInfo : responseListApp.getApps()) {
                        list.add(AppForService.fromApi(apiAppInfo));
                    }
                    return list;
                });
    }


    public Maybe<List<AppForService>> listAllApps() {
        // Asks for page 1 with size 200 and no state filter, so the result holds at most what the
        // server returns for that single page.
        return client.sendRequest(new RequestListApp(null, 1, 200))
                .map(responseListApp -> {
                    ArrayList<AppForService> list = new ArrayList<>();
                    for (ApiAppForService appInfo : responseListApp.getApps()) {
                        list.add(AppForService.fromApi(appInfo));
                    }
                    return list;
                });
    }


    /**
     * 获取用户和他的应用
     */
    public Maybe<Customer> getCustomer(int customerId) {
        return client.sendRequest(new RequestGetCustomerInfo(customerId))
                .map(responseGetCustomerInfo -> {
                    // The customer user is converted first, and then each app is rebuilt through
                    // the AppForService constructor rather than fromApi.
                    UserEx user = UserEx.fromApi(responseGetCustomerInfo.getCustomer());
                    List<AppForService> list = new ArrayList<>();
                    for (ApiAppForService appInfo : responseGetCustomerInfo.getApps()) {
                        // Maps the API state to AppState through its value; getState() must be
                        // non-null for every app.
                        AppState appState = AppState.parse(appInfo.getState().getValue());
                        AppForService app = new AppForService(appInfo.getAppId(), appInfo.getAppName(), appInfo.getBase64Ava(), appState, appInfo.getTeam());
                        list.add(app);
                    }
                    return new Customer(user, list);
                });
    }


    /*
     * 加入反馈,返回继续聊天的机器人
     */
    public Maybe<CustomerAntBot> joinFeedback(String feedbackId) {
        FeedbackApi sf = this;
        return client.sendRequest(new RequestJoinonFeedback(feedbackId))
                .flatMap((Function<ResponseJoinonFeedback, MaybeSource<ResponseGetReferencedEntitites>>) responseJoinonFeedback -> {
                    ApiUserOutPeer botPeer = responseJoinonFeedback.getBotPeer();
                    List<ApiUserOutPeer> userPeers = new ArrayList<>();
                    userPeers.add(botPeer);
                    List<ApiGroupOutPeer> groupPeers = new ArrayList<>();
                    RequestGetReferencedEntitites rGetRef = new RequestGetReferencedEntitites(userPeers, groupPeers);
                    return client.sendRequest(rGetRef);
                })
                .map(responseGetReferencedEntitites -> {
                    CustomerAntBot targetUser = null;
                    // A null user stops the loop and returns CustomerAntBot.NULL. Otherwise each
                    // user is built, saved and pushed through handleBot, and the last one is
                    // returned. With an empty users list the mapper returns null, which RxJava 2's
                    // map rejects with a NullPointerException.
                    for (ApiUser user : responseGetReferencedEntitites.getUsers()) {
                        if (user == null) {
                            return CustomerAntBot.NULL;
                        }

                        Logger2.info("FeedbackRequest", "加入反馈得到的ApiUser为：" + user.getNick());

                        targetUser = CustomerAntBot.buildCustomerByApiUser(user);
                        // handleBot runs for every resolved user before the Maybe emits, so the
                        // bot is already queued for saving when subscribers receive it.
                        sf.handleBot(targetUser);
                    }
                    return targetUser;
                });
    }

    /*
     * 重新开始客服会话
     */
    public Maybe<UserOutPeer> restartCustomerService(String feedbackId) {
        // The restart response's peer is converted into the UserOutPeer of the customer-service
        // dialog.
        return client.sendRequest(new RequestRestartCusstomerServiceByCustomer(feedbackId))
                .map(customerServiceDialog -> {
                    return UserOutPeer.fromApi(customerServiceDialog.getPeer());
                });
    }

    /**
     * 处理机器的Dialog
     */
    private void pushDialogUpdate(CustomerAntBot user) {
        // Builds an in-memory dialog update for the bot conversation.
        SdkDialogUpdate dialog = new SdkDialogUpdate();
        // The title combines the bot nick and the app name: nick "Helper" with app "Shop" gives
        // "Helper(Shop)".
        dialog.setDialogTitle(String.format("%s(%s)", user.getBotNick(), user.getAppName()));
        dialog.setDialogAvatar(user.getBotAvatar());
        // The bot type is APP_FEEDBACK when the bot's customer id equals the stored flag from
        // AuthBizApi, and FEEDBACK otherwise.
        if(user.getCustomerId() == AuthBizApi.getInstance().getStoredFlag()){
            dialog.setDialogBotType(DialogBotType.APP_FEEDBACK);
        }else {
            dialog.setDialogBotType(DialogBotType.FEEDBACK);
        }

        // The dialog is keyed by the bot's ant id, so updates for the same bot target the same
        // peer.
        dialog.setPeerId(user.getAntId());
        // Delivered as an inner update through UpdateDispatcher, not sent to the server.
        UpdateDispatcher.getInstance().sendInnerUpdate(dialog);
    }

    /**
     * 保存机器的会话
     */
    public void handleBot(CustomerAntBot user) {
        // The save is moved onto the database scheduler with Maybe.just(1).observeOn and
        // subscribed without waiting. pushDialogUpdate then runs right away on the calling thread,
        // so the dialog update can be dispatched before the save has finished.
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) integer -> {
                    dbManager.saveCustomerAntBot(user);
                }).subscribe();
        pushDialogUpdate(user);
    }

    /*
     * 结束反馈
     */
    public Maybe<Boolean> finishFeedback(String id) {
        // The id is sent as-is, and the Maybe emits true once the finish response arrives.
        return client.sendRequest(new RequestFinishFeedback(id))
                .map(dateResult -> true);
    }

    public Maybe<Boolean> needHelp(String accessToken, String Id) {
        // accessToken and Id are passed through unchanged, and the Maybe emits true on response.
        return client.sendRequest(new RequestFeedbackNeedHelp(accessToken, Id))
                .map(dateResult -> true);
    }

    /*
     * 拦截反馈,返回拦截后的机器人
     */
    public Maybe<CustomerAntBot> interceptFeedback(String feedbackId, String accessToken) {
        FeedbackApi sf = this;
        // Follows the same two-step flow as joinFeedback, but starts from an intercept request
        // that also carries the access token.
        return client.sendRequest(new RequestInterceptFeedback(feedbackId, accessToken))
                .flatMap((Function<ResponseInterceptFeedback, MaybeSource<ResponseGetReferencedEntitites>>) responseInterceptFeedback -> {
                    ApiUserOutPeer botPeer = responseInterceptFeedback.getBotPeer();
                    List<ApiUserOutPeer> userPeers = new ArrayList<>();
                    userPeers.add(botPeer);
                    List<ApiGroupOutPeer> groupPeers = new ArrayList<>();
                    RequestGetReferencedEntitites rGetRef = new RequestGetReferencedEntitites(userPeers, groupPeers);
                    return client.sendRequest(rGetRef);
                })
                .map(responseGetReferencedEntitites -> {
                    CustomerAntBot targetUser = null;
                    // Same rules as in joinFeedback: a null user yields CustomerAntBot.NULL, each
                    // other user is saved and pushed, and the last one is returned.
                    for (ApiUser user : responseGetReferencedEntitites.getUsers()) {
                        if (user == null) {
                            return CustomerAntBot.NULL;
                        }
                        Logger2.info("FeedbackRequest", "加入反馈得到的ApiUser为：" + user.getNick());
                        targetUser = CustomerAntBot.buildCustomerByApiUser(user);
                        sf.handleBot(targetUser);
                    }
                    return targetUser;
                });
    }

    /**
     * 订阅反馈列表更新消息推送
     */
    public Maybe<Boolean> subscribeFeedbackMessage(String accessToken) {
        // Emits true once the server answers the subscription request.
        return client.sendRequest(new RequestSubscribeFeedbackMessage(accessToken))
                .map(responseVoid -> true);
    }

    /**
     * 取消订阅反馈列表更新消息推送
     */
    public Maybe<Boolean> unsubscribeFeedbackMessage(String accessToken) {
        // Emits true once the server answers the unsubscribe request.
        return client.sendRequest(new RequestUnsubscribeFeedbackMessage(accessToken))
                .map(responseVoid -> true);
    }


    /**
     * 获取客服会话
     */
    public Maybe<ResponseGetCusstomerServiceDialog> getCustomerServiceDialog(String customerId) {
        // Sends the customer id together with the stored flag from AuthBizApi, and returns the raw
        // response without conversion.
        return client.sendRequest(new RequestGetCusstomerServiceDialog(customerId, AuthBizApi.getInstance().getStoredFlag()));
    }


    /**
     *  获取最新反馈不落库
     */
    public Maybe<FeedBack> getLatestFeedback(String accessToken) {
        // The current time fills the pageFirstId position. The arguments follow the same positions
        // as in listFeedback: accessToken takes the appId slot, 1 the peer slot, and the stored
        // flag the pageSize slot, with descending order.
        long time = System.currentTimeMillis();
        return this.client.sendRequest(new RequestListFeedback(null, accessToken, time, 1, null, AuthBizApi.getInstance().getStoredFlag(), null, null,ApiOrder.DESC))
                .map(responseListFeedback -> {
                    FeedBack newestFeedback = FeedBack.NULL;
                    // Only the first feedback of the response is converted; a null or empty
                    // response yields FeedBack.NULL.
                    if(responseListFeedback != null && responseListFeedback.getFeedbacks().size() > 0){
                        newestFeedback = FeedBack.fromApi(responseListFeedback.getFeedbacks().get(0));
                    }
                    return newestFeedback;
                });
    }

    /**
     *  处理反馈
     */
    public Maybe<Boolean> processFeedback(String  feedbackId, long lastUpdateTime) {
        // Sends the feedback id with the caller's lastUpdateTime, and emits true on response.
        return this.client.sendRequest(new RequestProcessingFeedback(feedbackId, lastUpdateTime))
                .map(responseVoid -> true);
    }


}
