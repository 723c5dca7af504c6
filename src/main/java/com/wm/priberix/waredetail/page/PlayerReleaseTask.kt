/*
 * Runnable that releases the holder's player; throws if player is null.
 */
package com.wm.priberix.waredetail.page

internal class PlayerReleaseTask constructor(private val holder: WareDetailPage.LeftVideoRange) : Runnable {
    override fun run() {
        holder.player!!.release()
    }
}
