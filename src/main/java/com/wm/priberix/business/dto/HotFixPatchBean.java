/*
 * Response DTO carrying the list of Android patch entries.
 */
package com.wm.priberix.business.dto;

import java.util.ArrayList;

public class HotFixPatchBean extends BaseDto {

    public ArrayList<HotFixPatchListBean> androidPatch;
}
