/*
 * Backs the About screen: it shows the app version and an update hint, runs update checks, and
 * handles taps on the logo, version, share, guide and agreement entries. onPageInit fills in the
 * version text, then setNewVersionInfo either trusts cached version info or starts a silent check.
 * checkUpdate and its callback share the isCheckUpdateProcessing flag so that only one check runs
 * at a time, and results reach the screen through setHasNewVersion. Rapid logo taps are counted
 * through clickTimes and mLastClickTime until showBuildNoIfNeeded opens a diagnostics dialog, and
 * every button in that dialog resets the counter.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.dmhotfix.TinkerManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.lib.tinker.Tinker;
import com.wm.priberix.AppConfig;
import com.wm.priberix.BaseBuildInfo;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.Mode;
import com.wm.priberix.business.device.CidUtils;
import com.wm.priberix.business.dto.ShareInfoBean;
import com.wm.priberix.business.dto.VersionInfoCheck;
import com.wm.priberix.business.share.ShareHelper;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.business.util.ToastUtils;
import com.wm.priberix.business.util.LogUtils;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.sys.VersionChecker;
import com.wm.priberix.pages.web.IntroduceWebViewPage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.dialog.MessageDialog;

public class DMAboutPage extends BasePage {
    private final String TAG = DMAboutPage.class.getSimpleName();

    private CustomActionBar mActionBar;

    private TextView tvVersion, tvNewVerion;
    private ImageView tvDot;
    /**
     * Set just before VersionChecker is called and cleared in both onResult and onError; while it
     * is true, checkUpdate returns at once.
     */
    private boolean isCheckUpdateProcessing = false;// 防重checkUpdate

    /**
     * Number of rapid logo taps so far; it drops to 0 when taps are more than 500 ms apart and
     * whenever a dialog button is pressed.
     */
    private int clickTimes = 0;

    public DMAboutPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        // The about_version string is a format string, and AppConfig.version fills its
        // placeholder.
        tvVersion.setText(String.format(getString(R.string.about_version), AppConfig.version));

        setNewVersionInfo();
    }

    private void setNewVersionInfo() {
        // May be null when no cached result is available, which the check below treats the same as
        // "no update".
        VersionInfoCheck vic = VersionChecker.getInstance().getCachedVersionInfo();

        // 如果带了新版本信息，则提步更新红点
        if (vic != null && vic.getHasUpdate()) {
            setHasNewVersion(true);
        } else {
            setHasNewVersion(false);
            // A check runs only when the cache is missing or reports no update, and it passes
            // showLoading false: a failure is only logged, and an up-to-date result shows no
            // toast.
            checkUpdate(false);
        }
    }

    /**
     * 检查更新
     *
     * @param showLoading 是否展示loading
     */
    private void checkUpdate(final boolean showLoading) {
        if (isCheckUpdateProcessing) {
            return;
        }
        // The loading dialog is dismissed here even when none was shown; the flag is not yet set,
        // so a later call can retry.
        if (!DensityUtil.isNetworkConnected(getContext())) {
            dismissLoadingDialog();
            ToastUtils.showNetworkError(getContext());
            return;
        }
        if (showLoading) {
            showLoadingDialog();
        }
        // Set only after the network test passes, so an offline early return never leaves later
        // checks blocked.
        isCheckUpdateProcessing = true;

        VersionChecker.getInstance().checkVersion(0, false, false, new VersionChecker.UpdateCallback() {
            @Override
            public void onResult(boolean hasUpdate) {
                // Cleared before any UI work, so the next tap on the version row can start a new
                // check.
                isCheckUpdateProcessing = false;
                setHasNewVersion(hasUpdate);
                if (showLoading) {
                    dismissLoadingDialog();
                    // The "already newest" toast appears only for checks the user started; silent
                    // checks just update the hint.
                    if (!hasUpdate) {
                        ToastUtils.showToast(baseActivity, getString(R.string.about_already_newest), 0);
                    }
                }
            }

            @Override
            public void onError(final int errorCode, final String description) {
                // On failure the dot and label keep their current state; only user-started checks
                // show the network error, but every failure is logged with its code and message.
                isCheckUpdateProcessing = false;
                if (showLoading) {
                    ToastUtils.showNetworkError(getContext());
                    dismissLoadingDialog();
                }
                LogUtils.error(TAG, "check update faild, errorCode=" + errorCode + ",errMsg=" + description);
            }
        });
    }

    private long mLastClickTime;

    /**
     * Uses INVISIBLE rather than GONE, so the dot keeps its layout space, and swaps the label text
     * and color to match.
     */
    private void setHasNewVersion(boolean hasNew) {
        if (hasNew) {
            tvDot.setVisibility(View.VISIBLE);
            tvNewVerion.setText(R.string.about_has_version);
            tvNewVerion.setTextColor(getColor(R.color.color_icon_background));
        } else {
            tvDot.setVisibility(View.INVISIBLE);
            tvNewVerion.setText(R.string.about_already_newest);
            tvNewVerion.setTextColor(getColor(R.color.color_title_secondary));
        }
    }

    private void showBuildNoIfNeeded() {
        // The counter is incremented before the gap test, so a slow tap resets it to 0. Because
        // mLastClickTime starts at 0, the very first tap also resets it.
        clickTimes++;
        if (System.currentTimeMillis() - mLastClickTime > 500) {
            clickTimes = 0;
        }
        mLastClickTime = System.currentTimeMillis();
        // Example: in publish mode the first tap leaves the count at 0, and nine more taps, each
        // within 500 ms of the last, reach 9, so the dialog opens on the tenth tap; in other modes
        // it opens on the fifth.
        final int CLICK_TIME = (Mode.mode == Mode.publish) ? 9 : 4;
        if (clickTimes == CLICK_TIME) {
            final MessageDialog mDialog = new MessageDialog(getContext());
            mDialog.setTitle(AppConfig.channel.toUpperCase());
            mDialog.addMessage(String.format("Build Time: %s \n", BaseBuildInfo.d), false);
            mDialog.addMessage(String.format("Commit Time: %s \n", BaseBuildInfo.e), false);
            mDialog.addMessage(String.format("Commit Version: %s \n", BaseBuildInfo.f), false);
            mDialog.addMessage(String.format("Release Code: %s \n", DensityUtil.getReleaseCode(app.getContext())), false);
            mDialog.addMessage(String.format("X5 Core: %s \n", QbSdk.getTbsVersion(getContext())), true);
            // The patch lines, and later the Clean patch button, are added only when Tinker
            // reports a loaded patch.
            Tinker tinker = Tinker.with(app.getContext());
            if (tinker.isTinkerLoaded()) {
                mDialog.addMessage(String.format("Patch Version: %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion")), true);
                mDialog.addMessage(String.format("Patch Rom Space: %d k \n", tinker.getTinkerRomSpace()), true);
            }

            final String cid = CidUtils.getCid();
            mDialog.addMessage(String.format("CID: %s", cid), true);

            mDialog.build();
            // The dialog cannot be cancelled by back or outside touches, so it closes only through
            // its buttons, and each button also resets clickTimes.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

            mDialog.setPositiveButton("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mDialog.dismiss();
                    clickTimes = 0;
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The label reflects the logging state when the dialog was built; the click passes the
            // negation of LogUtils.debugEnabled as it is at click time.
            mDialog.addButton(LogUtils.debugEnabled ? "Close DMLog" : "Open DMLog", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            mDialog.dismiss();
                            clickTimes = 0;
                            PriberixApplication.setDebug(!LogUtils.debugEnabled);
                            ToastUtils.showToast(getContext(), "DMLog change success!", 0);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
            );
            mDialog.addButton("X5 Webview", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mDialog.dismiss();
                    clickTimes = 0;
                    navigator.forward("http://soft.imtt.qq.com/browser/tes/feedback.html");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mDialog.addButton("Load local patch", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mDialog.dismiss();
                    clickTimes = 0;
                    TinkerManager.getInstance().doLocalPatchInstall(getContext());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            if (tinker.isTinkerLoaded()) {
                mDialog.addButton("Clean patch", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mDialog.dismiss();
                        clickTimes = 0;
                        ToastUtils.showMessage(getContext(), "正在卸载...");
                        TinkerManager.getInstance().doLocalPatchUninstall(getContext());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            mDialog.addButton("Copy CID", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mDialog.dismiss();
                    clickTimes = 0;
                    // The CID captured when the dialog was built is saved under the key "CID" and
                    // also written to the error log.
                    StringUtil.saveString(getContext(), "CID", cid);
                    ToastUtils.showToast(getContext(), "复制成功", 0);

                    LogUtils.error("CID: " + cid);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mDialog.show();
        }
    }

    /**
     * 点击logo打印构件号
     */
    public void onClickLogo() {
        // Each logo tap feeds the rapid-tap counter; only the tap that reaches the threshold opens
        // the dialog.
        showBuildNoIfNeeded();
    }

    /**
     * 点击版本升级
     */
    public void onClickVersion() {
        // A user-started check with a loading dialog and result toasts; it is ignored while
        // another check is still running.
        checkUpdate(true);
    }

    /**
     * 点击分享
     */
    public void onClickShare() {
        // The share type and platform list are fixed codes; transferShareData converts the bean
        // into the form that ShareHelper takes.
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.shareType = "8";
        shareInfoBean.platform = "WX|WXPYQ|QQ|WB";
        ShareHelper.share(this, shareInfoBean.transferShareData());
    }

    /**
     * 点击引导页
     */
    public void onClickWelcome() {
        this.navigator.forward("app://StartVideoPage?@animate=fadein");
    }

    public void onClickUserProtocol() {
        // Both agreement entries use the same helper and differ only in title and type code (2
        // here, 4 for privacy).
        IntroduceWebViewPage.actionToProtocol(getString(R.string.priberix_user_protocol), 2);
    }

    public void onClickPrivacyProtocol() {
        IntroduceWebViewPage.actionToProtocol(getString(R.string.priberix_privacy_protocol), 4);
    }
}
