/*
 * Carries a home floor video player controller by reference, so receivers act on that same player
 * instance.
 */
package com.wm.priberix.business.event;

import com.wm.priberix.views.media.base.NCVideoPlayerHomeFloorController;

public class HomeVideoAdvertFloorEvent extends BaseEvent {

    public NCVideoPlayerHomeFloorController controller;

    public HomeVideoAdvertFloorEvent(NCVideoPlayerHomeFloorController controller) {
        this.controller = controller;
    }


}
