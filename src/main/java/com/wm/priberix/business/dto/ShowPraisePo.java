package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * The answer to a like on a shown content: the content's likes in all, and the current user's.
 */
public class ShowPraisePo extends BasePo {
    public int thumbsupTotal;
    public int userPraiseCount;
}
