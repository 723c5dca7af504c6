package com.priberix.framework.module.event;

/**
 * The app's configuration was synced from the server.
 */
public class SyncConfigurationModuleEvent extends BaseEvent {
}
