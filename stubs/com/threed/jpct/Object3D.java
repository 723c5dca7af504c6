/* Stand-in for jPCT-AE (com.threed.jpct), the 3-D engine, which no registry serves: the scene objects keep what they are
   given (vectors, colours, lights, camera moves), but nothing is rendered here; a frame buffer only tells its paint listener. */
package com.threed.jpct;

public class Object3D {
    private SimpleVector mCenter = new SimpleVector();
    private RGBColor mAdditionalColor;
    private final SimpleVector mTranslation = new SimpleVector();
    private float mRotationZ;

    public void setCenter(SimpleVector center) { mCenter = new SimpleVector(center); }

    public void setAdditionalColor(RGBColor color) { mAdditionalColor = color; }

    public void compile(boolean dynamic, boolean staticUV) { }

    public void strip() { }

    public void build() { }

    /** A copy that is placed and turned on its own. */
    public Object3D cloneObject() {
        Object3D copy = new Object3D();
        copy.mCenter = new SimpleVector(mCenter);
        copy.mAdditionalColor = mAdditionalColor;
        copy.mTranslation.x = mTranslation.x;
        copy.mTranslation.y = mTranslation.y;
        copy.mTranslation.z = mTranslation.z;
        copy.mRotationZ = mRotationZ;
        return copy;
    }

    public void translate(float x, float y, float z) {
        mTranslation.x += x;
        mTranslation.y += y;
        mTranslation.z += z;
    }

    public void rotateZ(float angle) { mRotationZ += angle; }
}
