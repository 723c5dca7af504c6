/*
 * Holds a maintenance notice as a title, an int status and content; Serializable.
 */
package com.wm.priberix.dto;

import java.io.Serializable;

public class SystemMaintenanceInfo implements Serializable {
    public String title;
    public int status;
    public String content;
}
