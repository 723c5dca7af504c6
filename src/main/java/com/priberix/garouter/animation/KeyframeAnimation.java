package com.priberix.garouter.animation;

/**
 * The router's name of {@link com.priberix.appframework.animation.KeyframeAnimation}.
 */
public abstract class KeyframeAnimation extends com.priberix.appframework.animation.KeyframeAnimation {
}
