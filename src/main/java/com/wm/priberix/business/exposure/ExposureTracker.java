package com.wm.priberix.business.exposure;

import android.view.View;

import com.priberix.framework.databury.BuryPointApi;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the floors of the home page as seen (an element impression each), once per floor until the page is left
 * (pauseTracking); the floors seen again after that are reported again.
 */
public class ExposureTracker {
    private static ExposureTracker instance;
    private final Map<Object, Boolean> reported = new IdentityHashMap<>();

    public static synchronized ExposureTracker getInstance() {
        if (instance == null) {
            instance = new ExposureTracker();
        }
        return instance;
    }

    /** Reports the floors of the list not yet reported. */
    public synchronized void trackExposure(List<?> items) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item == null || reported.containsKey(item)) {
                continue;
            }
            reported.put(item, Boolean.TRUE);
            if (item instanceof IndexConfigPo) {
                IndexConfigPo config = (IndexConfigPo) item;
                BuryPointApi.onElementImpression("", String.valueOf(config.id), config.key == null ? "" : config.key);
            } else {
                BuryPointApi.onElementImpression("", String.valueOf(i), item.getClass().getSimpleName());
            }
        }
    }

    /** The same, only while the list's view is on screen. */
    public void trackExposure(List<?> items, View rootView) {
        if (rootView != null && !rootView.isShown()) {
            return;
        }
        trackExposure(items);
    }

    /** The page is left: the floors count as unseen again. */
    public synchronized void pauseTracking() {
        reported.clear();
    }
}
