/*
 * Collects the client's HTTP endpoint addresses as static String constants, grouped into static
 * nested classes by feature, plus two methods that build WeChat OAuth URLs from runtime values.
 * Most constants join a base from the URLS holder reached through Api with a fixed path. Some read
 * ServerConfig, or reuse SettingApi and sibling constants, instead. Each group's values are fixed
 * when that class is initialized, so a later change to a base host is not reflected in a value
 * already built. Callers read fields directly, for example ApiEndpoints.LoginUrls.loginUrl, and
 * nothing here holds per-request state.
 */
package com.wm.priberix.business.http.api;

import com.priberix.framework.network.http.Api;
import com.priberix.framework.share.ShareConfig;
import com.priberix.setting.base.SettingApi;
import com.wm.priberix.business.constants.ServerConfig;

/**
 * Extending Api lets the nested URLS holder resolve without qualification in every group below,
 * and nested groups need no instance of this class.
 */
public class ApiEndpoints extends Api {

    /**
     * Builds the WeChat OAuth2 code-for-token URL. The app id and secret are read from the
     * ShareConfig singleton on each call, so a config change shows up in the next URL built. The
     * code is appended verbatim with no URL encoding, so a null code yields the literal text null.
     * For code abc the tail reads &code=abc&grant_type=authorization_code.
     */
    public static String getWeChatAccessTokenUrl(String code) {
        return "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" +
                ShareConfig.getInstance().getWXAppId() +
                "&secret=" + ShareConfig.getInstance().getWXSecret() +
                "&code=" + code + "&grant_type=authorization_code";
    }

    /**
     * Joins accessToken and openId as the access_token and openid query values, in that order,
     * with no encoding. Nothing is read from config, so the result depends only on the two
     * arguments, and a null argument appears as the text null.
     */
    public static String getWeChatUserInfoUrl(String accessToken, String openId) {
        return "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid="
                + openId;
    }

    public static class OnTimeParamUrls {
        public static final String weOnTimeParamUrl = URLS.API_URL + "/order/weOnTimeParam";
    }

    /**
     * Home recommendation endpoints spread over three bases: URL_CMS for the two label calls,
     * RECIPE_COLLECT_HOST for recipes and recipe likes, and CART_RECOMMEND for the goods and tag
     * calls.
     */
    public static class HomeRecommendUrls{
        public static final String labelsUrl = URLS.URL_CMS+"/web/getLabels";
        public static final String labelPositionUrl = URLS.URL_CMS+"/web/getLabelPosition";
        /**
         * These two share RECIPE_COLLECT_HOST with RecipeCollectUrls, so a change to that host
         * moves all four recipe paths together.
         */
        public static final String recipeUrl = URLS.RECIPE_COLLECT_HOST + "/home/rec/recipe";
        public static final String recipeLikeUrl = URLS.RECIPE_COLLECT_HOST + "/like/recipe";
        //精选好货
        public static final String favoriteUrl = URLS.CART_RECOMMEND + "/home/favorite";
        public static final String addRecUrl = URLS.CART_RECOMMEND + "/home/add_rec";
        public static final String tagLikeUrl = URLS.CART_RECOMMEND + "/ware/tag/like";
    }

    public static class TransShareTokenUrls{
        public static final String transShareTokenUrl = URLS.API_URL + "/order/transShareToken";
    }

    /**
     * The only constant built on SUBSCRIBE_HOST.
     */
    public static class SubscribeUrls{
        public static final String wareSubscribeOperateUrl = URLS.SUBSCRIBE_HOST + "/searchSubscribeGateway/wareSubscribeOperate";
    }

    /**
     * Group-buy cart and checkout calls live on GROUP_CART_HOST, while the two detail URLs use
     * WARE_DETAIL with an /appgroup prefix. goCheckoutUrl, orderSubmitUrl and checkCouponUrl
     * repeat the paths of CheckoutOrderUrls and OrderSubmitUrls on a different base, so the
     * same-named fields of the two groups are not interchangeable.
     */
    public static class GroupCartUrls{
        public static final String cartUrl = URLS.GROUP_CART_HOST + "/group/cart";
        public static final String searchUrl = URLS.GROUP_CART_HOST + "/group/search";
        public static final String goCheckoutUrl = URLS.GROUP_CART_HOST + "/order/goCheckout";
        public static final String orderSubmitUrl = URLS.GROUP_CART_HOST + "/order/orderSubmit";
        public static final String checkCouponUrl = URLS.GROUP_CART_HOST + "/order/checkCoupon";
        public static final String baseInfoUrl = URLS.WARE_DETAIL + "/appgroup/wareDetail/baseinfo";
        public static final String extendInfoUrl = URLS.WARE_DETAIL + "/appgroup/wareDetail/extendinfo";
    }

