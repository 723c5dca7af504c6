/*
 * Serializable result with a success flag, a url and an integer querySource.
 */
package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

public class PayStagesDuoXiangFuActivateResultInfo implements INoConfuse, Serializable {
    public int querySource;
    public boolean success;
    public String url;

}
