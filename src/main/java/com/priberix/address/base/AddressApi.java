/*
 * Holds the address module's endpoint URLs, one constant per nested class, each built by appending
 * a path to URLS.API_URL.
 */
package com.priberix.address.base;

import com.priberix.framework.network.http.Api;

/**
 * The address module's endpoints, all on URLS.API_URL.
 */
public class AddressApi extends Api {

    /**
     * 我的收货地址列表
     */
    public static class ReceiveAddressList {
        public static final String URL = URLS.API_URL + "/address/myAdds";
    }

    /**
     * 收货地址详情
     */
    public static class AddressDetail {
        public static final String URL = URLS.API_URL + "/address/detail";
    }

    /**
     * 保存（新建或编辑）收货地址
     */
    public static class SaveReceiveAddress {
        /**
         * Used for both creating and editing. AddressMethodService posts here and reads the saved
         * address back as a RespAddressInfo.
         */
        public static final String URL = URLS.API_URL + "/address/saveAddress";
    }

    /**
     * 删除收货地址
     */
    public static class DelReceiveAddress {
        public static final String URL = URLS.API_URL + "/address/delAddress";
    }

    /**
     * 全部省市（选择城市）
     */
    public static class GetAllAddress {
        public static final String URL = URLS.API_URL + "/address/allArers";
    }

    /**
     * 结算页地址是否在配送范围
     */
    public static class CheckoutAddressValid {
        /**
         * Unlike the other classes, this constant is named CHECKOUT_ADDR_CALID rather than URL, so
         * callers must refer to it by that name.
         */
        public static final String CHECKOUT_ADDR_CALID = URLS.API_URL + "/order/checkAddrValid";
    }
}
