/*
 * Shows a header with the chosen address and city, plus a list of nearby stores capped at eight
 * rows, inside a LoadingPage that switches between states and the loaded list. Callers pass an
 * address with setAddr and may pass a ready list with setData. When the LoadingPage calls
 * loadMain, a list already held is shown at once. Otherwise an empty address sets a state
 * directly, and a present one sends a near-store request by longitude and latitude. The response
 * fills mList and is bound to the one StoreNearAdapter that createLoadedView attaches to its
 * ListView.
 */
package com.wm.priberix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.activity.AddrLocActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseListAdapter;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.dto.StoreInfo;
import com.wm.priberix.dto.StoreNear;
import com.wm.priberix.dto.bean.AddrBean;
import com.wm.priberix.preference.Store;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.XutilsImageLoader;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.StoreNearParam;

import java.util.List;

public class StoreNearView extends LinearLayout {
	private static final String TAG = "StoreNearView";
	private final Context ctx;
	public View view;
	private AddrBean mAddrBean;
	/**
	 * Holds the full list from setData or the last response; rows only ever show its first eight
	 * entries.
	 */
	private List<StoreInfo> mList;
	private LinearLayout ll_view_store_near;
	public TextView tv_city;
	public RelativeLayout rl_arrow;
	public ListView jlv;
	public LoadingPage mLoadingPage;
	public StoreNearAdapter mStoreNearAdapter;
	private TextView tv_addr;
	
	public OnListItem mOnListItem;
	
