package com.priberix.waredetailapi.baseinfo;

/**
 * One entry of WareDetailRecommendHorizontalScrollView's list; the view only keeps the list.
 */
public class TestBean {
}
