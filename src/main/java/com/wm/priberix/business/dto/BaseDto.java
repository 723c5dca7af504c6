/*
 * Serializable base response with code and result strings; subclasses add a typed data field.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

public class BaseDto implements INoConfuse, Serializable {
    private static final long serialVersionUID = 1L;
    public String code;
    public String result;
}
