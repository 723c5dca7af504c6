/*
 * Empty interface with no methods, so implementers take on no obligations.
 */
package com.wm.priberix.views.common.photoview;

public interface PhotoViewCallback {
}
