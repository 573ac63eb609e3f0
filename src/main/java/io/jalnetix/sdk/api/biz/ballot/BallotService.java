/*
 * Keeps a local ballot store in step with the server and exposes ballot operations for
 * communities. Read methods either pass straight through to BallotService2 or first query
 * BallotDBManager on the database scheduler and fall back to the server when nothing is stored.
 * Pushed updates enter through handleUpdate, which routes each header key to a processor. Each
 * processor edits the database and pushes the ballot or its id into the BallotSubjects cache. When
 * DialogHelper.isBallotForUser accepts the ballot's community, the processor also dispatches a
 * DialogBallotChangeUpdate. The constructor starts the cache, reset stops it, and observers read
 * it through the three observe methods.
 */
package io.jalnetix.sdk.api.biz.ballot;

import android.util.SparseBooleanArray;

import com.google.gson.Gson;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.UpdateHandler;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.common.util.DialogHelper;
import io.jalnetix.sdk.api.common.util.ObjectChecks;
import io.jalnetix.sdk.api.data.update.DialogBallotChangeUpdate;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.ballot.db.BallotDBManager;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.ballot.model.BallotResult;
import io.jalnetix.sdk.dao.ballot.model.ExcellentBallotInfo;
import io.jalnetix.sdk.dao.ballot.model.RecommendInfo;
import io.jalnetix.sdk.dao.ballot.model.VoteResult;
import io.jalnetix.sdk.dao.ballot.model.VoteState;
import io.jalnetix.sdk.dao.ballot.model.VoteWeight;
import io.jalnetix.sdk.dao.community.model.CommunityOutPeer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.data.updates.UpdateBallotChanged;
import io.jalnetix.sdk.data.updates.UpdateNumberOfVoteChanged;
import io.jalnetix.sdk.data.updates.UpdateVoteCanncelled;
import io.jalnetix.sdk.data.updates.UpdateVoteClosed;
import io.jalnetix.sdk.data.updates.UpdateVoteDeleted;
import io.jalnetix.sdk.data.updates.UpdateVoteEnable;
import io.jalnetix.sdk.data.updates.UpdateVoted;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.List;

public class BallotService extends UpdateProcessor implements UpdateHandler {

    /**
     * Used both as the log tag and as the prefix of messages sent through SdkApi.sendMessage.
     */
    private static final String TAG = BallotService.class.getSimpleName();

    /**
     * Volatile so that threads reading the instance without the lock see the object fully built
     * inside the synchronized block.
     */
    private static volatile BallotService ins;

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists, and the
     * second stops two threads that both saw null from creating two services.
     */
    public static BallotService getInstance() {
        if (ins == null) {
            synchronized (BallotService.class) {
                if (ins == null) {
                    ins = new BallotService();
                }
            }
        }
        return ins;
    }

    /**
     * All three collaborators are assigned once in the constructor, and isAppRecycled reports on
     * them in every error message.
     */
    private BallotDBManager dbManager;
    private BallotService2 service2;
    private BallotSubjects cache;

    /**
     * Passes itself to the inherited setHandler so that canHandleClass and handleUpdate receive
     * updates. It then builds the collaborators and starts the cache. cache.onStart is called only
     * here, while reset calls cache.onStop.
     */
    public BallotService() {
        setHandler(this);

        // BallotDBManager is reached through its Companion accessor, and BallotService2 is built
        // with the SDK core.
        dbManager = BallotDBManager.Companion.getInstance();
        service2 = new BallotService2(SdkApi.getInstance().getSdkCore());
        cache = new BallotSubjects();

        cache.onStart();
    }

    /**
     * 加载社区下的投票列表，优先从数据库加载，其次从服务器分页加载。
     */
    public Maybe<List<Ballot>> loadBallotsLocalFirst(final CommunityOutPeer communityOutPeer,
                                        long startDate, int limit) {
        // A non-empty stored list is returned whole, so startDate and limit apply only to the
        // server request. defer builds that request only when the stored list is null or empty.
        return queryBallotListAsync(communityOutPeer.getCommId())
                .filter((Predicate<List<Ballot>>) ballots -> ballots != null && ballots.size() > 0)
                .switchIfEmpty(Maybe.defer(() -> service2.listBallots(communityOutPeer, startDate, limit)));
    }

