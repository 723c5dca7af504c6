/*
 * Contract for objects that can give a page's request URL and its title.
 */
package com.wm.priberix.business.stat;

public interface PageInfo {
    public String getPageRequestUrl();

    public String getPageTitle();
}
