/* Stand-in for the Tencent live video SDK (com.tencent.rtmp), which no registry serves: no stream is pushed or played here;
   the video view is an empty frame and the log hands on to the platform log. */
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void d(String tag, String msg) { Log.d(tag, msg); }

    public static void w(String tag, String msg) { Log.w(tag, msg); }

    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
