/*
 * Bus event for the fall effect: hide type codes, plus a show flag the renderer polls.
 */
package com.wm.priberix.views.opengl;

import com.wm.priberix.business.event.BaseEvent;

public class EffectEvent extends BaseEvent{
    public static final int HIDE_EFFECT = 1000;
    public static final int HIDE_EFFECT_IMMEDIATELY = 1001;

    public int type;
    public boolean bShow = true;
}
