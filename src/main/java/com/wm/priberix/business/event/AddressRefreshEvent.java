/*
 * Address refresh signal whose flag tells handlers whether to show a dialog.
 */
package com.wm.priberix.business.event;

public class AddressRefreshEvent extends BaseEvent {

	public boolean needShowDialog;

	public AddressRefreshEvent(boolean needShowDialog) {
		this.needShowDialog = needShowDialog;
	}
}
