/*
 * Shows the candidate subjects sent by the caller as a checkable list and pre-checks those the
 * caller already chose. In team mode it returns the checked subjects to the caller as a serialized
 * result. activityCreate reads the extras through readIntentSubjects, which also fills isTeam,
 * memberIds and selectedSubjects. It then builds the adapter and gives it the initial checked map
 * and selection list from buildCheckedStates and buildSelectedSubjects. Recommendation flags live
 * in recommendMarks: openRecommendReason starts the reason screen with request code 6, and
 * onActivityResult writes that screen's answer into the map and pushes the map to the adapter.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.R;
import io.jalnetix.chat.ChatItemAnimator;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.events.EditRecommendReasonEvent;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.SerializeUtil;
import io.jalnetix.sdk.dao.ballot.model.CandidateSubject;
import io.jalnetix.sdk.dao.ballot.model.SubjectOption;
import io.jalnetix.vote.adapter.CandidateSubjectAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发起投票 优秀员工投票，批量添加投票选项页面
 */

public class VoteExcellentStaffOptionsActivity extends BaseToolbarActivity {
    //members

    RecyclerView voteExcellentStaffOptionsRV;
    RelativeLayout voteExcellentStaffOptionBL;


    //methods

    @Override
    public void activityCreate(Bundle savedInstanceState) {

        super.activityCreate(savedInstanceState);

        addContentViewBelowToolbar(R.layout.vote_excellent_staff_options_activity);
        // Runs after the layout is added. When the full subject extra is missing or cannot be
        // parsed, the method returns early, so the screen keeps its layout but gets no adapter.
        List<CandidateSubject> options = readIntentSubjects();
        if (options == null) {
            return;
        }

        // 初始化toolbar
        setToolbarLeftTextView(getString(R.string.create_vote_option));
        // Only team mode sets the confirm button and the recommendation-reason clicks. Non-team
        // mode uses layout type 2, and no confirm listener is set here, so submitSelection is not
        // reachable in that mode.
        if (isTeam) {
            // When member ids are present the adapter gets true and the id count as its department
            // text; for example, three ids give "3".
            if (memberIds != null && memberIds.size() != 0) {
                adapter = new CandidateSubjectAdapter(this, options, true, recommendMarks);
                adapter.setDepartmentName(String.valueOf(memberIds.size()));
            } else {
                adapter = new CandidateSubjectAdapter(this, options, false, recommendMarks);
            }

            adapter.setLayoutType(1);
            setToolbarFunctionText(getString(R.string.make_sure));
            setToolbarFunctionClicklistener(this::submitSelection);
            adapter.setOnMemberDesClickListener(this::openRecommendReason);

        } else {
            adapter = new CandidateSubjectAdapter(this, options, false, recommendMarks);
            adapter.setLayoutType(2);
        }


        ChatItemAnimator chatItemAnimator = new ChatItemAnimator();
        LinearLayoutManager voteOptionsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Change animations are off, so the notifyDataSetChanged after a recommendation result
        // rebinds rows without a change animation.
        chatItemAnimator.setSupportsChangeAnimations(false);

        voteExcellentStaffOptionsRV.setItemAnimator(chatItemAnimator);
        voteExcellentStaffOptionsRV.setHasFixedSize(false);
        voteExcellentStaffOptionsRV.setLayoutManager(voteOptionsLayoutManager);
        voteExcellentStaffOptionsRV.setAdapter(adapter);

        // Both helpers take the same inputs, so the checked map and the selection list agree
        // subject for subject.
        adapter.setCheckedStates(buildCheckedStates(options, selectedSubjects));
        adapter.setSelectedSubjects(buildSelectedSubjects(options, selectedSubjects));
    }


    /**
     * Set by readIntentSubjects before any adapter is built, and stays false when the caller sent
     * no flag.
     */
    private boolean isTeam = false;
    private CandidateSubjectAdapter adapter;
    /**
     * Null when the caller sent no id list; activityCreate treats null and empty the same way.
     */
    private List<String> memberIds;
    /**
     * Starts as an empty list and is replaced only when the caller passed a non-empty selection.
     */
    private List<CandidateSubject> selectedSubjects;

