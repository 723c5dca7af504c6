/*
 * Hosts the app's page navigation. It registers every page class with GANavigator, with an
 * optional alias and a needs-login flag, and then acts as the navigator's listener. Before each
 * forward it decides whether to start a login, expand a floating cart, hand a native link to
 * NativeLinkHandler, or swap in a web, RN or Flutter page class. Startup runs onXMLViewLoaded,
 * which lets each ModuleService register and then shows the start video once per version or goes
 * straight to onEnterMainPage, which wires the listener, checks for updates and opens the home
 * tab. During a page change touch is blocked and initPageArguments copies referer, tab and cart
 * state from the old page to the new one. It also owns two floating cart overlays inflated from
 * view stubs and a small floating live-video window that follows navigation to and from the live
 * audience page, and it passes activity lifecycle calls to the top page.
 */
package com.wm.priberix.pages.main;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priberix.flutter.DMFlutterPage;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.service.ModuleService;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.gabridge.page.Page;
import com.priberix.gabridge.page.XMLView;
import com.priberix.web.PriberixWebpage;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.base.UrlDecoder;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.gacommon.base.UrlInfo;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.navigator.PageHolder;
import com.priberix.live.event.LiveAudienceEvent;
import com.priberix.live.event.LiveAudienceVoiceEvent;
import com.priberix.live.zhibo.audience.DMPLiveAudiencePage;
import com.priberix.live.zhibo.global.ZhiboLiveStoreHelper;
import com.priberix.live.zhibo.widget.DMTXCloudVideoView;
import com.priberix.live.zhibo.widget.drag.AttachViewGroup;
import com.priberix.setting.pages.DMSettingPage;
import com.priberix.setting.update.VersionCheckManager;
import com.priberix.setting.utils.ViewUtils;
import com.priberix.ui.dialog.CommonDialog;
import com.example.administrator.duolai.activity.DuoLaiWebView;
import com.wm.priberix.DMEmptyPage;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.stat.ParamUtil;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.OneKeyLoginManager;
import com.wm.priberix.ccbpay.ccbwallet.DMCcbWalletPage;
import com.wm.priberix.ccbpay.ccbwallet.DMCcbWalletPayPage;
import com.wm.priberix.chat.DMConnectServicePage;
import com.wm.priberix.cmbpay.DMCmbPayPage;
import com.wm.priberix.groupbuy.GroupCartManager;
import com.wm.priberix.groupbuy.GroupLightShopCartView;
import com.wm.priberix.pages.category.CategoryPage;
import com.wm.priberix.pages.category.DMAddOnItemPage;
import com.wm.priberix.pages.category.DMOfflineCategoryPage;
import com.wm.priberix.pages.category.DMSearchHistoryGroupBuyPage;
import com.wm.priberix.pages.category.DMSearchHistoryPage;
import com.wm.priberix.pages.category.DMWareSearchGroupBuyPage;
import com.wm.priberix.pages.category.DMWareSearchPage;
import com.wm.priberix.pages.category.evalute.DMLookUpEvaluationResultPage;
import com.wm.priberix.pages.category.evalute.DMOrderEvaluationPage;
import com.wm.priberix.pages.category.evalute.DMOrderEvaluationSuccessPage;
import com.wm.priberix.pages.category.freshtrial.DMFreshTrialDetailPage;
import com.wm.priberix.pages.focus.DMFocusPage;
import com.wm.priberix.pages.home.DMFloorPage;
import com.wm.priberix.pages.home.DMOfflineHomePage;
import com.wm.priberix.pages.home.DMOfflineSelectStorePage;
import com.wm.priberix.pages.home.DMScanBarCodePage;
import com.wm.priberix.pages.home.DMShoppingListPage;
import com.wm.priberix.pages.home.DMThemeRecommendPage;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.pages.home.promotion.DMDetailOfActivity;
import com.wm.priberix.pages.home.promotion.DMDetailOfSubject;
import com.wm.priberix.pages.home.scan.ConfirmAddressPage;
import com.wm.priberix.pages.home.scan.DMScanPage;
import com.wm.priberix.pages.home.scan.DMScanResultPage;
import com.wm.priberix.pages.home.scan.WaresPreBuyPage;
import com.wm.priberix.pages.home.storeaddr.AddressCreatePage;
import com.wm.priberix.pages.home.storeaddr.DMAddressManagePage;
import com.wm.priberix.pages.home.storeaddr.DMSelectAddressPage;
import com.wm.priberix.pages.home.storeaddr.HomeMapPage;
import com.wm.priberix.pages.home.storeaddr.HomeSearchAddressPage;
import com.wm.priberix.pages.home.storeaddr.HomeSelectAddressPage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.member.DMArticleCategoryPage;
import com.wm.priberix.pages.member.DMBrandAllListPage;
import com.wm.priberix.pages.member.DMBrandDetailPage;
import com.wm.priberix.pages.member.DMHomeSubPage;
import com.wm.priberix.pages.member.DMVoteDetailPage;
import com.wm.priberix.pages.member.DMVoteHistoryDetailPage;
import com.wm.priberix.pages.member.DMVoteHistoryListPage;
import com.wm.priberix.pages.mine.CustomerServiceEntrancePage;
import com.wm.priberix.pages.mine.DMDayMustLookPage;
import com.wm.priberix.pages.mine.DMLifeRecordTagsDetailsPage;
import com.wm.priberix.pages.mine.DMRushCheapFloorPage;
import com.wm.priberix.pages.mine.DMSeeSimilarityPage;
import com.wm.priberix.pages.mine.DMToolServiceSecondPage;
import com.wm.priberix.pages.mine.MinePage;
import com.wm.priberix.pages.mine.balance.DMBalanceTradePage;
import com.wm.priberix.pages.mine.card.CardTradeDetailPage;
import com.wm.priberix.pages.mine.card.DMCardBagPage;
import com.wm.priberix.pages.mine.card.DMCardBankDetailPage;
import com.wm.priberix.pages.mine.card.DMCardBankListPage;
import com.wm.priberix.pages.mine.card.DMCardInvalidPage;
import com.priberix.mine.pages.DMCardMTDetailPage;
import com.wm.priberix.pages.mine.card.DMCardMTInvalidPage;
import com.wm.priberix.pages.mine.card.DMCardNewMTDetailPage;
import com.wm.priberix.pages.mine.card.DMNewMTTradeDetailPage;
import com.wm.priberix.pages.mine.card.DMUnionPayQRCardListPage;
import com.wm.priberix.pages.mine.card.DMUnionPayQRUnbindCardPage;
import com.wm.priberix.pages.mine.debug.DebugPage;
import com.wm.priberix.pages.mine.order.DMCourierHomePage;
import com.wm.priberix.pages.mine.order.OrderCancelPage;
import com.wm.priberix.pages.mine.order.orderdetail.DMOrderDetailsPage;
import com.wm.priberix.pages.mine.order.orderlist.DMOrderListPage;
import com.wm.priberix.pages.mine.user.BindPhonePage;
import com.wm.priberix.pages.mine.user.DMChangeNewPhonePage;
import com.wm.priberix.pages.mine.user.DMCouponPage;
import com.wm.priberix.pages.mine.user.DMCustomerServicePage;
import com.wm.priberix.pages.mine.user.DMFavorPage;
import com.wm.priberix.pages.mine.user.DMInvalidCouponPage;
import com.wm.priberix.pages.mine.user.DMLifeRecordFloorPage;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.pages.mine.user.DMPersonalInfoPage;
import com.wm.priberix.pages.mine.user.DMSearchFeedbackPage;
import com.wm.priberix.pages.mine.user.DMSuggestionPage;
import com.wm.priberix.pages.mine.user.DMUnionScanPaymentPage;
import com.wm.priberix.pages.mine.user.DMUserInfoPage;
import com.wm.priberix.pages.mine.user.DMVerifyOldPhonePage;
import com.wm.priberix.pages.mine.user.MyInfoChangeEditPage;
import com.wm.priberix.pages.mine.vip.DMBonusPointsDetailsPage;
import com.wm.priberix.pages.mine.vip.DMCardAdditionalListPage;
import com.wm.priberix.pages.mine.vip.DMCardBagBindPage;
import com.wm.priberix.pages.mine.vip.DMCardWMCouponPage;
import com.wm.priberix.pages.mine.vip.DMCardWMDetailPage;
import com.priberix.mine.pages.DMGrowthPointsDetailsPage;
import com.wm.priberix.pages.mine.vip.DMMyVIPPage;
import com.wm.priberix.pages.pay.DMOrderPayPage;
import com.wm.priberix.pages.pay.DMPayConfirmPage;
import com.wm.priberix.pages.pay.DMPaymentResultPage;
import com.wm.priberix.pages.pay.DMQRPaymentForUnionPayPage;
import com.wm.priberix.pages.pay.DMUnionPayBindCardPage;
import com.wm.priberix.pages.pay.DMUnionPayQRBindCardPage;
import com.wm.priberix.pages.pay.DMVerifyBankCardPage;
import com.wm.priberix.pages.pay.DMWebPayPage;
import com.wm.priberix.pages.pay.PriberixPayPage;
import com.wm.priberix.pages.pay.UnionPayPage;
import com.wm.priberix.pages.photo.DMFocusPublishPage;
import com.wm.priberix.pages.photo.DMFocusTopicListPage;
import com.wm.priberix.pages.photo.PhotoCapturePage;
import com.wm.priberix.pages.photo.pictureselector.PicturePreviewPage;
import com.wm.priberix.pages.photo.pictureselector.PictureSelectorPage;
import com.wm.priberix.pages.popshop.DMPopShopPage;
import com.wm.priberix.pages.selfcheckout.DMCheckoutScanPage;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.shopcart.DMShopcartPage;
import com.wm.priberix.pages.shopcart.orderconfirm.CheckoutPickupMapPage;
import com.wm.priberix.pages.shopcart.orderconfirm.CouponGiftSelectPage;
import com.wm.priberix.pages.shopcart.orderconfirm.CouponSelectPage;
import com.wm.priberix.pages.shopcart.orderconfirm.DMOrderConfirmGroupBuyPage;
import com.wm.priberix.pages.shopcart.orderconfirm.DMOrderConfirmPage;
import com.wm.priberix.pages.shopcart.orderconfirm.OrderInvoicePage;
import com.wm.priberix.pages.shopcart.orderconfirm.OrderWaresPage;
import com.wm.priberix.pages.startvideo.StartVideoPage;
import com.wm.priberix.pages.sys.SystemMaintenancePage;
import com.wm.priberix.pages.web.BaseCommonWebViewPage;
import com.wm.priberix.pages.web.CommonWebViewPage;
import com.wm.priberix.pages.web.DMWebViewPage;
import com.wm.priberix.pages.web.IntroduceWebViewPage;
import com.wm.priberix.pages.web.RedirectManager;
import com.wm.priberix.pages.web.UnionPayWebViewPage;
import com.wm.priberix.qiyu.DMQiYuCustomerServicePage;
import com.wm.priberix.rn.CommonRNPage;
import com.wm.priberix.views.MainFullView;
import com.wm.priberix.views.MainNavBarView;
import com.wm.priberix.views.cart.LightShopCartView;
import com.wm.priberix.views.effect.EffectView;
import com.wm.priberix.waredetail.comment.DMWareEvaluationListPage;
import com.wm.priberix.waredetail.extendinfo.DMPromotionSuitDetailPage;
import com.wm.priberix.waredetail.page.WareDetailGroupBuyPage;
import com.wm.priberix.waredetail.page.WareDetailPage;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Other code reaches the live instance through getInstance. The static lists below are filled once
 * at class load and shared by every instance.
 */
