/*
 * Loads order lists for BaseOrderView one page at a time: loadData posts the page number, a fixed
 * page size of 5, the order type and a quick-entry flag, and each response is merged into the
 * single list that getDataList returns. currentPage tracks the last requested page;
 * loadNextPageData advances it, and a failed request rolls it back so the next scroll retries the
 * same page. isUpLoading is true from the request's loading callback until success or error, and
 * the base class's scroll handler checks it to avoid overlapping loads. Subclasses change the
 * request by overriding getOrderType or calling setQuickType.
 */
package com.wm.priberix.qiyu;

import android.content.Context;
import android.widget.Toast;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.http.api.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOrderNetRequestView extends BaseOrderView {
    private boolean isUpLoading;
    /**
     * Created by the first getDataList call, which happens in the BaseOrderView constructor before
     * this class's field initializers run; having no initializer, that instance is kept and
     * afterwards only cleared and appended to.
     */
    private ArrayList<FrontOrderVO> mOrderList;
    private int mQuickType = -1;//不是快速入口进来

    private int currentPage = 1;

    /**
     * Also the threshold for a short page: a response with fewer rows than this hides the footer.
     */
    private final int PAGE_SIZE = 5;


    public BaseOrderNetRequestView(Context context) {
        super(context);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void loadNextPageData() {
        // Incremented before the request; onError undoes the increment if the request fails.
        currentPage++;
        loadData(false, currentPage);
    }

    @Override
    protected boolean isUpLoading() {
        return isUpLoading;
    }

    /**
     * 处理发送结果和更新UI
     */
    private void handleDataAndUpdateViews(ServiceOrderListBean result) {
        // Reset first so that only a short page in this response hides the footer.
        needHideFoot = false;


        // An empty-list response shows the empty state and returns before touching the stored list
        // or hasNext, so rows from earlier pages are not cleared.
        if (result != null && result.orderListIsEmpty) {
            setEmptyViewState(EmptyStatus.EMPTY, currentPage);
            return;
        }

        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }

        // Page 1 replaces the list and later pages append to it; after pages 1 and 2 (10 rows), a
        // pull-to-refresh that loads page 1 leaves 5 rows.
        if (currentPage == 1) {
            if (mOrderList != null && mOrderList.size() > 0) {
                mOrderList.clear();
            }
        }

        if (result != null) {
            this.hasNext = result.hasNextPage;
            ArrayList<FrontOrderVO> data = result.orderList;
            if (data != null && data.size() > 0) {
                mOrderList.addAll(data);

                if (data.size() < PAGE_SIZE) {//返回的数据少于一页时隐藏footer
                    needHideFoot = true;
                }
            }
            mAdapter.setDataKey(System.currentTimeMillis());
        } else {
            // A null response counts as the end of the list.
            hasNext = false;
        }
        mAdapter.notifyDataSetChanged();
        DMLog.e("hasNext=====" + hasNext);
        // Passing currentPage lets the base class tell the first page from later ones when it
        // chooses the footer.
        setEmptyViewState(EmptyStatus.LOAD_SUCCESS, currentPage);
    }

    @Override
    public List<? extends BasePo> getDataList() {

        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }
        return mOrderList;
    }

    @Override
    public void loadData(final boolean showEmptyLoading, int currentPage) {
        // The page argument overwrites currentPage, so a refresh to page 1 restarts paging from
        // there.
        this.currentPage = currentPage;

        QyOrderListParams req = new QyOrderListParams(getOrderType());
        req.pageNum = String.valueOf(currentPage);
        req.pageSize = String.valueOf(PAGE_SIZE);
        req.fromQiyu = getForQuick();

        RequestManager.getInstance().post(ApiEndpoints.CsOrderListUrls.customerServiceOrderListUrl,
                req.toJsonString(), ServiceOrderListBean.class, new RequestListener<ServiceOrderListBean>() {
                    @Override
                    public void onLoading() {
                        if (showEmptyLoading) {
                            setEmptyViewState(EmptyStatus.LOADING);
                        }
                        isUpLoading = true;
                    }

                    @Override
                    public void onSuccess(ServiceOrderListBean result) {
                        handleDataAndUpdateViews(result);
                        isUpLoading = false;
                    }

                    @Override
                    public void onError(String errCode, String errDesc) {
                        // The parameter currentPage shadows the field, and the rollback only
                        // happens while the field still points at the failed page, so a newer load
                        // started in the meantime is not undone. For example, if page 3 fails, the
                        // field goes back to 2 and the next scroll requests page 3 again.
                        if (currentPage > 1 && BaseOrderNetRequestView.this.currentPage == currentPage) {
                            BaseOrderNetRequestView.this.currentPage = currentPage - 1;
                        }
                        // With no rows yet, the failure replaces the list with the error view;
                        // otherwise the rows stay and only the progress and footer are hidden.
                        if (mAdapter.getCount() == 0) {//第一次加载失败
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        } else {//加载更多的时候失败
                            emptyView.hideProgress();
                            emptyView.setVisibility(GONE);
                            hideFooterView();
                        }
                        ToastUtil.showAlertToast(getContext(), errDesc, Toast.LENGTH_SHORT);
                        isUpLoading = false;
                    }
                });
    }

    /**
     * 订单分类
     */
    protected Integer getOrderType() {
        return QyOrderType.ORDER_TYPE_FOR_ALL;
    }

    /**
     * 获取是否是从快速通道进来的
     */
    protected String getForQuick() {
        DMLog.d("BaseOrderNetRequestView mQuickType = " + mQuickType);
        // Sent as the fromQiyu string: "false" while mQuickType is still -1, "true" once
        // setQuickType has stored any other value.
        return mQuickType == -1 ? "false" : "true";
    }

    protected void setQuickType(int mQuickType) {
        this.mQuickType = mQuickType;
    }

    /**
     * 供外部获取该页面有哪些Title
     */
    public interface CallBack {
        void getTitle(List<String> titleRes);
    }
}
