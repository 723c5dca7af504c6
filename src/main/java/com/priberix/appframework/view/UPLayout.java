/*
 * Maps a layout name to an int code; "frame" and "vertical" are recognised, and anything else,
 * null included, gives HORIZONTAL.
 */
package com.priberix.appframework.view;

public class UPLayout {
	public final static int VERTICAL = 0;
	public final static int HORIZONTAL = 1;
	public final static int FRAME = 2;
	
	public static int parse(String layout){
		int result = HORIZONTAL;
		if("frame".equals(layout)){
			result = FRAME;
		} else if("vertical".equals(layout)){
			result = VERTICAL;
		}
		return result;
	}
}
