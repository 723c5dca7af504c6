package com.priberix.gaauthentication.data;

/**
 * Where an API runs: in the app (its web bridge) or on the server (ALADDIN, called through its
 * invokeUri). APIInfo.type holds the ordinal.
 */
public enum ApiType {
    GALLEON,
    ALADDIN
}
