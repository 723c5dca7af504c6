/*
 * Holds the shared constant values used across the app's pages: intent and request keys, request
 * codes, shared-preference keys, status and type codes, and several nested interfaces that group
 * related codes. Every field is a static final constant except preScreenshotFileName, which is the
 * only mutable value. The primitive and String constants are compile-time constants, so classes
 * that read them have the value fixed when those classes are compiled, and changing a value here
 * means recompiling the users. Values only have meaning by matching the same value elsewhere, so
 * two codes in the same group must never be given the same number.
 */
package com.priberix.category.pages;

/**
 * 常量类
 *
 */
public class Constants {
    //城市文件
    public static final String LOCAL_CITY_FILENAME = "city.json";
    //门店文件
    public static final String LOCAL_STORE_FILENAME = "loc.json";
    //sp保存 apk地址
    public static final String APK_DOWNLOAD_PATH = "sp_key_apk_download_path";
    //日志类型
    public static final int TYPE_HOMEPAGE = 1;
    /**
     * Log type codes mix int values here with String values such as TYPE_ORDER_LIST, so a caller
     * must compare each one with the type it is declared as.
     */
    public static final int TYPE_PROMOTION_LIST = 11;
    public static final int TYPE_PRO_DETAIL = 5;
    public static final int TYPE_PRSONAL_CENTER = 4;
    public static final int TYPE_CUSTOMER = 6;
    public static final int TYPE_ADD_CART = 8;
    public static final String TYPE_ORDER_LIST = "41";
    public static final String TYPE_SCALE_RODER = "42";
    /**
     * A plain string value, kept as given; nothing in this class gives it any further meaning.
     */
    public static final String XYZ_VALUE = "ac";
    public static final String COUPONCODE = "couponCode";
    //选择优惠券
    public static final int VOINCE_INFO_SELECT = 4;
    public static final String PAYTYPE = "payType";
    //卡类型
    public static final int CARDTYPE_MEITONG = 1;
    public static final int CARDTYPE_GLOBAL = 2;
    public static final int CARDTYPE_PRIBERIX = 3;
    public static final int CARDTYPE_XINBAI = 7;
    public static final int CARDTYPE_BANK = 8;
    //url 协议
    public static final String URL = "url";
    /**
     * 搜索普通词
     */
    public static final int SEARCH_PARAMS_SRC_NORMAL = 0;
    /**
     * 搜索热词
     */
    public static final int SEARCH_PARAMS_SRC_HOT_WORD = 1;
    /**
     * 搜索列表关联词
     */
    public static final int SEARCH_PARAMS_SRC_TIP_WORD = 2;
    /**
     * 搜索联想词
     */
    public static final int SEARCH_PARAMS_SRC_TIP_BRAND = 3;
    /**
     * 搜索历史词
     */
    public static final int SEARCH_PARAMS_SRC_HISTORY_WORD = 4;
    /**
     * Search source codes run 0 to 5 with no gaps, one value per kind of search input.
     */
    public static final int SEARCH_PARAMS_SRC_VOICE = 5;
    /**
     * 搜索入口
     */
    public static final int SEARCH_PARAMS_POS_HOME = 1;
    /**
     * Search entry codes start at 1, unlike the source codes above, which start at 0.
     */
    public static final int SEARCH_PARAMS_POS_BANNER = 2;
    public static final int SEARCH_PARAMS_POS_CAT = 3;
    public static final int SEARCH_PARAMS_POS_NEARBY = 4;
    public static final int SEARCH_PARAMS_POS_POP_HOME = 5;
    public static final String IMG_URL = "imageUrl";
    /**
     * These three values overlap with the search entry codes numerically (1, 2, 3), so a code's
     * meaning depends on which of the two groups it is read against.
     */
    public static final int CAT_SEARCH_CAT = 1;
    public static final int CAT_SEARCH_NEARBY = 2;
    public static final int CAT_SEARCH_HOME = 3;

    public static final int SEARCH_BIZ_CODE = 99;

