package com.priberix.framework.module.event;

/**
 * A cart request ended: changed (object holds the new cart, updateCart says whether the whole
 * cart was fetched) or failed (errorCode, errorMsg). type is the action (0 get, 1 add, 2 update,
 * 3 delete); pageType and pageName the page that asked; causeByStoreId and causeByBusinessCode
 * the store and business the action was for.
 */
public class CartActionEvent extends BaseEvent {
    public Object object;
    public int type;
    public boolean updateCart;
    public String pageType;
    public String pageName;
    public String errorCode;
    public String errorMsg;
    public String causeByStoreId;
    public int causeByBusinessCode = -1;
    public boolean isNeedAnima;
    private final boolean error;

    public CartActionEvent(Object object, int type, boolean updateCart) {
        this(object, type, updateCart, null, null);
    }

    public CartActionEvent(Object object, int type, boolean updateCart, String pageType, String pageName) {
        this.object = object;
        this.type = type;
        this.updateCart = updateCart;
        this.pageType = pageType;
        this.pageName = pageName;
        this.error = false;
    }

    public CartActionEvent(String errorCode, String errorMsg, int type, String pageType, String pageName) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.type = type;
        this.pageType = pageType;
        this.pageName = pageName;
        this.error = true;
    }

    public void setCauseByStoreInfo(String storeId, int businessCode) {
        this.causeByStoreId = storeId;
        this.causeByBusinessCode = businessCode;
    }

    public boolean isActionChange() {
        return !error;
    }

    public boolean isActionError() {
        return error;
    }
}
