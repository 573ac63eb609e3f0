/*
 * Mutable model of a vote, holding its identity and text, timing, state, type, candidate subjects,
 * results, owning community peer and vote counts. fromApi builds one from an ApiBallot, and each
 * candidate and result goes through CandidateSubject.fromApi and VoteResult.fromApi. toApi walks
 * the same parts in reverse through their toApi methods. The *Json getter and setter pairs store
 * candidates, result and commPeer as Gson strings, and each call makes a new Gson.
 */
package io.jalnetix.sdk.dao.ballot.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.dao.community.model.CommunityOutPeer;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.data.ApiBallot;
import io.jalnetix.sdk.data.ApiCandidateSubject;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiCommunityType;
import io.jalnetix.sdk.data.ApiVoteResult;
import io.jalnetix.sdk.data.ApiVoteState;
import io.jalnetix.sdk.data.ApiVoteType;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Ballot {
    /**
     * Shared sentinel made by the no-arg constructor, so its references are null and its
     * primitives are 0. It has public setters, so changing it changes the one instance that every
     * holder of NULL sees.
     */
    public final static Ballot NULL = new Ballot();

    private String id;
    private String alias;
    private String title;
    private String desc;
    private long effectiveTime;// 有效时间
    private VoteState state;
    private int sponsor; //发起人
    private VoteType voteType;
    private List<CandidateSubject> candidates; //受选对象列表
    private List<VoteResult> result; //投票结果列表
    private CommunityOutPeer commPeer; //所属部门
    /**
     * These timing and count fields are boxed and may be null, unlike effectiveTime and sponsor.
     * fromApi and toApi pass them through as they are.
     */
    private Long startTime;
    private Long closeTime;
    private Integer noOfVoted;
    private Integer noOfvalidBallots;
    private Boolean isVoted;
    private Long createTime;

    public Ballot() {
    }

    public Ballot(String id, String alias, String title, String desc,
                  long effectiveTime, VoteState state, int sponsor, VoteType voteType,
                  List<CandidateSubject> candidates, List<VoteResult> result, CommunityOutPeer commPeer,
                  Long startTime, Long closeTime, Integer noOfVoted, Integer noOfvalidBallots, Boolean isVoted, Long createTime) {
        this.id = id;
        this.alias = alias;
        this.title = title;
        this.desc = desc;
        this.effectiveTime = effectiveTime;
        this.state = state;
        this.sponsor = sponsor;
        this.voteType = voteType;
        this.candidates = candidates;
        this.result = result;
        this.commPeer = commPeer;
        this.startTime = startTime;
        this.closeTime = closeTime;
        this.noOfVoted = noOfVoted;
        this.noOfvalidBallots = noOfvalidBallots;
        this.isVoted = isVoted;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public VoteState getState() {
        return state;
    }

    public int getSponsor() {
        return sponsor;
    }

    public VoteType getVoteType() {
        return voteType;
    }

    /**
     * Gson writes a null list as the text "null" and an empty list as "[]".
     */
    public String getCandidatesJson() {
        return new Gson().toJson(candidates);
    }

    public void setCandidatesJson(String candidatesJson) {
        // The anonymous TypeToken subclass keeps the element type List<CandidateSubject>. Without
        // it, Gson would fill the list with generic maps instead of CandidateSubject objects. A
        // null string input gives a null list.
        Type type = new TypeToken<List<CandidateSubject>>() {
        }.getType();
        this.candidates = new Gson().fromJson(candidatesJson, type);
    }

    public List<CandidateSubject> getCandidates() {
        return candidates;
    }

    public String getResultJson() {
        return new Gson().toJson(result);
    }

    public void setResultJson(String resultJson) {
        // Same TypeToken approach as setCandidatesJson, so the elements come back as VoteResult.
        Type type = new TypeToken<List<VoteResult>>() {
        }.getType();
        this.result = new Gson().fromJson(resultJson, type);
    }

    public List<VoteResult> getResult() {
        return result;
    }

    public String getCommPeerJson() {
        return new Gson().toJson(commPeer);
    }

    public void setCommPeerJson(String content) {
        // The type here has no generic parameters, so this behaves like passing
        // CommunityOutPeer.class.
        Type type = new TypeToken<CommunityOutPeer>() {
        }.getType();
        this.commPeer = new Gson().fromJson(content, type);
    }

    public CommunityOutPeer getCommPeer() {
        return commPeer;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getCloseTime() {
        return closeTime;
    }

    public Integer getNoOfVoted() {
        return noOfVoted;
    }

    public Integer getNoOfvalidBallots() {
        return noOfvalidBallots;
    }

    /**
     * Returns the boxed flag, which may be null. Unboxing it straight into a boolean would throw
     * in that case.
     */
    public Boolean getVoted() {
        return isVoted;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setState(VoteState state) {
        this.state = state;
    }

    public void setSponsor(int sponsor) {
        this.sponsor = sponsor;
    }

    public void setVoteType(VoteType voteType) {
        this.voteType = voteType;
    }

    public void setCandidates(List<CandidateSubject> candidates) {
        this.candidates = candidates;
    }

    public void setResult(List<VoteResult> result) {
        this.result = result;
    }

    public void setCommPeer(CommunityOutPeer commPeer) {
        this.commPeer = commPeer;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setCloseTime(Long closeTime) {
        this.closeTime = closeTime;
    }

    public void setNoOfVoted(Integer noOfVoted) {
        this.noOfVoted = noOfVoted;
    }

    public void setNoOfvalidBallots(Integer noOfvalidBallots) {
        this.noOfvalidBallots = noOfvalidBallots;
    }

    public void setVoted(Boolean voted) {
        isVoted = voted;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Each list returned by the ApiBallot and its commPeer must be non-null, or the for-each loops
     * and the getCommPeer calls throw NullPointerException. An empty API list gives an empty
     * ArrayList.
     */
    public static Ballot fromApi(ApiBallot ballot) {
        List<CandidateSubject> candidateSubjects = new ArrayList<>();
        for (ApiCandidateSubject subject : ballot.getCandidates()) {
            candidateSubjects.add(CandidateSubject.fromApi(subject));
        }
        List<VoteResult> voteResults = new ArrayList<>();
        for (ApiVoteResult result : ballot.getResult()) {
            voteResults.add(VoteResult.fromApi(result));
        }
        VoteType voteType = VoteType.fromApi(ballot.getVoteType());
        VoteState state = VoteState.fromApi(ballot.getState());
        // The community peer is rebuilt field by field here, and its type is converted through
        // CommunityType.fromApi.
        CommunityType type = CommunityType.fromApi(ballot.getCommPeer().getType());
        CommunityOutPeer outPeer = new CommunityOutPeer(ballot.getCommPeer().getCommId(), ballot.getCommPeer().getAccesssHash(), type);
        Ballot b = new Ballot(ballot.getId(), ballot.getAlias(), ballot.getTitle(), ballot.getDesc(),
                ballot.getEffectiveTime(), state, ballot.getSponsor(), voteType, candidateSubjects, voteResults, outPeer,
                ballot.getStartTime(), ballot.getCloseTime(), ballot.getNoOfVoted(), ballot.getNoOfvalidBallots(), ballot.isVoted(), ballot.getCreateTime());
        return b;
    }

    /**
     * Mirror of fromApi. The candidates, result and commPeer fields must be non-null, for example
     * not left unset on an instance from the no-arg constructor, or this throws
     * NullPointerException.
     */
    public ApiBallot toApi() {
        List<ApiCandidateSubject> subjects = new ArrayList<>();
        for (CandidateSubject subject : getCandidates()) {
            subjects.add(subject.toApi());
        }
        List<ApiVoteResult> voteResults = new ArrayList<>();
        for (VoteResult result : getResult()) {
            voteResults.add(result.toApi());
        }
        // Each enum conversion has its own try. If one IOException occurs, only that value stays
        // null, the others still convert, and the ApiBallot is still built. Only IOException is
        // caught, so a null voteType, state or peer type still throws at getValue.
        ApiVoteType apiVoteType = null;
        ApiVoteState apiVoteState = null;
        ApiCommunityType apiCommunityType = null;
        try {
            apiVoteType = ApiVoteType.parse(getVoteType().getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            apiVoteState = ApiVoteState.parse(getState().getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            apiCommunityType = ApiCommunityType.parse(getCommPeer().getType().getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // apiCommunityType may still be null here if its parse failed above.
        ApiCommunityOutPeer outPeer = new ApiCommunityOutPeer(getCommPeer().getCommId(), getCommPeer().getAccesssHash(), apiCommunityType);

        return new ApiBallot(getId(), getAlias(), getTitle(), getDesc(), getEffectiveTime(), apiVoteState, getSponsor(), apiVoteType, subjects, voteResults, outPeer, getStartTime(), getCloseTime(), getNoOfVoted(), getNoOfvalidBallots(), getVoted(), getCreateTime());
    }

    /**
     * Prints only some fields: alias, desc, candidates, startTime and closeTime are left out.
     */
    @Override
    public String toString() {
        return "Ballot{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", effectiveTime=" + effectiveTime +
                ", state=" + state +
                ", sponsor=" + sponsor +
                ", voteType=" + voteType +
                ", result=" + result +
                ", commPeer=" + commPeer +
                ", noOfVoted=" + noOfVoted +
                ", noOfvalidBallots=" + noOfvalidBallots +
                ", isVoted=" + isVoted +
                ", createTime=" + createTime +
                '}';
    }
}
