package com.dranevia.tool.string

/**
 * Same as !isNullOrEmpty(); a whitespace-only string like " " counts as not empty.
 */
fun isNotEmpty(str: String?): Boolean {
    return str != null && str.isNotEmpty()
}

/** The same check under the name its callers use (StringUtil2.isNotEmpty(...)). */
object StringUtil2 {
    @JvmStatic fun isNotEmpty(str: String?): Boolean = com.dranevia.tool.string.isNotEmpty(str)
}
