/*
 * Animation that spins a view about a vertical axis through a fixed centre while pushing it away
 * from the camera. Each frame interpolates the angle and moves the Camera along Z by a depth that
 * grows with progress. It then applies the rotation matrix around the centre. The Camera exists
 * only after initialize runs.
 */
package com.cytavel.advertbundle.business.collectcard.opencard.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/*
 *
 * describe: 开卡卡片绕Y轴3D翻转特效
 */
public class Rotate3dAnimation extends Animation {

    private final float mFromDegrees;
    private final float mToDegrees;
    // 绕Y轴翻转位置
    private final float mCenterX;
    private final float mCenterY;
    //已翻转深度
    private float mDepthZ;
    private Camera mCamera;
    /**
     * Once set it stays true, so any later run of this instance keeps the full 300 push.
     */
    private boolean isDepth = false;
    /*
     * depthZ 初始翻转深度
     * 0:深度随进度增大
     * other:作为翻转深度的下限
     */

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
        float centerY, float depthZ) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
        Transformation transformation) {
        final float fromDegrees = mFromDegrees;
        float degrees =
            fromDegrees + (mToDegrees - fromDegrees) * interpolatedTime;

        float centerX = mCenterX;
        float centerY = mCenterY;
        final Camera camera = mCamera;

        final Matrix matrix = transformation.getMatrix();

        camera.save();
        //按当前进度比例来逐帧增大
        float modDepth = 3 * interpolatedTime;
        // Example: time 0.1 gives 0.3; with depthZ 0.5 it rises to 0.5, and the push is 150.
        if (mDepthZ != 0 && modDepth < mDepthZ) {
            modDepth = mDepthZ;
        }
        //这里将Z轴移动最多300的距离
        if (modDepth <= 1 && !isDepth) {
            camera.translate(0.0f, 0.0f, (modDepth * 300));
        } else {
            isDepth = true;
            mDepthZ = 300;//固定成最大值300

            camera.translate(0.0f, 0.0f, 300);
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting the centre to the origin before the rotation and back after it makes the view
        // pivot on (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public float getDepthZ() {
        return mDepthZ;
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
        int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
        //x y z :这里z是控制镜头距离
        mCamera.setLocation(0, 0, 20);
    }

}
