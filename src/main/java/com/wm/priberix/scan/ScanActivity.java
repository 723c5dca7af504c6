/*
 * Hosts the scan screen as one fragment container whose base entry is ScanMainFragment, added
 * under the back-stack name "main", plus a radio group that picks the scanning mode. Radio changes
 * and fragment callbacks either pop back to "main" and call mainFragment.switchMode, or replace
 * the container with a coupon or SmartGo fragment on a new unnamed back-stack entry. Fragments
 * report their screen through setMode, which stores the number, shows or hides the radio group and
 * swaps in a toolbar view built by that fragment. onBackPressed reads the stored number to choose
 * between popping and finishing, and the callbacks dereference fields that initView fills, so they
 * rely on it having run first.
 */
package com.wm.priberix.scan;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.scan.coupon.CouponManualInputFragment;
import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;
import com.wm.priberix.scan.smartgo.fragment.SmartGoAddressFragment;
import com.wm.priberix.scan.smartgo.fragment.SmartGoListFragment;
import com.wm.priberix.scan.smartgo.fragment.SmartGoManualInputFragment;
import com.wm.priberix.scan.smartgo.fragment.SmartGoScanWareFragment;
import com.wm.priberix.scan.smartgo.fragment.SmartGoUsinghelpFragment;
import com.wm.priberix.util.AppLog;

