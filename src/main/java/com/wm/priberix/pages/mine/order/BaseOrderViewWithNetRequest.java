/*
 * Pages an order list from the order-list endpoint into an adapter-backed list, 15 rows per
 * request. loadData starts a fresh request and reset asks for the next page. requestOrderList
 * stores pageNum and dataRange before posting, so that onOrderListLoaded, which runs on success,
 * can decide whether to clear the list, add a footer row or only append. The loading flag is
 * raised in onLoading and dropped after a result or an error, and isLoading exposes it to the base
 * list.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.view.View;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderListBean;
import com.wm.priberix.business.dto.my.order.OrderTab;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.OrderListParams;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderCountDownTimer;
import com.wm.priberix.views.order.OrderDetailViewCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseOrderViewWithNetRequest extends BaseOrderListView {
    /**
     * Rows the adapter shows. Created lazily by getDataList or by the first response, and cleared
     * only when page 1 of range 1 arrives.
     */
    private ArrayList<FrontOrderVO> orderList;
    private boolean loading;
    private String noRateOrder;
    private boolean showComments;
    private int pageNum = 1;
    /**
     * Range of the latest request, starting at 1. After a page-1 response it is replaced by the
     * response's dataRange, so the next reset asks for the range the server reported.
     */
    private int dataRange = 1;
    private String taskId;

    public BaseOrderViewWithNetRequest(Context context) {
        this(context, null);
    }

    public BaseOrderViewWithNetRequest(Context context, String taskId) {
        super(context);
        this.taskId = taskId;
    }

    @Override
    protected boolean isLoading() {
        return this.loading;
    }

    @Override
    public void reset() {
        // Requests the following page as a load-more, which keeps the countdown-timer cache. With
        // pageNum 2 this requests page 3 in the current range.
        this.pageNum++;
        requestOrderList(false, this.pageNum, this.dataRange, true);
    }

    @Override
    protected int getDataRange() {
        return this.dataRange;
    }

    private void onOrderListLoaded(OrderListBean orderListBean) {
        if (this.orderList == null) {
            this.orderList = new ArrayList<>();
        }
        List<OrderTab> tabs = orderListBean == null ? null : orderListBean.orderTab;
        if (this.mCallback != null) {
            this.mCallback.onTabsLoaded(tabs);
        }
        // Page 1 of range 1 replaces the list. Page 1 of range 2 keeps the range-1 rows already
        // shown and adds a footer row after them, so the range-2 rows land below that footer.
        if (this.pageNum == 1) {
            int range = this.dataRange;
            if (range == 1) {
                if (this.orderList != null && this.orderList.size() > 0) {
                    this.orderList.clear();
                }
                this.mAdapter.setRefresh(true);
                // An empty first page shows the empty state and returns before hasNext, the flags
                // and the adapter are touched.
                if (isEmptyResult(orderListBean)) {
                    updateEmptyState(EmptyStatus.EMPTY, this.pageNum);
                    return;
                }
            } else if (range == 2) {
                this.mAdapter.setRefresh(false);
                if (isEmptyResult(orderListBean)) {
                    updateEmptyState(EmptyStatus.EMPTY, this.pageNum);
                    return;
                }
                initFooter();
            }
        } else {
            this.mAdapter.setRefresh(false);
        }
        if (orderListBean != null) {
            this.mAllowThreeMonth = orderListBean.showThreeMonthButton;
            if (this.pageNum == 1) {
                // Read only from page-1 responses, and only after the branch above, so this
                // response was still handled with the requested range.
                this.dataRange = orderListBean.dataRange;
            }
            this.noRateOrder = orderListBean.hasNoRateOrder;
            this.showComments = orderListBean.showComments;
            ArrayList<FrontOrderVO> newOrders = orderListBean.orderList;
            if (newOrders != null && newOrders.size() > 0) {
                this.orderList.addAll(orderListBean.orderList);
            }
            this.mHasNext = orderListBean.hasNextPage;
        } else {
            this.mHasNext = false;
        }
        this.mAdapter.setDataKey(System.currentTimeMillis());
        this.mAdapter.notifyDataSetChanged();
        updateEmptyState(EmptyStatus.LOAD_SUCCESS, this.pageNum);
    }

    // Appends a single item of type 1 unless the list already has one
    private void initFooter() {
        boolean hasFooter = false;
        for (FrontOrderVO frontOrderVO : this.orderList) {
            if (frontOrderVO != null && frontOrderVO.itemType == 1) {
                hasFooter = true;
            }
        }
        if (!hasFooter) {
            FrontOrderVO footer = new FrontOrderVO();
            footer.itemType = 1;
            this.orderList.add(footer);
        }
    }

    private boolean isEmptyResult(OrderListBean orderListBean) {
        // A response that carries orders is never empty. Otherwise, page 1 of range 1 counts as
        // empty, range 2 counts as empty only while no rows are listed, and anything else is not
        // empty. Example: page 1 of range 2 with ten range-1 rows listed gives false, so a footer
        // is added instead of the empty view.
        if (orderListBean != null && orderListBean.orderList != null && orderListBean.orderList.size() != 0) {
            return false;
        }
        if (1 != this.pageNum || 1 != getDataRange()) {
            if (2 != getDataRange()) {
                return false;
            }
            if (this.orderList != null && this.orderList.size() != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<? extends BasePo> getDataList() {
        if (this.orderList == null) {
            this.orderList = new ArrayList<>();
        }
        return this.orderList;
    }

    @Override
    public void loadData(boolean showLoading, int pageNum, int dataRange) {
        requestOrderList(showLoading, pageNum, dataRange, false);
    }

    public void requestOrderList(final boolean showLoading, int pageNum, int dataRange, boolean isLoadMore) {
        // Stored before the post so the response handler reads this request's page and range; a
        // failed request leaves them changed.
        this.pageNum = pageNum;
        this.dataRange = dataRange;
        OrderListParams orderListParams = new OrderListParams(getOrderType());
        orderListParams.pageNum = String.valueOf(pageNum);
        orderListParams.pageSize = "15";
        orderListParams.dataRange = dataRange;
        orderListParams.taskId = this.taskId;
        Map<Integer, OrderCountDownTimer> viewMap = OrderDetailViewCache.instance.getViewMap();
        // Fresh loads drop the cached countdown timers; a load-more keeps them because the earlier
        // rows stay in the list.
        if (viewMap != null && viewMap.size() > 0 && !isLoadMore) {
            viewMap.clear();
        }
        RequestManager.getInstance().post(ApiEndpoints.OrderListUrls.orderListUrl, orderListParams.toJsonString(), OrderListBean.class, new RequestListener() {
            @Override
            public void onLoading() {
                if (showLoading) {
                    BaseOrderViewWithNetRequest.this.updateEmptyState(EmptyStatus.LOADING, 0);
                }
                // handleOrderList clears this only after onOrderListLoaded returns, including
                // after its early empty-state returns.
                BaseOrderViewWithNetRequest.this.loading = true;
            }

            public void handleOrderList(OrderListBean orderListBean) {
                BaseOrderViewWithNetRequest.this.onOrderListLoaded(orderListBean);
                BaseOrderViewWithNetRequest.this.loading = false;
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // With no rows shown, the error takes over the whole view. Otherwise the existing
                // rows stay visible and only the paging footer is reset.
                if (BaseOrderViewWithNetRequest.this.mAdapter.getCount() == 0) {
                    BaseOrderViewWithNetRequest.this.updateEmptyState(EmptyStatus.LOAD_FAILED, 0);
                } else {
                    BaseOrderViewWithNetRequest.this.emptyView.hideProgress();
                    BaseOrderViewWithNetRequest.this.emptyView.setVisibility(View.GONE);
                    BaseOrderViewWithNetRequest.this.resetFooter();
                }
                if (BaseOrderViewWithNetRequest.this.mCallback != null) {
                    BaseOrderViewWithNetRequest.this.mCallback.onTabsLoaded(null);
                }
                ToastUtil.showAlertToast(BaseOrderViewWithNetRequest.this.getContext(), errMsg, 0);
                BaseOrderViewWithNetRequest.this.loading = false;
            }

            @Override
            public void onSuccess(Object response) {
                handleOrderList((OrderListBean) response);
            }
        });
    }

    /**
     * Order type put into the request params; 0 unless a subclass overrides it.
     */
    protected int getOrderType() {
        return 0;
    }

    /**
     * Whether the rows may offer the address-edit control; orders delivered to a shop return false.
     */
    protected boolean shouldShowAddressEdit() {
        return true;
    }

    /**
     * Receives the tab list from each load. The list is null when the request fails or the
     * response is null.
     */
    public interface OrderTabsListener {
        void onTabsLoaded(List<OrderTab> list);
    }
}
