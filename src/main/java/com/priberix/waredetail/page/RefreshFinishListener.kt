package com.priberix.waredetail.page

import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.d

/**
 * 顶部下拉刷新后立即结束刷新
 */
internal object RefreshFinishListener : d {
    override fun onRefresh(refreshlayout: j) {
        // A delay of 0 ends the pull-down refresh at once, and nothing is reloaded.
        refreshlayout.finishRefresh(0)
    }
}
