/*
 * One cart group with its price totals and its promotion groups, each holding wares. All three
 * methods walk promotionGroup and then each promotion's wares, and they treat a null promotion
 * list or a null ware list as empty.
 */
package com.wm.priberix.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description 购物车Mode
 */
public class RespMode implements INoConfuse {
	public static final int MODE_COMMON = 1;
	public static final int MODE_PRESELL = 2;
	public String groupName;//组名称
	public int groupType;//组类型
	public long bizTypeOriginalPrice;//组原始总额
	public long bizTypeDiscountPrice;//组优惠总额
	public long bizTypeDiscountAmount;//组优惠金额
	public long bizTypeDiscountPriceForUser;//组实付总额
	public long bizTypeDiscountAmountForUser;//组用户已优惠总额
	public List<RespPromotion> promotionGroup;
	
	public int sum;
	
	public boolean isEditChecked;

	/**
	 * Sets isEditChecked on this group, on each promotion and on each ware. When checking, it
	 * returns the SKUs of every ware reached. The set is created fresh on each call, so the remove
	 * branch runs on a set that holds no SKUs, and unchecking always returns an empty set.
	 */
	public Set<String> setEditCheckStateRecursively(boolean isChecked) {
		Set<String> set = new HashSet<String>();
		this.isEditChecked = isChecked;
		if (promotionGroup != null) {
			for (int i = 0; i < promotionGroup.size(); i++) {
				promotionGroup.get(i).isEditChecked = isChecked;
				if (promotionGroup.get(i).wares == null) {
					continue;
				}
				for (RespWare ware : promotionGroup.get(i).wares) {
					ware.isEditChecked = isChecked;
					if (isChecked) {
						set.add(ware.sku);						
					} else {
						set.remove(ware.sku);
					}
				}
			}
		}
		return set;
	}
	
	/**
	 * Returns false at the first ware whose checked is false. A group with no promotions or no
	 * wares returns true.
	 */
	public boolean isAllWareSelected() {
		if (promotionGroup != null) {
			for (int i = 0; i < promotionGroup.size(); i++) {
				List<RespWare> wares = promotionGroup.get(i).wares;
				for (int j = 0; wares != null && j < wares.size(); j++) {
					if (!wares.get(j).checked) {
						return false;
					}
				}
			}
		} 
		return true;
	}
	
	/**
	 * Returns true at the first ware whose status is 0 or 3, and false when none has either
	 * status.
	 */
	public boolean hasWareValid() {
		if (promotionGroup != null) {
			for (int i = 0; i < promotionGroup.size(); i++) {
				List<RespWare> wares = promotionGroup.get(i).wares;
				for (int j = 0; wares != null && j < wares.size(); j++) {
					if (wares.get(j).status == 0 || wares.get(j).status == 3) {
						return true;
					}
				}
			}
		} 
		return false;
	}
}
