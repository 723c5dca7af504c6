/*
 * Drives the order confirmation screen: it fetches a checkout snapshot from the server, hands it
 * to CheckoutAdapter to fill the list, and submits the order when the user confirms. On the first
 * load requestCheckoutData builds its parameters from page inputs; after that it reuses the
 * adapter's parameters, so every adapter change that calls onParamsChanged triggers a fresh fetch
 * whose response replaces checkoutResponse and redraws the settlement bar and buy-card strip.
 * actionSubmit validates the chosen shipment and may route through a confirmation dialog and a
 * payment password dialog. Then finallSubmitOrder copies the latest snapshot into
 * TradeSubmitParams and requestSubmitOrder posts it. A Handler runnable and the submit callback
 * share timerSeconds, isSubmiting and submitOrderToUrl, so the blocking submit dialog stays up for
 * about four seconds at least and whichever finishes last navigates.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.dto.bean.AddrBean;
import com.wm.priberix.business.dto.checkout.Buycard;
import com.wm.priberix.business.dto.checkout.Global;
import com.wm.priberix.business.dto.checkout.Items;
import com.wm.priberix.business.dto.checkout.Modules;
import com.wm.priberix.business.dto.checkout.OrderSubmitBean;
import com.wm.priberix.business.dto.checkout.ShipTimeItemList;
import com.wm.priberix.business.dto.checkout.Shipment;
import com.wm.priberix.business.dto.checkout.TradeResponse;
import com.wm.priberix.business.tracking.CheckoutEvent;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.param.ApiClientRequestParams;
import com.wm.priberix.business.http.param.TradeParams;
import com.wm.priberix.business.http.param.TradeSubmitParams;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.HashUtil;
import com.priberix.framework.utils.PriceUtil;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.business.util.ToastUtils;
import com.wm.priberix.business.util.ClickUtil;
import com.wm.priberix.business.util.LogUtils;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.pages.home.storeaddr.manager.StoreAddressManager;
import com.priberix.framework.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.pay.DMPayCodePage;
import com.wm.priberix.pages.pay.PayDialogFragment;
import com.wm.priberix.pages.pay.bean.PayDialogParam;
import com.wm.priberix.pages.pay.PayExtras;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.shopcart.orderconfirm.view.GrayClickableSpan;
import com.wm.priberix.views.cart.orderconfirm.OrderSubmitDialog;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.dialog.CommonDialog;

import java.util.List;
import java.util.Map;

/**
 * 提交订单页面
 */
public class DMOrderConfirmPage2 extends BasePage implements CustomActionBar.BackListener {

    private static final String TAG = DMOrderConfirmPage2.class.getSimpleName();

    private static final int SUBMIT_TIME = 4;

    //手机价格变化提交订单
    private static final int ORDER_SUBMIT_PRICE_CHANGED = 65;

    //手机礼品失效提交订单
    private static final int ORDER_SUBMIT_GIFT_STOCK_LACK = 67;

    //手机活动过期提交订单
    private static final int ORDER_SUBMIT_PROMOTION_OVER = 69;

    //手机下车提交订单
    private static final int ORDER_SUBMIT_WARE_UNDERCARRIAGE = 58;

    //手机商品失效不可继续
    private static final int ORDER_SUBMIT_WARE_OVER = 71;

    //订单提交判断领取优惠券已被领取完
    private static final int ORDER_SUBMIT_COUPONGIFT_WASTE = 149;

    /**
     * Its background alpha and title are rewritten by the list scroll listener. Its height, read
     * in onPageInit, is the scroll distance over which the bar fades from transparent to opaque.
     */
    CustomActionBar mCustomActionBar;

    /**
     * Holds the adapter rows plus one blank footer view, whose height bindBuyCardLayout changes on
     * every successful checkout response.
     */
    ListView mListView;

    /**
     * Set to true by the first successful checkout response and never cleared. Until then the
     * scroll listener does nothing. Only the first response resets the action bar to fully
     * transparent and scrolls the list back to the top.
     */
    private boolean isDataAlreadyInit;
    //固定卡布局
    View mMTCardLayout;

    /**
     * Hidden when the card has no image URL. bindBuyCardLayout then reserves less width beside the
     * text when it picks the text size.
     */
    NetImageView mMTCardIcon;
    /**
     * Filled from the card's HTML text at 14 or 12 sp, depending on whether pureFullContent fits
     * the remaining screen width.
     */
    TextView mMTCardUpDesc;
    /**
     * Shows the card authorization text at 10 sp. It may carry one bold clickable span that
     * forwards to the deal URL.
     */
    TextView mMTCardDownDesc;
    /**
     * Opens the usage-rules dialog only when the card has rules text. Otherwise its click listener
     * is cleared on each bind.
     */
    View mMTCardRules;

    /**
     * Its image mirrors buyCard.buyVirtualCard from the latest response. Clicks go to
     * CheckoutAdapter.toggleVirtualCard rather than changing the image here.
     */
    ImageView mMTCardCheckBox;


    /**
     * Address banner. The scroll listener fades it in while the list sits at its third row and
     * keeps it opaque further down. Its text is set in onAddressChanged with a prefix chosen by
     * shipment type.
     */
    TextView mYellowAddress;

    /**
     * Shown with the adapter's delivery fee tip, or hidden when the adapter reports an empty tip.
     */
    TextView mDeliveryFeeTip;

    /**
     * Last address reported by the adapter. While it is empty, the scroll listener never shows the
     * banner or puts the address in the title.
     */
    private String fullAddress;

    /**
     * Built on first use and kept. Later calls only swap its title and content, so the button
     * listeners are attached once.
     */
    private CommonDialog mOrderCommitDialog;//提交订单弹框

    //下面的结算部分
    View mSettlementLayout;

    /**
     * Receives the order price from the submit module, formatted through PriceUtil on every
     * successful response.
     */
    TextView mSettlementPriceTV;

    /**
     * Enabled exactly when the server's submit module is not marked disabled. It is refreshed on
     * each successful checkout response.
     */
    TextView mSettlementBTN;


    /**
     * Latest successful checkout response. actionSubmit, finallSubmitOrder, showPickupDialogIfNeed
     * and setBuryPointParams all read from it, so they depend on at least one fetch having
     * succeeded.
     */
    private TradeResponse checkoutResponse;

