/*
 * Shows the user's coupons as pager tabs built from one list request: an online tab, an offline
 * tab, and a notify tab added only when a notify title is known. For a notify coupon, a button
 * fetches a QR code and shows it. Two one-shot timers then poll: one re-fetches the code after its
 * timeout, the other asks the server whether the code has been used until it reports success.
 * Showing the page re-fetches a code that is still on screen, and hiding it stops both loops.
 * Selecting a tab shows that tab's float ad and records its title and a one-based id.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoAd;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.dto.my.CouponInfoNotifyCodeResult;
import com.wm.priberix.business.dto.my.CouponInfoNotifyValidResult;
import com.wm.priberix.business.dto.my.CouponInfoResultList;
import com.wm.priberix.business.dto.my.CouponInfoStoreDistanceResult;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CouponListParams;
import com.wm.priberix.business.http.param.CouponNotifyCodeParams;
import com.wm.priberix.business.http.param.CouponNotifyDistanceParams;
import com.wm.priberix.pages.home.advert.AdvertCallback2;
import com.wm.priberix.pages.home.advert.HomeAdvertFloatView;
import com.wm.priberix.pages.home.scan.DMScanPage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.view.CouponNotifyQRcodeView;
import com.wm.priberix.views.categorypage.CouponListItemNotifyView;
import com.wm.priberix.views.common.PagerSlidingTabStrip;
import com.wm.priberix.views.common.dialog.CouponStoreDialog;
import com.wm.priberix.views.order.CustomViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the page-change listener, registered through the tab strip, and as the action bar's
 * menu-title listener.
 */
public class DMCouponPage extends BasePage implements ViewPager.OnPageChangeListener, CustomActionBar.MenuTitleListener {
	private static final String TAG = DMCouponPage.class.getSimpleName();

	/**
	 * Fallback interval in seconds for the used-check when the code response gives a loopSec of
	 * zero or less; it is multiplied by 1000, so it becomes a 2000 ms delay.
	 */
	private static final int DEF_DELAY_LOOP_VALID = 2;

	private CustomActionBar mActionBar;
	private PagerSlidingTabStrip mSlidingTabStrip;
	private CustomViewPager mViewPager;
	private LinearLayout mContentLayout;
	private GAImageView mTopImg;

	/**
	 * Pages backing the adapter, rebuilt on every successful list load; its size of 2 or 3 is the
	 * tab count.
	 */
	private List<View> mViewList;
	private CouponTabAdapter tabItemAdapter;

	private CouponTabOnlineView mOnlineCouponView;
	private CouponTabOfflineView mOfflineCouponView;
	private CouponTabNotifyView mNotifyCouponView;
	private HomeAdvertFloatView mFloatOnline;
	private HomeAdvertFloatView mFloatOffline;

	// tab文案（上架数据后，会更新）
	private String mOnlineTabName = "优惠券";
	private String mOfflineTabName = "商家红包";
	/**
	 * Each server title replaces its tab name only when non-empty, so a blank title keeps the
	 * earlier name; while the notify name is empty, no notify tab is built.
	 */
	private String mNotifyTabName = "";
	private String mTopAdUrl;
	private GAEmptyView mEmptyView;
	private String onlineImgUrl;
	private String onlineJumpUrl;
	private String offlineImgUrl;
	private String offlineJumpUrl;

	/**
	 * Tab index chosen after an initial load; an out-of-range value falls back to tab 0 in
	 * setEmptyViewState.
	 */
	private int fromPageType;

	public int offlineImageWidth;
	public int offlineImageHeight;
	public int onlineImageWidth;
	public int onlineImageHeight;
	/**
	 * Last selected tab, used to restore the position after a non-initial reload such as
	 * refreshNotifyList.
	 */
	public int currentIndex;

	/**
	 * Guards so each float ad's impression event and image layout run once per page; initViews
	 * resets them to false.
	 */
	private boolean isFloatOnlineInit;
	private boolean isFloatOfflineInit;

