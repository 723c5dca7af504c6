/*
 * Global settings: debugMode picks which base URL getBaseUrl returns, and the keys of hosts form a
 * domain allowlist checked by isHostAllowed.
 */
package com.example.administrator.duolai.bean;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {

    public static boolean debugMode = true;

    public static Map<String,String> hosts = new HashMap<String,String>();

    public static String getBaseUrl(){
        if (debugMode){
            return "http://test-app.example";
        }else{
            return "http://app.example";
        }
    }

    public static boolean isHostAllowed(String host) {
        // A null or empty host, or a null or empty map, allows every host. Otherwise a key
        // "test.com" gives the suffix ".test.com", so "a.test.com" passes and "mytest.com" fails.
        if (host == null || host.length() < 1 || hosts == null || hosts.size()<1) return true;
        if (hosts.containsKey(host)) {
            return true;
        } else {
            for (String key:hosts.keySet()) {
                if (key == null || key.length() < 1) continue;
                String suffix = key.startsWith(".") ? key : "." + key;
                if (host.endsWith(suffix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
