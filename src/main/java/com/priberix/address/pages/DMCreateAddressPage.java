/*
 * Lets the user create or edit a delivery address: name, phone and detail fields, a map-picked
 * location and a label are gathered into fields, validated and posted to the save endpoint.
 * Forwarding prepares views, listeners and labels, then either loads the address from the server
 * or focuses the name field and locates the device. The map search page returns its pick through a
 * callback that overwrites the location fields. Saving may first run a store-business check, then
 * may refresh stored and current address state, posts a list-changed event and navigates.
 * mIsContentChanged, set by watchers, labels and map picks, decides whether leaving needs
 * confirmation.
 */
package com.priberix.address.pages;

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
import android.widget.Toast;

import com.priberix.address.R;
import com.priberix.address.base.AddressApi;
import com.priberix.address.event.AddressListChangedEvent;
import com.priberix.address.param.AddressDetailParams;
import com.priberix.address.param.DelAddressParams;
import com.priberix.address.param.ReceiveAddressParams;
import com.priberix.address.po.AddrBean;
import com.priberix.address.po.RespAddress;
import com.priberix.address.po.RespAddressDetail;
import com.priberix.address.po.RespAddressInfo;
import com.priberix.address.preference.Addr;
import com.priberix.address.preference.AddrStoreUtil;
import com.priberix.address.util.AddrUtil;
import com.priberix.address.util.MapUtils;
import com.priberix.address.views.LabelsView;
import com.priberix.framework.BasePage;
import com.priberix.framework.module.StoreBusinessRunService;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.PhoneUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.GradientButton;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.map.common.bean.GAPoiItem;
import com.priberix.map.common.listener.OnPoiSearchedListener;
import com.priberix.run.IResult;
import com.priberix.ui.dialog.CommonDialog;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc 新建地址
 */
public class DMCreateAddressPage extends BasePage {
    private static final String TAG = DMCreateAddressPage.class.getSimpleName();

    /**
     * These values are shared by mEnterType (new versus edit mode) and saveType (where to go after
     * a save); both fields reuse the same 1 and 2.
     */
    private static final int TYPE_NEW_ADDRESS = 1;
    private static final int TYPE_EDIT_ADDRESS = 2;
    /**
     * Request code for the contacts picker; onActivityResult only handles results carrying this
     * code.
     */
    private final int REQUEST_SELECT_TEL = 0x1001;

    /**
     * Label texts shown in the label view. updateLabelView looks an alias up in this same list, so
     * the shown order and the lookup always agree.
     */
    private static final ArrayList<String> labels = AddrUtil.getDefaultLabelData();

    //======================================================================================

    private Context mContext;

    private CustomActionBar mActionBar;

    private EditText mConsigneeET;      //收货人姓名输入

    private EditText mTelET;           //收货人联系电话

    private EditText mDetailET;        //详细地址输入

    private TextView mAddressTV;    //收货地址

    /**
     * Set from the navigation URL in edit mode. When it is non-empty, onPageDidForwardToMe loads
     * the details instead of locating. It is also passed to the save request and compared with the
     * current address's id.
     */
    private String mAddressId;

    /**
     * Taken from the loaded address, where only "1" counts as true, and sent back unchanged with
     * the save; this page never toggles it.
     */
    private boolean mIsDefault;

    /**
     * Map POI id of the chosen location; cleared to "" when the server flags the loaded address
     * for update.
     */
    private String mPoiId;

    private String mCommunityName;

    /**
     * Zero means there is no coordinate yet. validateAddress refuses to save when both are zero,
     * and goToMapSearch only passes positive values as the map's start point.
     */
    private double mLongitude;

    private double mLatitude;

    private String mDetailAddress;    //详细地址

    private String mAddressName;

    private String mAddressPhone;     //收货人联系电话

    private String mCityName;

    public String mDistrictName;    //区(县)名称

    public String mProvinceName;

    private String mAreaId;         //地址区域id

    /**
     * Sent as the community id in the save request. It stays "-1" for a new address and is
     * replaced by the loaded communityId when editing.
     */
    private String mAddressStreetId = "-1";    //社区id，默认给-1

    /**
     * 1 for a new address, 2 for an edit, taken from the navigation URL; showExitInterceptDialog
     * shows nothing for any other value.
     */
    private int mEnterType;     //进入类型：新建/编辑地址

    /**
     * Label sent with the save. It becomes "无" when the selected label is deselected, and the
     * loaded alias in edit mode.
     */
    private String mAddressAlias;   //地址标签

    private Button mSureBTN;

