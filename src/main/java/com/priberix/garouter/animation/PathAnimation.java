package com.priberix.garouter.animation;

/**
 * The router's name of {@link com.priberix.appframework.animation.PathAnimation}.
 */
public abstract class PathAnimation extends com.priberix.appframework.animation.PathAnimation {
}
