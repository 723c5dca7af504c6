/*
 * Builds a general-purpose alert dialog from one inflated layout that holds a title, a swappable
 * content container and up to two buttons with a divider between them. Construction inflates the
 * root and hides both buttons. setLeftButton and setRightButton reveal them, and setContainerView
 * swaps in content and picks up an optional content text view and spacer views by id. show() must
 * come after these setters: it installs the root as window content, restyles a lone visible
 * button, and, when the title is empty, pads the content text and picks which spacer pair to show
 * after layout.
 */
package com.priberix.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.priberix.framework.utils.AndroidUtil
import com.priberix.ui.R
import com.priberix.ui.dialog.manager.DMAlertDialog

/**
 * 自定义通用的dialog, 拼出 组装出 单按钮  或者 双按钮  或者 双行文字 单行文字  的文案样式
 * 主要就是在框架基础上 添加内容布局，加两个按钮  左右的
 */
open class BaseDialog(mContext: Context) : DMAlertDialog(mContext, R.style.ui_base_alert_dialog_style) {
    /**
     * Inflated once in init and installed into the window on every show(), so the views found from
     * it are the ones actually displayed.
     */
    private val mRoot: View
    private val mTitleTextView: TextView
    /**
     * Set only by setContainerView from a tv_content view inside the added content; while null,
     * show() skips the padding and spacer step.
     */
    private var mContentTextView: TextView? = null
    /**
     * Exposed as a plain field so Java subclasses reach it without accessors; setContainerView
     * replaces its children.
     */
    @JvmField
    protected var mContentContainer: LinearLayout
    private val mButtonsLayout: LinearLayout
    /**
     * These four optional spacers come from the current content via setContainerView and stay null
     * when it lacks the ids; show() hides all of them and then reveals at most one pair.
     */
    private var mDownThirtyTwoView: View? = null
    private var mTopThirtyTwoView: View? = null
    private var mTopTwentyView: View? = null
    private var mDownTwentyView: View? = null
    /**
     * Public and mutable; show() and the button setters set it to GONE when one button shows and
     * to INVISIBLE otherwise, so it keeps its space without being drawn.
     */
    var mDividerView: View
    /**
     * Typed nullable, yet init dereferences both buttons with !!, so the layout must contain btn1
     * and btn2.
     */
    private val mNegativeButton: TextView?
    private val mPositiveButton: TextView?
    private val mContext: Context


    /**
     * 默认情况下 框里面内容由 标题和内容 组成
     */
    init {
        this.mContext = mContext
        mRoot = View.inflate(mContext, R.layout.ui_dialog_base, null)
        // The !! makes construction throw if the layout lacks any of these ids.
        mTitleTextView = mRoot.findViewById<TextView>(R.id.tv_title)!!
        mContentContainer = mRoot.findViewById<LinearLayout>(R.id.llContainer)!!
        mButtonsLayout = mRoot.findViewById<LinearLayout>(R.id.ll_button)!!
        mDividerView = mRoot.findViewById<View>(R.id.v_btn_div)!!
        mNegativeButton = mRoot.findViewById<TextView>(R.id.btn1)
        mPositiveButton = mRoot.findViewById<TextView>(R.id.btn2)
        // Both buttons start hidden, and only the button setters make them visible, so a dialog
        // with no button call shows no buttons.
        mNegativeButton!!.visibility = View.GONE
        mPositiveButton!!.visibility = View.GONE
    }

