/*
 * Describes an external delivery site (id, address, phone, name, login) plus its courier's ID-card
 * number and home store id, all as strings.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class OrderDetailBean3 implements INoConfuse {

    public String id; // 对外配送站点ID
    public String address; // 对外配送站点地址
    public String tel; // 对外配送站点电话
    public String name; // 对外配送站点名称
    public String loginName; // 对外配送站点登录名实体店账号
    public String idCard; // 配送员身份证号
    public String affStoreId; // 对外配送员归属门店id
}
