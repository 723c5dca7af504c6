/*
 * Runs the launch screen: it fades in the logo views, then after 1200 ms starts a background
 * maintenance check and either follows an incoming priberix-scheme deep link or asks the server
 * for a welcome page. Timed WaitThread runnables post MSG_SPLASH or MSG_MAIN to mHandler, which
 * opens SplashActivity, MainActivity or SystemMaintenanceActivity and finishes this screen.
 * isStartMain stops a splash message after the main screen was chosen. isSysMaintenance makes the
 * handler drop every message once the maintenance screen is shown. onDestroy interrupts sleeping
 * wait threads so they post nothing afterwards.
 */
package com.wm.priberix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.activity.mainpage.PromotionDetailActivity;
import com.wm.priberix.activity.my.AddShoppingTrolleyActivity;
import com.wm.priberix.activity.sort.SortDetailActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.SystemMaintenanceInfo;
import com.wm.priberix.dto.ThirdClassfiyInfoBean1;
import com.wm.priberix.dto.WelcomePage;
import com.wm.priberix.dto.WelcomePageCheck;
import com.wm.priberix.dto.bean.PushBean;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.ThirdClassfiyParams;

public class LaunchActivity extends BaseActivity {

	public static final String TAG = LaunchActivity.class.getSimpleName();

	private ImageView ivLogoImg;
	private ImageView ivDesImg;

	/**
	 * Message codes handled by mHandler; the wait threads and the maintenance check choose among
	 * them.
	 */
	public static final int MSG_SPLASH = 0;
	public static final int MSG_MAIN = 1;
	public static final int MSG_MAINTANENANCE = 2;

	private RelativeLayout rlBottomLayout;
	private LinearLayout llCenterLayout;
	/**
	 * Set from a successful welcome-page response and handed to SplashActivity on MSG_SPLASH.
	 */
	private WelcomePage welcomePage;
	/**
	 * Set on MSG_MAIN; once true, a later MSG_SPLASH is ignored, for example one from a welcome
	 * response that arrived after the 6000 ms timeout had already opened the main screen.
	 */
	private boolean isStartMain = false;
	
	/**
	 * Data of the incoming ACTION_VIEW intent, filled by checkOutAppIn and read by outJumpPage.
	 */
	private Uri outLinkUri;
	private int outLinkType;
	
	/**
	 * Once true, mHandler ignores every message, so no other screen can open after the maintenance
	 * screen.
	 */
	private boolean isSysMaintenance = false;
	/**
	 * Wait threads created by checkPromotionPage, kept so interruptAllThreads can cancel them
	 * while they sleep.
	 */
	private Thread timeOutThread;
	private Thread successThread;
	private Thread failThread1;
	private Thread failThread2;
	/**
	 * Wall-clock start of the maintenance request, compared with the time MSG_MAINTANENANCE is
	 * handled.
	 */
	private long mCheckMaintenanceTime;