    /**
     * 加载指定社区下的所有投票列表，优先从数据库加载，其次从服务器加载。
     */
    private Maybe<List<Ballot>> loadAllBallotsLocalFirst(final CommunityOutPeer communityOutPeer) {
        // Same local-first shape, but the fallback asks the server for every ballot of the
        // community through listAllBallots.
        return queryBallotListAsync(communityOutPeer.getCommId())
                .filter((Predicate<List<Ballot>>) ballots -> ballots != null && ballots.size() > 0)
                .switchIfEmpty(Maybe.defer(() -> listAllBallots(communityOutPeer)));
    }

    /**
     * 加载指定社区下的所有投票列表，优先从数据库加载，其次从服务器加载。
     */
    private Maybe<List<Ballot>> loadAllBallotsRemoteFirst(final CommunityOutPeer communityOutPeer) {
        // Reads the database first and falls back to listAllBallots, with the same steps as
        // loadAllBallotsLocalFirst.
        return queryBallotListAsync(communityOutPeer.getCommId())
                .filter((Predicate<List<Ballot>>) ballots -> ballots != null && ballots.size() > 0)
                .switchIfEmpty(Maybe.defer(() -> listAllBallots(communityOutPeer)));
    }

    /**
     * 加载指定 OutPeer 下的所有投票列表，两者都不为空时合并结果。
     *
     * @param communityOutPeer  社区OutPeer
     * @param customerOutPeer   客户OutPeer
     */
    public Maybe<List<Ballot>> loadBallotsFromBothPeers(final CommunityOutPeer communityOutPeer,
                                                    final CommunityOutPeer customerOutPeer) {
        // With both peers the two loads are zipped, and zip emits only when both sources emit, so
        // either one completing empty makes the result empty. The combiner appends the customer
        // list into the community list object and returns that same list.
        if (communityOutPeer != null && customerOutPeer != null) {
            return loadAllBallotsLocalFirst(communityOutPeer).zipWith(loadAllBallotsRemoteFirst(customerOutPeer),
                    (ballotsC, ballotsR) -> {
                ballotsC.addAll(ballotsR);
                return ballotsC;
            });
        }
        // With one peer null only the other is loaded. If both are null, the call below
        // dereferences the null customer peer at once, so at least one peer must be non-null.
        if (communityOutPeer != null) {
            return loadAllBallotsLocalFirst(communityOutPeer);
        }
        return loadAllBallotsRemoteFirst(customerOutPeer);
    }

    /**
     * 加载指定 OutPeer 下的所有投票列表，两者都不为空时合并结果。
     * 该方法仅在服务器端加载数据。
     *
     * @param communityOutPeer  社区OutPeer
     * @param customerOutPeer   客户OutPeer
     */
    public Maybe<List<Ballot>> fetchBallotsFromBothPeers(final CommunityOutPeer communityOutPeer,
                                                     final CommunityOutPeer customerOutPeer) {
        // Server-only variant: both full lists are requested and zipped, with the customer ballots
        // appended to the community list.
        if (communityOutPeer != null && customerOutPeer != null) {
            return listAllBallots(communityOutPeer).zipWith(listAllBallots(customerOutPeer),
                    (ballotsC, ballotsR) -> {
                        ballotsC.addAll(ballotsR);
                        return ballotsC;
                    });
        }
        if (communityOutPeer != null) {
            return listAllBallots(communityOutPeer);
        }
        return listAllBallots(customerOutPeer);
    }

    /**
     * A start date of 0 and a limit of Integer.MAX_VALUE ask for the whole list in a single page.
     */
    private Maybe<List<Ballot>> listAllBallots(CommunityOutPeer communityOutPeer) {
        return service2.listBallots(communityOutPeer, 0, Integer.MAX_VALUE);
    }

