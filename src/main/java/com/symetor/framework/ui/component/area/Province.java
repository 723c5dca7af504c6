/*
 * A province area: passes the province level constant to Area together with the given code, name
 * and letter.
 */
package com.symetor.framework.ui.component.area;

/**
 * 省份
 */
public class Province extends Area {

    public Province(String code, String name, String letter) {
        super(AreaLoader.LEVEL_PROVINCE, code, name, letter);
    }
}
