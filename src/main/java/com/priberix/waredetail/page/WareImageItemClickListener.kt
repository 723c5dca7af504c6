/*
 * Opens the full-image viewer when a banner item is tapped. After a bounds check on the page's
 * image list, it logs the click, gives the watcher the banner video player and an add-to-cart
 * action, and then shows the list from the tapped position. As the viewer pages, the banner pager
 * follows it.
 */
package com.priberix.waredetail.page

import android.view.View
import android.widget.AdapterView
import androidx.viewpager.widget.ViewPager
import com.priberix.framework.databury.BuryPointApi

/**
 * banner子项点击监听 - 点击跳转大图浏览
 */
class WareImageItemClickListener(private val page: DMWareDetailPage) : AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        if (page.mWareImgList == null || position >= page.mWareImgList!!.size) return

        // Logged indexes are 1-based: tapping position 0 records wdetail_pic_1.
        val clickIdx = position + 1
        BuryPointApi.onElementClick("", "wdetail_pic_$clickIdx", "商详页_主图_$clickIdx")

        if (page.vImageWatcher != null) {
            page.vImageWatcher!!.setNcVideoPlayer(page.wareBannerVideoPlayer)
        }
        if (page.vImageWatcher != null) {
            page.vImageWatcher!!.setVideoAddCartListener { page.videoPageAddCart() }
        }
        if (page.vImageWatcher != null) {
            page.vImageWatcher!!.show(page, position, page.mWareImgList, object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // banner滑动到对应页码
                override fun onPageSelected(position: Int) {
                    // Same guard as in the full-screen path: viewer pages past the banner
                    // adapter's count leave the banner untouched.
                    if (position < page.wareImageAdapter!!.count) {
                        page.currentBannerPosition = position
                        page.wareImageViewPager!!.setCurrentItem(position)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }
}
