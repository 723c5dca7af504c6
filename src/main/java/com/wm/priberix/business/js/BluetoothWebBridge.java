/*
 * Exposes Bluetooth Low Energy control to a web page through JavascriptInterface methods, and
 * forwards each call to the shared BluetoothController singleton. Results go back asynchronously:
 * invokeJsCallback serializes a JSBean and runs the callback function name that the page supplied
 * inside the WebView. connect must run before sendCommandData, because connect stores the service,
 * characteristic and notify UUIDs in fields that later writes reuse. Some checks need the user to
 * visit a system screen, so they register an OnResumeCallback on CommonWebViewPage and the state
 * is pushed to the page again when it resumes.
 */
package com.wm.priberix.business.js;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.ui.dialog.CommonDialog;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.R;
import com.wm.priberix.business.bluetooth.BleClient;
import com.wm.priberix.business.bluetooth.BluetoothController;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.web.CommonWebViewPage;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * 蓝牙页面js回调
 */
public class BluetoothWebBridge {

    /**
     * WebView that receives every callback script; scripts are always posted to its thread, never
     * loaded directly.
     */
    protected WebView webView;
    private Context context;
    private BasePage page;
    /**
     * Set by connect only after its support and enable checks pass, then reused by each
     * sendCommandData; these stay null until then.
     */
    private String serviceUuid;
    private String characteristicUuid;
    private String notifyUuid;

    public BluetoothWebBridge(Context context, BasePage page, WebView webView) {
        this.page = page;
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public boolean isSupportBle() {
        DMLog.e("");
        return BluetoothController.getInstance().isSupportBle();
    }

    /**
     * 判断蓝牙是否开启
     */
    @JavascriptInterface
    public void isBlueEnable(final String callback) {
        DMLog.e("isBlueEnable....");
        // When location permission is missing the user is asked for it, but the answer arrives
        // later, so the code below still reports the current state straight away.
        if (!PermissionUtil.hasPermissions(context, Permission.Group.LOCATION)) {
            PermissionUtil.requestPermission(context, new PermissionUtil.IPermission() {
                @Override
                public void onPermissionSuccess(List<String> grantList) {
                    // GPS未打开时提示跳转到定位设置
                    if (!isLocationEnabled()) {
                        CommonDialog dialog = new CommonDialog(context);
                        dialog.setContent(context.getResources().getString(R.string.open_gps_tip));
                        dialog.setLeftButton(context.getResources().getString(R.string.cancel), new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setRightButton(context.getResources().getString(R.string.jump_setting), new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Opens the system location settings; the resume callback
                                // registered below re-reports the state once the user comes back.
                                Intent settingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                context.startActivity(settingIntent);
                            }
                        });
                        dialog.show();
                    }
                }

                @Override
                public void onPermissionFali() {

                }
            }, Permission.Group.LOCATION);
        }
        // The resume hook is only set on a CommonWebViewPage; on any other page the state is
        // reported just once, by the call below.
        if (page instanceof CommonWebViewPage) {
            ((CommonWebViewPage) page).setOnResumeCallback(new OnResumeCallback() {
                @Override
                public void onResume() {
                    notifyBluetoothState(callback);
                }
            });
        }
        // Runs before any permission answer or settings visit, so the first report reflects the
        // state at call time.
        notifyBluetoothState(callback);
    }

    /**
     * Shared by the immediate check and the resume hooks. It re-reads the adapter, the permission
     * and the GPS provider on every call, so a resume after the settings screen sees fresh values.
     */
    private void notifyBluetoothState(String callback) {
        if (StringUtil.isEmpty(callback)) {
            return;
        }
        // 蓝牙已开启、有定位权限且GPS已打开
        boolean isBlueEnable = BluetoothController.getInstance().isBlueEnable() &&
                PermissionUtil.hasPermissions(context, Permission.Group.LOCATION) && isLocationEnabled();
        if (isBlueEnable) {
            notifyCallback(callback, "");
        } else {
            notifyCallback(callback, "");
        }
    }
    /**
     * Hook that the bridge hands to CommonWebViewPage; the bridge's own implementations only call
     * notifyBluetoothState with the stored callback name.
     */
    public interface OnResumeCallback {
        void onResume();
    }

    /**
     * 请求打开蓝牙，回到页面后通知蓝牙状态
     */
    @JavascriptInterface
    public void enableBluetooth(final String callback) {
        DMLog.e("enableBluetooth...."+System.currentTimeMillis());
        // The hook is set before the enable-request screen starts, so the choice the user makes
        // there reaches the page when it returns.
        if (page instanceof CommonWebViewPage) {
            ((CommonWebViewPage) page).setOnResumeCallback(new OnResumeCallback() {
                @Override
                public void onResume() {
                    notifyBluetoothState(callback);
                    DMLog.e("onResume...."+System.currentTimeMillis());
                }
            });
        }
        // Only asks the system to show its enable prompt; the outcome is not read from an activity
        // result but re-checked by the resume hook.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        context.startActivity(intent);
    }

