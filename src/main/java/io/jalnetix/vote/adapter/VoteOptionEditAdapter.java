/*
 * Edits a list of vote option texts and keeps optionTexts in step with the base adapter's data:
 * each add, modify, bulk add, remove and setDatas call changes both at the same position. Each
 * row's edit view and delete button carry their position as a tag set during bind. Focus changes,
 * completed input and delete taps read that tag to update focusedIndex, write optionTexts, or call
 * OnDeleteClickListener. addOptionAndFocus marks a new row to take focus on its next bind, and
 * getNonEmptyOptions returns only texts with content.
 */
package io.jalnetix.vote.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoteOptionEditAdapter extends BindingRecyclerViewAdapter {

    /**
     * Bound rows read this list by adapter position, and finished edits are written back here
     * only.
     */
    private List<String> optionTexts;
    private OnDeleteClickListener deleteListener;
    /**
     * Starts at 0, so the first row is styled as focused before any focus event arrives.
     */
    private int focusedIndex = 0;
    /**
     * -1 means no row waits for focus; any other value is used once, by the bind of that position.
     */
    private int pendingFocusIndex = -1;

    public VoteOptionEditAdapter(ItemDataBinder itemDataBinder) {
        super(itemDataBinder);
        optionTexts = new ArrayList<>();
    }

    @Override
    public void addData(Object data, int position) {
        insertOption((String) data, position);
    }

    @Override
    public void modifyData(int position, Object data) {
        replaceOption(position, (String) data);
    }

    @Override
    public void setDatas(List datas) {
        super.setDatas(datas);
        optionTexts.clear();
        // Unchecked cast; an element that is not a String throws ClassCastException inside this
        // loop.
        List<String> temp = datas;
        for (String title : temp) {
            optionTexts.add(title);
        }
    }

    public void replaceOption(int position, String text) {
        // Calls super directly because the overridden modifyData routes here, and calling it would
        // recurse.
        super.modifyData(position, text);
        optionTexts.set(position, text);
    }

    public void addOptionAndFocus(String text, int position) {
        insertOption(text, position);
        // Set after the insert so the new row's first bind picks it up.
        pendingFocusIndex = position;
    }

    public void insertOption(String text, int position) {
        // Calls super for the same reason as replaceOption: the overridden addData routes here.
        super.addData(text, position);
        optionTexts.add(position, text);
    }

    @Override
    public void addDatas(List datas, int position) {
        super.addDatas(datas, position);
        List<String> temp = datas;
        int index = position;
        for (String title : temp) {
            // index++ keeps the order: inserting [a, b] at 2 puts a at 2 and b at 3.
            optionTexts.add(index++, title);
        }
    }

    @Override
    public void removeData(int position) {
        super.removeData(position);
        optionTexts.remove(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per holder; since holders are recycled, each one reads the
        // view's tag to find its current position.
        final ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        final ApplyEditTextView apply_item_edit = (ApplyEditTextView) viewHolder.itemView.findViewById(R.id.voteOptionETV);
        apply_item_edit.setMaxLines(2);
        apply_item_edit.freeNumberLimite();
        apply_item_edit.setEditViewWidthWrapContent();
        apply_item_edit.setOnFocusChangedListener(hasFocus -> onFocusChanged(apply_item_edit, hasFocus));

        View apply_item_edit_container = viewHolder.itemView.findViewById(R.id.voteOptionETCV);
        apply_item_edit_container.setOnClickListener((View v) -> requestEditFocus(apply_item_edit, v));

        apply_item_edit.setOnInputCompletedListener((value) -> updateOptionText(apply_item_edit, value));

        TextView voteOptionDeleteTV = (TextView) viewHolder.itemView.findViewById(R.id.voteOptionDeleteTV);
        voteOptionDeleteTV.setOnClickListener((View v) -> onDeleteClicked(voteOptionDeleteTV, v));
        return viewHolder;
    }

    private void onFocusChanged(ApplyEditTextView apply_item_edit, boolean hasFocus) {
        if (hasFocus) {
            // focusedIndex changes only on gaining focus; on loss, the last focused index is
            // passed to updateFocusState.
            focusedIndex = (int) apply_item_edit.getTag();
        }
        updateFocusState(hasFocus, focusedIndex);
    }

    public void updateFocusState(boolean hasFocus, int tag) {
        // Override this method to update the corresponding UI.
    }

    private static void requestEditFocus(ApplyEditTextView apply_item_edit, View v) {
        apply_item_edit.editViewRequestFocus();
    }

    private void updateOptionText(ApplyEditTextView apply_item_edit, String value) {
        final int position = (int) apply_item_edit.getTag();
        // Writes optionTexts only; the base adapter's own data keeps its earlier value.
        optionTexts.set(position, value);
    }

    private void onDeleteClicked(TextView view, View v) {
        if (deleteListener != null) {
            deleteListener.onClickDeleteTV((int) view.getTag());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            return;
        }
        super.onBindViewHolder(holder, position);
        final View slideLayout = holder.itemView.findViewById(R.id.slideParentView);
        // Resets any swipe offset so a recycled row always shows closed.
        slideLayout.setTranslationX(0f);

        String hint;
        // Positions 0–8 pass the number through a second format string first; for example,
        // position 0 formats "1" with create_vote_options_num_less_than_9.
        if (position < 9) {
            hint = context.getString(R.string.create_vote_activity_vote_options_, context.getString(R.string.create_vote_options_num_less_than_9, String.valueOf(position + 1)));
        } else {
            hint = context.getString(R.string.create_vote_activity_vote_options_, String.valueOf(position + 1));
        }

        final ApplyEditTextView apply_item_edit = (ApplyEditTextView) holder.itemView.findViewById(R.id.voteOptionETV);
        TextView voteOptionDeleteTV = (TextView) holder.itemView.findViewById(R.id.voteOptionDeleteTV);

        apply_item_edit.setHintText(hint);
        apply_item_edit.setTag(position);

        String text = optionTexts.get(position);
        apply_item_edit.setText(text);
        // The pending index is used once: focus is posted 10 ms later and the marker cleared.
        if (pendingFocusIndex == position) {
            apply_item_edit.postDelayed(apply_item_edit::needFocusable, 10);
            pendingFocusIndex = -1;
        }
        // Restore focus to the previously focused option
        if (pendingFocusIndex == -1 && focusedIndex == position) {
            apply_item_edit.postDelayed(apply_item_edit::needFocusable, 10);
        }
        boolean focus = false;
        if (position == focusedIndex) {
            focus = true;
        }
        apply_item_edit.setViewStyle(focus, text);
        voteOptionDeleteTV.setTag(position);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteClickListener {
        void onClickDeleteTV(int position);
    }

    public ArrayList<String> getNonEmptyOptions() {
        return filterNonEmpty(getOptionTexts());
    }

    /**
     * Keeps texts that StringUtils.hasText accepts, in their original order, in a new list.
     */
    private ArrayList<String> filterNonEmpty(List<String> optionTexts) {
        ArrayList<String> options = new ArrayList<>();
        for (int i = 0; i < optionTexts.size(); i++) {
            final String optionText = optionTexts.get(i);
            if (!StringUtils.hasText(optionText)) {
                continue;
            } else {
                options.add(optionTexts.get(i));
            }
        }
        return options;
    }

    /**
     * Splits on line feeds; String.split drops trailing empties, so "a\n\nb\n" gives [a, "", b]. A
     * null text throws NullPointerException.
     */
    public ArrayList<String> splitLines(String text) {
        ArrayList<String> strings = new ArrayList<>();
        Collections.addAll(strings, text.split("\\n"));
        return strings;
    }

    public int getFocusedIndex() {
        return focusedIndex;
    }

    /**
     * Returns the live list, so callers see later edits and their own changes reach the rows.
     */
    public List<String> getOptionTexts() {
        return optionTexts;
    }
}
