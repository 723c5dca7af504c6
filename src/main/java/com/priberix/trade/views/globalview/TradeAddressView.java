/*
 * Renders a delivery-address block that switches between a read-only summary of the chosen address
 * and an inline form for editing or entering one. setData stores the address list and current
 * address from the host, seeds mReceiveAddressParams from the current address, and picks the mode;
 * switchAddressLayout then shows one of the two layouts, wires its listeners and reports the mode
 * through DeleveryCallback. In the form, a map search page fills area and coordinates into
 * mReceiveAddressParams, and either the contacts picker or a popup with the logged-in user's phone
 * can fill the phone field. The save button validates the four fields before submitting, and a
 * successful save or a pick from the address dialog hands an address id back to the host through
 * selectDeleveryAddress. When the edited address is the stored delivery address and its
 * coordinates moved, the store business is reloaded first and the save only follows a success
 * code.
 */
package com.priberix.trade.views.globalview;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.cutdata.AddrList;
import com.priberix.framework.cutdata.CheckoutAddr;
import com.priberix.framework.cutdialog.DeliveryAddressDialog;
import com.priberix.framework.module.AddressRunService;
import com.priberix.framework.module.StoreBusinessRunService;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.run.IResult;
import com.priberix.trade.R;
import com.priberix.trade.R2;
import com.priberix.trade.base.BaseTradeItemView;
import com.priberix.trade.dto.AddrBean;
import com.priberix.trade.utils.TradeBuryPointUtils;
import com.priberix.trade.vo.dupdata.AddressVO;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.priberix.address.param.ReceiveAddressParams;
import com.priberix.address.util.AddrUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bound views are only usable after init has inflated trade_view_address into this view and run
 * ButterKnife on it.
 */
public class TradeAddressView extends BaseTradeItemView {


    private static final String TAG = TradeAddressView.class.getSimpleName();
    /**
     * Working copy of the address being edited: seeded from the current address by
     * cacheReceiveAddressParams, updated with area and coordinates by onSelectAreaResult, and
     * completed from the form fields in sendSaveAddressReq before it is sent as JSON.
     */
    private ReceiveAddressParams mReceiveAddressParams;

    @BindView(R2.id.trade_address_detail)
    TextView addressDetail;//地址详情

    @BindView(R2.id.trade_address_avaliable_count)
    TextView avaliableCount;//可选地址数量

    @BindView(R2.id.trade_address_name_phone)
    TextView addressNamePhone;//地址收货人信息

    //编辑地址
    @BindView(R2.id.trade_address_consignee_et)
    EditText mEditConsigneeET;//编辑地址中收货人

    @BindView(R2.id.trade_address_tel_et)
    EditText mEditTelET; //编辑地址中电话

    @BindView(R2.id.trade_address_detailaddress_et)
    EditText mEditDetailTV; //详细地址编辑

    @BindView(R2.id.trade_address_address_tv)
    TextView mEditAddressTV; //搜索出来的地址

    @BindView(2131427792)
    View selectContact; //从通讯录选择

    @BindView(R2.id.trade_address_avaliable_layout)
    View avaliableLayout;//可选地址区域

    @BindView(R2.id.trade_item_address_root)
    View root;

    @BindView(R2.id.trade_address_edit_icon)
    View editAddressIcon;//编辑按钮
    @BindView(R2.id.trade_xiahu_start_up_address_save_address)
    View saveAndUseAddress;

    @BindView(R2.id.trade_xiahu_address_has_address_layout)//有地址布局
    LinearLayout hasAddressLayout;

    @BindView(R2.id.trade_xiahu_address_edit_address_layout)//无地址布局，界面主显示
    LinearLayout editAddressLayout;

    /**
     * Passed through unchanged into the map search URL.
     */
    private String storeBusiness;
    /**
     * Saved addresses offered in the picker dialog; when null or empty the picker row is hidden.
     */
    private List<AddrList> addrList;
    /**
     * Host hooks, possibly null; every call through it is guarded.
     */
    private DeleveryCallback mDeleveryCallback;

