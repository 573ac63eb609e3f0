/*
 * One question in a Ballot: its index, text, answer options, maximum number of choices, whether an
 * answer is required, and the id of the ballot it belongs to. Ballot.fromApi and Ballot.toApi
 * convert each question through fromApi and toApi here, and these in turn convert every option
 * through SubjectOption.fromApi and SubjectOption.toApi.
 */
package io.jalnetix.sdk.api.data.vote;

import io.jalnetix.sdk.data.ApiCandidateSubject;
import io.jalnetix.sdk.data.ApiSubjectOption;

import java.util.ArrayList;
import java.util.List;

public class CandidateSubject {

    //对于提问
    private int index;

    //提问内容
    private String text;

    //答案选项列表
    private List<SubjectOption> options;

    //最大可选项
    private int maxChoices;

    //是否必选
    private boolean must;

    //Ballot
    private String ballotId;

    /**
     * Leaves options null, so setOptions must supply a list before toApi is called.
     */
    public CandidateSubject() {
    }

    public CandidateSubject(int index, String text, List<SubjectOption> options, int maxChoices, boolean must, String ballotId) {
        this.index = index;
        this.text = text;
        this.options = options;
        this.maxChoices = maxChoices;
        this.must = must;
        this.ballotId = ballotId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<SubjectOption> getOptions() {
        return options;
    }

    public void setOptions(List<SubjectOption> options) {
        this.options = options;
    }

    public int getMaxChoices() {
        return maxChoices;
    }

    public void setMaxChoices(int maxChoices) {
        this.maxChoices = maxChoices;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public String getBallotId() {
        return ballotId;
    }

    public void setBallotId(String ballotId) {
        this.ballotId = ballotId;
    }

    /**
     * Builds a new option list in the same order as the Api one and expects getOptions() to be
     * non-null; the required flag comes from must() on the Api side.
     */
    public static CandidateSubject fromApi(ApiCandidateSubject apiCandidateSubject){
        List<SubjectOption> subjectOptions = new ArrayList<>();
        for(ApiSubjectOption apiSubjectOption:apiCandidateSubject.getOptions()){
            subjectOptions.add(SubjectOption.fromApi(apiSubjectOption));
        }

        return new CandidateSubject(apiCandidateSubject.getIndex(), apiCandidateSubject.getText(), subjectOptions, apiCandidateSubject.getMaxChoices(), apiCandidateSubject.must(), apiCandidateSubject.getBallotId());
    }
    /**
     * Converts the options in order into a new list, so the Api object does not share this
     * object's list.
     */
    public ApiCandidateSubject toApi(){
        List<ApiSubjectOption> apiOptions = new ArrayList<>();
        for (SubjectOption option : this.getOptions()) {
            apiOptions.add(option.toApi());
        }

        return new ApiCandidateSubject(this.getIndex(), this.getText(), apiOptions, this.getMaxChoices(), this.isMust(), this.getBallotId());
    }
}
