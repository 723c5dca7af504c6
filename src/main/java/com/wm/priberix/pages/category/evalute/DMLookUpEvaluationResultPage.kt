/*
 * Loads the rating details of one order's wares from the server and shows them in a list, or shows
 * an error view with a retry button when loading fails. onPageInit wires the back button, the
 * adapter, the item spacing and the retry button. Both forwarding to the page and pressing retry
 * call loadData, which checks the network, posts the order id and hands the response's detail list
 * to the adapter. setEmptyViewState switches between the list and the error view. The adapter is
 * lateinit, so onPageInit must run before any response arrives.
 */
package com.wm.priberix.pages.category.evalute

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.BasePage
import com.priberix.framework.constants.EmptyStatus
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.NetworkUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.views.CustomActionBar
import com.priberix.garouter.navigator.GANavigator
import com.priberix.ui.widget.GAEmptyView
import com.dranevia.tool.density.DensityConverter
import com.wm.priberix.R
import com.wm.priberix.business.dto.evalute.GetWareDetailRate
import com.wm.priberix.business.http.api.ApiEndpoints
import com.wm.priberix.business.http.param.evalute.OrderEvaluateDetailParams
import com.wm.priberix.pages.category.adapter.EvaluateResultAdapter
import com.wm.priberix.pages.home.adapter.decoration.SpaceItemDecoration

class DMLookUpEvaluationResultPage(context: Context?) : BasePage(context), CustomActionBar.BackListener {

    private var orderId: String? = null
    /**
     * Created in onPageInit; onSuccess reads it, so a response handled before onPageInit would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter: EvaluateResultAdapter
    private var mActionBar: CustomActionBar? = null
    private var emptyView: GAEmptyView? = null
    private var recyclerView: RecyclerView? = null

    companion object {
        @JvmStatic
        fun actionPageIn(orderId: String, shipmentType: Int) {
            GANavigator.getInstance().forward("app://" + DMLookUpEvaluationResultPage::class.java.simpleName + "?orderId=" + orderId + "&shipmentType=" + shipmentType)
        }
    }

    override fun onPageInit() {
        super.onPageInit()
        // The page implements BackListener itself, so back presses on the action bar reach back()
        // below.
        mActionBar?.setBackListener(this)
        adapter = EvaluateResultAdapter()
        recyclerView?.adapter = adapter
        // Both spacing values are given in dp and rounded to whole pixels before they reach the
        // decoration.
        recyclerView?.addItemDecoration(SpaceItemDecoration(DensityConverter.dpToPxRounded(12f), DensityConverter.dpToPxRounded(40f)))
        // Retry repeats the whole load, including the network check.
        emptyView?.setRefreshButtonClickLinstener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadData()
            }
        })
    }

    override fun getActionBarView(): View? {
        return mActionBar
    }

    override fun back() {
        backward()
    }

    override fun onPageDidForwardToMe() {
        super.onPageDidForwardToMe()
        // Loads on every forward, so coming back to the page fetches the details again instead of
        // reusing the old list.
        loadData()
    }

    private fun loadData() {
        // When offline, no request is sent and no loading dialog is shown, so the failure state is
        // set directly.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showNoNetTip(context)
            setEmptyViewState(EmptyStatus.LOAD_FAILED)
            return
        }
        val orderEvaluateDetailParams = OrderEvaluateDetailParams(orderId)
        RequestManager.getInstance().post(ApiEndpoints.OrderWareRateUrls.getWareDetailRateUrl,
                orderEvaluateDetailParams.toJsonString(),
                GetWareDetailRate::class.java,
                object : RequestListener<GetWareDetailRate> {
                    override fun onSuccess(rate: GetWareDetailRate?) {
                        dismissLoadingDialog()
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS)
                        // A null response sets the details to null. The whole list is replaced, so
                        // the full data set is redrawn rather than single items.
                        adapter.rateDetails = rate?.orderWareRateDetails
                        adapter.notifyDataSetChanged()
                    }

                    override fun onLoading() {
                        showLoadingDialog()
                    }

                    override fun onError(errorCode: String, errorMsg: String) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED)
                        dismissLoadingDialog()
                        ToastUtil.showAlertToast(context, errorMsg, 0)
                    }
                })
    }

    private fun setEmptyViewState(status: EmptyStatus) {
        // Makes the empty view visible first, so the failure branch and any other status show it.
        // Only the success branch hides it again; other statuses leave the list's visibility as it
        // was.
        emptyView?.visibility = View.VISIBLE
        when (status) {
            EmptyStatus.LOAD_SUCCESS -> {
                recyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
            }
            EmptyStatus.LOAD_FAILED -> {
                recyclerView?.visibility = View.GONE
                emptyView?.hideProgress()
                emptyView?.setImage(R.drawable.framework_empty_network_error)
                emptyView?.setContent(resources.getString(R.string.network_error_retry))
                emptyView?.setButtonVisible(View.VISIBLE)
                emptyView?.setPbText(resources.getString(R.string.net_work_try))
            }
            else -> {
            }
        }
    }
}
