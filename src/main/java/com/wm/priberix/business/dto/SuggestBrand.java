package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A brand offered beside a search suggestion.
 */
public class SuggestBrand implements INoConfuse {
    public String id;
    public String chName;
}
