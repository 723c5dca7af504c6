/*
 * Runs the About screen: the app version label, a marker for a newer version, an update check, a
 * share dialog and a link to the welcome video. onPageInit fills the version text and first uses
 * the VersionInfoCheck cached on the app. Only when that cache is missing or reports no update
 * does it start a silent network check. VersionCheckCallback receives whether a loading dialog was
 * shown. Rapid taps on the logo open a dialog with fixed build information.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.constants.DevModeConstants;
import com.wm.priberix.business.dto.VersionInfoCheck;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.pages.main.ShareBasePage;
import com.wm.priberix.pages.sys.VersionCheckManager;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.dialog.ConfirmDialog;
import com.wm.priberix.views.dialog.ShareDialog;

/**
 * 关于
 */
public class AboutPage extends ShareBasePage {
    final String TAG = AboutPage.class.getSimpleName();

    private CustomActionBar mActionBar;

    private ImageView tvDot;

    private TextView tvNewVerion;

    private TextView tvVersion;

    public AboutPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        mActionBar.setBackListener(new AboutBackListener(this));
        tvVersion.setText(String.format(getString(R.string.about_version), DensityUtil.getVersionName(getContext())));
        setNewVersionInfo();
    }

    private void setNewVersionInfo() {
        VersionInfoCheck info = app.getVersionInfoCheck();
        // A cached result that already reports an update skips the network check.
        if(info != null && info.getHasUpdate()) {
            setHasNewVersion(true);
        } else {
            setHasNewVersion(false);
            // Passing false makes this background check run without a loading dialog.
            checkUpdate(false);
        }
    }

    /**
     * Set before the request starts; while it is true, further calls do not start a second check.
     */
    boolean isCheckUpdateProcessing = false;
    private void checkUpdate(boolean hasDialog) {
        if(hasDialog) {
            // The loading dialog is shown before the guard, so it appears even when a check is
            // already running.
            showLoadingDialog();
        }
        if(!isCheckUpdateProcessing) {
            isCheckUpdateProcessing = true;
            new VersionCheckManager(baseActivity).checkUpdate(0, false, false, new VersionCheckCallback(this, hasDialog));
        }
    }

    final void setHasNewVersion(boolean has) {
        if(has) {
            tvDot.setVisibility(View.VISIBLE);
            tvNewVerion.setText(R.string.about_has_version);
            tvNewVerion.setTextColor(getColor(R.color.color_icon_background));
        } else {
            // INVISIBLE, unlike GONE, keeps the dot's space so the row layout does not shift.
            tvDot.setVisibility(View.INVISIBLE);
            tvNewVerion.setText(R.string.about_already_newest);
            tvNewVerion.setTextColor(getColor(R.color.color_title_secondary));
        }
    }

    private int clickTimes = 0;
    private long mLastClickTime;

    private void showBuildNoIfNeeded() {
        // The counter is raised first and then reset if more than 500 ms passed since the previous
        // tap. The first tap always ends at 0, so in publish mode ten quick taps reach 9 and five
        // reach 4 otherwise. The counter is not reset after the dialog opens, so each further
        // quick tap opens it again.
        clickTimes++;

        if(System.currentTimeMillis() - mLastClickTime > 500) {
            clickTimes = 0;
        }
        mLastClickTime = System.currentTimeMillis();

        // The publish build needs the higher threshold of 9, and other modes need 4.
        int destClickTimes = DevModeConstants.mode== DevModeConstants.Mode.publish ? 9 : 4;

        if(clickTimes >= destClickTimes) {
            final String text = getEnv()
                                + "\nBuild Time: " + getBuildDate(baseActivity)
                                + "\nCommit Time: " + getCommitDate()
                                + "\nCommit Version: " + getCommitVersion();

            if(!TextUtils.isEmpty(text)) {

                ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                confirmDialog.setContent(text);
                confirmDialog.setConfirmButton("好的", new ConfirmOkListener(this, confirmDialog));
                confirmDialog.show();
            }
        }
    }

    /**
     * These getters return fixed strings and ignore any argument.
     */
    private String getBuildDate(Context context) {
        return "20160612161953";
    }

    private String getCommitDate() {
        return "20160612115318";
    }

    private String getCommitVersion() {
        return "89e0a0d";
    }

    private String getEnv() {
        return "release";
    }

    public void onClickLogo() {
        showBuildNoIfNeeded();
    }

    public void onClickVersion() {
        checkUpdate(true);
    }

    public void onClickShare() {
        // The share managers inherited from ShareBasePage are passed to the dialog.
        ShareDialog shareDialog =  new ShareDialog(this, "8", mQQShareManager, mWXShareManager, mWBShareManager);
        showShareDialog(shareDialog);
    }

    public void onClickWelcome() {
        // The welcome video page opens with its animation set to null.
        navigator.forward("app://StartVideoPage?@animate=null");
    }
}