	@Override
	protected int getLayoutResource() {
		return R.layout.activity_launch;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {

	}

	@Override
	protected void initData() {
		// 初始化gexin推送 sdk
		DMLog.d("GetuiSdk", "initializing sdk...");
		PushManager.getInstance().initialize(ctx);
	}
	

	//检测是否是外部唤醒打开应用
	private boolean checkOutAppIn() {
		
		// Returns true only for an ACTION_VIEW intent whose data has the priberix scheme; it
		// stores that data in outLinkUri even when the scheme does not match.
		Intent mIntent = getIntent();
		if(mIntent==null){
			return false;
		}
		String action=mIntent.getAction();
		if(StringUtil.isEmpty(action)){
			return false;
		}
		if(Intent.ACTION_VIEW.equals(action)) {
			outLinkUri=mIntent.getData();
			if(outLinkUri!=null&&outLinkUri.getScheme().equals("priberix")){
				DMLog.e(TAG, "外部跳转uri>>>:"+outLinkUri);
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
		 
	}
	
	//外部调用设置的跳转
	private void outJumpPage(){
		// A linkType of 0, a missing or non-numeric linkType, or any value other than 1000 falls
		// back to the main screen; only 1000 reads linkValue as PushBean JSON and dispatches on
		// its type.
		String linkValue = outLinkUri.getQueryParameter("linkValue");
		int specType = 0;
        try {
           specType = Integer.parseInt(outLinkUri.getQueryParameter("linkType"));
        } catch (Exception e) {
        	specType=0;
        	DMLog.e(TAG, "获取specType出错");
        }
		if(specType==0){
			mHandler.sendEmptyMessage(MSG_MAIN);	
		}else if(specType==1000){
			PushBean mBean;
			try {
				mBean=JSON.parseObject(linkValue, PushBean.class);

			} catch (Exception e) {
				mHandler.sendEmptyMessage(MSG_MAIN);
				return;
			}
			// A null result or type 0 names no target, so the main screen opens.
			if (mBean == null||mBean.type==0) {
				mHandler.sendEmptyMessage(MSG_MAIN);
				return;
			}
			DMLog.e(TAG, "mBean.name: "+mBean.name);
			try{
				outLinkType= mBean .type;
			}catch(Exception e){
				mHandler.sendEmptyMessage(MSG_MAIN);
				return;
			}
			DMLog.e(TAG, "当前类型>>>>>>>>>>>>>>>>>>>>>>>: "+outLinkType);
			// Most cases open their screen and finish, or post MSG_MAIN when params are missing.
			// Case 6 breaks out to the web-view step after the switch, and case 21 waits for the
			// category request, whose callbacks finish the activity. Example: a PushBean with type
			// 2 opens MainActivity with index 1.
			switch (outLinkType) {
			case 1://首页
				MainActivity.startAction(ctx, 0);
				finish();
				return;
			case 2://分类页
				MainActivity.startAction(ctx, 1);
				finish();
				return;
			case 4:
				MainActivity.startAction(ctx, 3);
				finish();
				return;
			case 5://购物车
				if(mBean.params==null){
					mHandler.sendEmptyMessage(MSG_MAIN);
					return;
				}
				AddShoppingTrolleyActivity.actionToAddShopTrollAct(ctx, mBean.params.get("wareId"), mBean.params.get("sku"), 2);
				finish();
				return;
			case 6:
				// 在switch之后打开h5页面
				break;
			case 21: //三级分类
				if(mBean.params==null){
					mHandler.sendEmptyMessage(MSG_MAIN);
					return;
				}
				DMLog.e(TAG, "三级分类id: "+mBean.params.get("thirdCategoryId"));
				getThirdProBaseInfo(mBean.params.get("thirdCategoryId"));
				return;
			case 111: //活动
				if(mBean!=null&&mBean.params!=null){
					DMLog.e(TAG, "进入原生活动详情");
					PromotionDetailActivity.actionToPromotionDetailAct(this, mBean.params.get("idAesStr"), 4);
					finish();
				}else{
					mHandler.sendEmptyMessage(MSG_MAIN);
				}			
				return;
			case 112: //活动
				if(mBean!=null&&mBean.params!=null){
					CommonWebViewActivity.actionToHomePageAct(this, mBean.params.get("url"), "活动详情",6,mBean.venderId);
					finish();
				}else{
					mHandler.sendEmptyMessage(MSG_MAIN);
				}
				return;
			default:
				mHandler.sendEmptyMessage(MSG_MAIN);
				return;
			}
			// Reached only from case 6: opens the url from params in the web view with the title
			// 活动 and mode 4.
			if(mBean!=null&&mBean.params!=null){
				CommonWebViewActivity.actionToHomePageAct(this, mBean.params.get("url"), "活动",4,mBean.venderId);
				finish();
			}else{
				mHandler.sendEmptyMessage(MSG_MAIN);
			}
		}else{
			mHandler.sendEmptyMessage(MSG_MAIN);
		}

	}
	
	/**
	 * A parse failure leaves the id at 0, and the request is still sent with it. Both callbacks
	 * finish the activity: a non-empty categoryList opens SortDetailActivity with mode 2, and any
	 * other result or an error opens MainActivity at index 1.
	 */
	private void getThirdProBaseInfo(String value) {
		int thirdID = 0;
		try{
			thirdID=Integer.parseInt(value);
		}catch(Exception e){
			DMLog.e(TAG, "获取第三级id出错");
		}

		DMLog.i(TAG, "第三级商品id: "+thirdID);
		ApiManager.getInstance(this).send(
				new ApiRequest<ThirdClassfiyInfoBean1>(this,
						"https://appapi.shop.example/app/cate/thirdInfo",
						ThirdClassfiyInfoBean1.class,
						ApiData.GetClassfiyInfo.setParams(new ThirdClassfiyParams(thirdID)),
						new OnResultListener<ThirdClassfiyInfoBean1>() {

							@Override
							public void onResult(ThirdClassfiyInfoBean1 response) {
								DMLog.i(TAG, "获取三级分类title成功");
								if (response != null&&response.categoryList.size()>0) {
									SortDetailActivity.startAction(LaunchActivity.this, response.categoryList,2);
								}else{
									MainActivity.startAction(ctx, 1);
								}
								finish();
							}

							@Override
							public void onResultError(String error, int code) {
								DMLog.e(TAG, error);
								MainActivity.startAction(ctx, 1);
								finish();
								
							}

						}));

	}
	

	@Override
	protected void initView() {
		llCenterLayout = (LinearLayout) findViewById(R.id.launcher_center_layout);
		rlBottomLayout = (RelativeLayout) findViewById(R.id.launch_bottom_layout);
		ivLogoImg = (ImageView) findViewById(R.id.launch_logo_img);
		ivDesImg = (ImageView) findViewById(R.id.launch_logo_desimg);

		Animation bottomAnimation = android.view.animation.AnimationUtils
				.loadAnimation(this, R.anim.view_animation_alpha_in);
		Animation logoAnimation = android.view.animation.AnimationUtils
				.loadAnimation(this, R.anim.view_animation_alpha_in);
		Animation stAnimation = android.view.animation.AnimationUtils
				.loadAnimation(this, R.anim.common_trans_alpha_animation);
		
		// The logo and bottom layout fade in after 200 ms, and the description image after 1200
		// ms.
		logoAnimation.setStartOffset(200l);
		bottomAnimation.setStartOffset(200l);
	    stAnimation.setStartOffset(1200);

		rlBottomLayout.setVisibility(View.VISIBLE);
		rlBottomLayout.startAnimation(bottomAnimation);
		ivLogoImg.setVisibility(View.VISIBLE);
		ivLogoImg.startAnimation(logoAnimation);
		ivDesImg.setVisibility(View.VISIBLE);
		ivDesImg.startAnimation(stAnimation);
	
		// Fires after 1200 ms, when the description image starts its animation. The maintenance
		// check starts first so it runs alongside whichever navigation path follows. A deep link
		// goes to outJumpPage; otherwise the welcome-page check decides.
		new Handler().postDelayed(new Runnable() {         
	        public void run() { 
	        	
	        	checkSysMaintenance();
	    		if(checkOutAppIn()){
	    			if(LaunchActivity.this.outLinkUri==null){
	    				checkPromotionPage();
	    			}else{
	    				outJumpPage();
	    			}	
	    			
	    		}else{
	    			
	    			checkPromotionPage();
	    		}	
	        	
	        } 
	     }, 1200);  
		

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void refreshData(int flag) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting a sleeping WaitThread makes it log and return without posting, so a pending
		// timeout cannot open a screen after this one is destroyed.
		interruptAllThreads();
	}
	
	private void interruptAllThreads(){
		// The null checks cover threads that were never created, such as when the deep-link path
		// ran instead of checkPromotionPage.
		if (timeOutThread != null) {
			timeOutThread.interrupt();
		}
		if (successThread != null) {
			successThread.interrupt();
		}
		if(failThread1!=null){
			failThread1.interrupt();
		}
		if(failThread2!=null){
			failThread2.interrupt();
		}			
	}
	
	
	/**
	 * Created on the main thread with its default looper, so navigation always happens there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(!isSysMaintenance){
				switch (msg.what) {
				case MSG_SPLASH:
					if (!isStartMain) {					
						SplashActivity.actionToSplashAct(ctx, welcomePage);					
						finish();
					}
					break;
				case MSG_MAIN:
					isStartMain = true;
					MainActivity.startAction(ctx);
					finish();
					break;
				case MSG_MAINTANENANCE:
					//如果当前系统时间减开始请求时间大于3000ms就不显示以免 一闪而过 //判断请求结果是否超过3s 超过就丢弃 不启动页面
					if(System.currentTimeMillis() - mCheckMaintenanceTime <= 3000){
						isSysMaintenance = true;
						// Cancels pending wait threads so none of them posts another navigation
						// while the maintenance screen opens.
						interruptAllThreads();
						// msg.obj carries the SystemMaintenanceInfo from checkSysMaintenance; when
						// it is absent, a null title and null content are passed.
						if (msg.obj != null) {
							SystemMaintenanceActivity.actionToSysMaintenanceAct(ctx, ((SystemMaintenanceInfo) msg.obj).title, ((SystemMaintenanceInfo) msg.obj).content);
						} else {
							SystemMaintenanceActivity.actionToSysMaintenanceAct(ctx, null, null);
						}
						finish();
					}					
					
					break;
				}
			}		
		}
	};
	
	private void checkSysMaintenance() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Taken on the worker thread just before sending; it is the reference point for
				// the 3000 ms window in mHandler.
				mCheckMaintenanceTime = System.currentTimeMillis();
				ApiManager.getInstance(ctx).send(new ApiRequest<SystemMaintenanceInfo>(ctx, ApiData.SystemMaintenance.URL
						, SystemMaintenanceInfo.class, new OnResultListener<SystemMaintenanceInfo>() {
					@Override
					public void onResult(SystemMaintenanceInfo response) {
						// Only status 1 brings up the maintenance screen; other statuses and
						// request errors are ignored, so startup proceeds.
						if (response.status == 1) {
							Message msg = new Message();
							msg.what = MSG_MAINTANENANCE;
							msg.obj = response;
							mHandler.sendMessage(msg);
						}						
					}
					
					@Override
					public void onResultError(String error, int code) {
						
					}
				}));
			}
		}).start();
	}
	
	private void checkPromotionPage() {
		// All four threads share curTime, so each delay counts from the request start rather than
		// from when that thread starts. The 6000 ms thread starts at once as an upper bound; the
		// others start only from the callback that matches the response.
		long curTime = System.currentTimeMillis();
		timeOutThread = new Thread(new WaitThread(curTime, 6000L, LaunchActivity.MSG_MAIN));
		timeOutThread.start();
		successThread = new Thread(new WaitThread(curTime, 2000L, LaunchActivity.MSG_SPLASH));
		failThread1 = new Thread(new WaitThread(curTime, 2000L, LaunchActivity.MSG_MAIN));	
		failThread2 = new Thread(new WaitThread(curTime, 2000L, LaunchActivity.MSG_MAIN));	

		ApiManager.getInstance(ctx).send(new ApiRequest<WelcomePageCheck>(ctx, "https://appapi.shop.example/app/welcomePage"
				, WelcomePageCheck.class, new OnResultListener<WelcomePageCheck>() {
			@Override
			public void onResult(WelcomePageCheck response) {
				// A response counts as a success only when it has a welcome page whose real image
				// is present.
				if (response != null && (response.getWelcomePage() != null 
						&& response.getWelcomePage().getWelcomeImageReal() != null)) {
					welcomePage = response.getWelcomePage();					
					successThread.start();
				} else {
					failThread1.start();
				}
				
			}
			
			@Override
			public void onResultError(String error, int code) {								
				failThread2.start();
			}
		}));
	}

	
	/**
	 * Sleeps until waitTime has passed since curTime, then posts messageType. Example: started 500
	 * ms after curTime with a waitTime of 2000, it sleeps 1500 ms; started 2500 ms after, the
	 * negative result is clamped to 0 and it posts at once.
	 */
	private class WaitThread implements Runnable {
		private long curTime;
		private long waitTime;
		private int messageType;
		
		public WaitThread(long curTime, long waitTime, int messageType) {
			this.curTime = curTime;
			this.waitTime = waitTime;
			this.messageType = messageType;
		}

		@Override
		public void run() {
			long sleepTime = waitTime - (System.currentTimeMillis() - curTime);
			if (sleepTime <= 0) {
				sleepTime = 0;
			}

			try {
				Thread.sleep(sleepTime);
				mHandler.sendEmptyMessage(messageType);
			} catch (InterruptedException e) {
				DMLog.d(TAG, "中断线程");
				e.printStackTrace();
			}
		}
		
	}
}
