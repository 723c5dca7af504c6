package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The user's personal data; sex, education and civil state are dictionary ids, and each dictionary comes along.
 */
public class PersonalInfoBean implements INoConfuse {
    public String realName;
    public long sex;
    public String birthday;
    public long education;
    public long civilState;
    public String email;
    public List<Dict> sexDict;
    public List<Dict> educationDict;
    public List<Dict> civilStateDict;

    /**
     * The sex dictionary's texts, in its order, for the choice sheet.
     */
    public String[] getSexStringArray() {
        if (sexDict == null) {
            return new String[0];
        }
        String[] names = new String[sexDict.size()];
        for (int i = 0; i < sexDict.size(); i++) {
            names[i] = sexDict.get(i).dictName;
        }
        return names;
    }
}
