/*
 * Links the banner video player's full-screen events to the page's image watcher. Entering full
 * screen gives the watcher the banner player and an add-to-cart action, then shows the image list
 * from index 0. Exiting hands off to the page's back handling.
 */
package com.priberix.waredetail.page

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.priberix.waredetailapi.media.ware.WareBannerVideoPlayer

/**
 * Banner全屏播放监听
 */
class BannerFullscreenListener(private val page: DMWareDetailPage) : WareBannerVideoPlayer.FullscreenListener {

    /**
     * 进入全屏播放
     */
    override fun enterFullScreen() {
        page.vImageWatcher!!.setNcVideoPlayer(page.wareBannerVideoPlayer)
        page.vImageWatcher!!.setVideoAddCartListener(View.OnClickListener { page.videoPageAddCart() })
        page.vImageWatcher!!.show(page, 0, page.mWareImgList, object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // banner滑动到对应页码
            override fun onPageSelected(position: Int) {
                // Watcher pages past the banner adapter's count are ignored, so the banner pager
                // only moves to positions it holds.
                if (position < page.wareImageAdapter!!.count) {
                    page.currentBannerPosition = position
                    page.wareImageViewPager.setCurrentItem(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * 退出全屏播放
     */
    override fun exitFullScreen() {
        page.onBackward()
    }
}
