package com.wm.priberix.business.event;

/**
 * 商详--分享
 **/
public class WareCopyShareClickEvent extends BaseEvent {
}
