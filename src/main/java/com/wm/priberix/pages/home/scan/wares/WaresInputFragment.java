/*
 * A manual barcode entry screen: the user types a code, and the confirm button looks it up through
 * PrebuyQuery. It then shows a ConfirmDialog with either the item name or a not-found message. The
 * dialog's right button gets a ConfirmClickListener whose flag is true only when parseResult holds
 * a found item. The text watcher, keyboard task and dialog listeners are separate classes that
 * receive this fragment. The switch listener, set through either setter, handles the move back to
 * camera scanning.
 */
package com.wm.priberix.pages.home.scan.wares;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.scan.smartgo.db.BarcodeInfo;
import com.wm.priberix.scan.smartgo.db.PrebuyCart;
import com.wm.priberix.scan.smartgo.db.PrebuyQuery;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.business.util.KeyboardUtil;
import com.wm.priberix.views.common.dialog.ConfirmDialog;

/**
 * 输入商品条形码界面
 */
public class WaresInputFragment extends BaseFragment {

	private static final String LOG_TAG = WaresInputFragment.class.getSimpleName();
	@Bind(R.id.smartgo_ware_input_tip_tv)
	TextView mInputTipTV;
	@Bind(R.id.smartgo_ware_input_et)
	EditText mManualInputET;
	@Bind(R.id.smartgo_ware_input_delete_iv)
	ImageView mManualInputDeleteIV;
	@Bind(R.id.smartgo_ware_input_scan_btn)
	Button mScanBTN;
	@Bind(R.id.smartgo_ware_input_prebuy_count_tv)
	TextView mPrebuyListCountTV;
	@Bind(R.id.smartgo_ware_input_prebuy_list_iv)
	ImageView mPrebuyListIV;
	@Bind(R.id.smartgo_ware_input_sure_btn)
	Button mSureBTN;

	private PrebuyQuery barcodeParser;
	/**
	 * setSwitchListener and setActionListener both write this field, so whichever runs last wins;
	 * actionScan uses it without a null check.
	 */
	WaresSwitchListener switchListener;
	/**
	 * Holds the most recent lookup and is replaced on each confirm press.
	 */
	BarcodeInfo parseResult;
	ConfirmDialog dialog;
	String storeCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.inflateContentView(inflater, container, savedInstanceState, R.layout.fragment_ware_manualinput);
	}

	@Override
	public void initView() {
		mInputTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请输入</font><font color='#EA592B'>货架/商品条形码</font>"));
		// The field starts empty, so the delete icon starts hidden and the confirm button starts
		// disabled and greyed.
		mManualInputDeleteIV.setVisibility(View.INVISIBLE);
		mSureBTN.setEnabled(false);
		mSureBTN.setTextColor(getResources().getColor(R.color.scan_title_text_color));
		mManualInputET.addTextChangedListener(new ManualInputTextWatcher(this));
		// The store code is read once here and used for the badge count.
		storeCode = SmartGoStore.getInstance(getActivity()).getStoreCode();
		int prebuyProductCount = PrebuyCart.getCount(storeCode);
		if (prebuyProductCount != 0) {
			mPrebuyListCountTV.setVisibility(View.VISIBLE);
			mPrebuyListCountTV.setText(String.valueOf(prebuyProductCount));
			mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
		} else {
			mPrebuyListCountTV.setVisibility(View.GONE);
			mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
		}
		barcodeParser = new PrebuyQuery(getActivity());
		mManualInputET.setFocusable(true);
		mManualInputET.setFocusableInTouchMode(true);
		mManualInputET.requestFocus();
		// Showing the keyboard is delayed 200 ms, after the focus request above.
		mManualInputET.postDelayed(new ShowKeyboardTask(this), 200);
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard whenever the fragment pauses, so it does not stay on screen over the
		// next page.
		KeyboardUtil.hideSoftInput(getActivity(), mManualInputET);
	}

	@OnClick(R.id.smartgo_ware_input_scan_btn)
	void actionScan() {
		// Passes null to the scan switch.
		switchListener.showWaresScan(null);
	}

	@OnClick(R.id.smartgo_ware_input_sure_btn)
	void actionInputSure() {
		String inputString = mManualInputET.getText().toString();
		// Empty input does nothing; no dialog is shown.
		if (!TextUtils.isEmpty(inputString)) {
			parseResult = barcodeParser.query(inputString);
			// Only null fields count as missing here, so an item whose name is an empty string
			// reaches the add-to-list dialog.
			if (parseResult.getWareId() == null || parseResult.getWareCode() == null || parseResult.getWareName() == null) {
				showConfirmDialog(getActivity().getResources().getString(R.string.edit_barcode_notfound),
					"取消", "重新输入", false);
				return;
			}
			showConfirmDialog(parseResult.getWareName(), "取消", "加入清单", true);
		}
	}

	@OnClick(R.id.smartgo_ware_input_prebuy_list_iv)
	void actionInputPreBuyList() {
	}

	@OnClick(R.id.smartgo_ware_input_delete_iv)
	void actionDeleteText() {
		// Clearing the text also passes through the text watcher added in initView.
		mManualInputET.setText("");
	}

	private void showConfirmDialog(String messageString, String btnCancelString, String btnConfirmString, boolean flag) {
		// A new dialog is created on every call, and the field keeps only the latest one.
		dialog = new ConfirmDialog(getActivity());
		dialog.setContent(messageString);
		dialog.setLeftButtonTextColor(getActivity().getResources().getColor(R.color.color_red_ff5000));
		dialog.setRightButtonTextColor(getActivity().getResources().getColor(R.color.color_red_ff5000));
		dialog.setLeftButton(btnCancelString, new CancelClickListener(this));
		dialog.setRightButton(btnConfirmString, new ConfirmClickListener(this, flag));
		dialog.show();
	}

	/**
	 * Same effect as setActionListener.
	 */
	public void setSwitchListener(WaresSwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	public void setActionListener(WaresSwitchListener switchListener) {
		this.switchListener = switchListener;
	}
}
