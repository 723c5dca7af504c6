package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.business.dto.AnswerDetailDTO;

import java.util.List;

/**
 * Sends the answers of a finished survey, one entry per answered option, in one request.
 */
public class SaveAnsewerDetailParam extends ApiParam {
    public List<AnswerDetailDTO> answerDetails;

    public SaveAnsewerDetailParam(List<AnswerDetailDTO> answerDetails) {
        this.answerDetails = answerDetails;
    }
}
