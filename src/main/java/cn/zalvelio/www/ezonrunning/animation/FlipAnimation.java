/*
 * Rotates a view around its vertical (Y) axis about a chosen pivot point, moving the angle from a
 * start value to an end value as the animation runs. initialize creates the Camera and sets an
 * ease-in, ease-out curve. applyTransformation uses that Camera on every frame, so initialize must
 * run before the first frame.
 */
package cn.zalvelio.www.ezonrunning.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private float fromDegrees = 0;
    private float toDegrees = 180;
    private int centerX;
    private int centerY;
    private Camera camera;
    public FlipAnimation(float fromDegrees, float toDegrees, int centerX, int centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        float fromDegrees = this.fromDegrees;
        // Linear blend of the two angles by the already-eased time, e.g. from 0 to 180 at
        // interpolatedTime 0.5 gives 0 + 180 * 0.5 = 90 degrees, where the view is edge-on.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        float centerX = this.centerX;
        float centerY = this.centerY;
        Matrix matrix = transformation.getMatrix();

        // The save and restore pair undoes this frame's rotation, so angles do not add up across
        // frames.
        camera.save();
        // 摄像头-1：调整摄像头距离
        camera.setLocation(0, 0,  -30);
        camera.translate(0, 0, 0);
        // 在Y轴方向，令摄像头旋转
        camera.rotateY(degrees);
        // 摄像头应用
        camera.getMatrix(matrix);
        camera.restore();
        // 坐标调整：以(centerX, centerY)为中心旋转，而不是(0,0)点
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();

        // 开始/结束都缓慢，中间加速
        setInterpolator(new AccelerateDecelerateInterpolator());
    }
}
