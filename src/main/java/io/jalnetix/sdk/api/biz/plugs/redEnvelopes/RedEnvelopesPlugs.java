/*
 * Keeps the user's linked Alipay account and runs red-packet operations (bind, unbind, pay, fetch,
 * receive, list receivers), each as an RxJava Maybe built on rpcClient requests. Server pushes
 * come in through handleUpdate, which routes them by header key to handlers that update shared
 * preferences and push values into subjects. Callers read these subjects through accountStream and
 * packetIdStream. Most public operations start from checkAccountBound, which reads the current
 * account value and fails with PayAccountNotBindedException when none is bound. The account
 * nickname and id are cached in shared preferences, so a new instance can emit the account without
 * a network call.
 */
package io.jalnetix.sdk.api.biz.plugs.redEnvelopes;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.UpdateHandler;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.plugs.alipay.AlipayAccount;
import io.jalnetix.sdk.api.biz.plugs.alipay.RedPacketInfo;
import io.jalnetix.sdk.api.biz.plugs.update.RedPacketInfoUpdate;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.PacketState;
import io.jalnetix.sdk.dao.message.model.RedPacket;
import io.jalnetix.sdk.data.ApiLuckyPacketEx;
import io.jalnetix.sdk.data.ApiPacketReceiveInfo;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.rpc.RequestBindAlipayAccount;
import io.jalnetix.sdk.data.rpc.RequestGetAlipayAcount;
import io.jalnetix.sdk.data.rpc.RequestGetAlipayAuthParams;
import io.jalnetix.sdk.data.rpc.RequestGetPacketReceivers;
import io.jalnetix.sdk.data.rpc.RequestGetRedPacketInfo;
import io.jalnetix.sdk.data.rpc.RequestPrepareRedPacketParams;
import io.jalnetix.sdk.data.rpc.RequestRecivePacket;
import io.jalnetix.sdk.data.rpc.RequestUnbindAlipayAccount;
import io.jalnetix.sdk.data.rpc.ResponseGetAlipayAcount;
import io.jalnetix.sdk.data.rpc.ResponseGetAlipayAuthParams;
import io.jalnetix.sdk.data.rpc.ResponseGetPacketReceivers;
import io.jalnetix.sdk.data.rpc.ResponseGetRedPacketInfo;
import io.jalnetix.sdk.data.rpc.ResponsePrepareRedPacketParams;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.jalnetix.sdk.data.updates.UpdateAlipayAcountBinded;
import io.jalnetix.sdk.data.updates.UpdateAlipayAcountUnbinded;
import io.jalnetix.sdk.data.updates.UpdateNewRedpacket;
import io.jalnetix.sdk.data.updates.UpdateRedPacketReceived;
import io.jalnetix.sdk.data.updates.UpdateRedPacketStateChanged;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The class is both the update processor and its own handler, because the constructor passes
 * itself to setHandler.
 */
public class RedEnvelopesPlugs extends UpdateProcessor implements UpdateHandler {
    private CoreClient rpcClient;
    private Disposable subscription;
    /**
     * Starts as AlipayAccount.EMPTY, so checkAccountBound and new subscribers always get a value
     * at once. EMPTY is compared by reference to mean "not bound".
     */
    private Subject<AlipayAccount> alipayAccountSubject = BehaviorSubject.createDefault(AlipayAccount.EMPTY);
    /**
     * Has no initial value, and it replays the latest packet info to late subscribers.
     */
    private Subject<RedPacketInfo> redPacketSubject = BehaviorSubject.create();
    /**
     * Filled by payWithParams after a successful payment, with the prepared packet id as both key
     * and value.
     */
    private Map<Long, Long> paidPackets = new HashMap<>();
    /**
     * A PublishSubject does not replay, so only subscribers present at emission time see the ids
     * of zero-amount receipts or the 0L sent by reset.
     */
    private Subject<Long> packetIdSubject = PublishSubject.create();


    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RedEnvelopesPlugs instance;


