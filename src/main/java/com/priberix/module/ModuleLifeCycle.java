package com.priberix.module;

/**
 * A module of the app: set up once it is registered with GAServices (registers its pages and
 * services), and told when the app ends.
 */
public interface ModuleLifeCycle {
    void init();

    void onDestroy();
}
