/*
 * Feeds a ListView with SortBean rows grouped into sections by the first character of each sort
 * letter. getView reuses holders, shows the letter header only on the first row of a section
 * (found by the binary search in findSectionStart), and attaches a checkbox listener per bind. A
 * checkbox click toggles a per-position flag in checkedItems, moves checkedCount by one and posts
 * a string event. The flags showCheckBox, showChecks and readOnly decide whether the checkbox is
 * made visible, has its state restored and gets a listener.
 */
package io.jalnetix.contacts.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.bean.SortBean;
import io.jalnetix.common.util.EventBusUtils;

import java.util.List;

public class InvateMembersSortAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<SortBean> sortBeans;
    /**
     * Checked state keyed by list position, not by bean; a position never clicked reads as false.
     */
    private SparseBooleanArray checkedItems;
    private boolean showChecks;
    private boolean showCheckBox;
    private boolean readOnly;
    /**
     * Number of positions currently checked, moved up or down by one on each toggle.
     */
    private int checkedCount;

    public InvateMembersSortAdapter(List<SortBean> sortBeans, Context context) {
        this.context = context;
        this.sortBeans = sortBeans;
        checkedItems = new SparseBooleanArray();
    }

    public static class ViewHolder {

        TextView tvBranch;
        TextView tvName;
        TextView tvLetter;
        CheckBox checkBox;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public int getCount() {
        return sortBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return sortBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SortBean viewSort = sortBeans.get(i);
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.contacts_members_list_item, null);
            viewHolder = new ViewHolder(view);
            // Visibility is set only when a row is first inflated, so a reused row keeps the
            // visibility it was created with.
            if (showCheckBox) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Example with letters A A B: for i = 2 the section is 'B', findSectionStart returns 2 and
        // row 2 shows header "B"; for i = 1 it returns 0, so row 1 hides its header.
        int section = getSectionForPosition(i);
        if (i == findSectionStart(section, i)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(viewSort.getSortLetter());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.tvBranch.setText(sortBeans.get(i).getBranchName());
        viewHolder.tvName.setText(sortBeans.get(i).getName());
        if (showChecks) {
            viewHolder.checkBox.setChecked(checkedItems.get(i));
        }
        if (!readOnly) {
            // A fresh listener per bind captures the current position, so a reused row toggles the
            // position it now shows.
            viewHolder.checkBox.setOnClickListener(new CheckBoxClickListener(i));
        }
        return view;
    }


    private class CheckBoxClickListener implements View.OnClickListener {
        private final int position;

        private CheckBoxClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // A position missing from checkedItems reads false, so its first click stores true and
            // increments checkedCount.
            if (checkedItems.get(this.position)) {
                checkedItems.put(this.position, false);
                checkedCount--;
            } else {
                checkedItems.put(this.position, true);
                checkedCount++;
            }
            EventBusUtils.post("invate item click");
        }
    }

    @Override
    public int getSectionForPosition(int i) {
        // The section is the char code of the first character as stored; an empty sort letter
        // throws here.
        return sortBeans.get(i).getSortLetter().charAt(0);
    }

    @Override
    public int getPositionForSection(int i) {
        // Linear scan that upper-cases each sort letter before comparing, returning the first
        // matching row or -1 when none matches.
        for (int j = 0; j < getCount(); j++) {
            String upperLetter = sortBeans.get(j).getSortLetter().toUpperCase();
            char firstChar = upperLetter.charAt(0);
            if (firstChar == i) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 寻找rawOffset处对应的section标志出现的位置
     *
     * @param section   当前section标志
     * @param rawOffset 当第一次二分法没有找到section的位置，而是找到了一个在此section之内的地点就从此点再进行寻找直到找到那个section的位置为止
     * @return 当前section的起始位置
     */
    private int findSectionStart(int section, int rawOffset) {
        // When row 0 is in the section the result is 0. Otherwise offsets 0 and 1 return rawOffset
        // without searching, and startOffset stays on a row
        // outside the section and endOffset on a row inside it. For example, with letters A A B B
        // B, rawOffset 4 and section B, end moves 4→2, start moves 0→1, and the result is 2.
        if (sortBeans.get(0).getSortLetter().charAt(0) == section) {
            return 0;
        }
        // The halving depends on rows sharing a first letter being contiguous; endOffset starts at
        // rawOffset, which lies inside the section.
        int startOffset = 0;
        int endOffset = rawOffset;
        int checkRawOffset = (startOffset + endOffset) / 2;

        if (endOffset != startOffset && endOffset != startOffset + 1) {
            while (startOffset + 1 != endOffset) {
                // 第二次查找成功,又边界发现点
                if (sortBeans.get(checkRawOffset).getSortLetter().charAt(0) == section) {
                    endOffset = checkRawOffset;
                    checkRawOffset = (startOffset + checkRawOffset) / 2;
                } else {
                    startOffset = checkRawOffset;
                    checkRawOffset = (checkRawOffset + endOffset) / 2;
                }
            }
        }
        return endOffset;
    }
}
