/*
 * Layout that hosts a ScanController, owns the camera preview and the overlay views, and routes
 * each decoded string. initView inflates the views and registers this object as the engine's
 * result handler. switchIn, switchOut and setVisibility keep the scanning flag in step with the
 * engine. handleResult runs on the UI thread and drops results while not scanning. It then
 * schedules a restart, vibrates, and may map the text through UpdateHelper. It either navigates,
 * downloads a patch, asks before opening an outside link, or passes the text to the external
 * listener. destroy sets a flag that suppresses any restart still pending.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import com.priberix.dmhotfix.TinkerManager;
import com.priberix.framework.utils.DMLog;
import com.priberix.update.UpdateHelper;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.rexnjc.ui.as.tool.ScanController;
import com.rexnjc.ui.as.tool.ScanInputSwitchListener;
import com.rexnjc.ui.widget.APTextureView;
import com.rexnjc.ui.widget.ma.ToolScanTopView;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.pages.main.Main;

import java.net.URL;

public class DMCommonScanLayout extends BaseScanView implements ScanInputSwitchListener {
    private static final String logTag = DMCommonScanLayout.class.getSimpleName();
    private BaseActivity activity;
    /**
     * Receives results that navigation did not consume; when it is null those results are dropped.
     */
    private ScanInputSwitchListener scanResultHandler;
    private ScanController scanEngine;
    private APTextureView textureView;
    private ToolScanTopView topView;
    /**
     * Checked by the delayed restart so that a restart posted before destroy does not touch a
     * released engine.
     */
    private boolean destroyed;
    /**
     * handleResult ignores results while this is false, and the delayed restart also requires it.
     */
    private boolean scanning;// 是否正在扫码
    /**
     * 是否对扫码结果进行导航处理，默认开启
     */
    private boolean navigationEnabled = true;

    //允许直接导航的页面 Scheme，匹配时忽略 ? 之后的参数
    private String[] allowedUrls = new String[]{"app://DMHomeSubPage", "app://DMPLiveAudiencePage"};
    /**
     * Built once and reused; the button listeners read linkUrl, so they always open the URL shown
     * most recently.
     */
    private CommonDialog linkDialog;
    private String linkUrl;

    public DMCommonScanLayout(Context context) {
        super(context);
        initView(context);
    }

    public DMCommonScanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.dm_common_scan_layout, this);
        // The context must be a BaseActivity, otherwise the cast throws from the constructor.
        activity = (BaseActivity) context;
        // If the stub cannot be found or inflated, textureView and topView stay null and are
        // passed to init as null.
        try {
            ViewStub viewStub = (ViewStub) findViewById(R.id.dm_common_scan_ali_view_stub);
            View aliView = viewStub.inflate();
            if (aliView != null) {
                textureView = (APTextureView) aliView.findViewById(R.id.surfaceView);
                topView = (ToolScanTopView) aliView.findViewById(R.id.top_view);
            }
        } catch (final Exception e) {
            // 扫码视图加载失败时不设置预览控件
        }
        scanEngine = new ScanController();
        scanEngine.setResultHandler(this);
        scanEngine.init(textureView, topView, activity);
    }

    public void switchIn() {
        DMLog.d(logTag, "switchIn CommonScan start");
        this.scanning = true;
        try {
            if (scanEngine != null) {
                //适配hwModel
                if (Build.MODEL.startsWith("Redmi") || Build.MODEL.toLowerCase().startsWith("vivo") || Build.MODEL.equals("Mi Note 3")) {
                    scanEngine.stopScan();
                }

                scanEngine.startScan();

            }
        } catch (Exception e) {
            e.printStackTrace();
            DMLog.d(logTag, "switchIn exception");
        }
    }

    public void switchOut() {
        DMLog.d(logTag, "switchOut CommonScan stop;");
        this.scanning = false;
        try {
            if (scanEngine != null) {
                scanEngine.stopScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DMLog.d(logTag, "switchOut exception");
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE stop the engine and clear the flag; making the view VISIBLE
        // again does not restart it, so callers must call switchIn.
        if (visibility != View.VISIBLE) {
            this.scanning = false;
            try {
                if (scanEngine != null) {
                    scanEngine.stopScan();
                }
            } catch (Exception e) {
                e.printStackTrace();
                DMLog.d(logTag, "setVisibility exception");
            }
        }
    }

    /**
     * Restarts at once, or after 3500 ms; the delayed run checks destroyed and scanning so that a
     * switchOut or destroy during the wait cancels the restart.
     */
    private void resumeScan(boolean immediately) {
        if (scanEngine != null) {
            if (immediately) {
                scanEngine.restartScan();
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && scanning) {
                            scanEngine.restartScan();
                        }
                    }
                }, 3500);
            }
        }
    }

    public boolean isScanning() {
        return scanning;
    }


    public void destroy() {
        if (this.scanEngine != null) {
            destroyed = true;
            this.scanEngine.release();
        }
    }

    public void setHandleScanResult(ScanInputSwitchListener handleScanResult) {
        this.scanResultHandler = handleScanResult;
    }

    @Override
    public void handleResult(final String result) {

        // Posted to the UI thread so that the flag checks, the dialog and navigation all run
        // there.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                String res = result;
                if(!scanning){
                    return;
                }
                DMLog.forceLog("commom scan result:" + res);

                // An empty result returns before any restart is scheduled, so the engine is not
                // restarted from here.
                if (TextUtils.isEmpty(res)) {
                    DMLog.forceLog("commom scan result is NULL!!!");
                    return;
                } else {
                    // Scheduled before the result is routed, so scanning resumes 3.5 s later even
                    // while a dialog or a new page is showing.
                    resumeScan(false);
                    // 振动
                    Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    vib.vibrate(200);
                }


                //是否返回字符串的标志判断
                if (!justReturnString) {
                    // The mapped value "pixie:stop" ends handling without notifying the listener;
                    // an empty mapping keeps the raw result, and anything else replaces it.
                    String jsScan = UpdateHelper.getPixeJsScanUrl(getContext(), res);

                    if ("pixie:stop".equals(jsScan)) {
                        DMLog.forceLog("commom pixie:stop!!!");
                        return;
                    }

                    DMLog.forceLog("commom pixie process result:" + jsScan);


                    res = TextUtils.isEmpty(jsScan) ? res : jsScan;

                    if (navigationEnabled) {


                        try {
                            URL url = new URL(res);
                            String host = url.getHost();
                            DMLog.forceLog("common scan host name is: " + host);


                            // Hosts with this suffix stay in the app; a result that contains
                            // patch_signed starts a patch download and navigates back, and any
                            // other result is forwarded as a page.
                            if (host.endsWith(".shop.example")) {

                                // 热更新补丁单独处理，其他链接正常跳转
                                if (res.contains("patch_signed")) {
                                    // 下载补丁
                                    TinkerManager.getInstance().startScanDownload(getContext(), res);
                                    // 返回上一页
                                    Main.getInstance().getGANavigator().backward();
                                } else {
                                    // 导航
                                    Main.getInstance().getGANavigator().forward(res);
                                }

                            } else {
                                // 其他域名，需要弹出警告框
                                showLinkDialog(res);
                            }

                            // Every parseable URL ends handling here, so the external listener
                            // never receives such URLs while navigation is enabled.
                            return;


                        } catch (Exception e) {
                            DMLog.forceLog("URL非法");
                        }


                        //检查是否是允许导航的URL
                        if (isAllowedUrl(res)) {
                            Main.getInstance().getGANavigator().forward(res);
                            return;
                        }

                    }

                }

                // Reached when justReturnString is true, when navigation is disabled, or when the
                // text is neither a parseable URL nor an allowed scheme.
                if (scanResultHandler != null) {
                    scanResultHandler.handleResult(res);
                }

            }
        });


    }

    @Override
    public void handleCameraError() {
        DMLog.e(logTag, "打开相机出错");
    }


    /**
     * Compares the text before the first ? exactly and case-sensitively against each allowed
     * entry; an empty prefix never matches.
     */
    private boolean isAllowedUrl(String url) {

        if (allowedUrls != null && allowedUrls.length > 0) {
            String[] urlSplits = url.split("[?]");
            DMLog.d(logTag, "scan host name is: " + urlSplits);
            if (urlSplits != null && urlSplits.length >= 1 && !TextUtils.isEmpty(urlSplits[0])) {
                for (String urlString : allowedUrls) {
                    if (urlSplits[0].equals(urlString)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }


    /**
     * Opens the URL with a generic ACTION_VIEW intent, and does nothing for an empty string.
     */
    private void openInBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        getContext().startActivity(intent);
    }

    private void showLinkDialog(final String url) {

        // Stored before the dialog is built or reused, so the listeners created on the first call
        // read the current URL.
        linkUrl = url;
        if (linkDialog == null) {
            linkDialog = new CommonDialog(activity);
            linkDialog.setLeftButtonColor(activity.getResources().getColor(R.color.color_title_important));
            linkDialog.setRightButtonColor(activity.getResources().getColor(R.color.color_ff680a));
            linkDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    linkDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            linkDialog.setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    linkDialog.dismiss();
                    // 打开最近一次展示的链接
                    openInBrowser(linkUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // The content is reset on every call, so a reused dialog shows the latest URL.
        linkDialog.setContent("可能存在风险，是否打开此链接?\n" + url);
        linkDialog.show();

    }


    /**
     * 禁用导航
     */
    public void disableNavigation() {
        // Nothing here sets the flag back to true, so disabling lasts for the life of this view.
        navigationEnabled = false;
    }

    /**
     * Defaults to false; when true, both the UpdateHelper mapping and navigation are skipped and
     * the raw result goes straight to the listener.
     */
    private boolean justReturnString;

    /**
     * 不进行导航，仅仅返回字符串
     */
    public void setJustReturnString(boolean justReturnString) {
        this.justReturnString = justReturnString;
    }
}
