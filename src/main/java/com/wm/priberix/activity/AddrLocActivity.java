/*
 * Lets the user choose a delivery location, either one of their saved receiving addresses loaded
 * from the server or the device's current location, and writes the choice into the shared
 * app.mTempAddr before closing. setToolbar builds a city picker and a login link, and it must run
 * before initView and updateReceiver, which read tv_login. initData points app.mTempCity at the
 * current address's city. initView wires up the list, the login state, a location listener and a
 * broadcast receiver. Each selection sends the ADDR_RECEIVER_ACTION broadcast so other screens can
 * reread app.mTempAddr. The list reloads through refreshData at start when logged in, and again on
 * each address-list edit broadcast.
 */
package com.wm.priberix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.wm.priberix.R;
import com.wm.priberix.activity.my.CreateNewShipAddressActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.ReceiveAddressBean1;
import com.wm.priberix.dto.ReceiveAddressBean2;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.LocUtil;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.view.dialog.CommonDialog;

import java.util.ArrayList;

public class AddrLocActivity extends BaseActivity {

	private TextView tv_city;
	private LinearLayout ll_loc;
	private LinearLayout ll_search;
	private TextView tv_addr;
	private View v_check;

	/**
	 * Shared by reference with mAddressAdapter. refreshData clears and refills it in place, so the
	 * adapter sees the new rows once notifyDataSetChanged is called.
	 */
	private ArrayList<ReceiveAddressBean1> mAddressBean1s;
	private AddressAdapter mAddressAdapter;

	private ListView search_addres_list;
	private LinearLayout ll_empty;

	private TextView tv_add_addr;
	private TextView tv_login;
	private FrameLayout fl_login;
	private ImageView iv_nologin;

