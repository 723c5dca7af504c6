/*
 * Shows the signed-in user's profile (nickname, avatar, VIP level) and whether a phone, WeChat and
 * Alipay account are bound, and lets the user change the avatar or bind accounts. An avatar change
 * runs through the chooser dialog, the camera or the gallery, a system crop, then decoding and
 * rotation. It then compresses off the main thread, hands off to UploadHandler, uploads, and calls
 * the change-photo endpoint. Binding status is fetched again on every show. The WeChat auth code
 * arrives as a local broadcast and is exchanged for a token and user info before the server bind.
 * mTempUri and mTempFile carry the image between activity results.
 */
package com.wm.priberix.pages.mine.user;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.FileUtils;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.gastorage.GAStorage;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.utils.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.UploadPath;
import com.wm.priberix.business.dto.WechatAccessToken;
import com.wm.priberix.business.dto.WechatUserInfo;
import com.wm.priberix.business.dto.my.ThirdPartBindInfo;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.BindWechatParams;
import com.wm.priberix.util.http.param.ChangePhotoParams;
import com.wm.priberix.business.http.param.CheckWechatBindParams;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.ThreadPoolManager;
import com.wm.priberix.pages.mine.user.alipay.AlipayBinder;
import com.wm.priberix.wxapi.WxPayManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * Page hosted by a BaseActivity. That activity must forward its activity results here, because
 * request codes 0, 1 and 2 are started through it and handled in onActivityResult.
 */
public class DMUserInfoPage extends BasePage {
    
    private static final String TAG = "DMUserInfoPage";
    private CustomActionBar mActionBar;
    private GAImageView civAvater;
    /**
     * Only ever normalised in onPageDidShown. A blank value or the literal text "null" becomes an
     * empty label.
     */
    private String mLevelName;
    private String mImageUrl;
    private Bitmap mPhoto;
    /**
     * Content URI of a temp file created once in onPageInit. The camera writes its full-size photo
     * here, and case 0 of onActivityResult then crops from it.
     */
    private Uri mTempUri;
    /**
     * Crop output file, replaced by a fresh temp file on every startPhotoZoom call. Case 2 of
     * onActivityResult decodes it, and it is the same file that gets compressed and uploaded.
     */
    private File mTempFile;
    private TextView tvNick;
    private TextView tvVipLevel;
    private ImageView ivBindWechatArrow;
    private ImageView ivBindAlipayArrow;
    private TextView tvBindPhone;
    private TextView tvBindWechat;
    private TextView tvBindAlipay;
    private RelativeLayout rlBindPhone;
    private RelativeLayout rlBindWechat;
    private RelativeLayout rlBindAlipay;
    private RelativeLayout rlDebug;
    private WechatBindReceiver mWechatBindRecvicer;
    /**
     * Sent as the state of the WeChat auth request in bindByWechat.
     */
    public final static String BIND_WECHAT = "bindAlipay.wechat";
    /**
     * Taken from the latest bind-info response and opened by onClickDMVIP. It keeps its last value
     * when a later request fails.
     */
    private String vipInfoUrl;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the page. The compress worker uses it to get back onto that thread.
     */
    private Handler mHandler = new UploadHandler(this);

    public DMUserInfoPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        // The receiver is kept in a field so onPageDestroy can unregister the same instance. It
        // listens only on the app-local broadcast bus.
        mWechatBindRecvicer = new WechatBindReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wm.dmallwechat.bind.action");
        intentFilter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(baseActivity).registerReceiver(mWechatBindRecvicer, intentFilter);
        // Prepared up front so the camera option can pass it as EXTRA_OUTPUT without creating a
        // file at click time.
        mTempUri = AndPermission.getFileUri(getContext(), CommonUtils2.createTempImageFile(getContext()));
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        // The phone label is set from the cached user info here and again after a successful bind
        // from BindPhonePage.
        isBindPhone();

