package com.priberix.live.zhibo.base;

import android.content.Context;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;

/**
 * Base of the live pages (audience and anchor): a page of the app with the click report of the
 * live room's elements.
 */
public abstract class DMPLiveBasePage extends BasePage {

    public DMPLiveBasePage(Context context) {
        super(context);
    }

    /** Reports a click on an element of the live room. */
    protected void buryPoint(String elementId, String elementName) {
        BuryPointApi.onElementClick("", elementId, elementName);
    }
}
