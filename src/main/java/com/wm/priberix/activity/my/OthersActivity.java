/*
 * Settings screen with rows for dialing a help line, sending feedback, reading about-us, opening
 * personal info or login, sharing the app, and logging out. Logout calls the API, clears the
 * stored user, broadcasts a login-state change, closes the screen and reloads the cart. Sharing
 * opens ShareDialog, which calls back into shareToPlatform. QQ Zone shares the image URL directly.
 * The two WeChat types first download the image on a background thread and share with the bitmap.
 * This activity also acts as Tencent's IUiListener, and onActivityResult forwards the Tencent
 * result so those callbacks can fire.
 */
package com.wm.priberix.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.material.widget.PaperButton;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.ShareInfoBean;
import com.wm.priberix.listener.OnShareDialogClickListener;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.share.qzone.QZoneShareManager;
import com.priberix.share.weixin.WXShareManager;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.LogoutParams;
import com.wm.priberix.view.dialog.ShareDialog;

public class OthersActivity extends BaseActivity implements OnShareDialogClickListener, IUiListener {

    private static final String TAG = OthersActivity.class.getSimpleName();

    private RelativeLayout rlPhoneLayout, rlCallBackLayout, rlPInfoLayout, rlAboutLayout;

    /**
     * Created in initShareManager and handed to ShareDialog. Released in onDestroy.
     */
    private QZoneShareManager mQQShareManager;

    private WXShareManager mWXShareManager;

    /**
     * Logout button, visible only while app.getUserInfo() is non-null.
     */
    private PaperButton mButton;

    private RelativeLayout share_app_rel;

    private BitmapUtils bitmapUtils;

    private TextView tvVersion;