public class Main extends XMLView implements GANavigator.NavigatorListener {

    /**
     * The tab bar. It also answers whether a url is a tab url (containsUrl, matchesTabUrl) and is
     * told of each page change.
     */
    private MainNavBarView mNavBarView;
    private MainFullView mFullView;
    /**
     * Plays effect data passed to showEffect.
     */
    private EffectView mEffectView;
    /**
     * Every forward, backward and page-stack query in this class goes through this navigator.
     */
    private GANavigator navigator;

    /**
     * Web page classes that shouldOverridePageClass tries in list order, each asked through its
     * accept method; the first one that accepts wins.
     */
    private static ArrayList<Class<? extends View>> webPageRegist = new ArrayList<Class<? extends View>>();
    /**
     * Preference key holding the start-video version last shown, read and written in
     * checkAndShowStartVideoPage.
     */
    private static final String KEY_WELCOME_VERSION = "key_welcome_version";
    /**
     * Set by each constructor call, so getInstance returns the most recently built Main, or null
     * before any is built.
     */
    private static Main mInstance;
    
    /**
     * Cleared in onPageWillChangeTo and set again in onPageDidChangedTo, so touches are dropped
     * while a page change is in flight.
     */
    private boolean enableTouch = true;
    
    /**
     * Only stored and returned by the accessors below; nothing in this class reads it.
     */
    private View targetAnimView;
    
    /**
     * Entries are checked against the lowercased page name. The class overload stores the
     * lowercased simple name, and the alias overload stores the lowercased alias.
     */
    public static ArrayList<String> needLoginPages = new ArrayList<String>();
    /**
     * Simple class names of the pages that inherit the smart cart state in initPageArguments;
     * canShowSmartCart checks against it.
     */
    private static ArrayList<String> canShowSmartCartPages = new ArrayList<String>();
    
    static{
        // Runs once at class load, before any instance exists, so the navigator knows every page
        // and login rule before the first forward. Each call fills its own list, so their order
        // does not matter.
        registAppPages();
        registWebPages();
        registCanShowSmartCartPages();
    }
    
    // 是否悬浮了智能购物车
    private boolean isSmartCartFloating;
    /**
     * Inflated on the first floatSmartCart and kept afterwards, so it stays non-null after
     * hideSmartCart.
     */
    private LightShopCartView mSmartCartLayout;
    // 是否悬浮了团购购物车
    private boolean isGroupCartFloating;
    /**
     * Inflated on the first floatGroupCart and kept afterwards, like the smart cart layout.
     */
    private GroupLightShopCartView mGroupCartLayout;
    
    
	/**
	 * Container that receives the live video view for the small floating window. Its visibility
	 * and child count tell onResume and onPause whether a stream is floating.
	 */
	protected FrameLayout baseLivePlayContainFrame;
	/**
	 * Frame around the floating window. displaySmallWindowPlay animates it to a corner, and
	 * closing snaps it back to (10dp, 0).
	 */
	protected AttachViewGroup attachFrame;
	/**
	 * Close button of the floating window, shown and hidden together with the container.
	 */
	protected ImageView livePlayCloseImg;

