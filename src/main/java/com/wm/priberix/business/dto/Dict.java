package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * An entry of a server dictionary (cancel reasons, genders, degrees, ...): its id and name.
 */
public class Dict implements INoConfuse {
    public long id;
    public String dictName;
}