    /**
     * Unlike the URLS-based groups, these call ServerConfig.getUnionPayUrl() once, when
     * UnionPayPageUrls is first initialized, and a value ServerConfig returns afterwards is not
     * picked up. The part after # carries page flags instead of a server path.
     */
    public static class UnionPayPageUrls{
        public static final String listPageUrl = ServerConfig.getUnionPayUrl()
                + "#hybridPages/view/unionPay/list:dmShowCart=false";
        /**
         * The two %s placeholders take tradeNo first and scanType second, so this string is a
         * String.format pattern that must be formatted before use. Swapping the arguments puts
         * each value under the other key.
         */
        public static final String resultPageUrl = ServerConfig.getUnionPayUrl()
                + "#hybridPages/view/unionPay/result:dmShowTitleBar=false&dmTransStatusBar=true&bounces=false&tradeNo=%s&scanType=%s";
    }

    /**
     * CART_RECOMMEND also serves the recommendation paths in HomeRecommendUrls, MyPageUrls and
     * WareSearchUrls, so a change to that base affects all four groups.
     */
    public static class CartRecommendUrls{
        public static final String cartRecDataUrl = URLS.CART_RECOMMEND + "/cartRec/cartRecData";
    }

    public static class ContactStaffUrls{
        public static final String contactStaffGroupUrl = URLS.API_URL + "/setting/contactStaffGroup";
    }

    public static class CheckInUrls{
        public static final String userCheckInManagerUrl = URLS.API_URL + "/user/userCheckInManager";
        public static final String setCheckInStatusUrl = URLS.API_URL + "/user/setUserCheckInManagerStatus";
    }

    /**
     * All six vote calls share the /vote prefix on API_URL.
     */
    public static class VoteUrls{
        public static final String queryOnGoingUrl = URLS.API_URL + "/vote/queryVoteOnGoing";
        public static final String queryOngoingDetailUrl = URLS.API_URL + "/vote/queryVoteOngoingDetail";
        public static final String voteUrl = URLS.API_URL + "/vote/vote";
        public static final String commentUrl = URLS.API_URL + "/vote/comment";
        public static final String queryCommentListUrl = URLS.API_URL + "/vote/queryCommentList";
        public static final String queryVoteOverUrl = URLS.API_URL + "/vote/queryVoteOver";
    }

    /**
     * Coupon calls under ADD_ON_ITEM. couponListUrl here is a different endpoint from the field of
     * the same name in CouponCenterUrls, which uses API_URL and /user/couponList, and Coupon.LIST
     * points at that one, not this one.
     */
    public static class CouponUrls{
        public static final String selfTakeUrl = URLS.ADD_ON_ITEM + "/coupon/selfTake";
        public static final String posterUrl = URLS.ADD_ON_ITEM + "/coupon/poster";
        public static final String couponListUrl = URLS.ADD_ON_ITEM + "/coupon/list";
        public static final String checkUseUrl = URLS.ADD_ON_ITEM + "/coupon/checkUse";
        public static final String processUrl = URLS.ADD_ON_ITEM + "/coupon/process";
    }

    /**
     * ArticleUrls, CustomerBuyUrls and ThemeBuyUrls sit on the same ADD_ON_ITEM base as
     * CouponUrls.
     */
    public static class ArticleUrls{
        public static final String articleListUrl = URLS.ADD_ON_ITEM + "/article/list";
    }

    public static class CustomerBuyUrls{
        public static final String alwaysBuyUrl = URLS.ADD_ON_ITEM + "/customerBuy/alwaysBuy";
    }

    public static class ThemeBuyUrls{
        public static final String themeListUrl = URLS.ADD_ON_ITEM + "/themeBuy/themeList";
        public static final String detailBannerThemeListUrl = URLS.ADD_ON_ITEM + "/themeBuy/detailBannerThemeList";
        /**
         * This path uses /theme rather than the /themeBuy prefix of the two fields above, so it
         * does not follow them if that prefix changes.
         */
        public static final String themePageUrl = URLS.ADD_ON_ITEM + "/theme/page";
    }

    /**
     * After-sale calls are the only ones built on CUSTOMER_SERVICE, and all three sit under /api.
     */
    public static class AfterSaleUrls {
        public static final String availableWareUrl = URLS.CUSTOMER_SERVICE + "/api/getAfterSaleAvailableWare";
        public static final String saveApplyOrderUrl = URLS.CUSTOMER_SERVICE + "/api/saveApplyOrder";
        public static final String queryApplyOrderDetailUrl = URLS.CUSTOMER_SERVICE + "/api/queryApplyOrderDetail";
    }

    /**
     * URL_MAN_CMS is used here and by CmsJsonUrls.getIndexActivityUrl.
     */
    public static class MemberUrls {
        public static final String praiseUrl = URLS.URL_MAN_CMS + "/member/praise";
        public static final String allUrl = URLS.URL_MAN_CMS + "/member/all";
    }

