/*
 * Shows the signed-in user's avatar, nickname and phone, and sends taps to pages for editing them,
 * to feedback and about pages, and to login or logout. initView binds the views and fills them
 * from app.getUserInfo() through initUserData. initData registers a receiver that reruns
 * initUserData on the update-setting action, and onDestroy unregisters it. Picking a new avatar
 * starts ChangePhotoActivity for a result, and result code 1001 starts a two-step upload that ends
 * by updating the stored login info. Logout calls the server, clears the local user, broadcasts
 * the change, closes this screen and reloads the cart.
 */
package com.wm.priberix.activity.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.dto.UploadIconBean1;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.XutilsImageLoader;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.ChangePhotoParams;
import com.wm.priberix.util.http.param.LogoutParams;
import com.wm.priberix.view.CircleImageView;

/**
 * Each action that needs an account checks app.getUserInfo() at click time and opens the login
 * screen when it is null.
 */
public class PersonalCenterActivity extends BaseActivity {

    private static final String TAG = PersonalCenterActivity.class.getSimpleName();
    private RelativeLayout rlPhotoLayout;
    private RelativeLayout rlNameLayout;
    private RelativeLayout rlBindPhoneLayout;
    private RelativeLayout rlPassLayout;
    private RelativeLayout rlCallbackLayout;
    private RelativeLayout rlAboutUsLayout;
    private PaperButton loginOut;// 退出登录
    private TextView nikeName;// 名称
    private CircleImageView ivPhoto;// 用户头像
    private TextView tvPhone;// 手机号码
    private Context mContext;
    /**
     * Holds the user read by the latest initUserData call; onClick reads app.getUserInfo() again
     * instead of using this copy.
     */
    private LoginResultBean1 mInfo;
    /**
     * Filled by the first upload callback so the nested second callback can write the new avatar
     * URL into the stored user once the path is saved.
     */
    private String photoUrl;


    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void actionToSettingAct(Context context) {
        Intent mIntent = new Intent(context, PersonalCenterActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.settting_main_layout;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("个人信息");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initData() {
        // Pairs with the unregister in onDestroy, so any update-setting broadcast sent while this
        // screen exists refreshes its views.
        registReceiver();
    }

    @Override
    protected void initView() {
        mContext = this;
        rlPhotoLayout = (RelativeLayout) findViewById(R.id.set_change_img_layout);
        rlNameLayout = (RelativeLayout) findViewById(R.id.set_change_name_layout);
        rlBindPhoneLayout = (RelativeLayout) findViewById(R.id.set_change_bindphone_layout);
        rlPassLayout = (RelativeLayout) findViewById(R.id.set_change_pass_layout);
        rlCallbackLayout = (RelativeLayout) findViewById(R.id.set_change_sugges_callback_layout);
        rlAboutUsLayout = (RelativeLayout) findViewById(R.id.set_about_us_layout);
        loginOut = (PaperButton) findViewById(R.id.user_back_login);
        nikeName = (TextView) findViewById(R.id.set_change_name);
        ivPhoto = (CircleImageView) findViewById(R.id.set_change_img);
        tvPhone = (TextView) findViewById(R.id.set_change_phone);
        // Must follow the findViewById calls above, because initUserData writes into those views.
        initUserData();
    }

    /**
     * 加载用户信息数据
     */
    private void initUserData() {
        mInfo = app.getUserInfo();
        // With no user, the loader gets an empty URL and both texts are blanked, so a rerun from
        // the receiver clears a previous user's data.
        if (mInfo == null) {
            XutilsImageLoader.getInstance(this).display(ivPhoto, "", false, 3);
            nikeName.setText("");
            tvPhone.setText("");
        } else {
            DMLog.i(TAG, "加载图片地址>>>：" + mInfo.iconImage);
            // A null icon shows the bundled default avatar; a non-null string, even an empty one,
            // goes to the image loader.
            if (mInfo.iconImage != null) {
                XutilsImageLoader.getInstance(this).display(ivPhoto, mInfo.iconImage, false, 3);
            } else {
                ivPhoto.setImageResource(R.drawable.user_avater_default_square);
            }
            nikeName.setText(mInfo.nickname);
            tvPhone.setText(mInfo.phone);
        }
    }


    @Override
    protected void initListener() {
        rlPhotoLayout.setOnClickListener(this);
        rlNameLayout.setOnClickListener(this);
        rlBindPhoneLayout.setOnClickListener(this);
        rlPassLayout.setOnClickListener(this);
        rlCallbackLayout.setOnClickListener(this);
        rlAboutUsLayout.setOnClickListener(this);
        loginOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first, then the id switch below picks the page to open.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.set_change_sugges_callback_layout:// 意见反馈
                SuggestCallBackActivity.actionToSuggestCallBackAct(this);
                break;
            case R.id.set_about_us_layout:// 关于我们
                AboutUsActivity.actionToAboutUsAct(this);
                break;
            // The same button logs in when no user is stored and logs out otherwise.
            case R.id.user_back_login://  安全登录/退出登录
                LoginResultBean1 user = app.getUserInfo();
                if (user == null) {
                    UserLoginActivity.animtionToLogin(this);
                } else {
                    logOut();
                }
                break;
            case R.id.set_change_img_layout://头像
                if (app.getUserInfo() == null) {
                    UserLoginActivity.animtionToLogin(this);
                } else {
                    // 打开更换头像页面
                    Intent mIntent = new Intent(PersonalCenterActivity.this, ChangePhotoActivity.class);
                    // The value 1006 goes both into the extra and into the request code;
                    // onActivityResult below switches on the result code, not on this request
                    // code.
                    mIntent.putExtra("requestType", 1006);
                    mIntent.putExtra("type", 2);
                    startActivityForResult(mIntent, 1006);
                    // 进入动画
                    overridePendingTransition(R.anim.take_photo_anim_in, 0);
                }
                break;
            case R.id.set_change_name_layout:
                if (app.getUserInfo() == null) {
                    UserLoginActivity.animtionToLogin(this);
                } else {
                    ChangeNameActivity.actionToChangeNameAct(this);
                }
                break;
            case R.id.set_change_bindphone_layout:
                if (app.getUserInfo() == null) {
                    UserLoginActivity.animtionToLogin(this);
                } else {
                    ChangeBindPhoneActivity.actionToBindPhoneAct(this);
                }
                break;
            case R.id.set_change_pass_layout:
                if (app.getUserInfo() == null) {
                    UserLoginActivity.animtionToLogin(this);
                } else {
                    ChangePassActivity.actionToChangePassAct(this);
                }
                break;
        }
    }

    /**
     * 注册广播接收者
     */
    private void registReceiver() {
        IntentFilter filter = new IntentFilter("com.wm.priberix.ACTION_UPDATE_SETTING_INFO");
        // The filter admits only the update-setting action.
        registerReceiver(updateSettingReceiver, filter);
    }

    /**
     * 广播接收者实现
     */
    private final BroadcastReceiver updateSettingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching intent reloads the views from the current app user info.
            if (intent != null) {
                if ("com.wm.priberix.ACTION_UPDATE_SETTING_INFO".equals(intent.getAction())) {
                    DMLog.i(TAG, "更新用户信息");
                    initUserData();
                }
            }
        }
    };


    /**
     * Left empty; this screen refreshes through the receiver instead.
     */
    @Override
    protected void refreshData(int flag) {

    }

    /**
     * 退出登录
     */
    private void logOut() {
        // The dialog opened here is closed in both the success and the error callback.
        showNewDialog();
        // The logout request carries app.clientid.
        ApiManager.getInstance(this).send(new ApiRequest<>(this, "https://api.shop.example/app/passport/logout", BaseDto.class, ApiData.Logout.setParams(new LogoutParams(app.clientid)),
                new OnResultListener<BaseDto>() {

                    @Override
                    public void onResult(BaseDto response) {
                        dismissDialog();
                        showToastSafe("退出成功", 2000);
                        // Local user info is cleared only after the server accepts the logout; on
                        // an error the user stays signed in locally.
                        app.clearUserInfo();
                        //注销后发送广播通知登录状态变化，并重新获取购物车
                        sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE"));
                        ((Activity) mContext).finish();
                        // The cart is requested again after the user is cleared, so it matches the
                        // logged-out state.
                        CartManager.getInstance(ctx).getCart();
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        dismissDialog();
                        // Error code 1407 shows a fixed retry message; any other code shows the
                        // message the server returned.
                        if (code == 1407) {
                            showToastSafe("网络异常，请稍后重试", 2000);
                        } else {
                            showToastSafe(msg, 2000);
                        }
                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1001 from the photo page starts an upload; any other result, including
        // a cancel, does nothing here.
        switch (resultCode) {
            case 1001:
                DMLog.d(TAG, "上传图片");
                ChangeUserPoto();
                break;
        }
    }

    /**
     * Chains two requests. The first uploads portrait.png from the file cache under the userIcon
     * folder and returns an image path and URL. The second sends that path to attach it to the
     * user. The dialog stays open until the second request ends or either step fails.
     */
    private void ChangeUserPoto() {
        showNewDialog();
        ApiManager.getInstance(this).send(new ApiRequest<>(this, "https://api.shop.example/app/image", UploadIconBean1.class, ApiData.UploadIcon.setParams("/userIcon", mFileCache.getFile("portrait.png")),
                new OnResultListener<UploadIconBean1>() {
                    @Override
                    public void onResult(UploadIconBean1 response) {
                        DMLog.i(TAG, "成功上传图片!");
                        if (response != null) {
                            DMLog.i(TAG, "path1: " + response.imagePath);
                            DMLog.i(TAG, "path2: " + response.imageUrl);
                            // The avatar is shown from this URL right away, before the second
                            // request confirms the change.
                            photoUrl = response.imageUrl;
                            //修改图片成功，加载用户头像imageview
                            XutilsImageLoader.getInstance(ctx).display(ivPhoto, response.imageUrl, false, 3);
                            ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx, "https://api.shop.example/app/user/image", BaseDto.class, ApiData.ChangeUserPhoto.setParams(new ChangePhotoParams(response.imagePath)),
                                    new OnResultListener<BaseDto>() {
                                        @Override
                                        public void onResult(BaseDto response) {
                                            dismissDialog();
                                            /***************修改成功更新UserInfo的数据*****************/
                                            LoginResultBean1 mResultBean1 = LoginPreference.getInstance(PersonalCenterActivity.this).getUserInfo();
                                            DMLog.e(TAG, "保存图片地址<<<<<<<<<<<<<<：" + photoUrl);
                                            mResultBean1.iconImage = photoUrl;
                                            LoginPreference.getInstance(PersonalCenterActivity.this).updateUser(mResultBean1);
                                            sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE"));
                                            DMLog.i(TAG, "路径上传成功上传图片!");
                                        }

                                        @Override
                                        public void onResultError(String msg, int code) {
                                            dismissDialog();
                                            showToastSafe(msg, 2000);
                                        }
                                    }));
                        } else {
                            // A null upload response only closes the dialog, with no message.
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        dismissDialog();
                        showToastSafe(msg, 2000);
                    }
                }));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateSettingReceiver != null) {
            // Unregisters the receiver added in initData when the activity is destroyed.
            unregisterReceiver(updateSettingReceiver);
        }
    }

}
