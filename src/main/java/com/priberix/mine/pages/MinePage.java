/*
 * Builds the personal-center page. It first renders a cached MinePageInfo, or a factory default
 * when nothing is cached, and then fetches fresh data from the server, renders it again and stores
 * it back under the same storage key. BasePage lifecycle callbacks set the order: onPageInit wires
 * views, the message list and listeners; forward and backward navigation reload the cache;
 * onPageDidShown syncs login state and starts the server request. updateData fans each result out
 * to the header background, top buttons, profile, tags, VIP card, action list, rolling messages
 * and version check. Fields such as titleBarAlpha, noCacheData, isUpdateAdvert and isMessageClosed
 * carry state between scroll, network, login and EventBus handlers.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.LottieListener;
import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.StoreBusinessRunService;
import com.priberix.framework.module.event.ActivateResultEvent;
import com.priberix.framework.module.event.PaySoudModuleEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.SharedUtils;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtils;
import com.priberix.framework.views.DMLottieAnimationView;
import com.priberix.framework.views.GradientButton;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.garouter.view.GifView;
import com.priberix.gastorage.GAStorage;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.priberix.mine.event.MineForwardWareDetailPageEvent;
import com.wm.priberix.business.http.param.PayStagesDuoXiangFuActivateResultParams;
import com.wm.priberix.business.dto.my.AppRollingTips;
import com.wm.priberix.business.dto.my.AppSimpleBtn;
import com.wm.priberix.business.dto.my.MinePageInfo;
import com.wm.priberix.business.dto.pay.PayStagesDuoXiangFuActivateResultInfo;
import com.wm.priberix.business.dto.my.SettingInfoVO;
import com.wm.priberix.business.dto.my.UserInfoVO;
import com.wm.priberix.business.dto.my.VipImgVO;
import com.wm.priberix.business.dto.my.VipInfoVO;
import com.wm.priberix.business.util.TextViewFactory;
import com.wm.priberix.business.animation.ViewFadeInAnimator;
import com.wm.priberix.pages.mine.highlight.ShapeDrawableFactory;
import com.priberix.mine.util.HighlightStrUtil;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.business.util.UserNameUtil;
import com.wm.priberix.views.homepage.carousel.AutoScrollTextView;
import com.priberix.mine.view.mine.CenterContentAdatper;
import com.priberix.order.orderlist.HomeAdvertFloatView;
import com.priberix.order.orderlist.HomeAdvertViewCallBack;
import com.priberix.order.orderlist.HomeAdvertViewDragListener;
import com.wm.priberix.pages.mine.MinePageFactory;
import com.wm.priberix.pages.mine.user.view.MineTopBtnGenerator;
import com.wm.priberix.views.common.dialog.OffsetDialog;
import com.wm.priberix.views.common.dialog.gate.ShakeUrlCallback;
import com.priberix.mine.view.specialfloor.AutoChangeLineViewGroup;
import com.wm.priberix.business.user.UserInfoPo;
import com.priberix.mine.view.user.UserManager;
import com.priberix.setting.base.SettingApi;
import com.priberix.setting.params.VersionCheckParam;
import com.priberix.setting.po.VersionInfoCheck;
import com.priberix.setting.update.VersionCheckManager;
import com.priberix.ui.widget.GAEmptyView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the shake callback and as a UserManager listener. The listener and the EventBus
 * subscription are registered in onPageInit and removed in onPageDestroy, so callbacks only arrive
 * between those two calls.
 */
public class MinePage extends BasePage implements ShakeUrlCallback, UserListener {

    public static final int MAIN_INDEX = 4;
    /**
     * Computed once when the class loads. updateFloatData applies it only the first time the float
     * view is shown.
     */
    private static final int ADVER_MARGIN_BOTTOM = DMViewUtil.dip2px(150);//精选悬浮条一开始加载时距离底部的间距
    /**
     * Created in initMessageSwitch, so changeLoginStatus and showMessage, which both call methods
     * on it, must run after onPageInit.
     */
    private List<CharSequence> msgs;
    private View userProfileHeader;
    private GAImageView civUserAvater;
    private TextView tvNickName;
    private GAImageView nivLevel;
    private TextView loginOrRegister;
    private GAImageView nivHeaderBg;
    private GifView nivHeaderBgGif;
    private GAImageView nivVip;
    private View rlVip;
    private GradientButton gbToBuyVip;
    private LinearLayout llNickAndVipTag;
    private LinearLayout llImgContainer;
    private AutoChangeLineViewGroup shoppingTagsContainer;
    private AutoChangeLineViewGroup vipTagsContainer;
    private TextView tvTitle;
    private RelativeLayout titlebar;
    private DMLottieAnimationView lavHeaderBg;
    private NestedScrollView nsvOutter;
    private MineTopBtnGenerator leftTopBtnGnenerator;
    private MineTopBtnGenerator rightTopBtnGnenerator;
    private RecyclerView rvCenterContent;
    private RelativeLayout rlMsgs;
    private AutoScrollTextView astv;
    private ImageView noticeImg;
    private TextView tvVipDes;
    private CenterContentAdatper centerContentAdatper;
    private View llUpdateNewVersion;
    private GAEmptyView emptyView;
    private TextView tvUpdateNewVersion;
    private TextView tvVersionName;