    private View mContentView, mNetworkErrorView;

    /**
     * Coordinates as loaded from the server, kept so isLatLongChanged can tell whether a map pick
     * moved the address. They are set to -1 when the address needs updating and stay 0 for a new
     * address.
     */
    private double mOriginLatitude;

    private double mOriginLongitude;

    /**
     * True only after the server marked the loaded address for update; the save request then
     * carries "1" in that slot, otherwise "".
     */
    private boolean mIsAddressNeedUpdate;

    private View mAddressLayout;

    private PopupWindow mTelTipPW; //收货人电话自动填充

    /**
     * Set by any text, label or map change; back presses then show a confirmation dialog instead
     * of leaving at once.
     */
    private boolean mIsContentChanged = false;

    private LabelsView addressTypeLabels;

    private GradientButton delAddress; //删除地址

    private GradientButton saveAddress;

    /**
     * Target after a successful save: 1 jumps to home, 2 to the cart, and any other value goes
     * back. It also picks the save button text.
     */
    private int saveType; //保存成功后要跳转的页面

    /**
     * Delete confirmation dialog, built on first use and reused on later delete taps.
     */
    private CommonDialog commonDialog;

    public static void actionToCreate(int type) {
        GANavigator.getInstance().forward("app://DMCreateAddressPage?mEnterType=1&saveType=" + type);
    }

    /**
     * Opens the page in edit mode for the given id. saveType is not set, so after saving the page
     * goes back instead of jumping.
     */
    public static void actionToEdit(String addressId) {
        GANavigator.getInstance().forward("app://DMCreateAddressPage?mEnterType=2&mAddressId=" + addressId);
    }

    /**
     * The context is kept for the Activity casts used by the contacts picker, and for resources
     * and dialogs.
     */
    public DMCreateAddressPage(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // Both views start hidden. For a new address initData shows the content right away; an
        // edit shows nothing until the detail request answers.
        mNetworkErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        initData();
        initListener();
        initLabels();
    }