    public static class PushNoticeUrls {
        public static final String pushNoticeUrl = URLS.API_URL + "/common/pushNotice";
    }

    /**
     * Shares the COU_DAN base with CoudanUrls.
     */
    public static class SimilarListUrls {
        public static final String similarListUrl = URLS.COU_DAN + "/similay/list";
    }

    /**
     * Cart history and TrackUrls both live under /fav on API_URL, each as a list path paired with
     * a delete path.
     */
    public static class CartHistoryUrls {
        public static final String cartHistoryUrl = URLS.API_URL + "/fav/cartHistory";
        public static final String delCartHistoryUrl = URLS.API_URL + "/fav/delCartHistory";
    }

    public static class TrackUrls {
        public static final String myTrackUrl = URLS.API_URL + "/fav/myTrack";
        public static final String delMyTrackUrl = URLS.API_URL + "/fav/delMyTrack";
    }

    /**
     * The three cart calls use URL_CHECKOUT, but selfBuyOrderUrl goes to API_URL, so a change to
     * the checkout host leaves it where it is.
     */
    public static class CheckoutCartUrls {
        public static final String tryGetUrl = URLS.URL_CHECKOUT + "/cart/tryget";
        public static final String updateUrl = URLS.URL_CHECKOUT + "/cart/update";
        public static final String addUrl = URLS.URL_CHECKOUT + "/cart/add";
        public static final String selfBuyOrderUrl = URLS.API_URL + "/apporder/selfBuyOrder";
    }

    public static class MeitongCardHelpUrls {
        /**
         * Cuts the last four characters off API_URL and appends a static page path, so a base of
         * length 30 keeps its first 26 characters. An API_URL shorter than four characters makes
         * substring throw StringIndexOutOfBoundsException while MeitongCardHelpUrls initializes,
         * which surfaces as an ExceptionInInitializerError on first use of the class.
         */
        public static final String helpPageUrl = URLS.API_URL.substring(0,URLS.API_URL.length() - 4) + "/static-web/me_meitongcards_help.html?dmShowCart=false";
    }

    public static class HotfixUrls {
        public static final String hotfixUrl = URLS.API_URL + "/appChannelPatch/hotfix";
    }

    public static class RelatedOrderUrls {
        public static final String relatedOrderListUrl = URLS.API_URL + "/apporder/relatedOrderList";
    }

    /**
     * settingUrl is reused by Setting.SETTING_INFO, so editing this path also changes that alias.
     */
    public static class CommonConfigUrls {
        public static final String appCommonConfigUrl = URLS.API_URL + "/common/appCommonConfig";
        public static final String baseConfigUrl = URLS.API_URL + "/user/baseConfig";
        public static final String trackPointUrl = URLS.API_URL + "/common/trackPoint";
        public static final String settingUrl = URLS.API_URL + "/common/setting";
    }

    /**
     * Other /vip paths live in StoreFollowUrls, AfterPayUrls and VipBenefit, each built separately
     * from API_URL.
     */
    public static class VipUrls {
        public static final String vipInfoUrl = URLS.API_URL + "/vip/info";
        public static final String getGrowthRewardUrl = URLS.API_URL + "/vip/getGrowthReward";
        public static final String growthDetailListUrl = URLS.API_URL + "/vip/growthDetailList";
    }

    public static class PersonInfoUrls {
        public static final String personInfoUrl = URLS.API_URL + "/user/personInfo";
        public static final String saveBirthdayUrl = URLS.API_URL + "/user/saveBirthday";
        public static final String savePersonInfoUrl = URLS.API_URL + "/user/savePersonInfo";
    }

    /**
     * The huiYuan calls nest under /card/wm/huiYuan, while cardPackageUrl and additionalListUrl
     * sit directly under /card.
     */
    public static class MemberCardUrls {
        public static final String cardPackageUrl = URLS.API_URL + "/card/package";
        public static final String additionalListUrl = URLS.API_URL + "/card/additionalList";
        public static final String huiYuanInfoUrl = URLS.API_URL + "/card/wm/huiYuan/info";
        public static final String huiYuanCountUrl = URLS.API_URL + "/card/wm/huiYuan/count";
        public static final String huiYuanBindUrl = URLS.API_URL + "/card/wm/huiYuan/bind";
        public static final String huiYuanRegisterUrl = URLS.API_URL + "/card/wm/huiYuan/register";
        @Deprecated
        public static final String huiYuanSmsUrl = URLS.API_URL + "/card/wm/huiYuan/sms";
        public static final String huiYuanCouponUrl = URLS.API_URL + "/card/wm/huiYuan/coupon";
    }

    public static class AdvertUrls {
        public static final String advertInfoUrl = URLS.API_URL + "/advert/info";
    }

    public static class WxChatConfigUrls {
        public static final String wxChatCommonConfigUrl = URLS.API_URL + "/common/getWxChatCommonConfig";
    }

    public static class RecipeCollectUrls {