    private String vipClickUrl;
    private String vipLabel;
    /**
     * Ranges from 0 to 255 and is written only by the scroll listener. updateData reads it so that
     * top buttons rebuilt from new data get the icon colour that matches the current scroll
     * position.
     */
    private int titleBarAlpha;//当前头部view的透明度
    /**
     * Compared with the incoming URL so that a server render does not restart an unchanged
     * animation.
     */
    private String mHeaderZipUrlFromCache = "";//缓存的头部背景lottie动画资源地址
    /**
     * Compared with the incoming URL so that an unchanged background image is not reloaded.
     */
    private String mHeaderImageUrl = "";//缓存的头部背景图片
    private MinePageInfo mPageInfo;
    private String avatarActionUrl;//头像点击跳转链接
    private List<AppRollingTips> tips;//消息域内容
    private String shakeUrl;
    /**
     * Once the user closes the message bar, showMessage keeps it hidden. Only the logged-out
     * branch of changeLoginStatus resets this flag.
     */
    private boolean isMessageClosed = false;//头部消息域是否已经关闭

    private HomeAdvertFloatView mAdvertFloatView;//悬浮条广告控件
    /**
     * Holds only the first entry of the server's floatLayout list, or null when that list is null
     * or empty.
     */
    private AppSimpleBtn floatData;//悬浮条数据
    private boolean firstShowFloatView = true;//是否首次显示悬浮条
    /**
     * Starts true so that the first server result animates the float view in. updateFloatData
     * clears it after one animation, and a StoreBusinessEvent may set it again.
     */
    private boolean isUpdateAdvert = true;//是否需要更新悬浮条状态
    /**
     * Set by getChcheData. When true, a missing network or a failed request shows the error empty
     * view; otherwise the cached content stays on screen.
     */
    private boolean noCacheData;//是否没有缓存的数据
    private boolean isCacheData;
    /**
     * Created at most once, by the delayed task in onPageDidShown, and dismissed in
     * onPageWillBeHidden.
     */
    private OffsetDialog dialog;

    private Context context;

    public MinePage(Context context) {
        super(context);
        // Kept for building views, reading the screen size and checking the network.
        this.context = context;
    }

    /**
     * 返回上层动画View对象
     */
    @Override
    public View getActionBarView() {
        // Returns the title bar whose background alpha and icon colours follow the scroll offset.
        return titlebar;
    }

    @Override
    public void onPageInit() {
        // Order matters: views must be configured before the message list is created, and both
        // must be ready before login or EventBus callbacks can reach changeLoginStatus or
        // showMessage.
        setStatusBarDarkValue(false);
        initViews();
        initMessageSwitch();
        UserManager.getInstance().registerUserListener(this);
        EventBus.getDefault().register(this);
        setAdvertFloatView();
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        DMLog.e("onPageWillForwardToMe called..");
        // Each forward navigation shows stored data at once; fresh data is requested later, in
        // onPageDidShown.
        getChcheData();
    }