	public StoreNearView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ctx = context;
		init();
	}
	
	public StoreNearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		init();
	}

	public StoreNearView(Context context) {
		super(context);
		this.ctx = context;
		init();
	}

	@SuppressLint("InflateParams")
	private void init(){
		// Created before anything is inflated, so setData can bind rows before the loaded list
		// view exists and createLoadedView can reuse the same adapter.
		mStoreNearAdapter = new StoreNearAdapter(getContext());
		// Inflating with this as root attaches the layout to this view and returns this, so
		// view.findViewById and plain findViewById search the same tree.
		view = View.inflate(getContext(), R.layout.view_store_near, this);
		tv_addr = (TextView) view.findViewById(R.id.tv_addr);
		rl_arrow = (RelativeLayout) findViewById(R.id.rl_arrow);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_city.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				/**
				 *  请到页面选择地址
				 * **/
				AddrLocActivity.startAction(ctx);
			}
			
		});
		
		// 拦截点击，不做处理
		findViewById(R.id.ll_store_top_loc).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
			}
		});
		
		ll_view_store_near = (LinearLayout) view.findViewById(R.id.ll_view_store_near);
		// Inflated without a parent because it is handed to LoadingPage as its empty content; its
		// button opens the address picker like the city label.
		View empty = View.inflate(ctx, R.layout.loading_page_empty_city, null);
		empty.findViewById(R.id.tv_btn_hint).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddrLocActivity.startAction(ctx);
			}
		}); 
		// The cast requires ctx to be a BaseActivity, otherwise construction throws
		// ClassCastException. load returns null here, and loadMain sets the page state itself.
		mLoadingPage = new LoadingPage((BaseActivity)ctx,empty){ 
			@Override
			public void loadMain() {
				StoreNearView.this.loadMain();
			}
			@Override
			public LoadResult load() { 
				return null;
			}
			@Override
			public View createLoadedView() { 
				return StoreNearView.this.createLoadedView();
			}
			 
		};
		mLoadingPage.setOnExtListener(new LoadingPage.OnExtListener() {
			@Override
			public void onExt() { 
				AddrLocActivity.startAction(ctx); 
			}
		});
		// LayoutParams resolves to LinearLayout.LayoutParams, so the loading page fills
		// ll_view_store_near and is centered in it.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		ll_view_store_near.addView(mLoadingPage,params);   
	}
	
	protected View createLoadedView() {
		// Each call inflates a new list view but reuses the one adapter, so rows bound earlier
		// carry over.
		View view = View.inflate(ctx, R.layout.view_store_near_list, null);
		jlv = (ListView) view.findViewById(R.id.jlv);
		jlv.setAdapter(mStoreNearAdapter);
		// With 12 stores, subList(0, 8) shows rows 0 to 7; with 5 stores all five show; a null
		// list is passed through unchanged.
		mStoreNearAdapter.setList(mList != null && mList.size() > 8 ? mList.subList(0, 8) : mList);
		jlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks are forwarded only when a listener is set; position indexes the capped
				// list, not the full one.
				if(mOnListItem != null){ 
					mOnListItem.onItemClick(parent, view, position, id);
				}
			}
		});
		return view;
	}
	
	protected void loadMain() {  
		// A non-empty list held from setData or an earlier response skips the request and sets
		// state 99 directly.
		if(mList!= null && mList.size()>0){
			mLoadingPage.setState(99);
		}else{ 
			// setAddr must have supplied a non-null bean before this line, or reading address
			// throws NullPointerException; an empty address sets state 10 and sends no request.
			if(StringUtil.isEmpty(mAddrBean.address)){
				mLoadingPage.setState(10);
			}else{
				// Coordinates are sent as strings by concatenating each number with an empty
				// string.
				ApiManager.getInstance(ctx).send(new ApiRequest<StoreNear>(ctx, "https://api.store.example/app/store/near",
						 StoreNear.class, ApiData.StoreNearApi.setParams(
								new StoreNearParam(mAddrBean.longitude + "", mAddrBean.latitude + "")),
						new OnResultListener<StoreNear>() {
							@Override
							public void onResult(StoreNear response) { 
								((MyApplication)ctx.getApplicationContext()).mTempStoreNear = response;
								// A null response clears mList, so the next loadMain sends a new
								// request instead of reusing the old list.
								mList = response != null ? response.storeList : null;
								// A null response, a null list or an empty list all set state 4;
								// only a non-empty list sets 99 and binds rows.
								if(response!=null && response.storeList!=null && response.storeList.size()>0){
									mLoadingPage.setState(99);
									bindData();
								}else{
									mLoadingPage.setState(4); 
								}
							}

							@Override
							public void onResultError(String msg, int statusCode) {
								// Any request error sets state 3 and leaves mList as it was.
								mLoadingPage.setState(3);
							}
						}));  
			} 
		}
	}
	
	public void setAddr(AddrBean addr){
		this.mAddrBean = addr;
	}
	
	public void setData(List<StoreInfo> lst){
		// Any non-null list is accepted, empty ones included, since size is never negative; null
		// is ignored and the previous list is kept.
		if(lst!=null&&lst.size()>=0){
			this.mList = lst;
			bindData(); 
		}
	}

	/**
	 * Needs mList to be non-null, which both callers ensure; it applies the same eight-row cap as
	 * createLoadedView.
	 */
	private void bindData() {
		if (mList.size() > 8) {
			mStoreNearAdapter.setList(mList.subList(0, 8));
		} else {
			mStoreNearAdapter.setList(mList);
		}
	}
	
	public void showMainLoad() { 
		if(mLoadingPage!=null)
			mLoadingPage.showMainLoad();
	}

	public void showMain(){
		if(mLoadingPage!=null)
			mLoadingPage.showMain();
	}
	
	public void setArrowHeight(int mToolbarHeight) {
		// The cast expects rl_arrow to sit directly inside a LinearLayout, or it throws
		// ClassCastException.
		LayoutParams params = (LayoutParams) rl_arrow.getLayoutParams();
		params.height = mToolbarHeight;
		rl_arrow.setLayoutParams(params);
	}

	public void setTitleInfo(String string) {
		if(tv_addr!=null){
			tv_addr.setText(string); 
		}
	}
	
	public void setOnListItem(OnListItem l){
		mOnListItem = l;
	}
	
	public interface OnListItem{ 
		public void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
	
	public class StoreNearAdapter extends BaseListAdapter<StoreInfo>{


		public StoreNearAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder kept in the tag, so every branch below must set
			// each view's text, image and visibility again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ctx, R.layout.store_item, null);
				holder.iv_check = convertView.findViewById(R.id.iv_check);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.imgLogo = (ImageView) convertView.findViewById(R.id.img_logo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final StoreInfo item = (StoreInfo) this.getItem(position);
			holder.tv_name.setText(item.storeName);
			holder.tv_address.setText(item.storeAddress);
			
			// An empty venderLogo shows the local partner_business drawable; otherwise the logo
			// address is handed to XutilsImageLoader.
			if(StringUtil.isEmpty(item.venderLogo)){
				holder.imgLogo.setImageResource(R.drawable.partner_business);
			}else{
				XutilsImageLoader.getInstance(StoreNearView.this.getContext()).display(holder.imgLogo, item.venderLogo, 1);
			}

			// deliveryType 0 hides the badge, 2 shows logo_text_self, 1 shows logo_text_shop, and
			// any other value such as 3 or -1 shows logo_text_exp.
			if (item.deliveryType == 0) {
				holder.tv_type.setVisibility(View.GONE);
			} else {
				if(item.deliveryType == 2){
					holder.tv_type.setVisibility(View.VISIBLE);
					holder.tv_type.setText(R.string.logo_text_self);
				}else{
					if(item.deliveryType == 1){
						holder.tv_type.setVisibility(View.VISIBLE);
						holder.tv_type.setText(R.string.logo_text_shop);
					}else{
						holder.tv_type.setVisibility(View.VISIBLE);
						holder.tv_type.setText(R.string.logo_text_exp);
					}
				}
			}

			// Compares the row against the store saved in the Store preference. A match shows the
			// check and a red name. Otherwise the check becomes INVISIBLE, keeping its space, and
			// the name turns normal black; both branches set the color because rows are recycled.
			if (item.storeId.equals(Store.getInstance(ctx).getStoreInfo().storeId)) {
				holder.iv_check.setVisibility(View.VISIBLE);
				holder.tv_name.setTextColor(StoreNearView.this.getContext().getResources().getColor(R.color.red));
			}else{
				holder.iv_check.setVisibility(View.INVISIBLE);
				holder.tv_name.setTextColor(StoreNearView.this.getContext().getResources().getColor(R.color.text_black_normal));
			} 
			return convertView;
		}

		class ViewHolder {
			View iv_check;
			TextView tv_name;
			TextView tv_address;
			TextView tv_type;
			ImageView imgLogo;
		}
	}
}
