/*
 * Initialises the app at process start and exposes shared mutable state such as the current
 * address, city, store and order as public fields. The process-name check in onCreate decides
 * whether the main-process setup runs. That setup counts launches, installs the uncaught-exception
 * handler and stores the bundled category JSON on first start. It also creates the activity list
 * and loads the saved address. Afterwards, in every process, a version check may clear cached
 * store data.
 */
package com.wm.priberix.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.dto.CityBean2;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.dto.OrderPayResultBean1;
import com.wm.priberix.dto.StoreList1;
import com.wm.priberix.dto.StoreNear;
import com.wm.priberix.dto.bean.AddrBean;
import com.wm.priberix.dto.error.AppException;
import com.wm.priberix.preference.Addr;
import com.wm.priberix.preference.ApiPreference;
import com.wm.priberix.preference.Global;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.preference.SharedUtils;
import com.wm.priberix.preference.Store;
import com.wm.priberix.preference.VersionPreference;
import com.wm.priberix.util.ComUtils;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {
	private static final String TAG = "MyApplication";

	public static IWXAPI mIwxapi;
	public String clientid = "";
	public boolean isLoginProcessing = false;

	public int dpi;
	public String resolution;

	public Uri outLinkUri;

	public int outLinkType;

	public int outLinkValue;

	public AddrBean mAddr;

	public String searchKey;

	public String currentOrderId;

	public String currentPrice;

	private Context ctx;

	public AddrBean mTempAddr;

	public CityBean2 mTempCity;
	
	public List<CityBean2> mCityList;
	
	public List<Activity> activities;

	public StoreList1 mSelectArea;

	public StoreNear mStoreNear;

	public StoreNear mTempStoreNear;
	
	public OrderPayResultBean1 mpResultBean1;
	public com.wm.priberix.dto.pay.CashierPayResultInfo payInfo;

	@Override
	public void onCreate() {
		DMLog.d(TAG, "MyApplication onCreate");
		super.onCreate();
		int pid = android.os.Process.myPid();
		String processName = ComUtils.getProcessName(this, pid);
		// Full setup runs only in the process named "com.wm.priberix"; other processes, or an unknown
		// name, skip it and keep mAddr, ctx and activities null.
		if (processName != null) {
			boolean defaultProcess = processName.equals("com.wm.priberix");
			if (defaultProcess) {
				// 进行app的初始化
				initAppForMainProcess();
			}
		}
		// 检测是否需要清空本地的门店信息
		clearStoreInfoIfNeeded();

	}

	private void clearStoreInfoIfNeeded() {
		if (VersionPreference.getInstance(this).isFirstStartup()) {
			// Store data is cleared only on the first startup after upgrading from a version code
			// below 1300. The version info is then updated on every launch.
			if (VersionPreference.getInstance(this)
					.getLastStartupVersionCode() < 1300) {
				if (mAddr != null && !StringUtil.isEmpty(mAddr.address)) {
					// 如果用户是从历史版本升级上来的，页面记录有地址信息，那么设置标志位弹出定位菜单
					VersionPreference.getInstance(this).setMustShowLocMenu(true);
				}
				Store.getInstance(this).clear();
			}

		}
		// 更新版本信息
		VersionPreference.getInstance(this).updateVersionInfo();

	}

	public IWXAPI getIwxapi(Context context) {
		// The API object is static and created once per process, so the context is used only on
		// the first call.
		if (mIwxapi == null) {
			mIwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
			mIwxapi.registerApp("YOUR_WECHAT_APP_ID");
		}
		if (mIwxapi != null) {
			DMLog.d(TAG, "初始化微信接口成功");
		}
		return mIwxapi;
	}

	private void initAppForMainProcess() {
		ctx = getApplicationContext();
		Global.setContext(this);
		int count = SharedUtils.getAppInitCount();
		count++;
		SharedUtils.setAppInitCount(count);
		// An analytics event fires on every 50th init, e.g. the 100th sends "app_init_cnt:100".
		if (count % 50 == 0) {
			MobclickAgent.onEvent(ctx, "app_init_cnt:" + count);
		}
		// 捕捉未处理异常
		AppException appException = AppException.getInstance();
		appException.init(ctx);
		Thread.setDefaultUncaughtExceptionHandler(appException);
		int startCount = SharedUtils.getStartCount();
		// -1 marks a first start. If reading the asset fails, the count stays -1 and the next
		// launch tries again.
		if (startCount == -1) {
			// 第一次启动
			try {
				InputStream in = getAssets().open("sort.json");
				String str = StringUtil.input2Str(in, "UTF-8");
				SharedUtils.saveCategoryList(str);
				
				SharedUtils.saveStartCount(1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			SharedUtils.saveStartCount(startCount + 1);
		}
		activities = new ArrayList<Activity>();
		// 预热缓存
		warnCache();
	}

	/***
	 * 缓存预热
	 */
	private void warnCache() {
		// 获取本地保存的地址
		mAddr = Addr.getInstance(ctx).getAddr();
		mTempCity = new CityBean2();
		mTempAddr = new AddrBean();
		try {
			// On success mTempAddr becomes a separate copy from clone; if cloning is refused, it
			// stays the empty AddrBean created above.
			mTempAddr = (AddrBean) mAddr.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	public ApiPreference getApiPreference(Context context) {
		return ApiPreference.getInstance(context);
	}

	public LoginResultBean1 getUserInfo() {
		return LoginPreference.getInstance(this).getUserInfo();
	}

	public void clearUserInfo() {
		LoginPreference.getInstance(ctx).onLogout();
	}
	
	public void exitAllActivity(){
		// The list is null until main-process init has run, so the call does nothing before then.
		if(activities!=null){
			// The loop walks a copy, so changes to activities while activities finish do not
			// disturb it.
			List<Activity> tmpList = new ArrayList<Activity>();
			tmpList.addAll(activities);
			for(Activity activity :tmpList){
				activity.finish();
			}
			tmpList.clear();
		}
	}
}
