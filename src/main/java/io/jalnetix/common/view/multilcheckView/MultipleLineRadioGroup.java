/*
 * Lays out radio-style items in rows whose column counts come from a list such as "3,4,2", with
 * the last count repeating for any further rows, and keeps track of which items are checked.
 * setData and addView wrap each RadioButtonBean in a RadioLayout child, record its button id under
 * the bean's group id, and register this group as that child's checked-change listener. onMeasure
 * picks a strategy from layoutModel and stretchMode, sets lineCount and in spacing mode may widen
 * horizontalSpace; onLayout then reuses those values with getListPreSum to find where each row
 * starts. Checked state lives in checkedIds: checking a button unchecks checked buttons of other
 * groups, unchecking the last one re-checks the default index, and each change reports the checked
 * data and positions to the listener.
 */
package io.jalnetix.common.view.multilcheckView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import io.jalnetix.AppStyleables;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MultipleLineRadioGroup<T> extends LinearLayout implements RadioLayout.OnRadioCheckedChanged {

    public static final int RECTANGLE = 0;
    public static final int SQUARE = 1;
    /**
     * Column count used when no column string is given, so with the default every child falls into
     * the first row.
     */
    private static int DEFAULT_COLUMN = Integer.MAX_VALUE;
    public final static int STRETCH_NONE = 0;
    public final static int STRETCH_SPACING = 1;
    public final static int STRETCH_COLUMN_WIDTH = 2;
    public final static int LAYOUT_MODEL_SAME_WIDTH = 0;
    public final static int LAYOUT_MODEL_NOT_SAME = 1;
    /**
     * Chooses how spare row width is shared: STRETCH_COLUMN_WIDTH widens every item,
     * STRETCH_SPACING widens the gaps, STRETCH_NONE keeps measured sizes. Changeable at runtime
     * through setStretchMode.
     */
    private int stretchMode = STRETCH_COLUMN_WIDTH;
    /**
     * LAYOUT_MODEL_SAME_WIDTH gives every item in a row the same width; LAYOUT_MODEL_NOT_SAME
     * keeps each item's own width. onMeasure falls back to LinearLayout measuring for any other
     * value.
     */
    private int layoutModel = LAYOUT_MODEL_SAME_WIDTH;
    private int childForm = RECTANGLE;             //child呈现的形状 :0 .矩形  1.正方形

    /**
     * Per-row column counts parsed by setColumnList; never left empty, because a missing string
     * adds DEFAULT_COLUMN. Rows past the end of the list reuse its last entry.
     */
    private List<Integer> columns;                 //列数
    /**
     * Written by each measure pass and read by onLayout to tell which row is the last one, so it
     * is only valid after measuring.
     */
    private int lineCount;                         //行数
    private int horizontalSpace = 0;              //水平间距px
    /**
     * Configured gap; horizontalSpace is reset to this at the start of a shared-width measure and
     * may then be widened, so the two differ only in STRETCH_SPACING mode.
     */
    private int baseHorizontalSpace = 0;
    private int verticalSpace = 0;                //垂直间距px
    private List<RadioButtonBean<T>> datas;
    private RadioLayout.OnItemClickListener onItemClickListener;
    private boolean isSingleLine = false;
    private boolean isCenterHorizon = false;

    /**
     * Child index that gets re-checked whenever the checked list becomes empty;
     * setDefaultCheckedViewIndex falls back to 0 when the index is past the current children.
     */
    private int defaultCheckedViewIndex = 0;

    /**
     * Ids of the compound buttons currently checked, in the order they were checked;
     * onCheckedChanged maps them back to child positions and data.
     */
    private List<Integer> checkedIds;
    /**
     * Maps each bean's group id to the ids of its buttons; checking a button clears checked
     * buttons whose ids are outside its group.
     */
    private SparseArray<List<Integer>> checkGroups;
    private OnItemCheckChangedListener<T> onItemCheckedChangeListener;

    /**
     * Called after each checked-state change with the full list of checked data and their child
     * positions, kept in the same order as checkedIds.
     */
    public interface OnItemCheckChangedListener<T> {
        void OnItemCheckChanged(boolean isChecked, CompoundButton compoundButton, List<T> checkedData, List<Integer> checkedPosition);
    }

    public MultipleLineRadioGroup(Context context) {
        this(context, null);
    }

    /**
     * Attributes are read and all lists created before any data can be added, because addView and
     * onCheckedChanged write straight into checkGroups and checkedIds.
     */
    public MultipleLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initValue();
    }

    private Drawable rightDrawable;
    private RadioLayout.OnImageClickListener rightViewClickListener;
    private boolean isRightViewShow = false;
    private int rightViewShowStartIndex;//右侧图标开始显示的index

    /**
     * Gets one column count appended per row on every shared-width measure pass; nothing in this
     * class reads it back.
     */
    private List<Float> weightLineSums;

    private void initValue() {
        weightLineSums = new ArrayList<>();
    }

    /**
     * Reads the column string, single-line flag, horizontal and vertical spacing, layout model,
     * child form and stretch mode from the styled attributes, recycling the TypedArray before any
     * derived work. A negative stretch value leaves the STRETCH_COLUMN_WIDTH default in place.
     */
    public void init(Context context, AttributeSet attrs) {
        columns = new ArrayList<>();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.StyleableIds.MultipleLineRadioGroup);
        String colStr = typedArray.getString(2);
        isSingleLine = typedArray.getBoolean(4, false);
        horizontalSpace = typedArray.getDimensionPixelOffset(3, 0);
        baseHorizontalSpace = horizontalSpace;
        verticalSpace = typedArray.getDimensionPixelOffset(7, 0);
        layoutModel = typedArray.getInt(5, LAYOUT_MODEL_SAME_WIDTH);
        childForm = typedArray.getInt(1, RECTANGLE);
        int stretch = typedArray.getInt(6, STRETCH_COLUMN_WIDTH);
        typedArray.recycle();
        if (stretch >= 0) {
            setStretchMode(stretch);
        }
        setColumnList(colStr, columns);
        datas = new ArrayList<>();
        checkedIds = new ArrayList<>();
        checkGroups = new SparseArray<>();
    }

    /**
     * @param colStr     类似"3,4,2" 表示逐行渐进的列数多少
     * @param columnList 解析后的column数据
     */
    private void setColumnList(String colStr, List<Integer> columnList) {
        // For "3,4,2" the list becomes [3, 4, 2]; a null string gives [DEFAULT_COLUMN].
        // Integer.valueOf throws NumberFormatException for any piece that is not an integer, and
        // the list is already cleared by then.
        String[] colSplit = null;
        if (colStr != null) colSplit = colStr.split(",");
        columnList.clear();
        if (colSplit == null || colSplit.length < 1) {
            columnList.add(DEFAULT_COLUMN);
        } else {
            for (int i = 0, size = colSplit.length; i < size; i++) {
                columnList.add(Integer.valueOf(colSplit[i]));
            }
        }
    }


    /**
     * measure 相关
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every branch must end with setMeasuredDimension; the default case hands off to
        // LinearLayout for unknown layout models.
        switch (layoutModel) {
            case LAYOUT_MODEL_SAME_WIDTH:
                measureSameWidth(widthMeasureSpec, heightMeasureSpec);
                break;
            case LAYOUT_MODEL_NOT_SAME:
                measureNotSame(widthMeasureSpec, heightMeasureSpec);
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * item宽不同的处理
     * 只处理item不拉伸的情况
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    private void measureNotSame(int widthMeasureSpec, int heightMeasureSpec) {
        // Only STRETCH_NONE sizes items from their content here; every other stretch mode goes to
        // the shared-parent branch.
        switch (stretchMode) {
            case STRETCH_NONE:
                measureNotSameAndNotShareParent(widthMeasureSpec, heightMeasureSpec);
                break;
            case STRETCH_COLUMN_WIDTH:
            default:
                measureNotSameAndShareParent(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureNotSameAndShareParent(int widthMeasureSpec, int heightMeasureSpec) {
        // currently unsupported
    }

    private void measureNotSameAndNotShareParent(int widthMeasureSpec, int heightMeasureSpec) {
        measureMultiLineWrapContent(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Breaks children into rows using the cumulative counts from getListPreSum. The row's width is
     * the sum of child widths plus margins and a gap after each child, and its height is the
     * tallest child. The result is the widest row and the summed row heights, minus the trailing
     * gap on each, plus padding.
     */
    private void measureMultiLineWrapContent(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        this.lineCount = 0;
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        int tmpWidth = 0;  //当前行宽
        int tmpHeight = 0;	//当前行高
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            tmpWidth += (childWidth + horizontalSpace);
            tmpHeight = tmpHeight > childHeight ? tmpHeight : childHeight;
            // With columns [3,4,2] the row closes at i=2 (3 items), then i=6 (preSum 7) and i=8
            // (preSum 9); the last child also closes a partial row.
            int listPreSum = getListPreSum(columns, lineCount);         //到本行为止一共可放置的元素个数
            if ((i + 1) % listPreSum == 0 || i == count - 1) {
                this.lineCount++;
                width = width > tmpWidth ? width : tmpWidth;
                height += tmpHeight + verticalSpace;
                tmpWidth = 0;
                tmpHeight = 0;
            }
        }
        // Each row added one horizontalSpace after its last child and each row one verticalSpace
        // after it; the extra one is taken off only when something was measured, so an empty group
        // measures as padding alone.
        width = width > 0 ? width - horizontalSpace : width;
        height = height > 0 ? height - verticalSpace : height;
        width = width + getPaddingLeft() + getPaddingRight();
        height = height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    private void measureSingleLineWrapContent(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        this.lineCount = (count > 0) ? 1 : 0;
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            width += (childWidth + horizontalSpace);
            height = height > childHeight ? height : childHeight;
        }
        setMeasuredDimension(width - horizontalSpace, height);
    }

    /**
     * item宽相同的处理
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    private void measureSameWidth(int widthMeasureSpec, int heightMeasureSpec) {
        switch (stretchMode) {
            case STRETCH_NONE:
                measureSameWidthAndNotShareParent(widthMeasureSpec, heightMeasureSpec);
                break;
            case STRETCH_SPACING:
            case STRETCH_COLUMN_WIDTH:
                measureSameWidthAndShareParent(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 处理屏幕宽相同，但是item不拉伸的情况
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    private void measureSameWidthAndNotShareParent(int widthMeasureSpec, int heightMeasureSpec) {
        // Makes every cell the same size: children are first measured from their own params, then
        // all are re-measured EXACTLY at the largest width and height found, and rows are summed
        // like the wrap-content case. Margins are added on top of the shared cell size.
        int count = getChildCount();
        this.lineCount = 0;
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        int tmpWidth = 0;
        int tmpHeight = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        //遍历选出ItemView最大的宽高
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int cellWidth = child.getMeasuredWidth();
            int cellHeight = child.getMeasuredHeight();
            maxWidth = Math.max(maxWidth, cellWidth);
            maxHeight = Math.max(maxHeight, cellHeight);
        }
        //遍历再次标准化为最大宽高
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
        //遍历所有View测量总尺寸
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            tmpWidth += (childWidth + horizontalSpace);
            tmpHeight = tmpHeight > childHeight ? tmpHeight : childHeight;
            int listPreSum = getListPreSum(columns, lineCount);
            if ((i + 1) % listPreSum == 0 || i == count - 1) {
                this.lineCount++;
                width = width > tmpWidth ? width : tmpWidth;
                height += tmpHeight + verticalSpace;
                tmpWidth = 0;
                tmpHeight = 0;
            }
        }
        width = width > 0 ? width - horizontalSpace : width;
        height = height > 0 ? height - verticalSpace : height;
        width = width + getPaddingLeft() + getPaddingRight();
        height = height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    /**
     * 处理屏幕宽相同，且item拉伸的情况
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    private void measureSameWidthAndShareParent(int widthMeasureSpec, int heightMeasureSpec) {
        // Fills the parent width minus padding. A first pass finds the widest item of each row; a
        // second pass computes the row's leftover width and gives it either to the items or to the
        // gaps, re-measuring each row's children EXACTLY. The result uses the given size in
        // EXACTLY mode and the computed size otherwise.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int paddingHorizon = getPaddingLeft() + getPaddingRight();
        sizeWidth = sizeWidth - paddingHorizon;
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        //以LayoutParam中的参数测量子view
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        this.lineCount = 0;
        List<Integer> perItemWidths = new ArrayList<>();    //每行子item内容部分的最大宽
        int row = 0;
        int maxChildWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // In SQUARE form the width used for the row maximum is the larger of width and height,
            // so the square side can later come from this value.
            if (childForm == RECTANGLE) {
                //默认情况是不拉伸高度的，所以高度取本身高度
            } else if (childForm == SQUARE) {
                //正方形,同步宽高
                childWidth = Math.max(childWidth, childHeight);
            }
            maxChildWidth = Math.max(maxChildWidth, childWidth);
            int listPreSum = getListPreSum(columns, lineCount);
            if ((i + 1) % listPreSum == 0 || i + 1 == count) {
                // Rows past the end of the column list use the last column count, matching
                // getListPreSum.
                int weightIndex = columns.size() > lineCount ? lineCount : columns.size() - 1;
                float weightValue = columns.get(weightIndex);
                weightLineSums.add(weightValue);
                perItemWidths.add(maxChildWidth);
                this.lineCount++;
                maxChildWidth = 0;
            }
        }
        int totalWidth = 0;
        int totalHeight = 0;
        int childHeight = 0;
        // Reset before the rows are stretched so that the STRETCH_SPACING widening of an earlier
        // measure does not pile up; the value left by the last row is the one onLayout uses.
        horizontalSpace = baseHorizontalSpace;
        //基于parent拉伸
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int itemHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (childForm == RECTANGLE) {
                //默认情况是不拉伸高度的，所以高度取本身高度
                itemHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else if (childForm == SQUARE) {
                //正方形,同步宽高
                itemHeight = perItemWidths.get(row);
            }
            childHeight = Math.max(childHeight, itemHeight);

            int preSum = getListPreSum(columns, row);
            if ((i + 1) % preSum == 0 || i + 1 == count) {
                // weightTotal is the column count for this row and line_weightTotal the widest
                // item found in it during the first pass.
                int weightTotal = columns.size() > row ? columns.get(row) : columns.get(columns.size() - 1);
                int line_weightTotal = perItemWidths.get(row);
                ++row;
                int avg_plus_spacing = baseHorizontalSpace;     //水平间距
                // Leftover width after placing weightTotal items of the row's widest width with
                // weightTotal-1 gaps. Example: content width 300, widest item 80, gap 10, 3
                // columns gives 300 - 90*3 + 10 = 40.
                int remain = sizeWidth - (line_weightTotal + avg_plus_spacing) * weightTotal + avg_plus_spacing;
                int perItem = 0;
                switch (stretchMode) {
                    case STRETCH_NONE:
                        perItem = 0;
                        break;
                    case STRETCH_SPACING:
                        // With the example's remain of 40 and 3 columns, the gap becomes 10 + 40/2
                        // = 30 and items keep width 80. With a single column there are no gaps, so
                        // nothing grows; a negative remain shrinks items instead.
                        if (remain > 0) {
                            perItem = 0;
                            if (weightTotal > 1) {
                                horizontalSpace = baseHorizontalSpace + remain / (weightTotal - 1);
                            }
                        } else {
                            perItem = remain / weightTotal;
                        }
                        break;
                    case STRETCH_COLUMN_WIDTH:
                        // With remain 40 and 3 columns each item gets 40/3 = 13 more pixels, width
                        // 93; the integer division drops the last pixel. A negative remain narrows
                        // the items.
                        perItem = remain / weightTotal;
                        break;
                }
                // Walks back from the row's closing index i to the row's first index, preSum minus
                // the row's column count, so a partial last row only touches its real children.
                for (int k = i; k >= 0 && k >= preSum - weightTotal; k--) {         //循环遍历一行中的child
                    View targetChild = getChildAt(k);
                    int width = line_weightTotal + perItem;
                    int height = targetChild.getMeasuredHeight();
                    if (childForm == RECTANGLE) {
                        //默认情况是不拉伸高度的，所以高度取本身高度
                        height = targetChild.getMeasuredHeight();
                    }
                    if (childForm == SQUARE) {
                        //正方形,同步宽高
                        width = Math.max(width, height);
                        height = width;
                    }

                    targetChild.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }

                // In SQUARE form the row height is the stretched side length rather than the
                // tallest child.
                if (childForm == SQUARE) {
                    //正方形,同步宽高
                    childHeight = perItem + line_weightTotal;
                }
                totalHeight += childHeight;
                totalWidth = Math.max(totalWidth, sizeWidth);
                childHeight = 0;
            }
        }

        int measuredWidth = totalWidth + (getPaddingLeft() + getPaddingRight());
        int measuredHeight = 0;
        if (lineCount > 0) {
            // Rows are stacked with verticalSpace between them but not after the last one; with no
            // rows the height stays 0 before the EXACTLY check.
            measuredHeight = totalHeight + (getPaddingTop() + getPaddingBottom() + (lineCount - 1) * verticalSpace);
        }
        {
            // Adds the padding back so an EXACTLY width is reported at its full given size.
            sizeWidth = (sizeWidth + (getPaddingLeft() + getPaddingRight()));
        }
        sizeWidth = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : measuredWidth;
        sizeHeight = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : measuredHeight;
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    /**
     * 根据指定下标取weight累加和
     *
     * @param columns  weightList
     * @param position
     * @return
     */
    private int getListPreSum(List<Integer> columns, int position) {
        // Returns how many children fit in rows 0 through position. With columns [3,4,2]: position
        // 0 gives 3, 1 gives 7, 2 gives 9, and 3 gives 9 plus one more copy of the last count, 11.
        int limit = position;
        int sum = 0;
        for (int i = 0, length = columns.size(); i < length && i <= limit; i++) {
            sum += columns.get(i);
        }
        // Counts the rows past the end of the list; it is zero or negative for rows inside the
        // list, so the second loop then adds nothing.
        int offlen = position - columns.size() + 1;
        for (int i = 0; i < offlen; i++) {
            sum += columns.get(columns.size() - 1);
        }
        return sum;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children row by row from the top-left padding corner using the sizes from the
        // last measure. A row starts when the child index equals the previous rows' total from
        // getListPreSum; each following child in the row is moved right by its margins plus
        // horizontalSpace.
        int count = getChildCount();
        int cur_l = getPaddingLeft();
        int cur_t = getPaddingTop();
        int cur_r;
        int cur_b;
        int row = 0;
        int charcIndex = 0;
        int maxPieceHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int arDivideCount = columns.size() > row ? columns.get(row) : columns.get(columns.size() - 1);
            int preSum = getListPreSum(columns, row);
            // Example with columns [3,4,2]: row 1 has preSum 7 and 4 columns, so it starts at
            // index 3.
            if (i == preSum - arDivideCount) {
                cur_l = getPaddingLeft();           //换行左顶边距
                //居中情况
                int maxPiecesWidth = 0;
                // Centering only applies in STRETCH_NONE mode; otherwise maxPiecesWidth stays 0
                // and the row starts at the left padding.
                if (isCenterHorizon) {
                    if (stretchMode == STRETCH_NONE) {
                        //只在特定情况下居中,只求和，解决padding问题
                        int limit = preSum;
                        // Keeps the sum inside the real child range when the last row is partial.
                        if (getChildCount() < limit) limit = getChildCount();
                        for (int j = i; j < limit; j++) {
                            View eachChild = getChildAt(j);
                            maxPiecesWidth += eachChild.getMeasuredWidth();
                            maxPiecesWidth += horizontalSpace;
                        }
                        maxPiecesWidth -= horizontalSpace;
                    }
                }
                int currentRowWidth = maxPiecesWidth + getPaddingLeft() + getPaddingRight();
                // Example: a 300px group with a 200px row starts that row at (300-200)/2 = 50, but
                // never left of the left padding.
                if (maxPiecesWidth > 0 && getParent() != null && currentRowWidth < getWidth()) {
                    int position = (getWidth() - maxPiecesWidth) / 2;
                    cur_l = position > cur_l ? position : cur_l;
                }

                //换行加入上方total距离，否则将无法获得准确的每行高度
                cur_t += maxPieceHeight;
                // The previous row's height is added to cur_t before this row's height is started,
                // so each row's top is the sum of earlier row heights.
                maxPieceHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                if (row < lineCount - 1) {
                    //加入垂直间距，最后一行不加入
                    maxPieceHeight += verticalSpace;
                }
                row++;
                charcIndex = 0;
            } else {
                //每列child根据其高度确定row时的高度
                maxPieceHeight = Math.max(maxPieceHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            // Puts a gap only between children in the same row; the first child of a row gets no
            // leading gap.
            if (charcIndex > 0 && charcIndex < arDivideCount) {
                cur_l += horizontalSpace;               //同一行的child之间加入水平间距
            }
            cur_r = cur_l + lp.leftMargin + child.getMeasuredWidth();
            cur_b = cur_t + lp.topMargin + child.getMeasuredHeight();
            // Each child is placed at its measured size shifted by its left and top margins; its
            // right margin is included when advancing cur_l.
            child.layout(cur_l + lp.leftMargin, cur_t + lp.topMargin, cur_r, cur_b);
            cur_l += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            charcIndex++;
        }

    }

    /**
     * Replaces the whole data list and rebuilds every child, clearing the check and group state
     * first so ids of removed buttons are not kept.
     */
    public void setData(List<RadioButtonBean<T>> datas) {
        this.datas = datas;
        checkedIds.clear();
        checkGroups.clear();
        removeAllViews();
        addAllView(datas);
    }

    /**
     * 根据Position更新一个
     *
     * @param childData
     * @param position
     */
    public void refreshItem(T childData, int groupId, String childText, int position) {
        // Positions past the last child are ignored. The bean at the position is replaced by a
        // copyOne result, then every child is rebuilt; the right image is added again because the
        // rebuilt RadioLayouts do not have it.
        if(position > getChildCount()-1) return;
        RadioButtonBean<T> copy = datas.get(position).copyOne(childData, groupId, childText);
        datas.set(position, copy);     //update data
        checkedIds.clear();
        checkGroups.clear();
        removeAllViews();
        addAllView(datas);

        if(isRightViewShow){
            addRightDrawable(rightDrawable, rightViewShowStartIndex, rightViewClickListener);
        }
    }

    private void addAllView(List<RadioButtonBean<T>> datas) {
        for (int i = 0; datas!= null && i < datas.size(); i++) {
            addView(datas.get(i), i);
        }
    }

    /**
     * Needs at least one existing bean, since the new one is made with copyOne from the first
     * bean; nothing happens on an empty list. A position past the end appends, and the right image
     * is added if currently shown.
     */
    public void addView(T childData, int groupId, String childText, int position) {
        if (datas.size() <= 0) return;
        RadioButtonBean<T> copy = datas.get(0).copyOne(childData, groupId, childText);
        if (datas.size() <= position) {
            position = datas.size();
        }
        datas.add(position, copy);
        RadioLayout radioLayout = new RadioLayout(getContext());
        radioLayout.setOnItemClickListener(onItemClickListener);
        radioLayout.setPosition(position);
        radioLayout.setOnRadioCheckedChanged(this);
        radioLayout.addRadioView(copy);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.weight = copy.getWeight();
        if(isRightViewShow){
            radioLayout.addRightImageView(rightDrawable, rightViewClickListener);
        }
        addView(radioLayout, position, lp);
        List<Integer> groupList = checkGroups.get(groupId);
        if (groupList == null) {
            groupList = new ArrayList<>();
            checkGroups.put(groupId, groupList);
        }
        // The button inside the RadioLayout is its first child, and its id is what checkGroups and
        // checkedIds store.
        groupList.add(radioLayout.getChildAt(0).getId());                //将子控件放入组中
    }

    /**
     * 添加子控件
     *
     * @param copy
     */
    private void addView(RadioButtonBean<T> copy, int position) {
        // The position is clamped to the data size, which only changes it when the index is past
        // the end; setData passes indexes within range.
        if (datas.size() <= position) {
            position = datas.size();
        }
        RadioLayout radioLayout = new RadioLayout(getContext());
        radioLayout.setOnItemClickListener(onItemClickListener);
        radioLayout.setPosition(position);
        radioLayout.setOnRadioCheckedChanged(this);
        radioLayout.addRadioView(copy);
        // The bean's minimum size goes onto the container so measuring never goes below it.
        radioLayout.setMinimumWidth(copy.getMinWidth());
        radioLayout.setMinimumHeight(copy.getMinHeight());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.weight = copy.getWeight();
        addView(radioLayout, position, lp);
        int groupId = copy.getGroupId();
        List<Integer> groupList = checkGroups.get(groupId);
        if (groupList == null) {
            groupList = new ArrayList<>();
            checkGroups.put(groupId, groupList);
        }
        groupList.add(radioLayout.getChildAt(0).getId());                //将子控件放入组中
    }

    public void removeView(int index) {
        // Negative indexes are ignored. The button id is looked up before any removal, because it
        // is needed to clear the id from its group and from checkedIds.
        if (index < 0) return;
        View view = getChildAt(index);
        Integer id = getChildButtonViewByPosition(index).getId();
        //组中删除当前id
        int containerId = datas.get(index).getGroupId();
        List<Integer> groupList = checkGroups.get(containerId);
        if (groupList != null) {
            // id is a boxed Integer, so List.remove removes the matching value rather than the
            // element at that index.
            groupList.remove(id);
        }
        if (datas.size() > 0) {
            datas.remove(index);
        }
        checkedIds.remove(id);
        // Keeps at least one item checked after removal by re-checking the default index, as
        // onCheckedChanged does.
        if (checkedIds.size() <= 0) {
            //重新设置checked状态
            setCheckedViewByIndex(defaultCheckedViewIndex);
        }

        super.removeView(view);
    }

    public void setChildClickToDisCheck(boolean clickToDisCheck) {
        for (int i = 0; i < getChildCount(); i++) {
            // Assumes every child's button is a DrawableCompoundButton; the cast throws otherwise.
            DrawableCompoundButton compoundButton = (DrawableCompoundButton) getChildButtonViewByPosition(i);
            compoundButton.setClickToDisCheck(clickToDisCheck);
        }
    }

    /*****************************action*********************************************************/

    public void setCheckedViewByIndex(int checkedIndex) {
        // Out-of-range indexes do nothing; only a CompoundButton can be checked.
        if (getChildCount() > checkedIndex && checkedIndex >= 0) {
            View chl = getChildButtonViewByPosition(checkedIndex);
            if (chl != null) {
                if (chl instanceof CompoundButton) {
                    ((CompoundButton) chl).setChecked(true);
                }
            }
        }
    }

    public void setCheckedViewByData(T data) {
        if (datas != null && datas.size() > 0) {
            // If no bean's data equals the argument the default index is checked instead. Equality
            // is called on each bean's data, so a null stored data throws.
            int index = defaultCheckedViewIndex;
            for (int i = 0; i < datas.size(); i++) {
                RadioButtonBean<T> radioButtonBean = datas.get(i);
                if (radioButtonBean.getData().equals(data)) {
                    index = i;
                    break;
                }
            }
            if (getChildCount() <= index) {
                return;
            }
            CompoundButton chl = (CompoundButton) getChildButtonViewByPosition(index);
            if (chl != null) {
                chl.setChecked(true);
            }
        }
    }

    /**
     * Checks each found button, then keeps the caller's list itself as checkedIds, so later
     * changes to either list show in both. An empty or null list changes nothing.
     */
    public void setCheckedViewByIds(List<Integer> ids) {
        if (ids != null && ids.size() > 0) {
            for (Integer id : ids) {
                View view = findViewById(id);
                if (view != null && view instanceof CompoundButton) {
                    ((CompoundButton) view).setChecked(true);
                }
            }
            this.checkedIds = ids;
        }
    }


    public void clearChecked() {
        // Loops over a copy so that changes to checkedIds made while unchecking cannot disturb the
        // iteration.
        for (Integer id : new ArrayList<>(checkedIds)) {
            View view = findViewById(id);
            if (view != null && view instanceof CompoundButton) {
                ((CompoundButton) view).setChecked(false);
            }
        }
        checkedIds.clear();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Integer> getCheckedRadioButtonId() {
        return checkedIds;
    }


    /**
     * Each child is a container whose first child is the button; negative positions give null.
     */
    private View getChildButtonViewByPosition(int position) {
        View child = null;
        if (position < 0) return child;
        child = ((ViewGroup) getChildAt(position)).getChildAt(0);
        return child;
    }

    /*************************check assist**********************************************/

    public int dataInChildsIndex(T childData, Comparator<T> comparator) {
        // Returns the first index whose data the comparator rates equal, or -1 if none does.
        int index = -1;
        int count = datas.size() > getChildCount() ? datas.size() : getChildCount();
        for (int i = 0; i < count; i++) {
            T t = datas.get(i).getData();
            int result = comparator.compare(childData, t);
            if (result == 0) {
                index = i;
                break;
            }
        }
        return index;
    }

    public boolean containData(T childData, Comparator<T> comparator) {
        boolean contain = false;
        int count = datas.size() > getChildCount() ? datas.size() : getChildCount();
        for (int i = 0; i < count; i++) {
            T t = datas.get(i).getData();
            int result = comparator.compare(childData, t);
            if (result == 0) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * A negative start is moved to 0 and the length shortened by the same amount. The end index
     * st+len is inclusive and clamped to the last child, so st=1, len=2 touches children 1, 2 and
     * 3.
     */
    public void setCompoundButtonEnable(int st, int len, boolean enable) {
        if (st < 0) {
            len = len + st;
            st = 0;
        }
        int end = st + len;
        if (end >= getChildCount()) {
            end = getChildCount() - 1;
        }
        for (int i = st; i <= end; i++) {
            getChildButtonViewByPosition(i).setEnabled(enable);
        }
    }

    /**
     * 为所有Child设置Clickable
     *
     * @param able
     */
    public void setCompoundButtonClicked(boolean able) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildButtonViewByPosition(i).setClickable(able);

        }
    }

    /**
     * 为指定child设置Clickable
     *
     * @param able
     * @param index
     */
    public void setClickable(boolean able, int index) {
        // An index outside the child range matches no child and changes nothing.
        for (int i = 0; i < getChildCount(); i++) {
            if (i == index) {
                getChildButtonViewByPosition(i).setClickable(able);
            }
        }
    }


    /**
     * Sets the drawable on the button at index and the text colour through the container; other
     * indexes do nothing.
     */
    public void setChildBackGroundColor(Drawable drawable, int index,int color) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i == index) {
                getChildButtonViewByPosition(i).setBackground(drawable);
                ((RadioLayout)getChildAt(i)).getCompoundButtonView().setTextColor(color);
            }
        }
    }

    /**
     * 得到这个view的布局参数
     *
     * @return The {@link LayoutParams} object that describes this view's position.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // These overrides make every child carry this class's LayoutParams, which the measure code
        // and addView rely on when casting.
        return new LayoutParams(getContext(), attrs);
    }


    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }


    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 检查布局参数
     *
     * @param p The layout parameters to test.
     * @return {@code true} if the layout parameters are the expected ones,
     * {@code false} otherwise
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Adds no fields; it only gives the margin and weight params of LinearLayout a type this group
     * can check for.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }

    /**
     * Only meaningful after a measure pass, since the measure methods set it.
     */
    public int getLineCount() {
        return lineCount;
    }

    /**
     * 根据view的索引坐标获取该索引上的columm
     *
     * @param index
     * @return
     */
    public int getColumn(int index) {
        // Indexes past the column list return its last entry, matching how rows beyond the list
        // are laid out.
        int column = 0;
        column = columns.size() > index ? columns.get(index) : columns.get(columns.size() - 1);
        return column;
    }

    /**
     * 设置每行全部相同的column
     *
     * @param column
     */
    public void setColumn(int column) {
        setColumnList(String.valueOf(column), columns);
    }

    /**
     * 设置逐行的column，格式类似"3,4,2"
     *
     * @param columnStr
     */
    public void setColumn(String columnStr) {
        setColumnList(columnStr, columns);
    }

    /**
     * Neither spacing setter requests a new layout; the values take effect on the next measure.
     */
    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    /**
     * Sets both values because shared-width measuring resets horizontalSpace from
     * baseHorizontalSpace.
     */
    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.baseHorizontalSpace = horizontalSpace;
    }

    /**
     * Existing children get the listener too; children added later receive it when created.
     */
    public void setOnItemClickListener(RadioLayout.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        for (int i = 0;i < getChildCount(); i++){
            ((RadioLayout)getChildAt(i)).setOnItemClickListener(onItemClickListener);
        }
    }

    public void setOnItemCheckedChangeListener(OnItemCheckChangedListener<T> onItemCheckedChangeListener) {
        this.onItemCheckedChangeListener = onItemCheckedChangeListener;
    }

    /**
     * Set while a change is being handled, so nested check changes from the setChecked calls below
     * return at once instead of recursing.
     */
    private boolean mBroadcasting;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked button adds its id and unchecks buttons of other groups. An unchecked button
        // removes its id; if none remain, the default index is re-checked. The full checked data
        // and positions are then built and passed to the listener.
        if (mBroadcasting) return;
        mBroadcasting = true;
        if (isChecked) {
            checkedIds.add(buttonView.getId());
            setViewsCheckedState(buttonView.getId());
            postInvalidate();
        } else {
            // The cast to Integer makes List.remove work by value instead of by index.
            checkedIds.remove((Integer) buttonView.getId());
            if(checkedIds!= null && checkedIds.size()<=0){
                setCheckedViewByIndex(defaultCheckedViewIndex);
                // The nested callback returns early while mBroadcasting is set, so the id is
                // recorded here.
                if (defaultCheckedViewIndex >= 0 && defaultCheckedViewIndex < getChildCount()) {
                    View defaultView = getChildButtonViewByPosition(defaultCheckedViewIndex);
                    if (defaultView instanceof CompoundButton && ((CompoundButton) defaultView).isChecked()) {
                        checkedIds.add(defaultView.getId());
                    }
                }
            }
        }
        List<Integer> pos = new ArrayList<>();
        List<T> checkedData = new ArrayList<>();
        for (Integer id : checkedIds) {
            View view = findViewById(id);
            // The button's parent is its RadioLayout, whose index in this group is the data
            // position.
            int childIndex = indexOfChild((View) view.getParent());
            checkedData.add(datas.get(childIndex).getData());
            pos.add(childIndex);
        }
        if (onItemCheckedChangeListener != null) {
            onItemCheckedChangeListener.OnItemCheckChanged(isChecked, buttonView, checkedData, pos);
        }
        mBroadcasting = false;
    }

    private List<Object> getCheckedData() {
        List<Object> checkedData = new ArrayList<>();
        for (Integer id : checkedIds) {
            View view = findViewById(id);
            int childIndex = indexOfChild((View) view.getParent());
            checkedData.add(datas.get(childIndex).getData());
        }
        return checkedData;
    }


    /**
     * 设置check 状态
     *
     * @param id
     */
    private void setViewsCheckedState(int id) {
        // Every group that contains the id is handled, so an id stored in more than one group
        // clears against each of them.
        for (int i = 0; i < checkGroups.size(); i++) {
            int key = checkGroups.keyAt(i);
            List<Integer> groupList = checkGroups.get(key);
            if (groupList.contains(id)) {
                setViewUnChecked(groupList);
            }
        }
    }

    /**
     * Ids outside the given group are collected first and removed afterwards, so checkedIds is
     * never changed while its iterator runs.
     */
    private void setViewUnChecked(List<Integer> groupList) {
        Iterator<Integer> iterator = checkedIds.iterator();
        List<Integer> exceptGroup = new ArrayList<>();
        while (iterator.hasNext()) {
            int id = iterator.next();
            if (!groupList.contains(id)) {
                //发现id已经checked且不是本组
                exceptGroup.add(id);
            }
        }
        for (Integer id : exceptGroup) {
            View f = findViewById(id);
            if (f != null && f instanceof CompoundButton) {
                // Removing the id before unchecking keeps it out of the list whatever the nested
                // callback does, since that callback returns early while broadcasting.
                checkedIds.remove((Integer) f.getId());
                ((CompoundButton) f).setChecked(false);
            }
        }

    }

    public int getDefaultCheckedViewIndex() {
        return defaultCheckedViewIndex;
    }

    /**
     * Checked against the current child count, so it should be called after data is set, or it
     * falls back to 0.
     */
    public void setDefaultCheckedViewIndex(int defaultCheckedViewIndex) {
        this.defaultCheckedViewIndex = defaultCheckedViewIndex;
        //防止致命错误。。
        if (getChildCount() < defaultCheckedViewIndex + 1) {
            this.defaultCheckedViewIndex = 0;
        }
    }

    public int getStretchMode() {
        return stretchMode;
    }

    public void setStretchMode(int stretchMode) {
        this.stretchMode = stretchMode;
    }

    /**
     * 校验startIndex - endIndex (闭区间)后，从rightViewShowStartIndex开始修改TextColor的颜色
     * @param startIndex 开始index
     * @param endIndex 结束index (闭区间)
     * @param color  color
     */
    public void changeTextColor(int startIndex, int endIndex, int color){
        // Wraps the single colour in a ColorStateList and delegates.
        ColorStateList colorList = ColorStateList.valueOf(color);
        changeTextColor(startIndex, endIndex, colorList);
    }

    /**
     * 校验startIndex - endIndex (闭区间)后，从rightViewShowStartIndex开始修改TextColor的颜色
     * @param startIndex 开始index
     * @param endIndex 结束index (闭区间)
     * @param colorStateList  color
     */
    public void changeTextColor(int startIndex, int endIndex, ColorStateList colorStateList){
        // Returns without change unless startIndex..endIndex is a valid closed range of child
        // indexes; the loop then recolours children from rightViewShowStartIndex to the last
        // child.
        if(startIndex < 0 || startIndex>endIndex|| endIndex > getChildCount()-1) return;
        for(int i = rightViewShowStartIndex; i < getChildCount(); i++){
            ((RadioLayout)getChildAt(i)).getCompoundButtonView().setTextColor(colorStateList);
        }
    }


    /**
     * 从startIndex开始添加rightDrawable (包含startIndex)
     * @param rightDrawable 右侧图片
     * @param startIndex 开始显示的index (包含此index)
     */
    public void addRightDrawable(Drawable rightDrawable, int startIndex, RadioLayout.OnImageClickListener rightViewClickListener){
        // startIndex may equal the child count, which stores the settings without adding any
        // image; the stored drawable, index and listener let refreshItem and addView add the image
        // again.
        if(startIndex<0 || startIndex > getChildCount()) return;
        this.rightDrawable = rightDrawable;
        this.rightViewShowStartIndex = startIndex;
        this.rightViewClickListener = rightViewClickListener;
        for(int i = rightViewShowStartIndex; i<getChildCount(); i++){
            ((RadioLayout)getChildAt(i)).addRightImageView(this.rightDrawable, this.rightViewClickListener);
        }
        isRightViewShow = true;
    }

    /**
     * 隐藏右侧图标
     */
    public void hideRightDrawable(){
        // Hides the image on every child, whatever index it was added from, and clears the flag so
        // rebuilt or added children do not get it.
        for(int i = 0; i< getChildCount(); i++){
            ((RadioLayout)getChildAt(i)).hideRightImageView();
        }
        isRightViewShow = false;
    }

    /**
     * 获取当前radioView的Rect区域 (窗口坐标，只含left和right)
     * @param index
     * @return
     */
    public Rect getChildBoundInWindow(int index){
        // Only left and right are filled from the window location; top and bottom stay 0.
        // Out-of-range indexes give null.
        if(index< 0 || index > getChildCount()-1) return null;
        Rect rect = new Rect();
        View view = getChildAt(index);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        rect.left = location[0];
        rect.right = location[0] + view.getWidth();
        return rect;
    }

    /**
     * 返回viewBound在view坐标系中的Rect区域
     * @param index
     * @return
     */
    public Rect getChildBoundInParent(int index){
        // Uses the child's last layout position, so the rect is relative to this group and is
        // empty before the first layout.
        if(index< 0 || index > getChildCount()-1) return null;
        Rect rect = new Rect();
        View view = getChildAt(index);
        rect.left = view.getLeft();
        rect.right = view.getRight();
        rect.top = view.getTop();
        rect.bottom = view.getBottom();
        return rect;
    }

    public int getLayoutModel() {
        return layoutModel;
    }

    /**
     * Like the other setters here, it only stores the value; it takes effect on the next measure.
     */
    public void setLayoutModel(int layoutModel) {
        this.layoutModel = layoutModel;
    }

    public int getChildForm() {
        return childForm;
    }

    /**
     * Switches between RECTANGLE and SQUARE, which changes how shared-width measuring derives each
     * row's height.
     */
    public void setChildForm(int childForm) {
        this.childForm = childForm;
    }

    public boolean isCenterHorizon() {
        return isCenterHorizon;
    }

    /**
     * Only changes row placement in STRETCH_NONE mode, as onLayout checks.
     */
    public void setIsCenterHorizon(boolean isCenterHorizon) {
        this.isCenterHorizon = isCenterHorizon;
    }

    public boolean isSingleLine() {
        return isSingleLine;
    }

    public void setIsSingleLine(boolean isSingleLine) {
        this.isSingleLine = isSingleLine;
    }
}
