package com.wm.priberix.business.address;

/**
 * The chosen delivery address under the name these pages import; it is kept by
 * {@link com.wm.priberix.business.manager.AddrManager}.
 */
public class AddrManager extends com.wm.priberix.business.manager.AddrManager {

    private AddrManager() {
    }
}
