/*
 * Models a vote: its texts, timing, state, sponsor, type, question list, result list and owning
 * community, plus vote counts and whether the current user voted. fromApi and toApi convert to and
 * from ApiBallot, passing each CandidateSubject and VoteResult through its own fromApi or toApi
 * and rebuilding the community peer from its id, access hash and type. The candidates, result and
 * commPeer fields also have JSON string accessors through Gson so they can be written out as text
 * and read back. NULL is a shared empty instance.
 */
package io.jalnetix.sdk.api.data.vote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.api.data.organization.CommunityOutPeer;
import io.jalnetix.sdk.api.data.organization.CommunityType;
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

    private String id;

    private String alias;

    private String title;

    private String desc;

    /**
     * Primitive, so it defaults to 0; the Long, Integer and Boolean fields below can be null and
     * pass to and from ApiBallot unchanged.
     */
    private long effectiveTime;

    private VoteState state;

    private int sponsor;

    private VoteType voteType;

    /**
     * Questions of this ballot; setCandidates and setCandidatesJson replace the whole list.
     */
    private List<CandidateSubject> candidates;

    /**
     * Converted from ApiVoteResult entries; also readable and writable as JSON through
     * getResultJson and setResultJson.
     */
    private List<VoteResult> result;

    //对应组织信息
    private CommunityOutPeer commPeer;

    private Long startTime;

    private Long closeTime;

    private Integer noOfVoted;

    private Integer noOfvalidBallots;

    private Boolean isVoted;

    private Long createTime;

    public Ballot() {
    }

    /**
     * Stores every argument as given; the lists are kept by reference, not copied.
     */
    public Ballot(String id, String alias, String title, String desc, long effectiveTime, VoteState state, int sponsor, VoteType voteType, List<CandidateSubject> candidates, List<VoteResult> result, CommunityOutPeer commPeer, Long startTime, Long closeTime, Integer noOfVoted, Integer noOfvalidBallots, Boolean isVoted, Long createTime) {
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
     * Gson writes a null list as "null".
     */
    public  String getCandidatesJson() {
        return new Gson().toJson(candidates);
    }

    public  void setCandidatesJson(String candidatesJson) {
        // The TypeToken keeps the element type so the list holds CandidateSubject objects rather
        // than generic maps; setResultJson relies on the same for VoteResult.
        Type listType = new TypeToken<List<CandidateSubject>>(){}.getType();
        this.candidates = new Gson().fromJson(candidatesJson, listType);
    }

    /**
     * Returns the stored list itself, or null when none was set; there is no empty-list fallback
     * here.
     */
    public List<CandidateSubject> getCandidates(){
        return candidates;
    }

    public String getResultJson() {
        return new Gson().toJson(result);
    }

    public void setResultJson(String resultJson) {
        Type listType = new TypeToken<List<VoteResult>>(){}.getType();
        this.result = new Gson().fromJson(resultJson, listType);
    }

    public List<VoteResult> getResult() {
        return result;
    }

    public  String getCommPeerJson() {
        return new Gson().toJson(commPeer);
    }

    public void setCommPeerJson(String commPeerJson) {
        // Reads a single CommunityOutPeer object; this TypeToken is equal to passing
        // CommunityOutPeer.class.
        Type listType = new TypeToken<CommunityOutPeer>(){}.getType();
        this.commPeer = new Gson().fromJson(commPeerJson, listType);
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
     * Boxed, so this can be null; fromApi fills it from ApiBallot.isVoted().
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
     * Shared empty instance with null lists, enums and commPeer, and 0 for effectiveTime and
     * sponsor.
     */
    public final static Ballot NULL = new Ballot();

    /**
     * Expects apiBallot to have non-null candidate and result lists and a non-null commPeer. Each
     * list is converted element by element, in order, into a new list.
     */
    public static Ballot fromApi(ApiBallot apiBallot) {
        List<CandidateSubject> cateChilds = new ArrayList<>();
        for (ApiCandidateSubject v : apiBallot.getCandidates()) {
            cateChilds.add(CandidateSubject.fromApi(v));
        }

        List<VoteResult> results = new ArrayList<>();
        for (ApiVoteResult v : apiBallot.getResult()) {
           results.add(VoteResult.fromApi(v));
        }

        VoteType voteType = VoteType.fromApi(apiBallot.getVoteType());
        VoteState voteState = VoteState.fromApi(apiBallot.getState());
        // The community peer is rebuilt from commId, getAccesssHash and the converted type rather
        // than copied.
        CommunityType commType = CommunityType.fromApi(apiBallot.getCommPeer().getType());
        CommunityOutPeer commPeer = new CommunityOutPeer(apiBallot.getCommPeer().getCommId(),apiBallot.getCommPeer().getAccesssHash(), commType);

        return new Ballot( apiBallot.getId(),
                 apiBallot.getAlias(),
                 apiBallot.getTitle(),
                 apiBallot.getDesc(),
                 apiBallot.getEffectiveTime(),
                voteState,
                apiBallot.getSponsor(),
                voteType,
                 cateChilds,
                 results,
                 commPeer,
                 apiBallot.getStartTime(),
                apiBallot.getCloseTime(),
                 apiBallot.getNoOfVoted(),
                 apiBallot.getNoOfvalidBallots(),
                apiBallot.isVoted(),
                apiBallot.getCreateTime());
    }

    /**
     * Requires candidates, result, voteType, state and commPeer to be set, since each is
     * dereferenced here.
     */
    public ApiBallot toApi() {
        List<ApiCandidateSubject> apiCateChilds = new ArrayList<>();
        for (CandidateSubject c : this.getCandidates()) {
            apiCateChilds.add(c.toApi());
        }

        List<ApiVoteResult>  apiResults = new ArrayList<>();
        for (VoteResult r : this.getResult()) {
            apiResults.add(r.toApi());
        }

        ApiVoteType voteType = null;
        ApiVoteState voteState = null;
        ApiCommunityType commType = null;
        // Each enum crosses over by its getValue() result; when parse throws IOException the stack
        // trace is printed and that field stays null in the returned ApiBallot instead of the
        // whole conversion failing.
        try {
            voteType = ApiVoteType.parse(this.getVoteType().getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            voteState = ApiVoteState.parse(this.getState().getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            commType = ApiCommunityType.parse(this.getCommPeer().getType().getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Uses the converted commType, which is null if its parse above failed.
        ApiCommunityOutPeer commPeer = new ApiCommunityOutPeer(this.getCommPeer().getCommId(), this.getCommPeer().getAccesssHash(), commType);

        return new ApiBallot( this.getId(),
                  this.getAlias(),
                  this.getTitle(),
                  this.getDesc(),
                  this.getEffectiveTime(),
                voteState,
                  this.getSponsor(),
               voteType,
                  apiCateChilds,
                  apiResults,
                  commPeer,
                  this.getStartTime(),
                  this.getCloseTime(),
                  this.getNoOfVoted(),
                  this.getNoOfvalidBallots(),
                  this.getVoted(),
                  this.getCreateTime());
    }

    /**
     * Leaves out alias, desc, candidates, startTime and closeTime.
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
