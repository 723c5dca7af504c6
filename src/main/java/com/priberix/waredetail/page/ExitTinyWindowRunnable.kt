/*
 * Forces the given video item's player out of tiny-window mode when run.
 */
package com.priberix.waredetail.page

/**
 * 强制关闭视频小窗播放的Runnable
 */
class ExitTinyWindowRunnable(private val videoViewItem: DMWareDetailPage.VideoViewItem) :
    Runnable {
    override fun run() {
        videoViewItem.videoPlayer!!.exitTinyWindow()
    }
}
