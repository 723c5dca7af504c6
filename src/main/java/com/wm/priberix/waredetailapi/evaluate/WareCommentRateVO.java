/*
 * One comment entry with the commenter's image and phone text.
 */
package com.wm.priberix.waredetailapi.evaluate;

import com.priberix.android.INoConfuse;

public class WareCommentRateVO implements INoConfuse {
    public String comment;
    public String userImage;
    public String userPhone;
}