        // The debug row is visible only under the test API config; onClickDebug repeats the same
        // check.
        if (Api.isApiConfigTest()) {
            rlDebug.setVisibility(View.VISIBLE);
        } else {
            rlDebug.setVisibility(View.GONE);
        }
    }

    private void isBindPhone() {

        // An empty phone shows the unbound label in the accent colour. Otherwise the number is
        // passed through StringUtil.hidePhone before display.
        if (StringUtil.isEmpty(UserManager.getInstance().getUserInfo().phone)) {
            tvBindPhone.setText(getString(R.string.account_unbind_label));
            tvBindPhone.setTextColor(getColor(R.color.color_icon_background));
        } else {
            tvBindPhone.setText(StringUtil.hidePhone(UserManager.getInstance().getUserInfo().phone));
            tvBindPhone.setTextColor(getColor(R.color.color_title_secondary));
        }

        // The existing layout params object is edited in place to give a 10dp right margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvBindPhone.getLayoutParams();
        layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());

    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Unregistering stops bind broadcasts from reaching a destroyed page.
        if (mWechatBindRecvicer != null) {
            LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(mWechatBindRecvicer);
        }
        if (mHandler != null) {
            // Passing null removes every pending message and posted runnable. A compress task that
            // finishes after the page is gone then has its upload message or error toast dropped.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPageDidShown() {
        // Runs on every show, so returning from another page also re-checks login. With no cached
        // user the page closes itself before touching user fields.
        if (UserManager.getInstance().getUserInfo() == null) {
            backward();
            return;
        }
        tvNick.setText(UserManager.getInstance().getUserInfo().nickname);
        civAvater.setCircleImageUrl(UserManager.getInstance().getUserInfo().iconImage, 0, 0, "#eeeeee", 1, R.drawable.icon_avater);
        if (TextUtils.isEmpty(mLevelName) || mLevelName.equals("null")) {
            mLevelName = "";
        }
        tvVipLevel.setText(mLevelName);
        // Refreshing here means bind results made on other pages show up when the user comes back.
        getThirdPatyBindInfo();
    }

    private void getThirdPatyBindInfo() {
        // Bind status is looked up by the user's phone. The response supplies the WeChat unionId,
        // the Alipay user id and the VIP info URL.
        CheckWechatBindParams checkWechatBindParams = new CheckWechatBindParams(UserManager.getInstance().getUserInfo().phone);
        RequestManager.getInstance().post(ApiEndpoints.MyPageUrls.checkWechatBindUrl, checkWechatBindParams.toJsonString(), ThirdPartBindInfo.class, new RequestListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object data) {
                handleBindInfo((ThirdPartBindInfo) data);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed request resets both rows to unbound and clears the stored unionid,
                // rather than leaving stale values.
                updateBind(null);
            }

            public void handleBindInfo(ThirdPartBindInfo thirdPartBindInfo) {
                // A null success body returns early, so the rows keep whatever state they already
                // showed.
                if (thirdPartBindInfo == null) {
                    return;
                }
                vipInfoUrl = thirdPartBindInfo.vipInfoUrl;
                updateBind(thirdPartBindInfo);
            }
        });
    }

    private void updateBind(ThirdPartBindInfo data) {
        if (data == null) {
            // An empty unionid is stored so the rest of the app sees no WeChat binding after a
            // failed lookup.
            UserManager.getInstance().setUnionid("");
            setAlipayUnbind();
            setWechatUnbind();
        } else {
            UserManager.getInstance().setUnionid(data.unionId);
            // WeChat and Alipay are decided independently. A response can show one bound and the
            // other unbound.
            updateAlipayStatus(data);
            updateWechatBindStatus(data);
        }
    }

    private void updateWechatBindStatus(ThirdPartBindInfo data) {
        // An empty or null unionId counts as unbound.
        if (TextUtils.isEmpty(data.unionId)) {
            setWechatUnbind();
        } else {
            setWechatBinded();
        }
    }

    private void setWechatBinded() {
        // Bound state disables the row so tapping it can no longer start a bind. It hides the
        // arrow and pins the label to the right edge with a 15dp margin to fill the arrow's space.
        tvBindWechat.setText(R.string.account_binded_label);
        rlBindWechat.setClickable(false);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvBindWechat.getLayoutParams();
        lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, getResources().getDisplayMetrics());
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvBindWechat.setLayoutParams(lp);
        tvBindWechat.setTextColor(getColor(R.color.color_title_secondary));
        rlBindWechat.setEnabled(false);
        ivBindWechatArrow.setVisibility(View.GONE);
    }

    private void setWechatUnbind() {
        // Unbound state re-enables the row and shows the arrow. It sets a 10dp margin on the
        // label's params so the label sits beside the arrow.
        tvBindWechat.setText(R.string.account_unbind_label);
        rlBindWechat.setClickable(true);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvBindWechat.getLayoutParams();
        lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());
        tvBindWechat.setTextColor(getColor(R.color.color_icon_background));
        rlBindWechat.setEnabled(true);
        ivBindWechatArrow.setVisibility(View.VISIBLE);
    }

    private void updateAlipayStatus(ThirdPartBindInfo data) {
        // Same rule as WeChat: an empty alipayUserId means unbound.
        if (TextUtils.isEmpty(data.alipayUserId)) {
            setAlipayUnbind();
        } else {
            setAlipayBinded();
        }
    }

    private void setAlipayBinded() {
        // Mirrors setWechatBinded for the Alipay row: disabled, no arrow, right-aligned label with
        // a 15dp margin.
        rlBindAlipay.setClickable(false);
        tvBindAlipay.setText(R.string.account_binded_label);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvBindAlipay.getLayoutParams();
        lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, getResources().getDisplayMetrics());
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvBindAlipay.setLayoutParams(lp);
        tvBindAlipay.setTextColor(getColor(R.color.color_title_secondary));
        rlBindAlipay.setEnabled(false);
        ivBindAlipayArrow.setVisibility(View.GONE);
    }


    private void setAlipayUnbind() {
        // Mirrors setWechatUnbind for the Alipay row: clickable, arrow shown, 10dp margin.
        tvBindAlipay.setText(R.string.account_unbind_label);
        rlBindAlipay.setClickable(true);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvBindAlipay.getLayoutParams();
        lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());
        tvBindAlipay.setTextColor(getColor(R.color.color_icon_background));
        rlBindAlipay.setEnabled(true);
        ivBindAlipayArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the compressed file from the worker thread. It dismisses the compress dialog and
     * starts the upload on the handler's thread.
     */
    static class UploadHandler extends Handler {

        /**
         * A soft reference keeps a queued message from holding the page strongly. If the page has
         * been collected, the message is ignored and nothing uploads.
         */
        private SoftReference<DMUserInfoPage> pageRef;

        public UploadHandler(DMUserInfoPage page) {
            pageRef = new SoftReference<DMUserInfoPage>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DMUserInfoPage page = pageRef.get();
            if (page != null) {
                page.dismissDialog();
                // The worker always puts the compressed File in obj; what is not checked.
                File file = (File) msg.obj;
                page.uploadPhoto(file);
            }
        }
    }
    public void onClickHead() {
        // Special-login users are sent to the bind-phone dialog instead of editing the avatar. The
        // same guard appears in onClickNick, onClickDMVIP and onClickPersonalInfo.
        if (UserManager.getInstance().isSpecialLogin()) {
            ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
            return;
        }
        new AlertDialog.Builder(getContext())
                .setTitle("更改头像")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera and item 1 the gallery, matching the order of the
                        // items array.
                        switch (which) {
                            case 0:
                                // The camera opens only after the CAMERA permission group is
                                // granted. On refusal nothing happens.
                                PermissionUtil.requestPermission(baseActivity, new PermissionUtil.IPermission() {
                                    @Override
                                    public void onPermissionSuccess(List<String> permissions) {
                                        // The photo is written to mTempUri, so the camera's own
                                        // result intent carries no image. Request code 0 routes
                                        // the result to the crop step.
                                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mTempUri);
                                        ((BaseActivity) getContext())
                                                .startActivityForResult(intent, 0);
                                    }

                                    @Override
                                    public void onPermissionFali() {

                                    }
                                }, Permission.Group.CAMERA);
                                break;
                            case 1:
                                // The gallery returns the chosen image's URI in the result intent,
                                // which case 1 reads.
                                Intent albumIntent = new Intent(Intent.ACTION_PICK);
                                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                ((BaseActivity) getContext()).startActivityForResult(albumIntent, 1);
                                break;
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    // 修改头像点击"调用系统相机"和"从相册选择"都会调用这里。
    // 所以这个方法就是在更改头像中调用系统方法的回调。
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Cancelled camera, gallery or crop results end the flow here
        // without touching the temp files.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            // Both the camera and gallery cases crop with request code 2, so case 2 handles output
            // from either source.
            case 0:
                // 调用相机后的回调处理
                startPhotoZoom(mTempUri, 2, (AppCompatActivity) getContext());
                break;
            case 1:
                // 系统相册选择照片返回图片的Uri，交给系统裁剪
                startPhotoZoom(data.getData(), 2, (AppCompatActivity) getContext());
                break;
            case 2:
                // 从系统相机或者相册返回后调用系统裁剪功能之后在这里使用裁剪后的图片上传后台
                if (mTempFile != null) {
                    Bitmap originalPhoto = null;
                    try {
                        // Decoding goes through the instrumented BitmapFactory wrapper. A zero
                        // rotation keeps the bitmap as decoded, and any other value rotates it
                        // before compression.
                        originalPhoto = NBSBitmapFactoryInstrumentation.decodeFile(mTempFile.getAbsolutePath());
                        int stage = CommonUtils2.getImageRotation(mTempFile.getAbsolutePath());
                        if (stage != 0) {
                            originalPhoto = CommonUtils2.rotateBitmap(stage, originalPhoto);
                        }
                        // Any failure while decoding or rotating shows the retry toast and stops
                        // before compression.
                        startCompressTask(originalPhoto, mTempFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertToast("上传头像失败，请重试");
                    }
                }
                break;
        }
    }

    private void startCompressTask(final Bitmap bitmap, final File tempFile) {
        // The dialog stays up until UploadHandler or the error runnable dismisses it.
        showDialog("正在压缩图片");
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The rotated bitmap is compressed back into the same crop file, which is then
                    // uploaded.
                    FileUtils.compressPhoto(bitmap, tempFile);
                    mPhoto = bitmap;
                    // obtainMessage reuses a pooled Message bound to mHandler, so sendMessage
                    // delivers it to UploadHandler on the handler's thread.
                    Message msg = mHandler.obtainMessage();
                    msg.obj = tempFile;
                    msg.what = 0;
                    mHandler.sendMessage(msg);

                } catch (IOException e) {
                    e.printStackTrace();
                    // UI calls are posted to the handler because this catch runs on the pool
                    // thread.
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

    public void onClickNick() {
        if (UserManager.getInstance().isSpecialLogin()) {
            ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
            return;
        }
        // The current nickname is URI-encoded so characters like & or spaces cannot break the
        // query string. For example "a&b" becomes "a%26b". mEditType=0 selects the nickname editor
        // on the target page.
        getNavigator().forward("app://MyInfoChangeEditPage?mEditType=0&mDefaultStr=" + Uri.encode(UserManager.getInstance().getUserInfo().nickname));
    }

    public void onClickDMVIP() {
        if (UserManager.getInstance().isSpecialLogin()) {
            ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
            return;
        }
        // Navigates to the URL from the last bind-info response.
        getNavigator().forward(vipInfoUrl);
    }

    public void onClickPersonalInfo() {
        if (UserManager.getInstance().isSpecialLogin()) {
            ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
            return;
        }
        getNavigator().forward("app://DMPersonalInfoPage");
    }

    public void onClickBindPhone() {
        if (StringUtil.isEmpty(UserManager.getInstance().getUserInfo().phone)) {
            // With no phone, the bind page is opened with a callback. The label refreshes only
            // when it reports isSuccess as the string "true".
            getNavigator().forward("app://BindPhonePage", new PageCallback() {
                @Override
                public void callback(Map<String, String> data) {
                    if (data.containsKey("isSuccess") && data.get("isSuccess").equals("true")) {
                        isBindPhone();
                    }
                }
            });
        } else {
            // With a phone already bound, the user must first verify the old number.
            getNavigator().forward("app://DMVerifyOldPhonePage");
        }
    }

    public void onClickBindWechat() {
        // Taps within 2000 ms of the previous one are ignored, so a double tap does not send two
        // auth requests. The Alipay and debug handlers use the same guard.
        if (CommonUtils2.isRapidClick(2000L)) {
            return;
        }
        // The auth request needs the WeChat client, so without it the user only gets a toast.
        if (!WxPayManager.getInstance().isWxAppInstalled()) {
            showAlertToast("请先安装最新的微信客户端");
            return;
        }
        bindByWechat();
    }

    public void onClickBindAlipay() {
        if (CommonUtils2.isRapidClick(2000L)) {
            return;
        }
        bindByAlipay();
    }

    public void onClickDebug() {
        if (CommonUtils2.isRapidClick(2000L)) {
            return;
        }
        if (Api.isApiConfigTest()) {
            navigator.forward("app://DebugPage");
        }
    }

    private void uploadPhoto(File file) {
        // Uploads under the USER_ICON path. The returned URL, not the local file, is what
        // changePhoto sends to the server.
        CommonUtils2.uploadIcon(UploadPath.USER_ICON, file, new PhotoUploadCallback() {

            @Override
            public void onUploadSuccess(String key, String url) {
                dismissDialog();
                changePhoto(key, url);
            }

            @Override
            public void onUploadStart() {
                showDialog("正在上传头像");
            }

            @Override
            public void onUploadFailure(String key, String message) {
                dismissDialog();
                showAlertToast("上传头像失败，请重试");
            }
        });
    }

    /**
     * Callback used by uploadPhoto: onUploadStart shows a progress dialog, and success or failure
     * dismisses it.
     */
    public interface PhotoUploadCallback {
        void onUploadStart();

        void onUploadSuccess(String key, String url);

        void onUploadFailure(String key, String message);
    }

    // 请求更换头像接口
    private void changePhoto(String key, final String photoUrl) {
        // Only the uploaded URL is sent. The response body is not read beyond the success or error
        // branch.
        ChangePhotoParams changePhotoParams = new ChangePhotoParams(photoUrl);
        RequestManager.getInstance().post(ApiEndpoints.UserImageUrls.userImageUrl, changePhotoParams.toJsonString(), BasePo.class, new RequestListener() {

            @Override
            public void onSuccess(Object data) {
                handleChangePhotoSuccess((BasePo) data);
            }

            @Override
            public void onLoading() {
                showDialog("正在更换头像");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissDialog();
                showAlertToast("更换头像失败，请重试");
            }

            public void handleChangePhotoSuccess(BasePo response) {
                dismissDialog();
                showSuccessToast("修改头像成功");
                // On success the cached user info, the "user.iconImage" storage key and the avatar
                // view all take the new URL, so later screens and the next onPageDidShown show it.
                UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
                userInfoPo.iconImage = photoUrl;
                UserManager.getInstance().setUserInfo(userInfoPo);
                GAStorage.getInstance().set("user.iconImage", photoUrl);
                civAvater.setCircleImageUrl(photoUrl, 0, 0, "#eeeeee", 1, R.drawable.icon_avater);
            }
        });
    }

    private void bindByWechat() {
        IWXAPI wxApi = WxPayManager.getInstance().getWxApi();
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope so the later user-info call can read openid, unionid,
        // nickname, avatar and sex. The code comes back through the broadcast WechatBindReceiver
        // listens for.
        req.scope = "snsapi_userinfo";
        req.state = DMUserInfoPage.BIND_WECHAT;
        wxApi.sendReq(req);
    }

    private void bindByAlipay() {
        // On success only the Alipay row flips to bound, without reloading bind info. No callback
        // is set for failure.
        AlipayBinder alipayBinder = new AlipayBinder(baseActivity);
        alipayBinder.startAlipayAuth();
        alipayBinder.setAuthCallback(new AlipayBinder.AuthCallback2() {
            @Override
            public void onBindSuccess() {
                setAlipayBinded();
            }
        });
    }

    private class WechatBindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the WeChat auth code in the "code" extra and starts the token exchange with
            // it.
            DMLog.e(TAG, "onReceive");
            String code = intent.getStringExtra("code");
            getAccessToken(code);
        }
    }

    private void getAccessToken(String code) {
        // This dialog stays up across the token and user-info requests and is dismissed in
        // handleUserInfo or on any error.
        showDialog("正在绑定微信");
        RequestManager.getInstance().get(ApiEndpoints.getWeChatAccessTokenUrl(code), WechatAccessToken.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                handleAccessToken((WechatAccessToken) data);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissDialog();
                showAlertToast("网络异常，微信绑定失败，请重试");
            }

            @Override
            public void onLoading() {

            }

            public void handleAccessToken(WechatAccessToken response) {
                DMLog.d(TAG, "access token response received");
                if (response != null) {
                    // 保存WechatAccessToken信息
                    UserManager.getInstance().saveWechatToken(response);
                    getUserInfo(response.access_token, response.openid);
                } else {
                    dismissDialog();
                    showAlertToast("网络异常，微信绑定失败，请重试");
                }
            }
        });
    }

    private void getUserInfo(String access_token, String openId) {
        RequestManager.getInstance().get(ApiEndpoints.getWeChatUserInfoUrl(access_token, openId), WechatUserInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                handleUserInfo((WechatUserInfo) data);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissDialog();
                showAlertToast("网络异常，微信绑定失败，请重试");
            }

            @Override
            public void onLoading() {

            }

            public void handleUserInfo(final WechatUserInfo response) {
                // The dialog is dismissed here because bindWechat shows its own loading dialog in
                // onLoading.
                dismissDialog();
                DMLog.d(TAG, "response=" + response.toString());
                bindWechat(response);
            }
        });
    }

    private void bindWechat(final WechatUserInfo info) {
        BindWechatParams params = new BindWechatParams();
        params.openId = info.openid;
        params.headImgUrl = info.headimgurl;
        params.nickName = info.nickname;
        params.sex = info.sex;
        // The user's ticket and the client id go with the WeChat profile fields, so the server can
        // tie the WeChat identity to this account and device.
        params.ticket = UserManager.getInstance().getUserInfo().ticketName;
        params.unionId = info.unionid;
        params.cid = GAStorageHelper.getClientId();
        RequestManager.getInstance().post(ApiEndpoints.LoginUrls.bindWeChatUrl, params.toJsonString(), BasePo.class, new RequestListener() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object data) {
                handleBindSuccess((BasePo) data);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                // The server's error message is shown as-is.
                showAlertToast(errorMsg);
            }

            public void handleBindSuccess(BasePo response) {
                dismissLoadingDialog();
                showSuccessToast("成功绑定微信");
                UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
                // The unionid is cached and persisted under "user.weChatId". Bind status is then
                // refetched so the rows, unionid and vipInfoUrl come from the server again.
                userInfoPo.weChatId = info.unionid;
                UserManager.getInstance().setUserInfo(userInfoPo);
                GAStorage.getInstance().set("user.weChatId", info.unionid);

                getThirdPatyBindInfo();
            }
        });
    }

    public void startPhotoZoom(Uri uri, int requestCode, AppCompatActivity context) {//开始图片裁剪
        // The request asks the crop activity for a square 1:1 selection scaled to 360 by 360.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Both the source and output URIs are granted through PermissionUtil.grantUriPermissions,
        // so the crop app can read the image and write its result.
        PermissionUtil.grantUriPermissions(context, intent, uri, true);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        // Every call makes a new output file and overwrites mTempFile. Case 2 of onActivityResult
        // reads whichever file the latest crop used.
        mTempFile = CommonUtils2.createTempImageFile(getContext());
        Uri tempUri = AndPermission.getFileUri(context, mTempFile);
        intent.putExtra("output", tempUri);
        PermissionUtil.grantUriPermissions(context, intent, tempUri, true);
        try {
            // When the activity is not found, no result arrives and the avatar stays unchanged.
            context.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles the crop action.
        }
    }

}
