package com.wm.priberix.business.dto.evalute;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One ware's rating in an order's evaluation result, with the service replies to it.
 */
public class WareRate implements INoConfuse {
    public String title;
    public String headImgUrl;
    public String comment;
    public String normTagsStr;
    public int score;
    public List<String> attachments;
    public List<ReplyVO> replyVOList;

    public static class ReplyVO implements INoConfuse {
        public String content;
    }
}
