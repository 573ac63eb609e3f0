/*
 * Wraps the ballot RPCs of the core client as RxJava Maybe chains, converting between local models
 * and Api wire objects and mirroring server results into the local ballot and recommendation
 * store. Each public method builds a request, sends it through client.request and maps the
 * response. Chains that touch the database switch to the database scheduler with observeOn before
 * calling the DB managers, and list and recommendation conversion runs on the BallotService
 * scheduler. Every local write comes after the server call emits, so a failed request leaves the
 * store unchanged.
 */
package io.jalnetix.sdk.api.biz.ballot;

import android.util.SparseBooleanArray;

import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.CoreClient;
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
import io.jalnetix.sdk.dao.user.db.UserExDBManager;
import io.jalnetix.sdk.dao.user.model.User;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.jalnetix.sdk.data.ApiBallot;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiMapValueItem;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiStringValue;
import io.jalnetix.sdk.data.ApiUserOutPeer;
import io.jalnetix.sdk.data.ApiVoteWeight;
import io.jalnetix.sdk.data.rpc.RequestAddOrEditVote;
import io.jalnetix.sdk.data.rpc.RequestCloseVote;
import io.jalnetix.sdk.data.rpc.RequestConfigureVoteWeight;
import io.jalnetix.sdk.data.rpc.RequestDeleteVote;
import io.jalnetix.sdk.data.rpc.RequestEditRecommendInformation;
import io.jalnetix.sdk.data.rpc.RequestEnableVote;
import io.jalnetix.sdk.data.rpc.RequestGetBallot;
import io.jalnetix.sdk.data.rpc.RequestGetRecommendInformation;
import io.jalnetix.sdk.data.rpc.RequestGetVoteResult;
import io.jalnetix.sdk.data.rpc.RequestGetVoteWeight;
import io.jalnetix.sdk.data.rpc.RequestIsRecommended;
import io.jalnetix.sdk.data.rpc.RequestListBallot;
import io.jalnetix.sdk.data.rpc.RequestPrepareExcellentEmployBallot;
import io.jalnetix.sdk.data.rpc.RequestVote;
import io.jalnetix.sdk.data.rpc.ResponseGetBallot;
import io.jalnetix.sdk.data.rpc.ResponseGetRecommendInformation;
import io.jalnetix.sdk.data.rpc.ResponseGetVoteResult;
import io.jalnetix.sdk.data.rpc.ResponseGetVoteWeight;
import io.jalnetix.sdk.data.rpc.ResponseIsRecommended;
import io.jalnetix.sdk.data.rpc.ResponseListBallot;
import io.jalnetix.sdk.data.rpc.ResponsePrepareExcellentEmployBallot;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.rpc.ResponseSeqDate;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.List;

public class BallotService2 {

    private CoreClient client;
    private BallotDBManager ballotDb;
    private UserExDBManager userExDb;

    public BallotService2(CoreClient client) {
        this.client = client;
        // Both database managers come from their getInstance accessors rather than from the
        // constructor, so the client is the only dependency a caller supplies.
        this.ballotDb = BallotDBManager.Companion.getInstance();
        this.userExDb = UserExDBManager.Companion.getInstance();
    }

    /**
     * 创建或编辑投票
     *
     * @param ballot 投票信息
     * @param create 创建或编辑标识
     */
    public Maybe<Boolean> addOrEditBallot(final Ballot ballot, boolean create) {
        // The create flag is forwarded unchanged. Any emitted response maps to TRUE, so a failure
        // reaches the caller only as an error from the Maybe, never as FALSE.
        return this.client.request(new RequestAddOrEditVote(ballot.toApi(), create))
                .map(rv -> BallotService2.toSuccess(rv));
    }

    /**
     * The ResponseSeqDate is ignored; only the fact that the request emitted matters.
     */
    private static Boolean toSuccess(final ResponseSeqDate seqDate) throws Exception {
        return Boolean.TRUE;
    }

    /**
     * 启用投票
     *
     * @param rid 投票id
     */
    public Maybe<Ballot> enableBallot(final String rid) {
        // observeOn moves both following maps onto the database scheduler, so the lookup and the
        // update run there rather than on the thread that delivered the response.
        return this.client.request(new RequestEnableVote(rid))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(seqDate -> this.queryBallotAfterEnable(rid, seqDate))
                .map(ballot -> this.markEnabled(ballot));
    }

    /**
     * The response is unused. The lookup by rid happens only after the server has accepted the
     * enable.
     */
    private Ballot queryBallotAfterEnable(final String rid, final ResponseSeqDate seqDate) throws Exception {
        return this.ballotDb.queryBallot(rid);
    }