    /**
     * These message type codes are plain distinct ints and are matched by equality; no arithmetic
     * relation between them is relied on here.
     */
    public static final int TYPE_PROMOTION = 111;
    public static final int TYPE_MAINTENANCE = 311;
    public static final int TYPE_ORDER = 411;
    public static final int TYPE_COUPON_NOTIFY = 211;
    public static final int TYPE_CHECK_UPDATE = 900;
    /**
     * 等级升级
     */
    public static final int TYPE_LEVEL_UPGRADE = 903;
    /**
     * 打开购物车
     */
    public static final int TYPE_OPEN_SHOPCART = 904;
    /**
     * 消息中心
     */
    public static final int TYPE_OPEN_MESSAGE_CENTER = 905;
    /**
     * 转发
     */
    public static final int TYPE_FORWARD = 906;
    /**
     * Top-level ware status codes run 0 to 11 and skip 7. The nested WareStatus interface uses a
     * different numbering, where the on-sale status is 1 rather than 0, so a status must be read
     * against the group it came from.
     */
    public static final int WARE_STATUS_NORMAL = 0;//在售
    public static final int WARE_STATUS_OUT = 1;//售完
    public static final int WARE_STATUS_UNDERCARRIAGE = 2;//下架
    public static final int WARE_STATUS_LACK = 3;//库存紧张
    public static final int WARE_STATUS_QUANTITY_MORE_THAN_STOCK = 4;//数量超过库存
    public static final int WARE_STATUS_NOT_EXIST = 5;//商品已不存在,跳转到商品列表
    public static final int WARE_STATUS_LIMITE = 6;//商品限购
    public static final int WARE_STATUS_PRESALE = 8;//商品预售
    public static final int WARE_STATUS_LIMIT_NOBUY = 9;//起售
    public static final int WARE_STATUS_LIMIT_BEYOND = 10;//限购
    public static final int WARE_STATUS_LIMIT_HAS_MAX = 11;
    public static final String ACTIVITYID = "activityId";
    public static final String SALETYPE = "saleType";
    public static final String SALEID = "saleId";
    public static final int CONTACTS_SELECT = 10001;
    public static final String CONSIGNEEADDRESS = "consigneeAddress";
    public static final String PHONE = "phone";
    public static final String ORDERSOURCE = "orderSource";
    public static final String IDAESSTR = "idAesStr";
    /**
     * These two are the distinct values 1 and 2.
     */
    public static final int ADDRESS_ADD = 0x1;
    public static final int ADDRESS_SELECT = 0x2;
    public static final String STOREID = "storeId";
    public static final String ADDRESSID = "addressId";
    public static final String WAREID = "wareId";
    public static final String VENDERID = "venderId";
    public static final String THIRDCATEGORYID = "categoryId";
    public static final int SHIPING_INFO_SELECT = 3;
    public static final String BUSINESS_CODE = "businessCode";
    public static final String TYPE_CLASSIFY = "2";
    public static final String TYPE_SHOPCAR = "3";
    public static final String TYPE_THIRDCLASSIFY = "21";
    public static final String TYPE_USERLOGIN = "7";
    public static final String PACKAGE_NAME = "com.wm.priberix";
    /**
     * A double, so sums or comparisons built on it are binary floating point; for example 59.00
     * cannot be relied on to add exactly with other decimal amounts.
     */
    public static final double DELIVERY_PRICE = 59.00;
    /**
     * Its value of 6000 is three times START_TIME's 2000. The two are separate constants so that
     * each delay can be changed on its own.
     */
    public static final long TIMEOUT_TIME = 6000;//首页预加载图片延时时间
    public static final long START_TIME = 2000;//发起首页预加载图片延时时间
    public static final long START_ACTIVITY_TIME = 2000;//发起activity跳转延时时间
    public static final String ENCODE = "UTF-8";
    public static final String SPECIAL_STR = "USER_@@^^%%_TAG";
    /**
     * The only non-final field: a static that starts as null and is shared by every reader in the
     * process until some code assigns it.
     */
    public static String preScreenshotFileName;//上一个截图的路径
    /**
     * The address and location request codes are distinct: 4096, 8192, 16384 and 12288 in decimal.
     */
    public static final int REQUEST_CODE_CITY = 0x1000;

