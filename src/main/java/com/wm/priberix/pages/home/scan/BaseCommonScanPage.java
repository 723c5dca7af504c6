/*
 * Base page that pauses and resumes a scan layout in step with page lifecycle events, and asks for
 * camera permission. The subclass supplies the layout in onPageInit and decides through
 * isScanAvailable whether any lifecycle handling runs. Leaving the page (pause or hide) stops only
 * a scan that is running and records that in mIsNeedSwithIn. Returning to the page (resume or
 * navigating back) restarts the scan only when that flag is set. Both permission paths send
 * success to permissionOkAndSwitchScan and failure to a tip dialog, and onPageDestroy releases the
 * layout.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.ui.dialog.CommonDialog;
import com.wm.priberix.R;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public abstract class BaseCommonScanPage extends BasePage {
    private static final String TAG = BaseCommonScanPage.class.getSimpleName();
    /**
     * Taken from the subclass in onPageInit and null before that, so every use is guarded by a
     * null check.
     */
    private DMCommonScanLayout baseScanView;
    /**
     * Set only when this page stopped a running scan and cleared after restarting it, so repeated
     * resumes call switchIn once, and a scan that was never started is never started here.
     */
    private boolean mIsNeedSwithIn;

    public BaseCommonScanPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return null;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Must happen here because every later lifecycle hook relies on this field being assigned.
        baseScanView = getDMCommonScanLayout();
        DMLog.d(TAG, "onPageInit");
    }


    @Override
    public void onResume() {
        super.onResume();
        // When scanning is unavailable the flag is neither read nor cleared, so it keeps whatever
        // value it had.
        if (isScanAvailable()) {
            if (mIsNeedSwithIn && baseScanView != null) {
                baseScanView.switchIn();
                mIsNeedSwithIn = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isScanAvailable()) {
            // switchOut clears isScanning, so if both pause and hide fire, the second call skips
            // this block and the flag stays true.
            if (baseScanView != null && baseScanView.isScanning()) {
                mIsNeedSwithIn = true;
                baseScanView.switchOut();
            }
        }
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        if (isScanAvailable()) {
            if (baseScanView != null && baseScanView.isScanning()) {
                mIsNeedSwithIn = true;
                baseScanView.switchOut();
            }
        }
    }

    @Override
    public void onPageWillBackwardToMe() {
        super.onPageWillBackwardToMe();
        if (isScanAvailable()) {
            if (mIsNeedSwithIn && baseScanView != null) {
                baseScanView.switchIn();
                mIsNeedSwithIn = false;
            }
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        DMLog.d(TAG, "onPageDestroy");
        // Releases the scan engine; the restart flag is not reset, since no restart is expected
        // after destroy.
        if (baseScanView != null) {
            baseScanView.destroy();
        }
    }

    public void checkPermissionAndSwitchscan() {
        // Requests the camera permission group; this method does not start scanning itself but
        // leaves that to permissionOkAndSwitchScan on success.
        PermissionUtil.requestPermission(baseActivity, new PermissionUtil.IPermission() {

            @Override
            public void onPermissionSuccess(List<String> permissions) {
                permissionOkAndSwitchScan();
            }

            @Override
            public void onPermissionFali() {
                showTipDialog();
            }
        }, Permission.Group.CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to this page go through the same camera permission check and the same
        // success and failure routing as checkPermissionAndSwitchscan.
        PermissionUtil.checkOnActivityResult(baseActivity, requestCode, new PermissionUtil.IPermission() {
            @Override
            public void onPermissionSuccess(List<String> permissions) {
                permissionOkAndSwitchScan();
            }

            @Override
            public void onPermissionFali() {
                showTipDialog();
            }
        }, Permission.Group.CAMERA);
    }

    /**
     * Shows a modal dialog that cannot be cancelled; its single button only dismisses it, so the
     * permission is not requested again from here.
     */
    private void showTipDialog() {

        CommonDialog commonDialog = new CommonDialog(getContext());

        commonDialog.setTitle("此应用程序没有权限来访问相机");
        commonDialog.setContent("示例应用设置-权限-相机-允许");
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setViewButtonDividerLine(true);
        commonDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
        commonDialog.setLeftButton("确定", v -> commonDialog.dismiss());
        commonDialog.show();

    }

    /**
     * 获取公共扫码控件
     */
    protected abstract DMCommonScanLayout getDMCommonScanLayout();

    /**
     * 判断是否开启扫码
     */
    protected abstract boolean isScanAvailable();
    /**
     * 权限通过,开始扫码
     */
    protected abstract void permissionOkAndSwitchScan();

}
