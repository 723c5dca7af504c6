package com.wm.priberix.views.effect.jpct.FallObjects;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * One copy of the 3D model falling through the scene. jPCT's y axis points down: a copy starts
 * above the view at yBorder (negative) and has gone out of it below at -yBorder. While the effect
 * shows, update() moves it one frame on and sends it from the top again when it has left.
 */
public abstract class FallObject {

    /** Frames per second the renderer aims at; speeds are in units per second. */
    protected static final float FPS = 60f;

    public final Object3D object3D;
    protected final float startY;
    protected final float endY;
    protected final float speed;
    protected float x;
    protected float y;
    protected float z;

    protected FallObject(float yBorder, float speed, Object3D model, SimpleVector center) {
        object3D = model.cloneObject();
        object3D.setCenter(center);
        startY = -Math.abs(yBorder);
        endY = Math.abs(yBorder);
        this.speed = speed;
    }

    /** Places the copy at (nx, ny, nz). */
    protected void moveTo(float nx, float ny, float nz) {
        object3D.translate(nx - x, ny - y, nz - z);
        x = nx;
        y = ny;
        z = nz;
    }

    /** How far the copy falls in one frame. */
    protected float step() {
        return speed / FPS;
    }

    public abstract void update();

    /** The copy is out of the view (above its start or past the bottom). */
    public boolean isFinished() {
        return y <= startY || y >= endY;
    }
}