    public Maybe<Boolean> saveBallotFlag(Ballot ballot, boolean saveDBFlag) {
        // Forwards the ballot and the database flag to addOrEditBallot unchanged.
        return service2.addOrEditBallot(ballot,saveDBFlag);
    }

    public Maybe<Ballot> getBallot(String ballotId) {
        // Delegates to service2.enableBallot with the id and returns its Maybe unchanged.
        return service2.enableBallot(ballotId);
    }

    public Maybe<Ballot> getBallotWithCache(String ballotId) {
        // Delegates to service2.closeBallot with the id and returns its Maybe unchanged.
        return service2.closeBallot(ballotId);
    }

    public Maybe<Ballot> getBallotRemote(String ballotId) {
        // Delegates to service2.deleteBallot with the id and returns its Maybe unchanged.
        return service2.deleteBallot(ballotId);
    }

    /**
     * 设置投票权重。
     */
    public Maybe<Boolean> saveVoteWeights(String ballotId, List<VoteWeight> weights) {
        // Forwards the weights for the ballot to configureVoteWeight with no local caching.
        return service2.configureVoteWeight(ballotId, weights);
    }

    /**
     * 查询投票权重。
     */
    public Maybe<List<VoteWeight>> getVoteWeights(String ballotId) {
        return service2.getVoteWeights(ballotId);
    }

    /**
     * 查询投票结果。
     */
    public Maybe<BallotResult> getBallotResult(String ballotId,boolean isShowCachedNow) {
        // isShowCachedNow is passed through to getVoteResult unchanged.
        return service2.getVoteResult(ballotId,isShowCachedNow);
    }

    /**
     * 从服务器分页加载社区下的投票列表。
     */
    public Maybe<List<Ballot>> loadBallotsPage(final CommunityOutPeer communityOutPeer,
                                                    long startDate, int limit) {
        return service2.listBallots(communityOutPeer, startDate, limit);
    }

    public Maybe<List<Ballot>> queryBallots(String communityId, String contentType, String queryContent) {
        // Returns the list from the three-argument service2.getBallot for the community, content
        // type and query, with no database lookup.
        return service2.getBallot(communityId, contentType, queryContent);
    }

    /**
     * 直接从服务端获取投票数据。
     */
    public Maybe<Ballot> fetchBallotFromServer(final String ballotId) {
        Logger2.info(TAG, "直接从服务端获取投票数据，投票 id = " + ballotId);

        // Passes the id as the first argument of getBallot along with two empty strings. A
        // non-empty list yields its first element, while an empty list makes the Maybe complete
        // without a value.
        return service2.getBallot(ballotId, "", "")
                .filter((Predicate<List<Ballot>>) data -> data.size() > 0)
                .map(data -> data.get(0));
    }

    /**
     * 保存投票结果。
     */
    public Maybe<Boolean> saveVoteResults(String commuSnsId, List<VoteResult> voteResults) {
        return service2.voteBallot(commuSnsId, voteResults);
    }

    /**
     * 获取优秀投票结构。
     */
    public Maybe<ExcellentBallotInfo> getExcellentBallotInfo(String voteid) {
        return service2.prepareExcellentBallot(voteid);
    }

    /**
     * 获取推荐理由。
     */
    public Maybe<String> getRecommendReason(int peerId,
                                        boolean isRecommend, Long uid) {
        // Delegates to service2.getRecommendInfo and returns its string result.
        return service2.getRecommendInfo(peerId, isRecommend, uid);
    }

    /**
     * 获取推荐信息。
     */
    public Maybe<RecommendInfo> getRecommendInfo(int peerId,
                                                               String text) {
        // Delegates to service2.editRecommendInfo with the peer id and text.
        return service2.editRecommendInfo(peerId, text);
    }

