/*
 * Collects the server endpoints the app calls, one static nested class per endpoint. Each class
 * holds a URL built by appending a fixed path to ServerConfig.getApiUrl(). Most classes also have
 * a static setParams that returns an ApiRequestParams built from its arguments, usually a typed
 * parameter object. The paged endpoints first write the page number and a fixed page size into the
 * caller's parameter object and then wrap it. The system maintenance endpoint does not use the
 * shared base; it picks one of two fixed hosts according to Constants.mode, the publish mode
 * getting one and any other mode the test host.
 */
package com.wm.priberix.util.http;

import com.wm.priberix.business.constants.ServerConfig;
import com.wm.priberix.data.Constants;
import com.wm.priberix.util.http.param.CancelOrderParams;
import com.wm.priberix.util.http.param.CartWareParam;
import com.wm.priberix.util.http.param.ChangeNameParams;
import com.wm.priberix.util.http.param.ChangePassParams;
import com.wm.priberix.util.http.param.ChangePhoneParams;
import com.wm.priberix.util.http.param.ChangePhotoParams;
import com.wm.priberix.util.http.param.ClassifyFilterParam;
import com.wm.priberix.util.http.param.ClassifyListParam;
import com.wm.priberix.util.http.param.CollectBatchActionParam;
import com.wm.priberix.util.http.param.CollectionActionParams;
import com.wm.priberix.util.http.param.DelAddressParams;
import com.wm.priberix.util.http.param.GetCodeParams;
import com.wm.priberix.util.http.param.GoodsCheckoutParam;
import com.wm.priberix.util.http.param.GoodsDetailParam;
import com.wm.priberix.util.http.param.GoodsLocalParam;
import com.wm.priberix.util.http.param.GoodsSearchParam;
import com.wm.priberix.util.http.param.LoginParams;
import com.wm.priberix.util.http.param.LogoutParams;
import com.wm.priberix.util.http.param.MainPageParams;
import com.wm.priberix.util.http.param.OrderDetailParams;
import com.wm.priberix.util.http.param.OrderListParams;
import com.wm.priberix.util.http.param.OrderParams;
import com.wm.priberix.util.http.param.OrderSubmitParam;
import com.wm.priberix.util.http.param.PayParams;
import com.wm.priberix.util.http.param.ProductDetailParams;
import com.wm.priberix.util.http.param.PromotionDetailParams;
import com.wm.priberix.util.http.param.PromotionListParams;
import com.wm.priberix.util.http.param.PushParams;
import com.wm.priberix.util.http.param.ReceiveAddressParams;
import com.wm.priberix.util.http.param.RegistParams;
import com.wm.priberix.util.http.param.ScalOrderConfirmParams;
import com.wm.priberix.util.http.param.SetDefaultAddressParams;
import com.wm.priberix.util.http.param.ShareInfoParams;
import com.wm.priberix.util.http.param.StoreNearParam;
import com.wm.priberix.util.http.param.StreetAreaParams;
import com.wm.priberix.util.http.param.SuggestCallBackParams;
import com.wm.priberix.util.http.param.ThirdClassfiyParams;
import com.wm.priberix.util.http.param.VersionCheckParam;

import java.io.File;

/**
 * Every member declared here is static, and callers reach an endpoint through its nested class, as
 * in ApiData.UserLogin.URL and ApiData.UserLogin.setParams(...).
 */
public class ApiData extends Api {

	private static final String TAG = "ApiData";
	
