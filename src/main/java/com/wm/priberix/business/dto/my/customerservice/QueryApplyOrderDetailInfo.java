package com.wm.priberix.business.dto.my.customerservice;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * An after-sale application to modify: the application as sent, the problem types and the policy page.
 */
public class QueryApplyOrderDetailInfo implements INoConfuse {
    public List<ProblemTypeVO> problemType;
    public String policyUrl;
    public ApplyOrderDetailVO applyOrder;
}
