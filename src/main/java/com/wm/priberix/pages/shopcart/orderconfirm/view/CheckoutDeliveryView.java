/*
 * Renders the delivery block of an order-confirm page: either a read-only summary of the chosen
 * address or an inline form for entering one, plus a delivery-type and pick-up-station row and a
 * shipment-time row. The host calls setData with checkout data and a CheckoutListener, and may
 * call fillAddressParams first to seed the ReceiveAddressParams that the form edits and later
 * posts. Form input reaches addressParams from the map search page through onAreaSelected and from
 * the text fields at save time. Saving validates input and, when the app-wide selected address has
 * moved, runs a store lookup first. It then posts the address and reports back through the
 * listener and an AddressListChangedEvent. isEditMode, checkoutAddr, storeResp and addressParams
 * are shared state across these steps.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.address.base.AddressApi;
import com.priberix.address.event.AddressListChangedEvent;
import com.priberix.address.param.ReceiveAddressParams;
import com.priberix.address.po.AddrBean;
import com.priberix.address.po.RespAddressInfo;
import com.priberix.address.preference.Addr;
import com.priberix.address.preference.AddrStoreUtil;
import com.priberix.address.util.AddrUtil;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.common.PageCallback;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.checkout.AddrList;
import com.wm.priberix.business.dto.checkout.CheckoutAddr;
import com.wm.priberix.business.dto.checkout.DeliverySub;
import com.wm.priberix.business.dto.checkout.ShipTime;
import com.wm.priberix.business.dto.checkout.StoreInfo;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.business.tracking.CheckoutEvent;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.common.dialog.AddressChooseDialog;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 地址view，用于展示选中地址或者编辑地址
 */
public class CheckoutDeliveryView extends LinearLayout {
    /**
     * Log tag used when the map search result arrives.
     */
    private static final String TAG = CheckoutDeliveryView.class.getSimpleName();
    @BindView(R.id.order_confirm_has_address_layout)
    LinearLayout hasAddressLayout;//展示地址包裹view
    @BindView(R.id.order_confirm_address_detail)
    TextView addressDetail;
    @BindView(R.id.order_confirm_address_name_phone)
    TextView addressNamePhone;
    @BindView(R.id.order_confirm_edit_address_layout)
    LinearLayout editAddressLayout;//编辑地址包裹view
    @BindView(R.id.order_confirm_address_edit_icon)
    View editAddressIcon;
    @BindView(R.id.order_confirm_address_edit_save_btn)
    View saveAndUseAddress;
    @BindView(R.id.order_address_edit_consignee_et)
    EditText mEditConsigneeET;
    @BindView(R.id.order_address_edit_tel_et)
    EditText mEditTelET;
    @BindView(R.id.order_address_edit_address_tv)
    TextView mEditAddressTV;
    @BindView(R.id.order_address_edit_detail_tv)
    EditText mEditDetailTV;
    @BindView(R.id.order_address_edit_contact_iv)
    View selectContact;

    /**
     * Entry that opens the chooser of saved addresses; it is shown only in edit mode and only when
     * addrList is non-empty.
     */
    @BindView(R.id.order_confirm_address_avaliable)
    View avaliableLayout;
    @BindView(R.id.order_confirm_address_avaliable_count)
    TextView avaliableCount;
    /**
     * Container whose background drawable setData picks from its isFirst flag.
     */
    @BindView(R.id.order_confirm_address_avaliable_root)
    View root;

    /**
     * Shipment time row; its data and click handler are supplied by setData.
     */
    @BindView(R.id.order_confirm_shipment_time)
    CheckoutShipmentTimeView shipmentTimeView;

