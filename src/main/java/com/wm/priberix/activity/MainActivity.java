/*
 * Runs the shop's main screen: four tab fragments sit in a pager that cannot be swiped, and a
 * bottom radio group switches pages and swaps the toolbar's content. After layout, the screen
 * checks for a saved store. With no store, it opens a nearby-store popup, filled from cached data,
 * from stores near the saved address, or from a fresh device location, and setDataToView always
 * finishes that path. Picking a store saves the store and address, refreshes the home tab and
 * fetches the cart. The screen also loads the hot search keyword, categories and cities, and
 * retries automatic login with a second password hashing. State is shared through the app's
 * mAddr/mTempAddr and mStoreNear/mTempStoreNear fields, mCurrentPos and isTempAdd.
 */
package com.wm.priberix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.fragment.FragmentFactory;
import com.wm.priberix.activity.fragment.HomePageFragment;
import com.wm.priberix.activity.fragment.MyInfoFragment;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.cart.CartFragment;
import com.wm.priberix.data.LocalDataManager;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.CityBean1;
import com.wm.priberix.dto.Classify1;
import com.wm.priberix.dto.HotInfo;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.dto.LoginResultBean2;
import com.wm.priberix.dto.StoreInfo;
import com.wm.priberix.dto.StoreNear;
import com.wm.priberix.dto.bean.AddrBean;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.manager.StoreManager;
import com.wm.priberix.manager.VersionCheckManager;
import com.wm.priberix.preference.Addr;
import com.wm.priberix.preference.CachePreference;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.preference.SharedUtils;
import com.wm.priberix.preference.Store;
import com.wm.priberix.preference.VersionPreference;
import com.wm.priberix.statistics.StatisticsUtils;
import com.wm.priberix.util.ComUtils;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.LocUtil;
import com.priberix.framework.utils.MD5enc;
import com.wm.priberix.util.PushUtil;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.ClassifyListParam;
import com.wm.priberix.util.http.param.LoginParams;
import com.wm.priberix.util.http.param.PushParams;
import com.wm.priberix.util.http.param.StoreNearParam;
import com.wm.priberix.view.MaintenanceDialog;
import com.wm.priberix.view.SelfViewPager;
import com.wm.priberix.view.StoreNearView;

import java.util.ArrayList;

