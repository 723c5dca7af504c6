/*
 * Exposes the lazily built shared coroutine scope as a top-level property.
 */
package com.wm.priberix.dealpicture.coroutinescope

import kotlinx.coroutines.CoroutineScope

val scope: CoroutineScope
    get() = SharedScopeHolder.getScope()
