/*
 * Holds one cart group and answers selection questions about it: whether every valid ware is
 * checked, whether any valid ware or gift exists, whether a suit is in a usable stock state, and
 * whether the group has a real promotion tag. The edit-mode methods keep the group's isEditChecked
 * flag and its wares' flags in step, counting only wares with promotionSkuType 1. Every method
 * that loops over wares needs wares to be non-null.
 */
package com.wm.priberix.business.dto.cart;

import android.text.TextUtils;

import com.priberix.android.INoConfuse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RespCartWareGroup implements INoConfuse {
	public static final int TYPE_PROMOTION_NULL = 0; // 无优惠

	public int group;
	public int stockStatus;
	public int stock;
	public int checked;
	public int minNumOfStockStore; // 门店最小库存
	public int minNumOfStockStoreUser; // 用户最小库存
	public double discountPrice;
	public double discountPriceForUser;
	public double discountAmount;
	public double discountAmountForUser;
	public boolean isSuit;
	public String desc;
	public String suitId;
	public double suitPrice;
	public int suitCount; // 套装数量
	public int editCount;
	public boolean isEditCountChanged;

	public String remainStockMsg;

	public List<RespCartWare> wares;
	public List<RespCartWare> tradeWares;
	public List<RespCartWare> giftWares;

	public RespCartPromotion promotion; // 同组优惠不需要
	public String proTag;
	public String proSlogan;
	public ProBatchLimitDetailVO proBatchLimitDetailVO; // 拼团 批量限购弹框提示里的数量和商品
	public String groupActivityUrl;     // 团原价跳转
	public int maxCount; // 商品数量限制 少于1不生效
	public String traLimitMsg; // 限时优惠提示

	/**
	 * For a suit the group's own checked flag decides; otherwise any valid common ware left
	 * unchecked gives false, so a group with no valid wares counts as all selected.
	 */
	public boolean isAllWareSelected() {
		if (isSuit) {
			return checked == RespCartWare.WARE_CHECKED;
		} else {
			for (int i = 0; i < wares.size(); i++) {
				RespCartWare ware = wares.get(i);
				if (ware.isValidCommonWare() && ware.checked == RespCartWare.WARE_UNCHECKED) {
					return false;
				}
			}
			return true;
		}
	}


	public boolean hasWareValid() {
		for (int i = 0; i < wares.size(); i++) {
			RespCartWare ware = wares.get(i);
			if (ware.isValidCommonWare()) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Only a suit can be valid, and only with stockStatus 0, 3, 4 or 6.
	 */
	public boolean isValidSuit() {
		if (isSuit) {
			return stockStatus == 0
					|| stockStatus == 3
					|| stockStatus == 4
					|| stockStatus == 6;
		}
		return false;
	}

	public boolean isRealPromotion() {
		// A tag of "无" counts as no promotion, the same as an empty tag.
		return !TextUtils.isEmpty(proTag) && !TextUtils.equals("无", proTag);
	}

	public boolean hasGift() {
		for (int i = 0; i < wares.size(); i++) {
			RespCartWare ware = wares.get(i);
			if (ware.hasGift()) {
				return true;
			}
		}
		return false;
	}

	/* editable */
	public boolean isEditChecked;

	// group
	public Set<String> setEditCheckStateRecursively(boolean isCheck) {
		isEditChecked = isCheck;
		Set<String> checkedSkuIds = new HashSet<>();
		for (RespCartWare ware : wares) {
			if (ware.promotionSkuType != 1) {//只需要选中promotionSkuType=1的商品
				continue;
			}
			ware.isEditChecked = isCheck;
			if (isCheck) {
				checkedSkuIds.add(ware.sku);
			} else {
				checkedSkuIds.remove(ware.sku);
			}
		}
		return checkedSkuIds;
	}

	/**
	 * The group counts as checked when all its promotionSkuType 1 wares are checked, or when it
	 * has none; the method returns whether that changed the flag, and a suit never changes.
	 */
	public boolean isEditCheckedStateChanged() {
		if (isSuit) {
			return false;
		}
		boolean _newEditCheckedState = true;
		for (RespCartWare ware : wares) {
			if (ware.promotionSkuType != 1) {//只需要选中promotionSkuType=1的商品
				continue;
			}
			if (!ware.isEditChecked) {
				_newEditCheckedState = false;
				break;
			}
		}
		if (isEditChecked != _newEditCheckedState) {
			isEditChecked = _newEditCheckedState;
			return true;
		}
		return false;
	}

	/**
	 * A ware is checked exactly when its sku is in the set, so a null set unchecks them all, and
	 * any unchecked ware clears the group flag.
	 */
	public void syncPreWareEditState(Set<String> wareSkuIds) {
		isEditChecked = true;
		for (int i = 0; i < wares.size(); i++) {
			RespCartWare ware = wares.get(i);
			if (ware.promotionSkuType != 1) {//只需要选中promotionSkuType=1的商品
				continue;
			}
			if (wareSkuIds != null && wareSkuIds.contains(ware.sku)) {
				ware.isEditChecked = true;
			} else {
				ware.isEditChecked = false;
				isEditChecked = false;
			}
		}
	}
}
