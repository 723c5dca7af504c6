/*
 * Holds paging data: total, page size and page number, all ints.
 */
package com.wm.priberix.dto;

public class PageInfo {
	public int total;
	public int pageSize;
	public int pageNum;
}
