/*
 * Maps animation time to a value by linear interpolation between keyframes and passes both to the
 * subclass's applyKeyframe. setKeyframes stores the values and either the given times or evenly
 * spaced ones, and must run before the animation starts, since applyTransformation does nothing
 * while either array is null.
 */
package com.priberix.appframework.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 关键帧Animation，采用分段线性插值
 * <ul>
 *     <li>关键帧之间根据关键帧的时间播放线性动画</li>
 *     <li>关键帧之间采用分段线性插值</li>
 *     <li>不保存关键帧之间过渡帧</li>
 * </ul>
 *
 */
public abstract class KeyframeAnimation extends Animation {

    private float[] keyframes;
    private float[] keytimes;

    public void setKeyframes(float[] keyframes) {
        this.setKeyframes(null, keyframes);
    }

    /**
     * 设置关键帧
     *
     * @param keytimes 不设定默认以Frames均匀分布
     * @param keyframes 关键帧Frame
     */
    public void setKeyframes(float[] keytimes, float[] keyframes) {
        // At least two frames are needed to form one segment; fewer throws.
        if (keyframes == null || keyframes.length < 2) {
            throw new RuntimeException("frames size should larger than 1");
        }
        this.keyframes = keyframes;
        if (keytimes == null) {
            // 均匀分布
            keytimes = new float[keyframes.length];
            for(int i = 0; i < keyframes.length; i++) {
                // Evenly spaced times from 0 to 1: six frames give 0, 0.2, 0.4, 0.6, 0.8, 1.0.
                keytimes[i] = (float) i / (keyframes.length - 1);
            }
        }
        this.keytimes = keytimes;
        if (keytimes.length != keyframes.length){
            throw new RuntimeException("times length should equals to frames length");
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        if (keyframes == null || keytimes == null) return;
        // Scans segments from the first and stops at the first one containing the time; a time
        // before the first keytime matches none, so no frame is applied.
        for (int i = 0; i < keytimes.length; i++) {
            float keytime = keytimes[i];
            float keyvalue = keyframes[i];
            float nextKeytime;
            float nextKeyvalue;
            if (i < keytimes.length - 1) {
                nextKeytime = keytimes[i + 1];
                nextKeyvalue = keyframes[i + 1];
            } else {
                // For the last frame the segment ends at 1.0 with the same value, holding it flat
                // when its keytime is below 1.
                nextKeytime = 1.0f;
                nextKeyvalue = keyframes[i];
            }
            // Keytimes are expected ascending; each segment is half-open, except that time exactly
            // 1.0 also closes the segment ending at 1.0, so the last frame is applied at that point.
            if (interpolatedTime >= keytime && (interpolatedTime < nextKeytime
                    || (interpolatedTime == 1.0f && nextKeytime == 1.0f && keytime < 1.0f))) {
                // With frames 1.0 and 1.2 at times 0 and 0.2, time 0.1 gives 0.2 * 0.1 / 0.2 + 1.0
                // = 1.1.
                applyKeyframe(interpolatedTime,
                        (nextKeyvalue - keyvalue) * (interpolatedTime - keytime) / (nextKeytime - keytime) + keyvalue
                );
                break;
            }
        }
    }

    /**
     * 应用关键帧Frame
     *
     * @param progress 当前总体时间比例
     * @param value 对应值
     */
    abstract protected void applyKeyframe(float progress, float value);


}
