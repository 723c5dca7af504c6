/* Stand-in for the NetworkBench (tingyun) APM agent, which no registry serves: the instrumentation calls the code holds hand on to the real call and record nothing. */
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

public class NBSBitmapFactoryInstrumentation {
    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) { return BitmapFactory.decodeFile(pathName, opts); }
    public static Bitmap decodeFile(String pathName) { return BitmapFactory.decodeFile(pathName); }
    public static Bitmap decodeResource(Resources res, int id) { return BitmapFactory.decodeResource(res, id); }
    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts) { return BitmapFactory.decodeByteArray(data, offset, length, opts); }
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) { return BitmapFactory.decodeByteArray(data, offset, length); }
    public static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) { return BitmapFactory.decodeStream(is, outPadding, opts); }
}