    /**
     * 标签初始化
     */
    private void initLabels() {
        // The same drawable and color are used for both states; the selected look is applied per
        // label text in setSelectedLabelBackground.
        addressTypeLabels.setLabelProperties(R.drawable.address_label_unselect_icon, R.drawable.address_label_unselect_icon, R.color.color_666666, R.color.color_666666);
        addressTypeLabels.setAlignRight(false);
        addressTypeLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                mIsContentChanged = true;//地址标签内容变化
            }
        });

        //注册某个 Label 的选中状态变化的事件
        addressTypeLabels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(View label, String labelText, boolean isSelect, int position) {
                // Selecting stores the label text as the alias and recolors it. Deselecting falls
                // back to "无", so the save never sends a stale label.
                if (isSelect) {
                    mAddressAlias = labelText;
                    setSelectedLabelBackground(mAddressAlias, (TextView) label);

                } else {
                    mAddressAlias = "无";
                }
            }
        });
        addressTypeLabels.setLabels(labels);

    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Edit mode (id present) loads the stored address. New mode focuses the name field, opens
        // the keyboard and starts locating, so coordinates exist even if the user never opens the
        // map.
        if (!TextUtils.isEmpty(mAddressId)) {
            sendGetAddressDetailReq(mAddressId);
        } else {
            mConsigneeET.requestFocus();
            AndroidUtil.isShowKeyboard(getContext(), mConsigneeET, true);
            autoLocation();
        }
    }

    /**
     * 网络错误页
     */
    private void showErrorView() {
        mNetworkErrorView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
    }

    private void showContentView() {
        mNetworkErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        // Hides the keyboard opened for the name field so it does not stay up after the page is
        // hidden.
        AndroidUtil.isShowKeyboard(mContext, mConsigneeET, false);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Asks for a store-business update whenever the page is destroyed, whether or not anything
        // was saved.
        StoreBusinessRunService.getInstance().updateStoreBusinessResp();
    }

    private void reload() {
        // Repeats the detail request for the same id; its success path shows the content view
        // again.
        sendGetAddressDetailReq(mAddressId);
    }

    private void initListener() {
        // The action bar back button follows the same rule as onEnableBackPressed: confirm when
        // something changed, otherwise go back.
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                if (mIsContentChanged) {
                    showExitInterceptDialog();
                } else {
                    backward();

                }
            }
        });
        mTelET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only finger-down toggles the phone suggestion popup: a showing popup is
                // dismissed, and an empty field shows it. Returning false lets the EditText still
                // handle the touch and take focus.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //如果自动填充框正在显示，则隐藏
                    if (mTelTipPW != null && mTelTipPW.isShowing()) {
                        mTelTipPW.dismiss();
                    } else {
                        if (mTelET.getText() == null || mTelET.getText().length() == 0) {
                            showTelTipPW(view);
                        }
                    }
                }
                return false;
            }
        });

        mTelET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (!isFocus) {
                    //如果焦点离开输入框，则隐藏自动填充框
                    if (mTelTipPW != null && mTelTipPW.isShowing()) {
                        mTelTipPW.dismiss();
                    }
                }
            }
        });

        //设置hint
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        // Each hint is rebuilt as a spanned string with one 14dp AbsoluteSizeSpan over its whole
        // length, which sizes the hint apart from the typed text. The same span object is reused
        // for all four views.
        SpannableString ss = new SpannableString(mTelET.getHint());
        ss.setSpan(ass, 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTelET.setHint(new SpannedString(ss));

        ss = new SpannableString(mConsigneeET.getHint());
        ss.setSpan(ass, 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mConsigneeET.setHint(new SpannedString(ss));

        ss = new SpannableString(mDetailET.getHint());
        ss.setSpan(ass, 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDetailET.setHint(new SpannedString(ss));

        ss = new SpannableString(mAddressTV.getHint());
        ss.setSpan(ass, 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAddressTV.setHint(new SpannedString(ss));

        // In edit mode the watchers are added only after the loaded values are written in the
        // detail callback; adding them here would make those setText calls mark the form as
        // changed.
        if (!isEditeAddressStatus(mEnterType)) {
            addTextWatchers();
        }
    }

    /**
     * Each watcher is tagged with its field's id, so only the phone watcher also dismisses the
     * suggestion popup.
     */
    private void addTextWatchers() {
        mConsigneeET.addTextChangedListener(new CustomTextWatcher(R.id.address_consignee_et));
        mTelET.addTextChangedListener(new CustomTextWatcher(R.id.address_tel_et));
        mDetailET.addTextChangedListener(new CustomTextWatcher(R.id.address_detail_et));
    }

    /**
     * The title and delete button follow mEnterType, and the save button text follows saveType.
     * For example, mode 1 with saveType 2 gets the create title and the "save and use" text.
     */
    private void initData() {
        DMLog.i(TAG, "mEnterType:" + mEnterType + ",mAddressId:" + mAddressId);
        //删除地址功能
        if (isEditeAddressStatus(mEnterType)) {
            delAddress.setVisibility(View.VISIBLE);
            mActionBar.setTitle(getContext().getString(R.string.address_update_title));
        } else {
            delAddress.setVisibility(View.GONE);
            mActionBar.setTitle(getContext().getString(R.string.address_create_title));
            mContentView.setVisibility(View.VISIBLE);
        }
        //按钮文案
        if (isSaveAndRefresh()) {
            saveAddress.setText(getContext().getString(R.string.save_and_use));
        } else {
            saveAddress.setText(getContext().getString(R.string.save));
        }
    }


    /**
     * True for saveType 1 or 2. In that case the saved address also becomes the current one and
     * the page jumps elsewhere instead of going back.
     */
    private boolean isSaveAndRefresh() {
        return TYPE_NEW_ADDRESS == saveType || TYPE_EDIT_ADDRESS == saveType;
    }

    /*____________________________________________添加地址逻辑__________________________________________________*/

    private void sendGetAddressDetailReq(final String addressId) {
        // Posts the id to the detail endpoint. Success fills the fields and the form; an error
        // shows the network error view.
        AddressDetailParams params = new AddressDetailParams(addressId);
        RequestManager.getInstance().post(AddressApi.AddressDetail.URL, params.toJsonString(), RespAddressDetail.class, new RequestListener<RespAddressDetail>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(RespAddressDetail response) {
                dismissLoadingDialog();
                showContentView();
                RespAddress address = response.address;
                if (address != null) {
                    // The alias is passed through AddrUtil before it is stored, so the label
                    // lookup below uses the adjusted text.
                    address.addressAlias = AddrUtil.getValidAddrLabel(address.addressAlias);
                    mAddressName = address.consigneeName;
                    mAddressPhone = address.consigneeMobile;
                    mAddressStreetId = address.communityId;
                    mAddressAlias = address.addressAlias;
                    mCityName = address.cityName;
                    mProvinceName = address.provinceName;
                    mDistrictName = address.districtName;
                    mConsigneeET.setText(mAddressName);
                    mConsigneeET.setSelection(mConsigneeET.getEditableText().toString().length()); //移动光标至末尾
                    mTelET.setText(mAddressPhone);
                    updateLabelView(address.addressAlias); //加载标签及其点击状态
                    mIsDefault = "1".equals(address.isDefault);
                    // A flagged address keeps its name, phone, label and community id but drops
                    // every location field. Coordinates become -1 and names and ids become "", and
                    // the address and detail views stay empty, so a location has to be picked on
                    // the map again.
                    if (address.needUpdate) {
                        mPoiId = "";
                        mLatitude = -1;
                        mLongitude = -1;

                        mOriginLatitude = -1;
                        mOriginLongitude = -1;
                        mCommunityName = "";
                        mDetailAddress = "";
                        mAreaId = "";
                        mDistrictName = "";
                        mProvinceName = "";
                        mCityName = "";
                        ToastUtil.showAlertToast(getContext(), "由于地址库升级，请帮多点君完善下您的地址信息哦~", Toast.LENGTH_LONG);
                        mIsAddressNeedUpdate = true;
                    } else {
                        // Otherwise the stored location is copied in, and the original coordinates
                        // are kept for isLatLongChanged. The address line shows the area name
                        // followed by the community name, for example area "A" and community "B"
                        // show "AB".
                        mPoiId = address.amapId;
                        mLongitude = address.longitude;
                        mLatitude = address.latitude;

                        mOriginLatitude = address.latitude;
                        mOriginLongitude = address.longitude;
                        mAreaId = address.areaId;
                        mCommunityName = address.communityName;
                        mDetailAddress = address.consigneeAddress;
                        mCityName = address.cityName;
                        mProvinceName = address.provinceName;
                        mDistrictName = address.districtName;

                        mAddressTV.setText(String.format("%1$s%2$s", address.areaName, mCommunityName));
                        mDetailET.setText(mDetailAddress);
                    }
                }
                // The watchers are added only now, after every setText above, so the loaded values
                // do not count as user changes.
                addTextWatchers();
            }

            @Override
            public void onError(String retCode, String retMsg) {
                dismissLoadingDialog();
                showErrorView();
            }
        });
    }

    /**
     * 直接调用手机联系人
     * 该方法中使用了Activity，后面页面重构的时候请把该功能写到util中，然后在page层进行调用
     */
    private void selectTel() {
        // Opens the system contacts picker only after READ_CONTACTS is granted, and the pick is
        // handled in onActivityResult under REQUEST_SELECT_TEL. A refused permission does nothing.
        PermissionUtil.requestPermission(baseActivity, new PermissionUtil.IPermission() {
            @Override
            public void onPermissionSuccess(List<String> permissions) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

                ((Activity) mContext).startActivityForResult(intent, REQUEST_SELECT_TEL);
            }

            @Override
            public void onPermissionFali() {

            }
        }, Manifest.permission.READ_CONTACTS);

    }

    /**
     * Fills the location fields from the first POI returned, taken as the spot where the device
     * is. These values do not set mIsContentChanged. On error only the loading dialog is dismissed
     * and the fields keep their values.
     */
    private void autoLocation() {
        MapUtils.startLocationAndSearchPoi(new OnPoiSearchedListener() {
            @Override
            public void onPoiSearched(List<GAPoiItem> list) {
                GAPoiItem anchorPoi = list.get(0);//只取第一个，定位点所在的位置
                mLatitude = anchorPoi.getLatitude();
                mLongitude = anchorPoi.getLongitude();
                mPoiId = anchorPoi.getPoiId();
                mProvinceName = anchorPoi.getProvinceName();
                mCityName = anchorPoi.getCityName();
                mAreaId = anchorPoi.getAdCode();
                mDistrictName = anchorPoi.getDistrictName();
            }

            @Override
            public void onError(int errorCode, String msg) {
                dismissLoadingDialog();
            }
        });
    }

    private void onClickAddress() {
        goToMapSearch();
    }

    /**
     * 去到四级地址搜索选择页，开始搜索Poi
     */
    private void goToMapSearch() {
        // Opens the map search page in mode 3. When a location exists it is passed as the start
        // point along with the city: 31.2 and 121.5 in city X give
        // "...mEnterType=3&initLat=31.2&initLng=121.5&mCityName=X". Zero, or the -1 of a flagged
        // address, skips these parameters. The pick comes back through onSelectAreaResult.
        String params = "app://DMMapSearchAddressPage?mEnterType=3";
        if (mLatitude > 0 && mLongitude > 0) {
            params += "&initLat=" + mLatitude + "&initLng=" + mLongitude + "&mCityName=" + mCityName;
        }
        forward(params, new PageCallback() {
            @Override
            public void callback(Map<String, String> map) {
                onSelectAreaResult(map);
            }
        });
    }

    private void onSaveBtnClick() {
        // Validation first reads the form into the fields, so both save paths send what the user
        // typed.
        if (validateAddress()) {

            // The business check runs when the address will become current (saveType 1 or 2), or
            // when the address being edited is the current one and its coordinates moved.
            // Otherwise the save is posted directly. isSaveAndRefresh is passed on as the check's
            // select flag.
            if (isSaveAndRefresh()
                    || (Addr.getInstance().mAddr != null && TextUtils.equals(Addr.getInstance().mAddr.addressId, mAddressId)
                    && isLatLongChanged())) {
                //地址有修改流程走四级地址校验
                loadBusiness(mLatitude, mLongitude, mAreaId, isSaveAndRefresh());
                return;
            } else {
                sendSaveAddressReq();
            }
        }
    }

    /**
     * 删除收货地址 如果当前使用中的地址被选中，界面进行提示
     */
    private void onClickDelAddress() {
        // The address currently in use cannot be deleted here; only other addresses reach the
        // confirm dialog.
        if (Addr.getInstance().mAddr != null && TextUtils.equals(Addr.getInstance().mAddr.addressId, mAddressId)) {
            showAlertToast(getContext().getString(R.string.address_manage_delete_disavailable));
        } else {
            showConfirmDialog();
        }
    }

    /**
     * 删除地址的二次确认框
     */
    private void showConfirmDialog() {
        // The confirm button deletes whatever id the page holds at click time.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getContext());
            commonDialog.setContent("确定删除该收货地址?");
            commonDialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_main_orange));
            commonDialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_main_orange));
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
     * 删除地址
     */
    private void deleteAddress(final String addressId) {
        // On success the list-changed event is posted and the stored record for this id is removed
        // before going back. On error the server message is shown and the page stays.
        DelAddressParams params = new DelAddressParams(addressId);
        RequestManager.getInstance().post(AddressApi.DelReceiveAddress.URL, params.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BasePo response) {
                dismissLoadingDialog();
                showSuccessToast("删除成功");
                EventBus.getDefault().post(new AddressListChangedEvent());
                AddrStoreUtil.deleteAddrStore(addressId); //删除地址的收货记录

                backward();
            }

            @Override
            public void onError(String retCode, String retMsg) {
                dismissLoadingDialog();
                showAlertToast(retMsg);
            }
        });
    }

    private boolean isLatLongChanged() {
        // True only when original coordinates exist (both non-zero) and at least one differs from
        // the current ones. For example, original 31.2/121.5 and current 31.3/121.5 gives true; a
        // new address, whose originals stay 0, always gives false.
        return mOriginLatitude != 0 && mOriginLongitude != 0 && (mOriginLatitude != mLatitude || mOriginLongitude != mLongitude);
    }

    /**
     * 展示键盘的时机
     * 1、新建地址：直接展示
     * 2、地址编辑：有坐标时展示
     * 3、地址编辑无坐标但有地址信息时，展示弹窗更改
     */
    private void showKeyboard() {
        mConsigneeET.requestFocus(); //请求焦点

        // In edit mode with no coordinates but a community name, the update dialog appears after
        // 500 ms instead of the keyboard. With neither, only focus is requested.
        if (!isEditeAddressStatus(mEnterType)) {
            AndroidUtil.isShowKeyboard(mContext, mConsigneeET, true);
        } else if (mLatitude != 0 && mLongitude != 0) {
            AndroidUtil.isShowKeyboard(mContext, mConsigneeET, true);
        } else if (!TextUtils.isEmpty(mCommunityName)) {
            showUpdateAddressDialog(500);
        }
    }

    private void showTelTipPW(View v) {
        // Only a non-empty phone from the user manager gets a popup. The popup is built once, and
        // its text stays the number read at that time.
        String telTipNumber = UserManagerRunService.getInstance().getUserPhone();
        //如果手机号不为空则显示
        if (!TextUtils.isEmpty(telTipNumber)) {
            if (mTelTipPW == null) {
                View view = View.inflate(mContext, R.layout.creat_new_address_phone_popup, null);
                final TextView telTipText = (TextView) view.findViewById(R.id.new_phone_popup);
                telTipText.setText(telTipNumber);
                telTipText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击后，设置输入框文字
                        mTelET.setText(telTipText.getText());
                    }
                });
                //创建mTelTipPW，设置自动填入框样式
                mTelTipPW = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                // Built not focusable (last constructor argument false) so the phone field keeps
                // focus and the keyboard while the popup shows; touchable lets the number be
                // tapped to fill the field.
                mTelTipPW.setTouchable(true);
                mTelTipPW.setBackgroundDrawable(getResources().getDrawable(R.drawable.address_new_phone_poup_textview_border));
            }
            //show PW
            mTelTipPW.showAsDropDown(v);
        }
    }

    /**
     * The alias is stored even when it is not among the labels; indexOf then returns -1 and no
     * label is selected.
     */
    private void updateLabelView(String aliasName) {
        this.mAddressAlias = aliasName;
        int position = labels.indexOf(aliasName);
        if (position >= 0) {
            addressTypeLabels.setSelects(position);//选中的label值
        }
    }

    /**
     * Only the three labels "公司", "家" and "学校" get their own icon and color; any other label keeps
     * its default look.
     */
    private void setSelectedLabelBackground(String labelText, TextView textView) {
        if ("公司".equals(labelText)) {
            textView.setBackgroundResource(R.drawable.address_company_icon);
            textView.setTextColor(Color.parseColor("#33A9FA"));
        } else if ("家".equals(labelText)) {
            textView.setBackgroundResource(R.drawable.address_home_icon);
            textView.setTextColor(Color.parseColor("#FF680A"));
        } else if ("学校".equals(labelText)) {
            textView.setBackgroundResource(R.drawable.address_school_icon);
            textView.setTextColor(Color.parseColor("#3EC530"));
        }
    }


    /**
     * Waits duration ms, then shows a fullscreen dialog whose info block sits over the address
     * row. The top margin is the row's screen y minus the status bar height, so y 600 with a 60px
     * bar gives 540, and the height copies the row's height.
     */
    private void showUpdateAddressDialog(final int duration) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Dialog updateAddressDialog = new Dialog(mContext, R.style.Floating_Fullscreen);
                updateAddressDialog.setContentView(R.layout.floating_window_layout);
                RelativeLayout rootLayout = (RelativeLayout) updateAddressDialog.findViewById(R.id.notice_root_layout);
                RelativeLayout infoLayout = (RelativeLayout) updateAddressDialog.findViewById(R.id.address_info_layout);
                TextView noticeText = (TextView) updateAddressDialog.findViewById(R.id.address_notice_content);
                noticeText.setText(mCommunityName);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
                int[] location = new int[2];
                mAddressLayout.getLocationOnScreen(location);
                layoutParams.topMargin = location[1] - AndroidUtil.getStatusBarHeight(mContext);
                layoutParams.height = mAddressLayout.getHeight();
                infoLayout.setLayoutParams(layoutParams);

                //设置点击窗口外的区域关闭Dialog
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateAddressDialog.dismiss();
                    }
                });
                //把信息栏的点击事件拦截，防止bubble至rootLayout
                infoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the info block closes the dialog and opens the map search so the
                        // address can be picked again.
                        updateAddressDialog.dismiss();
                        goToMapSearch();
                    }
                });

                updateAddressDialog.show();

            }
        }, duration);
    }

    @Override
    public boolean onEnableBackPressed() {
        // While changes exist, the exit dialog is shown and false is returned instead of the base
        // page's answer.
        if (mIsContentChanged) {
            showExitInterceptDialog();
            return false;
        }
        return super.onEnableBackPressed();
    }

    /**
     * 退出拦截弹窗 根据不同的状态进行定制化文案
     */
    private void showExitInterceptDialog() {
        // The types 6 and 2 passed below are the only values whose exit button goes back in
        // showConfirmDialog.
        switch (mEnterType) {
            case TYPE_NEW_ADDRESS:
                showConfirmDialog("确定要放弃本次新建地址?", "留在此页", "退出", 6);
                break;
            case TYPE_EDIT_ADDRESS:
                showConfirmDialog("确定要放弃本次地址编辑?", "留在此页", "退出", 2);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a pick from the map search by parsing its "addrBeanJsonStr" entry; picks without an
     * address text are ignored. The address line joins the AddrUtil display text for province,
     * city and district with the POI snippet used as the community name. The original coordinates
     * and mAddressStreetId are left untouched, so isLatLongChanged still compares against the
     * loaded position.
     */
    private void onSelectAreaResult(Map<String, String> map) {
        DMLog.i(TAG, "onSelectAreaResult:" + map);
        if (map != null) {
            String addrBeanJsonStr = map.get("addrBeanJsonStr");
            AddrBean gaPoiItem = GsonUtil.fromJson(addrBeanJsonStr, AddrBean.class);
            if (gaPoiItem != null && !TextUtils.isEmpty(gaPoiItem.address)) {
                String displayAddress = AddrUtil.getDisplayAddress(gaPoiItem.provinceName, gaPoiItem.cityName, gaPoiItem.districtName);
                mPoiId = gaPoiItem.poiId;
                mAreaId = gaPoiItem.adcode; //四级地址
                mCityName = gaPoiItem.cityName;
                mProvinceName = gaPoiItem.provinceName;
                mDistrictName = gaPoiItem.districtName;
                mCommunityName = gaPoiItem.snippet;
                DMLog.i(TAG, "preLat:" + mLatitude + ", preLng:" + mLongitude);
                mLatitude = gaPoiItem.latitude;
                mLongitude = gaPoiItem.longitude;
                DMLog.i(TAG, "nextLat:" + mLatitude + ", nextpreLng:" + mLongitude);

                mAddressTV.setText(String.format("%1$s%2$s", displayAddress, mCommunityName));
                mIsContentChanged = true;//收货地址变化（定位点）

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns early, so data is only read on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SELECT_TEL:
                DMLog.i(TAG, "选择联系人完毕");
                Uri contactData = data.getData();
                if (contactData != null) {
                    String contactNumber = null;
                    try {
                        contactNumber = PhoneUtil.resovlePhone4Uri((Activity) mContext, contactData);
                    } catch (Exception e) {
                        // 读取通讯录失败时按未找到号码处理
                    }
                    if (!TextUtils.isEmpty(contactNumber)) {
                        // Hyphens and spaces are removed before the phone check, so "138-1234
                        // 5678" becomes "13812345678". A number that fails StringUtil.isPhone only
                        // brings up a toast, and the field is left as it was.
                        contactNumber = contactNumber.replaceAll("-", "");
                        contactNumber = contactNumber.replaceAll(" ", "");
                        if (StringUtil.isPhone(contactNumber)) {
                            mTelET.setText(contactNumber);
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

    /**
     * Marks the form changed on every edit of its field. The phone field's watcher also closes the
     * suggestion popup so it does not cover the typing.
     */
    private final class CustomTextWatcher implements TextWatcher {

        private int resId;

        public CustomTextWatcher(int resId) {
            this.resId = resId;
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            DMLog.i(TAG, "onTextChanged");
            mIsContentChanged = true;//收货人姓名/联系方式/详细地址变化
            if (resId == R.id.address_tel_et) {
                if (mTelTipPW != null && mTelTipPW.isShowing()) {
                    //输入的时候，如果填入框正在显示，则隐藏
                    mTelTipPW.dismiss();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

    //check合法性
    private boolean validateAddress() {
        // Trimmed values are written back into the fields even when validation later fails. The
        // checks run in order and stop at the first failure with its own toast. When both
        // coordinates are 0, the update dialog shows at once and the save stops.
        mAddressName = mConsigneeET.getText().toString().trim();
        mAddressPhone = mTelET.getText().toString().trim();
        mDetailAddress = mDetailET.getText().toString().trim();
        if (StringUtil.isEmpty(mAddressName)) {
            showAlertToast("请输入收货人姓名");
            return false;
        } else if (StringUtil.isEmpty(mAddressPhone)) {
            showAlertToast("请输入收货人联系电话");
            return false;
        } else if (!StringUtil.isPhone(mAddressPhone)) {
            showAlertToast("请输入正确的11位手机号码");
            return false;
        } else if (StringUtil.isEmpty(mAddressTV.getText().toString())) {
            showAlertToast("收货地址不能为空");
            return false;
        } else if (StringUtil.isEmpty(mDetailAddress)) {
            showAlertToast("请输入收货人详细地址");
            return false;
        } else if (mLatitude == 0 && mLongitude == 0) {
            showUpdateAddressDialog(0);
            return false;
        }

        return true;
    }

    /**
     * 加载业务校验
     */
    private void loadBusiness(double lat, double lng, String areaId, boolean isSelect) {

        // The loading dialog stays up until the callback. A String result of "0000" goes on to the
        // save; any other String is shown as a toast and ends the save.
        showLoadingDialog();
        StoreBusinessRunService.getInstance().getStoreBusinessByCreateAddress(lat, lng, areaId, isSelect, new IResult() {
            @Override
            public void result(Object o) {
                if (o instanceof String) {
                    String retCode = (String) o;
                    if (!TextUtils.equals("0000", retCode)) {
                        dismissLoadingDialog();
                        showAlertToast(retCode);
                        return;
                    }
                    dismissLoadingDialog();
                    sendSaveAddressReq();
                }
            }
        });
    }

    /**
     * 保存地址
     */
    private void sendSaveAddressReq() {
        DMLog.i(TAG, "mAddressName: " + mAddressName + " " + "mAddressPhone: " + mAddressPhone + " "
                + "mAreaId: " + mAreaId + "  mDetailAddress: " + mDetailAddress + " " + "mAddressStreetId: " + mAddressStreetId + " "
                + "mIsDefault: " + mIsDefault + " " + "mAddressId: " + mAddressId + " mProvinceName:" + mProvinceName + " mDistrictName:" + mDistrictName + " mCityName:" + mCityName);
        // All the page fields go into one request; the needUpdate slot carries "1" only for an
        // address the server flagged.
        ReceiveAddressParams params = new ReceiveAddressParams(mAddressName, mAddressPhone, mAreaId, mDetailAddress,
                mAddressStreetId, mIsDefault, mAddressId, mCommunityName, mPoiId, mLongitude,
                mLatitude, mAddressAlias,
                mIsAddressNeedUpdate ? "1" : "", mProvinceName, mCityName, mDistrictName);
        RequestManager.getInstance().post(
                AddressApi.SaveReceiveAddress.URL,
                params.toJsonString(),
                RespAddressInfo.class,
                new RequestListener<RespAddressInfo>() {
                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(RespAddressInfo response) {
                        dismissLoadingDialog();
                        if (response != null && response.addressInfo != null) {

                            // For an edited address whose coordinates moved, the stored record is
                            // deleted; otherwise it is rewritten from the response.
                            if (!TextUtils.isEmpty(mAddressId) && isEditeAddressStatus(mEnterType)) {//编辑地址
                                if (isLatLongChanged()) { //经纬度发生变化
                                    AddrStoreUtil.deleteAddrStore(response.addressInfo.addressId);
                                } else {
                                    AddrStoreUtil.updateAddrStore(response.addressInfo.addressId, new Gson().toJson(new AddrBean(response.addressInfo)));
                                }
                            }

                            //如果保存后需要使用该地址或当前保存的地址与当前地址相同，需要更新当前地址
                            if (isSaveAndRefresh() || (Addr.getInstance().mAddr != null && TextUtils.equals(Addr.getInstance().mAddr.addressId, mAddressId))) {
                                // The response replaces the current address, then store-business
                                // data is set again for it.
                                Addr.getInstance().setAddrBean(new AddrBean(response.addressInfo), 1);
                                StoreBusinessRunService.getInstance().setStoreBusinessResp();
                            }
                            // Posted on every successful save that has addressInfo, so address
                            // lists can reload.
                            EventBus.getDefault().post(new AddressListChangedEvent());

                            // saveType 1 forwards to home, 2 to the cart, and anything else goes
                            // back one page. A response without addressInfo ends with only the
                            // loading dialog dismissed.
                            if (isSaveAndRefresh()) {
                                if (saveType == TYPE_NEW_ADDRESS) {
                                    forward("app://home?@animate=null&@jump=true");
                                } else if (saveType == TYPE_EDIT_ADDRESS) {
                                    forward("app://shopcart?@animate=null&@jump=true");
                                }
                            } else {
                                backward();
                            }
                        }
                    }

                    @Override
                    public void onError(String retCode, String retMsg) {
                        dismissLoadingDialog();
                        showAlertToast(retMsg);
                    }
                });


    }

    /**
     * Builds a new dialog on every call. The left button only closes it. The right button also
     * goes back when type is 2 or 6, the values showExitInterceptDialog passes.
     */
    private void showConfirmDialog(String content, final String confirmBtnText, final String cancelBtnText, final int type) {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setContent(content);
        commonDialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_main_orange));
        commonDialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_main_orange));
        commonDialog.setLeftButton(confirmBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setRightButton(cancelBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 2:
                    case 6:
                        backward();
                        break;
                    default:
                        break;
                }
                commonDialog.dismiss();

            }
        });
        commonDialog.show();
    }

    /**
     * Edit mode means mEnterType is exactly 2; every other value, including an unset 0, is treated
     * as a new address.
     */
    private boolean isEditeAddressStatus(int type) {
        return TYPE_EDIT_ADDRESS == type;
    }
}
