/*
 * Holds dialog settings built through a fluent Builder; the private constructor copies the
 * builder's fields, so build() is the only way to create one. Context, style and content view are
 * fixed afterwards, while gravity, animation and cancelable stay mutable. The builder's gravity
 * and animation have no setters, so every build starts with CENTER gravity and a null animation.
 */
package com.dranevia.dialog.params

import android.content.Context
import android.view.Gravity
import android.view.View

class DialogParams private constructor(builder: Builder) {

    val context: Context? = builder.context
    val style: Int? = builder.style
    var gravity: Int? = builder.gravity
    val contentView: View? = builder.contentView
    var animation: Int? = builder.animation
    var cancelable: Boolean = builder.cancelable

    class Builder {

        var context: Context? = null
            private set
        var style: Int? = null
            private set
        val gravity: Int? = Gravity.CENTER
        var contentView: View? = null
            private set
        val animation: Int? = null
        var cancelable: Boolean = true
            private set

        fun withContext(context: Context): Builder {
            this.context = context
            return this
        }

        fun withStyle(style: Int): Builder {
            this.style = style
            return this
        }

        fun withContentView(contentView: View): Builder {
            this.contentView = contentView
            return this
        }

        fun withCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        /**
         * No field is checked here, so any with-method not called leaves its value null.
         */
        fun build(): DialogParams {
            return DialogParams(this)
        }
    }
}
