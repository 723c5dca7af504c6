/*
 * Holds a single category list.
 */
package com.wm.priberix.dto;

import java.util.List;

public class ThirdClassfiyInfoBean1 {
	public List<Classify4> categoryList;
}