	// 码相关
	private LoadController loopCodeController;
	/**
	 * Request handles cancelled by the stop methods before a new round starts.
	 */
	private LoadController loopValidController;
	private Timer mTimerLoopCode;
	private Timer mTimerLoopValid;
	/**
	 * Created once in initViews and reused for every notify coupon; onShow and onBackward read it,
	 * so initViews must run first.
	 */
	private CouponNotifyQRcodeView qrcodeView;
	/**
	 * Coupon whose code is on screen; cleared on close so onShow stops re-requesting.
	 */
	private CouponInfoBean showCoupon;
	/**
	 * Seconds until the code is re-fetched; zero or less means no refresh is scheduled.
	 */
	private int timeoutCodeSec;
	/**
	 * Seconds between used-checks, replaced by DEF_DELAY_LOOP_VALID when the server gives zero or
	 * less.
	 */
	private int loopValidSec;

	/**
	 * 当前请求的数据是不是初次请求
	 */
	private boolean initLoad = false;

    public static void actionPageIn(GANavigator navigator) {
	    navigator.forward("app://" + DMCouponPage.class.getSimpleName());
    }

    public DMCouponPage(Context context) {
        super(context);
    }

    @Override
	public View getActionBarView() {
		return mActionBar;
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		initViews();
	}

	@Override
	public void onPageDidForwardToMe() {
		super.onPageDidForwardToMe();
		// Each forward to this page does an initial load, which selects fromPageType rather than
		// the last viewed tab.
		loadCouponData(true);
	}

	@Override
	public void onPageWillBeShown() {
		super.onPageWillBeShown();
		onShow();
	}

	@Override
	public void onPageWillBeHidden() {
		super.onPageWillBeHidden();
		onHide();
	}

