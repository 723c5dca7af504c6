/* Stand-in for jPCT-AE (com.threed.jpct), the 3-D engine, which no registry serves: the scene objects keep what they are
   given (vectors, colours, lights, camera moves), but nothing is rendered here; a frame buffer only tells its paint listener. */
package com.threed.jpct;

public class RGBColor {
    private final int mRed;
    private final int mGreen;
    private final int mBlue;

    public RGBColor(int red, int green, int blue) {
        this(red, green, blue, 255);
    }

    public RGBColor(int red, int green, int blue, int alpha) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
    }

    public int getRed() { return mRed; }

    public int getGreen() { return mGreen; }

    public int getBlue() { return mBlue; }
}