    // 配送方式
    @BindView(R.id.order_confirm_delivery_type_divider)
    View deliveryTypeDivider;
    @BindView(R.id.order_confirm_delivery_type_layout)
    View deliveryTypeLayout;
    @BindView(R.id.tv_delivery_type_label)
    TextView deliveryTypeLabel;
    @BindView(R.id.tv_delivery_type_name)
    TextView deliveryTypeName;
    /**
     * Pick-up station block, shown only when deliverySub.showStationArea() is true.
     */
    @BindView(R.id.rl_delivery_type_station)
    View deliveryTypeStation;
    @BindView(R.id.tv_delivery_type_station_title)
    TextView deliveryTypeStationTitle;
    @BindView(R.id.tv_delivery_type_station_address)
    TextView deliveryTypeStationAddress;
    /**
     * Switch between delivery and pick-up; it is shown only when deliverySub.showToggle() is true.
     */
    @BindView(R.id.bt_delivery_type_station)
    ToggleButton deliveryTypeStationToggle;
    @BindView(R.id.tv_delivery_type_station_distance)
    TextView deliveryTypeStationDistance;
    @BindView(R.id.tv_delivery_type_station_tips)
    TextView deliveryTypeStationTips;

    /**
     * Kept from the constructor; the contact picker casts it to Activity, so that path needs the
     * view to be created with an Activity context.
     */
    private Context context;
    private CheckoutListener listener;
    /**
     * Whether the form is showing; set by setAddressEditMode, by the address chooser and by a
     * successful save.
     */
    private boolean isEditMode;
    /**
     * Created lazily by showPhonePopup and reused afterwards; it is dismissed on touch, on focus
     * loss or while the phone text changes.
     */
    PopupWindow phonePopup;
    /**
     * Request body for the save call. fillAddressParams seeds it, onAreaSelected updates the
     * location, and saveReceiveAddress copies in the form fields. Its webAddressId also decides
     * whether setAddressEditMode treats checkoutAddr as the address being edited.
     */
    private ReceiveAddressParams addressParams;
    private List<AddrList> addrList;
    private CheckoutAddr checkoutAddr;
    private StoreInfo storeInfo;
    /**
     * Store business result for new coordinates. It is cleared before each lookup and handed to
     * StoreManager only after a successful save of the selected address.
     */
    StoreBusinessResp storeResp;
    /**
     * orderTradeType and saleType are passed through as query parameters to the map search page.
     */
    String prefilledPhone, orderTradeType, saleType;
    private DeliverySub deliverySub;

    public CheckoutDeliveryView(Context context) {
        super(context);
        initView(context);
    }