    override fun show() {
        // When AndroidUtil.canShowDialog reports false, nothing is shown and none of the restyling
        // below runs.
        if (!AndroidUtil.canShowDialog(mContext)) {
            return
        }
        super.show()
        // Runs after super.show() and on every show, replacing whatever content the base dialog
        // had set with mRoot.
        if (window != null) {
            window?.setContentView(mRoot)
        }
        // Resets all spacers first; with a non-empty title or no content text view, all four stay
        // hidden.
        if (mTopTwentyView != null) {
            mTopTwentyView!!.visibility = View.GONE
        }
        if (mDownTwentyView != null) {
            mDownTwentyView!!.visibility = View.GONE
        }
        if (mTopThirtyTwoView != null) {
            mTopThirtyTwoView!!.visibility = View.GONE
        }
        if (mDownThirtyTwoView != null) {
            mDownThirtyTwoView!!.visibility = View.GONE
        }
        // 只有一个按钮可见时，该按钮占满整行并使用深色背景
        if (mNegativeButton!!.visibility == View.VISIBLE && mPositiveButton!!.visibility != View.VISIBLE ||
            mPositiveButton!!.visibility == View.VISIBLE && mNegativeButton.visibility != View.VISIBLE
        ) {
            // Example: only setRightButton was called, so the right button gets the filled
            // background and fixed text color and the divider takes no space.
            mDividerView.visibility = View.GONE
            if (mNegativeButton.visibility == View.VISIBLE) {
                mNegativeButton.setBackgroundResource(R.drawable.ui_single_line_main_positive_button)
                mNegativeButton.setTextColor(Color.parseColor("#ffffff"))
            } else {
                mPositiveButton!!.setBackgroundResource(R.drawable.ui_single_line_main_positive_button)
                mPositiveButton.setTextColor(Color.parseColor("#ffffff"))
            }
            // The cast requires the buttons' parent to be a LinearLayout; the weight stays changed
            // for later shows.
            val params = if (mNegativeButton.visibility == View.VISIBLE) mNegativeButton.layoutParams else mPositiveButton!!.layoutParams
            (params as LinearLayout.LayoutParams).weight = 110f
        } else if (mPositiveButton!!.visibility == View.VISIBLE && mNegativeButton.visibility == View.VISIBLE) {
            // Both buttons are visible, so INVISIBLE keeps the gap between them.
            mDividerView.visibility = View.INVISIBLE
        } else {
            // Neither button is visible, and the divider still reserves its space in the row.
            mDividerView.visibility = View.INVISIBLE
        }
        // TextUtils.isEmpty is true for null or empty text; hideTitle leaves the text in place, so
        // a title that was set and then hidden still skips this branch.
        if (TextUtils.isEmpty(mTitleTextView.text) && mContentTextView != null) {
            // Sets 20dp on both sides and 0 on top and bottom, overriding any padding the content
            // layout gave tv_content.
            mContentTextView!!.setPadding(
                AndroidUtil.dp2px(
                    context,
                    20f
                ), AndroidUtil.dp2px(context, 0f), AndroidUtil.dp2px(
                    context,
                    20f
                ), AndroidUtil.dp2px(context, 0f)
            )
            // lineCount is 0 until the text has been laid out, so the choice waits for layout. Two
            // or more lines show the mTopTwentyView/mDownTwentyView pair, otherwise the
            // mTopThirtyTwoView/mDownThirtyTwoView pair.
            val contentView = mContentTextView!!
            // The runnable reads the spacer fields when it runs, so it acts on whatever content is
            // set at that moment.
            contentView.post {
            if (contentView.lineCount > 1) {
                if (mTopTwentyView != null) {
                    mTopTwentyView!!.visibility = View.VISIBLE
                }
                if (mDownTwentyView != null) {
                    mDownTwentyView!!.visibility = View.VISIBLE
                }
                if (mTopThirtyTwoView != null) {
                    mTopThirtyTwoView!!.visibility = View.GONE
                }
                if (mDownThirtyTwoView != null) {
                    mDownThirtyTwoView!!.visibility = View.GONE
                }
            } else {
                if (mTopTwentyView != null) {
                    mTopTwentyView!!.visibility = View.GONE
                }
                if (mDownTwentyView != null) {
                    mDownTwentyView!!.visibility = View.GONE
                }
                if (mTopThirtyTwoView != null) {
                    mTopThirtyTwoView!!.visibility = View.VISIBLE
                }
                if (mDownThirtyTwoView != null) {
                    mDownThirtyTwoView!!.visibility = View.VISIBLE
                }
            }
            }
        }
    }

