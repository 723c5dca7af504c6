package com.wm.priberix.views.homepage;

/**
 * A home floor whose background the page clears (the search box floor).
 */
public interface ScanResultHandler {

    void clearBackground();
}
