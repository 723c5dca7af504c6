/*
 * Holds the request addresses used by the mine module as static string constants. Two static
 * methods build WeChat OAuth2 addresses from the ShareConfig singleton and their arguments. Each
 * nested static class groups related constants, and most of these are a base address from the
 * inherited URLS type followed by a fixed path. The last three holders (VoteClient,
 * ShowVisionClient, Client) store bare relative paths with no host, so the caller must supply the
 * base. Nothing here keeps mutable state, and no method needs to be called before another.
 */
package com.priberix.mine.constant;

import com.priberix.framework.network.http.Api;
import com.priberix.framework.share.ShareConfig;

/**
 * Extends Api, which lets the nested URLS base addresses be named without qualification here and
 * also as ApiData.URLS. All members are static, so the class serves only as a namespace for these
 * addresses.
 */
public class ApiData extends Api {
    private static final String TAG = "ApiData";
    /**
     * 微信 OAuth2 通过 code 换取 access_token 的地址
     */
    public static String getAccessUrl(String code) {
        // Reads the app id and secret from the ShareConfig singleton on every call, then appends
        // the caller's code and the fixed grant_type=authorization_code. The parts are joined by
        // plain concatenation with no URL encoding, so the code must already be safe to place in a
        // query string. A null code becomes the literal text null. For example, code abc yields an
        // address ending in &code=abc&grant_type=authorization_code.
        return "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + ShareConfig.getInstance().getWXAppId() + "&secret=" + ShareConfig.getInstance().getWXSecret() + "&code=" + code + "&grant_type=authorization_code";
    }

    /**
     * access_token token，openid为用户标识
     */
    public static String getUserInfoUrl(String accessToken, String openId) {
        // Puts the two arguments straight into the query in the order access_token then openid,
        // with no encoding and no checks. Java string concatenation turns a null argument into the
        // text null instead of throwing, so a missing token still produces an address.
        return "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
    }

    /**
     * Sets the pattern for the holders below: a base from URLS plus a literal path. The value is
     * fixed once, either when this nested class is initialized or at compile time if the base is
     * itself a constant.
     */
    public static class WeOnTime {
        public static final String URL = URLS.API_URL + "/order/weOnTimeParam";
    }

    public static class NavigationFloor {
        /**
         * This holder draws on three bases: URL_CMS for the label entries, RECIPE_COLLECT_HOST for
         * the recipe entries and CART_RECOMMEND for the favorite, card and like entries. A host
         * change for any one group therefore belongs in URLS and not here.
         */
        public static final String NAVIGATION_CMS_LABLE = URLS.URL_CMS + "/web/getLabels";
        public static final String NAVIGATION_CMS_LABLE_POSITION = URLS.URL_CMS + "/web/getLabelPosition";
        public static final String NAVIGATION_RECIPE_LABLE = URLS.RECIPE_COLLECT_HOST + "/home/rec/recipe";
        public static final String NAVIGATION_RECIPE_LIKE = URLS.RECIPE_COLLECT_HOST + "/like/recipe";

        public static final String NAVIGATION_FAVORITE_LABLE = URLS.CART_RECOMMEND + "/home/favorite";
        public static final String NAVIGATION_REC_CARD = URLS.CART_RECOMMEND + "/home/add_rec";
        public static final String NAVIGATION_GOODS_LIKE = URLS.CART_RECOMMEND + "/ware/tag/like";
    }

    public static class CommandShare {
        public static final String COMMAND_SHARE = URLS.API_URL + "/order/transShareToken";
    }

    public static class SubscribeUrls {
        /**
         * This is the only holder built on SUBSCRIBE_HOST. The path begins with the gateway
         * segment, so a change to that base must keep the segment.
         */
        public static final String WARE_SUBSCRIBE = URLS.SUBSCRIBE_HOST + "/searchSubscribeGateway/wareSubscribeOperate";
    }

    public static class ChechInConfig {
        /**
         * The two entries form a read and write pair for the same check-in setting and share the
         * /user prefix on API_URL.
         */
        public static final String CHECKIN_CONFIG_GET = URLS.API_URL + "/user/userCheckInManager";
        public static final String CHECKIN_CONFIG_SET = URLS.API_URL + "/user/setUserCheckInManagerStatus";
    }

    public static class VoteActivity {
        /**
         * All six vote endpoints share the /vote prefix on API_URL. VoteClient near the end
         * repeats the /vote/vote and /vote/comment tails with no base, so a renamed path has to be
         * changed in both places.
         */
        public static final String FLOOR_URL = URLS.API_URL + "/vote/queryVoteOnGoing";
        public static final String VOTE_DETAIL_URL = URLS.API_URL + "/vote/queryVoteOngoingDetail";
        public static final String VOTE_URL = URLS.API_URL + "/vote/vote";
        public static final String COMMENT_URL = URLS.API_URL + "/vote/comment";
        public static final String COMMENT_LIST_URL = URLS.API_URL + "/vote/queryCommentList";
        public static final String VOTE_HISTORY_LIST_URL = URLS.API_URL + "/vote/queryVoteOver";
    }

