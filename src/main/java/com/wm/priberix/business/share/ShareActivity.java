/*
 * Runs a single share to Weibo. On creation it reads the share info, type and id from the intent
 * extras, then either fetches a share URL or requests share info from the API while a progress
 * dialog is shown. Share responses arrive through onNewIntent, or through the saved-state path in
 * onCreate, and are passed to ShareHelper with this activity as the response handler. The resumed
 * flag makes the second onResume finish the activity. onResponse and the back key both close it
 * with no transition animation.
 */
package com.wm.priberix.business.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ShareInfoBean;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.business.http.param.ShareInfoParams;
import com.wm.priberix.business.share.helper.ShareHelper;

public class ShareActivity extends Activity implements IWeiboHandler.Response
{

    boolean 					resumed;
    ShareHelper                 shareHelper;

    String 						shareType;
    String 						shareId;
    ShareInfoBean 				shareInfo;

    private ProgressDialog 		progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_share);

        shareHelper = new ShareHelper(this);

        resumed = false;

        // Only a recreated activity handles a response from its intent here; a fresh start skips
        // this.
        if(savedInstanceState != null)
        {
            shareHelper.handleShareResponse(getIntent(), this);
        }

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            shareInfo = (ShareInfoBean) bundle.get("shareInfoBean");
            shareType = bundle.getString("shareType");
            shareId = bundle.getString("id");

            // The platform is always WEIBO here.
            startShare("WEIBO");
        }

    }

    private void startShare(String platform) {
        // With no share type, nothing is requested.
        if(StringUtil.isEmpty(shareType))
        {
            return;
        }

        // Types 8 and 9001 go ahead even without an id; any other type needs a non-empty shareId,
        // so type 3 with no id does nothing.
        if("8".equals(shareType) || "9001".equals(shareType) || !StringUtil.isEmpty(shareId))
        {
            if("9001".equals(shareType))
            {
                fetchShareUrl();
            }
            else
            {
                ShareInfoParams params = new ShareInfoParams(shareType, platform, shareId);
                HttpManager.getApiClient().request(ApiUrls.SHARE_INFO.url, params.toJsonString(), ShareInfoBean.class,
                        new ShareInfoCallback(this, platform));
                showProgress();
            }
        }
    }

    public void fetchShareUrl()
    {
        // Uses the url of the shareInfo read from the extras; unlike the API path, this path shows
        // no progress dialog.
        HttpManager.getHttpClient().get(shareInfo.url, new ShareUrlCallback(this));
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Clears resumed so that the onResume following this new intent does not finish the
        // activity before the response is handled.
        resumed = false;
        shareHelper.handleShareResponse(intent, this);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // returning to this activity a second time means the share flow is over
        if(resumed)
        {
            ShareActivity.this.finish();
        }

        resumed = true;
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only ERR_OK shows a toast; every other code closes with no message.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                showResultToast(getResources().getString(R.string.share_result_success));
                break;
        }

        finish();
        overridePendingTransition(0, 0);
    }

    final void showResultToast(final String message)
    {
        // Posts to the UI thread, so the caller's thread does not matter.
        runOnUiThread(new ToastRunnable(this, message));
    }

    public void showProgress()
    {
        if(this.isFinishing())
        {
            return;
        }

        if(progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
        }

        // The content view is set after show, which replaces the default progress layout with the
        // custom one.
        progressDialog.show();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.common_progressdialog_2, null);
        progressDialog.setContentView(dialogView);
    }

    public void hideProgress()
    {
        if(this.isFinishing() || progressDialog == null)
        {
            return;
        }

        progressDialog.dismiss();
        // Clearing the field makes the next showProgress build a new dialog.
        progressDialog = null;
    }

    @Override
    protected void onDestroy()
    {
        // Dismisses here as well, because hideProgress returns early once the activity is
        // finishing and the dialog would stay attached.
        if(progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.finish();
            overridePendingTransition(0, 0);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
