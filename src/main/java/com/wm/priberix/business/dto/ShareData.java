package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * What a share sends: the link, title, text, image and the mini-program fields
 * (those of {@link com.priberix.framework.share.ShareData}).
 */
public class ShareData extends com.priberix.framework.share.ShareData implements INoConfuse {
}
