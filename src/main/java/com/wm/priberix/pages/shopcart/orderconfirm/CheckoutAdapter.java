/*
 * Drives the checkout screen as a list of typed rows, one entry in viewTypes per position.
 * updateTradeResponse takes a server trade response, rebuilds the row order and then rebuilds
 * TradeParams from it through refreshTradeParams. getView creates or reuses one view per row type
 * and hands it a listener that writes the user's choice back into tradeParams, then calls
 * onParamsChanged on the CheckoutChangeListener. Some user state outlives each rebuild:
 * invoiceInfo, selectedStockItem, realNameInput, consignVO and shipmentMode. Most methods read
 * modules or tradeParams without null checks, so a valid response must be applied before rows are
 * bound or public setters are used.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.dto.checkout.AlertItemVO;
import com.wm.priberix.business.dto.checkout.CheckoutInfoNew;
import com.wm.priberix.business.dto.checkout.CheckoutModule;
import com.wm.priberix.business.dto.checkout.DeliverySub;
import com.wm.priberix.business.dto.checkout.DeliverySubItem;
import com.wm.priberix.business.dto.checkout.Items;
import com.wm.priberix.business.dto.checkout.Modules;
import com.wm.priberix.business.dto.checkout.ReqCurrentConsignVO;
import com.wm.priberix.business.dto.checkout.ShipTime;
import com.wm.priberix.business.dto.checkout.ShipTimeItemList;
import com.wm.priberix.business.dto.checkout.TimeList;
import com.wm.priberix.business.dto.checkout.TradeResponse;
import com.wm.priberix.business.tracking.CheckoutEvent;
import com.wm.priberix.business.http.param.RealNameAuthenticationReqVO;
import com.wm.priberix.business.http.param.TradeParams;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckState;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutBagView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutDeliveryView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutIDCardView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutInvoiceNoteView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutNoticeView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutNumProtView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutOnTimeInsuranceView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutPayMethodView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutPickupView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutSmallTicketView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutStockView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutTabView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutWarePayView;
import com.wm.priberix.views.common.dialog.DeliveryTimeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows have no backing items. What each position shows comes only from its entry in viewTypes and
 * from the adapter's fields.
 */
public class CheckoutAdapter extends BaseAdapter {
    private static final String TAG = CheckoutAdapter.class.getSimpleName();

    /**
     * Row ids double as getItemViewType values, so every id must stay inside 0..13, the range
     * allowed by getViewTypeCount.
     */
    private static final int ORDER_TAB = 1;
    private static final int ORDER_DELIVERY = 2;
    private static final int ORDER_PICKUP = 3;

    // 这四个相邻
    private static final int ORDER_WAREPAY = 4;
    private static final int ORDER_ONLINEPAY = 5;
    private static final int ORDER_NUMPROT = 6;
    private static final int ORDER_INVOICENOTE = 7;

    private static final int ORDER_WAREALERT = 8;
    private static final int ORDER_SMALLTICKET = 9;
    private static final int ORDER_BAG = 10;
    private static final int ORDER_NOTICE = 11;
    private static final int ORDER_ONLINE_INSURANCE = 12;
    private static final int ORDER_ID_INFO = 13;
    /**
     * The divider row. updateTradeResponse always puts it first, so it sits at position 0 once a
     * valid response has been applied.
     */
    private static final int ORDER_SEPERATOR = 0;

    /**
     * One entry per list position, in display order. It is cleared and refilled by
     * updateTradeResponse and stays empty until the first valid response, so getCount returns 0
     * before that.
     */
    private List<Integer> viewTypes = new ArrayList<Integer>();

    private BasePage page;
    private Context context;

    private CheckoutInfoNew checkoutInfo;
    private TradeResponse tradeResponse;
    private Modules modules;
    /**
     * -1 until a response marks a shipment tab as checked, then 0 for delivery and 1 for pickup.
     * If both tabs arrive checked, pickup wins because it is assigned second. If neither is
     * checked, the previous value is kept.
     */
    private int shipmentMode = -1;

    // 记录显示订单说明、发票信息按钮状态（是否显示界面）
    private CheckState viewState;

    /**
     * Passed as the row height to AbsListView.LayoutParams for the divider row, so it is in
     * pixels.
     */
    private int dividerHeight;

    /**
     * May be null; every call site checks it before calling.
     */
    private CheckoutChangeListener listener;


    /**
     * Parameters for the next trade request. Each updateTradeResponse replaces the object, and row
     * listeners then patch it field by field. It is null until the first valid response.
     */
    private TradeParams tradeParams;

    /**
     * Consignee snapshot given to the pickup row and, when package stations are supported, to the
     * request. It is refreshed from the current address only in delivery mode or while still null,
     * so a pickup round keeps the last address seen in delivery mode.
     */
    private ReqCurrentConsignVO consignVO;

    private String orderNote; // 记录订单说明

    /**
     * Kept across responses so the invoice row and invoiceFlag survive a rebuild of tradeParams.
     */
    private NativeInvoiceInfo invoiceInfo;

    /**
     * True only when the response offers both delivery and pickup. It decides whether the tab row
     * is added.
     */
    private boolean deliveryPickupEnabled;

    /**
     * The out-of-stock handling option the user picked. refreshTradeParams marks the matching
     * item, by key, as checked in each new response.
     */
    private AlertItemVO selectedStockItem;
    private boolean showUseManual;
    private String morePackageStationTip;

    /**
     * Edit-mode flag reported by the delivery row and passed on to the invoice/note row.
     */
    private boolean deliveryNoticeChecked;

    /**
     * Created anew each time a response has delivery checked; otherwise it keeps its last value
     * and may still be null.
     */
    private DeliveryTypePopupView deliveryTypePopup;

    /**
     * Set by setDeliveryTip and cleared when the delivery row reports a prefilled phone.
     */
    private String deliveryTip;

    /**
     * Set by every refreshTradeParams. The next delivery row bind pushes the current address into
     * the view once and clears it, so later rebinds with the same data skip that step.
     */
    private boolean addressRefreshPending;

    /**
     * Latest name and ID text entered in the ID row. Server values take priority, and this input
     * fills whichever of them are empty when params are rebuilt.
     */
    private RealNameAuthenticationReqVO realNameInput;