    /**
     * 请求码 地址
     */
    public static final int REQUEST_ADDR_AMAP = 0x2000;
    /**
     * 请求码 定位
     */
    public static final int REQUEST_ADDR_AMAP_POINT = 0x4000;
    /**
     * 请求码 在搜索商品时的定位
     */
    public static final int REQUEST_ADDR_GOODS = 0x3000;
    public static final String ORDERTYPE = "orderType";
    public static final String ORDERSTATUS = "orderStatus";
    public static final String NEED_LOGIN = "needLogin";
    public static final String ORDERID = "orderId";
    /**
     * The sort directions are strings "1" and "2", so they must be compared with equals rather
     * than ==.
     */
    public static final String SEARCH_SORT_PRICE_UP = "1";
    public static final String SEARCH_SORT_PRICE_DOWN = "2";
    public static final int MAP_CHOOSE = 0x5;
    public static final String MESSAGE_CATEGROY_ID = "message_categroy_id";
    public static final int TWO_POINT = 100;
    public static final int THREE_POINT = 1000;
    public static final String SHORT_CUT_PAGE_CODE_KEY = "page_code";
    public static final int SHORT_CUT_PAGE_CODE_SCAN = 10000;
    public static final int SHORT_CUT_PAGE_CODE_VIP_CODE = 20000;
    //协议
    public static final String SP_USER_PROTOCOL = "sp_user_protocol";
    //隐私协议
    public static final String SP_PRIVACY_PROTOCOL = "sp_privacy_protocol";
    public static final String TIP_EVALUTE_ONE_STAR_KEFU = "TIP_EVALUTE_ONE_STAR_KEFU";//提示，一段时间内只提示一次
    //通知类型
    public static final String NOTIFICATION_TYPE = "notificationType";
    public static final String NOTIFICATION_TYPE_NORMAL = "0";
    public static final String NOTIFICATION_TYPE_BIGIMG = "1";
    public static final String NOTIFICATION_TYPE_IMGTXT = "2";
    //popup
    public static final String POPUP = "popup";

    /**
     * 微信分享小程序
     */
    public static final String INTENT_PARAMS_OPEN_APP_BY_WX_WITH_MSG = "open_app_by_wx_with_msg";

    /**
     * Preference keys for when each permission was last requested; the three keys are distinct so
     * each permission keeps its own record.
     */
    public static final String SP_REQUEST_STORAGE_PERMISSION_TIME = "sp_request_storage_permission_time";
    public static final String SP_REQUEST_LOCATION_PERMISSION_TIME = "sp_request_location_permission_time";
    public static final String SP_REQUEST_PHONE_STATE_PERMISSION_TIME = "sp_request_phone_state_permission_time";

    public static final String SKU = "sku";

    public static final String ACT_ID = "actId";
    public static final String ACTION = "action";
    public static final String AUTO_ACTION = "autoAction";
    public static final String CONTENT = "content";
    public static final String NAME = "name";

    /**
     * Fields declared in an interface are implicitly public, static and final, so the explicit
     * modifiers here change nothing.
     */
    public interface CouponType {
        /**
         * 满减券
         */
        public static final int KNOCK_STAMPS = 1;
        /**
         * 满赠券
         */
        public static final int FULL_COUPON = 2;
        /**
         * 运费券
         */
        public static final int FREE_SHIPING_COUPON = 3;
    }

    /**
     * 账户有效期
     */
    public interface CouponStatus {
        /**
         * 有效期
         */
        public static final int INIT_STATUS=1;
        /**
         * The status codes 1, 2, 4, 8 and 16 are each a distinct power of two, so any set of them
         * combined with bitwise OR can be split apart again; for example 2 | 8 = 10, which holds
         * only the second and fourth statuses.
         */
        public static final int EFFECTIVE_STATUS=2;
        public static final int HAVEUSED_STTUS=4;
        public static final int HAVEOVERDUE_STATUS=8;
        public static final int HAVECANCELD_STATUS=16;

    }
    /**
     * 京东支付常量信息
     */
    public interface JD{
        /**
         * A compile-time false, so any code guarded by it in other classes is fixed at their
         * compile time.
         */
        public static final boolean ISDEBUG = false;
        public static final String SCHEME = "jdppay";
        public static final String AUTHOR = "author";
        public static final String NONE = "none";
        public static final String OPENACCOUNT = "openAccount";
        public static final String PAY_SUCCESS_CODE_WEB = "000000";
        public static final String PAY_CANCLE_CODE = "JDP000001";
        public static final int PAY_RESPONSE_CODE = 1024;
        public static final int BROWSER_RESPONSE_CODE = 1005;
        public static final int JDPAY_REQUESTCODE = 100;
        public static final String ERROR_APP_NOT_INSTALL = "0001";
    }

