/*
 * Draws a message's read progress as a grey ring with a coloured pie wedge that grows clockwise
 * from 12 o'clock. At 100 it shows a finished drawable as the background instead. The colours,
 * ring width and that drawable come from app defaults, each overridden by a styled attribute when
 * one is set. setProgress stores the value and requests a redraw, and onDraw chooses between the
 * drawable and the ring from the stored value.
 */
package io.jalnetix.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.AppStyleables;
import io.jalnetix.sdk.core.log.Logger2;

/**
 * 已读未读的进度条
 */
public class MessageReadProgressView extends View {

    private Paint paint;

    //圆环颜色
    private int roundColor;
    //圆环进度颜色
    private int roundProgressColor;
    //圆环宽度
    private float roundWidth;
    //进度值
    private int progress;

    private Drawable drawable;

    public MessageReadProgressView(Context context) {
        this(context, null);
    }

    public MessageReadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageReadProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.roundColor = ContextCompat.getColor(context, R.color.message_read_round_progress_bar_round_color);
        this.roundProgressColor = ContextCompat.getColor(context, R.color.message_read_round_progress_color);
        this.roundWidth = context.getResources().getDimension(R.dimen.two_dp);
        paint = new Paint();
        // Styleable index 0 is the finished drawable, 1 the ring colour, 2 the progress colour and
        // 3 the ring width. Each falls back to the default loaded just above.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.StyleableIds.MessageReadProgressView);
        roundColor = a.getColor(1, roundColor);
        roundProgressColor = a.getColor(2, roundProgressColor);
        roundWidth = a.getDimension(3, roundWidth);
        int messageAllreadDrawableId = a.getResourceId(0,0);
        // Id 0 means the attribute was not set. A lookup that throws also falls back to the
        // default selector, and the error is logged.
        if(messageAllreadDrawableId ==0){
            drawable = context.getDrawable(R.drawable.message_all_read_icons_selector);
        }
        else {
            try {
                drawable = context.getDrawable(messageAllreadDrawableId);
            }
            catch (Exception e){
                drawable = context.getDrawable(R.drawable.message_all_read_icons_selector);
                Logger2.error("MessageReadProgressView","messageAllReadDrawable 转换成Drawable时出错。");
                e.printStackTrace();
            }
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At 100 only the background drawable is shown; the ring is not drawn.
        if (progress == 100){
            setBackground(drawable);
            return;
        }
        setBackground(null);
        //内边距
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        //控件宽度
        int measuredWidth = getWidth()-paddingLeft-paddingRight;
        //控件高度
        int measuredHeight = getHeight()-paddingTop-paddingBottom;

        //控件宽度的平分值
        int centerX = measuredWidth / 2;
        //控件高度的平分值
        int centerY = measuredHeight / 2;
        //半径
        int radius = Math.min(measuredWidth, measuredHeight) / 2;

        //画圆环
        //半径
        int px = (int) (radius - roundWidth / 2);
        paint.setColor(roundColor); //设置圆环颜色
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth); //设置圆环宽度
        paint.setAntiAlias(true); //消除锯齿
        canvas.drawCircle(centerX + (paddingLeft + paddingRight) / 2, centerY + (paddingTop + paddingBottom) / 2, px, paint); //画出圆环

        // At 0 only the empty ring is drawn.
        if (progress == 0) return;

        //画进度
        //圆环进度颜色
        paint.setColor(roundProgressColor);
        // For the 40x40, 4 px example this is (0, 0, 40, 40), the full inner square.
        RectF mRectF = new RectF(paddingLeft + (radius - px) - roundWidth / 2 ,
                (radius - px) + paddingTop - roundWidth / 2 ,
                (radius + px) + paddingRight + roundWidth / 2 ,
                (radius + px) + paddingBottom + roundWidth / 2);

        paint.setStyle(Paint.Style.FILL); //设置实心
        paint.setAntiAlias(true); //消除锯齿
        // Integer maths sets the sweep: progress 25 gives 90 degrees. useCenter is true and the
        // paint is set to fill, so the result is a solid wedge rather than an arc.
        canvas.drawArc(mRectF, -90, 360 * progress / 100, true, paint); //画出进度圆弧

    }

    /**
     * Synchronized together with setProgress, so a reader on another thread sees the last value
     * that was set.
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw. Anything at or above 100 is stored as 100.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress >= 100){
            this.progress = 100;
            setBackground(drawable);
        }
        else{
            this.progress = progress;
            // postInvalidate can be called from any thread, and onDraw then picks up the new
            // value.
            postInvalidate(); //更新视图
        }
    }
}