        public static final String collectListUrl = URLS.RECIPE_COLLECT_HOST + "/collect/recipe/list";
        public static final String collectRecipeUrl = URLS.RECIPE_COLLECT_HOST + "/collect/recipe";
    }

    /**
     * /favorite/myFav is a separate prefix from the /fav paths in CartHistoryUrls and TrackUrls.
     */
    public static class FavoriteUrls {
        public static final String myFavUrl = URLS.API_URL + "/favorite/myFav";
    }

    public static class CouponCenterUrls {
        /**
         * Coupon.LIST holds this same string, so a change to this path changes that alias too.
         */
        public static final String couponListUrl = URLS.API_URL + "/user/couponList";
        public static final String startAppSendCouponUrl = URLS.API_URL + "/common/startAppSendCoupon";
        public static final String calcStoreDistanceUrl = URLS.API_URL + "/user/calcStoreDistance";
        public static final String genCodeUrl = URLS.API_URL + "/user/genCode";
        public static final String checkNotifyCouponUsedUrl = URLS.API_URL + "/user/checkNotifyCouponUsed";
        public static final String queryOfflineCouponDescUrl = URLS.API_URL + "/coupon/queryOfflineCouponDesc";
    }

    public static class HelpUrls {
        public static final String helpWebUrl = URLS.API_URL + "/help/web";
    }

    public static class BuyAgainUrls {
        public static final String buyAgainUrl = URLS.API_URL + "/cart/buyAgain";
    }

    public static class DeleteOrderUrls {
        public static final String deleteOrderUrl = URLS.API_URL + "/apporder/deleteOrder";
    }

    public static class ShareUrls {
        public static final String shareResultUrl = URLS.API_URL + "/share/shareResult";
        public static final String effectResultUrl = URLS.API_URL + "/share/effectResult";
    }

    /**
     * One of several small groups on /passport. LoginUrls, CaptchaUrls, ChangePhoneUrls,
     * ValidateSmsUrls, ValidCodeUrls, LogoutUrls, REGIST and PatternLock.CHECK_AUTH_CODE use the
     * same prefix.
     */
    public static class BindAliasUrls {
        public static final String bindAliasSingleUrl = URLS.API_URL + "/passport/bindAliasSingle";
    }

    public static class OrderConfirmUrls {
        public static final String confirmUrl = URLS.API_URL + "/apporder/confirm";
    }

    public static class ProtocolUrls {
        public static final String protocolUrl = URLS.API_URL + "/user/protocol";
    }

    /**
     * WARE_SEARCH also carries the voice, coupon, category and search calls further down.
     */
    public static class BadCaseUrls {
        public static final String badCaseSaveUrl = URLS.WARE_SEARCH + "/badcase/save";
    }

    public static class FeedbackTypesUrls {
        /**
         * This path sits at the API_URL root with no module segment, unlike FeedbackAddUrls under
         * /feedback.
         */
        public static final String getFeedBackTypesUrl = URLS.API_URL + "/getFeedBackTypes";
    }

    public static class FeedbackAddUrls {
        public static final String feedbackAddUrl = URLS.API_URL + "/feedback/add";
    }

    public static class DictUrls {
        public static final String dictUrl = URLS.API_URL + "/common/dict";
    }

    public static class CancelAfterConfirmUrls {
        public static final String cancelAfterConfirmUrl = URLS.API_URL + "/apporder/cancelAfterConfirm";
    }

    public static class OrderCancelUrls {
        public static final String orderCancelUrl = URLS.API_URL + "/apporder/ordercancel";
    }

    public static class UserImageUrls {
        public static final String userImageUrl = URLS.API_URL + "/user/image";
    }

    public static class VoiceSearchUrls {
        public static final String translateUrl = URLS.WARE_SEARCH + "/voiceSearch/translate";
    }

    public static class FeedbackLogUrls {
        public static final String feedbackLogUrl = URLS.API_URL + "/fileUpload/feedbackLog";
    }

    /**
     * The singular and plural paths are separate endpoints one character apart, and either forms a
     * well-shaped URL, so using the wrong field gives no error here.
     */
    public static class ImageUrls {
        public static final String imageUrl = URLS.API_URL + "/image";
        public static final String imagesUrl = URLS.API_URL + "/images";
    }

