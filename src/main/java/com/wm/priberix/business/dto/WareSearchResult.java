/*
 * Holds one search response, with the item list or the no-result recommendations, coupons, ads and
 * filter properties, and derives the filter views the UI needs from the private property list. The
 * menu, drawer, promotion and category lookups each scan propertiesForBS with their own test and
 * return a new list or a single entry, though the Property4BS objects themselves are shared.
 * getCategoryProperty can carry the checked state of this response's category into a category the
 * caller already holds. The showProperty* checks and hasDrawerPropertyChecked build on these
 * scans.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.my.CouponInfoResultList;

import java.util.ArrayList;
import java.util.List;

/*
*   搜索结果包括无结果页
*/

public class WareSearchResult implements INoConfuse {
    public PageInfo pageInfo;

    public List<WareDetailSummary> wareList; // 有结果时有数据，无结果时没数据
    public WareRecommendBean noResultData; // 无结果时的推荐数据

    /**
     * Never handed out directly; getPropertyAll copies it into a new list, so a null field becomes
     * an empty list.
     */
    private List<Property4BS> propertiesForBS;
    public CouponInfoResultList searchCoupons; // 搜索结果优惠券
    public String showMode;
    public String recallKey;
    public String recallKeyDesc;
    public String feedbackLink;
    public String investigateLink;
    public String redirectUrl;
    public SearchBrandAd brandAdData;   //品牌广告数据
    public SearchPopstoreAd popVenderAD; //侧载广告数据

    /**
     * True only when the coupon wrapper and its list both exist and the list has at least one
     * entry.
     */
    public boolean hasCouponInfo() {
        return searchCoupons != null && searchCoupons.coupon != null && !searchCoupons.coupon.isEmpty();
    }

    public List<Property4BS> getPropertyAll() {
        List<Property4BS> properties = new ArrayList<Property4BS>();
        if (propertiesForBS != null) {
            properties.addAll(propertiesForBS);
        }
        return properties;
    }

    /**
     * Reports true if any drawer group has a checked child, not counting the child that
     * isChildAllPro marks; with no drawer groups the result is false.
     */
    public boolean hasDrawerPropertyChecked() {
        boolean isCheck = false;
        List<Property4BS> drawerPro = getPropertyDrawer();
        for (Property4BS property4BS : drawerPro) {
            for (Property4BS child : property4BS.childProperties) {
                if (!child.isChildAllPro()) {
                    if (child.checked) {
                        isCheck = true;
                        break;
                    }
                }
            }
        }
        return isCheck;
    }

    /**
     * Keeps at most the first two properties, in list order, that have children, are marked for
     * the menu, and are neither promotion nor category; five qualifying entries still yield only
     * the first two.
     */
    public List<Property4BS> getPropertyMenu() {
        List<Property4BS> properties = new ArrayList<Property4BS>();
        if (propertiesForBS != null) {
            int i = 0;
            for (Property4BS property : propertiesForBS) {
                if (property.hasChild() && property.inMenu() && !property.isPromoting() && !property.isCategory()) {
                    if (i < 2) { // 显示两个
                        properties.add(property);
                        i++;
                    }
                }
            }
        }
        return properties;
    }

    public Property4BS getPromotingProperty() {
        if (propertiesForBS != null) {
            for (Property4BS property : propertiesForBS) {
                if (property.isPromoting()) {
                    return property;
                }
            }
        }
        return null;
    }

    public Property4BS getCategoryProperty() {
        return getCategoryProperty(null);
    }

    /**
     * Three outcomes: if this response has no category or its category has no children,
     * originProperty comes back untouched (possibly null); if there is no usable original, the new
     * category is returned; otherwise checked flags are copied into originProperty, so the caller
     * keeps its own child list and order.
     */
    public Property4BS getCategoryProperty(Property4BS originProperty) {
        Property4BS property = null;
        if (propertiesForBS != null) {
            for (Property4BS p : propertiesForBS) {
                if (p.isCategory()) {
                    property = p;
                    break;
                }
            }
        }

        if (property == null || property.childProperties == null || property.childProperties.size() == 0) {
            return originProperty;
        }

        if (originProperty == null || originProperty.childProperties == null) {
            return property;
        }

        mergeCategoryProperty(originProperty, property);
        return originProperty;
    }

    /**
     * Each destination child is first unchecked, then takes checked from every source child it
     * equals, so a child missing from the source stays unchecked and the last matching source
     * wins. desProperty.childProperties must be non-null, which getCategoryProperty checks before
     * calling.
     */
    public void mergeCategoryProperty(Property4BS desProperty, Property4BS sourceProperty) {
        if (sourceProperty.childProperties != null && sourceProperty.childProperties.size() > 0) {
            for (Property4BS des : desProperty.childProperties) {
                des.checked = false;
                for (Property4BS source : sourceProperty.childProperties) {
                    if (des.equals(source)) {
                        des.checked = source.checked;
                    }
                }
            }
        }
    }

    // 显示上面的菜单
    public boolean showPropertyMenu() {
        return getPropertyMenu().size() > 0;
    }

    // 显示抽屉
    public boolean showPropertyDrawer() {
        return getPropertyDrawer().size() > 0;
    }

    /**
     * Unlike the menu list, this one has no cap and does not exclude promotion or category
     * properties.
     */
    public List<Property4BS> getPropertyDrawer() {
        List<Property4BS> properties = new ArrayList<Property4BS>();
        if (propertiesForBS != null) {
            for (Property4BS property : propertiesForBS) {
                if (property.hasChild() && property.inDrawer()) {
                    properties.add(property);
                }
            }
        }
        return properties;
    }
}
