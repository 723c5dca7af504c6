/*
 * Carries no data; its type alone marks that the barcode dialog was dismissed.
 */
package com.wm.priberix.business.event;

public class BarcodeDialogDismissEvent extends BaseEvent {
}
