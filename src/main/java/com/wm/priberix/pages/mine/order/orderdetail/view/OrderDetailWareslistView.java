/*
 * Vertical list that rebuilds one row per ware on every bind, showing the first three rows unless
 * told to expand. It reports the collapse state through WareListCallback. Taps on a row lead to
 * the ware's detail page, a server-given URL, or a toast, depending on flags on the order.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.business.dto.my.order.OrderDetailBean;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;
import com.wm.priberix.business.event.OrderDetailForwardWareDetailPageEvent;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.order.orderdetail.OrderDetailTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderDetailWareslistView extends LinearLayout {
    private final Context context;


    public OrderDetailWareslistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;
    }

    /**
     * A null or empty list returns early, leaving any old rows and calling no callback.
     */
    public void bindWares(ArrayList<OrderWareListBean> wares, OrderDetailBean pOrderDetailBean, boolean expanded, WareListCallback callback) {
        if (wares == null || wares.isEmpty()) {
            return;
        }

        if (getChildCount() > 0) removeAllViews();

        int shownItemCount = wares.size();

        // With three or fewer wares, onNoMore fires and expanded is forced to true so all rows are
        // shown.
        if (shownItemCount <= 3) {
            if (callback != null) callback.onNoMore();

            expanded = true;
        }

        if (!expanded) {
            // Reaching this branch means there are more than three wares, so three rows are shown
            // and needExpand is true. For example, 7 wares collapsed give 3 rows; expanded, they
            // give 7 rows and no callback.
            shownItemCount = 3 < wares.size() ? 3 : wares.size();

            int orderWareCount = pOrderDetailBean.frontOrderVO.orderWareCount;
            if (callback != null) {
                // The count passed is the order's orderWareCount, not wares.size().
                callback.onMoreStateChanged(orderWareCount, wares.size() > 3);
            }
        }

        for (int i = 0; i < shownItemCount; i++) {
            OrderWareListBean ware = wares.get(i);
            // Null entries are skipped but still count toward the three-row limit.
            if (ware == null) continue;
            addView(createWareItem(pOrderDetailBean, ware));
        }

    }

    /**
     * 创建商品item
     */
    private OrderDetailWareItem createWareItem(
            final OrderDetailBean pOrderDetailBean,
            final OrderWareListBean ware) {
        final OrderDetailWareItem wareItem = new OrderDetailWareItem(context, pOrderDetailBean.frontOrderVO);
        // Each row gets its own listener capturing its ware, so a tap always refers to the row
        // tapped.
        wareItem.setOnViewClickListener(new OrderDetailWareItem.OnWareClickListener() {
            @Override
            public void onWareClick() {
                jumpToWareDetail(ware, wareItem, pOrderDetailBean);
            }
        });
        wareItem.bindWare(ware);
        return wareItem;
    }

    /**
     * 跳转至商品详情页面
     */
    private void jumpToWareDetail(OrderWareListBean ware, OrderDetailWareItem wareItem, OrderDetailBean pOrderDetailBean) {
        // The click is tracked before any check, so blocked taps are logged too.
        OrderDetailTracker.trackEnterDetailClick(pOrderDetailBean.frontOrderVO.orderStatus);

        //该类型订单不跳转
        if (pOrderDetailBean.frontOrderVO.frontOrderType == 1) {
            // Orders with frontOrderType 1 do nothing beyond tracking.
            return;
        }

        if (!pOrderDetailBean.frontOrderVO.orderWareDetailCanJump) {
            // The order's own text explains why the ware cannot be opened.
            ToastUtil.showAlertToast(getContext(), pOrderDetailBean.frontOrderVO.orderWareDetailNotJumpText, 0);
            return;
        }

        String orderWareDetailJumpUrl = pOrderDetailBean.frontOrderVO.orderWareDetailJumpUrl;
        if (!StringUtil.isEmpty(orderWareDetailJumpUrl)) {
            // A server-provided URL takes precedence over the built detail routes and skips the
            // magic-move event.
            Main.getInstance().getGANavigator().forward(orderWareDetailJumpUrl);
        } else {
            // The magic-move data is posted before navigating, so listeners can receive it before
            // the new page opens.
            EventBus.getDefault().post(new OrderDetailForwardWareDetailPageEvent(wareItem.getMagicMoveSet()));
            int groupBuyType = pOrderDetailBean.frontOrderVO.groupBuyType;

            if (1 == groupBuyType ||
                    2 == groupBuyType) {
                // groupBuyType 1 or 2 opens the group-buy page with the type appended. Image and
                // title are URL-escaped, while sku and price are inserted as they are.
                GANavigator.getInstance().forward("app://DMWareDetailGroupBuyPage?@animate=magicmove"
                        + "&sku=" + ware.sku
                        + "&magicImageUrl=" + UrlEncoder.escape(ware.wareImg)
                        + "&title=" + UrlEncoder.escape(ware.wareName)
                        + "&price=" + ware.warePromotionPrice
                        + "&stPageType=9&pageStoreId=" + pOrderDetailBean.frontOrderVO.shopId + "&pageVenderId=" + pOrderDetailBean.frontOrderVO.venderId
                        + "&groupBuyType=" + groupBuyType
                );
            } else {
                if (ware.bookFlag) {
                    // Wares with bookFlag set open their own bookWareUrl instead of a built route.
                    GANavigator.getInstance().forward(ware.bookWareUrl);
                } else {
                    GANavigator.getInstance().forward("app://DMWareDetailPage?@animate=magicmove"
                            + "&sku=" + ware.sku
                            + "&magicImageUrl=" + UrlEncoder.escape(ware.wareImg)
                            + "&title=" + UrlEncoder.escape(ware.wareName)
                            + "&price=" + ware.warePromotionPrice
                            + "&stPageType=9&pageStoreId=" + pOrderDetailBean.frontOrderVO.shopId + "&pageVenderId=" + pOrderDetailBean.frontOrderVO.venderId
                    );
                }
            }
        }
    }

    public interface WareListCallback {
        /**
         * bindWares passes orderWareCount as the first argument.
         */
        void onMoreStateChanged(int allCount, boolean needExpand);

        void onNoMore();
    }
}
