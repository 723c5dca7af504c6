/*
 * Wraps a single delivery address in addressInfo.
 */
package com.wm.priberix.dto;

public class ReceiveAddressBean3 {

	public ReceiveAddressBean1 addressInfo;
}
