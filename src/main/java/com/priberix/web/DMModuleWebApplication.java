/*
 * Lifecycle hook for the web module; its constructor, init and onDestroy are all empty, leaving
 * only the TAG and MODULE_NAME constants.
 */
package com.priberix.web;

import com.priberix.module.ModuleLifeCycle;

public class DMModuleWebApplication implements ModuleLifeCycle {

    public static final String TAG = DMModuleWebApplication.class.getSimpleName();
    public static final String MODULE_NAME = "moduleWeb";

    public DMModuleWebApplication() {

    }

    @Override
    public void init() {

    }

    @Override
    public void onDestroy() {

    }
}
