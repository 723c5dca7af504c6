/*
 * Hosts the shopping cart screen. setToolbar inflates toolbar_cart into the toolbar, and initView
 * then creates a CartFragment, hands it that view and places it in detail_root_layout. onResume
 * and onPause forward to the fragment's custom hooks before calling super. If initView runs before
 * setToolbar, the fragment receives a null toolbar view.
 */
package com.wm.priberix.activity;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.cart.CartFragment;

public class DetailShopCarActivity extends BaseActivity{
	
	private View mToolbarView;
	private CartFragment mCartFragment;
	public static final String TAG = DetailShopCarActivity.class.getSimpleName();
	
	/**
	 * Starts the cart screen with no extras.
	 */
	public static void actionDetailShopCarAct(Context context){
        Intent mIntent = new Intent(context, DetailShopCarActivity.class);
        context.startActivity(mIntent);
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.detail_shoping_car_fragment_layout;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		// The title is blanked because the inflated toolbar_cart view is added in its place.
		toolbar.setTitle("");
		
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
		
        mToolbarView = View.inflate(ctx, R.layout.toolbar_cart, null);
        toolbar.addView(mToolbarView); 
		
	}

	@Override
	protected void initView() {
		getFragment();
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		

	}

	@Override
	protected void refreshData(int requestType) {

	}
	
	private void getFragment(){
		// The fragment is created directly rather than looked up in the FragmentManager, so every
		// run of initView makes a new one.
		mCartFragment = (CartFragment) BaseFragment.instantiate(this, CartFragment.class.getCanonicalName());
		mCartFragment.setToolbarView(mToolbarView);
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.detail_root_layout, mCartFragment).commit();
		// commit is asynchronous, so show() runs before the transaction executes.
		mCartFragment.show();
	}

	
	@Override
	protected void onResume() {
		// mCartFragment must already be set by initView, or this call throws.
		mCartFragment.onCustomResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		mCartFragment.onCustomPause();
		super.onPause();
	}
}
