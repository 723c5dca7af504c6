/*
 * Bundles two TextViews and a ChooseFlowView into one data value, compared and copied by those
 * three views.
 */
package com.wm.priberix.waredetailapi.specification

import android.widget.TextView
import com.priberix.android.INoConfuse
import com.dranevia.ui.flowview.impl.ChooseFlowView

data class ParentLayoutModel(
        var titleView: TextView,
        var titleDescView: TextView,
        var chooseView: ChooseFlowView) : INoConfuse
