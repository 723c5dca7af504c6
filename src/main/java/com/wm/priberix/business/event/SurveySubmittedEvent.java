package com.wm.priberix.business.event;

/**
 * Posted when the user submitted a survey.
 */
public class SurveySubmittedEvent extends BaseEvent {
}
