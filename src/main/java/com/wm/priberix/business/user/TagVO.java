/*
 * Data holder for a user tag: code, display name and business type.
 */
package com.wm.priberix.business.user;

import com.priberix.framework.other.INoConfuse;

/**
 * 用户标签
 */
public class TagVO implements INoConfuse {
    public String tagCode;
    public String tagName;
    public String businessType;
}
