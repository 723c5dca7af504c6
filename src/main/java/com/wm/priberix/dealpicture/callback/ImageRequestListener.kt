/*
 * Declares a serializable listener told whether an image request succeeded or failed.
 */
package com.wm.priberix.dealpicture.callback

import java.io.Serializable

interface ImageRequestListener : Serializable {
    fun onSuccess()
    fun onError()
}
