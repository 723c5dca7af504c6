package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The member part of the offline block. The page shows the signed-in user's own name and avatar,
 * so it reads no field of it.
 */
public class OfflineVipBean implements INoConfuse {
}
