/*
 * Key strings for passed values, grouped roughly by order, address and page. Each key is a
 * constant expression, so it is inlined into callers and can serve as a switch case label. No two
 * keys are equal, so several can sit in one container without clashing.
 */
package com.wm.priberix.data;

/**
 * Each key is PACKAGE_NAME plus a dot and the name, e.g. "com.wm.priberix.ORDER_ADDRESS_EXTRA". The
 * sender and receiver must use the same constant.
 */
public class Extra {
	
	/**
	 * 选择region
	 */
	public static final String ORDER_PD_INFO_EXTRA = Constants.PACKAGE_NAME + ".ORDER_PD_INFO_EXTRA";
	
	/**
	 * 地址ID
	 */
	public static final String ORDER_ADDRESS_ID_EXTRA = Constants.PACKAGE_NAME + ".ORDER_ADDRESS_ID_EXTRA";
	/**
	 * Differs from ORDER_ADDRESS_ID_EXTRA only by the ID part, so an address and its id can be
	 * stored side by side.
	 */
	public static final String ORDER_ADDRESS_EXTRA = Constants.PACKAGE_NAME + ".ORDER_ADDRESS_EXTRA";
	
	
	/**
	 * The six ORDER_RETURAN keys share one prefix and differ only in the last word; a value
	 * written under one is read back only through that same key.
	 */
	public static final String ORDER_RETURAN_TIME_EXTRA = Constants.PACKAGE_NAME + ".ORDER_RETURAN_TIME_EXTRA";
	public static final String ORDER_RETURAN_SHIP_EXTRA = Constants.PACKAGE_NAME + ".ORDER_RETURAN_SHIP_EXTRA";
	public static final String ORDER_RETURAN_PAY_EXTRA = Constants.PACKAGE_NAME + ".ORDER_RETURAN_PAY_EXTRA";
	public static final String ORDER_RETURAN_INVOICE_EXTRA = Constants.PACKAGE_NAME + ".ORDER_RETURAN_INVOICE_EXTRA";
	public static final String ORDER_RETURAN_INCONTENT_EXTRA = Constants.PACKAGE_NAME + ".ORDER_RETURAN_INCONTENT_EXTRA";
	public static final String ORDER_RETURAN_INTITLE_EXTRA = Constants.PACKAGE_NAME + ".ORDER_RETURAN_INTITLE_EXTRA";
	
	
    /**启动页*/
    public static final String WELCOME_PAGE_EXTRA = Constants.PACKAGE_NAME + ".WELCOME_PAGE_EXTRA" ;
    /**商品详情页*/
    public static final String GOODS_DETAIL_EXTRA = Constants.PACKAGE_NAME + ".GOODS_DETAIL_EXTRA" ;
    
    /**购物车*/
    public static final String GOODS_CART_EXTRA = Constants.PACKAGE_NAME + ".GOODS_CART_EXTRA" ;
    
    /**分类页*/
    public static final String CLASSIFY_EXTRA = Constants.PACKAGE_NAME + ".CLASSIFY_EXTRA" ;
    
    /**城市*/
    public static final String CITY_CODE_EXTRA = Constants.PACKAGE_NAME + ".CITY_CODE_EXTRA" ;
    
    /**搜索词*/
    public static final String GOODS_SEARCHKEY_EXTRA = Constants.PACKAGE_NAME + ".GOODS_SEARCHKEY_EXTRA" ;
    
    public static final String ADDR_IS_SELECT_EXTRA = Constants.PACKAGE_NAME + ".ADDR_IS_SELECT_EXTRA" ;
    
    public static final String ADDR_CITY_MAP_EXTRA = Constants.PACKAGE_NAME + ".ADDR_CITY_MAP_EXTRA" ;
    
    /**
     * Separate from ADDR_NEW_EDIT_EXTRA, so values stored under the two keys never overwrite each
     * other.
     */
    public static final String ADDR_NEW_EDIT_RESULT_EXTRA = Constants.PACKAGE_NAME + ".ADDR_NEW_EDIT_RESULT_EXTRA" ;
    public static final String ADDR_NEW_EDIT_EXTRA = Constants.PACKAGE_NAME + ".ADDR_NEW_EDIT_EXTRA" ;
    public static final String ADDR_SEARCH_MAP_POINT_EXTRA = Constants.PACKAGE_NAME + ".ADDR_SEARCH_MAP_POINT_EXTRA" ;
}
