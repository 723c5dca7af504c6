package com.wm.priberix.business.dto.evalute;

import com.priberix.android.INoConfuse;

/**
 * A label the courier was evaluated with, how often, and favourable 1 for a good one.
 */
public class EvaluateNormVo implements INoConfuse {
    public String norm;
    public int count;
    public int favourable;
}