	/**
	 * 用户登录
	 */
	public static class UserLogin {
		/**
		 * This URL is not a compile-time constant, so the concatenation runs when UserLogin is
		 * first initialized and its result stays fixed. If ServerConfig.getApiUrl() returns a
		 * different base later, this field keeps the old value. The same holds for every URL field
		 * built this way below.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/passport/login";

		public static ApiRequestParams setParams(LoginParams params) {
			// Passes the parameter object straight to ApiRequestParams without adding or changing
			// any field. The non-paged builders below do the same.
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 退出登录
	 */
	public static class Logout {
		/**
		 * Login and logout share the /passport prefix, each with its own parameter type.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/passport/logout";

		public static ApiRequestParams setParams(LogoutParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 注册
	 */
	public static class UserRegist {
		/**
		 * Registration also lives under /passport. Its RegistParams type is reused by
		 * ChangePassWord further down.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/passport/register";

		public static ApiRequestParams setParams(RegistParams params) {
			return new ApiRequestParams(params);
		}
	}
	

	/**
	 * 获取验证码
	 */
	public static class GetCode {
		public static final String URL = ServerConfig.getApiUrl() + "/passport/validCode";

		public static ApiRequestParams setParams(GetCodeParams params) {
			return new ApiRequestParams(params);
		}
	}
	

	/**
	 * 首页
	 */
	public static class MainPageInfo {
		/**
		 * The path is /index directly under the base, with no module segment.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/index";

		public static ApiRequestParams setParams(MainPageParams params) {
			return new ApiRequestParams(params);
		}
	}
	

	/**
	 * 商品详情
	 */
	public static class ProductDetail {
		/**
		 * This class and GoodsDetail both end in /wareDetail. This one is under /ware and takes
		 * ProductDetailParams; GoodsDetail is under /cate and takes GoodsDetailParam.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/ware/wareDetail";

		public static ApiRequestParams setParams(ProductDetailParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 分类商品详情
	 */
	public static class GoodsDetail {
		public static final String URL = ServerConfig.getApiUrl() + "/cate/wareDetail";

