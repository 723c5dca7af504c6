/*
 * Shows the delivery address in the home navigation bar and decides when to ask the user to
 * confirm it. resume and pause toggle isActive, and showConfirmDialog does nothing while it is
 * false. On resume the text is refreshed, a pending dialog flag from preferences is honoured, and
 * after six hours a fresh location fix is taken. A move of more than 500m, or a locating error,
 * opens the dialog. With no current store, shouldShowDialog defers the dialog until a store-change
 * event.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.address.event.AddressRefreshEvent;
import com.priberix.address.po.AddrBean;
import com.priberix.address.preference.Addr;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.map.common.GALocation;
import com.priberix.map.common.bean.GALatLng;
import com.priberix.map.common.bean.GALocationResult;
import com.priberix.map.common.listener.OnLocatedListener;
import com.priberix.map.utils.CommonUtils;
import com.priberix.setting.update.VersionCheckManager;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.AddressConfirmCache;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.homepage.storeaddr.ConfirmAddressDialog;

import de.greenrobot.event.EventBus;

public class HomeNavBarAddressView extends RelativeLayout {

    private TextView addressNameView;
    private ImageView arrowView;

    /**
     * Created lazily and set back to null after it is dismissed, so the next show builds a new
     * dialog.
     */
    private ConfirmAddressDialog confirmDialog;
    /**
     * True between resume and pause. It gates the confirm dialog and the handling of
     * StoreBusinessEvent.
     */
    private boolean isActive;
    /**
     * Set when a dialog was due but no store was selected. The next StoreBusinessEvent that
     * reports a store change while active consumes it.
     */
    private boolean shouldShowDialog;

    private int addressWidth;
    private AddressViewListener listener;

    public HomeNavBarAddressView(Context context) {
        this(context, null);
    }

    public HomeNavBarAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavBarAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Registered while the view is attached to a window. Both onEventMainThread handlers run
        // on the main thread.
        EventBus.getDefault().register(this);
        View.inflate(getContext(), R.layout.view_home_nav_bar_address, this);
        addressNameView = findViewById(R.id.home_nav_bar_address_name);
        arrowView = findViewById(R.id.home_nav_bar_address_arrow);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped when already registered, since construction registers as well.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events reaching a view that is off screen. The next attach
        // registers again.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setAddressViewListener(AddressViewListener listener) {
        this.listener = listener;
    }

    public void resume() {
        isActive = true;
        refreshAddress();

    }

    public void pause() {
        isActive = false;
        dismissDialog();
    }

    public void setViewStyle(boolean isImportant) {
        if (isImportant) {
            addressNameView.setTextColor(getResources().getColor(R.color.color_title_important));
            arrowView.setImageResource(R.drawable.ic_home_nav_bar_default_arrow);
        } else {
            addressNameView.setTextColor(getResources().getColor(R.color.color_white));
            arrowView.setImageResource(R.drawable.ic_home_nav_bar_decorate_arrow);
        }
    }

    private void refreshAddress() {
        // With no address yet, the view shows the locating text and drops the pending dialog flag,
        // so that request is never shown.
        if (Addr.getInstance().mAddr == null) {
            addressNameView.setText(getResources().getString(R.string.home_title_locating));
            PriberixPrefs.clearAddressDialogNeedShow();
        } else {
            updateAddress(Addr.getInstance().mAddr);
            // The flag is cleared before use, so each stored request causes at most one dialog or
            // deferral.
            if (PriberixPrefs.isAddressDialogNeedShow()) {
                PriberixPrefs.clearAddressDialogNeedShow();
                if (StoreManager.getInstance().currentStore != null) {
                    showConfirmDialog(Addr.getInstance().mAddr.address, true);
                } else {
                    shouldShowDialog = true;
                }
            }
            // 6 * 60 * 60 * 1000 ms is six hours since the last recorded confirmation. Relocating
            // is also skipped while a forced update is pending or after the user chose not to be
            // asked again.
            if (System.currentTimeMillis() - AddressConfirmCache.getInstance(getContext()).getConfirmTime() > 6 * 60 * 60 * 1000
                    && !VersionCheckManager.getInstance().isForceUpdate() && !AddressConfirmCache.getInstance(getContext()).isConfirmIgnore()) {
                startLocating();
            }
        }
    }

    private void startLocating() {
        GALocation.getInstance().startLocation(new OnLocatedListener() {
            @Override
            public void onLocated(GALocationResult galocationResult) {
                checkLocationMoved(galocationResult.latitude, galocationResult.longitude);
            }

            @Override
            public void onError(int i, String s) {
                // A locating failure still asks for confirmation, marked as not coming from a new
                // location.
                showConfirmDialog(Addr.getInstance().mAddr.address, false);
            }
        });
    }

    private void checkLocationMoved(double latitude, double longitude) {
        GALatLng oldLatLng = new GALatLng(Addr.getInstance().mAddr.latitude, Addr.getInstance().mAddr.longitude);
        GALatLng newLatLng = new GALatLng(latitude, longitude);
        if (CommonUtils.calculateLineDistance(newLatLng, oldLatLng) > 500) {
            // 新位置离旧位置超过500米，显示弹框
            showConfirmDialog(Addr.getInstance().mAddr.address, true);
        }
    }

    /**
     * needShowDialog either shows the dialog, or defers it when there is no store. Otherwise any
     * open dialog is closed. The isActive check happens inside showConfirmDialog.
     */
    public void onEventMainThread(AddressRefreshEvent event) {
        updateAddress(Addr.getInstance().mAddr);
        if (event.needShowDialog) {
            if (StoreManager.getInstance().currentStore != null) {
                showConfirmDialog(Addr.getInstance().mAddr.address, true);
            } else {
                shouldShowDialog = true;
            }
        } else {
            dismissDialog();
        }
    }

    /**
     * When inactive the deferred flag is left set, so a later store change after resume can still
     * show the dialog.
     */
    public void onEventMainThread(StoreBusinessEvent event) {
        if (!isActive) {
            return;
        }
        // 切换了门店业态，此时需要显示弹框
        if (StoreBusinessEvent.isStoreChange(event)) {
            if (shouldShowDialog) {
                shouldShowDialog = false;
                showConfirmDialog(Addr.getInstance().mAddr.address, true);
            }
        }
    }

    private void updateAddress(AddrBean addressBean) {
        // Returns early when the text is unchanged, so the width is only recalculated after a real
        // change.
        if (addressNameView.getText().toString().equals(addressBean.snippet)) {
            return;
        }
        addressNameView.setText(addressBean.snippet);
        updateLayoutWidth(true);
    }

    /**
     * Width is the text width plus 18dp, capped at 120dp when there are multiple businesses and
     * 180dp otherwise. Example at density 2: 300px of text gives 336px, above the 240px cap, so
     * the text is ellipsized with a 0 margin. With needAnimate false, the view shrinks to 15dp
     * with a 2dp margin, but the listener still gets the full width.
     */
    public void updateLayoutWidth(final boolean needAnimate) {
        String addressName = addressNameView.getText().toString();
        int width = (int) (addressNameView.getPaint().measureText(addressName)) + AndroidUtil.dp2px(getContext(), 18);
        int maxWidth;
        if (StoreManager.getInstance().hasMultipleBusinesses()) {
            maxWidth = AndroidUtil.dp2px(getContext(), 120);
        } else {
            maxWidth = AndroidUtil.dp2px(getContext(), 180);
        }
        int finalWidth = width > maxWidth ? maxWidth : width;
        int defaultWidth = AndroidUtil.dp2px(getContext(), 15);
        boolean hasEllipsize = width > maxWidth;
        addressWidth = needAnimate ? (hasEllipsize ? maxWidth : finalWidth) : defaultWidth;
        int marginEnd = needAnimate ? AndroidUtil.dp2px(getContext(), hasEllipsize ? 0 : 5) : AndroidUtil.dp2px(getContext(), 2);
        // The cast means this view and the address text must both sit in RelativeLayout parents.
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.width = addressWidth;
        setLayoutParams(params);
        params = (LayoutParams) addressNameView.getLayoutParams();
        params.rightMargin = marginEnd;
        addressNameView.setLayoutParams(params);
        if (hasEllipsize) {
            addressNameView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            addressNameView.setEllipsize(null);
        }

        if (listener != null) {
            listener.onWidthChanged(hasEllipsize ? maxWidth : finalWidth);
        }
    }

    private void dismissDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    private synchronized void showConfirmDialog(String address, final boolean fromNewLocation) {
        if (!isActive) {
            return;
        }
        // The timestamp is recorded before the showing and empty-address checks, so any attempt
        // while active restarts the six-hour window.
        AddressConfirmCache.getInstance(getContext()).setConfirmTime(System.currentTimeMillis());
        if (confirmDialog == null) {
            confirmDialog = new ConfirmAddressDialog(getContext());
        }
        // An already visible dialog is kept rather than replaced, and an empty address shows
        // nothing.
        if (confirmDialog.isShowing() || TextUtils.isEmpty(address)) {
            return;
        }
        confirmDialog.showWithAddress(address, new ConfirmAddressDialog.ConfirmCallback() {
            @Override
            public void onDeliveryConfirmed(boolean dontAskAgainSelected) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                if (fromNewLocation) {
                    ThrdStatisticsAPI.onEvent(getContext(), "address_alert_send_here");
                } else {
                    ThrdStatisticsAPI.onEvent(getContext(), "address_alert_send_here");
                }
                // The stored choice makes refreshAddress skip later relocation checks when the
                // user chose not to be asked again.
                AddressConfirmCache.getInstance(getContext()).setConfirmIgnore(dontAskAgainSelected);
            }

            @Override
            public void onChangeAddress() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                if (fromNewLocation) {
                    ThrdStatisticsAPI.onEvent(getContext(), "address_alert_address_switch");
                } else {
                    ThrdStatisticsAPI.onEvent(getContext(), "address_alert_address_switch");
                }
                // Choosing another address is handed to the listener, which may be unset.
                if (listener != null) {
                    listener.onSwitchAddress();
                }
            }
        });
        ThrdStatisticsAPI.onEvent(getContext(), "home_address_alert");
    }

    public void setAddressTextSize(int size) {
        addressNameView.setTextSize(size);
    }

    public interface AddressViewListener {
        void onWidthChanged(int width);

        void onSwitchAddress();
    }

}
