/*
 * Animates an image between a small source rectangle on screen and its full-size viewer position,
 * for a plain ImageView and for a SubsamplingScaleImageView. The enter methods set the view to the
 * source size around a top-left pivot and animate it back to scale 1 with deceleration, while a
 * caller-supplied drawable fades from alpha 0 to 255. The exit methods scale and move the view
 * back onto the source rectangle with acceleration, while that drawable fades to 0. Every
 * animation lasts 400 ms, passes each alpha frame to the update listener and runs endAction when
 * the view animation ends.
 */
package io.jalnetix.common.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import io.jalnetix.push.PushBrandDetector;
import io.jalnetix.sdk.core.log.Logger2;

public class PicUtil {
    /**
     * Matches the 400 ms literal given to every animation in this class.
     */
    public static final int DURATION = 400;

    public PicUtil() {
    }

    /**
     * Returns {width, height} on screen by multiplying the drawable's bounds by the image matrix's
     * x scale (index 0) and y scale (index 4); for example, 1000x500 bounds at scale 0.5 give
     * {500, 250}. A null view or drawable gives {0, 0}. Reading only these two entries holds while
     * the matrix has no rotation or skew.
     */
    public static int[] getDrawableShowSize(ImageView imageView) {
        if (imageView != null && imageView.getDrawable() != null) {
            imageView.getDrawable().getBounds();
            int currentWidth = imageView.getDrawable().getBounds().width();
            int currentHeight = imageView.getDrawable().getBounds().height();
            Matrix matrix = imageView.getImageMatrix();
            float[] value = new float[10];
            matrix.getValues(value);
            int actualWidth = (int)((float)currentWidth * value[0]);
            int actualHeight = (int)((float)currentHeight * value[4]);
            return new int[]{actualWidth, actualHeight};
        } else {
            return new int[]{0, 0};
        }
    }

    /**
     * Precondition: the view's context must be an Activity, because it is cast to reach the
     * display. The screen height is the display's real size, with system bars included.
     */
    public static void enterAnimation(ImageView imageView, int initLeft, int initTop, int intWidth, int initHeight, Drawable drawable, ValueAnimator.AnimatorUpdateListener animatorUpdateListener, Runnable endAction) {
        int screenWidth = DensityUtils.getDisplayWidth(imageView.getContext());
        Display display = ((Activity)imageView.getContext()).getWindow().getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        int screenHeight = realSize.y;
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        int locationX = location[0];
        int locationY = location[1];
        // When a drawable is present its bounds replace the view size, so the scale compares the
        // source rectangle with the image itself.
        int imageWidth = imageView.getWidth();
        int imageHeight = imageView.getHeight();
        Drawable imageDrawable = imageView.getDrawable();
        if (imageDrawable != null) {
            Rect bounds = imageDrawable.getBounds();
            imageWidth = bounds.width();
            imageHeight = bounds.height();
        }


        // Each axis is scaled separately and capped at 3.4; a 200x150 source over a 1080x810
        // drawable gives about 0.185 on both axes.
        float scaleX = (float) intWidth / (float) imageWidth;
        float scaleY = (float) initHeight / (float) imageHeight;
        // With a top-left pivot, scaling keeps the view's corner in place. Translating by the
        // source position minus the view's screen position then puts that corner on the source
        // rectangle: a view at (0, 0) and a source at (40, 300) give (40, 300).
        imageView.setPivotX(0.0F);
        imageView.setPivotY(0.0F);
        scaleY = scaleY > 3.4F ? 3.4F : scaleY;
        scaleX = scaleX > 3.4F ? 3.4F : scaleX;
        imageView.setScaleX(scaleX);
        imageView.setScaleY(scaleY);
        imageView.setTranslationX((float) (initLeft - locationX));
        imageView.setTranslationY((float) (initTop - locationY));
        int targetTranslationX = 0;
        int targetTranslationY = 0;
        // An image smaller than the screen on both axes ends centered, so 540x400 on 1080x2340
        // ends at (270, 970). Otherwise the fit ratios decide. When height limits the fit, only x
        // is centered, and only if the width ratio exceeds 1. When width limits it, only y is
        // centered, and only if the height ratio exceeds 1, so 2000x1000 (ratios 0.54 and 2.34)
        // ends at (0, 670).
        if (imageWidth < screenWidth && imageHeight < screenHeight) {
            targetTranslationX = (screenWidth - imageWidth) / 2;
            targetTranslationY = (screenHeight - imageHeight) / 2;
        } else {
            float ratio = (float) screenWidth * 1.0F / (float) imageWidth;
            float ratioY = (float) screenHeight * 1.0F / (float) imageHeight;
            if (ratio > ratioY) {
                if (ratio <= 1.0F) {
                    targetTranslationX = 0;
                } else {
                    targetTranslationX = (screenWidth - imageWidth) / 2;
                }
            } else if (ratioY <= 1.0F) {
                targetTranslationX = 0;
            } else {
                targetTranslationY = (screenHeight - imageHeight) / 2;
            }
        }
        // On devices where PushBrandDetector reports true, the end position is raised by the
        // status bar height.
        if (PushBrandDetector.isPushBrand()) {
            Logger.d("StatusBarHeight :" + DensityUtils.getStatusBarHeight());
            targetTranslationY -= DensityUtils.getStatusBarHeight();
        }

        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        // ViewPropertyAnimator starts itself on the next frame, so no start call is needed.
        // endAction follows this view animation, not the alpha fade that runs beside it for the
        // same 400 ms.
        imageView.animate().setDuration(400L).scaleX(1.0F).scaleY(1.0F).translationX((float) targetTranslationX).translationY((float) targetTranslationY).setInterpolator(decelerateInterpolator).withEndAction(endAction);
        // ObjectAnimator drives the drawable's alpha through setAlpha, and the listener receives
        // every frame.
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(drawable, "alpha", new int[]{0, 255});
        colorAnim.setDuration(400L);
        colorAnim.addUpdateListener(animatorUpdateListener);
        colorAnim.start();
    }

