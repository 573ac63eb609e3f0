/*
 * Builds animated empty-state pages with the EmptyView widget and returns them wrapped in
 * EmptyEntity. Each generator creates an EmptyView, stores the view it creates, then passes an
 * EmptyViewAnimator whose init places the moving views relative to an anchor view and whose move
 * starts a ValueAnimator. Page 1 moves a single icon along a curve forever and stores that
 * animator in the entity. Page 2 adds three extra images and pulses their scale a fixed number of
 * times.
 */
package io.jalnetix.common.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;

public class EmptyViewUtil {

    /**
     * Holder the generators return: the EmptyView wrapper, the view it created for the caller to
     * attach, and, for page 1 only, the running animator.
     */
    public static class EmptyEntity {
        private EmptyView emptyViewWrap;
        private View emtpy;
        /**
         * Only set by page 1's move callback, where it is the sole handle to an animator repeating
         * endlessly; it stays null for page 2.
         */
        private ValueAnimator animator;

        public EmptyView getEmptyViewWrap() {
            return emptyViewWrap;
        }

        public void setEmptyViewWrap(EmptyView emptyViewWrap) {
            this.emptyViewWrap = emptyViewWrap;
        }

        public View getEmtpy() {
            return emtpy;
        }

        public void setEmtpy(View emtpy) {
            this.emtpy = emtpy;
        }

        public ValueAnimator getAnimator() {
            return animator;
        }

        public void setAnimator(ValueAnimator animator) {
            this.animator = animator;
        }
    }

