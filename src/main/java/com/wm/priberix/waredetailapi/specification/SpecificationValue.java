/*
 * Plain data holder for one name and value string pair.
 */
package com.wm.priberix.waredetailapi.specification;

import com.priberix.android.INoConfuse;

public class SpecificationValue implements INoConfuse {
    public String name;
    public String value;
}
