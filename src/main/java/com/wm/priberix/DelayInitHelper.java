/*
 * Runs the app's deferred SDK and library setup once per process. It reads the Application and the
 * initFinished flag from PriberixApplication, then starts Bluetooth, cloud authentication,
 * customer service, the one-tap login SDK, live streaming, Flutter, the H5 resource directories,
 * auth and the media picker in that order.
 */
package com.wm.priberix;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.symetor.cloudauthentication.application.CloudAuthenticationApplication;
import com.chuanglan.shanyan_sdk.d.c;
import com.priberix.flutter.base.DMFlutterUtil;
import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.FileUtils;
import com.priberix.gaauthentication.GAAuth;
import com.priberix.live.zhibo.global.ZhiboLiveInitHelper;
import com.priberix.media.picker.GAMediaPick;
import com.priberix.media.picker.config.impl.ThemeConfig;
import com.priberix.webview.WebViewManager;
import com.wm.priberix.business.bluetooth.BleClient;
import com.wm.priberix.business.bluetooth.BluetoothController;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.shanyan.ShanyanConfig;
import com.wm.priberix.dealpicture.loadframe.LoadFrameImpl;
import com.wm.priberix.qiyu.QiYuUtils;

public class DelayInitHelper {
    public static final String TAG = DelayInitHelper.class.getSimpleName();


    private DelayInitHelper() {

    }

    private static class SingletonHolder {
        private static DelayInitHelper INSTANCE = new DelayInitHelper();
    }

    public static DelayInitHelper getInstance() {
        return DelayInitHelper.SingletonHolder.INSTANCE;
    }

    /**
     * 延迟初始化
     */
    public void delayInit() {
        // initFinished is raised before any step runs, so a later call returns at once even if an
        // earlier call threw partway. getApplicationLike() must already be set, which happens in
        // onBaseContextAttached.
        if (!PriberixApplication.getApplicationLike().initFinished) {

            PriberixApplication.getApplicationLike().initFinished = true;
            //延迟加载
            DMLog.e(TAG, "Delay init...");
            // mApplication is stored in the PriberixApplication constructor, so it is available
            // before onCreate.
            Application application = PriberixApplication.getApplicationLike().mApplication;
            Context context = application.getApplicationContext();
            BluetoothController.getInstance().setDelegate(new BleClient(application));
            // The CloudAuthenticationApplication is not the real Application: it is created here
            // and handed the real one through its onCreate.
            CloudAuthenticationApplication cloudApplication = new CloudAuthenticationApplication();
            cloudApplication.onCreate(application);
            //七鱼客服初始化
            QiYuUtils.init(context);
            // UserManager was initialised in PriberixApplication.initData, so the user info pushed
            // to customer service is whatever that load produced.
            QiYuUtils.setUserInfo(UserManager.getInstance().getUserInfo());
            // The SDK is initialised with ShanyanConfig's id and key; the callback here only logs
            // the returned code and message.
            com.chuanglan.shanyan_sdk.a_2.a().a(true);
            com.chuanglan.shanyan_sdk.a_2.a().a(context, ShanyanConfig.getAppId(), ShanyanConfig.getAppKey(), new c() {
                @Override
                public void a(int code, String result) {
                    DMLog.e(TAG, "init  code==" + code + ", msg======" + result);
                }
            });
            //直播初始化
            ZhiboLiveInitHelper.initZhiboLive(context);
            //初始化Flutter
            DMFlutterUtil.initFlutterBoost(application);
            //初始化H5 res目录
            new WebViewManager.Builder(application)
                    //res下面资源
                    .setResRootDir(FileUtils.getFilesDir(context).getPath())
                    //res_h5目录
                    .setResH5Dir(FileUtils.getFilesDir(context).getPath())
                    .execute();
            String thridAuthKey = "";
            if (BuildInfoHelper.getInstance().isReleaseVersion()) {
                thridAuthKey = "";

            } else {
                thridAuthKey = "";

            }
            // The version is AppConfig.version, and the last argument is the negation of
            // AppConfig.isDebug.
            GAAuth.INSTANCE.initAuthSDK(thridAuthKey, AppConfig.version, !AppConfig.isDebug);
            //初始化图片选择器
            GAMediaPick.getInstance()
                    .setImageLoadFrame_2(new LoadFrameImpl()) //图片提供加载类
                    .setThemeConfig_2(new ThemeConfig.Builder()//图片库主题
                            .setNavigationIcon_2(R.drawable.back_white_arrow)//返回按钮
                            .setStatusBarColor_2(Color.BLACK)//状态栏颜色
                            .setToolbarColor_2(Color.BLACK)//toolbar颜色
                            .setLight_2(false)//状态栏字体是否黑色
                            .build());
        }

    }

}
