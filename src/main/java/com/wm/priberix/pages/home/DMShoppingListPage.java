/*
 * Shows a shopping list kept in local storage. Each time the page is shown it reloads every saved
 * ShoppingHistory from LitePal into the adapter. The text box in the footer saves a new entry and
 * appends it, and a long press on a row asks for confirmation before removing it. The action bar
 * menu toggles an edit mode that puts the adapter into delete mode and takes the add footer away,
 * and a DeleteShoppingListDoneEvent from the event bus forces the page back out of it. A guide
 * overlay is shown until it is tapped, tapped past or times out, after which a preference flag
 * keeps it from returning.
 */
package com.wm.priberix.pages.home;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.event.DeleteShoppingListDoneEvent;
import com.wm.priberix.pages.guide.ShoppingListGuideView;
import com.wm.priberix.views.homepage.adapter.ShoppingHistoryAdapter;
import com.wm.priberix.views.homepage.adapter.bean.ShoppingHistory;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.litepal.LitePal;

public class DMShoppingListPage extends BasePage {
	
	private ListView mShoppingList;
	private ShoppingListGuideView mGuideView;
	private ShoppingHistoryAdapter mAdapter;
	private EditText mEditText;
	private CommonDialog mDeleteHistoryDialog;
	/**
	 * Row the delete dialog acts on. It is set on each long press and read only when the confirm
	 * button is clicked, so the single reused dialog removes the most recently pressed row.
	 */
	private int mDeletePosition;
	
	/**
	 * False means normal mode with the add footer shown, and true means delete mode.
	 * onClickTitleMenu flips it and setShoppingHintVisible reads it.
	 */
	private boolean mEditMode;
	private View mFooterView;
	private CustomActionBar mCustomActionBar;
	
	public DMShoppingListPage(Context context) {
		super(context);
	}
	
	@Override
	public View getActionBarView() {
		return mCustomActionBar;
	}
	
