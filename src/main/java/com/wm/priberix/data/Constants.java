/*
 * Holds app-wide constants: an environment mode, nested interfaces grouping small code sets (pay
 * channel, pay type, paging, order source, dialog action), page and notification type codes, key
 * strings, request codes, sp keys and local file names. Except mode, every field is a static final
 * literal or constant expression. The compiler therefore inlines these values into other classes,
 * and a changed value reaches them only after they are recompiled. mode is the only mutable field.
 * Within each group the values are distinct.
 */
package com.wm.priberix.data;

public class Constants {

	/**
     * 定义环境的枚举
     */
    public enum Mode{
        dev, test, publish
    }
    /**
     * Public and not final, so any code can change the environment at run time; it starts as
     * publish.
     */
    public static Mode mode = Mode.publish;

    /**
     * Interface fields are implicitly public static final, so these are constants even though only
     * public is written; the ALIPAY and UNIONPAY values end in a space, so equals matches them
     * only against strings that keep that space.
     */
    public interface PayChannel{
        public String ALIPAY = "ALIPAY ";
        public String WECHATPAY = "WECHATPAY";
        public String UNIONPAY = "UNIONPAY ";
    }

    public interface OrderPayType{
        public static final int TYPE_BUY = 1;
        public static final int TYPE_TRANSFER = 2;
        public static final int TYPE_CHARG = 3;
    }

    /**
     * 0, 1 and 2 tell a default load apart from a pull-down and a pull-up refresh; the written
     * modifiers add nothing, as interface fields are static final anyway.
     */
    public interface PagingState{
        public static final int DEFAULT_REFRESH = 0;
        public static final int PULL_DOWN_REFRESH = 1;
        public static final int PULL_UP_REFRESH = 2;
    }
    /**wx支付需要的参数*/
    public interface WXPayConstants{
        public static final String APP_ID = "YOUR_WX_APP_ID";
        public static final String PARTNER_ID = "";
        public static final String APP_KEY = "";
    }

    /**
     * 站点编码
     */
    public interface OrderSource {
        public static final int SOURCE_O2O = 1;
        public static final int SOURCE_STOREBUY = 2;
        public static final int SOURCE_CHARGE = 3;
        public static final int SOURCE_SVIP = 4;
    }

    // package name
    public static final String PACKAGE_NAME = "com.wm.priberix";
    public static final String URL = "url";
    public static final String WAREID = "wareId";
    public static final String ORDERSTATUS = "orderStatus";
    public static final String ORDERTYPE= "orderType";
    public static final String ORDERID= "orderId";
    public static final String SALEID= "saleId";
    public static final String SKU= "sku";
    public static final String COUPONCODE="couponCode";
    public static final String THIRDCATEGORYID="thirdCategoryId";
    public static final String SHARE_IMAGE = "share_image";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_DESCRIPTION = "share_description";

    public static final String CONTENT = "content";

    // 文件编码
    public static final String ENCODE="UTF-8";

    public static final String IDAESSTR="idAesStr";

	// 开场介绍停留时间
	public static final long TIMEOUT_TIME = 6 * 1000;
	public static final long START_TIME = 2*1000;
	public static final long START_ACTIVITY_TIME = 2*1000;
	
	/**
	 * Page type codes mix Strings ("2", "21", "3", "5", "7", "11", "41", "42") and ints (1, 4, 6,
	 * 8), so String codes must be compared with equals and int codes with ==.
	 */
	public static final String TYPE_CLASSIFY = "2";

    // 0商品可售，1商品无货，2商品下架，3商品缺货
    // 商品无货
    public static final int WARE_STATUS_OUT = 1;
    // 下架
    public static final int WARE_STATUS_UNDERCARRIAGE = 2;
    // 缺货
    public static final int WARE_STATUS_LACK = 3;
    // 正常
    public static final int WARE_STATUS_NORMAL = 0;

	public static final String TYPE_THIRDCLASSIFY = "21";// 三级分类页
	public static final String TYPE_SHOPCAR = "3";//购物车
	public static final int TYPE_PRSONAL_CENTER = 4;//个人中心
	public static final String TYPE_PRO_DETAIL = "5";//商品详情页

