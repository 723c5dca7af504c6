/*
 * Short-lived screen that starts a share from the ShareData extra through the shared ShareHelper2
 * instance. It receives the Weibo reply and reports true or false back via onShareResult before
 * closing. shouldFinish makes the screen close on a resume that brings no new intent: it is
 * cleared in onCreate and onNewIntent and set after every onResume.
 */
package com.wm.priberix.business.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.wm.priberix.business.dto.ShareData;
import com.wm.priberix.share.R;

/**
 * 微博接收回来的响应 用于回调
 */
public class WBShareActivity extends Activity implements IWeiboHandler.Response {

    ShareData shareData;

    /**
     * Example: after a share starts, the first onResume sees false and stays open. Returning
     * without a Weibo reply triggers a second onResume, which sees true and finishes.
     */
    boolean shouldFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        shouldFinish = false;

        if (savedInstanceState != null) {
            ShareHelper2.getInstance().weiboShareHelper.handleWeiboResponse(getIntent(), this);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shareData = (ShareData) bundle.get("shareData");

            // A bundle without shareData closes the screen on its first resume, while a null
            // bundle sets nothing, so that first resume keeps it open.
            if (shareData == null) {
                shouldFinish = true;
            } else {
                ShareHelper2.getInstance().share(shareData);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shouldFinish = false;
        ShareHelper2.getInstance().weiboShareHelper.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (shouldFinish) {
            finish();
        }
        shouldFinish = true;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Code 0 reports success, and 1 and 2 both report failure; any other code reports nothing,
        // yet the screen still closes.
        switch (baseResponse.errCode) {
            case 0:
                ShareHelper2.getInstance().onShareResult(true);
                break;
            case 1:
                ShareHelper2.getInstance().onShareResult(false);
                break;
            case 2:
                ShareHelper2.getInstance().onShareResult(false);
                break;
        }
        finish();//分享完毕退出
        // Zero animations make the exit instant.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back closes the screen without animation and consumes the key; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