    public CheckoutDeliveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Creates a fresh addressParams, then inflates the layout into this view and binds the fields.
     * Binding must come after inflation, because the bound ids are looked up inside the inflated
     * children.
     */
    private void initView(Context context) {
        this.context = context;
        addressParams = new ReceiveAddressParams();
        inflate(context, R.layout.order_confirm_list_item_layout2, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Every argument is stored in a field before the two setters run, because setAddressEditMode
     * and setDeliveryType read listener, addrList and checkoutAddr from fields. Edit mode is
     * forced when checkoutAddr is null or has an empty id; for example, a null address with
     * isEditMode false still shows the form. As a result, the summary branch only ever receives a
     * checkoutAddr with an id.
     */
    public void setData(boolean isFirst, boolean isEditMode, String shipTime, DeliverySub deliverySub, String shipTimeInfo, String phone,
                        ShipTime shipType, List<AddrList> addrList, CheckoutAddr checkoutAddr, StoreInfo storeInfo, String orderTradeType,
                        String saleType, CheckoutListener listener) {
        if (isFirst) {
            root.setBackground(context.getResources().getDrawable(R.drawable.order_confirm_head_jianbian_bg));
        } else {
            root.setBackground(context.getResources().getDrawable(R.drawable.order_confirm_head_jianbian_round_bg));
        }
        this.addrList = addrList;
        this.checkoutAddr = checkoutAddr;
        this.isEditMode = isEditMode;
        this.storeInfo = storeInfo;
        this.listener = listener;
        this.prefilledPhone = phone;
        this.orderTradeType = orderTradeType;
        this.saleType = saleType;
        this.deliverySub = deliverySub;
        // The listener is already assigned at this point, so onEditModeChanged reaches the new
        // listener and not one from an earlier bind.
        setAddressEditMode(isEditMode ||
                checkoutAddr == null || StringUtil.isEmpty(checkoutAddr.id));
        setDeliveryType(deliverySub);

        // Clicking the time row records a tracking event and forwards to the listener, which is
        // read at click time, so a listener replaced by a later setData is used.
        shipmentTimeView.setData(shipTime, shipTimeInfo, shipType, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                new CheckoutEvent(context).checkoutClick("配送时间");
                if (CheckoutDeliveryView.this.listener != null) {
                    CheckoutDeliveryView.this.listener.onShipmentTimeClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Hides both the row and its divider when deliverySub is null or has no selected type text.
     * Otherwise showStationArea() chooses between two looks. The compact look has 6dp vertical
     * padding, dark address text and the divider shown. The station look has no padding, the
     * address summary dimmed to grey and the station block shown.
     */
    private void setDeliveryType(DeliverySub deliverySub) {//配送方式设置
        if (deliverySub != null && !StringUtil.isEmpty(deliverySub.selectedDeliveryTypeText)) {
            deliveryTypeLayout.setVisibility(VISIBLE);
            deliveryTypeLabel.setText(deliverySub.deliveryText);
            deliveryTypeName.setText(deliverySub.selectedDeliveryTypeText);
            deliveryTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (CheckoutDeliveryView.this.listener != null) {
                        CheckoutDeliveryView.this.listener.onDeliveryTypeClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            if (!deliverySub.showStationArea()) {//不展示自提点区域
                int padding = AndroidUtil.dp2px(getContext(), 6);
                deliveryTypeLayout.setPadding(0, padding, 0, padding);
                addressDetail.setTextColor(getResources().getColor(R.color.color_222222));
                addressNamePhone.setTextColor(getResources().getColor(R.color.color_222222));

                deliveryTypeStation.setVisibility(GONE);
                deliveryTypeDivider.setVisibility(VISIBLE);
            } else {
                deliveryTypeLayout.setPadding(0, 0, 0, 0);
                addressDetail.setTextColor(getResources().getColor(R.color.color_666666));
                addressNamePhone.setTextColor(getResources().getColor(R.color.color_666666));

                deliveryTypeStation.setVisibility(VISIBLE);
                deliveryTypeDivider.setVisibility(GONE);

                // 自提点名称
                deliveryTypeStationTitle.setText(deliverySub.stationText + " " + deliverySub.selectedStationName);
                // INVISIBLE rather than GONE keeps the address line's space when the station has
                // no address, so the block keeps its height.
                if (!StringUtil.isEmpty(deliverySub.selectedStationAddress)) {
                    deliveryTypeStationAddress.setVisibility(VISIBLE);
                    deliveryTypeStationAddress.setText(deliverySub.selectedStationAddress);
                } else {
                    deliveryTypeStationAddress.setVisibility(INVISIBLE);
                }

                // Title and address are reset to dark first because a previous bind may have
                // dimmed them; the toggled-off case below dims them again.
                deliveryTypeStationTitle.setTextColor(getResources().getColor(R.color.color_222222));
                deliveryTypeStationAddress.setTextColor(getResources().getColor(R.color.color_222222));
                // 自提开关
                if (deliverySub.showToggle()) {
                    deliveryTypeStationToggle.setVisibility(VISIBLE);

                    if (deliverySub.toggleOff()) {//可用，但未开启
                        deliveryTypeStationToggle.setToggleOff();
                        deliveryTypeStationTitle.setTextColor(getResources().getColor(R.color.color_666666));
                        deliveryTypeStationAddress.setTextColor(getResources().getColor(R.color.color_666666));
                    } else {//可用，已开启
                        deliveryTypeStationToggle.setToggleOn();
                    }

                    // The toggle reports the opposite of the current type. selectedDeliveryType 1
                    // sends "2" with the station store id, and any other value sends "1" with an
                    // empty id. The handler captures this call's deliverySub and is replaced on
                    // every bind.
                    deliveryTypeStationToggle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (CheckoutDeliveryView.this.listener != null) {
                                if (deliverySub.selectedDeliveryType == 1) {//当前选中即配送
                                    CheckoutDeliveryView.this.listener.onStationToggled("2", deliverySub.selectedStationStoreId);
                                } else {//当前选中即自提
                                    CheckoutDeliveryView.this.listener.onStationToggled("1", "");
                                }
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    deliveryTypeStationToggle.setVisibility(GONE);
                }

                // 自提距离
                deliveryTypeStationDistance.setText(deliverySub.selectedDistanceContent);
                // 提示文案
                if (!StringUtil.isEmpty(deliverySub.prompts)) {
                    deliveryTypeStationTips.setVisibility(VISIBLE);
                    deliveryTypeStationTips.setText(deliverySub.prompts);
                } else {
                    deliveryTypeStationTips.setVisibility(GONE);
                }
            }
        } else {
            deliveryTypeLayout.setVisibility(GONE);
            deliveryTypeDivider.setVisibility(GONE);
        }
    }

    /**
     * 设置地址编辑模式
     *
     * @param isEditMode 是否是编辑模式
     */
    private void setAddressEditMode(boolean isEditMode) {
        // The listener is notified before any layout changes, for both true and false.
        this.isEditMode = isEditMode;
        if (listener != null) {
            listener.onEditModeChanged(isEditMode);
        }
        if (isEditMode) {
            hasAddressLayout.setVisibility(GONE);
            editAddressLayout.setVisibility(VISIBLE);
            // The chooser entry is labelled with the list size; for example, three entries give
            // 共3个.
            if (addrList != null && addrList.size() > 0) {
                avaliableLayout.setVisibility(VISIBLE);
                avaliableCount.setText("共" + addrList.size() + "个");
                avaliableLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        new CheckoutEvent(context).checkoutClick("可选用地址");
                        AddressChooseDialog dialog = new AddressChooseDialog(context, addrList);
                        dialog.setListener(new AddressChooseDialog.OnAddressSelectedListener() {
                            @Override
                            public void onItemSelected(int position) {
                                // An entry with an empty id means create a new address: the
                                // listener gets ("true", null) and edit mode stays. Picking the
                                // address already in checkoutAddr returns early, leaving the form
                                // untouched. Any other id clears isEditMode and notifies the
                                // listener, but the layouts are not switched here.
                                CheckoutAddr option = addrList.get(position).addr;
                                if (StringUtil.isEmpty(option.id)) {//新增地址
                                    if (listener != null) {
                                        listener.onAddressChosen("true", null);
                                    }
                                } else {//已有地址
                                    if (checkoutAddr != null && option.id.equalsIgnoreCase(checkoutAddr.id)) {//重复的地址
                                        return;
                                    }
                                    CheckoutDeliveryView.this.isEditMode = false;
                                    if (listener != null) {
                                        listener.onEditModeChanged(false);
                                        listener.onAddressChosen("true", option.id);
                                    }
                                }
                                // The form is cleared after a choice, because fillTextIfEmpty on a
                                // later bind fills only empty fields and would otherwise keep the
                                // stale input.
                                mEditConsigneeET.setText("");
                                mEditTelET.setText("");
                                mEditAddressTV.setText("");
                                mEditDetailTV.setText("");
                            }
                        });
                        dialog.show();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                avaliableLayout.setVisibility(GONE);
            }

            // When checkoutAddr.id equals the webAddressId seeded by fillAddressParams, only empty
            // fields are filled, so user typing survives a rebind. For any other address, each
            // non-empty value from checkoutAddr overwrites its field. The area text loses its
            // background once a place name exists.
            if (checkoutAddr != null) {
                if (!StringUtil.isEmpty(checkoutAddr.id) && checkoutAddr.id.equalsIgnoreCase(addressParams.webAddressId)) {//老地址
                    fillTextIfEmpty(mEditConsigneeET, checkoutAddr.consignee);
                    fillTextIfEmpty(mEditTelET, checkoutAddr.mobilPhone);
                    mEditAddressTV.setBackground(null);
                    fillTextIfEmpty(mEditDetailTV, checkoutAddr.addressDetail);
                } else {//新地址
                    setTextIfNotEmpty(mEditConsigneeET, checkoutAddr.consignee);
                    setTextIfNotEmpty(mEditTelET, checkoutAddr.mobilPhone);
                    if (!StringUtil.isEmpty(checkoutAddr.addressName)) {
                        mEditAddressTV.setBackground(null);
                    }
                    setTextIfNotEmpty(mEditDetailTV, checkoutAddr.addressDetail);
                }
                // In both branches the area text comes from addressParams.communityName, not from
                // checkoutAddr, so it reflects the seeded or map-selected place.
                mEditAddressTV.setText(addressParams.communityName);
            }
            // Opens the map search page. It is centred on the app-wide selected POI when Addr
            // holds one, otherwise on the store's coordinates with an empty city. Store, vendor,
            // business, trade and sale values are appended as query parameters, and the page
            // result goes to onAreaSelected.
            mEditAddressTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    new CheckoutEvent(context).checkoutClick("editPOI");
                    double lat, lng;
                    String city;
                    if (Addr.getInstance().mAddr != null) {//选中POI
                        lat = Addr.getInstance().mAddr.latitude;
                        lng = Addr.getInstance().mAddr.longitude;
                        city = Addr.getInstance().mAddr.cityName;
                    } else {//未选中POI
                        lat = storeInfo.latitude;
                        lng = storeInfo.longitude;
                        city = "";
                    }
                    String pageName = "app://DMMapSearchAddressPage?mEnterType=4&" +
                            "mCityName=" + city + "&initLat=" + lat + "&initLng=" + lng + "&storeId=" + storeInfo.storeId +
                            "&venderId=" + storeInfo.vendorId + "&businessId=" + storeInfo.businessCode +
                            "&orderTradeType=" + orderTradeType + "&saleType=" + saleType;
                    HomePageGotoManager.getInstance().getNavigator().forward(pageName, new PageCallback() {
                        @Override
                        public void callback(Map<String, String> resultData) {
                            onAreaSelected(resultData);
                        }
                    });
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Asks for READ_CONTACTS and, once granted, starts the system contact picker for a
            // result with request code 4099. The result is delivered to the Activity's
            // onActivityResult, not to this view. A denied permission does nothing.
            selectContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    PermissionUtil.requestPermission(context, new PermissionUtil.IPermission() {
                        @Override
                        public void onPermissionSuccess(List<String> permission) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            ((Activity) context).startActivityForResult(intent, 4099);
                        }

                        @Override
                        public void onPermissionFali() {

                        }
                    }, Manifest.permission.READ_CONTACTS);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // A non-empty prefilled phone overwrites the phone field each time the form is
            // entered, and the listener is told.
            if (!StringUtil.isEmpty(prefilledPhone)) {//预填手机号
                mEditTelET.setText(prefilledPhone);
                if (listener != null) {
                    listener.onPhonePrefilled();
                }
            }
            // On touch-down, a visible popup is dismissed. Otherwise, if the field is empty, the
            // account phone popup is shown 500 ms later. Returning false lets the EditText still
            // handle the touch for focus and cursor placement.
            mEditTelET.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (phonePopup != null && phonePopup.isShowing()) {//提供弹层，且弹层正在显示
                            //隐藏提供的弹层
                            phonePopup.dismiss();
                        } else {//弹层未显示
                            if (mEditTelET.getText() == null || mEditTelET.getText().length() == 0) {
                                mEditTelET.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPhonePopup(mEditTelET);
                                    }
                                }, 500);
                            }
                        }
                    }
                    return false;
                }
            });
            mEditTelET.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        //主动失去焦点，隐藏弹层
                        if (phonePopup != null && phonePopup.isShowing()) {//提供弹层，且弹层正在显示
                            //隐藏提供的弹层
                            phonePopup.dismiss();
                        }
                    }
                }
            });
            // Any text change dismisses the popup, including the change made when the popup's own
            // number is tapped, so picking the number also closes it.
            mEditTelET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //手机号在更改过程中，主动影藏手机号弹层
                    if (phonePopup != null && phonePopup.isShowing()) {//提供弹层，且弹层正在显示
                        //隐藏提供的弹层
                        phonePopup.dismiss();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            saveAndUseAddress.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    saveAddressIfValid();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // This branch is reached only from setData, which guarantees a checkoutAddr with an id
            // here.
            hasAddressLayout.setVisibility(VISIBLE);
            editAddressLayout.setVisibility(GONE);
            // Any alias other than the literal 无 is placed before the full address and styled over
            // its own characters with a label background at 11dip. For example, a one-character
            // alias gets spans over the range [0, 1).
            if (!StringUtil.isEmpty(checkoutAddr.addressAlias) && !"无".equals(checkoutAddr.addressAlias)) {
                SpannableString spannableString = new SpannableString(checkoutAddr.addressAlias + checkoutAddr.currentFullAddress);
                spannableString.setSpan(AddrUtil.getAddrLabelBackgroundSpan(context, checkoutAddr.addressAlias), 0, checkoutAddr.addressAlias.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, checkoutAddr.addressAlias.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                addressDetail.setText(spannableString);
            } else {
                addressDetail.setText(checkoutAddr.currentFullAddress);
            }
            // Name and phone are shown on one line with five spaces between them.
            addressNamePhone.setText(checkoutAddr.consignee + "     " + checkoutAddr.mobilPhone);
            editAddressIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    setAddressEditMode(true);
                    new CheckoutEvent(context).checkoutClick("编辑地址");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Parses the addrBeanJsonStr entry of the map page result. A null map, an unparsable value or
     * an empty address leaves addressParams unchanged. Otherwise the area id, community name, POI
     * id, coordinates and region names are copied in, so the save posts the new location and
     * isLocationChanged compares against these coordinates.
     */
    private void onAreaSelected(Map<String, String> resultData) {
        DMLog.i(TAG, "onSelectAreaResult:" + resultData);
        if (resultData != null) {
            String addrBeanJsonStr = resultData.get("addrBeanJsonStr");
            AddrBean addrBean = GsonUtil.fromJson(addrBeanJsonStr, AddrBean.class);
            if (addrBean != null && !TextUtils.isEmpty(addrBean.address)) {
                addressParams.setAreaId(addrBean.adcode);
                addressParams.setCommunityName(addrBean.snippet);
                addressParams.setAmapId(addrBean.poiId);
                addressParams.setLng(addrBean.longitude);
                addressParams.setLat(addrBean.latitude);
                addressParams.setProvinceName(addrBean.provinceName);
                addressParams.setCityName(addrBean.cityName);
                addressParams.setDistrictName(addrBean.districtName);
                mEditAddressTV.setText(addrBean.snippet);
                if (!StringUtil.isEmpty(addrBean.snippet)) {
                    mEditAddressTV.setBackground(null);
                }
            }
        }
    }

    /**
     * Nothing happens unless validation passes. A store lookup comes before the save only when the
     * edited address is the app-wide selected one (Addr) and its coordinates moved; every other
     * case saves directly.
     */
    private void saveAddressIfValid() {
        if (validateAddressInput()) {
            if (Addr.getInstance().mAddr != null && checkoutAddr != null && TextUtils.equals(Addr.getInstance().mAddr.addressId, checkoutAddr.id) && isLocationChanged()) {//改地址
                fetchStoreBusiness(addressParams.lat, addressParams.lng, addressParams.areaId);
            } else {//其他时候还是直接通过改地址保存
                saveReceiveAddress();
            }
        }
    }

    /**
     * Compares checkoutAddr's coordinates, parsed from strings, with those in addressParams. A
     * zero old latitude or longitude counts as unknown and gives false. For example, old
     * 31.2/121.4 against new 31.2/121.5 gives true, while old 0/121.4 gives false whatever the new
     * values.
     */
    private boolean isLocationChanged() {
        double oldLat = StringUtil.StringToDouble(checkoutAddr.latitude);
        double oldLon = StringUtil.StringToDouble(checkoutAddr.longitude);
        return oldLat != 0 && oldLon != 0 && (oldLat != addressParams.lat || oldLon != addressParams.lng);
    }

    /**
     * Turns off persistResult on the shared locator for this lookup and turns it back on in both
     * callbacks. Only a non-null response stores storeResp and goes on to save; an error or a null
     * response ends without saving and without a message.
     */
    private void fetchStoreBusiness(double latitude, double longitude, String areaId) {
        storeResp = null;
        StoreAddrLocator.getInstance().persistResult = false;
        StoreAddrLocator.getInstance().requestStoreBusiness(false, new BusinessLocation(latitude,
                longitude, areaId), new StoreAddrLocator.BusinessCallback() {
            @Override
            public void onBusinessResult(StoreBusinessResp response) {
                StoreAddrLocator.getInstance().persistResult = true;
                if (response != null) {
                    storeResp = response;
                    saveReceiveAddress();
                }
            }

            @Override
            public void onBusinessError(String code, String msg) {
                StoreAddrLocator.getInstance().persistResult = true;
            }
        });
    }

    /**
     * The four form fields are copied right before posting, so the typed text overrides values set
     * by fillAddressParams or onAreaSelected, including the community name. A request error shows
     * the server's description as a toast.
     */
    private void saveReceiveAddress() {
        addressParams.setConsigneeName(mEditConsigneeET.getText().toString());
        addressParams.setMobilPhone(mEditTelET.getText().toString());
        addressParams.setCommunityName(mEditAddressTV.getText().toString());
        addressParams.setConsigneeAddress(mEditDetailTV.getText().toString());
        RequestManager.getInstance().post(AddressApi.SaveReceiveAddress.URL, addressParams.toJsonString(), RespAddressInfo.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object respBean) {
                handleSaveResult((RespAddressInfo) respBean);
            }

            @Override
            public void onError(String errorCode, String errorDesc) {
                ToastUtil.showAlertToast(context, errorDesc, Toast.LENGTH_SHORT);
            }

            // A save counts as successful only when the response carries a non-empty addressId;
            // otherwise a failure toast is shown.
            public void handleSaveResult(RespAddressInfo respAddrInfo) {
                if (respAddrInfo != null && respAddrInfo.addressInfo != null && !StringUtil.isEmpty(respAddrInfo.addressInfo.addressId)) {
                    isEditMode = false;
                    if (listener != null) {
                        listener.onEditModeChanged(false);
                    }
                    // For an existing address, moved coordinates delete the locally stored entry
                    // for the returned id. Unchanged coordinates overwrite that entry with the
                    // returned address as JSON.
                    if (checkoutAddr != null && !TextUtils.isEmpty(checkoutAddr.id)) { // 编辑地址，用户选中POI
                        if (isLocationChanged()) {
                            AddrStoreUtil.deleteAddrStore(respAddrInfo.addressInfo.addressId);
                        } else {//坐标未更改，则保存不可见地址
                            Gson gson = new Gson();
                            AddrStoreUtil.updateAddrStore(respAddrInfo.addressInfo.addressId, NBSGsonInstrumentation.toJson(gson, new AddrBean(respAddrInfo.addressInfo)));
                        }
                    }
                    // When the saved address is the app-wide selected one, Addr is replaced with
                    // the returned data, and a store result from fetchStoreBusiness, if any, is
                    // applied too.
                    if (Addr.getInstance().mAddr != null && checkoutAddr != null && TextUtils.equals(Addr.getInstance().mAddr.addressId, checkoutAddr.id)) {
                        Addr.getInstance().setAddrBean(new AddrBean(respAddrInfo.addressInfo));
                        if (storeResp != null) {
                            StoreManager.getInstance().updateResponse(storeResp);
                        }
                    }
                    // Other screens are told the address list changed before the host receives the
                    // saved id.
                    EventBus.getDefault().post(new AddressListChangedEvent());
                    if (listener != null) {
                        listener.onAddressChosen("true", respAddrInfo.addressInfo.addressId);
                    }
                } else {
                    ToastUtil.showAlertToast(context, "保存地址失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Checks name, phone, area and detail in that order and stops at the first failure with its
     * toast. Whitespace-only text counts as empty, and the trimmed phone must pass
     * StringUtil.isPhone.
     */
    private boolean validateAddressInput() {
        if (TextUtils.isEmpty(mEditConsigneeET.getText().toString().trim())) {
            ToastUtil.showAlertToast(context, context.getString(R.string.order_address_input_name_tip), Toast.LENGTH_SHORT);
            return false;
        }

        if (!StringUtil.isPhone(mEditTelET.getText().toString().trim())) {
            ToastUtil.showAlertToast(context, context.getString(R.string.order_address_input_tel_tip), Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(mEditAddressTV.getText().toString().trim())) {
            ToastUtil.showAlertToast(context, context.getString(R.string.order_address_input_address_tip), Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(mEditDetailTV.getText().toString().trim())) {
            ToastUtil.showAlertToast(context, context.getString(R.string.order_address_input_detail_tip), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Does nothing when there is no user info. The popup is built once with the account phone and
     * is not focusable (last constructor argument false), so typing stays in the EditText. Tapping
     * the number writes it into the phone field. Later calls reuse the popup, so it keeps the
     * number read when it was built.
     */
    private void showPhonePopup(View anchor) {
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        if (phonePopup == null) {
            //获取点击弹层View，设置事件
            View popLayout = View.inflate(context, R.layout.creat_new_address_phone_popup, null);
            final TextView phoneView = (TextView) popLayout.findViewById(R.id.new_phone_popup);
            phoneView.setText(userInfo.phone);
            phoneView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //给输入手机号设置点击弹层中手机号
                    mEditTelET.setText(phoneView.getText());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            //创建popup
            phonePopup = new PopupWindow(popLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
            phonePopup.setTouchable(true);
            phonePopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.address_new_phone_poup_textview_border));
        }
        //显示PopUpWindow,从正下方去显示
        phonePopup.showAsDropDown(anchor);
    }

    /**
     * Sets the text only when the field is empty and the content is not, keeping anything the user
     * already typed.
     */
    private void fillTextIfEmpty(TextView tv, String content) {
        if (tv != null && tv.getText().length() == 0 && !StringUtil.isEmpty(content)) {
            tv.setText(content);
        }
    }

    /**
     * Overwrites the field with any non-empty content; empty content leaves the current text.
     */
    private void setTextIfNotEmpty(TextView tv, String content) {
        if (tv != null && !StringUtil.isEmpty(content)) {
            tv.setText(content);
        }
    }

    /**
     * Host callbacks. This view always passes "true" as useNewAddress, and deliveryType is either
     * "1" or "2".
     */
    public interface CheckoutListener {
        /**
         * 地址编辑模式改变监听
         */
        void onEditModeChanged(boolean isEdit);

        /**
         * 地址选中回调
         */
        void onAddressChosen(String useNewAddress, String addressId);

        /**
         * 有预填手机号
         */
        void onPhonePrefilled();

        /**
         * 点击配送时间
         */
        void onShipmentTimeClick();

        /**
         * 选择送货方式
         */
        void onDeliveryTypeClick();

        /**
         * 切换配送/自提
         *
         * @param deliveryType 新送货方式
         * @param secondId     自提点门店编号
         */
        void onStationToggled(String deliveryType, String secondId);
    }

    /**
     * Seeds addressParams from an existing address, converting the string coordinates to doubles
     * and mapping areaName1, areaName2 and areaName3 to province, city and district. It also
     * carries the id, alias and version into the save request. The id becomes webAddressId, which
     * setAddressEditMode checks, so it must be called before setData for the form to treat this
     * address as the one being edited.
     */
    public void fillAddressParams(CheckoutAddr addr) {
        addressParams.setConsigneeName(addr.consignee);
        addressParams.setMobilPhone(addr.mobilPhone);
        addressParams.setAreaId(addr.areaId3);
        addressParams.setConsigneeAddress(addr.addressDetail);
        addressParams.setWebAddressId(addr.id);
        addressParams.setCommunityName(addr.addressName);
        addressParams.setAmapId(addr.amapId);
        addressParams.setLng(StringUtil.StringToDouble(addr.longitude));
        addressParams.setLat(StringUtil.StringToDouble(addr.latitude));
        addressParams.setAddressAlias(addr.addressAlias);
        addressParams.setVersion(addr.version);
        addressParams.setProvinceName(addr.areaName1);
        addressParams.setCityName(addr.areaName2);
        addressParams.setDistrictName(addr.areaName3);
    }
}