    /**
     * 跳转到OthersActivity
     * @Description
     * @param mcContext
     */
    public static void actionToOthersAct(Context mcContext) {
        Intent mIntent = new Intent(mcContext, OthersActivity.class);
        mcContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.ohter_main_layout;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("设置");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initData() {
        // Share managers are created here, before any click can open the share dialog.
        registReceiver();
        initShareManager();
    }

    @Override
    protected void initView() {
        rlPhoneLayout = (RelativeLayout) findViewById(R.id.help_phone_layout);
        rlCallBackLayout = (RelativeLayout) findViewById(R.id.set_change_sugges_callback_layout);
        rlAboutLayout = (RelativeLayout) findViewById(R.id.set_about_us_layout);
        rlPInfoLayout = (RelativeLayout) findViewById(R.id.personal_set_in_layout);
        share_app_rel = (RelativeLayout) findViewById(R.id.share_app_rel);
        mButton = (PaperButton) findViewById(R.id.user_back_login);
        // Starting visibility follows the login state at creation. updateReceiver and logOut
        // change it afterwards.
        if (app.getUserInfo() == null) {
            mButton.setVisibility(View.GONE);
        } else {
            mButton.setVisibility(View.VISIBLE);
        }
        tvVersion = (TextView) findViewById(R.id.current_version);
        // Prefixes the version name with "V", e.g. "2.1" becomes "V2.1".
        tvVersion.setText("V" + AndroidUtil.getAppVersionName(this));
    }

    @Override
    protected void initListener() {
        // Every row routes to this activity's onClick.
        rlPhoneLayout.setOnClickListener(this);
        rlCallBackLayout.setOnClickListener(this);
        rlAboutLayout.setOnClickListener(this);
        rlPInfoLayout.setOnClickListener(this);
        share_app_rel.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    private void registReceiver() {
        IntentFilter mFilter = new IntentFilter();
        // The same action logOut broadcasts, so a logout also reaches this receiver. The user is
        // already cleared by then, so the button stays hidden.
        mFilter.addAction("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE");
        registerReceiver(updateReceiver, mFilter);
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs before the row-specific handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.help_phone_layout:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                startActivity(intent);
                break;
            case R.id.set_change_sugges_callback_layout:
                SuggestCallBackActivity.actionToSuggestCallBackAct(this);
                break;
            case R.id.set_about_us_layout:
                AboutUsActivity.actionToAboutUsAct(this);
                break;
            case R.id.personal_set_in_layout:
                // Without a logged-in user the row leads to login instead of personal info.
                if (app.getUserInfo() == null) {
                    UserLoginActivity.animtionToLogin(this, 1);
                } else {
                    PersonalCenterActivity.actionToSettingAct(this);
                }
                break;
            case R.id.share_app_rel:
                // The dialog reports the chosen platform back through onShareDialogClickListener.
                ShareDialog dilaog = new ShareDialog(this, "8", mQQShareManager, mWXShareManager);
                dilaog.setOnShareDialogClickListener(this);
                dilaog.show();
                break;
            case R.id.user_back_login:
                logOut();
                break;
            default:
                break;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

    private void logOut() {
        // Progress dialog shown here; both result callbacks dismiss it.
        showNewDialog();
        ApiManager.getInstance(this).send(
            new ApiRequest<BaseDto>(this, "https://api.shop.example/app/passport/logout", BaseDto.class, ApiData.Logout
                .setParams(new LogoutParams(app.clientid)), new OnResultListener<BaseDto>() {
                @Override public void onResult(BaseDto response) {
                    dismissDialog();
                    showToastSafe("退出成功", 2 * 1000);
                    // User info is cleared before the broadcast so the receiver sees a logged-out
                    // state. The cart is reloaded after finish through ctx.
                    app.clearUserInfo();
                    mButton.setVisibility(View.GONE);
                    sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE"));
                    finish();
                    CartManager.getInstance(ctx).getCart();
                }

                @Override public void onResultError(String msg, int code) {
                    dismissDialog();
                    // 1407: 网络错误
                    if (code == 1407) {
                        showToastSafe("网络异常，请稍后重试", 2 * 1000);
                    } else {
                        showToastSafe(msg, 2 * 1000);
                    }
                }
            }));
    }

    /**
     * Registered in initData and removed in onDestroy. A broadcast of this action shows the
     * logout button only while user info is present.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE".equals(action) && app.getUserInfo() != null) {
                DMLog.i(TAG, "已登录");
                mButton.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initData.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        if (null != mQQShareManager) {
            // Lets the QQ share manager free what it holds before the activity goes away.
            mQQShareManager.releaseResource();
        }
    }

    @Override
    public void onShareDialogClickListener(String position, String type, ShareInfoBean info) {
        // The position argument is not used; only the platform type and share info are passed on.
        shareToPlatform(type, info);
    }

    public void initShareManager() {
        mQQShareManager = new QZoneShareManager(this);
        mWXShareManager = new WXShareManager(this);
    }

    public void shareToPlatform(final String type, final ShareInfoBean infoBean) {
        //分享网页的回调为onComplete
        if ("QQZONE".equals(type)) {
            // When QQ Zone sharing is unsupported, nothing is shared. Otherwise the result comes
            // back through onComplete, onError or onCancel.
            if (mQQShareManager.isSupportShare()) {
                dismissDialog();
                mQQShareManager.shareWebPage(infoBean.title, infoBean.info, infoBean.url, infoBean.imgUrl, this);
            }
        } else {
            // WeChat shares need a Bitmap, so the image at infoBean.imgUrl is fetched on a worker
            // thread first.
            AsyncTask<String, String, Bitmap> task = new AsyncTask<String, String, Bitmap>() {
                @Override protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override protected void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);
                    // Runs on the UI thread after the download and share attempt, whether the
                    // bitmap is null or not.
                    dismissDialog();
                }

                @Override protected void onCancelled(Bitmap bitmap) {
                    super.onCancelled(bitmap);
                }

                @Override protected void onCancelled() {
                    super.onCancelled();
                }

                @Override protected Bitmap doInBackground(String... params) {
                    HttpUtils http = new HttpUtils();
                    // Responses cached by this HttpUtils instance expire after 10 seconds (10 *
                    // 1000 ms).
                    http.configCurrentHttpCacheExpiry(10 * 1000);
                    ResponseStream responseStream = null;
                    Bitmap bitmap = null;
                    try {
                        // params[0] is infoBean.imgUrl, the only argument given to execute.
                        responseStream = http.sendSync(HttpRequest.HttpMethod.GET, params[0]);
                        bitmap = BitmapFactory.decodeStream(responseStream.getBaseStream());
                        // The final flag is false for chat sharing (WEIXIN) and true for moments
                        // (WEIXINPY). Any other type downloads the image but shares nothing.
                        if ("WEIXIN".equals(type)) {
                            if (mWXShareManager.isSupportSceneSession()) {
                                mWXShareManager
                                    .shareWebPage(infoBean.title, infoBean.info, infoBean.url, bitmap, false);
                            }
                        } else if ("WEIXINPY".equals(type)) {
                            if (mWXShareManager.isSupportSceneTimeline()) {
                                mWXShareManager.shareWebPage(infoBean.title, infoBean.info, infoBean.url, bitmap, true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in download, decode or share shows the share-error toast and
                        // makes the task return null.
                        showToastSafe(getResources().getString(R.string.net_share_erro), 2 * 1000);
                        bitmap = null;
                    } finally {
                        // The stream is closed on success and on failure alike.
                        if (responseStream != null) {
                            try {
                                responseStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return bitmap;
                }
            };
            // From Honeycomb on, the task runs on the thread pool executor so it can run alongside
            // other AsyncTasks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                task.execute(infoBean.imgUrl);
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, infoBean.imgUrl);
            }
        }
    }

    @Override
    public void onCancel() {
        dismissDialog();
    }

    @Override
    public void onComplete(Object o) {
        // QQ share succeeded.
        showToastSafe(getResources().getString(R.string.share_result_success), 2 * 1000);
        dismissDialog();
    }

    @Override
    public void onError(UiError uiError) {
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with RESULT_OK is passed to Tencent.handleResultData, which
        // reports back to this activity's IUiListener methods.
        if (requestCode == 10104 && resultCode == RESULT_OK) {
            Tencent.handleResultData(data, this);
        }
    }
}
