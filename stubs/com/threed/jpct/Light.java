/* Stand-in for jPCT-AE (com.threed.jpct), the 3-D engine, which no registry serves: the scene objects keep what they are
   given (vectors, colours, lights, camera moves), but nothing is rendered here; a frame buffer only tells its paint listener. */
package com.threed.jpct;

public class Light {
    private final SimpleVector mPosition = new SimpleVector();
    private final SimpleVector mIntensity = new SimpleVector();

    public Light(World world) {
        world.addLight(this);
    }

    public void setIntensity(float red, float green, float blue) {
        mIntensity.x = red;
        mIntensity.y = green;
        mIntensity.z = blue;
    }

    public void setPosition(SimpleVector position) {
        mPosition.x = position.x;
        mPosition.y = position.y;
        mPosition.z = position.z;
    }
}