    /**
     * Recreated each time the page is forwarded to. While it has no trade params,
     * requestCheckoutData treats the next fetch as the initial one.
     */
    private CheckoutAdapter mAdapter;

    //判断是否是进来时候的初始化，而不是中间更改如地址或者支付方式要重新拉数据
    private boolean isInit;

    /**
     * Blank footer that leaves empty space below the last row: 45dp by default and when there is
     * no buy card, 70dp when the buy-card strip is shown.
     */
    View mListViewFooter;

    /**
     * Shipment type reported with the address. "1" selects the receiving-address prefix for the
     * banner; any other value selects the pickup-address prefix.
     */
    private String shipmentType;

    /**
     * Captured in onPageInit. It is the fade distance for the first row and is also passed to the
     * adapter.
     */
    int mCustomActionBarHeight;

    /**
     * Copied into TradeParams only when building the initial request. Later requests use whatever
     * the adapter holds.
     */
    private String tradeConfId;

    /**
     * JSON text that onPageWillForwardToMe parses into payAdressInfo, but only in pay-address
     * mode.
     */
    private String addressStr;

    /**
     * Address for the initial fetch. If it has an addressId, only that id is sent; otherwise its
     * area names, location and POI fields are copied one by one.
     */
    private AddrBean payAdressInfo;//支付确认页面 地址Bean

    /**
     * Limits the pickup suggestion dialog to one showing. It is reset only in onPageInit.
     */
    private boolean hasShowPickupDialog;//是否显示过自提弹框

    /**
     * 满足去支付条件参数
     */
    private TradeSubmitParams mTradeSubmitParams;

    //订单提交时间轴
    private int timerSeconds = 0;

    /**
     * Replaced by a new dialog on each submit attempt. dismissSubmitDialog closes only the most
     * recent one.
     */
    private OrderSubmitDialog submitDialog = null;

    /**
     * True from the submit request's onLoading until its response or error. The runnable checks it
     * to decide whether it should navigate itself.
     */
    private boolean isSubmiting = false;

    /**
     * Runs the submit-dialog timer. The error path removes the runnable from it to stop counting.
     */
    protected Handler uiHandler = new Handler();

    /**
     * URL returned by a successful submit. It is stored here so the runnable can navigate to it if
     * the response arrives before the timer ends.
     */
    private String submitOrderToUrl;

    public DMOrderConfirmPage2(Context context) {
        super(context);
    }

    /**
     * Clears hasShowPickupDialog, so the pickup suggestion can appear again after the page is
     * re-initialised. The action bar height is read here, before any data is loaded.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        setStatusBarDarkValue(false);
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setActionBarTitleWider();
        mCustomActionBarHeight = mCustomActionBar.getHeight();
        hasShowPickupDialog = false;
    }

    /**
     * Builds a fresh adapter each time, which drops any trade params it held. The following
     * requestCheckoutData therefore sends the initial request. In pay-address mode addressStr is
     * parsed first because that request is built from payAdressInfo.
     */
    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        initListView();
        if (StoreAddressManager.getInstance().isPayAddressMode()) {
            payAdressInfo = HttpRequestManager.getInstance().parseJson(addressStr, AddrBean.class);
        }

