/*
 * Renders the cart's bottom checkout bar and handles its three taps: the discount-detail link, the
 * select-all toggle and the checkout button. setData stores the model and refreshes the views, and
 * every tap handler reads those stored fields afterwards, so it must run before the bar can be
 * tapped. Checkout runs a chain of guards (selection, login, phone binding, saved address), checks
 * the saved address with the server when there is one, and then opens the order page.
 * getUrlWithParams appends the address data to that page's URL.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtils;
import com.priberix.framework.views.GradientButton;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.trade.R;
import com.priberix.trade.base.TradeApi;
import com.priberix.trade.business.CartManager;
import com.priberix.trade.dialog.ShopCartCostDetailsDialog;
import com.priberix.trade.dto.AddrBean;
import com.wm.priberix.business.dto.RespAddress;
import com.wm.priberix.business.dto.RespAddressDetail;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.priberix.trade.dto.cart.model.CartSettlementModel;
import com.wm.priberix.business.http.param.ValidateAddressParams;
import com.priberix.trade.utils.LoginPageUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CartSettlementView extends FrameLayout {
    private Context mContext;

    private View mRootLayout;
    private LinearLayout mSelectAllLayout;
    private CheckBox mCheckBox;
    private TextView mPriceTextView;
    private LinearLayout mPrivilegeLayout;
    private TextView mPrivilegeTextView;
    private TextView mPrivilegeDetailTextView;
    private GradientButton mDeliverySettleTextView;

    /**
     * These three fields are set together by setData; the click handlers read them when tapped, so
     * taps always use the most recent model.
     */
    private CartSettlementModel mCartSettlementModel;
    private boolean mIsEditMode;
    private RespCartBusiness mCartBusiness;

    public CartSettlementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartSettlementView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as the parent attaches the layout to the frame, which is why
        // the findViewById calls below resolve.
        inflate(mContext, R.layout.trade_item_cart_settlement, this);
        mRootLayout = findViewById(R.id.trade_cart_settle_root_layout);

        mSelectAllLayout = (LinearLayout) findViewById(R.id.trade_cart_settle_select_all_layout);
        mCheckBox = (CheckBox) findViewById(R.id.trade_cart_settle_check_box);
        mPriceTextView = (TextView) findViewById(R.id.trade_cart_settle_price_tv);
        mPrivilegeLayout = (LinearLayout) findViewById(R.id.trade_cart_settle_privilege_layout);
        mPrivilegeTextView = (TextView) findViewById(R.id.trade_cart_settle_privilege_text_view);
        mPrivilegeDetailTextView = (TextView) findViewById(R.id.trade_cart_settle_privilege_detail);
        mDeliverySettleTextView = (GradientButton) findViewById(R.id.trade_cart_settle_button);
        mDeliverySettleTextView.setBold(true);

        // The dialog gets whatever mCartBusiness holds at tap time, not at the time this listener
        // was set.
        mPrivilegeDetailTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BuryPointApi.onElementClick("", "promotion_details", "优惠明细按钮");
                (new ShopCartCostDetailsDialog(v.getContext(), mCartBusiness)).show();
            }
        });

        mSelectAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BuryPointApi.onElementClick("", "choice_store_bar", "底bar选择门店按钮");
                selectAll();
            }
        });

        mDeliverySettleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                settlement();
            }
        });
    }

    /**
     * Public entry point: caches the model, edit flag and business data, then redraws through the
     * private overload.
     */
    public void setData(CartSettlementModel model) {
        mCartSettlementModel = model;
        mIsEditMode = model.isEditMode();
        mCartBusiness = model.getRespCartBusiness();

        setData();
    }

    private void setData() {
        // In edit mode the whole bar is hidden and nothing else is touched, so the business data
        // is not read in that case.
        if (mIsEditMode) {
            mRootLayout.setVisibility(GONE);
            return;
        }
        mRootLayout.setVisibility(VISIBLE);

        mCheckBox.setChecked(mCartBusiness.isAllWareSelected());

        PriceUtil.formatPrice(mPriceTextView, mCartBusiness.settleDiscountPrice, 12, 16, 16);

        // A zero extra discount hides the discount row; its text below is still set either way.
        if (mCartSettlementModel.getRespCartBusiness().exItemDiscountAmount == 0) {
            mPrivilegeLayout.setVisibility(GONE);
        } else {
            mPrivilegeLayout.setVisibility(VISIBLE);
        }

        // The amount is divided by 100.0 before formatting, so 250 is passed on as 2.5.
        mPrivilegeTextView.setText(String.format(getContext().getString(R.string.trade_settlement_promotion_format), DecimalUtil.formatFenToYuan(mCartBusiness.exItemDiscountAmount / 100.0)));
        // The button label includes the count of checked items, gifts excluded.
        mDeliverySettleTextView.setText(String.format(getContext().getString(R.string.settlement_settle_format), mCartBusiness.checkedCountWithoutGift));
        mCheckBox.setButtonDrawable(R.drawable.trade_selector_cart_delivery_check);
    }

    //全选
    private void selectAll() {
        // With no valid ware there is nothing to toggle, so a toast is shown and no request is
        // sent.
        RespCartBusiness business = mCartSettlementModel.getRespCartBusiness();
        if(!business.hasWareValid()) {
            ToastUtil.showAlertToast(mContext, mContext.getString(R.string.cart_manage_no_ware_valid), Toast.LENGTH_SHORT);
            return;
        }

        // The loading dialog is shown on the top page here; this method never dismisses it.
        BasePage page = (BasePage)GANavigator.getInstance().getTopPage();
        if (page != null) {
            page.showLoadingDialog();
        }
        // Inverts the current state: if every ware is selected the request unselects all,
        // otherwise it selects all.
        boolean isChecked = !business.isAllWareSelected();
        String storeId = "";
        // Uses the first store group's id; if the list is missing or empty the exception is
        // swallowed and storeId stays "".
        try {
            storeId = mCartSettlementModel.getRespCartBusiness().storeGroup.get(0).storeId;
        } catch (Exception e) {
        }
        // Falls back to -1 when there is no business object.
        int saleType = -1;
        if(business != null) {
            saleType = business.businessType;
        }
        // The new selection is sent as a cart update through CartManager; the view is redrawn only
        // when setData is called again.
        CartManager.getInstance().sendUpdateCartReq(storeId, saleType, ReqStore.getStoreReqParamsByBusiness(business, isChecked));
    }

    /**
     * The guards run in order (something checked, logged in, phone bound); each failing guard
     * shows its prompt and stops, so the address is only read when all pass.
     */
    private void settlement() {
        /* 校验未选中 */
        if(mCartSettlementModel.getRespCartBusiness().checkedCountWithoutGift == 0) {
            ToastUtil.showAlertToast(mContext, mContext.getString(R.string.cart_manage_no_ware_selected), Toast.LENGTH_SHORT);
            return;
        }
        /* 校验登录 */
        if (!UserManagerRunService.getInstance().isLogin()) {
            LoginPageUtils.actionToLogin();
            return;
        }
        /*绑定手机号*/
        if(UserManagerRunService.getInstance().isUnbindPhoneLoginType()){
            ViewUtils.showBindPhoneDialog(mContext, GANavigator.getInstance());
            return;
        }

        /* 校验地址 */
        String addrBeanStr = GAStorageHelper.getDeliveryAddress();
        // The delivery address is kept in storage as JSON and parsed back into an AddrBean, which
        // may be null.
        final AddrBean addrBean = GsonUtil.fromJson(addrBeanStr, AddrBean.class);
        validateAddressPreSettlement(mCartSettlementModel.getRespCartBusiness(),addrBean);
    }

    private void validateAddressPreSettlement(RespCartBusiness business, final AddrBean addrBean) {
        // Without a stored address id there is nothing to validate, so the order page opens
        // straight away, with no address parameter when addrBean is null.
        if(addrBean == null || TextUtils.isEmpty(addrBean.addressId)) {
            forwardOrderConfirmPage(addrBean);
            return;
        }

        // The business type is sent as a string next to the address id.
        ValidateAddressParams params = new ValidateAddressParams(addrBean.addressId, business.businessType + "");
        RequestManager.getInstance().post(TradeApi.AddressValidate.URL, params.toJsonString(), RespAddressDetail.class, new RequestListener<RespAddressDetail>() {
            @Override
            public void onSuccess(RespAddressDetail respAddressDetail) {
                // The success and error callbacks both close the loading dialog that onLoading
                // opened on the top page.
                BasePage basePage = (BasePage)GANavigator.getInstance().getTopPage();
                if (basePage != null) {
                    basePage.dismissLoadingDialog();
                }
                // The next step is taken only when the response carries an address.
                if(respAddressDetail.address != null) {
                    RespAddress address = respAddressDetail.address;
                    // An address flagged for update sends the user to the address edit page with
                    // that id instead of the order page.
                    if(address.needUpdate) {
                        GANavigator.getInstance().forward("app://DMCreateAddressPage?mEnterType=2&mAddressId=" + address.addressId);
                    } else {
                        forwardOrderConfirmPage(addrBean);
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                // On failure the server message is shown as a toast on the top page.
                BasePage basePage = (BasePage)GANavigator.getInstance().getTopPage();
                if (basePage != null) {
                    basePage.dismissLoadingDialog();
                    basePage.showAlertToast(message);
                }
            }

            @Override
            public void onLoading() {
               BasePage basePage = (BasePage)GANavigator.getInstance().getTopPage();
                if (basePage != null) {
                    basePage.showLoadingDialog();
                }
            }
        });
    }

    /**
     * Requires a non-empty businessTradeUrl even for sale types that end up using the store
     * group's URL; when it is empty an error is logged and nothing opens.
     */
    private void forwardOrderConfirmPage(AddrBean addrBean) {
        if (TextUtils.isEmpty(mCartBusiness.businessTradeUrl)) {
            DMLog.e("tradeUrl is empty!!!!!");
            return;
        }

        Map<String, Object> data = new HashMap<>();
        // The address is passed on as a JSON string under addressStr; with no address the map
        // stays empty and the URL is left unchanged.
        if (addrBean != null) {
            data.put("addressStr", new Gson().toJson(addrBean));
        }

        // The flow push happens before the URL is chosen and before navigating.
        if (mCartBusiness.tradeUrlNeedPushFlow) {
            GANavigator.getInstance().pushFlow();
        }

        // 根据购物车业务类型获取最新的tradeUrl
        String tradeUrl = "";
        // Sale types 1, 2 and 7 use the business-level URL; any other type takes the first store
        // group's URL.
        if(mCartBusiness.cartSaleType == 1 || mCartBusiness.cartSaleType == 2 || mCartBusiness.cartSaleType == 7){
           tradeUrl = mCartBusiness.businessTradeUrl;
        }else{
           /*旧的取值逻辑*/
            tradeUrl = mCartBusiness.storeGroup.get(0).tradeUrl;
        }
        Map<String, String> map = new HashMap<>();
        map.put("sku_num", mCartSettlementModel.getRespCartBusiness().settleDiscountPrice+"");
        map.put("saletype", mCartSettlementModel.getRespCartBusiness().cartSaleType+"");
        // Records the checkout click against the chosen URL before navigating.
        BuryPointApi.onElementClick(tradeUrl, "buy", "去结算按钮", map);
        GANavigator.getInstance().forward(getUrlWithParams(tradeUrl, data));
    }

    /**
     * Returns the URL unchanged when the URL or the map is null, or when the map is empty.
     */
    public static String getUrlWithParams(String url, Map<String, Object> params) {
        if (url == null || params == null || params.size() <= 0) {
            return url;
        }

        // http 链接带 # 时参数拼在 # 之后
        String prefix;
        if (url.startsWith("http") && url.contains("#")) {
            prefix = url.substring(url.indexOf("#")).contains(":") ? url + "&" : url + ":";
        } else {
            prefix = url.contains("?") ? url + "&" : url + "?";
        }
        return prefix + UrlEncoder.encodeObjParams(params);
    }
}
