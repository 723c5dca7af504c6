/*
 * Runs a keyword place search against the AMap POI service and returns the chosen place to the
 * screen that started it. The intent action picks one of two modes. The search action writes the
 * pick into the shared app.mTempAddr, broadcasts a change and returns RESULT_OK with no data. Any
 * other action returns a ReceiveAddressParams extra, and searches are scoped to the passed
 * address's areaId. Each text change starts an asynchronous search, and a response is shown only
 * if it answers the latest query. The map screen is offered as a fallback, and its picked point is
 * returned the same way as a list tap.
 */
package com.wm.priberix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseListAdapter;
import com.wm.priberix.dto.ReceiveAddressBean1;
import com.wm.priberix.dto.bean.AddrBean;
import com.wm.priberix.util.ComUtils;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.param.ReceiveAddressParams;

import java.util.ArrayList;
import java.util.List;

public class AddrSearchActivity extends BaseActivity {
	private EditText et_hint;
	private RelativeLayout rl_empty;
	private ListView lv_addr;
	private TextView tv_key;

	private AddrSearchAdapter mAddrSearchAdapter;
	/**
	 * Overwritten on every non-empty keystroke; onPoiSearched compares each response's query with
	 * it, so responses to earlier keystrokes are dropped.
	 */
	private PoiSearch.Query query;
	private PoiSearch poiSearch;

	/**
	 * Read from the intent only for the edit action; in the other non-search modes it stays null,
	 * yet its areaId is still read when searching and opening the map.
	 */
	private ReceiveAddressBean1 mReceiveAddress;
	private String						mAction;

	private static final String	TAG	= "AddrSearchActivity";

	/**
	 * Starts for a result under request code 8192; the bean goes in as a serializable extra that
	 * initData reads back.
	 */
	public static void startAction(Activity act, String action, ReceiveAddressBean1 receiveAddressBean) {
		Intent intent = new Intent(act, AddrSearchActivity.class);
		intent.setAction(action);
		intent.putExtra("com.wm.priberix.ADDR_NEW_EDIT_EXTRA", receiveAddressBean);
		act.startActivityForResult(intent, 8192);
	}