    public static class CouponGateway {
        /**
         * The coupon, article, always-buy and theme holders all build on ADD_ON_ITEM, whereas the
         * add-on and similar-ware holders use COU_DAN. Despite the similar names, these are two
         * separate bases.
         */
        public static final String STORE_PICK_URL = URLS.ADD_ON_ITEM + "/coupon/selfTake";
        public static final String ELEC_POSTER_URL = URLS.ADD_ON_ITEM + "/coupon/poster";
        public static final String STORE_COUPON_URL = URLS.ADD_ON_ITEM + "/coupon/list";
        public static final String COUPON_STATE_URL = URLS.ADD_ON_ITEM + "/coupon/checkUse";
        public static final String DRAW_COUPON_URL = URLS.ADD_ON_ITEM + "/coupon/process";
    }

    public static class ArticleCategory {
        public static final String ARTICLE_URL = URLS.ADD_ON_ITEM + "/article/list";
    }

    public static class AlwaysBuy {
        public static final String FLOOR_URL = URLS.ADD_ON_ITEM + "/customerBuy/alwaysBuy";
    }

    public static class ThemeRecommend {
        public static final String FLOOR_URL = URLS.ADD_ON_ITEM + "/themeBuy/themeList";
        public static final String SECOND_FLOOR_URL = URLS.ADD_ON_ITEM + "/themeBuy/detailBannerThemeList";
        public static final String PAGE_URL = URLS.ADD_ON_ITEM + "/theme/page";
    }

    public static class CustomerService {
        /**
         * The after-sale entries are the only users of CUSTOMER_SERVICE, and each path carries its
         * own /api segment after that base.
         */
        public static final String GET_AFTERSALE_AVAILABLE_WARE = URLS.CUSTOMER_SERVICE + "/api/getAfterSaleAvailableWare";
        public static final String SAVE_APPLY_ORDER = URLS.CUSTOMER_SERVICE + "/api/saveApplyOrder";
        public static final String QUERY_DETAIL = URLS.CUSTOMER_SERVICE + "/api/queryApplyOrderDetail";
    }

    public static class MemberLife {
        /**
         * Member life and the vertical seckill entry in MainPageInfo are the users of URL_MAN_CMS.
         * Changing that base moves both.
         */
        public static final String PRAISE_URL = URLS.URL_MAN_CMS + "/member/praise";
        public static final String FLOOR_URL = URLS.URL_MAN_CMS + "/member/all";
    }

    public static class Notification {
        public static final String URL = URLS.API_URL + "/common/pushNotice";
    }

    public static class SimilarWare {
        /**
         * Uses COU_DAN, the same base as AddOnItem, under a separate /similay path segment that is
         * spelled as shown.
         */
        public static final String SIMLILAR_WARE_INFO = URLS.COU_DAN + "/similay/list";
    }

    public static class AddCart {
        public static final String CART_HISTORY_URL = URLS.API_URL + "/fav/cartHistory";
        public static final String DEL_CART_HISTORY_URL = URLS.API_URL + "/fav/delCartHistory";
    }

    public static class FootPrint {
        public static final String MY_TRACK_URL = URLS.API_URL + "/fav/myTrack";
        public static final String DEL_TRACK_URL = URLS.API_URL + "/fav/delMyTrack";
    }

    public static class SelfCheckout {
        /**
         * The three cart operations run against URL_CHECKOUT, but ENTER_URL uses API_URL, so one
         * holder spans two hosts. A change to the checkout host leaves ENTER_URL unchanged.
         */
        public static final String TRYGET_CART_URL = URLS.URL_CHECKOUT + "/cart/tryget";
        public static final String UPDATE_CART_URL = URLS.URL_CHECKOUT + "/cart/update";
        public static final String ADD_CART_URL = URLS.URL_CHECKOUT + "/cart/add";
        public static final String ENTER_URL = URLS.API_URL + "/apporder/selfBuyOrder";
    }

    public static class CooperateVender {
        public static final String URL = URLS.API_URL + "/home/cooperateVenderList";
    }

    public static class NearByStoreHeadInfo {
        public static final String URL = URLS.URL_CMS + "/nearbyStore";
    }

    public static class CardXinbaiHelp {
        /**
         * This is the only full address in the holders that is not derived from a URLS base. It
         * therefore does not follow base changes and must be edited here directly.
         */
        public static final String URL = "https://a.shop.example/act/ahv0NK6obg.html?dmShowCart=false";
    }

    public static class CardHelpAddr {
        public static final String URL = URLS.API_URL.substring(0, ApiData.URLS.API_URL.length() - 4) + "/static-web/me_meitongcards_help.html?dmShowCart=false";
    }

    public static class DmTinkerAddr {
        /**
         * Places the hotfix endpoint on the same API_URL host as the regular requests, under its
         * own /appChannelPatch prefix.
         */
        public static final String URL = URLS.API_URL + "/appChannelPatch/hotfix";
    }

    public static class RelatedOrderList {
        public static final String URL = URLS.API_URL + "/apporder/relatedOrderList";
    }

    public static class AppConfig {
        /**
         * The four configuration entries are spread across the /common and /user prefixes of
         * API_URL. They are grouped by use, not by path.
         */
        public static final String URL = URLS.API_URL + "/common/appCommonConfig";
        public static final String BASE_CONFIG_URL = URLS.API_URL + "/user/baseConfig";
        public static final String TRACK_POINT_URL = URLS.API_URL + "/common/trackPoint";
        public static final String USER_PRIVACY_URL = URLS.API_URL + "/common/setting";
    }

