package com.priberix.module;

/**
 * A module of the app: it registers itself and its services, sets up (registers its pages), and
 * is told when the app ends.
 */
public interface ModuleLifeCycle {
    void registerModule();

    void init();

    void onDestroy();
}
