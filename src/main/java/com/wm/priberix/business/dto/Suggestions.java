package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One suggested search word, with up to two brands offered beside it.
 */
public class Suggestions implements INoConfuse {
    public String suggestedKeyword;
    public List<SuggestBrand> associatedBrands;
}
