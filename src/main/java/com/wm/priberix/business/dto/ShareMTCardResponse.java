/*
 * A BasePo response carrying four plain share strings, with no logic.
 */
package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

/**
 * 美通卡分享内容：标题、文案、链接和图片
 */
public class ShareMTCardResponse extends BasePo {
    public String shareTitle;
    public String shareText;
    public String shareUrl;
    public String shareImg;
}
