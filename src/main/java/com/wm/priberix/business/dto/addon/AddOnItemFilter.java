/*
 * Carries one name and value string pair, with no logic.
 */
package com.wm.priberix.business.dto.addon;

import com.priberix.android.INoConfuse;

public class AddOnItemFilter implements INoConfuse {
	public String name;
	public String value;
}
