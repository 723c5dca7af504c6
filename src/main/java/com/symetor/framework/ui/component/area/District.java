/*
 * A district area: passes the district level constant to Area together with the given code, name
 * and letter.
 */
package com.symetor.framework.ui.component.area;

/**
 * 区县
 */
public class District extends Area {

    public District(String code, String name, String letter) {
        super(AreaLoader.LEVEL_DISTRICT, code, name, letter);
    }
}
