/*
 * Shows the cart's delivery address block, switching between a detailed panel (name, phone, full
 * address) and a short panel that shows only the address. Each updateData call reads the
 * application's shared address object and rewrites literal "null" strings in it to empty. init
 * must run first so the child views exist.
 */
package com.wm.priberix.cart.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.dto.bean.AddrBean;

public class CartAddressView extends LinearLayout {

    private final static String TAG = CartAddressView.class.getSimpleName();

    private Context mContext;
    private View mLoginView;
    private TextView mNameTV;
    private TextView mTelTV;
    private TextView mLoginDetailTV;
    private View mUnloginView;
    private TextView mUnloginDetailTV;

    public CartAddressView(Context context) {
        super(context);
        init(context);
    }

    public CartAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        mContext = context;
        // Inflates the layout into this view itself, so the findViewById calls below find its
        // children.
        inflate(mContext, R.layout.item_cart_address, this);
        mLoginView = findViewById(R.id.address_login_layout);
        mNameTV = (TextView) findViewById(R.id.address_name_tv);
        mTelTV = (TextView) findViewById(R.id.address_tel_tv);
        mLoginDetailTV = (TextView) findViewById(R.id.address_login_detail_tv);
        mUnloginView = findViewById(R.id.address_unlogin_layout);
        mUnloginDetailTV = (TextView) findViewById(R.id.address_unlogin_detail_tv);
    }

    public void updateData() {
        // The address is held on the application object, so the edits below are seen by every
        // other reader of mAddr.
        final AddrBean addBean = ((MyApplication) mContext.getApplicationContext()).mAddr;
        // The text "null" in any letter case counts as missing; replacing it in place means the
        // checks and displays below see empty text instead of the word.
        if ("null".equalsIgnoreCase(addBean.consigneeAddress)) {
            addBean.consigneeAddress = "";
        }
        if ("null".equalsIgnoreCase(addBean.name)) {
            addBean.name = "";
        }
        if ("null".equalsIgnoreCase(addBean.phone)) {
            addBean.phone = "";
        }
        LoginResultBean1 userInfo = ((MyApplication) mContext.getApplicationContext()).getUserInfo();// 获取用户信息
        // If no user is logged in, or the name or phone is empty, only the short address panel is
        // shown.
        if (userInfo == null || TextUtils.isEmpty(addBean.name) || TextUtils.isEmpty(addBean.phone)) {
            mLoginView.setVisibility(View.GONE);
            mUnloginView.setVisibility(View.VISIBLE);
            mUnloginDetailTV.setText(addBean.address);
        } else {
            // TextUtils.equals accepts nulls, so a missing userId or loginId falls through to the
            // short panel instead of throwing.
            if (TextUtils.equals(addBean.userId, userInfo.loginId)) {// 地址的用户ID和登录用户ID相同，则显示地址信息
                mLoginView.setVisibility(View.VISIBLE);
                mUnloginView.setVisibility(View.GONE);
                mNameTV.setText(addBean.name);
                mTelTV.setText(addBean.phone);
                // The two address parts are joined with no separator, e.g. "A" + "B" shows as
                // "AB".
                mLoginDetailTV.setText(addBean.address + addBean.consigneeAddress);
            } else {
                mLoginView.setVisibility(View.GONE);
                mUnloginView.setVisibility(View.VISIBLE);
                mUnloginDetailTV.setText(addBean.address);
            }
        }
    }

}
