/*
 * Reads a jPCT serialized object from a stream and logs how many milliseconds the load took.
 */
package com.wm.priberix.views.effect.jpct;

import com.priberix.framework.utils.DMLog;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import java.io.InputStream;

public class Object3DLoader {
    private static String TAG = "JPCTUtil";
    public static Object3D loadSerialized(InputStream is) {
        long time = System.currentTimeMillis();
        Object3D object = Loader.loadSerializedObject(is);
        DMLog.w(TAG, "load serial 3ds time ms :" + (System.currentTimeMillis() - time));
        return object;
    }
}
