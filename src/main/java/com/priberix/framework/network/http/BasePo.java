package com.priberix.framework.network.http;

import com.wm.priberix.business.dto.BaseDto;

/**
 * Base of the response models: the envelope's code and result (message), which HttpListener
 * fills in; subclasses add the data fields.
 */
public class BasePo extends BaseDto {
    private static final long serialVersionUID = 1L;
}
