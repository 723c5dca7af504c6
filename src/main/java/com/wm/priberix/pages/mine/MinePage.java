/*
 * Implements the "mine" tab of the main page container, showing profile, tags, VIP card, action
 * list, rolling tips, a floating advert and a version-update hint. Before the page appears,
 * getChcheData renders the MinePageInfo JSON stored under "minepagedata", or a default one,
 * through updateData. onPageDidShown then requests fresh info, and updateData stores it again and
 * redraws. Login, logout, store and activation events arrive through the UserListener and EventBus
 * registrations made in onPageInit, and onPageDestroy removes them. Shared fields tie the steps
 * together: mPageInfo holds the last rendered data, noCacheData decides whether a failed request
 * shows the empty view, titleBarAlpha comes from scrolling and picks the icon colour, and
 * isUpdateAdvert gates the float advert refresh.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.DMLottieAnimationView;
import com.priberix.framework.views.GradientButton;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.garouter.view.GifView;
import com.priberix.gastorage.GAStorage;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.base.SettingApi;
import com.priberix.setting.params.VersionCheckParam;
import com.priberix.setting.po.VersionInfoCheck;
import com.priberix.setting.update.VersionCheckManager;
import com.priberix.setting.utils.ViewUtils;
import com.priberix.ui.widget.GAEmptyView;
import com.google.gson.Gson;
import com.wm.priberix.MainActivity;
import com.wm.priberix.R;
import com.wm.priberix.business.animation.ViewFadeInAnimator;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.my.AppLayoutModule;
import com.wm.priberix.business.dto.my.AppRollingTips;
import com.wm.priberix.business.dto.my.AppSimpleBtn;
import com.wm.priberix.business.dto.my.MinePageInfo;
import com.wm.priberix.business.dto.my.SettingInfoVO;
import com.wm.priberix.business.dto.my.UserInfoVO;
import com.wm.priberix.business.dto.my.VipImgVO;
import com.wm.priberix.business.dto.my.VipInfoVO;
import com.wm.priberix.business.dto.pay.PayStagesDuoXiangFuActivateResultInfo;
import com.wm.priberix.business.event.ActivateResultEvent;
import com.wm.priberix.business.event.MagicMoveEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.PayStagesDuoXiangFuActivateResultParams;
import com.wm.priberix.business.tracking.BarcodeTracker;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.business.util.TextViewFactory;
import com.wm.priberix.business.util.UserNameUtil;
import com.wm.priberix.pages.home.advert.AdvertCallback2;
import com.wm.priberix.pages.home.advert.AdvertVisibilityListener;
import com.wm.priberix.pages.home.advert.HomeAdvertFloatView;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.MainBasePage;
import com.wm.priberix.pages.mine.highlight.ShapeDrawableFactory;
import com.wm.priberix.pages.mine.highlight.SpanHighlighter;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.pages.mine.user.adapter.CenterContentAdatper;
import com.wm.priberix.pages.mine.user.view.MineTopBtnGenerator;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;
import com.wm.priberix.views.common.dialog.OffsetDialog;
import com.wm.priberix.views.common.dialog.gate.ShakeUrlCallback;
import com.wm.priberix.views.homepage.carousel.AutoScrollTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MinePage extends MainBasePage implements UserListener, ShakeUrlCallback {
    /**
     * Tab index this page reports through getMainPageIndex.
     */
    public static final int MAIN_INDEX = 4;

    /**
     * Set when the user closes the tip bar, and showMessage keeps the bar hidden while it is true;
     * only changeLoginStatus(false) resets it, so closing lasts until logout.
     */
    private boolean isMessageClosed = false;
    /**
     * Pixel value computed once when the class loads, applied to the float advert only on its
     * first display.
     */
    private static final int ADVER_MARGIN_BOTTOM = DMViewUtil.dip2px(150);
    /**
     * Cleared the first time updateFloatData configures the advert, so the bottom margin is set
     * only once.
     */
    private boolean firstShowFloatView = true;
    /**
     * Starts true so the first server response configures the float advert; updateFloatData clears
     * it, and a StoreBusinessEvent sets it again.
     */
    private boolean isUpdateAdvert = true;

    /**
     * updateHeaderBg compares the incoming URL with this value and skips reloading when the URL is
     * the same and not empty.
     */
    private String mHeaderImageUrl = ""; // 从接口新获取到的图片，（空视为 加载了默认背景图）
    /**
     * A network render with the same animation URL leaves the running playback alone; a cache
     * render always restarts it.
     */
    private String mHeaderZipUrlFromCache = ""; // 从接口新获取到的zip动画
    /**
     * Data from the last MagicMoveEvent, returned by magicMoveSet; it stays null until such an
     * event arrives.
     */
    private Map<String, Object> mapSet;

    /**
     * Guide dialog shown at most once, from onPageDidShown; onPageWillBeHidden dismisses it if it
     * was created.
     */
    private OffsetDialog dialog;

    /**
     * Stops repeated taps from starting a second manual version check; both callbacks clear it.
     */
    private boolean isCheckUpdateProcessing = false;

    /**
     * Title bar opacity, 0 to 255, written by the scroll listener and read again in updateData so
     * rebuilt top buttons get the matching icon colour.
     */
    private int titleBarAlpha;
    private Context context;

    private AutoScrollTextView astv;
    private String avatarActionUrl;
    private CenterContentAdatper centerContentAdatper;
    private GAImageView civUserAvater;
    private GAEmptyView emptyView;
    private GradientButton gbToBuyVip;
    private DMLottieAnimationView lavHeaderBg;
    private MineTopBtnGenerator leftTopBtnGnenerator;
    private LinearLayout llImgContainer;
    private LinearLayout llNickAndVipTag;
    private View llUpdateNewVersion;
    private TextView loginOrRegister;
    private HomeAdvertFloatView mAdvertFloatView;
    private GAImageView nivHeaderBg;
    private GifView nivHeaderBgGif;
    private GAImageView nivLevel;
    private GAImageView nivVip;
    private NestedScrollView nsvOutter;
    private MineTopBtnGenerator rightTopBtnGnenerator;
    private RelativeLayout rlMsgs;
    private View rlVip;
    private RecyclerView rvCenterContent;
    private String shakeUrl;
    private AutoChangeLineViewGroup shoppingTagsContainer;
    private RelativeLayout titlebar;
    private TextView tvNickName;
    private TextView tvTitle;
    private TextView tvUpdateNewVersion;
    private TextView tvVersionName;
    private TextView tvVipDes;
    private View userProfileHeader;
    private String vipClickUrl;
    private String vipLabel;
    private AutoChangeLineViewGroup vipTagsContainer;

    /**
     * The translucent title bar serves as this page's action bar.
     */
    @Override
    public View getActionBarView() {
        return titlebar;
    }


    @Override
    public int getMainPageIndex() {
        return MAIN_INDEX;
    }

    public MinePage(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * initMessageSwitch creates msgs, which changeLoginStatus clears, so it must run before the
     * user listener is registered and any login callback can arrive.
     */
    @Override
    public void onPageInit() {
        setStatusBarDarkValue(false);
        initViews();
        initMessageSwitch();
        UserManager.getInstance().registerUserListener(this);
        EventBus.getDefault().register(this);
        setAdvertFloatView();
    }

    /**
     * Renders cached data before the page is shown, so content is on screen before
     * onPageDidShown's network request returns.
     */
    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        DMLog.e("onPageWillForwardToMe called..");
        getChcheData();
    }

    private void initViews() {
        initActionBar();
        shoppingTagsContainer.setMaxLines(1);

        lavHeaderBg.setRenderMode(RenderMode.HARDWARE);
        // loop header animation
        lavHeaderBg.setRepeatCount(LottieDrawable.INFINITE);
        // If the Lottie animation cannot be loaded, the static header image is shown with the
        // default background instead.
        lavHeaderBg.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(@NonNull Throwable throwable) {
                nivHeaderBg.setVisibility(View.VISIBLE);
                lavHeaderBg.setVisibility(View.GONE);
                nivHeaderBg.setLocalImageUrl(R.drawable.bg_mine_header_default);
            }
        });
        // Marks the right-hand generator as laying out its buttons from the right edge.
        rightTopBtnGnenerator.setFromRight(true);

        centerContentAdatper = new CenterContentAdatper();
        rvCenterContent.setAdapter(centerContentAdatper);

        // Each row is separated by a solid color_f5f5f5 bar that is one screen width wide and 10dp
        // tall.
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ShapeDrawableFactory.createSolidDrawable(getColor(R.color.color_f5f5f5), AndroidUtil.getScreenWidth(context),
                DMViewUtil.dip2px(10)));
        rvCenterContent.addItemDecoration(dividerDecoration);

        nsvOutter.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Maps scroll distance onto alpha over the first 50dp. For example, if 50dp is
                // 150px, scrollY 75 gives 127.5 and becomes 127, and scrollY 136 gives 231.2,
                // which is just over the 230 gate.
                float alpha = (scrollY * 255f / DMViewUtil.dip2px(50));
                // Clamping keeps the alpha inside 0..255, so it is valid for Color.argb and the
                // gate check, whatever the scroll distance.
                if (alpha < 0) {
                    alpha = 0;
                } else if (alpha > 255) {
                    alpha = 255;
                }
                titleBarAlpha = (int) alpha;
                // Past the gate the bar is nearly opaque white, so icons switch to black, the
                // status bar uses dark text and the greeting title appears for a logged-in user;
                // below it everything reverts to the white style.
                if (overGateToChangeIconColor(titleBarAlpha)) {
                    if (!isUnLogin()) {
                        tvTitle.setVisibility(View.VISIBLE);
                    }
                    leftTopBtnGnenerator.setBlackImageUrl();
                    rightTopBtnGnenerator.setBlackImageUrl();
                    setStatusBarDarkFont(true);
                } else {
                    tvTitle.setVisibility(View.GONE);
                    leftTopBtnGnenerator.setWhiteImageUrl();
                    rightTopBtnGnenerator.setWhiteImageUrl();
                    setStatusBarDarkFont(false);
                }
                // The bar stays white and only its opacity follows the scroll.
                int color = Color.argb((int) alpha, 255, 255, 255);
                titlebar.setBackgroundColor(color);
            }
        });

        // Retry counts as a user action, so the loading dialog is shown for this request.
        emptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMinePageInfo(true);
            }
        });
    }

    private void setAdvertFloatView() {
        mAdvertFloatView.setImageGravity(Gravity.BOTTOM | Gravity.RIGHT);
        mAdvertFloatView.setCallBack(new AdvertCallback2() {
            @Override
            public void onComplete() {
                //点击浮窗
                if (null == floatData) {
                    return;
                }
                BuryPointApi.onElementClick(floatData.image, "me_fuceng", "我的_浮层");
                forward(floatData.action);
                // If the advert image is visible but shifted horizontally, slideImage(true) is
                // called, the same call updateFloatData makes when it first shows the advert.
                if (mAdvertFloatView.getVisibility() == View.VISIBLE && mAdvertFloatView.getImageView().getTranslationX() != 0) {
                    mAdvertFloatView.slideImage(true);
                }
            }
        });
        // While the advert is shown through dragging, page clicks are disabled; when it hides,
        // clicks come back and the auto-hide timer is scheduled again.
        mAdvertFloatView.setDragListener(new AdvertVisibilityListener() {
            @Override
            public void onShow() {
                setClickable(false);
            }

            @Override
            public void onHide() {
                setClickable(true);
                mAdvertFloatView.scheduleAutoHide();
            }
        });
    }

    private void initActionBar() {
        // Pads the title bar by the status bar height so its content sits below the status bar;
        // with no positive height the padding is left unchanged.
        if (statusBarHeight > 0) {
            titlebar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * Treats missing user info as logged out, and every login-dependent branch in this page uses
     * this check.
     */
    private static boolean isUnLogin() {
        return UserManager.getInstance().getUserInfo() == null;
    }

    @Override
    public void onPageDestroy() {
        // Undoes both registrations made in onPageInit.
        UserManager.getInstance().unregisterUserListener(this);
        EventBus.getDefault().unregister(this);
    }

    private boolean overGateToChangeIconColor(int titleBarAlpha) {
        // 230 of 255 means the bar is about 90% opaque before icons turn black.
        return titleBarAlpha > 230;
    }

    private void getChcheData() {
        // Returns null when nothing has been stored yet; a cached copy exists only after a
        // successful network render.
        mPageInfo = GAStorage.getInstance().get("minepagedata", MinePageInfo.class);
        if (mPageInfo == null) {
            // With no cache, later network failures show the empty view, because there is no real
            // content behind it.
            noCacheData = true;
            mPageInfo = MinePageFactory.createDefaultPageInfo();
        } else {
            noCacheData = false;
        }

        // Cache renders skip persistence, the float advert and the version row; see updateData.
        updateData(mPageInfo, true);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        DMLog.e("onPageDidShown");
        // Brings the login views in line with the current state before fresh data arrives.
        if (isUnLogin()) {
            changeLoginStatus(false);
        } else {
            changeLoginStatus(true);
        }
        sendRequestToServer();
        mAdvertFloatView.markExposureStart();

        // Waits 300 ms before reading the list's screen position, giving layout time to place it.
        rvCenterContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] position = new int[2];
                rvCenterContent.getLocationOnScreen(position);
                // The preference flag limits the guide to once, and it is shown only if this page
                // is still on top after the delay; the dialog sits 10dp below the top of the list.
                if (!PriberixPrefs.isShowMyWalletGuideImg() && GANavigator.getInstance().getTopPage() instanceof MinePage) {
                    PriberixPrefs.setShowMyWalletGuideImg(true);
                    dialog = new OffsetDialog(context);
                    dialog.show();
                    dialog.setOffsetY(position[1] + AndroidUtil.dp2px(context, 10));
                }
            }
        }, 300L);
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        // Reports float advert exposure whenever the page stops being visible, pairing with
        // markExposureStart in onPageDidShown.
        mAdvertFloatView.reportExposure("me_fuceng", "我的_浮层");
    }

    // 向服务器请求数据
    private void sendRequestToServer() {
        // After 600 ms on the UI thread, a still logged-out user gets the login button restored to
        // full size and opacity.
        getMinePageInfo();
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (isUnLogin()) {
                    loginOrRegister.setVisibility(View.VISIBLE);
                    loginOrRegister.setScaleX(1.0f);
                    loginOrRegister.setScaleY(1.0f);
                    loginOrRegister.setAlpha(1.0f);
                }
            }
        }, 600L);
    }

    private void updateUserProfile(UserInfoPo userInfoPo, String userGrade) {
        // A null user leaves the profile as it was.
        if (userInfoPo == null) {
            return;
        }
        civUserAvater.setCircleImageUrl(userInfoPo.iconImage, 0, 0, R.drawable.icon_avater);
        // 设置等级标签图标
        nivLevel.setNormalImageUrl(userGrade);
        // 设置用户名
        StringBuilder nameBuilder = new StringBuilder("Hello,");
        nameBuilder.append(UserNameUtil.getDisplayName(userInfoPo));
        tvTitle.setText(nameBuilder.toString());
        tvNickName.setText(nameBuilder.toString());
    }

    /**
     * Logged out hides both tag rows, a store that is not online hides only the shopping row, and
     * otherwise each row is rebuilt from userInfo or hidden when its list is empty.
     */
    private void updateUserTags(MinePageInfo pageInfo) {
        if (pageInfo == null) {
            return;
        }
        if (isUnLogin()) {
            vipTagsContainer.setVisibility(View.GONE);
            hideShoppingTagsContainer();
        } else if (!StoreManager.getInstance().isOnline()) {
            hideShoppingTagsContainer();
        } else {
            UserInfoVO userInfoVO = pageInfo.userInfo;
            if (userInfoVO == null) {
                return;
            }
            List<AppSimpleBtn> memeberShipTags = userInfoVO.memberTags;
            List<AppSimpleBtn> shoppingTags = userInfoVO.shoppingTags;
            if (shoppingTags != null && shoppingTags.size() > 0) {
                // Old tags are removed first so repeated renders do not add duplicates.
                if (shoppingTagsContainer.getChildCount() > 0) {
                    shoppingTagsContainer.removeAllViews();
                }
                // With shopping tags below it, the nickname row sticks to the top;
                // hideShoppingTagsContainer centres it vertically instead.
                addLayoutParamsRule(RelativeLayout.ALIGN_PARENT_TOP, llNickAndVipTag);
                shoppingTagsContainer.setVisibility(View.VISIBLE);
                generateShoppingTags(shoppingTags);
            } else {
                hideShoppingTagsContainer();
            }

            if (memeberShipTags != null && memeberShipTags.size() > 0) {
                if (vipTagsContainer.getChildCount() > 0) {
                    vipTagsContainer.removeAllViews();
                }
                vipTagsContainer.setVisibility(View.VISIBLE);
                generateMemberTags(memeberShipTags);
            } else {
                vipTagsContainer.setVisibility(View.GONE);
            }
        }
    }

    private void hideShoppingTagsContainer() {
        shoppingTagsContainer.setVisibility(View.GONE);
        addLayoutParamsRule(RelativeLayout.CENTER_VERTICAL, llNickAndVipTag);
    }

    /**
     * Both rules are removed before one is added, so exactly one of ALIGN_PARENT_TOP or
     * CENTER_VERTICAL is active and the two never combine.
     */
    private void addLayoutParamsRule(int rule, LinearLayout container) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.removeRule(RelativeLayout.CENTER_VERTICAL);
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(rule);
        container.setLayoutParams(params);
    }

    /**
     * Tags with a null item or an empty label are skipped; each tap records an element click with
     * the tag's action and label, then forwards to that action.
     */
    private void generateShoppingTags(List<AppSimpleBtn> shoppingTags) {
        TextViewFactory tvFactory = new TextViewFactory();
        for (final AppSimpleBtn item : shoppingTags) {
            if (item == null || StringUtil.isEmpty(item.label)) {
                continue;
            }
            final String label = item.label;
            final int paddingLR = AndroidUtil.dp2px(context, 10);
            final int paddingTB = AndroidUtil.dp2px(context, 5);
            TextView textView = tvFactory.createStyledTextView(context, 12,
                    getColor(R.color.white),
                    R.drawable.shape_transparent_white_border_corner_18,
                    paddingLR, paddingTB, paddingLR, paddingTB);
            textView.setText(label);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuryPointApi.onElementClick(item.action, "", label);
                    forward(item.action);
                }
            });
            shoppingTagsContainer.addView(textView);
        }
    }

    /**
     * Member tags are smaller than shopping tags, with 4dp by 1dp padding and 2dp spacing, and a
     * tap forwards without recording a click.
     */
    private void generateMemberTags(List<AppSimpleBtn> memberTags) {
        vipTagsContainer.setHorizontalSpacing(DMViewUtil.dip2px(2));

        TextViewFactory tvFactory = new TextViewFactory();
        for (final AppSimpleBtn item : memberTags) {
            if (item == null || StringUtil.isEmpty(item.label)) {
                continue;
            }
            final String label = item.label;
            final int paddingLR = AndroidUtil.dp2px(context, 4);
            final int paddingTB = AndroidUtil.dp2px(context, 1);
            TextView textView = tvFactory.createStyledTextView(context, 10
                    , getColor(R.color.white),
                    R.drawable.shape_33222222_corner_6, paddingLR, paddingTB, paddingLR, paddingTB);
            textView.setText(label);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forward(item.action);
                }
            });
            vipTagsContainer.addView(textView);
        }
    }

    // 页面即将显示的时候
    @Override
    public void onPageWillBeShown() {
        // After a logout, the login button fades in over 600 ms the next time the page is shown,
        // and only once per logout.
        if (islogout) {
            ViewFadeInAnimator.fadeIn(loginOrRegister, 600L);
            islogout = false;
        }
        super.onPageWillBeShown();
    }

    /**
     * Set by onUserLogout and consumed by onPageWillBeShown.
     */
    private boolean islogout;

    public void onClickHeader() {
        // Taps within 1000 ms of the previous one are ignored.
        if (CommonUtils2.isRapidClick(1000L)) {
            return;
        }
        // avatarActionUrl comes from the last rendered userInfo and keeps its old value if a later
        // response has none.
        forward(avatarActionUrl);
    }

    public void onClickLoginOrRegister() {
        if (CommonUtils2.isRapidClick(1000L)) {
            return;
        }
        DMLoginPage.actionToLogin();
    }

    /**
     * Closing holds until logout, because showMessage respects isMessageClosed.
     */
    public void onClickMessageClose() {
        ThrdStatisticsAPI.onEvent(getContext(), "personal_notice_close");
        rlMsgs.setVisibility(View.GONE);
        isMessageClosed = true;
    }


    private void changeLoginStatus(boolean isLoginNow) {
        // Clears the collected tip texts on every login state change; showMessage refills them on
        // the next render.
        msgs.clear();
        if (isLoginNow) {
            loginOrRegister.setVisibility(View.GONE);
            civUserAvater.setVisibility(View.VISIBLE);
            tvNickName.setVisibility(View.VISIBLE);
            userProfileHeader.setVisibility(View.VISIBLE);
        } else {
            loginOrRegister.setVisibility(View.VISIBLE);
            civUserAvater.setVisibility(View.GONE);
            tvNickName.setVisibility(View.GONE);
            userProfileHeader.setVisibility(View.GONE);
            rlMsgs.setVisibility(View.GONE);
            isMessageClosed = false;
        }
        // Tags are redrawn from the current mPageInfo; before any data is loaded it is null and
        // updateUserTags returns at once.
        updateUserTags(mPageInfo);
    }

    @Override
    public void onUserLogin() {
        DMLog.e("onUserLogin called...");
        changeLoginStatus(true);
        // For this login type, the bind-phone dialog appears 2.5 s later, passing the user's
        // bizSource and properties, or empty strings if the user info has gone.
        if (UserManager.getInstance().isAlipayLogin()) {
            navigator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserInfoPo po = UserManager.getInstance().getUserInfo();
                    String resource = "";
                    String subResource = "";
                    if (po != null) {
                        resource = po.bizSource;
                        subResource = po.properties;
                    }
                    ViewUtils.showBindPhoneDialog(getContext(), navigator, null, "", resource, subResource);
                }
            }, 2500L);

        }
        // Login state changes the server response, so the page data is requested again.
        getMinePageInfo();
    }

    @Override
    public void onUserLoginFailed(String errorCode, String errorMessage) {
    }

    @Override
    public void onUserLoginInProgress() {
    }

    @Override
    public void onUserLogout() {
        islogout = true;
        tvTitle.setVisibility(View.GONE);
        changeLoginStatus(false);
        // Fetches the logged-out version of the page data.
        getMinePageInfo();
    }

    private void getMinePageInfo() {
        getMinePageInfo(false);
    }

    private void getMinePageInfo(final boolean callByUser) {
        // Offline with cached content, nothing changes and the cached page stays; only with no
        // cache is the error view shown.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (noCacheData) {
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
            return;
        }

        RequestManager.getInstance().post(ApiEndpoints.MyPageUrls.homeUrl, null, MinePageInfo.class, new RequestListener() {
            @Override
            public void onLoading() {
                // Only user-started requests show and later dismiss the loading dialog; background
                // refreshes stay silent.
                if (callByUser) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(Object o) {
                onInfoLoaded((MinePageInfo) o);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callByUser) {
                    dismissLoadingDialog();
                }
                // A failed request keeps whatever is on screen unless there was no cache.
                if (noCacheData) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
            }

            public void onInfoLoaded(MinePageInfo info) {
                if (callByUser) {
                    dismissLoadingDialog();
                }
                // The empty view is hidden even when the response is null; in that case the
                // previous data stays.
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                if (info != null) {
                    mPageInfo = info;
                    updateData(mPageInfo, false);
                }
            }

        });
    }

    /**
     * The data last given to updateData, from the cache, the default, or the server.
     */
    private MinePageInfo mPageInfo;

    private boolean isCacheData;
    /**
     * True only when getChcheData found nothing stored; getMinePageInfo reads it to decide whether
     * to show the error view.
     */
    private boolean noCacheData;

    private void updateData(MinePageInfo info, boolean isCacheData) {
        if (info == null) {
            return;
        }
        DMLog.e("isCacheData===" + isCacheData);
        // Only fresh server data is written back to storage, picks the float advert from the first
        // floatLayout entry, and shows the version row.
        if (!isCacheData) {
            GAStorage.getInstance().set("minepagedata", new Gson().toJson(info));
            List<AppSimpleBtn> floatLayouts = info.floatLayout;
            if (floatLayouts != null && floatLayouts.size() > 0) {
                floatData = floatLayouts.get(0);
            } else {
                floatData = null;
            }
            updateFloatData();
            llUpdateNewVersion.setVisibility(View.VISIBLE);
            tvVersionName.setText("当前版本号 v" + AndroidUtil.getVersionName(context));
        }
        SettingInfoVO settingInfoVO = info.settingInfo;
        if (settingInfoVO != null) {
            List<AppSimpleBtn> leftTopActionArray = settingInfoVO.leftBtnArray;
            leftTopBtnGnenerator.generateItemViews(leftTopActionArray);
            List<AppSimpleBtn> rightTopActionArray = settingInfoVO.rightBtnArray;
            rightTopBtnGnenerator.generateItemViews(rightTopActionArray);
            // Rebuilt buttons take their icon colour from the current scroll alpha, so a refresh
            // while scrolled down keeps black icons.
            if (overGateToChangeIconColor(titleBarAlpha)) {
                leftTopBtnGnenerator.setBlackImageUrl();
                rightTopBtnGnenerator.setBlackImageUrl();
            } else {
                leftTopBtnGnenerator.setWhiteImageUrl();
                rightTopBtnGnenerator.setWhiteImageUrl();
            }


            shakeUrl = settingInfoVO.shakeUrl;

            updateHeaderBg(settingInfoVO, isCacheData);

            this.isCacheData = isCacheData;
        }
        // The profile uses the locally held user info, with only the grade icon (avatarCorner)
        // taken from the response.
        if (UserManager.getInstance().isLoggedIn()) {
            String userGrade = "";
            if (info.userInfo != null) {
                userGrade = info.userInfo.avatarCorner;
            }
            UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
            updateUserProfile(userInfoPo, userGrade);
        }

        if (info.userInfo != null) {
            avatarActionUrl = info.userInfo.avatarAction;
        }

        updateUserTags(info);
        updateVipInfo(info);
        updateContent(info);
        showMessage(info.tips);
        // Runs for cache and network renders alike, so each render issues a version check when
        // online.
        checkUpdate();
    }

    private void updateContent(MinePageInfo info) {
        List<AppLayoutModule> contentList = info.actionLayout;
        // An empty or missing list hides the whole list; otherwise all items are replaced and the
        // adapter redraws everything.
        if (contentList == null || contentList.size() <= 0) {
            rvCenterContent.setVisibility(View.GONE);
        } else {
            rvCenterContent.setVisibility(View.VISIBLE);
            centerContentAdatper.setItems(info.actionLayout);
            centerContentAdatper.notifyDataSetChanged();
        }
    }

    private void updateVipInfo(MinePageInfo info) {
        if (info == null) {
            return;
        }
        VipInfoVO vipInfoVO = info.vipInfo;
        // Without vipInfo the whole VIP card is hidden.
        if (vipInfoVO != null) {
            rlVip.setVisibility(View.VISIBLE);
            List<VipImgVO> imgs = vipInfoVO.titleImageList;
            // Old title images are removed so re-renders do not stack them.
            if (llImgContainer.getChildCount() > 0) {
                llImgContainer.removeAllViews();
            }
            if (imgs != null && imgs.size() > 0) {
                for (VipImgVO vipImg : imgs) {
                    if (vipImg == null) {
                        continue;
                    }
                    GAImageView imageView = new GAImageView(context);
                    // Each title image is 25dp tall, with its width derived by inverseScaleByRatio
                    // from the image's own width and height.
                    int fixHeightWidth = ScreenDimens.getInstance().inverseScaleByRatio(vipImg.width, vipImg.height,
                            DMViewUtil.dip2px(25));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fixHeightWidth, DMViewUtil.dip2px(25));
                    params.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setNormalImageUrl(vipImg.url, fixHeightWidth, DMViewUtil.dip2px(25));
                    llImgContainer.addView(imageView, params);
                }
            }

            // The card background width comes from getWidthMinus(30), and its height is scaled
            // from the width using a 1035 by 120 ratio.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nivVip.getLayoutParams();
            params.width = ScreenDimens.getInstance().getWidthMinus(30);
            params.height = ScreenDimens.getInstance().scaleByRatio(1035, 120, params.width);

            nivVip.setLayoutParams(params);
            nivVip.setNormalImageUrl(vipInfoVO.backGround);

            String desc = vipInfoVO.desc;
            // Non-empty descriptions go through highlightDigits with 18; an empty or null one is
            // set as is.
            if (!StringUtil.isEmpty(desc)) {
                tvVipDes.setText(SpanHighlighter.highlightDigits(desc, 18));
            } else {
                tvVipDes.setText(desc);
            }

            gbToBuyVip.setText(vipInfoVO.btnLabel);
            vipClickUrl = vipInfoVO.action;
            vipLabel = vipInfoVO.btnLabel;
        } else {
            rlVip.setVisibility(View.GONE);
        }
    }

    private void updateHeaderBg(SettingInfoVO settingInfoVO, boolean isCacheData) {
        String bgImageUrl = settingInfoVO.headerBackGround;
        int backgroundType = settingInfoVO.backgroundType;

        // Type 0 or an empty URL selects the static image; the default header drawable is passed
        // as the image fallback.
        if (backgroundType == 0 || StringUtil.isEmpty(bgImageUrl)) {
            nivHeaderBg.setVisibility(View.VISIBLE);
            lavHeaderBg.setVisibility(View.GONE);

            // Skips reloading when the same non-empty URL is already showing; an empty URL always
            // reloads.
            if (!StringUtil.isEmpty(bgImageUrl) && TextUtils.equals(mHeaderImageUrl, bgImageUrl)) {
                return;
            }
            nivHeaderBg.setNormalImageUrl(bgImageUrl, AndroidUtil.getScreenWidth(context),
                    DMViewUtil.dip2px(300), R.drawable.bg_mine_header_default);
            mHeaderImageUrl = bgImageUrl;
        } else if (backgroundType == 1) {
            nivHeaderBg.setVisibility(View.GONE);
            lavHeaderBg.setVisibility(View.VISIBLE);

            if (isCacheData || !TextUtils.equals(mHeaderZipUrlFromCache, bgImageUrl)) {
                lavHeaderBg.setAnimationFromUrl(bgImageUrl);
                mHeaderZipUrlFromCache = bgImageUrl;
                lavHeaderBg.playAnimation();
            }
        }
    }

    /**
     * The first floatLayout entry of the last server response, or null when there is none.
     */
    private AppSimpleBtn floatData;

    private void updateFloatData() {
        DMLog.e("updateFloatData");
        // The advert shows only when there is an image URL; without one it is hidden.
        if (floatData != null && !StringUtil.isEmpty(floatData.image)) {
            mAdvertFloatView.setVisibility(View.VISIBLE);
            DMLog.e("isUpdateAdvert===" + isUpdateAdvert);
            // Reconfiguration happens once per store change, so later refreshes keep the advert's
            // current position and state.
            if (isUpdateAdvert) {
                String img = floatData.image;
                // Layout and translation are reset so a previously slid or dragged advert starts
                // from its resting place.
                mAdvertFloatView.resetImageLayoutParams();
                mAdvertFloatView.setTranslationX(0);
                if (firstShowFloatView) {
                    firstShowFloatView = false;
                    mAdvertFloatView.setImageMarginBottom(ADVER_MARGIN_BOTTOM);
                }
                mAdvertFloatView.setImageAdvertUrl(floatData.action, floatData.showTrackUrl, floatData.image,
                        floatData.imageWidth, floatData.imageHeight);
                mAdvertFloatView.scheduleAutoHide();
                mAdvertFloatView.slideImage(true);
                // An impression is recorded each time the advert is configured.
                BuryPointApi.onElementImpression(img, "me_fuceng", "我的_浮层");
                isUpdateAdvert = false;
            }
        } else {
            mAdvertFloatView.setVisibility(View.GONE);
        }
    }

    private List<AppRollingTips> tips;

    /**
     * Only tips whose content is not empty become messages, and the bar shows them unless the user
     * closed it; a null or empty tip list hides the bar.
     */
    private void showMessage(List<AppRollingTips> tips) {
        if (tips != null && tips.size() > 0) {
            if (msgs != null && msgs.size() > 0) {
                msgs.clear();
            }
            // Kept so item clicks can be traced back to the tip that produced each message.
            this.tips = tips;
            for (AppRollingTips item : tips) {
                if (item == null) {
                    continue;
                }
                String msg = item.content;
                if (!TextUtils.isEmpty(msg)) {
                    msgs.add(msg);
                }
            }
            if (!isMessageClosed && msgs != null && msgs.size() > 0) {
                rlMsgs.setVisibility(View.VISIBLE);
                astv.setTextList(msgs);
                astv.startScroll();
            } else {
                rlMsgs.setVisibility(View.GONE);
            }
        } else {
            rlMsgs.setVisibility(View.GONE);
        }
    }

    /**
     * Rolling texts given to the scrolling view; created in initMessageSwitch and rebuilt by
     * showMessage.
     */
    private List<CharSequence> msgs;

    private void initMessageSwitch() {

        msgs = new ArrayList<>();

        astv.setOnItemClickListener(new AutoScrollTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is checked against msgs, then matched to the tip that produced that message.
                if (position >= msgs.size()) {
                    return;
                }
                if (tips != null) {
                    // The counter advances only for tips that showMessage would keep. For example,
                    // tips [A, null, empty, B] give messages [A, B], and position 1 reaches index
                    // 1 at B.
                    int index = -1;
                    for (AppRollingTips tip : tips) {
                        if (tip != null && !TextUtils.isEmpty(tip.content) && ++index == position) {
                            forward(tip.action);
                            return;
                        }
                    }
                }
            }
        });
    }

    public void onEventMainThread(StoreBusinessEvent event) {
        // Any store event sets the flag: a store change makes the next server response reconfigure
        // the advert, and any other event blocks reconfiguration.
        isUpdateAdvert = StoreBusinessEvent.isStoreChange(event);
    }

    public void onEventMainThread(ActivateResultEvent activateResultEvent) {
        // Only result "3" triggers the activation query.
        if (!TextUtils.isEmpty(activateResultEvent.result) && activateResultEvent.result.equals("3")) {
            getDuoXiangfFuActivateResult();
        }
    }

    public void onEvent(MagicMoveEvent event) {
        // Stores the event's data for magicMoveSet to return.
        mapSet = event.data;
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        return mapSet;
    }

    @Override
    public void onForwardShakeUrl() {
        // The barcode view is tracked on every shake, and a navigation happens only when the
        // settings supplied a shake URL.
        new BarcodeTracker(getContext(), this).trackBarcodeView("1");
        if (!TextUtils.isEmpty(shakeUrl)) {
            // The sound plays only when the hosting activity is MainActivity.
            if (baseActivity instanceof MainActivity) {
                ((MainActivity) baseActivity).playSoundPool();
            }
            forward(shakeUrl);
        }
    }

    private void onClickToBuyVip() {
        // Taps within 1000 ms of the previous one are ignored; the click is recorded with the VIP
        // button label before forwarding.
        if (CommonUtils2.isRapidClick(1000L)) {
            return;
        }
        BuryPointApi.onElementClick(vipClickUrl, "personal_hykp_button", vipLabel);
        forward(vipClickUrl);
    }

    // 设置空页面的显示状态
    private void setEmptyViewState(EmptyStatus status) {
        // LOAD_FAILED shows the network-error image, text and retry button, LOAD_SUCCESS hides the
        // progress and the view, and other statuses leave it unchanged.
        switch (status) {
            case LOAD_FAILED:
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImage(R.drawable.framework_empty_network_error);
                emptyView.setContent(R.string.network_error_retry);
                emptyView.getSubContentView().setVisibility(View.GONE);
                emptyView.setButtonVisible(View.VISIBLE);
                emptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case LOAD_SUCCESS:
                emptyView.hideProgress();
                emptyView.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onPageWillBackwardToMe() {
        super.onPageWillBackwardToMe();
        // Going back to this page redraws it from the stored copy, which the last network render
        // refreshed.
        getChcheData();
    }

    private void onClickUpdateNewVersion() {
        // The flag stops overlapping checks; both callbacks clear it, so a callback that never
        // fires would block later taps.
        if (isCheckUpdateProcessing) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showNoNetTip(getContext());
            return;
        }
        isCheckUpdateProcessing = true;
        VersionCheckManager.getInstance().checkUpdate(0, false, false, new VersionCheckManager.CheckUpateCallBack() {

            @Override
            public void onUpdate(boolean flag) {
                isCheckUpdateProcessing = false;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                isCheckUpdateProcessing = false;
            }
        });
    }

    private void checkUpdate() {
        // The update indicator is shown when offline or on error, and is hidden only when the
        // server reports no update with version info.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            tvUpdateNewVersion.setVisibility(View.VISIBLE);
            return;
        }
        String versionName = AndroidUtil.getVersionName(getContext());
        VersionCheckParam verisonCheckParam = new VersionCheckParam(versionName, 0);
        String jsonString = verisonCheckParam.toJsonString();
        RequestManager.getInstance().post(SettingApi.VerisonCheck.URL, jsonString, VersionInfoCheck.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object object) {
                VersionInfoCheck versionCheck = (VersionInfoCheck) object;
                onCheckResult(versionCheck);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                tvUpdateNewVersion.setVisibility(View.VISIBLE);
            }

            public void onCheckResult(VersionInfoCheck versionCheck) {
                if (versionCheck != null && versionCheck.getHasUpdate() && versionCheck.getVersionInfo() != null) {
                    tvUpdateNewVersion.setVisibility(View.VISIBLE);
                } else {
                    tvUpdateNewVersion.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getDuoXiangfFuActivateResult() {
        PayStagesDuoXiangFuActivateResultParams params = new PayStagesDuoXiangFuActivateResultParams();
        UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
        // Reads the current user's id directly, so the user must be logged in when the activation
        // event arrives.
        params.userId = userInfoPo.id;
        // querySource 2 is sent together with the request path through getClientRequestParam to
        // the payment endpoint.
        params.querySource = 2;
        String reqUrl = "priberixDxf/queryActivateResult";

        Map<String, String> paramsMap = ApiClientRequestParams.getClientRequestParam(getContext(), reqUrl, params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, paramsMap, PayStagesDuoXiangFuActivateResultInfo.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object o) {
                PayStagesDuoXiangFuActivateResultInfo info = (PayStagesDuoXiangFuActivateResultInfo) o;
                onActivateResult(info);
            }

            public void onActivateResult(PayStagesDuoXiangFuActivateResultInfo info) {

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Server error messages that are not empty are shown as a toast; empty ones are
                // ignored.
                if (!TextUtils.isEmpty(errorMsg)) {
                    showAlertToast(errorMsg);
                }
            }
        });
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        // Dismisses the guide dialog if it was ever created, so it does not stay over another
        // page.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
