/*
 * Shows a bank account's name and its account number suffix, formatted through a string resource,
 * in two text views from view_union_account.
 */
package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierUnionAccount;

/**
 * @desc 云闪付账户信息
 */

public class UnionAccountView extends RelativeLayout {

    private static final String TAG = UnionAccountView.class.getSimpleName();

    private TextView bankNameTv;

    private TextView accountCodeTv;

    public UnionAccountView(Context context) {
        super(context);
        initView(context);
    }

    public UnionAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout is inflated into this view itself, so findViewById finds both text views. Both
     * constructors call this, so setData works right after construction.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.view_union_account, this);
        bankNameTv = findViewById(R.id.union_account_name_tv);
        accountCodeTv = findViewById(R.id.union_account_code_tv);
    }

    /**
     * unionAccount must be non-null, and accnoSuffix is placed into the format string.
     */
    public void setData(CashierUnionAccount unionAccount) {
        bankNameTv.setText(unionAccount.bankName);
        accountCodeTv.setText(getContext().getString(R.string.union_pay_account_code_format, unionAccount.accnoSuffix));
    }

}
