/*
 * Rating entry with SKU, text, tags, attachment list and an integer score.
 */
package com.wm.priberix.business.dto.evalute;

import com.priberix.android.INoConfuse;

import java.util.List;

public class WareRateVO implements INoConfuse {
    public String sku;
    public String content;
    public String tags;

    public List<String> attachments;
    public int score;

}
