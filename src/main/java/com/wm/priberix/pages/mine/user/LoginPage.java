/*
 * Shows a two-tab login screen, with account and password on one tab and phone and verification
 * code on the other, plus a WeChat login entry, and reacts to results from UserManager as a
 * UserLoginListener. onPageInit inflates both tab views, wires their listeners, restores the saved
 * account and phone from shared preferences, moves the action bar and content offscreen and starts
 * the entrance animation. onPageWillBeShown measures views to compute btnLoginY, the offset at
 * which the login button settles when it animates in. onBtnLogin reads the tab chosen by
 * curPosition and starts a password or phone login; onUserLogin or onUserLoginFailed handles the
 * result, and a failed password login may be retried once with a different hash. WeChat login
 * sends a SendAuth request, receives the auth code by broadcast and then exchanges it for an
 * access token over HTTP.
 */
package com.wm.priberix.pages.mine.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.appframework.navigator.Navigator;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.wm.priberix.R;
import com.wm.priberix.business.code.VerifyCodeManager;
import com.wm.priberix.business.data.SharedPrefsUtil;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.dto.WechatAccessToken;
import com.wm.priberix.business.dto.WechatUserInfo;
import com.wm.priberix.business.event.RefreshEvent;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.business.http.param.GetCodeParams;
import com.wm.priberix.business.stats.StatsUtil;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserLoginListener;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.KeyboardUtil;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.business.util.Md5Util;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.PagerSlidingTabStrip;
import com.wm.priberix.views.common.PwdChangeView;
import com.wm.priberix.views.dialog.GraphCode;
import com.wm.priberix.views.my.CooperateVenderView;
import com.wm.priberix.wxapi.WechatHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UserLoginListener so UserManager can report progress, success and failure, but only
 * between onPageDidShown and onPageWillBeHidden.
 */
public class LoginPage extends BasePage implements UserLoginListener {

	private static final String TAG = "LoginPage";

	/**
	 * Passed as the state of the WeChat SendAuth request in loginByWechat.
	 */
	public static final String LOGIN_WECHAT = "login.wechat";

	private static final int ANIM_DURATION_ACTIONBAR = 300;
	/**
	 * Duration in ms of every content slide-in in startContentAnimation.
	 */
	private static final int ANIM_DURATION_WECHAT = 400;

	private PagerSlidingTabStrip psts;
	private ViewPager vp;
	private FrameLayout mTabHeader;
	private CustomActionBar mActionBar;
	PwdChangeView pcvAcc;
	PwdChangeView pcvPhone;
	TextView btnLogin;
	private TextView tvForgetPwd;
	private CooperateVenderView mCooperateVenderView;
	private LinearLayout llBottom;
	private TextView tvProtocel;
	private ImageView ivWechat;
	private WechatLoginReceiver mWechatLoginReceiver;

	/**
	 * Tab titles; their order must match viewList (0 is the account view, 1 the phone view) and
	 * the curPosition cases in onBtnLogin.
	 */
	private final String tabTypes[] = new String[]{"账号密码登录", "手机快捷登录"};
	private List<View> viewList;

	/**
	 * Index of the selected tab: 0 selects password login and 1 selects phone login in onBtnLogin.
	 */
	int curPosition = 0;
	private boolean isFirstCode = true;
	/**
	 * goBack does nothing while this is false, so back presses are ignored until it is set.
	 */
	boolean isAnimFinished = false;

	/**
	 * acc and accPwd are kept after onBtnLogin so that onUserLoginFailed can retry with the same
	 * credentials.
	 */
	private String acc;
	private String accPwd;
	private String phone;
	private String authCode;
	GraphCode mGraphCode;
	/**
	 * Either 1 or 2, the hash variant used by the last checkUserLogin call; onUserLoginFailed
	 * retries only when it is 1.
	 */
	private int checktimes;
	String businessToken;
	ImageView ivIcon;
	View vLine;

	/**
	 * Vertical translation at which the login button settles; computed in onPageWillBeShown and
	 * read in startContentAnimation.
	 */
	private int btnLoginY;

	public LoginPage(Context context) {
		super(context);
	}

	public static void actionToLogin(Navigator navigator, boolean animate, Navigator.Callback callback) {
		// Skips navigation when a LoginPage is already on top, so repeated calls do not stack
		// login pages.
		if (!(navigator.getTopPage() instanceof LoginPage)) {
			navigator.pushFlow();
			if (animate) {
				navigator.forward("app://LoginPage?@animate=pushtop", callback);
			} else {
				navigator.forward("app://LoginPage?@animate=null", callback);
			}
		}
	}

