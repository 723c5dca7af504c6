package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * 版本检查结果
 */
public class VersionInfo implements INoConfuse {
}
