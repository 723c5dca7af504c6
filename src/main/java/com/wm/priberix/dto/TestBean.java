package com.wm.priberix.dto;

/**
 * A placeholder row of the activity-based list screens (collections, order and invoice lists): they
 * fill their lists with blank entries of it; no field of it is read.
 */
public class TestBean {
}