    /**
     * Interface fields without modifiers are still public static final constants.
     */
    public interface RefreshState {
        int PULL_DOWN_FRESH_STATE = 1;
        int PULL_UP_FRESH_STATE = 2;
        int PULL_NORMAL_STATE = 3;
    }
    /**
     * This group shares the pull-down value 1 and the pull-up value 2 with RefreshState, but its
     * default is 0 where RefreshState's normal state is 3.
     */
    public interface PagingState {
        int DEFAULT_REFRESH = 0;
        int PULL_DOWN_REFRESH = 1;
        int PULL_UP_REFRESH = 2;
    }

    public interface Storage {
        /**
         * 个人信息的键值对
         */
        String UserInfoKey = "user";
        String AddressKey = "personuserAddress";
        /**
         * "我的"中页面显示使用的数据
         */
        String MINE_PAGE_DATA = "minepagedata";
    }

    /**
     * Dialog action codes run 1 to 8 with no gaps; each one names what a confirm dialog acts on.
     */
    public interface DialogActionType {
        int DELETE_ADDRESS = 1;

        int UPDATE_ADDRESS = 2;

        int ADD_SHOPCAR = 3;

        int DELETE_ORDER = 4;

        int CANCEL_ONLINE_PAY_ORDER = 5;

        int ADD_ADDRESS = 6;

        int DELETE_COLLPRODUCT = 7;

        int CANCEL_OTHER_ORDER = 8;
    }

    public interface PayChannel {
        /**
         * 微信支付
         */
        String WECHATPAY = "WECHATPAY";
        /**
         * 支付宝支付
         */
        String ALIPAY = "ALIPAY ";
        /**
         * 银联支付
         */
        String UNIONPAY = "UNIONPAY ";

    }

    public interface OrderPayType {
        int TYPE_ONLINE = 1;
        int TYPE_OFFLINE = 2;
    }

    public interface OrderSource {
        int SOURCE_O2O = 1;
        int SOURCE_STOREBUY = 2;
        int SOURCE_CHARGE = 3;
        int SOURCE_SVIP = 4;
    }

    /**
     * The position and request codes both use 0 and 1. DMSearchFeedbackPage passes REQUEST_CAMERA
     * and REQUEST_PHOTO to startActivityForResult and switches on them in onActivityResult, so
     * those two must stay distinct from each other.
     */
    public interface PhotoSelect {
        //选择图片的位置,图片选择position
        int POSITION_CAMREA = 0;
        int POSITION_PHOTO = 1;
        //图片请求码
        int REQUEST_CAMERA = 0;
        int REQUEST_PHOTO = 1;
        int REQUEST_CROP_PICTURE = 2;
        String IMAGE_UNSPECIFIED = "image/*";
    }

    public interface WareStatus {
        //在售
        int WARE_STATUS_ONE = 1;
        //售完
        int WARE_STATUS_TWO = 2;
        //下架
        int WARE_STATUS_THREE = 3;
        //库存紧张
        int WARE_STATUS_FOUR = 4;
        //超过库存
        int WARE_STATUS_FIVE = 5;
        //限购
        int WARE_STATUS_ZERO = 0;
    }

    /**
     * String codes compared by value; the three strings are distinct.
     */
    public interface WMVipBindType {
        //标准会员
        String BIND_TYPE_STANDARD = "standard";
        //快速会员
        String BIND_TYPE_QUICK = "quick";
        //注册会员
        String BIND_TYPE_REGISTER = "register";
    }

    /**
     * 会员卡券赠送游响券
     */
    public interface WMCouponType {
        //有效
        String COUPON_TYPE_VALID = "valid";
        /**
         * These strings are sent or compared as they are, so changing their case or spelling
         * changes which records match.
         */
        String COUPON_TYPE_USED = "used";
        //过期
        String COUPON_TYPE_OUTOFDATE = "expired";
    }

}