	/**
	 * Defaults to the animated push.
	 */
	public static void actionToLogin(Navigator navigator, Navigator.Callback callback) {
		actionToLogin(navigator, true, callback);
	}

	/**
	 * Defaults to the animated push with no callback.
	 */
	public static void actionToLogin(Navigator navigator) {
		actionToLogin(navigator, null);
	}

	@Override
	public void onPageWillBeHidden() {
		super.onPageWillBeHidden();
		// Stops listening while hidden, so login results delivered after this point are not
		// handled by this page.
		UserManager.getInstance().removeListener(this);
		KeyboardUtil.hideKeyboard(getContext(), pcvAcc.etPhone, false);
	}

	@Override
	public void onPageWillBeShown() {
		super.onPageWillBeShown();

		// UNSPECIFIED specs with size 0 let each view report its natural size, so the heights are
		// known before layout.
		int widthSpec =   View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec =   View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		pcvPhone.measure(widthSpec, heightSpec);
		mTabHeader.measure(widthSpec, heightSpec);
		mActionBar.measure(widthSpec, heightSpec);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabHeader.getLayoutParams();
		// Example: with measured heights 300 for the phone view, 120 for the tab header and 150
		// for the action bar, and a topMargin of 30, iconHeight is 600; with a bottomMargin of 30
		// and dip2px giving 120 for 40dp, btnLoginY is 750.
		int iconHeight = pcvPhone.getMeasuredHeight() + mTabHeader.getMeasuredHeight() + mActionBar.getMeasuredHeight() + layoutParams.topMargin;
		btnLoginY = iconHeight + layoutParams.bottomMargin + DensityUtil.dip2px(getContext(), 40);
	}

	@Override
	public void onPageDidShown() {
		super.onPageDidShown();
		UserManager.getInstance().addListener(this);
	}

	@Override
	public void onPageInit() {
		super.onPageInit();

		mActionBar.setIconBack(R.drawable.select_address_close_icon);

		// 注册微信广播接收器
		mWechatLoginReceiver = new WechatLoginReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wm.dmallwechat.login.action");
		// If the broadcast is sent as ordered, the maximum priority places this receiver first in
		// line for it.
		filter.setPriority(Integer.MAX_VALUE);
		// From API 33 the receiver is registered as not exported, so other apps cannot deliver the
		// action to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver(mWechatLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(mWechatLoginReceiver, filter);
		}

		// Both views are inflated once here and reused by TabPagerAdapter for the page's lifetime.
		viewList = new ArrayList<View>();
		View viewAccount = View.inflate(getContext(), R.layout.fragment_login_account, null);
		View viewPhone = View.inflate(getContext(), R.layout.fragment_login_phone, null);
		viewList.add(viewAccount);
		viewList.add(viewPhone);

		pcvAcc = (PwdChangeView) viewAccount.findViewById(R.id.pcv_acc);
		// The account tab hides the button and code rows of PwdChangeView, leaving the account and
		// password fields.
		pcvAcc.setBtnViewVisibility(false);
		pcvAcc.setCodeViewVisibility(false);
		pcvAcc.setIvPwdShow(true);
		pcvAcc.setUpBg(R.drawable.login_input_up_blank_bg);
		pcvAcc.setDownBg(R.drawable.login_input_down_blank_line_bg);
		pcvAcc.setPwdEtHint(R.string.regist_hint_pwd);
		pcvAcc.initInput();
		pcvAcc.initListeners();
		pcvAcc.setOnInputOutsideListener(new PwdInputOutsideListener(this));
		tvForgetPwd = (TextView)viewAccount.findViewById(R.id.tv_forget_pwd);
		tvForgetPwd.setOnClickListener(new ForgetPwdClickListener(this));

