package com.wm.priberix.views.effect.jpct.FallObjects;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Falls while swinging from side to side like a leaf: index places it in its own column (a step
 * of xBorder / 8 from the middle, may be negative), the swing goes up to maxAngle (radians) each
 * way and carries the copy sideways by up to half a column.
 */
public class SwingFallObject extends FallObject {

    private final float baseX;
    private final float amplitude;
    private final float maxAngle;
    private float phase;
    private float angle;

    public SwingFallObject(float xMin, float xBorder, float yBorder, float speed, float maxAngle, Object3D model,
                           SimpleVector center, int index) {
        super(yBorder, speed, model, center);
        float column = (Math.abs(xBorder) - xMin) / 8;
        this.baseX = xMin + column * index;
        this.amplitude = column / 2;
        this.maxAngle = maxAngle;
        // Copies start at different points of their swing and height.
        this.phase = (float) (Math.random() * Math.PI * 2);
        moveTo(baseX, startY - (float) Math.random() * (endY - startY) / 2, z);
    }

    @Override
    public void update() {
        if (y >= endY) {
            moveTo(baseX, startY, z);
            return;
        }
        phase += (float) (Math.PI * 2 / FPS) / 2;
        float swing = (float) Math.sin(phase);
        float newAngle = maxAngle * swing / 2;
        object3D.rotateZ(newAngle - angle);
        angle = newAngle;
        moveTo(baseX + amplitude * swing, y + step(), z);
    }

    @Override
    public boolean isFinished() {
        return y < startY || super.isFinished();
    }
}
