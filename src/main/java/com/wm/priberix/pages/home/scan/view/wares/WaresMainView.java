/*
 * Hosts three stacked screens (store scanning, manual barcode input and ware scanning) and shows
 * one at a time. Each child is given this view as its WaresSwitchListener and calls it to move
 * between screens. currentMode records whether the store or ware stage is active. It decides what
 * startScanning resumes, what the action bar shows and what the menu icon does. In ware mode, the
 * menu opens a popup offering help or a confirmed switch back to store scanning. setBackListener
 * takes effect at the next startScanning call, which passes the listener to the action bar.
 */
package com.wm.priberix.pages.home.scan.view.wares;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.annotations.SerializedName;
import com.wm.priberix.R;
import com.wm.priberix.pages.home.scan.BaseScanView;
import com.wm.priberix.pages.home.scan.ScanUseHelpPage;
import com.wm.priberix.pages.home.scan.wares.WaresSwitchListener;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.dialog.ConfirmDialog;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class WaresMainView extends BaseScanView implements WaresSwitchListener, CustomActionBar.MenuListener {
	
	private static final String logTag = WaresMainView.class.getSimpleName();
	
	/**
	 * The SerializedName values matter only to Gson serialization; within this class, the
	 * constants are only compared.
	 */
	enum ScanMode {
		@SerializedName("1") SCAN_STORE,
		@SerializedName("2") SCAN_WARES
	}
	
	/**
	 * showStoreScan sets the same value again during construction.
	 */
	private ScanMode currentMode = ScanMode.SCAN_STORE;
	
	@Bind(R.id.mCustomActionBar)CustomActionBar mCustomActionBar;
	
	@Bind(R.id.view_scan_store)ScanStoreView scanStoreView;
	@Bind(R.id.view_wares_input)WaresInputView waresInputView;
	@Bind(R.id.view_wares_scan)WaresScanView waresScanView;
	
	private CustomActionBar.BackListener backListener;
	private PopupWindow moreMenu;
	private View switchStoreItem;
	private View helpItem;
	
	ConfirmDialog switchStoreDialog;
	
	/**
	 * Both popup items share this listener; whichever is clicked, the popup is dismissed
	 * afterwards.
	 */
	View.OnClickListener popupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.switch_home_scan_store:
				showSwitchStoreDialog();
				break;
			case R.id.smartgo_help:
				ScanUseHelpPage.actionToHelpPage(HomePageGotoManager.getInstance().getNavigator());
				break;

			default:
				break;
			}
			moreMenu.dismiss();
		}
	};
	
	public WaresMainView(Context context) {
		super(context);
		initView(context);
	}
	
	public WaresMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		inflate(context,R.layout.fragment_wares_main_view,this);
		ButterKnife.bind(this);
		waresScanView.setWaresSwitchListener(this);
		waresInputView.setWaresSwitchListener(this);
		scanStoreView.setWaresSwitchListener(this);
		
		// Construction always ends in store mode with the store scanner visible and running.
		showStoreScan();
		initPopupMenu();
	}
	
	public void startScanning() {
		// Listeners are reapplied on every start, so a back listener set after construction still
		// reaches the action bar.
		mCustomActionBar.setBackListener(backListener);
		mCustomActionBar.refresh();
		mCustomActionBar.setMenuListener(this);
		// In store mode the store scanner starts; in ware mode the ware scanner starts.
		if(currentMode == ScanMode.SCAN_STORE){
			scanStoreView.startScanning();
		} else {
			waresScanView.startScan();
		}
	}

	public void pauseScanning() {
		// Both scanners are stopped regardless of mode, so no mode check is needed.
		scanStoreView.pauseScanning();
		waresScanView.stopScan();
	}

	@Override
	public void clickMenuOne() {
		// The same icon acts differently per stage: in ware mode it toggles the popup, and in
		// store mode it opens help directly. This matches the icon that updateActionBar sets.
		if(currentMode == ScanMode.SCAN_WARES){
			toggleMoreMenu();
		} else {
			ScanUseHelpPage.actionToHelpPage(HomePageGotoManager.getInstance().getNavigator());
		}
	}

	@Override
	public void clickMenuTwo() {
	}
	
	public void toggleMoreMenu(){
		if (moreMenu.isShowing()) {
			moreMenu.dismiss();
		} else {
			// The popup drops down below the action bar's first menu icon.
			moreMenu.showAsDropDown(mCustomActionBar.getIconMenuOne());
		}
	}
	
	private void updateActionBar(String title){
		if(currentMode == ScanMode.SCAN_WARES){
			// In ware mode the argument becomes the title; for example, a scan started from the
			// input screen's scan button passes null.
			mCustomActionBar.setTitle(title);
			mCustomActionBar.setMenuDrawable(R.drawable.smartgo_more_icon);
			mCustomActionBar.setTitleDrawableLeft(R.drawable.smartgo_store_icon);
		} else {
			// In store mode the argument is ignored and a fixed title is used.
			mCustomActionBar.setTitle("绑定门店");
			mCustomActionBar.setTitleDrawableLeft(-1);
			mCustomActionBar.setMenuDrawable(R.drawable.smartgo_usinghelp_icon);
		}
	}
	
	private void initPopupMenu() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View popupView = inflater.inflate(R.layout.popupwindow_smartgo_more, null);
		// The last argument makes the popup focusable.
		moreMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		switchStoreItem = popupView.findViewById(R.id.switch_home_scan_store);
		helpItem = popupView.findViewById(R.id.smartgo_help);
		switchStoreItem.setOnClickListener(popupClickListener);
		helpItem.setOnClickListener(popupClickListener);
		// An empty background drawable is set so the popup can be dismissed by touching outside
		// it; PopupWindow on older Android versions needs a background for that.
		moreMenu.setBackgroundDrawable(new BitmapDrawable());
	}
	
	final void showSwitchStoreDialog() {
		// The dialog is built on first use and reused afterwards.
		if (switchStoreDialog == null) {
			switchStoreDialog = new ConfirmDialog(getContext());
			switchStoreDialog.setContent("确定要切换当前门店吗?");
			switchStoreDialog.setLeftButtonColor(getResources().getColor(R.color.color_red_ff5000));
			switchStoreDialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
			switchStoreDialog.setLeftButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			switchStoreDialog.setRightButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming returns to the store scanner; the saved store is not cleared
					// here.
					showStoreScan();
				}
			});
		}
		switchStoreDialog.show();
	}
	
	@Override
	public void showManualInput() {
		// Switches to ware mode without updating the action bar, so the bar keeps the previous
		// screen's title and icons.
		currentMode = ScanMode.SCAN_WARES;
		
		scanStoreView.pauseScanning();
		scanStoreView.setVisibility(View.GONE);
		waresScanView.stopScan();
		waresScanView.setVisibility(View.GONE);
		waresInputView.onShowView();
		waresInputView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showWaresScan(String ware) {
		currentMode = ScanMode.SCAN_WARES;
		
		scanStoreView.pauseScanning();
		scanStoreView.setVisibility(View.GONE);
		
		// The keyboard is hidden before the input view is removed from layout.
		waresInputView.hideKeyboard();
		waresInputView.setVisibility(View.GONE);
		
		waresScanView.setVisibility(View.VISIBLE);
		waresScanView.startScan();
		
		// ware becomes the title; for example, confirming a found barcode passes its ware code.
		updateActionBar(ware);
	}

	@Override
	public void openConfirmAddressPage() {
		// Forwards through the home navigator to the address confirmation route, passing a
		// callback built with this view.
		HomePageGotoManager.getInstance().getNavigator().forward("app://ConfirmAddressPage", new ConfirmAddressCallback(this));
	}
	
	public void showStoreScan(){
		currentMode = ScanMode.SCAN_STORE;
		
		// Hides the keyboard and stops the ware scanner before the store scanner is shown and
		// started.
		waresInputView.hideKeyboard();
		waresInputView.setVisibility(GONE);
		waresScanView.stopScan();
		waresScanView.setVisibility(View.GONE);
		scanStoreView.setVisibility(View.VISIBLE);
		scanStoreView.startScanning();
		
		updateActionBar(null);
	}
	
	public void setBackListener(CustomActionBar.BackListener listener) {
		backListener = listener;
	}

}