public class ScanActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        ScanMainFragment.ScanMainCallback, OnFragmentChangeListener, CouponManualInputFragment.Callback,
        SmartGoAddressFragment.Callback, SmartGoManualInputFragment.ManualInputCallback,
        SmartGoScanWareFragment.ScanWareCallback {

    static final String TAG = ScanActivity.class.getSimpleName();
    /**
     * Set at the start of initView and subtracted in initListener, so the logged time covers view
     * setup through listener wiring.
     */
    private long startTime;

    /**
     * Set through setToolbar; setToolbarContent dereferences it, so setMode needs it to be
     * non-null.
     */
    private Toolbar toolbar;
    /**
     * The one custom view that setToolbarContent last added; keeping it lets the next call remove
     * it first, so views added there never pile up in the toolbar.
     */
    private View toolbarContentView;
    private RadioGroup modeRadioGroup;

    private ScanMainFragment mainFragment;
    private CouponManualInputFragment couponInputFragment;
    private SmartGoAddressFragment smartGoAddressFragment;
    private SmartGoScanWareFragment smartGoScanFragment;
    private SmartGoManualInputFragment smartGoManualFragment;
    private SmartGoListFragment smartGoListFragment;
    private SmartGoUsinghelpFragment smartGoHelpFragment;

    /**
     * Holds the transaction that adds the main fragment on a fresh start; later navigation uses
     * local transactions.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Last value passed to setMode; 0 (main) and 3 (SmartGo ware scan) make the back key finish
     * the activity instead of popping.
     */
    private int mode;

    public static void start3(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_scan;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    protected void initData() {
        // Starts a PreloadTask bound to this activity; nothing here waits for it.
        new PreloadTask(this).start();
    }

    @Override
    protected void initView() {
        startTime = System.currentTimeMillis();
        // The fragments are set up only when the layout has this container; restored instances
        // are reused. The callbacks below all use these fields.
        if (findViewById(R.id.fragment_container) != null) {
            // True when the fragment manager already put a fragment into the container, as after
            // the activity is recreated; the initial add is then skipped so the main fragment is
            // not added twice.
            boolean restoredState = getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null;
            // restoredOr looks each fragment up by its class-name tag, so a restored instance wins
            // and the new one is used only when none is found.
            mainFragment = restoredOr(new ScanMainFragment());
            couponInputFragment = restoredOr(new CouponManualInputFragment());
            smartGoAddressFragment = restoredOr(new SmartGoAddressFragment());
            smartGoScanFragment = restoredOr(new SmartGoScanWareFragment());
            smartGoManualFragment = restoredOr(new SmartGoManualInputFragment());
            smartGoListFragment = restoredOr(new SmartGoListFragment());
            smartGoHelpFragment = restoredOr(new SmartGoUsinghelpFragment());
            if (!restoredState) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.fragment_container, mainFragment, tagOf(mainFragment));
                // This name is what popBackStack("main", 0) targets elsewhere: flag 0 pops every
                // entry above it but keeps it, leaving the main fragment visible.
                fragmentTransaction.addToBackStack("main");
                fragmentTransaction.commit();
            }
        }

        // Looked up outside the container check, so the radio group is set even when the fragments
        // are not.
        modeRadioGroup = (RadioGroup) findViewById(R.id.scan_rg);
    }

    @Override
    protected void initListener() {
        // Only the offline barcode button gets this extra touch listener; the change listener
        // below covers all three buttons.
        modeRadioGroup.findViewById(R.id.scan_offline_barcode_rb).setOnTouchListener(
                new OfflineBarcodeTouchListener(this));
        modeRadioGroup.setOnCheckedChangeListener(this);
        // Elapsed milliseconds since initView began; for example a start at 1000 and a read at
        // 1120 logs 120.
        long spendTime = System.currentTimeMillis() - startTime;
        AppLog.debug(TAG, "initSpendTime:" + spendTime);
    }

    /**
     * Empty, so progress values passed here change nothing.
     */
    protected void onProgressChanged(int progress) {}

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // ScanMainFragment modes: 1 coupon, 2 offline barcode, 3 smartgo
        switch (checkedId) {
            case R.id.scan_coupon_rb:
                getSupportFragmentManager().popBackStack("main", 0);
                mainFragment.switchMode(1);
                break;
            case R.id.scan_offline_barcode_rb:
                getSupportFragmentManager().popBackStack("main", 0);
                mainFragment.switchMode(2);
                break;
            case R.id.scan_smartgo_rb:
                getSupportFragmentManager().popBackStack("main", 0);
                // With a store already saved, such as one stored by
                // ScanMainFragment.handleStoreCode, the ware scanner is pushed above main;
                // otherwise main switches to mode 3 to scan a store code first.
                if (SmartGoStoreDao.getInstance(this).hasStore()) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, smartGoScanFragment, tagOf(smartGoScanFragment));
                    // Unnamed entries are all dropped by the next popBackStack("main", 0) and
                    // undone one at a time by the default back handling.
                    transaction.addToBackStack((String) null);
                    transaction.commit();
                } else {
                    mainFragment.switchMode(3);
                }
                break;
        }

    }

    @Override
    public void showSmartGoHelp() {
        // Replace swaps the container's current fragment for the help page, and the back-stack
        // entry lets a pop restore the previous one; showSmartGoAddress, showCouponInput,
        // onAddressChanged and the open methods that call replace follow the same pattern with
        // their own fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, smartGoHelpFragment, tagOf(smartGoHelpFragment));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void showSmartGoAddress() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, smartGoAddressFragment, tagOf(smartGoAddressFragment));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void showCouponInput() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, couponInputFragment, tagOf(couponInputFragment));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void onScanButtonClick() {
        // Routes through onBackPressed, so the result depends on mode: a pop for screens that
        // reported a mode other than 0 or 3, a finish otherwise.
        onBackPressed();
    }

    @Override
    public void onAddressChanged() {
        // After an address change the ware scanner is pushed on top of whatever page reported it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, smartGoScanFragment, tagOf(smartGoScanFragment));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void onSwitchStoreClicked() {
        // Returns to main in mode 3, where scans are read as store codes, so a new store can be
        // bound; openStoreList and openSettings do the same.
        getSupportFragmentManager().popBackStack("main", 0);
        mainFragment.switchMode(3);
    }

    @Override
    public void openPrebuyList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, smartGoListFragment, tagOf(smartGoListFragment));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void openManualInput() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, smartGoManualFragment, tagOf(smartGoManualFragment));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void openStoreList() {
        getSupportFragmentManager().popBackStack("main", 0);
        mainFragment.switchMode(3);
    }

    @Override
    public void openHelp() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, smartGoHelpFragment, tagOf(smartGoHelpFragment));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void openPrebuyList2() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, smartGoListFragment, tagOf(smartGoListFragment));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void openScanPage() {
        // Same as onScanButtonClick: the outcome follows the mode rules in onBackPressed.
        onBackPressed();

    }

    @Override
    public void openSettings() {
        getSupportFragmentManager().popBackStack("main", 0);
        mainFragment.switchMode(3);
    }

    @Override
    public void openHelp2() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, smartGoHelpFragment, tagOf(smartGoHelpFragment));
        transaction.addToBackStack((String) null);
        transaction.commit();

    }

    @Override
    public void onHelpClicked() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, smartGoHelpFragment, tagOf(smartGoHelpFragment));
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    /**
     * Uses the fully qualified class name as the tag, giving one tag per fragment class;
     * restoredOr relies on this to find restored instances.
     */
    private static String tagOf(Fragment fragment) {
        return fragment.getClass().getName();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restoredOr(T created) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag(tagOf(created));
        return restored != null ? (T) restored : created;
    }

    /**
     * 设置ToolBar中间内容
     */
    private void setToolbarContent(View view, boolean whiteArrow) {
        // Clears the title so only the custom view shows; whiteArrow true pairs the SmartGo
        // background color with a white arrow, false a white background with a black arrow. The
        // logo is cleared and a new navigation listener is set on each call.
        if (toolbarContentView != null) {
            toolbar.removeView(toolbarContentView);
        }
        toolbarContentView = view;
        toolbar.setTitle("");
        toolbar.addView(toolbarContentView);
        if (whiteArrow) {
            toolbar.setBackgroundResource(R.color.smartgo_toolbar_bg);
            toolbar.setNavigationIcon(R.drawable.smartgo_arrow_white);
        } else {
            toolbar.setBackgroundResource(R.color.white);
            toolbar.setNavigationIcon(R.drawable.smartgo_arrow_black);
        }
        toolbar.setLogo(null);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0: // main
                modeRadioGroup.setVisibility(View.VISIBLE);
                // createToolbarView builds the view for the main fragment's current mode, which is
                // why switchMode reports screen 0 again after changing that mode.
                setToolbarContent(mainFragment.createToolbarView(this), true);
                break;
            case 1: // coupon manual input
                modeRadioGroup.setVisibility(View.VISIBLE);
                setToolbarContent(couponInputFragment.createToolbar(this), true);
                break;
            case 2: // smartgo address
                modeRadioGroup.setVisibility(View.GONE);
                setToolbarContent(smartGoAddressFragment.createToolbar(this), true);
                break;
            case 3: // smartgo scan ware
                modeRadioGroup.setVisibility(View.VISIBLE);
                setToolbarContent(smartGoScanFragment.createToolbar(this), true);
                break;
            case 4: // smartgo manual input
                modeRadioGroup.setVisibility(View.VISIBLE);
                setToolbarContent(smartGoManualFragment.createToolbar(this), true);
                break;
            case 5: // smartgo list
                modeRadioGroup.setVisibility(View.GONE);
                setToolbarContent(smartGoListFragment.createToolbar(this), false);
                break;
            case 6: // smartgo help
                modeRadioGroup.setVisibility(View.GONE);
                setToolbarContent(smartGoHelpFragment.createToolbar(this), false);
                break;
            default:
                break;
        }
    }

	@Override
	public void onBackPressed() {
		// The main fragment was added with addToBackStack, so a default pop in mode 0 would leave
		// the container empty; modes 0 and 3 finish the activity instead, and any other mode, say
		// 5 for the list, pops one entry.
		if (mode != 0 && mode != 3) {
		    super.onBackPressed();
		} else {
		    finish();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns to main in offline barcode mode and checks that radio button; if it was not
        // already checked, the change listener fires and runs the same pop and switchMode(2)
        // again.
        if (resultCode == RESULT_OK && requestCode == 1) {
            getSupportFragmentManager().popBackStack("main", 0);
            mainFragment.switchMode(2);
            modeRadioGroup.check(R.id.scan_offline_barcode_rb);
        }
    }
}
