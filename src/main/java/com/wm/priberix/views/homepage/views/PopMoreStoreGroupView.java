/*
 * Flows its children left to right and starts a new row when the next child would pass the
 * available width. onMeasure measures each child at its natural size and counts rows, and onLayout
 * repeats the same walk to place each child, so the two loops must stay in step. A child's top is
 * (rows - 1) times its own height plus spacing, and its right edge is the running row width.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PopMoreStoreGroupView extends ViewGroup {

	private int spacing = 0;
	
    public PopMoreStoreGroupView(Context context) {  
        super(context);  
    }  
  
    public PopMoreStoreGroupView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public PopMoreStoreGroupView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
   
    @Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  
        int childCount = getChildCount();
        int maxWidth = r-l;
        int totalWidth = 0, totalHeight = 0;
        int rows = 1,tWidth = 0, tHeight = 0;
        for (int i = 0; i < childCount; i++) {            
            View child = getChildAt(i);
            tWidth = child.getMeasuredWidth() + spacing;
            tHeight = child.getMeasuredHeight() + spacing;

            totalWidth += tWidth;
            // The first child never wraps, even if it is wider than the row. For example, with
            // width 300, children 120 wide and spacing 0, the totals run 120, 240, then 360 > 300,
            // so the third child starts row 2 at x 0.
            if(totalWidth>maxWidth+spacing && i!=0){
            	rows++;  
            	totalWidth = tWidth;  
            }  
            totalHeight = tHeight*rows;
            child.layout(totalWidth-tWidth, totalHeight -tHeight, totalWidth , totalHeight );  
        }  
    }  
  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();  
        int totalWidth = 0, totalHeight = 0;
        int rows = 1,tWidth = 0, tHeight = 0;
        //计算自己和自己子article的大小  
        for (int i = 0; i < childCount; i++) {  
            View child = getChildAt(i);
            // Padding is cleared, and measure(0, 0) passes UNSPECIFIED specs, so each child
            // reports its natural size whatever this view's width.
            child.setPadding(0, 0, 0, 0);
            //计算自己的size  
            child.measure(0, 0);
            tWidth = child.getMeasuredWidth() + spacing;
            tHeight = child.getMeasuredHeight() + spacing;

            totalWidth += tWidth;  
            if(totalWidth>widthSize+spacing && i!=0){
            	rows++;  
            	totalWidth = tWidth;  
            }  
            totalHeight = tHeight*rows;
        }  
        // The view takes the full offered width however much the rows fill. Its height is the last
        // row's bottom plus spacing, so with no children it is spacing alone.
        widthSize += spacing;
        totalHeight += spacing;
        setMeasuredDimension(widthSize, totalHeight);  
    }    
}
