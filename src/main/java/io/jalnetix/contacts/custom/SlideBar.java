/*
 * Shows a vertical index of letters and reports which one a finger is over. Letters come in
 * through addLetter, which keeps the list unique and sorted. onDraw spreads them over equal-height
 * rows, and dispatchTouchEvent maps a touch's y to the same rows. On each new row touched, it
 * tells the listener, shows the letter in the optional TextView and redraws. The shared field
 * choose links the two: a touch stores the touched letter's first character there, and onDraw
 * highlights the row whose first character matches it.
 */
package io.jalnetix.contacts.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlideBar extends View {
    /**
     * Only addLetter keeps this list sorted and free of duplicates. When it is empty, nothing is
     * drawn and every touch returns false.
     */
    public List<String> letterList = new ArrayList<String>();
    /**
     * Starts at -1, which no char value can equal, so no row is highlighted until a touch or
     * changeState sets it.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialogs;
    private OnTouchingLetterChangeListener onTouchingLetterChangeListen;

    public SlideBar(Context context) {
        super(context);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = letterList.size();
        if (count > 0) {
            int viewWidth = getWidth();
            // Rows split the view height evenly; the baseline of row i sits (i + 1) rows down, so
            // row 0 ends one row down and row 2 three rows down.
            float viewHeight = (float) getHeight() / count;
            for (int i = 0; i < count; i++) {
                String letter = letterList.get(i);
                // Every paint setting is applied again for each row, because the reset at the end
                // of the loop clears them all. That reset also drops a highlight's color and bold
                // before the next row.
                paint.setColor(getResources().getColor(R.color.default_text_gray_hint_color));
                paint.setTypeface(Typeface.DEFAULT);
                paint.setAntiAlias(true);
                paint.setTextSize(DensityUtils.px2Sp(getContext(), 10));
                // Centers the text horizontally: in a 40px-wide view, a letter 8px wide starts at
                // x = 16.
                float xPos = (viewWidth - paint.measureText(letter)) / 2;
                float yPos = viewHeight * i + viewHeight;
                // 选中的状态
                char current = StringUtils.hasText(letterList.get(i)) ? letterList.get(i).charAt(0) : 0;
                if (current == choose) {
                    paint.setColor(getResources().getColor(R.color.primary_color_app));
                    paint.setFakeBoldText(true);
                }
                canvas.drawText(letter, xPos, yPos, paint);
                paint.reset();// 重置画笔
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int count = this.letterList.size();
        if (count > 0) {
            final int action = event.getAction();
            final float y = event.getY();// 点击y坐标
            final int oldChoose = choose;
            // Worked case: height 260, 26 letters, y = 135 gives 13.5, truncated to 13. The cast
            // truncates toward zero, so a y just above the top, such as -5, still gives index 0.
            final int index = (int) (y / getHeight() * count);// 点击y坐标所占总高度的比例*letterList的长度就等于点击的字母下标.
            if (index >= 0 && index < count) {
                // Touch handling needs every letter to be non-empty, since this charAt(0) has no
                // hasText guard.
                char current = letterList.get(index).charAt(0);
                switch (action) {
                    // Every action other than ACTION_UP lands here, including down, move and
                    // cancel. The listener and dialog are updated only when the comparison below
                    // sees a change.
                    default:

                        if (oldChoose != index && index >= 0 && index < count) {
                            if (onTouchingLetterChangeListen != null) {
                                onTouchingLetterChangeListen.onTouchingLetterChange(letterList.get(index));
                            }
                            if (mTextDialogs != null) {
                                mTextDialogs.setText(letterList.get(index));
                                mTextDialogs.setVisibility(VISIBLE);
                            }
                            choose = current;
                            invalidate();
                        }
                        break;
                    // Lifting the finger hides the dialog and redraws, but leaves choose as it is,
                    // so the last letter stays highlighted.
                    case MotionEvent.ACTION_UP:
                        invalidate();
                        if (mTextDialogs != null) {
                            mTextDialogs.setVisibility(INVISIBLE);
                        }
                        break;
                }
                // Consuming the event keeps the following move and up events coming to this view.
                return true;
            } else {
                // A touch outside the rows hides the dialog and falls through to return false.
                if (mTextDialogs != null) {
                    mTextDialogs.setVisibility(INVISIBLE);
                }
            }


        }
        return false;
    }

    /**
     * A letter already present is ignored. Each add re-sorts in natural String order, so "#" (code
     * 35) comes before "A" (code 65).
     */
    public void addLetter(String letter) {
        if (letterList.contains(letter))
            return;
        letterList.add(letter);
        Collections.sort(letterList);
    }

    public void setmTextDialogs(TextView mTextDialogs) {
        this.mTextDialogs = mTextDialogs;
    }

    public void setOnTouchingLetterChangeListen(OnTouchingLetterChangeListener onTouchingLetterChangeListen) {
        this.onTouchingLetterChangeListen = onTouchingLetterChangeListen;
    }

    /**
     * onDraw compares choose with a letter's first character, so passing 'B' highlights B. There
     * is no invalidate here, so the change shows on the next draw.
     */
    public void changeState(int state) {
        this.choose = state;
    }

    public interface OnTouchingLetterChangeListener {
        void onTouchingLetterChange(String s);
    }

}
