/*
 * Callback receiving a loaded resource's bytes; loaders here may deliver null.
 */
package com.priberix.appframework.resource;

import com.priberix.appframework.base.UPCallback;

public interface UPResourceCallback extends UPCallback<byte[]> {
}