    private void initViews() {
        initActionBar();

        noticeImg.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_pay_result_notice));
        shoppingTagsContainer.setMaxLines(1);
        lavHeaderBg.setRenderMode(RenderMode.HARDWARE);
        // -1 makes the Lottie animation repeat indefinitely.
        lavHeaderBg.setRepeatCount(-1);
        // When the animation fails to load, hides the Lottie view and shows the static header
        // image with the default drawable instead.
        lavHeaderBg.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                nivHeaderBg.setVisibility(View.VISIBLE);
                lavHeaderBg.setVisibility(View.GONE);
                nivHeaderBg.setLocalImageUrl(R.drawable.common_ic_header_default);
            }
        });

        rightTopBtnGnenerator.setFromRight(true);//第一批图标总是自右向左添加
        centerContentAdatper = new CenterContentAdatper();
        // Nested scrolling is turned off so the outer NestedScrollView drives all scrolling and
        // its listener sees every offset change.
        rvCenterContent.setNestedScrollingEnabled(false);
        rvCenterContent.setAdapter(centerContentAdatper);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayout.VERTICAL);
        // Each divider is a solid bar of colour f5f5f5, as wide as the screen and 10dp tall.
        dividerItemDecoration.setDrawable(ShapeDrawableFactory.createSolidDrawable(getColor(R.color.color_f5f5f5), AndroidUtil.getScreenWidth(context), DMViewUtil.dip2px(10)));
        rvCenterContent.addItemDecoration(dividerItemDecoration);
        nsvOutter.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Maps the first 50dp of scrolling onto alpha 0 to 255. For example, at a density
                // of 3, 50dp is 150px, so a scrollY of 75 gives 127; offsets of 150px or more are
                // clamped to 255, and negative offsets are clamped to 0.
                int alpha = (int) (255f * scrollY / DMViewUtil.dip2px(50));
                if (alpha < 0) {
                    alpha = 0;
                } else if (alpha > 255) {
                    alpha = 255;
                }

                titleBarAlpha = alpha;

                // Past the threshold the bar is almost opaque white, so the title appears (only
                // when logged in), icons switch to black and the status bar uses dark text. Below
                // it, the title is hidden and white icons are used.
                if (overGateToChangeIconColor(alpha)) {
                    //设置标题
                    if (!isUnLogin()) {
                        tvTitle.setVisibility(View.VISIBLE);
                    }
                    leftTopBtnGnenerator.setBlackImageUrl();
                    rightTopBtnGnenerator.setBlackImageUrl();
                    setStatusBarDarkFont(true);
                } else {
                    //设置标题
                    tvTitle.setVisibility(View.GONE);
                    leftTopBtnGnenerator.setWhiteImageUrl();
                    rightTopBtnGnenerator.setWhiteImageUrl();
                    setStatusBarDarkFont(false);
                }

                // The bar is always white; only its opacity follows the scroll offset.
                titlebar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            }
        });
        emptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual retry shows the loading dialog, unlike the automatic refreshes.
                getMinePageInfo(true);
            }
        });
    }

    /**
     * 滚动到一定位置后改变顶部图标颜色
     */
    private boolean overGateToChangeIconColor(int alpha) {
        // 230 of 255 means the bar is about 90% opaque, which is roughly 45dp of scrolling.
        return alpha > 230;
    }

    private void setAdvertFloatView() {
        mAdvertFloatView.setImageGravity(Gravity.BOTTOM | Gravity.RIGHT);
        mAdvertFloatView.setCallBack(new HomeAdvertViewCallBack() {
            @Override
            public void forwardAdvert() {
                if (floatData == null) {
                    return;
                }
                // Records the click using the image as the element key before navigating to the
                // float entry's action.
                BuryPointApi.onElementClick(floatData.image, "me_fuceng", "我的_浮层");
                forward(floatData.action);
                // When the image is shifted horizontally from its rest position, a click also runs
                // the float view's animation.
                if (mAdvertFloatView.getVisibility() == View.VISIBLE && mAdvertFloatView.getImageView().getTranslationX() != 0) {
                    //点击后运行关闭动画
                    mAdvertFloatView.animatorAdvertView(true);
                }
            }
        });
        mAdvertFloatView.setDragListener(new HomeAdvertViewDragListener() {
            @Override
            public void DragStart() {
                // Page clicks are disabled while dragging so that releasing the drag does not also
                // count as a tap. They are re-enabled when the drag ends, and the float view is
                // then hidden.
                setClickable(false);
            }

            @Override
            public void DragEnd() {
                setClickable(true);
                mAdvertFloatView.hidePageAdvertView();
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        if (statusBarHeight > 0) {
            // Pushes the title bar content below the status bar. Nothing is changed when the
            // height is not positive.
            titlebar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    private static boolean isUnLogin() {
        // Logged out means UserManager has no user info. updateData instead asks
        // UserManager.isLogin().
        return UserManager.getInstance().getUserInfo() == null;
    }

    private void getChcheData() {
        // Reads the same key that updateData writes after each successful server response.
        mPageInfo = GAStorage.getInstance().get("minepagedata", MinePageInfo.class);
        if (mPageInfo == null) {
            noCacheData = true;
            // With no cache, a default page is rendered, and noCacheData lets a later network
            // failure show the error view over it.
            mPageInfo = MinePageFactory.createDefaultPageInfo();
        } else {
            noCacheData = false;
        }
        // Passing true skips persisting the data, the float-view update and the version row, which
        // apply only to server data.
        updateData(mPageInfo, true);
    }

    @Override
    public void onPageDestroy() {
        UserManager.getInstance().unregisterUserListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        DMLog.e("onPageDidShown");
        // Re-syncs the header with the current login state each time the page is shown, because
        // login may have changed while another page was on top.
        if (isUnLogin()) {
            changeLoginStatus(false);
        } else {
            changeLoginStatus(true);
        }

        sendRequestToServer();
        mAdvertFloatView.onFloatViewShow();
        // The 300 ms delay lets layout settle, so getLocationOnScreen returns the list's real
        // position. The hint dialog appears only once per install (tracked by the SharedUtils
        // flag) and only if this page is still on top; it is placed 10dp below the list's top
        // edge.
        rvCenterContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                rvCenterContent.getLocationOnScreen(loc);
                if (!SharedUtils.getHasShowMyWallet() && GANavigator.getInstance().getTopPage() instanceof MinePage) {
                    SharedUtils.setHasShowMyWallet(true);
                    dialog = new OffsetDialog(context);
                    dialog.show();
                    dialog.setOffsetY(loc[1] + AndroidUtil.dp2px(context, 10));
                }
            }
        }, 300);
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        // Passes the same element keys that forwardAdvert and updateFloatData use.
        mAdvertFloatView.onFloatViewHidden("me_fuceng", "我的_浮层");
    }

    /**
     * 发送后台请求
     */
    private void sendRequestToServer() {
        getMinePageInfo();
        //模拟登录界面的半透明背景动画出现
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (isUnLogin()) {
                    loginOrRegister.setVisibility(View.VISIBLE);
                    loginOrRegister.setScaleX(1);
                    loginOrRegister.setScaleY(1);
                    loginOrRegister.setAlpha(1);
                }
            }
        }, 600);
    }

    private void updateUserProfile(UserInfoPo userInfo, String avatarCorner) {
        // Called with UserManager's user, which can be null while the login state is changing.
        if (userInfo == null) {
            return;
        }
        // Falls back to the default avatar drawable when the icon URL fails or is empty.
        civUserAvater.setCircleImageUrl(userInfo.iconImage, 0, 0, R.drawable.common_ic_avater);
        nivLevel.setNormalImageUrl(avatarCorner);

        // The same greeting is used for the collapsed title and the nickname.
        String userName = "Hello," + UserNameUtil.getDisplayName(userInfo);
        tvTitle.setText(userName);
        tvNickName.setText(userName);
    }

    /**
     * @param result 更新和用户信息相关的所有UI
     */
    private void updateUserTags(MinePageInfo result) {
        // Logged out hides both tag rows. Offline mode hides only the shopping row and leaves the
        // VIP row as it was. A null userInfo changes nothing.
        if (result == null) {
            return;
        }
        if (isUnLogin()) {
            vipTagsContainer.setVisibility(View.GONE);
            hideShoppingTagsContainer();
            return;
        }

        if (!StoreBusinessRunService.getInstance().isOnlineMode()) {
            //离线模式隐藏
            hideShoppingTagsContainer();
            return;
        }

        final UserInfoVO userInfo = result.userInfo;
        if (userInfo != null) {
            final List<AppSimpleBtn> vipBtns = userInfo.memberTags;
            final List<AppSimpleBtn> shoppingBtns = userInfo.shoppingTags;

            if ((shoppingBtns != null) && (shoppingBtns.size() > 0)) {

                // Old tags are removed before adding, because this runs on every cached and server
                // render and would otherwise duplicate them.
                if (shoppingTagsContainer.getChildCount() > 0) {
                    shoppingTagsContainer.removeAllViews();
                }

                // When shopping tags are shown, the name block is pinned to the top;
                // hideShoppingTagsContainer centres it vertically instead.
                addLayoutParamsRule(RelativeLayout.ALIGN_PARENT_TOP, llNickAndVipTag);
                shoppingTagsContainer.setVisibility(View.VISIBLE);
                generateShoppingTags(shoppingBtns);
            } else {
                //隐藏标签栏
                hideShoppingTagsContainer();
            }

            if (vipBtns != null && vipBtns.size() > 0) {
                if (vipTagsContainer.getChildCount() > 0) {
                    vipTagsContainer.removeAllViews();
                }

                vipTagsContainer.setVisibility(View.VISIBLE);
                generateMemberTags(vipBtns);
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
     * 创建购物相关标签
     */
    private void generateShoppingTags(List<AppSimpleBtn> shoppingBtns) {
        final TextViewFactory btnGenerator = new TextViewFactory();
        for (final AppSimpleBtn tagVO : shoppingBtns) {
            // Entries with a null object or an empty label are skipped, so the row may end up with
            // fewer tags than the list.
            if (tagVO == null || StringUtil.isEmpty(tagVO.label)) {
                continue;
            }

            final String tagName = tagVO.label;
            // Shopping tags use 12-size white text on a rounded white-border background, with 10dp
            // horizontal and 5dp vertical padding.
            final TextView textBtn = btnGenerator.createStyledTextView(context,
                    12,
                    getColor(R.color.white),
                    R.drawable.mine_shape_transparent_white_border_corner_18,
                    AndroidUtil.dp2px(context, 10),
                    AndroidUtil.dp2px(context, 5),
                    AndroidUtil.dp2px(context, 10),
                    AndroidUtil.dp2px(context, 5));
            textBtn.setText(tagName);
            textBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the tag's action as the element key and its label as the description.
                    BuryPointApi.onElementClick(tagVO.action, "", tagName);
                    forward(tagVO.action);
                }
            });
            shoppingTagsContainer.addView(textBtn);
        }
    }

    /**
     * 创建会员标签
     *
     * @param vipBtn 会员标签
     */
    private void generateMemberTags(List<AppSimpleBtn> vipBtn) {
        // Sets 2dp gaps between the compact VIP tags.
        vipTagsContainer.setHorizontalSpacing(DMViewUtil.dip2px(2));
        final TextViewFactory btnGenerator = new TextViewFactory();
        for (final AppSimpleBtn tagVO : vipBtn) {
            if (tagVO == null || StringUtil.isEmpty(tagVO.label)) {
                continue;
            }
            final String tagName = tagVO.label;

            // VIP tags use smaller text and tighter padding: size 10, 4dp horizontal and 1dp
            // vertical.
            final TextView textBtn = btnGenerator.createStyledTextView(context,
                    10,
                    getColor(R.color.white),
                    R.drawable.mine_shape_33222222_corner_6,
                    AndroidUtil.dp2px(context, 4),
                    AndroidUtil.dp2px(context, 1),
                    AndroidUtil.dp2px(context, 4),
                    AndroidUtil.dp2px(context, 1));
            textBtn.setText(tagName);
            textBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forward(tagVO.action);
                }
            });
            vipTagsContainer.addView(textBtn);
        }
    }


    /**
     * 设置相对父布局的垂直对齐规则
     */
    private void addLayoutParamsRule(int verb, LinearLayout llNickAndVipTag) {
        // The cast requires the view's parent to be a RelativeLayout. Both vertical rules are
        // removed before the new one is added, so exactly one is active after each call.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llNickAndVipTag.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(verb);
        llNickAndVipTag.setLayoutParams(layoutParams);
    }

    /**
     * 该页面显示时，如果用户已登出则以动画显示登录按钮
     */
    @Override
    public void onPageWillBeShown() {
        // islogout is set by onUserLogout, so the login button fades in only on the first show
        // after a logout.
        if (islogout) {
            ViewFadeInAnimator.fadeIn(loginOrRegister, 600);
            islogout = false;
        }
        super.onPageWillBeShown();
    }

    public void onClickHeader() {
        // Clicks within 1000 ms of the previous one are ignored.
        if (AndroidUtil.isFastClick(1000)) {
            return;
        }
        forward(avatarActionUrl);
    }

    public void onClickLoginOrRegister() {
        if (AndroidUtil.isFastClick(1000)) {
            return;
        }

        DMLoginPage.actionToLogin();
    }

    public void onClickMessageClose() {
        // The bar stays hidden for later renders until a logout resets isMessageClosed.
        ThrdStatisticsAPI.onEvent(getContext(), "personal_notice_close");
        rlMsgs.setVisibility(View.GONE);
        isMessageClosed = true;
    }

    @Override
    public void onUserLoginInProgress() {
    }

    private void changeLoginStatus(boolean isLogin) {
        // Clears the rolling-message texts; showMessage rebuilds them on the next render.
        msgs.clear();

        if (isLogin) {
            loginOrRegister.setVisibility(View.GONE);
            civUserAvater.setVisibility(View.VISIBLE);
            tvNickName.setVisibility(View.VISIBLE);
            userProfileHeader.setVisibility(View.VISIBLE);
        } else {
            loginOrRegister.setVisibility(View.VISIBLE);
            civUserAvater.setVisibility(View.GONE);
            tvNickName.setVisibility(View.GONE);
            userProfileHeader.setVisibility(View.GONE);
            // On logout, the message bar is hidden and the closed flag is reset, so messages can
            // show again after the next login.
            rlMsgs.setVisibility(View.GONE);
            isMessageClosed = false;
        }

        // Tags are recomputed from whatever page info is held at the moment, which may be cached
        // or default data.
        updateUserTags(mPageInfo);
    }

    @Override
    public void onUserLoginFailed(String errorCode, String errorMessage) {
    }

    @Override
    public void onUserLogin() {
        DMLog.e("onUserLogin called...");
        changeLoginStatus(true);

        // When UserManager reports that this login has no bound phone, the bind-phone dialog is
        // shown 2.5 seconds later. The user is read when the task runs, and empty strings are
        // passed if it is gone by then.
        if (UserManager.getInstance().isAlipayLoginUnbindPhone()) {
            navigator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
                    String bizSource = "";
                    String properties = "";
                    if (userInfo != null) {
                        bizSource = userInfo.bizSource;
                        properties = userInfo.properties;
                    }
                    ViewUtils.showBindPhoneDialog(getContext(), navigator, null, "", bizSource, properties);
                }
            }, 2500);
        }
        // Refetches so the page shows data for the newly logged-in user.
        getMinePageInfo();


    }

    @Override
    public void onUserLogout() {
        // Lets onPageWillBeShown fade in the login button when the page next appears.
        islogout = true;
        tvTitle.setVisibility(View.GONE);
        changeLoginStatus(false);
        getMinePageInfo();
    }

    /**
     * Automatic refreshes run without a loading dialog.
     */
    private void getMinePageInfo() {
        getMinePageInfo(false);
    }

    /**
     * @param needLoadingDialog 是否需要显示加载对话框
     */
    private void getMinePageInfo(final boolean needLoadingDialog) {
        //请求服务器数据并且更新UI
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Offline with real cached data keeps the cached content; only the default placeholder
            // page is replaced by the error view.
            if (noCacheData) {
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
            return;
        }
        // POST with no request body. Callbacks update the views, so they are expected on the UI
        // thread.
        RequestManager.getInstance().post(ApiData.GetUserCenterInfo.URL, null, MinePageInfo.class, new RequestListener<MinePageInfo>() {
            @Override
            public void onLoading() {
                if (needLoadingDialog) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(MinePageInfo result) {
                if (needLoadingDialog) {
                    dismissLoadingDialog();
                }
                // Any success hides the empty view, even when the body is null. A null body keeps
                // the previous page info and skips re-rendering.
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                if (result != null) {
                    mPageInfo = result;
                    updateData(result, false);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (needLoadingDialog) {
                    dismissLoadingDialog();
                }
                // Failures do not notify the user when cached content is on screen.
                if (noCacheData) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);

                }
            }
        });
    }


    /**
     * Central renderer for both sources: isCacheData true means stored or default data; false
     * means a fresh server response.
     */
    private void updateData(MinePageInfo result, boolean isCacheData) {
        if (result == null) {
            return;
        }
        DMLog.e("isCacheData===" + isCacheData);
        if (!isCacheData) {
            //存储数据
            Gson gson = new Gson();
            // Stores the fresh response as JSON, so the next forward or backward navigation
            // renders it at once.
            GAStorage.getInstance().set("minepagedata", NBSGsonInstrumentation.toJson(gson, result));
            List<AppSimpleBtn> floatBtn = result.floatLayout;
            if (floatBtn != null && floatBtn.size() > 0) {
                floatData = floatBtn.get(0);
            } else {
                floatData = null;
            }
            // The float view is refreshed only from server data, so cached renders leave it
            // unchanged.
            updateFloatData();
            llUpdateNewVersion.setVisibility(View.VISIBLE);
            // Shows the installed app's version name, prefixed with "v".
            tvVersionName.setText("当前版本号 v" + AndroidUtil.getVersionName(context));
        }

        final SettingInfoVO settingInfo = result.settingInfo;
        if (settingInfo != null) {
            //两侧按钮的图标和跳转链接集合
            leftTopBtnGnenerator.generateItemViews(settingInfo.leftBtnArray);
            rightTopBtnGnenerator.generateItemViews(settingInfo.rightBtnArray);

            // Rebuilt buttons are recoloured to match the current scroll state; otherwise they
            // could show the wrong colour until the next scroll.
            if (overGateToChangeIconColor(titleBarAlpha)) {
                leftTopBtnGnenerator.setBlackImageUrl();
                rightTopBtnGnenerator.setBlackImageUrl();
            } else {
                leftTopBtnGnenerator.setWhiteImageUrl();
                rightTopBtnGnenerator.setWhiteImageUrl();
            }

            // Kept for onForwardShakeUrl. If settingInfo is null, the previous value stays.
            shakeUrl = settingInfo.shakeUrl;
            updateHeaderBg(settingInfo, isCacheData);
            this.isCacheData = isCacheData;
        }

        if (UserManager.getInstance().isLogin()) {
            final UserInfoVO userInfo = result.userInfo;
            // An empty corner URL is passed when the response has no userInfo.
            final String avatarCorner = (userInfo == null) ? "" : userInfo.avatarCorner;
            UserInfoPo info = UserManager.getInstance().getUserInfo();
            updateUserProfile(info, avatarCorner);
        }
        if (result.userInfo != null) {
            // A response without userInfo keeps the previous avatar link.
            avatarActionUrl = result.userInfo.avatarAction;
        }
        //更新标签和tips相关信息
        updateUserTags(result);
        updateVipInfo(result);
        updateContent(result);
        showMessage(result.tips);
        // Runs on cached and server renders alike, so one page display can issue two version
        // checks.
        checkUpdate();
    }

    private void updateContent(MinePageInfo result) {
        // A null or empty actionLayout hides the whole center list instead of showing it empty.
        if (result.actionLayout != null && result.actionLayout.size() > 0) {
            rvCenterContent.setVisibility(View.VISIBLE);
            centerContentAdatper.setData(result.actionLayout);
            centerContentAdatper.notifyDataSetChanged();
        } else {
            rvCenterContent.setVisibility(View.GONE);
        }
    }

    private void updateVipInfo(MinePageInfo result) {
        if (result == null) {
            return;
        }
        // The VIP card is shown only when vipInfo is present; otherwise it is hidden.
        VipInfoVO vipInfo = result.vipInfo;
        if (vipInfo != null) {
            rlVip.setVisibility(View.VISIBLE);
            List<VipImgVO> imgVOList = vipInfo.titleImageList;
            // Title images from the previous render are removed before the new list is built.
            if (llImgContainer.getChildCount() > 0) {
                llImgContainer.removeAllViews();
            }
            if (imgVOList != null && imgVOList.size() > 0) {
                for (VipImgVO imgVO : imgVOList) {
                    if (imgVO == null) {
                        continue;
                    }
                    GAImageView imageView = new GAImageView(context);
                    // Each title image is 25dp tall. Its width is derived from the image's own
                    // width and height through ScreenDimens, and null entries are skipped.
                    int width = ScreenDimens.getInstance().inverseScaleByRatio(imgVO.width, imgVO.height, DMViewUtil.dip2px(25));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, DMViewUtil.dip2px(25));
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setNormalImageUrl(imgVO.url, width, DMViewUtil.dip2px(25));
                    llImgContainer.addView(imageView, layoutParams);
                }
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nivVip.getLayoutParams();
            layoutParams.width = ScreenDimens.getInstance().getWidthMinus(30);
            // The background's width comes from ScreenDimens.getWidthMinus(30), and its height is
            // scaled from that width using the 1035 and 120 ratio values.
            layoutParams.height = ScreenDimens.getInstance().scaleByRatio(1035, 120, layoutParams.width);
            nivVip.setLayoutParams(layoutParams);
            nivVip.setNormalImageUrl(vipInfo.backGround);
            String desc = vipInfo.desc;
            if (!StringUtil.isEmpty(desc)) {
                // A non-empty description is converted to a highlighted span by HighlightStrUtil
                // with the value 18; an empty or null one is set as it is.
                tvVipDes.setText(HighlightStrUtil.getSpannableStr(desc, 18));
            } else {
                tvVipDes.setText(desc);
            }
            gbToBuyVip.setText(vipInfo.btnLabel);
            vipClickUrl = vipInfo.action;
            // The action and label are kept for onClickToBuyVip's navigation and click tracking.
            vipLabel = vipInfo.btnLabel;
        } else {
            rlVip.setVisibility(View.GONE);
        }

    }

    /**
     * 更新头部背景动画
     *
     * @param settingInfo 样式对象
     */
    private void updateHeaderBg(SettingInfoVO settingInfo, boolean isCacheData) {
        String backUrl = settingInfo.headerBackGround;
        int backType = settingInfo.backgroundType;
        // Type 0, or a missing URL, shows the static image; type 1 shows the Lottie animation. Any
        // other type changes neither view, so the previous background stays.
        if (backType == 0 || StringUtil.isEmpty(backUrl)) {
            nivHeaderBg.setVisibility(View.VISIBLE);
            lavHeaderBg.setVisibility(View.GONE);

            // An empty URL always reloads, so the default drawable is shown. A non-empty URL
            // reloads only when it differs from the last one loaded.
            if (StringUtil.isEmpty(backUrl) || !TextUtils.equals(mHeaderImageUrl, backUrl)) {
                nivHeaderBg.setNormalImageUrl(backUrl, AndroidUtil.getScreenWidth(context), DMViewUtil.dip2px(300), R.drawable.common_ic_header_default);
                mHeaderImageUrl = backUrl;
            }
        } else if (backType == 1) {
            nivHeaderBg.setVisibility(View.GONE);
            lavHeaderBg.setVisibility(View.VISIBLE);
            // Cached renders always reload the animation. Server renders reload only when the URL
            // differs from the last one loaded, which avoids restarting an animation that is
            // already playing.
            if (isCacheData || !TextUtils.equals(mHeaderZipUrlFromCache, backUrl)) {
                lavHeaderBg.setAnimationFromUrl(backUrl);
                mHeaderZipUrlFromCache = backUrl;
                lavHeaderBg.playAnimation();
            }
        }
    }

    /**
     * 悬浮条数据更新
     */
    private void updateFloatData() {
        DMLog.e("updateFloatData");
        // A missing entry or an empty image URL hides the float view.
        if (floatData == null || StringUtil.isEmpty(floatData.image)) {
            mAdvertFloatView.setVisibility(View.GONE);
        } else {
            mAdvertFloatView.setVisibility(View.VISIBLE);
            DMLog.e("isUpdateAdvert===" + isUpdateAdvert);
            // The float view is reset and animated only when isUpdateAdvert is set: once at first,
            // then after each store change.
            if (isUpdateAdvert) {//当需要更新悬浮条状态时动画出现
                String image = floatData.image;
                mAdvertFloatView.resetLayout();
                mAdvertFloatView.setTranslationX(0);
                // The 150dp bottom margin is applied only the first time.
                if (firstShowFloatView) {
                    firstShowFloatView = false;
                    mAdvertFloatView.setImageMarginBottom(ADVER_MARGIN_BOTTOM);//隐藏的悬浮条一开始距离底部的间距
                }
                mAdvertFloatView.setImageAdvertUrl(floatData.action, floatData.showTrackUrl, floatData.image, floatData.imageWidth, floatData.imageHeight);
                // Hides the view, then runs the animation and records an impression for the image.
                mAdvertFloatView.hidePageAdvertView();
                mAdvertFloatView.animatorAdvertView(true);
                BuryPointApi.onElementImpression(image, "me_fuceng", "我的_浮层");
                isUpdateAdvert = false;
            }
        }

    }

    /**
     * 更新消息域
     */
    private void showMessage(List<AppRollingTips> tips) {
        // A null or empty tips list hides the bar. The tips are kept so that item clicks can look
        // up their actions.
        if ((tips != null) && (tips.size() > 0)) {
            if ((msgs != null) && (msgs.size() > 0)) {
                msgs.clear();
            }

            this.tips = tips;

            for (AppRollingTips tip : tips) {
                if (tip == null) {
                    continue;
                }
                String msg = tip.content;
                // Tips that are null or have empty content are left out of the scrolling texts.
                if (!TextUtils.isEmpty(msg)) {
                    msgs.add(msg);
                }
            }

            // The bar scrolls only when the user has not closed it and at least one text remains.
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
     * 初始化消息相关控件
     */
    private void initMessageSwitch() {
        msgs = new ArrayList<>();
        astv.setOnItemClickListener(new AutoScrollTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Clicks whose index is beyond the current texts are ignored. The action is then
                // read from the stored tips at the same index.
                if (index >= msgs.size()) {
                    return;
                }

                if (MinePage.this.tips != null && MinePage.this.tips.size() > index) {
                    //点击跳转到消息对应连接
                    AppRollingTips tips = MinePage.this.tips.get(index);
                    if (tips != null) {
                        forward(tips.action);
                    }
                }
            }
        });
    }

    /**
     * 当前门店改变需要重新显示悬浮条
     */
    public void onEventMainThread(StoreBusinessEvent event) {
        isUpdateAdvert = StoreBusinessEvent.isStoreChange(event);
    }

    /**
     * 激活多享宝成功的查询结果需要请求接口显示出来
     *
     * @param event 激活成功事件
     */
    public void onEventMainThread(ActivateResultEvent event) {
        // Only the result value "3" triggers the follow-up query; any other value, including
        // empty, is ignored.
        if (!TextUtils.isEmpty(event.result) && event.result.equals("3")) {//激活成功的状态
            getDuoXiangfFuActivateResult();
        }
    }

    /**
     * 记录页面之间的连接关系
     */
    private Map<String, Object> mapSet;

    /**
     * EventBus delivers onEvent methods on the posting thread.
     */
    public void onEvent(MineForwardWareDetailPageEvent event) {
        mapSet = event.mapSet;
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        return mapSet;
    }

    @Override
    public void onForwardShakeUrl() {
        // Does nothing until updateData has stored a non-empty shake URL from settingInfo.
        if (!TextUtils.isEmpty(shakeUrl)) {
            //停止音频播放
            EventBus.getDefault().post(new PaySoudModuleEvent());
            forward(shakeUrl);
        }

    }

    /**
     * Set by onUserLogout and cleared by onPageWillBeShown after the fade-in runs.
     */
    private boolean islogout;//判断用户是否已经登出

    private void onClickToBuyVip() {
        // Clicks within 1000 ms of the previous one are ignored. The VIP action and label come
        // from the last updateVipInfo call.
        if (AndroidUtil.isFastClick(1000)) {
            return;
        }
        BuryPointApi.onElementClick(vipClickUrl, "personal_hykp_button", vipLabel);
        forward(vipClickUrl);
    }

    private void setEmptyViewState(EmptyStatus status) {
        // Only success and failure change the view; other statuses are ignored.
        switch (status) {
            case LOAD_SUCCESS:
                emptyView.hideProgress();
                emptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImage(R.drawable.common_ic_empty_network_error);
                emptyView.setContent(R.string.network_error_retry);
                // The failure state shows the network error image, text and retry button, and
                // hides the sub-content line.
                emptyView.getSubContentView().setVisibility(View.GONE);
                emptyView.setButtonVisible(View.VISIBLE);
                emptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageWillBackwardToMe() {
        super.onPageWillBackwardToMe();
        // Coming back to this page re-renders stored data at once; onPageDidShown then refreshes
        // it from the server.
        getChcheData();
    }

    /**
     * 正在检测版本升级
     */
    private boolean isCheckUpdateProcessing = false;

    private void onClickUpdateNewVersion() {
        if (isCheckUpdateProcessing) {
            return;
        }
        // When offline, shows the no-network toast and never sets the flag.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showNoNetTip(getContext());
            return;
        }
        isCheckUpdateProcessing = true;

        VersionCheckManager.getInstance().checkUpdate(0, false, false, new VersionCheckManager.CheckUpateCallBack() {
            @Override
            public void onUpdate(boolean hasUpdate) {
                isCheckUpdateProcessing = false;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                isCheckUpdateProcessing = false;
            }
        });
    }

    /**
     * 检测更新
     */
    private void checkUpdate() {
        //没网络就显示有新版本
        if (!NetworkUtil.isNetworkAvailable(context)) {
            tvUpdateNewVersion.setVisibility(View.VISIBLE);
            return;
        }
        // Sends the installed version name so the server can decide whether an update exists.
        String versionName = AndroidUtil.getVersionName(getContext());
        VersionCheckParam versionCheckParam = new VersionCheckParam(versionName, 0);
        RequestManager.getInstance().post(SettingApi.VerisonCheck.URL, versionCheckParam.toJsonString(), VersionInfoCheck.class, new RequestListener<VersionInfoCheck>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(VersionInfoCheck versionInfoCheck) {
                //有新版本才显示
                if (versionInfoCheck == null || !versionInfoCheck.getHasUpdate() || versionInfoCheck.getVersionInfo() == null) {
                    tvUpdateNewVersion.setVisibility(View.GONE);
                } else {
                    tvUpdateNewVersion.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed check shows the row, the same as being offline.
                tvUpdateNewVersion.setVisibility(View.VISIBLE);
            }

        });

    }

    /**
     * 多享付查询激活结果
     */
    private void getDuoXiangfFuActivateResult() {
        PayStagesDuoXiangFuActivateResultParams params = new PayStagesDuoXiangFuActivateResultParams();
        // Needs a logged-in user: getUserInfo() is dereferenced directly.
        params.userId = UserManager.getInstance().getUserInfo().id;
        params.querySource = 2;

        String subUrl = "priberixDxf/queryActivateResult";
        // The sub-path and params are combined into the client request map, which is then posted
        // to the pay URL.
        Map<String, String> map = ApiClientRequestParams.getClientRequestParam(getContext(), subUrl, params);

        RequestManager.getInstance().post(Api.URLS.URL_PAY, map, PayStagesDuoXiangFuActivateResultInfo.class, new RequestListener<PayStagesDuoXiangFuActivateResultInfo>() {

            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(PayStagesDuoXiangFuActivateResultInfo payStagesDuoXiangFuActivateResultInfo) {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Only failures give feedback: a non-empty error message is shown as an alert
                // toast.
                if (!TextUtils.isEmpty(errorMessage)) {
                    showAlertToast(errorMessage);
                }
            }
        });
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        // Dismisses the wallet hint dialog if it was created, so it does not stay open over the
        // next page.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
