/*
 * Vertical list of ware rows on the order detail card. addItemViewByData rebuilds the rows from
 * the ware list, limits them to three while collapsed, and uses OnMoreItemShowListener to tell the
 * caller whether to hide or label the expand control. Tapping a row runs
 * onOrderDetailWareItemClick, which records the order status. It then either shows a toast or
 * navigates to a server URL, a group-buy page, a booking URL or a normal ware page.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.business.event.OrderDetailForwardWareDetailPageEvent;
import com.wm.priberix.business.dto.my.order.OrderDetailBean;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;
import com.wm.priberix.order.orderdetail.OrderStatusTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderDetailWareslistView extends LinearLayout {
    private final Context context;
    /**
     * Sent as stPageType in every ware detail route built here.
     */
    public static final String PAGE_TYPE_BUY_AGAIN = "9";

    public OrderDetailWareslistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    public void addItemViewByData(ArrayList<OrderWareListBean> wareList, OrderDetailBean data, boolean isAll, OnMoreItemShowListener listener) {
        // A null or empty list returns before anything is cleared, so old rows remain and the
        // listener is not called.
        if (wareList == null || wareList.isEmpty()) return;
        if (getChildCount() > 0) {
            removeAllViews();
        }
        int size = wareList.size();
        // Collapsed row limit. For example, five wares collapsed give three rows plus
        // setTextByWareNumber(orderWareCount, true). Expanded, they give five rows and no
        // callback. Two wares give hideItem and both rows either way.
        int count = 3;
        //three or fewer products, don't show more arrow
        if (size <= count) {
            if (listener != null) listener.hideItem();
            isAll = true;
        }
        if (!isAll) {
            size = count < size ? count : size;
            int amount = data.frontOrderVO.orderWareCount;
            if (listener != null) {
                // The second argument is always true here, because lists of three or fewer were
                // switched to isAll above. The count passed is the order's total ware count, not
                // the list size.
                listener.setTextByWareNumber(amount, wareList.size() > count);
            }
        }
        for (int i = 0; i < size; i++) {
            OrderWareListBean bean = wareList.get(i);
            // Null entries are skipped without filling their slot, so a collapsed list may show
            // fewer than three rows.
            if (bean != null) {
                addView(generateItem(data, bean));
            }
        }
    }

    private OrderDetailWareItem generateItem(final OrderDetailBean data, final OrderWareListBean bean) {



        // The click listener is attached before binding, and it captures this row's bean and the
        // order data.
        final OrderDetailWareItem itemView = new OrderDetailWareItem(context, data.frontOrderVO);
        itemView.setOnViewClickListener(new OrderDetailWareItem.OnViewClickListener() {
            @Override
            public void onClick() {
                onOrderDetailWareItemClick(bean, itemView, data);
            }
        });
        itemView.bindViewByData(bean);
        return itemView;
    }

    /**
     * 商品点击事件处理
     *
     * @param bean     商品数据
     * @param itemView 商品展示View
     * @param data     接口请求的响应结果数据，内部包含订单相关信息
     */
    private void onOrderDetailWareItemClick(OrderWareListBean bean, OrderDetailWareItem itemView, OrderDetailBean data) {

        // Tracking runs on every tap, even when the order type checked next blocks navigation.
        OrderStatusTracker.track(data.frontOrderVO.orderStatus);//订单详情商品跳转

        if (data.frontOrderVO.frontOrderType == 1) {// 平台活动小票不可点击
            return;
        }

        if (!data.frontOrderVO.orderWareDetailCanJump) {// 当前订单状态商品不可跳
            ToastUtil.showAlertToast(getContext(), data.frontOrderVO.orderWareDetailNotJumpText, Toast.LENGTH_SHORT);
        } else {// 商品可跳
            // 服务器给的url跳转
            String url = data.frontOrderVO.orderWareDetailJumpUrl;
            // A server-supplied URL takes precedence over every route built below.
            if (!StringUtil.isEmpty(url)) {
                GANavigator.getInstance().forward(url);
            } else {// 走各种商品详情的跳转逻辑
                //通知动画
                EventBus.getDefault().post(new OrderDetailForwardWareDetailPageEvent(itemView.getMagicMoveSet()));
                //查看商品详情
                int groupBuyType = data.frontOrderVO.groupBuyType;
                if (1 == groupBuyType || 2 == groupBuyType) {// 团购
                    // Image URL and name are escaped, while sku, price and ids are concatenated as
                    // they are. A groupBuyType of 1 or 2 selects this route, and the value is
                    // passed along.
                    GANavigator.getInstance().forward("app://DMWareDetailGroupBuyPage?@animate=magicmove" +
                            "&sku=" + bean.sku +
                            "&magicImageUrl=" + UrlEncoder.escape(bean.wareImg) +
                            "&title=" + UrlEncoder.escape(bean.wareName) +
                            "&price=" + bean.warePromotionPrice +
                            "&stPageType=" + PAGE_TYPE_BUY_AGAIN +
                            "&pageStoreId=" + data.frontOrderVO.shopId +
                            "&pageVenderId=" + data.frontOrderVO.venderId +
                            "&groupBuyType=" + groupBuyType);

                } else {
                    if (bean.bookFlag) { // 如果是预约商品，直接打开H5
                        GANavigator.getInstance().forward(bean.bookWareUrl);
                    } else {//普通商品详情
                        GANavigator.getInstance().forward("app://DMWareDetailPage?@animate=magicmove" +
                                "&sku=" + bean.sku +
                                "&magicImageUrl=" + UrlEncoder.escape(bean.wareImg) +
                                "&title=" + UrlEncoder.escape(bean.wareName) +
                                "&price=" + bean.warePromotionPrice +
                                "&stPageType=" + PAGE_TYPE_BUY_AGAIN +
                                "&pageStoreId=" + data.frontOrderVO.shopId +
                                "&pageVenderId=" + data.frontOrderVO.venderId);
                    }
                }
            }
        }
    }

    /**
     * Callbacks from addItemViewByData. hideItem fires when there are three or fewer wares;
     * setTextByWareNumber fires when a collapsed list hides some wares.
     */
    public interface OnMoreItemShowListener {

        void setTextByWareNumber(int wareCount,boolean isShowArrow);

        void hideItem();
    }

}