import org.litepal.util.LogUtil;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * Intent extra carrying the tab index to open (0 home, 1 category, 2 cart, 3 mine); read in
	 * initData and onNewIntent, with 0 when absent.
	 */
	public static final String SELECT_POSITION = "SELECT_POSITION";

	/**
	 * Boolean extra; checkServiceMaintenance shows a dialog only when it is true and
	 * MAINTENANCE_CONTENT holds non-empty text.
	 */
	public static final String SHOW_MAINTENANCE_DIALOG = "SHOW_MAINTENANCE_DIALOG";
	public static final String MAINTENANCE_CONTENT = "MAINTENANCE_CONTENT";

	private static final String TAG = MainActivity.class.getSimpleName();

	private RadioGroup radioGroup;
	private RadioButton radio0, radio1, radio2, radio3;

	private Toolbar mToolbar;
	private View toolbar_store, toolbar_sort, toolbar_cart;

	private View view;

	/**
	 * One slot per tab, filled lazily by MainPagerAdapter.getItem; the index equals the pager
	 * position and the TITLES index, so every lookup by position must stay below TITLES.length.
	 */
	public BaseFragment[] mFragments;

	/**
	 * First-visit flags for the mine and home tabs: the first selection calls showMain, and later
	 * selections call the fragment's own page-refresh method instead.
	 */
	boolean isPCFirst = true;
	private boolean isHPFirst = true;

	/**
	 * Time of the last back press, used by both back handlers for the press-twice-within-2000-ms
	 * exit.
	 */
	private long exitTime = 0;


	private FragmentPagerAdapter mFragmentPagerAdapter;

	public SelfViewPager mViewPager;

	// 定位
	private TextView tv_addr;
	private ImageView iv_store_arrow;
	private StoreManager mStoreManager;

	private final String[] TITLES =
	{ "首页", "分类", "购物车", "我的"};

	/**
	 * Selected tab index: set from SELECT_POSITION, updated in onPageSelected, and read by
	 * onResume, onPause and getItem to decide which fragment is current.
	 */
	private int mCurrentPos = 0;
	private final boolean hasForceUpdate;


	private AddrUpdateReceiver mAddrUpdateReceiver;

	/**
	 * Set true by AddrUpdateReceiver and reset when the popup is dismissed; while true, picking a
	 * store copies the temporary address and store list over the saved ones.
	 */
	private boolean isTempAdd = false;// 判断地址是否发生改变

	/**
	 * Becomes true when the device location listener is registered; the post task then leaves
	 * boot-info submission to the location callback, which sends real coordinates.
	 */
	private boolean isLocListenerSet = false;

	/**
	 * Starts without SELECT_POSITION, so initData falls back to tab 0.
	 */
	public static void startAction(Context ctx)
	{
		Intent intent = new Intent(ctx, MainActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * For example, position 2 opens the screen on the cart tab.
	 */
	public static void startAction(Context ctx, int position)
	{
		Intent intent = new Intent(ctx, MainActivity.class);
		intent.putExtra(SELECT_POSITION, position);
		ctx.startActivity(intent);
	}

	public MainActivity()
	{
		hasForceUpdate = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		view = findViewById(R.layout.activity_main);

		MobclickAgent.updateOnlineConfig(this);
		// 禁止默认的页面统计方式，这样将不会再自动统计Activity
		MobclickAgent.openActivityDurationTrack(false);
		// Session continuation window of 600 * 1000 = 600000 ms, i.e. ten minutes.
		MobclickAgent.setSessionContinueMillis(600 * 1000);

		VersionCheckManager mVersionCheckManager = new VersionCheckManager(this);
		mVersionCheckManager.checkUpdate(null);


		// Only the launching intent is checked here; onNewIntent repeats the check for intents
		// delivered later.
		checkServiceMaintenance(getIntent());


	}

	/**
	 * A null or empty MAINTENANCE_CONTENT shows nothing even when the flag is set.
	 */
	private void checkServiceMaintenance(Intent intent)
	{
		if (intent.getBooleanExtra(MainActivity.SHOW_MAINTENANCE_DIALOG, false))
		{
			String content = intent.getStringExtra(MainActivity.MAINTENANCE_CONTENT);
			if (!TextUtils.isEmpty(content))
			{
				new MaintenanceDialog(this, R.style.ConfirmDialog, content).show();
			}
		}
	}

	@Override
	protected int getLayoutResource()
	{
		return R.layout.activity_main;
	}
	@Override
	protected void setToolbar(Toolbar toolbar)
	{
		mToolbar = toolbar;
		// Empty title so that the custom views added in initView and onCheckedChanged occupy the
		// toolbar alone.
		toolbar.setTitle("");

	}
	/**
	 * Switches the mine tab icon between the "new" selector and the plain one; radio3 is assigned
	 * in initView, so this must not be called before it.
	 */
	public void setMyFragmentState(boolean isNew){
		if (isNew) {
			radio3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_main_my_new, 0, 0);
		}
		else{
			radio3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_main_my, 0, 0);
		}
	}

	@Override
	protected void initView()
	{

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// The bottom tabs stay hidden until a store is known; they become visible in the post task
		// when a saved storeId exists, or after the user picks a store in the popup.
		radioGroup.setVisibility(View.GONE);
		radioGroup.setOnCheckedChangeListener(this);
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);

		mFragmentPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		mViewPager = (SelfViewPager) findViewById(R.id.pager);
		// With swiping disabled, pages change only through the radio group or setCurrentItem
		// calls.
		mViewPager.setEanbleScroll(false);
		mViewPager.setAdapter(mFragmentPagerAdapter);
		// A limit of 4 with four pages keeps every tab fragment alive, so the cached mFragments
		// instances remain the ones on screen.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state)
			{


			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{


			}

			// Pauses the old tab's fragment before resuming the new one; mCurrentPos must still
			// hold the old index at that point, which is why it is reassigned only afterwards.
			@Override
			public void onPageSelected(int pos)
			{
				DMLog.e(TAG, "onPageSelected>>>>1: " + pos);
				setRadioChecked(pos);

				// Bounds and null checks cover tabs whose fragment getItem has not created yet.
				if (mCurrentPos < mFragments.length)
				{

					if (mFragments[mCurrentPos] != null)
					{
						mFragments[mCurrentPos].onCustomPause();
					}
				}
				if (pos < mFragments.length)
				{

					if (mFragments[pos] != null)
					{
						mFragments[pos].onCustomResume();
					}
				}

				mCurrentPos = pos;

				if (pos < mFragments.length && mFragments[pos] != null)
				{
					// The category and cart tabs call showLoad on every selection; the cart also
					// refreshes through updateState(false), and any exception from the cast or
					// call is swallowed.
					if (pos == 1 || pos == 2)
					{
						if (pos == 1)
						{
							MobclickAgent.onEvent(MainActivity.this, "category");
							mFragments[pos].showLoad();
						}
					
						if (pos == 2)
						{
							MobclickAgent.onEvent(MainActivity.this, "cart");
							mFragments[pos].showLoad();

							try {
								((CartFragment) mFragments[pos]).updateState(false);
							}
							catch(Exception e){}
						}
					}
					else
					{
						DMLog.e(TAG, "onPageSelected>>>>2: " + pos);

						// Example: the first visit to tab 3 calls showMain and clears isPCFirst;
						// every later visit calls updatePageInfo. Tab 0 follows the same pattern
						// with isHPFirst and requireUpdatePageInfo.
						if (pos == 3) {
							MobclickAgent.onEvent(MainActivity.this, "personal");
							if (isPCFirst) {
								mFragments[pos].showMain();
							} else {
								((MyInfoFragment) mFragments[pos]).updatePageInfo();
							}
							isPCFirst = false;
						} else {
							MobclickAgent.onEvent(MainActivity.this, "home");
							if (isHPFirst) {
								mFragments[pos].showMain();
							} else {
								HomePageFragment fragment = (HomePageFragment) mFragments[pos];
								fragment.requireUpdatePageInfo();
							}
							isHPFirst = false;
						}

					}
				}
			}
		});

		// 首页定位toolbar
		toolbar_store = View.inflate(ctx, R.layout.toolbar_store, null);

		View iv_search = toolbar_store.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(MainActivity.this, "home_search");
				SearchHistoryActivity.actionSearchMainAct(ctx);
			}
		});

		// Tapping the store area flips the arrow up and opens the popup with performClick true,
		// which shows the data already held instead of relocating.
		LinearLayout ll_store = (LinearLayout) toolbar_store.findViewById(R.id.ll_store);
		ll_store.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				iv_store_arrow.setImageResource(R.drawable.home_ico_arrow_up);
				showLocMenu(true);
			}
		});
		tv_addr = (TextView) toolbar_store.findViewById(R.id.tv_addr);
		iv_store_arrow = (ImageView) toolbar_store.findViewById(R.id.iv_store_arrow);

		// The three toolbar views are inflated once and swapped by onCheckedChanged, so their
		// listeners survive tab changes.
		toolbar_sort = View.inflate(ctx, R.layout.toolbar_sort, null);

		// The home store view is attached as the starting toolbar content; onCheckedChanged
		// removes it and adds the right view whenever a tab radio is checked.
		mActionBarToolbar.addView(toolbar_store);
		mActionBarToolbar.setTitle("");
		mActionBarToolbar.setBackgroundResource(R.color.red);

		LinearLayout ll_search = (LinearLayout) toolbar_sort.findViewById(R.id.ll_search);
		// Declared final so the asynchronous hot-info callback below can set the category search
		// hint.
		final TextView tv_hint = (TextView) toolbar_sort.findViewById(R.id.tv_hint);
		ll_search.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(MainActivity.this, "category_search");
				SearchHistoryActivity.actionSearchMainAct(ctx);
			}
		});

		toolbar_cart = View.inflate(ctx, R.layout.toolbar_cart, null);

		//定位显示界面
		mStoreManager = initLocMenu();
		// Dismissal restores the down arrow and clears isTempAdd, so a temporary address from
		// AddrUpdateReceiver is discarded when the popup closes without a store being picked.
		mStoreManager.storeNearPw.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				iv_store_arrow.setImageResource(R.drawable.home_ico_arrow_down);
				isTempAdd = false;

			}
		});

		// 加载热搜信息
		ApiManager.getInstance(ctx).send(new ApiRequest<HotInfo>(ctx, "https://appapi.shop.example/app/hot/hotInfo", HotInfo.class, new OnResultListener<HotInfo>()
		{

			@Override
			public void onResult(HotInfo response)
			{
				// The hot search keyword is stored on app and shown as the hint; a null response
				// leaves both unchanged.
				if (response != null && tv_hint != null)
				{
					app.searchKey = response.searchKey;
					tv_hint.setText(response.searchKey);
				}
			}

			@Override
			public void onResultError(String msg, int code)
			{
			}
		}));

		// Posted so the toolbar has been laid out and getHeight returns the measured value used to
		// offset the popups.
		mActionBarToolbar.post(new Runnable()
		{
			@Override
			public void run()
			{
				// 地址为空时，先清除门店信息
				if (StringUtil.isEmpty(app.mAddr.address))
				{
					// Clearing the store when there is no address forces the no-store branch
					// below.
					Store.getInstance(ctx).clear();
				}

				String storeId = Store.getInstance(ctx).getStoreInfo().storeId;

				// With no store: if isMustShowLocMenu is set, the popup opens from cached data;
				// otherwise the address is cleared, so showLocMenu(false) takes its
				// device-location branch.
				if (StringUtil.isEmpty(storeId))
				{
					if (VersionPreference.getInstance(ctx).isMustShowLocMenu())
					{
						showLocMenu(true);
					}
					else
					{
						app.mAddr.address = "";
						showLocMenu(false);
					}

				}
				else
				{
					// With a saved store, the tabs are shown and the selected-store banner appears
					// below the toolbar plus status bar, then closes after 3500 ms.
					radioGroup.setVisibility(View.VISIBLE);
					mStoreManager.showSelectedPW(app.mAddr.snippet, mActionBarToolbar.getHeight() + ComUtils.getStatusBarHeight(MainActivity.this));

					mStoreManager.getStoreSelectedView().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							mStoreManager.closeSelectedPW();
						}
					}, 3500);
				}

				// Only when no location listener was registered during showLocMenu; otherwise the
				// location callback submits boot info with coordinates.
				if (!isLocListenerSet)
				{
					StatisticsUtils.startSubmitBootInfo(MainActivity.this);
				}
			}
		});

		// The home toolbar label reads the placeholder "请选择门店" when no store is saved, otherwise
		// the store name, and the push tags are updated for that store.
		if (StringUtil.isEmpty(Store.getInstance(ctx).getStoreInfo().storeId))
		{
			tv_addr.setText("请选择门店");
		}
		else
		{
			tv_addr.setText(Store.getInstance(ctx).getStoreInfo().storeName);
			PushUtil.updateUserTags(MainActivity.this, Store.getInstance(ctx).getStoreInfo());
		}


		// 清除缓存时间戳
		CachePreference.getInstance(ctx).clearTimestamp();
		// Checking the radio for mCurrentPos lets onCheckedChanged move the pager and set the
		// matching toolbar for the starting tab.
		setRadioChecked(mCurrentPos);

		automaticLogin();// 自动登录
	}

	/**
	 * Both popups, the nearby list and the selected-store banner, are prepared here, before
	 * showLocMenu or the post task uses them.
	 */
	private StoreManager initLocMenu()
	{
		StoreManager instance = StoreManager.getInstance(ctx, getWindow().getDecorView());
		instance.initNear();
		instance.initSelected();
		return instance;
	}

	/**
	 * With performClick true, the popup is filled from current app state. With false, it either
	 * queries stores near the saved address or, with no address, shows the popup at once and
	 * starts device location; in the false case it also fetches categories and cities.
	 */
	private void showLocMenu(boolean performClick)
	{

		// While no store is saved, the popup cannot be closed by back: presses follow the same
		// 2000 ms double-press exit as onKeyDown. With a store, back dismisses it. Returning false
		// lets the event continue.
		mStoreManager.getStoreNearView().setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				DMLog.d(TAG, "onKey");
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if (KeyEvent.KEYCODE_BACK == keyCode)
					{
						String storeId = Store.getInstance(ctx).getStoreInfo().storeId;
						if (StringUtil.isEmpty(storeId))
						{
							if ((System.currentTimeMillis() - exitTime) > 2000)
							{
								Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
								exitTime = System.currentTimeMillis();
							}
							else
							{
								finish();
							}

						}
						else
						{
							mStoreManager.storeNearPw.dismiss();
						}
					}
				}
				return false;
			}
		});

		// 如果点击还是初始化
		if (performClick)
		{
			MobclickAgent.onEvent(this, "home_location");
			setDataToView();
		}
		else
		{
			if (!StringUtil.isEmpty(app.mAddr.address))
			{

				// Both success and error end in setDataToView, so the popup is always shown. The
				// response is cloned twice so the temporary and saved lists are separate objects;
				// a failed clone leaves that field unchanged.
				ApiManager.getInstance(ctx).send(new ApiRequest<StoreNear>(ctx, "https://appapi.shop.example/app/store/near", StoreNear.class,
														ApiData.StoreNearApi.setParams(new StoreNearParam(app.mAddr.longitude + "", app.mAddr.latitude + "")),
														new OnResultListener<StoreNear>()
														{
															@Override
															public void onResult(StoreNear response)
															{
																try
																{
																	app.mTempStoreNear = (StoreNear) response.clone();
																}
																catch (CloneNotSupportedException e)
																{
																	e.printStackTrace();
																}
																try
																{
																	app.mStoreNear = (StoreNear) response.clone();
																}
																catch (CloneNotSupportedException e)
																{
																	e.printStackTrace();
																}
																setDataToView();
															}

															@Override
															public void onResultError(String msg, int code)
															{
																setDataToView();
															}
														}));
			}
			else
			{

				// The popup is shown right away so the user sees it while locating; setDataToView
				// shows it again with results once the callback arrives.
				mStoreManager.showNearPW(ComUtils.getStatusBarHeight(this));
				LogUtil.d(TAG, "toolbar height:" + mActionBarToolbar.getHeight());
				mStoreManager.getStoreNearView().setArrowHeight(mActionBarToolbar.getHeight());

				// 定位
				isLocListenerSet = true;
				// Each fix is written into both mTempAddr and mAddr; poiId is emptied because the
				// address comes from coordinates, not a picked place.
				LocUtil.getInstance().setOnLocListener(new LocUtil.OnLocListener()
				{
					@Override
					public void onResult(double longitude, double latitude, final String addr, String street, AMapLocation amapLocation)
					{
						app.mTempAddr.adcode = amapLocation.getAdCode();
						app.mTempAddr.address = addr;
						app.mTempAddr.latitude = latitude;
						app.mTempAddr.longitude = longitude;
						app.mTempAddr.poiId = "";
						app.mTempAddr.snippet = street;
						app.mTempAddr.cityCode = amapLocation.getCityCode();
						app.mTempAddr.cityName = amapLocation.getCity();
						app.mTempAddr.addressLoc = LocUtil.getInstance().addressLoc;

						app.mAddr.adcode = amapLocation.getAdCode();
						app.mAddr.address = addr;
						app.mAddr.latitude = latitude;
						app.mAddr.longitude = longitude;
						app.mAddr.poiId = "";
						app.mAddr.snippet = street;
						app.mAddr.cityCode = amapLocation.getCityCode();
						app.mAddr.cityName = amapLocation.getCity();
						app.mAddr.addressLoc = LocUtil.getInstance().addressLoc;

						DMLog.d(TAG, addr);
						DMLog.d(TAG, "longitude:" + longitude + " latitude:" + latitude);

						// 上报定位信息并获取周边门店
						StatisticsUtils.submitBootInfo(MainActivity.this, Double.toString(latitude), Double.toString(longitude));

						// Nearby stores are requested only when no temporary list is cached;
						// otherwise the cached list is shown as is.
						if (app.mTempStoreNear == null)
						{
							ApiManager.getInstance(ctx).send(new ApiRequest<StoreNear>(ctx, "https://appapi.shop.example/app/store/near", StoreNear.class,
																	ApiData.StoreNearApi.setParams(new StoreNearParam(longitude + "", latitude + "")),
																	new OnResultListener<StoreNear>()
																	{
																		@Override
																		public void onResult(StoreNear response)
																		{
																			try
																			{
																				app.mTempStoreNear = (StoreNear) response.clone();
																			}
																			catch (CloneNotSupportedException e)
																			{
																				e.printStackTrace();
																			}
																			try
																			{
																				app.mStoreNear = (StoreNear) response.clone();
																			}
																			catch (CloneNotSupportedException e)
																			{
																				e.printStackTrace();
																			}
																			setDataToView();
																		}

																		@Override
																		public void onResultError(String msg, int code)
																		{
																			setDataToView();
																		}
																	}));
						}
						else
						{
							setDataToView();
						}
					}

					@Override
					public void onError(int code, String msg)
					{
						DMLog.e(TAG, "(定位出错)code:" + code + " msg:" + msg);

						// On a location error, the popup is still filled from whatever app state
						// holds, and boot info is sent with empty coordinates.
						setDataToView();

						StatisticsUtils.submitBootInfo(MainActivity.this, "", "");
					}
				});

				// Location starts only after the listener above is in place.
				LocUtil.getInstance().start(ctx);
			}

			// 获取分类信息
			ApiManager.getInstance(ctx).send(new ApiRequest<Classify1>(ctx, "https://appapi.shop.example/app/cate/wareCategoryList", Classify1.class,
													ApiData.ClassifyList.setParams(new ClassifyListParam(SharedUtils.getLastCategoryTS())), new OnResultListener<Classify1>()
													{
														@Override
														public void onResult(Classify1 response)
														{
															// Any non-null response clears the reload flag and
															// saves its timestamp, which is sent back on the
															// next request. The cached list is replaced only
															// when needReload is set and the list is non-empty,
															// so an empty list keeps the previous cache.
															if (response != null)
															{
																LocalDataManager.setNeedReloadCategory(false);
																SharedUtils.setLastCategoryTS(response.timestamp);
																if (response.needReload)
																{
																	if (response.categoryList != null && response.categoryList.size() > 0)
																	{
																		LocalDataManager.setCategoryList(response);
																		SharedUtils.saveCategoryList(JSONObject.toJSONString(response));
																	}
																}
															}
														}

														@Override
														public void onResultError(String msg, int code)
														{
															DMLog.e(TAG, "msg:" + msg + " code:" + code);
														}
													}));

			// 获取城市信息
			ApiManager.getInstance(ctx).send(new ApiRequest<CityBean1>(ctx, "https://appapi.shop.example/app/store/city/list", CityBean1.class, new OnResultListener<CityBean1>()
			{
				@Override
				public void onResult(CityBean1 response)
				{
					DMLog.d(TAG, String.valueOf(response));
					// A non-empty city list is saved as JSON and used. On error, the saved JSON is
					// parsed instead; if none was saved, app.mCityList stays as it was.
					if (response != null && response.cityList != null && response.cityList.size() > 0)
					{
						SharedUtils.saveCityList(JSONObject.toJSONString(response));
						app.mCityList = response.cityList;
					}
				}

				@Override
				public void onResultError(String msg, int code)
				{
					DMLog.e(TAG, "msg:" + msg + " code:" + code);
					String cityStr = SharedUtils.getCityList();
					if (!TextUtils.isEmpty(cityStr))
					{
						CityBean1 cityBean1 = JSONObject.parseObject(cityStr, CityBean1.class);
						if (cityBean1 != null)
						{
							app.mCityList = cityBean1.cityList;
						}
					}
				}
			}));
		}

	}

	/**
	 * 设置地址列表、列表样式、标题、各项点击事件
	 */
	private void setDataToView()
	{
		// A null mStoreNear leaves the list the view already holds.
		if (app.mStoreNear != null)
		{
			mStoreManager.getStoreNearView().setData(app.mStoreNear.storeList);
		}

		mStoreManager.getStoreNearView().setAddr(app.mAddr);
		mStoreManager.getStoreNearView().showMain();

		mStoreManager.showNearPW(ComUtils.getStatusBarHeight(this));
		DMLog.d(TAG, "toolbar height:" + mActionBarToolbar.getHeight());
		mStoreManager.getStoreNearView().setArrowHeight(mActionBarToolbar.getHeight());

		// Link text depends on state: address but no store gives "定位不准 ?", address and store give
		// "更换地址 >", and no address gives "选择地址 >".
		if (mStoreManager.getStoreNearView() != null)
		{
			// 地址不为空
			if (!StringUtil.isEmpty(app.mAddr.address))
			{
				if (StringUtil.isEmpty(Store.getInstance(ctx).getStoreInfo().storeId))
				{
					mStoreManager.getStoreNearView().tv_city.setText("定位不准 ?");
				}
				else
				{
					mStoreManager.getStoreNearView().tv_city.setText("更换地址 >");
				}
				mStoreManager.getStoreNearView().setTitleInfo("送货至：" + app.mAddr.snippet);
			}
			else
			{
				mStoreManager.getStoreNearView().tv_city.setText("选择地址 >");
				mStoreManager.getStoreNearView().setTitleInfo("定位不到您当前的位置");
			}

			// 设置列表项点击事件
			mStoreManager.getStoreNearView().setOnListItem(new StoreNearView.OnListItem()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Order on pick: flag a category reload when the store differs, clear the
					// must-show flag, save the store, update label and push tags, refresh home,
					// promote the temporary data, attach the user id, save the address, refresh
					// the cart, close the popup and show the tabs. An empty storeId leaves the
					// reload flag untouched.
					StoreInfo store = (StoreInfo) parent.getItemAtPosition(position);

					if (!TextUtils.isEmpty(store.storeId))
					{
						String storeId = Store.getInstance(ctx).getStoreId();

						if (!store.storeId.equals(storeId))
						{
							LocalDataManager.setNeedReloadCategory(true);
						}
						else
						{
							LocalDataManager.setNeedReloadCategory(false);
						}
					}

					VersionPreference.getInstance(ctx).setMustShowLocMenu(false);
					Store.getInstance(ctx).updateStore(store);

					tv_addr.setText(store.storeName);
					PushUtil.updateUserTags(MainActivity.this, store);


					// The home refresh happens only if tab 0's fragment has been created.
					if (mFragments[0] != null)
					{
						// 清除缓存时间戳
						CachePreference.getInstance(ctx).clearTimestamp();
						((HomePageFragment) mFragments[0]).GetMainPageInfo(null, 2);
					}


					//选中临时列表元素时，对保存地址进行转化
					if (isTempAdd)
					{
						// If cloning fails, the saved field falls back to sharing the temporary
						// object itself.
						try
						{
							app.mAddr = (AddrBean) app.mTempAddr.clone();
						}
						catch (CloneNotSupportedException e)
						{
							app.mAddr = app.mTempAddr;
							e.printStackTrace();
						}
						try
						{
							app.mStoreNear = (StoreNear) app.mTempStoreNear.clone();
						}
						catch (CloneNotSupportedException e)
						{
							app.mStoreNear = app.mTempStoreNear;
							e.printStackTrace();
						}
					}


					// 设置地址用户ID
					if (app.getUserInfo() != null)
					{
						app.mAddr.userId = app.getUserInfo().loginId;
					}
					Addr.getInstance(ctx).update(app.mAddr);// 保存地址

					CartManager.getInstance(app).getCart();
					// 关闭PopView

					mStoreManager.closeNearPW();

					if (radioGroup.getVisibility() != View.VISIBLE)
					{
						radioGroup.setVisibility(View.VISIBLE);
					}
				}
			});

			// 设置点击城市或者地址按钮事件
			mStoreManager.getStoreNearView().tv_city.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AddrLocActivity.startAction(ctx);

				}
			});

		}
	}

	@Override
	protected void initListener()
	{

	}

	@Override
	protected void initData()
	{
		// Four slots, one per TITLES entry.
		mFragments = new BaseFragment[TITLES.length];
		mIntent = getIntent();
		if (mIntent != null)
		{
			mCurrentPos = mIntent.getIntExtra(SELECT_POSITION, 0);
			DMLog.e(TAG, "初始位置>>>: " + mCurrentPos);
		}

		mAddrUpdateReceiver = new AddrUpdateReceiver();
		// Registered here and unregistered in onDestroy.
		registerReceiver(mAddrUpdateReceiver, new IntentFilter("com.wm.priberixADDR_RECEIVER_ACTION"));
	}

	@Override
	protected void refreshData(int type)
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		default:
			break;
		}
	}

	@Override
	protected void onResume()
	{
		// Forwards resume to the current tab's fragment; the checks cover a null array and tabs
		// not yet created. onPause mirrors this with onCustomPause.
		if (mFragments != null && mFragments.length > mCurrentPos && mFragments[mCurrentPos] != null)
		{
			mFragments[mCurrentPos].onCustomResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		if (mFragments != null && mFragments.length > mCurrentPos && mFragments[mCurrentPos] != null)
		{
			mFragments[mCurrentPos].onCustomPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (mAddrUpdateReceiver != null)
		{
			unregisterReceiver(mAddrUpdateReceiver);
		}
		// Closes the nearby popup so it is not left attached to the window after the activity is
		// destroyed.
		if (mStoreManager != null && mStoreManager.storeNearPw != null)
		{
			mStoreManager.closeNearPW();
		}

		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clears the toolbar and makes it visible, then selects the page and attaches the tab's view
	 * and background; tab 3 hides the toolbar entirely. The resulting onPageSelected calls
	 * setRadioChecked on the already-checked radio, so this listener does not fire again.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkId)
	{
		DMLog.e(TAG, "onCheckedChanged>>>>");
		mActionBarToolbar.removeAllViews();
		mActionBarToolbar.setVisibility(View.VISIBLE);
		switch (checkId)
		{
		case R.id.radio0:
			mViewPager.setCurrentItem(0, true);

			mActionBarToolbar.addView(toolbar_store);
			mActionBarToolbar.setTitle("");
			mActionBarToolbar.setBackgroundResource(R.color.red);

			break;
		case R.id.radio1:
			mViewPager.setCurrentItem(1, true);
			mActionBarToolbar.addView(toolbar_sort);
			mActionBarToolbar.setTitle("");
			mActionBarToolbar.setBackgroundResource(R.drawable.d_border);

			break;
		case R.id.radio2:
			mViewPager.setCurrentItem(2, true);
			mActionBarToolbar.setTitle("");
			mActionBarToolbar.setBackgroundResource(R.drawable.d_border);

			mActionBarToolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));

			mActionBarToolbar.addView(toolbar_cart);

			break;
		case R.id.radio3:
			mViewPager.setCurrentItem(3, true);
			mActionBarToolbar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Positions outside 0–3 check nothing.
	 */
	private void setRadioChecked(int pos)
	{
		switch (pos)
		{
		case 0:
			radio0.setChecked(true);
			break;
		case 1:
			radio1.setChecked(true);
			break;
		case 2:
			radio2.setChecked(true);
			break;
		case 3:
			radio3.setChecked(true);
			break;

		default:
			break;
		}
	}

	public class MainPagerAdapter extends FragmentPagerAdapter
	{

		public MainPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{

			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{

			return TITLES[position];
		}

		/**
		 * Creates each tab's fragment through FragmentFactory on first request and stores it in
		 * mFragments, so the activity's callbacks reach the same instance; the cart fragment also
		 * receives toolbar_cart. If position is the current tab, it is shown at once: tabs 0 and 3
		 * with showMain, tabs 1 and 2 with show.
		 */
		@Override
		public Fragment getItem(int position)
		{
			DMLog.d(TAG, "getItem position:" + position);
			if (mFragments[position] == null || !(mFragments[position] instanceof BaseFragment))
			{

				switch (position)
				{
				case 0:
					mFragments[position] = FragmentFactory.createFragment(1, 257, MainActivity.this);
					break;
				case 1:
					mFragments[position] = FragmentFactory.createFragment(1, 258, MainActivity.this);
					break;
				case 2:
					mFragments[position] = FragmentFactory.createFragment(1, 259, MainActivity.this);
					mFragments[position].setToolbarView(toolbar_cart);
					break;
				case 3:
					mFragments[position] = FragmentFactory.createFragment(1, 260, MainActivity.this);
					break;
				default:
					break;
				}
			}

			if (position == mCurrentPos)
			{
				if(mCurrentPos==0||mCurrentPos==3){
					mFragments[position].showMain();
				}
				else {
					mFragments[position].show();
				}
			}

			return mFragments[position];
		}

	}

	/**
	 * Shows the temporary address in the popup with an empty list and a loading state, and sets
	 * isTempAdd so that a later store pick promotes that address.
	 */
	class AddrUpdateReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{

			// 更新地址信息
			mStoreManager.getStoreNearView().setTitleInfo("送货至：" + app.mTempAddr.snippet);
			isTempAdd = true;
			mStoreManager.getStoreNearView().setAddr(app.mTempAddr);
			mStoreManager.getStoreNearView().setData(new ArrayList<StoreInfo>());
			mStoreManager.getStoreNearView().showMainLoad();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		if (null != intent)
		{
			// Switches to the requested tab, or tab 0 when the extra is missing, then rechecks for
			// a maintenance notice.
			mViewPager.setCurrentItem(intent.getIntExtra(SELECT_POSITION, 0));
			checkServiceMaintenance(intent);
		}
	}

	/**
	 * Example: a press at t=0 shows the toast; a press at t=1500 ms is within 2000 ms, so the
	 * activity finishes; a press at t=2500 ms instead shows the toast again and resets the time.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		DMLog.d(TAG, "onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{

			if ((System.currentTimeMillis() - exitTime) > 2000)
			{
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}
			else
			{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		DMLog.d(TAG, "dispatchKeyEvent");
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Sends the push client id only for a logged-in user with a login id, a non-empty cid and a
	 * cid that differs from the one saved for that login id; the cid is saved only on success, so
	 * a failed bind is retried on a later call.
	 */
	private void bindPustCid(final String cid)
	{
		final LoginResultBean1 userInfo = app.getUserInfo();
		if (null != userInfo)
		{
			if (!TextUtils.isEmpty(userInfo.loginId))
			{
				String oldCid = SharedUtils.getBoundPushCid(userInfo.loginId);
				// 本地未绑定过或与已绑定的cid不同时才重新绑定
				if (!TextUtils.isEmpty(cid) && (TextUtils.isEmpty(oldCid) || !cid.equals(oldCid)))
				{
					ApiManager.getInstance(ctx).send(new ApiRequest<BaseDto>(ctx, "https://appapi.shop.example/app/message/client", BaseDto.class, ApiData.BindPushCid.setParams(new PushParams(cid)), new OnResultListener<BaseDto>()
					{
						@Override
						public void onResult(BaseDto response)
						{
							SharedUtils.setBoundPushCid(userInfo.loginId, cid);
							DMLog.e(TAG, "个推CID绑定成功");
						}

						@Override
						public void onResultError(String msg, int code)
						{
							// 绑定cid失败
							DMLog.e(TAG, "个推CID绑定失败：" + msg + " code: " + code);
						}
					}));
				}
			}
		}
		else
		{
			DMLog.e(TAG, "用户未登录，不需要绑定cid");
		}
	}

	/**
	 * A saved phone and password trigger a fresh login. A phone alone only binds the push cid. No
	 * user or no phone does nothing.
	 */
	private void automaticLogin()
	{
		LoginResultBean1 mBean1 = app.getUserInfo();

		if (null != mBean1)
		{
			if (!StringUtil.isEmpty(mBean1.phone))
			{
				if (!StringUtil.isEmpty(mBean1.password))
				{
					DMLog.e(TAG, "执行自动登录");
					checkUserLogin(mBean1.phone, mBean1.password, 1);
				}
				else
				{
					bindPustCid(app.clientid);
				}
			}
		}
	}
	/**
	 * times selects the password hashing: 1 uses MD5_1 and 2 uses MD5_2; any other value sends a
	 * null password. isLoginProcessing stays true until either callback runs.
	 */
	private void checkUserLogin(final String phone, final String pass, final int times)
	{

		int checktimes = times;
		String newPass = null;
		switch (checktimes)
		{
		case 1:
			newPass = MD5enc.MD5_1(pass);
			DMLog.i(TAG, "使用MD5_1处理密码");
			break;
		case 2:
			newPass = MD5enc.MD5_2(pass);
			DMLog.i(TAG, "使用MD5_2处理密码");
			break;
		default:
			break;
		}

		app.isLoginProcessing = true;
		ApiManager.getInstance(this).send(new ApiRequest<LoginResultBean2>(this, "https://appapi.shop.example/app/passport/login", LoginResultBean2.class, ApiData.UserLogin.setParams(new LoginParams(phone, newPass, app.clientid)), new OnResultListener<LoginResultBean2>()
		{
			@Override
			public void onResult(LoginResultBean2 response)
			{
				// 登录成功
				app.isLoginProcessing = false;

				DMLog.e(TAG, "第" + times + "验证成功");
				if (response.webUser != null)
				{
					// The unhashed password passed in is stored back on the user, so the next
					// automatic login can hash it again.
					response.webUser.password = pass;
					DMLog.e(TAG, "已保存密码");
					LoginPreference.getInstance(ctx).updateUser(response.webUser);// 更新用户信息
				}

				CachePreference.getInstance(ctx).saveUserLoginAcount(phone);
				//发送登录成功广播
				sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE"));

				sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_SETTING_INFO"));

				CartManager.getInstance(ctx).getCart();
			}

			@Override
			public void onResultError(String msg, int code)
			{
				app.isLoginProcessing = false;
				DMLog.i(TAG, "msg: " + msg + " code: " + code);
				// 登录失败
				if (code == 4 || code == 7)
				{
					if (times == 1)
					{
						checkUserLogin(phone, pass, 2);
					}
					else
					{
						DMLog.e(TAG, msg);
						LoginPreference.getInstance(ctx).onLogout();
						//发送登出广播
						sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE"));
					}
				}
				else
				{
					DMLog.e(TAG, msg);
				}
			}
		}));
	}




}
