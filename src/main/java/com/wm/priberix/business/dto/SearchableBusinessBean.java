package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The businesses of a store that search covers; with needSearchAll an "all" entry (its own hint
 * and searchAction) comes first. voiceSearchSwitch tells whether voice search shows.
 */
public class SearchableBusinessBean implements INoConfuse {
    public boolean needSearchAll;
    public String searchAllDefaultTxt;
    public boolean searchAction;
    public List<SearchableBusiness> searchBusiness;
    public SearchVoiceSwitch voiceSearchSwitch;
}
