/*
 * Base class for order list rows. bindData casts the bound item to FrontOrderVO and keeps it with
 * its position. It then hands both, plus the time given earlier to setData, to the subclass's
 * fillData. Helper methods post loading-dialog events on the default EventBus and show an
 * OrderBtnPopup above or below a target view.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.garouter.view.DMViewUtil;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.event.OrderListPageDismissLoadingDialog;
import com.wm.priberix.business.event.OrderListPageShowLoadingDialog;
import com.wm.priberix.pages.mine.order.OrderBtnPopup;
import com.wm.priberix.views.common.holder.BaseHolderView;

import de.greenrobot.event.EventBus;

public abstract class BaseOrderListItem extends BaseHolderView {
    private Context context;
    protected boolean isRefresh;//是否刷新了该item
    private FrontOrderVO item;
    protected int postion;
    private long tempTime;

    public BaseOrderListItem(Context context, int layoutId) {
        super(context,layoutId);
        this.context = context;
    }

    @Override
    protected void bindData(BasePo basePo, int position) {
        item = (FrontOrderVO) basePo;
        this.postion = position;
        // tempTime is whatever setData last stored, or 0 if it was never called, so setData must
        // run before binding for fillData to see the current time.
        fillData(item, tempTime, position);
    }

    protected void showLoadingDialog() {
        // The row only posts the event; showing the dialog is left to the event's subscribers.
        EventBus.getDefault().post(new OrderListPageShowLoadingDialog());
    }

    protected void dismissLoadingDialog() {
        EventBus.getDefault().post(new OrderListPageDismissLoadingDialog());
    }

    protected void showDownPop(OrderBtnPopup btnListPop, View targetView) {
        btnListPop.showArrowDown(DMViewUtil.dip2px(12f));
        int[] moreLoc = AndroidUtil.getLocationOnScreen(targetView);
        DMLog.e("moreLoc[1]=====" + moreLoc[1] + "----btnListPop.getPopHeight()====" + btnListPop.getContentHeight());
        // Places the popup's top-left at the target's screen x and at its screen y minus the
        // popup's content height, so the popup sits directly above the target with its arrow
        // pointing down.
        btnListPop.showAtLocation(targetView, Gravity.START | Gravity.TOP, moreLoc[0],
                moreLoc[1] - btnListPop.getContentHeight());
    }

    protected void showUpArrowPop(OrderBtnPopup btnListPop, View targetView) {
        btnListPop.showArrowUp(DMViewUtil.dip2px(12f));
        // Drops the popup directly below the target, aligned to its left edge, with the arrow
        // pointing up.
        btnListPop.showAsDropDown(targetView, 0, 0);
    }

    public void setData(long currentTime) {
        this.tempTime = currentTime;
    }

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * @param item        数据对象
     */
    public abstract void fillData(FrontOrderVO item, long currentTime, int position);
}
