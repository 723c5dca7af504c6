/*
 * Holds four edge sizes for margin or padding; hspace and vspace give the horizontal and vertical
 * totals.
 */
package com.priberix.appframework.view;

public class UPSpace{
	 public float left;
	 public float top;
	 public float right;
	 public float bottom;

	 public UPSpace(){
		 left = 0;
		 top = 0;
		 right = 0;
		 bottom = 0;
	 }
	 
	 /**
	  * 
	  * @param lt
	  * 按 上 右 下 左 顺序解析以空白分隔的尺寸，缺少的值沿用前一个值
	  */
	 public void setTRBL(String lt){
		 // For example, "10 20" sets top 10, then right, bottom and left all to 20, and a single
		 // value sets all four. A null string leaves every edge unchanged.
		 if(lt != null){
			 String[] _2tuple = lt.split("\\s+");
			if(_2tuple != null && _2tuple.length != 0){
				if(_2tuple.length > 0){
					 top = UPView.parseSize(_2tuple[0]);
				} else {
					top = 0;
				}
				
				if(_2tuple.length > 1){
					right = UPView.parseSize(_2tuple[1]);
				} else {
					right = top;
				}
				
				if(_2tuple.length > 2){
					bottom = UPView.parseSize(_2tuple[2]);
				} else {
					bottom = right;
				}
				
				 if(_2tuple.length > 3){
					 left = UPView.parseSize(_2tuple[3]);
				} else {
					left = bottom;
				}
			}
		 }
	 }

	 public float hspace() {
		 return left + right;
	 }

	 public float vspace() {
		 return top + bottom;
	 }
}
