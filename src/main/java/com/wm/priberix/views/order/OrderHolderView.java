/*
 * Renders one order as a list row and handles the actions offered on it. bindData stores the
 * position, adjusts the top margin, takes the FrontOrderVO and refreshes the text views, the ware
 * list and the action buttons. The OrderBtnManager created in the constructor fills mBtnListLayout
 * and calls back into this holder to add buttons or reveal the more button. Taps on row buttons
 * and on the popup menu opened by the more button go through handleButtonClick. That method runs a
 * local action (customer service, cancel, evaluate, pay, repurchase) or forwards the button's URL,
 * and network actions signal loading through EventBus events and report errors with a toast.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.R;
import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.dto.FrontOrderVO;
import com.wm.priberix.business.dto.OrderBtnInfoVO;
import com.wm.priberix.business.statistics.event.CustomerServiceCall;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.GsonUtil;
import com.wm.priberix.business.event.OrderCancelEvent;
import com.wm.priberix.business.event.OrderEvaluateEvent;
import com.wm.priberix.business.event.HideLoadingEvent;
import com.wm.priberix.business.event.ShowLoadingEvent;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.business.http.param.OrderParams;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.util.ToastUtils;
import com.wm.priberix.business.util.ClickUtils;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.config.AppConfig;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.order.DMOrderDetailsPage;
import com.wm.priberix.pages.mine.order.OrderBtnPopup;
import com.wm.priberix.pages.mine.order.OrderServiceNavigator;
import com.wm.priberix.views.common.dialog.CommonDialog;
import com.wm.priberix.views.common.holder.BaseHolderView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

/**
 * Implements the button manager's callback so that buttons produced for the current order are
 * inflated into this row's own layout.
 */
public class OrderHolderView extends BaseHolderView implements OrderBtnManager.ButtonContainerCallback {

