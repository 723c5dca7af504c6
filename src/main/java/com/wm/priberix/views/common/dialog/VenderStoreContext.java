package com.wm.priberix.views.common.dialog;

/**
 * The vender and store that the vender service floors (banner, quick entries, text) belong to;
 * their clicks are tracked with it.
 */
public class VenderStoreContext {

    /** The vender service shown now. */
    public static VenderStoreContext current = new VenderStoreContext();

    public String venderId;
    public String erpStoreId;
}
