/*
 * The result for one candidate subject, made of its index and one OptionResult per checked option.
 * fromApi and toApi walk the option list element by element through OptionResult. The list must be
 * non-null in both directions, or the loop throws.
 */
package io.jalnetix.sdk.dao.ballot.model;

import io.jalnetix.sdk.data.ApiOptionResult;
import io.jalnetix.sdk.data.ApiVoteResult;

import java.util.ArrayList;
import java.util.List;

public class VoteResult {
    /**
     * This index is kept as a String, while CandidateSubject.index is an int. Matching a result to
     * its subject therefore needs a conversion, for example "2" to 2.
     */
    private String candidateIndex;
    private List<OptionResult> checkedOption;

    public VoteResult(String candidateIndex, List<OptionResult> checkedOption) {
        this.candidateIndex = candidateIndex;
        this.checkedOption = checkedOption;
    }

    public String getCandidateIndex() {
        return candidateIndex;
    }

    public void setCandidateIndex(String candidateIndex) {
        this.candidateIndex = candidateIndex;
    }

    public List<OptionResult> getCheckedOption() {
        return checkedOption;
    }

    public void setCheckedOption(List<OptionResult> checkedOption) {
        this.checkedOption = checkedOption;
    }

    public static VoteResult fromApi(ApiVoteResult result) {
        List<OptionResult> optionResults = new ArrayList<>();
        for (ApiOptionResult option : result.getCheckedOption()) {
            optionResults.add(OptionResult.fromApi(option));
        }
        return new VoteResult(result.getCandidateIndex(), optionResults);
    }

    public ApiVoteResult toApi() {
        List<ApiOptionResult> apiOptionResults = new ArrayList<>();
        // An empty checkedOption list gives an empty API list, and the index is copied unchanged.
        for (OptionResult result : getCheckedOption()) {
            apiOptionResults.add(result.toApi());
        }

        return new ApiVoteResult(getCandidateIndex(), apiOptionResults);
    }
}
