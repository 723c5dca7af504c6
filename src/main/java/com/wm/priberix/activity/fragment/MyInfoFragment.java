/*
 * Builds the personal-center screen: it shows the stored user's name and avatar when logged in, or
 * a register/login bar otherwise, and fills badge counts (discount, favourites, coupons, order
 * states) from one network request. The view is inflated once in createLoadedView, which also
 * registers a broadcast receiver and applies the login state. Later refreshes come from onResume
 * and from the two broadcasts: one redraws the whole login state and one only re-requests the
 * counts. Most taps check for a logged-in user and send the user to the login screen when there is
 * none.
 */
package com.wm.priberix.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.CouponUserActivity;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.mainpage.HelpWebViewActivity;
import com.wm.priberix.activity.my.MyCollectionActivity;
import com.wm.priberix.activity.my.MyOrderMainActivity;
import com.wm.priberix.activity.my.OthersActivity;
import com.wm.priberix.activity.my.PersonalCenterActivity;
import com.wm.priberix.activity.my.ShipingAddressActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.dto.MyPageInfoBean1;
import com.wm.priberix.dto.MyPageInfoBean2;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.XutilsImageLoader;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.view.CircleImageView;
import com.wm.priberix.view.LoadingPage;
import com.wm.priberix.view.MakeCodeDialog;

import java.util.ArrayList;

/**
 * 
 * ClassName: MyInfoFragment <br/>
 * Function: 个人中心界面 <br/>
 */
public class MyInfoFragment extends BaseFragment implements View.OnClickListener {
    
    private static final String TAG = MyInfoFragment.class.getSimpleName();
    private View mRootView;
    private LoginResultBean1 mLoginBean1;
    private Drawable mDefTopDrawable;
    /**
     * Set only once the receiver is registered in createLoadedView, so onDestroy does not
     * unregister a receiver that was never registered if the view was never built.
     */
    private boolean isRegist = false;
    private boolean isFirstLoad = true; // 防止第一次是走的OnResume重建两次界面
    private ImageView ivTopImgBg;
    private TextView tvLogin, tvRegist, tvUserName, tvDiscount, tvCollectCount, tvWPayCount, tvWSCount, tvRcount, tvScaleCount;
    private CircleImageView mPhoto;
    private ImageView ivSetImg, ivIntoCenter;
    private LinearLayout in_set_layout, rlRegistLoginLayout;
    private RelativeLayout rlSlayout, rlWPlayout, rlWSlayout, rlRlayout, rlMyOrdersLayout, rlMyCollectLayout, rlOffLineScaleLayout,
            rlAddressLayout, rlHelpLayout, rlAssetsLayout;
    private ArrayList<MyPageInfoBean1> mOrderInfos;
    private MakeCodeDialog mCodeDialog;
    /**
     * Coupon count from the previous counts response, used to decide whether a newer response
     * brings more coupons; reset to 0 on logout.
     */
    private int mCouponCount = 0;
    private TextView mCouponCountTv;
    private TextView mCouponTv;
    
    String testUr = "http://203.0.113.10/ap_shengxianshangou.html";
    
