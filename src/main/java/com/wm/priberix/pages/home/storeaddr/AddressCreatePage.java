/*
 * A screen for creating a new delivery address or editing an existing one: it collects consignee
 * name, mobile number, a map-picked area and a detail line, and posts them to the save endpoint.
 * In edit mode it first loads the stored address and fills the form; in create mode it pre-fills
 * the location from the nearest point of interest. Saving validates the form, may first look up
 * the store business area for the chosen coordinates, then posts, updates the address cache, the
 * current address and the store response, and broadcasts an address-list change. A shared
 * changed-content flag, set by text watchers, label clicks and map picks, decides whether leaving
 * the page asks for confirmation.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.GradientButton;
import com.priberix.framework.views.dialog.CommonDialog;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.google.gson.Gson;
import com.wm.priberix.R;
import com.wm.priberix.business.addr.AddrManager;
import com.wm.priberix.business.dto.RespAddress;
import com.wm.priberix.business.dto.RespAddressDetail;
import com.wm.priberix.business.dto.RespAddressInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.bean.AddrBean;
import com.wm.priberix.business.event.AddressListChangedEvent;
import com.wm.priberix.business.http.api.ApiPaths;
import com.priberix.address.param.AddressDetailParams;
import com.wm.priberix.util.http.param.DelAddressParams;
import com.wm.priberix.business.http.param.ReceiveAddressParams;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.util.ContactPhoneReader;
import com.wm.priberix.business.util.KeyboardUtil;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.home.storeaddr.helper.AddressCacheHelper;
import com.priberix.address.util.AddrUtil;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.helper.PoiSearcher;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.common.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新建收货地址（编辑收货地址）
 * @description 新建收货地址（编辑收货地址）
 */
public class AddressCreatePage extends BasePage {

    private static final String TAG = AddressCreatePage.class.getSimpleName();

    /**
     * 新建收货地址type
     */
    public static final int TYPE_NEW_ADDRESS = 1;

    /**
     * 编辑收货地址type
     */
    public static final int TYPE_EDIT_ADDRESS = 2;

    /**
     * Request code for the contacts picker; onActivityResult matches it to read the picked phone
     * number.
     */
    private final int REQUEST_SELECT_TEL = 0x1001;//联系电话选择请求码
    private CustomActionBar mActionBar;

    private Context mContext;

    private PopupWindow mTelTipPW;//输入联系电话的PopupWindow

    private View mContentView;//真实布局内容

    private View mNetworkErrorView;//网络异常布局

    private View mAddressLayout;//收货地址布局

    private EditText mConsigneeET;//收货人姓名
    private EditText mTelET;//联系电话
    private TextView mAddressTV;//收货地址
    private EditText mDetailET;//详细地址
    private Button mSureBTN;//确定地址按钮
    private LabelsView addressTypeLabels;//地址类别标签

    /**
     * Starts as "-1" and only changes when a loaded address supplies its communityId; it is sent
     * as-is in the save request.
     */
    private String mAddressStreetId = "-1";
    private String mAddressName;
    private String mAddressPhone;
    private double mLatitude;
    private double mLongitude;
    /**
     * Coordinates as loaded from the server in edit mode; they stay 0 for a new address, which
     * makes isLatLongChanged return false.
     */
    private double mOriginLatitude;
    private double mOriginLongitude;
    private String mPoiId;

    private String mDetailAddress;
    private boolean mIsDefault;
    private String mAreaId;
    private String mAddressId;

    private String mCommunityName;
    private String mCityName;
    public String mProvinceName;
    public String mDistrictName;

    private GradientButton saveAddress, delAddress;//保存按钮、删除按钮

    /**
     * Taken from the create route; 1 or 2 turns the save into "save and use", and picks home (1)
     * or the cart (2) as the page to jump to afterwards.
     */
    private int saveType;//跳转保存地址类型

    /**
     * Set when the loaded address is flagged for update; it is sent to the server as "1",
     * otherwise as an empty string.
     */
    private boolean mIsAddressNeedUpdate;//区域流转变更字段

    private String mAddressAlias;//地址标签

    /**
     * Read by the back handlers; when true, leaving the page goes through a confirmation dialog
     * instead of going back at once.
     */
    private boolean mIsContentChanged = false;//内容信息发生变化

    private CommonDialog commonDialog;//删除地址弹框

    /**
     * Business-area response for the new coordinates; cleared before each lookup and pushed to
     * StoreManager only after a successful save.
     */
    private StoreBusinessResp mStoreBusinessResp;

    /**
     * Default label texts; the label view is filled from this list, and updateLabelView looks up a
     * stored alias by its index in it.
     */
    private static final ArrayList<String> labels = AddrUtil.getDefaultLabelData();

