/*
 * Pairs an IndexConfigPo with an action URL string; the constructor's configPo argument is stored
 * in the indexConfigPo field.
 */
package com.wm.priberix.business.event;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;

public class CMSUpEvent extends BaseEvent {
    public IndexConfigPo indexConfigPo;
    public String actionUrl;

    public CMSUpEvent(IndexConfigPo configPo, String actionUrl) {
        this.indexConfigPo = configPo;
        this.actionUrl = actionUrl;
    }
}
