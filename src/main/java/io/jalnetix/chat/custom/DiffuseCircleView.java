/*
 * Custom view that draws a solid core circle with a 2 px shadow border and an optional bitmap near
 * its bottom edge, plus expanding, fading rings while animated. After start, onDraw keeps
 * requesting its next frame, and each frame widens every ring by 3 px and dims it by 3 alpha. stop
 * reseeds a single ring. Colors, core radius and image come from styled attributes, and setters
 * change them for later draws.
 */
package io.jalnetix.chat.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import io.jalnetix.AppStyleables;
import io.jalnetix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩散圆圈动画
 */
public class DiffuseCircleView extends View {
    // 画笔
    private Paint mPaint, shadowPaint;
    // 颜色
    private int mColor = ContextCompat.getColor(getContext(), R.color.leave_team_button_bg);
    //内核圆的颜色
    private int mCoreColor = ContextCompat.getColor(getContext(), R.color.primary_color_app);
    //内核bitmap图标
    private Bitmap mBitmap;

    //内核圆大小
    private float mCoreRadius = 150;
    // 扩散宽度
    private int mDiffuseWidth = 3;
    //是否开始扩散
    private boolean mIsDiffuse = false;

    //是否需要重绘
    private boolean mIsReOndraw = false;
    //扩散画笔的宽度放到这个容器中
    private List<Integer> mWidths = new ArrayList<Integer>();
    //扩散画笔透明度的变化放到这个容器中
    private List<Integer> mAlphas = new ArrayList<Integer>();
    //扩散最大宽度
    private float mMaxWidth;

    /**
     * This also gates the frames the animation schedules for itself, so the loop halts while the
     * window is unfocused until another draw pass runs onDraw.
     */
    @Override
    public void invalidate() {
        // 只有在窗口获得焦点时才进行刷新
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }


    public DiffuseCircleView(Context context) {
        this(context, null);
    }

    public DiffuseCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiffuseCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();

        // Absent attributes keep the field defaults; the maximum ring width is read from a
        // dimension resource, not from an attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.StyleableIds.diffuseCircleView, defStyleAttr, 0);
        mColor = typedArray.getColor(0, mColor);
        mCoreColor = typedArray.getColor(3, mCoreColor);
        mCoreRadius = typedArray.getDimension(2, mCoreRadius);
        mDiffuseWidth = typedArray.getInt(5, mDiffuseWidth);
        //扩散宽度的最大值  默认是20dp
        mMaxWidth = context.getResources().getDimension(R.dimen.twenty_dp);
        //图标
        int imageId = typedArray.getResourceId(1, -1);
        // Without an image attribute, mBitmap stays null until setCoreImage is called.
        if (imageId != -1) {
            setCoreImage(imageId);
        }
        typedArray.recycle();
    }

    private void init() {
        mPaint = new Paint();
        shadowPaint = new Paint();
        mPaint.setAntiAlias(true);
        shadowPaint.setAntiAlias(true);
        //添加最初diffuseWidth容器的默认数据
        mWidths.add(0);
        // Seeds one ring at width 0 and full opacity; mWidths and mAlphas are index-paired, with
        // entry i of each describing ring i.
        mAlphas.add(255);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mColor);

        shadowPaint.setColor(ContextCompat.getColor(getContext(),R.color.divider_color));

        //第一步，先绘制扩散的圆圈
        if (mIsReOndraw) {
            // Rings share the bitmap's center, and each has a radius of half the bitmap width plus
            // the ring's width, so a core image must be set before start.
            for (int i = 0; i < mWidths.size(); i++) {
                int alpha = mAlphas.get(i);
                mPaint.setAlpha(alpha);

                int diffuseWidth = mWidths.get(i);
                //绘制扩散的圆圈
                canvas.drawCircle(getWidth() >> 1, getHeight() - ( mBitmap.getHeight() >> 1) - 60, (
                        mBitmap.getWidth() >> 1) + diffuseWidth, mPaint);

                //说明扩散没有完毕
                if (diffuseWidth < mMaxWidth * 2) {
                    //更新容器中的宽度和透明度
                    diffuseWidth += 3;
                    // Example: with mMaxWidth at 60 px, a ring grows until it reaches 120 after 40
                    // frames, when its alpha is 135.
                    mWidths.set(i, diffuseWidth);
                    alpha -= 3;
                    mAlphas.set(i, alpha);

                }

            }


            // 当最后一个圆圈的宽度超过最大宽度了，再添加一个新的圆圈宽度
            if (mWidths.get(mWidths.size() - 1) >= mMaxWidth) {
                // 超过最大宽度之后，重0开始设置
                mWidths.add(0);
                // With mMaxWidth at 60 px, the newest ring reaches 60 after 20 frames, so new
                // rings start 20 frames apart.
                mAlphas.add(255);

            }
            // 光环的数量为3个
            if (mWidths.size() >= 3) {
                // 如果超过3个，则删除第一个
                mWidths.remove(0);
                // Removing the oldest ring whenever a third appears leaves at most two rings after
                // each frame; by then the dropped ring is about 2 × mMaxWidth wide.
                mAlphas.remove(0);
            }
        }


        //第二步，绘制内部的圆圈的图像
        mPaint.setColor(mCoreColor);
        // Resets the alpha that the ring loop left on mPaint.
        mPaint.setAlpha(255);
        // With no bitmap, the core is centered 60 px above the bottom edge.
        int coreHalfHeight = mBitmap != null ? mBitmap.getHeight() >> 1 : 0;
        //绘制阴影圆
        canvas.drawCircle(getWidth() >> 1, getHeight() - coreHalfHeight - 60, mCoreRadius + 2, shadowPaint);
        //绘制实心原点
        canvas.drawCircle(getWidth() >> 1, getHeight() - coreHalfHeight - 60, mCoreRadius, mPaint);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, (getWidth() >> 1) - (mBitmap.getWidth() >> 1),
                    getHeight() - mBitmap.getHeight() - 60, mPaint);
        }

        // Frames keep coming this way until stop clears mIsDiffuse.
        if (mIsDiffuse) {
            // 继续重绘
            invalidate();
        }
    }


    /**
     * 开始扩散
     */
    public void start() {
        mIsDiffuse = true;
        mIsReOndraw = true;
        invalidate();
    }

    /**
     * 停止扩散
     */
    public void stop() {

        // Clearing both flags stops ring drawing and frame scheduling, and the lists go back to
        // init's single ring so a later start begins at width 0.
        mIsDiffuse = false;
        mIsReOndraw = false;
        //清除内存中的数据
        mWidths.clear();
        mAlphas.clear();
        //添加新的初始数据
        mWidths.add(0);
        mAlphas.add(255);
        invalidate();

    }

    public boolean isDiffuse() {
        return mIsDiffuse;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setCoreColor(int coreColor) {
        mCoreColor = coreColor;
    }

    public void setCoreImage(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setCoreRadius(int coreRadius) {
        mCoreRadius = coreRadius;
    }

    public void setDiffuseWidth(int diffuseWidth) {
        mDiffuseWidth = diffuseWidth;
    }

    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }


}
