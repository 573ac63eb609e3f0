/*
 * One subject within a ballot: its position, text, selectable options, choice limit and required
 * flag, plus the id of the ballot it belongs to. fromApi and toApi convert the options one by one
 * through SubjectOption, and copy the other fields directly. Ballot calls both methods for each of
 * its candidates. Ballot.setCandidatesJson also rebuilds these objects through Gson, which can use
 * the no-arg constructor. An instance made that way keeps options null until setOptions is called,
 * so calling toApi before then throws at the options loop.
 */
package io.jalnetix.sdk.dao.ballot.model;

import io.jalnetix.sdk.data.ApiCandidateSubject;
import io.jalnetix.sdk.data.ApiSubjectOption;

import java.util.ArrayList;
import java.util.List;

public class CandidateSubject {
    private int index; //选项序号
    private String text; //选项文本
    private List<SubjectOption> options; //可选对象列表
    private int maxChoices; //最多可选数
    private boolean must; //必选标志
    /**
     * Id of the owning ballot, copied unchanged in both conversion directions.
     */
    private String ballotId;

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

    public static CandidateSubject fromApi(ApiCandidateSubject subject) {
        List<SubjectOption> subjectOptions = new ArrayList<>();
        for (ApiSubjectOption option : subject.getOptions()) {
            subjectOptions.add(SubjectOption.fromApi(option));
        }
        // On the API object the required flag is read through must(), and here it is exposed as
        // isMust().
        return new CandidateSubject(subject.getIndex(), subject.getText(), subjectOptions, subject.getMaxChoices(), subject.must(),subject.getBallotId());
    }

    public ApiCandidateSubject toApi(){
        List<ApiSubjectOption> options = new ArrayList<>();
        // Throws NullPointerException if options is null. An empty list gives an empty API option
        // list.
        for (SubjectOption option : getOptions()) {
            options.add(option.toApi());
        }
        return new ApiCandidateSubject(getIndex(), getText(), options, getMaxChoices(), isMust(), getBallotId());
    }
}
