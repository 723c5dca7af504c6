/*
 * Moves something along an android Path by mapping animation time to distance along it. setPath
 * measures the path once; each frame applyTransformation asks evaluate for the point at that
 * fraction of the length and passes it, with the time, to the subclass's applyAnimate.
 */
package com.priberix.appframework.animation;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 路径动画
 *
 */
public abstract class PathAnimation extends Animation{

    private Path path;
    private PathMeasure pathMeasure;
    private float totolLength;
    /**
     * Reused buffer that PathMeasure.getPosTan fills with x and y, so each frame allocates only
     * the returned PointF.
     */
    private float[] currentPosition = new float[2];

    public void setPath(Path path) {
        this.path = path;
        if (path != null) {
            pathMeasure = new PathMeasure(path, false);
        } else pathMeasure = null;
        if (pathMeasure != null) {
            // Length is cached here so each frame only multiplies it by the time instead of
            // measuring the path again.
            totolLength = pathMeasure.getLength();
        } else totolLength = 0;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        PointF current = evaluate(interpolatedTime);
        applyAnimate(current, interpolatedTime);
    }

    /**
     * 插值路径获得当前点的数据
     *
     * @param t 当前路径进度 [0, 1]
     * @return 当前Position, 未设置路径时为 null
     */
    public PointF evaluate(float t) {
        // The time after the interpolator is scaled to distance: on a 300 px path, t = 0.5 gives
        // the point 150 px along.
        float distance = totolLength * t;
        PointF currentPointF = null;
        if (pathMeasure != null) {
            // Passing null for the tangent array reads only the position.
            pathMeasure.getPosTan(distance, currentPosition, null);
            currentPointF = new PointF(currentPosition[0], currentPosition[1]);
        }
        return currentPointF;
    }

    /**
     * 动画执行
     *
     * @param value 调整x, y
     * @param progress 当前总时间进度
     */
    abstract public void applyAnimate(PointF value, float progress);

}