    public Main(Context context) {
        super(context);
        // Replaces any earlier instance, so shouldForwardTo's getInstance checks see this one.
        mInstance = this;
    }
    
    public static Main getInstance() {
        return mInstance;
    }

    /** The status bar font the pages last set (true: dark), so a page shown again can restore its own. */
    private boolean currentStatusBarDark;

    public boolean getCurrentStatusBarDark() {
        return currentStatusBarDark;
    }

    public void setCurrentStatusBarDark(boolean dark) {
        currentStatusBarDark = dark;
    }
    
    public MainNavBarView getNavBarView() {
        return mNavBarView;
    }

    /**
     * Called once the layout is loaded. It first lets every registered ModuleService register
     * itself, then decides between the start video and the main page.
     */
    @Override
    public void onXMLViewLoaded()
    {
        super.onXMLViewLoaded();
        // ServiceLoader finds the implementations listed in META-INF/services on the classpath and
        // builds each one lazily as the iterator advances. If none are listed, the loop does
        // nothing.
        ServiceLoader<ModuleService> loader = ServiceLoader.load(ModuleService.class);
        for( Iterator<ModuleService> iterator = loader.iterator(); iterator.hasNext();)
        {
            ModuleService moduleService = iterator.next();
            moduleService.registerModule();
        }
        // Posted rather than called directly, so the start-video check runs after onXMLViewLoaded
        // and every module registration have returned.
        ThreadUtils.postOnUIThread(new Runnable() {

            @Override
            public void run()
            {
                checkAndShowStartVideoPage();
            }
            
        });
    }

