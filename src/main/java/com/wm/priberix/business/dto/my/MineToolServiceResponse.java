/*
 * Wraps a list of AppActionBtn items from a response.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class MineToolServiceResponse extends BasePo {

    public List<AppActionBtn> list;
}
