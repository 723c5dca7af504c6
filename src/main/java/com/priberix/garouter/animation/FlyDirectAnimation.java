package com.priberix.garouter.animation;

/**
 * The router's name of {@link com.priberix.appframework.animation.FlyDirectAnimation}.
 */
public class FlyDirectAnimation extends com.priberix.appframework.animation.FlyDirectAnimation {
}
