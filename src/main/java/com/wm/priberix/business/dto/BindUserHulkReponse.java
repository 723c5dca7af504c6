package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The relay number (xNumber) to dial to reach the courier.
 */
public class BindUserHulkReponse implements INoConfuse {
    public String xNumber;
}
