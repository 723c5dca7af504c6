/*
 * Lets the user type a shelf or product barcode, look it up in the local pre-buy database and
 * confirm it in a dialog. A text watcher shows the delete icon and enables the confirm button only
 * while the field has text. Confirming a known barcode hands its ware code to the
 * WaresSwitchListener, which switches to the scan screen. For an unknown barcode, the dialog
 * offers to clear the field and retype. The store id and the pre-buy count badge are read once,
 * when the view is built.
 */
package com.wm.priberix.pages.home.scan.view.wares;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.scan.smartgo.db.PrebuyCart;
import com.wm.priberix.scan.smartgo.db.PrebuyQuery;
import com.wm.priberix.scan.smartgo.db.BarcodeInfo;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.business.util.KeyboardUtil;
import com.wm.priberix.pages.home.scan.BaseScanView;
import com.wm.priberix.pages.home.scan.WaresPreBuyPage;
import com.wm.priberix.pages.home.scan.wares.WaresSwitchListener;
import com.wm.priberix.views.common.dialog.ConfirmDialog;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class WaresInputView extends BaseScanView {

	@Bind(R.id.smartgo_ware_input_tip_tv)TextView mInputTipTV;
	
	@Bind(R.id.smartgo_ware_input_et)EditText mManualInputET;
	
	@Bind(R.id.smartgo_ware_input_delete_iv)ImageView mManualInputDeleteIV;
	
	@Bind(R.id.smartgo_ware_input_prebuy_count_tv)TextView mPrebuyListCountTV;
	
	@Bind(R.id.smartgo_ware_input_prebuy_list_iv)ImageView mPrebuyListIV;
	
	@Bind(R.id.smartgo_ware_input_scan_btn)Button mScanBTN;
	
	@Bind(R.id.smartgo_ware_input_sure_btn)Button mSureBTN;
	
	/**
	 * Rebuilt on every confirmation, so each dialog's listeners capture that call's flag.
	 */
	ConfirmDialog confirmDialog;
	
	String storeId;
	
	/**
	 * Holds the last lookup result; the dialog's right-button callback reads it at click time.
	 */
	BarcodeInfo waresQueryResult;
	
	private PrebuyQuery smartGoWareDao;
	private WaresSwitchListener waresSwitchListener;

	public WaresInputView(Context context) {
		super(context);
		initView(context);
	}
	
	public WaresInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(final Context context){
		inflate(context,R.layout.fragment_ware_manualinput,this);
		ButterKnife.bind(this);
		mInputTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>" + "请输入" + "</font>" + "<font color='#EA592B'>" + "货架/商品条形码" + "</font>"));
		mManualInputDeleteIV.setVisibility(INVISIBLE);
		// Starts disabled and in the inactive color to match the empty field; the watcher below
		// flips both as text appears or disappears.
		mSureBTN.setEnabled(false);
		mSureBTN.setTextColor(getResources().getColor(R.color.scan_title_text_color));
		mManualInputET.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any non-empty text, even a single space, counts. Typing one character shows the
				// delete icon and enables confirm; deleting it reverses both.
				if(s.length() > 0){
					mManualInputDeleteIV.setVisibility(VISIBLE);
					mSureBTN.setEnabled(true);
					mSureBTN.setTextColor(getResources().getColor(R.color.scan_text_sure_color));
				} else {
					mManualInputDeleteIV.setVisibility(INVISIBLE);
					mSureBTN.setEnabled(false);
					mSureBTN.setTextColor(getResources().getColor(R.color.scan_title_text_color));
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// The store id comes from what ScanStoreView saved. It is read only here, and the badge
		// below is not refreshed anywhere else in this class.
		storeId = SmartGoStore.getInstance(context).getStoreId();
		// A non-zero count shows the badge with the number and the filled list icon; zero removes
		// the badge from layout (GONE) and shows the empty icon.
		if(PrebuyCart.getCount(storeId) != 0){
			mPrebuyListCountTV.setVisibility(View.VISIBLE);
			mPrebuyListCountTV.setText(String.valueOf(PrebuyCart.getCount(storeId)));
			mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
		} else {
			mPrebuyListCountTV.setVisibility(View.GONE);
			mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
		}
		smartGoWareDao = new PrebuyQuery(context);
		// Focus is requested first, so the delayed keyboard call targets this field.
		mManualInputET.setFocusable(true);
		mManualInputET.setFocusableInTouchMode(true);
		mManualInputET.requestFocus();
		// The keyboard is opened by a task posted 200 ms later rather than right away, after focus
		// has been requested.
		mManualInputET.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 开启软键盘
				KeyboardUtil.showKeyboard(context, mManualInputET);
			}
		}, 200);
	}
	
	public void onShowView() {
	}

	public void hideKeyboard() {
		// WaresMainView calls this before hiding this view, so the keyboard does not stay over the
		// other screens.
		KeyboardUtil.hideKeyboard(getContext(), mManualInputET);
	}
	
	@OnClick(R.id.smartgo_ware_input_scan_btn)
	void actionScan(){
		// Passing null gives no ware code, so WaresMainView sets a null action bar title.
		waresSwitchListener.showWaresScan(null);
	}
	
	@OnClick(R.id.smartgo_ware_input_sure_btn)
	void actionInputSure(){
		String barcode = mManualInputET.getText().toString();
		// Empty text does nothing here, matching the disabled button.
		if(!TextUtils.isEmpty(barcode)) {
			waresQueryResult = smartGoWareDao.query(barcode);
			// A result counts as found only when id, code and name are all non-null; the name then
			// becomes the dialog text.
			if (waresQueryResult.getWareId() != null && waresQueryResult.getWareCode() != null
					&& waresQueryResult.getWareName() != null){
				// With the flag true, the right button switches to scanning with this ware's code;
				// with false, it clears the field and reopens the keyboard.
				showConfirmDialog(waresQueryResult.getWareName(), "取消", "加入清单", true);
			} else {
				showConfirmDialog(getResources().getString(R.string.edit_barcode_notfound), "取消", "重新输入", false);
			}
		}
	}
	
	@OnClick(R.id.smartgo_ware_input_prebuy_list_iv)
	void actionInputPreBuyList(){
		// Opens the pre-buy list page through the shared home navigator.
		WaresPreBuyPage.actionPageIn(HomePageGotoManager.getInstance().getNavigator());
	}
	
	@OnClick(R.id.smartgo_ware_input_delete_iv)
	void actionDeleteText(){
		mManualInputET.setText("");
	}
	
	private void showConfirmDialog(String text, String leftButtontext, String rightButtonText, final boolean inScan){
		confirmDialog = new ConfirmDialog(getContext());
		confirmDialog.setContent(text);
		confirmDialog.setLeftButtonColor(getResources().getColor(R.color.color_red_ff5000));
		confirmDialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
		// The left button's listener does nothing itself.
		confirmDialog.setLeftButton(leftButtontext, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		confirmDialog.setRightButton(rightButtonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (inScan) {
					// Reads the field at click time; actionInputSure assigns it before the dialog
					// is shown.
					waresSwitchListener.showWaresScan(waresQueryResult.getWareCode());
				} else {
					mManualInputET.setText("");
					KeyboardUtil.showKeyboard(getContext(), mManualInputET);
				}
			}
		});
		confirmDialog.show();
	}	
	
	public void setWaresSwitchListener(WaresSwitchListener listener) {
		this.waresSwitchListener = listener;
	}
	
}