    public static class MyVipBenefit {
        public static final String URL = URLS.API_URL + "/vip/userWelfareList";
    }

    public static class MyVip {
        public static final String URL = URLS.API_URL + "/vip/info";
        /**
         * The three VIP entries share the /vip prefix with MyVipBenefit and with the
         * storeFollowInfo entries further down.
         */
        public static final String URL_EXCHANGE_GROWTH = URLS.API_URL + "/vip/getGrowthReward";
        public static final String URL_GET_GROWTH_LIST = URLS.API_URL + "/vip/growthDetailList";
    }

    public static class MineFloatInfo {
        public static final String URL = URLS.API_URL + "/user/floatingLayer";
    }

    public static class PersonalInfo {
        /**
         * Birthday has a save endpoint of its own, and the other personal fields go through
         * URL_SAVE_INFO_OTHERS. An edit must be routed to the entry that matches its field.
         */
        public static final String URL_GET_PERSONAL_INFO = URLS.API_URL + "/user/personInfo";
        public static final String URL_SAVE_INFO_BIRTHDAY = URLS.API_URL + "/user/saveBirthday";
        public static final String URL_SAVE_INFO_OTHERS = URLS.API_URL + "/user/savePersonInfo";
    }

    public static class CardInfo {
        public static final String URL_CARD_PACKAGE = URLS.API_URL + "/card/package";
        public static final String URL_ADDITIONAL_LIST = URLS.API_URL + "/card/additionalList";
        /**
         * The membership-card entries all sit under /card/wm/huiYuan, while the package and
         * additional list entries sit directly under /card.
         */
        public static final String URL_VIP_INFO = URLS.API_URL + "/card/wm/huiYuan/info";
        public static final String URL_VIP_COUNT = URLS.API_URL + "/card/wm/huiYuan/count";
        public static final String URL_VIP_BIND = URLS.API_URL + "/card/wm/huiYuan/bind";
        public static final String URL_VIP_REGIST_BIND = URLS.API_URL + "/card/wm/huiYuan/register";
        /**
         * The deprecation marker makes the compiler warn wherever this field is read. The string
         * is still built like the others.
         */
        @Deprecated
        public static final String URL_VIP_GET_CODE = URLS.API_URL + "/card/wm/huiYuan/sms";
        public static final String URL_VIP_WM_COUPON = URLS.API_URL + "/card/wm/huiYuan/coupon";
    }

    public static class AdvertInfo {
        public static final String URL = URLS.API_URL + "/advert/info";
    }

    public static class WXFollowCode {
        public static final String URL = URLS.API_URL + "/common/getWxChatCommonConfig";
    }

    public static class RecipeListInfo {
        /**
         * Both recipe collection entries use RECIPE_COLLECT_HOST, the same base as the recipe
         * entries in NavigationFloor.
         */
        public static final String URL_LIST = URLS.RECIPE_COLLECT_HOST + "/collect/recipe/list";
        public static final String URL_COLLECT = URLS.RECIPE_COLLECT_HOST + "/collect/recipe";
    }

    public static class GetNewMyCollections {
        public static final String URL = URLS.API_URL + "/favorite/myFav";
    }

    public static class CouponListInfo {
        /**
         * The coupon entries mix the /user, /common and /coupon prefixes on API_URL. They are
         * grouped by feature, so the path prefix says nothing about which holder an entry belongs
         * in.
         */
        public static final String URL = URLS.API_URL + "/user/couponList";
        public static final String URL_STARTUP_COUPON = URLS.API_URL + "/common/startAppSendCoupon";
        public static final String URL_COUPON_NOTIFY_STORE_DIST = URLS.API_URL + "/user/calcStoreDistance";
        public static final String URL_COUPON_NOTIFY_GENCODE = URLS.API_URL + "/user/genCode";
        public static final String URL_COUPON_NOTIFY_CHECK_USED = URLS.API_URL + "/user/checkNotifyCouponUsed";
        public static final String OFFLINE_DESC_URL = URLS.API_URL + "/coupon/queryOfflineCouponDesc";
    }

    public static class HelpAction {
        public static final String URL = URLS.API_URL + "/help/web";
    }

    public static class BuyAgainOrder {
        public static final String URL = URLS.API_URL + "/cart/buyAgain";
    }

    public static class DeleteOrder {
        public static final String URL = URLS.API_URL + "/apporder/deleteOrder";
    }

    public static class ShareResult {
        /**
         * The share result paths extend the bare /share path held by ShareInfo.URL, so the two
         * holders depend on the same prefix.
         */
        public static final String URL = URLS.API_URL + "/share/shareResult";
        public static final String EFFECT_URL = URLS.API_URL + "/share/effectResult";
    }

    public static class ShareInfo {
        /**
         * The path is just /share with no further segment. QR_INFOR_URL is under /common instead.
         */
        public static final String URL = URLS.API_URL + "/share";
        public static final String QR_INFOR_URL = URLS.API_URL + "/common/captureScreenshot";
    }

    public static class OrderPay {
        public static final String URL = URLS.API_URL + "/pay/payment";
    }

    public static class BindPushCid {
        public static final String URL = URLS.API_URL + "/passport/bindAliasSingle";
    }

    public static class ScaleOrderConfirm {
        public static final String URL = URLS.API_URL + "/apporder/confirm";
    }

