package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One page of a vote activity's comments: the total count, the comments, and the next page to ask for.
 */
public class VoteCommentsPo implements INoConfuse {
    public int totalCount;
    public List<VoteCommentInfo> comments;
    public int nextPage;
    public boolean hasMore;
}