    /**
     * An empty selection shows a toast and keeps the screen open. Otherwise the selection is
     * returned under the same key readIntentSubjects reads it from, so a caller can pass the
     * result back in later to restore the checks.
     */
    private void submitSelection(View ignored) {
        List<CandidateSubject> selected = adapter.getSelectedSubjects();
        if (selected.size() == 0) {
            CustomToast.makeText(this, getString(R.string.create_vote_org_excellent_election_cant_null), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("create_vote_to_vote_options__select_activity", (Serializable) SerializeUtil.serializeApiCandidateSubjectBytes(selected));
        data.putExtras(mBundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Request code 6 is the one onActivityResult matches in order to store the returned
     * recommendation flag.
     */
    private void openRecommendReason(SubjectOption subjectAbs, CandidateSubject canObj) {
        Intent intent = new Intent(this, RecommendedReasonsActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("create_option_to_recommend_apisubjectoption", SerializeUtil.serializeApiSubjectOption(subjectAbs));
        mBundle.putSerializable("create_option_to_recommend_apicandidatesubject", SerializeUtil.serializeApiCandidateSubject(canObj));
        intent.putExtras(mBundle);
        startActivityForResult(intent, 6);
    }

    /**
     * A missing or empty selection extra is not an error; it leaves selectedSubjects empty, which
     * the build helpers then read as "all selected".
     */
    private List<CandidateSubject> readIntentSubjects() {
        Intent intent = getIntent();

        final List allSubjectsBytes = (List) intent.getSerializableExtra("create_vote_to_vote_options_activity");
        if (allSubjectsBytes == null) {
            return null;
        }
        final List<CandidateSubject> allSubjects = SerializeUtil.parseApiCandidateSubject(allSubjectsBytes);
        if (allSubjects == null) {
            return null;
        }

        final List selectedIdsBytes = (List) intent.getSerializableExtra("create_vote_to_vote_options__select_activity");
        selectedSubjects = new ArrayList<>();

        if (selectedIdsBytes != null && selectedIdsBytes.size() != 0) {
            selectedSubjects = SerializeUtil.parseApiCandidateSubject(selectedIdsBytes);
        }

        isTeam = intent.getBooleanExtra("create_vote_to_vote_options_activity_is_team", false);
        memberIds = intent.getStringArrayListExtra("create_vote_to_vote_options_activity_id");
        return allSubjects;
    }

    /**
     * Keyed by the member id that the reason screen returns. It is created lazily by
     * ensureRecommendMarks or replaced as a whole by onEvent.
     */
    private SparseBooleanArray recommendMarks;
    private boolean recommendChanged;

    /**
     * A null or empty selection counts as everything selected, and subjects whose getMaxChoices is
     * zero are never checked. Matching is by getIndex. For example, subjects with indices 1, 2 and
     * 3, where index 2 has zero max choices, and no prior selection give true for keys 1 and 3
     * only.
     */
    private SparseBooleanArray buildCheckedStates(List<CandidateSubject> allSubjects,
                           List<CandidateSubject> selectedSubjects) {
        if (selectedSubjects == null || selectedSubjects.size() == 0) {
            selectedSubjects = allSubjects;
        }

        SparseBooleanArray result = new SparseBooleanArray();

        for (CandidateSubject subject: allSubjects) {
            if (subject.getMaxChoices() == 0) {
                continue;
            }

            for (CandidateSubject selected: selectedSubjects) {
                if (selected.getIndex() == subject.getIndex()){
                    result.put(selected.getIndex(), true);
                }
            }
        }

        return result;
    }

    /**
     * Follows the same rules as buildCheckedStates but collects the matching selected objects in
     * the order of allSubjects. A selection holding two entries with the same index adds both.
     */
    private List<CandidateSubject> buildSelectedSubjects(List<CandidateSubject> allSubjects,
                                        List<CandidateSubject> selectedSubjects) {
        if (selectedSubjects == null || selectedSubjects.size() == 0) {
            selectedSubjects = allSubjects;
        }

        List<CandidateSubject> result = new ArrayList<>();

        for (CandidateSubject subject: allSubjects) {
            if (subject.getMaxChoices() == 0) {
                continue;
            }

            for (CandidateSubject selected: selectedSubjects) {
                if (selected.getIndex() == subject.getIndex()){
                    result.add(selected);
                }
            }
        }

        return result;
    }

    private void ensureRecommendMarks() {
        if (recommendMarks == null) {
            recommendMarks = new SparseBooleanArray();
        }
    }

    //override

    @Override
    protected void onDestroy() {
        // Removes any sticky EditRecommendReasonEvent when the screen is destroyed, so it is not
        // delivered again to a later subscriber.
        super.onDestroy();
        EventBusUtils.removeStickyEvent(EditRecommendReasonEvent.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing extras default to recommended and to member id 0. The flag is written into the
        // shared map, then the whole map goes to the adapter and every row is rebound.
        if (RESULT_OK == resultCode) {
            if (requestCode == 6) {
                ensureRecommendMarks();
                boolean isRecommended = data.getBooleanExtra("create_option_to_recommend_has_recommend", true);
                recommendMarks.put(data.getIntExtra("create_option_to_recommend_member_id", 0), isRecommended);
                adapter.setRecommendStates(recommendMarks);
                adapter.notifyDataSetChanged();
                recommendChanged = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Replaces the map without refreshing the adapter; the new map reaches the adapter on the next
     * recommendation result.
     */
    public void onEvent(EditRecommendReasonEvent mEvent) {
        recommendMarks = mEvent.getSparseBooleanArray();
    }

}
