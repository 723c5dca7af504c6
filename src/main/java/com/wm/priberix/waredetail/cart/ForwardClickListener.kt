/*
 * Navigates to the URL fixed at construction through GANavigator on every click, whatever view was
 * clicked.
 */
package com.wm.priberix.waredetail.cart

import android.view.View
import com.priberix.garouter.navigator.GANavigator

internal class ForwardClickListener constructor(private val url: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        GANavigator.getInstance().forward(url)
    }

}
