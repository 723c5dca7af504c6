package com.priberix.framework.share;

import com.priberix.framework.other.INoConfuse;

/**
 * A share as the API and the pages describe it (the fields of
 * {@link com.wm.priberix.business.dto.ShareInfoBean}); transferShareData gives the ShareData that
 * the share dialog takes.
 */
public class ShareInfoBean extends com.wm.priberix.business.dto.ShareInfoBean implements INoConfuse {
}
