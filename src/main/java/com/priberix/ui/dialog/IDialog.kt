/*
 * Declares a dialog contract for content text with an optional clickable part and link, left and
 * right buttons with optional listeners, and a title; the defaults let callers omit these
 * arguments.
 */
package com.priberix.ui.dialog

import android.view.View

interface IDialog {
    /**
     * 内容区域设置
     * content: 普通的文案，支持未设置
     * specicalStr：可点击文案，可以不写
     */
    public fun setContent(
        content: String = "",
        specicalStr: String = "",
        specicalClickUrl: String = ""
    )

    public fun setLeftBtn(
        leftText: String,
        onViewClickListener: View.OnClickListener? = null
    )

    public fun setRightBtn(
        rightText: String,
        onViewClickListener: View.OnClickListener? = null
    )

    public fun setTitle(title: String = "")
}
