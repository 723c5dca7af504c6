package com.priberix.framework.module.event;

/**
 * The network changed; type is the new network type (0: none).
 */
public class NetWorkChangedEvent extends BaseEvent {
    public int type;

    public NetWorkChangedEvent(int type) {
        this.type = type;
    }
}
