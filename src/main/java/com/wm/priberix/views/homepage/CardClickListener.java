/*
 * Single-method callback with no arguments, meant for a card's click.
 */
package com.wm.priberix.views.homepage;

public interface CardClickListener{
    /**
     * 卡片的跳转点击事件
     */
    void onCardClick();
}
