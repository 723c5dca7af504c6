/*
 * Turns an int animation into callbacks. getObjectAnimator returns a new linear ObjectAnimator
 * running from start to end and aimed at this object, which calls setValue on each frame. setValue
 * passes the value to the most recently registered listener. Frames that arrive while no listener
 * is set are dropped.
 */
package com.wm.priberix.views;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

import com.priberix.android.INoConfuse;

/**
 * int型 objectAnimator  wrapper 类
 */

public class ObjectAnimatorIntWrapper implements INoConfuse {

    int start, end;
    IntValueListener changeListener;

    public ObjectAnimatorIntWrapper(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public void setValue(int currentValue) {
        if (null != changeListener) {
            changeListener.onValueChanged(currentValue);
        }
    }

    public void registerChangeListener(IntValueListener changeListener) {
        this.changeListener = changeListener;
    }


    public ObjectAnimator getObjectAnimator() {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setTarget(this);
        // The property name "value" makes ObjectAnimator find setValue(int) by name, so renaming
        // that method breaks the animation.
        objectAnimator.setPropertyName("value");
        objectAnimator.setIntValues(start, end);
        objectAnimator.setEvaluator(new IntEvaluator());
        objectAnimator.setInterpolator(new LinearInterpolator());
        return objectAnimator;
    }

    public interface IntValueListener {
        void onValueChanged(int currentValue);
    }
}
