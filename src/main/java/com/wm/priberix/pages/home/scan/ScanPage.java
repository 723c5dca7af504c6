/*
 * Hosts the scan flow as a page that switches between the camera scan view and a code input view.
 * The entry type read in onPageInit picks coupon scanning, card binding (by QR scan or card-number
 * input) or common scanning. Every switch to the camera goes through a CAMERA permission request
 * whose callbacks open the scan view with the saved currentScanType, or leave the page without
 * permission. Lifecycle hooks stop a running camera when the page pauses or moves forward and
 * start it again once on return, tracked by mIsNeedSwithIn.
 */
package com.wm.priberix.pages.home.scan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.pages.home.scan.result.ScanActionHandler;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import android.app.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class ScanPage extends BasePage implements ScanSwitchListener, SwitchListener, CustomActionBar.BackListener {
    private static final String TAG = ScanPage.class.getSimpleName();

    /**
     * REQUEST_CODE_SETTING tags the system settings screen, whose result returns through
     * onActivityResult; REQUEST_CODE_PERMISSION is only matched inside the permission callbacks.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * Values of the type query parameter built by actionPageIn; onPageInit maps them to a title
     * and a first view.
     */
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_COUPON = 1;
    public static final int TYPE_BIND_CARD = 2;

    private CustomActionBar mCustomActionBar;
    private ScanMainView mScanMainView;
    private ScanInputCodeView mScanInputCodeView;

    private int type;
    private int cardType;
    private boolean isQRCode;

    // 101-添加券 102-绑卡 103-扫码
    private int currentScanType;
    // 201-码券输入 202-卡输入
    private int currentInputType;

    /**
     * Set only when a pause or forward stopped a running scan, and cleared by whichever of
     * onResume or onPageWillBackwardToMe runs first, so the camera restarts once and only if it
     * had been running.
     */
    private boolean mIsNeedSwithIn;

    /**
     * Pushes a new navigation flow before opening the page; the card bind flow in ScanMainView
     * pops a flow when it finishes.
     */
    public static void actionPageIn(Navigator navigator, int type) {
        navigator.pushFlow();
        navigator.forward("app://ScanPage?type=" + type);
    }

    /**
     * Adds cardType and isQRCode to the query; isQRCode is passed as text.
     */
    public static void actionPageIn(Navigator navigator, int type, int cardType, String isQRCode) {
        navigator.pushFlow();
        navigator.forward("app://ScanPage?type=" + type + "&cardType=" + cardType + "&isQRCode=" + isQRCode);
    }

    public ScanPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    @Override
    public void onPageInit() {
        // The listeners are set before any switch, so clicks in either child view reach this page
        // from the start.
        super.onPageInit();
        Logger.debug(TAG, "actionin type : " + type);
        mCustomActionBar.setBackListener(this);
        mScanMainView.setSwitchListener(this);
        mScanInputCodeView.setSwitchListener(this);
        mScanInputCodeView.setDefaultCardType(cardType);

        if (type == TYPE_COUPON) {
            mCustomActionBar.setTitle("添加券/码");
            scanCoupon();
        } else if (type == TYPE_BIND_CARD) {
            mCustomActionBar.setTitle("绑卡");
            if (isQRCode) {// 直接进入卡二维码扫码界面
                // Sets the static card type that the bind flow reads before the camera opens.
                CardBindFlow.cardType = cardType;
                scanCard();
            } else {// 卡号输入界面
                // Binding without QR starts on the input view, and no permission is asked until
                // the user switches to scanning.
                inputCard();
            }
        } else {
            mCustomActionBar.setTitle("扫一扫");
            scanCommon();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsNeedSwithIn) {
            mIsNeedSwithIn = false;
            mScanMainView.startScanning();
        }
    }

    @Override
    public void onPageWillForwardFromMe() {
        super.onPageWillForwardFromMe();
        // Only a running scan is stopped and flagged, so a page that was showing the input view is
        // not moved to the camera on return.
        if (mScanMainView.isScanning()) {
            mIsNeedSwithIn = true;
            mScanMainView.stopScanning();
        }
    }

    @Override
    public void onPageWillBackwardToMe() {
        super.onPageWillBackwardToMe();
        if (mIsNeedSwithIn) {
            mIsNeedSwithIn = false;
            mScanMainView.startScanning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScanMainView.isScanning()) {
            mIsNeedSwithIn = true;
            mScanMainView.stopScanning();
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Stops unconditionally, whatever the flag holds.
        mScanMainView.stopScanning();
    }

    @Override
    public void back() {
        backward();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    /**
     * Each scan entry stores its code before the request because the permission callbacks read
     * currentScanType later; 101, 102 and 103 match ScanMainView's scan types.
     */
    public void scanCommon() {
        currentScanType = 103;
        checkPermissionAndSwitchScan();
    }

    @Override
    public void scanCoupon() {
        currentScanType = 101;
        checkPermissionAndSwitchScan();
    }

    @Override
    public void inputCoupon() {
        currentInputType = 201;
        // 201 selects coupon input and 202 card input; switchInputCodeView passes only whether it
        // is 202.
        switchInputCodeView(currentInputType);
    }

    @Override
    public void scanCard() {
        currentScanType = 102;
        checkPermissionAndSwitchScan();
    }

    @Override
    public void inputCard() {
        currentInputType = 202;
        switchInputCodeView(currentInputType);
    }

    public void switchScanView(int scanType) {
        // The input view is hidden and the scan view shown and given its type (tip text,
        // manual-input button) before the camera starts.
        mScanInputCodeView.setVisibility(GONE);
        mScanMainView.setVisibility(VISIBLE);
        mScanMainView.setScanType(scanType, isQRCode);
        mScanMainView.startScanning();
    }

    private void switchInputCodeView(int inputType) {
        // Setting the scan view GONE runs its setVisibility override, which stops the camera and
        // cancels any pending restart.
        mScanMainView.setVisibility(GONE);
        mScanInputCodeView.setVisibility(VISIBLE);
        mScanInputCodeView.setInputType(inputType == 202);
    }

    // The input view's callbacks, as the running scan page DMScanPage takes them: back to the scan
    // with the chosen card type; a typed code goes where a scanned one goes.
    @Override
    public void switchScanTip(String content) {
    }

    /**
     * Only a bind-card page forces type 102; other pages rescan with the currentScanType they
     * already had.
     */
    @Override
    public void switchScan(int cardType) {
        this.cardType = cardType;
        if (type == TYPE_BIND_CARD) {
            CardBindFlow.cardType = cardType;
            currentScanType = 102;
        }
        checkPermissionAndSwitchScan();
    }

    /**
     * Keeps the chosen card type and passes the typed code to ScanActionHandler with this page's
     * context.
     */
    @Override
    public void onInputSure(String code, int cardType) {
        this.cardType = cardType;
        ScanActionHandler.handle(getContext(), code);
    }

    /**
     * CAMERA request: a grant goes to permissionListener, a denial to deniedListener, and a needed
     * explanation through rationaleListener first.
     */
    public void checkPermissionAndSwitchScan() {
        AndPermission.with(getContext()).runtime()
                .permission(Permission.CAMERA)
                .onGranted(permissionListener).onDenied(deniedListener)
                .rationale(rationaleListener).start();
    }

    // AndPermission 2.x 没有默认的设置对话框：点“去设置”打开应用的权限设置页
    private AlertDialog.Builder defaultSettingDialog() {
        // Returns the builder without a negative button so each caller adds its own cancel action,
        // which here is always backward.
        return new AlertDialog.Builder(getContext())
                .setTitle("权限申请失败")
                .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                .setPositiveButton("好，去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.with(getContext()).runtime().setting().start(REQUEST_CODE_SETTING);
                    }
                });
    }

    // 回调监听。
    private Action<List<String>> permissionListener = new Action<List<String>>() {
        // CAMERA is checked again before the scan opens; if the check fails despite the grant
        // callback, the settings dialog is shown and its cancel leaves the page.
        @Override
        public void onAction(@NonNull List<String> grantedPermissions) {
            switch (REQUEST_CODE_PERMISSION) {
                case REQUEST_CODE_PERMISSION: {
                    if (AndPermission.hasPermissions(getContext(), Permission.CAMERA)) {
                        Logger.info("PermissionListener.onSucceed and hasPermission");
                        switchScanView(currentScanType);
                    } else {
                        Logger.info("PermissionListener.onSucceed but do not hasPermission");
                        defaultSettingDialog()
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    backward();
                                }
                            })
                            .show();
                    }
                    break;
                }
            }
        }
    };

    private Action<List<String>> deniedListener = new Action<List<String>>() {
        @Override
        public void onAction(@NonNull List<String> deniedPermissions) {
            int requestCode = REQUEST_CODE_PERMISSION;
            // A permanent denial leads to the settings dialog; otherwise the check is repeated,
            // opening the scan if it now passes and going back if not.
            if (AndPermission.hasAlwaysDeniedPermission(getContext(), deniedPermissions)) {
                Logger.info("PermissionListener.onFailed hasAlwaysDeniedPermission");
                defaultSettingDialog()
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                backward();
                            }
                        })
                        .show();
            } else {
                switch (requestCode) {
                    case REQUEST_CODE_PERMISSION: {
                        if (AndPermission.hasPermissions(getContext(), Permission.CAMERA)) {
                            Logger.info("PermissionListener.onFailed but hasPermission");
                            switchScanView(currentScanType);
                        } else {
                            Logger.info("PermissionListener.onFailed and do not hasPermission");
                            backward();
                        }
                        break;
                    }
                }
            }
        }
    };

    // 在对话框中显示一条消息，提示将要请求的权限。
    private Rationale<List<String>> rationaleListener = new Rationale<List<String>>() {
        // OK continues the pending request through execute; NO cancels it.
        @Override
        public void showRationale(Context context, List<String> permissions, final RequestExecutor rationale) {
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("我们需要的一些必要权限被禁止，请授权。")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.execute();
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.cancel();
                        }
                    })
                    .show();
        }
    };

    /**
     * Runs when the settings screen opened by defaultSettingDialog returns. If CAMERA is now
     * granted the scan opens; otherwise the page goes back after 500 ms.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SETTING: {
                if (AndPermission.hasPermissions(getContext(), Permission.CAMERA)) {
                    Logger.info("onActivityResult and hasPermission");
                    switchScanView(currentScanType);
                } else {
                    Logger.info("onActivityResult but do not hasPermission");
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backward();
                        }
                    }, 500);
                }
                break;
            }
        }
    }

}
