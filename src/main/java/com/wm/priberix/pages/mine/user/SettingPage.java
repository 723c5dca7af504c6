/*
 * Settings screen that ties its switches, password rows, gesture lock, cache row and small-amount
 * password-free payment row to stored preferences, the user manager and network requests.
 * onPageInit registers the user login/logout listeners and the EventBus subscriber and restores
 * switch states, and onPageDestroy must undo those registrations. Each time the page shows (also
 * from onResume), it reads the cache size under storage permission, asks the server whether login
 * and pay passwords exist, and fetches the free-pay info. Results are cached in pwdTypeLogin and
 * pwdTypePay, and the click handlers use them to choose a destination. Gesture lock results come
 * back as GestureLockEvent, and logout results arrive through the listener callbacks.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.AppConfig;
import com.wm.priberix.R;
import com.priberix.setting.preference.SettingPreference;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.dto.FreePayInfo;
import com.wm.priberix.business.dto.PasswordCheckHasPwd;
import com.wm.priberix.business.dto.SettingInfoBean;
import com.wm.priberix.business.statistics.event.ActionTracker;
import com.wm.priberix.business.event.GestureLockEvent;
import com.wm.priberix.business.http.ApiClient;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.param.ApiClientRequestParams;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserLoginListener;
import com.wm.priberix.business.user.UserLogoutListener;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.NetworkUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.wm.priberix.business.util.DensityUtils;
import com.wm.priberix.business.util.StringUtil;
import com.priberix.setting.utils.ViewUtils;
import com.wm.priberix.business.util.CacheUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.mine.lock.DMAddGestureLockPage;
import com.wm.priberix.pages.mine.lock.DMVerifyGestureLockPage;
import com.wm.priberix.pages.mine.user.pay.DMPayCodePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.RefreshLayout;
import com.yanzhenjie.permission.runtime.Permission;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements both user listener interfaces so that logout progress, success and failure drive the
 * loading dialog and navigation; the login callbacks are empty.
 */
public class SettingPage extends BasePage implements UserLoginListener, UserLogoutListener {
	
	private static final String TAG = SettingPage.class.getSimpleName();
	
	/**
	 * Cached result of the last pay-password check, one of UNOBTAIN_TYPE, SETTING_TYPE or
	 * UNSETTING_TYPE. It stays UNOBTAIN_TYPE until a check succeeds or fails with error 5005, and
	 * onClickPayPwd branches on it.
	 */
	private int pwdTypePay = UNOBTAIN_TYPE;
    /**
     * Same three-state cache for the login password, set only by a successful checkLoginPwd whose
     * hasPassword is 0 or 1; any other value leaves it unchanged.
     */
    private int pwdTypeLogin = UNOBTAIN_TYPE;
	
	private TextView tvAppVersion; // 版本号
	private TextView tvLoginPwd; // 登录密码
	private TextView tvPayPwd; // 支付密码
	private TextView tvMemory; // 缓存大小
	private TextView btnLogout; // 退出按钮
	
	private ToggleButton mSwitchCompat;
	private ToggleButton mWifiUpdateToggleButton;
	private RelativeLayout mFreePayLayout;
    
	private LinearLayout mFreePayContainer;
	private View mFreePayDividerView;
	private TextView mFreePayText;
	
	private LinearLayout mPriberixLockPayLayout;
	private ToggleButton mPriberixLockSwitchCompat;
	private RelativeLayout mChangeGestureLock;
	private CustomActionBar mActionBar;
	private View mChangeGestureLockDivider;
	private RefreshLayout mCleanCacheClick;
	
	/**
	 * Zero is the initial value of both cache fields, so a click before any answer starts a
	 * visible re-check instead of navigating.
	 */
	private static final int UNOBTAIN_TYPE = 0;
	
	private static final int SETTING_TYPE = 1;
	
	private static final int UNSETTING_TYPE = 2;
	
	public SettingPage(Context context) {
		super(context);
	}
	
	@Override
	public View getActionBarView() {
		return mActionBar;
	}
	
