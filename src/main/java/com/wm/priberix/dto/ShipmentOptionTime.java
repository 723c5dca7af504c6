/*
 * Holds one delivery date, its display text and the time choices for that date.
 */
package com.wm.priberix.dto;

import java.io.Serializable;
import java.util.List;

public class ShipmentOptionTime implements Serializable {
    public String date;
    public String display;
    public List<KV> timeList;
}
