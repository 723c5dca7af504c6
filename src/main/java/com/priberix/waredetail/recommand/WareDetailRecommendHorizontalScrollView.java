/*
 * Lays out recommended wares as a horizontally scrolling strip. Each constructor adds one
 * LinearLayout as the scroll view's only child, and addProDetailLayout fills it with one
 * WareDetailRecommendCellView per non-null entry. Because mCurrentType is fixed to SINGLE_TYPE,
 * only the single-row branch runs. Taps on a cell are reported to the OnItemClickListener together
 * with the entry's index in the list passed in.
 */
package com.priberix.waredetail.recommand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise;
import com.priberix.waredetailapi.baseinfo.TestBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * Describe:单双类型 横向手势滚动
 * */
public class WareDetailRecommendHorizontalScrollView extends HorizontalScrollView{

	public static final int SINGLE_TYPE = 1;
	public static final int MULTI_TYPE = 2;
	private static final String TAG =  "WareRecommandHorizontalScrollView";
	/**
	 * Sole child of the scroll view; LinearLayout's default horizontal orientation places the
	 * cells side by side.
	 */
	private LinearLayout contentLayout;
	private Context mContext;
	/**
	 * Only stored and returned by its accessors; addProDetailLayout does not read it.
	 */
	private ArrayList<TestBean> mList;
	private OnItemClickListener mImgClickListener;
	private OnGroupClickListener mGroupClickListener;
	/**
	 * Final, so the SINGLE_TYPE branch in addProDetailLayout is the only one taken.
	 */
	private final int mCurrentType = SINGLE_TYPE;
	private float touchX = 0;
	private final int MAX_ADD_IMG_COUNT = 2;
	
	public WareDetailRecommendHorizontalScrollView(Context context, AttributeSet attrs,
                                                   int defStyle) {
		super(context, attrs, defStyle);
		initVivew(context);
		initData(context);
	}
	public ArrayList<TestBean> getmList() {
		return mList;
	}
	public void setmList(ArrayList<TestBean> mList) {
		this.mList = mList;
	}
	
	public WareDetailRecommendHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVivew(context);
		initData(context);
	}
	
	public WareDetailRecommendHorizontalScrollView(Context context) {
		super(context);
		initVivew(context);
		initData(context);
	}

	public WareDetailRecommendHorizontalScrollView(Context context, AttributeSet attrs,
                                                   int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initVivew(context);
		initData(context);
	}
	
	public void setOnImgClickListener(OnItemClickListener ImgClickListener){
		this.mImgClickListener = ImgClickListener;
	}
	
	public void setOnGroupListener(OnGroupClickListener mGroupListener){
		this.mGroupClickListener = mGroupListener;
	}
	
	
	private void initVivew(Context context) {
		mContext = context;
		// Adds 5 dp of padding at the top and bottom and none at the sides.
		int padding = AndroidUtil.dp2px(getContext(), 5);
		setPadding(0, padding, 0, padding);
		contentLayout = new LinearLayout(getContext());
		addView(contentLayout);
	}
	
	public void addProDetailLayout(ArrayList<MoreSurprise> surprises) {
		// A null or empty list returns before removeAllViews, so the strip keeps whatever cells it
		// already showed.
		if(surprises==null||surprises.size()==0){
			return;
		}
		contentLayout.removeAllViews();
		
		if(mCurrentType==SINGLE_TYPE){
			for (int i = 0; i < surprises.size(); i++) {
				// index is the position in surprises and counts skipped null entries, so listener
				// positions match the caller's list rather than the child order.
				final int index = i;
				MoreSurprise sur = surprises.get(i);
				if(sur==null) continue;
				// These cells get no OnCellClickListener, so their own container and add-button
				// handlers forward nothing; only the listener set below reports taps.
				WareDetailRecommendCellView recommendCellView = new WareDetailRecommendCellView(mContext);
				recommendCellView.updateRecommend(sur);
				recommendCellView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						if(mImgClickListener!=null){
							mImgClickListener.onItemClick(v, index);
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				});
				contentLayout.addView(recommendCellView);
			}
		}
	}
	
	private void initData(Context context) {

	}
	
	
	public interface OnItemClickListener{
		public void onItemClick(View view,int position);
	}
	
	public interface OnGroupClickListener{
		public void onGroupClick(int group,int position);
	}

}
