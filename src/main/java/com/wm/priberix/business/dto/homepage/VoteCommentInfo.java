/*
 * Holds one user comment on a vote, with vendor and store ids, the commenter's id and name, and a
 * comment id.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class VoteCommentInfo implements INoConfuse {
    public String vendorId;
    public String storeId;
    public String comment;
    public String userId;
    public String userName;
    public String commentId; // 足迹id
}
