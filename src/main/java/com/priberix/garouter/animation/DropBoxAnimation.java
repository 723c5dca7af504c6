package com.priberix.garouter.animation;

/**
 * The router's name of {@link com.priberix.appframework.animation.DropBoxAnimation}.
 */
public class DropBoxAnimation extends com.priberix.appframework.animation.DropBoxAnimation {
}
