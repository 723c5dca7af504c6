package com.wm.priberix.business.dto;

/**
 * An entry of a wheel picker: the text shown for it.
 */
public interface LabelItem {

    String getLabel();
}
