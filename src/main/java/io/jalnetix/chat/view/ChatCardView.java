package io.jalnetix.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import io.jalnetix.AppStyleables;

/**
 * CardView whose width size is capped by a styled maximum width, taken from the chatCardView
 * styleable.
 */
public class ChatCardView extends CardView {
    private int maxWidth = 0;


    public ChatCardView(Context context) {
        this(context, null);
    }

    public ChatCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.StyleableIds.chatCardView);
        // Reads index 0 of that styleable array. If the attribute is absent, maxWidth is 0.
        maxWidth = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        // Keeps the parent's width mode but caps the size at maxWidth when it is set. For example,
        // AT_MOST 1080 becomes AT_MOST 600 when maxWidth is 600.
        if (maxWidth > 0 && maxWidth < widthSize) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
        }
        int childHeightMeasureSpec = heightMeasureSpec;
        final View child = getChildAt(0);
        measureChild(child, widthMeasureSpec, childHeightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

}
