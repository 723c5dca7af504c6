/*
 * Holds the promotion entry list, with its total count kept as a string.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

/**
 * 活动列表
 */
public class PromotionListBean2 {
	public String totalCount;
	public ArrayList<PromotionListBean1> salesPromotionList;
}
