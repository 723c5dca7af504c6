/*
 * A full-width dialog slides in at the bottom of the screen and shows a title above a list of
 * cancel reasons. The caller gets back the index of the chosen reason. Row taps go to an inner
 * listener that only records selectedPosition and enables the confirm button. The caller's
 * listener runs only when confirm is pressed with a reason chosen, after the dialog is dismissed.
 * The close view dismisses the dialog without any callback.
 */
package com.wm.priberix.views.order

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.views.GradientButton
import com.wm.priberix.R
import com.wm.priberix.business.dto.Dict

class CancelReasonDialog : Dialog {

    private var recyclerView: RecyclerView? = null

    private var tipText: TextView? = null

    private var adapter: CancelReasonAdapter? = null

    private var reasons: List<Dict>? = null

    private var listener: ReasonSelectListener? = null

    /**
     * This is the index last reported by the adapter, and it stays -1 until a row is tapped.
     */
    private var selectedPosition = -1

    private var confirmBtn: GradientButton? = null

    private var closeView: View? = null

    private var title: String? = null

    constructor(context: Context, title: String?, reasons: List<Dict>?, listener: ReasonSelectListener?)
            : super(context, R.style.base_alertdialog_style) {
        this.reasons = reasons
        this.listener = listener
        this.title = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.dialog_order_cancel_report, null)
        setContentView(view)
        // The width is set to the screen width and the height wraps the list. Both are applied
        // only when a window exists.
        if (null != window) {
            val attrs = window!!.attributes
            attrs.width = AndroidUtil.getScreenWidth(context)
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.BOTTOM) //放置在dialog的底部
            window!!.setWindowAnimations(R.style.WindowBottomInOutAnim)
            window!!.attributes = attrs
        }

        recyclerView = view.findViewById(R.id.recycler_view)
        tipText = view.findViewById(R.id.order_cancel_tip)
        confirmBtn = view.findViewById(R.id.btn_gradient)

        tipText?.text = title
        closeView = view.findViewById(R.id.fl_close)
        closeView?.setOnClickListener {
            dismiss()
        }

        confirmBtn?.setOnClickListener {
            // A press on confirm with no reason chosen does nothing. Otherwise the dialog closes
            // first and then reports the choice.
            if (-1 != selectedPosition) {
                dismiss()
                listener?.onReasonSelected(selectedPosition)
            }
        }

        adapter = CancelReasonAdapter()
        adapter?.dicts = reasons
        // This listener is separate from the caller's listener. It turns a tap into a stored
        // choice and a fully opaque, clickable confirm button.
        adapter?.listener = object : ReasonSelectListener {
            override fun onReasonSelected(position: Int) {
                confirmBtn?.alpha = 1f
                confirmBtn?.isClickable = true
                selectedPosition = position
            }
        }

        recyclerView?.adapter = adapter
    }

    override fun show() {
        // When AndroidUtil.canShowDialog reports false, the dialog is not displayed and the
        // confirm button is left as it was.
        if (!AndroidUtil.canShowDialog(context)) {
            return
        }

        confirmBtn?.alpha = 0.4f
        confirmBtn?.isClickable = false
        super.show()
    }

    /**
     * This only resets the adapter's highlight so no row looks selected. The dialog's own
     * selectedPosition and the confirm button are not changed here.
     */
    fun clearSelection(){
        adapter?.selectedPosition = -1
        adapter?.notifyDataSetChanged()
    }

    /**
     * The position passed in is an index into the reasons list given to the constructor.
     */
    interface ReasonSelectListener {
        fun onReasonSelected(position: Int)
    }
}
