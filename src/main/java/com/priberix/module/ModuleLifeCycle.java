package com.priberix.module;

/**
 * A module of the app: set up once it is registered with GAServices (registers its pages and
 * services), and told when the app ends. Modules that Main starts implement ModuleService, whose
 * registerModule registers them; for the others registerModule does nothing.
 */
public interface ModuleLifeCycle {
    default void registerModule() {
    }

    void init();

    void onDestroy();
}
