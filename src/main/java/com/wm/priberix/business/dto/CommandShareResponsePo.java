package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * What a share token copied from another app stands for: who shared it, the tips and button text
 * of the dialog, and the page (originalUrl) the button opens.
 */
public class CommandShareResponsePo implements INoConfuse {
    public String userNickName;
    public String userHeadImg;
    public String shareTokenAppTips;
    public String btnMsg;
    public String toastMsg;
    public String originalUrl;
}
