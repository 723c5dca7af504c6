/*
 * Drives the checkout confirmation screen. It asks the server for a checkout summary built from
 * coParam, lets the user change delivery, payment, invoice, coupon and address choices, and
 * submits an order built from param. loadMain fetches the summary and, when no saved address
 * exists, also fetches the user's address list; on success it lays any choices kept in
 * cacheDataPayDelivery over the server defaults and calls bindAllView. bindAllView fills the
 * widgets created in createLoadedView and copies the defaults into param. Sub-screen answers come
 * back through onActivityResult, which updates coParam and param and reloads. Submitting either
 * saves a typed-in address first (SaveAddress, then submitOrder) or calls submitOrder directly,
 * which routes to payment or order detail and finishes the screen.
 */
package com.wm.priberix.activity.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.CouponSelectActivity;
import com.wm.priberix.activity.my.ChooseAddressActivity;
import com.wm.priberix.activity.my.CreateNewShipAddressActivity;
import com.wm.priberix.activity.my.InvoiceDetailActivity;
import com.wm.priberix.activity.my.OrderDetailActivity;
import com.wm.priberix.activity.my.PayDeliveryActivity;
import com.wm.priberix.activity.pay.ChoosePayTypeActivity;
import com.wm.priberix.adapter.AutoAddrAdapter;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.CartInfo2;
import com.wm.priberix.dto.KV;
import com.wm.priberix.dto.OrderInfo;
import com.wm.priberix.dto.OrderSub;
import com.wm.priberix.dto.ReceiveAddressBean1;
import com.wm.priberix.dto.ReceiveAddressBean2;
import com.wm.priberix.dto.ReceiveAddressBean3;
import com.wm.priberix.dto.bean.AddrBean;
import com.wm.priberix.dto.bean.Coupon;
import com.wm.priberix.dto.bean.OrderInvoice;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.preference.Addr;
import com.wm.priberix.preference.InvoiceInfoPreference;
import com.wm.priberix.util.ComUtils;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.XutilsImageLoader;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.GoodsCheckoutParam;
import com.wm.priberix.util.http.param.OrderSubmitParam;
import com.wm.priberix.util.http.param.ReceiveAddressParams;
import com.wm.priberix.view.LoadingPage;
import com.wm.priberix.view.MyNormalDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单确认。功能1：查看订单商品，选择"配送方式"、"支付方式"、"配送时间"等等。
 */
public class OrderConfirmActivity extends BaseActivity {

    private static final String TAG = OrderConfirmActivity.class.getSimpleName();
    /**
     * Static, so the 800 ms debounce in onClick is shared by every instance of this screen; it
     * holds the epoch-millisecond time of the last accepted settle click.
     */
    private static long lastSettleBtnClickTime = 0L; //!< 按钮组件最后一次点击的时间

    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_addr;
    private TextView tv_address;
    private TextView tv_price;
    private TextView tv_dis;
    private TextView tv_del;
    private TextView tvCouponPrice;
    private TextView tv_allprice;
    private TextView tv_delivery;// 支付方式
    private TextView tv_time;// 送货时间
    private TextView tv_invoice_type;// 发票类型
    private TextView tv_invoice_head;// 发票抬头
    private TextView tv_invoice_content;// 发票内容
    private TextView tv_promsg;//配送说明

    private RelativeLayout rl_address;
    private RelativeLayout rl_address_select;
    private RelativeLayout rl_address_search;
    private RelativeLayout rlPDlayout;// 支付方式、配送方式
    private RelativeLayout rlInvoiceLayout;// 发票信息布局
    private RelativeLayout rl_goods;

    private LinearLayout ll_container;
    private LinearLayout ll_activity_common;
    private LinearLayout ll_tip;

    private LoadingPage mLoadingPage;
    /**
     * Flat list of every cart line across all groups of mOrderInfo.cart, rebuilt on each
     * bindAllView and handed to the goods list screen.
     */
    private List<CartInfo2> cartInfo2s;

    private String loginId;
    private PaperButton pb_settle;
    private TextView tv_count;
    private TextView tv_store;//配送方式
    /**
     * Null until the first checkout response and replaced by each later one; bindAllView,
     * bindPriceView and the click handlers read it directly.
     */
    private OrderInfo mOrderInfo;//结算页数据组装类
    private String mFreightStr;
    /**
     * Parameters for the checkout request; its shipmentType and couponCodes change as the user
     * picks options, and each loadMain sends its current state.
     */
    private GoodsCheckoutParam coParam;
    /**
     * Parameters for order submission, filled by bindAllView from the server defaults and then
     * overwritten by the user's choices in onActivityResult and checkNewCoupon.
     */
    private OrderSubmitParam param;
    /**
     * Request code for the coupon picker, distinct from the literal codes 1 to 4 used for the
     * address, pay/delivery and invoice screens.
     */
    private final int REQUEST_COUPON = 0x2537;

    private AutoCompleteTextView actv_detail;
    private EditText et_name;
    private EditText et_phone;

    /**
     * Filled in onClick from the typed-in address fields and app.mAddr, plus webAddressId when an
     * autocomplete suggestion is picked; SaveAddress sends it.
     */
    private ReceiveAddressParams mReceiveAddressParams;

    private ReceiveAddressBean2 mReceiveAddressBean2;
    /**
     * Saved addresses whose areaName plus communityName equals app.mAddr.address; the address list
     * response in loadMain rebuilds it.
     */
    private List<ReceiveAddressBean1> addrs;
    private ReceiveAddressBean1 address;

    /**
     * Inner panel inside the scroll view of the inflated layout; bindCouponInfo looks up the
     * coupon panel through it.
     */
    private ViewGroup mainPanel;

    /**
     * The erpStoreId extra is read back in initBaseArgs to build both request parameter objects.
     */
    public static void startAction(Context ctx, String erpStoreId) {
        Intent intent = new Intent(ctx, OrderConfirmActivity.class);
        intent.putExtra("erpStoreId", erpStoreId);
        ctx.startActivity(intent);
    }

