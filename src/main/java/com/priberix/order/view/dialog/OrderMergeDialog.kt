/*
 * Builds a bottom sheet that summarises a merged order: a list of child orders through
 * OrderMergeAdapter, a title and description, the payable amount and one action button. All of it
 * is set up in the constructor from the given FrontOrderMergeVO. The button dismisses the sheet
 * and then forwards the click to the caller's listener. show() does nothing when
 * AndroidUtil.canShowDialog rejects the context.
 */
package com.priberix.order.view.dialog

import android.content.Context
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.views.GradientButton
import com.priberix.framework.views.span.SimpleSpannableString
import com.priberix.order.R
import com.priberix.order.orderlist.FrontOrderMergeVO
import com.priberix.order.reyclerview.itemdecoration.SimpleVerticaItemDecoration
import com.priberix.ui.dialog.manager.DMDialog
import com.dranevia.tool.density.dpToPx
import com.dranevia.tool.density.dpToPxRounded

import kotlin.math.roundToInt

class OrderMergeDialog(context: Context, data: FrontOrderMergeVO?,
                       clickLambda: View.OnClickListener) : DMDialog(context, R.style.base_alertdialog_style) {

    private var adapter: OrderMergeAdapter? = null

    init {
        val contentView: View = layoutInflater.inflate(R.layout.order_dialog_order_merge, null)
        setContentView(contentView)
        if (window != null) {
            // lp is edited and then assigned back to window.attributes below, which applies the
            // screen width, content height and bottom placement together.
            val lp = window.attributes
            lp.width = AndroidUtil.getScreenWidth(context)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.WindowBottomInOutAnim)
            window.attributes = lp
        }
        // The close area only dismisses and does not notify clickLambda.
        findViewById<FrameLayout>(R.id.flClose).setOnClickListener { dismiss() }
        val itemDecoration = SimpleVerticaItemDecoration(context)
        val drawable = ContextCompat.getDrawable(context, R.drawable.order_divier)
        if (drawable != null) {
            itemDecoration.setDrawable(drawable)
        }
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)
        adapter = OrderMergeAdapter(data)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<TextView>(R.id.tvTitle).text = data?.title
        findViewById<TextView>(R.id.tvSubTitle).text = data?.desc
        findViewById<TextView>(R.id.tvPayLabelKey).text = "${data?.payLabelDesc}: "
        // Prefixes ¥ when it is absent and writes back into the caller's data object, so later
        // readers of data.payAmount see the prefixed text too; e.g. "12.50" becomes "¥12.50",
        // while "¥12.50" is left as is.
        data?.payAmount?.run {
            if (!startsWith("¥")) {
                data.payAmount = "¥${data.payAmount}"
            }
        }
        val span = SimpleSpannableString(data?.payAmount)
        // Sizes the range from 0 to 1 at 12, which after the prefixing above covers the ¥ sign
        // only.
        span.setAbsoluteSizeSpan(12, 0, 1)
        findViewById<TextView>(R.id.tvPayLabelValue)?.text = span
        data?.orderBtnInfo?.btnTitle?.let {
            if (it.isNotEmpty()) {
                // Size the button to fit its title plus horizontal padding
                val paint = Paint()
                paint.textSize = dpToPx(16)
                val measureText = paint.measureText(data.orderBtnInfo?.btnTitle)
                val layoutParam = findViewById<GradientButton>(R.id.btnGradient).layoutParams as RelativeLayout.LayoutParams
                // The width is the measured title plus dpToPxRounded(36). With an empty or null title, the
                // layout's own width is kept.
                layoutParam.width = (measureText + dpToPxRounded(36)).roundToInt()
            }
        }
        findViewById<GradientButton>(R.id.btnGradient).text = data?.orderBtnInfo?.btnTitle
        findViewById<GradientButton>(R.id.btnGradient).setOnClickListener {
            // Dismisses before calling the listener, so the listener runs with the sheet already
            // closing.
            dismiss()
            clickLambda?.onClick(it)
        }
    }

    override fun show() {
        if (!AndroidUtil.canShowDialog(context)) {
            return
        }
        super.show()
    }
}
