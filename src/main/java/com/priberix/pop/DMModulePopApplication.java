/*
 * Lifecycle hook for the pop module whose init and onDestroy do nothing, so the class carries only
 * its TAG and MODULE_NAME constants.
 */
package com.priberix.pop;

import com.priberix.module.ModuleLifeCycle;

public class DMModulePopApplication implements ModuleLifeCycle {

    public static final String TAG = DMModulePopApplication.class.getSimpleName();
    public static final String MODULE_NAME = "modulePop";

    @Override
    public void init() {

    }

    @Override
    public void onDestroy() {

    }
}
