/*
 * Draws the scanner overlay: a dimmed mask around a central framing rectangle, four L-shaped
 * corner marks just outside it, a laser bar that sweeps down inside it, and a hint line below it.
 * onSizeChanged rebuilds the rectangle from the view size, and onDraw reads it through
 * getFramingRect, which also answers IViewFinder callers. Until the first size change the
 * rectangle is null and nothing is drawn. Each laser pass schedules the next redraw, so the sweep
 * keeps running while the view keeps drawing.
 */
package io.jalnetix.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.shouzhong.scanner.IViewFinder;

import io.jalnetix.R;
import io.jalnetix.common.emoji.EmojiUtil;

/**
 * 扫一扫页面的预览图。
 **/
public class ScanPreView extends View implements IViewFinder {

    /**
     * 扫描内容区域的宽度，占整个屏幕宽度的百分比,默认0.7
     */
    private float widthRatio = 0.7f;

    /**
     * 扫描内容区域高宽比例，默认正方形
     */
    private float heightWidthRatio = 1.0f;

    /**
     * 扫描内容区域左边偏移，-1表示居中。
     */
    private int leftOffset = -1;

    /**
     * 扫描内容区域上边偏移，-1表示居中偏上。
     */
    private int topOffset = -1;

    /**
     * Vertical offset of the laser below the frame top; drawLaser advances it 2 px per frame and
     * wraps it back to 0 near the bottom.
     */
    private int position = 0;


    /**
     * 扫描激光的颜色
     */
    private int laserColor;

    /**
     * 扫描边框的颜色
     */
    private int borderColor;
    /**
     * 非扫描内容区域的扫码时明暗
     */
    private int maskColor;
    /**
     * 扫描边框的粗度，默认2dp
     */
    private int borderStrokeWidth;

    /**
     * 扫描边框的每条边的长度，默认12dp
     */
    private int borderLineLength;

    //边框的内外偏移
    private int borderPadding;

    /**
     * Thickness of the laser bar; the constructor sets it equal to borderPadding.
     */
    private int laserHeight;

    /**
     * 扫描线距离左右边距
     */
    private int laserMargin;

    private Paint laserPaint;
    private Paint maskPaint;
    private Paint borderPaint;
    private Paint textPaint;

    private String drawText;

    /**
     * Null until updateFramingRect first runs, and onDraw skips all drawing while it is null.
     */
    private Rect framingRect;

    public ScanPreView(Context context) {
        super(context);
        Context ctx = getContext();
        laserColor = ContextCompat.getColor(context, R.color.primary_color_app);
        borderColor = laserColor;
        maskColor = ContextCompat.getColor(context, R.color.scan_mark_bg_color);
        borderStrokeWidth = (int) ctx.getResources().getDimension(R.dimen.two_dp);
        borderLineLength = (int) ctx.getResources().getDimension(R.dimen.twelve_dp);
        borderPadding = (int) ctx.getResources().getDimension(R.dimen.two_dp);
        laserHeight = borderPadding;
        laserMargin = (int) ctx.getResources().getDimension(R.dimen.eight_dip);
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);

        laserPaint = new Paint();
        laserPaint.setColor(laserColor);
        laserPaint.setStyle(Paint.Style.FILL);

