package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * A survey shown to the user: its id, title, the answer sheet (surveyAnswerId) the answers go to,
 * and its questions.
 */
public class VisitSurveyDTO implements INoConfuse {
    public String id;
    public String surveyTitle;
    public String surveyAnswerId;
    public List<QuestionDTO> questions;
}
