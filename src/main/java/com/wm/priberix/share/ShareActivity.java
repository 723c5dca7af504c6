/*
 * Activity that shares a web page to Weibo from intent extras. onCreate reads shareInfoBean,
 * shareType and id, then getShareData either shares the passed bean directly (type 9001) or
 * fetches share info from the server and merges the reply into shareInfoBean. shareToPlatform
 * downloads the image at shareInfoBean.imgUrl on a background thread and hands it with title, info
 * and url to WBShareManager. Weibo answers through onNewIntent, whose result reaches onResponse,
 * which toasts on success and finishes; is_finish and onResume close the activity when it resumes
 * again without a new intent.
 */
package com.wm.priberix.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.wm.priberix.R;
import com.wm.priberix.dto.ShareInfoBean;
import com.priberix.share.weibo.WBShareManager;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.ShareInfoParams;

public class ShareActivity extends Activity implements IWeiboHandler.Response{

	/** 微博Web分享所使用的SDK **/
	private WBShareManager mWBShareManager; 
	/**
	 * Starts as the bean from the intent, is updated or replaced by the server reply, and is read
	 * by the background download.
	 */
	ShareInfoBean shareInfoBean;
	boolean is_finish;
	private String shareType;
	private String id;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        mWBShareManager = new WBShareManager(this);
        is_finish=false;
        /**
         * 回调handleWeiboResponse处理分享结果
         */
        if(savedInstanceState != null){
        	// A recreated instance re-checks its launching intent for a pending Weibo result.
        	mWBShareManager.handleWeiboResponse(getIntent(), this);
        }
        
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
        	shareInfoBean=(ShareInfoBean) bundle.get("shareInfoBean");
        	shareType=bundle.getString("shareType");
        	id=bundle.getString("id");
        	// This is the only call, so the server is always asked for WEIBO share info.
        	getShareData("WEIBO");
        }
	}

	private void getShareData(String sharePlatform) {
		// Nothing happens without a shareType, and types other than 8 and 9001 also need a
		// non-empty id; e.g. "111" with an empty id returns here, while "8" with an empty id goes
		// on to the server request.
		if (StringUtil.isEmpty(shareType)) {
			return;
		}else if(!(("8".equals(shareType)||"9001".equals(shareType)) ||(!StringUtil.isEmpty(id)))){
			return;
		}else if("9001".equals(shareType)){
			shareToPlatform();
		}else{
			showNewDialog();
			ApiManager.getInstance(this).send(
					new ApiRequest<ShareInfoBean>(
							this,
							"https://appapi.freshmart.example/app/share",
							ShareInfoBean.class, 
							ApiData.ShareInfo.setParams(new ShareInfoParams(shareType, sharePlatform, id)), 
							new OnResultListener<ShareInfoBean>() {
								@Override
								public void onResult(ShareInfoBean response) {
									// For type 111 only the server URL replaces the passed bean's
									// URL, keeping its title, info and image; every other type
									// takes the whole response.
									if (response != null) {
										if ("111".equals(shareType)) {
											shareInfoBean.url = response.url;
										} else {
											shareInfoBean = response;
										}
										shareToPlatform();
									}
								}

								@Override
								public void onResultError(String errMsg, int errCode) {
									// A request error shows a toast and closes the activity with
									// no transition animation.
									dismissDialog();
									toastMessage(getResources().getString(R.string.net_share_erro));
									finish();
									overridePendingTransition(0, 0);
								}
					}));
		}
	}

	public void shareToPlatform() {
		AsyncTask<String, String, Bitmap> getImgUrl = new AsyncTask<String, String, Bitmap>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(final Bitmap result) {
				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled(Bitmap result) {
				super.onCancelled(result);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				HttpUtils hu = new HttpUtils();
				hu.configCurrentHttpCacheExpiry(10 * 1000L); // 设置缓存10秒，10秒内直接返回上次成功请求的结果。
				ResponseStream rs = null;
				try {
					// The image URL arrives as params[0]; a body that isn't an image decodes to a
					// null bitmap, which is still passed to the share call.
					rs = hu.sendSync(HttpRequest.HttpMethod.GET, params[0]);
					Bitmap shareIcon=BitmapFactory.decodeStream(rs
							.getBaseStream());
					mWBShareManager.shareWebPage(shareInfoBean.title,
							shareInfoBean.info,
							shareInfoBean.url, shareIcon);
					dismissDialog();
					return shareIcon;
				} catch (Exception e) {
					// Any failure in download, decode or share shows the error toast and closes
					// the activity.
					e.printStackTrace();
					toastMessage(getResources().getString(R.string.net_share_erro));
					dismissDialog();
					finish();
					overridePendingTransition(0, 0);
				} finally {
					// The response stream is closed on every path, and a failing close is only
					// printed.
					if (rs != null) {
						try {
							rs.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				return null;
			}

		};

		// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool executor
		// lets this download run alongside other tasks.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			getImgUrl.execute(shareInfoBean.imgUrl);
		} else {
			getImgUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					shareInfoBean.imgUrl);
		}

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reset so that the onResume after this intent does not finish the activity before the
		// Weibo result is handled.
		is_finish=false;
		mWBShareManager.handleWeiboResponse(intent, this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume only sets the flag; a later resume with the flag still set, such as
		// returning from Weibo without a new intent, finishes the activity.
		if(is_finish){
			finish();
		}
		is_finish=true;
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only errCode 0 shows a message; every response closes the activity.
		switch (baseResp.errCode) {
		case 0: // 分享成功
			toastMessage(getResources().getString(R.string.share_result_success));
			break;
		default:
			break;
		}
		finish();
		overridePendingTransition(0, 0);
	}
	
	private void toastMessage(final String message) {
		// Posted to the UI thread because the background download also calls this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ShareActivity.this, message, 2000).show();
			}

		});
	}
	
	/**
	 * 显示加载进度
	 */
	public void showNewDialog() {
		// An existing dialog is reused; the custom layout is set after show().
		if (!this.isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			} 
			progressDialog.show();
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.common_progressdialog_2, null);
			progressDialog.setContentView(v);
		}

	}

	/**
	 * 关闭加载进度
	 */
	public void dismissDialog() {
		// Nulling the field makes showNewDialog build a fresh dialog next time; once the activity
		// is finishing nothing is dismissed here and onDestroy handles it.
		if (!this.isFinishing() && progressDialog != null) {
			progressDialog.dismiss();
			progressDialog=null;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses any dialog still showing so it does not outlive the activity's window.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with no transition animation, like the other exit paths.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
}