        maskPaint = new Paint();
        maskPaint.setColor(maskColor);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderStrokeWidth);
        borderPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ctx.getResources().getDimension(R.dimen.fifteen_sp));
        textPaint.setColor(Color.WHITE);

        drawText = ctx.getString(R.string.login_scan_hint_text);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilds the frame from the new width and height so it always matches the current view
        // size.
        updateFramingRect();
    }


    @Override
    public void onDraw(Canvas canvas) {
        Rect rect = getFramingRect();
        if (rect == null) {
            return;
        }

        // Mask, corners, laser and text are drawn in this order, each painted over the previous
        // ones.
        drawViewFinderMask(canvas);//画出扫描框外面的阴影部分
        drawViewFinderBorder(canvas);//画扫描框边上的色块
        drawLaser(canvas);//画扫描线

        drawHintText(canvas);//画扫描框下的提示语

    }

    private void drawHintText(Canvas canvas) {
        float wordWidth = textPaint.measureText(drawText);
        // Centers the hint horizontally: for a 1080 px view and 400 px of text, x = 340.
        float x = (getWidth() - wordWidth) / 2;

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Adding -(ascent+descent)/2 moves the baseline so the glyphs sit vertically centered on a
        // line two font heights below the frame bottom, minus borderPadding.
        float y = (-(fontMetrics.ascent + fontMetrics.descent) / 2) + framingRect.bottom + EmojiUtil.getFontHeight() * 2 - borderPadding;
        canvas.drawText(drawText, x, y, textPaint);
    }

    //画扫描线
    private void drawLaser(Canvas canvas) {
        Rect frame = getFramingRect();
        // The bar starts laserHeight below the frame top plus the current offset, and is inset
        // laserMargin on both sides.
        int top = frame.top + laserHeight + position;
        canvas.drawRect(frame.left + laserMargin, top, frame.right - laserMargin,
                top + laserHeight, laserPaint);

        // Wrap threshold: for a 756 px tall frame p = 731, so position climbs 0, 2, … 732 and the
        // call after that resets it to 0.
        int p = frame.bottom - frame.top - 25;
        if (p < position) {
            position = 0;
        } else {
            position += 2;
        }


        // Asks for a redraw of only the frame interior after 1 ms, and that redraw draws the next
        // laser step.
        postInvalidateDelayed(1L,
                frame.left + laserMargin,
                frame.top + laserMargin,
                frame.right - laserMargin,
                frame.bottom - laserMargin);
    }

    private void drawViewFinderMask(Canvas canvas) {

        // Four strips cover everything outside the frame without overlapping: full width above it,
        // left and right beside it, full width below it.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect framingRect = getFramingRect();

        //画扫描框以外的部分
        canvas.drawRect(0, 0, width, framingRect.top, maskPaint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom, maskPaint);
        canvas.drawRect(framingRect.right, framingRect.top, width, framingRect.bottom, maskPaint);
        canvas.drawRect(0, framingRect.bottom, width, height, maskPaint);
    }

    private void drawViewFinderBorder(Canvas canvas) {
        Rect frame = getFramingRect();

        // One Path collects all four corners, and each moveTo starts a new L-shaped contour. Each
        // arm is borderLineLength long and shifted borderPadding outward, so the top-left corner
        // point is (left - borderPadding, top - borderPadding).
        Path path = new Path();
        //left_top
        path.moveTo(frame.left - borderPadding, frame.top + borderLineLength - borderPadding);
        path.lineTo(frame.left - borderPadding, frame.top - borderPadding);
        path.lineTo(frame.left + borderLineLength - borderPadding, frame.top - borderPadding);
        canvas.drawPath(path, borderPaint);
        //rightup
        path.moveTo(frame.right + borderPadding, frame.top + borderLineLength - borderPadding);
        path.lineTo(frame.right + borderPadding, frame.top - borderPadding);
        path.lineTo(frame.right - borderLineLength + borderPadding, frame.top - borderPadding);
        canvas.drawPath(path, borderPaint);
        //right bottom
        path.moveTo(frame.right + borderPadding, frame.bottom - borderLineLength + borderPadding);
        path.lineTo(frame.right + borderPadding, frame.bottom + borderPadding);
        path.lineTo(frame.right - borderLineLength + borderPadding, frame.bottom + borderPadding);
        canvas.drawPath(path, borderPaint);

        //left bottom
        path.moveTo(frame.left - borderPadding, frame.bottom - borderLineLength + borderPadding);
        path.lineTo(frame.left - borderPadding, frame.bottom + borderPadding);
        path.lineTo(frame.left + borderLineLength - borderPadding, frame.bottom + borderPadding);
        canvas.drawPath(path, borderPaint);
    }

    /**
     * 更新扫描部分的占比，位置
     */
    private synchronized void updateFramingRect() {

        Point viewResolution = new Point(getWidth(), getHeight());
        int width;
        int height;
        // These locals shadow the offset fields, so the -1 values stored in the fields are never
        // overwritten.
        int leftOffset;
        int topOffset;

        // Width is widthRatio of the view and height follows heightWidthRatio. A negative offset
        // means automatic placement: centered horizontally, with one third of the spare height
        // above. For example, 1080x1920 gives width 756, left 162 and top (1920-756)/3 = 388, so
        // Rect(162, 388, 918, 1144).
        width = (int) (getWidth() * widthRatio);
        height = (int) (heightWidthRatio * width);
        leftOffset = this.leftOffset;
        if (leftOffset < 0) {
            leftOffset = (viewResolution.x - width) / 2;
        }
        topOffset = this.topOffset;
        if (topOffset < 0) {
            topOffset = (viewResolution.y - height) / 3;
        }
        framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
    }

    @Override
    public Rect getFramingRect() {
        // Returns the frame built by the last size change, or null before the first one.
        return framingRect;
    }

}
