package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * One option of a survey question: its id, the text, and a note (shown for rating options).
 */
public class QuestionOptionDTO implements INoConfuse {
    public String id;
    public String quOptionName;
    public String quOptionNote;
}
