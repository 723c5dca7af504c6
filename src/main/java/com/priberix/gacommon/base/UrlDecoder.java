package com.priberix.gacommon.base;

/**
 * The url decoder under its gacommon name; the decoding is the appframework's.
 */
public class UrlDecoder extends com.priberix.appframework.navigator.UrlDecoder {
}
