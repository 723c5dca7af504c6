package com.wm.priberix.business.dto.evalute;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The tags offered for one star score (1 to 5).
 */
public class WareOrderNormVOList implements INoConfuse {
    public int score;
    public List<EvaluateParam> normVOs;
}