    @Override
    protected void initBaseArgs() {
        super.initBaseArgs();

        Intent intent = getIntent();
        // Without a launching intent the store id is null; both parameter objects still take the
        // location held in app.mAddr.
        String erpStoreId = intent == null ? null : intent.getStringExtra("erpStoreId");
        coParam = new GoodsCheckoutParam(erpStoreId, app.mAddr.latitude, app.mAddr.longitude);

        param = new OrderSubmitParam(erpStoreId, app.mAddr.latitude, app.mAddr.longitude);
        // Starts with the saved address id, which may be empty; onClick refreshes it before
        // submitting, and SaveAddress replaces it with the id of a newly created address.
        param.addressId = app.mAddr.addressId;
    }

    @Override
    protected int getLayoutResource() {
        // The base layout only hosts the LoadingPage; the real content is inflated from
        // activity_order_confirm in createLoadedView.
        return R.layout.activity_common;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("订单确认");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initData() {
        // Created here once so that bindAllView can clear and refill the same list on every
        // reload.
        cartInfo2s = new ArrayList<CartInfo2>();
        mReceiveAddressParams = new ReceiveAddressParams();
    }

    @Override
    protected void initView() {
        ll_activity_common = (LinearLayout) findViewById(R.id.ll_activity_common);
        // LoadingPage calls back into this activity: loadMain starts the network requests and
        // createLoadedView builds the real content, while load() is not used by this screen and
        // returns null.
        mLoadingPage = new LoadingPage(this) {
            @Override
            public void loadMain() {

                OrderConfirmActivity.this.loadMain();

            }

            @Override
            public LoadingPage.LoadResult load() {
                return null;
            }

            @Override public View createLoadedView() {
                return OrderConfirmActivity.this.createLoadedView();
            }
        };
  /* 将LoadingPage 加入到ll_activity_common 线性布局中*/

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        ll_activity_common.addView(mLoadingPage, params);
        mLoadingPage.showMain();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pb_settle:
                long currTime = System.currentTimeMillis();
                long deltaT = currTime - lastSettleBtnClickTime;
                // A click is ignored only when it comes more than 0 and less than 800 ms after the
                // last accepted one. For example, clicks at 1000 and 1500 ms accept the first and
                // ignore the second. A clock that moved backwards gives a negative delta, so that
                // click is accepted.
                boolean tooClose = 0L < deltaT && deltaT < 800L;
                if (!tooClose) {
                    lastSettleBtnClickTime = currTime;
                    boolean showToast = false;
                    // Invoice fields are required only when the order has a default invoice type;
                    // bindAllView fills them from that default and onActivityResult case 4 may
                    // clear them.
                    if(!StringUtil.isEmpty(mOrderInfo.defaultInvoiceType)) {
                        //有发票信息
                        showToast = StringUtil.isEmpty(param.invoiceTitle)
                            || StringUtil.isEmpty(param.invoiceContent)
                            || StringUtil.isEmpty(param.invoiceType);
                        if (showToast) {
                            showToastSafe("请完善发票信息", 2000);
                        }
                    }
                    if(!showToast) {
                        // With no saved address id, the user typed an address into the search
                        // form, so that address is validated and saved before the order can be
                        // submitted.
                        if (StringUtil.isEmpty(app.mAddr.addressId)) {
                            if (actv_detail.getText().toString().trim().length() <= 0) {
                                showToastSafe("请输入详细地址", 0);
                            } else if (et_name.getText().toString().trim().length() <= 0) {
                                showToastSafe("请输入姓名", 0);
                            } else if (et_phone.getText().toString().trim().length() != 11) {
                                showToastSafe("请输入11位电话号码", 0);
                            } else {
                                // Location fields come from the currently selected place in
                                // app.mAddr; the new address is sent with communityId -1 and
                                // marked as default.
                                mReceiveAddressParams.amapId = app.mAddr.poiId;
                                mReceiveAddressParams.areaId = app.mAddr.adcode;
                                mReceiveAddressParams.communityId = "-1";
                                mReceiveAddressParams.communityName = app.mAddr.snippet;
                                mReceiveAddressParams.consigneeAddress = actv_detail.getText().toString().trim();
                                mReceiveAddressParams.isDefault = true;
                                mReceiveAddressParams.lat = app.mAddr.latitude;
                                mReceiveAddressParams.lng = app.mAddr.longitude;
                                mReceiveAddressParams.mobilPhone = et_phone.getText().toString().trim();
                                mReceiveAddressParams.consigneeName = et_name.getText().toString().trim();
                                // The progress dialog stays up across both requests; SaveAddress
                                // dismisses it on error, and submitOrder's callbacks dismiss it
                                // otherwise.
                                showDialog("提交订单中...", false);
                                SaveAddress();
                            }
                        } else {
                            // Re-read here because SaveAddress may have changed app.mAddr since
                            // initBaseArgs ran.
                            param.addressId = app.mAddr.addressId;
                            showDialog("提交订单中...", false);
                            submitOrder();
                        }
                    }
                }
                break;

            case R.id.rl_address_select:
                Intent intent = new Intent();
                // With no address object, the create screen opens under request code 1; otherwise
                // the chooser opens with the current address id under request code 2.
                // onActivityResult passes both codes to the superclass.
                if (address == null) {
                    intent.setClass(ctx, CreateNewShipAddressActivity.class);
                    intent.setAction("com.wm.priberixORDER_ADDRESS_ACTION");
                    startActivityForResult(intent, 1);
                } else {
                    intent.setClass(ctx, ChooseAddressActivity.class);
                    intent.setAction("com.wm.priberixORDER_ADDRESS_ACTION");
                    intent.putExtra("com.wm.priberix.ORDER_ADDRESS_ID_EXTRA", address.addressId);
                    startActivityForResult(intent, 2);
                }

                break;

            case R.id.rl_goods:
                // The cast holds because cartInfo2s is only ever assigned an ArrayList, in
                // initData.
                OrderGoodsListActivity.startAction(ctx, (ArrayList<CartInfo2>) cartInfo2s);
                break;

            case R.id.pay_delivery_layout:
                Intent payDeliveryIntent = new Intent();
                payDeliveryIntent.setClass(this, PayDeliveryActivity.class);
                // The whole checkout summary is passed so the pay/delivery screen can list the
                // offered options; its answer comes back under request code 3.
                payDeliveryIntent.putExtra("com.wm.priberix.ORDER_PD_INFO_EXTRA", mOrderInfo);
                DMLog.i(TAG, "mOrderInfo____: " + mOrderInfo);
                startActivityForResult(payDeliveryIntent, 3);
                break;

            case R.id.order_inovoice_layout:
                // The invoice screen opens unless the server marks invoices as not supported; a
                // null invoiceInfo still opens it. Its answer comes back under request code 4.
                if (mOrderInfo.invoiceInfo == null || mOrderInfo.invoiceInfo.invoice) {
                    Intent invoiceIntent = new Intent();
                    invoiceIntent.setClass(this, InvoiceDetailActivity.class);
                    invoiceIntent.putExtra("com.wm.priberix.ORDER_PD_INFO_EXTRA", mOrderInfo);
                    startActivityForResult(invoiceIntent, 4);
                }
                break;

            case R.id.ll_tip:
                //弹出气泡
                MyNormalDialog dialog = new MyNormalDialog(ctx);
                dialog.setTitle(R.string.freight_tips);
                dialog.isHintTwoBtnLin(true, 0, 0, R.string.invoice_title_pop_btn);
                dialog.setContent(mOrderInfo.freightInfoDetail);
                dialog.show();
                break;

            case R.id.order_confirm_coupon:
                go2SelectCoupon();
                break;

            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The request body is built from param as it stands at call time, so every choice must
        // already be copied into param before this runs.
        ApiRequest request = new ApiRequest(ctx, "https://appapi.shop.example/app/order/orderSubmit", OrderSub.class, ApiData.OrderSubmit.setParams(param),
                new OnResultListener<OrderSub>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResult(OrderSub response) {
                        // Every network callback in this class first returns if the activity is
                        // finishing or, on API 17 and later where isDestroyed exists, already
                        // destroyed, so no dialog or navigation starts on a dead screen; the
                        // NewApi suppression covers that guarded call.
                        if (isFinishing() ||
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                            return;
                        } else {
                            dismissDialog();
                            MobclickAgent.onEvent(OrderConfirmActivity.this, "order_submit");
                            CartManager.getInstance(ctx).getCart();// 获取最新购物车
                            DMLog.e(TAG, "param.shipmentType: " + param.shipmentType);
                            DMLog.e(TAG, "param.paymentType: " + param.paymentType);
                            // orderPrice is in hundredths, as in bindPriceView, and the cast drops
                            // any fraction. A total of 0 or less goes straight to the order
                            // detail. Otherwise paymentType "1" opens the pay-type chooser with
                            // the amount and "2" opens the order detail.
                            long orderPrice = (long) mOrderInfo.cartprice.orderPrice;
                            DMLog.e(TAG, "支付实际付款: " + orderPrice);
                            if(orderPrice <= 0) {
                                OrderDetailActivity.actionToOrderDetailAct(ctx, response.orderId, 999);
                            }else
                            //在线支付,跳转到支付界面
                            if ("1".equals(param.paymentType)) {
                                //引导用户去支付
                                ChoosePayTypeActivity.actionToChoosePayTypeAct(OrderConfirmActivity.this,
                                    response.orderId, 1, 1, orderPrice);
                            }else
                            //上门支付,跳转到订单详情界面
                            if ("2".equals(param.paymentType)) {
                                OrderDetailActivity.actionToOrderDetailAct(ctx, response.orderId, 999);
                            }
                            // The screen finishes after any successful submit, including a
                            // paymentType other than 1 or 2, which opens nothing.
                            finish();
                        }
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onResultError(String msg, int code) {
                        if(isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                            return;
                        }
                        dismissDialog();
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setMessage(msg);
                        // The dialog cannot be closed by back or outside taps, so the user must
                        // press its single button. Codes 1113, 1114 and any unlisted code finish
                        // the screen; -1 and 2000 only close the dialog; 1119 also clears the
                        // applied coupons.
                        switch(code) {
                            case -1:
                                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            case 1113:
                            case 1114:
                                builder.setPositiveButton("返回购物车", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                break;
                            case 1119:
                                builder.setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Passing null makes checkNewCoupon clear both coupon
                                        // arrays and reload when any coupon was applied; with none
                                        // applied, nothing is reloaded.
                                        checkNewCoupon(null);
                                    }
                                });
                                break;
                            case 2000:
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            default:
                                builder.setPositiveButton("返回购物车", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                break;
                        }
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        // The cart is refetched after every submit error as well, whichever button
                        // the user later presses.
                        CartManager.getInstance(ctx).getCart();
                    }
                });
        ApiManager.getInstance(ctx).send(request);
    }

