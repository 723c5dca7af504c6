package com.wm.priberix.business.dto;

import java.util.List;

/**
 * Answer of the pay server's card-type list.
 */
public class BindCardTypeBean extends BaseDto {
    public List<BindTypeBean> data;
}