    public static RedEnvelopesPlugs getInstance() {
        if (instance == null) {
            synchronized (RedEnvelopesPlugs.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new RedEnvelopesPlugs();
                }
            }
        }
        return instance;
    }


    public RedEnvelopesPlugs() {
        // Read once at construction, and ensurePlugsLoaded throws when it is null.
        rpcClient = SdkApi.getInstance().getSdkCore();

        // A cached nickname replaces the EMPTY default, so bound state is known before any network
        // call.
        String alipayNick = getStoredNick();
        if (alipayNick != null) {
            alipayAccountSubject.onNext(new AlipayAccount(alipayNick));
        }

        // Registers this object so that routed pushes reach handleUpdate.
        setHandler(this);

    }

    /**
     * 初始化支付宝账户信息
     */
    public void loadAccount() {
        // The local cache is preferred, and the server is only asked when nothing is stored.
        final String alipayNick = getStoredNick();
        if (alipayNick != null) {
            alipayAccountSubject.onNext(new AlipayAccount(alipayNick));
        } else {
            // The filter drops an EMPTY result, so the Maybe completes without storing anything.
            // The disposable is kept so reset can cancel a pending load. Errors are only logged.
            subscription =
                    fetchAlipayAccount().filter(RedEnvelopesPlugs::isAccountBound)
                            .doOnSuccess(account -> {
                                this.applyAccount(account);
                            }).subscribe(account -> {
                            }, error -> Logger2.debug("RedEnvelopesPlugs", "load account failed: " + error));
        }
    }

    private static boolean isAccountBound(AlipayAccount account) throws Exception {
        return AlipayAccount.EMPTY != account;
    }

    /**
     * The account is persisted before it is emitted, so stored prefs match what subscribers see.
     */
    private void applyAccount(final AlipayAccount acount) throws Exception {
        //并保存
        storeAccount(acount.getNickName(), acount.getAlipayUserId());
        alipayAccountSubject.onNext(acount);
    }

    @Override
    public boolean canHandleClass(Class clz) {
        // This class list must stay in step with the header keys in handleUpdate, which casts to
        // these types.
        return clz == UpdateAlipayAcountBinded.class || clz == UpdateAlipayAcountUnbinded.class
                || clz == UpdateRedPacketReceived.class || clz == UpdateRedPacketStateChanged.class
                || clz == UpdateNewRedpacket.class;
    }

    @Override
    public boolean handleUpdate(MtprotoUpdate update) {
        // Each header key maps to exactly one update type. Unknown keys return false, which
        // reports the update as not handled.
        switch (update.getHeaderKey()) {
            case 35615:
                this.onAccountBinded((UpdateAlipayAcountBinded) update);
                return true;
            case 35616:
                this.onAccountUnbinded((UpdateAlipayAcountUnbinded) update);
                return true;
            case 35634:
                this.onRedPacketReceived((UpdateRedPacketReceived) update);
                return true;
            case 35631:
                this.onRedPacketStateChanged((UpdateRedPacketStateChanged) update);
                return true;
            case 35627:
                this.onNewRedPacket((UpdateNewRedpacket) update);
                return true;
        }
        return false;
    }


    private void onRedPacketReceived(UpdateRedPacketReceived update) {
        // The packet id comes from the update itself, so it is set on the converted info
        // separately.
        RedPacketInfo redPacketInfo = RedPacketInfo.fromReceiveInfo(update.getInfo());
        redPacketInfo.setId(update.getPacketId());
        Logger2.info("test-red", update.getPacketId() + " money : Received");
        // Drops receipts whose receiver differs from AuthBizApi's stored flag, so only this user's
        // receipts are emitted.
        if (redPacketInfo.getReceiver() != AuthBizApi.getInstance().getStoredFlag()) {
            return;
        }
        double money = redPacketInfo.getAmountValue();
        Logger2.info("test-red", "money : "+money);
        // Exact zero check: an amount of 0.0 emits the packet id on packetIdSubject, and 0.01 does
        // not.
        if (money == 0) {
            packetIdSubject.onNext(redPacketInfo.getId());
        }
        boolean isSelf = redPacketInfo.getReceiver() == AuthBizApi.getInstance().getStoredFlag();
        if (isSelf) {
            redPacketSubject.onNext(redPacketInfo);
        }
    }

    private void onRedPacketStateChanged(UpdateRedPacketStateChanged update) {
        // Converts the raw state value first, because both the inner update and the subject
        // emission carry PacketState.
        PacketState state = PacketState.parse(update.getNewState().getValue());
        // Broadcasts the state together with the balance inside the SDK. The subject below only
        // gets the id and state.
        UpdateDispatcher.getInstance().sendInnerUpdate(new RedPacketInfoUpdate(update.getPacketId(), state, update.getBalance()));
        RedPacketInfo redPacketInfo = RedPacketInfo.create(update.getPacketId(), state);
        redPacketSubject.onNext(redPacketInfo);
    }

    private void onNewRedPacket(UpdateNewRedpacket update) {
        RedPacket.fromApi(update.getPacket());
    }

    private void onAccountUnbinded(UpdateAlipayAcountUnbinded update) {
        // Prefs are cleared before EMPTY is emitted, so a restart does not restore the unbound
        // account.
        this.clearStoredAccount();
        alipayAccountSubject.onNext(AlipayAccount.EMPTY);
    }


    private void onAccountBinded(UpdateAlipayAcountBinded update) {
        //更新本地数据
        AlipayAccount account = AlipayAccount.from(update.getAliAcount());
        //并保存
        storeAccount(account.getNickName(), account.getAlipayUserId());
        alipayAccountSubject.onNext(account);
    }

    @Override
    protected void reset() {
        super.reset();
        // Cancels a network account load that loadAccount may still have in flight.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        alipayAccountSubject = null;
        // Fresh subjects replace the old ones. Observers taken earlier from accountStream stay on
        // the old subject, so callers must call accountStream again after reset.
        alipayAccountSubject = BehaviorSubject.createDefault(AlipayAccount.EMPTY);

        redPacketSubject = null;
        redPacketSubject = BehaviorSubject.create();
        // packetIdSubject is kept rather than replaced, and 0L goes to its current subscribers.
        packetIdSubject.onNext(0L);
        clearStoredAccount();
    }


    @Override
    protected void deleteLocalData() {
        super.deleteLocalData();
    }


    ///////////////////////存储关联的支付宝昵称和id///////////////////////
    private void storeAccount(String nickName, long userId) {
        // A null nickname is stored as an empty string, so getStoredNick then returns that string
        // rather than null.
        if (nickName == null) {
            SharedPrefsHelper.putPref("shareAlipayNick", "");
        } else {
            SharedPrefsHelper.putPref("shareAlipayNick", nickName);
        }
        SharedPrefsHelper.putPref("shareAlipayId", Long.valueOf(userId));
    }

    private void clearStoredAccount() {
        SharedPrefsHelper.removePref("shareAlipayNick");
        SharedPrefsHelper.removePref("shareAlipayId");
    }

    private String getStoredNick() {
        // The null default is how callers detect that no account is cached.
        return SharedPrefsHelper.getPref("shareAlipayNick", null);
    }

    private long getStoredId() {
        // Returns 0 when no id is stored, and unbindAccountRemote then sends 0.
        return SharedPrefsHelper.getPref("shareAlipayId", Long.valueOf(0L)).longValue();
    }


    public void ensurePlugsLoaded() throws PlugsNotLoadException {
        // Raised at the start of the bind and pay chains, so those Maybes fail with
        // PlugsNotLoadException when rpcClient is missing.
        if (rpcClient == null) {
            throw new PlugsNotLoadException("RedEnvelopesPlugs");
        }
    }

    /**
     * 检查是否已绑定支付宝账号
     */
    public Maybe<Boolean> checkAccountBound() {
        // firstElement takes the subject's current value, which is at least EMPTY, so one Boolean
        // is always produced. assertBound turns false into an error, so the flatMaps chained after
        // it in pay, fetch, receive and list run only when an account is bound.
        return alipayAccountSubject.observeOn(SchedulerProvider.getDefaultScheduler())
                .map(RedEnvelopesPlugs::isBound).firstElement()
                .doOnSuccess(RedEnvelopesPlugs::assertBound);
    }

    private static Boolean isBound(AlipayAccount account) throws Exception {
        return account != AlipayAccount.EMPTY;
    }

    private static void assertBound(Boolean bound) throws Exception {
        if (!bound) {
            throw new PayAccountNotBindedException();
        }
    }

    /**
     * 绑定支付宝账号
     * 1从服务端获取参数
     * 2.调起支付宝绑定登录
     * 3.服务端登记绑定
     *
     * @return 是否绑定成功
     */
    public Maybe<Boolean> bindAlipayAccount(final Activity activity) {
        // Steps in order: check loaded, move to the default scheduler, fetch signed auth params
        // from the server, run Alipay auth with those params, then register the result with the
        // server. It emits true once the bind request returns.
        return Maybe.just(1)
                .doOnSuccess(this::clearErrorDB)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .flatMap(this::noop)
                .map(authParams -> {
                    return authorizeWithLog(activity, authParams);
                })
                .flatMap(this::bindAccountRemote);
    }

    private void clearErrorDB(Integer integer) throws Exception {
        ensurePlugsLoaded();
    }

    /**
     * Logs, then returns the server's auth params string for the auth step.
     */
    private MaybeSource<String> noop(Integer integer) throws Exception {
        Logger2.debug("RedEnvelopesPlugs", "从服务端请求加签");
        return fetchAuthParams();
    }

    private RedPacketRef authorizeWithLog(final Activity activity, String authParams) throws Exception {
        Logger2.debug("RedEnvelopesPlugs", "调起支付宝登录");
        // Always passes mustLogin as true.
        return authorizeAlipay(activity, authParams, true);
    }

    /**
     * 解除绑定
     *
     * @return 是否解绑成功
     */
    public Maybe<Boolean> unbindAlipayAccount() {
        // Sends the cached account id, or 0 if none is cached.
        return this.unbindAccountRemote();
    }

    /**
     * 支付
     *
     * @param amount 金额
     * @param msg    留言
     * @param count  拆包数量
     * @param peer   会话
     */
    public Maybe<PlugNameHolder> payRedPacket(Activity activity, double amount, String msg, int count,
                                              Peer peer) {
        // Order: require a bound account, require rpcClient, ask the server to prepare payment
        // params, then run Alipay payment with them. Any step that fails ends the Maybe with that
        // error.
        return checkAccountBound().observeOn(SchedulerProvider.getDefaultScheduler())
                .doOnSuccess(this::checkLoaded)
                .flatMap(authParams -> {
                    return prepareAfterBind(amount, msg, count, peer, authParams);
                })
                .map(params -> {
                    return payWithParams(activity, params);
                });
    }

    private void checkLoaded(Boolean bound) throws Exception {
        ensurePlugsLoaded();
    }

    private MaybeSource<ResponsePrepareRedPacketParams> prepareAfterBind(double amount, String msg, int count,
                                                                         Peer peer, Boolean authParams) throws Exception {
        // The Boolean from checkAccountBound is ignored, because it has already been asserted
        // true.
        return requestPrepareParams(amount, msg, count, peer);
    }

    private PlugNameHolder payWithParams(Activity activity, ResponsePrepareRedPacketParams params) throws Exception {
        Logger2.info("RedEnvelopesPlugs", "调起支付宝登录");
        PlugNameHolder ph = payAlipay(activity, params.getParams(), true);
        // Only reached when payAlipay did not throw, so just paid packets are recorded.
        paidPackets.put(params.getPacketId(), params.getPacketId());
        return ph;
    }

    /**
     * 红包信息
     */
    public Maybe<RedPacket> getRedPacket(long redPacketId) {
        return checkAccountBound().observeOn(SchedulerProvider.getDefaultScheduler())
                .flatMap(authParams -> {
                    return fetchRedPacket(redPacketId, authParams);
                });
    }

    private MaybeSource<RedPacket> fetchRedPacket(long redPacketId, Boolean bound) throws Exception {
        return fetchRedPacketInfo(redPacketId);
    }

    /**
     * 抢红包
     */
    public Maybe<Boolean> receivePacket(Activity activity, long redPacketId) {
        return checkAccountBound().observeOn(SchedulerProvider.getDefaultScheduler())
                .flatMap(authParams -> {
                    return receiveRedPacket(redPacketId, authParams);
                });
    }

    private MaybeSource<Boolean> receiveRedPacket(long redPacketId, Boolean ms) throws Exception {
        // The receive response is mapped to an empty string and then to true, so success only
        // means the server accepted the request.
        return requestReceive(redPacketId).doOnSuccess(RedEnvelopesPlugs::ignore)
                .map(RedEnvelopesPlugs::acknowledge);
    }

    private static Boolean acknowledge(String ms) throws Exception {
        return true;
    }

    /**
     * 抢到红包的人
     *
     * @param redPacketId 　　红包id
     * @return 抢到红包的信息列表
     */
    public Maybe<List<RedPacketInfo>> listReceivers(Activity activity, long redPacketId) {
        return checkAccountBound().observeOn(SchedulerProvider.getDefaultScheduler())
                .flatMap(ms -> {
                    return fetchReceivers(redPacketId, ms);
                });
    }

    private MaybeSource<List<RedPacketInfo>> fetchReceivers(long redPacketId, Boolean ms) throws Exception {
        return requestReceivers(redPacketId);
    }


    /////////////////alipay特殊实现///////////////////////
    private RedPacketRef authorizeAlipay(Activity context, String orderInfo, boolean mustLogin) throws NumberFormatException, PayAuthCancelException {
        // The SDK returns a map with resultStatus, result and memo keys. The result value is an
        // &-separated list of key=value pairs. For example,
        // result_code="200"&auth_code="ab"&user_id="12" yields resultCode 200, userName ab and
        // userId 12.
        AuthTask alipay = new AuthTask(context);
        Map<String, String> result = alipay.authV2(orderInfo, mustLogin);
        String resultStatus = "";
        String payResult = "";
        String memo = "";
        for (String key : result.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = result.get(key);
            } else if (TextUtils.equals(key, "result")) {
                payResult = result.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = result.get(key);
            }
        }
        // If the map has no result key, payResult stays empty, nothing matches, resultCode stays
        // empty, and the status check below throws.
        String[] infoArray = payResult.split("&");
        long userId = 0;
        String userName = "";
        String resultCode = "";
        for (String r : infoArray) {
            if (r.startsWith("user_id")) {
                // Long.valueOf throws NumberFormatException for a non-numeric user_id, which the
                // method declares.
                userId = Long.valueOf(unquote(stripPrefix("user_id=", r), true));
            } else if (r.startsWith("auth_code")) {
                userName = unquote(stripPrefix("auth_code=", r), true);
            } else if (r.startsWith("result_code")) {
                resultCode = unquote(stripPrefix("result_code=", r), true);
            }
        }
        // Success requires both resultStatus "9000" and result_code "200". Anything else, such as
        // a user cancel, throws PayAuthCancelException.
        if (!TextUtils.equals(resultStatus, "9000") || !TextUtils.equals(resultCode, "200")) {
            PayAuthCancelException ex = new PayAuthCancelException();
            throw ex;
        }
        // The auth_code value is passed as the name, and bindAccountRemote sends it as the nick.
        return new RedPacketRef(userId, userName);
    }

    private String stripPrefix(String prefix, String value) {
        // Assumes value starts with prefix and just drops prefix.length() characters. For example,
        // user_id="12" becomes "12" with its quotes still on.
        return value.substring(prefix.length(), value.length());
    }

    private String unquote(String value, boolean quote) {
        // Removes at most one leading and one trailing quote, so "12" in quotes becomes 12. Empty
        // input, or quote set to false, is returned unchanged.
        if (quote && !TextUtils.isEmpty(value)) {
            if (value.startsWith("\"")) {
                value = value.replaceFirst("\"", "");
            }
            if (value.endsWith("\"")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    private PlugNameHolder payAlipay(Activity context, String orderInfo, boolean mustLogin) throws PayException {
        PayTask alipay = new PayTask(context);
        // Only resultStatus is checked here. Any value other than "9000" throws PayException, so a
        // successful return means the payment went through.
        Map<String, String> result = alipay.payV2(orderInfo, mustLogin);
        String resultStatus = "";
        for (String key : result.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = result.get(key);
            }
        }
        if (!TextUtils.equals(resultStatus, "9000")) {
            PayException ex = new PayException();
            throw ex;
        }
        return new PlugNameHolder("");
    }


    //////////////////////////API直接执行逻辑//////////////////


    private Maybe<String> fetchAuthParams() {
        RequestGetAlipayAuthParams req = new RequestGetAlipayAuthParams();
        return rpcClient.request(req).map(ResponseGetAlipayAuthParams::getParams);
    }

    private Maybe<Boolean> bindAccountRemote(RedPacketRef accountRef) {
        Logger2.debug("RedEnvelopesPlugs", "服务端绑定支付宝");
        String nick = accountRef.getName();
        long id = accountRef.getId();
        // The server's ResponseSeq is discarded, and success maps to true.
        return rpcClient.request(new RequestBindAlipayAccount(nick, id))
                .map(RedEnvelopesPlugs::acknowledgeBind);
    }

    private static Boolean acknowledgeBind(ResponseSeq seq) throws Exception {
        return true;
    }

    private Maybe<Boolean> unbindAccountRemote() {
        return rpcClient.request(new RequestUnbindAlipayAccount(getStoredId()))
                .map(RedEnvelopesPlugs::acknowledgeUnbind);
    }

    private static Boolean acknowledgeUnbind(ResponseSeq seq) throws Exception {
        return true;
    }

    public Maybe<AlipayAccount> fetchAlipayAccount() {
        // The server reply may convert to AlipayAccount.EMPTY, which loadAccount filters out.
        return rpcClient.request(new RequestGetAlipayAcount())
                .map(RedEnvelopesPlugs::toAccount);
    }

    private static AlipayAccount toAccount(ResponseGetAlipayAcount acount) throws Exception {
        return AlipayAccount.from(acount.getAcount());
    }

    private Maybe<ResponsePrepareRedPacketParams> requestPrepareParams(double amount, String msg, int count, Peer peer) {
        // The amount is sent as String.valueOf(double): 10.5 becomes "10.5" and 10 becomes "10.0".
        ApiPeer peerApi = new ApiPeer(peer.getPeerType().toApi(), peer.getPeerId());
        ApiLuckyPacketEx pack = new ApiLuckyPacketEx(count, peerApi, null);
        return rpcClient.request(new RequestPrepareRedPacketParams(String.valueOf(amount), msg, pack));
    }


    private Maybe<RedPacket> fetchRedPacketInfo(long redPacketId) {
        return rpcClient.request(new RequestGetRedPacketInfo(redPacketId))
                .map(RedEnvelopesPlugs::toRedPacket);
    }

    private static RedPacket toRedPacket(ResponseGetRedPacketInfo info) throws Exception {
        return RedPacket.fromApi(info.getPacketOpt());
    }

    private Maybe<String> requestReceive(long redPacketId) {
        return rpcClient.request(new RequestRecivePacket(redPacketId))
                .map(RedEnvelopesPlugs::ackReceive);
    }

    private Maybe<List<RedPacketInfo>> requestReceivers(long redPacketId) {
        return rpcClient.request(new RequestGetPacketReceivers(redPacketId))
                .map(RedEnvelopesPlugs::toReceivers);
    }

    /**
     * Converts each receive entry in order, so an empty server list gives an empty list.
     */
    private static List toReceivers(ResponseGetPacketReceivers receivers) throws Exception {
        List<ApiPacketReceiveInfo> receiveinfo = receivers.getReceiveinfo();
        List<RedPacketInfo> list = new ArrayList<>();
        for (ApiPacketReceiveInfo apiInfo : receiveinfo) {
            list.add(RedPacketInfo.fromReceiveInfo(apiInfo));
        }
        return list;
    }


    public Observable<AlipayAccount> accountStream() {
        // Returns the live subject, so a caller must fetch it again after reset swaps it.
        return alipayAccountSubject;
    }

    public Observable<Long> packetIdStream() {
        return packetIdSubject;
    }

    public Observable<RedPacket> watchRedPacket(long redPacketId) {
        // Starting from just(1) defers the work until subscribe, so processRedPacketClicked runs
        // once per subscription before observing. The stream errors if no item arrives within
        // three minutes.
        return Maybe.just(1)
                .toObservable()
                .flatMap(di -> {
                    MessageManager.getInstance().processRedPacketClicked(redPacketId);
                    return MessageManager.getInstance().observeRedPacket(redPacketId).timeout(3, TimeUnit.MINUTES);
                });
    }

    private static String ackReceive(ResponseVoid rv) throws Exception {
        return "";
    }


    private static void ignore(String ms) throws Exception {
    }
}