    /**
     * 关闭蓝牙
     */
    @JavascriptInterface
    public void disableBluetooth() {
        DMLog.e("disableBluetooth....");
        BluetoothController.getInstance().disableBluetooth();
    }

    /**
     * 蓝牙是否连接
     */
    @JavascriptInterface
    public boolean isConnected(String deviceId) {
        return BluetoothController.getInstance().isConnected(deviceId);
    }

    /**
     * 连接远程蓝牙
     */
    @JavascriptInterface
    public void connect(String deviceId, String serviceUUID, String characterUUID, String notifyUUID, final String callback) {
        DMLog.e("connect called....");
        // Each failed precondition answers the callback once and returns early, leaving the
        // previously stored UUIDs unchanged.
        if (!isSupportBle()) {
            notifyCallback(callback, "");
            return;
        }

        if (!BluetoothController.getInstance().isBlueEnable()) {
            notifyCallback(callback, "");
            return;
        }
        // Stored before connecting so that sendCommandData addresses the same service and
        // characteristics.
        serviceUuid = serviceUUID;
        characteristicUuid = characterUUID;
        notifyUuid = notifyUUID;

        BluetoothController.getInstance().connect(deviceId, serviceUuid, characteristicUuid, notifyUuid, new BleClient.BleDataCallback() {
            @Override
            public void onData(byte[] responsData) {
                // Response bytes go to the page with code 0000, while onError sends code 9999 with
                // no data.
                invokeJsCallback(callback, "0000", responsData);
            }

            @Override
            public void onError() {
                notifyCallback(callback, "9999");

            }
        });
    }

    /**
     * Code-only reply: passing null data leaves JSBean.data unset.
     */
    private void notifyCallback(String callbackName, String code) {
        invokeJsCallback(callbackName, code, null);
    }

    /**
     * Builds the script callbackName('json'). The JSON is wrapped in single quotes, so the page
     * receives it as one string argument. Bytes are attached under data.token only when data is
     * non-null, and an empty callback name sends nothing.
     */
    private void invokeJsCallback(String callbackName, String code, byte[] data) {
        if (StringUtil.isEmpty(callbackName)) {
            return;
        }
        JSBean jsBean = new JSBean();
        jsBean.code = code;
        if (data != null) {
            JSDataBean jsDataBean = new JSDataBean();
            jsDataBean.token = data;
            jsBean.data = jsDataBean;
        }
        final String json = GsonUtil.toJson(jsBean);
        final String commandStr = "" + callbackName + "('" + json + "')";
        // Posting moves loadUrl onto the WebView's thread, because bridge methods and BLE
        // callbacks may be called from other threads.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(commandStr);
            }
        });
    }

    /**
     * Drops every connection held by the controller, but keeps the stored UUIDs for a later
     * connect.
     */
    @JavascriptInterface
    public void disconnectAllDevice() {
        DMLog.e("disconnectAllDevice....");
        BluetoothController.getInstance().disconnectAll();
    }

    /**
     * 结束页面的时候销毁蓝牙连接
     */
    @JavascriptInterface
    public void destroy() {
        // Releases the controller singleton, which PayWebBridge also queries through isConnected.
        BluetoothController.getInstance().release();
    }

    /**
     * 发送指令
     */
    @JavascriptInterface
    public void sendCommandData(String bleCmd, final String callback) {
        // Empty input, JSON that parses to null, or a missing command field all return silently,
        // so the callback is never invoked in those cases.
        if (StringUtil.isEmpty(bleCmd)) {
            return;
        }
        JSCommandBean param = GsonUtil.fromJson(bleCmd, JSCommandBean.class);
        byte[] command = param != null ? param.command : null;
        if (command == null) {
            return;
        }

        // Uses the UUIDs from the last successful connect; if connect has not succeeded yet, they
        // are null.
        BluetoothController.getInstance().write(command, serviceUuid, characteristicUuid, notifyUuid, new BleClient.BleDataCallback() {
            @Override
            public void onData(byte[] responsData) {
                DMLog.e("onSuccess");
                invokeJsCallback(callback, "0000", responsData);
            }

            @Override
            public void onError() {
                notifyCallback(callback, "9999");
            }
        });
    }

    /**
     * 获取用户UID
     *
     * @return 用户id
     */
    @JavascriptInterface
    public String getUserId() {
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        // With no stored user info this returns an empty id instead of null.
        return userInfo == null ? "" : userInfo.id;
    }

    /**
     * 获取是否联网
     */
    @JavascriptInterface
    public String isNetworkAvailable() {
        // Returns a string flag, "1" or "0", not a boolean.
        return NetworkUtil.isNetworkAvailable(context) ? "1" : "0";
    }

    /**
     * 判断是否开启GPS定位
     */
    private boolean isLocationEnabled() {
        // Below API 23 GPS is treated as on. From API 23 only the GPS provider counts, so location
        // that is on through the network alone reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationProvider = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationProvider == null) {
                return false;
            }
            return locationProvider.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return true;
    }
}
