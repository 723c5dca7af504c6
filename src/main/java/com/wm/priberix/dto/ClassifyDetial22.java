/*
 * Filter property node whose childProperties are nodes of the same type.
 */
package com.wm.priberix.dto;

import java.util.List;

public class ClassifyDetial22 {

	public String propertyId;

	public String propertyName;

	public List<ClassifyDetial22> childProperties;

}
