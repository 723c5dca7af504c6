/*
 * Implements the module lifecycle for moduleCart with empty init and onDestroy hooks, plus name
 * and log tag constants.
 */
package com.priberix.cart;

import com.priberix.module.ModuleLifeCycle;

public class DMModuleCartApplication implements ModuleLifeCycle {
    public static final String MODULE_NAME   = "moduleCart";
    public static final String TAG = DMModuleCartApplication.class.getSimpleName();

    @Override
    public void init() {

    }

    @Override
    public void onDestroy() {

    }
}
