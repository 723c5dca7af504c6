/*
 * Wires the mine module into the app framework. registerModule files this object and the
 * UserManagerMethodService singleton under the "moduleMine" key, and init registers the module's
 * page classes: account, phone, card, coupon, points and trade pages, life-record floors,
 * settings, payment code, password-free signing, gesture lock, authorization and privacy pages.
 * Every page goes through registPage with a boolean flag; two calls also pass an explicit page
 * name, "mine" for MinePage and an older name for DMSeeSimilarityPage.
 */
package com.priberix.mine;

import com.priberix.framework.service.ModuleApplication;
import com.priberix.framework.service.ModuleService;
import com.priberix.mine.pages.CardTradeDetailPage;
import com.priberix.mine.pages.DMBalanceTradePage;
import com.priberix.mine.pages.DMBonusPointsDetailsPage;
import com.priberix.mine.pages.DMCardAdditionalListPage;
import com.priberix.mine.pages.DMCardBagBindPage;
import com.priberix.mine.pages.DMCardBagPage;
import com.priberix.mine.pages.DMCardBankDetailPage;
import com.priberix.mine.pages.DMCardBankListPage;
import com.priberix.mine.pages.DMCardInvalidPage;
import com.priberix.mine.pages.DMCardMTDetailPage;
import com.priberix.mine.pages.DMCardMTInvalidPage;
import com.priberix.mine.pages.DMCardNewMTDetailPage;
import com.priberix.mine.pages.DMCardWMCouponPage;
import com.priberix.mine.pages.DMCardWMDetailPage;
import com.priberix.mine.pages.DMChangeNewPhonePage;
import com.priberix.mine.pages.DMCouponPage;
import com.priberix.mine.pages.DMDayMustLookPage;
import com.priberix.mine.pages.DMFavorPage;
import com.priberix.mine.pages.DMGrowthPointsDetailsPage;
import com.priberix.mine.pages.DMInvalidCouponPage;
import com.priberix.mine.pages.DMLifeRecordFloorPage;
import com.priberix.mine.pages.DMLifeRecordTagsDetailsPage;
import com.priberix.mine.pages.DMLoginPage;
import com.priberix.mine.pages.DMNewMTTradeDetailPage;
import com.priberix.mine.pages.DMPersonalInfoPage;
import com.priberix.mine.pages.DMRushCheapFloorPage;
import com.priberix.mine.pages.DMScanBarCodePage;
import com.priberix.mine.pages.DMSeeSimilarityPage;
import com.priberix.mine.pages.DMToolServiceSecondPage;
import com.priberix.mine.pages.DMUserInfoPage;
import com.priberix.mine.pages.DMVerifyBankCardPage;
import com.priberix.mine.pages.DMVerifyOldPhonePage;
import com.priberix.mine.pages.MinePage;
import com.priberix.mine.pages.MyInfoChangeEditPage;
import com.priberix.module.ModuleLifeCycle;
import com.priberix.run.GAServices;
import com.wm.priberix.business.user.UserManagerMethodService;
import com.wm.priberix.pages.home.scan.DMScanPage;
import com.wm.priberix.pages.home.scan.DMScanResultPage;
import com.wm.priberix.pages.mine.DMAboutPage;
import com.wm.priberix.pages.mine.user.BindPhonePage;
import com.priberix.setting.pages.DMAddGestureLockPage;
import com.priberix.setting.pages.DMAuthDetailPage;
import com.priberix.setting.pages.DMAuthManagerPage;
import com.priberix.setting.pages.DMFreeAlipaySignPage;
import com.priberix.setting.pages.DMFreePayCommonDetailPage;
import com.priberix.setting.pages.DMFreePaySignPage;
import com.priberix.setting.pages.DMFreeWxpaySignPage;
import com.priberix.setting.pages.DMPasswordManagerPage;
import com.priberix.setting.pages.DMPayCodePage;
import com.priberix.setting.pages.DMPaySetPasswordPage;
import com.priberix.setting.pages.DMPermissionSettingPage;
import com.priberix.setting.pages.DMPrivacyManagePage;
import com.priberix.setting.pages.DMSettingPage;
import com.priberix.setting.pages.DMShortCutSettingPage;
import com.priberix.setting.pages.DMVerifyGestureLockPage;
import com.priberix.setting.pages.ForgetPasswordPage;
import com.priberix.setting.pages.PasswordChangePage;
import com.wm.priberix.pages.mine.lock.PatternLockCodePage;

/**
 * registPage is not defined here, so it comes from a supertype; the three overrides below are this
 * class's whole contract with the framework.
 */
public class DMModuleMineApplication extends ModuleApplication implements ModuleService, ModuleLifeCycle {

    @Override
    public void registerModule() {
        // The module key "moduleMine" must match the one in the next call so the service is filed
        // under this same module.
        GAServices.registerModule("moduleMine",this);
        // The service is registered with both its class and its singleton instance, so lookups get
        // that shared object.
        GAServices.registService("moduleMine", "UserManagerMethodService", UserManagerMethodService.class, UserManagerMethodService.getInstance());
    }

