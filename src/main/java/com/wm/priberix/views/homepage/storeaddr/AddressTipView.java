/*
 * Dismissible tip banner. When inflated from XML, it reads its text, background color, text color
 * and delete icon from styled attributes, falling back to default colors. initView applies these
 * values to the inflated children. Tapping the delete icon hides the whole view.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;

public class AddressTipView extends RelativeLayout{
    @BindView(R.id.address_tip_root_view)
    View mRootView;
    @BindView(R.id.address_tip_delete_iv)
    ImageView mTipDelete;
    @BindView(R.id.address_tip_text_tv)
    TextView mTextTV;
    /**
     * With the one-argument constructor, these fields keep their Java defaults: null text and
     * icon, and color values of 0.
     */
    private String tipText;
    private int backgroundColor;
    private int textColor;
    private Drawable deleteIcon;

    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FFF6D2");
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#FF680A");

    public AddressTipView(Context context) {
        super(context);
        initView(context);
    }

    public AddressTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index into the AddressTipView styleable array, so each index must
        // match the declared attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddressTipView);
        tipText = typedArray.getString(2);
        backgroundColor = typedArray.getColor(0, DEFAULT_BACKGROUND_COLOR);
        textColor = typedArray.getColor(3, DEFAULT_TEXT_COLOR);
        deleteIcon = typedArray.getDrawable(1);
        // The typed array is recycled once all values are copied into fields; it must not be read
        // after this.
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.address_tip_view, this);
        ButterKnife.bind(this, view);
        mRootView.setBackgroundColor(backgroundColor);
        mTextTV.setText(tipText);
        mTextTV.setTextColor(textColor);
        // Without a configured icon, the image set by the layout stays in place.
        if (deleteIcon != null)
            mTipDelete.setImageDrawable(deleteIcon);
    }

    @OnClick(R.id.address_tip_delete_iv)
    public void dismiss(){
        // GONE removes the banner from layout as well as drawing; nothing here makes it visible
        // again.
        setVisibility(GONE);
    }
}