    public Maybe<Ballot> getBallotWithFallback(final String ballotId) {
        // Work after the database read runs on getScheduler(). If the server returns an empty
        // list, the result completes with no value, so the doOnSuccess blocks of the callers do
        // not run.
        return queryBallotAsync(ballotId) // 从数据库中查询
                .observeOn(getScheduler())
                // 本地无该投票时直接返回 NULL，本地有则从网络获取最新数据
                .filter((Predicate<Ballot>) ballot -> ballot == null || ballot == Ballot.NULL)
                .switchIfEmpty(Maybe.defer(() -> fetchBallotFromServer(ballotId))) // 从网络查询
                .map(ballot -> ballot);
    }

    private Maybe<Ballot> queryBallotAsync(String ballotId) {
        // Maybe.just(1) only triggers the chain and its value is ignored. observeOn moves the map,
        // and so the database read, onto the database scheduler.
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(data -> {
                    Logger2.debug(TAG, "queryBallot, map 当前线程名字为："
                            + Thread.currentThread().getName());
                    return dbManager.queryBallot(ballotId);
                });
    }

    private Maybe<List<Ballot>> queryBallotListAsync(String commuSnsId) {
        // Same trigger pattern as queryBallotAsync, here reading the community's ballot list on
        // the database scheduler.
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(data -> {
                    Logger2.debug(TAG, "queryBallotList, map 当前线程名字为："
                            + Thread.currentThread().getName());
                    return dbManager.queryBallotList(commuSnsId);
                });
    }

    /**
     * 获取投票已经推荐过未推荐过状态数组。
     */
    public Maybe<SparseBooleanArray> getVoteReadStates(List<Integer> ballotIds, PeerType outpeerType, Long outpeerId) {
        // Delegates to service2.isRecommended with the ballot ids and the out-peer type and id.
        return service2.isRecommended(ballotIds, outpeerType, outpeerId);
    }

    // ====================================================================================================
    // 实时更新部分
    // ====================================================================================================

    @Override
    public void reset() {
        // Runs the inherited reset first and then stops the cache.
        super.reset();
        cache.onStop();
    }

