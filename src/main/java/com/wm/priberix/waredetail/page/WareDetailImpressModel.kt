/*
 * Holds one view's shown flag, target view, start time and the function reference tied to it.
 */
package com.wm.priberix.waredetail.page

import android.view.View
import com.priberix.android.INoConfuse
import kotlin.reflect.KFunction

data class WareDetailImpressModel(var isShown: Boolean, var targetView: View?, var startTime: Long, var method: KFunction<Unit>) : INoConfuse