    public static class UserProtocel {
        public static final String URL = URLS.API_URL + "/user/protocol";
    }

    public static class SearchFeedback {
        public static final String URL = URLS.WARE_SEARCH + "/badcase/save";
    }

    public static class FeedbackType {
        public static final String URL = URLS.API_URL + "/getFeedBackTypes";
    }

    public static class SuggestCallBack {
        public static final String URL = URLS.API_URL + "/feedback/add";
    }

    public static class CancelOrderReasons {
        public static final String URL = URLS.API_URL + "/common/dict";
    }

    public static class CancelOtherOrder {
        public static final String URL = URLS.API_URL + "/apporder/cancelAfterConfirm";
    }

    public static class CancelOnLinePayOrder {
        public static final String URL = URLS.API_URL + "/apporder/ordercancel";
    }

    public static class GetClassfiyInfo {
        public static final String URL = URLS.API_URL + "/cate/thirdInfo";
    }

    public static class HelpCenter {
        public static final String URL = URLS.API_URL + "/help/guide";
    }

    public static class ChangeUserPhoto {
        public static final String URL = URLS.API_URL + "/user/image";
    }

    public static class VoiceSearchUrls {
        public static final String AUDIO_TRANSLATE = URLS.WARE_SEARCH + "/voiceSearch/translate";
    }

    public static class UploadFile {
        public static final String URL = URLS.API_URL + "/fileUpload/feedbackLog";
    }

    public static class UploadIcon {
        public static final String URL = URLS.API_URL + "/image";
        public static final String URL_MULTI = URLS.API_URL + "/images";
    }

    public static class GetUserCenterInfo {
        public static final String URL = URLS.API_URL + "/mypage/home";
        /**
         * The first four entries use API_URL and the rest use CART_RECOMMEND. WECHAT_BIND_URL
         * writes /myPage while its neighbours write /mypage; keep each case exactly as written,
         * since the server receives the path unchanged.
         */
        public static final String MINE_TOOL_SERVICE_URL = URLS.API_URL + "/mypage/cms";
        public static final String ORDER_STATUS_URL = URLS.API_URL + "/apporder/myPageOrder";
        public static final String WECHAT_BIND_URL = URLS.API_URL + "/myPage/checkWechatBind";
        public static final String GET_SPECIAL_FLOOR_URL = URLS.CART_RECOMMEND + "/chara/floor_info";
        public static final String BARGAIN_GRAB_URL = URLS.CART_RECOMMEND + "/chara/cheap_grab";
        public static final String DAILY_WATCH_URL = URLS.CART_RECOMMEND + "/chara/daily_watch";
        public static final String CHOSEN_TAG_LIST_URL = URLS.CART_RECOMMEND + "/personalTag/chosenTagList";
        public static final String TAG_LIST_URL = URLS.CART_RECOMMEND + "/personalTag/tagList";
        public static final String TAG_WARE_LIST_URL = URLS.CART_RECOMMEND + "/personalTag/tagWareList";
        public static final String CHANGE_TAG_URL = URLS.CART_RECOMMEND + "/personalTag/changeTag";
    }

    public static class DelCollection {
        public static final String URL = URLS.API_URL + "/delete/collects";
    }

    public static class GetMyCollection {
        /**
         * Holds the same string as CollectionAction.URL. Editing one does not change the other.
         */
        public static final String URL = URLS.API_URL + "/ware/collect";
    }

    public static class IndexScan {
        public static final String URL = URLS.API_URL + "/index/indexScan";
    }

    public static class MakeCode {
        public static final String URL = URLS.API_URL + "/user/userphone";
    }

    public static class PayConfirm {
        public static final String URL = URLS.API_URL + "/apporder/orderPayProgress";
    }

    public static class OrderPolling {
        public static final String URL = URLS.API_URL + "/apporder/fastScanOrder";
    }

    public static class OrderComment {
        public static final String URL_ORDER_AND_WARES_STARS = URLS.API_URL + "/orderWareNew/initOrderAndWareStars";
        public static final String URL_ORDER_WARE_RATE_SUCCESS = URLS.API_URL + "/orderWareNew/orderWareRateSuccess";
        public static final String URL_SUBMIT_EVALUTE = URLS.API_URL + "/orderWareNew/submitOrderWareRate";
        public static final String URL_EVALUTE_LIST = URLS.API_URL + "/wareDetail/wareRateList";
        public static final String URL_EVALUATE_DETAIL = URLS.API_URL + "/orderWareNew/getWareDetailRate";
        public static final String URL_DELIVERY_INFO = URLS.API_URL + "/apporder/deliveryInfo";
    }

    public static class OrderRate {
        public static final String URL = URLS.API_URL + "/apporder/getOrderRateStars";
    }

    public static class OrderTrace {
        public static final String URL = URLS.API_URL + "/apporder/orderTrack";
        public static final String URL_CONTACT_DELIVERY = URLS.API_URL + "/apporder/concatDelivery";
        public static final String URL_BIND_USER_HULK_INFO = URLS.API_URL + "/apporder/bindUserHulkInfo";
    }

    public static class PopFollowState {
        /**
         * Holds the same string as PaymentResult.QUERY_POP_STATE, and each copy is kept
         * separately.
         */
        public static final String QUERY_POP_STATE = URLS.API_URL + "/vip/storeFollowInfo";
    }

