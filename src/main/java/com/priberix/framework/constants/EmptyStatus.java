package com.priberix.framework.constants;

/**
 * State of a list or page body: loading, loaded, loaded with nothing to show, failed; and the
 * empty state of the recipe lists.
 */
public enum EmptyStatus {
    LOADING,
    LOAD_SUCCESS,
    EMPTY,
    LOAD_FAILED,
    RECIPE_EMPTY
}
