/* Stand-in for jPCT-AE (com.threed.jpct), the 3-D engine, which no registry serves: the scene objects keep what they are
   given (vectors, colours, lights, camera moves), but nothing is rendered here; a frame buffer only tells its paint listener. */
package com.threed.jpct;

public class FrameBuffer {
    private IPaintListener mPaintListener;

    public FrameBuffer(int width, int height) {
    }

    public void setPaintListener(IPaintListener listener) { mPaintListener = listener; }

    public void clear(RGBColor color) {
        if (mPaintListener != null) {
            mPaintListener.startPainting();
        }
    }

    public void display() {
        if (mPaintListener != null) {
            mPaintListener.finishedPainting();
        }
    }

    public void dispose() { mPaintListener = null; }
}
