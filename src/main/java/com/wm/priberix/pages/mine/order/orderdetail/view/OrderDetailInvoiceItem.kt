/*
 * Shows one invoice row on the order detail page from an OrderDetailInvoiceButton. bind stores the
 * button, help text and jump URL, and fills in the title, the action text, the subtitle and the
 * help icon. Tapping the title area opens a reused CommonDialog with the stored help text. Tapping
 * the action text sets a click flag, fires one of two tracking calls chosen by refreshType, and
 * then forwards to jumpUrl. needRefresh reads that flag together with visibility and refreshType,
 * and each bind clears the flag.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.priberix.garouter.navigator.GANavigator
import com.priberix.ui.dialog.CommonDialog
import com.wm.priberix.R
import com.wm.priberix.business.dto.OrderDetailInvoiceButton
import com.wm.priberix.business.util.CommonUtils2
import com.wm.priberix.pages.mine.order.orderdetail.onInvoiceElementClick
import com.wm.priberix.pages.mine.order.orderdetail.onViewInvoiceElementClick

/**
 * @Title : 查看发票和申请发票Item
 * @Package com.wm.priberix.pages.mine.order.orderdetail.view
 */
class OrderDetailInvoiceItem(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var button: OrderDetailInvoiceButton? = null
    /**
     * Set by the action tap and cleared by every bind, so needRefresh only reports taps made since
     * the last bind.
     */
    private var jumpClicked = false
    private var jumpUrl: String? = null
    private var helpDesc: String? = null
    private var dialog: CommonDialog? = null

    init {
        inflate(context, R.layout.item_order_detail_invoice, this)

        findViewById<LinearLayout>(R.id.llTitleContainer).setOnClickListener {
            // Taps that CommonUtils2.isRapidClick(800L) flags as rapid are ignored.
            if (CommonUtils2.isRapidClick(800L)) {
                return@setOnClickListener
            }

            // The dialog is built once and kept, but its title, content and button are set again
            // on each tap so it shows the helpDesc from the latest bind.
            if (dialog == null) {
                dialog = CommonDialog(context)
            }
            dialog!!.setTitle("规则说明")
            dialog!!.setContent(helpDesc)
            dialog!!.setContentGravity(Gravity.LEFT)
            dialog!!.setRightButton("我知道了") { dialog!!.dismiss() }
            dialog!!.show()
        }

        findViewById<TextView>(R.id.tvBtn).setOnClickListener {
            jumpClicked = true
            // A null button or any refreshType other than 0 takes the second tracking call.
            if (button?.refreshType == 0) {
                this@OrderDetailInvoiceItem.onInvoiceElementClick()
            }else{
                this@OrderDetailInvoiceItem.onViewInvoiceElementClick()
            }
            // Navigation runs after tracking whatever refreshType is, and jumpUrl stays null until
            // bind sets it.
            GANavigator.getInstance().forward(jumpUrl)
        }
    }

    fun bind(button: OrderDetailInvoiceButton?) {
        this.button = button
        jumpClicked = false
        // The button is still stored here, but needRefresh is false while the row is GONE.
        if (button == null || !button.isShow) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // Title设置
        findViewById<TextView>(R.id.tvTitle)?.text = button.buttonTitle

        // 右边按钮设置
        if (button.jumpTitle.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvBtn).visibility = View.GONE
        }else {
            findViewById<TextView>(R.id.tvBtn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBtn).text = button.jumpTitle
        }

        // 提示文案副标题
        if (button.invoiceHintDesc?.isEmpty() == true) {
            findViewById<TextView>(R.id.tvSubTitle).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tvSubTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSubTitle).text = button.invoiceHintDesc
        }

        // 规则说明图标
        helpDesc = button.helpDesc
        // Glide loads helpIcon into the help image on each bind.
        Glide.with(context).load(button.helpIcon).into(findViewById<ImageView>(R.id.givHelpIcon))

        // 点击之后需要跳转的地址
        jumpUrl = button.jumpUrl
    }

    // 设置的值不参与判断：仅在可见、已点击跳转且refreshType为0时需要刷新
    var needRefresh: Boolean = false
        get() = visibility == View.VISIBLE && jumpClicked && button?.refreshType == 0
}
