/*
 * Empty abstract base type for configuration that is passed to initPushConfig.
 */
package com.priberix.android.push;

public abstract class PushConfig {
}