    private Ballot markEnabled(final Ballot ballot) throws Exception {
        // The code treats Ballot.NULL as "no local copy". In that case nothing is written and the
        // sentinel itself is emitted, so callers must compare the result with Ballot.NULL rather
        // than with null.
        if (ballot != Ballot.NULL) {
            ballot.setState(VoteState.ENABLE);
            this.ballotDb.updateBallot(ballot);
        }
        return ballot;
    }

    /**
     * 停止投票
     *
     * @param rid 投票id
     */
    public Maybe<Ballot> closeBallot(final String rid) {
        return this.client.request(new RequestCloseVote(rid))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(rv -> this.queryBallotAfterClose(rid, rv))
                .map(ballot -> this.markClosed(ballot));
    }

    private Ballot queryBallotAfterClose(final String rid, final ResponseVoid rv) throws Exception {
        return this.ballotDb.queryBallot(rid);
    }

    /**
     * Same pattern as markEnabled, but stores the VoteState.CLOSEED state.
     */
    private Ballot markClosed(final Ballot ballot) throws Exception {
        if (ballot != Ballot.NULL) {
            ballot.setState(VoteState.CLOSEED);
            this.ballotDb.updateBallot(ballot);
        }
        return ballot;
    }

    /**
     * 删除投票
     *
     * @param rid 投票id
     */
    public Maybe<Ballot> deleteBallot(final String rid) {
        return this.client.request(new RequestDeleteVote(rid))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(seqDate -> this.queryBallotAfterDelete(rid, seqDate))
                .map(ballot -> this.markDeleted(rid, ballot));
    }

    private Ballot queryBallotAfterDelete(final String rid, final ResponseSeq seq) throws Exception {
        return this.ballotDb.queryBallot(rid);
    }

    /**
     * The state is set on the in-memory object before its row is removed by rid. The emitted
     * ballot therefore shows the closed state even though it is no longer stored.
     */
    private Ballot markDeleted(final String rid, final Ballot ballot) throws Exception {
        if (ballot != Ballot.NULL) {
            ballot.setState(VoteState.CLOSEED);
            this.ballotDb.deleteBallot(rid);
        }
        return ballot;
    }

    /**
     * 增加投票规则
     *
     * @param gid 群id
     */
    public Maybe<Boolean> configureVoteWeight(final String gid, final List<VoteWeight> weights) {
        // Weights are converted at call time, before subscription. An empty list sends an empty
        // request list.
        List<ApiVoteWeight> apiList = new ArrayList<>();
        for (VoteWeight item : weights) {
            apiList.add(item.toApi());
        }
        return this.client.request(new RequestConfigureVoteWeight(apiList))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(rv -> this.persistVoteWeights(gid, weights, rv));
    }

    /**
     * The caller's original VoteWeight list is saved under gid, not the converted Api list, and
     * only after the server replied.
     */
    private Boolean persistVoteWeights(final String gid, final List<VoteWeight> weights, final ResponseVoid rv) throws Exception {
        this.ballotDb.saveVoteWeights(gid, weights);
        return Boolean.TRUE;
    }

    /**
     * 获取群投票规则
     *
     * @param gid 群id
     */
    public Maybe<List<VoteWeight>> getVoteWeights(final String gid) {
        // The request carries no arguments, and the result is not saved locally. With no
        // observeOn, both maps run on the thread that delivers the response.
        return this.client.request(new RequestGetVoteWeight())
                .map(ResponseGetVoteWeight::getWeights)
                .map(weights -> BallotService2.toVoteWeights(weights));
    }

    private static List<VoteWeight> toVoteWeights(final List<ApiVoteWeight> api) throws Exception {
        List<VoteWeight> weights = new ArrayList<>();
        for (ApiVoteWeight item : api) {
            weights.add(VoteWeight.fromApi(item));
        }
        return weights;
    }

    /**
     * 获取投票情况
     *
     * @param bid  投票信息
     * @param self 是否仅自己
     */
    public Maybe<BallotResult> getVoteResult(final String bid, final boolean self) {
        // self is forwarded as given, and the single result object is converted by
        // BallotResult.fromApi.
        return this.client.request(new RequestGetVoteResult(bid, self))
                .map(res -> BallotService2.toBallotResult(res));
    }

    private static BallotResult toBallotResult(ResponseGetVoteResult res) throws Exception {
        return BallotResult.fromApi(res.getResult());
    }

