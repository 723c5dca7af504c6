package com.wm.priberix.business.data;

/**
 * Base of the business layer's response objects: the same envelope (code and result text, set by
 * the HTTP layer on a parsed body) as the framework's BasePo, under the name the business
 * packages import; subclasses add their own fields.
 */
public class BasePo extends com.priberix.framework.network.http.BasePo {
    private static final long serialVersionUID = 1L;
}