    public static class PaymentResult {
        public static final String URL = URLS.API_URL + "/apporder/orderafterpay";
        /**
         * Holds the same string as StoreBusiness.POP_SHOP_FOLLOW. The two are independent copies.
         */
        public static final String ADD_FOLLOW = URLS.API_URL + "/pop/follow";
        public static final String RECEIVE_AWARD = URLS.API_URL + "/order/afterpay/receiveAward";
        public static final String QUERY_POP_STATE = URLS.API_URL + "/vip/storeFollowInfo";
    }

    public static class OrderDetail {
        public static final String URL = URLS.API_URL + "/apporder/orderdetail";
        /**
         * The first four order-detail entries sit under /apporder, while the two survey entries
         * sit under /order. The prefix differs even though the holder is the same.
         */
        public static final String SHARE_MTCARD_URL = URLS.API_URL + "/apporder/sharemeitongcard";
        public static final String CANCEL_PAYING_ORDER = URLS.API_URL + "/apporder/cancelPayingOrder";
        public static final String CONFIRM_RECEIPT = URLS.API_URL + "/apporder/confirmReceipt";

        public static final String GET_SURVEY_BY_RULE = URLS.API_URL + "/order/getSurveyByRule";
        public static final String SAVE_ANSWER_DETAIL = URLS.API_URL + "/order/saveAnswerDetail";
    }

    public static class SearchStreetArea {
        public static final String URL = URLS.API_URL + "/address/searchAdds";
    }

    public static class DefaultAdressSet {
        public static final String URL = URLS.API_URL + "/address/defaultAddr";
    }

    public static class AddressValidate {
        public static final String URL = URLS.API_URL + "/address/validateAddress";
    }

    public static class DeliveryAddresssList {
        public static final String URL = URLS.API_URL + "/address/deliveryAdds";
    }

    public static class ServiceShipTime {
        public static final String URL = URLS.API_URL + "/qiyu/editShipTime";
    }

    public static class ServiceOrderList {
        public static final String URL = URLS.API_URL + "/apporder/customerServiceOrderList";
    }

    public static class OrderList {
        /**
         * The three order list entries share /apporder on API_URL. The floating-layer path here is
         * distinct from the /user and root floatingLayer paths used elsewhere.
         */
        public static final String URL = URLS.API_URL + "/apporder/orderlist";
        public static final String URL_FLOATING = URLS.API_URL + "/apporder/floatingLayer";
        public static final String URL_SINGLE_ORDER_INFO = URLS.API_URL + "/apporder/singleOrderInfo";
    }

    public static class CollectBatchAction {
        public static final String URL = URLS.API_URL + "/ware/collectBatch";
    }

    public static class CollectionAction {
        public static final String URL = URLS.API_URL + "/ware/collect";
    }

    public static class SuitDetail {
        public static final String URL = URLS.API_URL + "/promotion/suitPromotionDetail";
    }

    public static class FreshTrial {
        public static final String FLOOR_URL = URLS.API_URL + "/fresh/actList";
        public static final String URL_FRESH_TRIAL_DETAIL = URLS.API_URL + "/fresh/actDetail";
        public static final String URL_FRESH_TRIAL_ORDER_SUBMIT = URLS.API_URL + "/fresh/actOrderSubmit";
    }

    public static class Brand {
        public static final String FLOOR_URL = URLS.API_URL + "/brand/queryMyBrandInfos";
        public static final String URL_WAREDETAIL_BRAND_INFO = URLS.API_URL + "/brand/wareDetailBrandInfo";
        public static final String URL_BRAND_ALL_LIST = URLS.API_URL + "/brand/queryBrandInfoList";
        public static final String URL_BRAND_DETAIL = URLS.API_URL + "/brand/brandInfo";
        public static final String URL_BRAND_FOLLOW = URLS.API_URL + "/brand/followBrand";
        public static final String URL_BRAND_UNFOLLOW = URLS.API_URL + "/brand/unFollowBrand";
    }

    public static class WareDetail {
        /**
         * Every product-detail entry uses WARE_DETAIL and the /wareDetail segment, unlike
         * GoodsDetail, which calls /cate/wareDetail on API_URL.
         */
        public static final String URL_BASEINFO = URLS.WARE_DETAIL + "/wareDetail/baseinfo";
        public static final String URL_EXTENDINFO = URLS.WARE_DETAIL + "/wareDetail/extendinfo";
        public static final String URL_DRAW_COUPON = URLS.WARE_DETAIL + "/wareDetail/drawCoupon";
        public static final String URL_SIMILAR_GOOD = URLS.WARE_DETAIL + "/wareDetail/simiWareList";
        public static final String URL_GET_WARE_LIST = URLS.WARE_DETAIL + "/wareDetail/recipeWareList";
        public static final String URL_GET_SPEC_WARE = URLS.WARE_DETAIL + "/wareDetail/specWare";
        public static final String URL_GET_SPEC_INFOS = URLS.WARE_DETAIL + "/wareDetail/specInfos";
    }

    public static class PromotionDetail {
        public static final String URL = URLS.API_URL + "/sale";
    }

    public static class PromotionList {
        public static final String URL = URLS.API_URL + "/saleList";
    }

    public static class Logout {
        public static final String URL = URLS.API_URL + "/passport/logout";
    }

    public static class ChangeBindPhone {
        public static final String URL = URLS.API_URL + "/user/phone";
    }

