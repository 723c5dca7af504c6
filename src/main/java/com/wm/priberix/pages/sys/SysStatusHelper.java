package com.wm.priberix.pages.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.base.AdvertActivity;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.CheckUserPrivacyResponsePo;
import com.wm.priberix.business.event.AdEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.views.common.dialog.UserPrivacyCancelDialog;
import com.wm.priberix.views.common.dialog.UserPrivacyCancelDialog2;
import com.wm.priberix.views.common.dialog.UserPrivacyProtectDialog;

import de.greenrobot.event.EventBus;

/**
 * The app's status at its start: the user privacy policy must be agreed (the version agreed to is
 * kept in PriberixPrefs) before the launcher goes on (AdEvent TYPE_AD_USER_PRIVACY) and the main
 * page opens.
 */
public class SysStatusHelper {

    private static final String TAG = "SysStatusHelper";

    private static SysStatusHelper instance;

    private Context context;

    /** The privacy dialog was asked for and not yet agreed. */
    private boolean waitingForPrivacy;

    private SysStatusHelper() {
    }

    public static synchronized SysStatusHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SysStatusHelper();
        }
        instance.context = context;
        return instance;
    }

    /** At the launcher: asks for the privacy agreement once, then lets the start go on. */
    public void init() {
        if (PriberixPrefs.getUserPrivacyVersion() == -1) {
            showPrivacyDialog();
        } else {
            onPrivacyAgreed();
        }
    }

    /** The main page may open once the privacy policy is agreed. */
    public boolean checkPlayDownOver() {
        return PriberixPrefs.getUserPrivacyVersion() != -1;
    }

    /** Back at the launcher from the page opened for result 1 (result 2: agreed). */
    public void doSplashSettingsCallback() {
        init();
    }

    /** Back at MainActivity from the page opened for result 1 (result 2: agreed). */
    public void handleActivityResult() {
        if (!waitingForPrivacy) {
            return;
        }
        if (PriberixPrefs.getUserPrivacyVersion() != -1) {
            onPrivacyAgreed();
        } else {
            showPrivacyDialog();
        }
    }

    public void showPrivacyDialog() {
        waitingForPrivacy = true;
        RequestManager.getInstance().post(ApiEndpoints.ProtocolUrls.protocolUrl, "{}",
                CheckUserPrivacyResponsePo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(Object body) {
                        if (body instanceof CheckUserPrivacyResponsePo) {
                            showPrivacyDialog((CheckUserPrivacyResponsePo) body);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        DMLog.e(TAG, "privacy policy not loaded: " + errorCode + " " + message);
                    }
                });
    }

    /** Also the modified policy shown by PrivacyManager to a user who agreed to an older version. */
    void showPrivacyDialog(final CheckUserPrivacyResponsePo response) {
        final UserPrivacyProtectDialog dialog = new UserPrivacyProtectDialog(context);
        dialog.bindData(response);
        dialog.setCallback(new UserPrivacyProtectDialog.UserPrivacyCallback() {
            @Override
            public void onAgreeClick() {
                boolean firstAgreement = PriberixPrefs.getUserPrivacyVersion() == -1;
                PriberixPrefs.setUserPrivacyVersion(response.version);
                PriberixPrefs.setUserReadPrivacyExactly(true);
                // the services held back until the agreement start now
                if (firstAgreement) PriberixApplication.getApplicationLike().jumpInitIfFirstEnter();
                onPrivacyAgreed();
            }

            @Override
            public void onDisagreeClick() {
                showCancelDialog(response);
            }

            @Override
            public void onAgreeLinkClick(View view) {
                openProtocol(PrefsHelper.getString("sp_user_protocol"));
            }

            @Override
            public void onDisagreeLinkClick(View view) {
                openProtocol(PrefsHelper.getString("sp_privacy_protocol"));
            }
        });
        dialog.show();
    }

    /** Disagreeing asks once more, then a second time, then the app exits. */
    private void showCancelDialog(final CheckUserPrivacyResponsePo response) {
        final UserPrivacyCancelDialog dialog = new UserPrivacyCancelDialog(context);
        dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPrivacyDialog(response);
            }
        });
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final UserPrivacyCancelDialog2 again = new UserPrivacyCancelDialog2(context);
                again.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        again.dismiss();
                        showPrivacyDialog(response);
                    }
                });
                again.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        again.dismiss();
                        PriberixApplication.getApplicationLike().exitApp();
                    }
                });
                again.show();
            }
        });
        dialog.show();
    }

    private void openProtocol(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1);
        }
    }

    private void onPrivacyAgreed() {
        boolean waited = waitingForPrivacy;
        waitingForPrivacy = false;
        if (context instanceof AdvertActivity) {
            EventBus.getDefault().post(new AdEvent(AdEvent.TYPE_AD_USER_PRIVACY));
        } else if (waited && context instanceof Activity) {
            // MainActivity built no main page before the agreement: build it now
            ((Activity) context).recreate();
        }
    }
}
