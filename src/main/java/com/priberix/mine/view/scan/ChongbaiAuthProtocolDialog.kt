/*
 * Centered dialog with a title, a scrollable message and two buttons, inflated from a fixed layout
 * while it is constructed. Callers fill it through the IDialog setters, which store the button
 * listeners in fields that the button handlers read at click time. Each button first dismisses the
 * dialog and then runs its stored listener, if one was set. The message can carry one colored,
 * tappable substring that dismisses the dialog and forwards to a URL through GANavigator. show()
 * does nothing when AndroidUtil.canShowDialog rejects the context or the dialog is already
 * showing.
 */
package com.priberix.mine.view.scan

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.DMLog
import com.priberix.framework.utils.StringUtil
import com.priberix.framework.utils.ViewUtil
import com.priberix.framework.views.span.SimpleSpannableString
import com.priberix.garouter.navigator.GANavigator
import com.priberix.mine.R
import com.priberix.ui.dialog.IDialog
import com.priberix.ui.dialog.manager.DMDialog

class ChongbaiAuthProtocolDialog(val mContext: Context) :
    DMDialog(mContext, R.style.DialogStyle), IDialog {
    private var message: TextView? = null
    private var title: TextView? = null
    private var tvLeft: TextView? = null
    private var tvRight: TextView? = null
    private var scrollView: MaxHeightScrollView? = null
    /**
     * Read only when a button is tapped, so they can be set before or after show().
     */
    private var onLeftBtnClickListener: View.OnClickListener? = null
    private var onRightBtnClickListener: View.OnClickListener? = null
    override fun show() {
        if (!AndroidUtil.canShowDialog(mContext)) {
            return
        }
        if (isShowing) {
            return
        }
        // The window attributes are changed after super.show(), so they are applied to the window
        // that is now showing.
        super.show()
        val window = window
        if (window != null) {
            val lp = window.attributes
            // Width is the screen width minus 70dp: a 1080px screen at 3x density gives 1080 - 210
            // = 870px, while the height follows the content.
            lp.width = AndroidUtil.getScreenWidth(mContext) - AndroidUtil.dp2px(context, 70f)
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setGravity(Gravity.CENTER)
            window.setWindowAnimations(R.style.dialogAnim)
            window.attributes = lp
        }
    }

    /**
     *
     * @param content 整个要显示的文本
     * @param specicalStr 特殊颜色且可点击的文本，为空时不设置颜色
     * @param specicalClickUrl 点击特殊文本时跳转的地址
     */
    override fun setContent(content: String, specicalStr: String, specicalClickUrl: String) {
        // Empty content leaves the current message text unchanged.
        if (StringUtil.isEmpty(content)) {
            return
        }
        DMLog.e("content =$content, specicalStr=$specicalStr,specicalClickUrl=$specicalClickUrl")
        if (StringUtil.isEmpty(specicalStr)) {
            message?.text = content
        } else {
            //计算需要特殊颜色符的开始点
            val specicalStart = content.indexOf(specicalStr)
            if (-1 == specicalStart) {
                message?.text = content
                return
            }
            val strBuilder = SimpleSpannableString(content)
            // The click span colors the substring; a tap dismisses the dialog before forwarding to
            // specicalClickUrl.
            strBuilder.setClickSpan(ContextCompat.getColor(context,
                    R.color.color_ff680a), false,
                specicalStart, specicalStart + specicalStr.length, View.OnClickListener {
                dismiss()
                GANavigator.getInstance().forward(specicalClickUrl)
            })
            // LinkMovementMethod lets the span receive taps, and the transparent highlight hides
            // the pressed background.
            message?.highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
            message?.movementMethod = LinkMovementMethod.getInstance()
            message?.text = strBuilder
        }
    }

    override fun setTitle(titleStr: String) {
        title?.text = titleStr
    }

    override fun setLeftBtn(leftText: String, onViewClickListener: View.OnClickListener?) {
        onLeftBtnClickListener = onViewClickListener
        tvLeft?.text = leftText
    }

    override fun setRightBtn(rightText: String, onViewClickListener: View.OnClickListener?) {
        onRightBtnClickListener = onViewClickListener
        tvRight?.text = rightText
    }

    private fun initView() {
        setContentView(R.layout.mine_layout_dialog_chongbai_auth)
        message = findViewById(R.id.tv_context)
        title = findViewById(R.id.tv_title)
        tvRight = findViewById(R.id.tv_positive)
        tvLeft = findViewById(R.id.tv_cancel)
        scrollView = findViewById(R.id.max_height_scroll_view)
        tvLeft?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                onLeftBtnClickListener?.onClick(v)
            }
        })
        tvRight?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                onRightBtnClickListener?.onClick(v)
            }
        })
        level = 99
        // Back presses and outside touches do not close the dialog, so from the user's side it
        // closes through the buttons or the colored link.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        ViewUtil.requestDisallowAutoScroll(scrollView)
    }

    /**
     * This init block sits below the property declarations, so their null initializers run first
     * and the views that initView finds are kept. If it were moved above them, those fields would
     * be reset to null.
     */
    init {
        initView()
    }
}
