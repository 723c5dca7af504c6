/*
 * Shows a titled list of action buttons loaded from the CMS endpoint; tapping a button records a
 * click and navigates to its action. The adapter and its click listener are set up in the
 * constructor, and the title and back handling in onPageInit. The request is sent again each time
 * the page is shown, with positionType as its only parameter when it is set. The response's list
 * goes into the adapter, and setEmptyViewState switches between the list and a network-error view.
 */
package com.wm.priberix.pages.mine;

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
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.AppActionBtn;
import com.wm.priberix.business.dto.my.MineToolServiceResponse;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.MineToolServiceParams;

public class DMToolServiceSecondPage extends BasePage {

    private CustomActionBar mActionBar;
    private RecyclerView rvContent;
    private GAEmptyView emptyView;
    private Context context;
    private String dmTitle;
    private String positionType;
    private MineFuncAdapter mineFuncAdapter;

    public DMToolServiceSecondPage(Context context) {
        super(context);
        this.context = context;
        mineFuncAdapter = new MineFuncAdapter();
        // A null button is ignored. Otherwise the click is recorded with the action and the label,
        // passed twice, before navigating to the action route.
        mineFuncAdapter.setClickListener(new MineFuncAdapter.FuncClickListener() {
            @Override
            public void onItemClick(View view, int position, AppActionBtn btn) {
                if (btn != null) {
                    BuryPointApi.onElementClick(btn.action, btn.label, btn.label);
                    GANavigator.getInstance().forward(btn.action);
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
        // When offline, shows the failure view and sends no request.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }
        // Without a positionType, the request body is null instead of a JSON string.
        String jsonParams = null;
        if (!StringUtil.isEmpty(positionType)) {
            jsonParams = new MineToolServiceParams(positionType).toJsonString();
        }
        RequestManager.getInstance().post(ApiEndpoints.MyPageUrls.cmsUrl, jsonParams, MineToolServiceResponse.class, new RequestListener<MineToolServiceResponse>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(MineToolServiceResponse response) {
                onResponse(response);
            }

            public void onResponse(MineToolServiceResponse mineToolServiceList) {
                dismissLoadingDialog();
                // A non-null response replaces the adapter items and shows the list. A null
                // response shows the failure view.
                if (mineToolServiceList != null) {
                    updateData(mineToolServiceList);
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                } else {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
            }

            @Override
            public void onError(String errCode, String msg) {
                dismissLoadingDialog();
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
        });
    }

    private void updateData(MineToolServiceResponse mineToolServiceList) {
        mineFuncAdapter.setItems(mineToolServiceList.list);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    /**
     * Only LOAD_SUCCESS and LOAD_FAILED are handled, and other EmptyStatus values change nothing.
     * The failure state hides the list and shows the network-error image, the retry text and the
     * button, with the sub-content line hidden.
     */
    private void setEmptyViewState(EmptyStatus emptyStatus) {
        switch (emptyStatus) {
            case LOAD_SUCCESS:
                emptyView.hideProgress();
                emptyView.setVisibility(View.GONE);
                rvContent.setVisibility(View.VISIBLE);
                break;
            case LOAD_FAILED:
                rvContent.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImage(R.drawable.framework_empty_network_error);
                emptyView.setContent(R.string.network_error_retry);
                emptyView.getSubContentView().setVisibility(View.GONE);
                emptyView.setButtonVisible(View.VISIBLE);
                emptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
        }
    }
}
