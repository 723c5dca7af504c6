/*
 * Runs the order confirmation screen: it gathers delivery type, delivery time, coupons, invoice,
 * payment method and address, asks the server to price the order, and submits it. onPageInit
 * builds two request objects from the chosen address: mGoodsCheckoutParam for the checkout preview
 * and mOrderSubmitParam for the final order. Every user choice writes the same value into both and
 * then calls loadPayInfo, so the submitted order matches what was priced. bindAllView renders
 * whatever CheckoutInfo is held in mCheckoutInfo, so most actions assume it is already set.
 * actionSubmit checks the form and sends the order, either directly or after a pay-password check.
 * submitOrderSuccess then opens the payment page or the result page.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.appframework.navigator.UrlEncoder;
import com.google.gson.Gson;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.storage.SharedPrefUtil;
import com.wm.priberix.business.storage.SpUtil;
import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.dto.AdvertInfo;
import com.wm.priberix.dto.CheckoutInfo;
import com.wm.priberix.dto.CheckoutWare;
import com.wm.priberix.business.dto.KV;
import com.wm.priberix.business.dto.OrderSubmitInfo;
import com.wm.priberix.business.dto.RespAddressList;
import com.wm.priberix.dto.ShipmentOptionTime;
import com.wm.priberix.business.dto.bean.AddrBean;
import com.wm.priberix.business.dto.bean.Coupon;
import com.wm.priberix.dto.checkout.CouponCodeQueryInfo;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.track.page.PageEventTracker;
import com.wm.priberix.business.util.CacheUtils;
import com.wm.priberix.business.util.ContactUtils;
import com.wm.priberix.business.util.DateUtil;
import com.wm.priberix.business.util.DMLog;
import com.wm.priberix.business.util.FavorLimitHelper;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.PriceFormatUtils;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.RequestController;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.util.http.param.AddressContent;
import com.wm.priberix.business.http.param.AdvertParam;
import com.wm.priberix.business.http.param.ApiClientRequestParams;
import com.wm.priberix.util.http.param.GoodsCheckoutParam;
import com.wm.priberix.business.http.param.OrderCheckoutTradeDeductInfo;
import com.wm.priberix.business.http.param.OrderSubmitInvoiceParam;
import com.wm.priberix.util.http.param.OrderSubmitParam;
import com.wm.priberix.business.http.param.ReqDeliveryAddressParams;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.manager.StoreAddrManager;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.pay.OrderPayPage;
import com.wm.priberix.pages.pay.OrderPayResultPage;
import com.wm.priberix.pages.pay.PayCallback;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutInvoiceView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutTradeDeductView;
import com.wm.priberix.views.cart.orderconfirm.OrderConfirmAddressView;
import com.wm.priberix.views.cart.orderconfirm.OrderPayTypeViewHolder;
import com.wm.priberix.views.cart.orderconfirm.OrderSubmitDialog;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.SelfListView;
import com.wm.priberix.views.common.dialog.ActionSheetDialog;
import com.wm.priberix.views.common.dialog.CommonDialog;
import com.wm.priberix.views.common.dialog.DeliveryTimeDialog;
import com.wm.priberix.views.common.dialog.RuleDialog;
import com.wm.priberix.views.common.holder.HolderAdapter;
import com.wm.priberix.views.dialog.AdvertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单确认页
 */
public class OrderConfirmPage extends BasePage implements OrderConfirmAddressView.OnAddressChangedListener, CustomActionBar.BackListener {
    /**
     * Log tag for every DMLog debug and warn call in this page.
     */
    static final String                     TAG                     = OrderConfirmPage.class.getSimpleName();
    private static final int                SUBMIT_TIME             = 4;
    /**
     * SpUtil key for the buyer's note. onEnableBackPressed writes it only when the note is
     * non-empty, onPageInit reads it back into tvNote, and submitOrderSuccess resets it to an
     * empty string.
     */
    public static final String              NOTE_CONTENT            = "note_content";
    /**
     * Address parsed from the addressStr JSON. When parsing yields an object, it takes priority
     * over app.currentAddress as payAdressInfo in onPageInit.
     */
    AddrBean                                cartStoreAddressInfo;                                                                                                // 购物车上缓存的地址信息
    /**
     * Chosen time slots for self pickup and for home delivery, kept apart so switching delivery
     * type brings back that type's own slot. onAddressChanged sets both to null, so the server
     * defaults apply again.
     */
    KV                                      mChooseSelfServiceTime, mChooseShopDeliveryTime;                                                                     // 选中的配送时间
    /**
     * Holds the advert request started by getAdvertInfo, so submitOrderSuccess can cancel it if it
     * is still pending.
     */
    RequestController                       loadController;
    /**
     * Address the coordinates and address id in both request params come from. onAddressChanged
     * replaces it, and a home-delivery submit saves it with the store.
     */
    AddrBean                                payAdressInfo;

    OrderSubmitInfo                         orderSubmitInfo;

    // ------------ UI 控件 ------------------
    OrderConfirmAddressView                 mAddressView;
    CheckoutInvoiceView                     mInvoiceView;
    /**
     * Progress dialog created by showSubmitDialog and closed by dismissSubmitDialog. It is null
     * until the first submit, which is why dismissal checks for null.
     */
    private OrderSubmitDialog               submitDialog                    = null;
    boolean                                 isSubmiting                     = false;

    // ----- 入参 -------
    private String                          addressStr;
    /**
     * Login id of the current user, read once in onPageInit. It is null when UserManager has no
     * user info.
     */
    private String                          loginId;
    // ----- 网络请求参数 -------
    GoodsCheckoutParam                      mGoodsCheckoutParam;
    /**
     * Body of the submit request. Delivery, coupon and address fields mirror mGoodsCheckoutParam.
     * Prices and freight are copied in only at submitOrder time, from the latest checkout
     * response.
     */
    OrderSubmitParam                        mOrderSubmitParam;

    // ----- 业务对象 ------
    NativeInvoiceInfo                       mNativeInvoiceInfo;
    /**
     * Latest checkout response. bindAllView, the action handlers and submitOrder read it without a
     * null check, so they must only run after it has been set.
     */
    CheckoutInfo                            mCheckoutInfo;
    /**
     * Copied, together with checkGiftStock, into both request params in onPageInit before the
     * first request is built.
     */
    private int                             wareTotalNum;
    private boolean                         checkGiftStock;
    /**
     * Sale type passed in the route built by actionToOrderConfirm. It is forwarded to the coupon
     * page and sent as salesType when a price-reduction coupon code is applied.
     */
    private int                             mSaleType;
    /**
     * Payment and delivery option lists taken from the checkout response in initPayAndDeliverData.
     * shipmentType keeps the same order as deliverItems, so a sheet position indexes both.
     */
    public List<KV>                         paymentType,                                                                                                         // 支付
            shipmentType;                                                                                                        // 配送
    /**
     * Slots handed to DeliveryTimeDialog. The list is cleared and refilled from either the
     * self-pickup dates or the home-delivery dates whenever a delivery type is applied.
     */
    public List<ShipmentOptionTime>         timeType                        = new ArrayList<ShipmentOptionTime>();
    /**
     * Chosen delivery type. Key "2" takes the self-pickup branches and key "1" the home-delivery
     * branches. It is null after an address change until initPayAndDeliverData falls back to the
     * server default.
     */
    KV                                      mChooseShip;                                                                                                         // 选中的配送方式

    /**
     * Price-reduction coupon code set by checkNewCoupon. It is cleared whenever array-style coupon
     * codes are chosen instead, so only one coupon kind is active at a time.
     */
    String                                  mUsedCouponCode;                                                                                                     //选中的满赠的优惠券码
    /**
     * Advert shown after a cash-on-delivery submit, but only when both imgUrl and url are
     * non-null.
     */
    AdvertInfo                              mAdvertInfo;                                                                                                         // 所有广告数据集合

    /**
     * Static, so the 800 ms double-tap guard in actionSubmit is shared by every instance of this
     * page, not kept per screen.
     */
    private static long                     mLastSettleBtnClickTime;

    /** 商品 start 加入 list */
    private List<CheckoutWare>              mWaresList                      = new ArrayList<CheckoutWare>();

