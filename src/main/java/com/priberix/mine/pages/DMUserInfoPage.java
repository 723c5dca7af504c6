/*
 * Shows and edits the signed-in user's account page: nickname, avatar, VIP level, and whether
 * phone, WeChat and Alipay are linked. Each time the page is shown it reads the cached user from
 * UserManager and posts a bind-status request; the reply switches the WeChat and Alipay rows
 * between a tappable unbound look and a locked bound look. An avatar change runs camera or
 * gallery, then a square crop into mTempFile, then decoding, rotation and compression on a pool
 * thread, then a Handler hop back to upload the file and save the returned URL. WeChat linking
 * sends an auth request, waits for the code on a local broadcast, then chains token, profile and
 * bind requests before refreshing the status.
 */
package com.priberix.mine.pages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priberix.framework.BasePage;
import com.wm.priberix.business.dto.UploadPath;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.FileUtils;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ViewUtils;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.gastorage.GAStorage;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.wxapi.WxPayManager;
import com.wm.priberix.business.http.param.BindWechatParams;
import com.wm.priberix.util.http.param.ChangePhotoParams;
import com.wm.priberix.business.http.param.CheckWechatBindParams;
import com.wm.priberix.business.dto.WechatAccessToken;
import com.wm.priberix.business.dto.WechatUserInfo;
import com.wm.priberix.business.dto.my.ThirdPartBindInfo;
import com.wm.priberix.util.ComUtils;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.ThreadPoolManager;
import com.wm.priberix.pages.mine.user.alipay.AlipayBinder;
import com.wm.priberix.business.user.UserInfoPo;
import com.priberix.mine.view.user.UserManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class DMUserInfoPage extends BasePage {

    private static final String TAG = "DMUserInfoPage";

    // 微信授权请求携带的 state
    public static final String BIND_WECHAT = "bindAlipay.wechat";

    private ImageView ivBindAlipayArrow;
    private ImageView ivBindWechatArrow;
    // 拍照与裁剪用的临时文件
    private File mTempFile;
    /**
     * Camera capture target, built once in onPageInit; a result with request code 0 crops from
     * this same URI, so it must not change between the capture and its result.
     */
    private Uri mTempUri ;

    private WechatBindRecvicer mWechatBindRecvicer;
    private CustomActionBar mActionBar;

    private String mImageUrl;
    private String mLevelName;
    private Bitmap mPhoto;
    private TextView tvNick, tvVipLevel;
    private GAImageView civAvater;
    private TextView tvBindPhone, tvBindWechat, tvBindAlipay;
    private RelativeLayout rlBindPhone, rlBindWechat, rlBindAlipay,
            rlDebug;
    /**
     * Created with the page on the thread that builds it, so the compress task on a pool thread
     * can hand the finished file back to that thread; onPageDestroy clears its queue.
     */
    private Handler mHandler = new UserInfoHandler(this);
    /**
     * Stays null until a successful bind-status reply fills it; onClickDMVIP forwards whatever
     * value it holds at that moment.
     */
    private String vipInfoUrl;

    public DMUserInfoPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    /**
     * The receiver registered here is unregistered in onPageDestroy through the same LocalBroadcastManager
     * chain. Both must use the same instance.
     */
    @Override
    public void onPageInit() {
        // Waits for the WeChat auth code that bindByWechat asks for; it stays registered for the
        // whole life of the page, not only while a bind is running.
        mWechatBindRecvicer = new WechatBindRecvicer();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wm.dmallwechat.bind.action");
        intentFilter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(baseActivity).registerReceiver(mWechatBindRecvicer,intentFilter);

        // The camera output URI comes from one temp file made here, so every capture during this
        // page's life writes to that same file.
        mTempUri = AndPermission.getFileUri(getContext(), CommonUtils2.createTempImageFile(getContext()));
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        // The phone row needs no network call; it is filled from the cached user info.
        isBindPhone();
        // The debug row is visible only under the test API configuration; onClickDebug checks the
        // same flag again before navigating.
        if(Api.isApiConfigTest()){
            rlDebug.setVisibility(View.VISIBLE);
        }else {
            rlDebug.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the unbound label in the unbound colour when the cached phone is empty, otherwise the
     * masked phone from StringUtil.hidePhone, then sets a 10 dp right margin on the label.
     */
    private void isBindPhone(){
        if (StringUtil.isEmpty(UserManager.getInstance().getUserInfo().phone)) {
            tvBindPhone.setText(getString(R.string.account_unbind_label));
            tvBindPhone.setTextColor(getColor(R.color.color_icon_background));
        } else {
            tvBindPhone.setText(StringUtil.hidePhone(UserManager.getInstance().getUserInfo()
                    .phone));
            tvBindPhone.setTextColor(getColor(R.color.color_title_secondary));

        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvBindPhone.getLayoutParams();
        // Converts 10 dp to pixels with the screen density, e.g. 10 × 3.0 = 30 px on a density-3
        // screen; the int cast drops any fraction such as 26.25 → 26.
        layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Unregisters through the same LocalBroadcastManager instance used in onPageInit; the null
        // check covers a page destroyed before init ran.
        if(mWechatBindRecvicer != null) {
            LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(mWechatBindRecvicer);
        }
        if(mHandler != null) {
            // Passing null drops every message and runnable still queued, such as a finished
            // compression that would otherwise start an upload or show a toast on a destroyed
            // page.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onPageDidShown() {
        // Every later step reads fields of the cached user, so without it the page closes itself
        // instead of filling the views.
        if(UserManager.getInstance().getUserInfo() == null) {
            backward();
            return;
        }

        tvNick.setText(UserManager.getInstance().getUserInfo().nickname);
        civAvater.setCircleImageUrl(UserManager.getInstance().getUserInfo().iconImage, 0, 0, "#eeeeee", 1, R.drawable.common_ic_avater);
        // A missing level and the literal text "null" both end up as an empty label.
        if (TextUtils.isEmpty(mLevelName) || mLevelName.equals("null")) {
            mLevelName = "";
        }
        tvVipLevel.setText(mLevelName);

        // Refetched on every show, so returning from another page brings the WeChat and Alipay
        // rows up to date.
        getThirdPatyBindInfo();
    }

    /**
     * Posts the cached phone to the bind-status endpoint. A null success body is ignored and
     * leaves both rows as they were, while an error resets both rows to unbound through
     * updateBind(null).
     */
    private void getThirdPatyBindInfo() {
        CheckWechatBindParams checkWechatBindParams = new CheckWechatBindParams(UserManager.getInstance().getUserInfo().phone);
        RequestManager.getInstance().post(
                ApiData.GetUserCenterInfo.WECHAT_BIND_URL,
                checkWechatBindParams.toJsonString(),
                ThirdPartBindInfo.class,
                new RequestListener<ThirdPartBindInfo>() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(ThirdPartBindInfo response) {
                        if(response == null) return;
                        vipInfoUrl = response.vipInfoUrl;
                        updateBind(response);
                    }

                    @Override
                    public void onError(String code, String message) {
                        updateBind(null);
                    }
                }
        );
    }

    /**
     * On success the stored WeChat id is replaced by the reply's unionId, which can itself be
     * empty when nothing is linked; each row is then decided on its own field.
     */
    private void updateBind(ThirdPartBindInfo response) {
        if(response == null) {
            // 获取绑定信息失败，清空本地微信ID并显示未绑定
            UserManager.getInstance().setWechatId("");
            setAlipayUnbind();
            setWechatUnbind();
        } else {
            UserManager.getInstance().setWechatId(response.unionId);
            updateAlipayStatus(response);
            updateWechatBindStatus(response);
        }
    }

    /**
     * The row counts as linked only when unionId is non-empty; both null and "" give the unbound
     * look.
     */
    private void updateWechatBindStatus(ThirdPartBindInfo response) {
//        微信绑定状态变更
        if (TextUtils.isEmpty(response.unionId)) {
           setWechatUnbind();
        } else {
            setWechatBinded();
        }
    }

    /**
     * Locks the row: it stops taking clicks, hides the arrow, pins the label to the parent's right
     * edge with a 15 dp margin in the arrow's place, and uses the secondary text colour.
     */
    private void setWechatBinded() {
        tvBindWechat.setText(R.string.account_binded_label);
        rlBindWechat.setClickable(false);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvBindWechat.getLayoutParams();
        layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // setLayoutParams is called so the new rule and margin make the label lay out again.
        tvBindWechat.setLayoutParams(layoutParams);
        tvBindWechat.setTextColor(getColor(R.color.color_title_secondary));
        rlBindWechat.setEnabled(false);
        ivBindWechatArrow.setVisibility(View.GONE);
    }

    /**
     * Restores the tappable look: arrow visible, 10 dp right margin, unbound colour, and the row
     * clickable and enabled again.
     */
    private void setWechatUnbind() {
        tvBindWechat.setText(R.string.account_unbind_label);
        rlBindWechat.setClickable(true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvBindWechat.getLayoutParams();
        layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        tvBindWechat.setTextColor(getColor(R.color.color_icon_background));
        rlBindWechat.setEnabled(true);
        ivBindWechatArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Same rule as the WeChat row, keyed on alipayUserId instead of unionId.
     */
    private void updateAlipayStatus(ThirdPartBindInfo response) {
//                    支付宝绑定状态变更
        if (TextUtils.isEmpty(response.alipayUserId)) {
            setAlipayUnbind();
        } else {
            setAlipayBinded();
        }
    }

    /**
     * Mirrors setWechatBinded for the Alipay row; it is also called straight from a successful
     * Alipay auth, before any status refetch.
     */
    private void setAlipayBinded() {
        rlBindAlipay.setClickable(false);
        tvBindAlipay.setText(R.string.account_binded_label);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvBindAlipay.getLayoutParams();
        layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvBindAlipay.setLayoutParams(layoutParams);
        tvBindAlipay.setTextColor(getColor(R.color.color_title_secondary));
        rlBindAlipay.setEnabled(false);
        ivBindAlipayArrow.setVisibility(View.GONE);
    }

    private void setAlipayUnbind() {
        tvBindAlipay.setText(R.string.account_unbind_label);
        rlBindAlipay.setClickable(true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvBindAlipay.getLayoutParams();
        layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        tvBindAlipay.setTextColor(getColor(R.color.color_icon_background));
        rlBindAlipay.setEnabled(true);
        ivBindAlipayArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Users logged in without a bound phone get the bind-phone dialog first; onClickNick,
     * onClickDMVIP and onClickPersonalInfo start with the same guard. Otherwise a dialog offers
     * camera (which 0) or gallery (which 1).
     */
    public void onClickHead(){
        if (UserManager.getInstance().isUnbindPhoneLoginType()) {
            ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
            return;
        }
        new androidx.appcompat.app.AlertDialog.Builder(getContext()).setTitle("更改头像")
            .setItems(new String[]{    "拍照", "从相册选择"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                //相机
                                case 0:
                                    // The camera opens only after the camera permission group is
                                    // granted; on refusal nothing further happens.
                                    PermissionUtil.requestPermission(baseActivity,new PermissionUtil.IPermission(){
                                        @Override
                                        public void onPermissionSuccess(List<String> permissions) {
                                            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            // The photo is written to mTempUri rather than
                                            // returned in the result intent, which is why a code 0
                                            // result crops mTempUri instead of reading intent
                                            // data.
                                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
                                            ((Activity) getContext()).startActivityForResult(intentFromCapture,0);
                                        }

                                        @Override
                                        public void onPermissionFali() {
                                        }
                                    }, Permission.Group.CAMERA);
                                    break;
                                //相册
                                case 1:
                                    // Request code 1: the picked image's URI arrives as the result
                                    // intent's data.
                                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
                                    intentFromGallery.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    ((Activity) getContext()).startActivityForResult(intentFromGallery,1);
                                    break;
                            }
                        }
                    }).setNegativeButton("取消",null).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes form a chain: 0 (camera) and 1 (gallery) both feed the crop screen with
        // code 2, and code 2 decodes the cropped file. Any result other than RESULT_OK, such as a
        // cancel, ends the chain with no message.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    startPhotoZoom(mTempUri,2, (AppCompatActivity) getContext());
                    break;
                case 1:
                    startPhotoZoom(intent.getData(),2, (AppCompatActivity) getContext());
                    break;
                case 2:
                    // mTempFile is set by startPhotoZoom; if no crop was ever started it is null
                    // and the result is ignored.
                    if (mTempFile != null) {
                        try {
                            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(mTempFile
                                    .getAbsolutePath());
                            int degree = CommonUtils2.getImageRotation(mTempFile
                                    .getAbsolutePath());
                            // A non-zero angle from getImageRotation, e.g. 90, replaces the bitmap
                            // with a rotated copy; zero keeps the decoded bitmap as is.
                            if (degree != 0)
                                bitmap = CommonUtils2.rotateBitmap(degree,
                                        bitmap);
                            startCompressTask(bitmap, mTempFile);
                        } catch (Exception e) {
                            // A decode or rotation failure shows the retry toast and no
                            // compression starts.
                            e.printStackTrace();
                            showAlertToast("上传头像失败，请重试");
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Compresses into the same file on a pool thread. Success sends the file as a what=0 message
     * to mHandler, whose handleMessage starts the upload on the handler's thread; an IOException
     * posts the dismiss and toast to that thread, since Android views and dialogs belong to the UI
     * thread.
     */
    private void startCompressTask(final Bitmap photo, final File file) {
        showDialog("正在压缩图片");
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.compressPhoto(photo, file);
                    mPhoto = photo;
                    Message message = mHandler.obtainMessage();
                    message.obj = file;
                    message.what = 0;
                    mHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            showAlertToast("上传头像失败，请重试");
                        }
                    });
                }
            }
        });
    }

    public void onClickNick(){
        if(UserManager.getInstance().isUnbindPhoneLoginType()){
            ViewUtils.showBindPhoneDialog(getContext(),getNavigator());
            return;
        }
        // Edit type 0 opens the nickname editor seeded with the current nickname; Uri.encode keeps
        // characters such as & and = from breaking the query, e.g. "a&b" becomes "a%26b".
        getNavigator().forward("app://MyInfoChangeEditPage?mEditType=" + 0 + "&mDefaultStr=" + Uri.encode(UserManager.getInstance().getUserInfo().nickname));

    }
    public void onClickDMVIP(){
        if(UserManager.getInstance().isUnbindPhoneLoginType()){
            ViewUtils.showBindPhoneDialog(getContext(),getNavigator());
            return;
        }
        getNavigator().forward(vipInfoUrl);
    }
    public void onClickPersonalInfo(){
        if(UserManager.getInstance().isUnbindPhoneLoginType()){
            ViewUtils.showBindPhoneDialog(getContext(),getNavigator());
            return;
        }
        getNavigator().forward("app://DMPersonalInfoPage");
    }
    public void onClickBindPhone(){
        // With no phone the bind page opens and the phone row is refreshed in place when it
        // reports isSuccess "true"; with a phone the flow starts by verifying the old number.
        if(StringUtil.isEmpty(UserManager.getInstance().getUserInfo().phone)) {
            getNavigator().forward("app://BindPhonePage", new PageCallback() {
                @Override
                public void callback(Map<String, String> resultMap) {
                    // containsKey is checked first because get returns null for a missing key and
                    // calling equals on that null would throw.
                    if (resultMap.containsKey("isSuccess") && resultMap.get("isSuccess").equals("true")) {
                        isBindPhone();
                    }
                }
            });
        } else {
            getNavigator().forward("app://DMVerifyOldPhonePage");
        }
    }

    public void onClickBindWechat() {
        if (AndroidUtil.isFastClick(2000)) return;
        // The auth request is handled by the WeChat app, so without it the user only sees the
        // install prompt.
        if (!WxPayManager.getInstance().isWxAppInstalled()) {
            showAlertToast("请先安装最新的微信客户端");
        } else {
            bindByWechat();
        }
    }

    public void onClickBindAlipay() {
        if(AndroidUtil.isFastClick(2000)) return;
        bindByAlipay();
    }


    public void onClickDebug(){
        if(AndroidUtil.isFastClick(2000)) return;
        // The test-config check is repeated here, so the debug page cannot open outside the test
        // configuration even if the row were shown.
        if(Api.isApiConfigTest()){
            navigator.forward("app://DebugPage");
        }

    }



    /**
     * Saves an uploaded image URL as the new avatar. Only after the server accepts it are the
     * cached user, the "user.iconImage" storage key and the avatar view updated, so a failure
     * leaves all three on the old picture.
     */
    private void changePhoto(final String uuid, final String url) {
        ChangePhotoParams registerParams = new ChangePhotoParams(url);
        RequestManager.getInstance().post(
                ApiData.ChangeUserPhoto.URL,
                registerParams.toJsonString(),
                BasePo.class,
                new RequestListener<BasePo>() {
                    @Override
                    public void onLoading() {
                        showDialog("正在更换头像");
                    }

                    @Override
                    public void onSuccess(BasePo response) {
                        dismissDialog();
                        showSuccessToast("修改头像成功");
                        UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
                        userInfoPo.iconImage = url;
                        UserManager.getInstance().setUserInfo(userInfoPo);
                        GAStorage.getInstance().set("user.iconImage", url);
                        civAvater.setCircleImageUrl(url, 0, 0, "#eeeeee", 1, R.drawable.common_ic_avater);
                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissDialog();
                        showAlertToast("更换头像失败，请重试");

                    }
                }
        );
    }

    /**
     * Asks the WeChat app for an auth code with the user-info scope, tagged with BIND_WECHAT; the
     * page takes the code from the local broadcast that WechatBindRecvicer listens for.
     */
    private void bindByWechat() {
        IWXAPI iwxapi = WxPayManager.getInstance().getWxApi();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = BIND_WECHAT;
        iwxapi.sendReq(req);
    }

    /**
     * On a successful auth only the Alipay row is switched to bound; UserManager is not updated
     * and no status refetch runs here.
     */
    private void bindByAlipay() {
        AlipayBinder alipayManager = new AlipayBinder(baseActivity);
        alipayManager.startAlipayAuth();
        alipayManager.setAuthCallback(new AlipayBinder.AuthCallback2() {
            @Override
            public void onBindSuccess() {
                setAlipayBinded();
            }
        });
    }

    private class WechatBindRecvicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DMLog.e(TAG, "onReceive");
            DMLog.e(TAG, "wechat auth code received");
            String code = intent.getStringExtra("code");
            getAccessToken(code);
        }
    }

    /**
     * First of three chained requests: code to access token and openid, then WeChat profile, then
     * bind on the server. The dialog opened here is closed by whichever step ends the chain, and
     * the token is cached in UserManager before the profile call.
     */
    private void getAccessToken(String code) {
        showDialog("正在绑定微信");
        RequestManager.getInstance().get(
                ApiData.getAccessUrl(code),
                WechatAccessToken.class,
                new RequestListener<WechatAccessToken>() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(WechatAccessToken response) {
                        DMLog.d(TAG, "access token response received");
                        if (response != null) {
                            UserManager.getInstance().setWechatAccessToken(response);
                            getUserInfo(response.access_token, response.openid);
                        } else {
                            dismissDialog();
                            showAlertToast("网络异常，微信绑定失败，请重试");
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissDialog();
                        showAlertToast("网络异常，微信绑定失败，请重试");
                    }
                }
        );
    }

    /**
     * The dialog is closed on either reply; a successful reply goes straight to bindWechat, which
     * shows its own loading dialog while it runs.
     */
    private void getUserInfo(String accessToken, final String openId) {
        RequestManager.getInstance().get(
                ApiData.getUserInfoUrl(accessToken, openId),
                WechatUserInfo.class,
                new RequestListener<WechatUserInfo>() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(WechatUserInfo response) {
                        dismissDialog();
                        DMLog.d(TAG, "response=" + response.toString());
                        bindWechat(response);
                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissDialog();
                        showAlertToast("网络异常，微信绑定失败，请重试");
                    }
                }
        );
    }

    /**
     * Sends the WeChat profile with the user's ticket and client id. On success the unionId is
     * written into the cached user and the "user.weChatId" storage key, then the status is fetched
     * again so the rows show the server's view; on error the server message is shown as is.
     */
    private void bindWechat(final WechatUserInfo user) {
        BindWechatParams bindWechatParams = new BindWechatParams();
        bindWechatParams.openId = user.openid;
        bindWechatParams.headImgUrl = user.headimgurl;
        bindWechatParams.nickName = user.nickname;
        bindWechatParams.sex = user.sex;
        bindWechatParams.ticket = UserManager.getInstance().getUserInfo().ticketName;
        bindWechatParams.unionId = user.unionid;
        bindWechatParams.cid = GAStorageHelper.getClientId();

        RequestManager.getInstance().post(
                ApiData.UserLogin.URL_BIND_WECHAT,
                bindWechatParams.toJsonString(),
                BasePo.class,
                new RequestListener<BasePo>() {
                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BasePo response) {
                        dismissLoadingDialog();
                        showSuccessToast("成功绑定微信");
                        UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
                        userInfoPo.weChatId = user.unionid;
                        UserManager.getInstance().setUserInfo(userInfoPo);
                        GAStorage.getInstance().set("user.weChatId", user.unionid);
                        getThirdPatyBindInfo();
                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissLoadingDialog();
                        showAlertToast(message);
                    }
                }
        );
    }

    /**
     * Uploads the compressed file under the user-icon path; the upload dialog is closed before
     * changePhoto opens its own dialog to save the returned URL as the avatar.
     */
    private void uploadPhoto(final File file) {
        CommonUtils2.uploadIcon(UploadPath.USER_ICON, file,
                new com.wm.priberix.pages.mine.user.DMUserInfoPage.PhotoUploadCallback() {
                    @Override
                    public void onUploadStart() {
                        showDialog("正在上传头像");
                    }

                    @Override
                    public void onUploadSuccess(String key, String imageUrl) {
                        dismissDialog();
                        changePhoto(key, imageUrl);

                    }

                    @Override
                    public void onUploadFailure(String code, String message) {
                        dismissDialog();
                        showAlertToast("上传头像失败，请重试");

                    }
                });
    }

    /**
     * Holds the page only through a SoftReference, so a queued message does not keep the page
     * reachable; if the page is gone the message is dropped. Each message is treated as a finished
     * compression with the File in obj, whatever its what value.
     */
    static class UserInfoHandler extends Handler {
        private SoftReference<DMUserInfoPage> softReference;

        public UserInfoHandler(DMUserInfoPage dmUserInfoPage) {
            softReference = new SoftReference<>(dmUserInfoPage);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DMUserInfoPage dmUserInfoPage = softReference.get();
            if (dmUserInfoPage != null) {
                dmUserInfoPage.dismissDialog();
                dmUserInfoPage.uploadPhoto((File) msg.obj);
            }
        }
    }

    /**
     * Launches the system crop action for a 1:1 image of 360 × 360. A new temp file is made for
     * every crop and kept in mTempFile for the code-2 result to read, and URI grants are added for
     * both the source and output URIs so the crop app can reach them.
     */
    public void startPhotoZoom(final Uri uri, int code, AppCompatActivity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        PermissionUtil.grantUriPermissions(activity, intent, uri, true);
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        mTempFile = CommonUtils2.createTempImageFile(getContext());
        Uri outputUri = AndPermission.getFileUri(activity, mTempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        PermissionUtil.grantUriPermissions(activity, intent, outputUri, true);
        try {
            // When the crop action cannot start, no result comes back, so the avatar stays
            // unchanged and no dialog is left open.
            activity.startActivityForResult(intent, code);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles the crop action.
        }
    }

    /**
     * Callback shape for an upload: loading, an error carrying message then code, or completion
     * with two URL strings.
     */
    public interface OnFinishUploadListener {
        void onLoading();

        void onErrorUpload(String message, String code);

        void onFinishUpload(String url, String imageUrl);
    }
}
