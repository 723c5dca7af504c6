/*
 * Screen with three buttons that share a fixed title, text and link to Weibo, QQ Zone and WeChat
 * through their share managers. onCreate wires the buttons before creating the managers; this
 * works because the click listeners read the manager fields only when tapped. Weibo results come
 * back through onNewIntent into onResponse, and QQ Zone results through onActivityResult into
 * qZoneShareListener, each ending in a toast. onDestroy releases the QQ Zone manager's resources.
 */
package com.wm.priberix.share;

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
import com.wm.priberix.share.qzone.QZoneShareManager;
import com.priberix.share.weibo.WBShareManager;
import com.priberix.share.weixin.WXShareManager;

public class ShareMainActivity extends Activity implements IWeiboHandler.Response{


    /** 微博Web分享所使用的SDK **/
    private WBShareManager mWBShareManager; 
    /** 微信分享所使用的SDK **/
    private WXShareManager mWXShareManager;
    
    /** 腾讯空间分享所使用的SDK **/
    private QZoneShareManager mQQShareManager;

    /** 微博Web分享按钮 **/
    private Button mShareWBButton;
    
    /** 微信分享按钮 **/
    private Button mShareWXButton;

    /** QQ分享按钮 **/
    private Button mShareQQButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_main);
        
        initialize();
        
        // 创建微博分享接口实例
        mWBShareManager = new WBShareManager(this);
        // 腾讯空间分享接口实例
        mQQShareManager = new QZoneShareManager(this);
        // 微信分享接口实例
        mWXShareManager = new WXShareManager(this);
        
        /**
    	* 处理微博返回的分享结果
    	*/
        if(savedInstanceState != null){
    		// A recreated instance checks its launching intent for a Weibo result.
    		mWBShareManager.handleWeiboResponse(getIntent(), this);
        }

    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        // A new intent delivered to the running activity is where Weibo sends its share result.
        mWBShareManager.handleWeiboResponse(intent, this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (mQQShareManager != null){
    		// Guarded because the manager field is set only after initialize in onCreate.
    		mQQShareManager.releaseResource();
    	}
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10104: QQ空间分享的请求码
		if (requestCode == 10104 && resultCode == RESULT_OK) {
			// Only successful results with request code 10104 go to the QQ SDK, which reports them
			// to qZoneShareListener; other codes or a non-OK result are ignored.
			Tencent.handleResultData(data, qZoneShareListener);
		}
	}
    
    @Override
    public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 map to success, cancel and failure toasts, failure also showing the SDK
		// message; any other code shows nothing.
		switch (baseResp.errCode) {
		case 0: // 成功
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1: // 取消
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			break;
		case 2: // 失败
			Toast.makeText(this, 
					"分享失败: " + baseResp.errMsg, 
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
    }
    
    private void initialize() {
        mShareWBButton = (Button) findViewById(R.id.share_to_weibo);
        mShareWBButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share icon is decoded from the app icon resource on each tap.
				mWBShareManager.shareWebPage("Freshmart", "让生活更新鲜，更不同!", 
						"http://app.freshmart.example", 
						BitmapFactory.decodeResource(getResources(), R.drawable.icon));
			}
        	
        });
        
        mShareQQButton = (Button) findViewById(R.id.share_to_qq);
        mShareQQButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// QQ sharing is attempted only when the manager reports support; otherwise the tap
				// does nothing.
				if (mQQShareManager.isSupportShare()){
					mQQShareManager.shareApp("Freshmart", "让生活更新鲜，更不同!", 
							"http://app.freshmart.example/images/logo-app-icon.png", 
							qZoneShareListener);
				}
			}
        	
        });
       
        mShareWXButton = (Button) findViewById(R.id.share_to_weixin);
        mShareWXButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Timeline is preferred: the final true selects it, and false targets a chat
				// session when only that is supported; with neither supported the tap does
				// nothing.
				if (mWXShareManager.isSupportSceneTimeline()){
					mWXShareManager.shareWebPage("Freshmart", "让生活更新鲜，更不同!", 
							"http://app.freshmart.example", 
							BitmapFactory.decodeResource(getResources(), R.drawable.icon), true);
				} else if (mWXShareManager.isSupportSceneSession()){
					mWXShareManager.shareWebPage("Freshmart", "让生活更新鲜，更不同!", 
							"http://app.freshmart.example", 
							BitmapFactory.decodeResource(getResources(), R.drawable.icon), false);
				}
			}
        });
    }
    
    /**
     * 腾讯空间分享回调接口
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            toastMessage("分享取消");
        }
        @Override
        public void onError(UiError e) {
			toastMessage("分享失败: "
					+ e.errorMessage);
        }
        @Override
        public void onComplete(Object response) {
            // The QQ SDK's response object is appended to the toast via toString.
            toastMessage("分享成功: " + response.toString());
        }
    };
    
    private void toastMessage(final String message) {
        // Run on the UI thread so SDK callbacks from any thread can show toasts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ShareMainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
