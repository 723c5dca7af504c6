package com.wm.priberix.business.dto.evalute;

import com.priberix.android.INoConfuse;

/**
 * One evaluation tag offered for a star level; its name is shown and, when picked, sent back.
 */
public class EvaluateParam implements INoConfuse {
    public String normName;
}