    /**
     * Mixes API_URL calls under /mypage, /apporder and /myPage with CART_RECOMMEND calls under
     * /chara and /personalTag. The /mypage and /myPage segments differ in case and are kept as
     * written.
     */
    public static class MyPageUrls {
        public static final String homeUrl = URLS.API_URL + "/mypage/home";
        public static final String cmsUrl = URLS.API_URL + "/mypage/cms";
        public static final String myPageOrderUrl = URLS.API_URL + "/apporder/myPageOrder";
        public static final String checkWechatBindUrl = URLS.API_URL + "/myPage/checkWechatBind";
        public static final String floorInfoUrl = URLS.CART_RECOMMEND + "/chara/floor_info";
        public static final String cheapGrabUrl = URLS.CART_RECOMMEND + "/chara/cheap_grab";
        public static final String dailyWatchUrl = URLS.CART_RECOMMEND + "/chara/daily_watch";
        //精选好货
        public static final String chosenTagListUrl = URLS.CART_RECOMMEND + "/personalTag/chosenTagList";
        public static final String tagListUrl = URLS.CART_RECOMMEND + "/personalTag/tagList";
        public static final String tagWareListUrl = URLS.CART_RECOMMEND + "/personalTag/tagWareList";
        public static final String changeTagUrl = URLS.CART_RECOMMEND + "/personalTag/changeTag";
    }

    public static class DeleteCollectsUrls {
        public static final String deleteCollectsUrl = URLS.API_URL + "/delete/collects";
    }

    public static class CollectUrls {
        public static final String collectUrl = URLS.API_URL + "/ware/collect";
    }

    public static class UserPhoneUrls {
        public static final String userPhoneUrl = URLS.API_URL + "/user/userphone";
    }

    public static class OrderPayProgressUrls {
        public static final String orderPayProgressUrl = URLS.API_URL + "/apporder/orderPayProgress";
    }

    public static class FastScanUrls {
        public static final String fastScanOrderUrl = URLS.API_URL + "/apporder/fastScanOrder";
    }

    /**
     * wareRateListUrl and deliveryInfoUrl sit outside /orderWareNew, under /wareDetail and
     * /apporder, although they are grouped here.
     */
    public static class OrderWareRateUrls {
        public static final String initStarsUrl = URLS.API_URL + "/orderWareNew/initOrderAndWareStars";
        public static final String rateSuccessUrl = URLS.API_URL + "/orderWareNew/orderWareRateSuccess";
        public static final String submitRateUrl = URLS.API_URL + "/orderWareNew/submitOrderWareRate";
        public static final String wareRateListUrl = URLS.API_URL + "/wareDetail/wareRateList";
        public static final String getWareDetailRateUrl = URLS.API_URL + "/orderWareNew/getWareDetailRate";
        public static final String deliveryInfoUrl = URLS.API_URL + "/apporder/deliveryInfo";
    }

    public static class OrderTrackUrls {
        public static final String orderTrackUrl = URLS.API_URL + "/apporder/orderTrack";
        public static final String concatDeliveryUrl = URLS.API_URL + "/apporder/concatDelivery";
        public static final String bindUserHulkInfoUrl = URLS.API_URL + "/apporder/bindUserHulkInfo";
    }

    public static class StoreFollowUrls {
        public static final String storeFollowInfoUrl = URLS.API_URL + "/vip/storeFollowInfo";
    }

    /**
     * storeFollowInfoUrl repeats StoreFollowUrls.storeFollowInfoUrl and popFollowUrl repeats
     * CmsHomeUrls.popFollowUrl as separate literals, so a path change must be made in each copy.
     */
    public static class AfterPayUrls {
        public static final String orderAfterPayUrl = URLS.API_URL + "/apporder/orderafterpay";
        public static final String popFollowUrl = URLS.API_URL + "/pop/follow";
        public static final String receiveAwardUrl = URLS.API_URL + "/order/afterpay/receiveAward";
        public static final String storeFollowInfoUrl = URLS.API_URL + "/vip/storeFollowInfo";
    }

    /**
     * Order-level calls under /apporder, plus the two survey calls under /order.
     */
    public static class OrderDetailUrls {
        public static final String orderDetailUrl = URLS.API_URL + "/apporder/orderdetail";
        public static final String shareMeitongCardUrl = URLS.API_URL + "/apporder/sharemeitongcard";
        public static final String cancelPayingOrderUrl = URLS.API_URL + "/apporder/cancelPayingOrder";
        public static final String confirmReceiptUrl = URLS.API_URL + "/apporder/confirmReceipt";
        public static final String getSurveyByRuleUrl = URLS.API_URL + "/order/getSurveyByRule";
        public static final String saveAnswerDetailUrl = URLS.API_URL + "/order/saveAnswerDetail";
    }

    public static class AddressValidateUrls {
        public static final String validateAddressUrl = URLS.API_URL + "/address/validateAddress";
    }

    public static class ShipTimeUrls {
        public static final String editShipTimeUrl = URLS.API_URL + "/qiyu/editShipTime";
    }

    public static class CsOrderListUrls {
        public static final String customerServiceOrderListUrl = URLS.API_URL + "/apporder/customerServiceOrderList";
    }

    /**
     * floatingLayerUrl here is /apporder/floatingLayer, not the root /floatingLayer in
     * CmsJsonUrls. The two share a field name but not a path.
     */
    public static class OrderListUrls {
        public static final String orderListUrl = URLS.API_URL + "/apporder/orderlist";
        public static final String floatingLayerUrl = URLS.API_URL + "/apporder/floatingLayer";
        public static final String singleOrderInfoUrl = URLS.API_URL + "/apporder/singleOrderInfo";
    }