	public static void startAction(Context ctx) {
		Intent intent = new Intent(ctx, AddrLocActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_addr_loc;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		View toolbar_city = View.inflate(ctx, R.layout.toolbar_city, null);
		toolbar.addView(toolbar_city);
		toolbar.setTitle("");
		toolbar.setBackgroundResource(R.color.red);
		tv_city = (TextView) toolbar_city.findViewById(R.id.tv_city);

		// With an address already chosen, show its city, or the prompt if it has none. Otherwise
		// default to the first entry of app.mCityList and record it in app.mTempCity.
		if (!StringUtil.isEmpty(app.mTempAddr.address)) {
			if (StringUtil.isEmpty(app.mTempAddr.cityName)) {
				tv_city.setText("选择城市");
			} else {
				tv_city.setText(app.mTempAddr.cityName);
			}
		} else {
			if (app.mCityList != null && app.mCityList.size() > 0) {
				tv_city.setText(app.mCityList.get(0).cityName);
				app.mTempCity.cityCode = app.mCityList.get(0).cityCode;
				app.mTempCity.cityName = app.mCityList.get(0).cityName;
			} else {
				tv_city.setText("选择城市");
			}
		}

		toolbar_city.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		toolbar_city.findViewById(R.id.ll_store).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onActivityResult handles request code 4096 by showing app.mTempCity.cityName in
				// tv_city.
				startActivityForResult(new Intent(ctx, CityActivity.class), 4096);
				overridePendingTransition(R.anim.activity_anim_bottom_in, 0);
			}
		});

		// initView and updateReceiver later toggle this view by login state, so it must be looked
		// up here first.
		tv_login = (TextView) toolbar_city.findViewById(R.id.tv_login);
		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserLoginActivity.animtionToLogin(AddrLocActivity.this);
			}
		});
	}

	@Override
	protected void initData() {
		mAddressBean1s = new ArrayList<ReceiveAddressBean1>();
		mAddressAdapter = new AddressAdapter(this, mAddressBean1s);

		// Starts city selection from the city of the currently chosen address rather than the
		// toolbar default.
		app.mTempCity.cityCode = app.mTempAddr.cityCode;
		app.mTempCity.cityName = app.mTempAddr.cityName;
	}

	@Override
	protected void initView() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		v_check = findViewById(R.id.v_check);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_loc = (LinearLayout) findViewById(R.id.ll_loc);
		tv_addr = (TextView) findViewById(R.id.tv_addr);

		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);

		tv_add_addr = (TextView) findViewById(R.id.tv_add_addr);

		search_addres_list = (ListView) findViewById(R.id.search_addres_list);

		// The footer row opens the create-address screen with mode 2, the same as tv_add_addr in
		// onClick.
		View foot = View.inflate(ctx, R.layout.listview_foot_addr, null);
		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CreateNewShipAddressActivity.actionToCreateNewShipAct(AddrLocActivity.this, 2);
			}
		});
		search_addres_list.addFooterView(foot);
		// ll_empty replaces the list while the adapter has no rows, such as before refreshData
		// succeeds or when logged out.
		search_addres_list.setEmptyView(ll_empty);

		search_addres_list.setAdapter(mAddressAdapter);
		search_addres_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final ReceiveAddressBean1 item = mAddressBean1s.get(position);

				// 不支持当前选择的地址，提示升级
				if (item.latitude == 0 && item.longitude == 0) {
					final CommonDialog commonDialog = new CommonDialog(ctx);
					commonDialog.setContent("地址库升级啦，快来更新~");
					commonDialog.setLeftButtonColor(getColor(R.color.red));
					commonDialog.setRightButtonColor(getColor(R.color.red));
					commonDialog.setLeftButton(0, "取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							commonDialog.dismiss();
						}
					});
					commonDialog.setRightButton(0, "确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							commonDialog.dismiss();
							CreateNewShipAddressActivity.actionToCreateNewShipAct(AddrLocActivity.this, 1, item);
						}
					});
					commonDialog.show();
				} else {
					// clear() runs first so fields from an earlier choice, such as addressLoc, do
					// not survive. address is built as areaName + communityName, the same
					// concatenation the adapter uses to mark the chosen row.
					app.mTempAddr.clear();
					app.mTempAddr.adcode = item.areaId;
					app.mTempAddr.address = item.areaName + item.communityName;
					app.mTempAddr.addressId = item.addressId;
					app.mTempAddr.cityCode = item.areaId;
					app.mTempAddr.cityName = item.cityName;
					app.mTempAddr.latitude = item.latitude;
					app.mTempAddr.longitude = item.longitude;
					app.mTempAddr.pcd = item.areaName;
					app.mTempAddr.poiId = item.amapId;
					app.mTempAddr.snippet = item.communityName;
					app.mTempAddr.name = item.consigneeName;
					app.mTempAddr.phone = item.consigneeMobile;
					app.mTempAddr.consigneeAddress = item.consigneeAddress;
					ctx.sendBroadcast(new Intent("com.wm.priberixADDR_RECEIVER_ACTION"));
					finish();
				}
			}
		});

		fl_login = (FrameLayout) findViewById(R.id.fl_login);
		iv_nologin = (ImageView) findViewById(R.id.iv_nologin);
		// The same branching is repeated in updateReceiver. Logged-out users get the placeholder
		// and an active login link. Logged-in users get the list and an initial load behind a
		// progress dialog.
		if (app.getUserInfo() == null) {
			iv_nologin.setVisibility(View.VISIBLE);
			fl_login.setVisibility(View.GONE);
			tv_login.setText("登录");
			tv_login.setClickable(true);
		} else {
			iv_nologin.setVisibility(View.GONE);
			fl_login.setVisibility(View.VISIBLE);
			tv_login.setText("");
			tv_login.setClickable(false);

			showDialog("获取收货地址中...");
			refreshData(0);
		}

		// This placeholder stays until the listener registered below reports either a result or an
		// error.
		tv_addr.setText("定位中...");
		if (!StringUtil.isEmpty(LocUtil.getInstance().getAddress())) {
			// A saved address and the located address exclude each other. Clearing addressLoc when
			// an addressId is set keeps the check mark off the location row.
			if (!StringUtil.isEmpty(app.mTempAddr.addressId)) {// 使用的是收货地址
				app.mTempAddr.addressLoc = "";
			}
			// The check mark appears only when the chosen address still carries the addressLoc of
			// the current fix, as it does after the ll_loc selection in onClick copies that value.
			if (LocUtil.getInstance().addressLoc.equals(app.mTempAddr.addressLoc)) {// 是否正在使用定位地址
				v_check.setVisibility(View.VISIBLE);
			} else {
				v_check.setVisibility(View.INVISIBLE);
			}
		} else {// 未定位
			v_check.setVisibility(View.INVISIBLE);
		}

		// This listener only updates the label. onClick installs a different listener on LocUtil
		// when ll_loc is tapped before any fix exists.
		LocUtil.getInstance().setOnLocListener(new LocUtil.OnLocListener() {
			@Override
			public void onResult(double longitude, double latitude, String addr, String street, AMapLocation aMapLocation) {
				DMLog.d("BaseActivity", addr);
				DMLog.d("BaseActivity", "longitude:" + longitude + " latitude:" + latitude);
				tv_addr.setText(addr);
			}

			@Override
			public void onError(int errorCode, String errInfo) {
				showToastSafe("定位失败，请检查网络和GPS是否打开...", Toast.LENGTH_SHORT);
				tv_addr.setText("定位失败,点击重新定位");
			}
		});
		LocUtil.getInstance().start(ctx);

		// Paired with unregisterReceiver in onDestroy.
		registReceiver();
	}

	@Override
	protected void initListener() {
		ll_search.setOnClickListener(this);
		ll_loc.setOnClickListener(this);
		tv_add_addr.setOnClickListener(this);
	}

	/**
	 * On each address-list edit broadcast, reapplies the login-dependent views. When logged in, it
	 * also reloads the addresses without a progress dialog.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("com.wm.priberix.ACTION_UPDATE_ADDRESS_LIST_EDIT".equals(intent.getAction())) {
					DMLog.i("BaseActivity", "更新用户状态");
					if (app.getUserInfo() == null) {
						iv_nologin.setVisibility(View.VISIBLE);
						fl_login.setVisibility(View.GONE);
						tv_login.setText("登录");
						tv_login.setClickable(true);
					} else {
						iv_nologin.setVisibility(View.GONE);
						fl_login.setVisibility(View.VISIBLE);
						tv_login.setText("");
						tv_login.setClickable(false);

						refreshData(0);
					}
				}
			}
		}
	};

	private void registReceiver() {
		registerReceiver(updateReceiver, new IntentFilter("com.wm.priberix.ACTION_UPDATE_ADDRESS_LIST_EDIT"));
	}

	/**
	 * Requests the user's addresses with no parameters. Success replaces the list contents;
	 * failure dismisses the dialog and shows the server's message.
	 */
	@Override
	protected void refreshData(int flag) {
		ApiManager.getInstance(this).send(new ApiRequest<ReceiveAddressBean2>(this,
				  															  "https://appapi.store.example/app/address/myAdds",
				  															  ReceiveAddressBean2.class,
				  															  null,
				  															  new OnResultListener<ReceiveAddressBean2>() {
					  @Override
					  public void onResult(ReceiveAddressBean2 response) {
						  dismissDialog();
						  // A null response or null address list leaves the current rows as they
						  // are.
						  if (response != null && response.addressList != null) {
							  mAddressBean1s.clear();
							  ArrayList<ReceiveAddressBean1> mBean1s = response.addressList;
							  if (mBean1s.size() > 0) {
								  // 默认首个地址为选中状态
								  mBean1s.get(0).isChoosed = true;
								  mAddressBean1s.addAll(mBean1s);
								  mAddressAdapter.notifyDataSetChanged();
							  }
						  }
					  }

					  @Override
					  public void onResultError(String msg, int code) {
						  dismissDialog();
						  showToastSafe(msg, 2000);
					  }
				  }));
	}

	/**
	 * Reads the activity's list by reference, so it reflects any in-place change once notified.
	 */
	class AddressAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<ReceiveAddressBean1> mTestBeans;
		private LayoutInflater mInflater;

		public AddressAdapter(Context context, ArrayList<ReceiveAddressBean1> pBeans) {
			mContext = context;
			mTestBeans = pBeans;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mTestBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mTestBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			// A new row inflates its views once and stores them in the tag. Recycled rows fetch
			// the holder back instead of calling findViewById again.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.new_address_item_layout, null);
				mHolder.tvName = (TextView) convertView.findViewById(R.id.address_name);
				mHolder.tvPhone = (TextView) convertView.findViewById(R.id.address_phone);
				mHolder.tvAddress = (TextView) convertView.findViewById(R.id.address_address);
				mHolder.ivChoosed = (ImageView) convertView.findViewById(R.id.address_choose_tag_img);
				mHolder.ivEdit = (ImageView) convertView.findViewById(R.id.address_edit_img);
				mHolder.rlDetailLayout = (RelativeLayout) convertView.findViewById(R.id.address_item_in_detail_layout);
				mHolder.rlEditLayout = (RelativeLayout) convertView.findViewById(R.id.address_edit_layout);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			final ReceiveAddressBean1 mAddressBean1 = (ReceiveAddressBean1) getItem(position);
			// 判断收货地址的选中状态
			String tempAddr = app.mTempAddr.address + app.mTempAddr.consigneeAddress;
			String aaa = mAddressBean1.areaName + mAddressBean1.communityName + mAddressBean1.consigneeAddress;
			if (tempAddr.equals(aaa)) {
				mHolder.ivChoosed.setVisibility(View.VISIBLE);
			} else {
				mHolder.ivChoosed.setVisibility(View.INVISIBLE);
			}

			mHolder.tvName.setText(mAddressBean1.consigneeName);
			mHolder.tvPhone.setText(mAddressBean1.consigneeMobile);
			// An empty community name is left out so the text has no double space.
			if (StringUtil.isEmpty(mAddressBean1.communityName)) {
				mHolder.tvAddress.setText(mAddressBean1.areaName + " " + mAddressBean1.consigneeAddress);
			} else {
				mHolder.tvAddress.setText(mAddressBean1.areaName + " " + mAddressBean1.communityName + " "
										  + mAddressBean1.consigneeAddress);
			}

			// 跳转编辑页面
			mHolder.rlEditLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CreateNewShipAddressActivity.actionToCreateNewShipAct(AddrLocActivity.this, 1, mAddressBean1);
				}
			});

			return convertView;
		}
	}

	class ViewHolder {
		ImageView ivChoosed;
		TextView tvChoose;
		TextView tvName;
		TextView tvPhone;
		TextView tvAddress;
		ImageView ivEdit;
		RelativeLayout rlDetailLayout;
		RelativeLayout rlEditLayout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_search:
				// Passes this action string to the search screen along with the start request.
				AddrSearchActivity.startAction(this, "com.wm.priberixADDR_SELECT_SEARCH_AMAP_ACTION");
				break;
			case R.id.ll_loc:
				// If a fix exists and its street is resolved, the location is copied into
				// app.mTempAddr at once and the screen closes. A fix without a street only shows
				// the locating toast.
				if (LocUtil.getInstance().getAMapLocation() != null) {
					if (!TextUtils.isEmpty(LocUtil.getInstance().street)) {
						// 设置地址
						app.mTempAddr.clear();
						app.mTempAddr.adcode = LocUtil.getInstance().getAMapLocation().getAdCode();
						app.mTempAddr.address = LocUtil.getInstance().address;
						app.mTempAddr.latitude = LocUtil.getInstance().getAMapLocation().getLatitude();
						app.mTempAddr.longitude = LocUtil.getInstance().getAMapLocation().getLongitude();
						app.mTempAddr.poiId = "";
						app.mTempAddr.snippet = LocUtil.getInstance().street;
						app.mTempAddr.cityName = LocUtil.getInstance().getAMapLocation().getCity();
						app.mTempAddr.cityCode = LocUtil.getInstance().getAMapLocation().getCityCode();
						// Copying addressLoc is what lets initView show the check mark on the
						// location row the next time this screen opens.
						app.mTempAddr.addressLoc = LocUtil.getInstance().addressLoc;
						// 发送刷新通知
						ctx.sendBroadcast(new Intent("com.wm.priberixADDR_RECEIVER_ACTION"));
						setResult(RESULT_OK);
						finish();
					} else {
						showToastSafe("定位中...", Toast.LENGTH_SHORT);
					}
				} else {
					// With no fix yet, this listener selects the location as soon as a result
					// arrives, then broadcasts and closes the screen just like the branch above.
					showToastSafe("定位中...", Toast.LENGTH_SHORT);
					LocUtil.getInstance().setOnLocListener(new LocUtil.OnLocListener() {
						@Override
						public void onResult(double longitude, double latitude, String addr, String street,
											 AMapLocation aMapLocation) {
							app.mTempAddr.clear();
							app.mTempAddr.adcode = aMapLocation.getAdCode();
							app.mTempAddr.address = addr;
							app.mTempAddr.latitude = latitude;
							app.mTempAddr.longitude = longitude;
							app.mTempAddr.poiId = "";
							app.mTempAddr.snippet = street;
							app.mTempAddr.cityCode = aMapLocation.getCityCode();
							app.mTempAddr.cityName = aMapLocation.getCity();
							app.mTempAddr.addressLoc = LocUtil.getInstance().addressLoc;
							DMLog.d("BaseActivity", addr);
							DMLog.d("BaseActivity", "longitude:" + longitude + " latitude:" + latitude);
							// 发送刷新通知
							ctx.sendBroadcast(new Intent("com.wm.priberixADDR_RECEIVER_ACTION"));
							setResult(RESULT_OK);
							finish();
						}

						@Override
						public void onError(int errorCode, String errInfo) {
							showToastSafe("定位失败，请检查网络和GPS是否打开...", Toast.LENGTH_SHORT);
						}
					});
					LocUtil.getInstance().start(ctx);
				}

				break;
			case R.id.tv_add_addr:
				CreateNewShipAddressActivity.actionToCreateNewShipAct(AddrLocActivity.this, 2);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK with request 4096 or 8192 returns early. RESULT_OK with any other code falls
		// through into the RESULT_CANCELED case and reaches the final super call. Either way,
		// super runs exactly once on every path.
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					case 4096:
						tv_city.setText(app.mTempCity.cityName);
						super.onActivityResult(requestCode, resultCode, data);
						return;
					// A result for 8192 closes this screen as well.
					case 8192:
						finish();
						super.onActivityResult(requestCode, resultCode, data);
						return;
				}
			case RESULT_CANCELED:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that initView registered through registReceiver.
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
	}
}
