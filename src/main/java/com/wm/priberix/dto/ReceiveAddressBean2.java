/*
 * Holds the list of delivery addresses.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

/**
 * 收货list
 */
public class ReceiveAddressBean2 {
	public ArrayList<ReceiveAddressBean1> addressList;
}