	/**
	 * onResume and onPause mirror show and hide, so activity-level pauses also stop polling, and
	 * resuming re-fetches a code that is still shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		onShow();
	}

	@Override
	public void onPause() {
		super.onPause();
		onHide();
	}

	/**
	 * Must run before any load, because the load callbacks use mViewList, the adapter and
	 * qrcodeView created here.
	 */
	private void initViews() {
		mViewList = new ArrayList<>();
		tabItemAdapter = new CouponTabAdapter();
		mViewPager.setAdapter(tabItemAdapter);
		mSlidingTabStrip.setViewPager(mViewPager);

		isFloatOnlineInit = false;
		isFloatOfflineInit = false;

		mActionBar.setMenuTitleListener(this);
		mActionBar.setBackListener(new CustomActionBar.BackListener() {

			@Override
			public void back() {
				onBackward();
			}
		});

		mTopImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Tapping the top banner follows the ad url only when one is set.
				if (!TextUtils.isEmpty(mTopAdUrl)) {
					navigator.forward(mTopAdUrl);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The retry button repeats a full initial load.
				loadCouponData(true);
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// The listener is set on the strip, which forwards page changes, so onPageSelected can
		// track currentIndex.
		mSlidingTabStrip.setOnPageChangeListener(this);

		qrcodeView = new CouponNotifyQRcodeView(getContext());
	}

	@Override
	public boolean onEnableBackPressed() {
		// Back first closes a shown QR view; only if none was shown does the page go backward. The
		// method returns false either way.
		onBackward();
		return false;
	}

	private void onBackward() {
		if (qrcodeView != null && qrcodeView.dismissIfShown()) {
			return;
		}
		backward();
	}

	/*加载优惠券数据*/
	private void loadCouponData(final boolean initLoad) {
		// Stored for setEmptyViewState, which picks fromPageType on an initial load and
		// currentIndex otherwise; it is set even when the network check fails.
		this.initLoad = initLoad;
		// With no network, the failure state shows at once and no request is sent.
		if(!NetworkUtil.isNetworkAvailable(getContext())) {
			setEmptyViewState(EmptyStatus.LOAD_FAILED);
			return;
		}
		// A single request with argument 0 fills all tabs at once.
		CouponListParams params = new CouponListParams(0);
		RequestManager.getInstance().post(ApiEndpoints.CouponCenterUrls.couponListUrl, params.toJsonString(), CouponInfoResultList.class,
				new RequestListener() {
					@Override
					public void onSuccess(Object data) {
						handleCouponListResult((CouponInfoResultList)data);
					}
					
					@Override
					public void onLoading() {
						setEmptyViewState(EmptyStatus.LOADING);
					}

					public void handleCouponListResult(CouponInfoResultList data) {
						//请求数据成功
						if (data != null) {
							setAdCouponInfo(data.ad);
							// Old pages are dropped and new views are created below, so state held
							// inside the previous views does not carry over a reload.
							mViewList.clear();

							mOnlineTabName = StringUtil.isEmpty(data.couponListTitle) ? mOnlineTabName : data.couponListTitle;
							mOfflineTabName = StringUtil.isEmpty(data.offLineCouponListTitle) ? mOfflineTabName : data.offLineCouponListTitle;
							mNotifyTabName = StringUtil.isEmpty(data.notifyCouponListTitle) ? mNotifyTabName : data.notifyCouponListTitle;

							mOnlineCouponView = new CouponTabOnlineView(getContext());
							mOnlineCouponView.setData(DMCouponPage.this, data.coupon,
									data.useInstructionsTitle, data.useManual, data.couponTabList);
							mViewList.add(mOnlineCouponView);

							mOfflineCouponView = new CouponTabOfflineView(getContext());
							mOfflineCouponView.setData(DMCouponPage.this, data.offLineCoupon,
									data.offLineUseInstructionsTitle, data.offLineUseManual);
							mViewList.add(mOfflineCouponView);


							// The notify tab exists only when a notify title is known, either from
							// this response or kept from an earlier one.
							if (!StringUtil.isEmpty(mNotifyTabName)) {
								mNotifyCouponView = new CouponTabNotifyView(getContext());
								mNotifyCouponView.setData(DMCouponPage.this, data.notifyCouponList, new CouponListItemNotifyView.CouponItemActionListener() {
									@Override
									public void onStoresClick(CouponInfoBean bean) {
										showNotifyStoresDialog(bean);
									}

									@Override
									public void onButtonClick(CouponInfoBean bean) {
										showNotifyQrcodeDialog(bean);
									}
								});
								mViewList.add(mNotifyCouponView);
							}

							// Because the adapter returns POSITION_NONE, notifyDataSetChanged
							// makes the pager rebuild every page from the new list.
							tabItemAdapter.notifyDataSetChanged();
							//更新tab标题（简述）
							mSlidingTabStrip.notifyDataSetChanged();

							// Float ad data is only stored here; updateGetCouponImg applies it
							// when setEmptyViewState selects a tab.
							onlineJumpUrl = data.onlineFloatUrl;
							onlineImgUrl = data.onlineFloatImgUrl;
							onlineImageHeight = data.onlineImageHeight;
							onlineImageWidth = data.onlineImageWidth;

							offlineJumpUrl = data.offlineFloatUrl;
							offlineImgUrl = data.offlineFloatImgUrl;
							offlineImageHeight = data.offlineImageHeight;
							offlineImageWidth = data.offlineImageWidth;

							// LOAD_SUCCESS must come after the list and float fields are set,
							// because it selects a tab and draws that tab's float ad.
							setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
						} else {
							//请求数据失败
							setEmptyViewState(EmptyStatus.LOAD_FAILED);
						}
					}
					
					@Override
					public void onError(String errorCode, String errorMessage) {
						// On request errors the retry screen is shown along with the server's
						// message.
						setEmptyViewState(EmptyStatus.LOAD_FAILED);
						ToastUtil.showAlertToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
					}
				});
	}

	private void showNotifyQrcodeDialog(CouponInfoBean bean) {
	    showCoupon = bean;
	    // Replaces the QR view's listener for this coupon: a retry re-fetches the same code with
	    // the loading dialog, and closing stops both loops and clears showCoupon.
	    qrcodeView.setOpListener(new CouponNotifyQRcodeView.OperationListener() {
                @Override
                public void onFailClick() {
                    getQrcodeNet(bean.couponCode, true);
                }

                @Override
                public void onClose() {
                    stopLoopAll();
                    showCoupon = null;
                }
            });
	    getQrcodeNet(bean.couponCode, true);
	}

	private void onShow() {
        // Re-fetches on show only while a code is displayed, because the earlier hide stopped the
        // loops and the shown code may have gone stale.
        if(qrcodeView.isShowingCode() && showCoupon != null) {
            getQrcodeNet(showCoupon.couponCode, true);
        }
    }

    private void onHide() {
	    stopLoopAll();
    }

    /*获取二维码*/
	private void getQrcodeNet(final String code, final boolean refreshLoading) {
	    // Stopping both loops first keeps a single chain of timers and requests; this call
	    // restarts it.
	    stopLoopAll();

		CouponNotifyCodeParams params = new CouponNotifyCodeParams(code);
		loopCodeController = RequestManager.getInstance().post(ApiEndpoints.CouponCenterUrls.genCodeUrl, params.toJsonString(), CouponInfoNotifyCodeResult.class,
				new RequestListener() {
					@Override
					public void onSuccess(Object data) {
						handleNotifyCodeResult((CouponInfoNotifyCodeResult)data);
					}

					@Override
					public void onLoading() {
					    // Only user-started fetches show the loading dialog; timer refreshes pass
					    // false and update quietly.
					    if(refreshLoading) {
                            showLoadingDialog();
                        }
					}

                    public void handleNotifyCodeResult(CouponInfoNotifyCodeResult result) {
                        dismissLoadingDialog();
                        // An empty qrcode counts as failure even when the request succeeded.
                        if(!StringUtil.isEmpty(result.qrcode)) {
                            String couponName = showCoupon != null ? showCoupon.frontDisplayName : "";
                            qrcodeView.show(DMCouponPage.this, result.qrcode, couponName, result);
                            timeoutCodeSec = result.codeTimeoutSec;
                            loopValidSec = result.loopSec;

                            // For example, a codeTimeoutSec of 60 schedules a refresh after 60000
                            // ms; that refresh calls this method again, which also restarts the
                            // used-check.
                            if(timeoutCodeSec > 0) {
                                startLoopCode(code, timeoutCodeSec * 1000);
                            }
                            // For example, a loopSec of 0 becomes 2, so checks repeat every 2000
                            // ms.
                            loopValidSec = loopValidSec > 0 ? loopValidSec : DEF_DELAY_LOOP_VALID;
                            // The first used-check runs at once; later ones wait loopValidSec
                            // seconds.
                            getCodeValidNet(code);

                        } else {
                            qrcodeView.showFail(DMCouponPage.this);
                        }
                    }

                    @Override
					public void onError(String errorCode, String errorMessage) {
                        dismissLoadingDialog();
                        qrcodeView.showFail(DMCouponPage.this);
					}
				});
	}

    /*查询优惠码是否已核销*/
    private void getCodeValidNet(final String code) {
        // Only the used-check timer is stopped here, so the code refresh timer keeps running
        // alongside it.
        stopLoopValid();

        CouponNotifyCodeParams params = new CouponNotifyCodeParams(code);
        loopCodeController = RequestManager.getInstance().post(ApiEndpoints.CouponCenterUrls.checkNotifyCouponUsedUrl, params.toJsonString(), CouponInfoNotifyValidResult.class,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleNotifyValidResult((CouponInfoNotifyValidResult) data);
                    }

                    @Override
                    public void onLoading() {

                    }

                    public void handleNotifyValidResult(CouponInfoNotifyValidResult result) {
                        // On success, polling ends and the coupon is marked used locally, then the
                        // notify tab redraws without a new list request.
                        if(result.success) {
                            qrcodeView.showSuccess(DMCouponPage.this);
                            stopLoopAll();
                            if(showCoupon != null) {
                                showCoupon.localNotifyMarkUsed = true;
                                mNotifyCouponView.refresh();
                            }
                        } else {
                            startLoopValid(code, loopValidSec * 1000);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // An error code of "-1" keeps polling at the same interval; any other code
                        // closes the QR view, reloads the list keeping the current tab, and shows
                        // the message if there is one.
                        if("-1".equals(errorCode)) {
                            startLoopValid(code, loopValidSec * 1000);
                        } else {
                            refreshNotifyList();
                            if(!StringUtil.isEmpty(errorMessage)) {
                                ToastUtil.showAlertToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    /**
     * Closing first and loading with false makes setEmptyViewState restore currentIndex instead of
     * fromPageType.
     */
    private void refreshNotifyList() {
	    qrcodeView.close();
	    loadCouponData(false);
    }

    /**
     * A one-shot Timer, not a repeating one; each round is scheduled again by the response
     * handlers, and the task runs on the Timer's own thread.
     */
    private void startLoopCode(final String code, int delay) {
        mTimerLoopCode = new Timer();
        mTimerLoopCode.schedule(new TimerTask() {

            @Override
            public void run() {
                getQrcodeNet(code, false);
            }
        }, delay);
    }

    /**
     * Same one-shot pattern for the used-check; a non-success result or a "-1" error schedules the
     * next round.
     */
    private void startLoopValid(final String code, int delay) {
        mTimerLoopValid = new Timer();
        mTimerLoopValid.schedule(new TimerTask() {

            @Override
            public void run() {
                getCodeValidNet(code);
            }
        }, delay);
    }

	private void stopLoopAll() {
        stopLoopCode();
        stopLoopValid();
	}

    private void stopLoopCode() {
        if(mTimerLoopCode != null) {
            // Cancelling discards the pending task, and the field is set to null so a later stop
            // skips it.
            mTimerLoopCode.cancel();
            mTimerLoopCode = null;
        }
        if(loopCodeController != null) {
            loopCodeController.cancel();
        }
    }

    private void stopLoopValid() {
        if(mTimerLoopValid != null) {
            mTimerLoopValid.cancel();
            mTimerLoopValid = null;
        }
        if(loopValidController != null) {
            loopValidController.cancel();
        }
    }

    private void showNotifyStoresDialog(CouponInfoBean bean) {
        // Asks the server for the distances of the coupon's store list; the dialog opens only for
        // a non-empty result, and errors are ignored.
        CouponNotifyDistanceParams params = new CouponNotifyDistanceParams(bean.limitStoreDisplayList, bean.calcDistance);
        RequestManager.getInstance().post(ApiEndpoints.CouponCenterUrls.calcStoreDistanceUrl, params.toJsonString(), CouponInfoStoreDistanceResult.class,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleStoreDistanceResult((CouponInfoStoreDistanceResult)data);
                    }

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    public void handleStoreDistanceResult(CouponInfoStoreDistanceResult result) {
                        if(result.storeDistanceList != null && result.storeDistanceList.size() > 0) {
                            new CouponStoreDialog(getContext(), result.storeDistanceList, bean.notifyStoresTitle).show();
                        }
                    }
                });
    }

    @Override
	public void clickMenuTitle() {
		DMLog.d(TAG, "clickMenuTitle");
		// Opens the scan page with argument 1.
		DMScanPage.actionPageIn(getNavigator(), 1);
	}
	
	private void setEmptyViewState(EmptyStatus status) {
		switch (status) {
		case LOADING:
			mContentLayout.setVisibility(View.GONE);
			mEmptyView.showProgress();
			mEmptyView.setVisibility(View.VISIBLE);
			break;
		case LOAD_SUCCESS:
			mContentLayout.setVisibility(View.VISIBLE);

			int setPosition;
            // For example, after an initial load with fromPageType 2 but only two tabs, 2 >=
            // getCount(), so tab 0 is selected.
            if(initLoad) {
                setPosition = fromPageType;
            } else {
                setPosition = currentIndex;
            }
            if(setPosition >= tabItemAdapter.getCount()) {
                setPosition = 0;
            }
            mViewPager.setCurrentItem(setPosition);
            // Called directly so the float ad and tab id match the selected tab even if no
            // page-change event fires.
            updateGetCouponImg(setPosition);
			
			mEmptyView.hideProgress();
			mEmptyView.setVisibility(View.GONE);
			break;
		case LOAD_FAILED:
			mEmptyView.hideProgress();
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setImage(R.drawable.framework_empty_network_error);
			mEmptyView.setButtonVisible(View.VISIBLE);
			mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
			mEmptyView.setSubContentVisible(View.GONE);
			mEmptyView.setPbText(getString(R.string.collection_load_error_label));
			mContentLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	private void setAdCouponInfo(CouponInfoAd adInfo) {
		DMLog.d(TAG, "Ad info: " + adInfo);
		// A null ad hides the banner and leaves mTopAdUrl as it was; an ad without an image still
		// stores its url but hides the banner.
		if(adInfo == null) {
			mTopImg.setVisibility(View.GONE);
			return;
		}
		mTopAdUrl = adInfo.url;
		if (!StringUtil.isEmpty(adInfo.imgUrl)) {
			showTopAdImgState(true);
			mTopImg.setNormalImageUrl(adInfo.imgUrl);
		} else {
			showTopAdImgState(false);
			mTopImg.setVisibility(View.GONE);
		}
	}
	
	private void showTopAdImgState(boolean isShow) {
		if (isShow) {
			// The banner replays its enter animation on every load that has an image.
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.view_translate_alpha_animtion_1);
			mTopImg.setVisibility(View.VISIBLE);
			mTopImg.startAnimation(anim);
		} else {
			mTopImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Titles by fixed index: 0 is online, 1 is offline and any other index is notify, matching the
	 * order in which mViewList is filled.
	 */
	class CouponTabAdapter extends PagerAdapter {
		//Tab标题
		@Override
		public CharSequence getPageTitle(int position) {
			if(position == 0) {
				return mOnlineTabName;
			} else if(position == 1) {
				return mOfflineTabName;
			} else {
				return mNotifyTabName;
			}
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is its own key object, so the view is both added and returned, and
			// isViewFromObject compares by identity.
			container.addView(mViewList.get(position));
			return mViewList.get(position);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed on notifyDataSetChanged, which forces the
			// rebuild after a reload.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public void onPageSelected(int position) {
		NBSActionInstrumentation.onPageSelectedEnter(position, this);
		// Records the tab for later reloads, then updates the float ad and tab id.
		currentIndex = position;
		updateGetCouponImg(currentIndex);
		NBSActionInstrumentation.onPageSelectedExit();
	}

	private void updateGetCouponImg(int position) {

		// Both floats are hidden first, so the notify tab at index 2, and any tab without an
		// image, shows neither.
		mFloatOnline.setVisibility(View.GONE);
		mFloatOffline.setVisibility(View.GONE);

		//优惠券
		if (position == 0) {
			if (!StringUtil.isEmpty(onlineImgUrl)) {

				// The impression event and layout run only on the first visit; the layout puts the
				// image at the bottom right, above the navigation bar's cover height plus 80 dp.
				// The click callback below is set again on every visit.
				if (!isFloatOnlineInit) {

                    isFloatOnlineInit = true;

					BuryPointApi.onElementImpression(onlineJumpUrl,"coupon_fuceng_online","我的优惠券_浮层_线上");
                    mFloatOnline.setImageAdvertUrl(onlineImgUrl, onlineImageWidth, onlineImageHeight);
					//设置图片margin
					int bottomHeight = Main.getInstance().getNavBarView().getCoverViewHeight() + AndroidUtil.dp2px(getContext(),80);
					mFloatOnline.setImageMarginBottom(bottomHeight);
					//设置图片gravity
					mFloatOnline.setImageGravity(Gravity.BOTTOM | Gravity.RIGHT);
				}

				mFloatOnline.setCallBack(new AdvertCallback2() {
					@Override
					public void onComplete() {
						BuryPointApi.onElementClick(onlineJumpUrl,"coupon_fuceng_online","我的优惠券_浮层_线上");
						if (!StringUtil.isEmpty(onlineJumpUrl)) {
							navigator.forward(onlineJumpUrl);
						}
					}
				});

				mFloatOnline.setVisibility(View.VISIBLE);
			}
		}else if (position == 1) {
			if (!StringUtil.isEmpty(offlineImgUrl)) {

				if (!isFloatOfflineInit) {

					// Same first-visit setup as the online float, reported under the offline
					// element id.
					isFloatOfflineInit = true;

					BuryPointApi.onElementImpression(offlineJumpUrl,"coupon_fuceng_offline","我的优惠券_浮层_线下");
					mFloatOffline.setImageAdvertUrl(offlineImgUrl, offlineImageWidth, offlineImageHeight);
					//设置图片margin
					int bottomHeight = Main.getInstance().getNavBarView().getCoverViewHeight() + AndroidUtil.dp2px(getContext(),80);
					mFloatOffline.setImageMarginBottom(bottomHeight);
					//设置图片gravity
					mFloatOffline.setImageGravity(Gravity.BOTTOM | Gravity.RIGHT);
				}

                mFloatOffline.setCallBack(new AdvertCallback2() {
                    @Override
                    public void onComplete() {
                        BuryPointApi.onElementClick(offlineJumpUrl,"coupon_fuceng_offline","我的优惠券_浮层_线下");
                        if (!StringUtil.isEmpty(offlineJumpUrl)) {
                            navigator.forward(offlineJumpUrl);
                        }
                    }
                });

				mFloatOffline.setVisibility(View.VISIBLE);
			}
		}

		// Records the selected tab's title and a one-based id string, for example "3" for position
		// 2; a position above 2 keeps the earlier title.
		if (position == 0) {
			pageTabTitle = mOnlineTabName;
		} else if (position == 1) {
			pageTabTitle = mOfflineTabName;
		} else if (position == 2) {
			pageTabTitle = mNotifyTabName;
		}
		pageTabId = "" + (position + 1);
	}

    /**
     * Scroll callbacks are empty; only page selection is acted on.
     */
    @Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

}
