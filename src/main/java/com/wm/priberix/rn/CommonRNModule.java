package com.wm.priberix.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.wm.priberix.business.event.BackInterceptEvent;

import de.greenrobot.event.EventBus;

/**
 * Exposed to JavaScript as "CommonRNModule", the name under which CommonRNPage also emits its
 * events. JS asks here to take over the back key; the page hears it as a BackInterceptEvent.
 */
public class CommonRNModule extends ReactContextBaseJavaModule {

    public CommonRNModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "CommonRNModule";
    }

    @ReactMethod
    public void interceptBack(boolean isInterceptBack) {
        EventBus.getDefault().post(new BackInterceptEvent(isInterceptBack));
    }
}
