package com.priberix.setting.event;

import com.wm.priberix.business.event.BaseEvent;

/**
 * A small-payment authorisation was changed; the authorisation list loads again.
 */
public class AuthStateEvent extends BaseEvent {
}
