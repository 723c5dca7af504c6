/*
 * Extends ChildRecyclerView, exposing its context publicly and holding two optional no-argument
 * callbacks that outside code can set.
 */
package com.wm.priberix.pages.home.newview

import android.content.Context
import android.util.AttributeSet
import com.wm.priberix.dealpicture.widget.nestedrecyclerview.ChildRecyclerView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * created from code or inflated from XML.
 */
class HomeChildRecyclerView @JvmOverloads constructor(
        public override var mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ChildRecyclerView(mContext, attrs, defStyleAttr) {

    private val initialized = AtomicBoolean(false)

    /**
     * Stays null until assigned, so it must be invoked with a safe call.
     */
    var  loadMoreMethod : (() -> Unit)? = null

    var initMethod : (() -> Unit)? = null

}
