package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

/**
 * One service promise of a ware (ServiceInfoVO.items): the tag title, its longer description for
 * the service dialog, and an optional page url that the dialog row opens.
 */
public class ServiceInfoItem implements INoConfuse {
    public String title;
    public String desc;
    public String url;
}
