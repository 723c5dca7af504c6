/*
 * Toggles the arrival-reminder subscription for one SKU when the notice label on the cart bar is
 * tapped. It reads the arrivalStatus shared with WareDetailCartView to choose between subscribing
 * (0) and cancelling (any other value), then sends the request through NotificationHelper. On
 * success it flips arrivalStatus, rewrites the label, shows a toast and logs a click event.
 * WareDetailCartView.setArrivalStatus seeds that status and installs this listener.
 */
package com.wm.priberix.waredetail.cart

import android.view.View
import android.widget.TextView
import com.priberix.framework.BasePage
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.ToastUtil
import com.wm.priberix.R
import com.wm.priberix.business.util.NotificationHelper
import com.wm.priberix.pages.main.Main
import com.wm.priberix.waredetailapi.extendinfo.SubscribePo

internal class ArrivalNoticeClickListener constructor(private val page: BasePage,
        private val cartView: WareDetailCartView,
        private val isShowSubscribe: Boolean?,
        private val sku: String?,
        private val wareStatus: Int?) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Nothing is sent when the login check returns false; the check is given an empty string.
        if (!Main.getInstance().checkLoginStateAndForward("")) {
            return
        }
        // Only 0 counts as not subscribed and leads to a subscribe request; 1 or any other value
        // goes to the cancel branch.
        if (cartView.arrivalStatus == 0) {
            // The subscribe request is sent only when the notification check returns true;
            // otherwise this tap does nothing more here.
            if (NotificationHelper.checkNotificationOrShowDialog(cartView.context)) {
                // The boolean argument is true here because arrivalStatus is 0; the cancel branch
                // passes the same expression, which is false there.
                NotificationHelper.subscribeWareArrive(page.pageVenderId, page.pageStoreId, sku, 3, cartView.arrivalStatus == 0, object : RequestListener<SubscribePo> {
                    override fun onLoading() {
                        page.showLoadingDialog(false)
                    }

                    override fun onSuccess(result: SubscribePo?) {
                        page.dismissLoadingDialog()
                        val map = HashMap<String, String>()
                        map["sku_id"] = sku!!
                        // The status is read again on every tap, so setting it to 1 makes the next
                        // click on this same listener cancel instead.
                        cartView.arrivalStatus = 1
                        cartView.findViewById<TextView>(R.id.arrivalNotice).text = "已设置到货提醒"
                        // The server's text is shown when present; the built-in message is used
                        // only when the result or its result field is null.
                        val tipText = result?.result ?: "订阅成功，到货后立即通知您～"
                        ToastUtil.showNormalToast(cartView.context, tipText, 0)
                        onElementClick("subscribe", "订阅到货提醒", "", map)
                    }

                    // Errors only close the loading dialog, so arrivalStatus and the label stay as
                    // they were and a retry sends the same request.
                    override fun onError(errorCode: String, errorMsg: String) {
                        page.dismissLoadingDialog()
                    }
                })
            }
        } else {
            NotificationHelper.subscribeWareArrive(page.pageVenderId, page.pageStoreId, sku, 3, cartView.arrivalStatus == 0, object : RequestListener<SubscribePo> {
                override fun onLoading() {
                    page.showLoadingDialog(false)
                }

                override fun onSuccess(result: SubscribePo?) {
                    page.dismissLoadingDialog()
                    val map = HashMap<String, String>()
                    map["sku_id"] = sku!!
                    // Resetting to 0 sends the next tap back to the subscribe branch, which checks
                    // notification permission again.
                    cartView.arrivalStatus = 0
                    cartView.findViewById<TextView>(R.id.arrivalNotice).text = "到货提醒"
                    val tipText = result?.result ?: "取消成功～"
                    ToastUtil.showNormalToast(cartView.context, tipText, 0)
                    onElementClick("unsubscribe", "取消到货提醒", "", map)

                }
                override fun onError(errorCode: String, errorMsg: String) {
                    page.dismissLoadingDialog()
                }
            })
        }

    }

}
