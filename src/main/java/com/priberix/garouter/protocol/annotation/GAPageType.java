package com.priberix.garouter.protocol.annotation;

/**
 * How a page class stands in the page stack: normal (any number of instances) or unique (one).
 */
public enum GAPageType {
    normal,
    unique
}
