package com.priberix.framework.service;

/**
 * A module that the main page starts: Main finds every implementation listed in
 * META-INF/services/com.priberix.framework.service.ModuleService (ServiceLoader) and calls
 * registerModule, which registers the module with GAServices (and so sets it up).
 */
public interface ModuleService {
    void registerModule();
}
