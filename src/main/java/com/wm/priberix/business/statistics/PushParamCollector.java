package com.wm.priberix.business.statistics;

import com.priberix.framework.databury.BuryPointUtil;

import java.util.Map;

/**
 * Keeps the tracking parameter a push carries (its tpc) for the reports that follow; the keeping is
 * {@link BuryPointUtil#parseTpc(Map)}'s.
 */
public class PushParamCollector {

    public static void collect(Map<String, String> pushParams) {
        BuryPointUtil.parseTpc(pushParams);
    }
}