    public static class CollectBatchUrls {
        public static final String collectBatchUrl = URLS.API_URL + "/ware/collectBatch";
    }

    public static class SuitPromotionUrls {
        public static final String suitPromotionDetailUrl = URLS.API_URL + "/promotion/suitPromotionDetail";
    }

    public static class FreshActUrls {
        public static final String actListUrl = URLS.API_URL + "/fresh/actList";
        public static final String actDetailUrl = URLS.API_URL + "/fresh/actDetail";
        public static final String actOrderSubmitUrl = URLS.API_URL + "/fresh/actOrderSubmit";
    }

    public static class BrandUrls {
        public static final String queryMyBrandInfosUrl = URLS.API_URL + "/brand/queryMyBrandInfos";
        public static final String wareDetailBrandInfoUrl = URLS.API_URL + "/brand/wareDetailBrandInfo";
        public static final String queryBrandInfoListUrl = URLS.API_URL + "/brand/queryBrandInfoList";
        public static final String brandInfoUrl = URLS.API_URL + "/brand/brandInfo";
        public static final String followBrandUrl = URLS.API_URL + "/brand/followBrand";
        public static final String unFollowBrandUrl = URLS.API_URL + "/brand/unFollowBrand";
    }

    /**
     * Same WARE_DETAIL base and /wareDetail paths as the GroupCartUrls detail calls, but without
     * the /appgroup prefix.
     */
    public static class WareDetailUrls {
        public static final String baseInfoUrl = URLS.WARE_DETAIL + "/wareDetail/baseinfo";
        public static final String extendInfoUrl = URLS.WARE_DETAIL + "/wareDetail/extendinfo";
        public static final String drawCouponUrl = URLS.WARE_DETAIL + "/wareDetail/drawCoupon";
        public static final String simiWareListUrl = URLS.WARE_DETAIL + "/wareDetail/simiWareList";
        public static final String recipeWareListUrl = URLS.WARE_DETAIL + "/wareDetail/recipeWareList";
        public static final String specWareUrl = URLS.WARE_DETAIL + "/wareDetail/specWare";
        public static final String specInfosUrl = URLS.WARE_DETAIL + "/wareDetail/specInfos";
    }

    public static class SaleUrls {
        public static final String saleUrl = URLS.API_URL + "/sale";
    }

    public static class SaleListUrls {
        public static final String saleListUrl = URLS.API_URL + "/saleList";
    }

    public static class LogoutUrls {
        public static final String logoutUrl = URLS.API_URL + "/passport/logout";
    }

    public static class NickNameUrls {
        public static final String nickNameUrl = URLS.API_URL + "/user/nickName";
    }

    public static class RemoveCartItemUrls {
        public static final String removeCartItemUrl = URLS.API_URL + "/cart/removeCartItem";
    }

    /**
     * Cart updates and additions each come as a plain call and a BySimple call in separate
     * classes, on separate /cart paths.
     */
    public static class UpdateCartSimpleUrls {
        public static final String updateCartItemBySimpleUrl = URLS.API_URL + "/cart/updateCartItemBySimple";
    }

    public static class UpdateCartItemUrls {
        public static final String updateCartItemUrl = URLS.API_URL + "/cart/updateCartItem";
    }

    public static class CartInfoUrls {
        public static final String cartInfoUrl = URLS.API_URL + "/cart/cartInfo";
    }

    public static class AddToCartSimpleUrls {
        public static final String addToCartBySimpleUrl = URLS.API_URL + "/cart/addToCartBySimple";
    }

    public static class AddToCartUrls {
        public static final String addToCartUrl = URLS.API_URL + "/cart/addToCart";
    }

    public static class CaptchaUrls {
        public static final String captchaUrl = URLS.API_URL + "/passport/captcha";
    }

    public static class ChangePhoneUrls {
        public static final String changePhoneUrl = URLS.API_URL + "/passport/changePhone";
    }

    public static class ValidateSmsUrls {
        public static final String validateSmsCodeUrl = URLS.API_URL + "/passport/validateSmsCode";
    }

    public static class ValidCodeUrls {
        public static final String validCodeUrl = URLS.API_URL + "/passport/validCode";
    }

