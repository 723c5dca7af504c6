/*
 * Serializable plain holder; each option's selection is kept in that BaseSelectItemVO's checked
 * flag.
 */
package com.priberix.trade.vo.groupsdata;

import java.io.Serializable;
import java.util.List;

/**
 * 可选列表（如缺货处理方式）：标题与选项
 */
public class BaseSelectVO implements Serializable {
    public String listTitle;
    public List<BaseSelectItemVO> list;
}