		pcvPhone = (PwdChangeView) viewPhone.findViewById(R.id.pcv_phone);
		tvProtocel = (TextView) viewPhone.findViewById(R.id.tv_protocel);
		// The phone tab hides the button and password rows, leaving the phone and code fields.
		pcvPhone.setBtnViewVisibility(false);
		pcvPhone.setPwdViewVisibility(false);
		pcvPhone.setUpBg(R.drawable.login_input_up_blank_bg);
		pcvPhone.setMidBg(R.drawable.login_input_down_blank_line_bg);
		pcvPhone.setOnCodeListener(new CodeListener(this));
		pcvPhone.setOnInputOutsideListener(new PhoneInputOutsideListener(this));
		VerifyCodeManager.getInstance().requestCode(new VerifyCodeListener(this));
		SpannableString spanString = new SpannableString(tvProtocel.getText());
		// Underlines the protocol text from character index 6 to its end; the text must be at
		// least 6 characters long, or setSpan throws.
		spanString.setSpan(new UnderlineSpan(),  6 , tvProtocel.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tvProtocel.setText(spanString);
		tvProtocel.setOnClickListener(new ProtocolClickListener(this));

		// 初始化View
		mActionBar.setBackListener(new BackListener(this));
		mActionBar.setMenuTitleListener(new MenuTitleListener(this));
		ivWechat.setOnClickListener(new WechatClickListener(this));

		// 初始化TAB
		vp.setAdapter(new TabPagerAdapter());
		psts.setViewPager(vp);
		LinearLayout tabsContainer = psts.getTabsContainer();
		// Tab text views are read by child index after setViewPager builds them; tab1 starts
		// styled as selected, with the highlight color and 15sp, to match setCurrentItem(0).
		TextView tab1 = (TextView) tabsContainer.getChildAt(0);
		TextView tab2 = (TextView) tabsContainer.getChildAt(1);
		tab1.setTextColor(getContext().getResources().getColor(R.color.color_icon_background));
		tab2.setTextColor(getContext().getResources().getColor(R.color.color_text_main));
		tab1.setTextSize(15);
		tab2.setTextSize(13);
		// PageChangeListener receives the phone tab first and the account tab second.
		psts.setOnPageChangeListener(new PageChangeListener(this, tab2, tab1));

		vp.setCurrentItem(0);

		// Later in this method the phone field is overwritten with the saved shortcut phone, so
		// the saved value is what finally shows.
		pcvPhone.etPhone.setText(VerifyCodeManager.getInstance().getVerifyInfo().phone);
		pcvPhone.codeView.bindData(VerifyCodeManager.getInstance().getVerifyInfo(), false);

		// 获取已登录电话号码
		String acc = SharedPrefsUtil.getString("SP_LOGIN_ACCOUNT");
		String phoneLast = SharedPrefsUtil.getString("SP_LOGIN_SHORTCUT_PHONE");
		pcvAcc.etPhone.setText(acc);
		pcvPhone.etPhone.setText(phoneLast);

		mGraphCode = new GraphCode(getContext());
		mGraphCode.setConfirmListener(new GraphCodeListener(this));

		// The views must be offset before the animation starts, because each animation moves them
		// back to their resting translation.
		calculateElementLocation();
		startActionBarAnimation();
	}