    /**
     * The dp values scale by display density and toInt() truncates; at density 2.0 this gives 24px
     * top and bottom and 40px left and right.
     */
    fun setDialogPadding() {
        val top_down = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            context.resources.displayMetrics
        ).toInt()
        val left_right = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            context.resources.displayMetrics
        ).toInt()
        mRoot.setPadding(left_right, top_down, left_right, top_down)
    }

    /**
     * Applies 15dp to the left, top and right, and none to the bottom.
     */
    fun setButtonContainerPadding() {
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            15f,
            context.resources.displayMetrics
        ).toInt()
        mButtonsLayout.setPadding(padding, padding, padding, 0)
    }

    /**
     * Sets the given dp as top and bottom padding on both buttons and zeroes their horizontal
     * padding; it does nothing if either button is null.
     */
    fun setBottomPaddingTopAndBottom(paddingTopAndBottom: Float) {
        if (mNegativeButton != null && mPositiveButton != null) {
            // This shadows the parameter, so inside the block the name holds the pixel value, not
            // the dp argument.
            val paddingTopAndBottom = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                paddingTopAndBottom,
                context.resources.displayMetrics
            ).toInt()
            mNegativeButton.setPadding(
                0, paddingTopAndBottom,
                0, paddingTopAndBottom
            )
            mPositiveButton.setPadding(
                0, paddingTopAndBottom,
                0, paddingTopAndBottom
            )
        }
    }

    /**
     * A null or empty title is ignored and leaves the previous text and visibility as they were;
     * use hideTitle to remove it.
     */
    open fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.text = title
            mTitleTextView.visibility = View.VISIBLE
        }
    }

    /**
     * With false the title may wrap but is capped at two lines; with true it stays on one line.
     */
    open fun setTitleSingleLine(isSingleLine: Boolean) {
        mTitleTextView.setSingleLine(isSingleLine)
        if (!isSingleLine) {
            mTitleTextView.maxLines = 2
        }
    }

    /**
     * Only the visibility changes, and the text stays, which affects the empty-title check in
     * show().
     */
    fun hideTitle() {
        mTitleTextView.visibility = View.GONE
    }

    /**
     * 往框架里面增添布局
     */
    fun setContainerView(inflate: View?) {
        // Any earlier content is removed first; if an exception is thrown here, it is only printed
        // and the later steps of this block are skipped.
        try {
            mContentContainer.removeAllViews()
            mContentContainer.addView(inflate)
            mContentContainer.visibility = View.VISIBLE
            // Becomes null when the new content has no tv_content, which turns off the content
            // step in show().
            mContentTextView = inflate?.findViewById<TextView>(R.id.tv_content)
        } catch (e: Exception) {
            println("setContainerView exception is $e")
        }
        try {
            // This runs even if the first block failed; ids missing from the new content set the
            // spacers to null, dropping the previous content's views.
            mTopThirtyTwoView = inflate?.findViewById(R.id.top_thirty_two_dp)
            mTopTwentyView = inflate?.findViewById(R.id.top_twenty_dp)
            mDownThirtyTwoView = inflate?.findViewById(R.id.down_thirty_two_dp)
            mDownTwentyView = inflate?.findViewById(R.id.down_twenty_dp)
        } catch (e: Exception) {
        }
    }

    fun setViewButtonDividerLine(isShow: Boolean) {}

    /**
     * A btnRes of zero or less keeps the current background, and the public overload passes -1.
     */
    private fun setLeftButton(btnRes: Int, s: String, listener: View.OnClickListener?) {
        if (btnRes > 0) {
            mNegativeButton!!.setBackgroundResource(btnRes)
        }
        mNegativeButton!!.text = s
        mNegativeButton.visibility = View.VISIBLE
        if (listener != null) {
            mNegativeButton.setOnClickListener(listener)
        }
        // The divider is INVISIBLE when the other button is already showing and GONE otherwise;
        // show() applies its own rule again.
        if (mPositiveButton!!.visibility == View.VISIBLE) {
            mDividerView.visibility = View.INVISIBLE
        } else {
            mDividerView.visibility = View.GONE
        }
    }

    /**
     * 设置左侧按钮上的文案和点击事件处理
     */
    fun setLeftButton(s: String, listener: View.OnClickListener?) {
        setLeftButton(-1, s, listener)
    }

    fun setLeftButtonColor(colorId: Int) {}

    /**
     * The "2" variants take a resolved color value rather than a resource id, and do nothing when
     * the button is null.
     */
    fun setLeftButtonColor2(colorValue: Int) {
        mNegativeButton?.setTextColor(colorValue)
    }

    fun setLeftButtonBackgroundColor(colorId: Int) {}

    fun setLeftButtonBackgroundColor2(colorValue: Int) {
        mNegativeButton?.setBackgroundColor(colorValue)
    }

    /**
     * Mirrors setLeftButton for the right-hand button, including the divider rule.
     */
    private fun setRightButton(btnRes: Int, s: String, listener: View.OnClickListener?) {
        if (btnRes > 0) {
            mPositiveButton!!.setBackgroundResource(btnRes)
        }
        mPositiveButton!!.text = s
        mPositiveButton.visibility = View.VISIBLE
        if (listener != null) {
            mPositiveButton.setOnClickListener(listener)
        }
        if (mNegativeButton!!.visibility == View.VISIBLE) {
            mDividerView.visibility = View.INVISIBLE
        } else {
            mDividerView.visibility = View.GONE
        }
    }

    /**
     * 设置右侧按钮上的文案和点击事件操作
     */
    fun setRightButton(s: String, listener: View.OnClickListener?) {
        setRightButton(-1, s, listener)
    }

    /**
     * Replaces the background with the drawable resource and throws Resources.NotFoundException
     * for an unknown id.
     */
    fun setRightButtonBackgroundDrawable(drawableId: Int) {
        mPositiveButton?.background = context.resources.getDrawable(drawableId)
    }

    fun setRightButtonColor(colorId: Int) {}

    /**
     * Gives the same filled background and text color that show() uses for a lone button, whether
     * or not the left button is visible.
     */
    fun setRightDeepColor() {
        mPositiveButton?.setBackgroundResource(R.drawable.ui_single_line_main_positive_button)
        mPositiveButton?.setTextColor(Color.parseColor("#ffffff"))
    }

    fun setRightButtonColor2(colorValue: Int) {
        mPositiveButton?.setTextColor(colorValue)
    }

    fun setRightButtonBackgroundColor(colorId: Int) {}

    fun setRightButtonBackgroundColor2(colorValue: Int) {
        mPositiveButton?.setBackgroundColor(colorValue)
    }

    companion object {
        private const val TAG = "BaseDialog"
    }
}
