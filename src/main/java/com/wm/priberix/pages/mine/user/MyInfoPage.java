/*
 * Shows and edits the current user's account: nickname, avatar, VIP level, and phone and WeChat
 * binding. onPageInit registers a receiver for the WeChat bind broadcast, which onPageDestroy
 * unregisters, and sets each binding row from UserManager's current user; onPageDidShown refreshes
 * the nickname, avatar and VIP image each time the page is shown. Changing the avatar goes through
 * a dialog, then the camera or gallery, then a crop. The cropped bitmap is compressed on a
 * separate thread, and changePhoto posts the avatar path. WechatBindReceiver takes a code from the
 * broadcast, and getAccessToken, getUserInfo and bindWechat then make the token, WeChat profile
 * and server bind requests, each answered by its own callback class.
 */
package com.wm.priberix.pages.mine.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.dto.WechatAccessToken;
import com.wm.priberix.business.dto.WechatUserInfo;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.business.http.param.BindWechatParams;
import com.wm.priberix.util.http.param.ChangePhotoParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.KeyboardUtils;
import com.wm.priberix.business.util.LoginUtils;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.view.CircleImageView;
import com.wm.priberix.views.common.CustomActionBar;

import java.io.File;

public class MyInfoPage extends BasePage {
    private static final String TAG = "MyInfoPage";
    /**
     * Name of the single avatar cache file, used both as the camera target URI and as the
     * compressed crop output.
     */
    public static final String PORTRAIT = "portrait.png";
    /**
     * Sent as the state of the WeChat authorization request in bindByWechat.
     */
    public static final String BIND_WECHAT = "bind.wechat";

    private CustomActionBar mActionBar;
    private RelativeLayout rlBindPhone, rlBindWechat;
    private TextView tvNick, tvBindPhone, tvBindWechat;
    private ImageView ivBindPhoneArrow, ivBindWechatArrow;
    private NetImageView ivVipLevel;
    CircleImageView civAvater;
    /**
     * 图片url
     */
    private String mImageUrl;
    private String mVipLevelUrl;

    Bitmap mPhoto;

    /**
     * 拍摄时临时文件
     */
    Uri mTempUri;

    /**
     * 微信绑定广播接收器
     */
    private WechatBindReceiver mWechatBindRecvicer;

    Handler mHandler = new MyInfoHandler(this);

