package com.wm.priberix.views.opengl.loader;

import com.threed.jpct.Object3D;
import com.wm.priberix.views.effect.jpct.Object3DLoader;

import java.io.InputStream;

/**
 * Reads a serialized jPCT model from the app's assets: the effect package's Object3DLoader.
 */
public class Object3DSerialLoader {

    public static Object3D load(InputStream stream) {
        return Object3DLoader.loadSerialized(stream);
    }
}
