/*
 * Builds a two-level category menu. The main list shows the Classify2 entries of a Classify1, and
 * the sub list shows the Classify3 children of the selected entry. onXMLViewLoaded runs initView
 * and then fillMenu. When no category key is stored, fillMenu clears the key and requests the list
 * fresh. When a key is stored, it shows the cached Classify1 at once and also starts a request.
 * selectMenuItem is the common path: it marks the main row, reports that row's first child to
 * MenuClickListener, and rebuilds the sub-menu adapter.
 */
package com.wm.priberix.views.categorypage.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.priberix.appframework.view.XMLView;
import com.wm.priberix.R;
import com.wm.priberix.business.common.AppPrefs;
import com.wm.priberix.business.constants.CategoryCache;
import com.wm.priberix.dto.Classify1;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.util.http.param.ClassifyListParam;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.category.CategoryPage;
import com.wm.priberix.pages.category.adapter.MainMenuAdapter;
import com.wm.priberix.pages.category.adapter.SubMenuAdapter;

public class CategoryPageMenuNew extends XMLView {

	private static final String TAG = "CategoryPageMenuNew";

	ListView mLightMenu;

	/** 一级菜单 */
	ListView mMainMenu;

	/** 三级菜单 */
	ListView mSubMenu;

	/**
	 * Null until a cache load or response arrives. refreshMenuData clears its categoryList in
	 * place.
	 */
	Classify1 mCategoryList;

	MainMenuAdapter mMainMenuAdapter;

	SubMenuAdapter mSubMenuAdapter;

	MenuClickListener mMenuClickListener;

	private CategoryPage pageRefreshHandler;

	/**
	 * 菜单点击回调接口
	 */
	public interface MenuClickListener {

		void onMenuRefreshed();

		/**
		 * On a main-menu selection, category is always the first child of the chosen entry.
		 */
		void onMenuItemSelected(Classify3 category, int categoryType, boolean globalSelection);

		void onMenuReset();
	}

	/**
	 * @param context Context上下文
	 * @constructor 构造函数
	 */
	public CategoryPageMenuNew(Context context) {
		super(context);
	}

	/**
	 * @param context Context上下文
	 * @param attrs AttributeSet属性
	 * @constructor 构造函数
	 */
	public CategoryPageMenuNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onXMLViewLoaded() {
		super.onXMLViewLoaded();
		initView();
		fillMenu();
	}

	private void initView() {
		mMainMenu = (ListView) findViewById(R.id.main_menu);
		mSubMenu = (ListView) findViewById(R.id.sub_menu);
		mLightMenu = (ListView) findViewById(R.id.light_menu);

		mMainMenuAdapter = new MainMenuAdapter(getContext());
		mMainMenu.setAdapter(mMainMenuAdapter);
		mMainMenu.setOnItemClickListener(new MainMenuItemClickListener(this));
	}

	public void setPageRefreshHandler(CategoryPage page) {
		pageRefreshHandler = page;
	}

	/**
	 * actions when selecting main menu item
	 */
	final void selectMenuItem(int pos) {
		mMainMenuAdapter.setSelectedPosition(pos);
		mMainMenuAdapter.notifyDataSetChanged();

		Classify2 c2 = mCategoryList.categoryList.get(pos);

		Classify3 c3;
		if (mMenuClickListener != null) {
		    c3 = c2.childCategoryList.get(0);
		    mMenuClickListener.onMenuItemSelected(c3, c2.categoryType, c2.globalSelection);
		}
		
		mSubMenuAdapter = new SubMenuAdapter(getContext());
		mSubMenu.setAdapter(mSubMenuAdapter);
		mSubMenuAdapter.setData(mCategoryList.categoryList.get(pos).childCategoryList);
		mSubMenuAdapter.setSelectedPosition(0);
		mSubMenu.setOnItemClickListener(new SubMenuItemClickListener(this, c2));

	}

	public void refreshMenuData() {

		// Clearing the stored key means the next request is sent with an empty key.
		AppPrefs.setCategoryKey("");
		if (mCategoryList != null && mCategoryList.categoryList != null) {
			mCategoryList.categoryList.clear();
			mMainMenuAdapter.notifyDataSetChanged();
		}
		httpRequestCategory();
	}

	private void fillMenu() {
		if (StringUtils.isEmpty(AppPrefs.getCategoryKey())) {
			refreshMenuData();
		} else {
			mCategoryList = CategoryCache.loadCategory(getContext());
			// The request is started before the cached menu is drawn. The cache is shown
			// immediately, and the response is handled later by CategoryListCallback.
			httpRequestCategory();
			updateCategoryMenu();
		}
	}

	/**
	 * 更新分类菜单
	 */
	final void updateCategoryMenu() {
		if (mCategoryList != null && mCategoryList.categoryList != null) {
			Logger.debug(TAG, "updateCategoryMenu()");
			mMainMenuAdapter.setData(mCategoryList.categoryList);
			selectMenuItem(0);
		}
	}

	/**
	 * 请求分类数据
	 */
	private void httpRequestCategory() {
		Logger.debug(TAG, "httpRequestCategory");

		ClassifyListParam param = new ClassifyListParam(AppPrefs.getCategoryKey());
		HttpManager.getInstance().request(ApiConstants.CategoryListApi.URL, param.toJsonString(), Classify1.class, new CategoryListCallback(this));

	}

	public void setMenuClickedListener(MenuClickListener listener) {
		mMenuClickListener = listener;
	}

	/**
	 * Slides the sub menu 70dp to the left over 500 ms. The y animator starts and ends at the same
	 * value. The start is read at call time, so two calls move it 140dp, and pushSubmen moves it
	 * back the same way.
	 */
	public void pullSubmen() {

		ObjectAnimator yBy = ObjectAnimator.ofFloat(mSubMenu, "y", mSubMenu.getY(), mSubMenu.getY());

		ObjectAnimator xBy = ObjectAnimator.ofFloat(mSubMenu, "x", mSubMenu.getX(), mSubMenu.getX() - CommonUtils2.dpToPx(getContext(), 70.0F));

		AnimatorSet set = new AnimatorSet();
		set.playTogether(xBy, yBy);
		set.setDuration(500);
		set.start();

	}

	public void pushSubmen() {

		ObjectAnimator yBy = ObjectAnimator.ofFloat(mSubMenu, "y", mSubMenu.getY(), mSubMenu.getY());

		ObjectAnimator xBy = ObjectAnimator.ofFloat(mSubMenu, "x", mSubMenu.getX(), mSubMenu.getX() + CommonUtils2.dpToPx(getContext(), 70.0F));

		AnimatorSet set = new AnimatorSet();
		set.playTogether(xBy, yBy);
		set.setDuration(500);
		set.start();

	}

}