	@Override
	public void onPageInit() {
		super.onPageInit();
		
		// This registration is undone in onPageDestroy; without the matching removal the singleton
		// manager and the default bus would keep calling into a destroyed page.
		UserManager.getInstance().addListener((UserLoginListener)this);
		UserManager.getInstance().addListener((UserLogoutListener)this);
		EventBus.getDefault().register(this);
		
		mActionBar.setBackListener(new CustomActionBar.BackListener() {
			
			@Override
			public void back() {
				backward();
			}
		});
		
		// Changing this switch stores the value and then asks NetworkUtil to refresh its state, so
		// the new setting takes effect at once.
		mSwitchCompat.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				SettingPreference.getInstance().setSwitchCompatState(on);
				NetworkUtil.refreshNetworkState();
			}
		});
		
		// Applies the stored choice to the switch each time the page is initialised.
		if (SettingPreference.getInstance().getSwitchCompatState()) {
			mSwitchCompat.setToggleOn(true);
		} else {
			mSwitchCompat.setToggleOff(true);
		}
		
		mWifiUpdateToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				SettingPreference.getInstance().setWifiUpdate(on);
			}
		});
		if (SettingPreference.getInstance().getWifiUpdate()) {
			mWifiUpdateToggleButton.setToggleOn(true);
		} else {
			mWifiUpdateToggleButton.setToggleOff(true);
		}

		// With no user info the logout button is hidden; this is checked only here, so a later
		// login while the page lives does not show it again.
		if(UserManager.getInstance().getUserInfo() == null) {
            btnLogout.setVisibility(View.GONE);
        }
        // The lock switch is on only for a logged-in user whose patternLock is non-empty. For
        // logged-in users onPageDidShown applies the same rule again; otherwise it hides the whole
        // lock section.
        if (!UserManager.getInstance().isLogin() || TextUtils.isEmpty(UserManager.getInstance().getUserInfo().patternLock)) {
            mPriberixLockSwitchCompat.setToggleOff();
        } else {
            mPriberixLockSwitchCompat.setToggleOn();
        }
        
        tvAppVersion.setText(AppConfig.version);
	}

    @Override
    public void onResume() {
        super.onResume();
        // Calls the show hook again on resume, so the cache size, password labels and free-pay row
        // are refreshed when the user returns from another page.
        onPageDidShown();
    }
    
	@Override
	public void onPageDidShown() {
		super.onPageDidShown();
		// The cache size is read only after storage permission is granted. On denial the label is
		// emptied, which also disables onCleanCacheClick, because that method checks this label.
		PermissionUtil.requestPermission(baseActivity, new PermissionUtil.PermissionCallback() {
			
			@Override
			public void onGranted(List<String> list) {
				tvMemory.setText(CacheUtil.getCacheSize(getContext()));
			}
			
			@Override
			public void onDenied() {
				tvMemory.setText("");
			}
		}, Permission.Group.STORAGE);
        if(UserManager.getInstance().isLogin()) {
            // Temporary users get blank password labels and no server check; their clicks open the
            // bind-phone dialog instead.
            if(UserManager.getInstance().isTempUser()){
                tvPayPwd.setText("");
                tvLoginPwd.setText("");
            } else {
                // Passing false keeps these background checks quiet: no loading dialog, and for
                // the pay check no error toast.
                checkPayPwd(false);
                checkLoginPwd(false);
            }
            mPriberixLockPayLayout.setVisibility(View.VISIBLE);
            initPriberixLockPayView(UserManager.getInstance().getUserInfo().patternLock);
        } else {
            mPriberixLockPayLayout.setVisibility(View.GONE);
            tvPayPwd.setText("请登录");
            tvPayPwd.setTextColor(getColor(R.color.color_main_orange));
            tvLoginPwd.setText("请登录");
            tvLoginPwd.setTextColor(getColor(R.color.color_main_orange));
        }
        
        sendRequestForShowFreePay();
	}
	
	/**
	 * Sets the switch and the change-gesture row from whether patternLock is set, then installs a
	 * listener that only navigates. The switch's final state is set later by
	 * updatePriberixLockView, when a GestureLockEvent arrives or the page is shown again.
	 */
	private void initPriberixLockPayView(String patternLock) {
	    updatePriberixLockView(!TextUtils.isEmpty(patternLock));
	    mPriberixLockSwitchCompat.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            
            @Override
            public void onToggle(boolean on) {
                // Turning the switch on opens the add-gesture page. Turning it off opens the
                // verify page with isCloseGestureLock=true, so removing the lock requires drawing
                // the current gesture first.
                if(on) {
                    getNavigator().forward("app://" + DMAddGestureLockPage.class.getSimpleName());
                } else {
                    pushFlow();
                    getNavigator().forward("app://" + DMVerifyGestureLockPage.class.getSimpleName() + "?isCloseGestureLock=true");
                }
                
            }
        });
	}
	
	/**
	 * Opens the verify page with isToSetNewGesture=true, so the old gesture must be confirmed
	 * before a new one is drawn.
	 */
	public void onClickChangeGestureLock() {
	    pushFlow();
        getNavigator().forward("app://" + DMVerifyGestureLockPage.class.getSimpleName() + "?isToSetNewGesture=true");
	}
	
	/**
	 * 手势锁状态变化通知，更新开关显示
	 */
	public void onEventMainThread(GestureLockEvent event) {
        // Only action states 0, 1 and 2 update the view. The switch and change row follow
        // event.result, and a non-empty message is shown as a toast.
        if(event.actionState == 0 || event.actionState == 1 || event.actionState == 2) {
            updatePriberixLockView(event.result);
            if(!TextUtils.isEmpty(event.message)) {
                showAlertToast(event.message);
            }
        }
	}
	
	/**
	 * Keeps the switch, the change-gesture row and its divider in step: the row and divider are
	 * visible only while the lock is on.
	 */
	private void updatePriberixLockView(boolean result) {
        if(result) {
            mPriberixLockSwitchCompat.setToggleOn();
            mChangeGestureLockDivider.setVisibility(View.VISIBLE);
            mChangeGestureLock.setVisibility(View.VISIBLE);
        } else {
            mPriberixLockSwitchCompat.setToggleOff();
            mChangeGestureLockDivider.setVisibility(View.GONE);
            mChangeGestureLock.setVisibility(View.GONE);
        }
    }
	
	public void onLogout() {
		// Signs out with logout style 1 before the stat event. The actual logout result arrives
		// through the logout listener callbacks below.
		UserManager.getInstance().logout(1);
		// The tracked label is the logout button's current text.
		new ActionTracker(getContext(), this, btnLogout.getText().toString())
				.send();
	}

	@Override
	public void onUserLoginInProgress() {
		
	}

	@Override
	public void onUserLogin(UserInfoPo userInfoPo) {
		
	}

	@Override
	public void onUserLoginFailed(int errno, String errmsg) {
		
	}

	@Override
	public void onUserLogout() {
		dismissLoadingDialog();
		// After a successful logout, jumps to the mine page with islogout=true and no animation.
		navigator.forward("app://mine?@animate=null&@jump=true&islogout=true");
	}

	@Override
	public void onUserLogoutFailed(int errno, String errmsg) {
		// Closes the loading dialog opened by onUserLogoutInProgress and shows the failure
		// message.
		dismissLoadingDialog();
		showAlertToast(errmsg);
	}

	@Override
	public void onUserLogoutInProgress() {
		showLoadingDialog();
	}
	
	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		UserManager.getInstance().removeListener((UserLoginListener)this);
		UserManager.getInstance().removeListener((UserLogoutListener)this);
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 查看是否有支付密码
	 * @param isShow 是否显示加载框
	 */
	private void checkPayPwd(final boolean isShow) {
		// Builds client request params for the wallet existence query from the user's loginId;
		// callers reach this only after isLogin() returns true.
		VerifyPayPasswordExistParams params = new VerifyPayPasswordExistParams(UserManager.getInstance().getUserInfo().loginId);
		Map<String, String> clientRequestParam = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist", params);
		ApiClient.getInstance().sendRequest(Api.ApiHosts.payPwdExist, clientRequestParam,
				BaseDto.class, new HttpCallback() {
					
					@Override
					public void onSuccess(Object data) {
						handleSuccess((BaseDto) data);
					}
					
					@Override
					public void onLoading() {
						if (isShow) {
							showLoadingDialog();
						}
					}
					
					// Any successful response counts as a pay password being present, and the
					// label switches to the forget/change prompt in the secondary colour.
					public void handleSuccess(BaseDto data) {
						dismissLoadingDialog();
						pwdTypePay = SETTING_TYPE;
						tvPayPwd.setText("忘记/修改");
						tvPayPwd.setTextColor(getColor(R.color.color_title_secondary));
					}
					
					@Override
					public void onError(int errorCode, String msg) {
						dismissLoadingDialog();
						// Error 5005 is the only error read as "not set". Other errors leave
						// pwdTypePay unchanged and are shown only when isShow is true. Example: a
						// failed background check on page show is silent, and the next click sees
						// UNOBTAIN_TYPE and re-checks with a dialog.
						if (errorCode == 5005) {
							pwdTypePay = UNSETTING_TYPE;
							tvPayPwd.setText("未设置");
							tvPayPwd.setTextColor(getColor(R.color.color_main_orange));
						} else if (isShow) {
							showAlertToast(msg);
						}
					}
				});
	}
	
	/**
	 * 查询是否设置了登录密码
	 */
	private void checkLoginPwd(final boolean isShow){
        // Sends no parameters. Unlike checkPayPwd, errors are shown as a toast even when isShow is
        // false.
        ApiClient.getInstance().sendRequest(ApiEndpoints.Password.HAS_PASSWORD, null, PasswordCheckHasPwd.class, new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                handleSuccess((PasswordCheckHasPwd) data);
            }
            
            @Override
            public void onLoading() {
                if (isShow) {
                    showLoadingDialog();
                }
            }
            
            public void handleSuccess(PasswordCheckHasPwd passwordCheckHasPwd){
                dismissLoadingDialog();
                // hasPassword 0 means not set and 1 means set; any other value updates neither the
                // label nor pwdTypeLogin.
                switch(passwordCheckHasPwd.hasPassword) {
                    case 0:
                        tvLoginPwd.setText("未设置");
                        tvLoginPwd.setTextColor(getColor(R.color.color_main_orange));
                        pwdTypeLogin = UNSETTING_TYPE;
                        break;
                    case 1:
                        tvLoginPwd.setText("修改");
                        tvLoginPwd.setTextColor(getColor(R.color.color_title_secondary));
                        pwdTypeLogin = SETTING_TYPE;
                        break;
                }
            }
            @Override
            public void onError(int errCode, String message) {
                dismissLoadingDialog();
                showAlertToast(message);
            }
        });
    }
	
	/**
	 * A user who is not logged in is sent to login, and temp users get the bind-phone dialog.
	 * Otherwise pwdTypeLogin decides: UNOBTAIN re-queries with a dialog and the user taps again
	 * after the answer, SETTING opens the change page, and UNSETTING opens the forget page titled
	 * for setting a password.
	 */
	private void onClickLoginPwd() {
        if (UserManager.getInstance().isLogin()) {
            if(UserManager.getInstance().isTempUser()) {
                ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
            } else {
                switch(pwdTypeLogin) {
                    case UNOBTAIN_TYPE:
                        checkLoginPwd(true);
                        break;
                    case SETTING_TYPE:
                        getNavigator().forward("app://PasswordChangePage");
                        break;
                    case UNSETTING_TYPE:
                        getNavigator().forward("app://ForgetPasswordPage?mTitle=设置密码");
                        break;
                }
            }
        } else {
            DMLoginPage.actionToLogin();
        }
	}
	
	private void onClickPayPwd() {
        if(UserManager.getInstance().isLogin()) {
            if(UserManager.getInstance().isTempUser()) {
                ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
            } else {
                switch(pwdTypePay) {
                    case UNOBTAIN_TYPE:
                        checkPayPwd(true);
                        break;
                    case SETTING_TYPE:
                        // With a pay password set, the dialog offers forget (index 0, pay code
                        // mode 1) or change (index 1, set-password page with type=2). Without one,
                        // UNSETTING_TYPE goes straight to the pay code page in mode 0.
                        new AlertDialog.Builder(getContext())
                        .setItems(new String[] { "忘记支付密码", "修改支付密码" }, 
                                new DialogInterface.OnClickListener() {
                            
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        switch (i) {
                                        case 0:
                                            DMPayCodePage.actionToPayCode(1);
                                            break;
                                        case 1:
                                            getNavigator().pushFlow();
                                            getNavigator().forward("app://DMPaySetPasswordPage?type=2");
                                            break;
                                                
                                        default:
                                            break;
                                        }
                                    }
                                }).setNegativeButton("取消", null).show();
                        break;
                    case UNSETTING_TYPE:
                        DMPayCodePage.actionToPayCode(0);
                        break;
                }
            }
        } else {
            DMLoginPage.actionToLogin();
        }
	}
	
	public void onCleanCacheClick() {
		// A non-empty size label means storage permission was granted when the page showed;
		// clearing still requests permission again before deleting.
		if (!StringUtil.isEmpty(tvMemory.getText().toString())) {
			
			PermissionUtil.requestPermission(baseActivity, new PermissionUtil.PermissionCallback() {
				
				@Override
				public void onGranted(List<String> list) {
					CacheUtil.clearCache(getContext());
					showSuccessToast(getString(R.string.clean_cache_sucess_notice));
					// The label is set to a fixed zero string instead of recomputing the size; the
					// real size is read again on the next show.
					tvMemory.setText("0.00K");
				}
				
				@Override
				public void onDenied() {
				
				}
			}, Permission.Group.STORAGE);
		}
	}

	public void onClickFreePay() {
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().isTempUser()) {
                ViewUtils.showBindPhoneDialog(getContext(), getNavigator());
            } else {
                getNavigator().forward("app://DMFreePaySignPage");
            }
        } else {
            DMLoginPage.actionToLogin();
        }
		// The click is tracked whichever branch ran, including the login redirect.
		new ActionTracker(getContext(), this, "小额免密").send();
	}
	
	/**
	 * 根据 thirdpayIsOpen 决定是否展示小额免密；已登录时展示已签约的支付方式图标（最多4个），
	 * 没有已签约的则显示“未开通”，未登录显示“请登录”。
	 */
	public void sendRequestForShowFreePay() {
		ApiClient.getInstance().sendRequest(ApiEndpoints.Setting.SETTING_INFO, null, SettingInfoBean.class, new HttpCallback() {

			@Override
			public void onSuccess(Object data) {
				handleSuccess((SettingInfoBean) data);
			}

			@Override
			public void onLoading() {

			}

			public void handleSuccess(SettingInfoBean data) {
				// When thirdpayIsOpen is false, the row and its divider are hidden and no other
				// field is read. When it is true, the icon container is cleared first so repeated
				// shows do not stack icons.
				if (data.thirdpayIsOpen == true) {
					mFreePayDividerView.setVisibility(View.VISIBLE);
					mFreePayLayout.setVisibility(View.VISIBLE);
					mFreePayContainer.removeAllViews();
					if (UserManager.getInstance().isLogin()) {
						if (UserManager.getInstance().isTempUser()) {
							mFreePayText.setText("");
						} else {
						    // A null or empty status list and a list with no status-2 entries both
						    // show the orange not-opened label.
						    if(data.thirdpayFreeStatus != null && data.thirdpayFreeStatus.size() != 0) {
                                List<FreePayInfo> signedPayInfoList = new ArrayList<FreePayInfo>();
                                for(FreePayInfo freePayInfo : data.thirdpayFreeStatus) {
                                    if (freePayInfo.status == 2) {
                                        signedPayInfoList.add(freePayInfo);
                                    }
                                }
                                if(signedPayInfoList.size() == 0) {
                                    mFreePayText.setText("未开通");
                                    mFreePayText.setTextColor(getColor(R.color.color_main_orange));
                                } else {
                                    mFreePayText.setText("");
                                    // At most four status-2 entries are shown. Example: six such
                                    // entries give count 4, and indices 3, 2, 1, 0 are added in
                                    // that order, so entry 0 ends up rightmost with no right
                                    // margin while the others get 10dp.
                                    int count = signedPayInfoList.size() > 4 ? 4 : signedPayInfoList.size();
                                    for (int i = count - 1; i >= 0; i--) {
                                        ImageView image = (i == 0) ? createPayImageView(signedPayInfoList.get(i), 0)
                                                : createPayImageView(signedPayInfoList.get(i), 10);
                                        mFreePayContainer.addView(image);
                                    }       
                                }
                            } else {
                                mFreePayText.setText("未开通");
                                mFreePayText.setTextColor(getColor(R.color.color_main_orange));
                            }
						}
					} else {
						mFreePayText.setText("请登录");
						mFreePayText.setTextColor(getColor(R.color.color_main_orange));
					}
				} else {
					mFreePayDividerView.setVisibility(View.GONE);
					mFreePayLayout.setVisibility(View.GONE);
				}
			}

			// Request errors are ignored, leaving the row as it was after the last show or as the
			// layout defines it.
			@Override
			public void onError(int errCode, String message) {

			}
		});
	}

	/**
	 * Builds a 25dp square image with the given right margin in dp, stretched with FIT_XY, and
	 * loads thirdpayLogo at the same pixel size.
	 */
	private ImageView createPayImageView(FreePayInfo info, int rightMargin) {
		int size = DensityUtils.dp2px(getContext(), 25);
		NetImageView imgView = new NetImageView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = DensityUtils.dp2px(getContext(), rightMargin);
		imgView.setLayoutParams(params);
		imgView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
		imgView.setImageUrl(info.thirdpayLogo, size, size);
		return imgView;
	}
	
	private void onClickAbout() {
        forward("app://DMAboutPage");
	}
	
	/**
	 * 快捷方式设置页面
	 */
	private void onClickShortCut() {
        forward("app://DMShortCutSettingPage");
    }
}
