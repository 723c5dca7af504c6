package com.dranevia.tool.string

/**
 * Same as !isNullOrEmpty(); a whitespace-only string like " " counts as not empty.
 */
fun isNotEmpty(str: String?): Boolean {
    return str != null && str.isNotEmpty()
}
