/*
 * Reports whether the device runs Android Q or later: any SDK level above P counts, and so does a
 * P build whose preview SDK number is nonzero.
 */
package com.wm.priberix.business.util;

/**
 * 判断安卓版本的工具类
 */
public class AndroidVersionUtil {



    /**
     * 判断安卓版本是否大于等于Q
     */
    public static boolean isAndroidQOrLater(){
        return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P ||
                (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.P
                        && android.os.Build.VERSION.PREVIEW_SDK_INT !=0);
    }

}
