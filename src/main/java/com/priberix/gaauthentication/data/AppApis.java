package com.priberix.gaauthentication.data;

import java.util.ArrayList;

/**
 * The APIs of one scope (domain) that this app version offers: answered later (methods) or at
 * once (syncMethods), and all of them as "scope.uri".
 */
public class AppApis {
    public String domain;
    public ArrayList<String> methods;
    public ArrayList<String> syncMethods;
    public ArrayList<String> scopeAndMethod;

    public AppApis(String domain, ArrayList<String> methods, ArrayList<String> syncMethods, ArrayList<String> scopeAndMethod) {
        this.domain = domain;
        this.methods = methods;
        this.syncMethods = syncMethods;
        this.scopeAndMethod = scopeAndMethod;
    }
}
