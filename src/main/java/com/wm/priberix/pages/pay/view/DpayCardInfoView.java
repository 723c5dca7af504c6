/*
 * Shows one saved payment card as a row: bank icon, bank name, a card number suffix put through a
 * string resource format, and a marker that is visible only when the card is flagged as used. init
 * inflates and binds once; setData fills the views and can be called again to show another card.
 */
package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierCardInfo;

public class DpayCardInfoView extends RelativeLayout {
    private static final String TAG = DpayCardInfoView.class.getSimpleName();
    @BindView(R.id.card_icon_iv)
    GAImageView mIconIV;
    @BindView(R.id.card_name_tv)
    TextView mCardName;
    @BindView(R.id.card_no_tv)
    TextView mCardNo;
    @BindView(R.id.card_used_iv)
    ImageView mUsedIV;

    private int iconSize;

    public DpayCardInfoView(Context context) {
        super(context);
        init(context);
    }

    public DpayCardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_pay_card, this);

        ButterKnife.bind(this, this);
        // Icon edge in pixels for 27dp, used for both width and height.
        iconSize = AndroidUtil.dp2px(context, 27);
    }

    public void setData(CashierCardInfo cardInfo, boolean used) {
        // cardInfo must be non-null; the default bank icon is passed as the fallback image.
        mIconIV.setNormalImageUrl(cardInfo.bankIcon, iconSize, iconSize, R.drawable.card_pay_bank_default_icon);
        mCardName.setText(cardInfo.bankName);
        mCardNo.setText(getContext().getString(R.string.pay_cardno_format, cardInfo.accnoSuffix));

        // GONE rather than INVISIBLE, so the marker takes no space when the card is not used.
        if (used) {
            mUsedIV.setVisibility(View.VISIBLE);
        } else {
            mUsedIV.setVisibility(View.GONE);
        }
    }
}
