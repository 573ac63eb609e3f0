/*
 * Spins a view around its vertical axis through the view's centre, using a Camera that it reuses
 * for every frame. initialize fixes the animation at 180000 ms per cycle, endless repeat, 300
 * turns and a linear interpolator, so it overwrites any of these values set earlier. Each frame
 * turns interpolatedTime into an angle, reports it to the optional RotationListener, and then
 * applies it to the transformation matrix. That gives 300 × 360 degrees per 180 s, that is 600
 * degrees per second.
 */
package io.jalnetix.redenvelope;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    public interface RotationListener{
        public void onRotate(float degrees);
    }
    private RotationListener listener;
    private Camera camera = new Camera();
    private int centerX;
    private int centerY;
    //动画的旋转圈数，默认一圈
    private int rotations = 1;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The centre comes from the view's own size, not the parent's; for example, a 200×100 view
        // pivots at (100, 50).
        centerX = width/2;
        centerY = height/2;
        //动画持续时长，180s
        setDuration(180000);
        //循环次数，-1表示永远循环
        setRepeatCount(-1);
        // This replaces the default of one turn, and it takes effect before the first frame
        // because applyTransformation reads it every frame.
        rotations = 300;
        //插值器，LinearInterpolator匀速
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        //动画执行的时候会回调此方法，interpolatedTime从0~1
        //计算当前Y轴的旋转角度
        float rotation = ((float) rotations * 360 ) * interpolatedTime;
        // The angle passed on is the accumulated value, not reduced modulo 360; at
        // interpolatedTime 0.5 it is 300 × 360 × 0.5 = 54000.
        if(listener != null){
            listener.onRotate(rotation);
        }
        //矩阵
        Matrix matrix = t.getMatrix();
        //相机
        camera.save();
        //相机绕Y轴旋转
        camera.rotateY(rotation);
        //把相机旋转的结果应用到自己的矩阵上
        camera.getMatrix(matrix);
        //以视图中心为旋转中心
        matrix.preTranslate(-centerX, -centerY);
        // The pre- and post-translate move the pivot to the origin before the camera rotation and
        // back afterwards, so the view turns about its centre instead of its top-left corner.
        matrix.postTranslate(centerX, centerY);
        // Pairs with the save above, so each frame starts from an unrotated camera and angles do
        // not add up across frames.
        camera.restore();
    }

    public void setListener(RotationListener listener) {
        this.listener = listener;
    }
}
