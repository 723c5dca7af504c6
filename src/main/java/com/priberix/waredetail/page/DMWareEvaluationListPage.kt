/*
 * Formats a count: below 10000 unchanged, exactly 10000 as 1万, otherwise 万 rounded half-up to one
 * decimal (15500 → 1.6万).
 */
package com.priberix.waredetail.page

import java.math.BigDecimal

/**
 * 人数格式化，超过一万时以“万”为单位并保留一位小数
 */
fun Long.formPerson(): String {
    return if (this<10000) {
        this.toString()
    } else if (this == 10000L) {
        "1万"
    } else {
        (BigDecimal(this)).divide(BigDecimal(10000),1, BigDecimal.ROUND_HALF_UP).toString() + "万"
    }
}
