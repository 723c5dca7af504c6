/*
 * Shows the order's delivery address in one of two modes: a read-only layout when the address bean
 * has an addressId, or editable name, phone and detail-address fields otherwise. Both constructors
 * bind the child views once, and then setData picks the mode and fills it. Before a caller uses
 * the editable values, it runs validateGpsInput, which checks the same trimmed text that the
 * getters return.
 */
package com.wm.priberix.settlement.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.dto.ReceiveAddressBean1;
import com.wm.priberix.dto.bean.AddrBean;
import com.wm.priberix.util.PasswordValidator;
import com.wm.priberix.util.ToastUtil;

import java.util.List;

public class OrderConfirmAddressView extends RelativeLayout {
    /**
     * Kept from construction so that later toasts and the autocomplete adapter use the same
     * context.
     */
    Context context;

    private View realAddressLayout;
    private TextView realAddressNameTv;
    private TextView realAddressTelTv;
    private TextView realAddressAddressTv;

    private View gpsAddressLayout;
    EditText gpsUserNameEt;
    EditText gpsUserTelEt;
    private TextView gpsAddressTv;
    AutoCompleteTextView gpsDetailAddressTv;
    TextView gpsAddTv;

    /**
     * It is private and never assigned here, so it stays false and validateGpsInput always runs
     * its checks.
     */
    private boolean skipValidation;

    public OrderConfirmAddressView(Context context) {
        super(context);
        initView(context);
    }

    public OrderConfirmAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this, so every child view reference is bound before setData or any
     * getter can run. The add view is tagged "1" and given a listener that holds this view.
     */
    private void initView(Context context) {
        this.context = context;

        inflate(this.context, R.layout.view_order_confirm_address, this);
        realAddressLayout = findViewById(R.id.order_address_real_address_layout);
        realAddressNameTv = (TextView) findViewById(R.id.real_address_user_name_tv);
        realAddressTelTv = (TextView) findViewById(R.id.real_address_user_tel_tv);
        realAddressAddressTv = (TextView) findViewById(R.id.real_address_address_tv);

        gpsAddressLayout = findViewById(R.id.order_address_gps_address_layout);
        gpsUserNameEt = (EditText) findViewById(R.id.gps_address_user_name_et);
        gpsUserTelEt = (EditText) findViewById(R.id.gps_address_user_tel_et);
        gpsAddressTv = (TextView) findViewById(R.id.gps_address_address_tv);
        gpsDetailAddressTv = (AutoCompleteTextView) findViewById(R.id.gps_address_detail_tv);
        gpsAddTv = (TextView) findViewById(R.id.gps_address_add_tv);
        gpsAddTv.setTag("1");
        gpsAddTv.setOnClickListener(new GpsAddClickListener(this));
    }

    /**
     * addrBean must not be null, because its fields are read at once.
     */
    public void setData(AddrBean addrBean, String userPhone, List<ReceiveAddressBean1> lstAddressBean1s) {
        // Picks the read-only mode when addressId is reported non-empty. Exactly one of the two
        // layouts is left visible.
        if (!PasswordValidator.isEmpty(addrBean.addressId)) {
            realAddressLayout.setVisibility(View.VISIBLE);
            gpsAddressLayout.setVisibility(View.GONE);

            realAddressNameTv.setText(addrBean.name);
            realAddressTelTv.setText(addrBean.phone);
            // The detail part is appended directly to the base address, and nothing is added when
            // it is empty.
            realAddressAddressTv.setText(addrBean.address + (PasswordValidator.isEmpty(addrBean.consigneeAddress) ? "" : addrBean.consigneeAddress));
        } else {
            realAddressLayout.setVisibility(View.GONE);
            gpsAddressLayout.setVisibility(View.VISIBLE);

            gpsAddressTv.setText(addrBean.address);
            // An empty value leaves its field untouched, so text that the user typed or that an
            // earlier call set is kept.
            if (!PasswordValidator.isEmpty(addrBean.name)) {
                gpsUserNameEt.setText(addrBean.name);
            }
            // The bean's phone wins, and userPhone is only a fallback when the bean has none.
            if (!PasswordValidator.isEmpty(addrBean.phone)) {
                gpsUserTelEt.setText(addrBean.phone);
            } else if (!TextUtils.isEmpty(userPhone)) {
                gpsUserTelEt.setText(userPhone);
            }
            if (!PasswordValidator.isEmpty(addrBean.consigneeAddress)) {
                gpsDetailAddressTv.setText(addrBean.consigneeAddress);
            }
            // With a null list no adapter or item listener is attached, so the detail field stays
            // plain text entry.
            if (lstAddressBean1s != null) {
                com.wm.priberix.adapter.AutoAddrAdapter adapter = new com.wm.priberix.adapter.AutoAddrAdapter(context, lstAddressBean1s);
                gpsDetailAddressTv.setAdapter(adapter);
                gpsDetailAddressTv.setOnItemClickListener(new GpsDetailItemClickListener(this));
            }
        }
    }

    /**
     * Checks run in the order detail address, name, phone, and stop at the first failure, so at
     * most one toast is shown. For example, an empty detail field together with an empty name
     * reports only the address. The phone must be exactly 11 characters after trimming; spaces
     * inside the number still count.
     */
    public boolean validateGpsInput() {
        boolean pass = true;
        if (!skipValidation) {
            if (gpsDetailAddressTv.getText().toString().trim().length() <= 0) {
                ToastUtil.showToast(context, "请输入详细地址", 0);
                pass = false;
            } else if (gpsUserNameEt.getText().toString().trim().length() <= 0) {
                ToastUtil.showToast(context, "请输入姓名", 0);
                pass = false;
            } else if (gpsUserTelEt.getText().toString().trim().length() != 11) {
                ToastUtil.showToast(context, "请输入11位电话号码", 0);
                pass = false;
            }
        }
        return pass;
    }

    public String getGpsDetailAddress() {
        return gpsDetailAddressTv.getText().toString().trim();
    }

    public String getGpsUserName() {
        return gpsUserNameEt.getText().toString().trim();
    }

    public String getGpsUserTel() {
        return gpsUserTelEt.getText().toString().trim();
    }

    /**
     * True while the add view's tag equals "1", the value initView sets; a missing tag or a
     * different one gives false.
     */
    public boolean isAddTagged() {
        return "1".equals((String) gpsAddTv.getTag());
    }

}
