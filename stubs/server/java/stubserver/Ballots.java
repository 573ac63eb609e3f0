// Part of the stand-in for the app's server (see StubServer): votes. Each ballot (seed.json, ballots) belongs to a
// community and keeps its subjects with their options, its state (not started, open, closed; a deleted one is gone)
// and who voted for what. A seeded open ballot opens when the server starts; an open ballot closes when it is closed
// or its time (effectiveTime after it opened) is up. The departments' vote weights (seed.json, voteWeights; 1 for a
// department without one) count a member's vote as that many votes in a ballot counted by department weights
// (ELECTORAL), and are the number of people a department may choose in an organisation's excellent-staff ballot.
// Recommendation reasons are kept per user with the time they were written, so that a ballot reads the reasons as
// they were when it opened.
package stubserver;

import com.google.gson.Gson;

import io.jalnetix.sdk.data.ApiCandidateSubject;
import io.jalnetix.sdk.data.ApiOptionResult;
import io.jalnetix.sdk.data.ApiSubjectOption;
import io.jalnetix.sdk.data.ApiVoteResult;
import io.jalnetix.sdk.data.ApiVoteState;
import io.jalnetix.sdk.data.ApiVoteType;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Ballots {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static final class Option {
        String key;
        String text;
    }

    static final class Subject {
        int index;
        String text;
        int maxChoices;
        List<Option> options;
    }

    /**
     * A seeded ballot: voteType and state as ApiVoteType and ApiVoteState name them (INOPERATIVE or ENABLE),
     * createTime "yyyy-MM-dd HH:mm".
     */
    static final class SeedBallot {
        String id;
        String title;
        String desc;
        String commId;
        int sponsor;
        String voteType;
        String state;
        long effectiveTime;
        String createTime;
        List<Subject> candidates;
    }

    static final class SeedWeight {
        String commId;
        int weight;
    }

    private static final class Seed {
        List<SeedBallot> ballots;
        List<SeedWeight> voteWeights;
    }

    /**
     * A ballot as the server keeps it; votes holds each voter's choices, in the order they voted.
     */
    static final class Ballot {
        String id;
        String alias = "";
        String title;
        String desc = "";
        long effectiveTime;
        ApiVoteState state;
        int sponsor;
        ApiVoteType voteType;
        List<ApiCandidateSubject> candidates;
        String commId;
        Long startTime;
        Long closeTime;
        long createTime;
        final Map<Integer, List<ApiVoteResult>> votes = new LinkedHashMap<>();
    }

    private static final class Reason {
        final long time;
        final String text;

        Reason(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    private final List<Ballot> ballots = new ArrayList<>();
    private final Map<String, Integer> weights = new LinkedHashMap<>();
    private final Map<Integer, List<Reason>> reasons = new HashMap<>();
    private int lastId;

    Ballots(Reader seedJson) {
        Seed seed = new Gson().fromJson(seedJson, Seed.class);
        long now = System.currentTimeMillis();
        if (seed.voteWeights != null) {
            for (SeedWeight weight : seed.voteWeights) {
                weights.put(weight.commId, weight.weight);
            }
        }
        if (seed.ballots != null) {
            for (SeedBallot seeded : seed.ballots) {
                Ballot ballot = new Ballot();
                ballot.id = seeded.id;
                ballot.title = seeded.title;
                ballot.desc = seeded.desc == null ? "" : seeded.desc;
                ballot.commId = seeded.commId;
                ballot.sponsor = seeded.sponsor;
                ballot.voteType = ApiVoteType.valueOf(seeded.voteType);
                ballot.effectiveTime = seeded.effectiveTime;
                ballot.createTime = LocalDateTime.parse(seeded.createTime, MINUTE).atZone(Attendance.ZONE).toInstant()
                        .toEpochMilli();
                ballot.candidates = new ArrayList<>();
                for (Subject subject : seeded.candidates) {
                    List<ApiSubjectOption> options = new ArrayList<>();
                    for (Option option : subject.options) {
                        options.add(new ApiSubjectOption(option.key, option.text));
                    }
                    ballot.candidates.add(new ApiCandidateSubject(subject.index, subject.text, options,
                            subject.maxChoices, false, ballot.id));
                }
                ballot.state = ApiVoteState.INOPERATIVE;
                if (ApiVoteState.valueOf(seeded.state) == ApiVoteState.ENABLE) {
                    open(ballot, now);
                }
                ballots.add(ballot);
                lastId = Math.max(lastId, Integer.parseInt(ballot.id));
            }
        }
    }

    static Ballots fromResource() throws IOException {
        try (Reader reader = new InputStreamReader(
                Ballots.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            return new Ballots(reader);
        }
    }

    /**
     * The ballot with this id, or null (also for a deleted one).
     */
    Ballot find(String id) {
        for (Ballot ballot : ballots) {
            if (ballot.id.equals(id)) {
                closeIfDue(ballot);
                return ballot;
            }
        }
        return null;
    }

    /**
     * The community's ballots, newest first.
     */
    List<Ballot> of(String commId) {
        List<Ballot> res = new ArrayList<>();
        for (Ballot ballot : ballots) {
            if (ballot.commId.equals(commId)) {
                closeIfDue(ballot);
                res.add(0, ballot);
            }
        }
        return res;
    }

    /**
     * A new ballot with the next id.
     */
    Ballot add(Ballot ballot) {
        ballot.id = String.valueOf(++lastId);
        ballots.add(ballot);
        return ballot;
    }

    void remove(Ballot ballot) {
        ballots.remove(ballot);
    }

    void open(Ballot ballot, long now) {
        ballot.state = ApiVoteState.ENABLE;
        ballot.startTime = now;
        ballot.closeTime = now + ballot.effectiveTime;
    }

    void close(Ballot ballot, long now) {
        ballot.state = ApiVoteState.CLOSEED;
        ballot.closeTime = now;
    }

    private void closeIfDue(Ballot ballot) {
        if (ballot.state == ApiVoteState.ENABLE && System.currentTimeMillis() >= ballot.closeTime) {
            ballot.state = ApiVoteState.CLOSEED;
        }
    }

    // Weights

    /**
     * The department's weight: the one set, else 1.
     */
    int weight(String commId) {
        Integer weight = weights.get(commId);
        return weight == null ? 1 : weight;
    }

    boolean hasWeights() {
        return !weights.isEmpty();
    }

    Map<String, Integer> weights() {
        return weights;
    }

    void setWeight(String commId, int weight) {
        weights.put(commId, weight);
    }

    // Votes

    /**
     * How many votes the user's vote counts as: the weight of the user's department in a ballot counted by
     * department weights, else one.
     */
    int votesOf(Ballot ballot, Store store, int uid) {
        if (ballot.voteType != ApiVoteType.ELECTORAL) {
            return 1;
        }
        for (Store.Department department : store.organization.departments) {
            if (department.members.contains(uid)) {
                return weight(String.valueOf(department.id));
            }
        }
        return 1;
    }

    /**
     * Records the user's choices: one to maxChoices known options of each subject chosen, each option at most once.
     */
    void vote(Ballot ballot, int uid, List<ApiVoteResult> choices) throws RpcFailure {
        if (ballot.votes.containsKey(uid)) {
            throw new RpcFailure(400, "ALREADY_VOTED", "Voted already on ballot " + ballot.id);
        }
        if (choices == null || choices.isEmpty()) {
            throw RpcFailure.invalid("Nothing chosen");
        }
        for (ApiVoteResult choice : choices) {
            ApiCandidateSubject subject = subject(ballot, choice.getCandidateIndex());
            Set<String> keys = new HashSet<>();
            for (ApiOptionResult option : choice.getCheckedOption()) {
                if (!hasOption(subject, option.getKey()) || !keys.add(option.getKey())) {
                    throw RpcFailure.invalid("Unknown or repeated option " + option.getKey());
                }
            }
            if (keys.size() > subject.getMaxChoices()) {
                throw new RpcFailure(400, "OVER_MAX_CHOICES", "At most " + subject.getMaxChoices() + " options");
            }
        }
        ballot.votes.put(uid, choices);
    }

    private static ApiCandidateSubject subject(Ballot ballot, String index) throws RpcFailure {
        for (ApiCandidateSubject subject : ballot.candidates) {
            if (String.valueOf(subject.getIndex()).equals(index)) {
                return subject;
            }
        }
        throw RpcFailure.invalid("Unknown subject " + index);
    }

    private static boolean hasOption(ApiCandidateSubject subject, String key) {
        for (ApiSubjectOption option : subject.getOptions()) {
            if (option.getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every option of every subject with the votes it got, each voter's choice counted as votesOf.
     */
    List<ApiVoteResult> tally(Ballot ballot, Store store) {
        List<ApiVoteResult> res = new ArrayList<>();
        for (ApiCandidateSubject subject : ballot.candidates) {
            String index = String.valueOf(subject.getIndex());
            List<ApiOptionResult> counts = new ArrayList<>();
            for (ApiSubjectOption option : subject.getOptions()) {
                int count = 0;
                for (Map.Entry<Integer, List<ApiVoteResult>> vote : ballot.votes.entrySet()) {
                    if (chose(vote.getValue(), index, option.getKey())) {
                        count += votesOf(ballot, store, vote.getKey());
                    }
                }
                counts.add(new ApiOptionResult(option.getKey(), count));
            }
            res.add(new ApiVoteResult(index, counts));
        }
        return res;
    }

    private static boolean chose(List<ApiVoteResult> choices, String index, String key) {
        for (ApiVoteResult choice : choices) {
            if (choice.getCandidateIndex().equals(index)) {
                for (ApiOptionResult option : choice.getCheckedOption()) {
                    if (option.getKey().equals(key)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The votes the ballot got: its voters, each counted as votesOf.
     */
    int totalVotes(Ballot ballot, Store store) {
        int total = 0;
        for (int voter : ballot.votes.keySet()) {
            total += votesOf(ballot, store, voter);
        }
        return total;
    }

    // Recommendation reasons

    void writeReason(int uid, String text, long now) {
        List<Reason> written = reasons.get(uid);
        if (written == null) {
            written = new ArrayList<>();
            reasons.put(uid, written);
        }
        written.add(new Reason(now, text));
    }

    /**
     * The user's reason as it read at the time (the latest written by then), the latest one without a time; "" if
     * there is none.
     */
    String reason(int uid, Long at) {
        String text = "";
        List<Reason> written = reasons.get(uid);
        if (written != null) {
            for (Reason reason : written) {
                if (at == null || reason.time <= at) {
                    text = reason.text;
                }
            }
        }
        return text;
    }
}
