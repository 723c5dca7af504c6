/* Stand-in for jPCT-AE (com.threed.jpct), the 3-D engine, which no registry serves: the scene objects keep what they are
   given (vectors, colours, lights, camera moves), but nothing is rendered here; a frame buffer only tells its paint listener. */
package com.threed.jpct;

public class Camera {
    public static final int CAMERA_MOVEIN = 0;
    public static final int CAMERA_MOVEOUT = 1;
    public static final int CAMERA_MOVEDOWN = 2;
    public static final int CAMERA_MOVEUP = 3;

    private final SimpleVector mPosition = new SimpleVector();
    private SimpleVector mLookAt = new SimpleVector(0, 0, 1);

    /** Moves along the axes as jPCT does: z grows inward, y grows downward. */
    public void moveCamera(int mode, float speed) {
        switch (mode) {
            case CAMERA_MOVEIN: mPosition.z += speed; break;
            case CAMERA_MOVEOUT: mPosition.z -= speed; break;
            case CAMERA_MOVEDOWN: mPosition.y += speed; break;
            case CAMERA_MOVEUP: mPosition.y -= speed; break;
            default: break;
        }
    }

    public void lookAt(SimpleVector target) { mLookAt = new SimpleVector(target); }
}
