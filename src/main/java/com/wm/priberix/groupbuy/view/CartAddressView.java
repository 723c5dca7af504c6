/*
 * Shows the delivery address at the top of the cart, using the address cached in the shared Addr
 * instance and the logged-in user from UserManager. Construction inflates the layout, binds the
 * views, then calls refreshAddress to fill them, so the bound fields exist before any text is set.
 * refreshAddress can hide the whole block, reveal it with its current text, or rebuild the text.
 * The rebuilt text is name, phone and a tagged, bold address when the cached address belongs to
 * the logged-in user, and otherwise only the address line.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.address.po.AddrBean;
import com.priberix.address.preference.Addr;
import com.priberix.address.util.AddrUtil;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;

public class CartAddressView extends FrameLayout {

    @BindView(R.id.cart_address_view_root)
    View mRoot;
    @BindView(R.id.address_user_info_layout)
    View mNameAndPhoneLayout;
    @BindView(R.id.address_name_tv)
    TextView mNameTV;
    @BindView(R.id.address_tel_tv)
    TextView mTelTV;
    @BindView(R.id.address_login_detail_tv)
    TextView mLoginDetailTV;

    /**
     * Kept for building the address label span in refreshAddress.
     */
    private Context context;

    public CartAddressView(Context context) {
        super(context);
        init(context);
    }

    public CartAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the views must be bound before refreshAddress, which writes to them.
     */
    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.item_cart_address_new, this);
        ButterKnife.bind(this, this);
        refreshAddress(false, true);
    }

    /**
     * 刷新地址显示，并显示隐藏
     *
     * @param hide     是否隐藏，true：隐藏，false：显示
     * @param useCache 是否用缓存的地址，true：用，false：不用，不用则不刷新
     */
    public void refreshAddress(boolean hide, boolean useCache) {
        // Hiding returns at once and leaves the previous texts in place for a later show.
        if (hide) {
            mRoot.setVisibility(View.GONE);
            return;
        }

        mRoot.setVisibility(View.VISIBLE);
        // Without the cache flag the block is shown again with whatever it displayed before.
        if (!useCache) {
            return;
        }

        AddrBean addr = Addr.getInstance().mAddr;
        if (addr != null) {
            // 把值为 "null" 的字段清空
            if ("null".equalsIgnoreCase(addr.consigneeAddress)) {
                addr.consigneeAddress = "";
            }
            if ("null".equalsIgnoreCase(addr.name)) {
                addr.name = "";
            }
            if ("null".equalsIgnoreCase(addr.phone)) {
                addr.phone = "";
            }
        }
        UserInfoPo uip = UserManager.getInstance().getUserInfo();
        if (uip != null && addr != null && !TextUtils.isEmpty(addr.name) && !TextUtils.isEmpty(addr.phone)) {
            // An address saved by another account shows only its area, with name and phone hidden;
            // TextUtils.equals also counts two null ids as equal.
            if (TextUtils.equals(addr.userId, uip.loginId)) {
                mNameTV.setText(addr.name);
                mTelTV.setText(addr.phone);
                mNameAndPhoneLayout.setVisibility(View.VISIBLE);
                //使用标签
                if (StringUtil.isEmpty(addr.addressAlias) || "无".equals(addr.addressAlias)) {
                    mLoginDetailTV.setText(addr.address + addr.consigneeAddress);
                    mLoginDetailTV.getPaint().setFakeBoldText(true);
                } else {
                    // For alias 家, address A and detail D, the text is 家AD: chars 0 to 1 get the
                    // label background and an 11 dip size, and 1 to the end is bold.
                    SpannableString spannableString = new SpannableString(addr.addressAlias + addr.address + addr.consigneeAddress);
                    //标签标记
                    spannableString.setSpan(AddrUtil.getAddrLabelBackgroundSpan(context, addr.addressAlias),
                            0, addr.addressAlias.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //标签字号
                    spannableString.setSpan(new AbsoluteSizeSpan(11, true),
                            0, addr.addressAlias.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //加粗
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                            addr.addressAlias.length(),
                            spannableString.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mLoginDetailTV.setText(spannableString);
                }
            } else {
                mLoginDetailTV.setText(addr.address);
                mLoginDetailTV.getPaint().setFakeBoldText(true);
                mNameAndPhoneLayout.setVisibility(View.GONE);
            }
        } else {
            // No user, or a missing name or phone: the address is set only if present, otherwise
            // the last text stays.
            if (addr != null && !TextUtils.isEmpty(addr.address)) {
                mLoginDetailTV.setText(addr.address);
                mLoginDetailTV.getPaint().setFakeBoldText(true);
            }
            mNameAndPhoneLayout.setVisibility(View.GONE);
        }
    }
}
