/*
 * Lets web page JavaScript add a SKU to the cart, open a product page, and read page parameters as
 * a JSON string. The activity and the cart passed to the constructor are shared by all calls. An
 * add first runs the static isCanAddCar check on that cart, which walks stores, types, promotions
 * and wares and blocks a SKU that already has 99 items.
 */
package com.wm.priberix.js;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.wm.priberix.R;
import com.wm.priberix.activity.my.AddShoppingTrolleyActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.preference.Store;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.dto.StoreInfo;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespMode;
import com.wm.priberix.dto.cart.RespPromotion;
import com.wm.priberix.dto.cart.RespStore;
import com.wm.priberix.dto.cart.RespWare;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.util.AppLog;
import com.wm.priberix.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PriberixAMS {
	
	/**
	 * Also used as the log tag for every call.
	 */
	public static final String NAME = "PriberixAMS";
	
	private BaseActivity ac;
	
	/**
	 * 购物车数据
	 */
	private RespCart mCartInfo;
	
	/**
	 * The activity serves dialogs, strings, toasts and navigation; the cart is read only by the
	 * add check.
	 */
	public PriberixAMS(BaseActivity activity, RespCart cartInfo) {
		ac = activity;
		mCartInfo = cartInfo;
	}
	
	/**
	 * Callable from page JavaScript. The dialog is shown and CartManager asked to add only when
	 * the 99 check passes; a blocked add shows just the check's toast.
	 */
	@JavascriptInterface
	public void addToCart(String sku) {
		AppLog.d(NAME, "PriberixAMS.addToCart,sku=" + sku);
		
		if (isCanAddCar(ac, mCartInfo, sku)) {			
			ac.showDialog(ac.getString(R.string.adding_shop_cart));
			CartManager.getInstance(ac).addToCart(sku);
		}
	}
	
	@JavascriptInterface
	public void productDetail(String sku) {
		AppLog.d(NAME, "PriberixAMS.productClicked,sku=" + sku);
		
		AddShoppingTrolleyActivity.actionToAddShopTrollAct(ac, "", sku, 1);
	}
	
	/**
	 * Returns JSON with user set to the logged-in user's id, or empty with no user, and storeid
	 * empty when the store id is null or empty. app_type is always Android. A JSONException is
	 * only printed, and the object built so far is still returned.
	 */
	@JavascriptInterface
	public String getActivityParam() {
		AppLog.d(NAME, "PriberixAMS.getActivityParam");
		
		JSONObject object = new JSONObject();
		StoreInfo storeInfo = Store.getInstance(ac).getStoreInfo();
		LoginResultBean1 bean = ((MyApplication)ac.getApplicationContext()).getUserInfo();
		try {
			object.put("user", bean != null ? bean.id : "");
			object.put("storeid", TextUtils.isEmpty(storeInfo.storeId) ? "" : storeInfo.storeId);
			object.put("app_type", "Android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return object.toString();
	}
	
	/**
	 * 判断该商品是否还能加入购物车（购物车中该商品已达99件时不能）
	 * 
	 * @param activity
	 * @param cartInfo   购物车数据源
	 * @param wareId
	 * @return
	 */
	public static boolean isCanAddCar(BaseActivity activity, RespCart cartInfo, String wareId) {
		// Starts as true, so missing data or a SKU not in the cart allows the add.
		boolean isAllow = true;
		
		// A null cart or empty SKU is logged and allowed without searching.
		if (cartInfo == null || StringUtil.isEmpty(wareId)) {
			AppLog.e("PriberixAMS", "获取购物车信息出错") ;
			return isAllow;
		}
		List<RespStore> storeGroup = cartInfo.storeGroup;//门店
		if (storeGroup == null) {
			return isAllow;
		}
		
		// Each store's typeGroup and each promotion's wares must be non-null here; only promotion
		// lists are checked for null or empty.
		for (int i = 0; i < storeGroup.size(); i++) {
			List<RespMode> typeGroup = storeGroup.get(i).typeGroup;//类型
			
			for (int j = 0; j < typeGroup.size(); j++) {
				List<RespPromotion> promotionGroup = typeGroup.get(j).promotionGroup;//活动
				
				if (promotionGroup == null || promotionGroup.size() == 0) {
					continue;
				}
				for (int k = 0; k < promotionGroup.size(); k++) {
					List<RespWare> wares = promotionGroup.get(k).wares;//商品s
					
					for (int l = 0; l < wares.size(); l++) {
						RespWare respWare = wares.get(l);
						if (wareId.equals(respWare.sku)) {
							// The first matching ware with count 99 or more gives a toast and
							// returns false, e.g. 98 passes and 99 blocks. A match below 99 keeps
							// the search going, so the same SKU in another group is still checked.
							if (respWare.count >= 99) {
								activity.showToast("您的购物车中该商品数量已经达到99件，不能购买", Toast.LENGTH_SHORT);
								isAllow = false;
								return isAllow;
							}
						}
					}
				}
			}
		}
		
		return isAllow;
	}
}
