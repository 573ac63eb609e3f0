/*
 * Shows candidate subjects in a RecyclerView: an optional header row naming a department, then one
 * row per subject in one of two layouts picked by layoutType. Org rows hold a checkbox toggled by
 * tapping the title; each toggle writes checkedStates (keyed by subject index) and
 * selectedSubjects. Each option line shows a numbered label, a name and a recommend icon whose
 * image follows recommendStates and whose tap goes to OnMemberDesClickListener. Dept rows list
 * options read-only. setSelectedSubjects must supply a list before org rows bind checked or are
 * tapped, and before getSelectedSubjects is called.
 */
package io.jalnetix.vote.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.dao.ballot.model.CandidateSubject;
import io.jalnetix.sdk.dao.ballot.model.SubjectOption;

import java.util.ArrayList;
import java.util.List;

public class CandidateSubjectAdapter extends RecyclerView.Adapter {

    /**
     * When hasHeader is set, this list starts with a blank placeholder subject, so adapter
     * positions equal list indices and getItemCount already counts the header.
     */
    private List<CandidateSubject> subjects;
    private Context context;
    private OnMemberDesClickListener listener;
    private LayoutInflater inflater;
    private boolean hasHeader;
    private String departmentName;
    /**
     * View types returned by getItemViewType; createBindingHolder treats any type other than
     * header or org as dept.
     */
    private static final int ITEM_TYPE_HEADER_VIEW = 0;
    private static final int ITEM_TYPE_ORG = 1;
    private static final int ITEM_TYPE_DEPT = 2;
    /**
     * 1 selects the org layout and 2 the dept layout; any other value falls back to org.
     */
    private int layoutType = 1;
    /**
     * Keyed by CandidateSubject.getIndex(), not adapter position; while null, a checkbox keeps
     * whatever state its recycled view last had.
     */
    private SparseBooleanArray checkedStates;
    /**
     * Keyed by the option key as an Integer; true shows the selected recommend icon.
     */
    private SparseBooleanArray recommendStates;
    /**
     * On uncheck this field is replaced by a new list from removeSubject, so a list the caller
     * passed in does not lose removed entries.
     */
    private List<CandidateSubject> selectedSubjects;


