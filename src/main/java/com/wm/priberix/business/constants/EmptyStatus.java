package com.wm.priberix.business.constants;

/**
 * State of a page's empty view: loading, nothing to show, failed, or loaded.
 */
public enum EmptyStatus {
    LOADING, EMPTY, LOAD_FAILED, LOAD_SUCCESS
}
