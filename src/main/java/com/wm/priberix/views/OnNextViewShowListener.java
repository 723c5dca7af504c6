package com.wm.priberix.views;

import com.wm.priberix.business.dto.AnswerDetailDTO;

import java.util.List;

/**
 * Told by a survey question view when its answer is given, so the next question can be shown.
 */
public interface OnNextViewShowListener {

    void onAnswerSubmitted(AnswerDetailDTO detail);

    void onAnswersSubmitted(List<AnswerDetailDTO> answers);
}
