/*
 * Lets the user choose collected items and delete them on the server. The CollectionBean1 list
 * arrives as a serializable extra and is shared by reference with EditAdapter. Tapping a row's
 * check area flips that bean's isChoosed flag, and GetDelidList then rebuilds the comma-separated
 * sku string and the button label. The delete button sends that string. On success the chosen
 * beans are removed from the shared list, the selection is rebuilt and two broadcasts announce the
 * change. initData must run before initView, and initView before initListener, because each uses
 * fields the previous one sets.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.CollectionBean1;
import com.wm.priberix.dto.TestBean;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.XutilsImageLoader;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.DelColllectionParams;
import com.wm.priberix.util.http.OnResultListener;

import java.util.ArrayList;

public class CollectionEditActivity extends BaseActivity
{
	/**
	 * Extras key that the second launcher writes and initData reads back.
	 */
	public static final String COLLECTION_TYPE_DATA = "COLLECTION_TYPE_DATA";	
	private ArrayList<TestBean> mBeans;
	private ArrayList<CollectionBean1> mBean1s;
	
	/**
	 * Comma-terminated sku list of the chosen beans. It stays null until GetDelidList first runs,
	 * which keeps delCollection from sending anything.
	 */
	private String delIdList;
	
	private RelativeLayout rlBottomLayout;
	private TextView tvNodata;
	private ListView mListView;
	private EditAdapter mEditAdapter;
	private PaperButton mPaperButton;
	private String mTypeId;
	private String mTypeName;
	private static final String TAG = CollectionEditActivity.class
			.getSimpleName();
	
	public static void actionToCollectionEditAct (Context pContext){
		Intent mIntent = new Intent(pContext, CollectionEditActivity.class);
		pContext.startActivity(mIntent);
	}
	
	/**
	 * CollectionBean1 must be serializable for the list to travel inside the Bundle.
	 */
	public static void actionToCollectionEditAct (Context pContext, ArrayList<CollectionBean1> mBean1s){
		Intent mIntent = new Intent(pContext, CollectionEditActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(COLLECTION_TYPE_DATA, mBean1s);
		mIntent.putExtras(mBundle);
		pContext.startActivity(mIntent);
	}
	
	@Override
	protected int getLayoutResource ()
	{
		return R.layout.collection_edit_layout;
	}
	@Override
	protected void setToolbar(Toolbar toolbar) {
		toolbar.setTitle("编辑");
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
	}

	
	@Override
	protected void initData ()
	{		
		
		// mIntent is an inherited field. When the screen comes from the no-extra launcher the
		// lookup yields null, and the empty-list fallback below applies.
		mIntent = getIntent();
		if (mIntent != null){
			mBean1s = (ArrayList<CollectionBean1>)mIntent.getSerializableExtra(COLLECTION_TYPE_DATA);			
		}
		if (mBean1s == null){
			mBean1s = new ArrayList<CollectionBean1>();
			
		}
		
		// The adapter keeps this list object itself, so later changes to mBean1s appear after
		// notifyDataSetChanged.
		mEditAdapter = new EditAdapter(this, mBean1s);
	}

	@Override
	protected void initView ()
	{		
		
		rlBottomLayout = (RelativeLayout)findViewById(R.id.del_collection_layout);
		mPaperButton = (PaperButton)findViewById(R.id.del_collection_btn);
		tvNodata = (TextView)findViewById(R.id.collect_edit_nodata);
		// With no items, the delete bar is hidden from the start.
		if (mBean1s == null || mBean1s.size() == 0){
			rlBottomLayout.setVisibility(View.GONE);		
		}
		
		
		mListView = (ListView)findViewById(R.id.collect_edit_list_view);
		mListView.setAdapter(mEditAdapter);
	}
	
	@Override
	protected void initListener ()
	{
		// mPaperButton is set in initView, so initView must have run before this.
		mPaperButton.setOnClickListener(this);
	}
	@Override
	protected void refreshData (int flag)
	{
	}
	@Override
	public void onClick (View v)
	{
		// BaseActivity sees the click first. Only the delete button is handled here.
		super.onClick(v);		
		switch (v.getId()){		
			case R.id.del_collection_btn:
				delCollection();
				break;
		
		}		
	}
	
	private void delCollection(){
		// Nothing is sent while no item is chosen: delIdList is null before any tap and empty
		// after every choice is cleared.
		if (delIdList == null || delIdList.length() == 0){
			return;
		}
		DMLog.i(TAG, "删除id集合: " + delIdList);
		showNewDialog();
		//删除接口
		ApiManager.getInstance(this).send(new ApiRequest<BaseDto>(this, "https://appapi.store.example/app/delete/collects", BaseDto.class,
				ApiData.DelCollection.setParams(new DelColllectionParams(delIdList))
				, new OnResultListener<BaseDto>() {

					@Override
					public void onResult (BaseDto response){
						dismissDialog();
						DMLog.i(TAG, "删除成功");
						// Keeps only the unchosen beans, so five beans with two chosen leave
						// three. clear followed by addAll refills the same list object the adapter
						// holds instead of swapping in a new one.
						ArrayList<CollectionBean1> tempBean1s = new ArrayList<CollectionBean1>();
						for (int i = 0; i < mBean1s.size(); i++) {
							if (!mBean1s.get(i).isChoosed){
								tempBean1s.add(mBean1s.get(i));
							}
						}							
						mBean1s.clear();
						mBean1s.addAll(tempBean1s);
						mEditAdapter.notifyDataSetChanged();
						// With no chosen beans left, this sets delIdList to an empty string and
						// returns the button label to its plain text.
						GetDelidList();
						// Once the last item is removed, the list and delete bar are hidden and
						// the no-data text is shown.
						if (mBean1s.size() == 0){
							updateViewState(false);
						}
						//发送广播告诉收藏
						sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_COLLECTION_LIST"));
						//发送广播更新用户登录状态
						sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE"));	
					}

					@Override
					public void onResultError (String msg, int code) {
						// On failure the list is left unchanged and the server's message goes to
						// showToastSafe.
						dismissDialog();
						showToastSafe(msg, 2000);
					}

				}));	
	}
	
	
	/**
	 * false switches to the empty state. true shows the list and delete bar again and hides the
	 * no-data text.
	 */
	private void updateViewState(boolean tag){
		if (!tag){
			rlBottomLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			tvNodata.setVisibility(View.VISIBLE);
		}else{
			rlBottomLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			tvNodata.setVisibility(View.GONE);
		}

	}
	
	class ViewHolder {

		ImageView ivEdit;
		TextView tvProName;
		ImageView ivProAdd;
		TextView tvProPrice;
		ImageView ivProImg;	
		RelativeLayout rlEditLayout;
	}
	class EditAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private Context mContext;
		private ArrayList<CollectionBean1> mTestBeans;

		public EditAdapter (Context context, ArrayList<CollectionBean1> pBeans)
		{
			mContext = context;
			mTestBeans = pBeans;
			mInflater = LayoutInflater.from(mContext);			
		}

		@Override
		public int getCount ()
		{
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
			return position;
		}

		@Override
		public View getView (final int position, View convertView, ViewGroup parent)
		{
			ViewHolder mHolder;
			if (convertView == null){

				mHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.my_collect_item_layout, null);
				mHolder.tvProName = (TextView) convertView.findViewById(R.id.pro_name);
				mHolder.tvProPrice = (TextView) convertView.findViewById(R.id.pro_price);
				mHolder.ivProImg = (ImageView)convertView.findViewById(R.id.pro_img);
				mHolder.ivProAdd = (ImageView)convertView.findViewById(R.id.add_buy_car);
				mHolder.ivEdit = (ImageView)convertView.findViewById(R.id.iv_img_edit);
				mHolder.rlEditLayout = (RelativeLayout)convertView.findViewById(R.id.iv_img_edit_layout);				
				convertView.setTag(mHolder);				
			}else{
				mHolder = (ViewHolder)convertView.getTag();
			}
			// Made visible on every bind, whether the row is newly inflated or recycled.
			mHolder.rlEditLayout.setVisibility(View.VISIBLE);
			
			final CollectionBean1 mCollectionBean1 = (CollectionBean1)getItem(position);
			mHolder.tvProName.setText(mCollectionBean1.wareName);
			mHolder.tvProPrice.setText("¥" + mCollectionBean1.price);			
			XutilsImageLoader.getInstance(CollectionEditActivity.this).display(mHolder.ivProImg, mCollectionBean1.imageUrl,1);
			// The checkbox image is set on every bind so a recycled row never keeps the state of
			// the bean it showed before.
			if (mCollectionBean1.isChoosed){
				mHolder.ivEdit.setBackgroundResource(R.drawable.checbox_select);
			}else{
				mHolder.ivEdit.setBackgroundResource(R.drawable.checbox_unselect);
			}
			
			// A new listener is attached on each bind and captures this position. The flag is
			// flipped on mBean1s, the same list the adapter reads.
			mHolder.rlEditLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick (View v)
				{
					boolean ischoose = mBean1s.get(position).isChoosed;
					if (ischoose){
						mBean1s.get(position).isChoosed = false;						
					}else{
						mBean1s.get(position).isChoosed = true;						
					}
					// Redraws the rows so the checkbox follows the new flag, then rebuilds the id
					// string and the label.
					notifyDataSetChanged();
					GetDelidList();
				}
			});		
			return convertView;
		}		
	}
	/**
	 * Number of chosen beans found by the latest GetDelidList run.
	 */
	private int delCount = 0;
	/***
	 * 获取已选的id
	 * **/
	
	private void GetDelidList(){
		// Rebuilds everything from scratch on each call. For example, skus 7, 9 and 12 with 7 and
		// 12 chosen give delCount 2, delIdList "7,12," and a label ending in (2).
		delCount = 0;
		if (mBean1s != null){
			StringBuilder mBuilder = new StringBuilder();
			for (int i = 0; i < mBean1s.size(); i++) {
				if (mBean1s.get(i).isChoosed){
					delCount++;
					mBuilder.append(mBean1s.get(i).sku + ",");
				}
			}	
			delIdList = mBuilder.toString();
			if (delCount > 0) {
				mPaperButton.setText("删  除(" + delCount +")"); 
			}else{
				mPaperButton.setText("删  除");
			}
			
		}

	}
	
}