    @Override
    public void init() {
        // The only page registered under a short explicit name; the later calls pass just the
        // class, apart from the legacy alias below.
        registPage("mine", MinePage.class, false);
        // DMLoginPage and the other calls with false differ from the true ones only in the flag
        // passed here.
        registPage(DMLoginPage.class, false);
        registPage(DMScanBarCodePage.class, true);
        registPage(DMCardMTDetailPage.class, true);
        registPage(DMCardNewMTDetailPage.class, true);
        registPage(DMCardMTInvalidPage.class, true);
        registPage(DMCardInvalidPage.class, true);
        // BindPhonePage, like DMScanPage, DMScanResultPage, DMAboutPage and PatternLockCodePage,
        // comes from the com.wm.priberix packages, yet this module registers it.
        registPage(BindPhonePage.class, false);
        registPage(DMVerifyOldPhonePage.class, true);
        registPage(DMChangeNewPhonePage.class, true);
        registPage(DMUserInfoPage.class, true);
        registPage(MyInfoChangeEditPage.class, true);
        registPage(DMFavorPage.class, true);
        //旧页面名兼容
        registPage("DMSimilarWarePage",DMSeeSimilarityPage.class,true);
        registPage(DMSeeSimilarityPage.class, true);
        registPage(DMCouponPage.class, true);
        registPage(DMInvalidCouponPage.class, true);
        registPage(DMBonusPointsDetailsPage.class,true);
        registPage(DMGrowthPointsDetailsPage.class,true);
        registPage(DMPersonalInfoPage.class,true);
        // Balance, card trade and bank card pages follow, each registered with the flag set to
        // true.
        registPage(DMBalanceTradePage.class,true);
        registPage(CardTradeDetailPage.class,true);
        registPage(DMNewMTTradeDetailPage.class,true);
        registPage(DMCardBankListPage.class,true);
        registPage(DMCardBankDetailPage.class,true);
        // DMToolServiceSecondPage is one of the pages in this stretch registered with false;
        // DMScanResultPage below is another.
        registPage(DMToolServiceSecondPage.class,false);
        registPage(DMScanPage.class,true);
        registPage(DMScanResultPage.class,false);
        registPage(DMCardAdditionalListPage.class,true);
        registPage(DMVerifyBankCardPage.class,true);

        // Card bag pages: binding, the bag itself, and its detail and coupon pages, all with the
        // flag true.
        registPage(DMCardBagBindPage.class,true);
        registPage(DMCardBagPage.class,true);
        registPage(DMCardWMDetailPage.class,true);
        registPage(DMCardWMCouponPage.class,true);

            /**
             * 生活馆
             */
        //楼层
        registPage(DMLifeRecordFloorPage.class, false);
        //全部标签
        registPage(DMLifeRecordTagsDetailsPage.class,true);
        //抢购楼层
        registPage(DMRushCheapFloorPage.class,false);
        //今日必看楼层
        registPage(DMDayMustLookPage.class,false);
        // Settings and password pages come from com.priberix.setting.pages; these three pass
        // false.
        registPage(DMSettingPage.class, false);
        registPage(PasswordChangePage.class,false);
        registPage(ForgetPasswordPage.class,false);

        /**
         * 支付付款码
         */
        registPage(DMPayCodePage.class,true);

        //支付设置支付密码页
        registPage(DMPaySetPasswordPage.class,true);

        //免密签约页
        registPage(DMFreePaySignPage.class,true);

        //免密签约支付宝支付
        registPage(DMFreeAlipaySignPage.class,true);

        //免密签约微信支付
        registPage(DMFreeWxpaySignPage.class,true);

        //免密签约详情页
        registPage(DMFreePayCommonDetailPage.class,true);

        //手势密码设置列表
        registPage(DMAddGestureLockPage.class,true);
        //验证手势密码
        registPage(DMVerifyGestureLockPage.class,true);
        //支付验证手势密码
        registPage(PatternLockCodePage.class,true);
        //设置权限
        registPage(DMPermissionSettingPage.class,false);
        //快捷设置
        registPage(DMShortCutSettingPage.class,true);
        //关于页面
        registPage(DMAboutPage.class,false);

        //支付密码设置
        registPage(DMPasswordManagerPage.class,false);
        //小额支付授权
        registPage(DMAuthManagerPage.class,true);
        //小额支付详情
        registPage(DMAuthDetailPage.class,true);
        // The last registration, with no group comment; like the other setting pages it is
        // imported from com.priberix.setting.pages and passes false.
        registPage(DMPrivacyManagePage.class,false);
    }

    /**
     * Left empty: nothing is undone when the lifecycle ends, and nothing registered above is
     * removed here.
     */
    @Override
    public void onDestroy() {

    }
}
