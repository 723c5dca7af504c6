/*
 * Holds app-wide constants: activity request and result codes, timeouts, the external-link scheme
 * and its parameter keys, link type codes, entry types, cache directories and broadcast action
 * names. None of it has behavior; callers compare against these values or pass them on. Some
 * request codes coincide: URL_SPECIAL_CODE and GET_PICTURE_REQUEST are both 1000, and
 * GET_CODE_TIME_OUT / GET_CODE_TIME_COUNT sit at 10000 and 10001. Check for collisions with the
 * codes a screen already handles before adding or changing one.
 */
package com.wm.priberix.util;

/**
 * 属性配置工具类
 */
public class BaseConfig {
	/**
	 * Every HTTP request that reads this constant uses the same timeout, so changing it changes
	 * all of them at once.
	 */
	public final static int HTTP_CONNECT_TIMEOUT = 25000;//http请求超时时间
	/**启动屏的显示时间*/
	public static final int LAUNC_TIME = 4000;
	/**收到结果*/
	public static final int URL_SPECIAL_CODE = 1000;
	/**
	 * 请求获取图片
	 */
	public static final int GET_PICTURE_REQUEST = 1000;
	/**
	 *  获取图片结果
	 */
	public static final int GET_PICTURE_RESULT = 1001;
	/**请求设置用户头像*/
	public static final int CHANGE_USER_PHOTO_REQUEST = 1006;
	/**成功设置用户头像*/
	public static final int CHANGE_USER_PHOTO_RESULT = 1007;
	/**
	 *  图片裁剪返回
	 */
	public static final int PHOTO_RESULT_QUEST = 1002;

	/**处理获取验证码开始时的倒计时*/
	public static final int GET_CODE_TIME_COUNT = 10001;
	/**处理获取验证码时的倒计时*/
	public static final int GET_CODE_TIME_OUT = 10000;

	public static final String PORTRAIT = "portrait.png";
	
	public static final int PICTURE_NO_SHARE = 1032;
	//最大进度条显示
	public final static int MAX_PRO_COUNT = 99;
	/**外跳到APP的协议头*/
	public static final String OUT_SCHEME = "priberix";
	/**
	 * The OutLinkInfo codes below are not all distinct. 1 is both HOME_PAGE_TYPE and
	 * ORGIN_PROMOTION_DETAIL_TYPE, and 2 is both PRO_CLASSIFY_TYPE and WEB_PROMOTION_DETIAL_TYPE.
	 * A code's meaning therefore depends on the place that reads it.
	 */
	public static final String OUT_LINKTYPE = "linkType";
	/**
	 * Together with OUT_LINKTYPE, this is a plain string key; renaming it changes which value is
	 * read wherever the key is used.
	 */
	public static final String OUT_LINKVALUE = "linkValue";
	/**
	 * 外跳类型
	 */
	public interface OutLinkInfo {
		/**首页*/
		public static final int HOME_PAGE_TYPE = 1;
		/**分类页面(一二级目录)*/
		public static final int PRO_CLASSIFY_TYPE = 2;
		/**购物车*/
		public static final int SHOP_CART_TYPE = 3;
		/**个人中心*/
		public static final int PERSONAL_CENTER_TYPE = 4;
		/**商品详情*/
		public static final int PRODUCT_DETIAL_TYPE  = 5;
		/**客服*/
		public static final int CUSTOMER_TYPE = 6;
		/**登录*/
		public static final int USER_LOGIN_TYPE = 7;
		/**微信公众号添加商品到购物车**/
		public static final int WEB_ADD_SHOPCAR = 8;
		/**H5公共页面  分享标识**/
		public static final int H5_INTERNAL_SHARE = 9;

		/**订单详细**/
		public static final int ORDER_DETIAL_TIYPE = 411;
		/**促销详细**/
		public static final int PROMOTION_DETAIL = 111;
		/**促销H5详细**/
		public static final int PROMOTION_H5_DETAIL = 112;
		/**优惠公告**/
		public static final int PROMOTION_LIST_TYPE = 11;
		/**微信公众号传值 扫码传值**/
		public static final int ORGIN_PROMOTION_DETAIL_TYPE = 1;
		/**订单列表**/
		public static final int ORDER_LIST_TYPE = 41;
		/**促销详细**/
		public static final int WEB_PROMOTION_DETIAL_TYPE = 2;
		/**规模化采购**/
		public static final int SCALE_ORDER_TYPE = 42;
		/**规模化采购二级页面**/
		public static final int PRO_THIRD_CLASSIFY_TYPE = 21;
	}

	/**用户点击的入口类型**/
	public interface InActivityType {
		/**
		 * Entry types are compared by value, so these two must stay different from each other.
		 */
		public static final int IN_DEFAULT_TYPE = 1;
		public static final int IN_OUT_APP_TYPE = 2;
	}

	/**
	 * Both paths are relative, with no leading slash, and the photo directory is nested inside the
	 * picture cache directory.
	 */
	public interface StoreDir {
		/**存储图片的缓存目录*/
		public static final String FILE_PICTURE_CACHE = "cache/ws/priberix";
		/**存储图片头像的目录*/
		public static final String FILE_PICTURE_CACHE_PHOTO = "cache/ws/priberix/photo";
	}
	
	/** 客服电话*/
	public static final String SERVICE_PHONE = "400-0000-000";

	/**取消请求*/
	public static final int CANCEL_REQUEST_CODE = -1000;
	
	/********************  广播  ***************** */
	/**
	 * 订单状态更新的广播标识
	 */
	public static final String ACTION_UPDATE_ORDER_LIST = "com.wm.priberix.ACTION_UPDATE_ORDER_LIST";
	/**
	 * 收藏列表更新的广播
	 */
	public static final String ACTION_UPDATE_COLLECTION_LIST = "com.wm.priberix.ACTION_UPDATE_COLLECTION_LIST";
	/**
	 * 更新设置
	 */
	public static final String ACTION_UPDATE_SETTING_INFO = "com.wm.priberix.ACTION_UPDATE_SETTING_INFO";
	/**
	 * 更新地址管理列表
	 */
	public static final String ACTION_UPDATE_ADDRESS_LIST_MANAGER= "com.wm.priberix.ACTION_UPDATE_ADDRESS_LIST_MANAGER";
	/**
	 * 更新编辑地址列表
	 */
	public static final String ACTION_UPDATE_ADDRESS_LIST_EDIT = "com.wm.priberix.ACTION_UPDATE_ADDRESS_LIST_EDIT";
	/**
	 * 更新门店地址
	 */
	public static final String ACTION_UPDATE_ADDRESS_FOR_STORE = "com.wm.priberix.ACTION_UPDATE_ADDRESS_FOR_STORE";
	
	/**
	 * app更新个人中心的用户数据信息状态
	 */
	public static final String ACTION_UPDTE_MYINFO_DATA_STATE= "com.wm.priberix.ACTION_UPDTE_MYINFO_DATA_STATE";
	
	/**
	 * app更新 用户登录状态
	 */
	public static final String ACTION_UPDTE_USER_LOGIN_STATE = "com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE";
	
	/**
	 * 通知app 支付结果
	 */
	public final static String ACTIONI_NOTICE_PAY_RESULT = "com.wm.priberix.ACTIONI_NOTICE_PAY_RESULT";
}
