/* Stand-in for jPCT-AE (com.threed.jpct), the 3-D engine, which no registry serves: the scene objects keep what they are
   given (vectors, colours, lights, camera moves), but nothing is rendered here; a frame buffer only tells its paint listener. */
package com.threed.jpct;

import java.io.InputStream;

public class Loader {
    /** The serialized model's geometry is not read here: an empty object stands for it. */
    public static Object3D loadSerializedObject(InputStream in) {
        return new Object3D();
    }
}
