/*
 * Contract mapping a resource URI string to another string locating it.
 */
package com.priberix.appframework.resource;

public interface UPResourceLocator {
    String locateResource(String uri);
}
