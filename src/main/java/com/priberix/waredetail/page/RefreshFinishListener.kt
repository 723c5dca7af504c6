/*
 * Pull-to-refresh listener that ends each refresh at once, so a pull only bounces back and does no
 * reloading itself.
 */
package com.priberix.waredetail.page

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 顶部下拉刷新后立即结束刷新
 */
internal object RefreshFinishListener : OnRefreshListener {
    override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshlayout.finishRefresh(0)
    }
}
