// Part of the stand-in for the app's server (see StubServer): votes, as BallotService2 sends them (see Ballots).
// AddOrEditVote creates a ballot, or edits one not started yet, for the community's owner and admins, and opens it
// when asked; EnableVote, CloseVote and DeleteVote open, close and delete one. Everyone the community concerns (its
// members and followers) is told: UpdateVoteEnable for an opened ballot, UpdateBallotChanged for one saved but not
// opened, UpdateVoteClosed, UpdateVoteDeleted. ListBallot and GetBallot answer a community's ballots, and a ballot by
// id, alias or title, to those it concerns, each with whether the user voted and the user's own choices. Vote takes a
// member's choices on an open ballot once, tells the voter (UpdateVoted) and everyone concerned the new numbers of
// voters and votes (UpdateNumberOfVoteChanged); GetVoteResult answers the user's own choices, or (total) every
// option's votes as the ballot counts them. GetVoteWeight and ConfigureVoteWeight read and set the departments'
// weights (the latter for the organisation's owner and admins). PrepareExcellentEmployBallot drafts an excellent-staff
// ballot: for a department one subject of its members, for the organisation one per department, its members, as many
// to choose as its weight (NO_EXCELLENT_EMP_WEIGHT while no weight is set). GetRecommendInformation,
// EditRecommendInformation and IsRecommended read and write the candidates' recommendation reasons.
package stubserver;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.data.ApiBallot;
import io.jalnetix.sdk.data.ApiBallotResult;
import io.jalnetix.sdk.data.ApiCandidateSubject;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiMapValue;
import io.jalnetix.sdk.data.ApiMapValueItem;
import io.jalnetix.sdk.data.ApiOptionResult;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiStringValue;
import io.jalnetix.sdk.data.ApiSubjectOption;
import io.jalnetix.sdk.data.ApiVoteResult;
import io.jalnetix.sdk.data.ApiVoteState;
import io.jalnetix.sdk.data.ApiVoteType;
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
import io.jalnetix.sdk.data.updates.UpdateBallotChanged;
import io.jalnetix.sdk.data.updates.UpdateNumberOfVoteChanged;
import io.jalnetix.sdk.data.updates.UpdateVoteClosed;
import io.jalnetix.sdk.data.updates.UpdateVoteDeleted;
import io.jalnetix.sdk.data.updates.UpdateVoteEnable;
import io.jalnetix.sdk.data.updates.UpdateVoted;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class BallotRpcs {

    private final Store store;
    private final Communities communities;
    private final Ballots ballots;

    BallotRpcs(Store store, Communities communities, Ballots ballots) {
        this.store = store;
        this.communities = communities;
        this.ballots = ballots;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestAddOrEditVote.HEADER, RequestAddOrEditVote::fromBytes, this::addOrEdit);
        registry.register(RequestEnableVote.HEADER, RequestEnableVote::fromBytes, this::enable);
        registry.register(RequestCloseVote.HEADER, RequestCloseVote::fromBytes, this::close);
        registry.register(RequestDeleteVote.HEADER, RequestDeleteVote::fromBytes, this::delete);
        registry.register(RequestListBallot.HEADER, RequestListBallot::fromBytes, this::list);
        registry.register(RequestGetBallot.HEADER, RequestGetBallot::fromBytes, this::get);
        registry.register(RequestVote.HEADER, RequestVote::fromBytes, this::vote);
        registry.register(RequestGetVoteResult.HEADER, RequestGetVoteResult::fromBytes, this::result);
        registry.register(RequestGetVoteWeight.HEADER, RequestGetVoteWeight::fromBytes, this::getWeights);
        registry.register(RequestConfigureVoteWeight.HEADER, RequestConfigureVoteWeight::fromBytes,
                this::configureWeights);
        registry.register(RequestPrepareExcellentEmployBallot.HEADER, RequestPrepareExcellentEmployBallot::fromBytes,
                this::prepareExcellent);
        registry.register(RequestGetRecommendInformation.HEADER, RequestGetRecommendInformation::fromBytes,
                this::getReason);
        registry.register(RequestEditRecommendInformation.HEADER, RequestEditRecommendInformation::fromBytes,
                this::editReason);
        registry.register(RequestIsRecommended.HEADER, RequestIsRecommended::fromBytes, this::isRecommended);
    }

    private ResponseSeqDate addOrEdit(Store.AuthKeyRecord key, RequestAddOrEditVote request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        ApiBallot sent = request.getBallot();
        if (sent.getTitle() == null || sent.getTitle().trim().isEmpty()) {
            throw RpcFailure.invalid("The ballot has no title");
        }
        if (sent.getCandidates().isEmpty()) {
            throw RpcFailure.invalid("The ballot has nothing to vote on");
        }
        synchronized (store) {
            Store.Community community = managed(user, sent.getCommPeer().getCommId());
            long now = System.currentTimeMillis();
            Ballots.Ballot ballot;
            if (sent.getId() == null || sent.getId().isEmpty()) {
                ballot = new Ballots.Ballot();
                ballot.commId = communities.idOf(community);
                ballot.sponsor = user.id;
                ballot.state = ApiVoteState.INOPERATIVE;
                ballot.createTime = sent.getCreateTime() == null ? now : sent.getCreateTime();
                ballots.add(ballot);
            } else {
                ballot = ballot(sent.getId());
                if (ballot.state != ApiVoteState.INOPERATIVE || !ballot.commId.equals(communities.idOf(community))) {
                    throw RpcFailure.invalid("Ballot " + ballot.id + " is not one to edit");
                }
            }
            ballot.title = sent.getTitle();
            ballot.desc = sent.getDesc();
            ballot.effectiveTime = sent.getEffectiveTime();
            ballot.voteType = sent.getVoteType();
            ballot.candidates = sent.getCandidates();
            if (request.enable()) {
                ballots.open(ballot, now);
            }
            System.out.println("[stub-server] " + user.userName + " saved ballot " + ballot.id + " " + ballot.title
                    + " (" + ballot.state + ")");
            int seq = tell(community, user.id, ballot, request.enable()
                    ? uid -> new UpdateVoteEnable(toApi(ballot, uid), user.id, now)
                    : uid -> new UpdateBallotChanged(toApi(ballot, uid), user.id));
            return new ResponseSeqDate(seq, Store.state(seq), now);
        }
    }

    private ResponseSeqDate enable(Store.AuthKeyRecord key, RequestEnableVote request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Ballots.Ballot ballot = ballot(request.getBallotId());
            Store.Community community = managed(user, ballot.commId);
            if (ballot.state != ApiVoteState.INOPERATIVE) {
                throw RpcFailure.invalid("Ballot " + ballot.id + " has started already");
            }
            long now = System.currentTimeMillis();
            ballots.open(ballot, now);
            int seq = tell(community, user.id, ballot, uid -> new UpdateVoteEnable(toApi(ballot, uid), user.id, now));
            return new ResponseSeqDate(seq, Store.state(seq), now);
        }
    }

    private ResponseVoid close(Store.AuthKeyRecord key, RequestCloseVote request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Ballots.Ballot ballot = ballot(request.getBallotId());
            Store.Community community = managed(user, ballot.commId);
            if (ballot.state != ApiVoteState.ENABLE) {
                throw RpcFailure.invalid("Ballot " + ballot.id + " is not open");
            }
            ballots.close(ballot, System.currentTimeMillis());
            tell(community, user.id, ballot, uid -> new UpdateVoteClosed(ballot.id, ballot.closeTime));
            return new ResponseVoid();
        }
    }

    private ResponseSeq delete(Store.AuthKeyRecord key, RequestDeleteVote request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Ballots.Ballot ballot = ballot(request.getBallotId());
            Store.Community community = managed(user, ballot.commId);
            ballots.remove(ballot);
            int seq = tell(community, user.id, ballot, uid -> new UpdateVoteDeleted(ballot.id, user.id));
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    /**
     * The community's ballots newest first, those made before since when it is set, at most pageSize of them.
     */
    private ResponseListBallot list(Store.AuthKeyRecord key, RequestListBallot request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community community = concerning(user, request.getCommnity().getCommId());
            List<ApiBallot> res = new ArrayList<>();
            for (Ballots.Ballot ballot : ballots.of(communities.idOf(community))) {
                if ((request.getSince() <= 0 || ballot.createTime < request.getSince())
                        && res.size() < request.getPageSize()) {
                    res.add(toApi(ballot, user.id));
                }
            }
            return new ResponseListBallot(res);
        }
    }

    /**
     * The ballot with the id, else those with the alias, else those whose title contains the title; of those the
     * user's communities have.
     */
    private ResponseGetBallot get(Store.AuthKeyRecord key, RequestGetBallot request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            List<ApiBallot> res = new ArrayList<>();
            for (Store.Community community : concerningAll(user)) {
                for (Ballots.Ballot ballot : ballots.of(communities.idOf(community))) {
                    if (matches(ballot, request)) {
                        res.add(toApi(ballot, user.id));
                    }
                }
            }
            return new ResponseGetBallot(res);
        }
    }

    private static boolean matches(Ballots.Ballot ballot, RequestGetBallot request) {
        if (request.getId() != null && !request.getId().isEmpty()) {
            return ballot.id.equals(request.getId());
        }
        if (request.getAlias() != null && !request.getAlias().isEmpty()) {
            return ballot.alias.equals(request.getAlias());
        }
        return request.getTitle() != null && ballot.title.contains(request.getTitle());
    }

    private ResponseSeq vote(Store.AuthKeyRecord key, RequestVote request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Ballots.Ballot ballot = ballot(request.getBallotId());
            Store.Community community = communities.find(ballot.commId);
            if (!communities.members(community).contains(user.id)) {
                throw new RpcFailure(403, "FORBIDDEN", user.userName + " is no member of " + ballot.commId);
            }
            if (ballot.state != ApiVoteState.ENABLE) {
                throw RpcFailure.invalid("Ballot " + ballot.id + " is not open");
            }
            ballots.vote(ballot, user.id, request.getChoices());
            System.out.println("[stub-server] " + user.userName + " voted on ballot " + ballot.id);
            int seq = store.addUpdate(user.id, new UpdateVoted(new ApiBallotResult(ballot.id, request.getChoices(),
                    new ApiPeer(ApiPeerType.PRIVATE, user.id))), Collections.singletonList(user.id), new ArrayList<>());
            int voters = ballot.votes.size();
            int votes = ballots.totalVotes(ballot, store);
            tell(community, user.id, ballot, uid -> new UpdateNumberOfVoteChanged(ballot.id, voters, votes));
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    /**
     * The user's own choices, or (total) every option with its votes.
     */
    private ResponseGetVoteResult result(Store.AuthKeyRecord key, RequestGetVoteResult request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Ballots.Ballot ballot = ballot(request.getBallotId());
            concerning(user, ballot.commId);
            List<ApiVoteResult> results = request.total() ? ballots.tally(ballot, store) : own(ballot, user.id);
            return new ResponseGetVoteResult(new ApiBallotResult(ballot.id, results,
                    new ApiPeer(ApiPeerType.PRIVATE, user.id)));
        }
    }

    private ResponseGetVoteWeight getWeights(Store.AuthKeyRecord key, RequestGetVoteWeight request)
            throws RpcFailure {
        store.signedInUser(key);
        synchronized (store) {
            List<ApiVoteWeight> res = new ArrayList<>();
            for (Map.Entry<String, Integer> weight : ballots.weights().entrySet()) {
                res.add(new ApiVoteWeight(outPeer(communities.find(weight.getKey())), weight.getValue()));
            }
            return new ResponseGetVoteWeight(res);
        }
    }

    private ResponseVoid configureWeights(Store.AuthKeyRecord key, RequestConfigureVoteWeight request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            managed(user, communities.orgId());
            for (ApiVoteWeight weight : request.getWeights()) {
                Store.Community community = communities.find(weight.getComm().getCommId());
                if (!(community instanceof Store.Department) || weight.getWeight() < 0) {
                    throw RpcFailure.invalid("No weight " + weight.getWeight() + " for " + weight.getComm().getCommId());
                }
            }
            for (ApiVoteWeight weight : request.getWeights()) {
                ballots.setWeight(weight.getComm().getCommId(), weight.getWeight());
            }
            System.out.println("[stub-server] " + user.userName + " set vote weights " + ballots.weights());
            return new ResponseVoid();
        }
    }

    /**
     * A draft, not kept: the title is left to the app. unVoteDeptIds are the departments whose weight is 0.
     */
    private ResponsePrepareExcellentEmployBallot prepareExcellent(Store.AuthKeyRecord key,
                                                                  RequestPrepareExcellentEmployBallot request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community community = managed(user, request.getCommId());
            List<ApiCandidateSubject> subjects = new ArrayList<>();
            List<String> unVoteDeptIds = new ArrayList<>();
            ApiVoteType type;
            if (community instanceof Store.Department) {
                type = ApiVoteType.DEPTEXCELLENTEMP;
                subjects.add(subject(0, (Store.Department) community, 1));
            } else if (community == store.organization) {
                if (!ballots.hasWeights()) {
                    throw new RpcFailure(400, "NO_EXCELLENT_EMP_WEIGHT", "No department has a vote weight");
                }
                type = ApiVoteType.ORGEXCELLENTEMP;
                for (Store.Department department : store.organization.departments) {
                    int weight = ballots.weight(String.valueOf(department.id));
                    subjects.add(subject(subjects.size(), department, weight));
                    if (weight == 0) {
                        unVoteDeptIds.add(String.valueOf(department.id));
                    }
                }
            } else {
                throw RpcFailure.invalid("No excellent staff in a team");
            }
            ApiBallot draft = new ApiBallot("", "", "", "", 0, ApiVoteState.INOPERATIVE, user.id, type, subjects,
                    new ArrayList<>(), outPeer(community), null, null, 0, 0, false, System.currentTimeMillis());
            return new ResponsePrepareExcellentEmployBallot(draft, unVoteDeptIds);
        }
    }

    /**
     * The department's members as the options, keyed by user id.
     */
    private ApiCandidateSubject subject(int index, Store.Department department, int maxChoices) {
        List<ApiSubjectOption> options = new ArrayList<>();
        for (int uid : department.members) {
            options.add(new ApiSubjectOption(String.valueOf(uid), store.user(uid).name));
        }
        return new ApiCandidateSubject(index, department.name, options, maxChoices, false, "");
    }

    private ResponseGetRecommendInformation getReason(Store.AuthKeyRecord key, RequestGetRecommendInformation request)
            throws RpcFailure {
        store.signedInUser(key);
        synchronized (store) {
            return new ResponseGetRecommendInformation(ballots.reason(request.getUserId(), request.getBallotTime()));
        }
    }

    private ResponseVoid editReason(Store.AuthKeyRecord key, RequestEditRecommendInformation request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            if (store.user(request.getUser().getUid()) == null) {
                throw RpcFailure.invalid("No user " + request.getUser().getUid());
            }
            ballots.writeReason(request.getUser().getUid(), request.getInfo() == null ? "" : request.getInfo(),
                    System.currentTimeMillis());
            System.out.println("[stub-server] " + user.userName + " wrote the reason for "
                    + request.getUser().getUid());
            return new ResponseVoid();
        }
    }

    /**
     * "true" for each user with a reason at the ballot's time.
     */
    private ResponseIsRecommended isRecommended(Store.AuthKeyRecord key, RequestIsRecommended request)
            throws RpcFailure {
        store.signedInUser(key);
        synchronized (store) {
            List<ApiMapValueItem> items = new ArrayList<>();
            for (ApiPeer peer : request.getIds()) {
                boolean recommended = !ballots.reason(peer.getId(), request.getBallotTime()).isEmpty();
                items.add(new ApiMapValueItem(String.valueOf(peer.getId()), new ApiStringValue(String.valueOf(recommended))));
            }
            return new ResponseIsRecommended(new ApiMapValue(items));
        }
    }

    /**
     * The community's ballots, newest first, as someone who has not voted sees them.
     */
    List<ApiBallot> ballotsOf(String commId) {
        List<ApiBallot> res = new ArrayList<>();
        for (Ballots.Ballot ballot : ballots.of(commId)) {
            res.add(toApi(ballot, 0));
        }
        return res;
    }

    // Helpers

    private Ballots.Ballot ballot(String id) throws RpcFailure {
        Ballots.Ballot ballot = ballots.find(id);
        if (ballot == null) {
            throw RpcFailure.invalid("Unknown ballot " + id);
        }
        return ballot;
    }

    /**
     * A community the user is owner or admin of; FORBIDDEN for one the user is not.
     */
    private Store.Community managed(Store.User user, String commId) throws RpcFailure {
        Store.Community community = communities.find(commId);
        if (community == null) {
            throw RpcFailure.invalid("Unknown community " + commId);
        }
        if (!communities.isManager(community, user.id)) {
            throw new RpcFailure(403, "FORBIDDEN", user.userName + " does not manage " + commId);
        }
        return community;
    }

    /**
     * A community the user is a member or follower of.
     */
    private Store.Community concerning(Store.User user, String commId) throws RpcFailure {
        Store.Community community = communities.find(commId);
        if (community == null || !communities.concerned(community).contains(user.id)) {
            throw RpcFailure.invalid("Unknown community " + commId);
        }
        return community;
    }

    private List<Store.Community> concerningAll(Store.User user) {
        List<Store.Community> res = new ArrayList<>();
        List<Store.Community> all = new ArrayList<>();
        all.add(store.organization);
        all.addAll(store.organization.departments);
        all.addAll(communities.teamsFor(user.id));
        for (Store.Community community : all) {
            if (communities.concerned(community).contains(user.id)) {
                res.add(community);
            }
        }
        return res;
    }

    private ApiCommunityOutPeer outPeer(Store.Community community) {
        return new ApiCommunityOutPeer(communities.idOf(community), community.accessHash,
                communities.toApi(community).getCommunityType());
    }

    /**
     * The ballot as the user sees it: whether the user voted, with the user's own choices.
     */
    private ApiBallot toApi(Ballots.Ballot ballot, int uid) {
        return new ApiBallot(ballot.id, ballot.alias, ballot.title, ballot.desc, ballot.effectiveTime, ballot.state,
                ballot.sponsor, ballot.voteType, ballot.candidates, own(ballot, uid),
                outPeer(communities.find(ballot.commId)), ballot.startTime, ballot.closeTime, ballot.votes.size(),
                ballots.totalVotes(ballot, store), ballot.votes.containsKey(uid), ballot.createTime);
    }

    /**
     * The user's choices, each option counted once.
     */
    private static List<ApiVoteResult> own(Ballots.Ballot ballot, int uid) {
        List<ApiVoteResult> res = new ArrayList<>();
        List<ApiVoteResult> choices = ballot.votes.get(uid);
        if (choices != null) {
            for (ApiVoteResult choice : choices) {
                List<ApiOptionResult> options = new ArrayList<>();
                for (ApiOptionResult option : choice.getCheckedOption()) {
                    options.add(new ApiOptionResult(option.getKey(), 1));
                }
                res.add(new ApiVoteResult(choice.getCandidateIndex(), options));
            }
        }
        return res;
    }

    private interface UpdateFor {
        MtprotoUpdate update(int uid);
    }

    /**
     * Gives everyone the community concerns the update made for them; returns the actor's sequence number for it.
     */
    private int tell(Store.Community community, int actor, Ballots.Ballot ballot, UpdateFor updateFor) {
        int seq = store.seq(actor);
        for (int uid : communities.concerned(community)) {
            int userSeq = store.addUpdate(uid, updateFor.update(uid), Collections.singletonList(ballot.sponsor),
                    new ArrayList<>());
            if (uid == actor) {
                seq = userSeq;
            }
        }
        return seq;
    }
}
