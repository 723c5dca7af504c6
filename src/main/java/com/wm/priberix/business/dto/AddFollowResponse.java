package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * Answer of following a pop store from the payment result page (the envelope only).
 */
public class AddFollowResponse extends BasePo {
}
