/*
 * Holds a single announcement text for the home page.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.BasePo;

public class HomeAnnoucementPo extends BasePo {
    public String anouncement;
}