    /**
     * Entry for the tiled view. The caller passes the image size because this view has no drawable
     * to measure. The scale is not capped and no starting translation is set, so the view only
     * grows back to scale 1 around its top-left corner. The context must again be an Activity. A
     * zero image size gives an infinite or NaN scale rather than an exception.
     */
    public static void enterAnimation(SubsamplingScaleImageView imageView, int intLeft, int intTop, int intWidth, int intHeight, int imageWidth, int imageHeight, Drawable drawable, ValueAnimator.AnimatorUpdateListener animatorUpdateListener, Runnable endAction) {
        int screenWidth = DensityUtils.getDisplayWidth(imageView.getContext());
        Display display = ((Activity) imageView.getContext()).getWindow().getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        int screenHeight = realSize.y;
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        int locationX = location[0];
        int locationY = location[1];
        Logger2.info("PicUtil.enterAnimation", "intWidth: " + intWidth + " " + "imageWidth:" + imageWidth + " " + "initHeight:" + intHeight + " " + "imageHeight:" + imageHeight);
        float scaleX =  ((float) intWidth / (float)imageWidth );
        float scaleY =  (float) intHeight / (float) imageHeight;
        imageView.setPivotX(0);
        imageView.setPivotY(0);
        imageView.setScaleX(scaleX);
        imageView.setScaleY(scaleY);


        int targetTranslationX = 0;
        int targetTranslationY = 0;
        if (imageWidth < screenWidth && imageHeight < screenHeight) {
            targetTranslationX = (screenWidth - imageWidth) / 2;
            targetTranslationY = (screenHeight - imageHeight) / 2;
        } else {
            float ratio = (float) screenWidth * 1.0F / (float) imageWidth;
            float ratioY = (float) screenHeight * 1.0F / (float) imageHeight;
            if (ratio > ratioY) {
                if (ratio <= 1.0F) {
                    targetTranslationX = 0;
                } else {
                    targetTranslationX = (screenWidth - imageWidth) / 2;
                }
            } else if (ratioY <= 1.0F) {
                targetTranslationX = 0;
            } else {
                targetTranslationY = (screenHeight - imageHeight) / 2;
            }
        }
        if (PushBrandDetector.isPushBrand()) {
            Logger.d("StatusBarHeight :" + DensityUtils.getStatusBarHeight());
            targetTranslationY -= DensityUtils.getStatusBarHeight();
        }

        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        // Only scale is animated here; the view's translation is left as it is.
        imageView.animate().setDuration(400L).scaleX(1.0F).scaleY(1.0F).setInterpolator(decelerateInterpolator).withEndAction(endAction);
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(drawable, "alpha", new int[]{0, 255});
        colorAnim.setDuration(400L);
        colorAnim.addUpdateListener(animatorUpdateListener);
        colorAnim.start();
    }

