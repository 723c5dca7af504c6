/*
 * Shows a screen for typing a shelf or product barcode, looks it up with PrebuyQuery and, once the
 * user confirms, adds the ware to the PrebuyCart of the saved store and refreshes the cart badge.
 * onAttach casts the host activity to BaseActivity, ManualInputCallback and
 * OnFragmentChangeListener. onCreateView wires the input, buttons, the more-menu popup, the store
 * id and the query object. The host obtains the toolbar from createToolbar. Every click, from the
 * page, the toolbar's more icon and the popup items, arrives in the single onClick and is
 * dispatched by view id.
 */
package com.wm.priberix.scan.smartgo.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.scan.OnFragmentChangeListener;
import com.wm.priberix.scan.smartgo.db.BarcodeInfo;
import com.wm.priberix.scan.smartgo.db.PrebuyCart;
import com.wm.priberix.scan.smartgo.db.PrebuyQuery;
import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;
import com.wm.priberix.util.KeyboardUtil;
import com.wm.priberix.view.dialog.ActionSheetDialog;

/**
 * 智能购物车手动输入Fragment
 */
public class SmartGoManualInputFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = SmartGoManualInputFragment.class.getSimpleName();
	// main view
	private TextView tipTv;
	EditText inputEt;
	ImageView deleteIv;
	ImageView prebuyListIv;
	TextView prebuyCountTv;
	private Button scanBtn;
	Button sureBtn;
	// more popup view
	private PopupWindow morePopup;
	private View switchStoreItem;
	private View helpItem;
	// toolbar
	private View toolbarView;
	private TextView titleTv;
	private ImageView moreIv;
	// dialog
	ActionSheetDialog switchStoreDialog;
	ActionSheetDialog confirmDialog;
	// db
	private PrebuyQuery prebuyQuery;

	/**
	 * Host references set in onAttach; onCreateView, createToolbar and every dialog rely on
	 * baseActivity, so they may only run after the fragment is attached.
	 */
	BaseActivity baseActivity;
	ManualInputCallback callback;
	private OnFragmentChangeListener scanCallback;
	/**
	 * Read once in onCreateView and not refreshed afterwards; both the badge and addWare use this
	 * value.
	 */
	String storeId;
	/**
	 * Holds the result of the last lookup from the sure button; the confirm dialog's add button
	 * reads this field when it is tapped, so a newer lookup replaces what gets added.
	 */
	BarcodeInfo barcodeInfo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// One try covers all three casts, so a host missing any of the types fails here; fields
		// assigned before the failing cast keep their values.
		try {
			baseActivity = (BaseActivity) activity;
			callback = (ManualInputCallback) activity;
			scanCallback = (OnFragmentChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement SmartGoManualInputFragmentCallBack");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_smartgo_ware_manualinput, container, false);
		tipTv = (TextView) view.findViewById(R.id.smartgo_ware_input_tip_tv);
		inputEt = (EditText) view.findViewById(R.id.smartgo_ware_input_et);
		deleteIv = (ImageView) view.findViewById(R.id.smartgo_ware_input_delete_iv);
		prebuyListIv = (ImageView) view.findViewById(R.id.smartgo_ware_input_prebuy_list_iv);
		prebuyCountTv = (TextView) view.findViewById(R.id.smartgo_ware_input_prebuy_count_tv);
		scanBtn = (Button) view.findViewById(R.id.smartgo_ware_input_scan_btn);
		sureBtn = (Button) view.findViewById(R.id.smartgo_ware_input_sure_btn);

		tipTv.setText(Html.fromHtml("<font color='#CCCCCC'>请输入</font><font color='#EA592B'>货架/商品条形码</font>"));
		// Sets the starting state for an empty field, since the TextWatcher only fires on later
		// edits: INVISIBLE keeps the delete icon's space in the layout, and the sure button starts
		// disabled in the grey colour.
		deleteIv.setVisibility(View.INVISIBLE);
		sureBtn.setEnabled(false);
		sureBtn.setTextColor(getResources().getColor(R.color.scan_title_text_color));
		inputEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs after every edit and keys both controls on emptiness alone. Typing "6"
				// shows the delete icon and enables the sure button in the primary colour.
				// Clearing the text, including through the delete icon, hides the icon and greys
				// the button again.
				String text = s.toString();
				// 删除图标
				if (TextUtils.isEmpty(text)) {
					deleteIv.setVisibility(View.INVISIBLE);
				} else {
					deleteIv.setVisibility(View.VISIBLE);
				}
				// 确定按钮
				if (!TextUtils.isEmpty(text)) {
					sureBtn.setEnabled(true);
					sureBtn.setTextColor(getResources().getColor(R.color.app_primary_color));
				} else {
					sureBtn.setEnabled(false);
					sureBtn.setTextColor(getResources().getColor(R.color.scan_title_text_color));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		deleteIv.setOnClickListener(this);
		prebuyListIv.setOnClickListener(this);
		scanBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		// Creates morePopup, which the toolbar's more icon toggles and whose switch-store and help
		// items also report to onClick.
		initPopupWindow();

		// The badge shows the cart count for this store only when it is non-zero; otherwise the
		// count is hidden and the empty-list icon is used. The same branch runs again after a ware
		// is added.
		storeId = SmartGoStoreDao.getInstance(baseActivity).getStoreId();
		if (PrebuyCart.getCount(storeId) != 0) {
			prebuyCountTv.setVisibility(View.VISIBLE);
			prebuyCountTv.setText(String.valueOf(PrebuyCart.getCount(storeId)));
			prebuyListIv.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
		} else {
			prebuyCountTv.setVisibility(View.GONE);
			prebuyListIv.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
		}

		// Created once per view and used by the sure button to resolve the typed code into a
		// BarcodeInfo.
		prebuyQuery = new PrebuyQuery(baseActivity);

		// 进入页面自动打开键盘
		inputEt.setFocusable(true);
		// The field takes focus at once, but showSoftInput is posted through the field to run 200
		// ms later, after onCreateView has returned the view. SHOW_IMPLICIT only requests the
		// keyboard rather than forcing it.
		inputEt.setFocusableInTouchMode(true);
		inputEt.requestFocus();
		inputEt.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 200L);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells the host to switch to mode 4 on every resume, including a return from another
		// screen.
		scanCallback.setMode(4);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard whenever the fragment pauses so it does not stay over the next
		// screen.
		KeyboardUtil.hideKeyboard(baseActivity, inputEt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_store_toolbar_more:
			// Toggles the popup below toolbarView, so createToolbar must have run before this icon
			// can be tapped; the keyboard is hidden in both cases.
			if (morePopup.isShowing()) {
				morePopup.dismiss();
			} else {
				morePopup.showAsDropDown(toolbarView);
			}
			KeyboardUtil.hideKeyboard(baseActivity, inputEt);	//收回键盘
			break;
		case R.id.smartgo_ware_input_delete_iv:
			// Clearing the text fires the TextWatcher, which hides this icon and disables the sure
			// button.
			inputEt.setText("");
			break;
		case R.id.smartgo_ware_input_prebuy_list_iv:
			if (callback != null) {
				callback.openPrebuyList2();
			}
			break;
		case R.id.smartgo_ware_input_scan_btn:
			// 打开扫描页面
			if (callback != null) {
				callback.openScanPage();
			}
			break;
		case R.id.smartgo_ware_input_sure_btn:
			// 显示确定弹出框
			String inputString = inputEt.getText().toString();
			// An empty field yields no lookup. The add dialog is offered only when code, id and
			// name are all non-null; only null is tested here, not empty strings. Otherwise the
			// not-found message is shown with a re-enter button.
			if (!TextUtils.isEmpty(inputString)) {
				barcodeInfo = prebuyQuery.query(inputString);
				if (barcodeInfo.getWareCode() != null && barcodeInfo.getWareId() != null && barcodeInfo.getWareName() != null) {
					showConfirmDialog(barcodeInfo.getWareName(), "取消", "加入清单", true);
				} else {
					showConfirmDialog(baseActivity.getString(R.string.edit_barcode_notfound), "取消", "重新输入", false);
				}
			}
			break;
		case R.id.switch_home_scan_store:
			// The store dialog is opened before the popup closes, and the same order is used for
			// help.
			showSwitchStoreDialog();
			morePopup.dismiss();
			break;
		case R.id.smartgo_help:
			if (callback != null) {
				callback.openHelp2();
			}
			morePopup.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 切换门店弹出框
	 */
	private void showSwitchStoreDialog() {
		// Built once and reused on later calls. Cancel has no action of its own, and confirm
		// finishes the host activity.
		if (switchStoreDialog == null) {
			switchStoreDialog = new ActionSheetDialog(baseActivity);
			switchStoreDialog.setMessage("确定要切换当前门店吗?");
			switchStoreDialog.setLeftTextColor(baseActivity.getResources().getColor(R.color.color_red_ff5000));
			switchStoreDialog.setRightTextColor(baseActivity.getResources().getColor(R.color.color_red_ff5000));
			switchStoreDialog.setLeftButton(0, "取消", new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
				}
			});
			switchStoreDialog.setRightButton(0, "确定", new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					baseActivity.finish();
				}
			});
		}
		switchStoreDialog.show();
	}

	/**
	 * 构建toolbar
	 */
	public View createToolbar(Context context) {
		// Inflated once and cached, while the title is reset to the saved store name on every
		// call. The more icon reports to this fragment's onClick.
		if (toolbarView == null) {
			toolbarView = View.inflate(context, R.layout.smartgo_scan_barcode_toolbar, null);
			titleTv = (TextView) toolbarView.findViewById(R.id.scan_store_toolbar_title);
			moreIv = (ImageView) toolbarView.findViewById(R.id.scan_store_toolbar_more);
			moreIv.setOnClickListener(this);
		}
		titleTv.setText(SmartGoStoreDao.getInstance(baseActivity).getStoreName());
		return toolbarView;
	}

	private void initPopupWindow() {
		View morePopupView = LayoutInflater.from(baseActivity).inflate(R.layout.popupwindow_smartgo_more, null);
		// Spans the full width and is focusable, so it takes focus from the input while it is
		// open.
		morePopup = new PopupWindow(morePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		switchStoreItem = morePopupView.findViewById(R.id.switch_home_scan_store);
		helpItem = morePopupView.findViewById(R.id.smartgo_help);
		switchStoreItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		morePopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 显示输入确定弹出框
	 *
	 * @param title    标题
	 * @param leftBtn  左侧按钮
	 * @param rightBtn 右侧按钮
	 * @param isAdd    true表示加入清单，false表示重新输入
	 */
	private void showConfirmDialog(String title, String leftBtn, String rightBtn, final boolean isAdd) {
		// A new dialog is built on every call, unlike the cached switch-store dialog, because
		// title, button text and isAdd change per lookup.
		confirmDialog = new ActionSheetDialog(baseActivity);
		confirmDialog.setMessage(title);
		confirmDialog.setLeftTextColor(baseActivity.getResources().getColor(R.color.color_red_ff5000));
		confirmDialog.setRightTextColor(baseActivity.getResources().getColor(R.color.color_red_ff5000));
		confirmDialog.setLeftButton(0, leftBtn, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
			}
		});
		confirmDialog.setRightButton(0, rightBtn, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// When isAdd is true, the ware in barcodeInfo is added and the badge is
				// recomputed. If getCount then returns 3, the badge reads "3" with the has-ware
				// icon. In both branches the field is cleared, which disables the sure button
				// again.
				if (isAdd) {
					PrebuyCart.addWare(baseActivity, storeId, barcodeInfo.getWareId(), barcodeInfo.getWareCode(), barcodeInfo.getWareName());
					if (PrebuyCart.getCount(storeId) != 0) {
						prebuyCountTv.setVisibility(View.VISIBLE);
						prebuyCountTv.setText(String.valueOf(PrebuyCart.getCount(storeId)));
						prebuyListIv.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
					} else {
						prebuyCountTv.setVisibility(View.GONE);
						prebuyListIv.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
					}
					inputEt.setText("");
				} else {
					inputEt.setText("");
				}
			}
		});
		confirmDialog.show();
	}

	/**
	 * Implemented by the host activity. onClick calls openPrebuyList2, openScanPage and openHelp2
	 * after a null check on callback.
	 */
	public interface ManualInputCallback {
		/**
		 * 打开预购清单
		 */
		void openPrebuyList2();

		/**
		 * 打开扫描界面
		 */
		void openScanPage();

		void openSettings();

		/**
		 * 打开使用帮助
		 */
		void openHelp2();
	}
}