    public static final String TAG = OrderHolderView.class.getSimpleName();

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.iv_tag)
    TextView ivTag;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_shop_total)
    TextView tvShopTotal;
    @Bind(R.id.tv_order_id)
    TextView tvOrderId;
    @Bind(R.id.tv_order_info)
    TextView tvOrderInfo;
    @Bind(R.id.order_item_more_btn)
    TextView buttonMore;

    @Bind(R.id.order_wares_view)
    OrderWaresView mOrderWaresView;

    @Bind(R.id.order_item_layout)
    LinearLayout mItemLayout;
    @Bind(R.id.state_layout)
    LinearLayout mBtnListLayout;

    /**
     * Holds the latest order-id copy popup so the copy button's listener can dismiss it; each long
     * click replaces it.
     */
    private PopupWindow popupWindow;
    private ListView listView;
    private int position;
    /**
     * Spacing in pixels applied above every row but the first when the entry view is shown; set to
     * 10dp in the constructor.
     */
    private int topMargin = 0;
    private boolean isShowEnterView;

    private final OrderBtnManager btnManager;

    /**
     * Registering this holder with btnManager lets fillButtons in refreshViews place buttons here;
     * the same manager later feeds the more-button popup.
     */
    public OrderHolderView(Context context) {
        super(context, R.layout.order_list_item_view);
        sAppContext = context.getApplicationContext();
        topMargin = DisplayUtils.dip2px(context, 10);
        btnManager = new OrderBtnManager(getContext());
        btnManager.registerCallback(this);
    }

    /**
     * Static and overwritten by every constructor, so it holds the application context. The
     * static hasSpaceBelow reads it.
     */
    private static Context sAppContext;

    /**
     * The order currently bound; the listeners and actions below read it when they fire, so they
     * act on whichever order the recycled row holds at that moment.
     */
    FrontOrderVO order;

    /**
     * item must be a FrontOrderVO, or the cast throws. The margin step needs only pos, so it can
     * run before order is set.
     */
    @Override
    protected void bindData(BasePo item, int pos) {
        position = pos;
        setTopMarginByShowEnterView(pos);
        order = (FrontOrderVO) item;
        refreshViews();
    }

    private void refreshViews(){
        bindOrderId();
        bindPriceAndWares();
        bindTagAndStatus();
        btnManager.fillButtons(order.orderBtnInfoList, mBtnListLayout);
    }

    private void bindTagAndStatus(){
        bindStatusText();
        bindStatusColor();
        // orderType 3 shows a fixed label in the tag view; every other type shows
        // shipmentTypeName.
        ivTag.setText(order.orderType == 3?"线下":order.shipmentTypeName);
    }

    private void bindStatusText(){
        // The canceling flag takes precedence: a type-3 order with status 2 that is being canceled
        // still shows the canceling text.
        if (order.isCanceling == 1) {
            tvStatus.setText(getResources().getString(R.string.order_canceling));
        } else if (order.orderType == 3 && order.orderStatus == 2) {
            tvStatus.setText(getResources().getString(R.string.order_finish_pay));
        } else {
            tvStatus.setText(order.orderStatusName);
        }
    }

    private void bindStatusColor(){
        // Statuses 6 and 4 get the important title color; any other status gets the icon
        // background color, whatever the canceling flag says.
        if (order.orderStatus == 6 || order.orderStatus == 4) {
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.color_title_important));
        } else {
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.color_icon_background));
        }
    }

    private void bindPriceAndWares(){
        tvName.setText(order.shopName);
        String priceInfo = getPriceInfo();
        tvOrderInfo.setText(Html.fromHtml(priceInfo));
        tvShopTotal.setText("共" + order.orderWareCount + "件");
        // Serialising to JSON and parsing back converts this order into the other FrontOrderVO
        // class that OrderWaresView takes, carrying over the fields whose JSON names match.
        mOrderWaresView.setOrderList(GsonUtil.fromJson(GsonUtil.toJson(order), com.wm.priberix.business.dto.my.order.FrontOrderVO.class));
    }

    private void bindOrderId(){
        final String orderId = String.format("订单号：%s", order.orderId);
        tvOrderId.setText(orderId);
        // The listener is replaced on every bind; returning true consumes the long click so no
        // ordinary click follows it.
        tvOrderId.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCopyPopup(tvOrderId, order.orderId);
                return true;
            }
        });
    }

    /**
     * 显示入口视图时，首项不留上边距，其余项使用 topMargin
     */
    private void setTopMarginByShowEnterView(int pos) {
        // With the flag off the margin is left as it was. The cast requires mItemLayout's parent
        // to give it RelativeLayout params.
        if (isShowEnterView) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mItemLayout.getLayoutParams();
            if (pos == 0) {
                lp.topMargin = 0;
            } else {
                lp.topMargin = topMargin;
            }
            mItemLayout.setLayoutParams(lp);
        }
    }

    private void handleButtonClick(OrderBtnInfoVO buttonInfo){
        // Order of checks matters: the customer-service test looks at the order as well as the
        // button and runs first. Any tag matched by none of the checks falls through to forwarding
        // btnUrl.
        if (OrderBtnTagChecker.isContactService(order, buttonInfo)){
            contactCustomerService();
        }else if (OrderBtnTagChecker.isCancelTag(buttonInfo.btnTag)){
            cancelOrder();
        }else if (OrderBtnTagChecker.isCommentTag(buttonInfo.btnTag)){
            evaluateOrder();
        }else if(OrderBtnTagChecker.isPayTag(buttonInfo.btnTag)){
            payImmediately(buttonInfo.btnUrl);
        }else if(OrderBtnTagChecker.isBuyAgainTag(buttonInfo.btnTag)){//再次购买属于客户端行为，不需要url跳转
            repurchase();
        }else {
            Navigator.getInstance().forward(buttonInfo.btnUrl);
        }
    }

    /**
     * 价格显示：如果有补交或者退款显示补交款或退款，如果没有则显示应付款
     */
    private String getPriceInfo() {
        String payText = "应付总额：";
        Double price;
        int version = Integer.valueOf(order.versions);
        String str = "#0.00";
        DecimalFormat df = new DecimalFormat(str);
        // Only versions above 1 consider differenceAmount; version 1 and below always show
        // orderPrice under the default label.
        if (version > 1) {
            if (order.differenceAmount == 0) {
                payText = "应付总额：";
                price = Double.valueOf(order.orderPrice);
            } else if (order.differenceAmount > 0) {// 补交款
                payText = "补交款：";
                price = order.differenceAmount;
            } else {// 退款
                payText = "退还款：";
                // Negating makes the refund amount positive, so the label alone tells a refund
                // from an extra payment.
                price = -1 * order.differenceAmount;
            }
        } else {
            price = Double.valueOf(order.orderPrice);
        }

        // Amounts are divided by 100: orderPrice 12345 gives 123.45, which the #0.00 pattern
        // formats as "123.45" and the split turns into "123" and "45", giving the label followed
        // by ¥123.45. A differenceAmount of -250 takes the refund label, becomes 250 and shows as
        // ¥2.50.
        String priceStrs[] = df.format(price / 100).split("\\.");
        String priceTemplate = payText + "¥%s.%s";
        if (priceStrs.length == 2) {
            priceTemplate = String.format(priceTemplate, priceStrs[0], priceStrs[1]);
        }else if(priceStrs.length == 1){
            priceTemplate = payText + "¥" + priceStrs[0];
        }
        return priceTemplate;
    }

    @OnClick(R.id.order_item_more_btn)
    void onMoreclick(){
        // The popup is built from the same btnManager that filled the row. It opens below the more
        // button when hasSpaceBelow finds room, otherwise above.
        final OrderBtnPopup menu = new OrderBtnPopup(getContext(), btnManager);
        int buttonWidth = buttonMore.getWidth();
        int menuWidth = menu.getMenuWidth();
        boolean isSpaceLarge = hasSpaceBelow(buttonMore);
        if (isSpaceLarge) {
            showMenuBelow(menu, buttonWidth, menuWidth);
        } else {
            showMenuAbove(menu, buttonWidth, menuWidth);
        }
        // The item listener is attached after the menu is shown; menu items route through
        // handleButtonClick just as row buttons do.
        menu.setOnItemClickListener(new OrderBtnPopup.MenuItemClickListener() {
            @Override
            public void onItemClick(View v, OrderBtnInfoVO buttonInfo) {
                handleButtonClick(buttonInfo);
            }
        });
    }

    private void showMenuAbove(OrderBtnPopup menu,int buttonWidth, int menuWidth){
        menu.prepareShowAbove();
        int[] pos = getLocationOnScreen(buttonMore);
        // x centers the menu on the button: a button at screen x 600 and 80 wide with a 200-wide
        // menu gives 600 + 40 - 100 = 540. y starts from the button's screen top, minus the status
        // bar height and the button's bottom within its parent.
        menu.showAt(buttonMore, Gravity.TOP | Gravity.START,
                pos[0] + buttonWidth / 2 - menuWidth / 2,
                pos[1] - DisplayUtils.getStatusBarHeight(sAppContext) - buttonMore.getBottom());
    }

    private void showMenuBelow(OrderBtnPopup menu,int buttonWidth, int menuWidth){
        menu.prepareShowBelow();
        // Drop-down offsets are relative to the anchor's left edge, so only the centering term is
        // needed; a y offset of 0 puts the menu right under the button.
        menu.showDropDown(buttonMore, buttonWidth / 2 - menuWidth / 2, 0);
    }

    /**
     * Example: on a 1920-pixel screen where 100dp is 300 pixels, a view at y 1500 and 80 tall
     * leaves 340 pixels, so this returns true; at y 1600 it leaves 240 and returns false.
     */
    public static boolean hasSpaceBelow(View view) {
        int[] pos = getLocationOnScreen(view);
        int height = view.getHeight();
        // True when at least 100dp remain after subtracting the screen y and the view's height.
        // sAppContext must already be set by a constructor.
        return DisplayUtils.getScreenHeight(sAppContext) - pos[1] - height >= DisplayUtils.dip2px(sAppContext, 100);
    }

    private static int[] getLocationOnScreen(View view) {
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        return pos;
    }

    void cancelOrder() {
        OrderParams params = new OrderParams(order.orderId);
        // On success only an OrderCancelEvent carrying the order id is posted, and the row itself
        // is not changed here. On error the callback's message is shown as a toast.
        HttpManager.getInstance().request(ApiUrls.CancelOrder.URL, params.toJsonString(), BaseDto.class, new HttpCallback<BaseDto>() {

            @Override
            public void onLoading() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseDto dto) {
                hideLoading();
                EventBus.getDefault().post(new OrderCancelEvent(order.orderId));
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.order_item_info)
    void actionToOrderDetailPage(){
        // Opens the detail page for the bound order, passing 0 as the second argument and the shop
        // name as the third.
        DMOrderDetailsPage.actionToPage(order.orderId, 0, order.shopName);
    }

    void repurchase() {
        // Only when the guard reports no click within 2000 ms are the statistics event and the
        // add-to-cart request sent.
        if (!ClickUtils.isFastDoubleClick(2000L)) {// 防止重复提交
            ThrdStatisticsAPI.onEvent(getContext(), "order_repurchase");
            addOrderToCart(order.orderId);
        }
    }

    void evaluateOrder() {
        ThrdStatisticsAPI.onEvent(getContext(), "order_evaluate");
        // Evaluation is handed off by event with the order id, shop name, delivery person id and
        // shipment type; nothing is shown from here.
        EventBus.getDefault().post(new OrderEvaluateEvent(order.orderId, order.shopName, order.deliveryManId, order.shipmentType));
    }


    void payImmediately(String btnUrl){
        Logger.debug(TAG, "点击立即支付");
        ThrdStatisticsAPI.onEvent(getContext(), "order_pay_immediately");
        // Payment type 2 logs a second event in addition to the general one; navigation always
        // uses the button's URL.
        if (order.paymentType == 2) {
            ThrdStatisticsAPI.onEvent(getContext(), "COD_order_pay_immediately");
        }
        Navigator.getInstance().forward(btnUrl);
    }

    void contactCustomerService() {
        ThrdStatisticsAPI.onEvent(getContext(), "order_customer_service");
        // The main navigator's top page is cast to BasePage, so this must run while such a page is
        // on top.
        new CustomerServiceCall(getContext(), (BasePage) Main.getInstance().getNavigator().getTopPage(), "联系客服2").execute();
        AppConfig appConfig = AppConfig.getInstance();
        // The flag combination chooses the channel: online only opens online service with the
        // order id, phone only calls the hotline, and both show a choice. With neither enabled,
        // nothing opens after the statistics event and the service call.
        if (appConfig.isOnlineServiceEnabled() && !appConfig.isPhoneServiceEnabled()) {
            OrderServiceNavigator.openOnlineService(getContext(), order.orderId);
        } else if (!appConfig.isOnlineServiceEnabled() && appConfig.isPhoneServiceEnabled()) {
            OrderServiceNavigator.callHotline(getContext());
        } else if (appConfig.isOnlineServiceEnabled() && appConfig.isPhoneServiceEnabled()) {
            OrderServiceNavigator.showServiceOptions(getContext(), order.orderId);
        }
    }

    private void addOrderToCart(String orderId) {
        OrderParams params = new OrderParams(orderId);
        HttpManager.getInstance().request(ApiUrls.Repurchase.URL, params.toJsonString(), BaseDto.class, new HttpCallback<BaseDto>() {

            @Override
            public void onLoading() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseDto dto) {
                hideLoading();
                showDialog("商品已加入购物车", "留在此页", "前往购物车", null, 3);
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The first argument becomes the dialog message, the second labels the left button that only
     * dismisses, and the third labels the right button that opens the cart and then dismisses.
     * Both buttons share one red color.
     */
    private void showDialog(String title, String message, String cancelBtn, String confirmBtn, int animateType) {
        final CommonDialog promptDialog = new CommonDialog(getContext());
        promptDialog.setMessage(title);
        promptDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_red_ff5000));
        promptDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_red_ff5000));
        promptDialog.setLeftButton(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        promptDialog.setRightButton(cancelBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShopCart();
                promptDialog.dismiss();
            }
        });
        promptDialog.show();
    }

    private void gotoShopCart() {
        // When the nav bar is showing, the route carries extra @animate and @jump parameters;
        // otherwise the plain cart route is used.
        if (Main.getInstance().getNavBarView().isShowing()) {
            Main.getInstance().getNavigator().forward("app://shopcart?@animate=null&@jump=true");
        } else {
            Main.getInstance().getNavigator().forward("app://shopcart");
        }
    }

    /**
     * Loading state is not drawn here; the show and hide events go to whatever listens on the
     * default EventBus, and each request above pairs one show with one hide.
     */
    public void showLoading() {
        EventBus.getDefault().post(new ShowLoadingEvent());
    }
    public void hideLoading() {
        EventBus.getDefault().post(new HideLoadingEvent());
    }


    private void showCopyPopup(View v, final String orderId) {
        View view = View.inflate(getContext(), R.layout.order_list_orderid_copy_popup, null);
        TextView tvCopy = (TextView) view.findViewById(R.id.tv_order_copy_btn);

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                StringUtils.copyToClipboard(getContext(), "orderId", orderId);
                ToastUtils.show(getContext(), "复制成功", Toast.LENGTH_SHORT);
            }
        });

        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        // Measuring with unspecified specs gives the popup's natural height before it is shown,
        // which the y offset below needs.
        int iw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int ih = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(iw, ih);
        int height = view.getMeasuredHeight();
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that the outside-touch setting can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // showAsDropDown offsets from the anchor's bottom-left corner. x puts the popup 5dp past
        // the anchor's right edge, and y lifts it by half the summed heights so the centers line
        // up. With an anchor 40 high and a popup 60 high the offset is -50, putting the popup top
        // 10 pixels above the anchor top.
        popupWindow.showAsDropDown(v, v.getWidth() + DensityUtil.dip2px(getContext(), 5.0F), -(height + v.getHeight()) / 2);
    }


    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAddBtnToLayoutContainer(final OrderBtnInfoVO buttonInfo, int count) {
        buttonMore.setVisibility(View.GONE);
        TextView button = (TextView) View.inflate(getContext(), R.layout.btn_order_list_item, null);
        button.setText(buttonInfo.btnTitle);
        button.setTextColor(btnManager.getTextColor(buttonInfo.btnColorType));
        button.setBackground(btnManager.getBackgroundDrawable(buttonInfo.btnColorType));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonClick(buttonInfo);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(sAppContext, 80), DisplayUtils.dip2px(sAppContext, 27));
        params.leftMargin = DisplayUtils.dip2px(sAppContext, 9);
        mBtnListLayout.addView(button, 1, params);
    }

    @Override
    public void onShowMoreBtn() {
        buttonMore.setVisibility(View.VISIBLE);
    }

    /**
     * Takes effect on the next bindData; rows already bound keep their current margin.
     */
    public void setIsShowEnterView(boolean isShowEnterView) {
        this.isShowEnterView = isShowEnterView;
    }
}
