/*
 * Drives the order-confirmation page for group-buy checkouts: it loads a checkout preview from the
 * server, renders it in a list through a CheckoutAdapter, and submits the order. When the page is
 * shown, it reads the current address and posts a checkout request. The adapter reports option
 * changes back, which triggers a fresh checkout request, and each response refreshes the list, the
 * price bar and the card row. Submission goes through client-side checks, then an optional
 * payment-password step, then the submit request. A one-second timer holds the submitting dialog
 * on screen for about four seconds before jumping to the URL the server returned.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.address.po.AddrBean;
import com.priberix.address.preference.Addr;
import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.utils.PhoneUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.CommonDialog;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.checkout.Buycard;
import com.wm.priberix.business.dto.checkout.Global;
import com.wm.priberix.business.dto.checkout.Items;
import com.wm.priberix.business.dto.checkout.Modules;
import com.wm.priberix.business.dto.checkout.OrderSubmitBean;
import com.wm.priberix.business.dto.checkout.ShipTimeItemList;
import com.wm.priberix.business.dto.checkout.Shipment;
import com.wm.priberix.business.dto.checkout.TradeResponse;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.TradeParams;
import com.wm.priberix.business.http.param.TradeSubmitParams;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.tracking.CheckoutEvent;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.groupbuy.GroupCartManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.pay.PayDialogFragment;
import com.wm.priberix.pages.pay.PayExtras;
import com.wm.priberix.pages.pay.bean.PayDialogParam;
import com.wm.priberix.views.cart.orderconfirm.OrderSubmitDialog;

import java.util.List;
import java.util.Map;

/**
 * 拼团订单确认页
 */
public class DMOrderConfirmGroupBuyPage extends BasePage implements CustomActionBar.BackListener {

    private static final String TAG = DMOrderConfirmGroupBuyPage.class.getSimpleName();

    /**
     * Server error numbers that handleSubmitError turns into special dialogs. The first three also
     * get echoed back as tipCode when the user chooses to resubmit.
     */
    private static final String ORDER_SUBMIT_PRICE_CHANGED = "0065";
    private static final String ORDER_SUBMIT_WARE_UNDERCARRIAGE = "0058";
    private static final String ORDER_SUBMIT_GIFT_STOCK_LACK = "0067";
    private static final String ORDER_SUBMIT_PROMOTION_OVER = "0069";
    private static final String ORDER_SUBMIT_WARE_OVER = "0071";
    /**
     * Number of one-second timer ticks the submitting dialog must stay up. The runnable and the
     * submit-response handler both compare timerSeconds against SUBMIT_TIME - 1, so success is
     * reached on the fourth tick.
     */
    private static final int SUBMIT_TIME = 4;


    CustomActionBar mCustomActionBar;
    ListView mListView;
    View mListViewFooter;
    TextView mSettlementPriceTV;
    TextView mSettlementBTN;
    View mSettlementLayout;
    TextView mDeliveryFeeTip;
    TextView mYellowAddress;
    ImageView mMTCardCheckBox;
    GAImageView mMTCardIcon;
    TextView mMTCardDownDesc;
    TextView mMTCardUpDesc;
    View mMTCardLayout;
    View mMTCardRules;

    /**
     * Read once in onPageInit and used as the scroll distance over which the action bar fades from
     * transparent to opaque.
     */
    int mCustomActionBarHeight;
    /**
     * Built fresh by finallSubmitOrder on every submission. The error dialogs mutate and resend
     * this same object, so the retry sends the identical order plus a tipCode.
     */
    private TradeSubmitParams mTradeSubmitParams;
    private AddrBean payAdressInfo;
    private CheckoutAdapter mAdapter;
    /**
     * True only while handling the response to a request whose params were built here rather than
     * taken from the adapter, i.e. the first load. It gates the page-view tracking event.
     */
    private boolean isInit;
    private TradeResponse checkoutResponse;
    private CommonDialog mOrderCommitDialog;
    private String tradeConfId;
    /**
     * Set after the first successful checkout response. Until then the scroll listener does
     * nothing, and the action bar is reset to transparent on that first response only.
     */
    private boolean isDataAlreadyInit;
    /**
     * Counts timer ticks since the submitting dialog appeared. It is set back to 0 only in the
     * submit error path.
     */
    private int timerSeconds = 0;
    /**
     * Last shipment type and address text reported by the adapter. The scroll listener shows
     * fullAddress in the sticky address bar and the title once the list is scrolled past the
     * address row.
     */
    private String shipmentType;
    private String fullAddress;
    /**
     * Created with the thread that constructs the page, so the countdown runnable runs there.
     */
    protected Handler uiHandler = new Handler();
    /**
     * One tick of the submit countdown, first posted by showSubmitDialog one second after the
     * dialog opens.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                // 隔一秒查一次
                timerSeconds++;
                // Example: ticks 1, 2 and 3 re-post; on tick 4 timerSeconds is 4 > 3, so the
                // countdown stops.
                if (timerSeconds > SUBMIT_TIME - 1) {
                    // If the submit response has not arrived yet, nothing is navigated here.
                    // handleOrderSubmitResponse sees timerSeconds already past the limit and
                    // finishes instead.
                    if (!isSubmiting) {
                        submitOrderSuccess(submitOrderToUrl);
                    }
                    // Stops any further ticks.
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
     * Dialog shown during submission; replaced by a new instance on each submit.
     */
    private OrderSubmitDialog submitDialog = null;
    /**
     * Target URL from the last successful submit response, held until the countdown also finishes.
     */
    private String submitOrderToUrl;
    /**
     * True from the submit request's loading callback until its success or error callback. It
     * tells the countdown whether the response is still pending.
     */
    private boolean isSubmiting = false;
    private String addressStr;
    /**
     * Ensures the pickup suggestion dialog appears at most once between page inits.
     */
    private boolean hasShowPickupDialog;

    public DMOrderConfirmGroupBuyPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        setStatusBarDarkValue(false);
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setActionBarTitleWider();

