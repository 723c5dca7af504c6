/*
 * Sizing modes for width and height, coded as negative numbers because UPLayoutParam stores them
 * in the same float fields as sizes.
 */
package com.priberix.appframework.view;

public class UPLayoutConstrain {
	public final static int FILL = -1;
	public final static int MATCH = -2;
	public final static int WRAP = -3;
	public final static int MATCH_HEIGHT = -4;
	public final static int MATCH_WIDTH = -5;
	
	public final static int NUMBER = -6;
	
	public static int parse(String constrain){
		// Unrecognised strings, null included, give NUMBER.
		int result = NUMBER;
		if("fill".equals(constrain)){
			result = FILL;
		} else if("match".equals(constrain)){
			result = MATCH;
		} else if("wrap".equals(constrain)){
			result = WRAP;
		} else if("matchWidth".equals(constrain)){
			result = MATCH_WIDTH;
		} else if("matchHeight".equals(constrain)){
			result = MATCH_HEIGHT;
		}
		return result;
	}
	
}