    /**
     * Context given to init; it is also cast to Activity for the contacts picker, so the view must
     * be hosted by an Activity context.
     */
    private Context mContext;
    /**
     * Address the page currently uses; a null value or empty id forces the edit form, and display
     * mode reads it without null checks.
     */
    private CheckoutAddr currentAddr;
    /**
     * Last mode chosen; switchAddressLayout, the picker dialog and a successful save all update
     * it.
     */
    private boolean isEditMode; //是否编辑模式
    /**
     * Phone suggestion popup, created on first use by showTelTipPW and reused after that.
     */
    PopupWindow mTelTipPW;
    @BindView(R2.id.skulist_top_tip_tv)
    TextView mTopTipTv;

    public TradeAddressView(Context context) {
        this(context, null);
    }

    public TradeAddressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Inflates the layout, binds the annotated views and only then attaches the focus listeners,
     * since buryPoint dereferences the bound EditTexts.
     */
    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        mContext = context;
        mReceiveAddressParams = new ReceiveAddressParams();
        LayoutInflater.from(context).inflate(R.layout.trade_view_address, this);
        ButterKnife.bind(this, this);
        buryPoint();
    }

    /**
     * Reports a buryPoint event each time the consignee or detail field loses focus; the check
     * reads the field's own focus state, which for the view the listener sits on matches the
     * hasFocus argument.
     */
    private void buryPoint() {
        mEditConsigneeET.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!mEditConsigneeET.hasFocus()) {
                    HashMap<String, String> extendParam = new HashMap<String, String>();
                    extendParam.put("is_pop", TradeBuryPointUtils.isPopByTradeType());
                    TradeBuryPointUtils.buryPoint("", "orderconfirm_address_name", "结算页-编辑地址-收货人姓名", extendParam);
                    mEditConsigneeET.clearFocus();
                }

            }
        });

        mEditDetailTV.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!mEditDetailTV.hasFocus()) {
                    HashMap<String, String> extendParam = new HashMap<String, String>();
                    extendParam.put("is_pop", TradeBuryPointUtils.isPopByTradeType());
                    TradeBuryPointUtils.buryPoint("", "orderconfirm_address_details", "结算页-编辑地址-详细地址", extendParam);
                    mEditDetailTV.clearFocus();
                }
            }
        });
    }

    /**
     * Host hooks: this view calls switchEditMode whenever its mode changes, selectDeleveryAddress
     * after a pick or save with the literal "true" and an address id (null for a dialog entry
     * without id), and clearCachedPhoneNum once a contact phone has been copied into the form.
     */
    public interface DeleveryCallback {
        void selectDeleveryAddress(String needRefreshData, String id);

        void switchDeliveryTypeClick();

        void switchDeliveryTypeAction(String typeTag, String serviceIds);

        void switchTimeClick();

        void switchEditMode(boolean flag);

        void clearCachedPhoneNum();
    }

    /**
     * set model data
     */


    public void setData(boolean isEditMode, String phoneNumFromContact, AddressVO addressVO, String storeBusiness, final DeleveryCallback deleveryCallback) {
        // Replaces all state from the host on each call; addressVO must not be null. The mode is
        // edit when the caller asks for it or when there is no current address with a non-empty
        // id. Example: isEditMode false with currentAddr.id "A1" shows the summary, while the same
        // call with an empty id shows the form.
        this.addrList = addressVO.addrList;
        this.currentAddr = addressVO.currentAddr;
        this.isEditMode = isEditMode;
        this.storeBusiness = storeBusiness;
        this.mDeleveryCallback = deleveryCallback;
        this.phoneNumFromContact = phoneNumFromContact;
        // Seeding happens before switchAddressLayout, so the form's comparison against
        // webAddressId sees the current address id.
        if (currentAddr != null) {
            cacheReceiveAddressParams(currentAddr);
        }
        boolean tempFlag = false;
        if (!isEditMode && this.currentAddr != null && !StringUtil.isEmpty(this.currentAddr.id)) {
            tempFlag = false;//收货地址显示模式
        } else {
            tempFlag = true; //收货地址编辑模式
        }
        switchAddressLayout(tempFlag);

    }

    /**
     * Shows exactly one of the two layouts and attaches the listeners for that layout; the
     * callback hears the new mode before any view changes. Called from setData and from the edit
     * icon.
     */
    private void switchAddressLayout(boolean isEditMode) {
        this.isEditMode = isEditMode;
        if (mDeleveryCallback != null) {
            mDeleveryCallback.switchEditMode(isEditMode);
        }

        if (isEditMode) {
            hasAddressLayout.setVisibility(View.GONE);
            editAddressLayout.setVisibility(View.VISIBLE);
            //编辑模式
            if (addrList != null && addrList.size() > 0) {
                // The picker row appears only with at least one saved address; with three entries,
                // for example, the label is built from a count of 3.
                avaliableLayout.setVisibility(View.VISIBLE);
                avaliableCount.setText("共" + addrList.size() + "个");
                avaliableLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The dialog receives the same list reference, so the clicked index maps
                        // straight into addrList.
                        final DeliveryAddressDialog dialog = new DeliveryAddressDialog(mContext, addrList);
                        dialog.setOnItemClickListener(new DeliveryAddressDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int index) {
                                CheckoutAddr checkoutAddr = addrList.get(index).addr;
                                // An entry with no id asks the host to refresh with a null id and
                                // leaves the local mode unchanged.
                                if (StringUtil.isEmpty(checkoutAddr.id)) {
                                    if (mDeleveryCallback != null) {
                                        mDeleveryCallback.selectDeleveryAddress("true", null);
                                    }
                                } else {
                                    // Picking the address already in use returns with no callback
                                    // and keeps the typed field values, since the return skips the
                                    // clearing below.
                                    if (currentAddr != null && checkoutAddr.id.equalsIgnoreCase(currentAddr.id)) {
                                        return;
                                    }
                                    // Choosing another saved address leaves edit mode locally and
                                    // tells the host before asking it to load that id.
                                    TradeAddressView.this.isEditMode = false;
                                    if (mDeleveryCallback != null) {
                                        mDeleveryCallback.switchEditMode(false);
                                        mDeleveryCallback.selectDeleveryAddress("true", checkoutAddr.id);
                                    }
                                }
                                // Field text is cleared for both the null-id and new-id cases, so
                                // a later form starts empty and setTextIfTextViewEmpty can refill
                                // it.
                                mEditConsigneeET.setText("");
                                mEditTelET.setText("");
                                mEditAddressTV.setText("");
                                mEditDetailTV.setText("");
                            }
                        });
                        dialog.show();

                        HashMap<String, String> extendParam = new HashMap<String, String>();
                        extendParam.put("is_pop", TradeBuryPointUtils.isPopByTradeType());
                        TradeBuryPointUtils.buryPoint("", "orderconfirm_address_available", "结算页-编辑地址-可用地址列表选择", extendParam);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                avaliableLayout.setVisibility(View.GONE);
            }
            //显示当前地址
            if (currentAddr != null) {
                // When the cached params still belong to the current address, only empty fields
                // are filled, keeping what the user already typed; otherwise every non-empty value
                // from the current address overwrites the field. Removing the background marks the
                // area row as filled.
                if (!StringUtil.isEmpty(currentAddr.id) && currentAddr.id.equalsIgnoreCase(mReceiveAddressParams.webAddressId)) {
                    setTextIfTextViewEmpty(mEditConsigneeET, currentAddr.consignee);
                    setTextIfTextViewEmpty(mEditTelET, currentAddr.mobilPhone);
                    mEditAddressTV.setBackground(null);
                    setTextIfTextViewEmpty(mEditDetailTV, currentAddr.addressDetail);
                } else {
                    setTextIfTextNotEmpty(mEditConsigneeET, currentAddr.consignee);
                    setTextIfTextNotEmpty(mEditTelET, currentAddr.mobilPhone);
                    if (!StringUtil.isEmpty(currentAddr.addressName)) {
                        mEditAddressTV.setBackground(null);
                    }
                    setTextIfTextNotEmpty(mEditDetailTV, currentAddr.addressDetail);
                }

                // The area label mirrors the current address name in both branches.
                CommonTextUtils.setText(mEditAddressTV, currentAddr.addressName);
            }

            /**
             * 点击现实地址搜
             */
            mEditAddressTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    HashMap<String, String> extendParam = new HashMap<String, String>();
                    extendParam.put("is_pop", TradeBuryPointUtils.isPopByTradeType());
                    TradeBuryPointUtils.buryPoint("", "orderconfirm_address_address", "结算页-编辑地址-主地址", extendParam);

                    // City stays empty unless the stored delivery address supplies it; if reading
                    // the stored delivery values throws, the device location is used instead,
                    // still with an empty city.
                    String latitude, longitude, cityName = "";
                    if (GAStorageHelper.hasDeliveryAddress()) {
                        try {
                            latitude = GAStorageHelper.getDeliveryLatitude();
                            longitude = GAStorageHelper.getDeliveryLongitude();
                            cityName = GAStorageHelper.getDeliveryCityName();
                        } catch (Exception e) {
                            latitude = GAStorageHelper.getLocationLatitude();
                            longitude = GAStorageHelper.getLocationLongitude();
                        }
                    } else {
                        latitude = GAStorageHelper.getLocationLatitude();
                        longitude = GAStorageHelper.getLocationLongitude();
                    }
                    // Values are concatenated into the query string as they are, with mEnterType
                    // fixed at 6; the page's reply comes back through onSelectAreaResult.
                    String url = "app://DMMapSearchAddressPage?mEnterType=6"
                            + "&" + "mCityName=" + cityName
                            + "&" + "initLat=" + latitude
                            + "&" + "initLng=" + longitude
                            + "&" + "storeBusiness=" + storeBusiness;
                    GANavigator.getInstance().forward(url, new PageCallback() {

                        @Override
                        public void callback(Map<String, String> result) {
                            onSelectAreaResult(result);
                        }
                    });
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            /**
             * 从通讯录选择用户
             */
            selectContact.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The picker only starts after READ_CONTACTS is granted, and a refusal does
                    // nothing; the buryPoint event below is reported on every tap whatever the
                    // permission outcome.
                    PermissionUtil.requestPermission(mContext, new PermissionUtil.IPermission() {
                        @Override
                        public void onPermissionSuccess(List<String> grantedPermissionList) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            ((Activity) mContext).startActivityForResult(intent, REQUEST_SELECT_TEL);
                        }

                        @Override
                        public void onPermissionFali() {
                            // 权限申请失败
                        }
                    }, Manifest.permission.READ_CONTACTS);
                    HashMap<String, String> extendParam = new HashMap<String, String>();
                    extendParam.put("is_pop", TradeBuryPointUtils.isPopByTradeType());
                    TradeBuryPointUtils.buryPoint("", "orderconfirm_address_addressbook", "结算页-编辑地址-通讯录", extendParam);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // A phone number handed in by the host overwrites the phone field, and the host is
            // told to drop its copy so a later setData does not apply it again.
            if (!StringUtil.isEmpty(phoneNumFromContact)) {
                mEditTelET.setText(phoneNumFromContact);
                if (mDeleveryCallback != null) {
                    mDeleveryCallback.clearCachedPhoneNum();
                }
            }

            /**
             * 编辑模式手机号提示，弹窗
             */
            mEditTelET.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On press, a visible popup is dismissed; otherwise an empty phone field gets
                    // the popup after 500 ms. Returning false lets the EditText still handle the
                    // touch for focus and cursor placement.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mTelTipPW != null && mTelTipPW.isShowing()) {
                            mTelTipPW.dismiss();
                        } else {
                            if (mEditTelET.getText() == null || mEditTelET.getText().length() == 0) {
                                mEditTelET.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTelTipPW(mEditTelET);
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
                    // Losing focus hides the popup and reports the phone-field buryPoint event.
                    if (!hasFocus && mTelTipPW != null && mTelTipPW.isShowing()) {
                        mTelTipPW.dismiss();
                    }
                    if (!mEditTelET.hasFocus()) {
                        HashMap<String, String> extendParam = new HashMap<String, String>();
                        extendParam.put("is_pop", TradeBuryPointUtils.isPopByTradeType());
                        TradeBuryPointUtils.buryPoint("", "orderconfirm_address_phonenumber", "结算页-编辑地址-手机号", extendParam);
                        mEditTelET.clearFocus();
                    }
                }
            });

            // Any edit, including one made by tapping the suggestion, hides the popup.
            mEditTelET.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mTelTipPW != null && mTelTipPW.isShowing()) {
                        mTelTipPW.dismiss();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            /**
             * 确定修改按钮
             */
            saveAndUseAddress.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // saveAddress may stop at validation or wait for network results; the confirm
                    // event is reported on every tap regardless.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    saveAddress();

                    HashMap<String, String> extendParam = new HashMap<String, String>();
                    extendParam.put("is_pop", TradeBuryPointUtils.isPopByTradeType());
                    TradeBuryPointUtils.buryPoint("", "orderconfirm_address_confirm", "结算页-编辑地址-确认", extendParam);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            hasAddressLayout.setVisibility(View.VISIBLE);
            editAddressLayout.setVisibility(View.GONE);
            //收货地址显示模式
            //有两种展示，有核心地址和无核心地址，如果有核心地址，需要展示地址的名称，
            if (!StringUtil.isEmpty(currentAddr.addressAlias) && !"无".equals(currentAddr.addressAlias)) {
                // With a real alias, the alias is prepended to the full address and only its
                // characters get the label background and an 11dp size. Example: alias "Home" plus
                // the full address styles indices 0 to 4 and leaves the rest plain. An empty alias
                // or the literal placeholder shows just the full address.
                SpannableString sp = new SpannableString(currentAddr.addressAlias + currentAddr.currentFullAddress);
                sp.setSpan(AddrUtil.getAddrLabelBackgroundSpan(mContext, currentAddr.addressAlias), 0, currentAddr.addressAlias.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(11, true), 0, currentAddr.addressAlias.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                addressDetail.setText(sp);

            } else {
                addressDetail.setText(currentAddr.currentFullAddress);
            }
            // Consignee and phone are joined by five spaces on one line.
            addressNamePhone.setText(currentAddr.consignee + "     " + currentAddr.mobilPhone);

            /**
             * 编辑按钮事件
             */
            editAddressIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The edit icon rebuilds the view in edit mode, which also notifies the host
                    // through switchEditMode.
                    switchAddressLayout(true);

                    HashMap<String, String> extendParam = new HashMap<String, String>();
                    extendParam.put("is_pop", TradeBuryPointUtils.isPopByTradeType());
                    TradeBuryPointUtils.buryPoint("", "orderconfirm_address_entrance", "结算页-地址选择入口", extendParam);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    //选择新的收货地址
    private void onSelectAreaResult(Map<String, String> result) {
        // Reads the map page reply from its addrBeanJsonStr entry; a null map, a null parse result
        // or an empty address leaves params and views as they were.
        DMLog.i(TAG, "onSelectAreaResult:" + result);
        if (result != null) {
            String addrBeanJsonStr = result.get("addrBeanJsonStr");
            AddrBean addrBean = GsonUtil.fromJson(addrBeanJsonStr, AddrBean.class);
            if (addrBean == null || TextUtils.isEmpty(addrBean.address)) {
                return;
            }
            // Only area, community, map id, coordinates and region names change; consignee, phone,
            // detail, id, alias and version keep the values seeded from the current address.
            mReceiveAddressParams.setAreaId(addrBean.adcode);
            mReceiveAddressParams.setCommunityName(addrBean.snippet);
            mReceiveAddressParams.setAmapId(addrBean.poiId);
            mReceiveAddressParams.setLng(addrBean.longitude);
            mReceiveAddressParams.setLat(addrBean.latitude);
            mReceiveAddressParams.setProvinceName(addrBean.provinceName);
            mReceiveAddressParams.setCityName(addrBean.cityName);
            mReceiveAddressParams.setDistrictName(addrBean.districtName);

            // The snippet also becomes the visible area text, which sendSaveAddressReq later reads
            // back as the community name.
            mEditAddressTV.setText(addrBean.snippet);
            if (!StringUtil.isEmpty(addrBean.snippet)) {
                mEditAddressTV.setBackground(null);
            }
        }
    }

    /**
     * 保存地址
     */
    private void saveAddress() {
        // Nothing happens past a failed validation, since isAddressCompleted already showed a
        // toast. When the form edits the stored delivery address and its coordinates moved, the
        // store business is resolved for the new point first and the save runs only on its success
        // code; every other case saves at once.
        if (isAddressCompleted()) {
            //如果修改的是当前已选地址，判断是否修改了经纬度，是调用loadBusiness方法
            //如果没有修改经纬度，保存成功后不变更地址
            if (GAStorageHelper.hasDeliveryAddress() && currentAddr != null &&
                    TextUtils.equals(GAStorageHelper.getDeliveryAddressId(), currentAddr.id) &&
                    isLatLongChanged()) {
                loadBusiness(mReceiveAddressParams.lat, mReceiveAddressParams.lng, mReceiveAddressParams.areaId);
            } else {
                sendSaveAddressReq();
            }
        }
    }

    /**
     * Compares the current address coordinates with those in mReceiveAddressParams by exact double
     * equality. A missing current address or a zero latitude or longitude counts as unchanged.
     * Example: current "31.20"/"121.40" and a map pick of 31.25/121.40 gives true, while an
     * unpicked form still holds the seeded values and gives false.
     */
    private boolean isLatLongChanged() {
        if (currentAddr == null) {
            return false;
        }
        double stringToDoubleLat = StringUtil.StringToDouble(currentAddr.latitude);
        double stringToDoubleLng = StringUtil.StringToDouble(currentAddr.longitude);
        if (stringToDoubleLat == 0 || stringToDoubleLng == 0) {
            return false;
        }
        if (stringToDoubleLat != mReceiveAddressParams.lat || stringToDoubleLng != mReceiveAddressParams.lng) {
            return true;
        }
        return false;
    }

    /**
     * Asks the store business service about the new coordinates and area; a String result of
     * "0000" refreshes the store business data and then saves, any other String only refreshes it,
     * and a non-String result does nothing.
     */
    private void loadBusiness(final double lat, final double lng, final String areaId) {
        StoreBusinessRunService.getInstance().getStoreBusinessByCreateAddress(lat, lng, areaId, false, new IResult() {
            @Override
            public void result(Object o) {
                if (o instanceof String) {
                    String code = (String) o;
                    if ("0000".equals(code)) { // success
                        StoreBusinessRunService.getInstance().updateStoreBusinessResp();
                        // 保存信息
                        sendSaveAddressReq();
                    } else {
                        StoreBusinessRunService.getInstance().updateStoreBusinessResp();
                    }
                }
            }
        });
    }

    /**
     * Phone number the host took from the contacts picker, applied once to the form in edit mode.
     */
    String phoneNumFromContact;
    /**
     * Request code passed to startActivityForResult for the contacts picker; the hosting
     * Activity's result callback receives this same code.
     */
    public static final int REQUEST_SELECT_TEL = 4099;

    /**
     * 发送保存地址请求
     */
    private void sendSaveAddressReq() {
        // The four form fields overwrite the matching params right before sending, so the
        // community name is the visible area text even if it differs from the last map snippet.
        // The current id, or null when there is none, and the coordinate change flag go along with
        // the JSON.
        mReceiveAddressParams.setConsigneeName(mEditConsigneeET.getText().toString());
        mReceiveAddressParams.setMobilPhone(mEditTelET.getText().toString());
        mReceiveAddressParams.setCommunityName(mEditAddressTV.getText().toString());
        mReceiveAddressParams.setConsigneeAddress(mEditDetailTV.getText().toString());

        //提交保存地址请求
        AddressRunService.getInstance().orderSubmitSaveAddressReq(mReceiveAddressParams.toJsonString(), currentAddr == null ? null : currentAddr.id, isLatLongChanged(), new IResult() {

            @Override
            public void result(Object o) {
                // A String result is taken as the saved address id: the view leaves edit mode,
                // tells the host, and asks it to reload with that id; any other result leaves the
                // form open.
                if (o instanceof String) {
                    String addressId = (String) o;
                    isEditMode = false;
                    if (mDeleveryCallback != null) {
                        mDeleveryCallback.switchEditMode(false);
                    }
                    if (mDeleveryCallback != null) {
                        mDeleveryCallback.selectDeleveryAddress("true", addressId); //强制刷新新页面
                    }
                }
            }
        });
    }

    /**
     * 校验地址是否有效
     */
    private boolean isAddressCompleted() {
        // Checks run in field order on trimmed text and stop at the first failure with its own
        // toast: name non-empty, phone accepted by StringUtil.isPhone, area text non-empty, detail
        // non-empty. Example: a filled name with phone "123" stops at the phone toast and never
        // checks the area.
        String reciverName = mEditConsigneeET.getText().toString().trim();
        if (TextUtils.isEmpty(reciverName)) {
            ToastUtil.showAlertToast(mContext, mContext.getString(R.string.trade_order_address_input_name_tip), Toast.LENGTH_SHORT);
            return false;
        }
        String receiverTel = mEditTelET.getText().toString().trim();
        if (!StringUtil.isPhone(receiverTel)) {
            ToastUtil.showAlertToast(mContext, mContext.getString(R.string.trade_order_address_input_tel_tip), Toast.LENGTH_SHORT);
            return false;
        }
        String comminityName = mEditAddressTV.getText().toString().trim();
        if (TextUtils.isEmpty(comminityName)) {
            ToastUtil.showAlertToast(mContext, mContext.getString(R.string.trade_address_def_receiver_address_hint), Toast.LENGTH_SHORT);
            return false;
        }
        String detail = mEditDetailTV.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            ToastUtil.showAlertToast(mContext, mContext.getString(R.string.trade_order_address_input_detail_tip), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 显示电话号码
     *
     * @param telET
     */
    private void showTelTipPW(View telET) {
        // Shows nothing for a logged-out user, since the suggestion is the logged-in user's phone.
        if (!UserManagerRunService.getInstance().isLogin()) {
            return;
        }
        // Built once, so the phone text keeps the number read at creation. The popup is created
        // non-focusable, which leaves keyboard focus on the phone field.
        if (mTelTipPW == null) {
            View popuV = View.inflate(mContext, R.layout.trade_create_new_address_phone_popup, null);
            final TextView phoneTipText = (TextView) popuV.findViewById(R.id.new_phone_popup);
            phoneTipText.setText(UserManagerRunService.getInstance().getUserPhone());
            phoneTipText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Copying the suggestion fires the text watcher, which dismisses this popup.
                    mEditTelET.setText(phoneTipText.getText());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mTelTipPW = new PopupWindow(popuV, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
            mTelTipPW.setTouchable(true);
            mTelTipPW.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.trade_address_new_phone_poup_textview_border));
        }
        // Anchored under the given view each time it is shown.
        mTelTipPW.showAsDropDown(telET);
    }


    /**
     * Fills the view only while it shows no text and the new value is non-empty, so existing input
     * is never replaced.
     */
    private void setTextIfTextViewEmpty(TextView view, String newText) {
        if (view != null && view.getText().length() == 0 && !StringUtil.isEmpty(newText)) {
            view.setText(newText);
        }
    }

    /**
     * Overwrites the view whenever the new value is non-empty; an empty value leaves the current
     * text in place.
     */
    private void setTextIfTextNotEmpty(TextView view, String newText) {
        if (view != null && !StringUtil.isEmpty(newText)) {
            view.setText(newText);
        }
    }

    /**
     * Copies every field the save request needs from the given address, including its id as
     * webAddressId and its version. Region levels map areaName1 to province, areaName2 to city and
     * areaName3 to district, with areaId3 as the area id; coordinates are parsed from strings, and
     * isLatLongChanged treats a value of 0 as missing.
     */
    public void cacheReceiveAddressParams(CheckoutAddr addr) {
        mReceiveAddressParams.setConsigneeName(addr.consignee);
        mReceiveAddressParams.setMobilPhone(addr.mobilPhone);
        mReceiveAddressParams.setAreaId(addr.areaId3);
        mReceiveAddressParams.setConsigneeAddress(addr.addressDetail);
        mReceiveAddressParams.setWebAddressId(addr.id);
        mReceiveAddressParams.setCommunityName(addr.addressName);
        mReceiveAddressParams.setAmapId(addr.amapId);
        mReceiveAddressParams.setLng(StringUtil.StringToDouble(addr.longitude));
        mReceiveAddressParams.setLat(StringUtil.StringToDouble(addr.latitude));
        mReceiveAddressParams.setAddressAlias(addr.addressAlias);
        mReceiveAddressParams.setVersion(addr.version);
        mReceiveAddressParams.setProvinceName(addr.areaName1);
        mReceiveAddressParams.setCityName(addr.areaName2);
        mReceiveAddressParams.setDistrictName(addr.areaName3);
    }

}
