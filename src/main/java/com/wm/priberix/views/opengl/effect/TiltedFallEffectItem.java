package com.wm.priberix.views.opengl.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.wm.priberix.views.effect.jpct.FallObjects.CornerFallObject;

/**
 * One tilted copy falling across from a corner: the effect package's CornerFallObject.
 */
public class TiltedFallEffectItem extends FallEffectItem {

    public TiltedFallEffectItem(float xMin, float xBorder, float yBorder, float zBorder, float angle, Object3D model,
                                SimpleVector center) {
        super(new CornerFallObject(xMin, xBorder, yBorder, zBorder, angle, model, center));
    }
}
