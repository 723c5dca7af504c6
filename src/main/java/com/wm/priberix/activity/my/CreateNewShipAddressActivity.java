/*
 * Runs one screen that creates a new shipping address or edits an existing one, chosen by an int
 * extra and, for edits, a serialized ReceiveAddressBean1 that initData copies into plain fields.
 * initView fills the inputs from those fields and requests the full region tree, which fills the
 * province, city and county lists behind the region picker. The community row opens
 * AddrSearchActivity, whose result (request code 8192) brings the area id, community name and
 * coordinates. Saving validates every input, posts the address, broadcasts list refreshes and
 * finishes. Leaving with edits pending asks for confirmation first, and in edit mode the menu item
 * offers deletion.
 */
package com.wm.priberix.activity.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.AddrSearchActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.AddressBean1;
import com.wm.priberix.dto.AddressBean2;
import com.wm.priberix.dto.AddressBean3;
import com.wm.priberix.dto.AddressBean4;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.ReceiveAddressBean1;
import com.wm.priberix.dto.SearchStreetBean1;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.ComUtils;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.DelAddressParams;
import com.wm.priberix.util.http.param.ReceiveAddressParams;
import com.wm.priberix.view.ChooseAddressDialog;
import com.wm.priberix.view.dialog.CommonDialog;

