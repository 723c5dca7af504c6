package com.wm.priberix.waredetail.comment

import java.math.BigDecimal

/**
 * Formats a count; from 10000 on it is shown in units of 万 with one decimal place.
 */
fun formatCount(count: Long): String {
    if (count < 10000) {
        return count.toString()
    } else if (count == 10000L) {
        return "1万"
    } else {
        var value = BigDecimal(count)
        // 12345 / 10000 = 1.2345, rounded half up to 1.2万.
        var formatValue = value.divide(BigDecimal(10000), 1, BigDecimal.ROUND_HALF_UP)
        return formatValue.toString() + "万"
    }
}

/** The same formatting under the name its callers use (CountFormatter.formatCount(...)). */
object CountFormatter {
    @JvmStatic fun formatCount(count: Long): String = com.wm.priberix.waredetail.comment.formatCount(count)
}
