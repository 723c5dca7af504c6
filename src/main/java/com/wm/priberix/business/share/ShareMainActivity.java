/*
 * Screen with three buttons that share fixed text, a link and the app icon to Weibo, QQ or WeChat,
 * through helpers created in onCreate. Weibo replies reach onResponse via handleWeiboResponse,
 * called from onCreate after recreation or from onNewIntent. QQ results arrive in onActivityResult
 * and are forwarded to uiListener. Each outcome is shown as a toast, and the QQ helper is released
 * in onDestroy.
 */
package com.wm.priberix.business.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wm.priberix.R;
import com.wm.priberix.business.share.qq.QqShareHelper;
import com.wm.priberix.business.share.weibo.WeiboShareHelper;
import com.wm.priberix.business.share.weixin.WeixinShareHelper;

/**
 * 功能: 分享到其他社交平台
 */

public class ShareMainActivity extends Activity implements IWeiboHandler.Response {

    private WeiboShareHelper weiboShareHelper;//微博分享的实现类

    private QqShareHelper qqShareHelper;//qq分享的实现类

    private WeixinShareHelper weixinShareHelper;//微信分享的实现类

    private Button shareWeiboButton;

    private Button shareQqButton;

    private Button shareWeixinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_main);

        // The click listeners read the helper fields only when a button is tapped, so wiring the
        // views before the helpers are constructed works.
        initViews();

        weiboShareHelper = new WeiboShareHelper(this);
        qqShareHelper = new QqShareHelper(this);
        weixinShareHelper = new WeixinShareHelper(this);

        // A Weibo response is handled here only when the activity is being recreated; on a fresh
        // launch the intent is not passed to the Weibo helper.
        if (savedInstanceState != null) {
            // 从微博客户端或Web接收微博的请求
            weiboShareHelper.handleWeiboResponse(getIntent(), this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从微博客户端或Web接收微博的请求
        weiboShareHelper.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (qqShareHelper != null) {
            qqShareHelper.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10104 with RESULT_OK reaches the Tencent SDK; any other code or result
        // is ignored.
        if (requestCode == 10104) {
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, uiListener);
            }
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Codes 0, 1 and 2 map to success, cancel and failure toasts, and the failure toast adds
        // errMsg; any other code shows nothing.
        switch (baseResponse.errCode) {
            case 0:
                Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this,
                        "分享失败: " + baseResponse.errMsg,
                        Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void initViews() {
        shareWeiboButton = (Button) findViewById(R.id.share_to_weibo);
        shareWeiboButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                weiboShareHelper.share("ShopApp",
                    "让生活多点新鲜，多点不同!",
                    "http://app.shop.example",
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon));
            }
        });

        shareQqButton = (Button) findViewById(R.id.share_to_qq);
        shareQqButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When the QQ helper reports it cannot share, nothing happens and no message is
                // shown.
                if (qqShareHelper.canShare()) {
                    qqShareHelper.share("ShopApp",
                        "让生活多点新鲜，多点不同!",
                        "http://app.shop.example/images/logo-app-icon.png");
                }

            }
        });

        shareWeixinButton = (Button) findViewById(R.id.share_to_weixin);
        shareWeixinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The last argument is true only when canShareToTimeline holds. Otherwise, if
                // WeChat is installed, the same content goes out with false; with neither, nothing
                // is shared.
                if (weixinShareHelper.canShareToTimeline()) {
                    weixinShareHelper.share("ShopApp",
                        "让生活多点新鲜，多点不同!",
                        "http://app.shop.example",
                        BitmapFactory.decodeResource(ShareMainActivity.this.getResources(),
                            R.drawable.icon), true);
                } else if (weixinShareHelper.isWeixinInstalled()) {
                    weixinShareHelper.share("ShopApp",
                        "让生活多点新鲜，多点不同!",
                        "http://app.shop.example",
                        BitmapFactory.decodeResource(ShareMainActivity.this.getResources(),
                            R.drawable.icon), false);
                }
            }
        });

    }

    /**
     * Passed to Tencent.handleResultData in onActivityResult; each callback turns the SDK outcome
     * into a short toast.
     */
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onCancel() {
            showToast("分享取消");
        }

        @Override
        public void onError(UiError e) {
            showToast("分享失败: " + e.errorMessage);
        }

        @Override
        public void onComplete(Object o) {
            showToast("分享成功: " + o.toString());
        }
    };

    /**
     * runOnUiThread runs the toast at once on the main thread or posts it there from any other
     * thread, so callers need not know which thread they are on.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ShareMainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
