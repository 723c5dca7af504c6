/*
 * Shows a tip dialog built from a LackChangeAmountVO. The constructor inflates the layout,
 * stretches the window to full width and makes the button dismiss, and show(data) fills in the
 * title, content, tail and button text.
 */
package com.priberix.order.view.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.priberix.order.R
import com.wm.priberix.business.dto.my.order.LackChangeAmountVO
import com.priberix.ui.dialog.manager.DMDialog

class OrderSaleOutDialog @JvmOverloads constructor(
        ctx: Context,
        themeResId: Int = R.style.order_ConfirmDialog
) : DMDialog(ctx, themeResId) {
    private var data: LackChangeAmountVO? = null

    init {
        val contentView = View.inflate(context, R.layout.order_dialog_order_sale_out_tip, null)
        setContentView(contentView)

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val btn: TextView? = findViewById(R.id.btn)
        btn?.setOnClickListener { dismiss() }
    }

    fun show(data: LackChangeAmountVO?) {
        // A null data returns without showing and keeps any earlier data.
        this.data = data ?: return
        // The views exist from setContentView in init, so they can still be filled after show().
        super.show()
        this.findViewById<TextView?>(R.id.tvTitle)?.text = data.iconDescTitle
        this.findViewById<TextView?>(R.id.tvContent)?.text = data.iconDescContent
        this.findViewById<TextView?>(R.id.tvSubContent)?.text = data.iconDescTail
        this.findViewById<TextView?>(R.id.btn)?.text = data.iconDescButtonTitle
    }
}
