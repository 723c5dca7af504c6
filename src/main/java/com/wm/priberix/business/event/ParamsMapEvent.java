/*
 * Event holding the caller's map reference in a public, mutable field.
 */
package com.wm.priberix.business.event;

import java.util.Map;

public class ParamsMapEvent {

    public Map<String, Object> params;

    public ParamsMapEvent(Map<String, Object> params) {
        this.params = params;
    }
}
