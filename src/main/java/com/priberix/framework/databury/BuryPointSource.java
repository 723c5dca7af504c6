package com.priberix.framework.databury;

import com.priberix.framework.other.INoConfuse;

/**
 * Where the user came from: the tracking code handed in by a push, link or web page (tdc, kept
 * by BuryPointUtil) and the page's tracking code (tpc). Gson serializes the fields under these
 * names.
 */
public class BuryPointSource implements INoConfuse {
    public String tdc;
    public String tpc;

    protected BuryPointSource() {
        tdc = BuryPointApi.getTdc();
        tpc = BuryPointUtil.getLocalTpc();
    }
}
