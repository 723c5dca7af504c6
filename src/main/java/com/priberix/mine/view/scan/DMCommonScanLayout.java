/*
 * Camera scanning view that inflates its preview and overlay from a ViewStub, hands them to a
 * ScanController and registers itself as that controller's result handler. switchIn, switchOut and
 * setVisibility start and stop scanning and keep mIsSwitchIn, which decides whether decoded
 * results are handled and whether a delayed restart runs. Each decoded string is handled on the UI
 * thread: the phone vibrates, a restart is scheduled 3.5 seconds later, and the string may be
 * rewritten through UpdateHelper. The string is then routed to in-app navigation, a patch
 * download, a browser confirmation dialog or the listener set by setHandleScanResult. onDestroy
 * releases the controller and sets a flag that cancels pending restarts.
 */
package com.priberix.mine.view.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import com.priberix.framework.module.TinkerManagerRunService;
import com.priberix.framework.utils.DMLog;
import com.priberix.update.UpdateHelper;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.mine.R;
import com.priberix.ui.dialog.CommonDialog;
import com.rexnjc.ui.as.tool.ScanInputSwitchListener;
import com.rexnjc.ui.as.tool.ScanController;
import com.rexnjc.ui.widget.APTextureView;
import com.rexnjc.ui.widget.ma.ToolScanTopView;

import java.net.URL;

/**
 * 通用的二维码扫描view
 */

public class DMCommonScanLayout extends BaseScanView implements ScanInputSwitchListener{

    private static final String TAG = DMCommonScanLayout.class.getSimpleName();
    /**
     * Created in initViews and set up to call back into handleResult and handleCameraError of this
     * view.
     */
    private ScanController mScanManager;
    private APTextureView mAPTextureView;
    private ToolScanTopView mToolScanTopView;
    private Context mContext;
    /**
     * True between switchIn and either switchOut or a non-visible setVisibility; while false,
     * decoded results are dropped and delayed restarts are skipped.
     */
    private boolean mIsSwitchIn;
    private ScanInputSwitchListener mHandleScanResult;
    /**
     * Set by onDestroy so that a restart posted before destruction does not reach the released
     * controller.
     */
    private boolean isViewDestory;

    //扫一扫默认可以处理跳转，如果不允许或者是外部appid等场景，以下变量设为false
    //默认使用内部跳转，业务方无需关心
    private boolean needHandleJumpBusiness = true;

    //白名单：允许直接跳转的页面
    private String[] whiteList = {"app://DMHomeSubPage", "app://DMPLiveAudiencePage"};
    /**
     * Built on first use and reused for every later link.
     */
    private CommonDialog mConfirmJumpBrowserDialog;
    /**
     * The confirm button's listener is created only once, so it reads the URL from this field
     * rather than capturing the first one shown.
     */
    private String mConfirmJumpUrl;

    //外部业务扫码调用的场景，只需要返回字符串即可
    private boolean justReturnString;

    public DMCommonScanLayout(Context context) {
        super(context);
        initViews(context);
    }
    public DMCommonScanLayout(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        initViews(context);
    }
    private void initViews(Context context){
        // Attaches the layout to this view as its root.
        inflate(context, R.layout.mine_layout_dm_common_scan_layout,this);
        mContext=context;

        try {
            ViewStub viewStub = findViewById(R.id.dm_common_scan_ali_view_stub);
            View viewStubView = viewStub.inflate();
            if(viewStubView !=null){
                mAPTextureView = (APTextureView) viewStubView.findViewById(R.id.surfaceView);
                mToolScanTopView = (ToolScanTopView) viewStubView.findViewById(R.id.top_view);
            }
        }catch (Exception e){
        }
        mScanManager = new ScanController();
        // The handler is registered before init, so results produced from the start are routed to
        // this view.
        mScanManager.setResultHandler(this);
        // The cast means this view must be built with an Activity context, otherwise a
        // ClassCastException is thrown.
        mScanManager.init(mAPTextureView,mToolScanTopView, (Activity) mContext);

    }

    @Override
    public void switchIn() {
        DMLog.d(TAG,"switchIn CommonScan start");
        mIsSwitchIn = true;
        try {
            if (mScanManager != null) {
                // For these device models the scan is stopped and then started again; on other
                // models startScan is called directly.
                if (Build.MODEL.startsWith("Redmi") || Build.MODEL.toLowerCase().startsWith("vivo") || Build.MODEL.equals("Mi Note 3")) {
                    mScanManager.stopScan();
                }
                mScanManager.startScan();
            }
        }catch (Exception e){
            e.printStackTrace();
            DMLog.d(TAG,"switchIn exception");
        }
    }

