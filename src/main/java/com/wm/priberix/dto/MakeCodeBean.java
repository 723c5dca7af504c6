/*
 * Five String fields: created, loginId, id, mdified and userphone.
 */
package com.wm.priberix.dto;

public class MakeCodeBean {

    public String created;
    public String loginId;
    public String id;
    public String mdified;
    public String userphone;
}