    /**
     * The context comes from the page. The note section of the invoice/note row starts out shown.
     */
    public CheckoutAdapter(BasePage page, int dividerHeight, boolean p_showUseManual) {
        this.page = page;
        context = page.getContext();

        this.dividerHeight = dividerHeight;
        showUseManual = p_showUseManual;

        viewState = new CheckState();
        viewState.checked = true; // 默认显示订单说明
    }

    /**
     * Same as the three-argument form with the usage manual hidden.
     */
    public CheckoutAdapter(BasePage page, int dividerHeight) {
        this(page, dividerHeight, false);
    }

    @Override
    public int getCount() {
        return viewTypes.isEmpty() ? 0 : viewTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item objects, so callers cannot use getItem to tell rows apart.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isDeliveryPickupEnabled() {
        return deliveryPickupEnabled;
    }

    /**
     * True only in delivery mode with both tabs available and both suggest-pick strings non-empty.
     * It reads tradeResponse directly, so it needs a response to have been applied first.
     */
    public boolean shouldShowSuggestPickTip() {
        return deliveryPickupEnabled && shipmentMode == 0 &&
                !StringUtil.isEmpty(tradeResponse.tradeResponse.global.suggestPickTitle) &&
                !StringUtil.isEmpty(tradeResponse.tradeResponse.global.suggestPickAlert);
    }

    /**
     * Called from the tab row with "1" for delivery or "2" for pickup, matching
     * fillShipmentParams. Switching mode clears the chosen time and sub-delivery type, because
     * both belong to the old mode.
     */
    public void changeShipmentType(String type) {
        tradeParams.shipmentType = type;

        resetShipmentTime();
        resetSelectedDelivery();
        //当到店自提，预计出一个自提配送
        if (type.equalsIgnoreCase("2")) {
            // For pickup, the bill's freight fee is kept as the saving so refreshTradeParams can
            // carry it into the pickup recalculation. For example, freightFee 600 becomes "600".
            // With no bill the saving becomes null, which drops any earlier value.
            String fee = null;
            if (modules.bill != null)
                fee = "" + modules.bill.freightFee;

            tradeParams.savingFreightFee = fee;
        }

        // true asks the host to run the order operation, not only a recalculation.
        if (listener != null)
            listener.onParamsChanged(true);
    }

    @Override
    public int getViewTypeCount() {
        // The largest row id is 13, so ids 0..13 need 14 types.
        return 14;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView1 = convertView;
        int type = getItemViewType(position);
        DMLog.e("hdsadada", "posi==" + position + "  " + type + "  size()==" + getCount());
        switch (type) {
            // The divider is rebuilt on every bind instead of being recycled. In the layout
            // params, -2 is WRAP_CONTENT for the width.
            case ORDER_SEPERATOR:
                convertView1 = new View(context);
                convertView1.setBackgroundColor(Color.parseColor("#ff680a"));
                convertView1.setLayoutParams(new AbsListView.LayoutParams(-2, dividerHeight));
                break;
            case ORDER_TAB:
                CheckoutTabView tabView;
                // A recycled view is reused only when its class matches this row type; otherwise a
                // fresh one is built. Every case below follows the same pattern.
                if (convertView1 == null || !(convertView1 instanceof CheckoutTabView)) {
                    tabView = new CheckoutTabView(context);
                    convertView1 = tabView;
                } else {
                    tabView = (CheckoutTabView) convertView1;
                }
                // The fee shown on the tab comes from the bill's freightFee in delivery mode (0
                // when there is no bill) and from global savingFreightFee otherwise.
                long freightFee = 0;
                if (modules.bill != null)
                    freightFee = modules.bill.freightFee;

                tabView.setData(deliveryPickupEnabled, shipmentMode,
                        shipmentMode == 0 ? freightFee : checkoutInfo.global.savingFreightFee,
                        morePackageStationTip,
                        modules.shipment.delivery.tip,
                        modules.shipment.pickup.tip,
                        new CheckoutTabView.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(String shipmentType, int position) {
                                changeShipmentType(shipmentType);
                            }
                        });

                break;
            case ORDER_DELIVERY:
                CheckoutDeliveryView deliveryView;
                if (convertView1 == null || !(convertView1 instanceof CheckoutDeliveryView)) {
                    deliveryView = new CheckoutDeliveryView(context);
                    convertView1 = deliveryView;
                } else {
                    deliveryView = (CheckoutDeliveryView) convertView1;
                }
                // Pushes the freshly loaded current address into the view only on the first bind
                // after a refresh.
                if (addressRefreshPending) {
                    deliveryView.fillAddressParams(modules.address.currentAddr);
                    addressRefreshPending = false;
                }
                deliveryView.setData(deliveryPickupEnabled,
                        deliveryNoticeChecked,
                        modules.shipment.nonPOIContent,
                        modules.shipment.deliverySubVO,
                        tradeResponse.timeChooseTip,
                        deliveryTip,
                        modules.shipment.shipTime,
                        modules.address.addrList,
                        modules.address.currentAddr,
                        checkoutInfo.global.storeInfo,
                        checkoutInfo.global.orderTradeType,
                        checkoutInfo.global.saleType,
                        new CheckoutDeliveryView.CheckoutListener() {
                            @Override
                            public void onEditModeChanged(boolean checked) {
                                // Only stored here; it reaches the invoice/note row on its next
                                // bind.
                                deliveryNoticeChecked = checked;
                            }

                            @Override
                            public void onShipmentTimeClick() {
                                showShipTimeDialog();
                            }

                            @Override
                            public void onAddressChosen(String isSwitchConsign, String switchConsignId) {
                                // The time slot and the chosen station both depend on the address,
                                // so a new consignee clears them before the request is rerun
                                // without the order operation.
                                tradeParams.isSwitchConsign = isSwitchConsign;
                                tradeParams.switchConsignId = switchConsignId;

                                resetShipmentTime();
                                tradeParams.selectedStationStoreId = null;
                                /**
                                 * 到店自提中切换收货人，系统自动切换
                                 */
                                if ("true".equalsIgnoreCase(isSwitchConsign)) {
                                    // Switching consignee turns the note section of the
                                    // invoice/note row back on.
                                    viewState.checked = true;

                                }
                                if (listener != null)
                                    listener.onParamsChanged(false);
                            }

                            @Override
                            public void onPhonePrefilled() {
                                deliveryTip = null;
                            }

                            @Override
                            public void onStationToggled(String type, String stationId) {
                                // Routed through the same path as the delivery type popup. The
                                // tracking index 0 stands in for a popup position.
                                onDeliveryTypeSelected(modules.shipment.deliverySubVO, type, stationId, 0);
                            }

                            @Override
                            public void onDeliveryTypeClick() {
                                showDeliveryTypePopup();
                            }
                        });
                break;
            case ORDER_PICKUP:
                CheckoutPickupView pickupView;
                // True only when a new view is built. The map is refreshed only for reused views,
                // since a new view is initialised through setData.
                boolean pickupInit = false;
                if (convertView1 == null || !(convertView1 instanceof CheckoutPickupView)) {
                    pickupView = new CheckoutPickupView(context);
                    convertView1 = pickupView;
                    pickupInit = true;
                } else {
                    pickupView = (CheckoutPickupView) convertView1;
                }
                pickupView.setData(pickupInit, deliveryPickupEnabled,
                        checkoutInfo.global.storeInfo,
                        modules.shipment.nonPOIContent, tradeResponse.timeChooseTip,
                        modules.shipment.pickup,
                        modules.shipment.shipTime,
                        consignVO, modules.address, new CheckoutPickupView.PickupListener() {
                            @Override
                            public void onShipmentTimeClick() {
                                showShipTimeDialog();
                            }

                            @Override
                            public void onNameChanged(String name) {
                                tradeParams.consignee = name;
                            }

                            @Override
                            public void onPhoneChanged(String phone) {
                                tradeParams.mobilPhone = phone;
                            }

                            @Override
                            public void onStationSelected(String stationStoreId) {
                                // The station and time reset apply only when the pickup module
                                // supports package stations. The listener is notified with true
                                // either way.
                                if (isPackageStationSupported()) {
                                    resetShipmentTime();
                                    tradeParams.stationStoreId = stationStoreId;
                                }
                                if (listener != null)
                                    listener.onParamsChanged(true);
                            }
                        });


                if (!pickupInit)
                    pickupView.refreshMap();

                break;
            case ORDER_WAREPAY:
                CheckoutWarePayView warepayView;
                if (convertView1 == null || !(convertView1 instanceof CheckoutWarePayView)) {
                    warepayView = new CheckoutWarePayView(context);
                    convertView1 = warepayView;
                } else {
                    warepayView = (CheckoutWarePayView) convertView1;
                }

                // The type is turned into a string, so a numeric type 0 becomes "0". Both values
                // stay null when the response has no sub-delivery data.
                String selectedDeliveryType = null;
                String selectedStationStoreId = null;
                if (modules.shipment != null && modules.shipment.deliverySubVO != null) {
                    selectedDeliveryType = "" + modules.shipment.deliverySubVO.selectedDeliveryType;
                    selectedStationStoreId = modules.shipment.deliverySubVO.selectedStationStoreId;
                }
                warepayView.setData(shipmentMode, checkoutInfo.global.storeInfo,
                        checkoutInfo.global.tradeRequest.tradeConfId,
                        tradeParams.shipmentType, tradeParams.shipmentOption,
                        modules,
                        tradeResponse.useInstructionsTitle,
                        tradeResponse.useManual,
                        showUseManual,
                        checkoutInfo.global.selectedCouponCodeList,
                        selectedDeliveryType, selectedStationStoreId,
                        new CheckoutWarePayView.SelectionListener() {
                            @Override
                            public void onCouponSelected(List<String> couponCodeList) {
                                // Gift codes are cleared only when a previous and a new coupon
                                // list both exist, differ, and gifts were chosen. In that case the
                                // toast text needs couponGiftVO to be present.
                                if (tradeParams.couponCodeList != null && couponCodeList != null && !tradeParams.couponCodeList.equals(couponCodeList)
                                        && tradeParams.giftCodeList != null && tradeParams.giftCodeList.size() > 0) {
                                    clearGiftCodes();
                                    ToastUtil.showNormalToast(context, "优惠券已更改，已为您将"
                                            + modules.couponGift.couponGiftVO.text + "调整为最佳选择。", 0);
                                }
                                tradeParams.couponCodeList = couponCodeList;

                                if (listener != null)
                                    listener.onParamsChanged(false);
                            }

                            @Override
                            public void onCouponGiftSelected(List<String> giftCodeList) {
                                tradeParams.giftCodeList = giftCodeList;

                                if (listener != null)
                                    listener.onParamsChanged(false);
                            }

                            @Override
                            public void onAssetsToggled(boolean checked) {
                                // Stored as "true" or "false", the form every toggle in this
                                // adapter uses.
                                tradeParams.needAssets = String.valueOf(checked);

                                if (listener != null)
                                    listener.onParamsChanged(false);
                            }

                            @Override
                            public void onPointToggled(boolean checked) {
                                tradeParams.needPoint = String.valueOf(checked);

                                if (listener != null)
                                    listener.onParamsChanged(false);
                            }
                        });
                break;
            case ORDER_ONLINEPAY:
                CheckoutPayMethodView paymethodView;
                if (convertView1 == null || !(convertView1 instanceof CheckoutPayMethodView)) {
                    paymethodView = new CheckoutPayMethodView(context);
                    convertView1 = paymethodView;
                } else {
                    paymethodView = (CheckoutPayMethodView) convertView1;
                }
                // The chosen payment type overrides the one refreshTradeParams took from the
                // checked item.
                paymethodView.setData(modules.payment.items, new CheckoutPayMethodView.SelectListener() {
                    @Override
                    public void onSelect(String type) {
                        tradeParams.paymentType = type;

                        if (listener != null)
                            listener.onParamsChanged(false);
                    }
                });
                break;
            case ORDER_NUMPROT:
                CheckoutNumProtView numProtView;
                if (convertView1 == null || !(convertView1 instanceof CheckoutNumProtView)) {
                    numProtView = new CheckoutNumProtView(context);
                    convertView1 = numProtView;
                } else {
                    numProtView = (CheckoutNumProtView) convertView1;
                }
                // Same toggle pattern as assets and points, writing needCovert.
                numProtView.setData(modules.covert, new CheckoutNumProtView.ProtectListener() {
                    @Override
                    public void onProtectToggled(boolean checked) {
                        tradeParams.needCovert = String.valueOf(checked);

                        if (listener != null)
                            listener.onParamsChanged(false);
                    }
                });
                break;
            case ORDER_INVOICENOTE:
                CheckoutInvoiceNoteView invoicenoteView;
                if (convertView1 == null || !(convertView1 instanceof CheckoutInvoiceNoteView)) {
                    invoicenoteView = new CheckoutInvoiceNoteView(context);
                    convertView1 = invoicenoteView;
                } else {
                    invoicenoteView = (CheckoutInvoiceNoteView) convertView1;
                }

                // 填充订单说明
                String dimStoreName, dimAddress, receiver, phone;
                {
                    if (modules.shipment.pickup != null
                            && !StringUtil.isEmpty(modules.shipment.pickup.storeAddress)) {
                        dimStoreName = modules.shipment.pickup.storeAddress;
                    } else {
                        dimStoreName = "";
                    }
                    if (modules.address.currentAddr != null
                            && !StringUtil.isEmpty(modules.address.currentAddr.currentFullAddress)) {
                        dimAddress = modules.address.currentAddr.currentFullAddress;
                    } else {
                        dimAddress = "";
                    }
                    if (modules.address.currentAddr != null
                            && !StringUtil.isEmpty(modules.address.currentAddr.consignee)) {
                        receiver = modules.address.currentAddr.consignee;
                    } else {
                        receiver = "";
                    }
                    if (modules.address.currentAddr != null
                            && !StringUtil.isEmpty(modules.address.currentAddr.mobilPhone)) {
                        phone = modules.address.currentAddr.mobilPhone;
                    } else {
                        phone = "";
                    }
                }

                invoicenoteView.nativeInvoiceInfo = invoiceInfo; // a row scrolled off may come back as a new view
                invoicenoteView.setData(deliveryNoticeChecked,
                        viewState,
                        shipmentMode == 0, modules.remark, modules.invoice,
                        dimStoreName, dimAddress, receiver, phone,
                        new CheckoutInvoiceNoteView.InvoiceNoteListener() {
                            @Override
                            public void onNoteChanged(String note) {
                                orderNote = note;
                            }

                            @Override
                            public void onInvoiceInfoChanged(NativeInvoiceInfo nativeInfo) {
                                invoiceInfo = nativeInfo;
                                // With the switch off, the flag is "0". The listener fires only
                                // when the flag actually changes, so editing invoice details under
                                // the same flag does not trigger a recalculation.
                                String newSwitch = invoiceInfo.isSwithOn ? invoiceInfo.invoiceFlag : "0";
                                if (!TextUtils.equals(tradeParams.invoiceFlag, newSwitch)) {
                                    tradeParams.invoiceFlag = newSwitch;
                                    if (listener != null) {
                                        listener.onParamsChanged(false);
                                    }
                                }
                            }
                        });
                break;


            case ORDER_WAREALERT: {
                CheckoutStockView stockView;
                if (convertView1 == null || !(convertView1 instanceof CheckoutStockView)) {
                    stockView = new CheckoutStockView(context);
                    convertView1 = stockView;
                } else {
                    stockView = (CheckoutStockView) convertView1;
                }

                stockView.setData(selectedStockItem,
                        modules.stockAlert.items,
                        new CheckoutStockView.OnAlertItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                // Keeps exactly one item checked, like a radio group, and records
                                // it in selectedStockItem. An out-of-range index unchecks all
                                // items and leaves selectedStockItem as it was. No recalculation
                                // is requested; the key is read later through getSelectedStockKey.
                                for (int i = 0; i < modules.stockAlert.items.size(); i++) {

                                    if (index == i) {
                                        selectedStockItem = modules.stockAlert.items.get(i);
                                        modules.stockAlert.items.get(i).checked = true;
                                    } else {
                                        modules.stockAlert.items.get(i).checked = false;
                                    }
                                }
                            }
                        });

            }
            break;
            case ORDER_SMALLTICKET: {
                CheckoutSmallTicketView smallView;
                if (convertView1 == null || !(convertView1 instanceof CheckoutSmallTicketView)) {
                    smallView = new CheckoutSmallTicketView(context);
                    convertView1 = smallView;
                } else {
                    smallView = (CheckoutSmallTicketView) convertView1;
                }

                // Display-only row; it has no listener and changes no params.
                smallView.setData(modules.bill);
            }
            break;
            case ORDER_BAG:
                CheckoutBagView bagView;
                if (convertView1 == null || !(convertView1 instanceof CheckoutBagView)) {
                    bagView = new CheckoutBagView(context);
                    convertView1 = bagView;
                } else {
                    bagView = (CheckoutBagView) convertView1;
                }

