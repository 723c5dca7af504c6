package com.priberix.garouter.animation;

/**
 * The router's name of {@link com.priberix.appframework.animation.GrowAnimation}.
 */
public class GrowAnimation extends com.priberix.appframework.animation.GrowAnimation {
}