    /**
     * 构造一个页面
     */
    public MyInfoPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        // The receiver is registered here and lives until onPageDestroy; getAccessToken is started
        // only from its onReceive.
        mWechatBindRecvicer = new WechatBindReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.wm.dmallwechat.bind.action");
        filter.setPriority(Integer.MAX_VALUE);
        // From Android 13 the not-exported flag limits delivery to broadcasts from this app; older
        // releases use the two-argument form, which has no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mWechatBindRecvicer, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mWechatBindRecvicer, filter);
        }

        // A file URI for the avatar cache file; after a camera result, onActivityResult passes it
        // to the crop step.
        mTempUri = Uri.fromFile(new File(this.getContext().getExternalCacheDir().getPath() + File.separator + PORTRAIT));
        mActionBar.setBackListener(new BackListener(this));
        // Both checks dereference UserManager's current user directly, so the page needs a
        // non-null user.
        isBindPhone();
        isBindWechat();
    }

    final void isBindPhone() {
        // Unbound state gets the placeholder label, a 10dp right margin, an enabled row and a
        // visible arrow. The bound state below gets the formatted number, a 15dp margin pinned to
        // the parent's right edge, a disabled row and no arrow.
        if (StringUtils.isEmpty(UserManager.getInstance().getUser().phone)) {
            // 没绑定手机
            tvBindPhone.setText(getString(R.string.account_unbind_label));
            ((RelativeLayout.LayoutParams) tvBindPhone.getLayoutParams()).rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            tvBindPhone.setTextColor(getColor(R.color.color_icon_background));
            rlBindPhone.setEnabled(true);
            ivBindPhoneArrow.setVisibility(View.VISIBLE);
        } else {
            // 绑定过就隐藏箭头
            tvBindPhone.setText(StringUtils.formatPhone(UserManager.getInstance().getUser().phone));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvBindPhone.getLayoutParams();
            // applyDimension converts dp to pixels and the cast truncates: 15dp at density 2.75 is
            // 41.25, which becomes 41.
            lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvBindPhone.setLayoutParams(lp);
            tvBindPhone.setTextColor(getColor(R.color.color_title_secondary));
            // Disabling the row blocks taps, and onClickBindPhone also checks the phone, so a
            // bound number cannot be rebound from here.
            rlBindPhone.setEnabled(false);
            ivBindPhoneArrow.setVisibility(View.GONE);
        }
    }

    final void isBindWechat() {
        // The same layout switch as isBindPhone, keyed on weChatId; the bound label is fixed text
        // rather than the id itself.
        if (StringUtils.isEmpty(UserManager.getInstance().getUser().weChatId)) {
            // 没绑定微信
            tvBindWechat.setText(R.string.account_unbind_label);
            ((RelativeLayout.LayoutParams) tvBindWechat.getLayoutParams()).rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            tvBindWechat.setTextColor(getColor(R.color.color_icon_background));
            rlBindWechat.setEnabled(true);
            ivBindWechatArrow.setVisibility(View.VISIBLE);
        } else {
            // 绑定过就隐藏箭头
            tvBindWechat.setText(R.string.account_binded_label);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvBindWechat.getLayoutParams();
            lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvBindWechat.setLayoutParams(lp);
            tvBindWechat.setTextColor(getColor(R.color.color_title_secondary));
            rlBindWechat.setEnabled(false);
            ivBindWechatArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // The null check covers a destroy that happens before onPageInit created the receiver.
        if (mWechatBindRecvicer != null) {
            getContext().unregisterReceiver(mWechatBindRecvicer);
        }
    }

    @Override
    public void onPageDidShown() {
        // Runs on every show, so values changed on other pages, such as the nickname editor,
        // appear on return.
        tvNick.setText(UserManager.getInstance().getUser().nickname);
        if (!StringUtils.isEmpty(UserManager.getInstance().getUser().iconImage)) {
            // The avatar is fetched only when an icon URL exists, and AvatarLoadCallback receives
            // the result.
            HttpManager.getImageLoader().get(UserManager.getInstance().getUser().iconImage, new AvatarLoadCallback(this));
        }
        // Loads the VIP badge from mVipLevelUrl through the shared image loader.
        ivVipLevel.setImageUrl(mVipLevelUrl, HttpManager.getImageLoader());
    }

    public void onClickHead() {
        // 该状态下需要先登录
        if (UserManager.getInstance().getLoginType() == 3) {
            LoginUtils.goLogin(getContext(), getNavigator());
        } else {
            // 修改用户头像
            new androidx.appcompat.app.AlertDialog.Builder(getContext()).setTitle("更改头像").setItems(new String[]{"拍照", "从相册选择"}, new HeadChooseListener(this)).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as a cancelled camera, gallery or crop, fall through and are
        // ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 0:
                        //当取拍照时
                        KeyboardUtils.cropImage(mTempUri, 2, (AppCompatActivity) this.getContext());
                        break;
                    case 1:
                        //当取图库时
                        KeyboardUtils.cropImage(data.getData(), 2, (AppCompatActivity) this.getContext());
                        break;

                    // Request code 2 is the crop requested by cases 0 and 1; the cropped bitmap is
                    // read from the "data" extra, and a null intent or missing extras are skipped
                    // silently.
                    case 2:
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                Bitmap bm = (Bitmap) extras.get("data");
                                // The compressed output overwrites the same PORTRAIT file that the
                                // camera wrote to.
                                File file = new File(getContext().getExternalCacheDir().getPath() + File.separator + PORTRAIT);

                                // The progress dialog appears before the thread starts, and
                                // compression of the bitmap into the file runs off the main
                                // thread.
                                showDialog("正在压缩图片");

                                new ImageCompressThread(this, bm, file).start();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }


    public void onClickNick() {
        // 该状态下需要先登录
        if (UserManager.getInstance().getLoginType() == 3) {
            LoginUtils.goLogin(getContext(), getNavigator());
        } else {
            // Opens edit type 0 with the current nickname as the default; Uri.encode escapes
            // characters such as spaces or & so they cannot break the query string.
            this.getNavigator().forward("app://MyInfoChangeEditPage?mEditType=0&mDefaultStr=" + Uri.encode(UserManager.getInstance().getUser().nickname));
        }
    }

    /**
     * 点击会员信息
     */
    public void onClickDMVIP() {
        this.getNavigator().forward("app://DMMyVIPPage");
    }

    /**
     * 点击个人信息
     */
    public void onClickPersonalInfo() {
        this.getNavigator().forward("app://DMPersonalInfoPage");
    }

    /**
     * 点击绑定手机
     */
    public void onClickBindPhone() {
        if (StringUtils.isEmpty(UserManager.getInstance().getUser().phone)) {
            // Only a user without a phone is forwarded, and BindPhoneCallback receives the bind
            // page's outcome.
            this.getNavigator().forward("app://BindPhonePage", new BindPhoneCallback(this));
        }
    }

    /**
     * 点击微信号
     */
    public void onClickBindWechat() {
        // Matches the disabled row: a user who already has a weChatId triggers nothing.
        if (StringUtils.isEmpty(UserManager.getInstance().getUser().weChatId)) {
            bindByWechat();
        }
    }

    /**
     * 上传照片
     */
    final void changePhoto(final String avatarPath, final String avatarUrl) {
        // Only avatarPath goes to the server; avatarUrl is handed to ChangePhotoCallback along
        // with the reply.
        ChangePhotoParams params = new ChangePhotoParams(avatarPath);
        HttpManager.getInstance().post(ApiConstants.ChangePhotoApi.URL, params.toJsonString(), BaseDto.class, new ChangePhotoCallback(this, avatarUrl));
    }

    /**
     * 通过微信绑定
     */
    private void bindByWechat() {
        IWXAPI api = WechatApiFactory.getWechatApi(getContext());

        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope grants profile access, which the later user-info request
        // relies on.
        req.scope = "snsapi_userinfo";
        req.state = BIND_WECHAT;
        api.sendReq(req);
    }

    private void getAccessToken(String code) {
        // Shows a progress dialog, then requests the WeChat access token for the code;
        // AccessTokenCallback receives the result.
        showDialog("正在绑定微信");
        HttpManager.getInstance().get(ApiConstants.getWechatAccessTokenUrl(code), WechatAccessToken.class, new AccessTokenCallback(this));
    }

    /**
     * 获取微信号信息
     */
    final void getUserInfo(String accessToken, String openId) {
        HttpManager.getInstance().get(ApiConstants.getWechatUserInfoUrl(accessToken, openId), WechatUserInfo.class, new WechatUserInfoCallback(this));
    }

    /**
     * 微信绑定
     */
    final void bindWechat(WechatUserInfo info) {
        // Copies openid, head image URL, nickname, sex and unionid from the WeChat profile, then
        // adds the current user's ticket and the app's client id.
        BindWechatParams params = new BindWechatParams();
        params.openId = info.openid;
        params.headImgUrl = info.headimgurl;
        params.nickName = info.nickname;
        params.sex = info.sex;
        params.ticket = UserManager.getInstance().getUser().ticketName;
        params.unionId = info.unionid;
        params.cid = PriberixApplication.getApplicationLike().getClientid();
        // The reply is parsed as BasePo, and BindWechatCallback also receives the profile info.
        HttpManager.getInstance().post(ApiConstants.AccountApi.BIND_WECHAT, params.toJsonString(), BasePo.class, new BindWechatCallback(this, info));
    }

    private class WechatBindReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "onReceive");
            // A missing "code" extra yields null, which is still passed on to getAccessToken.
            String code = intent.getStringExtra("code");
            getAccessToken(code);
        }
    }

    /**
     * Contract for an asynchronous result: success carries an access token and a user id,
     * onComplete signals the end, and onError gives a code and a message.
     */
    public interface ResultCallback {
        void onSuccess(String accessToken, String userId);

        void onComplete();

        void onError(int errCode, String errMsg);
    }
}
