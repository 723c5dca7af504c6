package com.wm.priberix.business.event;

import java.util.Map;

/**
 * The magic-move values of a tapped item of the cheap-wares floor.
 */
public class MagicMoveCheapEvent extends ParamsMapEvent {

    public MagicMoveCheapEvent(Map<String, Object> params) {
        super(params);
    }
}
