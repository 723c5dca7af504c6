/*
 * Shows the cart's delivery address block from the address held in the shared Addr singleton. Each
 * constructor inflates the layout, binds the child views and renders once, so the fields are
 * always bound before setData runs. setData picks one of three looks: hidden entirely; name, phone
 * and a full address with an optional styled alias label when the stored address belongs to the
 * logged-in user; or just the bare address otherwise.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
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
    /**
     * Kept so setData can build the alias background span with AddrUtil after construction.
     */
    private Context context;

    public CartAddressView(Context context) {
        super(context);
        initView(context);
    }

    public CartAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CartAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Hiding this root in setData hides the whole address block.
     */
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


    private void initView(Context context) {
        this.context = context;
        // Inflation must come before binding, since the bind looks up these ids inside this view.
        inflate(context, R.layout.item_cart_address_new, this);
        ButterKnife.bind(this,this);
        // Renders right away as visible and logged in, so the stored address shows without waiting
        // for a caller.
        setData(false, true);
    }

    public void setData(boolean hideLayout, boolean isLogin) {
        if (hideLayout) {
            mRoot.setVisibility(GONE);
            return;
        }
        mRoot.setVisibility(VISIBLE);
        // When not logged in, the root stays visible and the text views keep whatever they last
        // showed.
        if(!isLogin) {
            return;
        }

        AddrBean addr = Addr.getInstance().mAddr;
        if (addr != null) {
            // Literal "null" strings are blanked in place on the shared bean, so later readers of
            // Addr see empty strings too.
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
        UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
        // Name and phone are both required for the detailed look; otherwise the else branch shows
        // only the address, or leaves the old text if there is none.
        if (userInfoPo != null && addr != null && !TextUtils.isEmpty(addr.name) && !TextUtils.isEmpty(addr.phone)) {

            // The address counts as the user's own only when its userId equals the login id;
            // TextUtils.equals treats two nulls as equal.
            if(TextUtils.equals(addr.userId,userInfoPo.loginId)){
                mNameTV.setText(addr.name);
                mTelTV.setText(addr.phone);
                mNameAndPhoneLayout.setVisibility(VISIBLE);
                // An empty alias or the placeholder "无" means no label, so the region plus
                // consignee address is shown in fake bold.
                if (StringUtil.isEmpty(addr.addressAlias) || "无".equals(addr.addressAlias)) {
                    mLoginDetailTV.setText(addr.address + addr.consigneeAddress);
                    mLoginDetailTV.getPaint().setFakeBoldText(true);
                } else {
                    String addrString = addr.addressAlias + addr.address + addr.consigneeAddress;
                    SpannableString spannableString = new SpannableString(addrString);
                    // For alias "Home", address "A" and consignee "B" the text is "HomeAB": chars
                    // 0 to 4 get the label background and an 11dp size, and chars 4 to 6 are bold.
                    spannableString.setSpan(AddrUtil.getAddrLabelBackgroundSpan(context, addr.addressAlias), 0,
                            addr.addressAlias.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, addr.addressAlias.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), addr.addressAlias.length(),
                            spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mLoginDetailTV.setText(spannableString);
                }
            }else{
                // An address saved under another account shows only its region part, with name and
                // phone hidden.
                mLoginDetailTV.setText(addr.address);
                mLoginDetailTV.getPaint().setFakeBoldText(true);
                mNameAndPhoneLayout.setVisibility(GONE);
            }

        } else {
            if (addr != null && !TextUtils.isEmpty(addr.address)) {
                mLoginDetailTV.setText(addr.address);
                mLoginDetailTV.getPaint().setFakeBoldText(true);

            }
            mNameAndPhoneLayout.setVisibility(GONE);
        }
    }

}