    @Override
    protected void refreshData(int type) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK answers are handled; a cancelled sub-screen leaves every choice
        // unchanged.
        switch(resultCode) {
            case Activity.RESULT_OK:
                DMLog.i(TAG, "REQUET_CODE: " + requestCode + "  " + data);
                switch(requestCode) {
                    case 3:
                        if(data != null) {
                            // Choices are cached in cacheDataPayDelivery as well as applied to
                            // mOrderInfo, because the loadMain call below replaces mOrderInfo with
                            // a fresh server response and re-applies these cached values over its
                            // defaults.
                            cacheDataPayDelivery.userDefaultPaymentType =
                                (KV) data.getSerializableExtra("com.wm.priberix.ORDER_RETURAN_PAY_EXTRA");
                            cacheDataPayDelivery.userDefaultShipType =
                                (KV) data.getSerializableExtra("com.wm.priberix.ORDER_RETURAN_SHIP_EXTRA");
                            cacheDataPayDelivery.mTime2 =
                                (KV) data.getSerializableExtra("com.wm.priberix.ORDER_RETURAN_TIME_EXTRA");

                            mOrderInfo.userDefaultPaymentType = cacheDataPayDelivery.userDefaultPaymentType;
                            mOrderInfo.userDefaultShipType = cacheDataPayDelivery.userDefaultShipType;
                            // The checkout request must carry the new ship type so that the
                            // reloaded prices and times match it.
                            coParam.shipmentType = mOrderInfo.userDefaultShipType.key;

                            final KV mTime = cacheDataPayDelivery.mTime2;
                            tv_delivery.setText(mOrderInfo.userDefaultPaymentType.value);

                            // Ship key "1" stores the picked time as the shop delivery time; any
                            // other key stores it as the self-service time, mirroring bindAllView
                            // and loadMain.
                            if("1".equals(mOrderInfo.userDefaultShipType.key)) {
                                mOrderInfo.defaultShopDeliveryTime = mTime;
                                tv_store.setText("多点配送");
                            }else {
                                mOrderInfo.defaultSelfServiceDeliveryTime = mTime;
                                tv_store.setText(mOrderInfo.storeName + " 自提");
                            }

                            param.shipmentOptionTimeKey = mTime.key;
                            param.shipmentOptionDate = mTime.date;

                            // The prices are rebound from the current mOrderInfo, so they show the
                            // old cartprice until the reload below replaces it.
                            bindPriceView();

                            tv_time.setText(mTime.display + " " + mTime.value);
                            // param gets the new payment and ship type at once, so a submit made
                            // before the reload finishes still uses them.
                            param.paymentType = mOrderInfo.userDefaultPaymentType.key;
                            param.shipmentType = mOrderInfo.userDefaultShipType.key;

                            showNewDialog();
                            loadMain();
                        }
                        super.onActivityResult(requestCode, resultCode, data);
                    break;

                    case 4:
                        if(data != null) {
                            // A null type means the user chose no invoice, so every invoice field
                            // in param is blanked and invoiceFlag is turned off. Otherwise the
                            // title and type are applied, and a missing content becomes an empty
                            // string.
                            KV type = (KV) data.getSerializableExtra("com.wm.priberix.ORDER_RETURAN_INVOICE_EXTRA");
                            String title = data.getStringExtra("com.wm.priberix.ORDER_RETURAN_INTITLE_EXTRA");
                            KV content = (KV) data.getSerializableExtra("com.wm.priberix.ORDER_RETURAN_INCONTENT_EXTRA");
                            if(type == null) {
                                param.invoiceFlag = false;
                                param.invoiceTitle = "";
                                param.invoiceContent = "";
                                param.invoiceType = "";
                                tv_invoice_head.setText("不开发票");
                                tv_invoice_content.setText("");
                                tv_invoice_type.setText("");
                            }else {
                                param.invoiceFlag = true;
                                param.invoiceTitle = title;
                                if(content == null) {
                                    param.invoiceContent = "";
                                    tv_invoice_content.setText("");
                                }else {
                                    param.invoiceContent = content.key;
                                    tv_invoice_content.setText(content.key);
                                }
                                param.invoiceType = type.key;
                                tv_invoice_head.setText(title);
                                tv_invoice_type.setText(type.key);
                            }
                            OrderInvoice orderInvoice;
                            orderInvoice = mOrderInfo.orderInvoice;
                            // A new OrderInvoice holding the raw picks is cached so that loadMain
                            // and bindAllView restore it after reloads.
                            cacheDataPayDelivery.orderInvoice = new OrderInvoice();
                            cacheDataPayDelivery.orderInvoice.InputInvoiceTitle = title;
                            cacheDataPayDelivery.orderInvoice.selectInvoiceContent = content;
                            cacheDataPayDelivery.orderInvoice.selectInvoiceType = type;
                            mOrderInfo.orderInvoice = cacheDataPayDelivery.orderInvoice;
                        }
                        super.onActivityResult(requestCode, resultCode, data);
                    break;

                    case REQUEST_COUPON:
                        // The picker's selected codes go to checkNewCoupon, which reloads only if
                        // they differ from the codes already applied.
                        checkNewCoupon(data.getStringArrayExtra("selected_code"));
                    break;

                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                    break;

                }
            break;
            default:
                    super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Compares newly chosen coupon codes with those in coParam and reloads checkout only on a
     * change. Null or empty counts as no coupons. Equal-length arrays are compared position by
     * position, ignoring case: ["a","b"] against ["A","B"] is no change, but ["b","a"] is a
     * change. A change stores one copy of the array in both coParam and param, so the two share
     * it.
     */
    private void checkNewCoupon(String[] argsArray) {
        boolean isNeedRefresh = false;
        boolean isEmptyNew = argsArray == null || argsArray.length < 1;
        boolean isEmptyOld = coParam.couponCodes == null || coParam.couponCodes.length < 1;
        if(isEmptyOld) {
            if(isEmptyNew) {
                //none
            } else {
                param.couponCodes = coParam.couponCodes = Arrays.copyOf(argsArray, argsArray.length);
                isNeedRefresh = true;
            }
        } else if(isEmptyNew) {
            param.couponCodes = coParam.couponCodes = null;
            isNeedRefresh = true;
        } else if(argsArray.length == coParam.couponCodes.length){
            boolean isChange = false;
            for(int i = 0, size = argsArray.length; i < size; i++) {
                if(!argsArray[i].equalsIgnoreCase(coParam.couponCodes[i])) {
                    isChange = true;
                    break;
                }
            }
            if(isChange) {
                param.couponCodes = coParam.couponCodes = Arrays.copyOf(argsArray,
                    argsArray.length);
                isNeedRefresh = true;
            }
        }else {
            param.couponCodes = coParam.couponCodes = Arrays.copyOf(argsArray,
                argsArray.length);
            isNeedRefresh = true;
        }

        // The dialog is shown before loadMain, whose success and error callbacks call
        // dismissDialog.
        if(isNeedRefresh) {
            showNewDialog();
            loadMain();
        }
    }

    /**
     * 装载数据
     */
    @SuppressLint("NewApi")
    protected void loadMain() {

        // The checkout request is built from coParam as it stands, so ship type and coupon changes
        // take effect on the next call.
        ApiRequest request = new ApiRequest(ctx, "https://appapi.shop.example/app/order/goCheckout", OrderInfo.class, ApiData.GoodsCheckout.setParams(coParam),
                new OnResultListener<OrderInfo>() {

                    @Override
                    public void onResult(OrderInfo response) {
                        if(isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                            return;
                        }
                        // The fresh response replaces every earlier value, so the user's choices
                        // are re-applied from cacheDataPayDelivery below.
                        mOrderInfo = response;
                        // 用户默认配送方式选择配送方式中排在第一的
                        if ((mOrderInfo.userDefaultShipType == null || mOrderInfo.userDefaultShipType.key == null)
                                && mOrderInfo.shipmentType != null
                                && mOrderInfo.shipmentType.size() > 0) {
                            mOrderInfo.userDefaultShipType = mOrderInfo.shipmentType.get(0);
                        }
                        if (cacheDataPayDelivery.userDefaultPaymentType != null) {
                            mOrderInfo.userDefaultPaymentType = cacheDataPayDelivery.userDefaultPaymentType;
                        }
                        if(cacheDataPayDelivery.userDefaultShipType != null) {
                            mOrderInfo.userDefaultShipType = cacheDataPayDelivery.userDefaultShipType;
                        }

                        // The cached time goes to the slot that matches the effective ship type:
                        // key "1" fills the shop delivery time, and any other key fills the
                        // self-service time.
                        if(cacheDataPayDelivery.mTime2 != null) {
                            if("1".equals(mOrderInfo.userDefaultShipType.key)) {
                                mOrderInfo.defaultShopDeliveryTime = cacheDataPayDelivery.mTime2;
                            }else {
                                mOrderInfo.defaultSelfServiceDeliveryTime = cacheDataPayDelivery.mTime2;
                            }

                        }

                        if(cacheDataPayDelivery.orderInvoice != null) {
                            mOrderInfo.orderInvoice = cacheDataPayDelivery.orderInvoice;
                            //发票也要是新的
                            mOrderInfo.defaultInvoiceTitle = mOrderInfo.orderInvoice.InputInvoiceTitle;
                        }
                        dismissDialog();
                        mLoadingPage.setState(99);
                        bindAllView();

                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        if(isFinishing() ||
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                            return;
                        }
                        dismissDialog();
                        // Code -1 switches the loading page to state 3. Any other error shows a
                        // non-cancelable dialog whose only button refetches the cart and closes
                        // the screen.
                        if (code == -1) {
                            mLoadingPage.setState(3);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setMessage(msg);
                            builder.setPositiveButton("返回购物车", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CartManager.getInstance(app).getCart();
                                    OrderConfirmActivity.this.finish();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                }
        );
        ApiManager.getInstance(ctx).send(request);
        // The address list is requested only when no saved address id exists. It runs in parallel
        // with the checkout request, so either may finish first.
        if (StringUtil.isEmpty(app.mAddr.addressId)) {
            ApiRequest addressListRequest = new ApiRequest(ctx, "https://appapi.shop.example/app/address/myAdds", ReceiveAddressBean2.class,
                    new OnResultListener<ReceiveAddressBean2>() {

                        @Override
                        public void onResult(ReceiveAddressBean2 response) {
                            if(isFinishing() ||
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                                return;
                            }
                            if (response == null) {
                                return;
                            }
                            mReceiveAddressBean2 = response;
                            addrs = new ArrayList<ReceiveAddressBean1>();
                            if (response.addressList != null && response.addressList.size() > 0) {
                                for (ReceiveAddressBean1 bean : response.addressList) {
                                    DMLog.d(TAG, "app:" + app.mAddr.address + " bean:" + bean.areaName + bean.communityName);
                                    // Only saved addresses in the same area and community as the
                                    // current place are kept as suggestions. For example, a
                                    // current address "XY" matches area "X" with community "Y".
                                    if (app.mAddr.address.equals(bean.areaName + bean.communityName)) {
                                        addrs.add(bean);

                                    }
                                }
                            }
                            // The loading page state is set here only when the checkout response
                            // has already arrived; otherwise that response sets it.
                            if (mOrderInfo != null) {
                                mLoadingPage.setState(99);
                            }

                        }

                        @Override
                        public void onResultError(String msg, int code) {
                            if(isFinishing() ||
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                                return;
                            }
                            if (code == -1) {
                                // A -1 failure of the address list also switches the loading page
                                // to state 3; other failures offer only a button that closes the
                                // screen.
                                mLoadingPage.setState(3);
                            } else {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
                                builder.setTitle("结算出错");
                                builder.setMessage(msg);
                                builder.setPositiveButton("返回购物车", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                android.app.AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        }
                    });
            ApiManager.getInstance(this).send(addressListRequest);
        }
    }

    /*
     * 实例化主界面和绑定控件ID
     */
    private void bindAllView() {
        // With no saved address id, the manual entry form is shown, prefilled from app.mAddr.
        // Otherwise the saved contact and address are shown read-only, with consigneeAddress
        // appended when present.
        if (StringUtil.isEmpty(app.mAddr.addressId)) {
            rl_address_search.setVisibility(View.VISIBLE);
            rl_address_select.setVisibility(View.GONE);
            tv_addr.setText(app.mAddr.address);
            if (!StringUtil.isEmpty(app.mAddr.name)) {
                et_name.setText(app.mAddr.name);
            }
            if (!StringUtil.isEmpty(app.mAddr.phone)) {
                et_phone.setText(app.mAddr.phone);
            }
            if (!StringUtil.isEmpty(app.mAddr.consigneeAddress)) {
                actv_detail.setText(app.mAddr.consigneeAddress);
            }
        } else {
            rl_address_search.setVisibility(View.GONE);
            rl_address_select.setVisibility(View.VISIBLE);
            tv_name.setText(app.mAddr.name);
            tv_phone.setText(app.mAddr.phone);
            tv_address.setText(app.mAddr.address + (StringUtil.isEmpty(app.mAddr.consigneeAddress) ? "" : app.mAddr.consigneeAddress));
        }

        // Invoice fields are reset on every bind so a reload never keeps values from a previous
        // response; they are filled again only when the order has a default invoice type.
        param.invoiceFlag = false;
        param.invoiceTitle = "";
        param.invoiceContent = "";
        // 默认发票类型
        KV kvTemp;
        if (!StringUtil.isEmpty(mOrderInfo.defaultInvoiceType)) {
            param.invoiceFlag = true;
            // The stored invoice title and content are looked up by loginId, which is null when no
            // user info exists.
            loginId = app.getUserInfo() != null ? app.getUserInfo().loginId : null;
            // 默认发票抬头
            String sKey = InvoiceInfoPreference.getInstance(ctx).getInvoiceTitle(loginId);
            if (!StringUtil.isEmpty(sKey)) {
                param.invoiceTitle = sKey;
                tv_invoice_head.setText(sKey);
            } else {
                param.invoiceTitle = "个人";
                tv_invoice_head.setText("个人");
            }
            // 默认发票内容
            String sKeyContent = InvoiceInfoPreference.getInstance(ctx).getInvoiceContent(loginId);
            List<String> invoiceContent = mOrderInfo.invoiceInfo.invoiceContent;
            if(invoiceContent != null) {
                // The first content option is taken as the default, then replaced by the stored
                // content if that appears in the list. For options ["A","B"] with stored "B" the
                // result is "B"; with stored "C" it stays "A".
                for(int i = 0; i< invoiceContent.size(); i++) {
                    if(i == 0) {
                        param.invoiceContent = invoiceContent.get(0);
                        tv_invoice_content.setText(invoiceContent.get(0));
                    }
                    if(sKeyContent != null && sKeyContent.equals(invoiceContent.get(i))) {
                        param.invoiceContent = sKeyContent;
                        tv_invoice_content.setText(sKeyContent);
                        break;
                    }
                }
            }

            // The invoice type always comes from the server default here; a type picked on the
            // invoice screen is applied only through onActivityResult case 4.
            param.invoiceType = mOrderInfo.defaultInvoiceType;
            tv_invoice_type.setText(mOrderInfo.defaultInvoiceType);
        }
        // When invoices are not supported, the title label shows a notice instead, overriding any
        // title set above.
        if (mOrderInfo.invoiceInfo != null && !mOrderInfo.invoiceInfo.invoice) {
            tv_invoice_head.setText(getResources().getString(R.string.invoice_no_support));
        }

        rl_goods.setOnClickListener(this);
        pb_settle.setOnClickListener(this);
        rlPDlayout.setOnClickListener(this);// 支付方式、送货时间
        rlInvoiceLayout.setOnClickListener(this);// 发票
        ll_tip.setOnClickListener(this);// 气泡提示
        // Keeps the invoice picks cached from the invoice screen across reloads, or starts with a
        // blank OrderInvoice.
        mOrderInfo.orderInvoice = cacheDataPayDelivery.orderInvoice != null
            ? cacheDataPayDelivery.orderInvoice : new OrderInvoice();
        // 显示商品
        cartInfo2s.clear();
        // The 60 dp thumbnail size and the 8 dp gap are converted to pixels for the current screen
        // density; for example, 60 dp is 120 px at density 2.
        final int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        final int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        // Cart groups are flattened into cartInfo2s so that the thumbnail row and the item count
        // see every line.
        for (int i = 0; i < mOrderInfo.cart.size(); i++) {
            cartInfo2s.addAll(mOrderInfo.cart.get(i).groupList);
        }
        // Old thumbnails are removed first because bindAllView runs again after every reload.
        ll_container.removeAllViews();
        // 最多显示3个商品图片
        int count = cartInfo2s.size() > 3 ? 3 : cartInfo2s.size();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(ctx);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(d, d);
            params.rightMargin = marginRight;
            ll_container.addView(iv, params);
            iv.setPadding(1, 1, 1, 1);
            iv.setBackgroundResource(R.drawable.sort_item_border);
            XutilsImageLoader.getInstance(ctx).display(iv, cartInfo2s.get(i).imgUrl, 1);
        }


        // The label shows the summed quantities, not the number of lines, with a leading ellipsis
        // when there is more than one line; lines with counts 2 and 3 give "···共5件".
        tv_count.setText((cartInfo2s.size() > 1 ? "···共" : "共") + getTotalWareSum(cartInfo2s) + "件");

        // When getDefaultPayment returns null, param.paymentType keeps its earlier value and the
        // payment label is left unchanged.
        kvTemp = getDefaultPayment();
        if(kvTemp != null) {
            tv_delivery.setText(kvTemp.value);
            param.paymentType = kvTemp.key;
        }

        if (!StringUtil.isEmpty(mOrderInfo.freightInfo)) {
            tv_promsg.setText(mOrderInfo.freightInfo);
        }

        // Coupon info is rebound on each load, so the panel reflects the codes last sent in
        // coParam.
        bindCouponInfo();
        /*支持多点配送以及自提业务*/
        KV kv = mOrderInfo.userDefaultShipType;
        // Ship key "1" shows shop delivery with its delivery time, and key "2" shows the store
        // name with its self-service time; any other key leaves both labels unchanged.
        if(kv != null && kv.key.equals("1")) {
            tv_store.setText("多点"+kv.value);
            if(mOrderInfo.defaultShopDeliveryTime != null) {
                tv_time.setText(mOrderInfo.defaultShopDeliveryTime.display
                    + " " + mOrderInfo.defaultShopDeliveryTime.value);
            }
        }else if(kv != null && kv.key.equals("2")){
            tv_store.setText(mOrderInfo.storeName + kv.value);
            if(mOrderInfo.defaultSelfServiceDeliveryTime != null) {
                tv_time.setText(mOrderInfo.defaultSelfServiceDeliveryTime.display
                    + " " + mOrderInfo.defaultSelfServiceDeliveryTime.value);
            }
        }

        /*设置提交参数中的送货方式、送货时间和日期*/
        param.shipmentType = mOrderInfo.userDefaultShipType.key;
        // A shop delivery time is used only for key "1". In every other case, including key "1"
        // without a shop time, the self-service time is used when present; with neither, the
        // earlier date and key stay in param.
        if("1".equals(param.shipmentType)
            && mOrderInfo.defaultShopDeliveryTime != null) {
            param.shipmentOptionDate = mOrderInfo.defaultShopDeliveryTime.date;
            param.shipmentOptionTimeKey = mOrderInfo.defaultShopDeliveryTime.key;
        }else if(mOrderInfo.defaultSelfServiceDeliveryTime != null){
            param.shipmentOptionDate = mOrderInfo.defaultSelfServiceDeliveryTime.date;
            param.shipmentOptionTimeKey = mOrderInfo.defaultSelfServiceDeliveryTime.key;
        }

        bindPriceView();
    }

    /**
     * Picks the payment type to show and submit: the user's or server's default first, then the
     * first non-null offered type, else null. With no checkout data it returns null.
     */
    private KV getDefaultPayment() {
        KV kv = null;
        if(mOrderInfo == null) {

        }else if(mOrderInfo.userDefaultPaymentType != null) {
            kv = mOrderInfo.userDefaultPaymentType;
        }else if(mOrderInfo.paymentType != null) {
            for(KV v : mOrderInfo.paymentType) {
                if(v != null) {
                    kv = v;
                    break;
                }
            }
        }
        return kv;
    }

    /**
     * 计算商品的总数
     */
    private int getTotalWareSum(List<CartInfo2> cartInfo) {
        if (cartInfo == null || cartInfo.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (CartInfo2 cg : cartInfo) {
            // Quantities are summed per line, so lines with counts 1, 2 and 4 give 7; null or
            // empty input returns 0 before the loop.
            sum += cg.count;
        }
        return sum;
    }

    /**
     * Holds the choices returned from the pay/delivery and invoice screens. Each loadMain response
     * is overlaid with any non-null values here, so the choices outlive reloads for the life of
     * this activity.
     */
    private class CacheDataPayDelivery{
        // 支付方式
        public KV userDefaultPaymentType;
        // 送货方式
        public KV userDefaultShipType;
        //送货时间
        public KV mTime2;
        public OrderInvoice orderInvoice;
    }

    private final CacheDataPayDelivery cacheDataPayDelivery = new CacheDataPayDelivery();

    private void bindPriceView() {
        // Server amounts are in hundredths and are divided by 100 before formatting, so a
        // wareTotalPrice of 1250 reaches get2Decimals as 12.5; discounts and coupons carry a minus
        // sign and freight a plus sign.
        tv_price.setText("￥" + StringUtil.get2Decimals(mOrderInfo.cartprice.wareTotalPrice / 100.00));
        tv_dis.setText("-￥" + StringUtil.get2Decimals(mOrderInfo.cartprice.promotionPrice / 100.00));
        tv_del.setText("+￥" + StringUtil.get2Decimals(mOrderInfo.cartprice.freightFee / 100.00));
        tvCouponPrice.setText("-￥" + StringUtil.get2Decimals(mOrderInfo.cartprice.couponPrice / 100.00));
        // The payable total is taken from orderPrice as the server computed it, not summed from
        // the lines above.
        tv_allprice.setText("实付款:￥" + StringUtil.get2Decimals(mOrderInfo.cartprice.orderPrice / 100.00));
    }




    /*
     * 创建主界面
     */

    protected View createLoadedView() {
        // The upper widgets are looked up inside mainPanel and the rest from the whole inflated
        // view; every widget must be assigned before the bindAllView call at the end.
        View view = View.inflate(ctx, R.layout.activity_order_confirm, null);
        mainPanel = (ViewGroup) view.findViewById(R.id.order_confirm_scroll).findViewById(R.id.order_confirm_main);
        rl_goods = (RelativeLayout) mainPanel.findViewById(R.id.rl_goods);
        ll_container = (LinearLayout) mainPanel.findViewById(R.id.ll_container);
        tv_count = (TextView) mainPanel.findViewById(R.id.tv_count);

        tv_price = (TextView) mainPanel.findViewById(R.id.tv_price);
        tv_dis = (TextView) mainPanel.findViewById(R.id.tv_dis);
        tv_del = (TextView) mainPanel.findViewById(R.id.tv_del);

        tv_allprice = (TextView) view.findViewById(R.id.tv_allprice);
        pb_settle = (PaperButton) view.findViewById(R.id.pb_settle);

        tvCouponPrice = (TextView) view.findViewById(R.id.detail_coupon_price);

        rl_address_search = (RelativeLayout) view.findViewById(R.id.rl_address_search);
        tv_addr = (TextView) view.findViewById(R.id.tv_addr);
        actv_detail = (AutoCompleteTextView) view.findViewById(R.id.actv_detail);
        // The suggestion adapter receives the addrs list held at the moment this view is built.
        AutoAddrAdapter autoAddrAdapter = new AutoAddrAdapter(ctx, addrs);
        actv_detail.setAdapter(autoAddrAdapter);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        actv_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion fills the form from that saved address and records its
                // addressId in webAddressId, which SaveAddress then sends.
                ReceiveAddressBean1 item = (ReceiveAddressBean1) parent.getItemAtPosition(position);
                mReceiveAddressParams.webAddressId = item.addressId;
                actv_detail.setText(item.consigneeAddress);
                et_name.setText(item.consigneeName);
                et_phone.setText(item.consigneeMobile);
            }
        });

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        rl_address_select = (RelativeLayout) view.findViewById(R.id.rl_address_select);
        rlPDlayout = (RelativeLayout) view.findViewById(R.id.pay_delivery_layout);// 支付方式、配送方式
        rlInvoiceLayout = (RelativeLayout) view.findViewById(R.id.order_inovoice_layout);// 发票信息
        tv_delivery = (TextView) view.findViewById(R.id.tv_delivery);// 支付方式
        tv_time = (TextView) view.findViewById(R.id.tv_time);// 送货时间
        tv_invoice_type = (TextView) view.findViewById(R.id.tv_invoice_type);// 发票类型
        tv_invoice_head = (TextView) view.findViewById(R.id.tv_invoice_head);// 发票抬头
        tv_invoice_content = (TextView) view.findViewById(R.id.tv_invoice_content);// 发票内容
        tv_store = (TextView) view.findViewById(R.id.tv_store);//配送方式
        ll_tip = (LinearLayout) view.findViewById(R.id.ll_tip);
        tv_promsg = (TextView) view.findViewById(R.id.tv_promsg);

        // Binding here populates the view as soon as it is created, which needs mOrderInfo to be
        // set already.
        bindAllView();

        return view;
    }

    /**
     * With no coupon info the panel is hidden. Otherwise it shows the usable count and either the
     * used amount or an unused label, and routes clicks to onClick, which opens the coupon picker.
     */
    private void bindCouponInfo() {
        View couponPanel = mainPanel.findViewById(R.id.order_confirm_coupon);
        if(mOrderInfo.couponInfo == null) {
            if(couponPanel != null && couponPanel.getVisibility() == View.VISIBLE) {
                couponPanel.setVisibility(View.GONE);
            }
        }else {
            TextView couponnumber = (TextView) couponPanel.findViewById(R.id.tv_coupon_number);
            couponnumber.setText(getString(R.string.order_confirm_coupon_number, mOrderInfo.couponInfo.usableCount));

            TextView couponUsed = (TextView) couponPanel.findViewById(R.id.tv_coupon_used);
            if(TextUtils.isEmpty(mOrderInfo.couponInfo.usedAmounts)) {
                couponUsed.setText(R.string.coupon_label_unused);
            }else {
                couponUsed.setText(mOrderInfo.couponInfo.usedAmounts);
            }
            couponPanel.setOnClickListener(this);
        }
    }

    private void go2SelectCoupon() {
        ArrayList<Coupon> usables = null;
        ArrayList<Coupon> unusables = null;
        if(mOrderInfo != null && mOrderInfo.couponInfo != null) {
            usables = mOrderInfo.couponInfo.usables;
            unusables = mOrderInfo.couponInfo.unusables;
        }
        // The amount passed is wareTotalPrice minus promotionPrice in hundredths, for example 5000
        // - 800 = 4200, or -1 when no prices are loaded; the currently applied codes are passed
        // along too.
        Intent intent = CouponSelectActivity.createInstance(this,
            usables,
            unusables,
            coParam != null ? coParam.couponCodes : null,
            mOrderInfo != null && mOrderInfo.cartprice != null ?
                (long)(mOrderInfo.cartprice.wareTotalPrice - mOrderInfo.cartprice.promotionPrice)
            : -1l,
            mOrderInfo.couponInfo.useInstructions,
            mOrderInfo.couponInfo.useInstructionsTitle);
        startActivityForResult(intent, REQUEST_COUPON);
    }

    /**
     * Saves the typed-in address, makes it the app-wide current address, and then submits the
     * order with its new id.
     */
    private void SaveAddress() {

        ApiRequest request = new ApiRequest(this, "https://appapi.shop.example/app/address/saveAddress", ReceiveAddressBean3.class, ApiData.SaveReceiveAddress.setParams(mReceiveAddressParams),
                new OnResultListener<ReceiveAddressBean3>() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onResult(ReceiveAddressBean3 response) {
                        if(isFinishing() ||
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                            return;
                        }
                        // The returned id becomes param.addressId for the submit below, and
                        // app.mAddr is rewritten so that later visits treat the address as saved.
                        param.addressId = response.addressInfo.addressId;
                        app.mAddr.userId = app.getUserInfo().loginId;
                        app.mAddr.addressId = response.addressInfo.addressId;
                        app.mAddr.address = response.addressInfo.areaName + response.addressInfo.communityName;
                        app.mAddr.name = response.addressInfo.consigneeName;
                        app.mAddr.phone = response.addressInfo.consigneeMobile;
                        app.mAddr.consigneeAddress = response.addressInfo.consigneeAddress;
                        app.mAddr.latitude = response.addressInfo.latitude;
                        app.mAddr.longitude = response.addressInfo.longitude;
                        // Persists the updated address and keeps a cloned copy in mTempAddr; a
                        // clone failure is only logged, and the order is still submitted.
                        Addr.getInstance(ctx).update(app.mAddr);// 更新地址信息
                        try {
                            app.mTempAddr = (AddrBean) app.mAddr.clone();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        CartManager.getInstance(ctx).getCart();// 获取最新购物车
                        // Submitting from inside this callback keeps the two requests in order, so
                        // the order always carries the newly saved address id.
                        submitOrder();

                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onResultError(String msg, int code) {
                        if(isFinishing() ||
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                            return;
                        }
                        // On failure the order is not submitted; the dialog closes and the server
                        // message is shown.
                        dismissDialog();
                        showToastSafe(msg, 2000);
                    }
                });
        ApiManager.getInstance(this).send(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // et_phone exists only after createLoadedView has run, so menu clicks before then skip the
        // keyboard call.
        if(et_phone != null) {
            ComUtils.isShowKeyboard(ctx, et_phone, false);
        }
        return super.onOptionsItemSelected(item);
    }

}
