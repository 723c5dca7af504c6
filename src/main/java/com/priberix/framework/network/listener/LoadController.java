package com.priberix.framework.network.listener;

/**
 * Handle of a running request.
 */
public interface LoadController {
    /**
     * Stops the request; its listener hears nothing more.
     */
    void cancel();
}
