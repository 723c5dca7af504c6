package com.dranevia.ui.ninegridview.impl

/**
 * Layout of a nine-grid: at most maxLine rows of perLineCount cells, spacing pixels apart. A cell
 * is itemWidth wide when given, else it divides width (the grid's width; the view's own width
 * when 0) among the cells of a row.
 */
class NineGridImpl @JvmOverloads constructor(
    val width: Int = 0,
    val itemWidth: Int = 0,
    val maxLine: Int = 3,
    val perLineCount: Int = 3,
    val spacing: Int = 8
) {
    fun cellWidth(viewWidth: Int): Int {
        if (itemWidth > 0) return itemWidth
        val total = if (width > 0) width else viewWidth
        return maxOf(0, (total - spacing * (perLineCount - 1)) / perLineCount)
    }
}
