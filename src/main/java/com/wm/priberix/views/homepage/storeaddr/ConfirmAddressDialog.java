/*
 * A non-cancellable dialog that asks the user to confirm the delivery address, showing the address
 * with its alias label and the current store. showWithAddress keeps the address and callback and
 * shows the dialog only on the home page. onCreate binds the views and sizes the window, then
 * realShow fills them in. The buttons record analytics and forward to ConfirmCallback, which
 * receives the "don't remind" checkbox state.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.address.preference.Addr;
import com.priberix.address.util.AddrUtil;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.manager.DMAlertDialog;
import com.priberix.ui.dialog.manager.DMDialogRealShow;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

public class ConfirmAddressDialog extends DMAlertDialog implements DMDialogRealShow {

    @BindView(R.id.addr_confirm_addr_tv)
    TextView mAddressTV;
    @BindView(R.id.addr_confirm_ignore_cb)
    CheckBox mIgnoreCB;
    @BindView(R.id.store_logo)
    GAImageView mStoreLogo;
    @BindView(R.id.store_name)
    TextView mStoreName;
    private String address;

    private ConfirmCallback callback;

    public interface ConfirmCallback {
        void onDeliveryConfirmed(boolean shouldIgnore);

        void onChangeAddress();
    }

    /**
     * Back presses and outside touches do not close this dialog.
     */
    public ConfirmAddressDialog(Context context) {
        super(context, R.style.DialogStyle);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_address);

        // Fills the @BindView fields and click handlers through ConfirmAddressDialog_ViewBinding;
        // before this runs, those fields are null.
        ButterKnife.bind(this, this);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is the screen width less 46 as ScreenDimens computes it; height stays as the
            // layout defines it.
            layoutParams.width = ScreenDimens.getInstance().getWidthMinus(46);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(layoutParams);
        }
    }

    public void showWithAddress(String address, ConfirmCallback callback) {
        this.address = address;
        this.callback = callback;
        // When the top page is not HomePage or the navigator is missing, the call only stores the
        // address and callback.
        boolean isHomepage = GANavigator.getInstance() != null && GANavigator.getInstance().getTopPage() instanceof HomePage;
        if (AndroidUtil.canShowDialog(getContext()) && isHomepage) {
            show();
            // show() runs onCreate on first display, so the views are bound before realShow fills
            // them.
            realShow();
        }
    }

    @Override
    public void realShow() {
        DMLog.d("ConfirmAddressDialog", "调用realShow()");
        // realShow can also be reached through DMDialogRealShow before onCreate has run; this
        // check then skips every content update.
        if (mAddressTV != null) {
            String alias = Addr.getInstance().mAddr.addressAlias;
            // An empty alias or the placeholder "无" shows the bare address. Otherwise the alias is
            // prefixed and styled; a 2-character alias gets both spans over characters 0 to 2, and
            // the address keeps its normal size.
            if (TextUtils.isEmpty(alias) || "无".equals(alias)) {
                mAddressTV.setText(address);
            } else {
                SpannableString spannableString = new SpannableString(alias + address);
                spannableString.setSpan(AddrUtil.getAddrLabelBackgroundSpan(getContext(), alias), 0, alias.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The size is 11 dip rather than raw pixels because the second argument is true.
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, alias.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mAddressTV.setText(spannableString);
            }
            StoreInfo storeInfo = StoreManager.getInstance().currentStore;
            if (storeInfo != null) {
                mStoreLogo.setCircleImageUrl(storeInfo.storeLogo, ScreenDimens.getInstance().dp40, ScreenDimens.getInstance().dp40, "#eeeeee", 1);
                mStoreName.setText(storeInfo.storeName);
            }
        }
    }

    @OnClick(R.id.addr_confirm_ignore_layout)
    public void ignore() {
        //埋点
        BuryPointApi.onElementClick("", "home_adpopup_close", "到家地址提示弹窗_不再提示");
        // Tapping the whole row toggles the checkbox; its state is read only when deliveryHere
        // reports it.
        mIgnoreCB.setChecked(!mIgnoreCB.isChecked());
    }

    @OnClick(R.id.addr_confirm_sure_tv)
    public void deliveryHere() {
        //埋点
        BuryPointApi.onElementClick("", "home_adpopup_yes", "到家地址提示弹窗_是的");
        if (callback != null) {
            callback.onDeliveryConfirmed(mIgnoreCB.isChecked());
        }
    }

    @OnClick(R.id.addr_confirm_change_tv)
    public void changeAddress() {
        //埋点
        BuryPointApi.onElementClick("", "home_adpopup_change", "到家地址提示弹窗_换个地址");
        if (callback != null) {
            callback.onChangeAddress();
        }
    }
}
