package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Fields as the callers read them.
 */
public class VersionInfo implements INoConfuse {
}