    /**
     * All ten share /passport on API_URL, the prefix of the single-field passport groups above, so
     * moving that prefix touches every one of them.
     */
    public static class LoginUrls {
        public static final String loginUrl = URLS.API_URL + "/passport/login";
        public static final String smsLoginUrl = URLS.API_URL + "/passport/smsLogin";
        public static final String weChatLoginUrl = URLS.API_URL + "/passport/weChatLogin";
        public static final String generalAlipaySignUrl = URLS.API_URL + "/passport/generalAlipaySign";
        public static final String alipayLoginUrl = URLS.API_URL + "/passport/alipayLogin";
        public static final String bindThirdAppUserUrl = URLS.API_URL + "/passport/bindThirdAppUser";
        public static final String bindWeChatUrl = URLS.API_URL + "/passport/bindWeChat";
        public static final String bindTelUrl = URLS.API_URL + "/passport/bindTel";
        public static final String userInfoUrl = URLS.API_URL + "/passport/userInfo";
        public static final String flashLoginUrl = URLS.API_URL + "/passport/flashLogin";
    }

    /**
     * preCommonScanUrl and commonScanCodeUrl are separate endpoints in separate classes, both
     * under /common.
     */
    public static class PreCommonScanUrls {
        public static final String preCommonScanUrl = URLS.API_URL + "/common/preCommonScan";
    }

    public static class CommonScanUrls {
        public static final String commonScanCodeUrl = URLS.API_URL + "/common/commonScanCode";
    }

    public static class SearchCouponsUrls {
        public static final String getSearchCouponsUrl = URLS.WARE_SEARCH + "/search/getSearchCoupons";
    }

    public static class CmsWareSearchUrls {
        public static final String cmsWareSearchUrl = URLS.WARE_SEARCH + "/CMS/search/CMSWareSearch";
    }

    /**
     * The search calls on WARE_SEARCH split between /CMS and /new prefixes. This class and
     * NewCategoryUrls reach the same /wareCategory/list tail under each prefix.
     */
    public static class CmsCategoryUrls {
        public static final String cmsCategoryListUrl = URLS.WARE_SEARCH + "/CMS/wareCategory/list";
    }

    public static class NewCategoryUrls {
        public static final String newCategoryListUrl = URLS.WARE_SEARCH + "/new/wareCategory/list";
    }

    public static class SearchSuggestionUrls {
        public static final String searchSuggestionsUrl = URLS.WARE_SEARCH + "/new/searchapi/searchSuggestions";
    }

    public static class PopularSearchUrls {
        public static final String popularSearchesUrl = URLS.WARE_SEARCH + "/new/search/popularSearches";
    }

    public static class DefaultWordUrls {
        public static final String defaultWordUrl = URLS.WARE_SEARCH + "/new/search/defaultword";
    }

    /**
     * The only constant built on URL_MAINTAIN.
     */
    public static class MaintainUrls {
        public static final String getMaintainStatusUrl = URLS.URL_MAINTAIN + "/maintain/getMaintainStatus";
    }

    public static class CoudanUrls {
        public static final String coudanUrl = URLS.COU_DAN + "/page/coudan";
        public static final String coudanProcessUrl = URLS.COU_DAN + "/page/coudan/process";
    }

    /**
     * These are the /new/wareCategory/list and /new/search/wareSearch paths of NewCategoryUrls and
     * WareSearchUrls, prefixed with /app and sent to POP_HOST instead of WARE_SEARCH.
     */
    public static class PopWareSearchUrls {
        public static final String popCategoryListUrl = URLS.POP_HOST + "/app/new/wareCategory/list";
        public static final String popWareSearchUrl = URLS.POP_HOST + "/app/new/search/wareSearch";
    }

    /**
     * Three bases in one group: WARE_SEARCH for the search, CART_RECOMMEND for addRecData, and
     * RECIPE_SKULIST for skulist. skulistUrl is the only use of RECIPE_SKULIST.
     */
    public static class WareSearchUrls {
        public static final String wareSearchUrl = URLS.WARE_SEARCH + "/new/search/wareSearch";
        public static final String addRecDataUrl = URLS.CART_RECOMMEND + "/search/addRecData";
        public static final String skulistUrl = URLS.RECIPE_SKULIST + "/recipe/skulist";
    }

    /**
     * API_URL counterparts of the GroupCartUrls checkout calls. Both groups use /order/goCheckout
     * and /order/checkCoupon and differ only by base host.
     */
    public static class CheckoutOrderUrls {
        public static final String goCheckoutUrl = URLS.API_URL + "/order/goCheckout";
        public static final String checkCouponUrl = URLS.API_URL + "/order/checkCoupon";
        public static final String checkInvoiceUrl = URLS.API_URL + "/order/checkInvoice";
        public static final String invoiceTitleInfoListUrl = URLS.API_URL + "/order/getInvoiceTitleInfoList";
        public static final String goCheckCouponGiftUrl = URLS.API_URL + "/order/goCheckCouponGift";
    }

    public static class OrderSubmitUrls {
        public static final String orderSubmitUrl = URLS.API_URL + "/order/orderSubmit";
    }

