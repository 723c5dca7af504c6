/*
 * Store header row in the cart with a selection checkbox, the store name, a delivery-type label
 * and a marker shown for the current store. Tapping the selection row flips the checkbox and
 * reports the new state through the listener, while setEditChecked sets it without a callback.
 * setData maps the delivery type to a label and shows the location marker only for the current
 * store.
 */
package com.wm.priberix.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;

public class CartStoreView extends LinearLayout {

    /**
     * Delivery type codes read by setData: 0 hides the label, and 1 to 3 each show their own label
     * string.
     */
    private final static int TYPE_DELIVERY_ALL = 0;
    private final static int TYPE_DELIVERY_DISTRIBUTION = 1;
    private final static int TYPE_DELIVERY_SELF = 2;
    private final static int TYPE_DELIVERY_NONE = 3;

    private Context mContext;

    private View mSelectLayout;
    private CheckBox mSelectCB;
    private TextView mNameTV;
    private View mLocationView;
    private TextView mDeliveryTV;

    public CartStoreView(Context context) {
        super(context);
        init(context);
    }

    public CartStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.item_cart_store, this);
        mSelectLayout = findViewById(R.id.store_select_layout);
        mSelectCB = (CheckBox) findViewById(R.id.store_select_cb);
        mNameTV = (TextView) findViewById(R.id.store_name_tv);
        mLocationView = findViewById(R.id.store_location_layout);
        mDeliveryTV = (TextView) findViewById(R.id.store_devivery_tv);
        // The whole selection row is the click target, so the checkbox is flipped here before its
        // new state is passed to onSelectAll.
        mSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectCB.setChecked(!mSelectCB.isChecked());
                if (mListener != null) {
                    mListener.onSelectAll(mSelectCB.isChecked());
                }
            }
        });
    }

    public void setData(String name, int deliveryType, boolean isCurrentStore) {
        mNameTV.setText(name);
        switch (deliveryType) {
            case TYPE_DELIVERY_ALL:
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift.
                mDeliveryTV.setVisibility(View.INVISIBLE);
                break;
            case TYPE_DELIVERY_DISTRIBUTION:
                mDeliveryTV.setVisibility(View.VISIBLE);
                mDeliveryTV.setText(mContext.getString(R.string.store_delivery_distribution));
                break;
            case TYPE_DELIVERY_SELF:
                mDeliveryTV.setVisibility(View.VISIBLE);
                mDeliveryTV.setText(mContext.getString(R.string.store_delivery_self));
                break;
            case TYPE_DELIVERY_NONE:
                mDeliveryTV.setVisibility(View.VISIBLE);
                mDeliveryTV.setText(mContext.getString(R.string.store_delivery_none));
                break;
            // Any other code leaves the label's visibility and text as an earlier call set them.
            default:
                break;
        }
        if (isCurrentStore) {
            mLocationView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the layout whether or not this is the current
            // store.
            mLocationView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides or shows the whole selection row, not only the checkbox, so a hidden row also stops
     * taking taps.
     */
    public void setSelectCBVisibility(int visibility) {
        mSelectLayout.setVisibility(visibility);
    }

    private OnStoreStateChangeListener mListener;
    public void setOnStoreStateChangeListener(OnStoreStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Sets the checkbox without calling the listener.
     */
    public void setEditChecked(boolean checked) {
        mSelectCB.setChecked(checked);
    }

    public interface OnStoreStateChangeListener {
        void onSelectAll(boolean selectAll);
    }

}
