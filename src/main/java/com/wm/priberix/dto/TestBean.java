package com.wm.priberix.dto;

/**
 * A row of the lists that are still filled with placeholder entries (collections, order goods,
 * invoice choices): the screens create it empty and show one row for each.
 */
public class TestBean {

}
