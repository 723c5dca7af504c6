/* Stand-in for jPCT-AE (com.threed.jpct), the 3-D engine, which no registry serves: the scene objects keep what they are
   given (vectors, colours, lights, camera moves), but nothing is rendered here; a frame buffer only tells its paint listener. */
package com.threed.jpct;

public class SimpleVector {
    public static final SimpleVector ORIGIN = new SimpleVector(0, 0, 0);

    public float x;
    public float y;
    public float z;

    public SimpleVector() {
    }

    public SimpleVector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public SimpleVector(SimpleVector v) {
        this(v.x, v.y, v.z);
    }
}
