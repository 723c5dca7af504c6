/*
 * Extends the network BasePo, adding only the toast text.
 */
package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

/**
 * 操作结果：要提示给用户的文案
 */
public class ResultToastDto extends BasePo {
    public String resultToast;
}
