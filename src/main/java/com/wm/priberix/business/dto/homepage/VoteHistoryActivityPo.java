package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One page of the vote activities that are over, and the next page to ask for.
 */
public class VoteHistoryActivityPo implements INoConfuse {
    public List<VoteActivityPo> voteOverResponseList;
    public int nextPage;
    public boolean hasMore;
}
