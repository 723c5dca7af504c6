/*
 * Per-view layout settings; the defaults are frame layout, FILL on both axes, weight 1, zero
 * margin and padding, and gravity 0.
 */
package com.priberix.appframework.view;

public class UPLayoutParam {
	public int layout = UPLayout.FRAME;
	public float width = UPLayoutConstrain.FILL;
	public float widthWeight = 1;
	
	public float height = UPLayoutConstrain.FILL;
	public float heightWeight = 1;
	
	public UPSpace margin = new UPSpace(); 
	public UPSpace padding = new UPSpace();
	
	public int gravity = 0;
	public int contentGravity = 0;
}
