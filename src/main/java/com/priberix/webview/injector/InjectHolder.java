package com.priberix.webview.injector;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The scripts to put into the page, by when they run.
 */
public class InjectHolder {
    public final Map<IInjector.TYPE, List<String>> mInjectors = new EnumMap<>(IInjector.TYPE.class);

    public InjectHolder() {
        for (IInjector.TYPE type : IInjector.TYPE.values()) {
            mInjectors.put(type, new ArrayList<String>());
        }
    }
}
