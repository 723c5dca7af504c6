/*
 * Empty common supertype that the watchtower event classes extend.
 */
package com.priberix.gawatchtower.event;

public class GAWatchTowerBaseEvent {
}
