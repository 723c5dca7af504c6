package com.priberix.order.orderevaluation;

import com.wm.priberix.business.dto.AnswerDetailDTO;

import java.util.List;

/**
 * Told by a survey question view when its answer is given, so the next question can be shown: one
 * answer from a single-choice or rating question, a list from a multiple-choice question.
 */
public interface OnNextViewShowListener {

    void onNextViewShow(AnswerDetailDTO answerDetailDTO);

    void onNextViewShow(List<AnswerDetailDTO> answerDetailDTOS);
}
