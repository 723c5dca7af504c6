package com.wm.priberix.views.opengl.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.wm.priberix.views.effect.jpct.FallObjects.SwingFallObject;

/**
 * A copy that swings while it falls, placed by its index around the centre: the effect package's
 * SwingFallObject.
 */
public class SpinFallEffectItem extends FallEffectItem {

    public SpinFallEffectItem(float xMin, float xBorder, float yBorder, float speed, float maxAngle, Object3D model,
                              SimpleVector center, int index) {
        super(new SwingFallObject(xMin, xBorder, yBorder, speed, maxAngle, model, center, index));
    }
}