    /** 其它结算信息 start */
    boolean                                 shopDeliveryChooseFirst         = false;
    /**
     * While true, bindCouponInfo applies the coupon the server already marked as checked before it
     * draws the coupon row.
     */
    boolean                                 loadFirstTime                   = true;
    /**
     * Set when the user switches to home delivery; autoSelectCoupon resets it at the end of a run
     * that reaches its last line. Switching to self pickup clears it.
     */
    private boolean                         priberixDeliveryAutoSelectCoupon   = false;
    /**
     * Set when the chosen delivery type has neither a chosen slot nor a server default, so the
     * time row shows the "请选择" placeholder. onAddressChanged clears it.
     */
    boolean                                 isFirstChooseTime               = false;

    // ----- ui 控件 ------
    TextView                                mSettlementBTN;
    private ScrollView                      mScrollView;
    private EmptyView                       mEmptyView;

    private LinearLayout                    mWaresContainerLayout;
    EditText                                tvNote;

    TextView                                tvDeliverTime;                                                                                                       // 配送时间
    private View                            viewSettlement, viewDeliverTime, viewDeliverType;
    private TextView                        tvDeliverStoreAddress, tvDeliverType, tvDeliverLabel;
    private CustomActionBar                 mCustomActionBar;

    private TextView                        mSettlementPriceTV;

    private SelfListView                    mPayTypeListView;                                                                                                    // 支付方式

    private RelativeLayout                  mCouponView;

    private TextView                        mDeliveryTipTV;

    private RelativeLayout                  mShowDeliveryTip;

    private SelfListView                    mTradeDeductLV;
    private HolderAdapter                   mTradeDeductAdapter;

    private SelfListView                    mSmallTicketView;
    private HolderAdapter                   mSmallTicketAdapter;

    /**
     * Handler on the thread that creates the page. It posts the submit runnable one second after
     * the submit dialog opens.
     */
    protected Handler                       uiHandler                       = new Handler();
    /**
     * Work posted by showSubmitDialog through uiHandler with a 1000 ms delay.
     */
    Runnable                                runnable                        = new SubmitRunnable(this);
    /**
     * Click handler for the payment-type rows, attached to mPayTypeListView in onPageInit.
     */
    private AdapterView.OnItemClickListener itemClickListener               = new PayTypeItemClickListener(this);

    private View                            mWaresView;

    private TextView                        mWaresCountTV;
    private TextView                        tvCouponCount, mAthenaTip, mAthenaTicketDesc;
    TextView                                tvCouponAmount;

    /**
     * Labels for the delivery action sheet. initPayAndDeliverData fills them only when a delivery
     * type is chosen; until then the field is null.
     */
    private String[]                        deliverItems                    = null;

    private ImageView                       mIvWaresArrow;
    HolderAdapter                           mPayTypeAdapter;

    public static void actionToOrderConfirm(Navigator navigator, String storeId, String vendorId, int saleType) {
        navigator.forward("app://OrderConfirmPage?pageStoreId=" + storeId + "&pageVendorId=" + vendorId + "&mSaleType="
                + saleType);
    }

    public OrderConfirmPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // Registers this page for back-button and address callbacks. back() then pops the flow,
        // and onAddressChanged resets delivery state and reloads checkout.
        mCustomActionBar.setBackListener(this);
        mAddressView.setOrderConfirmAddressListener(this);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // The content and settlement bar stay hidden until setEmptyViewState(LOAD_SUCCESS) shows
        // them.
        mScrollView.setVisibility(View.GONE);
        viewSettlement.setVisibility(View.GONE);

        UserInfoPo po = UserManager.getInstance().getUserInfo();
        loginId = po != null ? po.loginId : null;
        // The cart-cached address, when present, overrides app.currentAddress. Either way
        // payAdressInfo must be non-null here, because its fields are read directly below.
        payAdressInfo = app.currentAddress;
        cartStoreAddressInfo = HttpManager.getInstance().parseJson(addressStr, AddrBean.class);
        if (cartStoreAddressInfo != null) {
            payAdressInfo = cartStoreAddressInfo;
        }

        // Both params start from the same store and coordinates. isFirst marks only the first
        // checkout request; nothing in this page sets it back.
        mGoodsCheckoutParam = new GoodsCheckoutParam(pageStoreId, payAdressInfo.latitude, payAdressInfo.longitude);
        mGoodsCheckoutParam.isFirst = true;

        mOrderSubmitParam = new OrderSubmitParam(pageStoreId, payAdressInfo.latitude, payAdressInfo.longitude);
        mOrderSubmitParam.addressId = payAdressInfo.addressId;

        // Gift-stock and item-count values go into both params so the preview and the submit carry
        // the same flags.
        mGoodsCheckoutParam.checkGiftStock = checkGiftStock;
        mGoodsCheckoutParam.wareTotalNum = wareTotalNum;
        mOrderSubmitParam.checkGiftStock = checkGiftStock;
        mOrderSubmitParam.wareTotalNum = wareTotalNum;

        //初始化支付方式ListView
        mPayTypeAdapter = new HolderAdapter(getContext());
        mPayTypeAdapter.registerHolder(OrderPayTypeViewHolder.class);
        mPayTypeListView.setAdapter(mPayTypeAdapter);
        mPayTypeListView.setOnItemClickListener(itemClickListener);

        // 交易抵扣
        mTradeDeductAdapter = new HolderAdapter(getContext());
        mTradeDeductAdapter.registerHolder(CheckoutTradeDeductView.class);
        mTradeDeductLV.setAdapter(mTradeDeductAdapter);
        mTradeDeductLV.setOnItemClickListener(new TradeDeductItemClickListener(this));

        // 小票卡
        mSmallTicketAdapter = new HolderAdapter(getContext());
        mSmallTicketAdapter.registerHolder(SmallTicketHolderView.class);
        mSmallTicketView.setAdapter(mSmallTicketAdapter);
        mSmallTicketView.setEnabled(false);

        // The note field starts with its cursor hidden; NoteTextWatcher and NoteClickListener are
        // attached to it next.
        tvNote.setCursorVisible(false);
        tvNote.addTextChangedListener(new NoteTextWatcher(this));
        tvNote.setOnClickListener(new NoteClickListener(this));

        // Restores a note saved by onEnableBackPressed on an earlier visit. A null or empty stored
        // value leaves the field blank.
        String string = SpUtil.get(NOTE_CONTENT);
        if (string != null && string.length() > 0) {
            tvNote.setText(string);
        }

