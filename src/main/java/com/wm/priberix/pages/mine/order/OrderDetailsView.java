/*
 * Shows one order's details: status notice, order id with copy and code buttons, a ware list that
 * folds to two rows, receipt lines and titled info rows. bindOrderDetail is the entry point: it
 * stores order-wide values in fields, then rebuilds each section through addWareItems,
 * addSmallTickets and addCustomInfo, each of which empties its container first. The expand row
 * reuses itemList and visibleItemList from the last bind to switch between two rows and the full
 * list. Scroll touches and pull-to-refresh report alpha values to a listener that
 * setNeedAlphaChangeListener must set beforehand, and a refresh posts an event on the default
 * EventBus.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.appframework.navigator.UrlEncoder;
import com.priberix.appframework.view.PullToRefreshView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.OrderDetailBean;
import com.wm.priberix.business.dto.OrderDetailInfo;
import com.wm.priberix.business.dto.OrderItemVO;
import com.wm.priberix.business.dto.OrderWareListBean;
import com.wm.priberix.business.dto.storeaddr.SmallTicketInfo;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.event.OrderDetailChangedEvent;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.ClickUtils;
import com.wm.priberix.business.util.DensityUtils;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.util.ToastUtils;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.homepage.HomePageManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderDetailsView extends RelativeLayout {

    @Bind(R.id.detail_more_rela) RelativeLayout detailMoreLayout;
    @Bind(R.id.pull_to_refresh) PullToRefreshView mPullToRefreshView;
    @Bind(R.id.order_detail_scrollview) ScrollView mScrollView;
    @Bind(R.id.order_list_content_layout) LinearLayout orderListItemLayout;                           //订单列表展开
    @Bind(R.id.order_details_ad_layout) RelativeLayout orderDetailTextAdLayout;                       //文字版广告入口
    @Bind(R.id.detail_more_pull_push) TextView orderMoreDetailsTV;
    @Bind(R.id.detail_more_img) ImageView orderMoreIV;
    @Bind(R.id.order_pay_notice) TextView tvPayNotice;
    @Bind(R.id.order_id_tv) TextView orderIdTV;
    @Bind(R.id.tv_order_copy_btn) TextView orderCopyTV;
    @Bind(R.id.tv_order_code_btn) TextView orderCodeTV;
    @Bind(R.id.order_details_small_ticket_layout) LinearLayout orderDetailsItemLayout;             //小票显示layout
    @Bind(R.id.order_details_ad_tv) TextView orderDetailadTV;                                       //订单详情文字广告
    @Bind(R.id.order_custom_info) LinearLayout mCustomInfoLayout;

    /**
     * True while the whole ware list is shown; false while only the first two rows are shown.
     */
    private boolean expanded;
    /**
     * Copied from the order on each bind; orderType 3 is what gets passed to addWareItems as
     * isExtOrder.
     */
    private int orderType;
    private String shopId;
    private String shopName;
    /**
     * Converted to a string and used as the key into saleTypeMapping when a ware row is tapped.
     */
    private int saleType;
    private Map<String, String> saleTypeMapping;
    private String adUrl;
    /**
     * When false, a tapped ware row shows jumpWareDetailText in a toast instead of navigating.
     */
    private boolean canJumpWareDetail;
    /**
     * Only overwritten when a bind says jumping is not allowed; otherwise it keeps the text from
     * an earlier bind.
     */
    private String jumpWareDetailText;
    /**
     * Called without a null check by the scroll touch listener and pull-end callback, so it must
     * be set before the first touch.
     */
    private DMOrderDetailsPage.OnAlphaChangeListener alphaChangeListener;

    /**
     * These three public fields hold the image, price and name views of the row last tapped before
     * forwarding to the ware detail url with the magicmove animation.
     */
    public View transitionImageView;
    public View priceView;
    public View nameView;
    private ArrayList<OrderWareListBean> itemList;
    /**
     * Holds the first two wares while the list is folded; bindOrderDetail refills it on each bind.
     */
    private ArrayList<OrderWareListBean> visibleItemList; //可见的商品列表

    public OrderDetailsView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout into this view before binding fields, so every field below is non-null
     * only after these two calls.
     */
    private void initView(Context context) {
        View rootContent = View.inflate(context, R.layout.order_details_view, this);
        ButterKnife.bind(this, rootContent);

        resetVisibleItems();

        // Dims through the listener to alpha 150 while a finger moves on the scroll view and
        // restores 255 on release.
        mScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                    alphaChangeListener.onAlphaChanged(150);
                }
                if(event.getAction() == MotionEvent.ACTION_UP){
                    alphaChangeListener.onAlphaChanged(255);
                }

                // Returning false leaves the event to the ScrollView, so scrolling still works.
                return false;
            }
        });

        mPullToRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));
        mPullToRefreshView.setPullToRefreshViewListener(new PullToRefreshView.PullToRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A refresh does not reload here; it posts OrderDetailChangedEvent for whoever
                // subscribes on the default bus.
                EventBus.getDefault().post(new OrderDetailChangedEvent());
            }

            @Override
            public void onPullBegin() {
            }

            @Override
            public void onPullEnd() {
                // Restores full alpha when the pull ends, since a pull can start with a move that
                // set 150.
                alphaChangeListener.onAlphaChanged(255);
            }
        });
    }

    public void resetVisibleItems(){
        visibleItemList = new ArrayList<OrderWareListBean>();
    }

    /**
     * Toggles between the two-row and full list; with two or fewer wares nothing happens, and
     * itemList must have been set by bindOrderDetail.
     */
    @OnClick(R.id.detail_more_rela)
    void addOrderDetialViewClick() {
        if (itemList.size() > 2) {
            if (expanded) {
                // Folding rebuilds the rows from visibleItemList, which still holds the first two
                // wares from the last bind.
                addWareItems(visibleItemList,
                        orderType == 3);
                orderMoreIV.setBackgroundResource(R.drawable.order_detail_down_arrow);
                // The label counts units, not rows: wares with counts 1, 2, 3, 4 give "展开其余 7
                // 件商品", summing from index 2.
                orderMoreDetailsTV.setText("展开其余 " + sumWareCount(2, itemList) + " 件商品");
                orderMoreDetailsTV.setVisibility(VISIBLE);
                expanded = false;
            } else {
                addWareItems(itemList,
                        orderType == 3);
                orderMoreIV.setBackgroundResource(R.drawable.order_detail_up_arrow);
                orderMoreDetailsTV.setText("收起");
                orderMoreDetailsTV.setVisibility(VISIBLE);
                expanded = true;
            }
        }
    }

    @OnClick(R.id.order_details_ad_layout)
    void showOrderDetailAD() {
        if (StringUtils.isEmpty(adUrl)) {
            ToastUtils.showCenterToast(getContext(), "敬请期待", 0);
            return;
        }
        ThrdStatisticsAPI.onEvent(getContext(), "order_detail_text_ads");
        Main.getInstance().getGANavigator().forward(adUrl);
    }

    /**
     * Fills the whole view from orderDetailBean.frontOrderVO, which is read without a null check
     * and so must be present.
     */
    public void bindOrderDetail(OrderDetailBean orderDetailBean) {
        final OrderDetailInfo info = orderDetailBean.frontOrderVO;
        saleTypeMapping = orderDetailBean.saleTypeMapping;
        orderType = info.orderType;
        shopId = info.shopId;
        shopName = info.shopName;
        saleType = info.saleType;
        canJumpWareDetail = orderDetailBean.canJumpWareDetail;// 是否能跳商品详情页面
        if(!canJumpWareDetail){
            jumpWareDetailText = orderDetailBean.jumpWareDetailText;// 跳商品详情页面的提示文案
        }
        // The notice is chosen in order: saleType 6 with status 4 shows the fixed password text,
        // status 1 with a pay time shows that time, and any other case hides it.
        if (info.saleType == 6
                && info.orderStatus == 4) { //显示未添加支付密码文案
            tvPayNotice.setVisibility(VISIBLE);
            tvPayNotice.setText("设置支付密码后，才可使用余额支付");
        } else if (info.orderStatus == 1 && !StringUtils.isEmpty(info.payTimeOfficial)) {
            tvPayNotice.setVisibility(VISIBLE);
            tvPayNotice.setText(info.payTimeOfficial);
        } else {
            tvPayNotice.setVisibility(GONE);
        }
        orderIdTV.setText(info.orderId);
        // The copy click is ignored when isFastClick(2000L) reports a repeat, so a double tap
        // copies and toasts once.
        orderCopyTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(2000L)) {
                    return;
                }
                StringUtils.copyToClipboard(getContext(), "orderId", info.orderId);
                ToastUtils.showToast(getContext(), "复制成功", 0);
            }
        });
        //如果订单号和按钮内容不为空，则显示订单按钮

        if(StringUtils.isEmpty(info.wmReceiptNumber)||StringUtils.isEmpty(info.wmReceiptNumberBtnContent)){
            // The code button is shown only when both the receipt number and its button text are
            // non-empty.
            orderCodeTV.setVisibility(GONE);
        }else{
            orderCodeTV.setVisibility(VISIBLE);
            orderCodeTV.setText(info.wmReceiptNumberBtnContent);
            orderCodeTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick(2000L)) {
                        return;
                    }
                    // The receipt number fills both orderId and the subtitle, and the shop and
                    // vender ids are appended unescaped.
                    String url = "rn://selfcheckout/selfcheckout.jsbundle/QRpop?orderId=" + info.wmReceiptNumber +
                            "&title=凭订单条码到对应门店服务台进行售后服务&subTitle=订单号："+info.wmReceiptNumber+"&type=orderSn&qrCode=&dmShowTitleBar=false&pageStoreId="
                            +info.shopId +"&pageVenderId="+ info.venderId;

                    HomePageManager.getInstance().getNavigator().forward(url);

                }
            });

        }

        this.itemList = info.itemList;

        // With a null list the ware rows from any earlier bind are left unchanged and the expand
        // row keeps its visibility.
        if (itemList != null) {
            if (itemList.size() > 2) {
                detailMoreLayout.setVisibility(VISIBLE); //显示明细更多

                //展示前两个商品
                if (visibleItemList != null && visibleItemList.size() > 0) {
                    // Cleared before re-adding so a repeated bind still holds exactly the first
                    // two wares.
                    visibleItemList.clear();
                }
                visibleItemList.add(itemList.get(0));
                visibleItemList.add(itemList.get(1));

                addWareItems(visibleItemList, //增加前两个商品
                        orderType == 3);

                orderMoreIV.setBackgroundResource(R.drawable.order_detail_down_arrow);
                // Each bind starts folded: down arrow, count of the remaining units and expanded
                // false.
                orderMoreDetailsTV.setText("展开其余 " + sumWareCount(2, itemList) + " 件商品");
                expanded = false;
            } else {
                detailMoreLayout.setVisibility(GONE); //隐藏更多商品
                addWareItems(itemList,
                        orderType == 3);
            }
        }
        // Receipt lines and info rows are rebuilt on every bind regardless of the ware count.
        addSmallTickets(orderDetailBean.smallTicketInfo);
        addCustomInfo(info);

    }

    /**
     * Returns the mapped value for key, or null when the mapping is null or empty, which makes the
     * row click fall back to the native detail page.
     */
    private String getSaleTypeName(String key) {
        if (saleTypeMapping != null && saleTypeMapping.size() > 0) {
            return saleTypeMapping.get(key);
        }
        return null;
    }

    /**
     * Rebuilds all ware rows from itemList. isExtOrder is read only where wareCount is printed,
     * and both ways print the same text.
     */
    public void addWareItems(ArrayList<OrderWareListBean> itemList, boolean isExtOrder) {

        // Clears existing rows so toggling or rebinding never duplicates wares.
        if (orderListItemLayout.getChildCount() != 0) {
            orderListItemLayout.removeAllViews();
        }

        // Dimensions are converted from dp once per call and reused for every row.
        int margin15 = DensityUtils.dp2px(getContext(), 15.0F);
        int margin25 = DensityUtils.dp2px(getContext(), 25.0F);
        int imgWH65 = DensityUtils.dp2px(getContext(), 65.0F);
        int imgWH75 = DensityUtils.dp2px(getContext(), 75.0F);

        final int size = itemList.size();
        for (int i = 0; i < size; i++) {
            final OrderWareListBean ware = itemList.get(i);
            // Null entries get no row, but the index i still advances, so the last-row check
            // compares against the full size.
            if (ware == null) {
                continue;
            }
            View singleProductView = View.inflate(getContext(), R.layout.order_detail_item_single_layout, null);

            RelativeLayout orderItemContentLayout = (RelativeLayout) singleProductView.findViewById(R.id.order_item_content_layout);
            LinearLayout.LayoutParams orderItemContentLayoutLp = (LinearLayout.LayoutParams) orderItemContentLayout.getLayoutParams();

            final NetImageView proImg = (NetImageView) singleProductView.findViewById(R.id.pro_item_img);
            TextView afterSaleStatus = (TextView) singleProductView.findViewById(R.id.order_detail_item_after_sale_status);
            RelativeLayout.LayoutParams proImgLp = (RelativeLayout.LayoutParams) proImg.getLayoutParams();

            // Gift rows are indented 25dp with no top margin or top line and a 65dp image, so they
            // sit under the ware above; other rows use 15dp margins all round and a 75dp image.
            if (ware.wareType == OrderWareListBean.WARETYPE_ZENGPIN) {
                singleProductView.findViewById(R.id.order_item_top_line).setVisibility(GONE);

                orderItemContentLayoutLp.leftMargin = margin25;
                orderItemContentLayoutLp.topMargin = 0;
                orderItemContentLayoutLp.rightMargin = margin15;
                orderItemContentLayoutLp.bottomMargin = margin15;

                proImgLp.width = imgWH65;
                proImgLp.height = imgWH65;
            } else {
                singleProductView.findViewById(R.id.order_item_top_line).setVisibility(VISIBLE);

                orderItemContentLayoutLp.leftMargin = margin15;
                orderItemContentLayoutLp.topMargin = margin15;
                orderItemContentLayoutLp.rightMargin = margin15;
                orderItemContentLayoutLp.bottomMargin = margin15;

                proImgLp.width = imgWH75;
                proImgLp.height = imgWH75;
            }

            orderItemContentLayout.setLayoutParams(orderItemContentLayoutLp);

            proImg.setLayoutParams(proImgLp);

            setAfterSaleStatus(afterSaleStatus, ware);


            // Only the row at the final index shows its bottom divider.
            if (i == (size - 1)) {
                singleProductView.findViewById(R.id.order_item_bottom_line).setVisibility(VISIBLE);
            } else { //非最后一项隐藏底部分隔线
                singleProductView.findViewById(R.id.order_item_bottom_line).setVisibility(GONE);
            }

            proImg.setPadding(1, 1, 1, 1);
            proImg.setBackgroundResource(R.drawable.sort_item_border);
            // The image request always uses the 75dp size, even when a gift row shows it at 65dp.
            proImg.setImageUrl(ware.wareImg, imgWH75, imgWH75,
                    NetImageView.NetImageType.DEFAULT_SQUARE_150);

            final TextView proName = (TextView) singleProductView.findViewById(R.id.order_single_pro_name);
            proName.setText(ware.wareName);

            final TextView proNum = (TextView) singleProductView.findViewById(R.id.order_single_pro_count);
            // wareCount is a long, so the count prints the same for orderType 3 and other orders.
            proNum.setText("x"
                    + (isExtOrder ? String.valueOf(ware.wareCount)
                            : String.valueOf(ware.wareCount)));

            TextView proNumOrigin = (TextView) singleProductView.findViewById(R.id.order_single_pro_count_gray);
            // The original quantity appears struck through only when it is set and above zero,
            // e.g. originWareNum 3 shows a crossed-out "x3".
            if (ware.originWareNum != null && ware.originWareNum.intValue() > 0) {
                proNumOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                proNumOrigin.setText("x" + ware.originWareNum);
                proNumOrigin.setVisibility(VISIBLE);
            } else {
                proNumOrigin.setVisibility(GONE);
            }

            final TextView proPrice = (TextView) singleProductView.findViewById(R.id.order_single_pro_price);
            proPrice.setText(
                    "¥" + StringUtils.formatPrice(ware.warePromotionPrice));

            // A gift row always shows the gift mark, and its price is struck through only when
            // that price is non-zero.
            if (ware.wareType == OrderWareListBean.WARETYPE_ZENGPIN) {

                if (ware.warePromotionPrice != 0) {
                    proPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                singleProductView.findViewById(R.id.order_details_gift_mark).setVisibility(VISIBLE);
            }
            final TextView proPriceDes = (TextView) singleProductView.findViewById(R.id.order_single_pro_des);
            // versionDesc wins over priceChangeContent; when neither is set the description line
            // is hidden.
            if (!StringUtils.isEmpty(ware.versionDesc)) {
                proPriceDes.setVisibility(VISIBLE);
                proPriceDes.setText(ware.versionDesc);

                // With a version note and zero count, name, count and price switch to the main
                // text color.
                if (ware.wareCount == 0) {
                    proName.setTextColor(getResources().getColor(R.color.color_text_main));
                    proNum.setTextColor(getResources().getColor(R.color.color_text_main));
                    proPrice.setTextColor(getResources().getColor(R.color.color_text_main));
                }

            } else if (!StringUtils.isEmpty(ware.priceChangeContent)) {
                proPriceDes.setVisibility(VISIBLE);
                proPriceDes.setText(ware.priceChangeContent);
            } else {
                proPriceDes.setVisibility(GONE);
            }
            // Each row captures its own ware, so taps on different rows navigate with their own
            // sku and image.
            singleProductView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canJumpWareDetail) {
                        // 显示不能跳转商品详情的原因
                        ToastUtils.showCenterToast(getContext(), jumpWareDetailText, 0);
                    } else {
                        // A sku of "-1" makes the tap do nothing.
                        if (!"-1".equals(ware.sku)) {
                            // 如果页面url地址不为空，就跳转该地址
                            String url = getSaleTypeName(String.valueOf(saleType));
                            if (!StringUtils.isEmpty(url)) {
                                Main.getInstance().getGANavigator().forward(url);
                            } else {// 如果为空，就跳转商品详情native的页面

                                // These are set before forwarding so the image, price and name of
                                // this row are available for the transition.
                                transitionImageView = proImg;
                                priceView = proPrice;
                                nameView = proName;
                                String wareDetail = "app://DMWareDetailPage?@animate=magicmove&sku=" + ware.sku
                                        + "&magicImageUrl="
                                        + UrlEncoder.escape(ware.wareImg)
                                        + "&title=" + UrlEncoder.escape(ware.wareName)
                                        + "&price=" + ware.warePromotionPrice + "&stPageType=9"
                                        + "&pageStoreId="
                                        + shopId;
                                HomePageManager.getInstance().getNavigator().forward(wareDetail);
                            }
                        }
                    }
                }
            });

            orderListItemLayout.addView(singleProductView);
            // Runs after every added row, keeping the scroll view at the top while the list is
            // rebuilt.
            mScrollView.scrollTo(0, 0);
        }
    }

    /**
     * afterSaleStatus 2 hides the label, 1 shows the name in gray, 0 shows it in dark text; any
     * other value leaves the label visible with the layout's own text and color.
     */
    private void setAfterSaleStatus(TextView afterSaleStatus, OrderWareListBean ware) {
        afterSaleStatus.setVisibility(2 == ware.afterSaleStatus ? GONE : VISIBLE);
        if(1 == ware.afterSaleStatus) {
            afterSaleStatus.setTextColor(Color.parseColor("#888888"));
            afterSaleStatus.setText(ware.afterSaleStatusName);
        } else if(ware.afterSaleStatus == 0) {
            afterSaleStatus.setText(ware.afterSaleStatusName);
            afterSaleStatus.setTextColor(Color.parseColor("#36383f"));
        }
    }

    /**
     * Sums wareCount from fromPos to the end, skipping nulls; a null list or one no longer than
     * fromPos gives 0.
     */
    private int sumWareCount(int fromPos, ArrayList<OrderWareListBean> itemList) {
        int wareCount = 0;
        if (itemList == null || itemList.size() <= fromPos) {
            return wareCount;
        }
        int size = itemList.size();
        for (int i = fromPos; i < size; i++) {
            if (itemList.get(i) != null) {
                wareCount += itemList.get(i).wareCount;
            }
        }
        return wareCount;
    }

    //增加小票信息
    private void addSmallTickets(ArrayList<SmallTicketInfo> list) {
        // Clears old lines first and reads list without a null check, so smallTicketInfo must be
        // non-null.
        if (orderDetailsItemLayout.getChildCount() != 0) {
            orderDetailsItemLayout.removeAllViews();
        }
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(getContext(), R.layout.order_details_small_ticket_item, null);
            TextView smallTicketLineName = (TextView) view.findViewById(R.id.order_details_small_item_name);
            smallTicketLineName.setText(list.get(i).smallTicketLineName);
            TextView smallTicketLinePrice = (TextView) view.findViewById(R.id.order_details_small_item_price);
            smallTicketLinePrice.setText(list.get(i).smallTicketLinePriceWithSymbol);
            // A color string that Color.parseColor rejects is logged and the price keeps its
            // default color.
            try {
                smallTicketLinePrice.setTextColor(Color.parseColor(list.get(i).smallTicketLinePriceColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The last line is treated as the total: price at 15sp and 20dp of top padding.
            if (i == list.size() - 1) {
                smallTicketLinePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                view.setPadding(0, DensityUtils.dp2px(getContext(), 20.0F),
                        0, 0);
            }
            orderDetailsItemLayout.addView(view);
        }
    }

    public void setNeedAlphaChangeListener(DMOrderDetailsPage.OnAlphaChangeListener listener) {
        alphaChangeListener = listener;
    }

    //显示文字版广告
    public void setTextAdInfo(String adUrl, String adText) {
        // Shows the ad only when both url and text are non-empty; otherwise neither visibility nor
        // a stored adUrl is changed.
        if (!StringUtils.isEmpty(adUrl) && !StringUtils.isEmpty(adText)) {
            orderDetailTextAdLayout.setVisibility(VISIBLE);
            orderDetailadTV.setText(adText);
            this.adUrl = adUrl;
        }
    }

    public PullToRefreshView getmPullToRefreshView(){
        return mPullToRefreshView;
    }

    /**
     * Adds one title/content row to mCustomInfoLayout; length is the longest title in characters,
     * used to give every title the same width.
     */
    private void addCustomInfoItem(final OrderItemVO item, final int length) {
        View v = View.inflate(getContext(), R.layout.order_custom_info_action_item, null);
        TextView action = (TextView) v.findViewById(R.id.item_action);

        // The copy action appears only for items with copyable content, and repeat taps within
        // 2000 ms are ignored.
        if (TextUtils.isEmpty(item.itemContentForCopy)) {
            action.setVisibility(View.GONE);
        } else {
            action.setVisibility(View.VISIBLE);
            action.setText("点击复制下载链接");
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick(2000L)) {
                        return;
                    }
                    StringUtils.copyToClipboard(getContext(), "downloadlink", item.itemContentForCopy);
                    ToastUtils.showToast(getContext(), "复制成功，可粘贴到浏览器中打开下载", 0);
                }
            });
        }

        TextView left = (TextView) v.findViewById(R.id.item_left);
        // Width is 12dp per character, so with a longest title of 4 characters every title is 48dp
        // wide and contents line up.
        left.setWidth(DisplayUtils.dp2px(getContext(), 12 * length));
        left.setText(item.itemTitle);

        String titleColor = item.itemTitleColor;
        if (!TextUtils.isEmpty(titleColor)) {
            // Invalid title or content colors are ignored silently and the layout's color stays.
            try {
                left.setTextColor(Color.parseColor(titleColor));
            } catch (Exception e) {
            }
        }

        TextView right = (TextView) v.findViewById(R.id.item_right);
        right.setText(item.itemContent);

        String contentColor = item.itemContentColor;
        if (!TextUtils.isEmpty(contentColor)) {
            try {
                right.setTextColor(Color.parseColor(contentColor));
            } catch (Exception e) {
            }
        }

        mCustomInfoLayout.addView(v);
    }

    /**
     * Clearing comes before the null check, so a null info leaves the section empty.
     */
    private void addCustomInfo(final OrderDetailInfo info) {
        if (mCustomInfoLayout.getChildCount() != 0) {
            mCustomInfoLayout.removeAllViews();
        }

        if(info == null) {
            return;
        }

        List<OrderItemVO> list = info.orderItemList;
        if (list != null && list.size() > 0) {
            // The width is computed once over the whole list, so every row gets the same title
            // width.
            int maxLength = maxTitleLength(list);

            for (OrderItemVO item : list) {
                if(item != null) {
                    addCustomInfoItem(item, maxLength);
                }
            }
        }
    }

    /**
     * Returns the length of the longest non-empty title; a single item with an empty title returns
     * 10, and titles "ab", "abcd", "a" return 4.
     */
    private int maxTitleLength(List<OrderItemVO> list) {
        int max = 10;
        if (list.size() == 1) {
            String a = list.get(0) == null ? null : list.get(0).itemTitle;
            if (!TextUtils.isEmpty(a)) {
                max = a.length();
            }
        } else {
            max = 0;
            // Comparing each title with the one before it still visits every title, so the result
            // is the overall maximum.
            for (int i = 1; i < list.size(); i++) {
                String a = list.get(i) == null ? null : list.get(i).itemTitle;
                String b = list.get(i - 1) == null ? null : list.get(i - 1).itemTitle;

                int as = TextUtils.isEmpty(a) ? 0 : a.length();
                int bs = TextUtils.isEmpty(b) ? 0 : b.length();
                max = Math.max(max, Math.max(as, bs));
            }
        }

        return max;
    }


}
