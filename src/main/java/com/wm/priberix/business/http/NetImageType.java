package com.wm.priberix.business.http;

/**
 * 图片尺寸类
 *
 */
public enum NetImageType {

	/**
	 * 默认正方形图片 150*150
	 */
	DEFAULT_SQUARE_150, 
	
	/**
	 * 默认正方形图片 300*300
	 */
	DEFAULT_SQUARE_300,
	
	/**
	 * 默认正方形图片 600*600
	 */
	DEFAULT_SQUARE_600
}
