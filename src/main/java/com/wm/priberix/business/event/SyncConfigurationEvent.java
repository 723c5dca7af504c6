/*
 * BaseEvent subclass reporting whether a configuration sync succeeded; the constructor always
 * overwrites the false initializer.
 */
package com.wm.priberix.business.event;

public class SyncConfigurationEvent extends BaseEvent {
    public boolean syncConfigurationResult = false;

    public SyncConfigurationEvent(boolean syncConfigurationResult){
        this.syncConfigurationResult = syncConfigurationResult;
    }
}
