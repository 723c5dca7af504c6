/*
 * Head icon with grey and colour image addresses and a jump target.
 */
package com.wm.priberix.business.dto.focus;

import com.priberix.android.INoConfuse;

public class FocusHeadIcon implements INoConfuse {

    public String imgBlack;//灰色图地址
    public String imgWhite;//彩图地址
    public String resource;//跳转地址


}
