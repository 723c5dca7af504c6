package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.ArrayList;

/**
 * Answer of the address list: the user's delivery addresses.
 */
public class RespAddressList implements INoConfuse {
    public ArrayList<RespAddress> addressList;
}