    /**
     * Replaces a null recommendStates with an empty array. With a header, the placeholder goes
     * into the caller's own list, and only when that list is non-null.
     */
    public CandidateSubjectAdapter(Context context, List<CandidateSubject> subjects, boolean hasHeader, SparseBooleanArray recommendStates) {
        this.context = context;
        this.subjects = subjects;
        this.hasHeader = hasHeader;
        if (recommendStates == null) {
            this.recommendStates = new SparseBooleanArray();
        } else {
            this.recommendStates = recommendStates;
        }
        if (hasHeader && subjects != null) {
            subjects.add(0, new CandidateSubject());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBindingHolder((BindingHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBindingHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header; every other position takes its type from layoutType
        // alone.
        if (hasHeader && position == 0) {
            return ITEM_TYPE_HEADER_VIEW;
        } else {
            if (layoutType == 1) {
                return ITEM_TYPE_ORG;
            } else if (layoutType == 2) {
                return ITEM_TYPE_DEPT;
            }
            return ITEM_TYPE_ORG;
        }
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        BindingHolder(final ViewDataBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            binding = viewDataBinding;
        }
    }

    /**
     * The inflater is created on first use and reused. Every root, header included, gets 16dp side
     * and 8dp top/bottom margins as LinearLayout params.
     */
    public BindingHolder createBindingHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        ViewDataBinding v;
        if (viewType == ITEM_TYPE_HEADER_VIEW) {
            v = DataBindingUtil.inflate(inflater, R.layout.vote_org_excellent_staff_options_head_view, parent, false);
        } else if (viewType == ITEM_TYPE_ORG) {
            v = DataBindingUtil.inflate(inflater, R.layout.vote_org_detail_excellent_staff_det_item, parent, false);
        } else {
            v = DataBindingUtil.inflate(inflater, R.layout.vote_dept_detail_excellent_staff_det_item, parent, false);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dip2px(context, 16f), DensityUtils.dip2px(context, 8f), DensityUtils.dip2px(context, 16f), DensityUtils.dip2px(context, 8f));
        v.getRoot().setLayoutParams(layoutParams);
        return new BindingHolder(v);
    }

    /**
     * Header rows fill the department title and return. Org rows rebuild the checkbox, the tap
     * listener and the option lines. Dept rows rebuild only the numbered option lines.
     */
    public void bindBindingHolder(BindingHolder holder, final int pos) {
        int viewType = getItemViewType(pos);
        if (viewType == ITEM_TYPE_HEADER_VIEW && hasHeader) {
            TextView headView = (TextView) holder.itemView.findViewById(R.id.voteOrgExcellentStaffOptionsHandViewTv);

            // A null or blank name is swapped for an empty string before it is formatted into the
            // header text.
            if (!StringUtils.hasText(departmentName)){
                departmentName = "";
            }
            headView.setText(context.getResources().getString(R.string.create_vote_org_excellent_election_department, departmentName));
            return;
        }
        if (getItemViewType(pos) == ITEM_TYPE_ORG) {
            final CandidateSubject candidateSubject = subjects.get(pos);
            final List<SubjectOption> options = candidateSubject.getOptions();
            RelativeLayout titleRL = (RelativeLayout) holder.itemView.findViewById(R.id.voteOptionTitleRL);

            final LinearLayout itemOptionLL = (LinearLayout) holder.itemView.findViewById(R.id.orgExcellentStaffDetOptionsLL);
            final CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.voteCheckOptionCB);
            checkBox.setVisibility(View.VISIBLE);
            // Starts from the recycled checkbox's own state; checkedStates overrides it when set,
            // and a missing key reads as false.
            boolean isChecked = checkBox.isChecked();

            if (checkedStates != null) {
                isChecked = checkedStates.get(candidateSubject.getIndex());
            }
            checkBox.setChecked(isChecked);
            if (isChecked) {
                // Binding re-adds checked subjects, so selectedSubjects is rebuilt from
                // checkedStates as rows scroll into view; containsSubject matches on getIndex,
                // which keeps duplicates out.
                if (!containsSubject(selectedSubjects, candidateSubject)) {
                    selectedSubjects.add(candidateSubject);
                }
            }
            int size = options.size();
            // A subject with no options clears the toggle listener, the option rows and the title
            // left by a previous binding, then returns.
            if (size == 0) {
                titleRL.setOnClickListener(null);
                itemOptionLL.removeAllViews();
                ((TextView) holder.itemView.findViewById(R.id.orgExcellentStaffDetNameAndMaxOptionsTv)).setText("");
                return;
            }
            // Set again on every bind so that a recycled row toggles the subject now shown, not
            // one it held earlier.
            titleRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        if (checkedStates != null) {
                            checkedStates.put(candidateSubject.getIndex(), false);
                        }
                        if (containsSubject(selectedSubjects, candidateSubject)) {
                            // removeSubject returns a new list, so the field is reassigned rather
                            // than edited in place.
                            selectedSubjects = removeSubject(selectedSubjects, candidateSubject);
                        }
                    } else {
                        checkBox.setChecked(true);
                        if (checkedStates != null) {
                            checkedStates.put(candidateSubject.getIndex(), true);
                        }
                        if (!containsSubject(selectedSubjects, candidateSubject)) {
                            selectedSubjects.add(candidateSubject);
                        }
                    }
                }
            });
            // Holders are reused, so the previous subject's option lines are cleared before this
            // subject's lines are added.
            itemOptionLL.removeAllViews();
            for (int j = 0; j < size; j++) {
                SubjectOption option = options.get(j);
                View optionView = createOptionView(j, option, context, listener, candidateSubject);
                itemOptionLL.addView(optionView);
            }
            TextView nameAndMaxOptions = (TextView) holder.itemView.findViewById(R.id.orgExcellentStaffDetNameAndMaxOptionsTv);
            // The title is formatted from the subject text and its maxChoices.
            nameAndMaxOptions.setText(context.getString(R.string.vote_org_excellent_staff_detail_title, candidateSubject.getText(), candidateSubject.getMaxChoices()));
        }
        if (getItemViewType(pos) == ITEM_TYPE_DEPT) {
            CandidateSubject candidateSubject = subjects.get(pos);
            LinearLayout optionsLL = (LinearLayout) holder.itemView.findViewById(R.id.voteOptionLL);
            // One LayoutParams object (1dp sides, 8dp top/bottom) is shared by every option line
            // added in this loop.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dip2px(context, 1f), DensityUtils.dip2px(context, 8f), DensityUtils.dip2px(context, 1f), DensityUtils.dip2px(context, 8f));
            List<SubjectOption> options = candidateSubject.getOptions();
            optionsLL.removeAllViews();
            int size = options.size();
            for (int j = 0; j < size; j++) {
                String name = options.get(j).getText();
                if (name == null) {
                    name = "";
                }
                // Pads to two digits below ten: j=0 gives "01", j=8 gives "09", j=9 gives "10".
                String optionIndex = j < 9 ? "0" + (j + 1) : (j + 1) + "";
                LayoutInflater optionLayoutInflater = LayoutInflater.from(context);
                // Inflated with no parent, so the shared params set just below decide the line's
                // margins.
                View optionItem = optionLayoutInflater.inflate(R.layout.vote_dept_excellent_staff_option_item, null);
                optionItem.setLayoutParams(layoutParams);
                TextView voteOptionIndexTV = ButterKnife.findById(optionItem, R.id.voteOptionIndexTV);
                TextView voteOptionNameTV = ButterKnife.findById(optionItem, R.id.voteOptionNameTV);
                voteOptionIndexTV.setText(context.getString(R.string.create_vote_activity_vote_options_, optionIndex));
                voteOptionNameTV.setText(name);
                optionsLL.addView(optionItem);
            }
        }
    }

    /**
     * Builds one org option line with a padded index (i=0 gives "01"), the option text, and a
     * recommend icon. The icon image is chosen from recommendStates when the line is built, and
     * its tap is forwarded together with this option and subject.
     */
    private View createOptionView(int i, SubjectOption option, Context context, OnMemberDesClickListener listener, CandidateSubject candidateSubject) {
        LayoutInflater optionLayoutInflater = LayoutInflater.from(context);
        View optionItem = optionLayoutInflater.inflate(R.layout.vote_org_option_item, null);
        TextView voteOptionIndexTV = ButterKnife.findById(optionItem, R.id.voteOptionIndexTV);
        TextView voteOptionNameTV = ButterKnife.findById(optionItem, R.id.voteOptionNameTV);
        ImageView voteRecommendIV = ButterKnife.findById(optionItem, R.id.voteRecommendReasonIV);

        String temp = (i < 9 ? "0" + (i + 1) : "" + (i + 1));
        voteOptionIndexTV.setText(context.getString(R.string.create_vote_activity_vote_options_, temp));
        voteOptionNameTV.setText(option.getText());
        if (recommendStates.get(Integer.valueOf(option.getKey()))) {
            voteRecommendIV.setImageResource(R.drawable.message_icon_introduce_s);
        } else {
            voteRecommendIV.setImageResource(R.drawable.message_icon_introduce_n);
        }
        voteRecommendIV.setOnClickListener(v -> notifyMemberDesClick(listener, option, candidateSubject, v));

        return optionItem;
    }


    /**
     * A tap with no listener registered does nothing.
     */
    private static void notifyMemberDesClick(OnMemberDesClickListener listener, SubjectOption option, CandidateSubject candidateSubject, View v) {
        if (listener != null) {
            listener.onClickMemberDes(option, candidateSubject);
        }
    }

    public void setOnMemberDesClickListener(OnMemberDesClickListener listener) {
        this.listener = listener;
    }

    public interface OnMemberDesClickListener {
        void onClickMemberDes(SubjectOption option, CandidateSubject subject);
    }

    public void setDepartmentName(String departName) {
        this.departmentName = departName;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Rows pick up the new states on their next bind; nothing is redrawn here.
     */
    public void setCheckedStates(SparseBooleanArray checkedStates) {
        this.checkedStates = checkedStates;
    }

    /**
     * Returns a new list that skips subjects with maxChoices 0. For example, selected subjects
     * with maxChoices 2, 0 and 1 yield the first and third.
     */
    public List<CandidateSubject> getSelectedSubjects() {
        List<CandidateSubject> newList = new ArrayList<>();
        for (int i = 0; i < selectedSubjects.size(); i++) {
            if (selectedSubjects.get(i).getMaxChoices() == 0) {
                continue;
            }
            newList.add(selectedSubjects.get(i));
        }
        return newList;
    }

    public void setSelectedSubjects(List<CandidateSubject> selectedSubjects) {
        this.selectedSubjects = selectedSubjects;
    }

    /**
     * Subjects match by getIndex, not by reference; a null or empty list gives false.
     */
    private boolean containsSubject(List<CandidateSubject> subjects, CandidateSubject subject) {
        if (subjects == null || subjects.size() == 0) {
            return false;
        }
        for (CandidateSubject temp : subjects) {
            if (subject.getIndex() == temp.getIndex()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list without every entry whose index matches; the list passed in is left
     * unchanged.
     */
    private List<CandidateSubject> removeSubject(List<CandidateSubject> subjects, CandidateSubject subject) {
        List<CandidateSubject> newSubjects = new ArrayList<>();
        for (CandidateSubject temp : subjects) {
            if (subject.getIndex() == temp.getIndex()) {
                continue;
            }
            newSubjects.add(temp);
        }
        return newSubjects;
    }

    /**
     * A null argument becomes an empty array, so later getIndex lookups in createOptionView never
     * hit null; icons change only on the next bind.
     */
    public void setRecommendStates(SparseBooleanArray recommendStates) {
        if (recommendStates == null){
            recommendStates = new SparseBooleanArray();
        }
        this.recommendStates = recommendStates;
    }
}