        // First network call of the page. The address list goes to DeliveryAddressCallback; the
        // checkout request is the separate loadPayInfo call.
        loadDeliveryAddressInfo();
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        mCustomActionBar.setTitle("订单确认");
    }

    private void loadDeliveryAddressInfo() {
        // When offline, the empty view switches to the failure layout, but the request below is
        // still sent.
        if (!DensityUtil.isNetworkConnected(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        }
        // Coordinates come from app.currentAddress, not from payAdressInfo. The params constructor
        // takes longitude before latitude.
        double latitude = app.currentAddress.latitude;
        double longitude = app.currentAddress.longitude;
        ReqDeliveryAddressParams params = new ReqDeliveryAddressParams(pageStoreId, longitude, latitude);
        HttpManager.getInstance().sendRequest(pageStoreId, pageVenderId, ApiUrls.DeliveryAddressApi.URL, params.toJsonString(),
                RespAddressList.class, new DeliveryAddressCallback(this));
    }

    /**
     * Sends the current mGoodsCheckoutParam as JSON to the checkout API, with PayInfoCallback
     * receiving a CheckoutInfo. Every delivery, coupon and address change ends here so the server
     * reprices the order.
     */
    final void loadPayInfo() {
        if (!DensityUtil.isNetworkConnected(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        }

        DMLog.debug(TAG, "派送方式： " + mGoodsCheckoutParam.shipmentType);
        DMLog.debug(TAG, "请求参数： " + mGoodsCheckoutParam.toJsonString());
        HttpManager.getInstance().sendRequest(pageStoreId, pageVenderId, ApiUrls.CheckoutApi.URL, mGoodsCheckoutParam.toJsonString(),
                CheckoutInfo.class, new PayInfoCallback(this));

    }

    /**
     * Order matters: updatePayTypeView writes the default payment key into both params before
     * initPayAndDeliverData flags the lists and sets mChooseShip. The invoice view gets both the
     * server invoice info and the locally edited mNativeInvoiceInfo.
     */
    final void bindAllView() {
        updateWaresView();

        // 设置运费提示
        if (!StringUtil.isEmpty(mCheckoutInfo.freightInfo)) {
            mShowDeliveryTip.setVisibility(View.VISIBLE);
            mDeliveryTipTV.setText(mCheckoutInfo.freightInfo);
        } else {
            mShowDeliveryTip.setVisibility(View.GONE);
        }

        // Both texts must be non-empty to show; if either is empty, both views are hidden
        // together.
        if (!TextUtils.isEmpty(mCheckoutInfo.athenaTip) && !TextUtils.isEmpty(mCheckoutInfo.athenaTicketDesc)) {
            mAthenaTip.setVisibility(View.VISIBLE);
            mAthenaTicketDesc.setVisibility(View.VISIBLE);

            mAthenaTip.setText(mCheckoutInfo.athenaTip);
            mAthenaTicketDesc.setText(mCheckoutInfo.athenaTicketDesc);
        } else {
            mAthenaTip.setVisibility(View.GONE);
            mAthenaTicketDesc.setVisibility(View.GONE);
        }

        bindCouponInfo();

        updatePayTypeView();

        initPayAndDeliverData();

        mInvoiceView.setData(mCheckoutInfo.invoiceInfo, mNativeInvoiceInfo);

        bindPriceView();
    }

    /**
     * A server default payment always overrides the earlier choice in both params. If the user had
     * picked a different key, the toast reads the default ship type label + "仅限于" + the payment
     * label. Without a server default, every row is left unchecked.
     */
    private void updatePayTypeView() {
        List<KV> paymentType = mCheckoutInfo.paymentType;

        KV userDefaultPaymentType = null;
        if (mCheckoutInfo.userDefaultPaymentType != null) {
            userDefaultPaymentType = mCheckoutInfo.userDefaultPaymentType;
            if (mGoodsCheckoutParam.paymentType != null
                    && !mGoodsCheckoutParam.paymentType.equals(userDefaultPaymentType.key)) {
                showAlertToast((mCheckoutInfo.userDefaultShipType != null ? mCheckoutInfo.userDefaultShipType.value : "")
                        + "仅限于" + userDefaultPaymentType.value);
            }
            mOrderSubmitParam.paymentType = userDefaultPaymentType.key;
            mGoodsCheckoutParam.paymentType = userDefaultPaymentType.key;

        }

        // paymentType must be non-null here. showLine hides only the last divider; for three rows
        // the values are true, true, false.
        for (int i = 0; i < paymentType.size(); i++) {
            KV kv = paymentType.get(i);
            kv.checked = ((userDefaultPaymentType != null) && userDefaultPaymentType.key.equals(kv.key));
            kv.showLine = (i != paymentType.size() - 1);
        }
        mPayTypeAdapter.setData(paymentType);
        mPayTypeAdapter.notifyDataSetChanged();
    }

    private void bindCouponInfo() {
        // Only on the first bind are the server's pre-checked coupons copied into the params, so
        // later reloads keep the user's own selection.
        if (loadFirstTime) {
            initDefaultSelectedCoupon();
        }

        // 设置可用优惠卷张数
        if (mCheckoutInfo.couponInfo != null) {
            TextView order_coupon_number_tv = (TextView) mCouponView.findViewById(R.id.order_coupon_number_tv);
            order_coupon_number_tv.setText(
                    getContext().getString(R.string.order_confirm_coupon_number, mCheckoutInfo.couponInfo.usableCount));
        }

        // Display priority: a selected coupon's usedAmounts, then the price-reduction code amount,
        // then the unused label. The code amount is divided by 100 for display, so 1250 becomes
        // 12.5 before StringUtil.roundPrice formats it.
        if (mCheckoutInfo.couponInfo != null && mCheckoutInfo.couponInfo.usedCouponPrice > 0) {
            // 如果选中优惠卷，优先显示选中的优惠卷金额
            tvCouponAmount.setText(mCheckoutInfo.couponInfo.usedAmounts);
            tvCouponAmount.setTextColor(getContext().getResources().getColor(R.color.color_red_ff5000));
        } else if (mCheckoutInfo.couponCodeInfo != null && mCheckoutInfo.couponCodeInfo.couponAmount > 0) {
            // 显示满赠优惠券金额
            tvCouponAmount.setText("-¥" + StringUtil.roundPrice(mCheckoutInfo.couponCodeInfo.couponAmount / 100.0));
            tvCouponAmount.setTextColor(getContext().getResources().getColor(R.color.color_red_ff5000));
        } else {
            // 显示未使用提示
            tvCouponAmount.setText(R.string.coupon_label_unused);
            tvCouponAmount.setTextColor(getContext().getResources().getColor(R.color.gray_mmm));
        }
    }

    private void bindPriceView() {
        // The "#0.00" pattern always prints two decimals, so orderPrice 500 becomes 5.0 after
        // dividing by 100 and is shown as ¥5.00.
        DecimalFormat format = new DecimalFormat("#0.00");
        String p = format.format(Double.valueOf(StringUtil.roundPrice(new Double(mCheckoutInfo.cartprice.orderPrice) / 100.0)));
        String text = "¥" + p;
        mSettlementPriceTV.setText(text);
        // Each list is refreshed only when the response carries it; a null leaves the adapter
        // showing its previous rows.
        if (mCheckoutInfo.tradeDeduct != null) {
            mTradeDeductAdapter.setData(mCheckoutInfo.tradeDeduct);
            mTradeDeductAdapter.notifyDataSetChanged();
        }

        if (mCheckoutInfo.smallTicketInfo != null) {
            mSmallTicketAdapter.setData(mCheckoutInfo.smallTicketInfo);
            mSmallTicketAdapter.notifyDataSetChanged();
        }
    }

    private void updateWaresView() {
        // Flattens every cart group's groupList into mWaresList, which forwardWaresPage later
        // sends whole. The container is rebuilt from scratch on every bind.
        mWaresList.clear();
        // 80 dp and 6 dp are converted to pixels for the current screen density.
        int dip80 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        int dip6 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        for (int i = 0; i < mCheckoutInfo.cart.size(); i++) {
            mWaresList.addAll(mCheckoutInfo.cart.get(i).groupList);
        }

        mWaresContainerLayout.removeAllViews();
        // At most three thumbnails are drawn; for example, seven wares still give three
        // thumbnails.
        int showItems = mWaresList.size() > 3 ? 3 : mWaresList.size();

        // A single ware gets a full-width 80 dp row with name, price and count. Two or more get
        // 80×80 dp thumbnails with a 6 dp right margin.
        if (mWaresList.size() == 1) {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.order_confirm_wares_single, null);
            NetImageView net_image_view = (NetImageView) layout.findViewById(R.id.imageView);
            TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
            TextView tv_price = (TextView) layout.findViewById(R.id.tv_price);
            TextView tv_count = (TextView) layout.findViewById(R.id.tv_count);
            CheckoutWare ware = mWaresList.get(0);
            net_image_view.setPadding(1, 1, 1, 1);
            net_image_view.setBackgroundResource(R.drawable.sort_item_border);
            net_image_view.setImageUrl(ware.imgUrl, HttpManager.getImageLoader());
            tv_name.setText(ware.name);
            // promotionPrice is divided by 100 before formatting, so 1990 is shown as ¥ plus
            // PriceFormatUtils' form of 19.9.
            double price = ware.promotionPrice / 100.0;

            tv_price.setText("¥" + PriceFormatUtils.formatPrice(price));
            tv_count.setText("x " + ware.count);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    dip80);
            mWaresContainerLayout.addView(layout, layoutParams);
        } else {
            for (int i = 0; i < showItems; i++) {
                CheckoutWare ware = mWaresList.get(i);
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.order_confirm_wares_item, null);

                NetImageView net_image_view = (NetImageView) layout.findViewById(R.id.imageView);
                TextView tv_count = (TextView) layout.findViewById(R.id.tv_count);
                TextView tag_gift = (TextView) layout.findViewById(R.id.tag_gift);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip80, dip80);
                layoutParams.rightMargin = dip6;
                mWaresContainerLayout.addView(layout, layoutParams);
                net_image_view.setImageUrl(ware.imgUrl, HttpManager.getImageLoader());
                tv_count.setText("" + ware.count);
                tv_count.setVisibility(View.VISIBLE);
                tag_gift.setVisibility(ware.wareType == 2 ? View.VISIBLE : View.GONE);
            }

        }

        // Arrow and count are shown only for two or more wares. The count adds up quantities
        // across all wares, not only the thumbnails: counts 2, 1, 1 and 3 give "共7件".
        mIvWaresArrow.setVisibility(showItems > 1 ? View.VISIBLE : View.GONE);
        mWaresCountTV.setVisibility(showItems > 1 ? View.VISIBLE : View.GONE);
        mWaresCountTV.setText("共" + getTotalWareSum(mWaresList) + "件");
    }

    /**
     * Returns 0 for a null or empty list; otherwise it sums each ware's count.
     */
    private int getTotalWareSum(List<CheckoutWare> wares) {
        int sum = 0;
        if (wares != null && !wares.isEmpty()) {
            for (CheckoutWare ware : wares) {
                sum += ware.count;
            }
        }
        return sum;
    }

    public void actionClearNote() {
        tvNote.setText("");
    }

    /*
     * 跳转商品列表页，商品列表以 JSON 字符串传递
     */
    public void forwardWaresPage() {
        // Sends the whole flattened ware list, not just the visible thumbnails, as Gson JSON along
        // with the store name.
        WaresWrapper wrapper = new WaresWrapper();
        wrapper.wares = mWaresList;
        Gson gson = new Gson();
        String dataStr = gson.toJson(wrapper);
        OrderWaresPage.actionPageIn(navigator, mCheckoutInfo.storeName, dataStr);
    }

    /** 初始化配送、支付返回数据 */
    private void initPayAndDeliverData() {
        // The lists stay shared with mCheckoutInfo, so the flags set below also change the
        // response objects.
        paymentType = mCheckoutInfo.paymentType;
        shipmentType = mCheckoutInfo.shipmentType;
        // The assert takes effect only when assertions are enabled; the loops below dereference
        // shipmentType either way, so the response must include it.
        assert shipmentType != null;

        KV userDefaultPaymentType = mCheckoutInfo.userDefaultPaymentType;
        // Flags the server default payment entry with "1"; flags on the other entries are not
        // changed here.
        if (userDefaultPaymentType != null && paymentType != null) {
            for (int i = 0; i < paymentType.size(); i++) {
                if (userDefaultPaymentType.key.equals(paymentType.get(i).key)) {
                    paymentType.get(i).flag = "1";
                }
            }

        }

        // mChooseShip survives reloads and falls back to the server default only when it is null,
        // that is, on first load or after an address change.
        if (mChooseShip == null) {
            mChooseShip = mCheckoutInfo.userDefaultShipType;
        }
        if (mChooseShip != null) {
            timeType.clear();
            // Self pickup uses the self dates and home delivery the shop dates. A null date list
            // is replaced by an empty one, so actionDeliverTime later toasts instead of opening an
            // empty dialog.
            if (mChooseShip.key.equals("2")) {
                if (mCheckoutInfo.shipmentOptionSelfDates == null) {
                    mCheckoutInfo.shipmentOptionSelfDates = new ArrayList<ShipmentOptionTime>();
                }
                timeType.addAll(mCheckoutInfo.shipmentOptionSelfDates);// 自提
                updateDefaultSelfServiceTime();
            } else {
                if (mCheckoutInfo.shipmentOptionShopDates == null) {
                    mCheckoutInfo.shipmentOptionShopDates = new ArrayList<ShipmentOptionTime>();
                }
                timeType.addAll(mCheckoutInfo.shipmentOptionShopDates);// 到家
                updateDefaultShopDeliveryTime();
            }

            // 拼装配送方式项
            deliverItems = new String[shipmentType.size()];
            for (int i = 0; i < shipmentType.size(); i++) {
                deliverItems[i] = shipmentType.get(i).value;
                if (mChooseShip.key.equals(shipmentType.get(i).key)) {
                    shipmentType.get(i).flag = "1";
                }
            }
        }
        // 是否包含到家配送方式
        boolean contansPriberixShipment = false;
        for (int i = 0; i < shipmentType.size(); i++) {
            if (shipmentType.get(i).key.equals("1")) {
                contansPriberixShipment = true;
                break;
            }
        }
        if (!contansPriberixShipment) {// 不含到家配送时更新门店地址信息
            StoreAddrManager.updateStoreAddress(pageStoreId, payAdressInfo.addressId, payAdressInfo.poiId);
        }
    }

    /*************************************************** 监听器区域 开始 *****************************************************/
    /** 显示配送选择列表对话框 */
    public void actionShowDeliverSheet() {
        // The sheet items are deliverItems, which is null when no delivery type has been chosen.
        // DeliverSheetListener receives the picked position.
        ActionSheetDialog actionSheet = new ActionSheetDialog((BaseActivity) getContext());
        actionSheet.setCancelText("取消");
        actionSheet.setItems(deliverItems);
        actionSheet.setOnItemClickListener(new DeliverSheetListener(this));
        actionSheet.setCanceledOnTouchOutside(true);
        actionSheet.show();

        ThrdStatisticsAPI.onEvent(getContext(), "settle_select_distribution_mode");
    }

    private void actionDeliverTime() {
        // An empty slot list stops here with a toast. mChooseShip must be non-null below.
        if (timeType == null || timeType.size() == 0) {
            showAlertToast("数据出现错误,无法选择配送时间");
            return;
        }
        KV defaultTime = null;
        String time = "";
        // The dialog opens on the current slot for the chosen type. The tracking default time is
        // the server default as date + " " + value, or "" when there is none.
        if (mChooseShip.key.equals("2")) {
            defaultTime = mChooseSelfServiceTime;
            if (mCheckoutInfo.defaultSelfServiceDeliveryTime != null) {
                time = mCheckoutInfo.defaultSelfServiceDeliveryTime.date + " "
                        + mCheckoutInfo.defaultSelfServiceDeliveryTime.value;
            }
        } else {
            defaultTime = mChooseShopDeliveryTime;
            if (mCheckoutInfo.defaultShopDeliveryTime != null) {
                time = mCheckoutInfo.defaultShopDeliveryTime.date + " "
                        + mCheckoutInfo.defaultShopDeliveryTime.value;
            }
        }

        PageEventTracker trackingHelper = new PageEventTracker(getContext(), this, pageStoreId, pageVenderId,
                "delivery_time", "");
        trackingHelper.setDefaultTime(time);

        DeliveryTimeDialog dialog = new DeliveryTimeDialog(getContext(), timeType, mChooseShip, defaultTime);
        dialog.setOnSelectListener(new DeliveryTimeSelectListener(this));
        dialog.show();
    }

    /** 处理选择不同的配送方式 */
    final void handleSelectDeliverType(int position) {
        // position indexes shipmentType and deliverItems in the same order. The chosen entry is
        // flagged "1" and every other entry "0".
        mChooseShip = shipmentType.get(position);
        for (int i = 0; i < shipmentType.size(); i++) {
            if (i == position) {
                shipmentType.get(i).flag = "1";
                if (shipmentType.get(i).key.equals("2")) {// 自提
                    timeType.clear();
                    tvDeliverStoreAddress.setText(mCheckoutInfo.storeAddress);
                    tvDeliverType.setText(deliverItems[position]);
                    updateDefaultSelfServiceTime();
                    priberixDeliveryAutoSelectCoupon = false;
                    // Only the first ticket type is checked: types ["3"] are cleared from both
                    // params with a toast, while ["1","3"] are kept.
                    if (mGoodsCheckoutParam.couponTicketTypes != null
                            && mGoodsCheckoutParam.couponTicketTypes.length != 0
                            && mGoodsCheckoutParam.couponTicketTypes[0].equalsIgnoreCase("3")) {
                        showAlertToast("配送方式变化，已取消不适用优惠券");
                        mGoodsCheckoutParam.couponCodes = null;
                        mGoodsCheckoutParam.couponTicketTypes = null;

                        mOrderSubmitParam.couponCodes = null;
                        mOrderSubmitParam.couponTicketTypes = null;
                    }
                } else if (shipmentType.get(i).key.equals("1")) {// 到家

                    //到家业务优惠券自动选择
                    priberixDeliveryAutoSelectCoupon = true;

                    // Choosing home delivery turns on one automatic coupon pick and clears the
                    // store address line.
                    timeType.clear();
                    tvDeliverStoreAddress.setText("");
                    tvDeliverType.setText(deliverItems[position]);
                    updateDefaultShopDeliveryTime();
                }
            } else {
                shipmentType.get(i).flag = "0";
            }
        }
        // The price row is redrawn from the previous response first. loadPayInfo then requests new
        // prices with the updated shipment fields.
        bindPriceView();
        loadPayInfo();
    }

    /**
     * Uses the user's slot if one exists; otherwise it takes the server default the first time.
     * With neither, the row shows "请选择", and actionSubmit rejects that text.
     */
    private void updateDefaultSelfServiceTime() {
        tvDeliverStoreAddress.setText(mCheckoutInfo.storeAddress);
        tvDeliverType.setText(mChooseShip.value);
        tvDeliverLabel.setText("自提时间");
        if (mChooseSelfServiceTime == null) {
            if (mCheckoutInfo.defaultSelfServiceDeliveryTime != null) {
                mChooseSelfServiceTime = mCheckoutInfo.defaultSelfServiceDeliveryTime;
                tvDeliverTime.setText(mChooseSelfServiceTime.display + " " + mChooseSelfServiceTime.value);
            } else {
                // 为空时
                tvDeliverTime.setText("请选择");
                isFirstChooseTime = true;
            }
        } else {
            tvDeliverTime.setText(mChooseSelfServiceTime.display + " " + mChooseSelfServiceTime.value);
        }
        mGoodsCheckoutParam.shipmentType = mChooseShip.key;
        mOrderSubmitParam.shipmentType = mChooseShip.key;
        // Date and time are written only when a slot exists; otherwise the earlier values stay,
        // which after onAddressChanged are empty strings.
        if (mChooseSelfServiceTime != null) {
            mGoodsCheckoutParam.shipmentDate = mChooseSelfServiceTime.date;
            mGoodsCheckoutParam.shipmentTime = mChooseSelfServiceTime.value;

            mOrderSubmitParam.shipmentOptionDate = mChooseSelfServiceTime.date;
            mOrderSubmitParam.shipmentOptionTimeKey = mChooseSelfServiceTime.key;
            mOrderSubmitParam.shipmentOptionTimeValue = mChooseSelfServiceTime.value;
        }
    }

    /**
     * Same flow as the self-pickup version but for home delivery, and it clears the store address
     * line.
     */
    private void updateDefaultShopDeliveryTime() {
        tvDeliverType.setText(mChooseShip.value);
        tvDeliverStoreAddress.setText("");
        tvDeliverLabel.setText("配送时间");
        if (mChooseShopDeliveryTime == null) {
            if (mCheckoutInfo.defaultShopDeliveryTime != null) {
                mChooseShopDeliveryTime = mCheckoutInfo.defaultShopDeliveryTime;
                tvDeliverTime.setText(mChooseShopDeliveryTime.display + " " + mChooseShopDeliveryTime.value);
            } else {
                // 为空时
                tvDeliverTime.setText("请选择");
                isFirstChooseTime = true;
            }
        } else {
            // 立即送时展示预计送达时间
            if (shopDeliveryChooseFirst) {
                String showTime = mChooseShopDeliveryTime.display + " 立即送,约" + mChooseShopDeliveryTime.endTime + "送达";
                tvDeliverTime.setText(showTime);
            } else {
                tvDeliverTime.setText(mChooseShopDeliveryTime.display + " " + mChooseShopDeliveryTime.value);
            }
        }
        mGoodsCheckoutParam.shipmentType = mChooseShip.key;
        mOrderSubmitParam.shipmentType = mChooseShip.key;
        if (mChooseShopDeliveryTime != null) {
            mGoodsCheckoutParam.shipmentDate = mChooseShopDeliveryTime.date;
            mGoodsCheckoutParam.shipmentTime = mChooseShopDeliveryTime.value;

            mOrderSubmitParam.shipmentOptionDate = mChooseShopDeliveryTime.date;
            mOrderSubmitParam.shipmentOptionTimeKey = mChooseShopDeliveryTime.key;
            mOrderSubmitParam.shipmentOptionTimeValue = mChooseShopDeliveryTime.value;
        }

    }

    /**初始化默认选择优惠券*/
    private void initDefaultSelectedCoupon() {
        // Returns early when couponInfo is null. Otherwise only the first server-checked
        // usable coupon is applied to both params.
        if (mCheckoutInfo == null || mCheckoutInfo.couponInfo == null)
            return;
        List<Coupon> usables = mCheckoutInfo.couponInfo.usables;

        // 选中可用优惠券列表中已勾选的第一张
        if (usables != null && usables.size() > 0) {
            for (int j = 0; j < usables.size(); j++) {
                Coupon coupon = usables.get(j);
                // 设置默认选中优惠券
                if (coupon.checked) {
                    // Both params point at the same two arrays. The coupon type is turned into
                    // text, so type 3 becomes "3", which handleSelectDeliverType compares.
                    String[] couponCodes = new String[] { coupon.couponCode };
                    String[] couponTypes = new String[] { String.valueOf(coupon.type) };
                    mGoodsCheckoutParam.couponCodes = couponCodes;
                    mGoodsCheckoutParam.couponTicketTypes = couponTypes;

                    mOrderSubmitParam.couponCodes = couponCodes;
                    mOrderSubmitParam.couponTicketTypes = couponTypes;

                    break;
                }
            }
        }
    }

    /** 打开发票页 */
    public void actionInvoicePage() {
        // Three outcomes: an intercept flag shows its text, invoiceEnabled 0 shows its toast, and
        // anything else opens the invoice page. A toast with empty text is skipped, so that tap
        // does nothing. invoiceInfo must be non-null.
        if (mCheckoutInfo.invoiceInfo.invoiceInterceptShowCode) {//禁止开发票
            if (!TextUtils.isEmpty(mCheckoutInfo.invoiceInfo.invoiceInterceptShowContent)) {
                ToastUtil.showToast(getContext(), mCheckoutInfo.invoiceInfo.invoiceInterceptShowContent, Toast.LENGTH_SHORT);
            }
        } else if (mCheckoutInfo.invoiceInfo.invoiceEnabled == 0) {//当前场景开发票入口关闭
            if (!TextUtils.isEmpty(mCheckoutInfo.invoiceInfo.invoiceEnabledToast)) {
                ToastUtil.showToast(getContext(), mCheckoutInfo.invoiceInfo.invoiceEnabledToast, Toast.LENGTH_SHORT);
            }
        } else {
            // Every route value is escaped. A null mNativeInvoiceInfo sends an empty value, and
            // String.valueOf turns a null store address into "null". The post address is address
            // followed directly by consigneeAddress.
            Gson gson = new Gson();
            Main.getInstance().getNavigator()
                    .forward("app://OrderInvoicePage?mInvoiceInfoJsonStr=" + UrlEncoder.escape(gson.toJson(mCheckoutInfo.invoiceInfo))
                            + "&mNativeInvoiceInfoJsonStr="
                            + (mNativeInvoiceInfo == null ? "" : UrlEncoder.escape(gson.toJson(mNativeInvoiceInfo))) + "&mStoreAddress="
                            + UrlEncoder.escape(String.valueOf(mCheckoutInfo.storeAddress)) + "&mPostAddress="
                            + UrlEncoder.escape(mAddressView.getAddress().address
                            + mAddressView.getAddress().consigneeAddress), new InvoiceResultCallback(this));
            ThrdStatisticsAPI.onEvent(getContext(), "settle_receipt");
        }
    }

    /** 自动选择优惠券 */
    private void autoSelectCoupon(CheckoutInfo cInfo) {
        // Only cInfo.couponInfo is tested; the coupon list and prices are read from mCheckoutInfo.
        if (cInfo.couponInfo != null) {
            List<Coupon> usables = mCheckoutInfo.couponInfo.usables;

            // 从可用优惠券中选出面额最大且最早过期的一张
            if (usables != null && usables.size() > 0) {

                // length is fixed at 1, so the loop fills one-element arrays with the chosen
                // coupon.
                int length = 1;
                List<Coupon> filterCoupons = new ArrayList<>();
                for (int j = 0; j < usables.size(); j++) {
                    Coupon coupon = usables.get(j);
                    // 类型3的优惠券，或面额不超过订单金额的优惠券
                    if (coupon.type == 3 || coupon.value <= mCheckoutInfo.cartprice.afterPromotionPrice
                            || coupon.value <= mCheckoutInfo.cartprice.orderPrice) {
                        filterCoupons.add(coupon);
                    }
                }

                // With no coupon left, this returns before the flag at the end is reset, so the
                // flag stays set.
                if (filterCoupons.size() == 0) {
                    return;
                }
                Coupon maxValueCoupon = getMaxValueAndLatestCoupon(filterCoupons);
                String[] couponCodes = new String[length];
                String[] couponTypes = new String[length];
                for (int j = 0; j < length; j++) {
                    couponCodes[j] = maxValueCoupon.couponCode;
                    couponTypes[j] = String.valueOf(maxValueCoupon.type);
                }
                // No price-reduction code is passed. checkNewCoupon returns without reloading when
                // the chosen first code already matches the current one.
                checkNewCoupon(null, couponCodes, couponTypes);
            }
        }

        //执行一次优惠券自动选择
        priberixDeliveryAutoSelectCoupon = false;
    }

    /**
     * Sorts a copy by Coupon's natural order and takes the first as the reference value. Every
     * coupon with that same value gets diffDays set, and CouponDateComparator decides among them.
     * The list must be non-empty.
     */
    private Coupon getMaxValueAndLatestCoupon(List<Coupon> coupons) {
        List<Coupon> ps = new ArrayList<Coupon>();
        ps.addAll(coupons);
        Collections.sort(ps);

        Coupon maxCoupon = ps.get(0);
        List<Coupon> maxCoupons = new ArrayList<Coupon>();
        for (int j = 0; j < ps.size(); j++) {
            Coupon c = ps.get(j);
            if (c.value == maxCoupon.value) {
                // Dots in endDate become dashes before DateUtil.daysBetween. diffDays is written
                // onto the shared Coupon objects, not onto copies.
                String endDate = c.endDate.replace(".", "-");
                c.diffDays = (int) DateUtil.daysBetween(DateUtil.now(), endDate);
                maxCoupons.add(c);
            }
        }
        Collections.sort(maxCoupons, new CouponDateComparator(this));
        return maxCoupons.get(0);
    }

    /** 优惠券页 */
    public void actionToSelectCoupon() {
        // Coupon lists travel through CacheUtils, and only when non-empty; the other values go in
        // the route.
        List<Coupon> usables = null;
        List<Coupon> unusables = null;

        CouponCodeQueryInfo couponCodeQueryInfo = null;

        if (mCheckoutInfo.couponInfo != null) {
            usables = mCheckoutInfo.couponInfo.usables;
            unusables = mCheckoutInfo.couponInfo.unusables;
        }

        // couponCodeQueryInfo stays null unless the code amount is positive. Gson then writes it
        // as "null" in the route.
        if (mCheckoutInfo.couponCodeInfo != null && mCheckoutInfo.couponCodeInfo.couponAmount > 0) {
            couponCodeQueryInfo = new CouponCodeQueryInfo();
            couponCodeQueryInfo.couponCode = this.mUsedCouponCode;
            couponCodeQueryInfo.couponAmount = mCheckoutInfo.couponCodeInfo.couponAmount;
            couponCodeQueryInfo.couponType = mCheckoutInfo.couponCodeInfo.couponType;
        }

        // Starts at 1, then the server default key, then the current param. If parsing fails, the
        // value assigned before the exception stays: after onAddressChanged the param is "", so
        // Integer.valueOf throws and the parsed server default is kept.
        int mShipmentType = 1;
        try {
            mShipmentType = Integer.parseInt(mCheckoutInfo.userDefaultShipType.key);
            if (mGoodsCheckoutParam.shipmentType != null) {
                mShipmentType = Integer.valueOf(mGoodsCheckoutParam.shipmentType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (usables != null && usables.size() > 0) {
            CacheUtils.put("coupon_list_avaliable_for_activity", usables);
        }
        if (unusables != null && unusables.size() > 0) {
            CacheUtils.put("coupon_list_inavaliable_for_activity", unusables);
        }

        Gson gson = new Gson();
        StringBuilder builder = new StringBuilder();
        builder.append("pageStoreId=").append(pageStoreId);
        builder.append("&mShipmentType=").append(mShipmentType);
        builder.append("&mSalesType=").append(mSaleType);
        builder.append("&mCouponCode=").append(this.mUsedCouponCode);
        builder.append("&couponCodeQueryInfo=").append(UrlEncoder.escape(gson.toJson(couponCodeQueryInfo)));

        // Codes are joined with commas and the trailing comma dropped, so ["A","B"] becomes "A,B".
        // They are appended without escaping.
        if (mGoodsCheckoutParam.couponCodes != null) {
            String selectedCoupon = "";
            for (String code : mGoodsCheckoutParam.couponCodes) {
                selectedCoupon += code + ",";
            }
            int length = selectedCoupon.length();
            String selectStr = length > 0 ? selectedCoupon.substring(0, length - 1) : selectedCoupon;
            builder.append("&selectCoupon=").append(selectStr);
        }

        // Sends ware total minus promotion, or -1 when the checkout info or cartprice is missing.
        // For example 5000 - 800 gives 4200.
        long orderPrice = mCheckoutInfo == null || mCheckoutInfo.cartprice == null ? -1L
                : (long) (mCheckoutInfo.cartprice.wareTotalPrice - mCheckoutInfo.cartprice.promotionPrice);
        builder.append("&orderPrice=").append(orderPrice);
        navigator.forward("app://CouponSelectPage?" + builder.toString(), new CouponSelectCallback(this));
        ThrdStatisticsAPI.onEvent(getContext(), "settle_coupon");
    }

    final void showSubmitDialog() {
        // The dialog cannot be dismissed by touch or back, so only dismissSubmitDialog closes it.
        submitDialog = new OrderSubmitDialog((BaseActivity) getContext());
        submitDialog.setCanceledOnTouchOutside(false);
        submitDialog.setCancelable(false);
        submitDialog.show();

        // Payment label defaults to "在线支付" when no entry matches mOrderSubmitParam.paymentType,
        // which must be non-null. The runnable is posted one second later.
        String deliverType = tvDeliverType.getText().toString();
        String deliverTime = tvDeliverTime.getText().toString();
        String payMethod = "在线支付";
        List<KV> paymentType = mCheckoutInfo.paymentType;
        for (int i = 0; i < paymentType.size(); i++) {
            KV kv = paymentType.get(i);
            if (mOrderSubmitParam.paymentType.equals(kv.key)) {
                payMethod = kv.value;
                break;
            }
        }
        submitDialog.setOrderInfo(payMethod, deliverType, mOrderSubmitParam.shipmentType, deliverTime);
        uiHandler.postDelayed(runnable, 1000);
    }

    final void dismissSubmitDialog() {
        // Safe to call before any dialog exists.
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
    }

    /**
     * 判断是否使用了交易抵扣
     */
    private boolean isTradeDeductUsed() {
        // Returns true at the first entry with useDeduct set; a null or all-unused list gives
        // false.
        if (mCheckoutInfo.tradeDeduct != null) {

            for (OrderCheckoutTradeDeductInfo tradeInfo : mCheckoutInfo.tradeDeduct) {
                if (tradeInfo.useDeduct)
                    return true;
            }
        }
        return false;
    }

    /** 提交支付 */
    private void actionSubmit() {
        // Taps within 800 ms of the last accepted one are dropped: taps at t and t+500 give one
        // submit, while t+900 goes through. The timestamp updates before validation, so a rejected
        // tap also restarts the window.
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - mLastSettleBtnClickTime < 800) {
            return;
        }
        mLastSettleBtnClickTime = timeMillis;

        // The tracking event fires before the address and time checks, so rejected attempts are
        // counted too.
        new PageEventTracker(getContext(), this, pageStoreId, pageVenderId, "order_confirm", "").track();

        if (!mAddressView.checkValid()) {
            return;
        }

        // check delivery time
        String deliveryTime = tvDeliverTime.getText().toString();
        // "请选择" is the placeholder written by the delivery-time updaters when no slot exists, so
        // submitting without a time is blocked.
        if (deliveryTime.contains("请选择")) {
            showAlertToast("请选择" + mChooseShip.value + "时间");
            return;
        } else {
            // The invoice param and address are rebuilt from the current view state on every
            // submit attempt. saveAddress is false and communityId uses the default value from the
            // inline note.
            mOrderSubmitParam.invoiceParam = new OrderSubmitInvoiceParam(mNativeInvoiceInfo);
            // 提交时使用的收货地址
            AddrBean address = mAddressView.getAddress();
            AddressContent content = new AddressContent();
            content.amapId = address.poiId;
            content.areaId = address.adcode;
            content.communityId = "-1";// 默认小区id
            content.communityName = address.snippet;
            content.consigneeAddress = address.consigneeAddress;
            content.isDefault = true;
            content.lat = address.latitude;
            content.lng = address.longitude;
            content.mobilPhone = address.phone;
            content.consigneeName = address.name;
            content.saveAddress = false;
            mOrderSubmitParam.addressContent = content;
            mOrderSubmitParam.remark = tvNote.getText().toString();
            // When trade deduction is used, the pay-password check must pass first through
            // VerifyPwdCallback; this needs non-null user info. Otherwise the pay callback is
            // cleared and the order is sent with price checking on.
            if (isTradeDeductUsed()) {// 使用交易抵扣
                // 先校验是否已设置支付密码
                VerifyPayPasswordExistParams params = new VerifyPayPasswordExistParams(
                        UserManager.getInstance().getUserInfo().loginId);
                Map<String, String> requestMap = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist",
                        params);
                HttpManager.getInstance().sendClientRequest(Api.PresaleApi.PAY_PASSWORD_EXIST, requestMap, BasePo.class,
                        new VerifyPwdCallback(this));
            } else {
                app.setPayCallback((PayCallback) null);
                submitOrder(true);// 其他情况
            }
        }
    }

    /**
     * With checkPriceChanged true, afterPromotionPrice from the last checkout is sent; with false
     * it is sent as "". The freight figures from the last checkout go out as the old* fields.
     */
    final void submitOrder(boolean checkPriceChanged) {
        mOrderSubmitParam.orderPrice = String.valueOf(mCheckoutInfo.cartprice.orderPrice);
        if (checkPriceChanged) {
            mOrderSubmitParam.afterPromotionPrice = String.valueOf(mCheckoutInfo.cartprice.afterPromotionPrice);
        } else {
            mOrderSubmitParam.afterPromotionPrice = "";
        }
        mOrderSubmitParam.oldInitialFreightFee = mCheckoutInfo.initialFreightFee;
        mOrderSubmitParam.oldOverweightFreightFee = mCheckoutInfo.overweightfreight;
        mOrderSubmitParam.oldFreightTotalDiscount = mCheckoutInfo.freightTotalDiscount;
        HttpManager.getInstance().sendRequest(pageStoreId, pageVenderId, ApiUrls.SubmitOrderApi.URL, mOrderSubmitParam.toJsonString(),
                OrderSubmitInfo.class, new SubmitCallback(this));
    }

    final void submitOrderSuccess(OrderSubmitInfo orderInfo) {
        // Stops a pending advert request and closes the progress dialog before any navigation.
        if (loadController != null)
            loadController.cancel();
        dismissSubmitDialog();

        ThrdStatisticsAPI.onEvent(getContext(), "order_submit");

        DMLog.debug(TAG, "mOrderSubmitParam.shipmentType: " + mOrderSubmitParam.shipmentType);
        DMLog.debug(TAG, "mOrderSubmitParam.paymentType: " + mOrderSubmitParam.paymentType);

        updateAddressAndStoreInfo(orderInfo);

        // payPrice is used only for the log line below.
        long payPrice = mCheckoutInfo.cartprice.orderPrice;
        DMLog.debug(TAG, "支付实际付款: " + payPrice);

        SpUtil.put(NOTE_CONTENT, "");//提交成功清除买家留言的上次输入

        // 在线支付
        if ("1".equals(mOrderSubmitParam.paymentType)) {
            // 订单金额为0时直接进入支付结果页，否则进入支付页
            if (orderInfo.frontOrderVO.orderPrice <= 0 && mCheckoutInfo.cartprice.orderPrice == 0) {
                saveOrderInfoCache(orderInfo);
                OrderPayResultPage.actionToPayResult(1000);
            } else {
                OrderPayPage.actionToOrderPay(orderInfo.orderId, 1, pageStoreId, pageVenderId, 0,
                        orderInfo.frontOrderVO.saleType);
            }

        }
        // COD
        else if ("2".equals(mOrderSubmitParam.paymentType)) {
            gotoOrderSubmitCompleted(orderInfo);
        }
    }

    /**
     * The order id is cached before the result page opens. The advert dialog then shows only when
     * image and url are both non-null, with its source set to 1.
     */
    private void gotoOrderSubmitCompleted(OrderSubmitInfo orderInfo) {
        // 货到付款，直接代表订单提交成功
        saveOrderInfoCache(orderInfo);
        OrderPayResultPage.actionToPayResult(2000);

        // 有广告时弹出广告对话框
        if (mAdvertInfo != null && mAdvertInfo.imgUrl != null && mAdvertInfo.url != null) {
            mAdvertInfo.source = 1;
            AdvertDialog dialog = new AdvertDialog(getContext(), mAdvertInfo);
            dialog.show();
        }
    }

    /**
     * Stores the order id under "result_order_id" in SharedPrefUtil.
     */
    private void saveOrderInfoCache(OrderSubmitInfo orderInfo) {
        SharedPrefUtil.put("result_order_id", orderInfo.orderId);
    }

    /**
     * Keeps the returned controller so submitOrderSuccess can cancel the request.
     */
    final void getAdvertInfo() {
        AdvertParam params = new AdvertParam(pageVenderId, pageStoreId, "page_order_pay");
        loadController = HttpManager.getInstance().sendRequest(pageStoreId, pageVenderId, ApiUrls.AdvertApi.URL, params.toJsonString(),
                AdvertInfo.class, new AdvertCallback(this));
    }

    /**
     * Created on first use and reused for later prompts, keeping its message and both buttons.
     */
    CommonDialog mSetPayPwdDialog;

    /** 需要设置支付密码 */
    final void showSetPayPwdDialog() {
        if (mSetPayPwdDialog == null) {
            mSetPayPwdDialog = new CommonDialog((BaseActivity) getContext());
            mSetPayPwdDialog.setMessage("为了保障您的资产安全，请尽快设置支付密码");
            mSetPayPwdDialog.setMessageColor(getColor(R.color.color_red_ff5000));
            mSetPayPwdDialog.setConfirmColor(getColor(R.color.color_red_ff5000));
            mSetPayPwdDialog.setNegativeButton("取消", new SetPwdCancelListener(this));
            mSetPayPwdDialog.setPositiveButton("设置", new SetPwdConfirmListener(this));
        }
        mSetPayPwdDialog.show();
    }

    /** 订单提交后更新地址与门店信息 */
    private void updateAddressAndStoreInfo(OrderSubmitInfo orderInfo) {
        // 到家配送时，保存该用户的门店地址信息
        if (mGoodsCheckoutParam.shipmentType.equals("1")) {// 到家
            StoreAddrManager.saveStoreAddress(UserManager.getInstance().getUserInfo().loginId, pageStoreId,
                    payAdressInfo);
        }

        // 订单提交时候是否有更改默认地址或者门店
        if (orderInfo.changeAddress == 1 && orderInfo.changeStore == 1) {

        } else if (orderInfo.changeAddress == 1) {

        }
        if (orderInfo.changeStore == 1) {

        }
        // An address returned with the order replaces the address id in the submit param.
        if (orderInfo.addressInfo != null) {
            mOrderSubmitParam.addressId = orderInfo.addressInfo.addressId;
        }
    }

    final void showPriceChangedDialog() {
        // A new dialog is built each time. Each listener gets the dialog so it can close it.
        CommonDialog dialog = new CommonDialog((BaseActivity) getContext());
        dialog.setMessage("购买的部分商品价格发生了变动，是否继续购买呢？");
        dialog.setMessageColor(getColor(R.color.color_red_ff5000));
        dialog.setConfirmColor(getColor(R.color.color_red_ff5000));
        dialog.setNegativeButton("取消", new PriceChangeCancelListener(this, dialog));
        dialog.setPositiveButton("买买买", new PriceChangeConfirmListener(this, dialog));
        dialog.show();
    }

    /** 满赠商品库存不足对话框 */
    final void showGiftNotEnoughDialog(String productNames) {
        // The message is the productNames text as given; the two buttons go to GiftCancelListener
        // and GiftContinueListener.
        CommonDialog dialog = new CommonDialog((BaseActivity) getContext());
        dialog.setMessage(productNames);
        dialog.setNegativeButton("再逛逛", new GiftCancelListener(this, dialog));
        dialog.setPositiveButton("继续提交", new GiftContinueListener(this, dialog));
        dialog.show();
    }

    /** 校验优惠券是否更新 */
    final void checkNewCoupon(String couponCodeForPriceReduction, String[] couponCodes, String[] couponTicketTypes) {
        boolean hadCoupon = false, hadCodes = false, hasNewCoupon = false, hasNewCodes = false;
        hadCoupon = !TextUtils.isEmpty(mUsedCouponCode);
        hadCodes = (mGoodsCheckoutParam.couponCodes != null && mGoodsCheckoutParam.couponCodes.length > 0);
        hasNewCoupon = !TextUtils.isEmpty(couponCodeForPriceReduction);
        hasNewCodes = (couponCodes != null && couponCodes.length > 0);

        if (hadCoupon || hasNewCoupon || hadCodes || hasNewCodes) {
            if (hadCoupon && hasNewCoupon && TextUtils.equals(this.mUsedCouponCode, couponCodeForPriceReduction)) {
                return;
            }
            // 选择了满赠满减优惠券
            if (hadCodes && hasNewCodes) {
                DMLog.warn(TAG, "new:" + couponCodes[0] + ",old:" + mGoodsCheckoutParam.couponCodes[0]);
                if (TextUtils.equals(couponCodes[0], mGoodsCheckoutParam.couponCodes[0])) {
                    return;
                }
            }

            // A new price-reduction code clears the arrays in both params; otherwise the code is
            // cleared and the arrays are copied or set to null.
            if (hasNewCoupon) {
                this.mUsedCouponCode = couponCodeForPriceReduction;
                mGoodsCheckoutParam.needCouponStr = true;
                mGoodsCheckoutParam.couponStr = couponCodeForPriceReduction;
                mGoodsCheckoutParam.salesType = mSaleType;
                // Needs non-null user info, since the username is read from the phone field.
                mGoodsCheckoutParam.username = UserManager.getInstance().getUserInfo().phone;
                mGoodsCheckoutParam.couponCodes = null;
                mGoodsCheckoutParam.couponTicketTypes = null;

                mOrderSubmitParam.couponCode = couponCodeForPriceReduction;
                mOrderSubmitParam.couponCodes = null;
                mOrderSubmitParam.couponTicketTypes = null;
            } else {
                mGoodsCheckoutParam.needCouponStr = false;
                mGoodsCheckoutParam.couponStr = null;
                mOrderSubmitParam.couponCode = null;
                this.mUsedCouponCode = null;

                // 新满赠优惠券不为空情况
                if (hasNewCodes) {
                    // Arrays.copyOf gives each param its own arrays, separate from the caller's.
                    // couponTicketTypes must be non-null whenever couponCodes is non-empty.
                    mGoodsCheckoutParam.couponCodes = Arrays.copyOf(couponCodes, couponCodes.length);
                    mGoodsCheckoutParam.couponTicketTypes = Arrays.copyOf(couponTicketTypes, couponTicketTypes.length);

                    mOrderSubmitParam.couponCodes = Arrays.copyOf(couponCodes, couponCodes.length);
                    mOrderSubmitParam.couponTicketTypes = Arrays.copyOf(couponTicketTypes, couponTicketTypes.length);
                } else {//新优惠券为空
                    mGoodsCheckoutParam.couponCodes = null;
                    mGoodsCheckoutParam.couponTicketTypes = null;

                    mOrderSubmitParam.couponCodes = null;
                    mOrderSubmitParam.couponTicketTypes = null;
                }
            }
            // Each change that gets past the early returns ends with a new checkout request.
            loadPayInfo();
        }

    }

    /** 运费问号 */
    public void actionShowDeliveryTipDialog() {
        // Shows the freight rule text from the last checkout response, with a single confirm
        // button.
        RuleDialog dialog = new RuleDialog(getContext());
        dialog.setTitle(R.string.freight_tips);
        dialog.setContent(mCheckoutInfo.freightInfoDetail);
        dialog.setConfirmText("我知道了");
        dialog.show();
    }

    /**
     * Opens the system contact picker; onActivityResult does not check request code 10001.
     */
    @Override
    public void selectContacts() {
        // 选择系统联系人
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ((Activity) getContext()).startActivityForResult(intent, 10001);
    }

    /*************************************************** 监听处理区域 结束 *****************************************************/

    /*************************************************** 地址变化 开始 *****************************************************/
    @Override
    public void onAddressChanged(AddrBean addressInfo) {
        // The coupon state is kept, but all delivery choices are reset, so the next checkout
        // response's defaults apply again.
        payAdressInfo = addressInfo;

        // 设置订单提交中的参数
        updateAddressParams();

        // 地址变化时清空配送状态
        mChooseShip = null;
        mChooseSelfServiceTime = null;
        mChooseShopDeliveryTime = null;
        // Empty strings rather than null, so later equals calls on shipmentType still work.
        mGoodsCheckoutParam.shipmentType = "";
        mGoodsCheckoutParam.shipmentDate = "";
        mGoodsCheckoutParam.shipmentTime = "";
        shopDeliveryChooseFirst = false;
        isFirstChooseTime = false;
        mGoodsCheckoutParam.firstChooseTime = "";
        // 根据地址信息重新加载请求
        loadPayInfo();
    }

    /**
     * Keeps coordinates and address id in step across both params; it reads payAdressInfo, so that
     * field must be set first.
     */
    final void updateAddressParams() {
        mGoodsCheckoutParam.latitude = payAdressInfo.latitude;
        mGoodsCheckoutParam.longitude = payAdressInfo.longitude;
        mOrderSubmitParam.latitude = payAdressInfo.latitude;
        mOrderSubmitParam.longitude = payAdressInfo.longitude;
        mOrderSubmitParam.addressId = payAdressInfo.addressId;
    }

    /*************************************************** 地址变化 结束 *****************************************************/

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        // Leaves the whole flow; the note is saved separately in onEnableBackPressed.
        navigator.popFlow(null);
    }

    // 处理选择联系人返回的手机号
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result with a data URI is treated as a picked contact. Dashes and spaces are
        // removed, so "123-4567 890" becomes "1234567890", and StringUtil.isPhoneNumber decides. A
        // failed lookup leaves the number null and shows "没有找到手机号码".
        if (intent != null && intent.getData() != null) {
            String phoneNumber = null;
            try {
                phoneNumber = ContactUtils.getPhoneNumber(((Activity) getContext()), intent.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                String newPhone = phoneNumber.replaceAll("-", "").replaceAll(" ", "");
                if (StringUtil.isPhoneNumber(newPhone)) {
                    // 设置手机号
                    mAddressView.setTelephoneNumber(newPhone);
                } else {
                    showAlertToast("请选择11位手机号码");
                }
            } else {
                showAlertToast("没有找到手机号码");
            }
        }

        // Called in every case, including results without data.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    final void setEmptyViewState(EmptyStatus status) {
        // The empty view is shown first. LOAD_SUCCESS hides it again and reveals the content and
        // settlement bar; LOAD_FAILED hides the content but leaves the settlement bar as it was.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showLoading();
                break;
            case LOAD_SUCCESS:
                viewSettlement.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideLoading();
                mEmptyView.setImage(R.drawable.network_error_icon);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mScrollView.setVisibility(View.GONE);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                mEmptyView.hideLoading();
                mScrollView.setVisibility(View.GONE);
                mEmptyView.setImage(R.drawable.icon);
                mEmptyView.hideLoading();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent("");
                mEmptyView.setSubContent("");
                break;
        }
    }

    /* 监听返回键，当订单备注存在的时候，进行存储 */
    @Override
    public boolean onEnableBackPressed() {
        // A non-empty note is saved for the next visit; an empty note leaves any earlier saved
        // value in place. The keyboard is hidden and the method always returns true.
        String noteText = tvNote.getText().toString();
        if (noteText.length() > 0) {
            SpUtil.put(NOTE_CONTENT, noteText);
        }
        FavorLimitHelper.hideSoftInput(getContext(), tvNote);
        return true;
    }

}