    public Maybe<SparseBooleanArray> isRecommended(final List<Integer> uids, PeerType peerType, Long sortBy) {
        // A null peerType falls back to PRIVATE, and every uid becomes one ApiPeer of that same
        // type. sortBy is passed through and may be null.
        if (peerType == null) {
            peerType = PeerType.PRIVATE;
        }
        List<ApiPeer> peerList = new ArrayList<>();
        for (Integer item : uids) {
            peerList.add(new ApiPeer(peerType.toApi(), item));
        }
        return this.client.request(new RequestIsRecommended(peerList, sortBy))
                .map(rsp -> BallotService2.parseRecommended(rsp));
    }

    /**
     * Turns the server's string-keyed map into uid → flag. Each key is parsed as an int, and a
     * value counts as true only if it is an ApiStringValue whose text is exactly "true". For
     * example, key "42" with text "true" gives put(42, true), while text "TRUE" or a non-string
     * value gives false.
     */
    private static SparseBooleanArray parseRecommended(final ResponseIsRecommended rsp) throws Exception {
        SparseBooleanArray result = new SparseBooleanArray();
        for (ApiMapValueItem item : rsp.getRecommended().getItems()) {
            boolean newValue = false;
            if (item.getValue() instanceof ApiStringValue) {
                newValue = ((ApiStringValue) item.getValue()).getText().equals("true");
            }
            // A key that is not a decimal integer makes Integer.valueOf throw, which errors the
            // Maybe. A repeated key overwrites the earlier entry, because SparseBooleanArray.put
            // replaces.
            result.put(Integer.valueOf(item.getKey()), newValue);
        }
        return result;
    }

    /**
     * 投票列表
     *
     * @param peer   群outpeer
     * @param offset 偏移量
     * @param limit  数量
     */
    public Maybe<List<Ballot>> listBallots(final CommunityOutPeer peer, final long offset, final int limit) {
        // The out-peer is converted when the method is called, before anything subscribes.
        ApiCommunityOutPeer outPeer = peer.toApi();
        // The Api list is converted on the BallotService scheduler, then saved on the database
        // scheduler. The converted list is what gets emitted.
        return this.client.request(new RequestListBallot(outPeer, offset, limit))
                .map(ResponseListBallot::getBallots)
                .observeOn(BallotService.getInstance().getScheduler())
                .map(ballotInfos -> BallotService2.toBallots(ballotInfos))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(ballotInfos -> this.saveBallots(ballotInfos));
    }

    /**
     * Element order is kept, so the emitted list follows the server's order.
     */
    private static List<Ballot> toBallots(final List<ApiBallot> apiList) throws Exception {
        List<Ballot> ballots = new ArrayList<>();
        for (int i = 0; i < apiList.size(); i++) {
            ballots.add(Ballot.fromApi(apiList.get(i)));
        }

        return ballots;
    }

    /**
     * saveBallot receives a separate ArrayList holding the same elements. Changes it makes to that
     * list's structure do not reach the list emitted to the caller.
     */
    private List<Ballot> saveBallots(final List<Ballot> ballots) throws Exception {
        List<Ballot> temp = new ArrayList<>(ballots);
        this.ballotDb.saveBallot(temp);
        return ballots;
    }

