package com.wm.priberix.views.opengl.effect;

import com.threed.jpct.Object3D;
import com.wm.priberix.views.effect.jpct.FallObjects.FallObject;

/**
 * One falling copy of the model, as this renderer names it: the effect package's FallObject
 * (views.effect.jpct) does the motion; model is that copy's Object3D.
 */
public abstract class FallEffectItem {

    public final Object3D model;
    private final FallObject fallObject;

    protected FallEffectItem(FallObject fallObject) {
        this.fallObject = fallObject;
        this.model = fallObject.object3D;
    }

    public void update() {
        fallObject.update();
    }

    public boolean isFinished() {
        return fallObject.isFinished();
    }
}