    public static class ChangeName {
        public static final String URL = URLS.API_URL + "/user/nickName";
    }

    public static class GraphCode {
        public static final String URL = URLS.API_URL + "/passport/captcha";
    }

    // 提交更改手机号码
    public static class ChangePhone {
        public static final String URL = URLS.API_URL + "/passport/changePhone";
    }

    // 验证码验证
    public static class VerifyCode {
        public static final String URL = URLS.API_URL + "/passport/validateSmsCode";
    }

    // 获得手机验证码
    public static class GetCode {
        public static final String URL = URLS.API_URL + "/passport/validCode";
    }

    public static class UserLogin {
        /**
         * The login, third-party binding and user sync entries all sit under /passport on API_URL,
         * alongside Logout, GraphCode, ChangePhone, VerifyCode and GetCode.
         */
        public static final String URL = URLS.API_URL + "/passport/login";
        public static final String URL_PHONE = URLS.API_URL + "/passport/smsLogin";
        public static final String URL_WECHAT = URLS.API_URL + "/passport/weChatLogin";
        public static final String URL_LOGIN_BY_ALIPAY_SINGN = URLS.API_URL + "/passport/generalAlipaySign";
        public static final String URL_LOGIN_BY_ALIPAY_GET_USERINFO = URLS.API_URL + "/passport/alipayLogin";
        public static final String URL_BIND_ALIPAY = URLS.API_URL + "/passport/bindThirdAppUser";
        public static final String URL_BIND_WECHAT = URLS.API_URL + "/passport/bindWeChat";
        public static final String URL_BIND_PHONE = URLS.API_URL + "/passport/bindTel";
        public static final String URL_SYNCH_USERINFO = URLS.API_URL + "/passport/userInfo";
        public static final String URL_FLASH_LOGIN = URLS.API_URL + "/passport/flashLogin";
    }

    public static class PreCommonScan {
        public static final String URL = URLS.API_URL + "/common/preCommonScan";
    }

    public static class CommonScan {
        public static final String URL = URLS.API_URL + "/common/commonScanCode";
    }

    public static class GoodsDetail {
        public static final String URL = URLS.API_URL + "/cate/wareDetail";
    }

    public static class ClassifyFilter {
        public static final String URL = URLS.API_URL + "/cate/wareList";
    }

    public static class ClassifyList {
        /**
         * The category list and coupon entries use WARE_SEARCH, while ClassifyFilter and
         * GetClassfiyInfo use API_URL for their /cate paths.
         */
        public static final String URL = URLS.WARE_SEARCH + "/cate/wareCategoryList";
    }

    public static class SearchCouponGet {
        public static final String URL = URLS.WARE_SEARCH + "/search/getSearchCoupons";
    }

    public static class NewCategory {
        public static final String URL = URLS.WARE_SEARCH + "/new/wareCategory/list";
    }

    // 搜索提示
    public static class SearchSuggestionsList {
        public static final String URL = URLS.WARE_SEARCH + "/new/searchapi/searchSuggestions";
    }

    // 热门搜索
    public static class PopularSearchList {
        public static final String URL = URLS.WARE_SEARCH + "/new/search/popularSearches";
    }

    // 可搜索商家
    public static class SearchableBusiness {
        public static final String URL = URLS.WARE_SEARCH + "/new/search/defaultword";
    }

    public static class SystemMaintenance {
        /**
         * This is the only holder built on URL_MAINTAIN, so the maintenance-status address depends
         * on that base alone.
         */
        public static final String URL = URLS.URL_MAINTAIN + "/maintain/getMaintainStatus";
    }

    public static class WelcomePageRefresh {
        public static final String URL = URLS.API_URL + "/welcomePage";
    }

    public static class AddOnItem {
        public static final String URL = URLS.COU_DAN + "/page/coudan";
        public static final String PROCESS_URL = URLS.COU_DAN + "/page/coudan/process";
    }

    public static class PopGoodsSearch {
        /**
         * These entries repeat the /new/wareCategory/list and /new/search/wareSearch paths seen
         * elsewhere, behind an /app prefix on POP_HOST.
         */
        public static final String URL_CATE = URLS.POP_HOST + "/app/new/wareCategory/list";
        public static final String URL_CATE_SEARCH = URLS.POP_HOST + "/app/new/search/wareSearch";
    }

    public static class NewGoodsSearch {
        /**
         * A single holder spans three bases: WARE_SEARCH, CART_RECOMMEND and RECIPE_SKULIST. Each
         * entry follows its own base.
         */
        public static final String URL = URLS.WARE_SEARCH + "/new/search/wareSearch";
        public static final String URL_ADD_REC = URLS.CART_RECOMMEND + "/search/addRecData";
        public static final String URL_RECIPE_SKULIST = URLS.RECIPE_SKULIST + "/recipe/skulist";
    }

    public static class GoodsSearch {
        /**
         * This search path is on API_URL, separate from the WARE_SEARCH path in NewGoodsSearch.
         */
        public static final String URL = URLS.API_URL + "/ware/searchWare";
    }

    public static class CouponCodeQuery {
        public static final String URL = URLS.API_URL + "/coupon/queryCouponCode";
    }

