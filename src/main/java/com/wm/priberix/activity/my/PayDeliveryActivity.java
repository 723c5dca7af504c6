/*
 * Lets the user pick a payment method, a shipment method and a time slot for an order, then hands
 * the three choices back to the calling screen. initData reads an OrderInfo from the launching
 * intent, flags the user's default payment and shipment entries with "1", and fills timeType with
 * the pickup dates (shipment key "2") or the shop-delivery dates (key "1"). initView needs
 * initData to have run first, because it binds the adapters built there and shows the mChooseTime
 * it set. The two grid adapters share the activity's lists and selection fields: a tap rewrites
 * the flags across the whole list and records the choice. The confirm button returns all three
 * choices with RESULT_OK only when none of them is null.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.KV;
import com.wm.priberix.dto.OrderInfo;
import com.wm.priberix.dto.ShipmentOptionTime;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.view.SelfGridView;
import com.wm.priberix.view.SimpleListDialog;
import com.wm.priberix.view.dialog.WheelViewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付配送界面
 * 
 * @ClassName: PayDeliveryActivity
 * 
 */
public class PayDeliveryActivity extends BaseActivity {
    private static final String TAG = PayDeliveryActivity.class.getSimpleName();
    private SelfGridView mDeliverGridView, mPayGridView;
    private DeliveryAdapter mDeliveryAdapter;
    private PayAdapter mPayAdapter;
    /**
     * The same list object as mInfos.paymentType, also held by PayAdapter. Flags are changed in
     * place, so the grid shows new flags after notifyDataSetChanged.
     */
    public List<KV> paymentType;
    /**
     * Date entries offered by the time picker for the current shipment method. A shipment tap
     * clears and refills this list instead of replacing it.
     */
    public List<ShipmentOptionTime> timeType = new ArrayList<>();

    /**
     * The same list object as mInfos.shipmentType and as the list held by DeliveryAdapter. Its "1"
     * flag marks the highlighted shipment button.
     */
    public List<KV> shipmentType;

    private static final String ORDER_INFO = "ORDER_INFO";
    /**
     * The DeliveryAdapter click handler reads this order's pickup and shop date lists again each
     * time the shipment method changes.
     */
    private OrderInfo mInfos;

    private SimpleListDialog mListDialog;

    public static void actionToPDAct(Context pContext, OrderInfo pS) {

    }