    /**
     * Reached from checkAndShowStartVideoPage, either directly or through the start video page's
     * callback.
     */
    public void onEnterMainPage() {
        //注册监听
        navigator.setNavigatorListener(this);

        // A non-forced check of type 0. canNotForward, by contrast, passes type 1 and forces it.
        checkUpdate(0, false, true);

        DMLog.d("第一次进入执行灯塔更新");
        BaseActivity.executUpdate(0);
        // The redirect manager and the first tab are set up on a later UI-thread turn, after the
        // listener and update calls above have returned.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                // 注册页面重定向处理
                GANavigator.registRedirectManager(new RedirectManager(Main.this.getContext()));

                // Opens the home tab, the first page after startup or the start video.
                mNavBarView.navToHome();
            }
        });
    }

    /**
     * Delegates to VersionCheckManager with a null callback, so this method gives its caller no
     * result.
     */
    public void checkUpdate(int lightAppType, boolean isForce, boolean isOutside) {
        VersionCheckManager.getInstance().checkUpdate(lightAppType, isForce, isOutside, null);
    }

    /**
     * Shows the start video once per version. With a stored 2 and StartVideoPage.getVersion()
     * returning 3, it stores 3 and forwards to the video, whose callback then enters the main
     * page. On the next launch 3 >= 3 goes straight to onEnterMainPage. A fresh install reads the
     * default 0.
     */
    private void checkAndShowStartVideoPage() {
        int lastVersion = PrefsHelper.getIntOrDefault(KEY_WELCOME_VERSION, 0);
        if (lastVersion >= StartVideoPage.getVersion()) {
            onEnterMainPage();
        } else {
            // Stored before forwarding, so this version's video is not shown again even if the
            // user leaves it early.
            PrefsHelper.putInt(KEY_WELCOME_VERSION, StartVideoPage.getVersion());
            // In this branch the callback is the only path to onEnterMainPage, so the main page is
            // entered only when StartVideoPage calls back.
            navigator.forward("app://StartVideoPage?@animate=null&@jump=true&delay=500", new PageCallback() {
                @Override
                public void callback(Map<String, String> params) {
                    onEnterMainPage();
                }
            });
        }
    }

    /**
     * The order sets priority in shouldOverridePageClass: CommonWebViewPage is asked before
     * DMWebViewPage.
     */
    private static void registWebPages()
    {
        webPageRegist.add(CommonWebViewPage.class);
        webPageRegist.add(DMWebViewPage.class);
    }
    
    /**
     * Stores simple names, so a subclass with its own name is not covered unless it is added here.
     */
    private static void registCanShowSmartCartPages()
    {
        canShowSmartCartPages.add(CommonWebViewPage.class.getSimpleName());
        canShowSmartCartPages.add(WareDetailPage.class.getSimpleName());
        canShowSmartCartPages.add(DMAddOnItemPage.class.getSimpleName());
        canShowSmartCartPages.add(DMOfflineCategoryPage.class.getSimpleName());
    }
    
    /**
     * Matches by simple class name: a WareDetailPage passes, a WareDetailGroupBuyPage does not,
     * and null gives false.
     */
    public boolean canShowSmartCart(Page page)
    {
       if(page == null)
       {
           return false;
       }
       return canShowSmartCartPages.contains(page.getClass().getSimpleName());
    }

    /**
     * Registers the class under the alias. When needLogin is set, the lowercased alias goes into
     * needLoginPages, so shouldForwardTo compares against the alias and not the class name;
     * DMSimilarWarePage with true adds dmsimilarwarepage.
     */
    private static void registPage(String alias, Class<? extends View> clazz, boolean needLogin)
    {
        GANavigator.registAppPage(alias, clazz);
        if (needLogin) {
            needLoginPages.add(alias.toLowerCase());
        }
    }
    
    /**
     * Registers the class under its own name. When needLogin is set, the lowercased simple name is
     * added, so DMCouponPage becomes dmcouponpage. Registering a class twice adds a second equal
     * entry, which contains ignores.
     */
    private static void registPage(Class<? extends View> clazz, boolean needLogin)
    {
        GANavigator.registAppPage(clazz);
        if (needLogin) {
            needLoginPages.add(clazz.getSimpleName().toLowerCase());
        }
    }

    private static void registAppPages()
    {
        //启动页
        registPage(StartVideoPage.class, false);
        // 首页
        registPage("home", HomePage.class, false);

        // 线下首页
        registPage(DMOfflineHomePage.class, false);

        // 分类页
        registPage("category", CategoryPage.class, false);

        // 购物车
        registPage("shopcart", DMShopcartPage.class, false);

        // 我的
        registPage("mine", MinePage.class, false);

        // 扫码
        registPage(DMScanBarCodePage.class, true);

        // 关注
        registPage("dmmemberlifepage", DMFocusPage.class, false);

        // Opened without a login check.
        registPage(DMHomeSubPage.class, false);
        // 主题推荐
        registPage(DMThemeRecommendPage.class, false);
        // 品牌详情
        registPage(DMBrandDetailPage.class, false);
        // 品牌列表
        registPage(DMBrandAllListPage.class, false);
        // 试用尝鲜
        registPage(DMFreshTrialDetailPage.class, true);

        // 门店选择页
        registPage(DMOfflineSelectStorePage.class, false);

        // 我的清单
        registPage(DMShoppingListPage.class, false);

        // 文章分类页
        registPage(DMArticleCategoryPage.class, false);

        // 投票详情页
        registPage(DMVoteDetailPage.class, true);

        // 投票历史列表
        registPage(DMVoteHistoryListPage.class, true);

        // 历史结果详情
        registPage(DMVoteHistoryDetailPage.class, true);

        // 门店首页
        registPage(DMPopShopPage.class, false);

        // 选择收货地址页
        registPage(DMSelectAddressPage.class, false);

        // 购物车
        registPage(DMShopcartPage.class, false);

        // 商品搜索历史记录页
        registPage(DMSearchHistoryPage.class, false);
        // 光鲜配送搜索页
        registPage(DMSearchHistoryGroupBuyPage.class, false);
        // 商品搜索页
        registPage(DMWareSearchPage.class, false);
        // 光鲜配送商品搜索页
        registPage(DMWareSearchGroupBuyPage.class, false);

        // 商品详情-普通商品
        registPage("DMWareDetailPage", WareDetailPage.class, false);

        // 光鲜配送商品详情
        registPage("DMWareDetailGroupBuyPage", WareDetailGroupBuyPage.class, false);
        // 国际商品详情
        registPage("GlobalSelectDetailPage", WareDetailPage.class, false);

        // 登录页
        registPage(DMLoginPage.class, false);
        // 促销组合商品 详情
        registPage(DMPromotionSuitDetailPage.class, false);
        // 凑单免邮
        registPage(DMAddOnItemPage.class, false);
        // 卡列表
        registPage(DMCardMTDetailPage.class, true);
        // Requires login, like the other card pages beside it.
        registPage(DMCardNewMTDetailPage.class, true);
        // 卡非本店列表
        registPage(DMCardMTInvalidPage.class, true);
        // 卡失效页
        registPage(DMCardInvalidPage.class, true);
        // 绑定手机号
        registPage(BindPhonePage.class, false);
        // 旧手机号验证
        registPage(DMVerifyOldPhonePage.class, true);
        // 输入新手机号
        registPage(DMChangeNewPhonePage.class, true);
        // 用户信息页
        registPage(DMUserInfoPage.class, true);
        // 编辑个人信息页
        registPage(MyInfoChangeEditPage.class, true);
        // 意见反馈
        registPage(DMSuggestionPage.class, true);
        // 搜索反馈页面
        registPage(DMSearchFeedbackPage.class, false);

        // No login rule. Its simple name is also in canShowSmartCartPages, so it inherits the
        // smart cart state.
        registPage(DMOfflineCategoryPage.class, false);
        // debug
        registPage(DebugPage.class, false);
        // 我的收藏
        registPage(DMFavorPage.class, true);
        // 找相似
        registPage("DMSimilarWarePage", DMSeeSimilarityPage.class, true);
        // The same class under its own name, so dmseesimilaritypage requires login as well as the
        // alias.
        registPage(DMSeeSimilarityPage.class, true);
        // 优惠券
        registPage(DMCouponPage.class, true);
        // 不可用优惠券
        registPage(DMInvalidCouponPage.class, true);
        // 我的VIP
        registPage(DMMyVIPPage.class, true);
        // 积分明细
        registPage(DMBonusPointsDetailsPage.class, true);
        // vip成长值明细
        registPage(DMGrowthPointsDetailsPage.class, true);
        // 个人信息
        registPage(DMPersonalInfoPage.class, true);
        // 订单取消页
        registPage(OrderCancelPage.class, true);
        // 余额明细
        registPage(DMBalanceTradePage.class, true);
        // 卡交易详情
        registPage(CardTradeDetailPage.class, true);
        // 新MT会员卡详情
        registPage(DMNewMTTradeDetailPage.class, true);
        // 统一的RN页面
        registPage(CommonRNPage.class, false);
        // 配送员页面
        registPage(DMCourierHomePage.class, true);
        // 银行卡列表页
        registPage(DMCardBankListPage.class, true);
        // 银行卡管理页
        registPage(DMCardBankDetailPage.class, true);
        //个人中心二级页
        registPage(DMToolServiceSecondPage.class, false);
        //客服诉求
        registPage(DMCustomerServicePage.class, true);
        // 订单详情页
        registPage(DMOrderDetailsPage.class, true);
        // 订单列表页
        registPage(DMOrderListPage.class, true);
        // 促销活动页
        registPage(DMDetailOfActivity.class, false);
        // 促销专题页
        registPage(DMDetailOfSubject.class, false);
        //通用介绍页
        registPage(IntroduceWebViewPage.class, false);
        //webview通用页面
        registPage(CommonWebViewPage.class, false);

        registPage(DMWebViewPage.class, true);

        // Opened without a login check.
        registPage(PriberixWebpage.class, false);
        // 扫码页
        registPage(DMScanPage.class, true);
        // These scan-flow pages have no login rule, unlike DMScanPage above them.
        registPage(WaresPreBuyPage.class, false);
        registPage(ConfirmAddressPage.class, false);
        // 扫码结果页
        registPage(DMScanResultPage.class, false);
        // 支付相关 订单确认页
        registPage(DMOrderConfirmPage.class, true);
        // 团配订单确认页
        registPage(DMOrderConfirmGroupBuyPage.class, true);
        // 订单商品清单页
        registPage(OrderWaresPage.class, true);
        // 优惠券选择页
        registPage(CouponSelectPage.class, true);
        // 赠品选择页
        registPage(CouponGiftSelectPage.class, true);
        // 支付页
        registPage(DMOrderPayPage.class, true);
        // 支付状态页
        registPage(DMPaymentResultPage.class, true);
        // 发票信息
        registPage(OrderInvoicePage.class, true);
        // 银联支付网页
        registPage(UnionPayWebViewPage.class, true);
        // 银联支付
        registPage(UnionPayPage.class, true);
        // Requires login, like the payment pages around it.
        registPage(PriberixPayPage.class, true);
        // 银行卡校验页面
        registPage(DMVerifyBankCardPage.class, true);
        // 绑定银行卡页面
        registPage(DMUnionPayBindCardPage.class, true);
        // 网页支付
        registPage(DMWebPayPage.class, true);
        // 支付确认页
        registPage(DMPayConfirmPage.class, false);
        // 招行支付确认页
        registPage(DMCmbPayPage.class, false);

        // 七鱼客服页
        registPage(DMQiYuCustomerServicePage.class, true);
        // 二维码聚合支付页
        registPage(DMQRPaymentForUnionPayPage.class, true);
        // 选择银联卡页
        registPage(DMUnionPayQRCardListPage.class, true);
        // 银联卡解绑页
        registPage(DMUnionPayQRUnbindCardPage.class, true);
        // 二维码聚合支付绑定银联卡页
        registPage(DMUnionPayQRBindCardPage.class, true);
        // 系统升级维护页面
        registPage(SystemMaintenancePage.class, false);

        //附属卡列表页
        registPage(DMCardAdditionalListPage.class, true);
        //卡包绑定页
        registPage(DMCardBagBindPage.class, true);
        //卡包页
        registPage(DMCardBagPage.class, true);
        // 会员卡详情页
        registPage(DMCardWMDetailPage.class, true);
        // 会员卡优惠券页
        registPage(DMCardWMCouponPage.class, true);
        //首页楼层页
        registPage(DMFloorPage.class, false);

        //客服中心入口
        registPage(CustomerServiceEntrancePage.class, true);
         // 订单评价页
        registPage(DMOrderEvaluationPage.class, true);
        // 商品评价列表页
        registPage(DMWareEvaluationListPage.class, true);
        // 评价晒图查看页
        registPage(DMLookUpEvaluationResultPage.class, true);
        // 评价成功页面
        registPage(DMOrderEvaluationSuccessPage.class,true);
        // 扫码结账
        registPage(DMCheckoutScanPage.class,false);
        // 在线客服
        registPage(DMConnectServicePage.class,true);

        //自提点地图页
        registPage(CheckoutPickupMapPage.class, false);
        // 关注发布页
        registPage(DMFocusPublishPage.class,true);
        // 关注话题标签页
        registPage(DMFocusTopicListPage.class,false);
        // Picture selection, preview and capture pages, all opened without a login check.
        registPage(PictureSelectorPage.class, false);
        registPage(PicturePreviewPage.class, false);
        registPage(PhotoCapturePage.class, false);

        // 生活记录楼层页
        registPage(DMLifeRecordFloorPage.class, false);
        // 标签详情页
        registPage(DMLifeRecordTagsDetailsPage.class, true);
        // 抢特价楼层
        registPage(DMRushCheapFloorPage.class, false);
        // 今日必看楼层
        registPage(DMDayMustLookPage.class, false);

        // Opened without a login check.
        registPage(DMUnionScanPaymentPage.class, false);
        // CCB
        registPage(DMCcbWalletPage.class, true);
        registPage(DMCcbWalletPayPage.class, true);

        // Requires login.
        registPage(DMEmptyPage.class, true);
        // 设置 (the setting pages, as the mine module registers them)
        registPage(DMSettingPage.class, false);
        // 关于 (the settings' about row), 手势密码 (the scan entry verifies first), as the mine module registers them
        registPage(com.wm.priberix.pages.mine.DMAboutPage.class, false);
        registPage(com.priberix.setting.pages.DMAddGestureLockPage.class, true);
        registPage(com.priberix.setting.pages.DMVerifyGestureLockPage.class, true);
        registPage(com.wm.priberix.pages.mine.lock.PatternLockCodePage.class, true);
        // 登录密码修改/忘记, 快捷设置, 系统权限 (the settings' rows), 隐私管理, 小额支付授权/详情 (the permission page's footer), as the mine module registers them
        registPage(com.priberix.setting.pages.PasswordChangePage.class, false);
        registPage(com.priberix.setting.pages.ForgetPasswordPage.class, false);
        registPage(com.priberix.setting.pages.DMShortCutSettingPage.class, true);
        registPage(com.priberix.setting.pages.DMPermissionSettingPage.class, false);
        registPage(com.priberix.setting.pages.DMPrivacyManagePage.class, false);
        registPage(com.priberix.setting.pages.DMAuthManagerPage.class, true);
        registPage(com.priberix.setting.pages.DMAuthDetailPage.class, true);
        // 支付密码设置 (the balance page's safety tip), 支付付款码, 设置支付密码 (the card bag's menu), as the mine module registers them
        registPage(com.priberix.setting.pages.DMPasswordManagerPage.class, false);
        registPage(com.priberix.setting.pages.DMPayCodePage.class, true);
        registPage(com.priberix.setting.pages.DMPaySetPasswordPage.class, true);
        // 收货地址管理, 新建/编辑收货地址 (DMSelectAddressPage and the address list open them)
        registPage(DMAddressManagePage.class, true);
        registPage(AddressCreatePage.class, true);
        registPage(HomeMapPage.class, false);
        // 选择/搜索收货地址 (the scan-and-go confirm-address page's "change address" opens them)
        registPage(HomeSelectAddressPage.class, false);
        registPage(HomeSearchAddressPage.class, false);
        // 扫码购帮助 (the confirm-address page's more menu), 配送员位置 (the order trace's map); no module registers them
        registPage(com.wm.priberix.pages.home.scan.ScanUseHelpPage.class, false);
        registPage(com.wm.priberix.pages.mine.order.DMCouriesLocationMapPage.class, false);
    }

    /**
     * A tab url is a main page unless it opts out with isMainPage=false, and null is never one.
     * The url is escaped first, as onPageWillChangeTo also does before handing urls to the nav
     * bar.
     */
    public boolean isMainPage(String url)
    {
        if (url == null)
            return false;
        if (url.contains("isMainPage=false"))
            return false;
        return mNavBarView.containsUrl(UrlEncoder.escape(url));
    }

    /**
     * Returning false drops the whole gesture for every child while a page change runs. No touch
     * reaches the pages until onPageDidChangedTo lifts the block.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e)
    {
        if (!enableTouch)
        {
            return false;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Called by the navigator before a page change. It locks touch and updates the tab bar. When
     * the next page is the live audience page, it also takes the floating live window apart so the
     * stream can go back to the full page.
     */
    @Override
    public void onPageWillChangeTo(String nextUrl)
    {
        enableTouch = false;
        if (nextUrl.startsWith("app://StartVideoPage"))
        {
            // The start video plays without the tab bar.
            mNavBarView.setVisibility(false, false);
        } else
        {
            // Passed escaped, in the same form isMainPage uses.
            mNavBarView.onPageChanged(UrlEncoder.escape(nextUrl));
        }
        
        // Uses contains, not startsWith, so the live page name is matched anywhere in the url.
        if(nextUrl != null && nextUrl.contains("app://"+DMPLiveAudiencePage.class.getSimpleName())){
        	if(attachFrame!=null){
        		attachFrame.setVisibility(GONE);
        	}
        	if(baseLivePlayContainFrame!=null){
        		baseLivePlayContainFrame.setVisibility(GONE);
        	}
        	if(livePlayCloseImg!=null){
        		livePlayCloseImg.setVisibility(GONE);
        	}
			// Any failure while detaching the current video view is printed and ignored, so the
			// event below is still posted.
			try {
				if (baseLivePlayContainFrame.getChildCount() > 0) {
					baseLivePlayContainFrame
							.removeView(ZhiboLiveStoreHelper.getInstance()
									.getCurrentCloudVideoView());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The no-argument event announces the audience page; closing the window posts
			// LiveAudienceEvent(1) instead.
			EventBus.getDefault().post(new LiveAudienceEvent());
        }
    }

    /**
     * Ends the touch block set in onPageWillChangeTo.
     */
    @Override
    public void onPageDidChangedTo(String url)
    {
        enableTouch = true;
    }

    /**
     * Only main-page urls that do not start with http are cached.
     */
    @Override
    public boolean shouldCacheAppPage(String url)
    {
        return isMainPage(url) && !url.startsWith("http");
    }
    
    /**
     * Returns true only when the url needs login and the user is logged in normally. A user who is
     * not logged in is sent to the login page, and a special login gets the bind-phone dialog;
     * both return false. The login and bind-phone urls return false with no check at all.
     */
    public boolean checkLoginStateAndForward(String url)
    {
        boolean needLogin = true;
        if(url.startsWith("app://DMLoginPage") || url.startsWith("app://BindPhonePage")){
            needLogin = false;
        }
        
    	if(needLogin)
    	{
            // If the url fails to decode, uinfo stays null and null is handed to
            // ParamUtil.getSafeValue for both lookups.
            UrlInfo uinfo = null;
            try
            {
                uinfo = UrlDecoder.decodeUrl(url);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            String bizSource = ParamUtil.getSafeValue(uinfo != null && uinfo.params != null ? uinfo.params : null , "bizSource");
            String properties = ParamUtil.getSafeValue(uinfo != null && uinfo.params != null ? uinfo.params : null, "properties");
    		if (!UserManager.getInstance().isLoggedIn())
    		{
                // The url is form-encoded with the one-argument URLEncoder.encode, which uses the
                // platform default charset, and passed to the login page with the two tracking
                // values.
                DMLoginPage.actionToLogin(navigator, true, null, 0, URLEncoder.encode(url), null, bizSource, properties);
                return false;
    		}else if(UserManager.getInstance().isSpecialLogin()){
    		    // A special login still goes through the bind-phone dialog, which gets the same
    		    // url and tracking values.
    		    ViewUtils.showBindPhoneDialog(getContext(), GANavigator.getInstance(), url, bizSource, properties);
    		    return false;
    		}
    		return true;
    	}
        
        return false;
    }

    /**
     * An empty url, or a valid native url without the finance flag, uses the navigator's
     * goWithClearPush. Any other url pops the current flow and is then forwarded.
     */
    public void goWithClearPush(String pageName, String url) {
        if (!TextUtils.isEmpty(url) && (!NativeLinkHandler.isNativeUrlValid(url) || isDMFinanceUrl(url))) {
            navigator.popFlow(null);
            navigator.forward(url);
        } else {
            navigator.goWithClearPush(pageName, url);
        }
    }

    /**
     * Matches the flag anywhere in the url; null gives false.
     */
    private boolean isDMFinanceUrl(String url) {
        return url != null && url.contains("jump_dm_finance=true");
    }

    /**
     * Called by the navigator before a forward. The checks run in a fixed order: finance flag,
     * login page, login requirement, native link, then cart. Any of them can stop the forward by
     * returning false before the later ones run. Only urls that pass them all reach the
     * live-window and tpc steps and the final tab match.
     */
    @Override
    public boolean shouldForwardTo(String url, UrlInfo uinfo)
    {
        DMLog.d("Main", "shouldForwardTo->" + url);
        // A finance url never opens a page through the navigator. After a passed login check it
        // starts DuoLaiWebView with the user's login id; otherwise the login or bind-phone step
        // started by the check takes over.
        if (isDMFinanceUrl(url)) {
            // 跳转钱包页面
            if (checkLoginStateAndForward(url)) {
                DuoLaiWebView.actionStart(getContext(), UserManager.getInstance().getUserInfo().loginId, false);
            }
            return false;
        }
        // A second login page is never stacked on one already on top.
        if (url.startsWith("app://DMLoginPage")) {
            if (GANavigator.getInstance().getTopPage() instanceof DMLoginPage) {
                return false;
            }
            // When the flag is set, one-key login replaces the login page. The url, the decoded
            // callback (or null) and the tracking values are handed over.
            if (OneKeyLoginManager.needOneKeyLogin) {
                String bizSource = ParamUtil.getSafeValue(uinfo == null ? null : uinfo.params , "bizSource");
                String properties = ParamUtil.getSafeValue(uinfo == null ? null : uinfo.params, "properties");
                OneKeyLoginManager.oneKeyLogin(getContext(), url, uinfo == null ? null : uinfo.callback, bizSource, properties);
                return false;
            } else {
                return true;
            }
        }

        if (url.contains("dmNeedLogin=true")
                || (uinfo != null && "app".equals(uinfo.protocol) && !TextUtils.isEmpty(uinfo.pageName) && needLoginPages.contains(uinfo.pageName.toLowerCase()))) {
            if (!checkLoginStateAndForward(url)) {
                return false;
            }
        }
        
    	// Native links are handled entirely by NativeLinkHandler, and its answer becomes this
    	// method's answer.
    	if(url.startsWith("app://Native")) {   // 原生页面自己处理
    		NativeLinkHandler handler = new NativeLinkHandler(this, (BaseActivity) getContext(), navigator);
    		return handler.handleNativeUrl(url, uinfo);
    	}
    	// Both cart urls are intercepted. A floating smart cart expands first, else a floating
    	// group cart, else an offline store gets the mode-switch dialog. In those three cases the
    	// forward stops; otherwise it continues.
    	if (url.startsWith("app://DMShopcartPage") || url.startsWith("app://shopcart")) {
            if (isSmartCartFloating)
			{
				expandSmartCart();
				return false;
			}else if(isGroupCartFloating)
			{
				expandGroupCart();
				return false;
			}else if (!StoreManager.getInstance().isOnline()) {//光鲜配送切换到线上
		        showSwitchAppModeDialog(url);
		        return false;
		    }
		}
		
    	// The top page is of either page generation: the framework's BasePage or the older pages.main.BasePage.
    	com.priberix.appframework.navigator.Page topPage = navigator.getTopPage();

        // Going to a tab url closes the floating live window and posts its close event. Leaving
        // the live audience page for any other url moves its video into the floating window
        // instead.
        if(Main.getInstance()!=null && Main.getInstance().getNavBarView() != null
                && Main.getInstance().getNavBarView().containsUrl(url)){
			onCloseLiveVideo(true);
        } else if (topPage != null && topPage.getClass().getSimpleName().equals(DMPLiveAudiencePage.class.getSimpleName())) {

            // displaySmallWindowPlay does nothing unless the view exists and is playing.
            displaySmallWindowPlay(ZhiboLiveStoreHelper.getInstance().getCurrentCloudVideoView());

        }

        // Fills tpc only when the url has none, so a tpc given in the url is kept.
        if (url.startsWith("app://DMWareDetailPage") && uinfo != null && uinfo.params != null) {
            // 特殊打点需求，添加上一个页面的tpc码
            if (TextUtils.isEmpty(uinfo.params.get("tpc"))) {
                uinfo.params.put("tpc", topPage instanceof BasePage ? ((BasePage) topPage).tpc : ((com.wm.priberix.pages.main.BasePage) topPage).tpc);
            }
        }
		// A url that passes every check above is answered by the nav bar's tab match.
		return mNavBarView.matchesTabUrl(url);
	}

    /**
     * Shown when a cart url is opened while the store is not online. Cancel only closes the
     * dialog.
     */
    private void showSwitchAppModeDialog(String url) {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitle("提示");
        dialog.setContent("即将【去线上】查看购物车");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setRightButtonColor(getResources().getColor(R.color.color_ff680a));
        // Confirm refreshes the home tab and closes the dialog, then forwards to the shop cart 500
        // ms later. The delayed forward runs after the dismiss in the same click.
        dialog.setRightButton("确定", new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	            mNavBarView.refreshHome();
	            ThreadUtils.postOnUIThread(new Runnable() {
	
	                @Override
	                public void run() {
	                    navigator.forward("app://shopcart?@animate=null&@jump=true");
	                }
	            }, 500);
	            dialog.dismiss();
	        }
	    });

        dialog.show();
    }

    @Override
    public Class<? extends View> shouldOverridePageClass(String url)
    {
        if(url.startsWith("http") && url.contains("dmNeedAuth=true"))
        	return DMWebViewPage.class;

        for (Class<? extends View> clazz : webPageRegist)
        {
            if (isAccept(clazz, url))
            {

                return clazz;
            }
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("rn://"))
        {
            return CommonRNPage.class;
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("flutter://"))
        {
            return DMFlutterPage.class;
        }
        return null;
    }

    /**
     * Calls the class's accept(String) by reflection and returns its answer. The Class object is
     * passed as the receiver, which reflection ignores for a static method. A missing method, an
     * instance method, a thrown exception or a null result all land in the catch and give false.
     */
    private static boolean isAccept(Class<? extends View> clazz, String url)
    {
        try
        {
            Method m = clazz.getMethod("accept", String.class);
            return (Boolean) m.invoke(clazz, url);
        } catch (Throwable e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Returns the same navigator as getNavigator.
     */
    public GANavigator getGANavigator()
    {
    	return navigator;
    }

    public GANavigator getNavigator()
    {
        return navigator;
    }

    public MainFullView getFullView()
    {
        return mFullView;
    }
    
    /**
     * Passes resume to the top page when it is a framework BasePage. It then posts
     * LiveAudienceVoiceEvent(true) if the floating live window is visible and holds a view.
     */
    public void onResume()
    {
        DMLog.e("DMPLiveAudiencePage000", "onResume()");
        Page topPage = (Page) getGANavigator().getTopPage();
        if (topPage instanceof BasePage)
        {
            ((BasePage) topPage).onResume();
        }

		if(baseLivePlayContainFrame!=null
				&& baseLivePlayContainFrame.getVisibility() == View.VISIBLE
				&& baseLivePlayContainFrame.getChildCount() > 0){
			EventBus.getDefault().post(new LiveAudienceVoiceEvent(true));
		}
    }
    
    /**
     * Mirror of onResume: pauses the top BasePage, then posts LiveAudienceVoiceEvent(false) under
     * the same floating-window condition.
     */
    public void onPause()
    {
        DMLog.e("DMPLiveAudiencePage000", "onPause()");
        Page topPage = (Page) getGANavigator().getTopPage();
        if (topPage instanceof BasePage)
        {
            ((BasePage) topPage).onPause();
        }

		if(baseLivePlayContainFrame!=null
				&& baseLivePlayContainFrame.getVisibility() == View.VISIBLE
				&& baseLivePlayContainFrame.getChildCount() > 0){

			EventBus.getDefault().post(new LiveAudienceVoiceEvent(false));
		}

    }
    /**
     * Only the top page gets the new intent, and only when it is a framework BasePage.
     */
    public void onNewIntent(Intent intent)
    {
        Page topPage = (Page) getGANavigator().getTopPage();
        if (topPage instanceof BasePage)
        {
            ((BasePage) topPage).onNewIntent(intent);
        }
    }
    
    /**
     * Called when no page can be opened for a url. It logs the url and records a can_not_forward
     * statistic with it, empty urls included. For a non-empty url it then starts a type-1 update
     * check, the only forced check in this class.
     */
    @Override
    public void canNotForward(String url)
    {
        DMLog.e("Main", "can not forward to:" + url);
        

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        ThrdStatisticsAPI.onEvent(getContext(), "can_not_forward", map);

        if(TextUtils.isEmpty(url))
            return;
        // 触发应用自动增量更新
        checkUpdate(1, true, false);
    }

    /**
     * Copies context from the old page to the new one before it shows. Store and vender ids travel
     * when either page is a BaseCommonWebViewPage, and the casts there take both pages as
     * BasePage.
     */
    @Override
    public void initPageArguments(View oldPage, View goPage)
    {
        if(oldPage == null || goPage == null)
            return ;
        if (goPage instanceof BaseCommonWebViewPage || oldPage instanceof BaseCommonWebViewPage)
        {
        	((BasePage)goPage).pageStoreId = ((BasePage)oldPage).getPageStoreId();
        	((BasePage)goPage).pageVenderId = ((BasePage)oldPage).getPageVenderId();
        }
        // 注意，所有的页面必须是BasePage的子类，要使用上述原则，必须保证这一点成立!!!!
        if(goPage instanceof BasePage)
        {
            // A pending dmReferer on the old page is used once and cleared, so only the next page
            // sees it. Otherwise the referer is the old page's url.
            if (oldPage instanceof BasePage) {
                if (((BasePage)oldPage).dmReferer != null) {
                    ((BasePage)goPage).pageReferer = ((BasePage)oldPage).dmReferer;
                    ((BasePage)oldPage).dmReferer = null;
                } else {
                    ((BasePage)goPage).pageReferer = ((Page)oldPage).getPageUrl();
                }
            } else {
                ((BasePage)goPage).pageReferer = ((Page)oldPage).getPageUrl();
            }

            // Tab title and id come only from a BasePage; for any other old page they are left
            // unset here.
            if (oldPage instanceof BasePage)
            {
            	((BasePage)goPage).refTabTitle = ((BasePage)oldPage).pageTabTitle;
            	((BasePage)goPage).refTabId = ((BasePage)oldPage).pageTabId;
            }

            // 判断智能购物车是否应该显示
            // 需要显示的场景: 因为购物车变化而跳转的情况下,保证页面堆中智能购物车的状态一致性
            if(canShowSmartCart((Page)goPage)){
                if(oldPage instanceof BasePage)
                {
                    ((BasePage)goPage).pageSmartCart = ((BasePage)oldPage).pageSmartCart;
                }
            }
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    

	/**
	 * Plays the effect only when the top page is a Page and, if a target name is given, that name
	 * equals the top page's name. An empty target plays on any page.
	 */
	public void showEffect(String jsonData, String targetPageName)
    {
        View topPage = getGANavigator().getTopPage();
        if(topPage instanceof Page)
        {
            String topPageName = ((Page)topPage).getPageName();
            if (!TextUtils.isEmpty(targetPageName) && topPage != null)
            {
                if (!targetPageName.equals(topPageName))
                {
                    DMLog.e("Main", "Top page[" + topPageName + "] is NOT equals " + targetPageName);
                    return;
                }
            }

            mEffectView.loadEffect(jsonData);
        }

    }

    public void setTargetAnimView(View targetAnimView)
    {
        this.targetAnimView = targetAnimView;
    }
    
    public View getTargetAnimView()
    {
        return this.targetAnimView;
    }
    
    /**
     * Expands the cart list only while the cart floats; shouldForwardTo does this instead of
     * opening the cart page.
     */
    private void expandSmartCart()
    {
		if (isSmartCartFloating)
		{
			mSmartCartLayout.showList();
		}
    }
    
    public void unExpandSmartCart()
	{
        if (isSmartCartFloating)
        {
            mSmartCartLayout.hideList();
        }
	}
    
    /**
     * Same rule for the group cart, which expands in place of the cart page.
     */
    private void expandGroupCart()
    {
		if (isGroupCartFloating)
		{
			mGroupCartLayout.expand();
		}
    }
    
    public void unExpandGroupCart()
	{
        if (isGroupCartFloating)
        {
            mGroupCartLayout.collapse();
        }
	}
    
    /**
     * Inflates the smart cart from its stub on the first call. A ViewStub inflates only once and
     * then leaves the tree, so on a later call the lookup, cast or inflate fails. The catch prints
     * that, and the finally block reuses the layout kept from the first call, fills it from the
     * cached cart and shows it. If inflation never succeeded, the floating flag stays false.
     */
    public void floatSmartCart()
    {
    	if (isSmartCartFloating)
    		return;
    	try{
    		ViewStub stub = (ViewStub) findViewById(R.id.main_smart_cart_viewstub);
    		mSmartCartLayout = (LightShopCartView)stub.inflate();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(mSmartCartLayout != null) {
				isSmartCartFloating = true;
				mSmartCartLayout.setLightCartData(
						CartManager.getInstance(getContext()).getCachedRespCart());
				mSmartCartLayout.show();
			}
		}
    }
    
    /**
     * Same pattern for the group cart, filled from GroupCartManager's cart and shown with
     * attachAndShow.
     */
    public void floatGroupCart()
    {
    	if (isGroupCartFloating)
    		return;
    	try{
    		ViewStub stub = (ViewStub) findViewById(R.id.main_group_cart_viewstub);
    		mGroupCartLayout = (GroupLightShopCartView) stub.inflate();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(mGroupCartLayout != null) {
				isGroupCartFloating = true;
				mGroupCartLayout.setLightCartData(GroupCartManager.getInstance(getContext()).getCart());
				mGroupCartLayout.attachAndShow();
			}
		}
    }
    
    /**
     * Returns true only when a floating cart was dismissed. The layout stays in its field for the
     * next floatSmartCart.
     */
    public boolean hideSmartCart(boolean anim)
    {
        if (isSmartCartFloating && mSmartCartLayout != null)
        {
            mSmartCartLayout.dismiss(anim);
            isSmartCartFloating = false;
            return true;
        }
        return false;
    }
    
    /**
     * Returns true only when a floating group cart was detached. The layout is kept for the next
     * floatGroupCart.
     */
    public boolean hideGroupCart(boolean anim)
    {
        if (isGroupCartFloating && mGroupCartLayout != null)
        {
            mGroupCartLayout.detachAndHide(anim);
            isGroupCartFloating = false;
            return true;
        }
        return false;
    }
    
    public LightShopCartView getSmartCartView()
    {
        return mSmartCartLayout;
    }
    
    public GroupLightShopCartView getGroupCartView()
    {
        return mGroupCartLayout;
    }
    
    public boolean isSmartCartFloating()
    {
        return isSmartCartFloating;
    }
    
    public boolean isGroupCartFloating() 
    {
        return isGroupCartFloating;
    }

    /**
     * Returns a new Rect on each call, filled by View.getDrawingRect with this view's visible
     * bounds in its own coordinates.
     */
    public Rect getDrawingRect(){
        Rect _rect = new Rect();
        getDrawingRect(_rect);
        return _rect;
    }
	
	  /**
	   * 将直播视频窗口摆放到小窗口
	   * @param mTXCloudVideoView
	   */
  	public void displaySmallWindowPlay(DMTXCloudVideoView mTXCloudVideoView){
  		if(mTXCloudVideoView == null){
  			return;
  		}

  		// A stopped video is left where it is.
  		if(!mTXCloudVideoView.isPlaying()){
  			return;
  		}
		// A view can have only one parent, so the video is detached from its current page before
		// it goes into the container.
		ViewParent parent = mTXCloudVideoView.getParent();
		if(parent!=null && parent instanceof ViewGroup){
			((ViewGroup) parent).removeView(mTXCloudVideoView);
		}

		if(null != baseLivePlayContainFrame){
			if(baseLivePlayContainFrame.getVisibility()!=View.VISIBLE){
				baseLivePlayContainFrame.setVisibility(View.VISIBLE);
			}
			
			if(livePlayCloseImg.getVisibility()!=View.VISIBLE){
				livePlayCloseImg.setVisibility(View.VISIBLE);
			}

			baseLivePlayContainFrame.addView(mTXCloudVideoView);
			
			attachFrame.setVisibility(View.VISIBLE);
		}
		// Moves the floating frame over 300 ms towards the bottom right: x is screen width minus
		// 92dp minus 10dp, y is screen height minus 250dp. If dp2px gives 276 and 30 px on a 1080
		// px wide screen, x is 774; with 750 px for 250dp on a 1920 px tall screen, y is 1170.
		TimeInterpolator mCubicInterpolator = new LinearInterpolator();
			attachFrame.animate()
					.setInterpolator(mCubicInterpolator)
					.setDuration(300)
					.x(AndroidUtil.getScreenWidth(getContext())
							- AndroidUtil.dp2px(getContext(), 92)
							- AndroidUtil.dp2px(getContext(), 10))
					.y(AndroidUtil.getScreenHeight(getContext())
							- AndroidUtil.dp2px(getContext(), 250))
					.start();
	}

    /**
     * 关闭直播视频窗口
     */
    public void onCloseLiveVideo() {
        // Closes the floating window and posts the close event.
        onCloseLiveVideo(true);
    }

    /**
     * 关闭直播视频窗口
     */
    public void onCloseLiveVideo(boolean isPost) {

        // Hides the frame and snaps it back to (10dp, 0) with zero duration, so the next
        // displaySmallWindowPlay animates from there.
        attachFrame.setVisibility(View.GONE);

        TimeInterpolator mCubicInterpolator1 = new LinearInterpolator();
        attachFrame.animate()
                .setInterpolator(mCubicInterpolator1)
                .setDuration(0)
                .x(AndroidUtil.dp2px(getContext(), 10))
                .y(0).start();

        if (null != attachFrame) {

            attachFrame.setVisibility(View.GONE);
        }

        if (null != baseLivePlayContainFrame) {

            // Removing the video view lets a later displaySmallWindowPlay add it again.
            baseLivePlayContainFrame.removeAllViews();

            baseLivePlayContainFrame.setVisibility(View.GONE);

            livePlayCloseImg.setVisibility(View.GONE);

            // With isPost false the window closes quietly and no LiveAudienceEvent(1) is sent;
            // shouldForwardTo passes true.
            if (isPost) {

                EventBus.getDefault().post(new LiveAudienceEvent(1));
            }
        }

    }

    /**
     * 回退到直播观看页
     */
    private void goAudiencePage() {

        // Resets the floating frame as onCloseLiveVideo does, then backs the navigator down to the
        // first live audience page in the stack.
        attachFrame.setVisibility(View.GONE);

        TimeInterpolator mCubicInterpolator1 = new LinearInterpolator();
        attachFrame.animate()
                .setInterpolator(mCubicInterpolator1)
                .setDuration(0)
                .x(AndroidUtil.dp2px(getContext(), 10))
                .y(0).start();

        // A null or empty stack leaves nothing to go back to.
        List<PageHolder> pageStack = getGANavigator().getPageStack();

        if (pageStack == null || pageStack.isEmpty()) {

            return;
        }

        // Searches from index 0 and stops at the first match; null holders are skipped.
        for (int i = 0; i < pageStack.size(); i++) {

            PageHolder pageHolder = pageStack.get(i);

            if (pageHolder == null) {

                continue;
            }

            if (DMPLiveAudiencePage.class.getSimpleName().equals(pageHolder.pageName)) {

                // Counts the holders above the match. With five holders and the audience page at
                // index 1, left is 3 and backward is asked for 3 steps; a match at the last index
                // gives 0 and no call.
                int left = pageStack.size() - i - 1;

                if (left > 0) {

                    getGANavigator().backward(left , null , null);
                }
                return;
            }
        }

    }
}
