/*
 * Groups stores under one type (local, with delivery or without delivery) with a display title and
 * an expand flag; checkEditCheckedState rolls the stores' edit flags up into this group's flag.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 购物车会员当地仓，跨境仓商品集合
 */
public class RespCartTypeGroup implements INoConfuse {

    public static final int TYPE_CURRENT_STORE = 0; //当地仓：直邮,拼邮
    public static final int TYPE_DELIVERY_STORE = 1;   //有配送
    public static final int TYPE_NODELIVERY_STORE = 2;   //无配送

    public String groupTitle;   //不同类型的商品集合，展示标题：如：3小时达(30)
    public String groupName;   //标题

    public int type;    //商品分类类型
    public boolean isExpand;   //是否展开

    public List<RespCartStore> storeGroup ; //门店商品

    public boolean isEditChecked; //用于编辑模式下 ，设置全选与不全选

    //检查编辑状态下type的全选状态，状态未变时返回true
    public boolean checkEditCheckedState(){
        // Every store must be edit-checked for the flag to be true, and a null or empty storeGroup
        // gives true. Returns false when the flag changes: a group flagged true with one unchecked
        // store becomes false and returns false.
        boolean newChecked = true;
        if( storeGroup != null ){
            for(RespCartStore s :storeGroup ){
                if(!s.isEditChecked) {
                    newChecked = false;
                }
            }
        }
        if( isEditChecked != newChecked ){
            isEditChecked = newChecked;
            return false;
        }
        return true;
    }
}
