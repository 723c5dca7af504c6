/* Stand-in for Tinker (com.tencent.tinker), the hot-fix SDK, which no registry serves: the application-like delegation
   works (TinkerApplication creates the delegate and hands its lifecycle on), but no patch is ever loaded or applied here:
   Tinker reports no patch loaded, and a received patch is answered by the listener check and a failed result. */
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public interface TinkerLogImp {
        void v(String tag, String msg, Object... obj);

        void i(String tag, String msg, Object... obj);

        void w(String tag, String msg, Object... obj);

        void d(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... obj);
    }

    private static TinkerLogImp sImp;

    public static void setTinkerLogImp(TinkerLogImp imp) {
        sImp = imp;
    }

    private static String format(String msg, Object... obj) {
        return obj == null || obj.length == 0 ? msg : String.format(msg, obj);
    }

    public static void i(String tag, String msg, Object... obj) {
        if (sImp != null) {
            sImp.i(tag, msg, obj);
        } else {
            Log.i(tag, format(msg, obj));
        }
    }

    public static void d(String tag, String msg, Object... obj) {
        if (sImp != null) {
            sImp.d(tag, msg, obj);
        } else {
            Log.d(tag, format(msg, obj));
        }
    }

    public static void w(String tag, String msg, Object... obj) {
        if (sImp != null) {
            sImp.w(tag, msg, obj);
        } else {
            Log.w(tag, format(msg, obj));
        }
    }

    public static void e(String tag, String msg, Object... obj) {
        if (sImp != null) {
            sImp.e(tag, msg, obj);
        } else {
            Log.e(tag, format(msg, obj));
        }
    }
}
