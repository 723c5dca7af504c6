/*
 * One feedback type: display name, id, local selection flag and a need-log string.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class FeedbackTypeInfo implements INoConfuse {
    public String dictName;
    public String id;
    public boolean isSelect;
    public String needLog; // 是否需要上传日志
}
