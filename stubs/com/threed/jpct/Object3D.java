/* Stand-in for jPCT-AE (com.threed.jpct), the 3-D engine, which no registry serves: the scene objects keep what they are
   given (vectors, colours, lights, camera moves), but nothing is rendered here; a frame buffer only tells its paint listener. */
package com.threed.jpct;

public class Object3D {
    private SimpleVector mCenter = new SimpleVector();
    private RGBColor mAdditionalColor;

    public void setCenter(SimpleVector center) { mCenter = new SimpleVector(center); }

    public SimpleVector getCenter() { return new SimpleVector(mCenter); }

    public void setAdditionalColor(RGBColor color) { mAdditionalColor = color; }

    public void compile(boolean dynamic, boolean staticUV) { }

    public void strip() { }

    public void build() { }
}
