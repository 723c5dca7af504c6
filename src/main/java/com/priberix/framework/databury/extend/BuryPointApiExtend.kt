/*
 * Fire-and-forget tracking helpers: each call launches a coroutine in the shared bury scope on the
 * IO dispatcher and forwards its arguments to BuryPointApi, so callers return without waiting for
 * the report.
 */
package com.priberix.framework.databury.extend

import com.priberix.framework.databury.BuryPointApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun buryCoroutineScope(): CoroutineScope = BuryCoroutineScope.getInstance()

@JvmOverloads
fun onElementClick(elementId: String, elementName: String, targetUrl: String = "", extraParams: HashMap<String, String> = hashMapOf()) {
    // targetUrl is forwarded in first position, ahead of the element id and name.
    buryCoroutineScope().launch(Dispatchers.IO) {
        BuryPointApi.onElementClick(targetUrl, elementId, elementName, extraParams)
    }
}

@JvmOverloads
fun onElementImpression(elementId: String, elementName: String, startTime: String? = null, during: String? = null, extraParams: HashMap<String, String>? = null, targetUrl: String = "", showTrackUrl: String = "") {
    buryCoroutineScope().launch(Dispatchers.IO) {
        BuryPointApi.onElementImpression(targetUrl, elementId, elementName, startTime, during, extraParams, showTrackUrl)
    }
}
