/*
 * Circular avatar built on CircleImageView. When isDrawText is on, it draws over the image a disc
 * filled with a per-user color, an optional border ring and a short centered label. Constructors
 * read XML attributes in initAttr before init builds the text paints, so those paints pick up the
 * attribute colors. onSizeChanged sets the radius, the center and the text metrics that drawText
 * reads. onMeasure grows the view to fit the label. setCenterText cuts the input down to one
 * leading token through AvatarViewUtil.
 */
package io.jalnetix.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

import io.jalnetix.AppStyleables;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.common.util.StringUtils;

import java.util.regex.Matcher;

/**
 * 自定义圆形单色头像，可在中间绘制文字
 *
 */
public class AvatarView extends CircleImageView {
    /**
     * Opaque white in ARGB, the default for both border and label colors.
     */
    private static final int DEFAULT_BOARD_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

    private int centerY;
    private int centerX;
    /**
     * Applied as the label color in paintTextForeground, not to the filled disc, which uses
     * mPaint.
     */
    private int mCircleColor = 0xFFFF0000;
    /**
     * Fill for the disc. Its color comes from the userId attribute or setUserId, and stays Paint's
     * default black otherwise.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int boardColor;
    private Paint boardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Border thickness in pixels. 0 means no ring is drawn.
     */
    private float boardWith;
    private boolean isDrawText;
    private float leftTvSize;
    private String text;
    private Paint paintTextForeground;
    private Paint paintTextBackground;
    private Paint.FontMetrics fontMetrics;
    private float borderRadius;

