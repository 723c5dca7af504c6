/* Stand-in for jPCT-AE (com.threed.jpct), the 3-D engine, which no registry serves: the scene objects keep what they are
   given (vectors, colours, lights, camera moves), but nothing is rendered here; a frame buffer only tells its paint listener. */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class World {
    private final Camera mCamera = new Camera();
    private final List<Object3D> mObjects = new ArrayList<>();
    private final List<Light> mLights = new ArrayList<>();
    private final int[] mAmbientLight = new int[3];

    public Camera getCamera() { return mCamera; }

    public void addObject(Object3D object) { mObjects.add(object); }

    void addLight(Light light) { mLights.add(light); }

    public void setAmbientLight(int red, int green, int blue) {
        mAmbientLight[0] = red;
        mAmbientLight[1] = green;
        mAmbientLight[2] = blue;
    }

    /** Nothing is rendered here. */
    public void renderScene(FrameBuffer buffer) { }

    public void draw(FrameBuffer buffer) { }
}
