package com.priberix.garouter.view;

/**
 * The router's name of {@link com.priberix.appframework.view.DMViewUtil}.
 */
public class DMViewUtil extends com.priberix.appframework.view.DMViewUtil {
}
