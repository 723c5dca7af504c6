package com.wm.priberix.views.effect.jpct.FallObjects;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Falls straight down, somewhere between xMin and xMax, tilted by angle (radians); each new fall
 * picks another x and starts a little higher or lower, so the copies do not fall in step.
 */
public class LinearFallObject extends FallObject {

    private final float xMin;
    private final float xMax;

    public LinearFallObject(float xMin, float xMax, float yBorder, float speed, float angle, Object3D model,
                            SimpleVector center) {
        super(yBorder, speed, model, center);
        this.xMin = xMin;
        this.xMax = xMax;
        object3D.rotateZ(angle);
        restart();
    }

    private void restart() {
        float startX = xMin + (float) Math.random() * (xMax - xMin);
        // Up to half the fall height above the border.
        float startAt = startY - (float) Math.random() * (endY - startY) / 2;
        moveTo(startX, startAt, z);
    }

    @Override
    public void update() {
        if (y >= endY) {
            restart();
            return;
        }
        moveTo(x, y + step(), z);
    }

    @Override
    public boolean isFinished() {
        // Waiting above the border counts as out of the view too.
        return y < startY || super.isFinished();
    }
}