	public static void startAction(Activity act, String action) {
		startAction(act, action, null);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_addr_search;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		// The inflated view replaces the toolbar title with a search box. Cancel finishes with no
		// result set, and clear empties the box, which fires onTextChanged and empties the list.
		View toolbar_search_addr = View.inflate(ctx, R.layout.toolbar_search_addr, null);
		toolbar.addView(toolbar_search_addr);
		toolbar.setTitle("");
		toolbar.setBackgroundResource(R.color.red);
		et_hint = (EditText) toolbar_search_addr.findViewById(R.id.et_hint);
		toolbar_search_addr.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbar_search_addr.findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_hint.setText("");
			}
		});
	}

	@Override
	protected void initData() {
		// Only the action and the edit bean are taken from the intent; the adapter is created here
		// so that initView can attach it.
		if (mIntent != null) {
			mAction = mIntent.getAction();
			if ("com.wm.priberixADDR_SELECT_EDIT_AMAP_ACTION".equals(mAction)) {
				mReceiveAddress = (ReceiveAddressBean1) mIntent.getSerializableExtra("com.wm.priberix.ADDR_NEW_EDIT_EXTRA");
			}
			mAddrSearchAdapter = new AddrSearchAdapter(ctx);
		}
	}

	@Override
	protected void initView() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		tv_key = (TextView) findViewById(R.id.tv_key);
		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
		lv_addr = (ListView) findViewById(R.id.lv_addr);
		lv_addr.setAdapter(mAddrSearchAdapter);
		lv_addr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds PoiItem objects, so the clicked row maps straight to the place
				// from the search response.
				PoiItem item = (PoiItem) lv_addr.getItemAtPosition(position);
				if ("com.wm.priberixADDR_SELECT_SEARCH_AMAP_ACTION".equals(mAction)) {
					// Clears the shared address first so no field from an earlier pick survives;
					// the address string joins the filtered province name with city, district and
					// title, while snippet holds only the title.
					app.mTempAddr.clear();
					app.mTempAddr.adcode = item.getAdCode();
					app.mTempAddr.address = StringUtil.FilterSpecialName(item.getProvinceName()) + item.getCityName() + item.getAdName() + item.getTitle();
					app.mTempAddr.latitude = item.getLatLonPoint().getLatitude();
					app.mTempAddr.longitude = item.getLatLonPoint().getLongitude();
					app.mTempAddr.poiId = item.getPoiId();
					app.mTempAddr.snippet = item.getTitle();
					app.mTempAddr.cityName = item.getCityName();
					app.mTempAddr.cityCode = item.getCityCode();
					ComUtils.isShowKeyboard(ctx, et_hint, false);
					// Screens listening for this action re-read app.mTempAddr, so the fields must
					// be set before the broadcast goes out.
					ctx.sendBroadcast(new Intent("com.wm.priberixADDR_RECEIVER_ACTION"));
					setResult(RESULT_OK);
					finish();
				} else {
					// Edit mode passes the place back in the intent instead of through shared
					// state; areaName joins province, city and district with no separator.
					ReceiveAddressParams params = new ReceiveAddressParams();
					params.amapId = item.getPoiId();
					params.areaId = item.getAdCode();
					params.communityName = item.getTitle();
					params.areaName = item.getProvinceName() + item.getCityName() + item.getAdName();
					params.lat = item.getLatLonPoint().getLatitude();
					params.lng = item.getLatLonPoint().getLongitude();
					Intent data = new Intent();
					data.putExtra("com.wm.priberix.ADDR_NEW_EDIT_RESULT_EXTRA", params);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		et_hint.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only input counts as empty: it resets the prompt, empties the list
				// and hides the empty-state row, and no search is sent.
				String keyWord = s.toString().trim();
				DMLog.d(TAG, keyWord);
				if (StringUtil.isEmpty(keyWord)) {
					tv_key.setText("在地图上寻找");
					mAddrSearchAdapter.removeAll();
					rl_empty.setVisibility(View.GONE);
				} else {
					// Search scope: with no chosen city the city argument is empty; a
					// six-character city code is used when present, otherwise the city name.
					// Outside search mode the scope is the edit address's areaId.
					if ("com.wm.priberixADDR_SELECT_SEARCH_AMAP_ACTION".equals(mAction)) {
						if (app.mTempCity == null) {
							query = new PoiSearch.Query(keyWord, "", "");
						} else {
							if (!StringUtil.isEmpty(app.mTempCity.cityCode) && app.mTempCity.cityCode.length() == 6) {
								query = new PoiSearch.Query(keyWord, "", app.mTempCity.cityCode);
							} else {
								query = new PoiSearch.Query(keyWord, "", app.mTempCity.cityName);
							}
						}
					} else {
						query = new PoiSearch.Query(keyWord, "", mReceiveAddress.areaId);
					}
					poiSearch = new PoiSearch(AddrSearchActivity.this, query);
					poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

						@Override
						public void onPoiSearched(PoiResult result, int rCode) {
							// Only rCode 0 is treated as success; any other code, or a null result
							// or query, shows the empty state with the keyword.
							if (rCode == 0) {
								if (result != null && result.getQuery() != null) {
									if (result.getQuery().equals(query)) {
										// The box may have been cleared while the request was in
										// flight. Note that this checks the trimmed text.
										if (StringUtil.isEmpty(et_hint.getText().toString().trim())) {
											mAddrSearchAdapter.removeAll();
										} else {
											List<PoiItem> poiItems = result.getPois();
											// Places with an empty snippet are collected and
											// removed first, so each place left has a snippet for
											// the duplicate check below.
											List<PoiItem> poiItemsTempEmpty = new ArrayList<PoiItem>();
											if (poiItems != null && poiItems.size() > 0) {
												for (PoiItem item : poiItems) {
													if (StringUtil.isEmpty(item.getSnippet())) {
														poiItemsTempEmpty.add(item);
													}
												}
												poiItems.removeAll(poiItemsTempEmpty);
												// Removes later places whose title and snippet both
												// match an earlier one. The j-- keeps j on the
												// element that slid into the freed slot. For [A/x,
												// B/y, A/x, A/x], i=0 removes index 2, then
												// re-checks the new index 2 and removes it too,
												// leaving [A/x, B/y].
												for (int i = 0; i < poiItems.size() - 1; i++) {
													for (int j = i + 1; j < poiItems.size(); j++) {
														if (poiItems.get(i).getTitle().equals(poiItems.get(j).getTitle())
																&& poiItems.get(i).getSnippet().equals(poiItems.get(j).getSnippet())) {
															poiItems.remove(j);
															j--;
														}
													}
												}
												// If filtering removed every place, the empty list
												// is still set and the row offering a map search for
												// the keyword is shown.
												if (poiItems != null && poiItems.size() == 0) {
													rl_empty.setVisibility(View.VISIBLE);
													tv_key.setText("在地图上寻找" + keyWord);
												} else {
													rl_empty.setVisibility(View.GONE);
												}
												mAddrSearchAdapter.setList(poiItems);
											} else {
												mAddrSearchAdapter.removeAll();
												rl_empty.setVisibility(View.VISIBLE);
												tv_key.setText("在地图上寻找" + keyWord);
											}
										}
									}
								} else {
									mAddrSearchAdapter.removeAll();
									rl_empty.setVisibility(View.VISIBLE);
									tv_key.setText("在地图上寻找" + keyWord);
								}
							} else {
								mAddrSearchAdapter.removeAll();
								rl_empty.setVisibility(View.VISIBLE);
								tv_key.setText("在地图上寻找" + keyWord);
							}
						}

						@Override
						public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {

						}
					});
					poiSearch.searchPOIAsyn();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Setting the text fires the watcher added above, so an edit session opens with a search
		// for the saved community name; doing this before adding the listener would show no
		// results.
		if (mReceiveAddress != null) {
			et_hint.setText(mReceiveAddress.communityName);
		}
		// The soft keyboard for the search box is shown half a second after the view is set up.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				ComUtils.isShowKeyboard(ctx, et_hint, true);
			}
		}, 500);
	}

	@Override
	protected void initListener() {
		rl_empty.setOnClickListener(this);
	}

	@Override
	protected void refreshData(int flag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_empty:
				// The map picker is scoped by the chosen city's name, or an empty string when none
				// is chosen, in search mode, and by the edit address's areaId otherwise.
				if ("com.wm.priberixADDR_SELECT_SEARCH_AMAP_ACTION".equals(mAction)) {
					AddrMapActivity.startAction(this, app.mTempCity == null ? "" : app.mTempCity.cityName);
				} else {
					AddrMapActivity.startAction(this, mReceiveAddress.areaId);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK under request code 16384 with non-null data closes this screen. Every
		// branch, including that one, still passes the result on to the superclass.
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					case 16384:
						if (data != null) {
							AddrBean mAddrBean = (AddrBean) data.getSerializableExtra("com.wm.priberix.ADDR_SEARCH_MAP_POINT_EXTRA");
							if ("com.wm.priberixADDR_SELECT_SEARCH_AMAP_ACTION".equals(mAction)) {
								// Unlike a list tap, the map result replaces app.mTempAddr with
								// the returned AddrBean object rather than copying fields into it.
								app.mTempAddr = mAddrBean;
								ctx.sendBroadcast(new Intent("com.wm.priberixADDR_RECEIVER_ACTION"));
								setResult(RESULT_OK);
							} else {
								ReceiveAddressParams params = new ReceiveAddressParams();
								// Maps the map result onto the same params a list tap would build;
								// areaName comes from the bean's pcd field here.
								params.amapId = mAddrBean.poiId;
								params.areaId = mAddrBean.adcode;
								params.communityName = mAddrBean.snippet;
								params.areaName = mAddrBean.pcd;
								params.lat = mAddrBean.latitude;
								params.lng = mAddrBean.longitude;
								Intent dataRes = new Intent();
								dataRes.putExtra("com.wm.priberix.ADDR_NEW_EDIT_RESULT_EXTRA", params);
								setResult(RESULT_OK, dataRes);
							}
							finish();
						}
						super.onActivityResult(requestCode, resultCode, data);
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

	class AddrSearchAdapter extends BaseListAdapter<PoiItem> {

		public AddrSearchAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View c, ViewGroup parent) {
			ViewHolder holder;
			if (c == null) {
				holder = new ViewHolder();
				c = View.inflate(ctx, R.layout.item_addr_search, null);
				holder.tv_addr = (TextView) c.findViewById(R.id.tv_addr);
				holder.tv_poi = (TextView) c.findViewById(R.id.tv_poi);
				c.setTag(holder);
			} else {
				holder = (ViewHolder) c.getTag();
			}
			// Only title and snippet are shown; every other field is just logged under TAG.
			PoiItem item = (PoiItem) getItem(position);
			DMLog.d(TAG, "Adcode:" + item.getAdCode());
			DMLog.d(TAG, "AdName:" + item.getAdName());
			DMLog.d(TAG, "CityCode:" + item.getCityCode());
			DMLog.d(TAG, "CityName:" + item.getCityName());
			DMLog.d(TAG, "Direction:" + item.getDirection());
			DMLog.d(TAG, "Distance:" + item.getDistance());
			DMLog.d(TAG, "Email:" + item.getEmail());
			DMLog.d(TAG, "PoiId:" + item.getPoiId());
			DMLog.d(TAG, "Postcode:" + item.getPostcode());
			DMLog.d(TAG, "ProvinceCode:" + item.getProvinceCode());
			DMLog.d(TAG, "ProvinceName:" + item.getProvinceName());
			DMLog.d(TAG, "Snippet:" + item.getSnippet());
			DMLog.d(TAG, "Tel:" + item.getTel());
			DMLog.d(TAG, "Title:" + item.getTitle());
			DMLog.d(TAG, "TypeDes:" + item.getTypeDes());
			DMLog.d(TAG, "Website:" + item.getWebsite());
			DMLog.d(TAG, "LatLonPoint:" + item.getLatLonPoint());
			DMLog.d(TAG, "Enter:" + item.getEnter());
			DMLog.d(TAG, "Exit:" + item.getExit());
			holder.tv_poi.setText(item.getTitle());
			holder.tv_addr.setText(item.getSnippet());
			return c;
		}

		/**
		 * Cached in each row's tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView tv_poi;
			TextView tv_addr;
		}
	}

}
