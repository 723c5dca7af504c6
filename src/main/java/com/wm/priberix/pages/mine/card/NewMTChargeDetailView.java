/*
 * Shows recharge records in a list filled by one POST request, with an empty view standing in for
 * the loading, failure and no-data states. The constructor inflates the layout into this
 * RelativeLayout and binds the list and empty view before it creates the adapter, because the
 * adapter is set on the bound list. loadData checks connectivity and sends the request built for
 * "thirdcard/recharges". It routes each listener callback into setEmptyViewState, which switches
 * visibility between the list and the empty view.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cardbag.MTDigitalChargeDetailBean;
import com.wm.priberix.business.http.param.cardpackage.MTDigitalChargeParams;

import java.util.Map;

public class NewMTChargeDetailView extends RelativeLayout {

    @BindView(R.id.mt_detail_listview)
    public JazzyListView mListView;
    @BindView(R.id.mt_detail_emptyview)
    public GAEmptyView mEmptyView;

    private MTCardChargeDetailListAdapter adapter;

    private Context context;

    public NewMTChargeDetailView(Context context) {
        super(context);

        this.context = context;
        
        // This must run before the adapter is set, because mListView stays null until
        // ButterKnife.bind fills it.
        initView(context);
        
        adapter = new MTCardChargeDetailListAdapter(this.context);
        mListView.setAdapter(adapter);
    }

    private void initView(Context context) {
        inflate(context, R.layout.card_bag_new_mt_trade_view, this);
        // The binding target and the view source are both this view, because the layout was
        // inflated into it.
        ButterKnife.bind(this, NewMTChargeDetailView.this);
    }

    public void loadData() {
        // With no network the request is not sent and the failure state is shown at once.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }

        MTDigitalChargeParams params = new MTDigitalChargeParams("", "");
        Map<String, String> map = ApiClientRequestParams.getClientRequestParam(getContext(), "thirdcard/recharges", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, map, MTDigitalChargeDetailBean.class, new RequestListener() {

            @Override
            public void onSuccess(Object response) {
                showResult((MTDigitalChargeDetailBean)response);
            }

            @Override
            public void onLoading() {
                setEmptyViewState(EmptyStatus.LOADING);
            }

            private void showResult(MTDigitalChargeDetailBean bean) {
                // A null or empty data list counts as no records and shows the EMPTY state instead
                // of the list.
                if (bean.data != null && bean.data.size() > 0) {
                    adapter.setRecords(bean.data);
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                } else {
                    setEmptyViewState(EmptyStatus.EMPTY);
                }
            }

            @Override
            public void onError(String rpcId, String errorCode) {
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
        });
    }

    private void setEmptyViewState(EmptyStatus status) {
        // LOADING shows the empty view with its progress and leaves the list's visibility as it
        // was; each of the other states shows exactly one of the list and the empty view.
        switch (status) {
            case LOADING:
                // 加载中
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                // 加载成功
                mListView.setVisibility(VISIBLE);
                mEmptyView.setVisibility(GONE);
                break;
            case LOAD_FAILED:
                // 加载失败，锐利网络不好，展示网络不稳定，轻触重试
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.setSubContentVisible(GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setPbText(getContext().getString(R.string.collection_load_error_label));
                mListView.setVisibility(GONE);
                break;
            case EMPTY:
                // 加载无数据
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.setSubContentVisible(GONE);
                mEmptyView.setContent(getResources().getString(R.string.charge_record_no_record));
                mEmptyView.setImage(R.drawable.icon_empty_no_order);
                // Only the EMPTY state hides the empty view's button; LOAD_FAILED leaves the
                // button untouched and sets a load-error text through setPbText instead.
                mEmptyView.setButtonVisible(GONE);
                mListView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
