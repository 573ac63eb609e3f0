/*
 * A row view with three columns (a left label, a middle value and a right value) that fills each
 * column from XML styled attributes and reports taps on the middle and right columns through a
 * listener. The one- and two-argument constructors pass through to the three-argument one. That
 * constructor inflates the layout into this view, loads the default value colour, hint colour and
 * hint string, then calls init. init shows either a stored value or a hint in the middle and right
 * columns, picks the matching colour, and registers this view as their click handler. Callers can
 * later overwrite any column's text or colour through the setters.
 */
package io.jalnetix.approve.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.AppStyleables;
import io.jalnetix.R;
import io.jalnetix.common.util.StringUtils;

public class ApproveSelectedTimeItemView extends RelativeLayout implements View.OnClickListener {

    private TextView leftTv;
    private TextView middleTv;
    private TextView rightTv;

    /**
     * Colour for a column showing a real value. It is loaded before init runs, so init can use it
     * as the attribute fallback.
     */
    private int DEFAULT_TEXT_COLOR;//选中文字颜色
    private int DEFAULT_HINT_TEXT_COLOR;//未选中的默认文字颜色
    private String defaultHintStr;//未选中的默认提示文字

    public ApproveSelectedTimeItemView(Context context) {
        this(context, null);
    }

    public ApproveSelectedTimeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApproveSelectedTimeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot set to true, the inflated children are added to this RelativeLayout,
        // and the returned view is this layout, which init searches for the columns.
        View view = LayoutInflater.from(context).inflate(R.layout.approve_selected_time_item_view, this, true);

        DEFAULT_TEXT_COLOR = ContextCompat.getColor(context, R.color.app_text_black_color);
        DEFAULT_HINT_TEXT_COLOR = ContextCompat.getColor(context,R.color.app_hint_text_color);

        defaultHintStr = context.getString(R.string.apply_select_message);

        init(view, context, attrs, defStyleAttr);
    }

    private void init(View view, Context context, AttributeSet attrs, int defStyleAttr) {

        leftTv = view.findViewById(R.id.leftTv);
        middleTv = view.findViewById(R.id.middleTv);
        rightTv = view.findViewById(R.id.rightTv);

        final View underLineView = view.findViewById(R.id.underLineView);

        // Attributes are read by position in this styleable array, so each index below must match
        // the entry order of AppStyleables.StyleableIds.approveSelectedTimeItemView.
        final TypedArray t = context.obtainStyledAttributes(attrs, AppStyleables.StyleableIds.approveSelectedTimeItemView, defStyleAttr, 0);

        //底部分割线
        boolean showUnderLine = t.getBoolean(10, true);
        if (showUnderLine) {
            underLineView.setVisibility(View.VISIBLE);
        } else {
            underLineView.setVisibility(View.GONE);
        }

        // The left label keeps its layout text unless the attribute supplies non-empty text.
        String leftStr = t.getString(0);
        if (StringUtils.hasText(leftStr)) {
            leftTv.setText(leftStr);
        }

        //中间
        String middleStr = t.getString(4);
        int middleTextColor = t.getColor(5, DEFAULT_TEXT_COLOR);

        // The middle column is visible by default; when it is hidden, its value attributes are
        // read but never applied.
        boolean showMiddleTv = t.getBoolean(3, true);
        if (showMiddleTv) {
            middleTv.setVisibility(View.VISIBLE);

            String midHintStr = t.getString(1);
            int midHintTextColor = t.getColor(2, DEFAULT_HINT_TEXT_COLOR);

            // Index 1 is the hint text and index 2 the hint colour; a missing or empty hint falls
            // back to defaultHintStr.
            if (null == midHintStr || !StringUtils.hasText(midHintStr)) {
                midHintStr = defaultHintStr;
            }


            //如果原先选中过，则保持之前状态
            if (StringUtils.hasText(middleStr)) {
                // A non-empty value wins over the hint. For example, middle text "2" is shown in
                // the colour from index 5, while an empty value shows the hint in the colour from
                // index 2.
                middleTv.setText(middleStr);
                middleTv.setTextColor(middleTextColor);
            } else {
                middleTv.setText(midHintStr);
                middleTv.setTextColor(midHintTextColor);
            }

        } else {
            middleTv.setVisibility(View.GONE);

        }

        //最后一个title
        String rightStr = t.getString(8);
        int rightTextColor = t.getColor(9, DEFAULT_TEXT_COLOR);

        // The right column reads the same hint attributes as the middle one, so both columns share
        // one hint text and colour.
        String rightHintStr = t.getString(1);
        int rightHintTextColor = t.getColor(2, DEFAULT_HINT_TEXT_COLOR);

        if (null == rightHintStr || !StringUtils.hasText(rightHintStr)) {
            rightHintStr = defaultHintStr;
        }
        //如果原先选中过，则保持之前状态
        if (StringUtils.hasText(rightStr)) {
            rightTv.setText(rightStr);
            rightTv.setTextColor(rightTextColor);
        } else {
            rightTv.setText(rightHintStr);
            rightTv.setTextColor(rightHintTextColor);
        }

        // The left label gets no listener, so taps on it are not reported.
        middleTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);

    }

    public void setLeftTv(String text) {
        leftTv.setText(text);
    }

    public void setLeftTextColor(int color) {
        leftTv.setTextColor(color);
    }

    /**
     * This changes only the text, not the colour. Replacing a hint with a value therefore also
     * needs setMiddleTvColor to switch from the hint colour.
     */
    public void setMiddleTv(String text) {
        middleTv.setText(text);
    }
    public void setMiddleTvColor(int color) {
        middleTv.setTextColor(color);
    }

    public void setRightTv(String text) {
        rightTv.setText(text);
    }
    public void setRightTvColor(int color) {
        rightTv.setTextColor(color);
    }
    /**
     * GONE hides the middle column and also removes the space it took in the layout.
     */
    public void setMiddleTvGone(){
        middleTv.setVisibility(View.GONE);
    }




    @Override
    public void onClick(View v) {
        // A tap on the middle column calls onClickDate and a tap on the right column calls
        // onClickDuration; with no listener set, taps are ignored.
        switch (v.getId()) {
            case R.id.middleTv:
                if (null == onClickRightTv) return;
                onClickRightTv.onClickDate();
                break;
            case R.id.rightTv:
                if (null == onClickRightTv) return;
                onClickRightTv.onClickDuration();
                break;
        }
    }

    /**
     * A single listener serves both columns. It is null until setOnClickRightTv is called, and a
     * later call replaces it.
     */
    private OnClickRightTvListener onClickRightTv;

    public interface OnClickRightTvListener {

        void onClickDuration();

        void onClickDate();
    }

    //时间控件点击事件
    public void setOnClickRightTv(OnClickRightTvListener listener) {
        onClickRightTv = listener;
    }


}