    /**
     * Carried in both routes as a query parameter; TYPE_EDIT_ADDRESS selects edit behaviour, and
     * any other value is treated as create.
     */
    private int mEnterType;//进入类型：新建或编辑地址

    /**
     * The context is kept because contact picking casts it to an Activity to start the picker, and
     * dialogs and popups are built from it.
     */
    public AddressCreatePage(Context context) {
        super(context);
        mContext = context;

    }

    /**
     * Opens the page in create mode; saveType decides whether saving also makes the address
     * current and where to go afterwards.
     */
    public static void actionToCreate(GANavigator navigator, int saveType) {
        navigator.forward("app://AddressCreatePage?mEnterType=" + TYPE_NEW_ADDRESS
                + "&saveType=" + saveType);
    }

    /**
     * Opens the page in edit mode for the given address id, which onPageDidForwardToMe uses to
     * load the stored details.
     */
    public static void actionToEdit(GANavigator navigator, String addressId) {
        navigator.forward("app://AddressCreatePage?mEnterType=" + TYPE_EDIT_ADDRESS
                + "&mAddressId=" + addressId);
    }

    @Override
    public void onPageWillForwardToMe() {
        // Both the error and content views are hidden first; initData shows the content at once
        // only in create mode, while edit mode waits for the detail request to finish.
        super.onPageWillForwardToMe();
        mNetworkErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(GONE);

        // initData must run before initListener, which relies on mEnterType to decide whether the
        // text watchers are added now or only after the details load.
        initData();
        initListener();
        initLabels();
    }