        // Taken here so the scroll fade has a height to divide by. If the bar is not yet laid out
        // this is 0.
        mCustomActionBarHeight = mCustomActionBar.getHeight();
        // Re-arms the pickup suggestion for this page session.
        hasShowPickupDialog = false;
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // A new adapter and footer are set up on every forward to this page, before the address
        // snapshot is taken and the first checkout request is posted.
        initListView();

        // Snapshot of the shared current address. It is used only when requestCheckoutData builds
        // its params from scratch.
        payAdressInfo = Addr.getInstance().mAddr;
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
        navigator.popFlow(null);
    }

    /**
     * Lets the adapter persist the order note before the page is left.
     */
    @Override
    public boolean onEnableBackPressed() {
        if (mAdapter != null) {
            mAdapter.saveNote();
        }
        return true;
    }

    /**
     * Handles the contact-picker result. Only RESULT_OK with request code 4099 is acted on, and a
     * null data Uri is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4099:
                    DMLog.i(TAG, "选择联系人完毕");
                    Uri result = data.getData();
                    if (result != null) {
                        String phone = null;
                        try {
                            // Resolution failures leave phone null, which falls through to the "no
                            // phone number found" toast.
                            phone = PhoneUtil.resovlePhone4Uri((Activity) getContext(), result);
                        } catch (Exception e) {
                            // can ignore
                        }
                        if (!TextUtils.isEmpty(phone)) {
                            // Separators are removed before validation. For example, "123-4567
                            // 8901" becomes "12345678901".
                            String mattedPhone = phone.replaceAll("-", "").replaceAll(" ", "");
                            // Only a number that passes StringUtil.isPhone is handed to the
                            // adapter. Anything else shows a toast asking for an 11-digit mobile
                            // number.
                            if (StringUtil.isPhone(mattedPhone)) {
                                mAdapter.setDeliveryTip(mattedPhone);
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
    }

    /**
     * Creates the adapter, wires its callbacks to this page, adds a spacer footer and installs the
     * scroll listener that drives the action bar and sticky address bar.
     */
    private void initListView() {
        mAdapter = new CheckoutAdapter(this, mCustomActionBarHeight, true);
        // The adapter calls back here when the user changes checkout options. Every param change
        // re-requests the checkout preview, whatever isShowLoading is.
        mAdapter.setOrderChangeListener(new CheckoutAdapter.CheckoutChangeListener() {

            @Override
            public void onParamsChanged(boolean isShowLoading) {
                requestCheckoutData();
            }

            @Override
            public void onAddressChanged(String addressStr, String shipmentType) {
                // shipmentType "1" is labeled as a receiving address and any other value as a
                // pickup address. A null shipmentType would throw on equalsIgnoreCase.
                DMOrderConfirmGroupBuyPage.this.shipmentType = shipmentType;
                DMOrderConfirmGroupBuyPage.this.fullAddress = addressStr;
                mYellowAddress
                        .setText((DMOrderConfirmGroupBuyPage.this.shipmentType.equalsIgnoreCase("1") ? "收货地址：" : "自提地址：")
                                + DMOrderConfirmGroupBuyPage.this.fullAddress);
            }

            @Override
            public void onTipChanged(String tip) {
                // An empty tip hides the delivery-fee line instead of showing blank text.
                if (!StringUtil.isEmpty(tip)) {
                    mDeliveryFeeTip.setText(tip);
                    mDeliveryFeeTip.setVisibility(View.VISIBLE);
                } else {
                    mDeliveryFeeTip.setVisibility(View.GONE);
                }
            }
        });

        // A 45 dp blank footer keeps the last row from sitting under the bottom settlement bar.
        // bindBuyCardLayout later resizes it to 70 dp when the card row is shown.
        mListViewFooter = new View(getContext());
        AbsListView.LayoutParams footLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AndroidUtil.dp2px(getContext(), 45));
        mListViewFooter.setLayoutParams(footLp);
        mListView.addFooterView(mListViewFooter);

        mListView.setAdapter(mAdapter);
        // Scroll position drives three things: the action bar background alpha, the sticky address
        // bar visibility and alpha, and the action bar title.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Ignored until the first checkout response has filled the list.
                if (isDataAlreadyInit) {
                    int firstVisible = mListView.getFirstVisiblePosition();
                    // At the top of the list the action bar fades in with the scroll offset of the
                    // first child.
                    if (firstVisible == 0) {
                        View firstChild = mListView.getChildAt(0);
                        if (firstChild != null) {
                            // Negated because getTop is zero or negative for a child scrolled
                            // partly off the top.
                            int top = -firstChild.getTop();
                            // Within the fade zone, alpha is proportional. For example, with a 100
                            // px bar and 45 px scrolled, a = (int)(45 / 100 * 255) = 114. From 10
                            // px short of the bar height onward the bar is fully opaque.
                            if (top < mCustomActionBarHeight - 10) {
                                Float y = new Float(top);
                                Float x = new Float(mCustomActionBarHeight);
                                // The color components are fixed at 0xFF, 0x68, 0x0A; only the
                                // alpha varies.
                                int a = (int) (y / x * 255);
                                mCustomActionBar.setBackgroundColor(Color.argb(a,
                                        Integer.valueOf("ff", 16), Integer.valueOf("68", 16),
                                        Integer.valueOf("0a", 16)));
                            } else {
                                mCustomActionBar.setBackgroundColor(Color.argb(255,
                                        Integer.valueOf("ff", 16), Integer.valueOf("68", 16),
                                        Integer.valueOf("0a", 16)));
                            }
                        }
                        // The address row is still on screen, so the sticky copy stays hidden.
                        mYellowAddress.setVisibility(View.GONE);
                        mCustomActionBar.setTitle("订单确认");
                    } else {
                        // Row 1 on top: the address bar stays hidden and the title is generic.
                        if (firstVisible == 1) {
                            mYellowAddress.setVisibility(View.GONE);
                            mCustomActionBar.setTitle("订单确认");
                        } else if (firstVisible == 2) {
                            if (!StringUtil.isEmpty(fullAddress)) {
                                mYellowAddress.setVisibility(View.VISIBLE);
                                View firstChild = mListView.getChildAt(0);
                                if (firstChild != null) {
                                    int top = -firstChild.getTop();
                                    int filHeight = firstChild.getHeight();
                                    Float y = new Float(top);
                                    Float x = new Float(filHeight);
                                    // Float division keeps the fraction; integer division would
                                    // give only 0 or 1.
                                    if (top < filHeight - 10) {
                                        mYellowAddress.setAlpha(y / x);
                                    } else {
                                        mYellowAddress.setAlpha(1);
                                    }
                                }
                            }
                            mCustomActionBar.setTitle("订单确认");
                        } else {
                            if (!StringUtil.isEmpty(fullAddress)) {
                                mYellowAddress.setVisibility(View.VISIBLE);
                                mYellowAddress.setAlpha(1);
                                mCustomActionBar.setTitle(fullAddress);
                            }
                        }

                        // Any position past the first row forces the bar fully opaque, so a fast
                        // fling skipping the fade zone still ends solid.
                        mCustomActionBar.setBackgroundColor(Color.argb(255,
                                Integer.valueOf("ff", 16),
                                Integer.valueOf("68", 16),
                                Integer.valueOf("0a", 16)));
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

        });
    }

    /**
     * Posts the checkout preview request. The first call has no adapter params, so it builds them
     * from the page and address snapshot; later calls send whatever the adapter holds after user
     * edits.
     */
    private void requestCheckoutData() {

        TradeParams mTradeParams = mAdapter.getTradeParams();
        // Null adapter params mark the first load of this adapter.
        if (mTradeParams == null) {
            isInit = true;
            mTradeParams = new TradeParams();
            mTradeParams.tradeConfId = tradeConfId;
            mTradeParams.userId = UserManager.getInstance().getUserInfo().id;
            mTradeParams.storeId = pageStoreId;
            // A saved address is sent by id alone. A location-only address (no id) is sent as its
            // area code, map POI id, names and coordinates instead. With no address at all,
            // neither is set.
            if (null != payAdressInfo) {
                if (!StringUtil.isEmpty(payAdressInfo.addressId)) {
                    mTradeParams.addressId = payAdressInfo.addressId;
                } else {
                    mTradeParams.areaId3 = payAdressInfo.adcode;
                    mTradeParams.amapId = payAdressInfo.poiId;
                    mTradeParams.addressName = payAdressInfo.snippet;
                    mTradeParams.areaName1 = payAdressInfo.provinceName;
                    mTradeParams.areaName2 = payAdressInfo.cityName; // 地区名称2
                    mTradeParams.areaName3 = payAdressInfo.districtName; // 地区名称3
                    mTradeParams.latitude = String.valueOf(payAdressInfo.latitude);
                    mTradeParams.longitude = String.valueOf(payAdressInfo.longitude);
                }
            }
        } else {
            // Reloads after user edits are not counted as page views.
            isInit = false;
        }

        // The response is parsed into TradeResponse. onLoading shows the loading dialog, and both
        // outcomes dismiss it.
        RequestManager.getInstance().post(
                ApiEndpoints.GroupCartUrls.goCheckoutUrl,
                mTradeParams.toJsonString(), TradeResponse.class, new RequestListener() {

                    @Override
                    public void onSuccess(Object data) {
                        handleCheckoutResponse((TradeResponse) data);
                    }

                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    // Applies a checkout response to the page. A null response or missing
                    // tradeResponse changes nothing except dismissing the loading dialog.
                    private void handleCheckoutResponse(TradeResponse data) {
                        // Only a response that carries tradeResponse replaces the stored
                        // checkoutResponse. actionSubmit and finallSubmitOrder read that stored
                        // copy later.
                        if (null != data && null != data.tradeResponse) {

                            checkoutResponse = data;
                            mAdapter.updateTradeResponse(checkoutResponse);

                            // The first response starts with a transparent action bar at the top
                            // of the list, matching the scroll fade's starting state.
                            if (!isDataAlreadyInit) {
                                mCustomActionBar.setBackgroundColor(Color.argb(0,
                                        Integer.valueOf("ff", 16),
                                        Integer.valueOf("68", 16),
                                        Integer.valueOf("0a", 16)));
                                mListView.setSelection(0);
                            }
                            // All server toast lines are shown together in one toast.
                            if (checkoutResponse.tradeResponse.global != null
                                    && null != checkoutResponse.tradeResponse.global.toast
                                    && !checkoutResponse.tradeResponse.global.toast.isEmpty()) {
                                StringBuilder builder = new StringBuilder();
                                int count = checkoutResponse.tradeResponse.global.toast.size();
                                int i = 0;
                                // Lines are joined with newlines and none trails. For example,
                                // ["a", "b"]: i = 0 ≠ 1 adds "\n" after "a"; i = 1 adds nothing,
                                // giving "a\nb".
                                for (String toast : checkoutResponse.tradeResponse.global.toast) {
                                    builder.append(toast);
                                    if (i++ != (count - 1)) {
                                        builder.append("\n");
                                    }
                                }
                                ToastUtil.showAlertToast(getContext(), builder.toString(),
                                        Toast.LENGTH_SHORT);
                            }
                            // The server decides whether submitting is allowed. Modules and submit
                            // are dereferenced without null checks.
                            mSettlementBTN
                                    .setEnabled(!checkoutResponse.tradeResponse.modules.submit.disabled);
                            mSettlementLayout.setVisibility(View.VISIBLE);
                            PriceUtil.formatPrice(mSettlementPriceTV,
                                    checkoutResponse.tradeResponse.modules.submit.orderPrice, 12,
                                    18, 18);// order_price

                            // From here the scroll listener is active.
                            isDataAlreadyInit = true;

                            // Must run after the response is stored. It shows or hides the card
                            // row and resizes the list footer to match.
                            bindBuyCardLayout(checkoutResponse.tradeResponse.modules.buycard);

                            // Tracking receives "1" when the response offers the card module,
                            // otherwise "0".
                            if (isInit) {
                                new CheckoutEvent(getContext()).checkoutPv(
                                        checkoutResponse.tradeResponse.modules.buycard != null ? "1"
                                                : "0");
                            }

                            // Runs after updateTradeResponse, because the adapter decides from the
                            // new data whether the pickup suggestion applies.
                            showPickupDialogIfNeed();

                            // Tracking parameters are refreshed from the latest shipment and store
                            // info.
                            setBuryPointParams();

                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(final String errorNo, String msg) {
                        dismissLoadingDialog();
                        if ("-1".equals(errorNo)) {
                            showAlertToast(msg);
                        } else {
                            final CommonDialog dialog = new CommonDialog(getContext());
                            dialog.setTitle("");
                            dialog.setContent(msg);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setRightButtonColor(getResources().getColor(
                                    R.color.color_red_ff5000));
                            dialog.setRightButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    back();
                                }
                            });
                            dialog.setViewButtonDividerLine(true);
                            dialog.show();
                        }
                    }

                });
    }

    /**
     * Offers switching to store pickup when the adapter says it applies, using the title and text
     * from the response's global block.
     */
    private void showPickupDialogIfNeed() {
        if (hasShowPickupDialog) {
            return;
        }

        if (mAdapter.shouldShowSuggestPickTip()) {
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setTitle(checkoutResponse.tradeResponse.global.suggestPickTitle);
            dialog.setContent(checkoutResponse.tradeResponse.global.suggestPickAlert);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The left button just closes the dialog and keeps the current shipment type.
            dialog.setLeftButton("仍选择配送", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
            // Switching to type "2", the value finallSubmitOrder submits for pickup, is delegated
            // to the adapter.
            dialog.setRightButton("我要省运费", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mAdapter.changeShipmentType("2");
                }
            });
            dialog.setViewButtonDividerLine(true);
            dialog.show();
            // Marked only when the dialog was actually shown, so a later response can still show
            // it if the condition becomes true.
            hasShowPickupDialog = true;
        }
    }

    /**
     * Sets page-level tracking fields from the current response. Any missing module throws and is
     * swallowed, leaving earlier values in place.
     */
    private void setBuryPointParams() {
        try {
            Shipment shipment = checkoutResponse.tradeResponse.modules.shipment;
            // With both options present, the tab follows which one is checked: "1" when delivery
            // is checked, "2" otherwise. With only one option present, that option is used.
            if (shipment.delivery != null && shipment.pickup != null) {
                pageTabTitle = (!shipment.delivery.checked) ? "门店自提" : "多点配送";
                pageTabId = (!shipment.delivery.checked) ? "2" : "1";
            } else if (shipment.delivery != null) {
                pageTabTitle = "多点配送";
                pageTabId = "1";
            } else if (shipment.pickup != null) {
                pageTabTitle = "门店自提";
                pageTabId = "2";
            }
            // Store business code is reported as trade_type.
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
     * Entry point for the submit button. Checks run in this order, and each failing check stops
     * submission with a toast or dialog: rapid-click guard, delivery notice, pickup contact, ship
     * time, then the password decision.
     */
    public void actionSubmit() {
        // Taps within 1000 ms of the previous one are dropped, so one click cannot submit twice.
        if (CommonUtils2.isRapidClick(1000L)) {
            return;
        }

        new CheckoutEvent(getContext()).checkoutClick("确认下单");
        // With delivery checked and the adapter reporting its delivery notice as checked, the user
        // is told to save the address first.
        if (checkoutResponse.tradeResponse.modules.shipment.delivery != null
                && checkoutResponse.tradeResponse.modules.shipment.delivery.checked
                && mAdapter.isDeliveryNoticeChecked()) {
            ToastUtil.showAlertToast(getContext(), "请先保存地址～", Toast.LENGTH_SHORT);
            return;
        }

        // Pickup orders take name and phone from the adapter's editable params, so they are
        // validated here before submission.
        if (checkoutResponse.tradeResponse.modules.shipment.pickup != null
                && checkoutResponse.tradeResponse.modules.shipment.pickup.checked
                && null != mAdapter) {
            TradeParams mTradeParams = mAdapter.getTradeParams();
            if (StringUtil.isEmpty(mTradeParams.consignee)) {
                ToastUtil.showAlertToast(getContext(),
                        getContext().getString(R.string.order_address_input_name_tip),
                        Toast.LENGTH_SHORT);
                return;
            }

            if (!StringUtil.isPhone(mTradeParams.mobilPhone)) {
                ToastUtil.showAlertToast(getContext(),
                        getContext().getString(R.string.order_address_input_tel_tip),
                        Toast.LENGTH_SHORT);
                return;
            }
        }

        // A ship-time module with no current selection opens the adapter's time picker instead of
        // submitting.
        if (checkoutResponse.tradeResponse.modules.shipment.shipTime != null) {
            List<ShipTimeItemList> listTemp = checkoutResponse.tradeResponse.modules.shipment.shipTime.currentShipTimeItem;
            if (listTemp == null || listTemp.isEmpty()) {
                if (null != mAdapter) {
                    mAdapter.showShipTimeDialog();
                }
                return;
            }
        }

        // needPopPwd is the string "true" when a payment password is required. If both the
        // pre-prompt title and text are present, a confirmation dialog comes first; if either is
        // empty, the password step starts directly.
        if ("true".equalsIgnoreCase(checkoutResponse.tradeResponse.global.needPopPwd)) {
            if (StringUtil.isEmpty(checkoutResponse.tradeResponse.global.beforePopPwdTitle)
                    || StringUtil.isEmpty(checkoutResponse.tradeResponse.global.beforePopPwdToast)) {
                sendVerifyPayPwdExistReq();
            } else {
                showOrderCommitDialog(checkoutResponse.tradeResponse.global.beforePopPwdTitle,
                        checkoutResponse.tradeResponse.global.beforePopPwdToast);
            }
        } else {
            // No password needed: the order is built and sent at once, with a null password.
            finallSubmitOrder(null);
        }
    }

    /**
     * Confirmation shown before the password step. It is built once and reused, with only title
     * and text refreshed on later calls.
     */
    private void showOrderCommitDialog(String title, String massage) {
        // Buttons and styling are set only at creation, so later calls keep the same listeners.
        if (null == mOrderCommitDialog) {
            mOrderCommitDialog = new CommonDialog(getContext());
            mOrderCommitDialog.setTitle(title);
            mOrderCommitDialog.setContent(massage);
            mOrderCommitDialog.setCancelable(false);
            mOrderCommitDialog.setCanceledOnTouchOutside(false);
            mOrderCommitDialog.setViewButtonDividerLine(true);
            mOrderCommitDialog.setLeftButtonColor(getContext().getResources().getColor(
                    R.color.color_title_important));
            mOrderCommitDialog.setRightButtonColor(getContext().getResources().getColor(
                    R.color.color_ff680a));
            mOrderCommitDialog.setLeftButton("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOrderCommitDialog.dismiss();
                }
            });
            mOrderCommitDialog.setRightButton("继续", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOrderCommitDialog.dismiss();
                    sendVerifyPayPwdExistReq();
                }
            });

        } else {
            mOrderCommitDialog.setTitle(title);
            mOrderCommitDialog.setContent(massage);
        }
        // Shown in both branches.
        mOrderCommitDialog.show();
    }

    /**
     * Calls the wallet endpoint with the user's login id. Success opens the password dialog; error
     * "-1" shows a dialog that leaves the page; any other error forwards to the pay-code page.
     */
    private void sendVerifyPayPwdExistReq() {
        VerifyPayPasswordExistParams payParams = new VerifyPayPasswordExistParams(UserManager
                .getInstance().getUserInfo().loginId);
        // Request params for the wallet call, keyed by the method name passed here.
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(),
                ("wellet/aIsExist"), payParams);

        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, BasePo.class,
 new RequestListener() {

                    @Override
                    public void onSuccess(Object data) {
                        handlePayPwdExistResponse(data);

                    }

                    // The response body is not inspected; reaching onSuccess is enough to open the
                    // password dialog.
                    private void handlePayPwdExistResponse(Object data) {
                        dismissLoadingDialog();
                        // The dialog body text comes from the checkout response; 2 is the second
                        // argument PayDialogParam takes.
                        final PayDialogFragment payDialog = PayDialogFragment.newInstance(
                                new PayDialogParam(
                                        checkoutResponse.tradeResponse.global.popPwdContent,
                                        2));
                        payDialog.setPayListener(new PayDialogFragment.PaymentListener() {

                            @Override
                            public void onPasswordComplete(String pwd) {

                                // The order is submitted with the raw password, which
                                // finallSubmitOrder hashes before sending.
                                finallSubmitOrder(pwd);

                                payDialog.dismiss();
                                PayExtras mPayExtras = new PayExtras();
                                // After submitting, an MD5 hash of the password and the current
                                // time are stored on the user manager.
                                mPayExtras.setLabel(MD5enc.MD5_2(pwd));
                                mPayExtras.setAmount(System.currentTimeMillis());
                                UserManager.getInstance().setPayManager(mPayExtras);
                            }

                            @Override
                            public void onInvalidSure() {}
                        });
                        payDialog.show(((BaseActivity) getContext()).getSupportFragmentManager(),
                                "CheckoutDialog");

                    }

                    @Override
                    public void onError(String errorNo, String errorMsg) {
                        dismissLoadingDialog();
                        if ("-1".equals(errorNo)) {
                            final CommonDialog dialog = new CommonDialog(getContext());
                            dialog.setTitle("");
                            dialog.setContent(errorMsg);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setRightButtonColor(getResources().getColor(
                                    R.color.color_red_ff5000));
                            dialog.setRightButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    back();
                                }
                            });
                            dialog.setViewButtonDividerLine(true);
                            dialog.show();
                        } else {
                            // Non-"-1" errors push the current flow and open the pay-code page
                            // route with showPayCodeTip=true.
                            getNavigator().pushFlow();
                            getNavigator().forward("app://DMPayCodePage?type=0&showPayCodeTip=true");
                        }
                    }

                    @Override
                    public void onLoading() {
                        // The false argument to showLoadingDialog is passed here, unlike the
                        // checkout request.
                        showLoadingDialog(false);
                    }
                });
    }

    /**
     * Assembles TradeSubmitParams from the stored checkout response and the adapter's current
     * edits, then sends it. A null adapter means nothing is submitted. global, modules,
     * address.currentAddr and shipment are dereferenced without null checks.
     */
    private void finallSubmitOrder(String payPwd) {
        if (null != mAdapter) {
            TradeParams mTradeParams = mAdapter.getTradeParams();
            mTradeSubmitParams = new TradeSubmitParams();
            Global global = checkoutResponse.tradeResponse.global;
            Modules modules = checkoutResponse.tradeResponse.modules;

            // Order identity comes from the server echo in global, not from the page's own params.
            mTradeSubmitParams.tradeConfId = global.tradeRequest.tradeConfId;
            mTradeSubmitParams.userId = global.tradeRequest.userId;
            mTradeSubmitParams.storeId = global.storeInfo.storeId;
            mTradeSubmitParams.needPopPwd = global.needPopPwd;
            mTradeSubmitParams.couponCodeList = global.selectedCouponCodeList;

            // The first checked payment item is used; if none is checked, paymentType stays unset.
            if (modules.payment != null) {
                for (Items items : modules.payment.items) {
                    if (items.checked) {
                        mTradeSubmitParams.paymentType = items.type;
                        mTradeSubmitParams.paymentTypeName = items.name;
                        break;
                    }
                }
            }
            // Address fields always come from the response's current address, even for pickup
            // orders.
            mTradeSubmitParams.addressId = modules.address.currentAddr.id;
            mTradeSubmitParams.amapId = modules.address.currentAddr.amapId;
            mTradeSubmitParams.areaName1 = modules.address.currentAddr.areaName1;
            mTradeSubmitParams.areaName2 = modules.address.currentAddr.areaName2;
            mTradeSubmitParams.areaName3 = modules.address.currentAddr.areaName3;
            mTradeSubmitParams.addressName = modules.address.currentAddr.addressName;
            mTradeSubmitParams.addressDetail = modules.address.currentAddr.addressDetail;
            mTradeSubmitParams.areaId1 = modules.address.currentAddr.areaId1;
            mTradeSubmitParams.areaId2 = modules.address.currentAddr.areaId2;
            mTradeSubmitParams.areaId3 = modules.address.currentAddr.areaId3;

            // Delivery takes the contact from the saved address. Pickup takes the name and phone
            // the user typed, which actionSubmit already validated. Shipment type is "1" for
            // delivery and "2" for pickup; if neither is checked, no contact or type is set.
            if (modules.shipment.delivery != null && modules.shipment.delivery.checked) {
                mTradeSubmitParams.name = modules.address.currentAddr.consignee;
                mTradeSubmitParams.phone = modules.address.currentAddr.mobilPhone;
                mTradeSubmitParams.shipmentType = "1";
                mTradeSubmitParams.shipmentTypeName = modules.shipment.delivery.name;
            } else if (modules.shipment.pickup != null && modules.shipment.pickup.checked) {
                mTradeSubmitParams.name = mTradeParams.consignee;
                mTradeSubmitParams.phone = mTradeParams.mobilPhone;
                mTradeSubmitParams.shipmentType = "2";
                mTradeSubmitParams.shipmentTypeName = modules.shipment.pickup.name;
            }
            mTradeSubmitParams.latitude = modules.address.currentAddr.latitude;
            mTradeSubmitParams.longitude = modules.address.currentAddr.longitude;
            mTradeSubmitParams.idCard = modules.address.currentAddr.idCard;

            // Only the first selected day and its first time slot are submitted. An empty slot
            // list leaves time, option, label and timeInfoType unset.
            if (modules.shipment.shipTime != null) {
                List<ShipTimeItemList> listTemp = modules.shipment.shipTime.currentShipTimeItem;
                if (listTemp != null && !listTemp.isEmpty()) {
                    mTradeSubmitParams.shipmentDate = modules.shipment.shipTime.currentShipTimeItem
                            .get(0).date;
                    if (modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_ != null
                            && !modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_
                                    .isEmpty()) {
                        mTradeSubmitParams.shipmentTime = modules.shipment.shipTime.currentShipTimeItem
                                .get(0).timeList_.get(0).value;

                        mTradeSubmitParams.shipmentOption = modules.shipment.shipTime.currentShipTimeItem
                                .get(0).timeList_.get(0).key;
                        mTradeSubmitParams.timeDisplay = modules.shipment.shipTime.currentShipTimeItem
                                .get(0).timeList_.get(0).shipTimeLabel;
                        mTradeSubmitParams.timeInfoType = String
                                .valueOf(modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_
                                        .get(0).timeInfoType);
                    }
                }
            }
            // needAssets is always sent when the module exists. The balance and card amounts are
            // sent only when it is true.
            if (modules.assets != null) {
                mTradeSubmitParams.needAssets = String.valueOf(modules.assets.needAssets);
                if (modules.assets.needAssets) {
                    mTradeSubmitParams.currentUseBalance = String
                            .valueOf(modules.assets.balanceAmount);
                    mTradeSubmitParams.useCardFee = String.valueOf(modules.assets.priberixCardAmount);
                    mTradeSubmitParams.usedVirtualCardAmount = String
                            .valueOf(modules.assets.virtualCardAmount);
                }
            }
            if (modules.vendorCoupon != null) {
                mTradeSubmitParams.venderCouponAmount = modules.vendorCoupon.venderCouponAmount;
            }
            if (modules.point != null) {
                mTradeSubmitParams.isUsePoints = String.valueOf(modules.point.needPoint);
            }
            // Stock-shortage choice from the adapter is sent as lackTip.
            mTradeSubmitParams.lackTip = mAdapter.getSelectedStockKey();

            // Freight values from the preview are sent as the "old" amounts, together with the
            // promotion price and item count.
            if (modules.bill != null) {
                mTradeSubmitParams.oldInitialFreightFee = modules.bill.initialFreightFee;
                mTradeSubmitParams.oldOverweightFreightFee = modules.bill.overweightFreightFee;
                mTradeSubmitParams.oldFreightTotalDiscount = modules.bill.freightTotalDiscount;
                mTradeSubmitParams.afterPromotionPrice = String
                        .valueOf(modules.bill.afterPromotionPrice);
                mTradeSubmitParams.wareTotalNum = String.valueOf(modules.bill.wareTotalNum);
            }

            // An empty or null password leaves paymentPwd unset; otherwise only its MD5 hash is
            // sent.
            if (!StringUtil.isEmpty(payPwd)) {
                mTradeSubmitParams.paymentPwd = MD5enc.MD5_2(payPwd);
            }
            if (modules.covert != null) {
                mTradeSubmitParams.isUseCovert = modules.covert.needCovert;
            }
            // needBag is the string form of the bag module's check value, or null when the module
            // is absent.
            if (modules.bag != null) {
                mTradeSubmitParams.needBag = "" + modules.bag.check;
            } else {
                mTradeSubmitParams.needBag = null;
            }
            // Defaults to the adapter's invoice flag. It is overwritten only when invoicing is
            // enabled in the response and the adapter's invoice switch is on.
            mTradeSubmitParams.invoiceFlag = mTradeParams.invoiceFlag;
            if (modules.invoice != null && modules.invoice.invoiceEnabled != 0) {
                NativeInvoiceInfo mInvoiceInfo = mAdapter.getInvoiceInfo();
                if (mInvoiceInfo != null && mInvoiceInfo.isSwithOn) {
                    mTradeSubmitParams.invoiceFlag = mInvoiceInfo.invoiceFlag;
                    mTradeSubmitParams.invoiceContent = mInvoiceInfo.invoiceContent;
                    mTradeSubmitParams.invoiceContentCode = mInvoiceInfo.invoiceCotentCode;
                    mTradeSubmitParams.invoiceType = mInvoiceInfo.invoiceType;
                    // invoiceNature 0 sends invoiceTitle with content type "1" and clears the tax
                    // and bank fields. Any other nature sends invoiceTitleCompany with content
                    // type "2" and those fields filled.
                    if (mInvoiceInfo.invoiceNature == 0) {
                        mTradeSubmitParams.invoiceTitle = mInvoiceInfo.invoiceTitle;
                        mTradeSubmitParams.invoiceContentType = "1";
                        mTradeSubmitParams.taxNum = null;
                        mTradeSubmitParams.addressAndPhone = null;
                        mTradeSubmitParams.bank = null;
                        mTradeSubmitParams.bankAccount = null;
                    } else {
                        mTradeSubmitParams.invoiceTitle = mInvoiceInfo.invoiceTitleCompany;
                        mTradeSubmitParams.invoiceContentType = "2";
                        mTradeSubmitParams.taxNum = mInvoiceInfo.taxpayerIdentifyNumber;
                        mTradeSubmitParams.addressAndPhone = mInvoiceInfo.addressAndPhone;;
                        mTradeSubmitParams.bank = mInvoiceInfo.bank;
                        mTradeSubmitParams.bankAccount = mInvoiceInfo.bankAccount;
                    }
                    mTradeSubmitParams.recipient = mInvoiceInfo.recipient;
                    mTradeSubmitParams.contactNumber = mInvoiceInfo.contactNumber;
                    // For invoiceType "2" the email is sent as the invoice address; otherwise the
                    // postal invoice address is used.
                    if (TextUtils.equals("2", mInvoiceInfo.invoiceType)) {
                        mTradeSubmitParams.invoiceAddress = mInvoiceInfo.email;
                    } else {
                        mTradeSubmitParams.invoiceAddress = mInvoiceInfo.invoiceAddress;
                    }
                }
            }
            // Remarks are sent only when the note is non-empty.
            String orderNote = mAdapter.getOrderNote();
            if (!StringUtil.isEmpty(orderNote)) {
                mTradeSubmitParams.remarks = orderNote;
            }

            // Card purchase fields are sent only if the adapter's params say "true" and the
            // response has a buycard module.
            if ("true".equals(mTradeParams.buyVirtualCard) && modules.buycard != null) {
                mTradeSubmitParams.isBuyVirtualCard = modules.buycard.buyVirtualCard;
                mTradeSubmitParams.buyVirtualCardAmount = modules.buycard.buyVirtualCardAmount;
            }
            // The station store id is sent only when the pickup option supports package stations;
            // otherwise null.
            String stationStoreId = (checkoutResponse.tradeResponse.modules != null)
                    && (checkoutResponse.tradeResponse.modules.shipment != null) &&
                    (checkoutResponse.tradeResponse.modules.shipment.pickup != null) &&
                    checkoutResponse.tradeResponse.modules.shipment.pickup.supportPackageStation ?
                            checkoutResponse.tradeResponse.modules.shipment.pickup.checkedStationStoreId
                            : null;
            mTradeSubmitParams.stationStoreId = stationStoreId;

            // Sends the params just built.
            requestSubmitOrder();
        }
    }

    /**
     * Posts mTradeSubmitParams. Loading opens the submitting dialog and starts the countdown.
     * Success waits for the countdown, and error cancels it. The error dialogs call this again to
     * retry with the same params.
     */
    private void requestSubmitOrder() {
        RequestManager.getInstance().post(ApiEndpoints.GroupCartUrls.orderSubmitUrl,
                mTradeSubmitParams.toJsonString(), OrderSubmitBean.class, new RequestListener() {

                    @Override
                    public void onSuccess(Object data) {
                        handleOrderSubmitResponse((OrderSubmitBean) data);
                    }

                    @Override
                    public void onError(final String errorNo, String msg) {
                        // Clears the submitting state and countdown before showing the error, so a
                        // later retry starts the timer from zero.
                        isSubmiting = false;
                        timerSeconds = 0;
                        uiHandler.removeCallbacks(runnable);
                        dismissSubmitDialog();
                        handleSubmitError(errorNo, msg);
                    }

                    // Success does not navigate until the countdown has also finished.
                    private void handleOrderSubmitResponse(OrderSubmitBean response) {
                        isSubmiting = false;
                        submitOrderToUrl = response.submitOrderToUrl;
                        // If the four ticks already ran while this request was pending, the
                        // runnable has stopped, so navigation happens here instead.
                        if (timerSeconds > SUBMIT_TIME - 1) {
                            submitOrderSuccess(submitOrderToUrl);
                        }
                    }

                    // Runs before the response and marks the request pending, so the countdown
                    // will not navigate early.
                    @Override
                    public void onLoading() {
                        isSubmiting = true;
                        // The payment label falls back by type: "2" means cash on delivery and
                        // anything else online payment. It is used only when the server gave no
                        // payment type name.
                        String payTypeStr = "2".equalsIgnoreCase(mTradeSubmitParams.paymentType) ? "货到付款"
                                : "在线支付";
                        String payTypeName = StringUtil.isEmpty(mTradeSubmitParams.paymentTypeName) ? payTypeStr
                                : mTradeSubmitParams.paymentTypeName;
                        showSubmitDialog(payTypeName,
                                mTradeSubmitParams.shipmentTypeName,
                                mTradeSubmitParams.shipmentType,
                                mTradeSubmitParams.timeDisplay);
                    }
                });
    }

    /**
     * Opens a fresh non-cancelable submitting dialog with the payment, shipment and time labels,
     * then posts the first countdown tick one second later. The address label passed is always
     * empty.
     */
    private void showSubmitDialog(String paytype, String shipmentTypeName, String type,
            String shipTimeStr) {
        String address = "";
        submitDialog = new OrderSubmitDialog(getContext());
        submitDialog.setCanceledOnTouchOutside(false);
        submitDialog.setCancelable(false);
        submitDialog.show();
        submitDialog.setDeliveryInfo(paytype, shipmentTypeName, type, shipTimeStr, address);
        // 定时逻辑
        uiHandler.postDelayed(runnable, 1000);
    }

    /**
     * Safe to call before any dialog exists.
     */
    private void dismissSubmitDialog() {
        if (submitDialog != null) {
            submitDialog.dismiss();
        }

    }

    /**
     * Closes the submitting dialog, navigates to the given URL with a cleared push when it is
     * non-empty, and always asks the group cart to refresh.
     */
    private void submitOrderSuccess(String mSubmitOrderToUrl) {
        dismissSubmitDialog();
        if (!StringUtil.isEmpty(mSubmitOrderToUrl)) {
            Main.getInstance().goWithClearPush("forward", mSubmitOrderToUrl);
        }
        GroupCartManager.getInstance(getContext()).refreshCart();
    }

    /**
     * Maps a submit error number to a dialog. Unlisted numbers get a toast and a fresh checkout
     * request instead.
     */
    private void handleSubmitError(final String errorNo, String msg) {
        final CommonDialog dialog = new CommonDialog(getContext());
        View.OnClickListener rightListener = null;
        String leftText = "再逛逛";
        String rightText = "继续提交";
        // Price change: the dialog text is replaced, and the right button resubmits the same order
        // with tipCode set to ORDER_SUBMIT_PRICE_CHANGED.
        if (ORDER_SUBMIT_PRICE_CHANGED.equals(errorNo)) {
            leftText = "取消";
            rightText = "买买买";
            msg = "部分商品价格发生了变化，是否继续购买呢？";
            rightListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tipCode is set before the resend so the retry carries the code of the error
                    // being acknowledged.
                    mTradeSubmitParams.tipCode = ORDER_SUBMIT_PRICE_CHANGED;
                    requestSubmitOrder();
                    dialog.dismiss();
                }
            };
        } else if (ORDER_SUBMIT_GIFT_STOCK_LACK.equals(errorNo)) {
            msg = "赠品抢光啦，下次早点来哦~";
            rightListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mTradeSubmitParams.tipCode = ORDER_SUBMIT_GIFT_STOCK_LACK;
                    requestSubmitOrder();
                    dialog.dismiss();
                }
            };
        } else if (ORDER_SUBMIT_PROMOTION_OVER.equals(errorNo)) {
            msg = "手慢啦，促销已经结束啦~";
            rightListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTradeSubmitParams.tipCode = ORDER_SUBMIT_PROMOTION_OVER;
                    requestSubmitOrder();
                    dialog.dismiss();
                }
            };
        }else if (ORDER_SUBMIT_WARE_OVER.equals(errorNo)) {
            rightText = "我知道了";
            leftText = "";
            rightListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    back();
                }
            };
        } else if (ORDER_SUBMIT_WARE_UNDERCARRIAGE.equals(errorNo)) {
            rightText = "我知道了";
            leftText = "";
            rightListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    back();
                }
            };
        } else {
            // No dialog here, so the early return skips the shared dialog setup below.
            ToastUtil.showAlertToast(getContext(), msg, Toast.LENGTH_SHORT);
            requestCheckoutData();
            return;
        }
        // Shared setup for every dialog case above. msg is the server message unless a branch
        // replaced it.
        dialog.setContent(msg);
        // The left button, when present, always closes the dialog and leaves the page, whatever
        // its label.
        if (!StringUtil.isEmpty(leftText)) {
            dialog.setLeftButton(leftText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    back();
                }
            });
        }
        // Each branch above assigns a right listener, so the right button always does something.
        dialog.setRightButton(rightText, rightListener);
        dialog.setLeftButtonColor(getContext().getResources().getColor(
                R.color.color_title_important));
        dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        dialog.show();
    }

    /**
     * Shows or hides the card purchase row from the response's buycard module and sizes the list
     * footer to match: 70 dp when the row is shown, 45 dp otherwise.
     */
    private void bindBuyCardLayout(Buycard buycard) {
        AbsListView.LayoutParams footLp;
        // Checkbox image reflects buyVirtualCard; the row stays visible whether or not it is
        // selected.
        if (buycard != null) {
            footLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AndroidUtil.dp2px(getContext(), 70));
            mMTCardLayout.setVisibility(View.VISIBLE);
            mMTCardCheckBox
                    .setImageResource(buycard.buyVirtualCard ? R.drawable.cart_check_delivery_select
                            : R.drawable.cart_check_unselect);

            int imgWidth;
            // With no image URL the icon is hidden and 59 dp is reserved instead of 113 dp. That
            // width feeds the text-size decision below.
            if (StringUtil.isEmpty(buycard.url)) {
                mMTCardIcon.setVisibility(View.GONE);
                imgWidth = AndroidUtil.dp2px(getContext(), 59);
            } else {
                mMTCardIcon.setNormalImageUrl(buycard.url);
                mMTCardIcon.setVisibility(View.VISIBLE);
                imgWidth = AndroidUtil.dp2px(getContext(), 113);
            }

            // Width of pureFullContent as measured by the helper at text size 14.
            float TitleTextWidth = AndroidUtil.getCharacterWidth(getContext(),
                    buycard.pureFullContent, 14);
            float greenCardWidth = imgWidth;
            float MinWidth = TitleTextWidth;

            boolean isAlignLeft = false;
            // If the screen width left after the image cannot fit the text, both descriptions
            // shrink (12/9 instead of 14/11). For example, on a 1080 px screen with a 339 px
            // image, 741 px remain, so text measuring 800 px is shrunk.
            if (AndroidUtil.getScreenWidth(getContext()) - greenCardWidth <= MinWidth) {
                isAlignLeft = true;
            }
            if (isAlignLeft) {
                mMTCardUpDesc.setTextSize(12);
                mMTCardDownDesc.setTextSize(9);
            } else {
                mMTCardUpDesc.setTextSize(14);
                mMTCardDownDesc.setTextSize(11);
            }
            // Card text is server-provided HTML rendered through Html.fromHtml.
            mMTCardUpDesc.setText(Html.fromHtml(buycard.text));

            // The rules link opens a dialog only when usage rules exist; otherwise its listener is
            // cleared so earlier responses' rules cannot show.
            if (!StringUtil.isEmpty(buycard.usageRule)) {
                mMTCardRules.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final CommonDialog dialog = new CommonDialog(getContext());
                        dialog.setTitle("说 明");
                        dialog.setContent(buycard.usageRule);
                        dialog.setContentGravity(Gravity.LEFT);
                        dialog.setRightButton("我知道了", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            } else {
                mMTCardRules.setOnClickListener(null);
            }
            // Toggling is delegated to the adapter; this page only redraws from the next response.
            mMTCardCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.toggleVirtualCard();
                }
            });
        } else {
            footLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AndroidUtil.dp2px(getContext(), 45));
            mMTCardLayout.setVisibility(View.GONE);
        }
        // Applied in both branches, replacing the footer's earlier height.
        mListViewFooter.setLayoutParams(footLp);
    }

}