	/**
	 * Hides the animated views before the first frame: it moves the action bar children up by one
	 * action bar height, moves the content views down by the full display height and collapses
	 * vLine horizontally.
	 */
	private void calculateElementLocation() {
		Point size = new Point();
		((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		int actionBarHeight = getDimen(R.dimen.action_bar_height);

		mActionBar.getIconBack().setTranslationY(-actionBarHeight);
		mActionBar.getTvTitle().setTranslationY(-actionBarHeight);
		mActionBar.getTvMenu().setTranslationY(-actionBarHeight);
		mTabHeader.setTranslationY(size.y);
		vp.setTranslationY(size.y);
		btnLogin.setTranslationY(size.y);
		mCooperateVenderView.setTranslationY(size.y);
		llBottom.setTranslationY(size.y);
		vLine.setScaleX(0);
	}

	private void startActionBarAnimation() {
		// The back icon, title and menu slide down with delays of 100, 200 and 300 ms; only the
		// menu animation, which starts last, carries ActionBarAnimListener.
		mActionBar.getIconBack().animate().translationY(0).setDuration(ANIM_DURATION_ACTIONBAR).setStartDelay(100);
		mActionBar.getTvTitle().animate().translationY(0).setDuration(ANIM_DURATION_ACTIONBAR).setStartDelay(200);
		mActionBar.getTvMenu().animate().translationY(0).setDuration(ANIM_DURATION_ACTIONBAR)
				.setStartDelay(300).setListener(new ActionBarAnimListener(this)).start();
	}

	/**
	 * Slides the content in with an overshoot and staggered delays. The login button stops at
	 * btnLoginY rather than at 0, and the vendor view stops at btnLoginY plus the button's height,
	 * directly below the button. ContentAnimListener is attached to the llBottom animation, which
	 * starts last.
	 */
	final void startContentAnimation() {
		mTabHeader.animate().translationY(0).setInterpolator(new OvershootInterpolator(1.0f)).setStartDelay(0).setDuration(ANIM_DURATION_WECHAT).start();
		vp.animate().translationY(0).setInterpolator(new OvershootInterpolator(1.0f)).setStartDelay(100).setDuration(ANIM_DURATION_WECHAT).start();
		btnLogin.animate().translationY(btnLoginY).setInterpolator(new OvershootInterpolator(1.0f)).setStartDelay(200).setDuration(ANIM_DURATION_WECHAT).start();
		mCooperateVenderView.animate().translationY(btnLoginY + btnLogin.getHeight()).setInterpolator(new OvershootInterpolator(1.0f)).setStartDelay(200).setDuration(ANIM_DURATION_WECHAT).start();
		llBottom.animate().translationY(0).setInterpolator(new OvershootInterpolator(1.0f)).setStartDelay(300).setDuration(ANIM_DURATION_WECHAT).setListener(new ContentAnimListener(this)).start();
	}

	final void goBack() {
		if (isAnimFinished) {
			popFlow("@animate=popbottom&back=true");
		}
	}

	@Override
	public boolean onEnableBackPressed() {
		goBack();
		return false;
	}

	/**
	 * 监听登录状态
	 */
	@Override
	public void onUserLoginInProgress() {
		showLoadingDialog();
	}

	@Override
	public void onUserLogin(UserInfoPo userInfoPo) {
		// A stats event is recorded only for login types 1 and 2; any other type goes straight to
		// the success handling.
		switch (UserManager.getInstance().getLoginType()) {
			case 1:
				StatsUtil.onEvent(getContext(), "account_login_success");
				break;
			case 2:
				StatsUtil.onEvent(getContext(), "quick_login_success");
				break;
		}
		showSuccessToast("登录成功");
		dismissLoadingDialog();
		// RefreshEvent(true) is posted on the default EventBus before popFlow closes the page.
		postEvent();
		popFlow("isSuccess=true");
	}

	private void postEvent() {
		RefreshEvent aEvent = new RefreshEvent(true);
		EventBus.getDefault().post(aEvent);
	}

	private class WechatLoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive");
			// The auth code arrives as the "code" string extra, and getAccessToken builds the
			// token request from it.
			String code = intent.getStringExtra("code");
			getAccessToken(code);
		}
	}

	@Override
	public void onUserLoginFailed(int code, String errMsg) {
		// 关闭对话框
		dismissLoadingDialog();
		// When getLoginType returns 3, a failure leads to unbindPhone, which binds the stored
		// WeChat profile, instead of showing an error.
		if (UserManager.getInstance().getLoginType() == 3) {
			unbindPhone();
		} else {
			LogUtil.i(TAG, "onUserLoginFailed code is " + code + " ; errorMsg is " + errMsg);
			// Worked path: the first attempt runs checkUserLogin with checktimes 1 (single hash),
			// its failure lands here and retries with checktimes 2 (double hash), and a second
			// failure shows errMsg.
			if (checktimes == 1) {
				LogUtil.d(TAG, "第一次验证出现<用户名或密码错误>，进行第二次验证>>");
				checkUserLogin(acc, accPwd, 2);
			} else {
				showAlertToast(errMsg);
			}
		}
	}

	@Override
	public void onUserLogout() {
	}

	public void onBtnLogin() {
		LogUtil.v(TAG, "onBtnLogin");
		switch (curPosition) {
			case 0:
				acc = pcvAcc.getPhoneNum();
				accPwd = pcvAcc.getPwd();
				if (StringUtil.isEmpty(acc)) {
					showAlertToast("请输入账号");
				} else if (StringUtil.isEmpty(accPwd)) {
					showAlertToast("请输入密码");
				} else {
					// The account is saved before the request, so it is prefilled next time even
					// if the login fails.
					SharedPrefsUtil.putString("SP_LOGIN_ACCOUNT", acc);
					checkUserLogin(acc, accPwd, 1);
				}
				break;
			case 1:
				phone = pcvPhone.getPhoneNum();
				authCode = pcvPhone.getCode();
				if (StringUtil.isEmpty(phone)) {
					showAlertToast("请输入手机号码");
				} else if (StringUtil.isEmpty(authCode)) {
					showAlertToast("请输入验证码");
				} else {
					SharedPrefsUtil.putString("SP_LOGIN_SHORTCUT_PHONE", phone);
					// Sends the businessToken held in VerifyCodeManager's verify info along with
					// the typed phone and code.
					UserManager.getInstance().loginByPhone(phone, authCode, VerifyCodeManager.getInstance().getVerifyInfo().businessToken, false, null, null, null);
				}
				break;
		}

	}