    public static class GoodsCheckout {
        /**
         * All checkout entries share /order on API_URL. OrderSubmit uses the same prefix from its
         * own holder.
         */
        public static final String URL = URLS.API_URL + "/order/goCheckout";
        public static final String URL_CHECKCOUPON = URLS.API_URL + "/order/checkCoupon";
        public static final String URL_CHECKINVOICE = URLS.API_URL + "/order/checkInvoice";
        public static final String URL_INVOICETITLEINFOLIST = URLS.API_URL + "/order/getInvoiceTitleInfoList";
        public static final String URL_LIMIT_CARD = URLS.API_URL + "/order/goCheckCouponGift";
    }

    public static class OrderSubmit {
        public static final String URL = URLS.API_URL + "/order/orderSubmit";
    }

    public static class StoreListApi {
        public static final String URL = URLS.API_URL + "/store/list";
    }

    public static class StoreDeliveryApi {
        public static final String URL = URLS.API_URL + "/store/delivery";
    }

    public static class StoreNearApi {
        public static final String URL = URLS.API_URL + "/store/near";
    }

    public static class StoreServiceApi {
        /**
         * Uses URL_CMS, and AddrBusinessApi's /home/business path on URL_CMS matches
         * StoreBusiness.STORE_URL on URL_CMS_NEW. The same path therefore resolves on two
         * different bases.
         */
        public static final String URL = URLS.URL_CMS + "/home/store";
    }

    public static class AddrBusinessApi {
        public static final String URL = URLS.URL_CMS + "/home/business";
    }

    public static class BottomNavInfo {
        public static final String URL = URLS.URL_CMS + "/web/json/bottomNav";
    }

    public static class StoreBusiness {
        /**
         * Most entries use URL_CMS_NEW, but POP_SHOP_DETAIL and POP_SHOP_FOLLOW use API_URL.
         * POP_SHOP_FOLLOW duplicates PaymentResult.ADD_FOLLOW.
         */
        public static final String STORE_URL = URLS.URL_CMS_NEW + "/home/business";
        public static final String STORE_TAG_URL = URLS.URL_CMS_NEW + "/home/onlineStoreTags";
        public static final String SEARCH_STORE_URL = URLS.URL_CMS_NEW + "/home/searchOfflineStores";
        public static final String STROE_INFO_URL = URLS.URL_CMS_NEW + "/home/getStoreShowInfo";
        public static final String STORE_POP_URL = URLS.URL_CMS_NEW + "/home/pops";
        public static final String POP_SHOP_URL = URLS.URL_CMS_NEW + "/home/platformStoreShowInfo";
        public static final String POP_SHOP_DETAIL = URLS.API_URL + "/pop/shopDetail";
        public static final String POP_SHOP_FOLLOW = URLS.API_URL + "/pop/follow";
        public static final String STORE_ANNOUNCEMENT = URLS.URL_CMS_NEW + "/home/anouncement";
    }

    // 首页楼层信息
    public static class MainPageInfo {
        /**
         * The home-page entries draw on URL_CMS, API_URL and URL_MAN_CMS, with the vertical
         * seckill entry on URL_MAN_CMS.
         */
        public static final String URL = URLS.URL_CMS + "/web/json";
        public static final String URL_FLOOR = URLS.URL_CMS + "/web/ysjson";
        public static final String URL_ADVERT = URLS.API_URL + "/floatingLayer";
        public static final String URL_SENDPRIZE = URLS.API_URL + "/prize/sendPrize";
        public static final String URL_SENCOND_KILL = URLS.API_URL + "/activity/indexSeckill";
        public static final String URL_VERTICAL_KILL = URLS.URL_MAN_CMS + "/secKill/getIndexActivity";
        public static final String URL_SECOND_FLOOR = URLS.API_URL + "/activity/secPage/getActivityUrl";
    }

    public static class CityApi {
        public static final String URL = URLS.API_URL + "/store/city/list";
    }

    public static class VoteClient {
        /**
         * These are relative paths with a leading slash and no host, so they take effect only
         * after a caller prefixes a base.
         */
        public static final String COMMENT = "/vote/comment";
        public static final String VOTE = "/vote/vote";
    }

    /**
     * These paths start with a slash and carry no host, like those in VoteClient.
     */
    public static class ShowVisionClient {
        // 达人秀点赞
        public static final String SHOW_CONTENT_PRAISE = "/show/content/thumbsup";
        // 查出ID所点赞的数目
        public static final String SHOW_CONTENT_PRAISE_NUMS = "/show/content/userPraiseNums";
        // 专题页的接口
        public static final String SHOW_TOPIC_LIST = "/show/topic/topicList";
        // 关注取消关注达人接口
        public static final String SHOW_CONTENT_OPERATION = "/show/content/contentOperation";
    }

    public static class Client {

        /**
         * Unlike VoteClient and ShowVisionClient, these paths have no leading slash. Any base they
         * are appended to must end with a slash, or be joined by code that adds one.
         */
        public static final String SEND_PHONE_CODE = "wellet/aSendPhoneCode";
        public static final String VERIFY_PHONE_CODE = "wellet/aVerifyPhoneCode";
        public static final String VERIFY_PAY_PASSWORD_EXIST = "wellet/aIsExist";
        public static final String ADD_PAY_PASSWORD = "wellet/aAddPwd";
        /**
         * Holds the same value as VERIFY_PASSWORD below. The two names are separate copies of
         * wellet/aVerifyPwd.
         */
        public static final String CHECK_PAY_PASSWORD = "wellet/aVerifyPwd";
        public static final String CHANGE_PAY_PASSWORD = "wellet/aUpdatePwd";
        public static final String VERIFY_LOGIN_PASSWORD = "wellet/aVerifyLoginPwd";
        public static final String VERIFY_PASSWORD = "wellet/aVerifyPwd";