    @Override
    public void onClick(View v) {
        // Several cases share one target, such as the settings icon and its area, or the avatar
        // and the arrow into the personal page.
        switch (v.getId()) {
        case R.id.in_set_layout: // 跳转到设置页面
        case R.id.my_info_setin:
            MobclickAgent.onEvent(mActivity, "personal_setting");
            OthersActivity.actionToOthersAct(mActivity);
            break;
        case R.id.go_into_personal:
        case R.id.user_photo:
            // The login check reads the application's in-memory user, while the header drawing
            // reads LoginPreference, so both must agree for the screen to match what a tap does.
            if (mActivity.app.getUserInfo() != null) {
                MobclickAgent.onEvent(mActivity, "personal_info");
                PersonalCenterActivity.actionToSettingAct(mActivity);
            } else {
                MobclickAgent.onEvent(mActivity, "personal_login");
                UserLoginActivity.animtionToLogin(mActivity);
            }
            break;
        case R.id.user_login: // 登陆
            MobclickAgent.onEvent(mActivity, "personal_login");
            UserLoginActivity.animtionToLogin(mActivity);
            break;
        case R.id.user_regist: // 注册
            // 注册暂时跳转到登陆页面
            UserLoginActivity.animtionToLogin(mActivity);
            break;
        case R.id.scale_order_layout:
            if (mActivity.app.getUserInfo() != null) {
                // The int picks the order list tab: 0 all orders, 1 scale orders, 2 awaiting
                // payment, 3 awaiting delivery, 4 awaiting receipt.
                MyOrderMainActivity.actionToMyOrderMainAct(mActivity, 1);
            } else {
                MobclickAgent.onEvent(mActivity, "personal_login");
                UserLoginActivity.animtionToLogin(mActivity);
            }
            break;
        case R.id.wait_pay_layout:
            if (mActivity.app.getUserInfo() != null) {
                MyOrderMainActivity.actionToMyOrderMainAct(mActivity, 2);
            } else {
                UserLoginActivity.animtionToLogin(mActivity);
            }
            break;
        case R.id.wait_delivery_layout:
            if (mActivity.app.getUserInfo() != null) {
                MyOrderMainActivity.actionToMyOrderMainAct(mActivity, 3);
            } else {
                MobclickAgent.onEvent(mActivity, "personal_login");
                UserLoginActivity.animtionToLogin(mActivity);
            }
            break;
        case R.id.wait_receive_layout:
            if (mActivity.app.getUserInfo() != null) {
                MyOrderMainActivity.actionToMyOrderMainAct(mActivity, 4);
            } else {
                MobclickAgent.onEvent(mActivity, "personal_login");
                UserLoginActivity.animtionToLogin(mActivity);
            }
            break;
        case R.id.my_orders_layout:
            if (mActivity.app.getUserInfo() != null) {
                MyOrderMainActivity.actionToMyOrderMainAct(mActivity, 0);
            } else {
                MobclickAgent.onEvent(mActivity, "personal_login");
                UserLoginActivity.animtionToLogin(mActivity);
            }
            break;
        case R.id.my_collection_layout:
            if (mActivity.app.getUserInfo() != null) {
                MyCollectionActivity.actionToMyCollectionAct(mActivity);
            } else {
                MobclickAgent.onEvent(mActivity, "personal_login");
                UserLoginActivity.animtionToLogin(mActivity);
            }
            break;
        // Coupon handling is in its own method because opening the list must also clear the
        // new-coupon marker.
        case R.id.my_coupon_layout:
            handleCoupon();
            break;
        // The scan dialog is only offered to logged-in users; its callback opens the same order
        // tab as the scale-order entry.
        case R.id.offline_scale_layout:
            if (mActivity.app.getUserInfo() != null) {
                MakeCodeDialog();
            } else {
                MobclickAgent.onEvent(mActivity, "personal_login");
                UserLoginActivity.animtionToLogin(mActivity);
            }
            break;
        case R.id.my_recevie_address_layout:
            if (mActivity.app.getUserInfo() != null) {
                ShipingAddressActivity.actionToShipingAddressAct(mActivity);
            } else {
                MobclickAgent.onEvent(mActivity, "personal_login");
                UserLoginActivity.animtionToLogin(mActivity);
            }
            break;
        case R.id.my_help_center_layout:
            HelpWebViewActivity.actionToHomePageAct(mActivity, "帮助中心");
            break;
        default:
            break;
        }
    }
    
    /**
     * Opens the coupon list for a logged-in user, otherwise the login screen.
     */
    private void handleCoupon() {
        if (mActivity.app.getUserInfo() != null) {
            Intent mIntent = new Intent(mActivity, CouponUserActivity.class);
            mActivity.startActivity(mIntent);
            // Viewing the coupons clears the marker both on this screen's coupon label and on the
            // host activity.
            setCouponNewState(false);
        } else {
            UserLoginActivity.animtionToLogin(mActivity);
        }
    }
    
