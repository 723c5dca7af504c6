/*
 * Middle area level: the same fields as AddressBean1 plus its AddressBean1 children.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

public class AddressBean2 {

	public String areaId;

	public String areaName;

	public boolean isChoosed;

	public ArrayList<AddressBean1> areaList;
}