        /**
         * The dpay entries form their own group. DPAY_GET_BIND_SMS_CODE capitalizes BindSms,
         * unlike consumeSms, and the case must stay as written.
         */
        public static final String DPAY_GET_PAY_SMS_CODE = "dpay/consumeSms";
        public static final String DPAY_GET_BIND_SMS_CODE = "dpay/BindSms";
        public static final String DPAY_BIND_PAY = "dpay/bindAndConsume";
        public static final String DPAY_PAY = "dpay/consume";
        public static final String DPAY_GET_CARD_INFO = "dpay/queryCardInfo";

        /**
         * The balance and card bag entries reuse the wellet prefix of the password entries above.
         */
        public static final String BALANCE_HISTORY = "wellet/balanceHistory";
        public static final String CARD_BAG = "wellet/wmCardListWithSummary";
        public static final String CARD_UNBIND = "wellet/wmUnbind";

        // 全球购卡接口
        public static final String CARD_GLOBAL = "dpscard/list";
        // 绑卡接口
        public static final String BIND_CARD = "dpscard/doExchange";
        // 绑卡类型
        public static final String BIND_CARD_TYPE = "dpscard/exchangeTypes";
        // 查询交易接口
        public static final String CARD_TRADE_DETAIL = "dpscard/cardTrades";
        // 查询积分接口
        public static final String BONUS_POINTS = "points/queryPointsHistory";
        // 第三方卡列表接口
        public static final String CARD_MT = "thirdcard/cardlist";
        // 第三方缴费接口
        public static final String CARD_MT_CHARGE = "thirdcard/recharges";
        // 第三方交易接口 消费和充值记录
        public static final String CARD_MT_TRADE = "thirdcard/trades";

        /**
         * CashierPay
         */
        public static final String CASHIER_PAYLIST = "cashier/payList";// 支付列表
        public static final String CASHIER_PAY_FEE = "cashier/amount4payWay";// 支付手续费
        public static final String CASHIER_PAY_RECORD = "trade/queryTradeRecord";// 支付记录
        public static final String CASHIER_PAY = "cashier/pay";// 支付
        public static final String CASHIER_UNION_PAY = "unionpay/unionPayConsume";// 银联支付
        public static final String CASHIER_UNION_SMS = "unionpay/unionpayConsumeSMS";// 银联支付获取验证码
        public static final String UNIONPAY_BINDAND_CONSUME = "unionpay/unionpayBindAndConsume";// 银联支付绑定、支付

        /**
         * StagesPay
         */
        public static final String CASHIER_PAY_STAGES_DUOXIANG = "priberixDxf/signDxf";// 多享付签约
        /**
         * The activation-result and SMS entries sit under different prefixes, priberixDxf and
         * cashier, even though they belong to one flow.
         */
        public static final String CASHIER_PAY_STAGES_DUOXIANG_RESULT = "priberixDxf/queryActivateResult";// 多享付激活结果轮训
        public static final String CASHIER_PAY_STAGES_DUOXIANG_TRIAL = "cashier/baitiaoPlan";// 多享付分期试算
        public static final String CASHIER_PAY_BAITIAO_SMS = "cashier/getPriberixBaitiaoSms";// 多享付短信验证


        // 删除银行卡接口
        public static final String UNBIND_BANK_CARD = "bankCardPay/unBindBankCard";
        // 获取绑定列表接口
       public static final  String BANK_CARD_LIST = "bankCardPay/bankCardList";

        // 惠卡支付
        public static final String TO_PAY_USE_UNIONPAY_QR = "unionpayQr/pay";
        /**
         * All the unionpayQr entries repeat the prefix literally instead of deriving it from a
         * shared constant, so a prefix change must be applied to each line.
         */
        public static final String QUERY_QR_CODE_FUNCTION_ID = "unionpayQr/queryQrCode";
        public static final String QUERY_PAY_RESULT_FUNCTION_ID = "unionpayQr/queryPayResult";
        public static final String COOPERATE_VENDOR_FUNCTION_ID = "unionpayQr/cooperateVendor";
        public static final String QUERY_CARD_LIST_FUNCTION_ID = "unionpayQr/queryCardList";
        public static final String QR_UNION_PAY_BIND_CARD = "unionpayQr/bindCard";
        public static final String QR_UNION_PAY_UNBIND_CARD = "unionpayQr/unbindCard";
        public static final String QR_UNION_PAY_CHANGE_CARD = "unionpayQr/changeCard";
        public static final String QR_UNION_QUERY = "unionpayQr/queryOrder";
        public static final String QR_UNION_CONFIRM = "unionpayQr/confirmOrder";
        // 建行钱包 保存签约结果：用户id、是否成功
        public static final String CCB_WALLET_SAVE_ID = "bankUserInfo/saveBankUserInfo";
        // 建行钱包 获取查询&注册参数接口
        public static final String CCB_WALLET_GET_PARAM = "sysDictionary/getSysData";
    }
}