    /**
     * Page 1 moves the icon view along a short upward curve while fading it in and out and growing
     * it; the entity is filled in before showWithAnimation so the animator can be stored in it
     * later.
     */
    public static EmptyEntity generateEmptyViewPage1(final Context context, int textsize, int textcolor, int accentcolor, int middleText) {
        final EmptyView emptyViewWrap = new EmptyView(context, textsize, textcolor, accentcolor);
        final EmptyEntity emptyEntity = new EmptyEntity();
        emptyEntity.setEmptyViewWrap(emptyViewWrap);
        emptyEntity.setEmtpy(emptyViewWrap.createView());
        // Hidden at first; move sets alpha back to 1 before the animation starts.
        emptyViewWrap.getIconView().setAlpha(0.0f);
        emptyViewWrap.showWithAnimation(middleText, R.drawable.common_defaultpage_1_archo, R.drawable.common_defaultpage_1_heart,
                new EmptyView.EmptyViewAnimator() {
                    // One buffer reused by every animation frame to receive the position from
                    // getPosTan.
                    private float mCurrentPosition[] = new float[2];

                    @Override
                    public void init(View moveView, View anchorView) {
                        int left = anchorView.getLeft();
                        int top = anchorView.getTop();
                        int right = anchorView.getRight();
                        int bottom = anchorView.getBottom();

                        int width = DensityUtils.dip2px(context, 40);
                        int height = DensityUtils.dip2px(context, 24);

                        // Start spot is 40dp left of the anchor's right edge and 24dp below its
                        // top, converted to pixels with DensityUtils.
                        moveView.setX((right - width));
                        moveView.setY((top + height));
                    }

                    @Override
                    public void move(View moveView, View anchorView) {
                        int left = anchorView.getLeft();
                        int top = anchorView.getTop();
                        int right = anchorView.getRight();
                        int bottom = anchorView.getBottom();

                        // move uses 35dp and 30dp offsets, so the path starts slightly away from
                        // the init spot.
                        int width = DensityUtils.dip2px(context, 35);
                        int height = DensityUtils.dip2px(context, 30);

                        int startX = right - width;
                        int startY = top + height;

                        Path path = new Path();
                        path.moveTo(startX, startY);
                        // Quadratic curve in raw pixels, not dp: control point 50px left and 50px
                        // up from the start, end point 25px left and 100px up.
                        path.quadTo(startX - 50, startY - 50, startX - 25, startY - 100);
                        moveView.setAlpha(1.0f);

                        final PathMeasure pathMeasure = new PathMeasure(path, false);

                        // Animates the distance travelled along the path from 0 to its full length
                        // over 2500ms, decelerating, and restarts from the start on each of its
                        // infinite repeats.
                        ValueAnimator objectAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
                        emptyEntity.setAnimator(objectAnimator);
                        objectAnimator.setDuration(2500);
                        objectAnimator.setInterpolator(new DecelerateInterpolator());
                        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (Float) animation.getAnimatedValue();

                                //计算动画完成度（fraction）
                                float fraction = value * 1.0f / pathMeasure.getLength();

                                pathMeasure.getPosTan(value, mCurrentPosition, null);//mCurrentPosition此时就是当前的坐标值

                                moveView.setX(mCurrentPosition[0]);
                                moveView.setY(mCurrentPosition[1]);
                                // Alpha rises 0 to 1 over the first half and falls back to 0 over
                                // the second, e.g. fraction 0.25 and 0.75 both give 0.5; scale
                                // grows linearly from 0 to 1 over the whole pass.
                                if (fraction <= 0.5) {
                                    moveView.setAlpha(fraction * 2);
                                } else {
                                    moveView.setAlpha(1.0f - (fraction - 0.5f) * 2);
                                }
                                moveView.setScaleX(fraction);
                                moveView.setScaleY(fraction);

                            }
                        });
                        objectAnimator.start();
                    }
                });
        return emptyEntity;
    }

    /**
     * Shortcut with fixed size 16, grey text, primary accent, the no-data text and a retry action;
     * the EmptyEntity is not returned.
     */
    public static void generateEmptyViewPage2(final Context context, View.OnClickListener clickListener) {
        generateEmptyViewPage2(context, 16, R.color.default_grey_text_color, R.color.primary_color_app,
                R.string.no_data_of_good_employees, R.string.empty_view_retry, clickListener);
    }

    /**
     * Page 2 shows a message, image and action button, and pulses three extra images that stay
     * hidden until the init callback places them.
     */
    public static EmptyEntity generateEmptyViewPage2(final Context context, int textsize, int textcolor, int accentcolor, int middleText, int actionText, View.OnClickListener clickListener) {
        EmptyView emptyViewWrap = new EmptyView(context, textsize, textcolor, accentcolor);
        EmptyEntity emptyEntity = new EmptyEntity();
        emptyEntity.setEmptyViewWrap(emptyViewWrap);
        View empty = emptyViewWrap.createView();
        emptyEntity.setEmtpy(empty);

        final ImageView moveViewOne = new ImageView(empty.getContext());
        moveViewOne.setImageResource(R.drawable.common_defaultpage_2_move1);
        // GONE until init positions and shows it, so it never appears at its default location.
        moveViewOne.setVisibility(View.GONE);
        emptyViewWrap.addCustomView(moveViewOne);

        final ImageView moveViewTwo = new ImageView(empty.getContext());
        moveViewTwo.setImageResource(R.drawable.common_defaultpage_2_move2);
        moveViewTwo.setVisibility(View.GONE);
        emptyViewWrap.addCustomView(moveViewTwo);

        final ImageView moveViewThree = new ImageView(empty.getContext());
        moveViewThree.setImageResource(R.drawable.common_defaultpage_2_move3);
        moveViewThree.setVisibility(View.GONE);
        emptyViewWrap.addCustomView(moveViewThree);

        emptyViewWrap.showWithActionAndAnimation(middleText, R.drawable.common_defaultpage_2_archo, actionText, clickListener, 0, new EmptyView.EmptyViewAnimator() {
            @Override
            public void init(View moveView, View anchorView) {
                // Ignores the moveView parameter and places the three captured images at
                // padded-anchor offsets of (32,42), (32,36) and (38,32) dp, each starting at scale
                // 0.1.
                int left = anchorView.getLeft() + anchorView.getPaddingLeft();
                int top = anchorView.getTop() + anchorView.getPaddingTop();
                int right = anchorView.getRight();
                int bottom = anchorView.getBottom();

                int marginY = DensityUtils.dip2px(context, 48);
                int marginX = DensityUtils.dip2px(context, 30);

                moveViewOne.setX(left + DensityUtils.dip2px(context, 32));
                moveViewOne.setY(top + DensityUtils.dip2px(context, 42));
                moveViewTwo.setX(left + DensityUtils.dip2px(context, 32));
                moveViewTwo.setY(top + DensityUtils.dip2px(context, 36));
                moveViewThree.setX(left + DensityUtils.dip2px(context, 38));
                moveViewThree.setY(top + DensityUtils.dip2px(context, 32));

                moveViewOne.setScaleX(0.1f);
                moveViewOne.setScaleY(0.1f);
                moveViewTwo.setScaleX(0.1f);
                moveViewTwo.setScaleY(0.1f);
                moveViewThree.setScaleX(0.1f);
                moveViewThree.setScaleY(0.1f);

                moveViewOne.setVisibility(View.VISIBLE);
                moveViewTwo.setVisibility(View.VISIBLE);
                moveViewThree.setVisibility(View.VISIBLE);
            }

            @Override
            public void move(View moveView, View anchorView) {
                // All three images scale from 0 to 1 over 300ms; repeat count 3 means four runs,
                // about 1200ms in total, each restarting at 0 and ending at full size. This
                // animator is not stored in the entity.
                ValueAnimator objectAnimator = ValueAnimator.ofFloat(0, 1);
                objectAnimator.setDuration(300);
                objectAnimator.setInterpolator(new DecelerateInterpolator());
                objectAnimator.setRepeatCount(3);
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        moveViewOne.setScaleX(value);
                        moveViewOne.setScaleY(value);
                        moveViewTwo.setScaleX(value);
                        moveViewTwo.setScaleY(value);
                        moveViewThree.setScaleX(value);
                        moveViewThree.setScaleY(value);
                    }
                });
                objectAnimator.start();
            }
        });
        return emptyEntity;
    }
}
