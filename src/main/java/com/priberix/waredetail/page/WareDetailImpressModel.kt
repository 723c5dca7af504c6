/*
 * Bundles a shown flag, nullable view, start time and Unit function reference as mutable data.
 */
package com.priberix.waredetail.page

import android.view.View
import com.priberix.framework.other.INoConfuse
import kotlin.reflect.KFunction

data class WareDetailImpressModel(var isShown:Boolean,var targetView:View?,var startTime:Long,var method:KFunction<Unit>): INoConfuse {

}