    /**
     * Sets both states to the same unselected drawable and colour; the selected look is applied
     * per label in setSelectedLabelBackground when the selection changes.
     */
    private void initLabels () {
        addressTypeLabels.setLabelProperties(R.drawable.address_label_unselect_icon,
                R.drawable.address_label_unselect_icon, R.color.color_666666, R.color.color_666666);

        addressTypeLabels.setAlignRight(false);
        addressTypeLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View view, String label, int position){
                // Any click on a label, even one that reselects the current label, counts as an
                // edit for the exit confirmation.
                mIsContentChanged = true;
            }
        });

        addressTypeLabels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(View view, String label, boolean isSelected, int position){
                if (isSelected) {
                    mAddressAlias = label;
                    setSelectedLabelBackground(mAddressAlias, (TextView) view);
                } else {
                    // Deselecting clears the alias to a fixed placeholder string rather than null,
                    // so the save request always carries a value.
                    mAddressAlias = "无";
                }


            }
        });

        addressTypeLabels.setLabels(labels);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // The choice depends on whether an address id is present, not on mEnterType: with an id
        // the details are fetched; without one the name field gets focus and the location is
        // detected.
        if (!TextUtils.isEmpty(mAddressId)) {
            sendGetAddressDetailReq(mAddressId);
        } else {
            mConsigneeET.requestFocus();
            KeyboardUtil.showKeyboard(getContext(),mConsigneeET);
            autoLocation();
        }
    }

    /**
     * Shown when the detail request fails; reload can fetch the same address id again.
     */
    private void showErrorView() {
        mNetworkErrorView.setVisibility(VISIBLE);
        mContentView.setVisibility(GONE);
    }

    private void showContentView() {
        mNetworkErrorView.setVisibility(GONE);
        mContentView.setVisibility(VISIBLE);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        KeyboardUtil.hideKeyboard(mContext,mConsigneeET);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Marks the store/address locator as stale whenever this page is destroyed, whether or not
        // anything was saved.
        StoreAddrLocator.getInstance().needsRefresh = true;
    }

    private void reload() {
        sendGetAddressDetailReq(mAddressId);
    }

    private void initListener() {
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                // When the user has changed something, the back arrow asks for confirmation
                // instead of leaving.
                if (mIsContentChanged) {
                    showExitInterceptDialog();//展示是否退出弹框
                } else {
                    backward();
                }
            }
        });

        mTelET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Reacts only to ACTION_DOWN: a showing tip popup is dismissed, and an empty
                // number field opens the popup offering the user's own phone.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (null != mTelTipPW && mTelTipPW.isShowing()) {
                        mTelTipPW.dismiss();
                    } else if (null == mTelET.getText() || mTelET.getText().length() == 0) {
                        showTelTipPW(view);
                    }
                }
                // Returning false lets the EditText still handle the touch, so it keeps gaining
                // focus and placing the cursor.
                return false;
            }
        });

        // 输入新电话时，失去焦点隐藏popupWindow
        mTelET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && null != mTelTipPW && mTelTipPW.isShowing()) {
                    mTelTipPW.dismiss();
                }
            }
        });

        // 14 with dip set to true means 14 density-independent pixels; the span covers each hint's
        // full length so only the hint text size changes, not the typed text.
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(14, true);

        SpannableString phoneSpan = new SpannableString(mTelET.getHint());// 定义hint的值
        phoneSpan.setSpan(textSize, 0, phoneSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTelET.setHint(new SpannedString(phoneSpan));

        SpannableString addressNameSpan = new SpannableString(mConsigneeET.getHint());// 定义hint的值
        addressNameSpan.setSpan(textSize, 0, addressNameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mConsigneeET.setHint(new SpannedString(addressNameSpan));

        SpannableString detailAddressSpan = new SpannableString(mDetailET.getHint());// 定义hint的值
        detailAddressSpan.setSpan(textSize, 0, detailAddressSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDetailET.setHint(new SpannedString(detailAddressSpan));
        /**
         * 收货地址的hint属性值
         */
        SpannableString conponetSpan = new SpannableString(mAddressTV.getHint());// 定义hint的值
        conponetSpan.setSpan(textSize, 0, conponetSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAddressTV.setHint(new SpannedString(conponetSpan));

        // In edit mode the watchers are added only after the details have been written into the
        // fields, so that filling the form does not mark it as changed.
        if (!isEditeAddressStatus(mEnterType)) {
            addTextWatchers();
        }

    }

    /**
     * 添加监听器检查地址输入是否发生变化
     */
    private void addTextWatchers() {
        // Each watcher keeps its field's id so that only the phone field's watcher also dismisses
        // the phone tip popup.
        mConsigneeET.addTextChangedListener(new AddressTextWatcher(R.id.address_consignee_et));
        mTelET.addTextChangedListener(new AddressTextWatcher(R.id.address_tel_et));
        mDetailET.addTextChangedListener(new AddressTextWatcher(R.id.address_detail_et));
    }

    private void initData() {

        DMLog.i(TAG, "mEnterType:" + mEnterType + ",mAddressId:" + mAddressId);
        // Edit mode shows the delete button and edit title but leaves the content hidden until the
        // details load; create mode shows the content straight away.
        if (isEditeAddressStatus(mEnterType)) {
            delAddress.setVisibility(VISIBLE);
            mActionBar.setTitle(getContext().getString(R.string.address_update_title));
        } else {
            delAddress.setVisibility(GONE);
            mActionBar.setTitle(getContext().getString(R.string.address_create_title));
            mContentView.setVisibility(VISIBLE);
        }

        if (isSaveAndRefresh()) {
            saveAddress.setText(getContext().getString(R.string.saveAndUse));
        } else {
            saveAddress.setText(getContext().getString(R.string.save));
        }

    }

    /**
     * True only when saveType is 1 or 2; for any other value, saving just returns to the previous
     * page.
     */
    private boolean isSaveAndRefresh() {
        return TYPE_NEW_ADDRESS == saveType || TYPE_EDIT_ADDRESS == saveType;
    }

    /**
     * 获取收货信息地址
     *
     * @param sysNo 收货地址ID
     */

    private void sendGetAddressDetailReq(String sysNo) {
        AddressDetailParams params = new AddressDetailParams(sysNo);
        // The request posts the address id as JSON and parses the reply as RespAddressDetail;
        // onLoading and onError drive the loading dialog and error view.
        RequestManager.getInstance().post(ApiPaths.AddressDetail.URL, params.toJsonString(),
                RespAddressDetail.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        onDetailLoaded((RespAddressDetail) result);
                    }

                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(String errorCode, String errDescription) {
                        dismissLoadingDialog();
                        showErrorView();
                    }

                    public void onDetailLoaded(RespAddressDetail respAddressDetail) {
                        dismissLoadingDialog();
                        showContentView();
                        final RespAddress addressDetailInfo = respAddressDetail.address;
                        if (addressDetailInfo != null) {
                            // The alias is normalised with AddrUtil before it is stored and used
                            // to pick the matching label.
                            addressDetailInfo.addressAlias = AddrUtil.getValidAddrLabel(addressDetailInfo.addressAlias);

                            mAddressName = addressDetailInfo.consigneeName;
                            mAddressPhone = addressDetailInfo.consigneeMobile;
                            mAddressStreetId = addressDetailInfo.communityId;
                            mAddressAlias = addressDetailInfo.addressAlias;
                            mCityName = addressDetailInfo.cityName;
                            mProvinceName = addressDetailInfo.provinceName;
                            mDistrictName = addressDetailInfo.districtName;
                            mConsigneeET.setText(mAddressName);
                            // Puts the cursor after the loaded name so further typing appends to
                            // it.
                            mConsigneeET.setSelection(mConsigneeET.getEditableText().toString().length());
                            mTelET.setText(mAddressPhone);
                            updateLabelView(addressDetailInfo.addressAlias);
                            // The server sends the default flag as a string; only "1" counts as
                            // default.
                            mIsDefault = "1".equals(addressDetailInfo.isDefault);
                            // When the server flags the address for update, every location field
                            // is reset (coordinates to -1, names and ids to empty) so the user has
                            // to pick the area again on the map, and the save will carry the
                            // update flag.
                            if (addressDetailInfo.needUpdate) {
                                mPoiId = "";
                                mLatitude = -1;
                                mLongitude = -1;
                                mOriginLatitude = -1;
                                mOriginLongitude = -1;
                                mCommunityName = "";
                                mDetailAddress = "";
                                mAreaId = "";
                                mDistrictName = mProvinceName = mCityName = "";
                                ToastUtil.showAlertToast(getContext(), "由于地址库升级，请帮小助手完善下您的地址信息哦~", 1);
                                mIsAddressNeedUpdate = true;
                            } else {
                                mPoiId = addressDetailInfo.amapId;
                                mLongitude = addressDetailInfo.longitude;
                                mLatitude = addressDetailInfo.latitude;
                                mOriginLatitude = addressDetailInfo.latitude;
                                mOriginLongitude = addressDetailInfo.longitude;
                                mAreaId = addressDetailInfo.areaId;
                                mCommunityName = addressDetailInfo.communityName;
                                mDetailAddress = addressDetailInfo.consigneeAddress;
                                mCityName = addressDetailInfo.cityName;
                                mProvinceName = addressDetailInfo.provinceName;
                                mDistrictName = addressDetailInfo.districtName;


                                // The area line shows the area name followed directly by the
                                // community name, with no separator.
                                mAddressTV.setText(String.format("%1$s%2$s", addressDetailInfo.areaName, mCommunityName));
                                mDetailET.setText(mDetailAddress);

                            }

                        }

                        // Watchers are added here, after all setText calls, so only later user
                        // edits set the changed flag.
                        addTextWatchers();
                    }

                });
    }

    /**
     * 请求系统通讯录
     */
    private void selectTel() {

        // The contacts picker is started only after READ_CONTACTS is granted; a refusal does
        // nothing.
        PermissionUtil.requestPermission(baseActivity, new PermissionUtil.IPermission() {
            @Override
            public void onPermissionSuccess(List<String> list) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                ((Activity) mContext).startActivityForResult(intent, REQUEST_SELECT_TEL);
            }

            @Override
            public void onPermissionFali() {

            }
        }, Manifest.permission.READ_CONTACTS);

    }

    private void autoLocation() {
        // Pre-fills the location for a new address: it locates the device, searches nearby points,
        // and takes the first result's coordinates, id, province, city, adcode and district
        // without touching the visible area text.
        PoiSearcher.getInstance().locate(true, new PoiSearcher.LocationCallback() {
            @Override
            public void onLocated(AMapLocation aMapLocation) {
                PoiSearcher.getInstance().searchNearby(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getCityCode(), new PoiSearcher.PoiSearchCallback() {
                    @Override
                    public void onResult(List<PoiItem> list) {
                        PoiItem poiItem = list.get(0);
                        mLatitude = poiItem.getLatLonPoint().getLatitude();
                        mLongitude = poiItem.getLatLonPoint().getLongitude();
                        mPoiId = poiItem.getPoiId();
                        mProvinceName = poiItem.getProvinceName();
                        mCityName = poiItem.getCityName();
                        mAreaId = poiItem.getAdCode();
                        mDistrictName = poiItem.getAdName();
                        DMLog.d(TAG, "onPoiSearched--> mProvinceName=" + mProvinceName + ",mCityName="
                                + mCityName + ",mDistrictName=" + mDistrictName);
                    }

                    @Override
                    public void onError(String message, int code) {

                    }
                });
            }

            @Override
            public void onLocateError(String message, int code) {
                // A location failure only dismisses the loading dialog; the fields keep their
                // defaults, so validateAddress later asks the user to pick an area.
                dismissLoadingDialog();
            }
        });

    }

    private void onClickAddress() {

        goToMapSearch();
    }

    /**
     * 直接进入地图搜索页面
     */
    private void goToMapSearch() {
        // Starting coordinates and the city are passed to the map only when both are above 0; for
        // example, after the update reset both are -1, so the map opens with no start point.
        String addressLocationStr = mLatitude > 0 && mLongitude > 0 ? "app://HomeMapPage?mEnterType=3"
                + "&initLat=" + mLatitude + "&initLng="
                + mLongitude + "&mCityName=" + mCityName
                : "app://HomeMapPage?mEnterType=3";
        forward(addressLocationStr, new PageCallback() {
            @Override
            public void callback(Map<String, String> map) {
                onSelectAreaResult(map);
            }
        });
    }

    private void onSaveBtnClick() {
        if (validateAddress()) {

            // The business area is looked up first when saving and using the address, or when
            // editing the current address after its coordinates moved; otherwise the address is
            // saved straight away.
            if (isSaveAndRefresh() || (AddrManager.getInstance().currentAddress != null
                    && TextUtils.equals(AddrManager.getInstance().currentAddress.addressId, mAddressId)
                    && isLatLongChanged())) {
                loadBusiness(mLatitude, mLongitude, mAreaId, isSaveAndRefresh());
            } else {
                sendSaveAddressReq();
            }
        }
    }

    private void onClickDelAddress() {
        // The current address cannot be deleted; only other addresses reach the confirmation
        // dialog.
        if (AddrManager.getInstance().currentAddress != null && TextUtils.equals(AddrManager.getInstance().currentAddress.addressId, mAddressId)) {
            showAlertToast(getContext().getString(R.string.address_manage_delete_disavailable));
        } else {
            showConfirmDialog();
        }
    }

    private void showConfirmDialog() {
        // The delete dialog is built once and reused; its confirm button deletes whatever
        // mAddressId holds when it is pressed.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getContext());
            commonDialog.setContent("确定删除该收货地址?");

            commonDialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
            commonDialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_ff680a));

            commonDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonDialog.dismiss();
                }
            });

            commonDialog.setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteAddress(mAddressId);
                    commonDialog.dismiss();

                }
            });
        }

        commonDialog.show();
    }

    /**
     * 删除收货地址
     *
     * @param AddressId 收货地址ID
     */
    private void deleteAddress(final String AddressId) {
        DelAddressParams params = new DelAddressParams(AddressId);
        // The server reply is parsed only as a BasePo; success is taken from onSuccess being
        // called.
        RequestManager.getInstance().post(ApiPaths.DeleteAddress.URL, params.toJsonString(), BasePo.class, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                onDeleteSuccess((BasePo) result);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onError(String errorCode, String errDescription) {
                dismissLoadingDialog();
                showAlertToast(errDescription);
            }

            public void onDeleteSuccess(BasePo po) {
                dismissLoadingDialog();
                showSuccessToast("删除成功");
                // Listeners of the list-change event are notified before the cached copy is
                // removed and the page closes.
                EventBus.getDefault().post(new AddressListChangedEvent());//删除地址通知

                //清除地址缓存
                AddressCacheHelper.removeAddress(AddressId);

                backward();
            }
        });
    }

    /**
     * 经纬度是否发生变更,编辑地址状态才能判断
     *
     * @return true：经纬度发生变更 false：经纬度没有变更
     */
    private boolean isLatLongChanged() {
        // Coordinates count as changed only when both original values are non-zero and either
        // current value differs; for example original 31.2/121.4 and current 31.3/121.4 gives
        // true, while a new address with originals 0/0 always gives false.
        return mOriginLatitude != 0 && mOriginLongitude != 0 &&
                (mOriginLatitude != mLatitude || mOriginLongitude != mLongitude);
    }

    private void showKeyboard() {
        mConsigneeET.requestFocus();

        if (!isEditeAddressStatus(mEnterType)) {
            KeyboardUtil.showKeyboard(mContext,mConsigneeET);
        } else if (mLatitude == 0 || mLongitude == 0) {
            if (!TextUtils.isEmpty(mCommunityName)) {
                showUpdateAddressDialog(500);
            }
        } else {
            KeyboardUtil.showKeyboard(mContext,mConsigneeET);
        }
    }

    /**
     * 展示手机号输入弹窗
     *
     * @param view 展示在输入栏下方
     */
    private void showTelTipPW(View view) {

        // Without user info the popup is not shown; it is built once on first use and offers the
        // user's own phone, which a tap copies into the field.
        final UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
        if (null != userInfoPo) {
            if (null == mTelTipPW) {
                View tipLayout = View.inflate(mContext, R.layout.creat_new_address_phone_popup, null);
                final TextView tipTV = (TextView) tipLayout.findViewById(R.id.new_phone_popup);
                tipTV.setText(userInfoPo.phone);
                tipTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTelET.setText(tipTV.getText());
                    }
                });
                // The popup is not focusable, so the phone field keeps focus and the keyboard
                // while it is shown.
                mTelTipPW = new PopupWindow(tipLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        false);
                mTelTipPW.setTouchable(true);

                mTelTipPW.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_phone_poup_textview_border));
            }

            mTelTipPW.showAsDropDown(view);
        }

    }

    /**
     * 更新标签
     *
     * @param addressType 保存标签内容
     */
    private void updateLabelView(String addressType) {
        mAddressAlias = addressType;
        // An alias not in the default list leaves the label view unselected, but mAddressAlias
        // still keeps that alias.
        int idx = labels.indexOf(addressType);
        if (idx >= 0) {
            addressTypeLabels.setSelects(idx);
        }
    }

    /**
     * 设置标签的背景颜色
     *
     * @param label 标签的内容
     */
    private void setSelectedLabelBackground(String label, TextView view) {
        // Only the three known labels get their own background and text colour; other labels keep
        // the look set in initLabels.
        if ("公司".equals(label)) {
            view.setBackgroundResource(R.drawable.address_company_icon);
            view.setTextColor(Color.parseColor("#33A9FA"));
        } else if ("家".equals(label)) {
            view.setBackgroundResource(R.drawable.address_home_icon);
            view.setTextColor(Color.parseColor("#FF680A"));
        } else if ("学校".equals(label)) {
            view.setBackgroundResource(R.drawable.address_school_icon);
            view.setTextColor(Color.parseColor("#3EC530"));
        }
    }

    /**
     * 显示地址更新对话框
     *
     * @param mesc 延时时间
     */
    private void showUpdateAddressDialog(final int mesc) {

        // The dialog is built after a delay of mesc milliseconds on a Handler for the calling
        // thread, so the address row's position is read when the dialog is built, not when this is
        // called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Dialog floatingDialog = new Dialog(mContext, R.style.Floating_Fullscreen);
                floatingDialog.setContentView(R.layout.floating_window_layout);

                final RelativeLayout noticeLayout = (RelativeLayout) floatingDialog.findViewById(R.id.notice_root_layout);
                final RelativeLayout infoLayout = (RelativeLayout) floatingDialog.findViewById(R.id.address_info_layout);
                TextView noticeTV = (TextView) floatingDialog.findViewById(R.id.address_notice_content);
                noticeTV.setText(mCommunityName);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
                int[] positon = new int[2];
                mAddressLayout.getLocationOnScreen(positon);
                // The info area is placed over the address row: screen y minus status bar height,
                // because the full-screen dialog content starts below the status bar; for example
                // y 600 and a 72 px bar give a top margin of 528.
                params.topMargin = positon[1] - AndroidUtil.getStatusBarHeight(mContext);
                params.height = mAddressLayout.getHeight();
                infoLayout.setLayoutParams(params);

                noticeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        floatingDialog.dismiss();

                    }
                });

                // Tapping the highlighted address area closes the overlay and opens the map
                // picker; tapping anywhere else only closes it.
                infoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        floatingDialog.dismiss();
                        goToMapSearch();

                    }
                });
                floatingDialog.show();
            }
        }, mesc);

    }

    @Override
    public boolean onEnableBackPressed() {
        boolean needFinish;
        // Returning false keeps the page open while the exit confirmation is shown.
        if (mIsContentChanged) {
            showExitInterceptDialog();
            needFinish = false;
        } else {
            needFinish = super.onEnableBackPressed();
        }
        return needFinish;
    }

    private void showExitInterceptDialog() {
        switch (mEnterType) {
            case TYPE_NEW_ADDRESS:
                // Create mode passes 6 and edit mode passes 2 as the dialog type; the dialog's
                // exit button goes back for both values.
                showConfirmDialog("确定要放弃本次新建地址?", "留在此页", "退出", 6);
                break;
            case TYPE_EDIT_ADDRESS:
                showConfirmDialog("确定要放弃本次地址编辑?", "留在此页", "退出", 2);
                break;
        }
    }

    private void onSelectAreaResult(Map<String, String> map) {
        DMLog.i(TAG, "onSelectAreaResult:" + map);
        //获取AddrBean
        if (map != null) {
            // The map page returns the picked address as JSON under "addrBeanJsonStr"; a missing
            // bean or an empty address leaves every field untouched.
            String json = map.get("addrBeanJsonStr");
            AddrBean addrBean = GsonUtil.loadFromJson(json, AddrBean.class);

            if (addrBean != null) {
                String address = addrBean.address;
                if (!TextUtils.isEmpty(address)) {
                    String provinceName = addrBean.provinceName;
                    String cityName = addrBean.cityName;
                    String districtName = addrBean.districtName;
                    String addr = AddrUtil.getDisplayAddress(provinceName, cityName, districtName);

                    mPoiId = addrBean.poiId;
                    mAreaId = addrBean.adcode;
                    mCityName = addrBean.cityName;
                    mProvinceName = addrBean.provinceName;
                    mDistrictName = addrBean.districtName;
                    // The snippet becomes the community name and is shown after the
                    // province/city/district text from AddrUtil.
                    mCommunityName = addrBean.snippet;
                    DMLog.i(TAG, "preLat:" + mLatitude + ", preLng:" + mLongitude);
                    mLatitude = addrBean.latitude;
                    mLongitude = addrBean.longitude;
                    DMLog.i(TAG, "nextLat:" + mLatitude + ", nextpreLng:" + mLongitude);

                    mAddressTV.setText(String.format("%1$s%2$s", addr, mCommunityName));
                    mIsContentChanged = true;
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result is handled; a cancelled contact pick is ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_SELECT_TEL:
                    DMLog.i(TAG, "选择联系人完毕");
                    Uri uri = data.getData();
                    if (uri != null) {
                        String telPhone = null;
                        try {
                            // Any failure while reading the contact is treated like a contact with
                            // no number.
                            telPhone = ContactPhoneReader.readPhone((Activity) mContext, uri);
                        } catch (Exception e) {
                            telPhone = null;
                        }
                        if (!TextUtils.isEmpty(telPhone)) {
                            // Hyphens and spaces are removed before the mobile check, so "1 2-3"
                            // becomes "123".
                            telPhone = telPhone.replaceAll("-", "").replaceAll(" ", "");
                            if (StringUtils.isMobilePhone(telPhone)) {
                                mTelET.setText(telPhone);
                            } else {
                                showAlertToast("请选择11位手机号码");
                            }
                        } else {
                            showAlertToast("没有找到手机号码");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 校验地址合法性
     */
    private boolean validateAddress() {
        // The trimmed inputs are stored in fields here, and sendSaveAddressReq sends these stored
        // values.
        mAddressName = mConsigneeET.getText().toString().trim();
        mAddressPhone = mTelET.getText().toString().trim();
        mDetailAddress = mDetailET.getText().toString().trim();

        // Checks run in form order and stop at the first failure, showing one toast at a time.
        if (StringUtils.isEmpty(mAddressName)) {
            showAlertToast("请输入收货人姓名");
            return false;
        }

        if (StringUtils.isEmpty(mAddressPhone)) {
            showAlertToast("请输入收货人联系电话");
            return false;
        }

        if (!StringUtils.isMobilePhone(mAddressPhone)) {
            showAlertToast("请输入正确的11位手机号码");
            return false;
        }

        if (StringUtils.isEmpty(mAddressTV.getText().toString())) {
            showAlertToast("收货地址不能为空");
            return false;
        }

        if (StringUtils.isEmpty(mDetailAddress)) {
            showAlertToast("请输入收货人详细地址");
            return false;
        }

        //若经纬度为空，提示补充信息
        if (mLatitude == 0 && mLongitude == 0) {
            showUpdateAddressDialog(0);
            return false;
        }

        return true;
    }

    /**
     * 获取对应地址所属商圈
     */
    private void loadBusiness(double lat, double lng, String areaId, boolean needRefresh) {
        // The old business response is cleared so a failed or empty lookup cannot leave a stale
        // response to push to StoreManager after saving.
        mStoreBusinessResp = null;
        showLoadingDialog();
        StoreAddrLocator.getInstance().needsRefresh = needRefresh;
        StoreAddrLocator.getInstance().requestStoreBusiness(false, new BusinessLocation(lat, lng, areaId), new StoreAddrLocator.BusinessCallback() {
            @Override
            public void onBusinessResult(StoreBusinessResp resp) {
                dismissLoadingDialog();
                // A null response means no store serves this location; the address is then not
                // saved.
                if (resp != null) {
                    mStoreBusinessResp = resp;
                    sendSaveAddressReq();
                } else {
                    showAlertToast(getContext().getString(R.string.address_update_no_store));
                }
            }

            @Override
            public void onBusinessError(String errorCode, String errDescription) {
                dismissLoadingDialog();
                showAlertToast(errDescription);
            }
        });
    }

    /**
     * 保存收货地址
     */
    private void sendSaveAddressReq() {

        DMLog.i(TAG, "mAddressName: " + mAddressName + " mAddressPhone: " + mAddressPhone + " mAreaId: " + mAreaId
                + "  mDetailAddress: " + mDetailAddress + " mAddressStreetId: " + mAddressStreetId
                + " mIsDefault: " + mIsDefault + " mAddressId: " + mAddressId + " mProvinceName:" + mProvinceName
                + " mDistrictName:" + mDistrictName + " mCityName:" + mCityName
        );

        // mIsAddressNeedUpdate is sent as "1" or as an empty string, followed by the province,
        // city and district names.
        ReceiveAddressParams params = new ReceiveAddressParams(mAddressName, mAddressPhone, mAreaId,
                mDetailAddress, mAddressStreetId, mIsDefault, mAddressId, mCommunityName, mPoiId,
                mLongitude, mLatitude, mAddressAlias, mIsAddressNeedUpdate ? "1" : "",mProvinceName,mCityName,mDistrictName);

        RequestManager.getInstance().post(ApiPaths.SaveAddress.URL, params.toJsonString(), RespAddressInfo.class,
                new RequestListener() {

                    @Override
                    public void onSuccess(Object result) {
                        onSaveSuccess((RespAddressInfo) result);

                    }

                    @Override
                    public void onLoading() {
                        showLoadingDialog();

                    }

                    @Override
                    public void onError(String errorCode, String errDescription) {
                        dismissLoadingDialog();
                        showAlertToast(errDescription);
                    }

                    public void onSaveSuccess(RespAddressInfo result) {
                        dismissLoadingDialog();
                        // When the reply has no address info, only the loading dialog closes and
                        // the page stays open.
                        if (result != null && result.addressInfo != null) {

                            //保存成功后，如果位置未变更，直接更新地址缓存，否则清空地址缓存
                            if (!TextUtils.isEmpty(mAddressId) && isEditeAddressStatus(mEnterType)) {

                                if (AddressCreatePage.this.isLatLongChanged()) {
                                    AddressCacheHelper.removeAddress(result.addressInfo.addressId);
                                } else {
                                    Gson gson = new Gson();
                                    AddressCacheHelper.saveAddress(result.addressInfo.addressId,
                                            gson.toJson(new AddrBean(result.addressInfo)));
                                }
                            }

                            // The saved address becomes the current one when using it immediately
                            // or when the current address was edited; the business response is
                            // pushed only if a lookup ran for this save.
                            if (isSaveAndRefresh() || (AddrManager.getInstance().currentAddress != null
                                    && TextUtils.equals(AddrManager.getInstance().currentAddress.addressId, mAddressId))) {
                                //更新地址
                                AddrManager.getInstance().setAddress(new AddrBean(result.addressInfo), 1);
                                if (mStoreBusinessResp != null) {
                                    StoreManager.getInstance().updateResponse(mStoreBusinessResp);
                                }
                            }

                            EventBus.getDefault().post(new AddressListChangedEvent());//保存地址通知，将更新地址列表
                            if (isSaveAndRefresh()) {
                                //保存并使用，跳转到首页或购物车
                                if (saveType == TYPE_NEW_ADDRESS) {
                                    forward("app://home?@animate=null&@jump=true");
                                } else if (saveType == TYPE_EDIT_ADDRESS) {
                                    forward("app://shopcart?@animate=null&@jump=true");
                                }
                            } else {
                                //返回上一页
                                backward();
                            }
                        }
                    }

                });
    }

    /**
     * A new dialog is built for every call, unlike the cached delete dialog; the left button only
     * closes it.
     */
    private void showConfirmDialog(String contentText, String leftText, String rightText, final int type) {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setContent(contentText);

        commonDialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        commonDialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_ff680a));

        commonDialog.setLeftButton(leftText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });

        commonDialog.setRightButton(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both handled type values leave the page; the dialog is still dismissed
                // afterwards.
                switch (type) {
                    case 6:
                        backward();
                        break;
                    case TYPE_EDIT_ADDRESS:
                        backward();
                        break;

                }

                commonDialog.dismiss();

            }
        });

        commonDialog.show();
    }

    private boolean isEditeAddressStatus(int type) {
        return type == TYPE_EDIT_ADDRESS;
    }


    /**
     * 监听输入内容变化
     */
    private class AddressTextWatcher implements TextWatcher {
        private int viewId;

        AddressTextWatcher(int viewId) {
            this.viewId = viewId;
        }


        /**
         * Fires for user typing and for setText; in edit mode the watchers are added only after
         * the details are filled, so loading does not set the flag.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            DMLog.i(TAG, "onTextChanged");
            mIsContentChanged = true;//押键触及，改变内容信息
            if (viewId == R.id.address_tel_et) {
                if (mTelTipPW != null && mTelTipPW.isShowing()) {
                    mTelTipPW.dismiss();
                }
            }
        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


}
