/*
 * Shows the delivery address on the order confirmation screen and lets the user switch between a
 * read-only summary and an editable form. setData copies the incoming address into originalAddress
 * and currentAddress, may list saved addresses, and picks the starting mode. setEditMode fills
 * whichever layout it makes visible from currentAddress; for the form, it also fetches the address
 * list to build autocomplete suggestions for the detail field. Picking a saved address from the
 * bottom popup replaces currentAddress, notifies the listener and reopens the form. getAddress
 * copies the form back into currentAddress only while editing, and a phone popup offers the
 * signed-in user's number when the phone field is empty.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.address.base.AddressApi;
import com.priberix.address.po.AddrBean;
import com.priberix.address.po.RespAddress;
import com.priberix.address.po.RespAddressList;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.views.common.holder.HolderAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmAddressView extends RelativeLayout {

    private static final String TAG = OrderConfirmAddressView.class.getSimpleName();

    private Context context;
    
    /**
     * Copy of the address given to setData. It is not edited afterwards, so choosing the prepended
     * entry in the saved-address popup can return to it.
     */
    private AddrBean originalAddress;

    private View addressShowLayout;
    private TextView consigneeTv;
    private TextView telTv;
    private TextView addressTv;
    private ImageView editIcon;

    private View availableAddressView;
    private TextView availableAddressCountTv;

    private View addressEditLayout;
    private EditText consigneeEt;
    private EditText telEt;
    private ImageView contactIcon;
    private TextView addressEditTv;
    private AutoCompleteTextView detailEt;

    /**
     * Created on first use by showAvailableAddressPopup and reused afterwards.
     */
    private PopupWindow addressPopup;

    /**
     * Created on first use by showPhonePopup; its number text is set only at that moment.
     */
    private PopupWindow phonePopup;
    private HolderAdapter availableAdapter;

    /**
     * The same list object passed to setData, possibly with an extra first entry added by
     * showAvailableAddresses; it is shared by the popup adapter and markChosenAddress.
     */
    private List<RespAddress> addressList;

    private OrderConfirmAddressListener listener;

    /**
     * True while the edit form is visible. setEditMode sets it to the inverse of its argument, and
     * getAddress reads it.
     */
    private boolean editing;

    /**
     * The address shown and returned by getAddress. setData and popup selection replace it, and
     * getAddress overwrites its name, phone and detail from the form while editing.
     */
    private AddrBean currentAddress;

    public OrderConfirmAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderConfirmAddressView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        inflate(context, R.layout.view_order_confirm_address, this);
        
        addressShowLayout = findViewById(R.id.order_address_show_layout);
        consigneeTv = (TextView) findViewById(R.id.order_address_show_consignee_tv);
        telTv = (TextView) findViewById(R.id.order_address_show_tel_tv);
        addressTv = (TextView) findViewById(R.id.order_address_show_address_tv);
        editIcon = (ImageView) findViewById(R.id.order_address_show_edit_iv);
        
        availableAddressView = findViewById(R.id.available_address_view);
        availableAddressCountTv = (TextView) findViewById(R.id.available_address_count_tv);
        
        addressEditLayout = findViewById(R.id.order_address_edit_layout);
        consigneeEt = (EditText) findViewById(R.id.order_address_edit_consignee_et);
        telEt = (EditText) findViewById(R.id.order_address_edit_tel_et);
        contactIcon = (ImageView) findViewById(R.id.order_address_edit_contact_iv);
        addressEditTv = (TextView) findViewById(R.id.order_address_edit_address_tv);
        detailEt = (AutoCompleteTextView) findViewById(R.id.order_address_edit_detail_tv);


        contactIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onContactClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        editIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passing false opens the edit form, because setEditMode shows the summary only
                // when its argument is true.
                setEditMode(false);
                ThrdStatisticsAPI.onEvent(getContext(), "settle_modify_address");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        telEt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN toggles the phone popup: a tap while it is showing closes it, and a
                // tap on an empty field opens it. A field with text never opens it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (phonePopup != null && phonePopup.isShowing()) {
                            phonePopup.dismiss();
                        } else {
                            if (telEt.getText() == null || telEt.getText().length() == 0) {
                                showPhonePopup(v);
                            }
                        }
                        break;
                }
                // Returning false leaves the touch to the EditText, so it still takes focus and
                // places the cursor.
                return false;
            }
        });

        telEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The popup closes when the phone field loses focus, so it does not stay open over
                // another field.
                if (!hasFocus) {
                    if (phonePopup != null && phonePopup.isShowing()) {
                        phonePopup.dismiss();
                    }
                }
            }
        });

        telEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit closes the popup, including the edit made by tapping the offered
                // number.
                if (phonePopup != null && phonePopup.isShowing()) {
                    phonePopup.dismiss();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showPhonePopup(View v) {
        UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
        // With no signed-in user info, nothing is shown.
        if (userInfoPo != null) {
            if (phonePopup == null) {
                View inflate = View.inflate(context, R.layout.creat_new_address_phone_popup, null);
                final TextView phoneTv = (TextView) inflate.findViewById(R.id.new_phone_popup);
                phoneTv.setText(userInfoPo.phone);
                phoneTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        telEt.setText(phoneTv.getText());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The popup is not focusable, so the phone field keeps focus and the keyboard
                // while the popup is open.
                phonePopup = new PopupWindow(inflate, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
                phonePopup.setTouchable(true);
                phonePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.address_new_phone_poup_textview_border));
            }
            // Anchored below the touched view, which is the phone field.
            phonePopup.showAsDropDown(v);
        }
    }

    /**
     * Call this with a non-null address before the user can reach the form or the popup, because
     * those paths dereference currentAddress and originalAddress.
     */
    public void setData(AddrBean address, List<RespAddress> availableAddressList) {
        DMLog.i(TAG, "address:" + address);

        // Two separate copies are made: originalAddress stays as given, while currentAddress is
        // later replaced or edited.
        originalAddress = new AddrBean(address);
        currentAddress = new AddrBean(address);

        if (availableAddressList == null || availableAddressList.isEmpty()) {
            availableAddressView.setVisibility(View.GONE);
        } else {
            availableAddressView.setVisibility(View.VISIBLE);
            // When the address has no addressId, this adds an entry at index 0 of
            // availableAddressList itself.
            showAvailableAddresses(availableAddressList);
        }

        // An address with an id starts as a summary. One without an id shows a saved address when
        // there are any, and otherwise opens the form.
        if (!StringUtil.isEmpty(currentAddress.addressId)) {
            setEditMode(true);
        } else if (availableAddressList != null && !availableAddressList.isEmpty()) {
            // Index 1 is the first caller-supplied entry. In this branch addressId is empty, so
            // showAvailableAddresses has already inserted the original address at index 0.
            // Example: [A, B] becomes [original, A, B], and get(1) returns A.
            currentAddress = new AddrBean(availableAddressList.get(1));
            setEditMode(true);
        } else {
            // With no id and no saved addresses, the form opens so the user can enter name, phone
            // and detail.
            setEditMode(false);
        }
    }

    private void setEditMode(boolean show) {
        // The argument means "show the summary", so editing is its inverse.
        editing = !show;
        if (show) {
            addressShowLayout.setVisibility(View.VISIBLE);
            addressEditLayout.setVisibility(View.GONE);
            
            consigneeTv.setText(context.getString(R.string.order_consignee_format, currentAddress.name));
            telTv.setText(currentAddress.phone);
            // The detail text is appended directly to the area text with no separator, and only
            // when it is non-empty. Example: "X Road" and "Unit 3" give "X RoadUnit 3" inside the
            // format string.
            addressTv.setText(context.getString(R.string.order_address_formart, currentAddress.address + (!StringUtil.isEmpty(currentAddress.consigneeAddress) ? currentAddress.consigneeAddress : "")));
        } else {
            addressShowLayout.setVisibility(View.GONE);
            addressEditLayout.setVisibility(View.VISIBLE);
            
            addressEditTv.setText(currentAddress.address);
            if (!StringUtil.isEmpty(currentAddress.name)) {
            		consigneeEt.setText(currentAddress.name);
                // Moves the cursor to the end of the prefilled name.
                consigneeEt.setSelection(currentAddress.name.length());
            }else{
            		consigneeEt.setText("");
            }
                
            if (!StringUtil.isEmpty(currentAddress.phone)) {
            		telEt.setText(currentAddress.phone);
            }else{
            		telEt.setText("");
            }
                
            if (!StringUtil.isEmpty(currentAddress.consigneeAddress)) {
            		detailEt.setText(currentAddress.consigneeAddress);
            }else{
            		detailEt.setText("");
            }

            // Each entry into the form fetches the list again and rebuilds the suggestions.
            getAddressList();
        }
    }

    private void getAddressList() {
        // Posts with an empty body. Only onSuccess acts, so after a failed request detailEt keeps
        // whatever adapter it had before.
        RequestManager.getInstance().post(AddressApi.ReceiveAddressList.URL, "", RespAddressList.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                RespAddressList receiveAddressList = (RespAddressList) data;
                handleAddressList(receiveAddressList);
            }

            public void handleAddressList(RespAddressList receiveAddressList){
                List<RespAddress> respAddressList = new ArrayList<>();
                if (receiveAddressList.addressList != null && receiveAddressList.addressList.size() > 0) {
                    for (RespAddress respAddress : receiveAddressList.addressList) {
                        // Keeps only saved addresses whose area name and community name, joined
                        // with no separator, equal the current area text. The suggestions
                        // therefore match the area shown in addressEditTv.
                        if (currentAddress.address.equals(respAddress.areaName + respAddress.communityName)) {
                            respAddressList.add(respAddress);
                        }
                    }
                }
                // Even an empty result is set, which clears earlier suggestions.
                showAddressSuggestions(respAddressList);
            }

            @Override
            public void onError(String errorCode, String msg) {

            }

            @Override
            public void onLoading() {

            }
        });
    }

    private void showAvailableAddresses(List<RespAddress> addressList) {
        this.addressList = addressList;
        availableAddressView.setVisibility(View.VISIBLE);
        // When the starting address has no id, it is offered as the first entry. That entry holds
        // the original address text as consigneeAddress, plus its coordinates, and no addressId is
        // set here.
        if (TextUtils.isEmpty(originalAddress.addressId)) {
            RespAddress earLiestAddr = new RespAddress();
            earLiestAddr.consigneeAddress = originalAddress.address;
            earLiestAddr.latitude = originalAddress.latitude;
            earLiestAddr.longitude = originalAddress.longitude;
            // This inserts into the list that was passed in, so the caller's list also grows by
            // one.
            this.addressList.add(0, earLiestAddr);
        }
        // The count includes the inserted entry. Example: three saved addresses plus an address
        // without an id shows 4.
        String format = context.getString(R.string.available_address_count_format, addressList.size());
        availableAddressCountTv.setText(format);
        availableAddressView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showAvailableAddressPopup();
                ThrdStatisticsAPI.onEvent(getContext(), "settle_used_address");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showAddressSuggestions(List<RespAddress> addressList) {
        // A new adapter replaces the previous suggestions each time.
        AddressAutoCompleteAdapter adapter = new AddressAutoCompleteAdapter(context, addressList);
        detailEt.setAdapter(adapter);
        detailEt.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                RespAddress respAddress = (RespAddress) parent.getItemAtPosition(position);
                // A chosen suggestion fills the detail, name and phone fields together.
                // currentAddress picks them up only when getAddress is called.
                detailEt.setText(respAddress.consigneeAddress);
                consigneeEt.setText(respAddress.consigneeName);
                telEt.setText(respAddress.consigneeMobile);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    public void setOrderConfirmAddressListener(OrderConfirmAddressListener listener) {
        this.listener = listener;
    }

    public AddrBean getAddress() {
        // In edit mode, the trimmed field text is written into currentAddress first. Both branches
        // return the same instance this view keeps.
        if (editing) {
            currentAddress.name = consigneeEt.getText().toString().trim();
            currentAddress.phone = telEt.getText().toString().trim();
            currentAddress.consigneeAddress = detailEt.getText().toString().trim();
            return currentAddress;
        } else {
            return currentAddress;
        }
    }

    public void setTelephoneNumber(String telephoneNumber) {
        telEt.setText(telephoneNumber);
    }

    /**
     * The popup and its adapter are created once. Later calls refresh the list and the check marks
     * and show it again.
     */
    private void showAvailableAddressPopup() {
        if (addressPopup == null) {
            View view = View.inflate(context, R.layout.available_address_view, null);
            view.findViewById(R.id.available_address_cover_view).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A tap on the cover area outside the list closes the popup.
                    addressPopup.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            ListView addressListView = (ListView) view.findViewById(R.id.available_address_lv);
            availableAdapter = new HolderAdapter(getContext());
            availableAdapter.setHolderType(AvailableAddressViewHolder.class);
            availableAdapter.setItems(addressList);
            addressListView.setAdapter(availableAdapter);

            addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Reads from the adapter's items, which are the addressList entries set below.
                    RespAddress respAddress = (RespAddress) availableAdapter.getItemAt(position);
                    // An entry with an addressId becomes the current address. The prepended entry
                    // gets no id in showAvailableAddresses, so it maps back to a fresh copy of the
                    // original address.
                    if (!TextUtils.isEmpty(respAddress.addressId)) {
                        currentAddress = new AddrBean(respAddress);
                    } else {
                        currentAddress = new AddrBean(originalAddress);
                    }
                    if (listener != null) {
                        // The listener is told about the choice before the form is refilled.
                        listener.onAddressSelected(currentAddress);
                    }

                    // Reopens the edit form filled with the chosen address and fetches suggestions
                    // for its area.
                    setEditMode(false);
                    addressPopup.dismiss();
                    NBSActionInstrumentation.onItemClickExit();
                }
            });

            // Full width, sized to its content, and focusable so it takes input while it is shown.
            addressPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            // A background is set so that touches outside can dismiss the popup on platform
            // versions that need one.
            addressPopup.setBackgroundDrawable(new ColorDrawable());

            // 设置点击窗口外边窗口消失
            addressPopup.setOutsideTouchable(true);
        }
        // Items are reset on every show, because setData may have replaced addressList since the
        // popup was built.
        availableAdapter.setItems(addressList);
        // Must run before notifyDataSetChanged so the redrawn rows show the new check marks.
        markChosenAddress();
        availableAdapter.notifyDataSetChanged();
        // The cast means this view must be created with an Activity context; the popup appears at
        // the bottom of that activity's window.
        addressPopup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void markChosenAddress() {
        if(addressList!=null){
            for (RespAddress address : addressList) {
                // An entry is checked when its addressId equals currentAddress.addressId.
                // TextUtils.equals treats two nulls as equal, so an entry and a current address
                // that both lack an id also match.
                if (TextUtils.equals(address.addressId, currentAddress.addressId)) {
                    address.isChoosed = true;
                } else {
                    address.isChoosed = false;
                }
            }
        }
    }

    /**
     * Callbacks for the hosting screen: taps on the contact icon, and popup selections that carry
     * the new current address.
     */
    public interface OrderConfirmAddressListener {
        void onContactClick();
        void onAddressSelected(AddrBean address);
    }

}
