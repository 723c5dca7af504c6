/*
 * Drives the order confirmation screen. It fetches checkout data for the current store and
 * address, hands it to a CheckoutAdapter-backed list, and fills the bottom price bar, the submit
 * button and an optional buy-card strip from it. It then checks the user's choices and submits the
 * order, with an optional payment-password step first. Adapter callbacks trigger new checkout
 * requests and update the address shown while scrolling. The checkout response is kept in
 * checkoutResponse and is the source for validation and for building the submit parameters. A
 * one-second timer and the isSubmiting flag together decide when a successful submit leads to the
 * result page, and coded error responses open dialogs that retry, refetch or leave the page.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.address.po.AddrBean;
import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.utils.PhoneUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.CommonDialog;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.checkout.Buycard;
import com.wm.priberix.business.dto.checkout.DeliverySub;
import com.wm.priberix.business.dto.checkout.Global;
import com.wm.priberix.business.dto.checkout.Items;
import com.wm.priberix.business.dto.checkout.Modules;
import com.wm.priberix.business.dto.checkout.OrderSubmitBean;
import com.wm.priberix.business.dto.checkout.ShipTimeItemList;
import com.wm.priberix.business.dto.checkout.Shipment;
import com.wm.priberix.business.dto.checkout.TradeResponse;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.RealNameAuthenticationReqVO;
import com.wm.priberix.business.http.param.TradeParams;
import com.wm.priberix.business.http.param.TradeSubmitParams;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.tracking.CheckoutEvent;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.ListViewUtils;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.pay.PayDialogFragment;
import com.wm.priberix.pages.pay.PayExtras;
import com.wm.priberix.pages.pay.bean.PayDialogParam;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.shopcart.b.OrderTrackingReporter;
import com.wm.priberix.pages.shopcart.orderconfirm.view.GrayClickableSpan;
import com.wm.priberix.views.cart.orderconfirm.OrderSubmitDialog;
import com.wm.priberix.views.common.dialog.MsgWithCodeDialog;

import java.util.List;
import java.util.Map;

public class DMOrderConfirmPage extends BasePage implements CustomActionBar.BackListener {

    private static final String TAG = DMOrderConfirmPage.class.getSimpleName();

    /**
     * handleSubmitError compares these codes with the part of the error code before "||", or with
     * the whole code when there is no "||". The first three make the dialog resubmit with the code
     * set as tipCode. CHECKOUT_SUBMIT_RESET is also checked when the checkout request itself
     * fails.
     */
    private static final String ORDER_SUBMIT_PRICE_CHANGED = "0065";
    private static final String ORDER_SUBMIT_GIFT_STOCK_LACK = "0067";
    private static final String ORDER_SUBMIT_PROMOTION_OVER = "0069";
    private static final String ORDER_SUBMIT_WARE_UNDERCARRIAGE = "0058";
    private static final String ORDER_SUBMIT_WARE_OVER = "0071";
    private static final String ORDER_SUBMIT_COUPONGIFT_WASTE = "0149";
    private static final String CHECKOUT_SUBMIT_RESET = "0200";

    /**
     * Number of one-second ticks of runnable before a successful submit may navigate, so the
     * submit dialog stays up for at least about four seconds.
     */
    private static final int SUBMIT_TIME = 4;
    public static final String NOTE_CONTENT = "note_content";

    /**
     * Sent as params.firstEnter on every checkout request. It is set true when the page is
     * forwarded to and before a reset refetch, and cleared by the first response that carries a
     * tradeResponse.
     */
    private boolean firstEnter;
    /**
     * Last checkout response that had a non-null tradeResponse. Submit validation, the password
     * dialogs and finallSubmitOrder read their flags and texts from it, and its real-name name and
     * id card are the baseline for the modified flag.
     */
    private TradeResponse checkoutResponse;

    private String tradeConfId;

    /**
     * Set after the first usable checkout response. Until then the scroll listener does nothing,
     * and each response resets the action bar to transparent and scrolls the list to the top.
     */
    private boolean isDataAlreadyInit;
    /**
     * True only when a request starts while the adapter has no TradeParams yet, which marks the
     * page's first load. The checkoutPv event is sent on that basis.
     */
    private boolean isInit;

    private CheckoutAdapter mAdapter;

    CustomActionBar mCustomActionBar;

    ListView mListView;

    View mListViewFooter;

    /**
     * 底部 结算
     */
    View mSettlementLayout;

    TextView mSettlementPriceTV;

    TextView mSettlementBTN;

    View mMTCardLayout;

    GAImageView mMTCardIcon;

    TextView mMTCardUpDesc;

    TextView mMTCardDownDesc;

    ImageView mMTCardCheckBox;

    View mMTCardRules;

    TextView mDeliveryFeeTip;

    TextView mYellowAddress;

    /**
     * Both values come from the adapter's onAddressChanged callback. They feed the yellow address
     * bar and the action bar title in the scroll listener.
     */
    private String shipmentType;
    private String fullAddress;

    /**
     * 结算参数
     */
    private TradeSubmitParams mTradeSubmitParams;

    private OrderSubmitDialog submitDialog = null;
    /**
     * timerSeconds counts runnable ticks since the submit dialog appeared. isSubmiting is true
     * from the submit request's onLoading until it succeeds or fails. submitOrderToUrl holds the
     * target returned on success. Together they decide whether runnable or handleSuccess performs
     * the navigation.
     */
    private int timerSeconds = 0;
    private boolean isSubmiting = false;
    private String submitOrderToUrl;

    /**
     * CustomActionBar 的高度
     */
    int mCustomActionBarHeight;

    /**
     * Creates a new adapter, spacer footer and scroll listener on each call. onPageWillForwardToMe
     * calls it before the first checkout request, which relies on mAdapter already existing.
     */
    private void initListView() {
        mAdapter = new CheckoutAdapter(this, mCustomActionBarHeight);

        mAdapter.setOrderChangeListener(new CheckoutAdapter.CheckoutChangeListener() {
            @Override
            public void onParamsChanged(boolean switchShipmentTab) {
                // Refetches with the adapter's current params, so the user's edits are kept. The
                // flag is passed through as params.switchShipmentTab.
                requestCheckoutData(switchShipmentTab);
            }

            @Override
            public void onAddressChanged(String title, String address) {
                // The second argument is stored as shipmentType and the first as fullAddress. A
                // shipmentType of "1" (any case) gets the 收货地址 prefix; any other value gets 自提地址.
                shipmentType = address;
                fullAddress = title;
                mYellowAddress
                        .setText((shipmentType.equalsIgnoreCase("1") ? "收货地址：" : "自提地址：") + fullAddress);
            }

            @Override
            public void onTipChanged(String string) {
                // A null or empty tip hides the fee-tip view instead of showing blank text.
                if (!StringUtil.isEmpty(string)) {
                    mDeliveryFeeTip.setText(string);
                    mDeliveryFeeTip.setVisibility(View.VISIBLE);
                } else {
                    mDeliveryFeeTip.setVisibility(View.GONE);
                }
            }

        });

        // A blank 45dp footer. bindBuyCardLayout later resizes it to 70dp when the buy-card strip
        // is shown and back to 45dp when it is not.
        mListViewFooter = new View(getContext());
        AbsListView.LayoutParams lp =
            new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AndroidUtil.dp2px(getContext(), 45));
        mListViewFooter.setLayoutParams(lp);
        mListView.addFooterView(mListViewFooter);
        mListView.setAdapter(mAdapter);

        // Scroll distance, in pixels, over which the yellow address bar fades in once the address
        // row reaches the top.
        final int fadeDistance = AndroidUtil.dp2px(getContext(), 20);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Only runs once data exists. Near the top, the action bar's opacity follows the
                // scroll offset. Further down, the bar is solid and the address is shown once the
                // address row starts leaving the top of the list.
                if (isDataAlreadyInit) {
                    int deliveryAndPickupPosition = mListView.getFirstVisiblePosition();
                    boolean addressVisible = true;
                    int addressPosition;
                    // Index of the address row in the list: 2 when the delivery/pickup switch row
                    // is present above it, otherwise 1.
                    if (mAdapter.isDeliveryPickupEnabled()) {
                        addressPosition = Integer.valueOf(2);
                    } else {
                        addressPosition = Integer.valueOf(1);
                    }

                    // The first row is still at the top. Its negative top offset is how far the
                    // list has scrolled.
                    if (deliveryAndPickupPosition == 0) {
                        // 第 0 项，判断它是否移出可视范围
                        View v = mListView.getChildAt(0);
                        if (v != null) {
                            // 此处留出 10px 的 gap
                            int scrollY = -v.getTop();
                            if (scrollY < (mCustomActionBarHeight - 10)) {
                                // Example: with a 200px bar and 95px scrolled, alpha = 95/200*255
                                // = 121 after the int cast. From 190px on, the else branch makes
                                // the bar fully opaque.
                                int alpha = (int) (((float) scrollY / (float) mCustomActionBarHeight) * 0xFF);
                                // Integer.valueOf with radix 16 parses the channels to 255, 104
                                // and 10.
                                mCustomActionBar.setBackgroundColor(Color.argb(alpha,
                                    Integer.valueOf("ff", 16),
                                    Integer.valueOf("68", 16), Integer.valueOf("0a", 16)));
                            } else {
                                mCustomActionBar.setBackgroundColor(Color.argb(0xFF,
                                    Integer.valueOf("ff", 16),
                                    Integer.valueOf("68", 16), Integer.valueOf("0a", 16)));
                            }
                        }
                        // Near the top, the address bar is hidden and the fixed title is restored
                        // on every scroll event.
                        mYellowAddress.setVisibility(View.GONE);
                        mCustomActionBar.setTitle("订单确认");
                    } else {
                        mCustomActionBar.setBackgroundColor(Color.argb(0xFF,
                            Integer.valueOf("ff", 16), Integer
                                .valueOf("68", 16),
                            Integer.valueOf("0a", 16)));
                        mYellowAddress.setVisibility(View.GONE);
                        mCustomActionBar.setTitle("订单确认");

                        // 判断地址项是否移出可视范围
                        if (deliveryAndPickupPosition <= addressPosition) {
                            if (deliveryAndPickupPosition == addressPosition) {
                                View v = mListView.getChildAt(0);
                                if (v != null) {
                                    int scrollY = -v.getTop();
                                    if (scrollY < fadeDistance) {
                                        // 开始减弱黄色地址栏的透明度
                                        float alpha = scrollY / (float) fadeDistance;
                                        mYellowAddress.setAlpha(alpha);
                                    } else {
                                        mYellowAddress.setAlpha(1);
                                    }
                                } else {
                                    addressVisible = false;
                                }
                            } else {
                                addressVisible = false;
                            }
                        }

                        // With no address known, the fixed title and hidden bar set above remain.
                        if (!StringUtil.isEmpty(fullAddress)) {
                            if (addressVisible) {
                                mCustomActionBar.setTitle(fullAddress);
                                mYellowAddress.setVisibility(View.VISIBLE);
                            }
                            // Once the last row is visible, the bar is forced on at full opacity
                            // even when the address row is still on screen.
                            if (ListViewUtils.isLastItemVisible(mListView)) {
                                mYellowAddress.setVisibility(View.VISIBLE);
                                mYellowAddress.setAlpha(1);
                            }

                        }
                    }
                }
            }
        });
    }

    public DMOrderConfirmPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        setStatusBarDarkValue(false);
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setActionBarTitleWider();
        // Stored once at init. The adapter created later in initListView receives this value.
        mCustomActionBarHeight = mCustomActionBar.getHeight();
        // Reset on each page init, so the suggest-pickup dialog can appear again once per init.
        hasShowPickupDialog = false;// 初始化为false
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        initListView();
        if (StoreManager.getInstance().isOnline()) {
            // The passed-in address JSON is parsed only when the store reports online. Otherwise
            // payAdressInfo keeps its current value, which is null on first use, and
            // setTradeParamsIfNull adds no address.
            payAdressInfo = GsonUtil.fromJson(addressStr, AddrBean.class);
        }
        firstEnter = true;
        requestCheckoutData(false);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
    }

    @Override
    public void onPageDidBackwardToMe() {
        super.onPageDidBackwardToMe();
        // an answer to the page above's choice (coupon, gift coupon, ...) can land before this page is back in the
        // tree, where the list takes no notice of its change: its rows are bound again now
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        navigator.popFlow(null);
    }

    @Override
    public boolean onEnableBackPressed() {
        // The note is saved before anything else, so it is kept whether the adapter consumes the
        // back press or the page pops. The method returns false in both cases.
        if (mAdapter != null) {
            mAdapter.saveNote();
            if (mAdapter.handleBackPressed()) {
                return false;
            }
        }
        back();
        return false;
    }

    private String addressStr;
    private AddrBean payAdressInfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 4099 is handled; other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 4099) {
            DMLog.i(TAG, "选择联系人完毕");
            Uri uri = data.getData();
            if (uri != null) {
                String phoneNum = null;
                try {
                    // Any failure while reading the contact is treated as "no number" and ends in
                    // the 没有找到手机号码 toast.
                    phoneNum = PhoneUtil.resovlePhone4Uri((Activity) getContext(), uri);
                } catch (Exception e) {
                    phoneNum = null;
                }

                if (!TextUtils.isEmpty(phoneNum)) {
                    // Hyphens and spaces are stripped, so a stored "123-4567 8901" becomes
                    // "12345678901" before StringUtil.isPhone checks it.
                    String phone = phoneNum.replaceAll("-", "").replaceAll(" ", "");
                    if (StringUtil.isPhone(phone)) {
                        mAdapter.setDeliveryTip(phone);
                    } else {
                        showAlertToast("请选择11位手机号码");
                    }
                } else {
                    showAlertToast("没有找到手机号码");
                }
            }
        }
    }

    /**
     * Fills a brand-new TradeParams for a first or fallback request. It uses the user id, the
     * page's store id and, when payAdressInfo exists, either its saved address id or its raw
     * location fields.
     */
    private void setTradeParamsIfNull(TradeParams params) {
        params.tradeConfId = tradeConfId;
        params.userId = UserManager.getInstance().getUserInfo().id;
        params.storeId = pageStoreId;
        if (payAdressInfo != null) {
            // 选择了地址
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
    }

    private void requestCheckoutDataWhenError() {
        // The consignee-switch fields are read from the current params before buildTradeParams
        // runs. They are then written onto its result, so the rebuilt request keeps them.
        TradeParams temp = mAdapter.getTradeParams();
        String memberId = null;
        String isSwitchConsign = null;
        if (temp != null) {
            memberId = temp.switchConsignId;
            isSwitchConsign = temp.isSwitchConsign;
        }

        TradeParams params = mAdapter.buildTradeParams();
        // If the adapter cannot build params, a fresh set is made as on first load; the saved
        // consignee-switch values are still applied after this.
        if (params == null) {
            params = new TradeParams();
            setTradeParamsIfNull(params);
        }

        // 重新刷新的时候把原先的数据补齐
        params.isSwitchConsign = isSwitchConsign;
        params.switchConsignId = memberId;

        requestCheckoutDataNet(params, false);
    }

    private void requestCheckoutData(boolean switchShipmentTab) {
        // Reuses the adapter's params when it has them. A null result means nothing has loaded
        // yet, so isInit is set and fresh params are built.
        TradeParams params = mAdapter.getTradeParams();
        if (params == null) {
            isInit = true;
            params = new TradeParams();
            setTradeParamsIfNull(params);
        } else {
            isInit = false;
        }
        requestCheckoutDataNet(params, switchShipmentTab);
    }

    /**
     * init request checkout data
     */
    private void requestCheckoutDataNet(TradeParams params, boolean switchShipmentTab) {
        if (params != null) {
            // firstEnter and the tab-switch flag are written onto the params object that is about
            // to be serialized, on every request.
            params.firstEnter = firstEnter;
            params.switchShipmentTab = switchShipmentTab;
            if (params.realNameAuthenticationReqVO != null) {
                boolean modify = false;
                if (checkoutResponse != null
                    && checkoutResponse.tradeResponse != null
                    && checkoutResponse.tradeResponse.modules != null
                    && checkoutResponse.tradeResponse.modules.realNameAuthentication != null
                    && checkoutResponse.tradeResponse.modules.realNameAuthentication.realNameAuthenticationResVO != null) {
                    String nameOrg = checkoutResponse.tradeResponse.modules.realNameAuthentication.realNameAuthenticationResVO.name;
                    String idCardOrg = checkoutResponse.tradeResponse.modules.realNameAuthentication.realNameAuthenticationResVO.idCard;
                    String nameParams = null;
                    String idCardParams = null;
                    if (params.realNameAuthenticationReqVO != null) {
                        nameParams = params.realNameAuthenticationReqVO.name;
                        idCardParams = params.realNameAuthenticationReqVO.idCard;
                    }
                    // modified becomes true only when a non-empty name or id card in the params
                    // differs from the last response's value. Example: response name "A" and
                    // params name "B" gives true; an empty params name never counts. Without an
                    // earlier response with a real-name VO, it stays false.
                    if ((!TextUtils.isEmpty(nameParams) && !nameParams.equals(nameOrg))
                        || (!TextUtils.isEmpty(idCardParams) && !idCardParams.equals(idCardOrg))) {
                        modify = true;
                    }
                }
                params.realNameAuthenticationReqVO.modified = modify;
            }
        }
        // Posts the serialized params. The listener shows the loading dialog and handles the
        // result or the error code.
        RequestManager.getInstance().post(ApiConfig.CheckoutOrderUrls.goCheckoutUrl,
            params.toJsonString(), TradeResponse.class,
            new RequestListener() {
                @Override
                public void onLoading() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((TradeResponse) o);
                }

                public void handleResponse(TradeResponse response) {
                    // A response without tradeResponse is ignored apart from closing the loading
                    // dialog, so the previous data stays on screen.
                    if (response != null && response.tradeResponse != null) {
                        firstEnter = false;
                        checkoutResponse = response;
                        mAdapter.updateTradeResponse(checkoutResponse);

                        if (!isDataAlreadyInit) {
                            // Before the first data arrives, the action bar starts fully
                            // transparent and the list starts at row 0, matching the scroll
                            // listener's top case.
                            mCustomActionBar.setBackgroundColor(Color.argb(0,
                                Integer.valueOf("ff", 16), Integer.valueOf("68", 16),
                                Integer.valueOf("0a", 16)));
                            mListView.setSelection(0);
                        }

                        if (checkoutResponse.tradeResponse.global != null
                            && checkoutResponse.tradeResponse.global.toast != null
                            && !checkoutResponse.tradeResponse.global.toast.isEmpty()) {
                            // Server toast strings are concatenated without a separator into one
                            // toast.
                            StringBuilder sb = new StringBuilder();
                            for (String str : checkoutResponse.tradeResponse.global.toast) {
                                sb.append(str);
                            }
                            ToastUtil.showAlertToast(getContext(), sb.toString(), Toast.LENGTH_SHORT);
                        }

                        // 底部结算
                        boolean disabled = !checkoutResponse.tradeResponse.modules.submit.disabled;
                        mSettlementBTN.setEnabled(disabled);
                        if (disabled) {
                            mSettlementBTN.setTextColor(Color.WHITE);
                        } else {
                            mSettlementBTN.setTextColor(getContext().getResources()
                                .getColor(R.color.color_cccccc));
                        }
                        mSettlementLayout.setVisibility(View.VISIBLE);
                        PriceUtil.formatPrice(mSettlementPriceTV,
                            checkoutResponse.tradeResponse.modules.submit.orderPrice, 12, 18, 18);

                        // isDataAlreadyInit is set before the buy-card strip is bound, so scroll
                        // events from the footer resize already take effect.
                        isDataAlreadyInit = true;
                        bindBuyCardLayout(checkoutResponse.tradeResponse.modules.buycard);

                        // 页面首次进入时，记录埋点
                        if (isInit) {
                            new CheckoutEvent(getContext())
                                .checkoutPv(checkoutResponse.tradeResponse.modules.buycard != null ? "1"
                                    : "0");
                        }
                        showPickupDialogIfNeed();
                        setBuryPointParams();
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onError(String errorCode, final String errorMessage) {
                    dismissLoadingDialog();
                    // Code "-1" only shows the message as a toast; the page and its data stay as
                    // they were.
                    if ("-1".equals(errorCode)) { // declineDialog
                        showAlertToast(errorMessage);
                    } else {
                        String code = errorCode;
                        String leftBtnType = errorCode;
                        // A code like "0200||1234" splits on the literal "||" into leftBtnType
                        // "0200", which picks the button action, and code "1234", which is shown.
                        // Without "||", both hold the whole code.
                        if (!TextUtils.isEmpty(code) && code.contains("||")) {
                            String[] codes = code.split("\\|\\|");
                            code = codes[1];
                            leftBtnType = codes[0];
                        }

                        final MsgWithCodeDialog msgDialog = new MsgWithCodeDialog(getContext());
                        msgDialog.setTitle("");
                        msgDialog.setCode(code);
                        msgDialog.setMessage(errorMessage);
                        msgDialog.setCancelable(false);
                        msgDialog.setCanceledOnTouchOutside(false);
                        msgDialog.setRightButtonColor(getResources().getColor(R.color.color_ff680a));

                        // The reset code re-enters as on a first visit, refetching while keeping
                        // the consignee-switch fields. Every other code closes the flow when the
                        // button is pressed.
                        if (CHECKOUT_SUBMIT_RESET.equals(leftBtnType)) {
                            msgDialog.setRightButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    msgDialog.dismiss();
                                    firstEnter = true;
                                    requestCheckoutDataWhenError();
                                }
                            });
                        } else {
                            msgDialog.setRightButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    msgDialog.dismiss();
                                    back();
                                }
                            });
                        }
                        msgDialog.setViewButtonDividerLine(true);
                        msgDialog.show();
                    }
                }
            });
    }

    /**
     * Guards the suggest-pickup dialog so it appears at most once between page inits, even though
     * every checkout response calls showPickupDialogIfNeed.
     */
    private boolean hasShowPickupDialog;

    private void showPickupDialogIfNeed() {
        if (hasShowPickupDialog) {
            return;
        }
        // Shown only when the adapter reports that a pickup tip should be suggested; title and
        // text come from the response's global block.
        if (mAdapter.shouldShowSuggestPickTip()) {
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setTitle(checkoutResponse.tradeResponse.global.suggestPickTitle);
            dialog.setContent(checkoutResponse.tradeResponse.global.suggestPickAlert);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setLeftButton("仍选择配送", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
            dialog.setRightButton("我要省运费", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Switching to type "2" selects pickup, the same value finallSubmitOrder sends
                    // for pickup.
                    mAdapter.changeShipmentType("2");
                }
            });
            dialog.setViewButtonDividerLine(true);
            dialog.show();
            // The flag is set only after the dialog is actually shown, so a response that does not
            // warrant it leaves a later one free to show it.
            hasShowPickupDialog = true;
        }
    }

    private void setBuryPointParams() {
        // Fills the inherited tab and extra tracking fields. Any exception, such as a missing
        // module, is caught here so handleResponse still reaches dismissLoadingDialog.
        try {
            Shipment s = checkoutResponse.tradeResponse.modules.shipment;
            // With both tabs present, the checked delivery tab decides between "1" and "2". With
            // only one tab present, that tab is used.
            if (s.delivery != null && s.pickup != null) {
                pageTabTitle = s.delivery.checked ? "闪电配送" : "门店自提";
                pageTabId = s.delivery.checked ? "1" : "2";
            } else if (s.delivery != null) { // 外送
                pageTabTitle = "闪电配送";
                pageTabId = "1";
            } else if (s.pickup != null) { // 自提
                pageTabTitle = "门店自提";
                pageTabId = "2";
            }

            int tradType = checkoutResponse.tradeResponse.global.storeInfo.businessCode; // 卖场类型
            extraParams.put("trade_type", String.valueOf(tradType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }

    public void actionSubmit() {
        // Presses within 1000ms of the previous one are dropped before tracking or any check runs.
        if (CommonUtils2.isRapidClick(1000L)) {
            return;
        }
        new CheckoutEvent(getContext()).checkoutClick("确认下单");

        // Checks run in order and each failing check stops the submit. First, delivery with the
        // adapter's delivery notice flag set asks the user to save the address.
        if (checkoutResponse.tradeResponse.modules.shipment.delivery != null
            && checkoutResponse.tradeResponse.modules.shipment.delivery.checked
            && mAdapter.isDeliveryNoticeChecked()) {
            ToastUtil.showAlertToast(getContext(), "请先保存地址～", Toast.LENGTH_SHORT);
            return;
        }

        // 自提提交一些验证
        if (null != checkoutResponse.tradeResponse.modules.shipment.pickup
            && checkoutResponse.tradeResponse.modules.shipment.pickup.checked) {
            if (mAdapter != null) {
                TradeParams params = mAdapter.getTradeParams();
                if (StringUtil.isEmpty(params.consignee)) { // 判断用户个人信息是否为空
                    ToastUtil.showAlertToast(getContext(),
                        getContext().getString(R.string.order_address_input_name_tip),
                        Toast.LENGTH_SHORT);
                    return;
                }
                if (!StringUtil.isPhone(params.mobilPhone)) {
                    ToastUtil.showAlertToast(getContext(),
                        getContext().getString(R.string.order_address_input_tel_tip),
                        Toast.LENGTH_SHORT);
                    return;
                }
            }
        }
        //当 realNameAuthentication 不为 null 时,如果用户点击下单,且其他 realNameAuthentication 不能为 null
        if (checkoutResponse.tradeResponse.modules.realNameAuthentication != null
            && checkoutResponse.tradeResponse.modules.realNameAuthentication.realNameAuthenticationResVO != null) {
            if (mAdapter != null) {
                TradeParams params = mAdapter.getTradeParams();
                if (params.realNameAuthenticationReqVO == null) {
                    checkoutResponse.tradeResponse.modules.realNameAuthentication.realNameAuthenticationResVO.isDisplaySubmitHint = true;
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                if (TextUtils.isEmpty(params.realNameAuthenticationReqVO.name)) {
                    checkoutResponse.tradeResponse.modules.realNameAuthentication.realNameAuthenticationResVO.isDisplaySubmitHint = true;
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                if (TextUtils.isEmpty(params.realNameAuthenticationReqVO.idCard)) {
                    checkoutResponse.tradeResponse.modules.realNameAuthentication.realNameAuthenticationResVO.isDisplaySubmitHint = true;
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // Only id cards of exactly 15 or 18 characters pass; any other length shows a
                // toast.
                if (params.realNameAuthenticationReqVO.idCard.length() != 15
                    && params.realNameAuthenticationReqVO.idCard.length() != 18) {
                    ToastUtil.showAlertToast(getContext(),
                        getContext().getString(R.string.order_confirm_real_idcard_length),
                        Toast.LENGTH_SHORT);
                    return;
                }
            }
        }
        // 配送时间为空
        if (null != checkoutResponse.tradeResponse.modules.shipment.shipTime) {

            List<ShipTimeItemList> currentShipTimeItem =
                checkoutResponse.tradeResponse.modules.shipment.shipTime.currentShipTimeItem;
            if (currentShipTimeItem == null || currentShipTimeItem.isEmpty()) {
                if (mAdapter != null) {
                    mAdapter.showShipTimeDialog();
                }
                return;
            }
        }

        // needPopPwd "true" (any case) requires the password step, preceded by a confirm dialog
        // only when both its title and text are non-empty. Otherwise the order is submitted with
        // no password.
        if ("true".equalsIgnoreCase(checkoutResponse.tradeResponse.global.needPopPwd)) {
            if (!StringUtil.isEmpty(checkoutResponse.tradeResponse.global.beforePopPwdTitle)
                && !StringUtil.isEmpty(checkoutResponse.tradeResponse.global.beforePopPwdToast)) {
                showOrderCommitDialog(checkoutResponse.tradeResponse.global.beforePopPwdTitle,
                    checkoutResponse.tradeResponse.global.beforePopPwdToast);
            } else {
                sendVerifyPayPwdExistReq();
            }
        } else {
            finallSubmitOrder(null);
        }
    }

    private CommonDialog mOrderCommitDialog;

    private void showOrderCommitDialog(String title, String content) {
        // Created once and reused; later calls only replace title and content. The 继续 button
        // proceeds to the password check.
        if (mOrderCommitDialog == null) {
            mOrderCommitDialog = new CommonDialog(getContext());
            mOrderCommitDialog.setTitle(title);
            mOrderCommitDialog.setContent(content);
            mOrderCommitDialog.setCancelable(false);
            mOrderCommitDialog.setCanceledOnTouchOutside(false);
            mOrderCommitDialog.setViewButtonDividerLine(true);
            mOrderCommitDialog.setLeftButtonColor(getContext().getResources().getColor(
                R.color.color_title_important));
            mOrderCommitDialog.setRightButtonColor(getContext().getResources().getColor(
                R.color.color_ff680a));
            mOrderCommitDialog.setLeftButton("取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOrderCommitDialog.dismiss();
                    }
                });
            mOrderCommitDialog.setRightButton(
                "继续",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOrderCommitDialog.dismiss();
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
     * 请求验证支付密码是否存在接口
     */
    private void sendVerifyPayPwdExistReq() {
        // Sends the user's loginId to the pay API. On success the response body is not inspected,
        // and the password dialog opens using texts from the checkout response.
        VerifyPayPasswordExistParams params =
            new VerifyPayPasswordExistParams(UserManager.getInstance().getUserInfo().loginId);
        Map<String, String> _map =
            ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, _map, BasePo.class,
            new RequestListener() {
                @Override
                public void onLoading() {
                    showLoadingDialog(false);
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((BasePo) o);
                }

                public void handleResponse(BasePo response) {
                    dismissLoadingDialog();
                    // 已设置支付密码
                    PayDialogParam param =
                        new PayDialogParam(checkoutResponse.tradeResponse.global.popPwdContent, 2);
                    param.popTitle = checkoutResponse.tradeResponse.global.popPwdTitle;
                    param.popText = checkoutResponse.tradeResponse.global.popPwdText;
                    param.popPwdSwitch = checkoutResponse.tradeResponse.global.popPwdSwitch;
                    final PayDialogFragment payDialog = PayDialogFragment.newInstance(param);
                    payDialog.setPayListener(new PayDialogFragment.PaymentListener() {
                        @Override
                        public void onInvalidSure() {

                        }

                        @Override
                        public void onPasswordComplete(String pwd) {

                            // The password is submitted first. It is then stored MD5-hashed via
                            // MD5enc.MD5_2, together with the current time, in a PayExtras set on
                            // UserManager.
                            finallSubmitOrder(pwd);
                            payDialog.dismiss();
                            PayExtras payExtras = new PayExtras();
                            payExtras.setLabel(MD5enc.MD5_2(pwd));
                            payExtras.setAmount(System.currentTimeMillis());
                            UserManager.getInstance().setPayManager(payExtras);
                        }
                    });
                    payDialog.show(((BaseActivity) getContext()).getSupportFragmentManager(),
                        "CheckoutDialog");
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    dismissLoadingDialog();
                    // "-1" shows a blocking dialog whose only button leaves the flow. Any other
                    // error pushes a flow and opens the pay-code page.
                    if ("-1".equals(errorCode)) { // declineDialog
                        final CommonDialog dialog = new CommonDialog(getContext());
                        dialog.setTitle("");
                        dialog.setContent(errorMessage);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setRightButtonColor(getResources()
                            .getColor(R.color.color_red_ff5000));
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
                        getNavigator().pushFlow();
                        getNavigator()
                            .forward("app://DMPayCodePage?type=0&showPayCodeTip=true");
                    }
                }

            });
    }

    /**
     * 最终提交订单
     */
    private void finallSubmitOrder(String pwd) {
        // Builds the submit params mostly from the last checkout response. Pickup contact, invoice
        // flag, virtual card choice, real-name data, stock choice and note come from the adapter
        // instead. It then sends the request.
        if (mAdapter != null) {
            TradeParams params = mAdapter.getTradeParams();
            mTradeSubmitParams = new TradeSubmitParams();

            Global global = checkoutResponse.tradeResponse.global;
            mTradeSubmitParams.tradeConfId = global.tradeRequest.tradeConfId;
            mTradeSubmitParams.userId = global.tradeRequest.userId;
            mTradeSubmitParams.storeId = global.storeInfo.storeId;
            mTradeSubmitParams.needPopPwd = global.needPopPwd;
            mTradeSubmitParams.couponCodeList = global.selectedCouponCodeList;
            mTradeSubmitParams.giftCodeList = global.selectedCouponGiftCodeList;
            Modules modules = checkoutResponse.tradeResponse.modules;
            if (modules.payment != null) {
                List<Items> items = modules.payment.items;
                // The first checked payment item supplies type and name. If none is checked, both
                // stay null.
                for (Items item : items) {
                    if (item.checked) {
                        mTradeSubmitParams.paymentType = item.type;
                        mTradeSubmitParams.paymentTypeName = item.name;
                        break;
                    }
                }
            }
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
            // Delivery uses the address's consignee and phone with type "1". Pickup uses the
            // entered contact with type "2". If neither is checked, name, phone and shipment type
            // stay null.
            if (modules.shipment.delivery != null && modules.shipment.delivery.checked) {
                mTradeSubmitParams.name = modules.address.currentAddr.consignee;
                mTradeSubmitParams.phone = modules.address.currentAddr.mobilPhone;
                // 配送
                mTradeSubmitParams.shipmentType = "1";
                mTradeSubmitParams.shipmentTypeName = modules.shipment.delivery.name;
            } else if (modules.shipment.pickup != null && modules.shipment.pickup.checked) {
                mTradeSubmitParams.name = params.consignee;
                mTradeSubmitParams.phone = params.mobilPhone;
                // 自提
                mTradeSubmitParams.shipmentType = "2";
                mTradeSubmitParams.shipmentTypeName = modules.shipment.pickup.name;
            }

            mTradeSubmitParams.latitude = modules.address.currentAddr.latitude;
            mTradeSubmitParams.longitude = modules.address.currentAddr.longitude;
            mTradeSubmitParams.idCard = modules.address.currentAddr.idCard;
            //配送时间
            if (modules.shipment.shipTime != null) {
                List<ShipTimeItemList> sList = modules.shipment.shipTime.currentShipTimeItem;
                if (sList != null && !sList.isEmpty()) {
                    mTradeSubmitParams.shipmentDate = sList.get(0).date;
                    if (sList.get(0).timeList_ != null && !sList.get(0).timeList_.isEmpty()) {
                        // 提交对应的统一字段
                        mTradeSubmitParams.shipmentTime = sList.get(0).timeList_.get(0).value;
                        mTradeSubmitParams.shipmentOption = sList.get(0).timeList_.get(0).key;
                        mTradeSubmitParams.timeDisplay = sList.get(0).timeList_.get(0).shipTimeLabel;
                        mTradeSubmitParams.timeInfoType =
                            String.valueOf(sList.get(0).timeList_.get(0).timeInfoType);
                    }
                    mTradeSubmitParams.timeDisplayTips = modules.shipment.shipTime.onTimeInsuranceTips;
                }

                //店铺选择
                DeliverySub deliVeryAndPickupVo = modules.shipment.deliverySubVO;
                mTradeSubmitParams.selectedDeliveryType = null;
                mTradeSubmitParams.selectedStationStoreName = null;
                mTradeSubmitParams.selectedStationStoreId = null;
                if (deliVeryAndPickupVo != null) {
                    mTradeSubmitParams.selectedDeliveryType = deliVeryAndPickupVo.selectedDeliveryType + "";
                    mTradeSubmitParams.selectedStationStoreName = deliVeryAndPickupVo.selectedStationName;
                    mTradeSubmitParams.selectedStationStoreId = deliVeryAndPickupVo.selectedStationStoreId;
                }
            }

            // 资产
            if (modules.assets != null) {
                mTradeSubmitParams.needAssets = String.valueOf(modules.assets.needAssets);
                if (modules.assets.needAssets) {
                    mTradeSubmitParams.currentUseBalance = String.valueOf(modules.assets.balanceAmount);
                    mTradeSubmitParams.useCardFee = String.valueOf(modules.assets.priberixCardAmount);
                    mTradeSubmitParams.usedVirtualCardAmount = String.valueOf(modules.assets.virtualCardAmount);
                }
            }

            // 合作商优惠
            if (modules.vendorCoupon != null) {
                mTradeSubmitParams.venderCouponAmount = modules.vendorCoupon.venderCouponAmount;
            }

            // 积分
            if (modules.point != null) {
                mTradeSubmitParams.isUsePoints = String.valueOf(modules.point.needPoint);
            }

            // 缺货清单
            mTradeSubmitParams.lackTip = mAdapter.getSelectedStockKey();

            // 账单
            if (modules.bill != null) {
                mTradeSubmitParams.oldInitialFreightFee = modules.bill.initialFreightFee;
                mTradeSubmitParams.oldOverweightFreightFee = modules.bill.overweightFreightFee;
                mTradeSubmitParams.oldFreightTotalDiscount = modules.bill.freightTotalDiscount;
                mTradeSubmitParams.afterPromotionPrice =
                    String.valueOf(modules.bill.afterPromotionPrice);
                mTradeSubmitParams.wareTotalNum = String.valueOf(modules.bill.wareTotalNum);
            }

            if (!StringUtil.isEmpty(pwd)) {
                mTradeSubmitParams.paymentPwd = MD5enc.MD5_2(pwd);
            }

            //returnables
            if (modules.covert != null) {
                mTradeSubmitParams.isUseCovert = modules.covert.needCovert;
            }

            //isNeedBag
            if (modules.bag != null) {
                // The bag and insurance flags are sent as strings built from the check values, or
                // null when their modules are absent.
                mTradeSubmitParams.needBag = modules.bag.check + "";
            } else {
                mTradeSubmitParams.needBag = null;
            }

            //isNeedBuyOnTimeInsurance
            if (modules.onTimeInsurance != null && modules.onTimeInsurance.onTimeInsuranceVO != null) {
                mTradeSubmitParams.needOnTimeInsurance = modules.onTimeInsurance.onTimeInsuranceVO.checked + "";
            } else {
                mTradeSubmitParams.needOnTimeInsurance = null;
            }

            // The adapter's invoiceFlag is the default. It is overwritten, with full invoice
            // details, only when invoicing is enabled and the adapter's invoice switch is on.
            mTradeSubmitParams.invoiceFlag = params.invoiceFlag;
            if (modules.invoice != null && modules.invoice.invoiceEnabled != 0) {
                NativeInvoiceInfo invoiceInfo = mAdapter.getInvoiceInfo();
                if (invoiceInfo != null && invoiceInfo.isSwithOn) {
                    mTradeSubmitParams.invoiceFlag = invoiceInfo.invoiceFlag;
                    mTradeSubmitParams.invoiceContent = invoiceInfo.invoiceContent;
                    mTradeSubmitParams.invoiceContentCode = invoiceInfo.invoiceCotentCode;
                    mTradeSubmitParams.invoiceType = invoiceInfo.invoiceType;
                    // invoiceNature 0 sends the personal title with content type "1" and clears
                    // the company fields. Any other value sends the company title, tax number and
                    // bank data with type "2".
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
                    // For invoiceType "2", the email address is sent as invoiceAddress in place of
                    // the postal address.
                    if (TextUtils.equals("2", invoiceInfo.invoiceType)) {
                        mTradeSubmitParams.invoiceAddress = invoiceInfo.email;
                    } else {
                        mTradeSubmitParams.invoiceAddress = invoiceInfo.invoiceAddress;
                    }
                }
            }

            String note = mAdapter.getOrderNote();
            if (!StringUtil.isEmpty(note)) {
                mTradeSubmitParams.remarks = note;
            }

            // Buying the virtual card requires both the adapter's "true" flag and a buy-card
            // module. cardAuthorized is sent whenever the module exists.
            if ("true".equals(params.buyVirtualCard) && null != modules.buycard) {
                // 是否购子卡
                mTradeSubmitParams.isBuyVirtualCard = modules.buycard.buyVirtualCard;
                // 购子卡的费用
                mTradeSubmitParams.buyVirtualCardAmount = modules.buycard.buyVirtualCardAmount;
            }
            if (modules.buycard != null) {
                mTradeSubmitParams.cardAuthorized = modules.buycard.cardAuthorized;
            }
            String checkedStationStoreId = null;
            // A pickup station id is sent only when pickup supports package stations; otherwise
            // stationStoreId is null.
            if (checkoutResponse.tradeResponse.modules != null
                && checkoutResponse.tradeResponse.modules.shipment != null
                && checkoutResponse.tradeResponse.modules.shipment.pickup != null
                && checkoutResponse.tradeResponse.modules.shipment.pickup.supportPackageStation) {
                checkedStationStoreId = checkoutResponse.tradeResponse.modules.shipment.pickup.checkedStationStoreId;
            }
            mTradeSubmitParams.stationStoreId = checkedStationStoreId;

            if (checkoutResponse.tradeResponse.modules != null
                && checkoutResponse.tradeResponse.modules.realNameAuthentication != null) {
                mTradeSubmitParams.realNameAuthenticationReqVO =
                    params.realNameAuthenticationReqVO;
            } else {
                mTradeSubmitParams.realNameAuthenticationReqVO = null;
            }

            // The request is sent before tracking. The tracking call is wrapped in try, so a
            // failure there cannot escape after the order was posted.
            requestSubmitOrder();

            try {
                // 提交订单埋点
                OrderTrackingReporter.reportOrderSubmit(checkoutResponse, params, mTradeSubmitParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交订单请求
     */
    private void requestSubmitOrder() {
        // Recomputes the real-name modified flag against the last checkout response, as
        // requestCheckoutDataNet does, because resubmits reuse the same params.
        if (mTradeSubmitParams != null && mTradeSubmitParams.realNameAuthenticationReqVO != null) {
            boolean modify = false;
            if (checkoutResponse != null
                    && checkoutResponse.tradeResponse != null
                    && checkoutResponse.tradeResponse.modules != null
                    && checkoutResponse.tradeResponse.modules.realNameAuthentication != null
                    && checkoutResponse.tradeResponse.modules.realNameAuthentication.realNameAuthenticationResVO != null) {
                String nameOrg = checkoutResponse.tradeResponse.modules.realNameAuthentication.realNameAuthenticationResVO.name;
                String idCardOrg = checkoutResponse.tradeResponse.modules.realNameAuthentication.realNameAuthenticationResVO.idCard;
                String nameParams = null;
                String idCardParams = null;
                if (mTradeSubmitParams.realNameAuthenticationReqVO != null) {
                    nameParams = mTradeSubmitParams.realNameAuthenticationReqVO.name;
                    idCardParams = mTradeSubmitParams.realNameAuthenticationReqVO.idCard;
                }
                if ((!TextUtils.isEmpty(nameParams) && !nameParams.equals(nameOrg))
                        || (!TextUtils.isEmpty(idCardParams) && !idCardParams.equals(idCardOrg))) {
                    modify = true;
                }
            }
            mTradeSubmitParams.realNameAuthenticationReqVO.modified = modify;
        }
        RequestManager.getInstance().post(ApiConfig.OrderSubmitUrls.orderSubmitUrl,
            mTradeSubmitParams.toJsonString(), OrderSubmitBean.class, new RequestListener() {
                @Override
                public void onLoading() {
                    // Runs on every submit attempt, including retries. The label is 货到付款 for
                    // payment type "2" and 在线支付 otherwise, unless the server's payment name is
                    // non-empty.
                    isSubmiting = true;
                    String paymentTypeName =
                        "2".equalsIgnoreCase(mTradeSubmitParams.paymentType) ? "货到付款" : "在线支付";
                    if (!StringUtil.isEmpty(mTradeSubmitParams.paymentTypeName)) {
                        paymentTypeName = mTradeSubmitParams.paymentTypeName;
                    }
                    showSubmitDialog(paymentTypeName, mTradeSubmitParams.shipmentTypeName,
                        mTradeSubmitParams.shipmentType, mTradeSubmitParams.timeDisplay,
                        mTradeSubmitParams.timeDisplayTips);
                }

                @Override
                public void onSuccess(Object o) {
                    handleSuccess((OrderSubmitBean) o);
                }

                // Example: a response at 1.5s finds timerSeconds at 1, so it only records the URL
                // and runnable navigates at the 4th tick. A response at 6s finds timerSeconds
                // already at 4, so it navigates itself.
                public void handleSuccess(OrderSubmitBean response) {
                    isSubmiting = false;
                    submitOrderToUrl = response.submitOrderToUrl;
                    if (timerSeconds >= SUBMIT_TIME) {
                        submitOrderSuccess(submitOrderToUrl);
                    }
                }

                @Override
                public void onError(String errorCode, final String errorMessage) {
                    // Stops the timer, resets the count and closes the submit dialog before any
                    // error dialog opens.
                    isSubmiting = false;
                    timerSeconds = 0;
                    uiHandler.removeCallbacks(runnable);
                    dismissSubmitDialog();

                    // As with checkout errors, "key||code" is split: the key picks the action and
                    // the code is displayed. Without "||", both get the whole code.
                    if (!TextUtils.isEmpty(errorCode) && errorCode.contains("||")) {
                        String[] codes = errorCode.split("\\|\\|");
                        handleSubmitError(codes[0], codes[1], errorMessage);
                    } else {
                        handleSubmitError(errorCode, errorCode, errorMessage);
                    }
                }
            });
    }

    private void showSubmitDialog(String payment, String shipmentType, String shipmentSubTape,
                                  String startAndEndTime, String timeDisplayTips) {
        // A new dialog is created on each submit attempt. The first tick is scheduled one second
        // after the dialog appears.
        submitDialog = new OrderSubmitDialog(getContext());
        submitDialog.setCanceledOnTouchOutside(false);
        submitDialog.setCancelable(false);
        submitDialog.show();
        submitDialog.setDeliveryInfo(payment, shipmentType, shipmentSubTape, startAndEndTime,
            timeDisplayTips);
        uiHandler.postDelayed(runnable, 1000);
    }

    private void dismissSubmitDialog() {
        if (null != submitDialog) {
            submitDialog.dismiss();
        }
    }

    protected Handler uiHandler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                timerSeconds++;
                if (timerSeconds >= SUBMIT_TIME) {
                    if (!isSubmiting) {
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
     * 提交订单成功
     */
    private void submitOrderSuccess(String submitOrderToUrl) {
        dismissSubmitDialog();

        // An empty URL only closes the dialog. A non-empty one is opened through Main, clearing
        // the navigation stack.
        if (!StringUtil.isEmpty(submitOrderToUrl)) {
            Main.getInstance().goWithClearPush("forward", submitOrderToUrl);
        }

        // The cart is reloaded only when the store is not online.
        if (!StoreManager.getInstance().isOnline()) {
            CartManager.getInstance(getContext()).getCart(false);
        }
    }

    /**
     * 提交订单错误
     *
     * @param codes   页面判断用的key
     * @param code    提示用的code
     * @param message 提示信息
     */
    private void handleSubmitError(String codes, String code, String message) {
        // codes chooses the branch and code is the number shown in the dialog. Buttons default to
        // 再逛逛 on the left, which leaves the flow, and 继续提交 on the right.
        View.OnClickListener listener;
        String left = "再逛逛";
        String right = "继续提交";
        final MsgWithCodeDialog msgDialog = new MsgWithCodeDialog(getContext());

        // For the first three keys, the message is replaced by fixed text. The right button
        // resends the same submit params with tipCode set to that key.
        if (ORDER_SUBMIT_PRICE_CHANGED.equals(codes)) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTradeSubmitParams.tipCode = ORDER_SUBMIT_PRICE_CHANGED;
                    requestSubmitOrder();
                    msgDialog.dismiss();
                }
            };
            message = "部分商品价格发生了变化，是否继续购买呢？";
            left = "取消";
            right = "买买买";
        } else if (ORDER_SUBMIT_GIFT_STOCK_LACK.equals(codes)) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTradeSubmitParams.tipCode = ORDER_SUBMIT_GIFT_STOCK_LACK;
                    requestSubmitOrder();
                    msgDialog.dismiss();
                }
            };
            message = "赠品抢光啦，下次早点来哦~";
            right = "继续提交";
        } else if (ORDER_SUBMIT_PROMOTION_OVER.equals(codes)) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTradeSubmitParams.tipCode = ORDER_SUBMIT_PROMOTION_OVER;
                    requestSubmitOrder();
                    msgDialog.dismiss();
                }
            };
            message = "手慢啦，促销已经结束啦~";
            right = "继续提交";
        } else if (ORDER_SUBMIT_WARE_UNDERCARRIAGE.equals(codes)
            || ORDER_SUBMIT_WARE_OVER.equals(codes)) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                    back();
                }
            };
            right = "我知道了";
            left = "";
        } else if (ORDER_SUBMIT_COUPONGIFT_WASTE.equals(codes)) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                    // Gift codes are cleared before the refetch, so the new checkout request no
                    // longer carries them.
                    mAdapter.clearGiftCodes();
                    requestCheckoutData(false);
                }
            };
            right = "我知道了";
            left = "";
        } else if (CHECKOUT_SUBMIT_RESET.equals(codes)) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                    firstEnter = true;
                    requestCheckoutDataWhenError();
                }
            };
            right = "我知道了";
            left = "";
        } else {
            // Unknown keys get only a toast followed by a plain refetch, with no dialog.
            ToastUtil.showAlertToast(getContext(), message, Toast.LENGTH_SHORT);
            requestCheckoutData(false);
            return;
        }

        msgDialog.setCode(code);
        msgDialog.setMessage(message);
        if (!StringUtil.isEmpty(left)) {
            msgDialog.setLeftButton(left, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                    back();
                }
            });
        }
        msgDialog.setRightButton(right, listener);
        msgDialog.setLeftButtonColor(getContext().getResources()
            .getColor(R.color.color_title_important));
        msgDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        msgDialog.show();
    }

    /**
     * 绑定购子卡区域
     */
    private void bindBuyCardLayout(final Buycard buycard) {
        // Shows or hides the buy-card strip and sizes the list footer to match: 70dp when the
        // strip shows, 45dp when it does not.
        AbsListView.LayoutParams lp;
        int textWidth = 0;
        if (buycard != null) {
            lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AndroidUtil.dp2px(getContext(), 70));

            mMTCardLayout.setVisibility(View.VISIBLE);

            if (buycard.buyVirtualCard) {
                mMTCardCheckBox.setImageResource(R.drawable.cart_check_delivery_select);
            } else {
                mMTCardCheckBox.setImageResource(R.drawable.cart_check_unselect);
            }
            if (StringUtil.isEmpty(buycard.url)) {
                mMTCardIcon.setVisibility(View.GONE);
                // Width reserved beside the text: 67dp without an icon, 121dp with one.
                textWidth = AndroidUtil.dp2px(getContext(), 50 + 17);
            } else {
                mMTCardIcon.setNormalImageUrl(buycard.url);
                mMTCardIcon.setVisibility(View.VISIBLE);
                textWidth = AndroidUtil.dp2px(getContext(), 50 + 54 + 17);
            }

            // The top line uses 14sp when pureFullContent fits in the remaining width at 14, and
            // 12sp otherwise. Example: a 1080px screen at density 3 reserves 201px without an
            // icon, leaving 879px; a 900px text drops to 12sp. The bottom line is always 10sp.
            if (AndroidUtil.getScreenWidth(getContext()) -
                textWidth >= AndroidUtil.getCharacterWidth(getContext(),
                buycard.pureFullContent, 14)) {
                mMTCardUpDesc.setTextSize(14);
                mMTCardDownDesc.setTextSize(10);
            } else {
                mMTCardUpDesc.setTextSize(12);
                mMTCardDownDesc.setTextSize(10);
            }

            mMTCardUpDesc.setText(Html.fromHtml(buycard.text));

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
                // The listener is cleared when no usage rule is given, so a rule bound for an
                // earlier response does not stay clickable.
                mMTCardRules.setOnClickListener(null);
            }

            mMTCardCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.toggleVirtualCard();
                }
            });

            // Only the first occurrence of the highlight phrase becomes bold and clickable. The
            // click opens the deal URL when one is set.
            if (!StringUtil.isEmpty(buycard.cardAuthorizedText)) {
                SpannableString ss = new SpannableString(buycard.cardAuthorizedText);

                if (!StringUtil.isEmpty(buycard.cardAuthorizedUrlHighlight)) {
                    if (buycard.cardAuthorizedText.contains(buycard.cardAuthorizedUrlHighlight)) {
                        int pos = buycard.cardAuthorizedText.indexOf(buycard.cardAuthorizedUrlHighlight);
                        GrayClickableSpan highlightClickableSpan = new GrayClickableSpan(getContext(), new View
                            .OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!StringUtil.isEmpty(buycard.cardAuthorizedDealUrl)) {
                                    GANavigator.getInstance().forward(buycard.cardAuthorizedDealUrl);
                                }
                            }
                        });

                        ss.setSpan(highlightClickableSpan, pos, pos + buycard
                            .cardAuthorizedUrlHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + buycard
                            .cardAuthorizedUrlHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // LinkMovementMethod is what lets the ClickableSpan receive taps; it is
                        // attached only when a highlight was found.
                        mMTCardDownDesc.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                mMTCardDownDesc.setText(ss);
            } else {
                mMTCardDownDesc.setText("");
            }

        } else {
            lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AndroidUtil.dp2px(getContext(), 45));

            mMTCardLayout.setVisibility(View.GONE);
        }
        // Runs in both branches, so the footer height always follows the strip's current
        // visibility.
        mListViewFooter.setLayoutParams(lp);
    }
}
