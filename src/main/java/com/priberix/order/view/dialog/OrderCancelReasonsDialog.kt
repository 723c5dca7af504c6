/*
 * Bottom-anchored dialog that shows a tip and a list of cancel reasons, with a confirm button that
 * acts only after a reason is tapped. The init block stores the constructor arguments. onCreate
 * inflates the layout, makes the window screen-wide at the bottom, wires the close and confirm
 * buttons, and builds a CancelReasonAdapter. The adapter's internal listener records the tapped
 * position and enables the button. Confirming dismisses the dialog and only then passes
 * selectedPos to the caller's listener.
 */
package com.priberix.order.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.views.GradientButton
import com.priberix.order.R
import com.wm.priberix.business.dto.Dict
import com.priberix.ui.dialog.manager.DMDialog

class OrderCancelReasonsDialog(
    context: Context,
    mTipString: String?,
    reasonsStr: List<Dict>?,
    listener: OnChoiceClickListener?
) : DMDialog(
    context, R.style.base_alertdialog_style
) {

    private var rvList: RecyclerView? = null
    private var mTips: TextView? = null
    private var adapter: CancelReasonAdapter? = null
    private var subTitleStr: String? = null
    private var reasonsList: List<Dict>? = null
    private var onChoiceClickListener: OnChoiceClickListener? = null
    private var flClose: View? = null
    private var btnGradient: GradientButton? = null
    /**
     * -1 means no reason chosen; confirm does nothing while it stays -1. It is set only by init
     * and by the adapter callback.
     */
    private var selectedPos = -1;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.order_dialog_order_cancel_report, null)
        setContentView(view)

        // The window is sized to the screen width with wrapped height, anchored at the bottom, and
        // given the bottom in/out animation.
        if (window != null) {
            val attributes = window.attributes
            attributes.width = AndroidUtil.getScreenWidth(context)
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.WindowBottomInOutAnim)
            window.attributes = attributes
        }

        rvList = view.findViewById(R.id.recycler_view)
        mTips = view.findViewById(R.id.order_cancel_tip)
        btnGradient = view.findViewById(R.id.btn_gradient)
        mTips?.text = subTitleStr
        flClose = view.findViewById(R.id.fl_close)
        flClose?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        btnGradient?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (-1 != selectedPos) {
                    // Dismiss runs before the caller is notified, so the callback sees the dialog
                    // already closing.
                    dismiss()
                    onChoiceClickListener?.onChoiceClick(selectedPos)
                }
            }
        })
        adapter = CancelReasonAdapter()
        adapter?.data = reasonsList
        // Row taps only record the position and restore the confirm button to full opacity and
        // clickable. The caller hears nothing until confirm is pressed.
        adapter?.listener = object : OnChoiceClickListener {
            override fun onChoiceClick(position: Int) {
                btnGradient?.alpha = 1.0f
                btnGradient?.isClickable = true
                selectedPos = position
            }
        }
        rvList?.adapter = adapter
    }

    override fun show() {
        // Nothing is shown when AndroidUtil.canShowDialog rejects the context.
        if (!AndroidUtil.canShowDialog(context)) {
            return
        }
        // Each show dims the confirm button and makes it unclickable. The ?. calls do nothing
        // until onCreate has set btnGradient.
        btnGradient?.alpha = 0.4f
        btnGradient?.isClickable = false
        super.show()
    }

    interface OnChoiceClickListener {
        fun onChoiceClick(position: Int)
    }

    /**
     * Runs at construction, before onCreate, which reads these fields.
     */
    init {
        subTitleStr = mTipString
        reasonsList = reasonsStr
        onChoiceClickListener = listener
        selectedPos = -1;
    }


    /**
     * Clears only the adapter's row highlight; this dialog's selectedPos and the button state are
     * left as they are.
     */
    fun resetUi() {
        adapter?.selectedPos = -1
        adapter?.notifyDataSetChanged()
    }
}
