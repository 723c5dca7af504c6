/*
 * Singleton that forwards an order-address save request to the "moduleAddress" module through
 * GARun.run, naming the module, service and method, with the arguments packed by position into an
 * Object[].
 */
package com.priberix.framework.module;

import com.priberix.run.GARun;
import com.priberix.run.IResult;

public class AddressRunService {
    private AddressRunService() {

    }

    public static AddressRunService getInstance() {
        return AddressRunServiceHolder.instance;
    }

    /**
     * isFromAddressList is autoboxed. The return of GARun.run is discarded, so onResult, placed
     * last, is the caller's only channel back.
     */
    public void orderSubmitSaveAddressReq(String addressId, String skuIds, boolean isFromAddressList, IResult onResult) {
        GARun.run("moduleAddress", "AddressMethodService", "orderSubmitSaveAddressReq", new Object[]{addressId, skuIds, isFromAddressList, onResult});
    }

    /**
     * The holder is initialised on the first getInstance call, so the single instance is created
     * lazily, and JVM class initialisation guards it.
     */
    private static class AddressRunServiceHolder {
        private static AddressRunService instance = new AddressRunService();
    }
}