                bagView.setData(modules.bag, new CheckoutBagView.CheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(boolean checked) {
                        tradeParams.needBag = String.valueOf(checked);

                        if (listener != null)
                            listener.onParamsChanged(false);
                    }
                });
                break;
            case ORDER_NOTICE:
                CheckoutNoticeView noticeView;
                if (convertView1 == null || !(convertView1 instanceof CheckoutNoticeView)) {
                    noticeView = new CheckoutNoticeView(context);
                    convertView1 = noticeView;
                } else {
                    noticeView = (CheckoutNoticeView) convertView1;
                }

                // Display-only row with no listener.
                noticeView.setData(modules.notice, null);
                break;
            case ORDER_ONLINE_INSURANCE:
                CheckoutOnTimeInsuranceView insuranceView;
                if (convertView1 == null || !(convertView1 instanceof CheckoutOnTimeInsuranceView)) {
                    insuranceView = new CheckoutOnTimeInsuranceView(context);
                    convertView1 = insuranceView;
                } else {
                    insuranceView = (CheckoutOnTimeInsuranceView) convertView1;
                }

                insuranceView.setData(modules.onTimeInsurance, new CheckoutOnTimeInsuranceView.ToggleListener() {
                    @Override
                    public void onToggle(boolean on) {
                        // Same toggle pattern, writing needOnTimeInsurance.
                        tradeParams.needOnTimeInsurance = String.valueOf(on);

                        if (listener != null)
                            listener.onParamsChanged(false);
                    }
                });
                break;
            case ORDER_ID_INFO:
                CheckoutIDCardView idView;
                if (convertView1 == null || !(convertView1 instanceof CheckoutIDCardView)) {
                    idView = new CheckoutIDCardView(context);
                    convertView1 = idView;
                } else {
                    idView = (CheckoutIDCardView) convertView1;
                }

                // Each edit goes to updateRealNameInput, which keeps tradeParams pointing at the
                // live input object.
                idView.setData(realNameInput, modules.realNameAuthentication, new CheckoutIDCardView.OnInputChangeListener() {
                    @Override
                    public void onInputChanged(boolean canUse, Editable name, Editable idCard) {
                        updateRealNameInput(canUse, name, idCard);
                    }
                });
                break;
        }
        return convertView1;
    }

    @Override
    public int getItemViewType(int position) {
        // position must be below getCount; no bounds check is made here.
        return viewTypes.get(position);
    }

    /**
     * A response missing the inner response, its global block or its modules is ignored, leaving
     * the previous rows and params untouched.
     */
    public void updateTradeResponse(TradeResponse tradeResponse) {
        if (tradeResponse == null || tradeResponse.tradeResponse == null
                || tradeResponse.tradeResponse.global == null
                || tradeResponse.tradeResponse.modules == null)
            return;

        this.tradeResponse = tradeResponse;

        checkoutInfo = this.tradeResponse.tradeResponse;
        modules = checkoutInfo.modules;
        // Shown as a tip on the tab row when it is bound.
        morePackageStationTip = tradeResponse.tradeResponse.global.morePackageStationTip;

        List<CheckoutModule> moudles = checkoutInfo.modules.getMoudleList();
        List<Integer> groupTypes = new ArrayList<Integer>();

        viewTypes.clear();
        // Rows after the divider are added in a fixed order: tab, delivery, pickup, then module
        // rows in list order.
        viewTypes.add(ORDER_SEPERATOR);


        deliveryPickupEnabled = modules.shipment.delivery != null &&
                modules.shipment.pickup != null;

        if (deliveryPickupEnabled) {
            viewTypes.add(ORDER_TAB);
        }

        // Delivery mode reports the full address with type "1" and clears the tip. A new popup
        // view is built for this response.
        if (modules.shipment.delivery != null && modules.shipment.delivery.checked) {
            viewTypes.add(ORDER_DELIVERY);
            shipmentMode = 0;
            if (listener != null) {
                listener.onAddressChanged(modules.address.currentAddr != null
                        ? modules.address.currentAddr.currentFullAddress : "", "1");
                listener.onTipChanged(null);
            }
            deliveryTypePopup = new DeliveryTypePopupView(context);
        }

        // Pickup mode reports the store address with type "2". When savingFreightFee is above 0 it
        // shows the saving: for example 500 is divided by 100D to 5.0 before formatting into the
        // tip.
        if (modules.shipment.pickup != null && modules.shipment.pickup.checked) {
            viewTypes.add(ORDER_PICKUP);
            shipmentMode = 1;
            if (listener != null) {
                listener.onAddressChanged(modules.shipment.pickup.storeAddress, "2");
                if (null != checkoutInfo.global && checkoutInfo.global.savingFreightFee > 0) {
                    listener.onTipChanged("省" + DecimalUtil.formatFenToYuanDelZero(checkoutInfo.global.savingFreightFee / 100D) + "元配送费");
                }
            }

        }

        // Must run after shipmentMode is set, because both the consignee refresh and
        // fillShipmentParams read it.
        refreshTradeParams();

        for (CheckoutModule moudle : moudles) {

            if (moudle == null)
                continue;

            // Only the first module of each group type adds a row. For example, two modules in
            // group 101 give a single ORDER_WAREPAY row. Unknown group types add nothing.
            int groupType = moudle.getGroupType();
            if (groupTypes.contains(groupType))
                continue;
            groupTypes.add(groupType);

            switch (groupType) {
                case 101:
                    viewTypes.add(ORDER_WAREPAY);
                    break;
                case 102:
                    viewTypes.add(ORDER_ONLINEPAY);
                    break;
                case 103:
                    viewTypes.add(ORDER_NUMPROT);
                    break;
                case 104:
                    viewTypes.add(ORDER_INVOICENOTE);
                    break;
                case 105:
                    viewTypes.add(ORDER_WAREALERT);
                    break;
                case 106:
                    viewTypes.add(ORDER_SMALLTICKET);
                    break;
                case 107:
                    viewTypes.add(ORDER_BAG);
                    break;
                case 108:
                    viewTypes.add(ORDER_NOTICE);
                    break;
                case 109:
                    viewTypes.add(ORDER_ONLINE_INSURANCE);
                    break;
                case 110:
                    viewTypes.add(ORDER_ID_INFO);
                    break;
                default:
                    break;

            }
        }
        // Rebinds all rows, including the delivery row, which then consumes addressRefreshPending.
        notifyDataSetChanged();
    }

    public void saveNote() {
        // Only a non-empty note is stored, so clearing the note does not erase previously saved
        // text.
        if (orderNote != null && orderNote.length() > 0)
            PrefsHelper.putString("note_content", orderNote);
    }

    public String getOrderNote() {
        return orderNote;
    }

    public TradeParams getTradeParams() {
        // Returns the live object, so a caller's changes affect the next request directly.
        return tradeParams;
    }


    public void clearGiftCodes() {
        tradeParams.giftCodeList = null;
    }

    public void showDeliveryTypePopup() {
        // Returns without showing anything when there is no delivery option. Otherwise it relies
        // on deliveryTypePopup having been built by a response with delivery checked.
        DeliverySub delivery = modules.shipment.deliverySubVO;
        if (delivery.deliveryList == null || delivery.deliveryList.size() <= 0)
            return;

        deliveryTypePopup.setDeliveryTypeListener(new DeliveryTypePopupView.DeliveryTypeListener() {
            @Override
            public void onDeliveryTypeSelected(String type, String stationId, int layerSave) {
                // Both values are normalised to empty strings, because onDeliveryTypeSelected
                // calls equals on them.
                if (null == type) {
                    type = "";
                }
                if (null == stationId) {
                    stationId = "";
                }
                CheckoutAdapter.this.onDeliveryTypeSelected(delivery, type, stationId, layerSave);
            }
        });

        // A view can have only one parent, so any earlier attachment is removed before it is
        // re-added full-screen to the page.
        if (deliveryTypePopup.getParent() != null) {
            ((ViewGroup) deliveryTypePopup.getParent()).removeView(deliveryTypePopup);
        }
        page.addView(deliveryTypePopup, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Empty coordinates are passed when there is no current address.
        String longitude = "";
        String latitude = "";
        if (modules.address.currentAddr != null) {
            longitude = modules.address.currentAddr.longitude;
            latitude = modules.address.currentAddr.latitude;
        }
        deliveryTypePopup.showPopup(page, delivery, longitude, latitude);

        // Tracking flags: each is 1 if any option has that type (2 or 1), otherwise 0.
        int isPickup = 0;
        int isDelivery = 0;
        for (DeliverySubItem deliverySubItem : delivery.deliveryList) {
            if (deliverySubItem.type == 2) {
                isPickup = 1;
            } else if (deliverySubItem.type == 1) {
                isDelivery = 1;
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("is_tihuozhan", isPickup + "");
        hashMap.put("is_shangmen", isDelivery + "");
        BuryPointApi.onElementClick("", "ordercomfirm_transfer", "结算页_选择配送方式", hashMap);
    }

    public boolean handleBackPressed() {
        // Returns false when no popup exists; otherwise the popup decides whether it consumed the
        // back press.
        return deliveryTypePopup != null && deliveryTypePopup.backPressed();
    }

    private void onDeliveryTypeSelected(DeliverySub delivery, String type, String stationId,
                                        int index) {
        tradeParams.selectedDeliveryType = type;
        tradeParams.selectedStationStoreId = stationId;

        // The time is reset only when the chosen type or station differs from the response's
        // current selection. For example, with selectedDeliveryType 1 and no station, choosing "1"
        // and "" keeps the time, while choosing "2" and "S1" resets it.
        String curStationId = delivery.selectedStationStoreId == null ? "" : delivery.selectedStationStoreId;
        if (!type.equals("" + delivery.selectedDeliveryType)
                || !stationId.equals(curStationId)) {
            resetShipmentTime();
        }

        if (listener != null) {
            listener.onParamsChanged(true);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        int isPickup = 0;
        int isDelivery = 0;
        // The popup position is tracked only for type "2".
        if (type != null && "2".equals(type)) {
            hashMap.put("layer_second_order_no", index + "");
            isPickup = 1;
        } else if (type != null && "1".equals(type)) {
            isDelivery = 1;
        }
        hashMap.put("is_tihuozhan", isPickup + "");
        hashMap.put("is_shangmen", isDelivery + "");
        BuryPointApi.onElementClick("", "orderconfirm_tc_transfer_confirm", "配送方式弹窗_确定按钮", hashMap);
    }

    private void resetShipmentTime() {
        // Clears date, time, option and info type, so the next request carries no shipment time
        // and the server's choice applies.
        tradeParams.shipmentDate = null;
        tradeParams.shipmentTime = null;
        tradeParams.shipmentOption = null;
        tradeParams.timeInfoType = null;
    }

    private void resetSelectedDelivery() {
        tradeParams.selectedDeliveryType = null;
        tradeParams.selectedStationStoreId = null;
    }

    public void showShipTimeDialog() {
        ShipTime shipTime = modules.shipment.shipTime;
        //防止shipTime中数据的默认选择状态与弹窗的默认选择状态不一致
        ShipTimeItemList checkedItem = null;
        // The dialog preselects the first current item, to match the default that
        // refreshTradeParams copied into the params.
        List<ShipTimeItemList> currentShipTimeItems = shipTime.currentShipTimeItem;
        if (null != currentShipTimeItems && !currentShipTimeItems.isEmpty()) {
            checkedItem = currentShipTimeItems.get(0);
        }

        DeliveryTimeDialog dialog = new DeliveryTimeDialog(context,
                shipTime.shipTimeItemList,
                String.valueOf(shipTime.defaultShipType),
                shipTime.onTimeInsuranceTips,
                checkedItem);
        dialog.setListener(new DeliveryTimeDialog.OnDeliveryTimeSelectedListener() {
            @Override
            public void onSelect(String date, String dateLabel, TimeList timeList) {
                // The slot's value becomes shipmentTime and its key becomes shipmentOption.
                onShipTimeSelected(date, timeList.value, timeList.key, timeList.timeInfoType + "");
            }
        });
        dialog.show();
    }

    private void onShipTimeSelected(String shipmentDate, String shipmentTime, String option,
                                    String timeInfoType) {
        tradeParams.shipmentDate = shipmentDate;
        tradeParams.shipmentTime = shipmentTime;
        tradeParams.shipmentOption = option;
        tradeParams.timeInfoType = timeInfoType;

        // A new time only triggers a recalculation, not the order operation.
        if (listener != null)
            listener.onParamsChanged(false);
    }

    /**
     * True only when the pickup module exists and reports package station support.
     */
    private boolean isPackageStationSupported() {
        return modules.shipment != null && modules.shipment.pickup != null
                && modules.shipment.pickup.supportPackageStation;
    }

    private void fillTradeConfig(TradeParams param) {
        // Copies request identity fields from the response's trade request and store info. Both
        // must be present.
        param.tradeConfId = checkoutInfo.global.tradeRequest.tradeConfId;
        param.orderOrigin = checkoutInfo.global.tradeRequest.orderOrigin;
        param.storeId = checkoutInfo.global.storeInfo.storeId;
        param.userId = checkoutInfo.global.tradeRequest.userId;
    }

    private void fillAddressParams(TradeParams param) {
        // With no current address, the store's coordinates stand in for the delivery location.
        // Otherwise address fields are copied only when the trade request carries a consignee.
        if (checkoutInfo.modules.address.currentAddr == null) {
            param.latitude = String.valueOf(checkoutInfo.global.storeInfo.latitude);
            param.longitude = String.valueOf(checkoutInfo.global.storeInfo.longitude);
        } else {
            if (checkoutInfo.global.tradeRequest != null && checkoutInfo.global.tradeRequest.consignVO != null) {
                param.addressId = checkoutInfo.global.tradeRequest.consignVO.id;
                param.areaName1 = checkoutInfo.global.tradeRequest.consignVO.areaName1;
                param.areaName2 = checkoutInfo.global.tradeRequest.consignVO.areaName2;
                param.areaName3 = checkoutInfo.global.tradeRequest.consignVO.areaName3;
                param.latitude = checkoutInfo.global.tradeRequest.consignVO.latitude;
                param.longitude = checkoutInfo.global.tradeRequest.consignVO.longitude;
                param.amapId = checkoutInfo.global.tradeRequest.consignVO.amapId;
                param.areaId1 = checkoutInfo.global.tradeRequest.consignVO.areaId1;
                param.areaId2 = checkoutInfo.global.tradeRequest.consignVO.areaId2;
                param.areaId3 = checkoutInfo.global.tradeRequest.consignVO.areaId3;
                param.addressDetail = checkoutInfo.global.tradeRequest.consignVO.addressDetail;
                param.addressName = checkoutInfo.global.tradeRequest.consignVO.addressName;
            }
        }

        // A consignee switch in the response is carried into the next request as the string "true"
        // plus the switched id.
        if (checkoutInfo.global.tradeRequest != null && checkoutInfo.global.tradeRequest.isSwitchConsign) {
            param.isSwitchConsign = "true";
            param.switchConsignId = checkoutInfo.global.tradeRequest.switchConsignId;
        }
    }

    private void fillShipmentParams(TradeParams param) {
        // Mode 0 sends shipment type "1" and mode 1 sends "2" together with the pickup contact. At
        // -1, no shipment fields are set.
        if (shipmentMode == 0) {
            param.shipmentType = "1";
            param.shipmentTypeName = modules.shipment.delivery.name;
        } else if (shipmentMode == 1) {
            param.shipmentType = "2";
            param.shipmentTypeName = modules.shipment.pickup.name;
            param.consignee = modules.shipment.pickup.consigneeName;
            param.mobilPhone = modules.shipment.pickup.phone;
        }
    }

    public TradeParams buildTradeParams() {
        // Returns null before any response. Otherwise the new params hold only the config and
        // address fields; everything else is filled by refreshTradeParams.
        TradeParams param = null;
        if (tradeResponse != null) {
            param = new TradeParams();
            fillTradeConfig(param);
            fillAddressParams(param);
        }
        return param;
    }

    private void refreshTradeParams() {
        // In pickup mode an existing snapshot is kept, so the consignee chosen in delivery mode is
        // still sent.
        if (shipmentMode == 0 || consignVO == null)
            if (modules.address != null)
                consignVO = ReqCurrentConsignVO.fromCheckoutAddr(modules.address.currentAddr);

        // The saving set by changeShipmentType is read from the old params before they are
        // replaced. For example, "600" survives and is restored below when the mode is pickup.
        String savingFreightFee = "";


        if (tradeParams != null) {
            savingFreightFee = tradeParams.savingFreightFee;
        }

        // Not null here, because updateTradeResponse set tradeResponse just before calling this.
        tradeParams = buildTradeParams();
        // Station and consignee are cleared first, so they are sent only when package stations are
        // supported. A checked station in the response overrides the request's station.
        tradeParams.stationStoreId = null;
        tradeParams.reqCurrentConsignVO = null;
        if (isPackageStationSupported()) {
            tradeParams.stationStoreId = checkoutInfo.global.tradeRequest.stationStoreId;

            if (!StringUtil.isEmpty(modules.shipment.pickup.checkedStationStoreId))
                tradeParams.stationStoreId = modules.shipment.pickup.checkedStationStoreId;

            tradeParams.reqCurrentConsignVO = consignVO;
        }
        // 到店自提重算时保留减免运费参数
        if (shipmentMode == 1 && !StringUtil.isEmpty(savingFreightFee)) {
            tradeParams.savingFreightFee = savingFreightFee;
        }

        fillShipmentParams(tradeParams);

        // Default time comes from the first current item and its first slot. The sub-delivery
        // selection is reset and re-copied only when shipTime exists.
        if (modules.shipment.shipTime != null) {
            List<ShipTimeItemList> currentShipTimeItems = modules.shipment.shipTime.currentShipTimeItem;
            if (null != currentShipTimeItems && !currentShipTimeItems.isEmpty()) {
                tradeParams.shipmentDate = currentShipTimeItems.get(0).date;
                if (null != currentShipTimeItems.get(0).timeList_ && !currentShipTimeItems.get(0).timeList_.isEmpty()) {
                    tradeParams.shipmentTime = currentShipTimeItems.get(0).timeList_.get(0).value;
                    tradeParams.shipmentOption = currentShipTimeItems.get(0).timeList_.get(0).key;
                    tradeParams.timeDisplay = currentShipTimeItems.get(0).timeList_.get(0).shipTimeLabel;
                    tradeParams.timeInfoType = currentShipTimeItems.get(0).timeList_.get(0).timeInfoType + "";
                }
            }

            DeliverySub delivery = modules.shipment.deliverySubVO;
            resetSelectedDelivery();
            if (delivery != null) {
                tradeParams.selectedDeliveryType = "" + delivery.selectedDeliveryType;
                tradeParams.selectedStationStoreId = delivery.selectedStationStoreId;
            }
        }

        if (modules.payment != null) {
            // The first checked payment item wins; with none checked, paymentType stays unset.
            for (Items payment : modules.payment.items) {
                if (payment.checked) {
                    tradeParams.paymentType = payment.type;
                    break;
                }
            }
        }

        // Coupon and gift codes are taken as the response's selections, replacing whatever
        // listeners had set.
        tradeParams.couponCodeList = checkoutInfo.global.selectedCouponCodeList;
        tradeParams.giftCodeList = checkoutInfo.global.selectedCouponGiftCodeList;

        if (modules.assets != null) {
            tradeParams.needAssets = String.valueOf(modules.assets.needAssets);
            // Balance, card and virtual card amounts are sent only when assets are in use.
            if (modules.assets.needAssets) {
                tradeParams.currentUseBalance = String.valueOf(modules.assets.balanceAmount);
                tradeParams.useCardFee = String.valueOf(modules.assets.priberixCardAmount);
                tradeParams.usedVirtualCardAmount = String.valueOf(modules.assets.virtualCardAmount);
            }
        }

        if (modules.point != null)
            tradeParams.needPoint = String.valueOf(modules.point.needPoint);


        if (modules.covert != null)
            tradeParams.needCovert = String.valueOf(modules.covert.needCovert);


        // No bag module sends no bag flag at all rather than "false".
        if (modules.bag != null)
            tradeParams.needBag = String.valueOf(modules.bag.check);
        else {
            tradeParams.needBag = null;
        }


        if (modules.onTimeInsurance != null && modules.onTimeInsurance.onTimeInsuranceVO != null) {
            tradeParams.needOnTimeInsurance = String.valueOf(modules.onTimeInsurance.onTimeInsuranceVO.checked);
        } else {
            tradeParams.needOnTimeInsurance = null;
        }

        // The flag is "0" unless the invoice is enabled and the user has switched it on; in that
        // case the user's own flag is sent.
        if (modules.invoice == null
                || modules.invoice.invoiceEnabled == 0
                || invoiceInfo == null
                || !invoiceInfo.isSwithOn) {
            tradeParams.invoiceFlag = "0";
        } else {
            tradeParams.invoiceFlag = invoiceInfo.invoiceFlag;
        }

        // 同步缺货处理选项的选中状态
        if (modules.stockAlert != null) {
            // With no prior choice, the last checked item in the response is adopted. Otherwise
            // the response's checked flags are rewritten to match the stored choice by key.
            if (selectedStockItem == null) {
                for (AlertItemVO alertItem : modules.stockAlert.items) {
                    if (alertItem.checked) {
                        selectedStockItem = alertItem;
                    }
                }
            } else {
                for (AlertItemVO alertItem : modules.stockAlert.items) {
                    alertItem.checked = (alertItem.key == selectedStockItem.key);
                }
            }
        }

        if (modules.bill != null) {
            // Freight breakdown is copied straight from the bill for the next request.
            tradeParams.initialFreightFee = modules.bill.initialFreightFee;
            tradeParams.overweightFreightFee = modules.bill.overweightFreightFee;
            tradeParams.freightTotalDiscount = modules.bill.freightTotalDiscount;
        }

        if (modules.buycard != null) {
            tradeParams.buyVirtualCard = String.valueOf(modules.buycard.buyVirtualCard);
        }


        // Server name and ID win. The user's input fills whichever is empty, and modified comes
        // from the input, or false when there is none.
        if (modules.realNameAuthentication != null && modules.realNameAuthentication.realNameAuthenticationResVO != null) {
            RealNameAuthenticationReqVO vo = new RealNameAuthenticationReqVO();
            vo.name = modules.realNameAuthentication.realNameAuthenticationResVO.name;
            vo.idCard = modules.realNameAuthentication.realNameAuthenticationResVO.idCard;
            vo.modified = realNameInput != null ? realNameInput.modified : false;
            if (TextUtils.isEmpty(vo.name)) {
                vo.name = realNameInput == null ? "" : realNameInput.name;
            }

            if (TextUtils.isEmpty(vo.idCard)) {
                vo.idCard = realNameInput != null ? realNameInput.idCard : "";
            }
            tradeParams.realNameAuthenticationReqVO = vo;
        } else {
            tradeParams.realNameAuthenticationReqVO = null;
        }


        // Tells the next delivery row bind to load the new current address into the view.
        addressRefreshPending = true;

        if (null != tradeParams && null != modules
                && null != modules.couponGift
                && null != modules.couponGift.couponGiftVO) {
            // Recommended coupon numbers are copied only when the coupon-gift module carries them.
            tradeParams.recommendCouponNoList = modules.couponGift.couponGiftVO.recommendCouponNoList;
        }
    }


    private void updateRealNameInput(boolean modified, Editable name, Editable idCard) {
        // Ignored before the first response. The same input object is reused, and empty text
        // becomes null.
        if (tradeParams == null)
            return;
        if (realNameInput == null)
            realNameInput = new RealNameAuthenticationReqVO();
        realNameInput.resetAllProterties();
        if (name != null && !TextUtils.isEmpty(name.toString())) {
            realNameInput.name = name.toString();
        } else {
            realNameInput.name = null;
        }

        if (idCard != null && !TextUtils.isEmpty(idCard.toString())) {
            realNameInput.idCard = idCard.toString();
        } else {
            realNameInput.idCard = null;
        }
        // tradeParams now holds the input object itself, replacing the merged copy built in
        // refreshTradeParams.
        tradeParams.realNameAuthenticationReqVO = realNameInput;
    }

    public void setOrderChangeListener(CheckoutChangeListener listener) {
        this.listener = listener;
    }

    public void setDeliveryTip(String tip) {
        // Rebinds rows so the delivery row shows the new tip.
        deliveryTip = tip;

        notifyDataSetChanged();
    }

    public String getSelectedStockKey() {
        // Returns the key as a string, or an empty string when nothing is selected.
        return selectedStockItem != null ? "" + selectedStockItem.key : "";
    }

    public boolean isDeliveryNoticeChecked() {
        return deliveryNoticeChecked;
    }

    public NativeInvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void toggleVirtualCard() {
        // Anything other than "true", including null, flips to "true"; "true" flips to "false".
        tradeParams.buyVirtualCard = String.valueOf(!"true".equals(tradeParams.buyVirtualCard));

        CheckoutEvent tracking = new CheckoutEvent(context);
        String event = "true".equals(tradeParams.buyVirtualCard) ? "购买美通卡" : "取消美通卡";

        // Records the new state as a click event before asking for a recalculation.
        tracking.checkoutClick(event);

        if (listener != null)
            listener.onParamsChanged(false);
    }

    /**
     * onAddressChanged receives type "1" for delivery or "2" for pickup. onTipChanged(null) is
     * sent in delivery mode. onParamsChanged is true after a mode, delivery type or station change
     * and false after other edits.
     */
    interface CheckoutChangeListener {
        void onTipChanged(String tip);

        void onAddressChanged(String address, String type);

        /**
         * 参数变化
         */
        void onParamsChanged(boolean needCallOrderOperate);
    }
}
