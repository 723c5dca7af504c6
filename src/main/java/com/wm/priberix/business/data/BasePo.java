package com.wm.priberix.business.data;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

/**
 * Base of the response objects: the envelope's code and result text, which the HTTP layer sets
 * on a parsed body; subclasses add their own fields.
 */
public class BasePo implements INoConfuse, Serializable {
    private static final long serialVersionUID = 1L;
    public String code;
    public String result;
}