		public static ApiRequestParams setParams(GoodsDetailParam params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 商品搜索
	 */
	public static class GoodsSearch {
		public static final String URL = ServerConfig.getApiUrl() + "/ware/searchWare";

		/**
		 * Changes the caller's object: pageNum is overwritten with the argument and pageSize is
		 * forced to the string "15". For example, setParams(p, "3") leaves p.pageNum "3" and
		 * p.pageSize "15". If p is reused for another request, it still carries these values.
		 */
		public static ApiRequestParams setParams(GoodsSearchParam params, String pageNum) {
			params.pageNum = pageNum;
			params.pageSize = "15";
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 促销商品
	 */
	public static class PromotionDetail {
		public static final String URL = ServerConfig.getApiUrl() + "/sale";

		public static ApiRequestParams setParams(PromotionDetailParams params, String pageNo) {
			// The pageNo argument goes into the pageNum field. Page size here is "30", twice the
			// search page size.
			params.pageNum = pageNo;
			params.pageSize = "30";
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 商品加入购物车
	 */
	public static class CartAdd {
		/**
		 * Add, delete, update, calculate and list all take CartWareParam, so one type describes
		 * the cart items in each of these calls and only the path differs. Merge is the exception.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/cart/addToCart";

		public static ApiRequestParams setParams(CartWareParam params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 删除购物车商品
	 */
	public static class CartDelete {
		public static final String URL = ServerConfig.getApiUrl() + "/cart/removeCartItem";

		public static ApiRequestParams setParams(CartWareParam params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 更新购物车商品
	 */
	public static class CartUpdate {
		public static final String URL = ServerConfig.getApiUrl() + "/cart/updateCartItem";

		public static ApiRequestParams setParams(CartWareParam params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 促销列表
	 */
	public static class PromotionList {
		public static final String URL = ServerConfig.getApiUrl() + "/saleList";

		/**
		 * Page size is "20", the same as OrderList and ClassifyFilter. For example, setParams(p,
		 * "2") sets p.pageNum "2" and p.pageSize "20".
		 */
		public static ApiRequestParams setParams(PromotionListParams params, String pageNo) {
			params.pageNum = pageNo;
			params.pageSize = "20";
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 绑定推送ID
	 */
	public static class BindPushCid {
		public static final String URL = ServerConfig.getApiUrl() + "/message/client";

		public static ApiRequestParams setParams(PushParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	
	/**
	 * 热搜提示
	 */
	public static class HotList {
		/**
		 * No setParams is defined for this endpoint; the class supplies only the address. The same
		 * is true of the other URL-only classes below.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/hot/hotInfo";
	}
	
	/**
	 * 分类页
	 */
	public static class ClassifyList {
		public static final String URL = ServerConfig.getApiUrl() + "/cate/wareCategoryList";

		public static ApiRequestParams setParams(ClassifyListParam params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 城市列表
	 */
	public static class CityApi {
		/**
		 * Shares the /store prefix with StoreNearApi and StoreListApi. Of those three, only
		 * StoreNearApi has a parameter builder.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/store/city/list";
	}
	
	/**
	 * 附近门店
	 */
	public static class StoreNearApi {
		public static final String URL = ServerConfig.getApiUrl() + "/store/near";

		public static ApiRequestParams setParams(StoreNearParam params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 购物车合并
	 */
	public static class CartMerge {
		public static final String URL = ServerConfig.getApiUrl() + "/cart/mergeCart";

		/**
		 * Merge takes GoodsLocalParam rather than the CartWareParam that the other cart calls use.
		 */
		public static ApiRequestParams setParams(GoodsLocalParam params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 购物车计算
	 */
	public static class CartCalculate {
		public static final String URL = ServerConfig.getApiUrl() + "/cart/calculateOrderPrice";

		public static ApiRequestParams setParams(CartWareParam params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 订单结账页面
	 */
	public static class GoodsCheckout {
		/**
		 * Checkout and submission are separate calls with separate parameter types: goCheckout
		 * takes GoodsCheckoutParam and orderSubmit takes OrderSubmitParam.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/order/goCheckout";

		public static ApiRequestParams setParams(GoodsCheckoutParam params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 订单提交
	 */
	public static class OrderSubmit {
		public static final String URL = ServerConfig.getApiUrl() + "/order/orderSubmit";

		public static ApiRequestParams setParams(OrderSubmitParam params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 购物车列表
	 */
	public static class CartList {
		public static final String URL = ServerConfig.getApiUrl() + "/cart/cartInfo";

		public static ApiRequestParams setParams(CartWareParam params) {
			return new ApiRequestParams(params);
		}
	}

	/**
	 * 获取我的所有收货地址
	 */
	public static class ReceiveAddressList {
		public static final String URL = ServerConfig.getApiUrl() + "/address/myAdds";
	}
	
	/**
	 * 设置默认收货地址
	 */
	public static class DefaultAdressSet {
		/**
		 * The address calls all sit under /address, and each has its own parameter type: set
		 * default, delete, save and search.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/address/defaultAddr";

		public static ApiRequestParams setParams(SetDefaultAddressParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 删除收货地址
	 */
	public static class DelReceiveAddress {
		public static final String URL = ServerConfig.getApiUrl() + "/address/delAddress";

		public static ApiRequestParams setParams(DelAddressParams params) {
			return new ApiRequestParams(params);
		}
	}
	

	/**
	 * 保存新添加的收货地址
	 */
	public static class SaveReceiveAddress {
		public static final String URL = ServerConfig.getApiUrl() + "/address/saveAddress";

		public static ApiRequestParams setParams(ReceiveAddressParams params) {
			return new ApiRequestParams(params);
		}
	}
	

	/**
	 * 更新用户头像
	 */
	public static class ChangeUserPhoto {
		/**
		 * Separate from UploadIcon, which uses /image directly under the base and is built from a
		 * url and a File instead of a parameter object.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/user/image";

		public static ApiRequestParams setParams(ChangePhotoParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 获取我的收藏
	 */
	public static class GetMyCollection {
		/**
		 * Listing favourites is under /apporder, while deleting them is under /delete/collects.
		 * Single and batch collecting are under /ware.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/apporder/fav";
	}
	
	/**
	 * 删除收藏
	 */
	public static class DelCollection {
		public static final String URL = ServerConfig.getApiUrl() + "/delete/collects";

		public static ApiRequestParams setParams(DelColllectionParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 获取拼写地址
	 */
	public static class SearchStreetArea {
		public static final String URL = ServerConfig.getApiUrl() + "/address/searchAdds";

		public static ApiRequestParams setParams(StreetAreaParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 获取地级市区
	 */
	public static class GetAllAddress {
		public static final String URL = ServerConfig.getApiUrl() + "/address/allArers";
	}
	
	/**
	 *  获取条码
	 */
	public static class MakeCode {
		public static final String URL = ServerConfig.getApiUrl() + "/user/userphone";
	}
	
	/**
	 *  修改绑定手机
	 */
	public static class ChangeBindPhone {
		/**
		 * The phone, nickname and photo changes all sit under /user, each with its own parameter
		 * type.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/user/phone";

		public static ApiRequestParams setParams(ChangePhoneParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 *  修改昵称
	 */
	public static class ChangeName {
		public static final String URL = ServerConfig.getApiUrl() + "/user/nickName";

		public static ApiRequestParams setParams(ChangeNameParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	
	/**
	 *  修改密码
	 */
	public static class ChangePassWord {
		public static final String URL = ServerConfig.getApiUrl() + "/passport/password";

		/**
		 * Takes RegistParams, the type UserRegist uses. SettChangePassWord, at
		 * /passport/user/password, takes ChangePassParams instead.
		 */
		public static ApiRequestParams setParams(RegistParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 *  修改密码
	 */
	public static class SettChangePassWord {
		public static final String URL = ServerConfig.getApiUrl() + "/passport/user/password";

		public static ApiRequestParams setParams(ChangePassParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 *  用户中心信息
	 */
	public static class GetUserCenterInfo {
		public static final String URL = ServerConfig.getApiUrl() + "/apporder/pagecount";
	}
	
	/**
	 * 订单列表
	 */
	public static class OrderList {
		public static final String URL = ServerConfig.getApiUrl() + "/apporder/orderlist";

		public static ApiRequestParams setParams(OrderListParams params, String pageNum) {
			// Uses the same in-place writes as GoodsSearch with page size "20": setParams(p, "1")
			// sets p.pageNum "1" and p.pageSize "20".
			params.pageNum = pageNum;
			params.pageSize = "20";
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 用户条约
	 */
	public static class UserProtocel {
		public static final String URL = ServerConfig.getApiUrl() + "/user/protocol";
	}
	
	/**
	 * 订单详情
	 */
	public static class OrderDetail {
		/**
		 * Order detail, cancel, delete and the order list are under /apporder; payment is under
		 * /pay.
		 */
		public static final String URL = ServerConfig.getApiUrl() + "/apporder/orderdetail";

		public static ApiRequestParams setParams(OrderDetailParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 取消订单
	 */
	public static class CancelOrder {
		public static final String URL = ServerConfig.getApiUrl() + "/apporder/ordercancel";

		public static ApiRequestParams setParams(CancelOrderParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 订单支付
	 */
	public static class OrderPay {
		public static final String URL = ServerConfig.getApiUrl() + "/pay/payment";

		public static ApiRequestParams setParams(PayParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 帮助中心
	 */
	public static class HelpCenter {
		public static final String URL = ServerConfig.getApiUrl() + "/help/guide";
	}
	
	
	/**
	 * 帮助页面
	 */
	public static class HelpAction {
		public static final String URL = ServerConfig.getApiUrl() + "/help/web";
	}
	
	/**
	 * 分享
	 */
	public static class ShareInfo {
		public static final String URL = ServerConfig.getApiUrl() + "/share";

		public static ApiRequestParams setParams(ShareInfoParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 删除用户订单
	 */
	public static class DeleteOrder {
		public static final String URL = ServerConfig.getApiUrl() + "/apporder/deleteOrder";

		/**
		 * DeleteOrder and BuyAgainOrder both take OrderParams, but buy-again posts to /cart rather
		 * than /apporder.
		 */
		public static ApiRequestParams setParams(OrderParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 再次购买订单
	 */
	public static class BuyAgainOrder {
		public static final String URL = ServerConfig.getApiUrl() + "/cart/buyAgain";

		public static ApiRequestParams setParams(OrderParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 上传头像
	 */
	public static class UploadIcon {
		public static final String URL = ServerConfig.getApiUrl() + "/image";

		/**
		 * The only builder that takes no parameter object: the url and file go to a two-argument
		 * ApiRequestParams constructor. The url argument is a separate value from this class's URL
		 * field.
		 */
		public static ApiRequestParams setParams(String url,File file) {
			return new ApiRequestParams(url, file);
		}
	}
	
	/**
	 * 意见反馈
	 */
	public static class SuggestCallBack {
		public static final String URL = ServerConfig.getApiUrl() + "/feedback/add";

		public static ApiRequestParams setParams(SuggestCallBackParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 收藏商品
	 */
	public static class CollectionAction {
		public static final String URL = ServerConfig.getApiUrl() + "/ware/collect";

		/**
		 * This endpoint collects a single item with CollectionActionParams. CollectBatchAction
		 * uses the /collectBatch path with CollectBatchActionParam.
		 */
		public static ApiRequestParams setParams(CollectionActionParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 批量收藏商品
	 */
	public static class CollectBatchAction {
		public static final String URL = ServerConfig.getApiUrl() + "/ware/collectBatch";

		public static ApiRequestParams setParams(CollectBatchActionParam params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 三级分类信息提取
	 */
	public static class GetClassfiyInfo {
		public static final String URL = ServerConfig.getApiUrl() + "/cate/thirdInfo";

		/**
		 * Fetches third-level category info under /cate, the prefix shared by the category list,
		 * category goods detail and filter calls.
		 */
		public static ApiRequestParams setParams(ThirdClassfiyParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 分类商品筛选列表
	 */
	public static class ClassifyFilter {
		public static final String URL = ServerConfig.getApiUrl() + "/cate/wareList";

		public static ApiRequestParams setParams(ClassifyFilterParam params, String pageNum) {
			// The filter list is paged like OrderList, with page size "20".
			params.pageNum = pageNum;
			params.pageSize = "20";
			return new ApiRequestParams(params);
		}
	}
	
	
	/**
	 * 欢迎页更新
	 */
	public static class WelcomePageRefresh {
		public static final String URL = ServerConfig.getApiUrl() + "/welcomePage";
	}
	
	/**
	 * 版本更新
	 */
	public static class VerisonCheck {
		public static final String URL = ServerConfig.getApiUrl() + "/version/latestVersion";

		/**
		 * The version check wraps a VersionCheckParam and, unlike the welcome page refresh just
		 * above, has a builder.
		 */
		public static ApiRequestParams setParams(VersionCheckParam param) {
			return new ApiRequestParams(param);
		}
	}
	
	/**
	 * 门店列表
	 */
	public static class StoreListApi {
		public static final String URL = ServerConfig.getApiUrl() + "/store/list";
	}

	/**
	 * 售先生后单确认
	 */
	public static class ScaleOrderConfirm {
		public static final String URL = ServerConfig.getApiUrl() + "/apporder/confirm";

		/**
		 * Wraps ScalOrderConfirmParams for the /apporder/confirm call. It is the last endpoint
		 * built on ServerConfig.getApiUrl().
		 */
		public static ApiRequestParams setParams(ScalOrderConfirmParams params) {
			return new ApiRequestParams(params);
		}
	}
	
	/**
	 * 系统维护
	 */
	public static class SystemMaintenance {
		//api地址 发布、测试
		public static final String URL = Constants.mode == Constants.Mode.publish ? "http://maintain.shop.example/maintain/getMaintainStatus" : "http://testmaintain.shop.example/maintain/getMaintainStatus";
	}
}