    @Override
    protected void loadMain() {
        // Waits 500 ms on the main thread and then sets the loading page's state directly with the
        // value 99; load() returns null and is not what drives this screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DMLog.i(TAG, "loadMain");
                mContentView.setState(99);
            }
        }, 500);
    }
    
    @Override
    protected LoadingPage.LoadResult load() {
        return null;
    }
    
    @Override
    protected View createLoadedView() {
        DMLog.i(TAG, "createLoadedView");
        // Cleared here so that onResume refreshes counts only after the views exist; the first
        // onResume before this point is skipped, because this method already calls
        // upateLoginState, which requests the counts.
        isFirstLoad = false;
        mRootView = View.inflate(mActivity, R.layout.my_info_fratment_info_main, null);
        // Registered against the host activity, which is why onDestroy unregisters through
        // mActivity.
        registReceiver();
        initView(mRootView);
        initListener();
        // Must come after initView, because it writes straight into the views found there.
        upateLoginState();
        return mRootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // On later resumes the header is not redrawn; only the badge counts are refreshed, and
        // only when LoginPreference still holds a user.
        if (!isFirstLoad) {
            mLoginBean1 = LoginPreference.getInstance(mActivity).getUserInfo();
            if (mLoginBean1 != null) {
                DMLog.e(TAG, "获取用户基本角标信息");
                updatePageInfo();
            }
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DMLog.i(TAG, "onAttach>>>>>>>>>>>>>>>>>");
    }
    
    /**
     * 离线扫码弹出框
     */
    private void MakeCodeDialog() {
        // A new dialog is built on each tap and replaces the previous reference.
        mCodeDialog = new MakeCodeDialog(mActivity, R.style.ConfirmDialog, null, new MakeCodeDialog.OnCodeCallback() {
            @Override
            public void onResult() {
                MyOrderMainActivity.actionToMyOrderMainAct(mActivity, 1);
            }
        });
        mCodeDialog.setCanceledOnTouchOutside(true);
        mCodeDialog.show();
    }
    
    private void initView(View view) {
        // The coupon count and label views are looked up inside the coupon area, not the whole
        // root.
        mDefTopDrawable = mActivity.getResources().getDrawable(R.drawable.my_bgimg_top);
        ivTopImgBg = (ImageView) view.findViewById(R.id.my_info_top_img);
        tvLogin = (TextView) view.findViewById(R.id.user_login); // 登陆
        tvRegist = (TextView) view.findViewById(R.id.user_regist); // 注册
        mPhoto = (CircleImageView) view.findViewById(R.id.user_photo); // 头像
        tvUserName = (TextView) view.findViewById(R.id.user_name); // 昵称
        ivSetImg = (ImageView) view.findViewById(R.id.my_info_setin); // 设置
        in_set_layout = (LinearLayout) view.findViewById(R.id.in_set_layout); // 设置区域
        ivIntoCenter = (ImageView) view.findViewById(R.id.go_into_personal); // 进入个人中心
        tvScaleCount = (TextView) view.findViewById(R.id.scale_order_count);
        tvWPayCount = (TextView) view.findViewById(R.id.wait_pay_count); // 待付款
        tvWSCount = (TextView) view.findViewById(R.id.wait_delivery_count); // 待配送
        tvRcount = (TextView) view.findViewById(R.id.wait_receive_count); // 待收货
        rlSlayout = (RelativeLayout) view.findViewById(R.id.scale_order_layout);
        rlWPlayout = (RelativeLayout) view.findViewById(R.id.wait_pay_layout); // 待付款区域
        rlWSlayout = (RelativeLayout) view.findViewById(R.id.wait_delivery_layout); // 待配送区域
        rlRlayout = (RelativeLayout) view.findViewById(R.id.wait_receive_layout); // 待收货区域
        rlMyOrdersLayout = (RelativeLayout) view.findViewById(R.id.my_orders_layout); // 全部订单区域
        rlMyCollectLayout = (RelativeLayout) view.findViewById(R.id.my_collection_layout); // 商品收藏区域
        rlOffLineScaleLayout = (RelativeLayout) view.findViewById(R.id.offline_scale_layout); // 离线扫码区域
        rlAddressLayout = (RelativeLayout) view.findViewById(R.id.my_recevie_address_layout); // 收货地址区域
        rlHelpLayout = (RelativeLayout) view.findViewById(R.id.my_help_center_layout); // 帮助中心区域
        rlAssetsLayout = (RelativeLayout) view.findViewById(R.id.my_coupon_layout);
        mCouponCountTv = (TextView) rlAssetsLayout.findViewById(R.id.my_coupon_count);
        mCouponTv = (TextView) rlAssetsLayout.findViewById(R.id.my_coupon);
        tvDiscount  = (TextView) view.findViewById(R.id.my_discount);
        tvCollectCount = (TextView) view.findViewById(R.id.my_collection_count);
        // 注册|登陆
        rlRegistLoginLayout = (LinearLayout) view.findViewById(R.id.user_login_regist_layout);
    }
    
    /**
     * Every clickable view sends its clicks to onClick, which tells them apart by view id.
     */
    private void initListener() {
        tvLogin.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        in_set_layout.setOnClickListener(this);
        rlSlayout.setOnClickListener(this);
        rlWPlayout.setOnClickListener(this);
        rlWSlayout.setOnClickListener(this);
        rlRlayout.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        ivIntoCenter.setOnClickListener(this);
        rlMyOrdersLayout.setOnClickListener(this);
        rlMyCollectLayout.setOnClickListener(this);
        rlOffLineScaleLayout.setOnClickListener(this);
        rlAddressLayout.setOnClickListener(this);
        rlHelpLayout.setOnClickListener(this);
        rlAssetsLayout.setOnClickListener(this);
    }
    
    /**
     * Redraws the header from LoginPreference; for a logged-in user it also fires a counts
     * request, and for a logged-out user it hides every badge and resets coupon state.
     */
    private void upateLoginState() {
        mLoginBean1 = LoginPreference.getInstance(mActivity).getUserInfo();
        DMLog.e(TAG, "用户所有信息: " + mLoginBean1);
        if (mLoginBean1 != null) {
            // 当前登陆状态
            rlRegistLoginLayout.setVisibility(View.GONE);
            tvUserName.setVisibility(View.VISIBLE);
            ivIntoCenter.setVisibility(View.VISIBLE);
            // The nickname is shown when present, otherwise the phone number.
            if (!StringUtil.isEmpty(mLoginBean1.nickname)) {
                tvUserName.setText(mLoginBean1.nickname);
            } else {
                tvUserName.setText(mLoginBean1.phone);
            }
            // With no avatar URL a default square avatar is used; the logged-out branch instead
            // fills the photo with a colour resource.
            if (!StringUtil.isEmpty(mLoginBean1.iconImage)) {
                XutilsImageLoader.getInstance(mActivity).display(mPhoto, mLoginBean1.iconImage, false, 3);
            } else {
                mPhoto.setImageResource(R.drawable.user_avater_default_square);
            }
            // The counts request itself also checks the application's in-memory user and its
            // login-in-progress flag, so it may send nothing here.
            updatePageInfo();
        } else {
            // 当前未登陆状态
            mPhoto.setImageResource(R.color.user_unlogin_photo_bg);
            rlRegistLoginLayout.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.GONE);
            ivIntoCenter.setVisibility(View.GONE);
            tvDiscount.setVisibility(View.INVISIBLE);
            tvCollectCount.setVisibility(View.INVISIBLE);
            tvWPayCount.setVisibility(View.INVISIBLE);
            tvWSCount.setVisibility(View.INVISIBLE);
            tvRcount.setVisibility(View.INVISIBLE);
            tvScaleCount.setVisibility(View.INVISIBLE);
            mCouponCountTv.setVisibility(View.INVISIBLE);
            // Clearing the marker and zeroing the count means that, after the next login, any
            // positive coupon count in the first response counts as new.
            setCouponNewState(false);
            mCouponCount = 0;
        }
    }
    
    private void registReceiver() {
        // Both actions share one receiver; onReceive tells them apart by action string.
        isRegist = true;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE");
        mFilter.addAction("com.wm.priberix.ACTION_UPDTE_MYINFO_DATA_STATE");
        mActivity.registerReceiver(updateReceiver, mFilter);
    }
    
    /**
     * Swaps the coupon label's top icon between a "new" and a normal version and passes the same
     * flag to the host; the host must be MainActivity, since mActivity is cast to it without a
     * check.
     */
    private void setCouponNewState(boolean isNew) {
        if (isNew) {
            mCouponTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_ico_coupon_new, 0, 0);
        } else {
            mCouponTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_ico_coupon, 0, 0);
        }
        ((MainActivity) mActivity).setMyFragmentState(isNew);
    }
    
    /**
     * A login-state broadcast redraws the whole header, and a data broadcast only re-requests the
     * counts.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            } else if ("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE".equals(intent.getAction())) {
                DMLog.i(TAG, "更新用户状态");
                upateLoginState();
            } else if ("com.wm.priberix.ACTION_UPDTE_MYINFO_DATA_STATE".equals(intent.getAction())) {
                DMLog.i(TAG, "更新用户基本数据");
                updatePageInfo();
            }
        }
    };
    
    // 请求获取我的信息各个角标数量
    public void updatePageInfo() {
        // Nothing is sent while a login is still running or when no user is held in memory, so no
        // badge changes in those cases.
        if (!mActivity.app.isLoginProcessing && mActivity.app.getUserInfo() != null) {
            ApiRequest<MyPageInfoBean2> infoRequest = new ApiRequest<MyPageInfoBean2>(mActivity,
                    "https://api.market.example/app/apporder/pagecount", MyPageInfoBean2.class,
                    null,
                    new OnResultListener<MyPageInfoBean2>() {
                        @Override
                        public void onResultError(String result, int errCode) {
                            DMLog.e(TAG, result);
                        }

                        @Override
                        public void onResult(MyPageInfoBean2 response) {
                            Activity activity = getActivity();
                            // The reply may arrive after the fragment has left its activity or the
                            // activity is finishing; returning here keeps the views from being
                            // written in that case.
                            if (activity == null || activity.isFinishing() || response == null) {
                                return;
                            }
                            // The discount text wraps the server value in a fixed prefix and
                            // suffix; an empty value hides the label but keeps its space
                            // (INVISIBLE).
                            if (!StringUtil.isEmpty(response.discount)) {
                                tvDiscount.setText("立享" + response.discount + "折");
                                tvDiscount.setVisibility(View.VISIBLE);
                            } else {
                                tvDiscount.setVisibility(View.INVISIBLE);
                            }

                            // A favourite count of 0 hides the label; any other value is shown
                            // followed by a fixed suffix.
                            if (response.favCounts != 0) {
                                tvCollectCount.setText(response.favCounts + "件商品");
                                tvCollectCount.setVisibility(View.VISIBLE);
                            } else {
                                tvCollectCount.setVisibility(View.INVISIBLE);
                            }
                            
                            // The coupon count is shown even when it is 0, unlike the other
                            // badges.
                            mCouponCountTv.setVisibility(View.VISIBLE);
                            mCouponCountTv.setText(activity.getString(R.string.coupon_count, response.couponCount));
                            // The marker turns on only when the count rose: the previous 2 and now
                            // 3 sets it, but the previous 3 and now 2 leaves it as it was.
                            if (response.couponCount > 0 && response.couponCount > mCouponCount) {
                                setCouponNewState(true);
                            }
                            // A count of 0 or below always clears the marker, whatever it was
                            // before.
                            if(response.couponCount <= 0) {
                                setCouponNewState(false);
                            }
                            // Stored after both checks so that the next response is compared with
                            // this one.
                            mCouponCount = response.couponCount;
                            
                            mOrderInfos = response.orderCounts;
                            // A null list leaves all four order badges as they were; a state
                            // missing from the list also keeps its old badge.
                            if (mOrderInfos != null) {
                                for (int i = 0; i < mOrderInfos.size(); i++) {
                                    int count = mOrderInfos.get(i).count;
                                    // Codes 1, 2, 3 and 5 map to the awaiting-payment,
                                    // awaiting-delivery, awaiting-receipt and scale-order badges;
                                    // other codes are ignored.
                                    if (mOrderInfos.get(i).classifyCode == 1) { // 待付款
                                        if (count > 0) {
                                            // Counts over 99 are capped for display: 7 shows "7",
                                            // 120 shows "99+"; a count of 0 or below hides the
                                            // badge.
                                            tvWPayCount.setText(count > 99 ? "99+" : count + "");
                                            tvWPayCount.setVisibility(View.VISIBLE);
                                        } else {
                                            tvWPayCount.setVisibility(View.INVISIBLE);
                                        }
                                    } else if (mOrderInfos.get(i).classifyCode == 2) { // 待配送
                                        if (count > 0) {
                                            tvWSCount.setText(count > 99 ? "99+" : count + "");
                                            tvWSCount.setVisibility(View.VISIBLE);
                                        } else {
                                            tvWSCount.setVisibility(View.INVISIBLE);
                                        }
                                    } else if (mOrderInfos.get(i).classifyCode == 3) { // 待收货
                                        if (count > 0) {
                                            tvRcount.setText(count > 99 ? "99+" : count + "");
                                            tvRcount.setVisibility(View.VISIBLE);
                                        } else {
                                            tvRcount.setVisibility(View.INVISIBLE);
                                        }
                                    } else if (mOrderInfos.get(i).classifyCode == 5) {
                                        if (count > 0) {
                                            tvScaleCount.setText(count > 99 ? "99+" : count + "");
                                            tvScaleCount.setVisibility(View.VISIBLE);
                                        } else {
                                            tvScaleCount.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    });
            // The request runs asynchronously; the badges change only in onResult, and an error is
            // only logged.
            ApiManager.getInstance(mActivity).send(infoRequest);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // updateReceiver is final and always set, so isRegist is what decides whether to
        // unregister.
        if (updateReceiver != null && isRegist) {
            mActivity.unregisterReceiver(updateReceiver);
        }
    }
    
}
