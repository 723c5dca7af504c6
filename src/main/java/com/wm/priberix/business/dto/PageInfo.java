package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Fields as the callers read them.
 */
public class PageInfo implements INoConfuse {
}
