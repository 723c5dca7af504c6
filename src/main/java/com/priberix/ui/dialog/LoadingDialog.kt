/*
 * Shows a loading indicator that plays a looping Lottie animation from a bundled zip. Construction
 * applies the cancel flag and inflates the layout, so loadingLottie is set before any show(). Each
 * show() loads the composition synchronously and starts it, and dismiss() stops the animation and
 * hides the view.
 */
package com.priberix.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.priberix.framework.utils.LottieUtils
import com.priberix.framework.views.DMLottieAnimationView
import com.priberix.ui.R

class LoadingDialog @JvmOverloads constructor(context: Context, canCancel: Boolean = true) :
    Dialog(context, R.style.ui_loading_dialog_style) {

    private var loadingLottie: DMLottieAnimationView? = null

    init {
        setCanCancel(canCancel)
        initView()
    }

    private fun initView() {
        setContentView(R.layout.ui_dialog_loading)
        loadingLottie = findViewById(R.id.lottie_progress)
    }

    /**
     * One flag controls both outside-touch and back-key cancelling; the constructor defaults it to
     * true.
     */
    fun setCanCancel(canCancel: Boolean) {
        setCanceledOnTouchOutside(canCancel)
        setCancelable(canCancel)
    }

    override fun show() {
        super.show()
        loadingLottie!!.visibility = View.VISIBLE

        // Loaded on the calling thread on every show; if the result or its value is null, the view
        // is shown but nothing plays.
        var lottieRes =
            LottieUtils.getZipStreamResultSync(context, "lottie/orange_center.zip")
        if (lottieRes?.value != null) {
            loadingLottie!!.setComposition(lottieRes.value!!)
            loadingLottie!!.repeatCount =
                -1 //  -1 代表无限
            loadingLottie!!.playAnimation()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss(), and the !! throws if the layout had no lottie_progress view.
        loadingLottie!!.cancelAnimation()
        loadingLottie!!.visibility = View.GONE
    }
}
