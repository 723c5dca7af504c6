package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Whether a survey is to be shown (for an order, by rule), and the survey.
 */
public class RuleSurveyDTO implements INoConfuse {
    public boolean show;
    public VisitSurveyDTO survey;
}