    public static final String TYPE_USERLOGIN = "7";//登陆页
    public static final String TYPE_PROMOTION_LIST = "11";// 活动页
    public static final String TYPE_ORDER_LIST = "41";// 订单列表页
    public static final String TYPE_SCALE_RODER  = "42";// 订单大图

    public static final int TYPE_HOMEPAGE = 1;
    public static final int TYPE_CUSTOMER = 6;
    public static final int TYPE_ADD_CART = 8;

    // 活动页通知
	public static final int TYPE_PROMOTION = 111;
    // 优惠券有变化
    public static final int TYPE_COUPON_NOTIFY = 211;
    // 维护页
    public static final int TYPE_MAINTENANCE = 311;
    // 支付结果通知
 	public static final int TYPE_ORDER = 411;

	public static final int TWO_POINT = 100;
	public static final int THREE_POINT = 1000;
	
	// 普通收货地址选择
	public final static int ADDRESS_ADD = 1;
	
	// 收货地址列表选择
	public final static int ADDRESS_SELECT = 2;
	
	// 配送信息
	public final static int SHIPING_INFO_SELECT = 3;
	
	/**
	 * With ADDRESS_ADD, ADDRESS_SELECT, SHIPING_INFO_SELECT and MAP_CHOOSE this takes the values 1
	 * to 5, one each, so a new mode needs 6 or above.
	 */
	public final static int VOINCE_INFO_SELECT = 4;
	
	// 定位
	public static final int MAP_CHOOSE = 5;
	
	/**
	 * Values 1 to 7 are each used once; a new dialog action needs an unused value.
	 */
	public interface DialogActionType {
		public static final int DELETE_ADDRESS = 1;
		public static final int SAVE_ADDRESS = 2;
		public static final int ADD_SHOPCAR = 3;
		public static final int DELETE_ORDER = 4;
		public static final int CANCEL_ORDER = 5;
        public static final int ADD_ADDRESS = 6;
        public static final int DELETE_COLLPRODUCT = 7;
	}
	
	public static final double DELIVERY_PRICE = 59.00;
	/**
	 * 1 << 12 is 4096, and with 3 << 12 = 12288, 1 << 13 = 8192 and 1 << 14 = 16384 the codes are
	 * distinct. 12288 sets both the 4096 and the 8192 bit, so these work only as whole values, not
	 * as flags to combine.
	 */
	public static final int REQUEST_CODE_CITY = 1 << 12;
    /**
     * Sort orders are held as the Strings "1" and "2", not as ints.
     */
    public static final String SEARCH_SORT_PRICE_UP = "1";
    public static final String SEARCH_SORT_PRICE_DOWN = "2";

    public static final int REQUEST_ADDR_GOODS = 3 << 12;
    public static final int REQUEST_ADDR_AMAP = 1 << 13;
    public static final int REQUEST_ADDR_AMAP_POINT = 1 << 14;

    // sp本地key
    public static final String SP_LOC_CITY = "SP_LOC_CITY";
    public static final String SP_LOC_SORT = "SP_LOC_SORT";
    public static final String SP_LOC_STORE = "SP_LOC_STORE";
    //app启动次数
    public static final String SP_APP_START_COUNT = "SP_APP_START_COUNT";
    public static final String SP_APP_INIT_COUNT = "SP_APP_INIT_COUNT";
    public static final String SP_GT_RECEIVED_COUNT = "SP_GT_RECEIVED_COUNT";
    //商品分类列表的上次更新的时间戳
    public static final String SP_LAST_CATEGORY_TIMESTAMP = "SP_LAST_CATEGORY_TIMESTAMP";
    /**
     * Unlike the other sp keys, its value ends with an underscore.
     */
    public static final String SP_STATS_BIND_CID = "SP_STATS_BIND_CID_";

    /**
     * 本地文件路径
     */
    public static final String LOCAL_CITY_FILENAME = "city.json";
    /**
     * Bare file names with no directory part, so the caller chooses where each file lives.
     */
    public static final String LOCAL_SORT_FILENAME = "sort.json";
    public static final String LOCAL_STORE_FILENAME = "loc.json";


    /**
     * 商品详情弹窗
     */
    public static final String POPUP = "popup";

    public static final String SPECIAL_STR = "USER_@@^^%%_TAG";
}