    /**
     * Skips initAttr, so leftTvSize stays 0 (zero-size label until setLeftTvSize) and boardColor
     * is 0, which is fully transparent.
     */
    public AvatarView(Context context) {
        super(context);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttr has to run before init, because init copies mCircleColor and boardColor into
        // the new paints.
        initAttr(context, attrs);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs);
        init();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        // The numeric indexes below are positions within the AvatarViewStyle attribute array, so
        // they must follow its order.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.AvatarViewStyle);
        mCircleColor = a.getColor(4, DEFAULT_TEXT_COLOR);
        int circleColor = a.getColor(4, DEFAULT_TEXT_COLOR);
        boolean isSameBC = a.getBoolean(6, false);
        boardWith = a.getDimension(1, 0);
        boardColor = a.getColor(0, DEFAULT_BOARD_COLOR);
        // The default label size is 16dp converted to pixels.
        leftTvSize = a.getDimension(3, DensityUtils.dip2px(context, 16f));
        text = a.getString(2);
        isDrawText = a.getBoolean(5, false);
        // 0 counts as "no user": only a nonzero id sets a color through AvatarUtils.
        int userId = a.getInteger(9, 0);
        if (userId != 0) {
            int color = AvatarViewUtil.getRandomColor(userId);
            mPaint.setColor(color);
        }
        // The TypedArray is returned to the pool once every value has been read.
        a.recycle();
    }

    private void init() {
        paintTextForeground = new Paint();
        paintTextForeground.setColor(mCircleColor);
        paintTextForeground.setAntiAlias(true);
        paintTextForeground.setTextAlign(Paint.Align.CENTER);
        paintTextBackground = new Paint();
        paintTextBackground.setColor(boardColor);
        paintTextBackground.setAntiAlias(true);
        paintTextBackground.setStyle(Paint.Style.STROKE);
    }

    /**
     * Does not call invalidate or requestLayout, so the new label shows on the next measure or
     * draw.
     */
    public void setCenterText(String text) {
        this.text = AvatarViewUtil.subFirstCharacter(text);
    }


    public void setUserId(int userId) {
        int color = AvatarViewUtil.getRandomColor(userId);
        mPaint.setColor(color);
        invalidate();
    }

    public void isDrawText(boolean isDrawText) {
        this.isDrawText = isDrawText;
        invalidate();
    }

    /**
     * Needs centerX, centerY, radius and fontMetrics from onSizeChanged, and a non-null text,
     * since text1.length() is called.
     */
    public void drawText(Canvas canvas) {
        // The ring comes from a full disc in boardColor with a smaller disc drawn on top. For
        // example, radius 100 and border 4 leave a 4px ring around a 96px disc.
        if (boardWith != 0) {
            boardPaint.setColor(boardColor);
            boardPaint.setAntiAlias(true);
            boardPaint.setStyle(Paint.Style.FILL);
            // border circle first, then the inner filled circle on top of it
            canvas.drawCircle(centerX, centerY, radius, boardPaint);
            canvas.drawCircle(centerX, centerY, radius - boardWith, mPaint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, mPaint);
        }
        String text1 = text;
        // The baseline is shifted down by half of |top + bottom| to center the glyphs. For
        // example, top -40 and bottom 10 give 30 / 2 = 15, so the baseline sits at centerY + 15.
        canvas.drawText(text1, 0, text1.length(), centerX, centerY + Math.abs(fontMetrics.top + fontMetrics.bottom) / 2, paintTextForeground);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int defW = 200;
        int defH = 200;
        if (text == null || text.trim().equals("")) {
            int measureW = 200;
            if (widthMode != MeasureSpec.EXACTLY) {
                if (widthMode == MeasureSpec.AT_MOST) {
                    measureW = Math.min(defW, widthSize);
                } else {
                    measureW = defW;
                }
            } else {
                measureW = widthSize;
            }
            if (heightMode != MeasureSpec.EXACTLY) {
                if (heightMode == MeasureSpec.AT_MOST) {
                    defH = Math.min(defH, heightSize);
                } else {
                    defH = defW;
                }
            } else {
                defH = heightSize;
            }
            setMeasuredDimension(measureW, defH);
            return;
        }
        // The label width plus 60px, with a floor of 200, sets both sides unless a side is
        // EXACTLY, and AT_MOST also takes this value. For example, a 30px label gives 90, which is
        // raised to 200. measureText uses whatever size paintTextForeground has, and setTextSize
        // runs only in refreshTextSizeConfig.
        int textSize = (int) paintTextForeground.measureText(text) + 60;
        textSize = textSize < 200 ? 200 : textSize;
        if (widthMode != MeasureSpec.EXACTLY) {
            defW = textSize;
        } else {
            defW = widthSize;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            defH = textSize;
        } else {
            defH = heightSize;
        }
        setMeasuredDimension(defW, defH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the disc and label cover it.
        super.onDraw(canvas);
        if (isDrawText) {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();

            int width = getWidth() - paddingLeft - paddingRight;
            int height = getHeight() - paddingTop - paddingBottom;
            // These are local values, separate from the radius and center fields set in
            // onSizeChanged.
            int radius = Math.min(width, height) / 2;

            if (text == null || text.trim().equals("")) {
                canvas.drawCircle(width / 2, height / 2, radius, mPaint);
            } else {
                drawText(canvas);
            }

        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int width = w - paddingLeft - paddingRight;
        int height = h - paddingTop - paddingBottom;
        // The radius is half the smaller content side, and the center sits radius px in from the
        // top-left padding. For example, 300x200 with no padding gives radius 100 and center (100,
        // 100).
        this.radius = width < height ? width / 2 : height / 2;
        centerX = paddingLeft + radius;
        centerY = paddingTop + radius;
        // Refreshing here makes fontMetrics ready before the first drawText.
        refreshTextSizeConfig();
    }

    private void refreshTextSizeConfig() {
        paintTextForeground.setTextSize(leftTvSize);
        fontMetrics = paintTextForeground.getFontMetrics();
    }

    /**
     * Updates the paint and metrics but does not invalidate.
     */
    public void setLeftTvSize(float leftTvSize) {
        this.leftTvSize = leftTvSize;
        refreshTextSizeConfig();
    }

    private static class AvatarViewUtil
    {
        private static int getRandomColor(int userId) {
            return AvatarUtils.getAvatarBackgroundColor(userId);
        }

        /**
         * Returns "" for null. Otherwise it tries the first match of PATTERN_QUOTES_NORMAL_STR
         * (uppercased), then the first match of PATTERN_QUOTES_NUM_STR, then the first char. An
         * empty input ends up returning "".
         */
        private static String subFirstCharacter(String str) {
            String strRet = "";
            if (str == null) {
                return "";
            }
            Matcher m = RegExpConstants.PATTERN_QUOTES_NORMAL_STR.matcher(str);
            if (m.find()) {
                strRet = m.group().toUpperCase();
            }
            // The uppercased match is used only when StringUtils.hasText accepts it; otherwise the
            // number pattern is tried.
            if (StringUtils.hasText(strRet)) {
                return strRet;
            }

            m = RegExpConstants.PATTERN_QUOTES_NUM_STR.matcher(str);
            if (m.find()) {
                return m.group();
            }
            if(str.length() != 0){
                return str.substring(0, 1);
            }

            return strRet;
        }
    }
}
