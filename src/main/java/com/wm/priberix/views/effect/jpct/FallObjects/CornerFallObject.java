package com.wm.priberix.views.effect.jpct.FallObjects;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Flies in from the top left corner across the view at angle (radians, from the horizontal) and
 * depth zBorder, turning as it goes, and leaves at the bottom.
 */
public class CornerFallObject extends FallObject {

    private final float startX;
    private final float dx;
    private final float dy;
    private final float spin;

    public CornerFallObject(float xMin, float xBorder, float yBorder, float zBorder, float angle, Object3D model,
                            SimpleVector center) {
        super(yBorder, Math.abs(yBorder), model, center);
        this.startX = xMin - Math.abs(xBorder);
        this.dx = (float) Math.cos(angle);
        this.dy = (float) Math.sin(angle);
        this.spin = angle / FPS;
        moveTo(startX, startY, zBorder);
    }

    @Override
    public void update() {
        if (y >= endY) {
            moveTo(startX, startY, z);
            return;
        }
        object3D.rotateZ(spin);
        moveTo(x + dx * step(), y + dy * step(), z);
    }
}
