package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * A survey question: its id, text and kind (quType 1 single choice, 2 multiple choice, 4 rating),
 * its options, and the id of the question it verifies.
 */
public class QuestionDTO implements INoConfuse {
    public String id;
    public String quName;
    public int quType;
    public String isVerifyQuestionId;
    public List<QuestionOptionDTO> questionOptions;
}
