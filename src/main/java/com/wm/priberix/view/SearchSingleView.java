/*
 * Lists search keywords as a titled column of tappable text rows built from HotInfo1 beans. The
 * constructors inflate a root layout holding a header icon, a title and a row container.
 * addDataLayout picks the title and icon by type, and a private addView fills the container. Each
 * row tap reports its position along with the type it was built with.
 */
package com.wm.priberix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.dto.HotInfo1;
import com.wm.priberix.util.DMLog;

import java.util.List;

/**
 * 搜索关键字提醒界面：根据类型创建
 * 
 */
public class SearchSingleView extends LinearLayout {

	/**
	 * Receives the row's position in the list and the layout type passed to addDataLayout.
	 */
	public interface OnItemClickListener {
		void onItemResult(int position, int type);
	}

	public interface HisLayoutType {
		int HIS_LOCAL_TYPE = 1;
		int HIS_HOT_TYPE = 2;

	}

	private static final String TAG = SearchSingleView.class.getSimpleName();

	private Context mContext;
	private TextView tvTitle;
	private LinearLayout llRootLayout;
	private LinearLayout llContentLayout;
	private LayoutParams mParams1, mParams2;
	private LayoutInflater mInflater;
	private ImageView ivHeader;

	private OnItemClickListener mClickListener;

	public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
		mClickListener = mItemClickListener;
	}

	private void initData(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// mParams2 (match-parent width, wrap-content height) is one instance shared by every row;
		// mParams1 is not applied in this class.
		mParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	}

	private void initVivew(Context context) {
		mContext = context;
		// The cast requires the resource's root to be a LinearLayout. Rows go into
		// llContentLayout, not directly into this view.
		llRootLayout = (LinearLayout) View.inflate(mContext, R.layout.searc_single_view_layout, null);
		llContentLayout = (LinearLayout) llRootLayout.findViewById(R.id.single_root_layout);
		ivHeader = (ImageView) llRootLayout.findViewById(R.id.single_img);
		tvTitle = (TextView) llRootLayout.findViewById(R.id.single_title);
		addView(llRootLayout);
	}

	@SuppressLint("NewApi")
	public SearchSingleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initVivew(context);
		initData(context);
	}

	public SearchSingleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVivew(context);
		initData(context);
	}

	public SearchSingleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVivew(context);
		initData(context);
	}

	public SearchSingleView(Context context) {
		super(context);
		initVivew(context);
		initData(context);
	}

	/**
	 * 
	 * 根据用户选择类型添加界面
	 * 
	 * @param mBeans
	 * @param layoutType
	 *            1: 历史搜索 2：热门信息
	 */
	public void addDataLayout(List<HotInfo1> mBeans, int layoutType) {

		// A null list leaves the previous rows and title untouched. An empty list clears the rows
		// and still sets the title.
		if (mBeans != null) {

			if (llContentLayout.getChildCount() != 0) {
				llContentLayout.removeAllViews();
			}
			DMLog.i(TAG, "___-: " + layoutType);
			// An unknown type keeps whatever title and icon were set before. Rows are still added,
			// with arrow visibility left as the item layout defines it.
			switch (layoutType) {

			case HisLayoutType.HIS_LOCAL_TYPE:
				tvTitle.setText("搜索历史");
				ivHeader.setBackgroundResource(R.drawable.search_history);
				break;

			case HisLayoutType.HIS_HOT_TYPE:
				tvTitle.setText("热门促销");
				ivHeader.setBackgroundResource(R.drawable.search_hot);

				break;

			default:
				break;
			}

			addView(mBeans, layoutType);

		}

	}

	/**
	 * Takes a List, so it is an overload and does not replace ViewGroup.addView(View). Rows are
	 * appended in list order.
	 */
	private void addView(List<HotInfo1> mBeans, final int type) {
		for (int i = 0; i < mBeans.size(); i++) {
			final int index = i;
			View singleView = View.inflate(mContext, R.layout.single_text_item_layout, null);
			TextView tView = (TextView) singleView.findViewById(R.id.single_item_data);
			ImageView ivArrow = (ImageView) singleView.findViewById(R.id.single_arrow);
			switch (type) {
			case HisLayoutType.HIS_LOCAL_TYPE:
				ivArrow.setVisibility(View.GONE);
				break;

			case HisLayoutType.HIS_HOT_TYPE:
				ivArrow.setVisibility(View.VISIBLE);

				break;

			}

			// Both types show promotionTitle; only the arrow's visibility differs.
			tView.setText(mBeans.get(i).promotionTitle);

			singleView.setLayoutParams(mParams2);
			singleView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mClickListener!=null){
						mClickListener.onItemResult(index,type);	
					}
				}
			});
			llContentLayout.addView(singleView);
		}
	}

	/**
	 * 清除组件中所有的子节点
	 */
	public void clearAllView() {
		// Only the rows are removed; the title and header icon stay as last set.
		llContentLayout.removeAllViews();
	}

}
