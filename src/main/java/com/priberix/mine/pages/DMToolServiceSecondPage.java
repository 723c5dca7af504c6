/*
 * Loads a list of action buttons from a POST request and shows them in a list, or shows an error
 * panel instead. The constructor builds the adapter, whose clicks record an analytics event and
 * navigate to the button's action. onPageInit sets the title and back handling. Each
 * onPageDidShown call checks the network, posts the request and, on the result, fills the adapter
 * and calls setEmptyViewState to switch between the list and the empty view.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.http.param.MineToolServiceParams;
import com.wm.priberix.business.dto.my.AppActionBtn;
import com.wm.priberix.business.dto.my.MineToolServiceResponse;
import com.wm.priberix.pages.mine.MineFuncAdapter;
import com.priberix.ui.widget.GAEmptyView;

public class DMToolServiceSecondPage extends BasePage {
    private CustomActionBar mActionBar;

    private RecyclerView rvContent;
    private GAEmptyView emptyView;

    private String dmTitle;
    private String positionType;

    private MineFuncAdapter mineFuncAdapter;
    private Context context;

    public DMToolServiceSecondPage(Context context) {
        super(context);
        this.context = context;

        // The adapter and its click listener are set up before any data arrives, so items added
        // later by updateData already have click handling.
        mineFuncAdapter = new MineFuncAdapter();
        mineFuncAdapter.setClickListener(new MineFuncAdapter.FuncClickListener() {
            @Override
            public void onItemClick(View view, int position, AppActionBtn appActionBtn) {
                // A null button is ignored, so nothing is tracked and no navigation happens.
                if(appActionBtn!=null){
                    // The action string is the element id, and the label fills both of the last
                    // two arguments.
                    BuryPointApi.onElementClick(appActionBtn.action,appActionBtn.label,appActionBtn.label);
                    // The button's action string is used directly as the navigation target.
                    GANavigator.getInstance().forward(appActionBtn.action);
                }
            }
        });
        rvContent.setAdapter(mineFuncAdapter);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mActionBar.setTitle(dmTitle);
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Without a network, the error state is shown at once and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }
        // When positionType is empty, params stays null and the request is posted with null
        // params.
        String params = null;
        if (!StringUtil.isEmpty(positionType)) {
            MineToolServiceParams mineToolServiceParams = new MineToolServiceParams(positionType);
            params = mineToolServiceParams.toJsonString();
        }
        RequestManager.getInstance().post(ApiData.GetUserCenterInfo.MINE_TOOL_SERVICE_URL, params, MineToolServiceResponse.class, new RequestListener<MineToolServiceResponse>() {

            @Override
            public void onLoading() {
                // The loading dialog opened here is dismissed in both onSuccess and onError.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(MineToolServiceResponse mineToolServiceResponse) {
                dismissLoadingDialog();
                // A null response is treated like a failed request.
                if (mineToolServiceResponse != null) {
                    updateData(mineToolServiceResponse);
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                } else {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
        });

    }

    private void updateData(MineToolServiceResponse mineToolServiceResponse) {
        // The adapter's items are replaced with the response's list.
        mineFuncAdapter.setItems(mineToolServiceResponse.list);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    /**
     * Only LOAD_FAILED and LOAD_SUCCESS change the views. Any other status leaves the current
     * visibility as it is.
     */
    private void setEmptyViewState(EmptyStatus emptyStatus) {
        switch (emptyStatus) {
            case LOAD_FAILED:
                // On failure, the list is hidden and the empty view shows the network-error image,
                // the retry text and a visible button, with its sub-content line hidden.
                rvContent.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImage(R.drawable.common_ic_empty_network_error);
                emptyView.setContent(R.string.network_error_retry);
                emptyView.getSubContentView().setVisibility(View.GONE);
                emptyView.setButtonVisible(View.VISIBLE);
                emptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case LOAD_SUCCESS:
                // On success, the empty view's progress is stopped and the view is hidden before
                // the list is shown.
                emptyView.hideProgress();
                emptyView.setVisibility(View.GONE);
                rvContent.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
