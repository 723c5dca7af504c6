package com.dranevia.tool.iteration

/**
 * A null action still loops; zero or negative listSize runs nothing.
 */
fun forEachIndex(listSize: Int, action: ((Int) -> Unit)?) {
    for (index in 0 until listSize) {
        action?.invoke(index)
    }
}

/**
 * Flags are (isFirst, isLast); a single item gets both true, and an empty list never calls action.
 */
inline fun <T> List<T>.forEachAnchor(noinline action: ((Int, T, Boolean, Boolean) -> Unit)?) {
    var index = 0
    for (item in this) {
        // Check count overflow
        if (index < 0) throw ArithmeticException("Index overflow has happened.")
        if (index == 0) {
            if (this.size == 1) {
                // Only one item
                action?.invoke(index, item, true, true)
            } else {
                // The header item
                action?.invoke(index, item, true, false)
            }
        } else if (index == this.size - 1) {
            // The last item
            action?.invoke(index, item, false, true)
        } else {
            // Middle items
            action?.invoke(index, item, false, false)
        }
        index++
    }
}

/** The same loops under the name its callers use (ListIteration.forEachIndex(...), ListIteration.forEachAnchor(list) {...}). */
object ListIteration {
    @JvmStatic fun forEachIndex(listSize: Int, action: ((Int) -> Unit)?) = com.dranevia.tool.iteration.forEachIndex(listSize, action)
    @JvmStatic fun <T> forEachAnchor(list: List<T>, action: ((Int, T, Boolean, Boolean) -> Unit)?) = list.forEachAnchor(action)
}

/** forEachIndex with the count as receiver (count.forEachIndex { ... }). */
@JvmName("forEachIndexOfCount")
fun Int.forEachIndex(action: ((Int) -> Unit)?) = forEachIndex(this, action)
