/*
 * Shows a ballot as a list of candidate subjects, each row holding a vertical list of option
 * views, and tracks which options the user picks in each subject. Callers pass in the subjects,
 * then call setBallot and, when needed, the result setters, setOptionsClickable and
 * setResultsVisible before rows are bound. The ballot must be set before any row with options
 * binds, because the option views read its state. Result lists are turned into per-subject maps of
 * option key to [position, count] and sorted by count for display. Taps on an option row flow
 * through toggleOption into selectedIndexes and selectedOptions, which validateSelection and
 * getSelectedResults read to check and build the vote.
 */
package io.jalnetix.vote.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.SerializeUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.ballot.model.CandidateSubject;
import io.jalnetix.sdk.dao.ballot.model.OptionResult;
import io.jalnetix.sdk.dao.ballot.model.SubjectOption;
import io.jalnetix.sdk.dao.ballot.model.VoteResult;
import io.jalnetix.sdk.dao.ballot.model.VoteState;
import io.jalnetix.sdk.dao.ballot.model.VoteType;
import io.jalnetix.vote.activity.RecommendedReasonsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BallotDetailAdapter extends RecyclerView.Adapter<BallotDetailAdapter.DetailViewHolder> {

    /**
     * When false, option rows get neither a checkbox nor a click listener, so the list is
     * read-only even on an open ballot.
     */
    private boolean optionsClickable = true;
    private Context context;
    private List<CandidateSubject> candidateSubjects;
    /**
     * Per subject index, the positions of the picked option views inside that subject's option
     * layout; the constructor fills it with one empty list per subject.
     */
    private SparseArray<List<Integer>> selectedIndexes;
    /**
     * Per subject index, the picked options themselves; validateSelection and getSelectedResults
     * read these lists, not the checkboxes.
     */
    private SparseArray<List<SubjectOption>> selectedOptions;
    /**
     * Keyed by an option key parsed as an int; a true entry shows that option's description icon
     * in org-excellent votes.
     */
    private SparseBooleanArray checkedOptions;

    /**
     * These lists are only checked for null; the display reads the maps below.
     */
    private List<VoteResult> previousResults;
    private List<VoteResult> currentResults;

    /**
     * Maps a subject index to a map, in server order, from option key to a two-item list: the
     * option's position in the server result list and its vote count.
     */
    private SparseArray<Map<String, List<Integer>>> currentResultMap;
    private SparseArray<Map<String, List<Integer>>> previousResultMap;

    private Ballot ballot;
    private LayoutInflater inflater;

    /**
     * Counts and graying appear only when this is set and the ballot is closed.
     */
    private boolean resultsVisible;

    /**
     * Sorts the given list in place by subject index, so adapter positions follow index order, and
     * creates an empty selection list for each subject index; a null checkedOptions becomes an
     * empty array, which shows no description icons.
     */
    public BallotDetailAdapter(Context context, List<CandidateSubject> candidateSubjects, SparseBooleanArray checkedOptions) {
        this.context = context;
        this.candidateSubjects = candidateSubjects;
        if (candidateSubjects.size() >= 1) {
            Collections.sort(candidateSubjects, (o1, o2) -> o1.getIndex() - o2.getIndex());
        }
        selectedIndexes = new SparseArray<>();
        selectedOptions = new SparseArray<>();
        for (int i = 0; i < candidateSubjects.size(); i++) {
            int index = candidateSubjects.get(i).getIndex();
            selectedIndexes.put(index, new ArrayList<>());
            selectedOptions.put(index, new ArrayList<>());
        }
        this.checkedOptions = checkedOptions == null ? new SparseBooleanArray() : checkedOptions;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created on first use and reused for every row.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.vote_detail_binder_item, parent, false);
        binding.getRoot().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DetailViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        // Each bind rebuilds the subject's whole option list: it picks a display order from the
        // results, then adds one view per option.
        CandidateSubject detailBinder = candidateSubjects.get(position);
        int index = detailBinder.getIndex();
        List<SubjectOption> optionsList = detailBinder.getOptions();
        int maxChoices = detailBinder.getMaxChoices();
        String des = detailBinder.getText();
        // A subject with no options returns here and nothing in its row is changed.
        if (optionsList.size() == 0) return;
        boolean isOrgExcellentVote = isOrgExcellentVote();

        TextView voteDetailOptionsTv = (TextView) holder.itemView.findViewById(R.id.voteDetailOptionsTv);
        View underLine = holder.itemView.findViewById(R.id.underLine);
        LinearLayout voteDetailOptionsLL = (LinearLayout) holder.itemView.findViewById(R.id.voteDetailOptionsLL);
        // Only org-excellent votes show the subject title, filled with the subject text and its
        // max choices.
        if (isOrgExcellentVote) {
            voteDetailOptionsTv.setVisibility(View.VISIBLE);
            voteDetailOptionsTv.setText(context.getString(R.string.vote_org_excellent_staff_detail_title, des, maxChoices));
            underLine.setVisibility(View.VISIBLE);
        } else {
            voteDetailOptionsTv.setVisibility(View.GONE);
            underLine.setVisibility(View.GONE);
        }
        // Removes option views left by an earlier bind of a recycled holder before new ones are
        // added.
        voteDetailOptionsLL.removeAllViews();

        // 找到之前投票的结果
        Map<String, List<Integer>> result = null;
        Map<String, Boolean> previousResMap = null;
        // Previous results give an order by count, limited to options that still exist, and mark
        // the keys with a nonzero count; a key with count 0 is left out of previousResMap, so its
        // option is never highlighted.
        if (previousResults != null && previousResultMap != null && previousResultMap.size() != 0) {
            Map<String, List<Integer>> tempMap = previousResultMap.get(index);
            if (tempMap != null && tempMap.size() != 0) {
                Map<String, List<Integer>> prevResMapSort = sortByCount(tempMap);
                result = filterResults(prevResMapSort, optionsList);

                // 已经投过的选项也要显示出来
                previousResMap = new LinkedHashMap<>();
                Set<String> previousSet = result.keySet();
                for (String optionKey : previousSet) {
                    for (SubjectOption binder : optionsList) {
                        if (binder.getKey().equals(optionKey)) {
                            List<Integer> pair = result.get(optionKey);
                            if (pair.get(1) != 0) {
                                previousResMap.put(optionKey, true);
                            }
                        }
                    }
                }
            }
        }

        // Current results for this subject replace the order taken from previous results, but
        // previousResMap still comes from the previous ones.
        if (currentResults != null && currentResultMap != null && currentResultMap.size() != 0) {
            Map<String, List<Integer>> tempMap = currentResultMap.get(index);
            if (tempMap != null && tempMap.size() != 0) {
                Map<String, List<Integer>> curResMapSort = sortByCount(tempMap);
                result = filterResults(curResMapSort, optionsList);
            }
        }

        if (result == null) {
            // 初始的选项按照默认的顺序来排
            result = buildEmptyResults(optionsList);
        }

        // optionIndex counts the rows added so far, so it is the option's rank in the display
        // order.
        int optionIndex = 0;
        Set<String> set = result.keySet();
        SubjectOption matchedBinder = null;
        for (String key : set) {
            // After a closed ballot the user voted on, options ranked at or beyond maxChoices are
            // grayed: with maxChoices 2 and counts A 5, B 3, C 1, C has rank 2 and turns gray.
            boolean shouldGray = resultsVisible && ballot.getState() == VoteState.CLOSEED && ballot.getVoted() &&  optionIndex >= maxChoices;
            // Looks up the option for the result key; the result map only holds keys taken from
            // optionsList, by filterResults or buildEmptyResults.
            for (SubjectOption option : optionsList) {
                if (option.getKey().equals(key)) {
                    matchedBinder = option;
                    break;
                }
            }
            if (matchedBinder == null) continue;
            boolean reorder;
            // reorder marks an option the user already voted for; it needs a voted ballot and a
            // nonzero previous count, and makes createOptionView add the check icon.
            if (previousResMap == null || !ballot.getVoted() || !previousResMap.containsKey(key)) {
                reorder = false;
            } else {
                reorder = previousResMap.get(matchedBinder.getKey());
            }
            // Because of the short-circuit, keys are parsed as ints only in org-excellent votes.
            boolean showDesc = isOrgExcellentVote && checkedOptions.get(Integer.valueOf(key));
            // Row taps go to onOptionChecked with this subject's max choices and index; the
            // description callback does nothing, so tapping the icon only opens the reasons
            // screen.
            voteDetailOptionsLL.addView(createOptionView(shouldGray, matchedBinder, context, reorder, ballot,
                    (option, checkBox) -> onOptionChecked(maxChoices, index, des, option, checkBox),
                    (binder) -> ignoreOption(binder),
                    position, maxChoices, showDesc, result, optionsClickable, optionIndex, index));
            optionIndex++;
        }
    }

    private void onOptionChecked(int maxChoices, int index, String des, SubjectOption option, CheckBox box) {
        toggleOption(option, box, maxChoices, index, des);
    }

    /**
     * Finds the tapped row's position from the view tree, then passes it to single or multiple
     * selection depending on maxSelect, editing the lists stored under this subject index.
     */
    private void toggleOption(SubjectOption option, CheckBox checkBox, int maxSelect, int index, String des) {
        int optionIndex;
        // 获取选项下标
        optionIndex = calculateOptionIndex(checkBox);
        List<Integer> indexList = selectedIndexes.get(index);
        List<SubjectOption> optionsList = selectedOptions.get(index);
        if (maxSelect == 1) { // 单选
            // Two parents up from the checkbox is the option layout that holds every row of this
            // subject.
            toggleSingleSelection(option, checkBox, optionIndex, indexList, optionsList, checkBox.getParent().getParent());
        } else {
            toggleMultiSelection(option, checkBox, optionIndex, indexList, optionsList, maxSelect, index, des);
        }
        selectedIndexes.put(index, indexList);
        selectedOptions.put(index, optionsList);
    }

    /**
     * The checked state is read before it is changed, so each tap toggles: an unchecked box
     * becomes the only pick, and a checked one clears the subject's picks.
     */
    private void toggleSingleSelection(SubjectOption option, CheckBox item, int checking, List<Integer> indexList, List<SubjectOption> optionsList, ViewParent parent) {
        if (!item.isChecked()) {
            // When a pick already exists, every row's checkbox in this subject is unchecked first;
            // this expects each row's checkbox to be the row's first child.
            if (indexList.size() == 1) {
                ViewGroup voteDetailOptionsLL = (ViewGroup) parent;
                for (int i = 0; i < voteDetailOptionsLL.getChildCount(); i++) {
                    ViewGroup v = (ViewGroup) voteDetailOptionsLL.getChildAt(i);
                    if (v.getChildCount() > 0 && v.getChildAt(0) instanceof CheckBox) {
                        CheckBox cb = (CheckBox) v.getChildAt(0);
                        cb.setChecked(false);
                    }
                }
                indexList.clear();
                optionsList.clear();
            }
            item.setChecked(true);
            indexList.add(checking);
            optionsList.add(option);
        } else {
            item.setChecked(false);
            indexList.clear();
            optionsList.clear();
        }
    }

    /**
     * The pick is added only while the subject has fewer than maxSelect picks; at the limit the
     * box stays unchecked and a toast names the limit, worded by vote type.
     */
    private void toggleMultiSelection(SubjectOption option, CheckBox item, int checking, List<Integer> indexList, List<SubjectOption> optionsList, int maxSelect, int position, String des) {
        if (!item.isChecked()) {
            if (indexList.size() < maxSelect) {
                item.setChecked(true);
                indexList.add(checking);
                optionsList.add(option);
            } else {
                if (ballot.getVoteType() == VoteType.ORGEXCELLENTEMP) { // 人数多选
                    CustomToast.makeText(context, context.getString(R.string.vote_org_excellent_org_staff_option_hint, des, maxSelect), Toast.LENGTH_SHORT).show();
                } else if (ballot.getVoteType() == VoteType.DEPTEXCELLENTEMP) {
                    CustomToast.makeText(context, context.getString(R.string.vote_org_excellent_max_select_hint, maxSelect), Toast.LENGTH_SHORT).show();
                } else {
                    CustomToast.makeText(context, context.getString(R.string.vote_normal_vote_max_select_hint, maxSelect), Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            item.setChecked(false);
            // Removes the stored position that equals this row's position, then removes the option
            // from optionsList by equality.
            for (int i = 0; i < indexList.size(); i++) {
                if (indexList.get(i) == checking) {
                    indexList.remove(i);
                }
            }
            optionsList.remove(option);
        }
    }

    /**
     * The checkbox must sit directly in the row root and the row directly in the option layout;
     * the result is the row's child position, the same number optionIndex had while binding.
     */
    private int calculateOptionIndex(CheckBox item) {
        int optionIndex;
        View select = (View) item.getParent();
        ViewGroup voteDetailOptionsLL = (ViewGroup) select.getParent();
        optionIndex = voteDetailOptionsLL.indexOfChild(select);
        return optionIndex;
    }

    @Override
    public int getItemCount() {
        return candidateSubjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Returns false while no ballot is set.
     */
    private boolean isOrgExcellentVote() {
        return ballot != null && ballot.getVoteType() == VoteType.ORGEXCELLENTEMP;
    }

    /**
     * Builds one option row: a checkbox when voting is open, the description icon, the vote count,
     * the rank label and the highlight; only when voting is open does it also restore the checked
     * state and wire the row click.
     */
    private View createOptionView(boolean shouldGray, SubjectOption option, Context context,
                                  boolean reorder, Ballot ballot, OnMemberViewClickListener viewClickListener,
                                  OnMemberDesClickListener desClickListener, int position, int maxSelect, boolean showDesc,
                                  Map<String, List<Integer>> ballotResults, boolean optionsClickable,
                                  int numAlreadySelected, int index) {
        List<Integer> indexList = selectedIndexes.get(index);
        List<SubjectOption> optionsList = selectedOptions.get(index);
        // The row is inflated without a parent, so layout params with a 12dp top margin are set by
        // hand on each return path.
        View member = LayoutInflater.from(context).inflate(R.layout.vote_org_detail_excellent_staff_member_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtils.dip2px(context, 12), 0, 0);
        CheckBox vote_option_cb = (CheckBox) ButterKnife.findById(member, R.id.voteOptionCB);
        TextView vote_option_num_tv = (TextView) ButterKnife.findById(member, R.id.voteOptionNumTV);
        TextView vote_option_item_tv = (TextView) ButterKnife.findById(member, R.id.voteOptionItemTV);
        TextView voteOptionCountTV = (TextView) ButterKnife.findById(member, R.id.voteOptionCountTV);
        ImageView vote_option_des_iv = (ImageView) ButterKnife.findById(member, R.id.voteOptionDesIV);

        // Voting is open only on an enabled ballot the user has not voted on yet.
        boolean enable = ballot.getState() == VoteState.ENABLE && !ballot.getVoted();
        // 能投票
        if (enable && optionsClickable) {
            vote_option_cb.setVisibility(View.VISIBLE);
            // Single-choice and multiple-choice subjects use different checkbox drawables.
            if (maxSelect == 1) {
                vote_option_cb.setButtonDrawable(R.drawable.vote_cb_sample_style_selector);
            } else {
                vote_option_cb.setButtonDrawable(R.drawable.vote_cb_multiple_style_selector);
            }
        } else {
            vote_option_cb.setVisibility(View.GONE);
        }

        if (!showDesc) {
            if (ballot.getVoteType() == VoteType.ORGEXCELLENTEMP) {
                // INVISIBLE keeps the icon's space so org-excellent rows stay aligned; other vote
                // types drop it with GONE.
                vote_option_des_iv.setVisibility(View.INVISIBLE);
            } else {
                vote_option_des_iv.setVisibility(View.GONE);
            }
            vote_option_des_iv.setOnClickListener(null);
        } else {
            vote_option_des_iv.setOnClickListener(v -> {
                openRecommendedReasons(desClickListener, option, context, position, ballot);
            });
        }

        String optionDesc = option.getText();
        if (StringUtils.hasText(optionDesc)) {
            optionDesc = optionDesc.trim();
        }

        // 得票数
        List<Integer> pair = ballotResults.get(option.getKey());
        // The count shows only when results are visible, the ballot is closed and the count is not
        // zero.
        if (!UserPeerUtils.isListEmpty(pair) && resultsVisible && ballot.getState() == VoteState.CLOSEED && pair.get(1) != 0) {
            voteOptionCountTV.setText(context.getString(R.string.vote_org_excellent_details_vote_count, pair.get(1)));
        }

        // 字体颜色显示
        if (shouldGray) {
            vote_option_num_tv.setTextColor(ContextCompat.getColor(context, R.color.default_text_gray_color));
            vote_option_item_tv.setTextColor(ContextCompat.getColor(context, R.color.default_text_gray_color));
            voteOptionCountTV.setTextColor(ContextCompat.getColor(context, R.color.default_text_gray_color));
        } else {
            vote_option_num_tv.setTextColor(ContextCompat.getColor(context, R.color.default_text_black_color));
            vote_option_item_tv.setTextColor(ContextCompat.getColor(context, R.color.default_text_black_color));
            voteOptionCountTV.setTextColor(ContextCompat.getColor(context, R.color.default_text_black_color));
        }

        // pair[0] is the option's position in the server result list, or in the option list when
        // there are no results; the first nine get a leading zero, so 0 shows 01, 8 shows 09 and 9
        // shows 10.
        int optionIndex = pair.get(0);
        vote_option_num_tv.setText(optionIndex >= 0 && optionIndex < 9 ? "0" + String.valueOf(optionIndex + 1) : "" + (optionIndex + 1));

        // 重复投票
        if (reorder) {
            vote_option_item_tv.setText(highlightText(context, optionDesc));
        } else {
            vote_option_item_tv.setText(optionDesc);
        }

        // Read-only rows return here with no checked state and no click listener.
        if (!enable) {
            member.setLayoutParams(params);
            return member;
        }

        // 回显选项
        if (optionsList.contains(option)) {
            vote_option_cb.setChecked(true);
            if (maxSelect == 1) {
                indexList.clear();
                indexList.add(numAlreadySelected);
            }
        } else {
            vote_option_cb.setChecked(false);
        }

        if (optionsClickable) {
            // The whole row takes the tap and hands over its checkbox, which the toggle methods
            // then check or uncheck.
            member.setOnClickListener(v -> {
                if (viewClickListener != null) {
                    viewClickListener.onClickMemberView(option, vote_option_cb);
                }
            });
        }

        selectedIndexes.put(index, indexList);
        member.setLayoutParams(params);
        return member;
    }

    /**
     * Receives the tapped option and its checkbox, so the handler can read and set the checked
     * state.
     */
    public interface OnMemberViewClickListener {
        void onClickMemberView(SubjectOption option, CheckBox cb);
    }

    /**
     * Called before the recommended-reasons screen opens.
     */
    public interface OnMemberDesClickListener {
        void onClickMemberDes(SubjectOption option);
    }

    /**
     * Keeps the binding; the row's child views are still looked up with findViewById while
     * binding.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {

        final ViewDataBinding binding;

        DetailViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static void ignoreOption(SubjectOption optionBinder) {
        // this is nothing to do
    }

    /**
     * Calls the description callback, then starts RecommendedReasonsActivity with the serialized
     * option, the subject at this adapter position, a fixed type string and the ballot start time.
     */
    private void openRecommendedReasons(OnMemberDesClickListener desClickListener, SubjectOption optionBinder, Context context, int position, Ballot ballot) {
        if (desClickListener != null) {
            desClickListener.onClickMemberDes(optionBinder);
        }
        Intent intent = new Intent(context, RecommendedReasonsActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("create_option_to_recommend_apisubjectoption",
                SerializeUtil.serializeApiSubjectOption(optionBinder));
        bundle.putSerializable("create_option_to_recommend_apicandidatesubject",
                SerializeUtil.serializeApiCandidateSubject(candidateSubjects.get(position)));
        bundle.putString("create_option_to_recommend_type", "create_option_to_recommend_type_scan");
        bundle.putLong("create_option_to_recommend_time", ballot.getStartTime());
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * Must be called before rows with options are bound, because createOptionView reads the ballot
     * state with no null check.
     */
    public void setBallot(Ballot ballot) {
        this.ballot = ballot;
    }

    /**
     * 验证是否选择了选项
     *
     * @return false 代表未选择
     */
    public boolean validateSelection() {
        // 人数模式
        if (ballot.getVoteType() == VoteType.DEPTEXCELLENTEMP || ballot.getVoteType() == VoteType.ORGEXCELLENTEMP) {
            // In headcount modes every subject needs exactly maxChoices picks;
            // toggleMultiSelection blocks more, so only too few is reported: with a max of 3 and 1
            // picked, the toast asks for 2 more.
            for (int i = 0; i < getItemCount(); i++) {
                CandidateSubject candidateSubject = candidateSubjects.get(i);
                if (selectedOptions.get(candidateSubject.getIndex()) == null || selectedOptions.get(candidateSubject.getIndex()).size() == 0) {
                    CustomToast.makeText(context, context.getString(R.string.vote_org_excellent_option_first_hint), Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    int maxChoice = candidateSubject.getMaxChoices();
                    int choiceSize = selectedOptions.get(candidateSubject.getIndex()).size();
                    if (maxChoice != choiceSize && maxChoice > choiceSize) {
                        CustomToast.makeText(context, context.getString(R.string.vote_org_excellent_select_option_down_hint, candidateSubject.getText(), maxChoice - choiceSize), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        } else { // 普通多选
            // Other vote types check only the list under subject index 0, so a subject with index
            // 0 must exist.
            if (selectedOptions == null || selectedOptions.get(0).size() == 0) {
                CustomToast.makeText(context, context.getString(R.string.vote_select_option_first_hint), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * 按投票的数量，对已投票的结果  map 进行排序
     *
     * @param map 已投票的结果
     * @return 排序后的map
     */
    private Map<String, List<Integer>> sortByCount(Map<String, List<Integer>> map) {
        // Sorts entries by count, highest first; Collections.sort is stable, so equal counts keep
        // their server order: a 2, b 5, c 2 becomes b, a, c. The position stored in each pair does
        // not change.
        Map<String, List<Integer>> sortedMap = new LinkedHashMap<>();
        List<Map.Entry<String, List<Integer>>> entryList = new ArrayList<>(
                map.entrySet());
        Collections.sort(entryList, (o1, o2) -> -(o1.getValue().get(1) - o2.getValue().get(1)));
        for (Map.Entry<String, List<Integer>> stringIntegerEntry : entryList) {
            sortedMap.put(stringIntegerEntry.getKey(), stringIntegerEntry.getValue());
        }
        return sortedMap;
    }

    /**
     * Rebuilds currentResultMap from scratch. For each result, its candidate index keys a map from
     * option key to [position in the checked-option list, number of checks]. A repeated key takes
     * the later pair but keeps its first place in the order. results must not be null.
     */
    public void setCurrentResults(List<VoteResult> results) {
        currentResults = results;
        currentResultMap = new SparseArray<>();
        for (VoteResult result : results) {
            Map<String, List<Integer>> dicResult = new LinkedHashMap<>();
            for (int i = 0; i < result.getCheckedOption().size(); i++) {
                List<Integer> pair = new ArrayList<>();
                OptionResult optionResult = result.getCheckedOption().get(i);
                pair.add(i);
                pair.add(optionResult.getNumberOfChecked());
                dicResult.put(optionResult.getKey(), pair);
            }
            currentResultMap.put(Integer.valueOf(result.getCandidateIndex()), dicResult);
        }
    }

    /**
     * Same conversion as setCurrentResults; these previous results drive the highlight of options
     * already voted for.
     */
    public void setPreviousResults(List<VoteResult> results) {
        previousResults = results;
        previousResultMap = new SparseArray<>();
        for (VoteResult result : results) {
            Map<String, List<Integer>> dicResult = new LinkedHashMap<>();
            for (int i = 0; i < result.getCheckedOption().size(); i++) {
                OptionResult optionResult = result.getCheckedOption().get(i);
                List<Integer> pair = new ArrayList<>();
                pair.add(i);
                pair.add(optionResult.getNumberOfChecked());
                dicResult.put(optionResult.getKey(), pair);
            }
            previousResultMap.put(Integer.valueOf(result.getCandidateIndex()), dicResult);
        }
    }

    /**
     * Walks subjects by position and relies on selectedOptions holding one entry per subject, as
     * the constructor builds it; each picked option counts as one vote, and a subject with no
     * picks still yields a result with an empty list.
     */
    public List<VoteResult> getSelectedResults() {
        List<VoteResult> results = new ArrayList<>();
        for (int i = 0; i < selectedOptions.size(); i++) {
            int index = candidateSubjects.get(i).getIndex();
            List<SubjectOption> optionBinders = selectedOptions.get(index);
            List<OptionResult> optionResults = new ArrayList<>();
            for (int j = 0; j < optionBinders.size(); j++) {
                optionResults.add(new OptionResult(optionBinders.get(j).getKey(), 1));
            }
            results.add(new VoteResult("" + index, optionResults));
        }
        return results;
    }

    /**
     * The selection maps are not rebuilt here, so the new list should carry the same subject
     * indexes as the one given to the constructor; the adapter is not notified either.
     */
    public void setCandidateSubjects(List<CandidateSubject> candidateSubjects) {
        this.candidateSubjects = candidateSubjects;
    }

    /**
     * 过滤后台返回的没有选项的数据，投票的选项，可能是后台修订过的并不是全部 的
     *
     * @param result  原始的结果
     * @param options 真实的选项
     * @return 过滤后的结果
     */
    private Map<String, List<Integer>> filterResults(Map<String, List<Integer>> result, List<SubjectOption> options) {
        // A null or empty result falls back to option-list order with zero counts.
        if (result == null || result.isEmpty()) {
            return buildEmptyResults(options);
        }
        // Keeps the incoming order but drops keys that match no current option, copying each pair
        // into a new list.
        Map<String, List<Integer>> dicResult = new LinkedHashMap<>();
        for (String key : result.keySet()) {
            for (SubjectOption option : options) {
                List<Integer> pair = new ArrayList<>();
                if (key.equals(option.getKey())) {
                    pair.add(result.get(key).get(0));
                    pair.add(result.get(key).get(1));
                    dicResult.put(key, pair);
                }
            }
        }
        return dicResult;
    }

    /**
     * Gives every option its list position and a zero count, in list order; for a repeated key the
     * later position wins.
     */
    private Map<String, List<Integer>> buildEmptyResults(List<SubjectOption> options) {
        Map<String, List<Integer>> results = new LinkedHashMap<>();
        for (int j = 0; j < options.size(); j++) {
            SubjectOption option = options.get(j);
            List<Integer> pair = new ArrayList<>();
            pair.add(j);
            pair.add(0);
            results.put(option.getKey(), pair);
        }
        return results;
    }

    /**
     * 设定是否可以点击
     *
     * @param optionsClickable = true 可以点击
     */
    public void setOptionsClickable(boolean optionsClickable) {
        // Takes effect on the next bind; this setter does not notify the adapter.
        this.optionsClickable = optionsClickable;
    }

    /**
     * 是否展示投票结果
     */
    public void setResultsVisible(boolean visible) {
        // Read during binding, so it also applies only to rows bound afterwards.
        resultsVisible = visible;
    }

    /**
     * 高亮显示文字
     */
    private SpannableString highlightText(Context context, String text) {
        // The trailing space is the character the check icon replaces, so the icon follows the
        // text; without the drawable the text simply ends in a space.
        String paddedText = text + " ";
        SpannableString spanString = new SpannableString(paddedText);
        int lastIndex = spanString.length();
        Drawable choose = ContextCompat.getDrawable(context, R.drawable.common_icon_choose_3);
        if (choose != null) {
            // The bounds start 6dp in, leaving a gap after the text, and end 3dp past the icon's
            // intrinsic width.
            choose.setBounds(DensityUtils.dip2px(context, 6), 0, choose.getIntrinsicWidth() + DensityUtils.dip2px(context, 3), choose.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(choose, ImageSpan.ALIGN_BASELINE);
            spanString.setSpan(span, lastIndex - 1, lastIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }
}
