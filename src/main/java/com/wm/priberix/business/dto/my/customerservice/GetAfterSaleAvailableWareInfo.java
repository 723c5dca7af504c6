package com.wm.priberix.business.dto.my.customerservice;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * What an order offers for an after-sale application: its wares, the problem types to choose from
 * (their first entry's children are the questions), the policy page and the rule that groups wares.
 */
public class GetAfterSaleAvailableWareInfo implements INoConfuse {
    public List<ProblemTypeVO> problemType;
    public String policyUrl;
    public List<ApplyOrderWareVO> wares;
    public AftersaleItemRuleEntity aftersaleItemRule;
}
