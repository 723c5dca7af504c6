/*
 * Display settings for a feature group header: title, alignment, margin, images, ratios, a
 * more-link and a bottom color bar, with a field-by-field clone.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.BasePo;

public class GroupFeaturePo extends BasePo implements Cloneable {
    public String titleNew;
    public int align;
    public int margin;
    public String headImgUrl;
    public String titleImgUrl;
    public float heightWideRatio;
    public String iconImgUrl;
    public String subTitle;
    public String moreResource;
    public String moreLabel;
    public String ratio;
    public boolean showTitle;
    public String holeBarColor;//下部色条
    public boolean showHoleBar;

    @Override
    public GroupFeaturePo clone() {
        GroupFeaturePo o = null;
        try {
            o = (GroupFeaturePo) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }
}
