/*
 * Registry of Api entries keyed by domain, each holding a list of plain method names and a list of
 * sync method names. Both classes are Serializable, so the whole registry can be serialized.
 */
package com.wm.priberix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AuthApis implements Serializable {


    HashMap<String, Api> apis = new HashMap<String, Api>();

    /**
     * Get-or-create: an existing entry is returned unchanged, otherwise a new Api named after the
     * key is made. The put runs in both cases and re-stores the same object when the entry already
     * existed.
     */
    public Api obtainDomainList(String key) {
        Api api;
        api = apis.get(key);
        if (api == null) {
            api = new Api(key);
        }

        apis.put(key, api);

        return api;
    }

    public static class Api implements Serializable {
        public String domain;
        /**
         * Duplicates are kept, because addMethod and addSyncMethod append without checking.
         */
        public ArrayList<String> methods = new ArrayList<>();
        public ArrayList<String> syncMethods = new ArrayList<>();

        public Api(String domain) {
            this.domain = domain;
        }

        public void addMethod(String method) {
            methods.add(method);
        }

        public void addSyncMethod(String method) {
            syncMethods.add(method);
        }
    }

}
