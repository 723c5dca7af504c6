package com.wm.priberix.business.dto.evalute;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * Answer of orderWareRateSuccess: the texts and links of the evaluation-success page, its reward
 * hints, and whether the user has further orders to evaluate.
 */
public class OrderWareRateSuccessResponse implements INoConfuse {
    public String wareDetailDesc;
    public String rateTitle;
    public String rateUrl;
    public String learnTitle;
    public String learnUrl;
    public boolean isHaveCommentOrder;
    public List<AwardHint> awardHints;
}