    @Override
    public void deleteLocalData() {
        // Runs the inherited cleanup first, then clears the ballot, recommend-info and vote-weight
        // tables on the database scheduler. The method returns before the deletes finish.
        super.deleteLocalData();

        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) data -> {
                    Logger2.debug(TAG, "resetDB doOnSuccess 当前线程名字为："
                            + Thread.currentThread().getName());
                    // The three deletes run in this order in one callback. If one throws, the
                    // later deletes are skipped and the error goes to onUpdateSubscribeError.
                    dbManager.deleteBallotDatas();
                    dbManager.deleteRecommentInfoDatas();
                    dbManager.deleteVoteWeightDatas();
                })
                .subscribe((Consumer<Integer>) data -> loadSavedUpdates(data), (Consumer<Throwable>) e -> onUpdateSubscribeError(e));
    }

    @Override
    public boolean canHandleClass(Class clazz) {
        // Lists the seven update classes that handleUpdate routes. Classes are compared by
        // identity, so subclasses are not accepted.
        return clazz == UpdateNumberOfVoteChanged.class
                || clazz == UpdateVoted.class
                || clazz == UpdateBallotChanged.class
                || clazz == UpdateVoteCanncelled.class
                || clazz == UpdateVoteClosed.class
                || clazz == UpdateVoteDeleted.class
                || clazz == UpdateVoteEnable.class;
    }

    @Override
    public boolean handleUpdate(MtprotoUpdate update) {
        // Each case casts the update to the class its processor takes and returns true once it has
        // been dispatched. An unknown key hits default and returns false, so the update is
        // reported as not handled here.
        switch (update.getHeaderKey()) {
            default:
                return false;
            case 32120:
                processUpdateBallotChanged((UpdateBallotChanged) update);
                break;
            case 32060:
                processUpdateVoteEnable((UpdateVoteEnable) update);
                break;
            case 32110:
                processUpdateVoted((UpdateVoted) update);
                break;
            case 32140:
                // A null dbManager aborts this one key with false after the message is logged and
                // sent. The other keys have no such check.
                if (dbManager == null) {
                    String errorMsg = "processUpdateNumberOfVoteChanged时，发现voteDBCipherManager == null，" +
                            "认为应用已经被回收。";
                    Logger2.info(TAG, errorMsg);
                    SdkApi.getInstance().sendMessage(errorMsg);
                    return false;
                }

                processUpdateNumberOfVoteChanged((UpdateNumberOfVoteChanged) update);
                break;
            case 32090:
                processUpdateVoteClosed((UpdateVoteClosed) update);
                break;
            case 32070:
                processUpdateVoteDeleted((UpdateVoteDeleted) update);
                break;
            case 32130:
                processUpdateVoteCancelled((UpdateVoteCanncelled) update);
                break;
        }
        return true;
    }

    private void processUpdateVoteEnable(UpdateVoteEnable update) {
        Logger2.info(TAG, "processUpdateVoteEnable");
        // The ballot is emitted to the cache before the save is scheduled, so observers can see it
        // before it is stored.
        Ballot ballot = Ballot.fromApi(update.getBallot());
        cache.emitBallot(ballot);

        // The save runs on the database scheduler, then observeOn switches to getScheduler() for
        // the dialog check and dispatch. Errors from either step go to logLoadSavedUpdatesError.
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) data -> dbManager.saveBallot(ballot))
                .observeOn(getScheduler())
                .doOnSuccess((Consumer<Integer>) data -> {
                    // The dialog update is sent only when isBallotForUser accepts the ballot's
                    // community id; by then the save has already happened.
                    if (!DialogHelper.isBallotForUser(ballot.getCommPeer().getCommId())) {
                        return;
                    }
                    Logger2.info(TAG, "UpdateVoteEnable 并发送 DialogBallotChangeUpdate");
                    UpdateDispatcher.getInstance().sendInnerUpdate(
                            new DialogBallotChangeUpdate(ballot, update.getHeaderKey()));
                })
                .subscribe((Consumer<Integer>) data -> clearErrorDB(data), (Consumer<Throwable>) e -> logLoadSavedUpdatesError(e));
    }

    private void processUpdateVoteDeleted(UpdateVoteDeleted update) {
        String voteId = update.getBallotId();
        // The stored ballot is looked up first because its community is needed for the dialog
        // check. Everything in doOnSuccess runs on the database scheduler, including the dialog
        // dispatch.
        queryBallotAsync(voteId)
                .doOnSuccess((Consumer<Ballot>) ballot -> {
                    Logger2.debug(TAG, "processUpdateVoteDeleted queryBallotById doOnSuccess 当前线程名字为："
                            + Thread.currentThread().getName());
                    // Ballot.NULL means nothing is stored locally, so nothing is deleted, emitted
                    // or dispatched.
                    if (ballot == Ballot.NULL) {
                        return;
                    }

                    dbManager.deleteBallot(voteId);
                    // The id, not the ballot, goes to the text stream read by
                    // observeBallotDeleted.
                    cache.emitText(voteId);

                    if (!DialogHelper.isBallotForUser(ballot.getCommPeer().getCommId())) {
                        return;
                    }

                    Logger2.info(TAG, "processUpdateVoteDeleted 并发送 DialogBallotChangeUpdate");
                    UpdateDispatcher.getInstance().sendInnerUpdate(
                            new DialogBallotChangeUpdate(ballot, update.getHeaderKey()));
                })
                .subscribe((Consumer<Ballot>) data -> ignoreBallotDeleted(data), (Consumer<Throwable>) e -> logVoteDeletedError(update, e));
    }

    private void processUpdateVoteClosed(UpdateVoteClosed update) {
        queryBallotAsync(update.getBallotId())
                .doOnSuccess((Consumer<Ballot>) ballot -> {
                    Logger2.debug(TAG, "processUpdateVoteClosed queryBallotById doOnSuccess 当前线程名字为："
                            + Thread.currentThread().getName());

                    if (ballot == Ballot.NULL) {
                        return;
                    }

                    // Sets CLOSEED, writes the ballot back and emits it before the dialog check,
                    // so every stored ballot that closes reaches observers.
                    ballot.setState(VoteState.CLOSEED);
                    dbManager.updateBallot(ballot);
                    cache.emitBallot(ballot);

                    if (!DialogHelper.isBallotForUser(ballot.getCommPeer().getCommId())) {
                        return;
                    }

                    Logger2.info(TAG, "processUpdateVoteClosed 并发送 DialogBallotChangeUpdate");
                    UpdateDispatcher.getInstance().sendInnerUpdate(
                            new DialogBallotChangeUpdate(ballot, update.getHeaderKey()));
                })
                .subscribe((Consumer<Ballot>) data -> ignoreBallotClosed(data), (Consumer<Throwable>) e -> logVoteClosedError(update, e));
    }

    private void processUpdateVoteCancelled(UpdateVoteCanncelled update) {
        queryBallotAsync(update.getBallotId())
                .doOnSuccess((Consumer<Ballot>) ballot -> {
                    Logger2.debug(TAG, "processUpdateVoteCanncelled queryBallotById doOnSuccess 当前线程名字为："
                            + Thread.currentThread().getName());
                    if (ballot == Ballot.NULL) {
                        return;
                    }

                    // Sets INOPERATIVE and writes the ballot back before the dialog check.
                    ballot.setState(VoteState.INOPERATIVE);
                    dbManager.updateBallot(ballot);

                    if (!DialogHelper.isBallotForUser(ballot.getCommPeer().getCommId())) {
                        return;
                    }

                    Logger2.info(TAG, "UpdateVoteCanncelled 并发送 DialogBallotChangeUpdate");
                    UpdateDispatcher.getInstance().sendInnerUpdate(
                            new DialogBallotChangeUpdate(ballot, update.getHeaderKey()));
                    // Here the emit comes after the dialog check. A ballot that isBallotForUser
                    // rejects is saved as INOPERATIVE but never emitted to observers.
                    cache.emitBallot(ballot);
                })
                .subscribe((Consumer<Ballot>) data -> ignoreBallotCancelled(data), (Consumer<Throwable>) e -> logVoteCancelledError(update, e));
    }

    private void processUpdateBallotChanged(UpdateBallotChanged update) {
        Ballot ballot = Ballot.fromApi(update.getBallot());
        // Emits on the update stream read by observeBallotUpdated rather than the ballot stream,
        // and does so before the save is scheduled.
        cache.emitBallotUpdate(ballot);

        // Same save-then-dispatch sequence as processUpdateVoteEnable, with errors reported by
        // logDeleteLocalDataError.
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) data -> {
                    Logger2.debug(TAG, "saveBallot doOnSuccess 当前线程名字为：" +
                            Thread.currentThread().getName());

                    dbManager.saveBallot(ballot);
                })
                .observeOn(getScheduler())
                .doOnSuccess((Consumer<Integer>) data -> {
                    if (!DialogHelper.isBallotForUser(ballot.getCommPeer().getCommId())) {
                        return;
                    }

                    Logger2.info(TAG, "UpdateBallotChanged 并发送 DialogBallotChangeUpdate");
                    UpdateDispatcher.getInstance().sendInnerUpdate(
                            new DialogBallotChangeUpdate(ballot, update.getHeaderKey()));
                })
                .subscribe((Consumer<Integer>) data -> noop(data), (Consumer<Throwable>) e ->
                        logDeleteLocalDataError(e));
    }

    private void processUpdateVoted(UpdateVoted update) {
        // The vote results come from the pushed update itself and are written onto the ballot
        // below.
        BallotResult result = BallotResult.fromApi(update.getResultWithPeer());
        List<VoteResult> voteResults = result.getResults();

        // getBallotWithFallback emits Ballot.NULL when the ballot is not stored and the server
        // copy when it is, so only locally known ballots are updated. The update's results then
        // replace the results on that server copy before it is saved.
        getBallotWithFallback(result.getBallotId())
                .doOnSuccess((Consumer<Ballot>) ballot -> {
                    if (ballot == Ballot.NULL) {
                        return;
                    }

                    ballot.setVoted(true);
                    ballot.setResult(voteResults);
                    dbManager.updateBallot(ballot);
                    cache.emitBallot(ballot);

                    if (!DialogHelper.isBallotForUser(ballot.getCommPeer().getCommId())) {
                        return;
                    }

                    Logger2.info(TAG, "UpdateVoted 并发送 DialogBallotChangeUpdate");
                    UpdateDispatcher.getInstance().sendInnerUpdate(
                            new DialogBallotChangeUpdate(ballot, update.getHeaderKey()));
                })
                .subscribe((Consumer<Ballot>) data -> ignoreBallotCreated(data), (Consumer<Throwable>) e -> logVotedError(update, e));
    }

    private void processUpdateNumberOfVoteChanged(
            UpdateNumberOfVoteChanged update) {
        Logger2.info(TAG, "processUpdateNumberOfVoteChanged 准备处理 UpdateNumberOfVoteChanged");

        getBallotWithFallback(update.getBallotId())
                .doOnSuccess((Consumer<Ballot>) ballot -> {
                    if (ballot == Ballot.NULL) {
                        return;
                    }

                    // The normal total goes to NoOfVoted and the electoral total to
                    // NoOfvalidBallots on the fetched ballot, which is then written back and
                    // emitted.
                    ballot.setNoOfVoted(update.getTotalOfNormal());
                    ballot.setNoOfvalidBallots(update.getTotalOfElectoral());
                    dbManager.updateBallot(ballot);
                    cache.emitBallot(ballot);

                    Logger2.info(TAG, "processUpdateNumberOfVoteChanged 处理" +
                            " UpdateNumberOfVoteChanged 完成。");

                    if (!DialogHelper.isBallotForUser(ballot.getCommPeer().getCommId())) {
                        return;
                    }

                    Logger2.info(TAG,"processUpdateNumberOfVoteChanged 并发送 DialogBallotChangeUpdate");
                    UpdateDispatcher.getInstance().sendInnerUpdate(
                            new DialogBallotChangeUpdate(ballot, update.getHeaderKey()));
                })
                .subscribe((Consumer<Ballot>) data -> {
                    Logger2.info(TAG, "processUpdateNumberOfVoteChanged 处理" +
                            " UpdateNumberOfVoteChanged 成功。" + data.toString());
                }, (Consumer<Throwable>) e -> logVoteCountError(update, e));
    }

    // 数据流
    public Observable<Ballot> observeBallotCreated() {
        // Fed by emitBallot, which the enable, close, cancel, voted and vote-count processors
        // call.
        return cache.ballotStream();
    }

    public Observable<Ballot> observeBallotUpdated() {
        // Fed only by processUpdateBallotChanged.
        return cache.ballotUpdateStream();
    }

    public Observable<String> observeBallotDeleted() {
        // Carries the ids of ballots removed by processUpdateVoteDeleted.
        return cache.textStream();
    }

    /**
     * Empty success callback, present only so that subscribe can be given an explicit error
     * handler.
     */
    private static void noop(Integer data) throws Exception {

    }

    private boolean isAppRecycled() {
        // Result of ObjectChecks.hasNull over the three collaborators, added to each error report.
        return ObjectChecks.INSTANCE.hasNull(dbManager, cache, service2);
    }

    // ====================================================================================================
    // 其它 + 异常处理
    // ====================================================================================================

    private void onUpdateSubscribeError(Throwable error) throws Exception {
        // Error handler for deleteLocalData. Like each handler below, it builds one message from
        // the recycled-state flag and the stack trace, sends it through SdkApi.sendMessage and
        // logs it as an error.
        String errorMsg = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n" + Logger2.getStackTraceText(error);
        SdkApi.getInstance().sendMessage(TAG + "：执行 deleteLocalData 时异常, error: " + errorMsg);
        Logger2.error(TAG, "执行 deleteLocalData 时异常, error: " + errorMsg);
    }

    private void logLoadSavedUpdatesError(Throwable error) throws Exception {
        // Error handler for processUpdateVoteEnable.
        String errorMsg = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n" + Logger2.getStackTraceText(error);
        SdkApi.getInstance().sendMessage(TAG + "：保存 Ballot 时操作 db 异常，error: " + errorMsg);
        Logger2.error(TAG, "保存 Ballot 时操作 db 异常, error: " + errorMsg);
    }

    private void logVoteDeletedError(UpdateVoteDeleted update, Throwable error) throws Exception {
        // Error handler for processUpdateVoteDeleted. Handlers that take the update serialize it
        // with a new Gson instance, once for the sent message and once for the log.
        String errorMsg = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n" + Logger2.getStackTraceText(error);
        SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateVoteDeleted 时操作 db 异常，update: "
                + new Gson().toJson(update) + ", error: " + errorMsg);
        Logger2.error(TAG, "处理 UpdateVoteDeleted 时操作 db 异常，update: "
                + new Gson().toJson(update) + ", error: " + errorMsg);
    }

    private void logDeleteLocalDataError(Throwable error) throws Exception {
        // Error handler for processUpdateBallotChanged.
        String errorMsg = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n" + Logger2.getStackTraceText(error);
        SdkApi.getInstance().sendMessage(TAG + "：保存 Ballot 时操作 db 异常，error: " + errorMsg);
        Logger2.error(TAG, "保存 Ballot 时操作 db 异常, error: " + errorMsg);
    }

    private void logVoteCountError(UpdateNumberOfVoteChanged update, Throwable error) throws Exception {
        // Error handler for processUpdateNumberOfVoteChanged.
        String errorMsg = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n" + Logger2.getStackTraceText(error);
        SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateNumberOfVoteChanged 时操作 db 异常，update: "
                + new Gson().toJson(update) + ", error: " + errorMsg);
        Logger2.error(TAG, "处理 UpdateNumberOfVoteChanged 时操作 db 异常，update: "
                + new Gson().toJson(update) + ", error: " + errorMsg);
    }

    private void logVoteClosedError(UpdateVoteClosed update, Throwable error) throws Exception {
        // Error handler for processUpdateVoteClosed.
        String errorMsg = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n" + Logger2.getStackTraceText(error);
        SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateVoteClosed 时操作 db 异常，update: "
                + new Gson().toJson(update) + ", error: " + errorMsg);
        Logger2.error(TAG, "处理 UpdateVoteClosed 时操作 db 异常，update: "
                + new Gson().toJson(update) + ", error: " + errorMsg);
    }

    private void logVotedError(UpdateVoted update, Throwable error) throws Exception {
        // Error handler for processUpdateVoted.
        String errorMsg = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n" + Logger2.getStackTraceText(error);
        SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateVoted 时操作 db 异常，update: "
                + new Gson().toJson(update) + ", error: " + errorMsg);
        Logger2.error(TAG, "处理 UpdateVoted 时操作 db 异常，update: "
                + new Gson().toJson(update) + ", error: " + errorMsg);
    }

    private void logVoteCancelledError(UpdateVoteCanncelled update, Throwable error) throws Exception {
        // Error handler for processUpdateVoteCancelled.
        String errorMsg = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n" + Logger2.getStackTraceText(error);
        SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateVoteCanncelled 时操作 db 异常，update: "
                + new Gson().toJson(update) + ", error: " + errorMsg);
        Logger2.error(TAG, "处理 UpdateVoteCanncelled 时操作 db 异常，update: "
                + new Gson().toJson(update) + ", error: " + errorMsg);
    }

    /**
     * Empty success callbacks like noop, so that each subscribe call can pass an explicit error
     * handler. Their names do not change what runs.
     */
    private static void ignoreBallotCreated(Ballot ballot) throws Exception {}

    private static void ignoreBallotDeleted(Ballot ballot) throws Exception {}

    private static void ignoreBallotClosed(Ballot ballot) throws Exception {}

    private static void ignoreBallotCancelled(Ballot data) throws Exception {}

    private static void clearErrorDB(Integer data) throws Exception {}

    private static void loadSavedUpdates(Integer data) throws Exception {}
}
