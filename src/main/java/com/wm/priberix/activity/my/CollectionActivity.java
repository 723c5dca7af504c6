/*
 * Shows a list of collected items. initData fills a list with ten TestBean objects made with the
 * no-argument constructor and wraps that list in CollectionAdapter. initView attaches the adapter
 * to the ListView, so initData must run before initView. Each row is inflated once, and its child
 * views are cached in a ViewHolder kept as the row's tag.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.TestBean;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity
{
	public static final String TAG = CollectionActivity.class
			.getSimpleName();

	private ListView proListView;
	private CollectionAdapter mCollectionAdapter;
	private ArrayList<TestBean> mBeans;
	
	/**
	 * Starts this screen from any Context without extras.
	 */
	public static void actionToCollectionAct (Context context){
		Intent mIntent = new Intent(context, CollectionActivity.class);
		context.startActivity(mIntent);
	}
	@Override
	protected int getLayoutResource ()
	{
		return R.layout.my_collection_main_layout;
	}
	
	/**
	 * Styles the toolbar passed in with a title, a white background and dark title text.
	 */
	protected void setToolbar(Toolbar toolbar) {
		
		toolbar.setTitle("我的收藏");
		toolbar.setBackgroundResource(R.color.white);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
		
		
	}

	@Override
	protected void initData ()
	{
		
		// The loop always adds ten beans, so the list shows ten rows. The adapter keeps a
		// reference to this same list.
		mBeans = new ArrayList<TestBean>();
		
		for (int i = 0; i< 10; i++){
			TestBean bean = new TestBean();
			mBeans.add(bean);
		}
		mCollectionAdapter = new CollectionAdapter(this, mBeans);
	}

	@Override
	protected void initView ()
	{
		// mCollectionAdapter is null here unless initData has already run.
		proListView = (ListView)findViewById(R.id.collect_list_view);
		proListView.setAdapter(mCollectionAdapter);
	}

	@Override
	protected void initListener ()
	{
		
	}
	@Override
	protected void refreshData (int flag)
	{
		
	}

	/**
	 *收藏适配器
	 **/
	class CollectionAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private Context mContext;
		private ArrayList<TestBean> mTestBeans;

		public CollectionAdapter (Context context, ArrayList<TestBean> pBeans)
		{
			mContext = context;
			mTestBeans = pBeans;
			mInflater = LayoutInflater.from(mContext);			
		}

		@Override
		public int getCount ()
		{
			// The row count follows the shared list's size at the moment of the call.
			return mTestBeans.size();
		}

		@Override
		public Object getItem (int position)
		{
			return mTestBeans.get(position);
		}

		@Override
		public long getItemId (int position)
		{
			// Row ids are positions, not a value taken from the bean.
			return position;
		}

		@Override
		public View getView (final int position, View convertView, ViewGroup parent)
		{
			
			// A null convertView means no recycled row is available. One is inflated, its child
			// views are looked up once and stored as the tag. A recycled row already carries that
			// tag.
			if (convertView == null){

				ViewHolder mHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.my_collect_item_layout, null);
				mHolder.tvProName = (TextView) convertView.findViewById(R.id.pro_name);
				mHolder.tvProPrice = (TextView) convertView.findViewById(R.id.pro_price);
				mHolder.ivProImg = (ImageView)convertView.findViewById(R.id.pro_img);
				mHolder.ivProAdd = (ImageView)convertView.findViewById(R.id.add_buy_car);
				convertView.setTag(mHolder);				
			}else{
				ViewHolder mHolder = (ViewHolder)convertView.getTag();
			}
			
			return convertView;
		}		
	}
	
	/**
	 * Holds the child views of one row so that recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView tvProName ;
		TextView tvProPrice;
		ImageView ivProImg;
		ImageView ivProAdd;
	}

}