    private PaperButton mPaperButton;
    private LinearLayout llPayLayout;
    private LinearLayout llTakePlaceLayout;//自提点显示Layout
    private RelativeLayout rlTimeLayout;
    private TextView tvTime,tvTitmeTitle, tvSelfTake;
    /**
     * Current selections. Confirm refuses to finish while any of the three is null. mChooseTime is
     * built from a date entry and one of its time slots.
     */
    private KV mChoosePay ;
    private KV mChooseShip ;
    private KV mChooseTime ;
    @Override
    protected int getLayoutResource() {
        return R.layout.pay_delivery_main_layout;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("支付配送");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initData() {

        mIntent = getIntent();
        if (mIntent != null) {
            // mInfos stays null if the extra is absent, and then none of the lists below are set
            // up.
            mInfos = (OrderInfo) mIntent.getSerializableExtra("com.wm.priberix.ORDER_PD_INFO_EXTRA");
            DMLog.i(TAG, "mInfos: " + mInfos);
            if (mInfos != null) {
                paymentType = mInfos.paymentType;
                shipmentType = mInfos.shipmentType;
                KV defPayType = mInfos.userDefaultPaymentType;
                // The user's defaults become the starting selections even if they match no entry
                // in the lists.
                mChoosePay = defPayType;
                KV defDelType = mInfos.userDefaultShipType;
                mChooseShip = defDelType;

                if (null != defPayType && null != paymentType) {

                    for (int i = 0; i < paymentType.size(); i++) {
                        // Entries are matched by key, so every entry whose key equals the
                        // default's key is flagged.
                        if (defPayType.key.equals(paymentType.get(i).key)) {
                            paymentType.get(i).flag = "1";
                        }
                    }
                }
                DMLog.i(TAG, "defDelType: " + (defDelType != null ? defDelType.value : null));
                DMLog.i(TAG, "defPayType: " + (defPayType != null ? defPayType.value : null));

                // Time choices are only loaded when a default shipment type exists. For any key
                // other than "1" or "2", timeType stays empty and mChooseTime stays null, so the
                // user must pick another method before confirming.
                if (null != defDelType && null != shipmentType) {
                    DMLog.i(TAG, "timeType0: " + defDelType.value);
                    //自提时间
                    if (defDelType.key.equals("2")) {
                        mChooseTime = mInfos.defaultSelfServiceDeliveryTime;//自提
                        DMLog.i(TAG, "timeType1: " + timeType);
                        if (mInfos.shipmentOptionSelfDates == null) {
                            // The null list is replaced on mInfos itself, which gives addAll a
                            // list to copy from.
                            mInfos.shipmentOptionSelfDates = new ArrayList<>();
                        }
                        timeType.addAll(mInfos.shipmentOptionSelfDates);
                    }

                    if (defDelType.key.equals("1")) {
                        mChooseTime = mInfos.defaultShopDeliveryTime;
                        if (mInfos.shipmentOptionShopDates == null) {
                            mInfos.shipmentOptionShopDates = new ArrayList<>();
                        }
                        timeType.addAll(mInfos.shipmentOptionShopDates);
                    }

                    for (int i = 0; i < shipmentType.size(); i++) {
                        if (defDelType.key.equals(shipmentType.get(i).key)) {
                            shipmentType.get(i).flag = "1";
                        }
                    }
                }

                // An empty list lets the adapters report zero items instead of calling size() on
                // null.
                if (paymentType == null) {
                    paymentType = new ArrayList<>();
                }
                if (shipmentType == null) {
                    shipmentType = new ArrayList<>();
                }
                if (timeType == null) {
                    timeType = new ArrayList<>();
                }

            }
        }
        // The adapters wrap these same lists, so flags set above and in the click handlers are
        // what the grids draw.
        mPayAdapter = new PayAdapter(PayDeliveryActivity.this, paymentType);
        mDeliveryAdapter = new DeliveryAdapter(PayDeliveryActivity.this, shipmentType);


    }

    @Override
    protected void initView() {
        mPayGridView = (SelfGridView) findViewById(R.id.pd_paymethod_gridview);
        mDeliverGridView = (SelfGridView) findViewById(R.id.pd_delivery_gridview);

        rlTimeLayout = (RelativeLayout) findViewById(R.id.pd_choose_time_layout);
        llPayLayout = (LinearLayout) findViewById(R.id.pay_method_layout);
        tvSelfTake = (TextView) findViewById(R.id.pd_selftake_loacation);
        llTakePlaceLayout = (LinearLayout) findViewById(R.id.self_take_layout);
        tvTime = (TextView) findViewById(R.id.pd_send_time);
        tvTitmeTitle = (TextView) findViewById(R.id.pd_send_time_title);
        // Shown as the date, a space, then the slot text, the same format the picker and the
        // shipment taps use.
        if (mChooseTime != null) {
            tvTime.setText(mChooseTime.date + " " + mChooseTime.value);//时间显示到界面上
        }
        // The title and the pickup-location block are chosen by whether the display text contains
        // the pickup word, while initData chooses the date list by key.
        if (mChooseShip != null) {
            if(mChooseShip.value.contains("自提")){
                llTakePlaceLayout.setVisibility(View.VISIBLE);
                tvTitmeTitle.setText("自提时间");
            }else{
                llTakePlaceLayout.setVisibility(View.GONE);
                tvTitmeTitle.setText("配送时间");
            }
        }
        mPaperButton = (PaperButton) findViewById(R.id.pd_confirm_btn);
        mPayGridView.setAdapter(mPayAdapter);
        mDeliverGridView.setAdapter(mDeliveryAdapter);

        if (mInfos != null) {
            // Store name of the order, shown in the pickup-location block, which is only visible
            // for pickup.
            tvSelfTake.setText(mInfos.storeName);
        }

    }

    @Override
    protected void initListener() {

        // Both views send clicks to this activity's onClick, which tells them apart by view id.
        rlTimeLayout.setOnClickListener(this);
        mPaperButton.setOnClickListener(this);
    }

    @Override
    protected void refreshData(int pCurPage) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            // The picker opens only when the chosen method's text contains the pickup or delivery
            // word and timeType has at least one date. Otherwise the tap does nothing.
            case R.id.pd_choose_time_layout:
                if (mChooseShip != null) {

                    if (mChooseShip.value.contains("自提")) {

                        if (null != timeType && timeType.size() != 0) {
                            // The picker starts from the current choice, and its confirm callback
                            // builds a new KV. mChooseTime therefore never aliases an entry in
                            // timeType.
                            WheelViewDialog wheelViewDialog = new WheelViewDialog(this, timeType, mChooseTime);
                            wheelViewDialog.setmClickSureListener(new WheelViewDialog.ClickSureListener() {
                                @Override
                                public void onConfirm(String day, String display_day, String time, String key_time) {
                                    tvTime.setText(day + " " + time);
                                    mChooseTime = new KV();
                                    mChooseTime.date = day;
                                    mChooseTime.display = display_day;
                                    mChooseTime.key = key_time;
                                    mChooseTime.value = time;
                                }
                            });
                            wheelViewDialog.show();
                        }
                        }
                    if (mChooseShip.value.contains("配送")) {
                        if (null != timeType && timeType.size() != 0) {
                            WheelViewDialog wheelViewDialog = new WheelViewDialog(this, timeType, mChooseTime);
                            wheelViewDialog.setmClickSureListener(new WheelViewDialog.ClickSureListener() {
                                @Override
                                public void onConfirm(String day, String display_day, String time, String key_time) {
                                    tvTime.setText(day + " " + time);
                                    mChooseTime = new KV();
                                    mChooseTime.date = day;
                                    mChooseTime.display = display_day;
                                    mChooseTime.key = key_time;
                                    mChooseTime.value = time;
                                }
                            });
                            wheelViewDialog.show();
                        }
                    }
                }

                break;
            case R.id.pd_confirm_btn:

                // The checks run in the order payment, shipment, time. The first missing one shows
                // its toast and stops, so the user sees one message per tap.
                if (null == mChoosePay) {
                    showToastSafe("请选择支付方式", 2000);
                    break;
                }
                if (null == mChooseShip) {
                    showToastSafe("请选配送方式", 2000);
                    break;
                }

                if (null == mChooseTime) {
                    showToastSafe("请选择送货时间", 2000);
                    break;
                }
                // The caller reads the three choices back under these extra keys once this
                // activity finishes with RESULT_OK.
                Intent mIntent = new Intent();
                mIntent.putExtra("com.wm.priberix.ORDER_RETURAN_PAY_EXTRA", mChoosePay);
                mIntent.putExtra("com.wm.priberix.ORDER_RETURAN_SHIP_EXTRA", mChooseShip);
                mIntent.putExtra("com.wm.priberix.ORDER_RETURAN_TIME_EXTRA", mChooseTime);

                setResult(RESULT_OK, mIntent);
                finish();

                break;
            default:
                break;
        }

    }

    /**
     * Grid of shipment-method buttons. An entry with flag "1" is drawn highlighted in red, and
     * every other entry in the normal colours.
     */
    class DeliveryAdapter extends BaseAdapter {
        private final Context mContext;

        private final List<KV> mTestBeans;
        private final LayoutInflater mInflater;

        public DeliveryAdapter(Context pContext, List<KV> pBeans) {
            mContext = pContext;

            mTestBeans = pBeans;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mTestBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mTestBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TypeHolder mHolder;
            if (convertView == null) {
                mHolder = new TypeHolder();
                convertView = mInflater.inflate(R.layout.invoice_type_gridview_item_layout, null);
                mHolder.mTypeBtn = (Button) convertView.findViewById(R.id.invoice_type_item_btn);
                convertView.setTag(mHolder);
            } else {
                mHolder = (TypeHolder) convertView.getTag();
            }

            final KV mBeanKv = (KV) getItem(position);
            mHolder.mTypeBtn.setText(mBeanKv.value);

            if ("1".equals(mBeanKv.flag)) {
                mHolder.mTypeBtn.setBackgroundResource(R.drawable.filtercategory_bg_item_hl);
                mHolder.mTypeBtn.setTextColor(getResources().getColor(R.color.btn_color_red));
            } else {
                mHolder.mTypeBtn.setBackgroundResource(R.drawable.filtercategory_bg_item_nor);
                mHolder.mTypeBtn.setTextColor(getResources().getColor(R.color.text_black_normal));
            }

            // A new listener is set on every bind, so a recycled button always acts for its
            // current position.
            mHolder.mTypeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loops over the activity's shipmentType, the same list this adapter shows.
                    // The tapped index gets "1" and every other index gets "0", so after a tap one
                    // entry is highlighted.
                    for (int i = 0; i < shipmentType.size(); i++) {
                        if (i == position) {
                            shipmentType.get(i).flag = "1";
                            if (shipmentType.get(i).key.equals("2")) {//自提时间
                                llTakePlaceLayout.setVisibility(View.VISIBLE);
                                // The time list is emptied before each refill. Otherwise the dates
                                // of both methods would pile up when the user switches back and
                                // forth.
                                timeType.clear();
                                if (mInfos.shipmentOptionSelfDates != null) {
                                    timeType.addAll(mInfos.shipmentOptionSelfDates);
                                }
                                tvTitmeTitle.setText("自提时间");
                            }
                            if (shipmentType.get(i).key.equals("1")) {//配送时间
                                llTakePlaceLayout.setVisibility(View.GONE);
                                timeType.clear();
                                if (mInfos.shipmentOptionShopDates != null) {
                                    timeType.addAll(mInfos.shipmentOptionShopDates);
                                }
                                tvTitmeTitle.setText("配送时间");
                            }

                            // Switching methods resets the time to the first slot of the first
                            // date. For example, a first date d whose slots are [a, b] makes
                            // mChooseTime hold d and slot a, and the label shows "d a".
                            if (timeType.size() > 0) {
                                tvTime.setText(timeType.get(0).date + " " + timeType.get(0).timeList.get(0).value);
                                mChooseTime = new KV();
                                mChooseTime.date = timeType.get(0).date;
                                mChooseTime.display = timeType.get(0).display;
                                mChooseTime.key = timeType.get(0).timeList.get(0).key;
                                mChooseTime.value = timeType.get(0).timeList.get(0).value;
                            } else {
                                // With no dates for this method, the time is cleared, so confirm
                                // will ask for a delivery time.
                                tvTime.setText("");
                                mChooseTime = null;
                            }
                        } else {
                            shipmentType.get(i).flag = "0";
                        }
                    }

                    // The grid is redrawn after the loop so that all changed flags appear at once.
                    // The chosen method is recorded last, and later time-row taps read its text.
                    notifyDataSetChanged();
                    mChooseShip = mBeanKv;
                }
            });

            return convertView;
        }

    }

    /**
     * Grid of payment-method buttons built like DeliveryAdapter. A tap only moves the "1" flag and
     * records mChoosePay, and leaves the time and pickup views alone.
     */
    class PayAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<KV> mTestBeans;
        private final LayoutInflater mInflater;

        public PayAdapter(Context pContext, List<KV> pBeans) {
            mContext = pContext;

            mTestBeans = pBeans;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mTestBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mTestBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TypeHolder mHolder;
            // Same holder reuse as in DeliveryAdapter. The cell layout and button id are shared by
            // both grids.
            if (convertView == null) {
                mHolder = new TypeHolder();
                convertView = mInflater.inflate(R.layout.invoice_type_gridview_item_layout, null);
                mHolder.mTypeBtn = (Button) convertView.findViewById(R.id.invoice_type_item_btn);
                convertView.setTag(mHolder);
            } else {
                mHolder = (TypeHolder) convertView.getTag();
            }

            final KV mBeanKv = (KV) getItem(position);
            mHolder.mTypeBtn.setText(mBeanKv.value);

            if ("1".equals(mBeanKv.flag)) {
                mHolder.mTypeBtn.setBackgroundResource(R.drawable.filtercategory_bg_item_hl);
                mHolder.mTypeBtn.setTextColor(getResources().getColor(R.color.btn_color_red));
            } else {
                mHolder.mTypeBtn.setBackgroundResource(R.drawable.filtercategory_bg_item_nor);
                mHolder.mTypeBtn.setTextColor(getResources().getColor(R.color.text_black_normal));
            }

            mHolder.mTypeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped entry gets "1" and every other entry gets "0", so the redraw
                    // below highlights one payment button.
                    for (int i = 0; i < paymentType.size(); i++) {
                        if (i == position) {
                            paymentType.get(i).flag = "1";
                        } else {
                            paymentType.get(i).flag = "0";
                        }
                    }

                    notifyDataSetChanged();
                    mChoosePay = mBeanKv;
                }
            });

            return convertView;
        }

    }

    /**
     * Caches the single button of a grid cell, so a reused view skips findViewById.
     */
    class TypeHolder {
        Button mTypeBtn;
    }

    class ContentHolder {
        TextView tvName;
        ImageView ivChooseImg;
    }
}