        requestCheckoutData();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        // Leaves the whole flow rather than only this page, passing null as the result.
        navigator.popFlow(null);
    }

    @Override
    public boolean onEnableBackPressed() {
        // Lets the adapter react to the back press first, then always returns true.
        if (mAdapter != null) mAdapter.handleBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request 4099 with a non-null URI is handled. Every other
        // combination falls through to the empty default.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                switch (requestCode) {
                    case 4099://联系人
                        LogUtils.debug(TAG, "选择联系人完毕");
                        Uri uri = data.getData();
                        if (uri != null) {
                            String contact = null;
                            try {
                                // Any exception while reading the number is treated the same as
                                // finding no number.
                                contact = ClickUtil.getPhoneNumber((Activity) getContext(), uri);
                            } catch (Exception e) {
                                contact = null;
                            }
                            if (!TextUtils.isEmpty(contact)) {
                                // Strips dashes and spaces before validation, so "138-0000 0000"
                                // becomes "13800000000".
                                final String _contact = contact.replaceAll("-", "").replaceAll(" ", "");
                                boolean isMobile = StringUtil.isMobile(_contact);
                                if (isMobile) {
                                    // A valid number goes to the adapter's delivery tip. An
                                    // invalid one only shows a toast and leaves the adapter
                                    // unchanged.
                                    mAdapter.setDeliveryTip(_contact);
                                } else {
                                    showAlertToast("请选择11位手机号码");
                                }
                            } else {
                                showAlertToast("没有找到手机号码");
                            }
                        }
                        break;
                }
            }
            default:
                break;
        }
    }

    /**
     * 装配ListView
     */
    private void initListView() {
        // The adapter gets this page and the action bar height. The listener below is its only
        // path back for refetches, the address banner and the fee tip.
        mAdapter = new CheckoutAdapter(this, mCustomActionBarHeight);
        mAdapter.setOrderChangeListener(new CheckoutAdapter.CheckoutChangeListener() {
            @Override
            public void onParamsChanged(boolean needCallOrderOperate) {
                // The needCallOrderOperate flag is ignored: every parameter change triggers a full
                // refetch through the adapter's current params.
                requestCheckoutData();
            }

            @Override
            public void onAddressChanged(String address, String shipmentType1) {
                shipmentType = shipmentType1;
                fullAddress = address;
                // Shipment type "1" shows the receiving-address prefix and anything else shows the
                // pickup-address prefix. A null shipmentType1 would throw at equalsIgnoreCase.
                mYellowAddress.setText((shipmentType.equalsIgnoreCase("1") ? "收货地址：" : "自提地址：") + fullAddress);
            }

            @Override
            public void onTipChanged(String deliveryFeeTip) {
                if (!StringUtil.isEmpty(deliveryFeeTip)) {
                    mDeliveryFeeTip.setText(deliveryFeeTip);
                    mDeliveryFeeTip.setVisibility(View.VISIBLE);
                } else {
                    mDeliveryFeeTip.setVisibility(View.GONE);
                }
            }
        });

        //hack List下面留白操作
        mListViewFooter = new View(getContext());
        // Starts at 45dp, the same height bindBuyCardLayout uses when there is no buy card.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 45));
        mListViewFooter.setLayoutParams(params);
        mListView.addFooterView(mListViewFooter);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Row 0 fades the bar in, row 1 makes it opaque, row 2 fades the address banner
                // in, and any deeper row shows the address as the title. Nothing changes before
                // the first response arrives.
                if (isDataAlreadyInit) {
                    int position = mListView.getFirstVisiblePosition();
                    if (position == 0) {
                        View toProductView = mListView.getChildAt(0);
                        if (toProductView != null) {
                            // Pixels of the first row scrolled above the list top, as a positive
                            // number.
                            int top = -toProductView.getTop();
                            // Fades only until 10 px short of the bar height; after that the bar
                            // is forced opaque. Example: bar height 100 and 50 px scrolled gives
                            // alpha (int)(0.5 * 255) = 127.
                            if (top < mCustomActionBarHeight - 10) {
                                float floatTop = new Float(top);
                                float floatHeight = new Float(mCustomActionBarHeight);
                                float a = floatTop / floatHeight;
                                int alpha = (int) (a * 255);
                                mCustomActionBar.setBackgroundColor(Color.argb(alpha, Integer.valueOf("ff", 16), Integer.valueOf("68", 16), Integer.valueOf("0a", 16)));
                            } else {
                                mCustomActionBar.setBackgroundColor(Color.argb(255, Integer.valueOf("ff", 16), Integer.valueOf("68", 16), Integer.valueOf("0a", 16)));
                            }
                        }
                        mYellowAddress.setVisibility(View.GONE);
                        mCustomActionBar.setTitle("订单确认");
                    } else if (position == 1) {
                        mYellowAddress.setVisibility(View.GONE);
                        mCustomActionBar.setTitle("订单确认");
                        mCustomActionBar.setBackgroundColor(Color.argb(255, Integer.valueOf("ff", 16), Integer.valueOf("68", 16), Integer.valueOf("0a", 16)));
                    } else if (position == 2) {
                        // Without an address the banner keeps its previous visibility and alpha,
                        // and only the title and bar color are reset.
                        if (!StringUtil.isEmpty(fullAddress)) {
                            mYellowAddress.setVisibility(View.VISIBLE);
                            View toProductView = mListView.getChildAt(0);
                            if (toProductView != null) {
                                int top = -toProductView.getTop();
                                int height = toProductView.getHeight();
                                // Banner alpha follows this row's own height instead of the bar
                                // height. Example: row height 200 and 50 px scrolled gives alpha
                                // 0.25; from 190 px on it is 1.
                                if (top < height - 10) {
                                    float floatTop = new Float(top);
                                    float floatHeight = new Float(height);
                                    float a = floatTop / floatHeight;

                                    mYellowAddress.setAlpha(a);
                                } else {
                                    mYellowAddress.setAlpha(1);
                                }
                            }
                        }
                        mCustomActionBar.setTitle("订单确认");
                        mCustomActionBar.setBackgroundColor(Color.argb(255, Integer.valueOf("ff", 16), Integer.valueOf("68", 16), Integer.valueOf("0a", 16)));
                    } else {
                        // From the fourth row on the title becomes the full address, but only if
                        // one is known; otherwise the previous title stays.
                        if (!StringUtil.isEmpty(fullAddress)) {
                            mYellowAddress.setVisibility(View.VISIBLE);
                            mYellowAddress.setAlpha(1);
                            mCustomActionBar.setTitle(fullAddress);
                        }
                        mCustomActionBar.setBackgroundColor(Color.argb(255, Integer.valueOf("ff", 16), Integer.valueOf("68", 16), Integer.valueOf("0a", 16)));
                    }
                }

            }
        });
    }

    /**
     * 请求后台数据
     */
    private void requestCheckoutData() {

        // A null result means the adapter has not loaded any response yet. This is the only case
        // that builds params here and marks the request as initial.
        TradeParams _tradeParams = mAdapter.getTradeParams();

        TradeParams params;
        if (_tradeParams == null) {
            isInit = true;
            params = new TradeParams();
            params.tradeConfId = tradeConfId;
            // Assumes a logged-in user, because id is read without a null check.
            params.userId = UserManager.getInstance().getUser().id;
            params.storeId = pageStoreId;
            if (payAdressInfo != null) {
                if (!StringUtil.isEmpty(payAdressInfo.addressId)) {
                    params.addressId = payAdressInfo.addressId;
                } else {
                    params.areaId3 = payAdressInfo.adcode;
                    params.amapId = payAdressInfo.poiId;
                    params.addressName = payAdressInfo.snippet;
                    params.areaName1 = payAdressInfo.provinceName;
                    params.areaName2 = payAdressInfo.cityName;
                    params.areaName3 = payAdressInfo.districtName;
                    params.latitude = String.valueOf(payAdressInfo.latitude);
                    params.longitude = String.valueOf(payAdressInfo.longitude);
                }
            }

        } else {
            isInit = false;
            // Reuses the adapter's params object, so any changes the adapter made (shipment,
            // coupons, address) are sent as they are.
            params = _tradeParams;
        }
        // The response is parsed into TradeResponse. onLoading shows the loading dialog, and both
        // success and error paths dismiss it.
        HttpRequestManager.getInstance().post(ApiEndpoints.CheckoutOrderUrls.goCheckoutUrl,
                params.toJsonString(), TradeResponse.class, new HttpCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((TradeResponse) object);
                    }

                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    public void handleResponse(TradeResponse tr) {
                        // A null body or missing tradeResponse skips every update but still
                        // dismisses the loading dialog.
                        if (tr != null && tr.tradeResponse != null) {
                            checkoutResponse = tr;

                            mAdapter.updateTradeResponse(checkoutResponse);                         //数据加载进ListView

                            // Runs only before the first successful load: the bar starts
                            // transparent and the list scrolls to the top so the scroll fade
                            // begins from zero.
                            if (!isDataAlreadyInit) {
                                mCustomActionBar.setBackgroundColor(Color.argb(0, Integer.valueOf("ff", 16), Integer.valueOf("68", 16), Integer.valueOf("0a", 16)));
                                mListView.setSelection(0);
                            }

                            // Joins all server toasts into one toast, each followed by a newline,
                            // so ["a","b"] shows "a\nb\n".
                            if (checkoutResponse.tradeResponse.global != null && checkoutResponse.tradeResponse.global.toast != null && !checkoutResponse.tradeResponse.global.toast.isEmpty()) {
                                StringBuilder sb = new StringBuilder();
                                for (String tst : checkoutResponse.tradeResponse.global.toast) {
                                    sb.append(tst);
                                    sb.append("\n");
                                }
                                ToastUtils.showToast(getContext(), sb.toString(), Toast.LENGTH_SHORT);
                            }

                            // modules.submit is dereferenced without a null check, so every
                            // successful response must carry a submit module.
                            mSettlementBTN.setEnabled(!checkoutResponse.tradeResponse.modules.submit.disabled);

                            mSettlementLayout.setVisibility(View.VISIBLE);

                            PriceUtil.formatPrice(mSettlementPriceTV, checkoutResponse.tradeResponse.modules.submit.orderPrice, 12, 18, 18);
                            isDataAlreadyInit = true;

                            // Rebinds the card strip on every response; a null buycard hides it
                            // and shrinks the list footer.
                            bindBuyCardLayout(checkoutResponse.tradeResponse.modules.buycard);

                            if (isInit) {
                                // The page-view event is sent only for the initial request. Its
                                // flag is "1" when a buy card is offered and "0" otherwise.
                                new CheckoutEvent(getContext()).checkoutPv(checkoutResponse.tradeResponse.modules.buycard != null ? "1" : "0");
                            }
                            showPickupDialogIfNeed();
                            setBuryPointParams();
                        }

                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        dismissLoadingDialog();
                        // Code -1000 only shows a toast. Any other error shows a modal dialog
                        // whose single button closes it and leaves the flow.
                        if (errorCode == -1000) {
                            showAlertToast(msg);
                        } else {
                            CommonDialog dialog = new CommonDialog(getContext());
                            dialog.setTitle("");
                            dialog.setContent(msg);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
                            dialog.setRightButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    back();
                                }
                            });
                            dialog.setContentCenter(true);
                            dialog.show();
                        }

                    }
                });
    }

    /**
     * 需要时显示建议自提的对话框
     */
    private void showPickupDialogIfNeed() {
        // Runs after every successful load, but shows the dialog at most once per page init, and
        // only when the adapter reports the pickup suggestion applies.
        if (!hasShowPickupDialog && mAdapter.shouldShowSuggestPickTip()) {
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setTitle(checkoutResponse.tradeResponse.global.suggestPickTitle);
            dialog.setContent(checkoutResponse.tradeResponse.global.suggestPickAlert);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setLeftButton("仍选择配送", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
            dialog.setRightButton("我要省运费", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Asks the adapter to switch to shipment type "2", the pickup type in
                    // finallSubmitOrder.
                    mAdapter.changeShipmentType("2");
                }
            });
            dialog.setContentCenter(true);
            dialog.show();
            hasShowPickupDialog = true;
        }
    }

    /**
     * 设置埋点参数
     */
    private void setBuryPointParams() {
        try {
            Shipment shipment = checkoutResponse.tradeResponse.modules.shipment;
            // When both options exist, the checked state of delivery decides the tab: "1" for
            // delivery and "2" for pickup. When only one option exists, it is used regardless of
            // its checked state.
            if (shipment.delivery != null && shipment.pickup != null) {
                pageTabTitle = shipment.delivery.checked ? "多点配送" : "门店自提";
                pageTabId = shipment.delivery.checked ? "1" : "2";
            } else if (shipment.delivery != null) {
                pageTabTitle = "多点配送";
                pageTabId = "1";
            } else if (shipment.pickup != null) {
                pageTabTitle = "门店自提";
                pageTabId = "2";
            }

            // Any null in this chain throws inside the try. trade_type is then skipped, while tab
            // values already set are kept.
            int businessCode = checkoutResponse.tradeResponse.global.storeInfo.businessCode;
            extraParams.put("trade_type", String.valueOf(businessCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }

    /**
     * 提交订单事件
     */
    public void actionSubmit() {

        // Clicks within 1000 ms of the previous one are dropped, so a fast double tap cannot start
        // two submissions.
        if (!ClickUtil.isFastDoubleClick(1000L)) {
            new CheckoutEvent(getContext()).checkoutClick("确认下单");
            // Checks run in a fixed order: delivery notice, pickup contact, ship time, then
            // password routing. The first failing check shows its hint and returns without
            // submitting.
            if (checkoutResponse.tradeResponse.modules.shipment.delivery != null && checkoutResponse.tradeResponse.modules.shipment.delivery.checked) {
                if (mAdapter.isDeliveryNoticeChecked()) {
                    ToastUtils.showToast(getContext(), "请先保存地址～", Toast.LENGTH_SHORT);
                    return;
                }
            }
            if (checkoutResponse.tradeResponse.modules.shipment.pickup != null && checkoutResponse.tradeResponse.modules.shipment.pickup.checked) {
                if (mAdapter != null) {
                    TradeParams p = mAdapter.getTradeParams();
                    // For pickup, the contact is read from the adapter's params because the user
                    // enters it on this page. An empty name or an invalid mobile number stops the
                    // submit.
                    if (StringUtil.isEmpty(p.consignee)) {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.order_address_input_name_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!StringUtil.isMobile(p.mobilPhone)) {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.order_address_input_tel_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                }
            }

            Shipment shipment = checkoutResponse.tradeResponse.modules.shipment;

            // A shipTime module with no current item means no slot is chosen yet, so the slot
            // picker opens instead. Without a shipTime module this check is skipped.
            if (shipment.shipTime != null && (shipment.shipTime.currentShipTimeItem == null || shipment.shipTime.currentShipTimeItem.isEmpty())) {
                if (mAdapter != null) {
                    mAdapter.showShipTimeDialog();
                }
                return;
            }

            // "true" in any letter case requires a password. The confirmation dialog appears only
            // when both its title and text are non-empty; otherwise the flow goes straight to the
            // password check.
            if ("true".equalsIgnoreCase(checkoutResponse.tradeResponse.global.needPopPwd)) {
                if (StringUtil.isEmpty(checkoutResponse.tradeResponse.global.beforePopPwdTitle) || StringUtil.isEmpty(checkoutResponse.tradeResponse.global.beforePopPwdToast)) {
                    sendVerifyPayPwdExistReq();
                } else {
                    showOrderCommitDialog(checkoutResponse.tradeResponse.global.beforePopPwdTitle, checkoutResponse.tradeResponse.global.beforePopPwdToast);
                }
            } else {
                // No password needed, so the order is built and posted with a null password and no
                // paymentPwd is set.
                finallSubmitOrder(null);
            }
        }

    }

    /**
     * 提交订单二次确认弹框
     */
    private void showOrderCommitDialog(String title, String content) {
        // The dialog is built lazily on the first call. Later calls reuse the same instance and
        // only refresh the title and text.
        if (mOrderCommitDialog == null) {
            mOrderCommitDialog = new CommonDialog(getContext());
            mOrderCommitDialog.setTitle(title);
            mOrderCommitDialog.setContent(content);
            mOrderCommitDialog.setCancelable(false);
            mOrderCommitDialog.setCanceledOnTouchOutside(false);
            mOrderCommitDialog.setContentCenter(true);
            mOrderCommitDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mOrderCommitDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
            mOrderCommitDialog.setLeftButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderCommitDialog.dismiss();
                }
            });
            mOrderCommitDialog.setRightButton("继续", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderCommitDialog.dismiss();
                    // Continuing leads to the same password check used when there is no
                    // confirmation text.
                    sendVerifyPayPwdExistReq();
                }
            });
        } else {
            mOrderCommitDialog.setTitle(title);
            mOrderCommitDialog.setContent(content);
        }
        mOrderCommitDialog.show();
    }

    /**
     * 判断是否设置了支付密码
     */
    private void sendVerifyPayPwdExistReq() {
        // Posts the user's login id as a form request to the wallet host, wrapped with the client
        // request parameters for the named method.
        VerifyPayPasswordExistParams params = new VerifyPayPasswordExistParams(UserManager.getInstance().getUser().loginId);
        Map<String, String> map = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist", params);
        HttpRequestManager.getInstance().postForm(Api.ApiHosts.WALLET_URL, map, BasePo.class, new HttpCallback() {

            @Override
            public void onSuccess(Object response) {
                // Any successful response opens the password dialog; the BasePo content is not
                // inspected here.
                onVerifyPayPwdResponse((BasePo) response);
            }

            @Override
            public void onLoading() {
                showLoadingDialog(false);
            }

            public void onVerifyPayPwdResponse(BasePo response) {
                dismissLoadingDialog();

                // The dialog shows the server's popPwdContent text and is created with the fixed
                // argument 3.
                PayDialogFragment payDialog = PayDialogFragment.newInstance(new PayDialogParam(checkoutResponse.tradeResponse.global.popPwdContent, 3));

                payDialog.setPayListener(new PayDialogFragment.PaymentListener() {
                    @Override
                    public void onPasswordComplete(String pwd) {
                        // The order is submitted with the raw password; finallSubmitOrder hashes
                        // it for the request. After that, the dialog closes and a hash of the
                        // password plus the current time are stored on UserManager.
                        finallSubmitOrder(pwd);
                        payDialog.dismiss();
                        // 保存支付密码和时间
                        PayExtras payPasswordRequest = new PayExtras();
                        payPasswordRequest.setLabel(HashUtil.hash(pwd));
                        payPasswordRequest.setAmount(System.currentTimeMillis());
                        UserManager.getInstance().setPayManager(payPasswordRequest);
                    }

                    @Override
                    public void onInvalidSure() {

                    }
                });
                payDialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), "CheckoutDialog");
            }

            @Override
            public void onError(int errorCode, String msg) {
                dismissLoadingDialog();

                // -1 only shows a toast, -1000 shows a dialog that leaves the flow, and every
                // other code goes to DMPayCodePage instead.
                if (errorCode == -1) {
                    showAlertToast(msg);
                } else if (errorCode == -1000) {
                    CommonDialog dialog = new CommonDialog(getContext());
                    dialog.setTitle("");
                    dialog.setContent(msg);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
                    dialog.setRightButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            back();
                        }
                    });
                    dialog.setContentCenter(true);
                    dialog.show();
                } else {
                    DMPayCodePage.actionToPayCode(0,true);
                }
            }
        });
    }

    /**
     * 最终额提交订单
     *
     * @param password
     */
    private void finallSubmitOrder(String password) {

        // Without an adapter nothing is built or sent. The pickup contact, stock choice, invoice,
        // note and card option all come from the adapter.
        if (mAdapter != null) {
            TradeParams p = mAdapter.getTradeParams();
            mTradeSubmitParams = new TradeSubmitParams();
            // Ids are taken from the server's echoed trade request and store info, not from the
            // page fields used to build the first fetch.
            Global global = checkoutResponse.tradeResponse.global;
            mTradeSubmitParams.tradeConfId = global.tradeRequest.tradeConfId;
            mTradeSubmitParams.userId = global.tradeRequest.userId;
            mTradeSubmitParams.storeId = global.storeInfo.storeId;
            mTradeSubmitParams.needPopPwd = global.needPopPwd;
            mTradeSubmitParams.couponCodeList = global.selectedCouponCodeList;
            mTradeSubmitParams.giftCodeList = global.selectedCouponGiftCodeList;
            Modules _modules = checkoutResponse.tradeResponse.modules;
            if (_modules.payment != null) {
                // Uses the first checked payment item. If none is checked, paymentType and
                // paymentTypeName stay null.
                for (Items items : _modules.payment.items) {
                    if (items.checked) {
                        mTradeSubmitParams.paymentType = items.type;
                        mTradeSubmitParams.paymentTypeName = items.name;
                        break;
                    }
                }
            }
            // The current address is copied whatever the shipment type, so pickup orders still
            // send it.
            mTradeSubmitParams.addressId = _modules.address.currentAddr.id;
            mTradeSubmitParams.amapId = _modules.address.currentAddr.amapId;
            mTradeSubmitParams.areaName1 = _modules.address.currentAddr.areaName1;
            mTradeSubmitParams.areaName2 = _modules.address.currentAddr.areaName2;
            mTradeSubmitParams.areaName3 = _modules.address.currentAddr.areaName3;
            mTradeSubmitParams.addressName = _modules.address.currentAddr.addressName;
            mTradeSubmitParams.addressDetail = _modules.address.currentAddr.addressDetail;
            mTradeSubmitParams.areaId1 = _modules.address.currentAddr.areaId1;
            mTradeSubmitParams.areaId2 = _modules.address.currentAddr.areaId2;
            mTradeSubmitParams.areaId3 = _modules.address.currentAddr.areaId3;
            // Delivery takes the contact from the saved address; pickup takes the name and phone
            // typed on the page. If neither option is checked, no shipment type or contact is set.
            if (_modules.shipment.delivery != null && _modules.shipment.delivery.checked) {
                mTradeSubmitParams.name = _modules.address.currentAddr.consignee;
                mTradeSubmitParams.phone = _modules.address.currentAddr.mobilPhone;
                mTradeSubmitParams.shipmentType = "1";
                mTradeSubmitParams.shipmentTypeName = _modules.shipment.delivery.name;
            } else if (_modules.shipment.pickup != null && _modules.shipment.pickup.checked) {
                mTradeSubmitParams.name = p.consignee;
                mTradeSubmitParams.phone = p.mobilPhone;
                mTradeSubmitParams.shipmentType = "2";
                mTradeSubmitParams.shipmentTypeName = _modules.shipment.pickup.name;
            }
            mTradeSubmitParams.latitude = _modules.address.currentAddr.latitude;
            mTradeSubmitParams.longitude = _modules.address.currentAddr.longitude;
            mTradeSubmitParams.idCard = _modules.address.currentAddr.idCard;
            // Only the first date and its first time slot are sent. A date with an empty slot list
            // sends the date without time fields.
            if (_modules.shipment.shipTime != null) {
                List<ShipTimeItemList> timeItems = _modules.shipment.shipTime.currentShipTimeItem;
                if (timeItems != null && !timeItems.isEmpty()) {
                    mTradeSubmitParams.shipmentDate = timeItems.get(0).date;
                    if (timeItems.get(0).timeList_ != null && !timeItems.get(0).timeList_.isEmpty()) {
                        mTradeSubmitParams.shipmentTime = timeItems.get(0).timeList_.get(0).value;
                        mTradeSubmitParams.shipmentOption = timeItems.get(0).timeList_.get(0).key;
                        mTradeSubmitParams.timeDisplay = timeItems.get(0).timeList_.get(0).shipTimeLabel;
                        mTradeSubmitParams.timeInfoType = String.valueOf(timeItems.get(0).timeList_.get(0).timeInfoType);

                    }
                }
            }
            // The balance and card amounts are sent only when assets are in use; needAssets itself
            // is sent as "true" or "false".
            if (_modules.assets != null) {
                mTradeSubmitParams.needAssets = String.valueOf(_modules.assets.needAssets);
                if (_modules.assets.needAssets) {
                    mTradeSubmitParams.currentUseBalance = String.valueOf(_modules.assets.balanceAmount);
                    mTradeSubmitParams.useCardFee = String.valueOf(_modules.assets.priberixCardAmount);
                    mTradeSubmitParams.usedVirtualCardAmount = String.valueOf(_modules.assets.virtualCardAmount);
                }
            }
            if (_modules.vendorCoupon != null) mTradeSubmitParams.venderCouponAmount = _modules.vendorCoupon.venderCouponAmount;
            if (_modules.point != null) mTradeSubmitParams.isUsePoints = String.valueOf(_modules.point.needPoint);
            // The out-of-stock handling choice comes from the adapter.
            mTradeSubmitParams.lackTip = mAdapter.getSelectedStockKey();
            if (_modules.bill != null) {
                // The old freight values are sent along with the order; the three fee fields are
                // passed through as the server gave them.
                mTradeSubmitParams.oldInitialFreightFee = _modules.bill.initialFreightFee;
                mTradeSubmitParams.oldOverweightFreightFee = _modules.bill.overweightFreightFee;
                mTradeSubmitParams.oldFreightTotalDiscount = _modules.bill.freightTotalDiscount;
                mTradeSubmitParams.afterPromotionPrice = String.valueOf(_modules.bill.afterPromotionPrice);
                mTradeSubmitParams.wareTotalNum = String.valueOf(_modules.bill.wareTotalNum);
            }
            // Only a non-empty password is hashed into paymentPwd; a null or empty one leaves the
            // field unset.
            if (!StringUtil.isEmpty(password)) {
                mTradeSubmitParams.paymentPwd = HashUtil.hash(password);
            }
            if (_modules.covert != null) {
                mTradeSubmitParams.isUseCovert = _modules.covert.needCovert;
            }
            if (_modules.bag != null) {
                // Converts the bag check value to text, or sends null when the response has no bag
                // module.
                mTradeSubmitParams.needBag = _modules.bag.check + "";
            } else {
                mTradeSubmitParams.needBag = null;
            }


            // Starts from the adapter's invoice flag. The adapter invoice info replaces it only
            // when invoicing is enabled and the user turned the switch on.
            mTradeSubmitParams.invoiceFlag = p.invoiceFlag;
            if (_modules.invoice != null && _modules.invoice.invoiceEnabled != 0) {
                NativeInvoiceInfo invoiceInfo = mAdapter.getInvoiceInfo();
                if (invoiceInfo != null && invoiceInfo.isSwithOn) {
                    mTradeSubmitParams.invoiceFlag = invoiceInfo.invoiceFlag;
                    mTradeSubmitParams.invoiceContent = invoiceInfo.invoiceContent;
                    mTradeSubmitParams.invoiceContentCode = invoiceInfo.invoiceCotentCode;
                    mTradeSubmitParams.invoiceType = invoiceInfo.invoiceType;

                    //如果是个人,那么抬头存invoiceTitle,内容为1
                    if (invoiceInfo.invoiceNature == 0) {
                        mTradeSubmitParams.invoiceTitle = invoiceInfo.invoiceTitle;
                        mTradeSubmitParams.invoiceContentType = "1";
                        mTradeSubmitParams.taxNum = null;
                        mTradeSubmitParams.addressAndPhone = null;
                        mTradeSubmitParams.bank = null;
                        mTradeSubmitParams.bankAccount = null;
                    } else {
                        mTradeSubmitParams.invoiceTitle = invoiceInfo.invoiceTitleCompany;
                        mTradeSubmitParams.invoiceContentType = "2";
                        mTradeSubmitParams.taxNum = invoiceInfo.taxpayerIdentifyNumber;
                        mTradeSubmitParams.addressAndPhone = invoiceInfo.addressAndPhone;
                        mTradeSubmitParams.bank = invoiceInfo.bank;
                        mTradeSubmitParams.bankAccount = invoiceInfo.bankAccount;
                    }

                    mTradeSubmitParams.recipient = invoiceInfo.recipient;
                    mTradeSubmitParams.contactNumber = invoiceInfo.contactNumber;

                    //选中电子发票
                    if (TextUtils.equals("2", invoiceInfo.invoiceType)) {
                        mTradeSubmitParams.invoiceAddress = invoiceInfo.email;
                    } else {
                        mTradeSubmitParams.invoiceAddress = invoiceInfo.invoiceAddress;
                    }
                }
            }
            String remarks = mAdapter.getOrderNote();
            // An empty note is not sent, so remarks stays null.
            if (!StringUtil.isEmpty(remarks)) {
                mTradeSubmitParams.remarks = remarks;
            }
            // The card purchase fields are sent only when the adapter's params say "true" and the
            // response still offers a card. The authorization flag is sent whenever a card module
            // exists.
            if ("true".equals(p.buyVirtualCard) && _modules.buycard != null) {
                mTradeSubmitParams.isBuyVirtualCard = _modules.buycard.buyVirtualCard;
                mTradeSubmitParams.buyVirtualCardAmount = _modules.buycard.buyVirtualCardAmount;
            }

            if (_modules.buycard != null) {
                mTradeSubmitParams.cardAuthorized = _modules.buycard.cardAuthorized;
            }

            // The station store id is sent only when pickup exists and supports package stations;
            // otherwise it is null.
            String stationStoreId = checkoutResponse.tradeResponse.modules != null && checkoutResponse.tradeResponse.modules.shipment != null
                    && checkoutResponse.tradeResponse.modules.shipment.pickup != null
                    && checkoutResponse.tradeResponse.modules.shipment.pickup.supportPackageStation ? checkoutResponse.tradeResponse.modules.shipment.pickup.checkedStationStoreId : null;
            mTradeSubmitParams.stationStoreId = stationStoreId;
            requestSubmitOrder();
        }
    }

    /**
     * 提交订单请求后台接口
     */
    private void requestSubmitOrder() {

        // Posts the fields assembled above. Retries from handleSubmitError call this again with
        // the same object, now carrying a tip code.
        HttpRequestManager.getInstance().post(ApiEndpoints.OrderSubmitUrls.orderSubmitUrl,
                mTradeSubmitParams.toJsonString(), OrderSubmitBean.class, new HttpCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        onOrderSubmitResponse((OrderSubmitBean) object);
                    }

                    @Override
                    public void onLoading() {
                        // Cash-on-delivery wording is used for payment type "2" and online wording
                        // for anything else. A non-empty server payment name replaces either one.
                        isSubmiting = true;
                        String paymentTypeName;
                        if ("2".equalsIgnoreCase(mTradeSubmitParams.paymentType)) {
                            paymentTypeName = "货到付款";
                        } else {
                            paymentTypeName = "在线支付";
                        }

                        if (!StringUtil.isEmpty(mTradeSubmitParams.paymentTypeName)) {
                            paymentTypeName = mTradeSubmitParams.paymentTypeName;
                        }

                        showSubmitDialog(paymentTypeName, mTradeSubmitParams.shipmentTypeName,
                                mTradeSubmitParams.shipmentType, mTradeSubmitParams.timeDisplay);
                    }

                    // Only stores the URL unless the timer has already passed its last tick.
                    // Example: response after 1.5 s leaves navigation to the runnable at about 4
                    // s; response after 6 s navigates here because the runnable stopped at 4.
                    public void onOrderSubmitResponse(OrderSubmitBean data) {
                        isSubmiting = false;
                        submitOrderToUrl = data.submitOrderToUrl;
                        //如果已经过了最慢的时间了，那么跳转到指定url
                        if (timerSeconds > 3) {
                            submitOrderSuccess(submitOrderToUrl);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {

                        // Stops the timer and resets its count before closing the dialog, so the
                        // runnable cannot navigate after the error dialog appears.
                        isSubmiting = false;

                        timerSeconds = 0;
                        uiHandler.removeCallbacks(runnable);

                        dismissSubmitDialog();

                        handleSubmitError(errorCode, msg);

                    }
                });
    }

    /**
     * Ticks once a second after the submit dialog opens. On the fourth tick it stops, navigating
     * only if the request has already finished; otherwise the response handler navigates.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                timerSeconds++;
                // The count 3 matches the response handler's check, so the two paths agree on when
                // the minimum display time is over.
                if (timerSeconds > 3) {
                    if (!isSubmiting) {
                        //经过最慢定时后请求已结束，跳转服务端返回的url
                        submitOrderSuccess(submitOrderToUrl);
                    }
                    uiHandler.removeCallbacks(runnable);
                } else {
                    uiHandler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The dialog cannot be dismissed by the user. It closes only through dismissSubmitDialog on
     * success or error.
     */
    private void showSubmitDialog(String paymentTypeName, String shipmentTypeName, String shipmentType, String timeDisplay) {
        submitDialog = new OrderSubmitDialog(getContext());
        submitDialog.setCanceledOnTouchOutside(false);
        submitDialog.setCancelable(false);
        submitDialog.show();
        submitDialog.setDeliveryInfo(paymentTypeName, shipmentTypeName, shipmentType, timeDisplay, null);
        // Starts the minimum-display timer one second after the dialog opens. The dialog is shown
        // before setDeliveryInfo fills in its text.
        uiHandler.postDelayed(runnable, 1000);
    }

    private void dismissSubmitDialog() {

        // Only the most recently created submit dialog is tracked and dismissed.
        if (submitDialog != null) {
            submitDialog.dismiss();
        }

    }

    /**
     * 跳转到指定的主页面
     *
     * @param toUrl
     */
    private void submitOrderSuccess(String toUrl) {

        // Forwards with a clear-push navigation only when the server returned a URL. The cart is
        // refreshed even without a URL, unless the page is in pay-address mode.
        dismissSubmitDialog();

        if (!StringUtil.isEmpty(toUrl)) {
            Main.getInstance().goWithClearPush("forward", toUrl);
        }

        if (!StoreAddressManager.getInstance().isPayAddressMode()) {
            CartManager.getInstance(getContext()).getCart(false);
        }

    }

    private void handleSubmitError(int errorCode, String msg) {

        // The server message is replaced by fixed text for the three retryable codes and kept for
        // every other code.
        final CommonDialog dialog = new CommonDialog(getContext());
        String submitTip = "";
        String submitTip3 = "";

        OnClickListener listener;

        // Price change, gift shortage and promotion end offer a retry. It resubmits the same
        // parameters with tipCode set to the code padded to four digits, e.g. 65 becomes "0065".
        if (errorCode == ORDER_SUBMIT_PRICE_CHANGED) {
            msg = "部分商品价格发生了变化，是否继续购买呢？";
            submitTip = "取消";
            submitTip3 = "买买买";
            listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mTradeSubmitParams.tipCode = "0065";
                    requestSubmitOrder();
                    dialog.dismiss();
                }
            };
        } else if (errorCode == ORDER_SUBMIT_GIFT_STOCK_LACK) {
            msg = "赠品抢光啦，下次早点来哦~";
            submitTip = "再逛逛";
            submitTip3 = "继续提交";
            listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mTradeSubmitParams.tipCode = "0067";
                    requestSubmitOrder();
                    dialog.dismiss();
                }
            };
        } else if (errorCode == ORDER_SUBMIT_PROMOTION_OVER) {
            msg = "手慢啦，促销已经结束啦~";
            submitTip = "再逛逛";
            submitTip3 = "继续提交";
            listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mTradeSubmitParams.tipCode = "0069";
                    requestSubmitOrder();
                    dialog.dismiss();

                }
            };
        } else if (errorCode == ORDER_SUBMIT_WARE_UNDERCARRIAGE || errorCode == ORDER_SUBMIT_WARE_OVER) {
            submitTip3 = "我知道了";
            listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    back();
                }
            };
        } else if (errorCode == ORDER_SUBMIT_COUPONGIFT_WASTE) {
            submitTip3 = "我知道了";
            listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mAdapter.clearGiftCodes();
                    requestCheckoutData();
                }
            };
        } else {
            //更新拉取
            ToastUtils.showToast(getContext(), msg, Toast.LENGTH_SHORT);
            // Unlisted codes show only a toast and refetch the checkout; the return skips the
            // dialog setup below.
            requestCheckoutData();
            return;
        }
        dialog.setContent(msg);
        // Only the three retryable codes set a left button, and it leaves the flow.
        if (!StringUtil.isEmpty(submitTip)) {
            dialog.setLeftButton(submitTip, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    back();
                }
            });
        }
        dialog.setRightButton(submitTip3, listener);
        dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
        dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        dialog.show();
    }

    /**
     * The strip sits outside the list, and only the list footer height changes: 70dp with a card
     * and 45dp without. Listeners are rebound on each call because this runs after every
     * successful response.
     */
    private void bindBuyCardLayout(final Buycard buyCard) {

        AbsListView.LayoutParams params;
        if (buyCard != null) {
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 70));
            mMTCardLayout.setVisibility(View.VISIBLE);

            if (buyCard.buyVirtualCard) {
                mMTCardCheckBox.setImageResource(R.drawable.cart_check_delivery_select);
            } else {
                mMTCardCheckBox.setImageResource(R.drawable.cart_check_unselect);
            }

            // Width reserved beside the text: 121dp with the icon and 67dp without. Example: a
            // 1080 px screen at density 3 with icon leaves 1080 - 363 = 717 px. Text measured at
            // 700 px keeps 14 sp; text at 750 px drops to 12 sp.
            float minWidth;

            if(StringUtil.isEmpty(buyCard.url))
            {
                mMTCardIcon.setVisibility(View.GONE);
                minWidth = DensityUtil.dp2px(getContext(), 67);
            }else{
                mMTCardIcon.setImageUrl(buyCard.url);
                mMTCardIcon.setVisibility(View.VISIBLE);
                minWidth = DensityUtil.dp2px(getContext(), 121);

            }

            // Measures pureFullContent, but the view then shows the HTML text. The bottom line
            // stays at 10 sp in both branches.
            float width = DensityUtil.getTextWidth(getContext(), buyCard.pureFullContent, 14);

            if(DensityUtil.getScreenWidth(getContext())-minWidth>=width)
            {
                mMTCardUpDesc.setTextSize(14);
                mMTCardDownDesc.setTextSize(10);
            }else {
                mMTCardUpDesc.setTextSize(12);
                mMTCardDownDesc.setTextSize(10);
            }

            mMTCardUpDesc.setText(Html.fromHtml(buyCard.text));


            if (!StringUtil.isEmpty(buyCard.usageRule)) {
                mMTCardRules.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final CommonDialog dialog = new CommonDialog(getContext());
                        dialog.setTitle("说 明");
                        dialog.setContent(buyCard.usageRule);
                        dialog.setRightButton("我知道了", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            } else {
                // Cleared explicitly because the same view stays in use across refreshes and would
                // otherwise keep the previous card's rules dialog.
                mMTCardRules.setOnClickListener(null);
            }

            mMTCardCheckBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mAdapter.toggleVirtualCard();
                }
            });
            if (!StringUtil.isEmpty(buyCard.cardAuthorizedText)) {
                SpannableString spannableString = new SpannableString(buyCard.cardAuthorizedText);
                if (!StringUtil.isEmpty(buyCard.cardAuthorizedUrlHighlight)) {
                    // Only the first occurrence of the highlight is made bold and clickable. The
                    // click forwards only when a deal URL is present.
                    if (buyCard.cardAuthorizedText.contains(buyCard.cardAuthorizedUrlHighlight)) {
                        int index = buyCard.cardAuthorizedText.indexOf(buyCard.cardAuthorizedUrlHighlight);
                        GrayClickableSpan clickableLinkSpan = new GrayClickableSpan(getContext(), new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!StringUtil.isEmpty(buyCard.cardAuthorizedDealUrl)) {
                                    GANavigator.getInstance().forward(buyCard.cardAuthorizedDealUrl);
                                }
                            }
                        });
                        spannableString.setSpan(clickableLinkSpan, index, index + buyCard.cardAuthorizedUrlHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + buyCard.cardAuthorizedUrlHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Without LinkMovementMethod the clickable span would not receive taps.
                        mMTCardDownDesc.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                mMTCardDownDesc.setText(spannableString);
            } else {
                // An empty authorization text clears the view so text from a previous response
                // does not stay.
                mMTCardDownDesc.setText("");
            }


        } else {
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 45));
            mMTCardLayout.setVisibility(View.GONE);
        }

        // Applied to the footer created in initListView, so this must run after initListView.
        mListViewFooter.setLayoutParams(params);
    }
}