    public static void exitAnimation(ImageView imageView, int initSrcLeft, int initSrcTop, int initSrcWidth, int initSrcHeight, Drawable drawable, ValueAnimator.AnimatorUpdateListener animatorUpdateListener, Runnable endAction) {
        int[] actualSize = getDrawableShowSize(imageView);
        int currentImgWidth = imageView.getWidth();
        int currentImgHeight = imageView.getHeight();
        int targetWidth = actualSize[0];
        int targetHeight = actualSize[1];
        int startPointX;
        int startPointY;
        // The shown image is clamped to the view on each axis and taken to sit centered in it, so
        // startPoint is its top-left corner in view coordinates; a 1080x810 image in a 1080x2340
        // view starts at (0, 765).
        if (actualSize[0] > currentImgWidth) {
            targetWidth = currentImgWidth;
            actualSize[0] = currentImgWidth;
            startPointX = 0;
        } else {
            startPointX = (currentImgWidth - actualSize[0]) / 2;
        }

        if (actualSize[1] > currentImgHeight) {
            targetHeight = currentImgHeight;
            actualSize[1] = currentImgHeight;
            startPointY = 0;
        } else {
            startPointY = (currentImgHeight - actualSize[1]) / 2;
        }
        // Pivoting on startPoint keeps that corner fixed while scaling, so translating by source
        // position minus startPoint lands it on the source corner. With a 200x150 source at (40,
        // 300), the scale is about 0.185 and the translation is (40, -465), which moves (0, 765)
        // to (40, 300).
        float targertScaleX = (float) initSrcWidth * 1.0F / (float) targetWidth;
        float targetScaleY = (float) initSrcHeight * 1.0F / (float) targetHeight;
        int targetPointX = initSrcLeft - startPointX;
        int targetPointY = initSrcTop - startPointY;

        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        // The image is dimmed at once to 150 of 255, before the shrink begins.
        imageView.setImageAlpha(150);
        imageView.setPivotX((float) startPointX);
        imageView.setPivotY((float) startPointY);
        imageView.animate().setDuration(400L).scaleX(targertScaleX).scaleY(targetScaleY).translationX((float) targetPointX).translationY((float) targetPointY).setInterpolator(accelerateInterpolator).withEndAction(endAction);
        // Given a single value, ObjectAnimator reads the current alpha through getAlpha as the
        // start and animates it to 0.
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(drawable, "alpha", new int[]{0});
        colorAnim.setDuration(400L);
        colorAnim.addUpdateListener(animatorUpdateListener);
        colorAnim.start();
    }

    /**
     * Works like the ImageView exit, except that the caller passes the displayed image size, which
     * is clamped to the view's own width and height, and the image is not dimmed first.
     */
    public static void exitAnimation(SubsamplingScaleImageView imageView, int initSrcLeft, int initSrcTop, int initSrcWidth, int initSrcHeight, int currentImgWidth, int currentImgHeight, Drawable drawable, ValueAnimator.AnimatorUpdateListener animatorUpdateListener, Runnable endAction) {
        int screenWidth = imageView.getWidth();
        int screenHeight = imageView.getHeight();
        int targetWidth = currentImgWidth;
        int targetHeight = currentImgHeight;
        int startPointX;
        int startPointY;
        if (currentImgWidth > screenWidth) {
            targetWidth = screenWidth;
            currentImgWidth = screenWidth;
            startPointX = 0;
        } else {
            startPointX = (screenWidth - currentImgWidth) / 2;
        }

        if (currentImgHeight > screenHeight) {
            targetHeight = screenHeight;
            currentImgHeight = screenHeight;
            startPointY = 0;
        } else {
            startPointY = (screenHeight - currentImgHeight) / 2;
        }
        float targertScaleX = (float) initSrcWidth * 1.0F / (float) targetWidth;
        float targetScaleY = (float) initSrcHeight * 1.0F / (float) targetHeight;
        int targetPointX = initSrcLeft - startPointX;
        int targetPointY = initSrcTop - startPointY;

        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        imageView.setPivotX((float) startPointX);
        imageView.setPivotY((float) startPointY);
        imageView.animate().setDuration(400L).scaleX(targertScaleX).scaleY(targetScaleY).translationX((float) targetPointX).translationY((float) targetPointY).setInterpolator(accelerateInterpolator).withEndAction(endAction);
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(drawable, "alpha", new int[]{0});
        colorAnim.setDuration(400L);
        colorAnim.addUpdateListener(animatorUpdateListener);
        colorAnim.start();
    }


}