    @Override
    public void switchOut() {
        DMLog.d(TAG,"switchOut CommonScan stop;");
        // The flag is cleared before stopping, so any result or delayed restart that arrives
        // afterwards is ignored.
        mIsSwitchIn = false;
        try {
            if (mScanManager != null) {
                mScanManager.stopScan();
            }
        }catch (Exception e){
            e.printStackTrace();
            DMLog.d(TAG,"switchOut exception");
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        //visibility状态交给外部控制
        if(visibility != VISIBLE){
            mIsSwitchIn = false;
            try {
                if (mScanManager != null) {
                    mScanManager.stopScan();
                }
            }catch (Exception e){
                e.printStackTrace();
                DMLog.d(TAG,"setVisibility exception");
            }
        }
    }

    /**
     * With isNow true the controller restarts at once; otherwise a restart is posted 3500 ms later
     * and the flags are checked again when it runs, because the view may have been switched out or
     * destroyed in the meantime.
     */
    private void restartScan(boolean isNow){
        if(mScanManager != null){
            if(isNow){
                mScanManager.restartScan();
            }else{
                //延时3.5秒重新开始
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewDestory && mIsSwitchIn) {
                            mScanManager.restartScan();
                        }
                    }
                }, 3500);
            }
        }
    }

    public boolean isSwithIn(){
        return mIsSwitchIn;
    }

    /**
     * The flag is set before release so a restart that is already posted sees it and does nothing.
     */
    public void onDestroy() {
        if(mScanManager != null){
            isViewDestory = true;
            mScanManager.release();
        }
    }

    public void setHandleScanResult(ScanInputSwitchListener handleScanResult){
        mHandleScanResult = handleScanResult;
    }

    @Override
    public void handleResult(final String result) {
        // The posted block shows a dialog, navigates and vibrates, so it runs on the UI thread
        // whatever thread delivered the result.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the posted block, so the state when it executes decides,
                // not the state when the result arrived.
                if(!mIsSwitchIn){
                    return;
                }
                DMLog.forceLog("commom scan result:" + result);
                if(TextUtils.isEmpty(result)){
                    DMLog.forceLog("commom scan result is NULL!!!");
                    return;
                }
                //重启扫码 3.5秒后
                restartScan(false);
                //震动
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 200 ms; this needs the VIBRATE permission.
                vibrator.vibrate(200);

                String scanResult = result;
                if(!justReturnString) {
                    // The sentinel "pixie:stop" ends handling, after the vibration and the
                    // scheduled restart have already happened. An empty return keeps the original
                    // string, and any other value replaces it.
                    String pixieResult = UpdateHelper.getPixeJsScanUrl(getContext(), result);
                    if("pixie:stop".equals(pixieResult)){
                        DMLog.forceLog("commom pixie:stop!!!");
                        return;
                    }
                    DMLog.forceLog("commom pixie process result:" + pixieResult);
                    if (!TextUtils.isEmpty(pixieResult)) {
                        scanResult = pixieResult;
                    }
                    if (needHandleJumpBusiness) {
                        try {
                            URL url = new URL(scanResult);
                            String host = url.getHost();
                            DMLog.forceLog("common scan host name is: " + host);
                            // Hosts ending in this suffix open in-app, and a string containing
                            // "patch_signed" starts a patch download and goes back instead. Every
                            // other host, such as an outside http site, asks for confirmation
                            // first.
                            if (host.endsWith(".priberix.com")) {
                                if(scanResult.contains("patch_signed")){
                                    //补丁更新
                                    TinkerManagerRunService.getInstance().startScanDownload(scanResult);
                                    //返回前页
                                    GANavigator.getInstance().backward();
                                    return;
                                }
                                GANavigator.getInstance().forward(scanResult);
                            } else {
                                showConfirmJumpBrowserDialog(scanResult);
                            }
                            // Any string that parses as a URL ends here, so the external listener
                            // never receives it.
                            return;
                        } catch (Exception e) {
                            DMLog.forceLog("URL非法");
                            // A string that is not a URL and is not white-listed falls through to
                            // the listener below.
                            if(checkWhiteList(scanResult)){
                                GANavigator.getInstance().forward(scanResult);
                                return;
                            }
                        }
                    }
                }

                // Reached when justReturnString is set, when jump handling is closed, or when the
                // string matched no route.
                if(mHandleScanResult != null){
                    mHandleScanResult.handleResult(scanResult);
                }

            }
        });
    }

    /**
     * A failed decode restarts at once, but only while this view is switched in.
     */
    public void handleResultError() {
        if(mIsSwitchIn){
            restartScan(true);
        }
    }

    @Override
    public void handleCameraError() {
        // Only logs; scanning is not retried here.
        String s=TAG;
        DMLog.e(s,"打开相机出错");
    }

    private boolean checkWhiteList(String input){
        if(whiteList != null && whiteList.length > 0){
            String tempStr[] = input.split("[?]");
            DMLog.d(TAG,"scan host name is: " + tempStr);
            if(tempStr != null && tempStr.length >= 1 && !TextUtils.isEmpty(tempStr[0])){
                for(String str : whiteList){
                    if(tempStr[0].equals(str)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void jumpBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            // A generic VIEW intent, so the system picks the app that handles the URI scheme.
            intent.setAction("android.intent.action.VIEW");
            // 这里填的是要跳转的网址
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            getContext().startActivity(intent);
        }
    }

    /**
     * 弹出确认对话框
     * @param url
     */
    private void showConfirmJumpBrowserDialog(final String url){
        // Later calls only refresh this field and the text, while the buttons set up below keep
        // working.
        mConfirmJumpUrl = url;
        if(mConfirmJumpBrowserDialog == null){
            mConfirmJumpBrowserDialog = new CommonDialog(mContext);
            mConfirmJumpBrowserDialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_title_important));
            mConfirmJumpBrowserDialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
            mConfirmJumpBrowserDialog.setLeftButton("取消", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mConfirmJumpBrowserDialog.dismiss();
                }
            });
            mConfirmJumpBrowserDialog.setRightButton("确定", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mConfirmJumpBrowserDialog.dismiss();
                    // the link last shown
                    jumpBrowser(mConfirmJumpUrl);
                }
            });
        }
        mConfirmJumpBrowserDialog.setContent("可能存在风险，是否打开此链接?\n" + url);
        mConfirmJumpBrowserDialog.show();
    }
    /**
     * There is no way to turn this back on. Afterwards every result, after the UpdateHelper
     * rewrite, goes to the listener.
     */
    public void closeHandleJumpBusiness(){
        this.needHandleJumpBusiness = false;
    }

    /**
     * When true, the UpdateHelper rewrite and all routing are skipped, and the raw decoded text
     * goes to the listener.
     */
    public void setJustReturnString(boolean justReturnString) {
        this.justReturnString = justReturnString;
    }
}
