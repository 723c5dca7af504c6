package com.wm.priberix.business.dto.my.customerservice;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * What the user wrote on an after-sale application: the text and the addresses of the pictures,
 * the problem type chosen and the wares it names.
 */
public class ApplyOrderDetailVO implements INoConfuse {
    public String content;
    public List<String> imgUrls;
    public long problemTypeId;
    public List<ApplyOrderWareVO> wares;
}
