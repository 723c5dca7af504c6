/*
 * Converts dp to px with the system density plus 0.5f, so truncating callers get rounding: 10dp at
 * density 2.75 gives 28.
 */
package com.dranevia.tool.density

import android.content.res.Resources

object DensityUtil {
    private val TAG = DensityUtil::class.java.simpleName

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    @JvmStatic
    fun dpToPx(dpValue: Float): Float =
        dpValue * Resources.getSystem().displayMetrics.density + 0.5f
}
