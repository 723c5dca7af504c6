/*
 * Pairs a haveSign flag with a url as a small serializable result.
 */
package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

public class PayStagesDuoXiangActivateResultInfo implements INoConfuse, Serializable {
    public boolean haveSign;
    public String url;

}
