package com.priberix.run;

import com.priberix.module.ModuleLifeCycle;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the app's modules and of the services each offers to the others.
 */
public class GAServices {

    static final class Service {
        final Class<?> type;
        final Object instance;

        Service(Class<?> type, Object instance) {
            this.type = type;
            this.instance = instance;
        }
    }

    private static final Map<String, ModuleLifeCycle> modules = new HashMap<String, ModuleLifeCycle>();
    private static final Map<String, Service> services = new HashMap<String, Service>();

    /**
     * Registers the module under its name and sets it up (init: its pages and services).
     */
    public static void registerModule(String moduleName, ModuleLifeCycle module) {
        synchronized (GAServices.class) {
            modules.put(moduleName, module);
        }
        module.init();
    }

    public static synchronized ModuleLifeCycle getModule(String moduleName) {
        return modules.get(moduleName);
    }

    /**
     * Registers the instance that answers calls to serviceName of the module (a later
     * registration under the same names replaces it).
     */
    public static synchronized void registService(String moduleName, String serviceName, Class<?> type, Object instance) {
        services.put(moduleName + "/" + serviceName, new Service(type, instance));
    }

    static synchronized Service getService(String moduleName, String serviceName) {
        return services.get(moduleName + "/" + serviceName);
    }
}
