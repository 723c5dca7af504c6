/*
 * Serializable callback contract for updating hosts, going to the homepage, refreshing JavaScript
 * and updating redirects.
 */
package com.priberix.gawatchtower.update;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public interface  GAUpdateEvent extends Serializable {
    //更新host方法
    void updateHost(Map map);

    void goHomepage(boolean isPurge);

    void refreshJs();

    void updateRedirect(HashMap redirectMap);
}
