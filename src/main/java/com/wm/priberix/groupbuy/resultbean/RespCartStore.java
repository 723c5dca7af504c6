/*
 * One store in the cart: delivery and pickup data, price totals, checked counts, a promotion, gift
 * and trade lists, and its ware groups. Its methods fold the ware groups' answers upward, sending
 * selection checks, validity checks and gift lookups to each RespCartWareGroup. The edit-mode flag
 * is either pushed down, collecting the checked sku ids, or recomputed from the groups.
 * syncPreWareEditState restores edit checks from an sku set recorded before a data sync, keyed by
 * sku.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.address.po.AddrBean;
import com.priberix.android.INoConfuse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RespCartStore implements INoConfuse {
	public static final int TYPE_DELIVERY_ALL = 0; // 全国配送
	public static final int TYPE_DELIVERY_DISTRIBUTION = 1; // 配送
	public static final int TYPE_DELIVERY_SELF = 2; // 自取
	public static final int TYPE_DELIVERY_NONE = 3; // 无
	public static final int TYPE_DELIVERY_DAIGOU = 4; // 代购

	public String storeId;
	public String storeLogo;
	public String storeName;
	public String selfTakeAddress;
	public Integer delivery;
	public Integer pickup;

	public long discountPrice;
	public long discountPriceForUser;
	public Long settleDiscountPrice;
	public Long minSettleDiscountPrice;
	public long discountAmount;
	public long discountAmountForUser;
	public long originalPrice;
	public String venderId;
	public String cannotCreateOrderDesc;
	public int canCreateOrder;
	public int checkedSum;
	public int checkedSumWithoutGift;
	public int checkedCount;  //选中数量
	public int checkedCountWithoutGift;
	public int sum;
	public int count;
	public int businessType;

	public RespCartPromotion promotion;
	public List<RespCartWareGroup> wareGroup;
	public List<RespCartWare> giftWares;
	public List<RespCartWare> tradeWares; // 推荐商品列表
	public AddrBean addrBean;
	public int storeType;

	public String storeAddress;

	public String deliveryTypeName;

	public String deliveryDateDisplay;

	public String deliveryDateDisplayImg;

    public int deliveryType;

    public RespCartExpenseDescInfo expenseDescInfo; // 费用description未展开时，前端直接展示文本内容

    public String tradeUrl;
	public boolean tradeUrlNeedPushFlow;//是否需要加入微客流controlParam参数配置

	//N元购
	public String singleZoneName;
	public String singleZoneDesc;
	public String singleZoneUrl;

	public Long wareDiscountPrice;
    public Long wareDiscountAmount;//商品优惠额度

	public String storeBizName;

	// editable
	public boolean isEditChecked;

	/**
	 * Returns false when no group has a valid common ware, including when wareGroup is null.
	 * Otherwise every group must report all its valid wares checked; a suit group goes by its own
	 * checked flag.
	 */
	public boolean isAllWareSelected() {
		if (!hasWareValid()) {
			return false;
		} else {
			for (int i = 0; i < wareGroup.size(); i++) {
				RespCartWareGroup group = wareGroup.get(i);
				if (!group.isAllWareSelected()) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Same shape as isAllWareSelected but uses the group-ware test, which ignores
	 * promotionSkuType. So a store whose valid wares are all of other types can pass here yet fail
	 * there.
	 */
	public boolean isAllGroupWareSelected() {
		if (!hasGroupWareValid()) {
			return false;
		} else {
			for (int i = 0; i < wareGroup.size(); i++) {
				RespCartWareGroup group = wareGroup.get(i);
				if (!group.isAllGroupWareSelected()) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Unlike the null-safe methods here, this one needs wareGroup to be non-null. It returns the
	 * union of the groups' sku sets; when unchecking, each group returns an empty set, so the
	 * result is empty too.
	 */
	public Set<String> setEditCheckStateRecursively(boolean isCheck) {
		isEditChecked = isCheck;
		Set<String> checkedSkuIds = new HashSet<>();
		for (int i = 0; i < wareGroup.size(); i++) {
			RespCartWareGroup group = wareGroup.get(i);
			Set<String> ids = group.setEditCheckStateRecursively(isCheck);
			checkedSkuIds.addAll(ids);
		}
		return checkedSkuIds;
	}

	/**
	 * 判断isEditChecked是否改变
	 */
	public boolean isEditCheckedStateChanged() {
		// Refreshes each group's flag before reading it but stops at the first unchecked group, so
		// later groups are not refreshed in this pass. A null or empty wareGroup gives true.
		boolean _newEditCheckedState = true;
		if (wareGroup != null) {
			for (RespCartWareGroup group : wareGroup) {
				group.isEditCheckedStateChanged();
				if (!group.isEditChecked) {
					_newEditCheckedState = false;
					break;
				}
			}
		}
		// Returns true only when the store's own flag flipped, not when a group's flag did.
		if (isEditChecked != _newEditCheckedState) {
			isEditChecked = _newEditCheckedState;
			return true;
		}
		return false;
	}

	/**
	 * Null-safe; returns true as soon as any group has a ware that passes isValidCommonWare.
	 */
	public boolean hasWareValid() {
		if (wareGroup != null) {
			for (int i = 0; i < wareGroup.size(); i++) {
				RespCartWareGroup group = wareGroup.get(i);
				if (group.hasWareValid()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Null-safe; returns true as soon as any group has a ware that passes isValidGroupWare.
	 */
	public boolean hasGroupWareValid() {
		if (wareGroup != null) {
			for (int i = 0; i < wareGroup.size(); i++) {
				RespCartWareGroup group = wareGroup.get(i);
				if (group.hasGroupWareValid()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Looks only at gift lists on the wares inside groups, not at this store's own giftWares;
	 * wareGroup must be non-null.
	 */
	public boolean hasGift() {
		for (int i = 0; i < wareGroup.size(); i++) {
			RespCartWareGroup group = wareGroup.get(i);
			if (group.hasGift()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 同步数据后，需要保持数据的选中状态，依赖于SkuId，所以需要提前记录下数据
	 */
	public void syncPreWareEditState(Set<String> wareSkuIds) {
		// Starts true and clears if any group is left unchecked. Every group is visited so that
		// each ware's flag gets restored; wareGroup must be non-null.
		isEditChecked = true;
		for (int i = 0; i < wareGroup.size(); i++) {
			RespCartWareGroup group = wareGroup.get(i);
			group.syncPreWareEditState(wareSkuIds);
			if (!group.isEditChecked) {
				isEditChecked = false;
			}
		}
	}

	/**
	 * Sets checked to 1 or 0 on every ware that passes isValidGroupWare and returns those wares;
	 * the others keep their value and are left out. Example: with stockStatus 0 and 1 in one group
	 * and selected true, only the first ware is set and returned. Edit flags are not touched.
	 */
	public List<RespCartWare> setAllGroupWareSelected(boolean selected) {
		List<RespCartWare> wares = new ArrayList<>();
		if (wareGroup != null) {
			for (int i = 0; i < wareGroup.size(); i++) {
				RespCartWareGroup group = wareGroup.get(i);
				if (group.wares != null) {
					for (int j = 0; j < group.wares.size(); j++) {
						RespCartWare ware = group.wares.get(j);
						if (ware.isValidGroupWare()) {
							ware.checked = selected ? 1 : 0;
							wares.add(ware);
						}
					}
				}
			}
		}
		return wares;
	}
}
