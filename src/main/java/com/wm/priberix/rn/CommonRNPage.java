/*
 * Hosts a React Native screen inside the app's page navigator and decides, before starting it,
 * whether its JS bundle must first be fetched or updated. On first display onPageDidLoad either
 * loads the bundle at once or runs checkLoad, which compares the network-side and on-disk update
 * descriptors matching pageName. checkLoad then loads the bundle, starts a DownloadTask, or
 * fetches a single descriptor over HTTP on a background thread. Download progress and completion
 * arrive as EventBus events that drive the progress bar and end in loadJsBundle or showError.
 * loadJsBundle builds a ReactInstanceManager from a debug server, an updated file or an APK asset,
 * and the isLoadBundle flag keeps it from starting twice; later native-to-JS messages (back,
 * reload, share, report) go through sendEvent.
 */
package com.wm.priberix.rn;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.share.ShareManager;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.ResourcePath;
import com.priberix.gacommon.base.SdUtil;
import com.priberix.gacommon.log.GALog;
import com.priberix.ganetwork.GAHttpClient;
import com.priberix.rn.PriberixReactPackage;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.navigator.PageHolder;
import com.priberix.gastorage.GAStorage;
import com.priberix.gawatchtower.event.GAWatchTowerBaseEvent;
import com.priberix.gawatchtower.event.RnPageUpdatingEvent;
import com.priberix.gawatchtower.event.RnpageUpdatedEvent;
import com.priberix.gawatchtower.model.TowerChartsRequestParams;
import com.priberix.gawatchtower.model.TowerPostRequestParams;
import com.priberix.gawatchtower.model.UpdateInfoModel;
import com.priberix.gawatchtower.update.DownloadTask;
import com.priberix.gawatchtower.update.UpdateHelper;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.CommonDialog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.wm.priberix.AppConfig;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.event.BackInterceptEvent;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.IamBackEvent;
import com.wm.priberix.business.event.SelfCheckoutReportEvent;
import com.wm.priberix.business.event.ShareResultEvent;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.common.IndicatorProgressbar;
import com.wm.priberix.views.common.dialog.ErrorInfoDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observer;

/**
 * Serves as the action bar's back and menu listener and as React's hardware-back handler, so both
 * native taps and JS-driven back flow through this page.
 */
