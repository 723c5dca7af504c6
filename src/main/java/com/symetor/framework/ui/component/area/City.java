/*
 * A city area: passes the city level constant to Area together with the given code, name and
 * letter.
 */
package com.symetor.framework.ui.component.area;

/**
 * 城市
 */
public class City extends Area {

    public City(String code, String name, String letter) {
        super(AreaLoader.LEVEL_CITY, code, name, letter);
    }
}
