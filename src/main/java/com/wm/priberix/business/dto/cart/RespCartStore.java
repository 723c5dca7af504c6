/*
 * Models one store in the cart reply: its ware groups, price and count totals, delivery options
 * and texts, and an edit-mode checked flag. Selection and validity checks walk the ware groups.
 * Edit-mode state moves both ways: setEditCheckStateRecursively pushes a flag down and returns the
 * affected ware keys, syncPreWareEditState reapplies a saved key set, and
 * isEditCheckedStateChanged recomputes the store's flag from its groups.
 * setEditCheckStateRecursively, hasGift and syncPreWareEditState index wareGroup without a null
 * check, so they need a non-null list.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.address.po.AddrBean;
import com.priberix.android.INoConfuse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * description: 服务器返回的店铺
 */

public class RespCartStore implements INoConfuse {

    /**
     * Values of deliveryType, running from both delivery and pickup (0) to neither (3), plus proxy
     * purchase (4).
     */
    public final static int TYPE_DELIVERY_ALL = 0;// 配送+自提
    public final static int TYPE_DELIVERY_DISTRIBUTION = 1;// 配送
    public final static int TYPE_DELIVERY_SELF = 2;// 自提
    public final static int TYPE_DELIVERY_NONE = 3;// 都不支持
    public final static int TYPE_DELIVERY_DAIGOU = 4;// 代购
    public List<RespCartWareGroup> wareGroup;// 需要从服务器来判断是否做促销合单处理
    //商家总价，限制在门店显示，字段storeTotalPrice(单位分)
    public long originalPrice;
    public long discountPrice;
    //代金券抵扣金额
    public long discountAmount;
    //展示用户可见的金额
    public long discountPriceForUser;
    public long discountAmountForUser;
    public String storeBizName;// 门店名称，自提时显示门店信息
    public String storeName;// 商家名称、营养家
    public String storeAddress;
    public String storeLogo;
    public String businessStoreMergeName;// 非pop店展示的店铺名称（业务与门店合并的名称）
    public String businessIcon;// pop店的店铺图标
    public String selfTakeAddress;//自提地址
    public int sum;// 价
    public int count;// 数量
    public String sumDesc;// 已省/立减/还差~~
    public int businessType;

    public int checkedSum;// 价
    public int checkedCount;// 数量
    public int checkedSumWithoutGift;// 选中商品 去掉赠品的总价(计算邮费)
    public int checkedCountWithoutGift;// 选中的非赠品数量(计算邮费)

    // editMode下是否被选中
    public boolean isEditChecked;
    public String venderId;//营养家id
    public String storeId;

    public int storeType;

    public RespCartPromotion promotion;
    //美味菌子, 换购
    public List<RespCartWare> giftWares;
    //味蕾精选，赠品不决定活动进度
    public List<RespCartWare> tradeWares;

    // 增加字段：可配送/可自提
    //表示目前所支持的配送方式 变量值: 0:配送+自提; 1:配送; 2:自提; 3:都不支持
    public int deliveryType;
    //增加配送类型名称字段，例如：达达配送，达达模式订单（deliveryType=21），配送处展示内容：达达配送，为空或者无字段，则展示原有内容：预计1小时送达
    public String deliveryTypeName;
    //新增以下字段 预计XX时间送达
    public String deliveryDateDisplay;// 修改 3元量贩免配送费继续加购
    public String deliveryDateDisplayImg; // 配送时间importance img
    public AddrBean addrBean;// 地址信息;

    public RespCartExpenseDescInfo expenseDescInfo;//配送费用展示文案描述信息
    public String popSkipUrl;
    // 单品组
    public String singleZoneName;//活动名称 增加单品包邮 -- 赠品栏目下方
    public String singleZoneDesc;//活动描述（3元量贩免配送费，继续加购）
    public String singleZoneUrl;//链接地址

    public String tradeUrl;//去凑单跳转地址
    public boolean tradeUrlNeedPushFlow;//去凑单跳转地址是否需要推流

    /**
     * False when no group has a valid ware, so an empty or all-invalid store never counts as fully
     * selected. Otherwise every group must report that all its wares are selected.
     */
    public boolean isAllWareSelected() {
        if (!hasWareValid()) {
            return false;
        }
        for (int j = 0; j < wareGroup.size(); j++) {
            if(!wareGroup.get(j).isAllWareSelected()) {
                return false;
            }
        }
        return true;
    }
    /**
     * 返回需要同步状态的商品列表
     */
    public Set<String> setEditCheckStateRecursively(boolean isChecked) {
        isEditChecked = isChecked;
        // Collects the keys each group returns into one set, so a key reported by two groups
        // appears only once.
        Set<String> wareCheckStateSet = new HashSet<>();
        for (int i = 0; i < wareGroup.size(); i++) {
            wareCheckStateSet.addAll(wareGroup.get(i).setEditCheckStateRecursively(isChecked));
        }
        return wareCheckStateSet;
    }

    /**
     * 判断是否状态改变
     */
    public boolean isEditCheckedStateChanged() {
        // Each group recomputes its own flag before it is read. The loop stops at the first
        // unchecked group, so groups after it are not recomputed in this call. The method returns
        // true only when the store's flag flips.
        boolean tmp = true;
        if (wareGroup != null) {
            for (RespCartWareGroup group : wareGroup) {
                group.isEditCheckedStateChanged();
                if (!group.isEditChecked) {
                    tmp = false;
                    break;
                }
            }
        }
        if (isEditChecked == tmp) {
            return false;
        }
        isEditChecked = tmp;
        return true;
    }

    /**
     * False for a null or empty wareGroup.
     */
    public boolean hasWareValid() {
        if (wareGroup != null) {
            for (int i = 0; i < wareGroup.size(); i++) {
                if (wareGroup.get(i).hasWareValid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 包含普通商品和搭配商品是否有赠品
     */
    public boolean hasGift() {
        //结构wareGroup.wareGroup[i].giftWares[j]
        for (int i = 0; i < wareGroup.size(); i++) {
            if(wareGroup.get(i).hasGift()){
                return true;
            }
        }
        return false;
    }

    public void syncPreWareEditState(Set<String> wareCheckStateSet) {
        // Starts true and drops to false if any group is still unchecked after syncing. Unlike
        // isEditCheckedStateChanged, this method syncs every group.
        isEditChecked = true;
        for (int i = 0; i < wareGroup.size(); i++) {
            wareGroup.get(i).syncPreWareEditState(wareCheckStateSet);
            if (!wareGroup.get(i).isEditChecked) {
                isEditChecked = false;
            }
        }
    }

}
