/*
 * Title and body text of the store notice that Notice shows.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

public class NoticeVO implements INoConfuse {
    public String title;
    public String content;
}
