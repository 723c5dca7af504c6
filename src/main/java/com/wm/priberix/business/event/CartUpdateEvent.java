/*
 * Carries a cart response and the operation that produced it, with optional page and store
 * context. The three constructors fill fewer fields in turn; any field they skip keeps its Java
 * default (null, 0 or false) until assigned afterwards.
 */
package com.wm.priberix.business.event;

import com.wm.priberix.business.dto.cart.RespCart;

public class CartUpdateEvent extends BaseEvent {
    public static int TYPE_GET = 0;// 获取
    public static int TYPE_ADD = 1;
    public static int TYPE_UPDATE = 2;// 更新
    public static int TYPE_DELETE = 3;

    public RespCart respCart;
    public int type;// 1:添加到购物车。2：更新购物车数量。3：删除购物车
    public boolean updateCart;
    public String pageType;
    public String pageName;
    /**
     * Filled by setCauseByStoreInfo after construction, not by any constructor; until then
     * causeByStoreId is null and causeByBusinessCode is 0.
     */
    public String causeByStoreId;
    public int causeByBusinessCode;
    /**
     * needForward and isNeedAnima are not set by any constructor, so callers assign them directly;
     * both start false.
     */
    public boolean needForward;
    public boolean isNeedAnima;

    public CartUpdateEvent(RespCart respCart, int type, boolean updateCart, String pageType, String pageName) {
        this.respCart = respCart;
        this.type = type;
        this.updateCart = updateCart; //true:拉取购物车数据  false:加减凑单组件只更新addFavorItem
        this.pageType = pageType;
        this.pageName = pageName;
    }

    /**
     * Leaves pageName null.
     */
    public CartUpdateEvent(RespCart respCart, int type, boolean updateCart, String pageType) {
        this.respCart = respCart;
        this.type = type;
        this.updateCart = updateCart; //true:拉取购物车数据  false:加减凑单组件只更新addFavorItem
        this.pageType = pageType;
    }

    public CartUpdateEvent(RespCart respCart, int type, boolean updateCart) {
        this.respCart = respCart;
        this.type = type;
        this.updateCart = updateCart; //true:拉取购物车数据  false:加减凑单组件只更新addFavorItem
    }

    public void setCauseByStoreInfo(String storeId, int businessCode) {
        this.causeByStoreId = storeId;
        this.causeByBusinessCode = businessCode;
    }
}
