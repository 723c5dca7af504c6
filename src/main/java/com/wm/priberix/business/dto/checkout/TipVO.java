/*
 * A titled tip text and the parts of it to highlight.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

public class TipVO implements INoConfuse {
    public String title;
    public String tip;
    public List<String> tipHighLight;
}