    /**
     * The fields qualified as ApiEndpoints.URLS name the same inherited holder as the bare URLS
     * used elsewhere, so both forms give the same base. This class holds the only uses of
     * URL_CMS_NEW, while shopDetailUrl and popFollowUrl go to API_URL instead.
     */
    public static class CmsHomeUrls {
        public static final String businessUrl = ApiEndpoints.URLS.URL_CMS_NEW + "/home/business";
        public static final String onlineStoreTagsUrl = ApiEndpoints.URLS.URL_CMS_NEW + "/home/onlineStoreTags";
        public static final String searchOfflineStoresUrl = ApiEndpoints.URLS.URL_CMS_NEW + "/home/searchOfflineStores";
        public static final String getStoreShowInfoUrl = ApiEndpoints.URLS.URL_CMS_NEW + "/home/getStoreShowInfo";
        public static final String popsUrl = ApiEndpoints.URLS.URL_CMS_NEW + "/home/pops";
        public static final String platformStoreShowInfoUrl = ApiEndpoints.URLS.URL_CMS_NEW + "/home/platformStoreShowInfo";
        public static final String shopDetailUrl = URLS.API_URL + "/pop/shopDetail";
        public static final String popFollowUrl = URLS.API_URL + "/pop/follow";
        public static final String announcementUrl = ApiEndpoints.URLS.URL_CMS_NEW + "/home/anouncement";
    }

    /**
     * Mixes three bases: URL_CMS for the two json calls, API_URL for the floating layer, prize,
     * seckill and activity-url calls, and URL_MAN_CMS for getIndexActivityUrl.
     */
    public static class CmsJsonUrls {
        public static final String jsonUrl = URLS.URL_CMS + "/web/json";
        public static final String ysJsonUrl = URLS.URL_CMS + "/web/ysjson";
        public static final String floatingLayerUrl = URLS.API_URL + "/floatingLayer";
        public static final String sendPrizeUrl = URLS.API_URL + "/prize/sendPrize";
        public static final String indexSeckillUrl = URLS.API_URL + "/activity/indexSeckill";
        public static final String getIndexActivityUrl = URLS.URL_MAN_CMS + "/secKill/getIndexActivity";
        public static final String getActivityUrlUrl = URLS.API_URL + "/activity/secPage/getActivityUrl";
    }

    /**
     * The mine pages' names for the setting module's endpoints (SettingApi holds the same paths).
     */
    public static class PatternLock {
        public static final String SET_PATTERN_LOCK = SettingApi.PatternLock.PATTERN_LOCK_URL;
        public static final String MODIFY_PATTERN_LOCK = SettingApi.PatternLock.MODIFY_PATTERN_LOCK_URL;
        public static final String RESET_PATTERN_LOCK = SettingApi.PatternLock.RESET_PATTERN_LOCK_URL;
        /**
         * Unlike the three fields above, which take their values from SettingApi.PatternLock, this
         * one is built here from API_URL, so a change in SettingApi does not reach it.
         */
        public static final String CHECK_AUTH_CODE = URLS.API_URL + "/passport/checkAuthCode";
    }

    /**
     * Each field holds a SettingApi.FreePay constant under a shorter name. SIGN and UNSIGN map to
     * the BIND and UNBIND constants.
     */
    public static class FreePay {
        public static final String QUERY = SettingApi.FreePay.QUERY_URL;
        public static final String SIGN = SettingApi.FreePay.BIND_URL;
        public static final String UNSIGN = SettingApi.FreePay.UNBIND_URL;
    }

    /**
     * Takes its value from SettingApi.ChangePassWord, the same source class that passwordApis
     * reads below.
     */
    public static class Password {
        public static final String HAS_PASSWORD = SettingApi.ChangePassWord.URL_CHECK_LOGINPWD;
    }

    public static class passwordApis {
        public static final String setPassword = SettingApi.ChangePassWord.URL_FIRST_SETTING;
        public static final String forgetPassword = SettingApi.ChangePassWord.URL;
    }

    /**
     * Reads SettingApi.SettChangePassWord, a different class from the ChangePassWord used by
     * Password and passwordApis.
     */
    public static class changePasswordApi {
        public static final String url = SettingApi.SettChangePassWord.URL;
    }

    /**
     * The registration path is built here from API_URL under /passport rather than taken from
     * SettingApi.
     */
    public static class REGIST {
        public static final String url = URLS.API_URL + "/passport/register";
    }

    /**
     * Holds the same string as CommonConfigUrls.settingUrl, so the two always agree.
     */
    public static class Setting {
        public static final String SETTING_INFO = CommonConfigUrls.settingUrl;
    }

    /**
     * Points at CouponCenterUrls.couponListUrl on API_URL, not at CouponUrls.couponListUrl on
     * ADD_ON_ITEM.
     */
    public static class Coupon {
        public static final String LIST = CouponCenterUrls.couponListUrl;
    }

    /**
     * Built directly from API_URL under /vip, next to the VipUrls paths but in its own class.
     */
    public static class VipBenefit {
        public static final String MY_BENEFIT = URLS.API_URL + "/vip/myBenefit";
    }
}