public class CommonRNPage
		extends BaseCommonRNPage
		implements CustomActionBar.BackListener, CustomActionBar.MenuListener, DefaultHardwareBackBtnHandler
{
	private static final String TAG = CommonRNPage.class.getSimpleName();
	/**
	 * Root container whose background is tinted in onPageInit when sysBgColor is set.
	 */
	private LinearLayout mPageRootView;

	private CustomActionBar	mCustomActionBar;
	private ReactRootView mReactRootView;
	/**
	 * Null until loadJsBundle builds it; onKeyDown and onPageDestroy check for null before
	 * touching it.
	 */
	private ReactInstanceManager mReactInstanceManager;
	/**
	 * Assigned by PageReactPackage.createNativeModules when the bridge creates native modules;
	 * sendEvent compares identity against it, so events sent before that moment are dropped.
	 */
	public ReactContext mReactContext;

	/**
	 * Filled in loadJsBundle with the text after ".jsbundle/" in pageName and passed to
	 * startReactApplication.
	 */
	private String moduleName = "";
	GALog logger = new GALog(CommonRNPage.class);
	/**
	 * Becomes true only after startReactApplication returns without throwing; it gates
	 * showLoading, showError, loadJsBundle, back, pageReload and both update-event handlers.
	 */
	private boolean isLoadBundle = false;
	/**
	 * The dm* values are the page's own action-bar settings; showRn re-applies them because
	 * showLoading and showError force the bar visible.
	 */
	private String dmTitle;
	private boolean dmShowTitleBar = true;
	private boolean dmShowCart = true;
	private boolean dmShowShare = false;
	/**
	 * Hex digits without a leading '#', which onPageInit prepends; for example "FFFFFF" becomes
	 * "#FFFFFF". Color.parseColor throws IllegalArgumentException on text it cannot parse.
	 */
	private String sysBgColor;
	private boolean hideNavBorder = false;//nav配置上不显示边框

	private IndicatorProgressbar mIndicatorProgressBar;
	private RelativeLayout loading_layout,load_failed_layout;
	private GAImageView gif_view;
	private TextView update_tv;
	private TextView load_failed_error_info,load_failed_jumpover_btn,load_failed_reload_btn;

	/**
	 * Set from BackInterceptEvent and read by onEnableBackPressed to decide whether the system
	 * back key goes to JS.
	 */
	private boolean isBackIntercept = false;

	/**
	 * Used for a blocking call in downloadSourceModelJson, so that call must stay off the main
	 * thread.
	 */
	private OkHttpClient okHttpClient = GAHttpClient.getHttpClient().getOkhttp3Client();
	/**
	 * Created lazily by showDialog and reused, with only its message replaced on each call.
	 */
	ErrorInfoDialog dialog;


	public CommonRNPage(Context context)
	{
		super(context);
	}

	/**
	 * Does nothing on this page; cart visibility is driven by showCartView instead.
	 */
	@Override
	public void showBackAndCarIcon(boolean isShow) {
	}

	@Override
	public void showShareView(boolean show)
	{
		mCustomActionBar.showActionMenuTwo(show);
	}

	@Override
	public void setActionBarTitle(String title)
	{
		mCustomActionBar.setTitle(title);
	}

	@Override
	public void loadView()
	{
		super.loadView();
	}

	@Override
	public void onPageInit()
	{
		super.onPageInit();
		logger.debug(""+pageParams);
		DMLog.e(TAG,""+pageName);
		if(!TextUtils.isEmpty(sysBgColor))
		{
			mPageRootView.setBackgroundColor(Color.parseColor("#"+sysBgColor));
		}
		mCustomActionBar.setBackListener(this);
		mCustomActionBar.setMenuListener(this);
		mCustomActionBar.setTitle(dmTitle);
		showCartView(dmShowCart);
		mCustomActionBar.showActionMenuTwo(dmShowShare);

		mCustomActionBar.setVisibility(dmShowTitleBar ? View.VISIBLE : View.GONE);
		if(hideNavBorder)
		{
			mCustomActionBar.hideBottomLine();
		}
		// The isRegistered check matters because greenrobot EventBus throws if the same subscriber
		// registers twice, which would happen if init ran again on this instance.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}

		// Tapping the loading animation asks whether to skip the update; the right-hand button
		// dismisses the dialog and calls loadJsBundle, which starts whatever bundle is already on
		// hand or shows the error layout when checkUrl fails.
		gif_view.setLocalImageUrl(R.raw.update_loading2);
		gif_view.setOnClickListener(new View.OnClickListener() {
			// Held in the anonymous listener, so one dialog serves every tap while its buttons are
			// re-bound each time.
			CommonDialog confirmDialog;
			@Override
			public void onClick(View v) {
				logger.debug("点击了弹框");
				if (confirmDialog == null)
				{
					confirmDialog = new CommonDialog(getContext());
				}
				confirmDialog.setContent("是否跳过此次更新");
				confirmDialog.setLeftButton("等待更新", new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.setRightButton("跳过更新", new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						loadJsBundle();
					}
				});
				confirmDialog.show();
			}
		});

		// Starts the bar at 0 so a fresh download shows progress from zero.
		mIndicatorProgressBar.updateProgress(0);

		// Skips the failed update and tries the bundle already present.
		load_failed_jumpover_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadJsBundle();

			}
		});

		// Retrying re-runs onPageDidLoad, which repeats the stack check and the whole download
		// decision.
		load_failed_reload_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPageDidLoad();
			}
		});

		SoLoader.init(getContext().getApplicationContext(), /* native exopackage */ false);
	}

	@Override
	public void onPageDidLoad() {
		logger.debug("" + pageParams);
		super.onPageDidLoad();

		if (isNeedCheckNewBundle()) {
			checkLoad();
		} else {
			loadJsBundle();
		}
	}

	/**
	 * Examines only the stack entries between the first and the last, indices 1 to size-2. For a
	 * stack [A, B, C, D] it checks B and C; if either pageUrl contains this pageName it returns
	 * false and the bundle loads without a check. Stacks of two pages or fewer give an empty
	 * sub-list and so always return true.
	 */
	private boolean isNeedCheckNewBundle() {
		ArrayList<PageHolder> pageStack = GANavigator.getInstance().getPageStack();
		ArrayList<PageHolder> subPageStack = new ArrayList<>();
		for (int i = 1, size = pageStack.size(); i < (size - 1); i++) {
			subPageStack.add(pageStack.get(i));
		}
		for (PageHolder pageHolder : subPageStack) {
			if (pageHolder.pageUrl.contains(pageName)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The loading layout appears only with no model, or for a blocking model (innerBlock 1) whose
	 * unzip time has passed. getTime() must parse as a long in epoch milliseconds. A page whose
	 * bundle already runs keeps it, so a later loadJsBundle does not start it twice.
	 */
	private void showLoading(UpdateInfoModel.Sources.SourceModel sourceModel) {
		if (isLoadBundle) return;

		// With innerBlock 1 and an unzip time of 1000 while now is 2000, the layout appears. With
		// an unzip time of 3000 nothing changes; checkLoad's earlier branch already loads such a
		// bundle directly.
		if (
				(
						(sourceModel != null && sourceModel.getInnerBlock() == 1) && (Long.valueOf(sourceModel.getSetting().getUnzip().getTime()) < System.currentTimeMillis())
						) || sourceModel == null
				)
		{
			isLoadBundle = false;

			mCustomActionBar.setVisibility(View.VISIBLE);
			mReactRootView.setVisibility(View.INVISIBLE);
			loading_layout.setVisibility(View.VISIBLE);
			load_failed_layout.setVisibility(View.INVISIBLE);
			load_failed_layout.setVisibility(View.INVISIBLE);
		}
	}

	private void showError(int isUseOld, Object obj) {

		if (isUseOld == 0 && !isLoadBundle) {
			isLoadBundle = false;

			mCustomActionBar.setVisibility(View.VISIBLE);
			mReactRootView.setVisibility(View.INVISIBLE);
			loading_layout.setVisibility(View.INVISIBLE);
			load_failed_layout.setVisibility(View.VISIBLE);
			// The underline plus anti-aliasing makes the error label look like a tappable link;
			// the click builds its text from obj through getExceptionMsg.
			load_failed_error_info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			load_failed_error_info.getPaint().setAntiAlias(true);//抗锯齿
			load_failed_error_info.setText("错误信息");
			load_failed_error_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(obj);
				}
			});
		} else {
			loadJsBundle();
		}
	}

	private void showRn()
	{
		mCustomActionBar.setTitle(dmTitle);
		showCartView(dmShowCart);
		mCustomActionBar.showActionMenuTwo(dmShowShare);

		mCustomActionBar.setVisibility(dmShowTitleBar ? View.VISIBLE : View.GONE);
		mReactRootView.setVisibility(View.VISIBLE);
		loading_layout.setVisibility(View.INVISIBLE);
		load_failed_layout.setVisibility(View.INVISIBLE);
	}

	public void showDialog(Object obj){
		// The detail text is rebuilt from obj on every call, so the reused dialog always shows the
		// latest failure.
		logger.debug("show dialog");
		if (dialog == null) {
			dialog = new ErrorInfoDialog(getContext());
		}

		dialog.setMessage(getExceptionMsg(obj));
		dialog.show();
	}

	/**
	 * Written by checkLoad and read later by downloadSourceModelJson on its background thread to
	 * persist the merged descriptor, so checkLoad must run first.
	 */
	String availableChartsSdPath;
	private void checkLoad()
	{
		UpdateInfoModel.Sources.SourceModel sourcesModelJson = null;
		boolean hasInNet = false;
		Gson gson = new Gson();
		String netChartsPath = ResourcePath.getNetChartsPath(getContext());
		String netJson = SdUtil.getFileFromSd(netChartsPath);
		UpdateInfoModel netUpdateInfoModel = !(gson instanceof Gson) ? gson.fromJson(netJson, UpdateInfoModel.class) : NBSGsonInstrumentation.fromJson(gson, netJson, UpdateInfoModel.class);
		if(netUpdateInfoModel!= null && netUpdateInfoModel.getSources()!= null && netUpdateInfoModel.getSources().getList() != null
				&& !TextUtils.isEmpty(pageName))
		{
			for (UpdateInfoModel.Sources.SourceModel item : netUpdateInfoModel.getSources().getList()) {
				String itemUrl = item.getUrl();
				if(TextUtils.isEmpty(itemUrl)){
					continue;
				}
				if(pageName.contains(itemUrl)){
					hasInNet = true;
					sourcesModelJson = item;
					break;
				}
			}
		}

		UpdateInfoModel.Sources.SourceModel sourcesModelSd = null;
		boolean hasSdJson = false;
		// Keeps the on-disk descriptor path in the field so the background fetch can write back to
		// the same file.
		availableChartsSdPath = ResourcePath.getChartsPath(getContext());
		Gson gsonSd = new Gson();
		String chartsSdJson = SdUtil.getFileFromSd(availableChartsSdPath);
		UpdateInfoModel chartsUpdateInfoModel = !(gsonSd instanceof Gson) ? gsonSd.fromJson(chartsSdJson, UpdateInfoModel.class) : NBSGsonInstrumentation.fromJson(gsonSd, chartsSdJson, UpdateInfoModel.class);
		if(chartsUpdateInfoModel != null && chartsUpdateInfoModel.getSources() != null && chartsUpdateInfoModel.getSources().getList() != null
				&& !TextUtils.isEmpty(pageName))
		{
			for(UpdateInfoModel.Sources.SourceModel item : chartsUpdateInfoModel.getSources().getList())
			{
				if(item == null){
					continue;
				}

				String itemUrl = item.getUrl();
				if(TextUtils.isEmpty(itemUrl)){
					continue;
				}
				if(pageName.contains(itemUrl)){
					hasSdJson = true;
					sourcesModelSd = item;
					break;
				}
			}
		}

		// a non-blocking bundle is loaded right away; the update checks below still run
		if(sourcesModelSd!= null&& sourcesModelSd.getInnerBlock() == 0){
			DMLog.e("\u975e\u963b\u585e\u52a0\u8f7d\uff0c\u76f4\u63a5\u52a0\u8f7d");
			loadJsBundle();
		}
		// A blocking bundle whose unzip time is still ahead loads immediately and ends the check.
		// For example, an unzip time of 5000 with now at 4000 loads and returns; a non-blocking
		// one was already started just above but still runs the checks below.
		if(sourcesModelSd!= null && (sourcesModelSd.getInnerBlock() == 1) && (Long.valueOf(sourcesModelSd.getSetting().getUnzip().getTime()) >= System.currentTimeMillis()) )
		{
			loadJsBundle();
			return;
		}
		// When both sides know the page, an equal version that is downloaded and unzipped loads
		// directly. An equal version that is downloaded but not unzipped hands the local model to
		// downloadSourceModel; any other case downloads the network model.
		if(hasInNet && hasSdJson)
		{
			if(sourcesModelJson.getVersion().equals(sourcesModelSd.getVersion()) && sourcesModelSd.getIsDownload() && sourcesModelSd.getSetting().getUnzip().isUnzip())
			{
				logger.debug("\u7f51\u7edc\u548c\u672c\u5730\u90fd\u6709,\u7248\u672c\u53f7\u76f8\u540c \u4e14\u4e0b\u8f7d\u89e3\u538b,\u76f4\u63a5\u52a0\u8f7d,\u7248\u672c\u53f7\uff1a" + sourcesModelSd.getVersion());
				loadJsBundle();
			}else
			{
				logger.debug("\u7f51\u7edc\u548c\u672c\u5730\u90fd\u6709,\u7248\u672c\u53f7\u4e0d\u76f8\u540c \u6216\u8005 \u6ca1\u4e0b\u8f7d \u6216\u8005 \u6ca1\u89e3\u538b \u4e0b\u8f7dzip");
				if(sourcesModelJson.getVersion().equals(sourcesModelSd.getVersion()) && sourcesModelSd.getIsDownload() )
				{
					logger.debug("\u7f51\u7edc\u548c\u672c\u5730\u90fd\u6709,\u7248\u672c\u53f7\u76f8\u540c\u4e14\u4e0b\u8f7d\uff0c\u89e3\u538b");
					showLoading(sourcesModelSd);
					downloadSourceModel(sourcesModelSd);
				} else
				{
					logger.debug("\u7f51\u7edc\u548c\u672c\u5730\u90fd\u6709,\u7248\u672c\u53f7\u4e0d\u76f8\u540c \u6216\u8005 \u6ca1\u4e0b\u8f7d");
					showLoading(sourcesModelJson);
					downloadSourceModel(sourcesModelJson);
				}
			}
		}

		else if(hasInNet && !hasSdJson)
		{
			logger.debug("\u7f51\u7edc\u6709\u4e14\u672c\u5730\u6ca1\u6709");
			showLoading(sourcesModelJson);
			downloadSourceModel(sourcesModelJson);
		}
		else if(!hasInNet && hasSdJson)
		{
			logger.debug("\u7f51\u7edc\u6ca1\u6709\uff0c\u672c\u5730\u6709\uff0c\u76f4\u63a5\u52a0\u8f7d");
			loadJsBundle();
		} else if(!hasInNet && !hasSdJson)
		{
			logger.debug("\u7f51\u7edc\u6ca1\uff0c\u672c\u5730\u6ca1\uff0c\u4e0b\u8f7djson");
			showLoading(null);

			// Observable.just evaluates its argument immediately, so downloadSourceModelJson runs
			// on this new Thread rather than on Schedulers.io. The result is then observed on the
			// main thread, where the UI can be changed.
			new Thread(){
				@Override
				public void run() {
					rx.Observable.just(downloadSourceModelJson(chartsUpdateInfoModel)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
							.subscribe(new Observer() {
								@Override
								public void onNext(Object s) {
									handleSourceModel((UpdateInfoModel.Sources.SourceModel) s);
								}
								@Override
								public void onCompleted() {
									DMLog.d("\u8bf7\u6c42\u5355\u4e2amodel onCompleted");
								}
								@Override
								public void onError(Throwable e) {
									DMLog.d("\u8bf7\u6c42\u5355\u4e2amodel \u5931\u8d25\uff0c error = " + e.getMessage());

									// Shows the failure layout with the throwable, which the
									// detail dialog later renders through getExceptionMsg.
									showError(0, e);
								}

								public void handleSourceModel(final UpdateInfoModel.Sources.SourceModel sourceModel){
									if(sourceModel == null)
									{
										showError(0, "\u4e0b\u8f7d\u5355\u4e2ajson\u8fd4\u56demodel\u4e3a\u7a7a");
										return;
									}

									// When the list exists, downloadSourceModelJson has already
									// appended this same instance, so removing and re-adding it
									// leaves it as the last entry before the download starts.
									if(chartsUpdateInfoModel != null && chartsUpdateInfoModel.getSources()!= null && chartsUpdateInfoModel.getSources().getList() != null)
									{
										chartsUpdateInfoModel.getSources().getList().remove(sourceModel);
										chartsUpdateInfoModel.getSources().getList().add(sourceModel);
									}
									downloadSourceModel(sourceModel);
								}
							});
				}

			}.start();
		}
	}

	private void loadJsBundle()
	{
		if(!UpdateHelper.checkUrl(getContext(), pageUrl)){
			showError(0,"没有检测到本地的jsbundle");
			return;
		}
		
		// Stops a second start when several paths reach this method, such as checkLoad's
		// non-blocking load followed by a finished-download event.
		if(isLoadBundle)
		{
			logger.debug("已经加载过jsbundle，无需重复加载");
			return;
		}

		//加载jsbundle之前先显示界面
		showRn();

		if(!TextUtils.isEmpty(pageName))
		{
			// For pageName "a/b.jsbundle/Home", index is 3, bundleName is substring(0, 12) =
			// "a/b.jsbundle" (9 being the length of ".jsbundle"), and moduleName is substring(13)
			// = "Home", skipping the slash. The split gives "b.jsbundle" as the asset name, and
			// the moduleName taken from the split is overwritten. pageName needs at least two
			// slash-separated parts and text after ".jsbundle/", or the index arithmetic throws.
			int index = pageName.indexOf(".jsbundle");
			if(index != -1)
			{
				String[] moduleArr = pageName.split("/");
				int length = moduleArr.length;
				moduleName = moduleArr[length -1];
				String moduleNameJsbundle = moduleArr[length -2];
				String bundleName = pageName.substring(0,index +9);
				moduleName = pageName.substring(index+10);
				DMLog.e(TAG,""+moduleName);
				final ReactInstanceManagerBuilder builder;
				// Location of a bundle placed by the update download, under the React Native
				// directory plus bundleName.
				File file = new File(ResourcePath.getRnDirPath(getContext()) + bundleName);
				// Source priority is the debug flag first, then the downloaded file, then the
				// bundle packaged as an APK asset.
				if(GAStorageHelper.isDebugRn()){
					DMLog.d(TAG,"本地调试 jsBundle");
					// Developer support loads "index.android" from the development server instead
					// of a bundle file.
					builder = ReactInstanceManager
							.builder()
							.setApplication((Application) getContext().getApplicationContext())
							.setJSMainModuleName("index.android")
							.addPackage(new PriberixBaseReactPackage())

							.addPackage(new PriberixReactPackage())
							.addPackage(new PageReactPackage(this))

							.setUseDeveloperSupport(true)
							.setInitialLifecycleState(LifecycleState.RESUMED)
							.setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
								// Exceptions from native modules are shown as a short toast with
								// their message rather than passed on, and only while a context is
								// available.
								@Override
								public void handleException(Exception e) {
									if(e != null && e.getMessage()!= null && getContext() != null){
										Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
									}
								}
							});
				} else if(file != null && file.exists()){
					DMLog.d(TAG,"加载灯塔更新的jsBundle");
					builder = ReactInstanceManager
							.builder()
							.setApplication((Application) getContext().getApplicationContext())
							.setJSBundleFile(file.getAbsolutePath())
							.addPackage(new PriberixBaseReactPackage())

							.addPackage(new PriberixReactPackage())
							.addPackage(new PageReactPackage(this))

							.setUseDeveloperSupport(false)
							.setInitialLifecycleState(LifecycleState.RESUMED)
							.setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
								@Override
								public void handleException(Exception e) {
									if(e != null && e.getMessage()!=null && getContext() != null){
										Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();;
									}
								}
							});
				} else{
					DMLog.d(TAG,"加载Apk asset的jsBundle");
					builder = ReactInstanceManager
							.builder()
							.setApplication((Application) getContext().getApplicationContext())
							.setBundleAssetName(moduleNameJsbundle)
							.addPackage(new PriberixBaseReactPackage())

							.addPackage(new PriberixReactPackage())
							.addPackage(new PageReactPackage(this))

							.setUseDeveloperSupport(false)
							.setInitialLifecycleState(LifecycleState.RESUMED)
							.setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
								@Override
								public void handleException(Exception e) {
									if(e != null && e.getMessage()!=null && getContext() != null){
										Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
									}
								}
							});
				}

				// An optional extra ReactPackage can come from pageContextsParams under
				// "rnpackage"; a value of any other type fails the cast.
				if(pageContextsParams!= null)
				{
					if(pageContextsParams.get("rnpackage") != null)
					{
						mReactInstanceManager = builder.addPackage((ReactPackage) pageContextsParams.get("rnpackage")).build();
					}else
					{
						mReactInstanceManager = builder.build();
					}
				} else
				{
					mReactInstanceManager  = builder.build();
				}

				// Each pageParams entry becomes a string in the initial props handed to the JS
				// module.
				Bundle bundle = new Bundle();
				if(pageParams!= null && pageParams.size()> 0)
				{
					for(String key : pageParams.keySet())
					{
						bundle.putString(key,pageParams.get(key));
					}
				}
				// isLoadBundle is set only when startReactApplication returns normally; a thrown
				// exception leaves it false and shows the failure layout with that exception.
				try {
					mReactRootView.startReactApplication(mReactInstanceManager,moduleName,bundle);
					isLoadBundle = true;
				} catch (Exception e) {
					DMLog.e(TAG,e.getMessage());
					showError(0,e);
				}

			}
		} else {
			// An empty pageName gives the failure layout. A non-empty pageName without ".jsbundle"
			// starts nothing and leaves isLoadBundle false, although showRn has already run.
			showError(0,"未知错误");
		}
	}

	private void downloadSourceModel(UpdateInfoModel.Sources.SourceModel sourceModel)
	{
		if(sourceModel != null && (sourceModel == null || sourceModel.getName() != null || sourceModel.getLink() != null || sourceModel.getUrl() != null))
		{
			// Here the stored text is parsed as JSON into a map, whereas downloadSourceModelJson
			// puts the raw string into its map.
			String lighthouse = GAStorage.getInstance().get("lighthouse");
			HashMap mapLighthose = new HashMap<String, Object>();
			if (!TextUtils.isEmpty(lighthouse)) {
				Gson gson11 = new Gson();
				mapLighthose.put("lighthouse", !(gson11 instanceof Gson) ? gson11.fromJson(lighthouse, HashMap.class) : NBSGsonInstrumentation.fromJson(gson11, lighthouse, HashMap.class));
			}
			TowerChartsRequestParams towerChartsRequestParams = new TowerChartsRequestParams(
					GAStorageHelper.getUUID(),
					"0",
					mapLighthose,
					UserManager.getInstance().getUserInfo() == null ? null : UserManager.getInstance().getUserInfo().id,
					null,
					null,
					AppConfig.version,
					null,
					BuildInfoHelper.getInstance().isReleaseVersion() ? 1 : 0);
			TowerPostRequestParams towerPostRequestParams = new TowerPostRequestParams(
					GAStorageHelper.getUUID(),
					"0",
					mapLighthose,
					AppConfig.version,
					null);
			// Recorded before the download starts because the completion handler reads it to
			// choose between the failure layout and the existing bundle.
			finishIsUseOld = sourceModel.getUseOld();
			DownloadTask downloadTask = DownloadTask.getInstance(
					getContext(),
					new HashMap<>(),
					towerChartsRequestParams,
					towerPostRequestParams,
					Api.URLS.towerHost,
					false,
					BaseActivity.updateEvent);
			downloadTask.downloadSingleModel(sourceModel,true);
		}else
		{
			showError(0,"需要下载sourceModel信息为null");
		}
	} 

	private UpdateInfoModel.Sources.SourceModel downloadSourceModelJson(UpdateInfoModel chartsUpdateInfoModel){
		// Makes a blocking POST, so it must never run on the main thread. The form field "param"
		// carries the JSON request to "/lighthouse/charts". The result counts only when the reply
		// parses and lists exactly one source; that source is appended to the local descriptor and
		// the whole descriptor is written to availableChartsSdPath. Any other outcome returns
		// null.
		String lighthouse = GAStorage.getInstance().get("lighthouse");
		HashMap mapLighthose = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(lighthouse)) {
			mapLighthose.put("lighthouse", lighthouse);
		}
		String bundleName = "";
		// Uses the same ".jsbundle" slicing as loadJsBundle; when the marker is missing, index is
		// -1 and the slice becomes the first 8 characters, or throws for shorter names.
		int index = pageName.indexOf(".jsbundle");
		bundleName = pageName.substring(0,index + 9);
		DMLog.d(TAG,bundleName);
		TowerChartsRequestParams towerChartsRequestParams = new TowerChartsRequestParams(
				GAStorageHelper.getUUID(),
				"0",
				mapLighthose,
				UserManager.getInstance().getUserInfo() == null ? null : UserManager.getInstance().getUserInfo().id,
				null,
				null,
				AppConfig.version,
				bundleName,
				BuildInfoHelper.getInstance().isReleaseVersion() ? 1 : 0);

		try {
			FormBody.Builder formBuilder = new FormBody.Builder();
			Gson singleJsongon = new Gson();
			FormBody formBody = formBuilder.add("param", !(singleJsongon instanceof Gson) ? singleJsongon.toJson(towerChartsRequestParams) : NBSGsonInstrumentation.toJson(singleJsongon, towerChartsRequestParams)).build();
			// execute() blocks until the server answers, which is why checkLoad calls this method
			// from a separate thread.
			Request request = new Request.Builder().url(Api.URLS.towerHost +"/lighthouse/charts").post(formBody).build();
			Response response = okHttpClient.newCall(request).execute();
			if (response != null && response.isSuccessful()) {
				UpdateInfoModel sourceModel = null;
				try {
					Gson singleJsongon11 = new Gson();
					Reader charStream = response.body().charStream();
					sourceModel = !(singleJsongon11 instanceof Gson) ? singleJsongon11.fromJson(charStream, UpdateInfoModel.class) : NBSGsonInstrumentation.fromJson(singleJsongon11, charStream, UpdateInfoModel.class);
				} catch (Exception e) {
					logger.debug("解析单个下载JSON出错，不写入SD卡");
				} finally {
					// The body is fully read inside the try, so closing in finally frees the
					// connection even when parsing fails.
					response.close();
				}

				// A parse failure leaves sourceModel null, so nothing is written and the method
				// returns null.
				if (sourceModel != null && sourceModel.getSources() != null && sourceModel.getSources().getList() != null && sourceModel.getSources().getList().size() == 1)
				{
					UpdateInfoModel.Sources.SourceModel o = sourceModel.getSources().getList().get(0);

						// When the local descriptor has no sources, the server reply is written in
						// its place instead of being merged.
						if (chartsUpdateInfoModel != null && chartsUpdateInfoModel.getSources() != null) {
							chartsUpdateInfoModel.getSources().getList().add(o);

							String availableChartsSdPath = this.availableChartsSdPath;
							Gson gson = new Gson();
							SdUtil.writeJsonToSD(availableChartsSdPath, !(gson instanceof Gson) ? gson.toJson(chartsUpdateInfoModel) : NBSGsonInstrumentation.toJson(gson, chartsUpdateInfoModel));

						} else
						{
							String availableChartsSdPath = this.availableChartsSdPath;
							Gson gson = new Gson();
							SdUtil.writeJsonToSD(availableChartsSdPath, !(gson instanceof Gson) ? gson.toJson(sourceModel) : NBSGsonInstrumentation.toJson(gson, sourceModel));
						}
						return o;
				}
			} else if (response != null) {
				response.close();
			}
		} catch (Exception e) {
			// Any exception in the request, parsing or writing ends here and leads to the null
			// return, which handleSourceModel turns into the failure layout.
			DMLog.e("RN\u5bb9\u5668\u4e0b\u8f7d\u5355\u4e2aJson\u51fa\u9519:" + e.getMessage());
		}
		return null;
	}

	public void showCartView(boolean isShow)
	{
		mCustomActionBar.setMenuOneVisibility(isShow);
		mCustomActionBar.setCartViewVisible(isShow);
		if (isShow) {
			updateCartCount();
		} else {
			mCustomActionBar.setCartCount(0);
		}
	}
	
	private void updateCartCount() {
		// While the main nav bar blocks cart counts, the badge keeps whatever value it last had.
		if (!Main.getInstance().getNavBarView().isCartCountBlocked()) {
			int count = CartManager.getInstance(getContext()).getWareCount();
			mCustomActionBar.setCartCount(count);
		}
	}



	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		logger.debug("------------onpageDestory----------");
		try {
			finalize();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		EventBus.getDefault().unregister(this);
		if (mReactInstanceManager != null) {
			mReactInstanceManager.onHostDestroy(baseActivity);
			mReactRootView.unmountReactApplication();
			mReactInstanceManager.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens React's developer options whenever an instance manager exists,
		// whether or not developer support was enabled.
		if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
			mReactInstanceManager.showDevOptionsDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void invokeDefaultOnBackPressed() {

	}

	@Override
	public void pageReload()
	{
		super.pageReload();
		if(isLoadBundle)
		{
			WritableMap params = Arguments.createMap();
			params.putString("name", "galleon.anchor.reload");
			params.putString("preUrl",prePageUrl);
			sendEvent(mReactContext,"galleon",params);
		}
	}

	@Override
	public View getActionBarView() {
		return mCustomActionBar;
	}



	@Override
	public void back()
	{
		if(isLoadBundle)
		{
			WritableMap params = Arguments.createMap();
			params.putString("name", "galleon.anchor.back");
			sendEvent(mReactContext,"galleon",params);
		}else
		{
			backward();
		}

	}

	@Override
	public void clickMenuOne()
	{
		navigator.forward("app://DMShopcartPage");
	}

	@Override
	public void clickMenuTwo()
	{
		WritableMap params = Arguments.createMap();
		params.putString("name", "CommonRNModule.share");
		sendEvent(mReactContext,"CommonRNModule",params);
	}

	public void sendEvent(ReactContext reactContext,String eventName, WritableMap params)
	{
		// only the context created for this page may receive events
		if(reactContext != null && mReactContext == reactContext)
		{
			DMLog.d("\u539f\u751f\u7ed9RN\u53d1\u9001\u4e8b\u4ef6\uff1a eventName = " + eventName + ", params = " + params + ",mReactContext = " + mReactContext );
			try {
				reactContext
						.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
						.emit(eventName, params);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}else
		{
			DMLog.i("reactContext==null");
		}
	}

	public void onEventMainThread(BaseEvent event)
	{
		if (navigator.getTopPage() == this)
		{
			if (event instanceof CartUpdateEvent)
			{
				// The loading dialog is dismissed on both cart success and cart failure so it
				// never stays on screen.
				dismissLoadingDialog();
				CartUpdateEvent cartUpdateEvent = (CartUpdateEvent) event;
				if (GANavigator.getInstance().getTopPage() instanceof CommonRNPage)
				{
					if (cartUpdateEvent.type == CartUpdateEvent.TYPE_ADD)
					{
						updateCartPrice();
						ToastUtil.showSuccessToast(getContext(), "加入购物车成功", Toast.LENGTH_SHORT);
					}
				}
			} else if (event instanceof CartErrorEvent )
			{
				dismissLoadingDialog();
			} else if(event instanceof BackInterceptEvent)
			{
				BackInterceptEvent backInterceptEvent = (BackInterceptEvent) event;
				// JS controls this flag; onEnableBackPressed reads it on the next back press.
				isBackIntercept = backInterceptEvent.isInterceptBack;
				DMLog.d(TAG,"接收到消息isBackIntercept=" + isBackIntercept);
			}else if(event instanceof ShareResultEvent)
			{
				ShareResultEvent shareResultEvent = (ShareResultEvent)event;

				// Only a result whose url equals ShareManager's current share url is forwarded, so
				// results from other shares are ignored.
				if(!TextUtils.isEmpty(shareResultEvent.shareParams.url) && shareResultEvent.shareParams.url.equals(ShareManager.getInstance().getShareUrl()))
				{
					DMLog.i(TAG, "shareType：" + shareResultEvent.shareParams.shareType + "shareId：" + shareResultEvent.shareParams.shareId + "shareResultCode：" + shareResultEvent.shareResultCode + ",sharePlatform:" + shareResultEvent.shareParams.sharePlatform + ",shareUrl=" + shareResultEvent.shareParams.url);
					WritableMap shareResultMap = Arguments.createMap();
					String code = String.valueOf(shareResultEvent.shareResultCode);
					String platform = shareResultEvent.shareParams.sharePlatform;
					String url = shareResultEvent.shareParams.url;
					shareResultMap.putString("code", code);
					shareResultMap.putString("platform",platform);
					shareResultMap.putString("url",url);

					WritableMap params = Arguments.createMap();
					params.putString("name", "galleon.anchor.shareResult");
					params.putMap("message", shareResultMap);
					// This result is emitted under the event name "galleon.anchor.shareResult"
					// rather than "galleon".
					sendEvent(mReactContext, "galleon.anchor.shareResult", params);
				}
			}else if(event instanceof IamBackEvent)
			{
				// Tells JS the app has returned from the background.
				WritableMap params = Arguments.createMap();
				params.putString("name", "CommonRNModule.foregroundFromBackground");
				sendEvent(mReactContext, "CommonRNModule", params);
			}
		}

		if(event instanceof SelfCheckoutReportEvent) {
			// Passes the report data to JS under "galleon" even when another page is on top.
			SelfCheckoutReportEvent selfCheckoutReportEvent = (SelfCheckoutReportEvent)event;
			DMLog.d(TAG, "selfCheckoutReportEvent = " + selfCheckoutReportEvent.data);
			WritableMap params = Arguments.createMap();
			params.putString("name", "galleon.anchor.report");
			params.putString("data", selfCheckoutReportEvent.data);
			sendEvent(mReactContext, "galleon", params);
		}
	}

    public void onEventMainThread(GAWatchTowerBaseEvent event) {
        // The updating branch turns byte counts into a percentage and a speed; the updated branch
        // loads the new bundle or falls back. Both ignore events whose url is not part of pageUrl
        // and do nothing once a bundle is running.
        if (event instanceof RnPageUpdatingEvent) {
            RnPageUpdatingEvent rnPageUpdatingEvent = (RnPageUpdatingEvent) event;
            String url = rnPageUpdatingEvent.url;
            if (pageUrl.contains(url)) {
                if (!isLoadBundle) {
	                long downloadSize = rnPageUpdatingEvent.downloadSize;
	                long totalSize = rnPageUpdatingEvent.totalSize;
	                // 250 of 1000 bytes gives 25 percent.
	                long percent = downloadSize * 100 / totalSize;
	
	                long presentSizeStamp = downloadSize;
	                long presentTimeStamp = System.currentTimeMillis();
	                long deltaSize = presentSizeStamp - downloadSizeStamp;
	                long deltaTime = presentTimeStamp - lastTimeStamp;
	                // A zero interval would divide by zero; returning here keeps the old
	                // baselines, so the next event measures over a longer window.
	                if(deltaTime == 0)return;
	                // Bytes are divided by 1024 before scaling: 512000 bytes over 500 ms gives
	                // 1000 * 500 / 500 = 1000 kb/s. Under 1024 new bytes reads as 0.
	                long speed = 1000 * (deltaSize / 1024) / deltaTime;
	
	                lastTimeStamp = presentTimeStamp;
	                downloadSizeStamp = presentSizeStamp;
	
	                mIndicatorProgressBar.updateProgress((int) percent);
	                update_tv.setText("\u66f4\u65b0\u4e2d" + String.valueOf(speed) + " kb/s (" + FormetFileSize(totalSize) + ")");
	                // At 100 percent the speed text is replaced by the unzip message, since only
	                // unzipping remains.
	                if (percent == 100) {
	                    update_tv.setText("\u4e0b\u8f7d\u5b8c\u6210\uff0c\u89e3\u538b\u4e2d......");
	                }
				}
            }
        } else if (event instanceof RnpageUpdatedEvent) {
            RnpageUpdatedEvent dmRnPageUpdatedEvent = (RnpageUpdatedEvent) event;
            String url = dmRnPageUpdatedEvent.url;
            if (pageUrl.contains(url)) {
                if (!isLoadBundle) {
	                // Success loads the new bundle. On failure, a finishIsUseOld of 0 shows the
	                // failure layout and any other value starts the existing bundle through
	                // showError.
	                boolean isDownloadSuccessAndUnzip = dmRnPageUpdatedEvent.isDownloadSuccessAndUnzip;
	                Object message = dmRnPageUpdatedEvent.message;
	                try {
	                    if (isDownloadSuccessAndUnzip) {
	                        logger.debug("\u4e0b\u8f7d\u4e14\u89e3\u538b\u6210\u529f\u76f4\u63a5\u52a0\u8f7d\u65b0\u7684bundle");
	                        loadJsBundle();
	                    } else {
	                        if (finishIsUseOld == 0) {
	                            logger.debug("\u4e0b\u8f7d\u6216\u8005\u89e3\u538b\u5931\u8d25\u52a0\u8f7d" + "\u9519\u8bef\u754c\u9762");
	                        } else {
	                            logger.debug("\u4e0b\u8f7d\u6216\u8005\u89e3\u538b\u5931\u8d25\u52a0\u8f7d" + "\u65e7\u7684bundle");
	                        }
	                        showError(finishIsUseOld, message);
	                    }
	                } catch (Exception e) {
	                    if (finishIsUseOld == 0) {
	                        logger.debug("\u4e0b\u8f7d\u5904\u7406\u9519\u5904\uff0c\u52a0\u8f7d" + "\u9519\u8bef\u754c\u9762" + ",\u51fa\u9519\u539f\u56e0\uff1a" + e.getMessage());
	                    } else {
	                        logger.debug("\u4e0b\u8f7d\u5904\u7406\u9519\u5904\uff0c\u52a0\u8f7d" + "\u65e7\u7684bundle" + ",\u51fa\u9519\u539f\u56e0\uff1a" + e.getMessage());
	                    }
	                    showError(finishIsUseOld, e);
	                }
				}
            }
        }
    }

	@Override
	public boolean onEnableBackPressed()
	{
		DMLog.d(TAG,"onEnableBackPressed=" + isBackIntercept);
		if(isBackIntercept)
		{
			back();
			return false;
		}
		return true;
	}

	/**
	 * Registers CommonRNModule for the React instance and hands the created context back to the
	 * page, which sendEvent needs. The SoftReference means the package, held by the instance
	 * manager, does not keep the page strongly reachable.
	 */
	static class PageReactPackage implements ReactPackage {
		private SoftReference<CommonRNPage> pageRef;

		public PageReactPackage(CommonRNPage commonRNPage) {
			pageRef = new SoftReference<>(commonRNPage);
		}

		@Override
		public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
			List<NativeModule> modules = new ArrayList<>();
			DMLog.d(TAG,"-------------------------------加入本地Module-------------------");
			modules.add(new CommonRNModule(reactContext));
			CommonRNPage commonRNPage = pageRef.get();
			if (commonRNPage != null) {
				// This is the only place mReactContext is set, so sendEvent works only after the
				// bridge has created its native modules.
				commonRNPage.mReactContext = reactContext;
			}
			return modules;
		}

		@Override
		public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
			// Adds no custom view managers.
			return Collections.emptyList();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		logger.debug("------------finalize------------------");
	}

	public String getExceptionMsg(Object obj)
	{
		StringBuffer exceptionMsg = new StringBuffer();
		exceptionMsg.append("----------------------异常信息输出-------------------------------------\n");
		//1.拼接异常信息
		if(obj instanceof Exception && obj != null)
		{
			Exception ex = (Exception)obj;
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			while (cause != null)
			{
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String exceptionMsg1 = stringWriter.toString();
			exceptionMsg.append(exceptionMsg1);
			exceptionMsg.append("\n");
		} else if(obj instanceof String)
		{
			exceptionMsg.append(obj);
			exceptionMsg.append("\n");
		}

		//2.用户与设备相关
		UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
		// The saved phone and the profile phone are added only for a signed-in user.
		if(userInfo != null)
		{
			exceptionMsg.append("userName:"+ UserManager.getInstance().getSavedPhone());
			exceptionMsg.append("\n");
			exceptionMsg.append("phone:"+ userInfo.phone);
			exceptionMsg.append("\n");
		}
		exceptionMsg.append("api version:"+ BuildInfoHelper.getInstance().getApiVersion());
		exceptionMsg.append("\n");
		exceptionMsg.append("platform:"+"ANDROID");
		exceptionMsg.append("\n");
		exceptionMsg.append("app version:"+ AppConfig.version);
		exceptionMsg.append("\n");
		exceptionMsg.append("system version:"+ AndroidUtil.getSysVersion());
		exceptionMsg.append("\n");
		exceptionMsg.append("system info:"+AndroidUtil.getDeviceInfo());
		exceptionMsg.append("\n");
		exceptionMsg.append("network type:"+ NetworkUtil.getNetWorkType(getContext()));
		exceptionMsg.append("\n");

		return exceptionMsg.toString();
	}

	private void updateCartPrice() {
		// Called after a successful add to cart; like updateCartCount, it leaves the badge alone
		// while the main nav bar blocks counts.
		if (!Main.getInstance().getNavBarView().isCartCountBlocked()) {
			int count = CartManager.getInstance(getContext()).getWareCount();
			mCustomActionBar.setCartCount(count);
		}
	}

	/**
	 * Baselines for the download speed; they start at construction, so the first sample measures
	 * from page creation and counts every byte downloaded so far.
	 */
	long lastTimeStamp = System.currentTimeMillis();
	long downloadSizeStamp = 0;
	/**
	 * Starts at 1, so a completion event before downloadSourceModel sets it falls back to the
	 * existing bundle instead of the failure layout.
	 */
	int finishIsUseOld = 1;

	/****
	 * 下载包大小转换为字符串 B KB MB GB
	 */
	private static String FormetFileSize( long size) {
		// Each threshold is a power of 1024. For example, 1536 is below 1048576, so it becomes
		// 1536 / 1024.0 = 1.5, formatted as "1.50KB"; 0 short-circuits to "0B" and 512 gives
		// "512.00B".
		DecimalFormat df = new DecimalFormat("#.00");
		return size == 0 ? "0B" : size < 1024 ? df.format((double) size) + "B"
				: size < 1048576 ? df.format(size / 1024.0) + "KB"
				: size < 1073741824 ? df.format(size / 1048576.0) + "MB"
				: df.format(size / 1073741824.0) + "GB";
	}

}
