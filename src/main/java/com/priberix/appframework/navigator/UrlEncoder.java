package com.priberix.appframework.navigator;

/**
 * The appframework name of {@link com.priberix.gacommon.base.UrlEncoder}.
 */
public class UrlEncoder extends com.priberix.gacommon.base.UrlEncoder {
}
