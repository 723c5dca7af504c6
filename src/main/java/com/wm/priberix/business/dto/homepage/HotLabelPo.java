package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

/**
 * A hot-label button of the home page: its text, sub text, image and the link it opens.
 */
public class HotLabelPo implements INoConfuse {
    public String label;
    public String sublabel;
    public String img;
    public String forward;
}