	@Override
	public void onPageInit() {
		super.onPageInit();
		// Registered here and unregistered in onPageDestroy, so onEventMainThread receives
		// delete-done events for the page's whole lifetime.
		EventBus.getDefault().register(this);
		mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
			
			@Override
			public void back() {
				backward();
			}
		});
		mCustomActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
			
			@Override
			public void clickMenuTitle() {
				// An empty adapter tells onClickTitleMenu to hide or show the footer by visibility
				// instead of removing it from the list.
				onClickTitleMenu(mAdapter.getCount() == 0 ? true : false);
			}
		});
		mAdapter = new ShoppingHistoryAdapter(getContext());
		mFooterView = View.inflate(getContext(), R.layout.footer_view_shopping_list, null);
		ImageView addHistoryImage = (ImageView) mFooterView.findViewById(R.id.item_footer_add_history);
		mEditText = (EditText) mFooterView.findViewById(R.id.item_footer_edit_history);
		
		// The footer is added before setAdapter and sits after the last history row; the
		// long-click handler depends on that position.
		mShoppingList.addFooterView(mFooterView);
		mShoppingList.setAdapter(mAdapter);
		
		addHistoryImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				hideGuideView();
				// Focus and the keyboard are requested in a posted runnable, which runs after this
				// click handler returns and the guide has been hidden.
				post(new Runnable() {
					
					@Override
					public void run() {
						mEditText.requestFocus();
						AndroidUtil.isShowKeyboard(getContext(), mEditText, true);
					}
				});
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		mEditText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				hideGuideView();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		mEditText.setSingleLine(false);
		mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done, none and the null action (as sent for the Enter key) all commit the text.
				// Other actions are ignored but still consumed, because the listener always
				// returns true.
				if (actionId == EditorInfo.IME_NULL ||
						actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_DONE) {
					String shoppingName = mEditText.getText().toString().trim();
					// Whitespace-only input trims to empty and is not saved, but the keyboard is
					// still hidden and the box cleared.
					if (!shoppingName.isEmpty()) {
						ShoppingHistory shoppingHistory = new ShoppingHistory(shoppingName);
						// Saved to the database before being added to the adapter, so the next
						// reload in onPageDidShown also contains it.
						shoppingHistory.save();
						mAdapter.addHistory(shoppingHistory);
					}
					hideSoftKeyboard();
				}
				return true;
			}
		});
		
		mShoppingList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// the position after the last item is the footer
				if (mAdapter.getCount() == 0 || mAdapter.getCount() == position) {
					return false;
				}
				showDeleteHistoryDialog(position);
				return true;
			}
		});
	}
	
	private void showDeleteHistoryDialog(int position) {
		mDeletePosition = position;
		// Built once and reused. Its listeners read mDeletePosition at click time instead of
		// capturing a position.
		if (mDeleteHistoryDialog == null) {
			mDeleteHistoryDialog = new CommonDialog(getContext());
			mDeleteHistoryDialog.setContent("确定要删除吗？");
			mDeleteHistoryDialog.setViewButtonDividerLine(true);
			mDeleteHistoryDialog.setLeftButtonColor(getContext().getResources().getColor(
					R.color.color_title_important));
			mDeleteHistoryDialog
					.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
			mDeleteHistoryDialog.setLeftButton("取消", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					mDeleteHistoryDialog.dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			mDeleteHistoryDialog.setRightButton("确定", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					mDeleteHistoryDialog.dismiss();
					ShoppingHistory shoppingHistory = mAdapter.getHistoryAt(mDeletePosition);
					mAdapter.removeHistory(mDeletePosition, shoppingHistory);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
		if (!mDeleteHistoryDialog.isShowing()) {
			mDeleteHistoryDialog.show();
		}
	}
	
	@Override
	public void onPageDidShown() {
		super.onPageDidShown();
		// Replaces the adapter's rows with a fresh database read on every show.
		List<ShoppingHistory> shoppingHistorys = LitePal.findAll(ShoppingHistory.class);
		mAdapter.setHistories(shoppingHistorys);
		showGuideView();
		setShoppingHintVisible();
	}
	
	private void showGuideView() {
		if (PriberixPrefs.isShoppingListGuideNeedShow()) {
			mGuideView = new ShoppingListGuideView(getContext());
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(AndroidUtil.dp2px(getContext(),
					222), AndroidUtil.dp2px(getContext(), 60));
			int statusBarHeight = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
			}
			// Places the 222 by 60 dp overlay 85 dp from the top, plus the status bar height on
			// KitKat and later; on earlier versions the status bar adds 0.
			layoutParam.topMargin = AndroidUtil.dp2px(getContext(), 85) + statusBarHeight;
			layoutParam.leftMargin = AndroidUtil.dp2px(getContext(), 1);
			addView(mGuideView, layoutParam);
			mGuideView.setGuideListener(new ShoppingListGuideView.GuideListener() {
				
				@Override
				public void onGuideClick() {
					hideGuideView();
				}
			});
			// Dismisses the guide after 10,000 ms if it has not been tapped.
			mGuideView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					hideGuideView();
				}
			}, 1000 * 10);
		}
	}
	
	private void hideGuideView() {
		if (mGuideView != null) {
			mGuideView.setVisibility(GONE);
			// Clearing the preference stops showGuideView from adding the overlay on later shows.
			// Nothing happens if no guide was created.
			PriberixPrefs.clearShoppingListGuideNeedShow();
		}
	}
	
	@Override
	public void onPageDidHidden() {
		super.onPageDidHidden();
		hideSoftKeyboard();
		hideGuideView();
	}
	
	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(DeleteShoppingListDoneEvent event) {
		// Setting edit mode first makes onClickTitleMenu take its leaving branch, whatever the
		// current mode. That branch restores the footer and turns delete mode off. Because it
		// passes false, the footer is re-added to the list rather than only made visible.
		mEditMode = true;
		onClickTitleMenu(false);
	}
	
	private void onClickTitleMenu(boolean isEmptyList) {
		if (mEditMode) {
			mCustomActionBar.setMenuTitle("编辑");
			// When leaving edit mode with an empty list, the footer was only hidden, so it is made
			// visible again. Otherwise it was removed, and it is re-added at the end of the list.
			if (isEmptyList) {
				mFooterView.setVisibility(View.VISIBLE);
			} else {
				mShoppingList.removeFooterView(mFooterView);
				mShoppingList.addFooterView(mFooterView);
			}
		} else {
			mCustomActionBar.setMenuTitle("完成");
			if (isEmptyList) {
				mFooterView.setVisibility(View.GONE);
			} else {
				mShoppingList.removeFooterView(mFooterView);
			}
		}
		// Toggled after the footer changes and before hideSoftKeyboard, so the hint set there
		// matches the new mode.
		mEditMode = !mEditMode;
		mAdapter.setDeleteMode(mEditMode);
		hideSoftKeyboard();
		hideGuideView();
	}
	
	private void hideSoftKeyboard() {
		AndroidUtil.isShowKeyboard(getContext(), mEditText, false);
		// Any text not yet committed is discarded whenever the page hides or the mode changes.
		mEditText.setText("");
		mEditText.clearFocus();
		setShoppingHintVisible();
	}
	
	private void setShoppingHintVisible() {
		if (mEditMode) {
			mEditText.setHint("");
		} else {
			mEditText.setHint(getContext().getResources().getString(R.string.shopping_list_hint));
		}
	}
}