    /**
     * 获取投票
     *
     * params rid 创建者id
     * params beginId 起始id
     * params endId 结束id
     */
    public Maybe<List<Ballot>> getBallot(final String rid, final String beginId, final String endId) {
        // rid, beginId and endId are forwarded unchanged. The scheduler hops match listBallots.
        return this.client.request(new RequestGetBallot(rid, beginId, endId))
                .map(ResponseGetBallot::getBallots)
                .observeOn(BallotService.getInstance().getScheduler())
                .map(ballots -> BallotService2.toBallotList(ballots))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<List<Ballot>>) ballots -> this.saveBallotList(ballots));
    }

    private static List<Ballot> toBallotList(final List<ApiBallot> ballots) throws Exception {
        List<Ballot> ballotList = new ArrayList<>();
        for (int i = 0; i < ballots.size(); i++) {
            ballotList.add(Ballot.fromApi(ballots.get(i)));
        }
        return ballotList;
    }

    /**
     * Unlike saveBallots, the emitted list itself is handed to the database manager.
     */
    private void saveBallotList(final List<Ballot> ballots) throws Exception {
        this.ballotDb.saveBallot(ballots);
    }

    /**
     * 投票
     *
     * @param bid        投票id
     * @param voteResult 投票结果
     */
    public Maybe<Boolean> voteBallot(final String bid, final List<VoteResult> voteResult) {
        // The raw list holds whatever each VoteResult.toApi returns, built at call time. An empty
        // voteResult sends an empty list.
        List temp = new ArrayList<>();
        for (final VoteResult result : voteResult) {
            temp.add(result.toApi());
        }
        return this.client.request(new RequestVote(bid, temp))
                .map(rsp -> BallotService2.toVoteSuccess(rsp));
    }

    /**
     * The sequence response is discarded, so success is signalled only by emitting TRUE.
     */
    private static Boolean toVoteSuccess(final ResponseSeq seq) throws Exception {
        return Boolean.TRUE;
    }

    /**
     * 准备优秀员工投票
     *
     * @param gid 群id
     */
    public Maybe<ExcellentBallotInfo> prepareExcellentBallot(final String gid) {
        return this.client.request(new RequestPrepareExcellentEmployBallot(gid))
                .map(rsp -> BallotService2.toExcellentBallotInfo(rsp));
    }

    /**
     * Pairs the converted ballot with the response's un-voted department ids as received.
     */
    private static ExcellentBallotInfo toExcellentBallotInfo(final ResponsePrepareExcellentEmployBallot rsp) throws Exception {
        return new ExcellentBallotInfo(Ballot.fromApi(rsp.getBallot()), rsp.getUnVoteDeptIds());
    }

    /**
     * 获取推荐
     *
     * @param uid  获取者id
     * @param self 是否本人
     */
    public Maybe<String> getRecommendInfo(final int uid, final boolean self, final Long sortBy) {
        // The record is built on the BallotService scheduler and saved on the database scheduler,
        // but only its info text is emitted.
        return this.client.request(new RequestGetRecommendInformation(uid, self, sortBy))
                .observeOn(BallotService.getInstance().getScheduler())
                .map(rsp -> BallotService2.toRecommendInfo(uid, rsp))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(rec -> this.saveRecommendInfo(rec));
    }

    private static RecommendInfo toRecommendInfo(final int uid, final ResponseGetRecommendInformation rsp) throws Exception {
        return new RecommendInfo(uid, rsp.getInfo());
    }

    /**
     * The whole record, uid included, is stored, while only the text is returned down the chain.
     */
    private String saveRecommendInfo(final RecommendInfo info) throws Exception {
        this.ballotDb.saveRecommentInfo(info);
        return info.getInfo();
    }

    /**
     * 设置推荐
     *
     * @param uid  获取者id
     * @param info 推荐信息
     */
    public Maybe<RecommendInfo> editRecommendInfo(final int uid, final String info) {
        // Maybe.just(1) only starts the chain so the user lookup can run on the database
        // scheduler; the value 1 is ignored. The out-peer is built on the UserManager scheduler,
        // flatMap sends the edit request, and the result is built and persisted after the server
        // replies.
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(p -> this.getUserEx(uid, p))
                .observeOn(UserManager.getInstance().getScheduler())
                .map(user -> BallotService2.toUserOutPeer(uid, user))
                .flatMap((Function<ApiUserOutPeer, MaybeSource<ResponseVoid>>) userOutPeer -> this.editRecommendInformation(info, userOutPeer))
                .observeOn(BallotService.getInstance().getScheduler())
                .map(rsp -> BallotService2.buildRecommendInfo(uid, info, rsp))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(rec -> this.persistRecommendInfo(rec));
    }

    /**
     * The starter value p is unused; the lookup depends only on uid.
     */
    private UserEx getUserEx(final int uid, final Integer p) throws Exception {
        return this.userExDb.getUserExById(uid);
    }

    /**
     * A missing UserEx or org user falls back to an access hash of 0, and the request is still
     * sent. For example, uid 7 with no local org user yields ApiUserOutPeer(7, 0).
     */
    private static ApiUserOutPeer toUserOutPeer(final int uid, final UserEx user) throws Exception {
        User orgUser = null;
        if (user != null) {
            orgUser = user.getOrgUser();
        }
        long accessHash = 0;
        if (orgUser != null) {
            accessHash = orgUser.getAccessHash();
        }
        return new ApiUserOutPeer(uid, accessHash);
    }

    private MaybeSource<ResponseVoid> editRecommendInformation(final String info, final ApiUserOutPeer userOutPeer) throws Exception {
        return this.client.request(new RequestEditRecommendInformation(userOutPeer, info));
    }

    /**
     * The response carries nothing used here, so the record comes from the caller's uid and info.
     */
    private static RecommendInfo buildRecommendInfo(final int uid, final String info, final ResponseVoid rsp) throws Exception {
        return new RecommendInfo(uid, info);
    }

    /**
     * Emission happens only after the local save, so a subscriber that sees the record knows it is
     * stored.
     */
    private RecommendInfo persistRecommendInfo(final RecommendInfo rec) throws Exception {
        this.ballotDb.saveRecommentInfo(rec);
        return rec;
    }
}