import java.util.ArrayList;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class CreateNewShipAddressActivity extends BaseActivity {

	// 创建原因的标志位
	public static final String ADDRESS_TYPE = "ADDRESS_TYPE";

	// 传递个地址收货地址实体,编辑收货地址的时候进行传参
	public static final String ADDRESS_INFO_BEAN = "ADDRESS_INFO_BEAN";

	// 编辑或者新建地址
	private int addressTyp;

	// Address being edited; null for a new address until the region picker callback creates one to
	// hold the chosen ids.
	private ReceiveAddressBean1 mAddressBean1;

	private ChooseAddressDialog mChooseAddressDialog;

	// Current province, city and county choices; initAllData sets them to the first entries of
	// each list, and the picker callback replaces them.
	private AddressBean3 mCurProBean;
	private AddressBean2 mCurCityBean;
	private AddressBean1 mCurCountBean;
	// Region lists handed to ChooseAddressDialog; initAllData fills them only with the first
	// province's cities and that city's counties.
	public ArrayList<AddressBean3> ProvincialList = new ArrayList<AddressBean3>();
	public ArrayList<AddressBean2> CityList = new ArrayList<AddressBean2>();
	public ArrayList<AddressBean1> CountyList = new ArrayList<AddressBean1>();

	private String mAddressName;
	private String mAddressPhone;
	private String mAddressCountyId;
	// Sent as the street id on save; "-1" remains unless an edited bean supplies its communityId.
	private String mAddressStreetId = "-1";
	private String mDetailAddress;
	private String mReceiveId;
	// Action string of the starting Intent; a save reports RESULT_OK only when it equals the
	// order-address action.
	private String inActionStr;
	private String titleName;

	// 0.00 for both coordinates means no location yet; allInfoComplete blocks saving in that case,
	// and showInputNotice prompts for a location in edit mode.
	private double lng = 0.00;
	private double lat = 0.00;
	private String mapId;

	private ListView mAddressList;
	/* 是否是默认地址 */
	private boolean isDefault;

	private ArrayList<SearchStreetBean1> mStreetList;

	private Button mSaveBtn;

	private RelativeLayout rl3Layout;
	private RelativeLayout llStreetLayout;
	private EditText etName;
	private EditText etPhone;
	private EditText etDetail;
	private TextView tvAddressTextView;
	private TextView mCompleteTextView;

	private ThirdAddressAdpter mThirdAddressAdpter;

	private static final String TAG = CreateNewShipAddressActivity.class.getSimpleName();

	// Set by any text change in the three inputs or by a returned community choice; it decides
	// whether back/up asks before leaving.
	private boolean isContentChanged = false;

	// Action codes for ADDRESS_TYPE; confirmDialog reuses 1 as its "delete" type and 2 as "discard
	// edit".
	public interface AddressActioin {
		int EDIT_ADDRESS = 1;
		int NEW_ADDRESS = 2;
	}

	/**
	 * @return void
	 * @Description 用于新建收货地址
	 */
	public static void actionToCreateNewShipAct(Context context, int pAction) {
		// Starts the screen with only the action flag, so no bean is passed and mAddressBean1
		// stays null.
		Intent mIntent = new Intent(context, CreateNewShipAddressActivity.class);
		mIntent.putExtra(ADDRESS_TYPE, pAction);
		context.startActivity(mIntent);
	}

	/**
	 * @return void
	 * @Description 用于编辑收货地址
	 */
	public static void actionToCreateNewShipAct(Context context, int pAction,
			ReceiveAddressBean1 pDressBean) {
		Intent mIntent = new Intent(context, CreateNewShipAddressActivity.class);
		mIntent.putExtra(ADDRESS_TYPE, pAction);
		Bundle mBundle = new Bundle();
		// The bean travels as a Serializable extra and is read back with getSerializableExtra in
		// initData.
		mBundle.putSerializable(ADDRESS_INFO_BEAN, pDressBean);
		mIntent.putExtras(mBundle);
		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.create_new_address_layout;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		// titleName is set in initData; if that has not run yet, or the flag is neither known
		// value, the title is null.
		toolbar.setTitle(titleName);
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
	}

	@Override
	protected void initData() {
		mIntent = getIntent();
		if (mIntent != null) {
			// Any value other than 1 or 2 leaves titleName null, since the switch below has no
			// default.
			addressTyp = mIntent.getIntExtra(ADDRESS_TYPE, AddressActioin.NEW_ADDRESS);
			/* 获取传入的地址实体 */
			mAddressBean1 = (ReceiveAddressBean1) mIntent
					.getSerializableExtra(ADDRESS_INFO_BEAN);
			inActionStr = mIntent.getAction();
			/*
			 * 传入了地址实体时，读取其中的地址数据
			 */
			if (mAddressBean1 != null) {
				mAddressName = mAddressBean1.consigneeName;
				mAddressPhone = mAddressBean1.consigneeMobile;
				mAddressCountyId = mAddressBean1.areaId;
				mAddressStreetId = mAddressBean1.communityId;
				mDetailAddress = mAddressBean1.consigneeAddress;
				mReceiveId = mAddressBean1.addressId;
				lng = mAddressBean1.longitude;
				lat = mAddressBean1.latitude;
				mapId = mAddressBean1.amapId;
				// Only the string "1" marks a default address; null or any other value gives
				// false.
				if ("1".equals(mAddressBean1.isDefault)) {
					isDefault = true;
				} else {
					isDefault = false;
				}
				DMLog.i(TAG, "编辑地址信息  :  mAddressName: " + mAddressName
						+ "\n mAddressPhone: " + mAddressPhone
						+ "\n mAddressCountyId: " + mAddressCountyId
						+ "\n  mDetailAddress: " + mDetailAddress
						+ "\n mAddressStreetId: " + mAddressStreetId + "\n isDefault: "
						+ isDefault + "\n mReceiveId: " + mReceiveId);
			}
			DMLog.i(TAG, "操作地址行为：" + addressTyp);
			switch (addressTyp) {
			case AddressActioin.EDIT_ADDRESS:
				titleName = "编辑收货地址";
				break;
			case AddressActioin.NEW_ADDRESS:
				titleName = "新建收货地址";
				break;
			}
		}
		// The street list starts empty and is shared by reference with the adapter, so later
		// additions show after notifyDataSetChanged.
		mStreetList = new ArrayList<SearchStreetBean1>();
		mThirdAddressAdpter = new ThirdAddressAdpter(this, mStreetList);
	}

	@Override
	protected void initView() {
		mSaveBtn = (Button) findViewById(R.id.create_address_delete);
		rl3Layout = (RelativeLayout) findViewById(R.id.address_3_layout);
		mAddressList = (ListView) findViewById(R.id.area_listview);
		mAddressList.setAdapter(mThirdAddressAdpter);
		mCompleteTextView = (TextView) findViewById(R.id.address_street);
		llStreetLayout = (RelativeLayout) findViewById(R.id.address_4_layout);
		etName = (EditText) findViewById(R.id.address_receive_name);
		etPhone = (EditText) findViewById(R.id.address_receive_phone);
		etDetail = (EditText) findViewById(R.id.address_detail_address);
		tvAddressTextView = (TextView) findViewById(R.id.address_area_location);
		// The inputs are filled from the fields before the region request, so an edited address is
		// visible while the tree loads.
		initAddressData();
		MobclickAgent.onEvent(this, "address_new");
		// Loads the whole region tree once; the response fills the picker lists and then decides
		// the keyboard or location prompt.
		refreshData(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initListener() {
		llStreetLayout.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		rl3Layout.setOnClickListener(this);
		// Each watcher flips isContentChanged on any change, including programmatic setText calls
		// made after it is attached.
		etName.addTextChangedListener(new TextChangeWatcher(this, R.id.address_receive_name));
		etPhone.addTextChangedListener(new TextChangeWatcher(this, R.id.address_receive_phone));
		etDetail.addTextChangedListener(new TextChangeWatcher(this, R.id.address_detail_address));
	}

	/**
	 * @return void
	 * @Description 初始化数据
	 */
	private void initAddressData() {
		etName.setText(mAddressName);
		// Puts the cursor after the prefilled name; for an empty or null name this is position 0.
		etName.setSelection(etName.getEditableText().toString().length());
		etPhone.setText(mAddressPhone);
		etDetail.setText(mDetailAddress);
		if (mAddressBean1 != null) {
			tvAddressTextView.setText(mAddressBean1.areaName);
			mCompleteTextView.setText(mAddressBean1.communityName);
		}
	}

	private void DisplayNoticeDialog(int longtime) {
		// The Handler is bound to the calling thread's looper, and the delay lets the screen
		// finish layout so llStreetLayout has a real position and height.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// Reads mAddressBean1 when the runnable fires, not when it is posted, so a bean
				// created by the picker in the meantime is used.
				DMLog.e(TAG, "mAddressBean1.communityName: " + mAddressBean1.communityName);
				final Dialog mDialog = new Dialog(CreateNewShipAddressActivity.this,
						R.style.Floating_Fullscreen);
				mDialog.setContentView(R.layout.floating_window_layout);
				RelativeLayout notice_root_layout = (RelativeLayout) mDialog
						.findViewById(R.id.notice_root_layout);
				RelativeLayout address_info_layout = (RelativeLayout) mDialog
						.findViewById(R.id.address_info_layout);
				TextView address_notice_content = (TextView) mDialog
						.findViewById(R.id.address_notice_content);
				address_notice_content.setText(mAddressBean1.communityName);
				RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) address_info_layout
						.getLayoutParams();
				int[] loc = new int[2];
				llStreetLayout.getLocationOnScreen(loc);
				// Places the highlight box over the community row: its screen Y minus the status
				// bar height converts to the full-screen dialog's coordinates, and the height
				// matches the row.
				mLayoutParams.topMargin = loc[1]
						- AndroidUtil.getStatusBarHeight(CreateNewShipAddressActivity.this.ctx);
				mLayoutParams.height = llStreetLayout.getHeight();
				address_info_layout.setLayoutParams(mLayoutParams);
				// A tap anywhere outside the highlight only dismisses the dialog.
				notice_root_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
				address_info_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						// A tap on the highlight opens the same community search as tapping the
						// row, carrying the current bean.
						AddrSearchActivity.startAction(CreateNewShipAddressActivity.this,
								"com.wm.priberixADDR_SELECT_EDIT_AMAP_ACTION", mAddressBean1);
					}
				});
				mDialog.show();
			}
		}, longtime);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only edit mode gets a menu; its first item is relabelled as the delete action.
		if (addressTyp == AddressActioin.EDIT_ADDRESS) {
			getMenuInflater().inflate(R.menu.create_save_address_menu, menu);
			MenuItem menuItem = menu.getItem(0);
			if (menuItem != null) {
				menuItem.setTitle(" 删除 ");
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		if (item.getItemId() == R.id.address_save) {
			// The menu item with id address_save opens the delete confirmation for the edited
			// address id.
			confirmDialog("确定要删除该地址么", "取消", "确定", mAddressBean1.addressId,
					AddressActioin.EDIT_ADDRESS);
		} else if (item.getItemId() == android.R.id.home) {
			DMLog.e(TAG, "onOptionsItemSelected>>>>>>");
			// When AddOrEditAddress shows a dialog, flag stays true and the default up navigation
			// is skipped.
			if (!AddOrEditAddress()) {
				flag = super.onOptionsItemSelected(item);
			}
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DMLog.e(TAG, "onKeyDown_KEYCODE_BACK>>>>>>");
			// Returning true consumes the back key while the discard dialog is shown; otherwise
			// the default back handling runs.
			if (!AddOrEditAddress()) {
				flag = super.onKeyDown(keyCode, event);
			} else {
				flag = true;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * @Description 退出编辑页面，如果存在内容变化，询问用户是否放弃编辑
	 * @return boolean
	 */
	private boolean AddOrEditAddress() {
		// Returns true only when it has shown a discard dialog; with no changes the caller leaves
		// normally.
		boolean flag = false;
		if (isContentChanged) {
			switch (addressTyp) {
			case AddressActioin.EDIT_ADDRESS:
				// Type 2 makes the right button call finish, so the confirmed choice leaves
				// without saving.
				confirmDialog("确定要放弃本次地址编辑?", "留在此页", "放弃保存并退出", mAddressBean1.addressId,
						2);
				break;
			case AddressActioin.NEW_ADDRESS:
				// Type 6 also finishes on the right button; no address id is needed for a new
				// address.
				confirmDialog("确定要放弃本次新建地址?", "留在此页", "放弃新建并退出", null,
						6);
				break;
			}
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Three ids open the region picker; only address_3_layout gets this listener in
		// initListener.
		case R.id.address_3_layout:
		case R.id.address_area_location:
		case R.id.create_address_choose:
			inidAddressDialog();
			break;
		case R.id.address_4_layout:
			// The community search needs a chosen region, judged by the region label being
			// non-empty.
			if (!StringUtil.isEmpty(tvAddressTextView.getText().toString())) {
				AddrSearchActivity.startAction(this, "com.wm.priberixADDR_SELECT_EDIT_AMAP_ACTION",
						mAddressBean1);
			} else {
				showToastSafe("请先选择地区", 2000);
			}
			break;
		case R.id.create_address_delete:
			// The button with id create_address_delete is the save button; it submits only after
			// every check passes.
			if (allInfoComplete()) {
				submitAddressInfo();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// 8192 is the request code of the community search result handled here.
			case 8192:
				ReceiveAddressParams mAddressParams = (ReceiveAddressParams) data
						.getSerializableExtra("com.wm.priberix.ADDR_NEW_EDIT_RESULT_EXTRA");
				if (mAddressParams != null) {
					DMLog.e(TAG, "mAddressParams.areaName:>>>>" + mAddressParams.areaName);
					DMLog.e(TAG, "mAddressParams.amapId:>>>>" + mAddressParams.amapId);
					DMLog.e(TAG, "mAddressParams.lat:>>>>" + mAddressParams.lat);
					DMLog.e(TAG, "mAddressParams.lng:>>>>" + mAddressParams.lng);
					DMLog.e(TAG,
							"mAddressParams.communityName:>>>>" + mAddressParams.communityName);
					DMLog.e(TAG, "mAddressParams.areaId:>>>>" + mAddressParams.areaId);
					// The area label is set only for a non-empty name, so an empty result keeps
					// the previous label.
					if (!StringUtil.isEmpty(mAddressParams.areaName)) {
						String spcName = StringUtil
								.FilterSpecialMultiCityName(mAddressParams.areaName);
						if (!StringUtil.isEmpty(spcName)) {
							// When findStrCount reports two or more occurrences of spcName, only
							// the first is removed; replaceFirst treats spcName as a regular
							// expression. With spcName "A", "AAB" becomes "AB".
							if (StringUtil.findStrCount(mAddressParams.areaName, spcName) >= 2) {
								tvAddressTextView.setText(mAddressParams.areaName.replaceFirst(
										spcName, ""));
							} else {
								tvAddressTextView.setText(mAddressParams.areaName);
							}
						} else {
							tvAddressTextView.setText(mAddressParams.areaName);
						}
					}
					mCompleteTextView.setText(mAddressParams.communityName);
					// The returned area id, coordinates and map id replace the picker values, so a
					// later save uses this location.
					mAddressCountyId = mAddressParams.areaId;
					lng = mAddressParams.lng;
					lat = mAddressParams.lat;
					mapId = mAddressParams.amapId;
					isContentChanged = true;
				}
				break;
			}
		// The RESULT_OK branch falls through to here, which only breaks.
		default:
			break;
		}
	}

	/**
	 * @Description 添加或者编辑收货人地址时，做非空处理
	 * @return boolean
	 */
	private boolean allInfoComplete() {
		boolean flag = true;
		// Trimmed input is written back into the fields that submitAddressInfo sends, so
		// whitespace-only text counts as empty.
		mAddressName = etName.getText().toString().trim();
		mAddressPhone = etPhone.getText().toString().trim();
		mDetailAddress = etDetail.getText().toString().trim();

		// Checks stop at the first failure and show only that message; order is name, phone,
		// length, detail, area, community, location.
		if (StringUtil.isEmpty(mAddressName)) {
			flag = false;
			showToastSafe("请输入收货人姓名", 2000);
		} else if (StringUtil.isEmpty(mAddressPhone)) {
			flag = false;
			showToastSafe("请输入收货人联系电话", 2000);
		} else if (mAddressPhone.length() != 11) {
			flag = false;
			showToastSafe("输入的手机号必须为11位", 2000);
		} else if (StringUtil.isEmpty(mDetailAddress)) {
			flag = false;
			showToastSafe("请输入收货人详细地址", 2000);
		} else if (StringUtil.isEmpty(mAddressCountyId)) {
			flag = false;
			showToastSafe("请选择区域地址", 2000);
		} else if (StringUtil.isEmpty(mCompleteTextView.getText().toString())) {
			flag = false;
			showToastSafe("小区地址不能为空", 2000);
		} else if (lat == 0.00 && lng == 0.00) {
			flag = false;
			DisplayNoticeDialog(0);
		}
		return flag;
	}

	/**
	 * @return void
	 * @Description 新建或者编辑时所提交的收货人信息
	 */
	private void submitAddressInfo() {
		if (addressTyp == AddressActioin.NEW_ADDRESS) {
			// A new address is sent with id "0" and as non-default, whatever was set before.
			mReceiveId = "0";
			isDefault = false;
		} else {
			// Clears the app-wide selected address id when that address is the one being edited.
			if (app.mAddr != null && app.mAddr.addressId != null
					&& app.mAddr.addressId.equals(mReceiveId)) {
				app.mAddr.addressId = null;
			}
		}
		// The save button stays disabled until a response arrives; both callbacks enable it again.
		mSaveBtn.setClickable(false);
		mSaveBtn.setEnabled(false);
		showNewDialog(false);
		DMLog.i(TAG, "addressTyp: " + addressTyp);
		DMLog.i(TAG, "mAddressName: " + mAddressName + " mAddressPhone: " + mAddressPhone
				+ " mAddressCountyId: " + mAddressCountyId + "  mDetailAddress: "
				+ mDetailAddress + " mAddressStreetId: " + mAddressStreetId + " isDefault: "
				+ isDefault + " mReceiveId: " + mReceiveId);
		ApiManager.getInstance(this).send(
				new ApiRequest<BaseDto>(
						this,
						"https://appapi.shop.example/app/address/saveAddress",
						BaseDto.class,
						ApiData.SaveReceiveAddress.setParams(new ReceiveAddressParams(
								mAddressName, mAddressPhone, mAddressCountyId, mDetailAddress,
								mAddressStreetId, isDefault, mReceiveId, mCompleteTextView
										.getText().toString(), mapId, lng, lat)),
						new OnResultListener<BaseDto>() {
							@Override
							public void onResult(BaseDto response) {
								showToastSafe("保存成功", 2000);
								mSaveBtn.setEnabled(true);
								mSaveBtn.setClickable(true);
								dismissDialog();
								// RESULT_OK is set only for the order-address start action; other
								// callers get the default result.
								if (!StringUtil.isEmpty(inActionStr)
										&& inActionStr
												.equals("com.wm.priberixORDER_ADDRESS_ACTION")) {
									setResult(RESULT_OK);
								}
								// Both address list screens are told to refresh before this screen
								// finishes.
								sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_ADDRESS_LIST_EDIT"));
								sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_ADDRESS_LIST_MANAGER"));
								finish();
							}

							@Override
							public void onResultError(String msg, int code) {
								mSaveBtn.setEnabled(true);
								mSaveBtn.setClickable(true);
								dismissDialog();
								// On failure the screen stays open with the inputs intact, so the
								// user can retry.
								showToastSafe(msg, 2000);
							}
						}));
	}

	/**
	 * @return void
	 * @Description 初始化收获地址选择对话框
	 */
	private void inidAddressDialog() {
		// A new dialog is built on each click around the same shared region lists.
		mChooseAddressDialog = new ChooseAddressDialog(this, R.style.ConfirmDialog,
				ProvincialList, CityList, CountyList, new ChooseAddressDialog.ChooseAddressCallback() {
					@Override
					public void onChooseBack(AddressBean3 mPro, AddressBean2 mCity,
							AddressBean1 mCount) {
						mCurProBean = mPro;
						mCurCityBean = mCity;
						mCurCountBean = mCount;
						// Only a new address gets its bean filled from each choice here. An edited
						// address keeps its original ids and names, and only mAddressCountyId
						// follows the new choice through setChooseValue.
						if (mAddressBean1 == null || addressTyp == AddressActioin.NEW_ADDRESS) {
							if (mAddressBean1 == null) {
								mAddressBean1 = new ReceiveAddressBean1();
							}
							mAddressBean1.provinceId = mCurProBean.areaId;
							mAddressBean1.cityId = mCurCityBean.areaId;
							mAddressBean1.areaId = mCurCountBean.areaId;
							mAddressBean1.cityName = mCurCityBean.areaName;
							DMLog.d(TAG, "省级id: " + mAddressBean1.provinceId);
							DMLog.d(TAG, "市级id: " + mAddressBean1.cityId);
							DMLog.d(TAG, "地区id: " + mAddressBean1.areaId);
							DMLog.d(TAG, "城市名: " + mAddressBean1.cityName);
						}
						// Clears the community name because it belonged to the previous area;
						// allInfoComplete then blocks saving until a new community is chosen.
						mCompleteTextView.setText("");
						setChooseValue();
					}
				});
		mChooseAddressDialog.setCanceledOnTouchOutside(true);
		mChooseAddressDialog.show();
	}

	@Override
	protected void refreshData(int flag) {
		// The progress dialog is closed in both callbacks; a null successful response only closes
		// it and skips the keyboard or location prompt.
		showNewDialog();
		ApiManager.getInstance(this).send(
				new ApiRequest<AddressBean4>(this, "https://appapi.shop.example/app/address/allArers", AddressBean4.class,
						null, new OnResultListener<AddressBean4>() {
							@Override
							public void onResult(AddressBean4 response) {
								dismissDialog();
								if (response != null) {
									DMLog.i(TAG, ">>>>>: " + JSON.toJSONString(response));
									initAllData(response);
									showInputNotice();
								}
							}

							@Override
							public void onResultError(String msg, int code) {
								dismissDialog();
								showToastSafe(msg, 2000);
								showInputNotice();
							}
						}));
	}

	/**
	 * @return void
	 * @Description 初始化结束，更新选择数据
	 */
	private void showInputNotice() {
		// A new address shows the save button and keyboard; an edited one with both coordinates
		// non-zero only shows the keyboard.
		if (addressTyp == AddressActioin.NEW_ADDRESS) {
			mSaveBtn.setVisibility(View.VISIBLE);
			ComUtils.isShowKeyboard2(this, etName, true);
		} else if (lat != 0.00 && lng != 0.00) {
			ComUtils.isShowKeyboard2(this, etName, true);
		} else {
			DMLog.d(TAG, "没有经纬度，需要提示提示用户更新经纬度");
			if (mAddressBean1 != null) {
				DisplayNoticeDialog(500);
			}
		}
	}

	/**
	 * @param response
	 * @return void
	 * @Description 初始化第一层数据
	 */
	private void initAllData(final AddressBean4 response) {
		// Appends rather than replaces, so the lists are filled once per successful request.
		ProvincialList.addAll(response.areaList);
		// Each level is loaded only if the level above it has entries, so an empty province list
		// leaves all three lists empty.
		if (response.areaList.size() > 0) {
			CityList.addAll(response.areaList.get(0).areaList);
			DMLog.i(TAG, "CityList size: " + CityList.size());
			if (response.areaList.get(0).areaList.size() > 0) {
				CountyList.addAll(response.areaList.get(0).areaList.get(0).areaList);
				DMLog.i(TAG, "CountyList size: " + CountyList.size());
			}
		}
		if (ProvincialList.size() > 0) {
			mCurProBean = ProvincialList.get(0);
		}
		if (CityList.size() > 0) {
			mCurCityBean = CityList.get(0);
		}
		if (CountyList.size() > 0) {
			mCurCountBean = CountyList.get(0);
		}
	}

	// Row view holder cached in the view tag; getView fills only tvTypeName.
	class ProHolder {
		TextView tvTypeName;
		ImageView ivChoose;
	}

	/**
	 * @return void
	 * @Description 设置联动选择地址
	 */
	private void setChooseValue() {
		// Joins the names with no separator: province "P", city "C" (after FilterSpecialName) and
		// county "D" give "PCD".
		StringBuilder mBuilder = new StringBuilder();
		if (mCurProBean != null) {
			mBuilder.append(mCurProBean.areaName + "");
		}
		if (mCurCityBean != null) {
			mBuilder.append(StringUtil.FilterSpecialName(mCurCityBean.areaName));
		}
		if (mCurCountBean != null) {
			mBuilder.append(mCurCountBean.areaName + "");
			// The county choice is the only place the picker sets the area id that validation and
			// save use.
			mAddressCountyId = mCurCountBean.areaId;
			DMLog.e(TAG, "地区id: " + mAddressCountyId);
		}
		tvAddressTextView.setText(mBuilder.toString());
	}

	// Adapter over the street list shared with mStreetList; each row shows one item's addressName.
	class ThirdAddressAdpter extends BaseAdapter {

		private final LayoutInflater mInflater;
		private final Context mContext;
		private final ArrayList<SearchStreetBean1> mProList;

		public ThirdAddressAdpter(Context context, ArrayList<SearchStreetBean1> pBeans) {
			this.mContext = context;
			this.mProList = pBeans;
			this.mInflater = LayoutInflater.from(this.mContext);
		}

		@Override
		public int getCount() {
			return mProList.size();
		}

		@Override
		public Object getItem(int position) {
			return mProList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProHolder mHolder;
			// A new row is inflated only when none is recycled; recycled rows reuse the holder
			// from their tag.
			if (convertView == null) {
				mHolder = new ProHolder();
				convertView = mInflater.inflate(R.layout.address_single_item_layout, null);
				mHolder.tvTypeName = (TextView) convertView.findViewById(R.id.item_address_name);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ProHolder) convertView.getTag();
			}
			SearchStreetBean1 mAddressBean3 = (SearchStreetBean1) getItem(position);
			mHolder.tvTypeName.setText(mAddressBean3.addressName);
			return convertView;
		}
	}

	/**
	 * @return void
	 * @param Type 1 删除地址，2 放弃编辑并退出，6 放弃新建并退出
	 * @Description 确认提示框
	 */
	private void confirmDialog(String content, String leftTitle, String rightTitle,
			final String mAddressId, final int Type) {
		final CommonDialog commonDialog = new CommonDialog(ctx);
		commonDialog.setContent(content);
		commonDialog.setLeftButtonColor(getColor(R.color.red));
		commonDialog.setRightButtonColor(getColor(R.color.red));
		// The left button only dismisses; both switch cases do nothing further.
		commonDialog.setLeftButton(0, leftTitle, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				switch (Type) {
				case AddressActioin.NEW_ADDRESS:
					break;
				case AddressActioin.EDIT_ADDRESS:
					break;
				}
			}
		});

		commonDialog.setRightButton(0, rightTitle, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 deletes the address, and types 2 and 6 finish without saving; any other
				// type only dismisses.
				switch (Type) {
				case AddressActioin.EDIT_ADDRESS:
					deleteAddress(mAddressId);
					break;
				case 2:
					finish();
					break;
				case 6:
					finish();
					break;
				}
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * @return void
	 * @param addressId
	 * @Description 删除对应收货人的地址
	 */
	private void deleteAddress(String addressId) {
		// The delete request is sent only after confirmation in confirmDialog; the screen finishes
		// only on success.
		showNewDialog();
		ApiManager.getInstance(ctx).send(
				new ApiRequest<BaseDto>(this, "https://appapi.shop.example/app/address/delAddress", BaseDto.class,
						ApiData.DelReceiveAddress.setParams(new DelAddressParams(addressId)),
						new OnResultListener<BaseDto>() {
							@Override
							public void onResult(BaseDto response) {
								dismissDialog();
								sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_ADDRESS_LIST_EDIT"));
								// Clears the app-wide selected address id if it was the deleted
								// one, matching what submitAddressInfo does on edit.
								if (app.mAddr != null && app.mAddr.addressId != null
										&& app.mAddr.addressId.equals(addressId)) {
									app.mAddr.addressId = null;
								}
								finish();
							}

							@Override
							public void onResultError(String msg, int code) {
								dismissDialog();
								showToastSafe(msg, 2000);
							}
						}));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Any change to the watched field sets isContentChanged; context and resId are stored but not
	// read by these callbacks.
	class TextChangeWatcher implements TextWatcher {

		private final Context context;
		private final int resId;

		public TextChangeWatcher(Context context, int resId) {
			this.context = context;
			this.resId = resId;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			isContentChanged = true;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
}
