/*
 * A vertical LinearLayout that shows Classify4 entries as a grid of three cells per row, each with
 * a name and an image. setData stores the list and calls bindData, which removes every child and
 * rebuilds the rows from scratch. Tapping any cell logs an analytics event and opens
 * SortDetailActivity with the whole list, marking the tapped entry as checked only while that call
 * runs.
 */
package com.wm.priberix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.sort.SortDetailActivity;
import com.wm.priberix.dto.Classify4;
import com.wm.priberix.util.XutilsImageLoader;

import java.util.List;

public class SortChildItem extends LinearLayout{
	private List<Classify4> mList;
	private Context mcContext;
	public SortChildItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public SortChildItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SortChildItem(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Every constructor ends here, so the view always fills its parent and stacks its rows
	 * vertically.
	 */
	private void init(Context context) {
		mcContext  = context;
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		this.setOrientation(LinearLayout.VERTICAL);
	}
	public void setData(List<Classify4> childCategoryList){
		mList = childCategoryList;
		bindData();
	}
	
	public void bindData(){	
		this.removeAllViews();
		// Children are cleared first, so a null or empty list leaves the view blank.
		if(null == mList || 0 ==mList.size())
			return;
		// 10dp and 2dp are converted to pixels for the density of the current screen and used as
		// cell margins.
		int marginZero = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics());
		int marginItem =	(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,getResources().getDisplayMetrics());
		LinearLayout ll = null;
		for (int i = 0; i < mList.size(); i++) {
			final Classify4 item=  mList.get(i);
			// Each entry's checked flag is reset before any cell exists, so none starts out
			// selected.
			item.isChecked = false;
			// m is the column index: items 0, 3, 6... start a new horizontal row, and the others
			// reuse the row made by an earlier iteration.
			int m = i%3;
			if (m == 0) {
				ll = new LinearLayout(getContext());
				ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				ll.setOrientation(HORIZONTAL);
				this.addView(ll,getChildCount());
			}
			View view =  View.inflate(getContext(), R.layout.fragment_sort_child_sub_item, null);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MobclickAgent.onEvent(mcContext, "category_level2");
					// isChecked is true only while startAction runs, so the list it receives marks
					// the tapped entry; the flag is cleared right after.
					item.isChecked = true;
					SortDetailActivity.startAction(getContext(), mList);
					item.isChecked = false;
				}
			});
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			// A width of 0 with weight 1 gives each cell an equal share of the row.
			LayoutParams eParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
			eParams.setMargins(marginZero, 0, marginItem, marginZero);
			ll.addView(view, ll.getChildCount(), eParams);
			
			tv_name.setText(mList.get(i).categoryName);
			XutilsImageLoader.getInstance(getContext()).display(iv_pic, mList.get(i).categoryImgPathReal, 1);
			
			
			// The last row is padded to three cells with invisible fillers that still take up
			// space: with 7 items the last index is 6, so m is 0 and the loop adds two fillers,
			// leaving the lone cell a third of the row wide.
			if (i == mList.size() - 1) {
				for (int j = 2; j > m; j--) {
					
					View filler =  View.inflate(getContext(), R.layout.fragment_sort_child_sub_item, null);
					filler.setVisibility(View.INVISIBLE);
					ll.addView(filler, ll.getChildCount(), eParams);
					
				}
			}
		}	
	}
	
}