	/**
	 * Serves the two pre-inflated views. Each view is its own page key, so isViewFromObject
	 * compares identity. destroyItem only detaches the view, which keeps the typed input for when
	 * the page returns.
	 */
	private class TabPagerAdapter extends PagerAdapter {

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTypes[position];
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	}

	/**
	 * Hashes the password according to the attempt number (1 uses Md5Util.encrypt, 2 uses
	 * encryptTwice, any other value sends null). It also stores the attempt number in the
	 * checktimes field so onUserLoginFailed knows whether to retry.
	 */
	private void checkUserLogin(String account, String password, int checktimes) {
		this.checktimes = checktimes;
		String pwd = null;
		switch (this.checktimes) {
			case 1:
				pwd = Md5Util.encrypt(password);
				break;
			case 2:
				pwd = Md5Util.encryptTwice(password);
				break;
		}
		UserManager.getInstance().loginWithPassword(account, pwd, checktimes, 0, null, null, null);
	}

	final void loginByWechat() {
		StatsUtil.onEvent(getContext(), "wechat_login");
		// Without WeChat installed, only a toast is shown and no request is sent.
		if (!WechatHelper.getInstance(getContext()).isWechatInstalled()) {
			showAlertToast("安装微信后再试试看吧!");
		} else {
			IWXAPI wxapi = WechatApiFactory.getWechatApi(getContext());
			SendAuth.Req req = new SendAuth.Req();
			// The snsapi_userinfo scope asks for access to the user's profile, and LOGIN_WECHAT is
			// passed as the request state.
			req.scope = "snsapi_userinfo";
			req.state = LOGIN_WECHAT;
			wxapi.sendReq(req);
		}
	}

	/**
	 * Posts the type, phone and business token as JSON to the code endpoint; ValidCodeCallback
	 * receives the BusinessTokenDto along with the phone.
	 */
	final void getValidCode(String type, final String phone, final String businessToken) {

		GetCodeParams params = new GetCodeParams(type, phone, businessToken);

		HttpManager.getInstance().post(ApiUrls.ValidCode.URL, params.toJsonString(), BusinessTokenDto.class,
				new ValidCodeCallback(this, phone));

	}

	@Override
	public View getActionBarView() {
		return mActionBar;
	}

	@Override
	public void onPageDestroy() {
		// The null check covers a destroy that happens before onPageInit has registered the
		// receiver.
		if (mWechatLoginReceiver != null) {
			getContext().unregisterReceiver(mWechatLoginReceiver);
		}
	}

	/**
	 * Shows a progress dialog and exchanges the WeChat auth code for a WechatAccessToken, with
	 * AccessTokenCallback handling the result.
	 */
	private void getAccessToken(String code) {
		showDialog("正在微信登录");
		HttpManager.getInstance().get(ApiUrls.getAccessTokenUrl(code), WechatAccessToken.class,
				new AccessTokenCallback(this));
	}

	/**
	 * Fetches the WeChat profile for the given access token and openid, and delivers it to
	 * UserInfoCallback.
	 */
	final void getUserInfo(String access_token, String openid) {
		HttpManager.getInstance().get(ApiUrls.getUserInfoUrl(access_token, openid), WechatUserInfo.class,
				new UserInfoCallback(this));
	}

	/**
	 * Copies the unionid, nickname and head image URL from UserManager's stored WeChat user info
	 * into a new UserInfoPo and passes it to bindWechat.
	 */
	private void unbindPhone() {
		UserInfoPo infoPo = new UserInfoPo();
		infoPo.weChatId = UserManager.getInstance().getWechatUserInfo().unionid;
		infoPo.nickname = UserManager.getInstance().getWechatUserInfo().nickname;
		infoPo.iconImage = UserManager.getInstance().getWechatUserInfo().headimgurl;
		UserManager.getInstance().bindWechat(infoPo);
	}

}
