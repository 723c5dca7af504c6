package com.wm.priberix.views.opengl.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.wm.priberix.views.effect.jpct.FallObjects.LinearFallObject;

/**
 * A copy falling straight down within [xMin, xMax): the effect package's LinearFallObject.
 */
public class LinearFallEffectItem extends FallEffectItem {

    public LinearFallEffectItem(float xMin, float xMax, float yBorder, float speed, float angle, Object3D model,
                                SimpleVector center) {
        super(new LinearFallObject(xMin, xMax, yBorder, speed, angle, model, center));
    }
}
