package com.wm.priberix.views.effect;

/**
 * 
 * 类描述：效果对象
 *
 */
public interface Effect{
}
