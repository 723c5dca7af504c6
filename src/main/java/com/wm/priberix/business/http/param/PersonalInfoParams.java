package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Saves the user's personal data; sex, education and civil state are dictionary codes (0 for none).
 */
public class PersonalInfoParams extends ApiParam {
    public String realName;
    public long sex;
    public String birthday;
    public long education;
    public long civilState;
    public String email;

    public PersonalInfoParams(String realName, long sex, String birthday, long education, long civilState, String email) {
        this.realName = realName;
        this.sex = sex;
        this.birthday = birthday;
        this.education = education;
        this.civilState = civilState;
        this.email = email;
    }
}
