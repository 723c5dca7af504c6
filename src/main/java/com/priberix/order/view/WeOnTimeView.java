/*
 * A card that shows an icon, a title-plus-description text with highlighted phrases and an
 * optional button, all taken from the weOnTimeVo of a FrontOrderVO, and that hides itself when
 * there is nothing to show. setData stores the order and card data that a later tap on the root
 * uses. The tap reports a bury point; if the button has a URL, it then notifies the optional
 * listener, hands the button and order to the shared OrderListRefreshHolder and forwards to that
 * URL.
 */
package com.priberix.order.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.priberix.order.R2;
import com.priberix.order.orderlist.OrderListRefreshHolder;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.business.dto.my.order.WeOnTimeVo;

import java.util.List;

public class WeOnTimeView extends FrameLayout {
    @BindView(R2.id.tv_des)
    TextView tvDes;
    @BindView(R2.id.tv_btn)
    TextView tvBtn;
    @BindView(R2.id.ll_btn)
    View llBtn;
    @BindView(R2.id.net_image_view)
    GAImageView netImageView;
    private WeOnTimeVo weOnTimeVo;
    private FrontOrderVO frontOrderVo;
    private View.OnClickListener clickListener;
    private Context context;

    public WeOnTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.order_view_we_on_time, this);
        // The layout must be inflated before binding; context is kept for resolving span colours
        // in setData.
        ButterKnife.bind(this, this);
        this.context = context;
    }

    @OnClick(R2.id.ll_root)
    public void onViewClicked() {
        if (weOnTimeVo == null) {
            return;
        }
        // Taps are dropped before setData supplies card data, when AndroidUtil.isFastClick(800)
        // reports a repeat, or when the card has no button info.
        if (AndroidUtil.isFastClick(800)) {
            return;
        }
        OrderBtnInfoVO orderBtnInfoVO = weOnTimeVo.orderBtnInfoVO;
        if (orderBtnInfoVO == null) {
            return;
        }
        //埋点
        BuryPointApi.onElementClick(orderBtnInfoVO.btnUrl,weOnTimeVo.elementId,orderBtnInfoVO.btnTitle);
        // The click was reported above even when btnUrl is empty, but navigation only follows with
        // a URL.
        if (!StringUtil.isEmpty(orderBtnInfoVO.btnUrl)) {
            if (null != clickListener) {
                clickListener.onClick(this);
            }

            // The holder is filled before forward is called, and the external listener runs before
            // both.
            OrderListRefreshHolder.INSTANCE.setBtnInfo(orderBtnInfoVO);
            OrderListRefreshHolder.INSTANCE.setFrontOrderVO(frontOrderVo);
            GANavigator.getInstance().forward(orderBtnInfoVO.btnUrl);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setData(FrontOrderVO orderVO) {
        if (orderVO == null) {
            setVisibility(GONE);
            return;
        }
        // The order is stored before the card check, so an order without weOnTimeVo still replaces
        // frontOrderVo and clears weOnTimeVo, which makes later taps return early.
        frontOrderVo = orderVO;
        weOnTimeVo = orderVO.weOnTimeVo;
        if (weOnTimeVo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        netImageView.setNormalImageUrl(weOnTimeVo.iconUrl);
        String title = weOnTimeVo.title;
        String des = weOnTimeVo.desc;
        List<String> descHighlightList = weOnTimeVo.descHighlightList;
        OrderBtnInfoVO orderBtnInfoBtn = weOnTimeVo.orderBtnInfoVO;

        // Missing parts become empty strings, so title "Fast" and desc "On time" give "Fast On
        // time", and a null title gives " On time".
        String contentText = (title == null ? "" : title) + " " + (des == null ? "" : des);
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(contentText);
        if (descHighlightList != null && descHighlightList.size() > 0) {
            for (String highLight : descHighlightList) {
                if (StringUtil.isEmpty(highLight) || StringUtil.isEmpty(contentText)) {
                    continue;
                }
                // Only the first occurrence of each highlight is coloured, and a phrase can also
                // match inside the title.
                int index = contentText.indexOf(highLight);
                if (-1 != index) {
                    ForegroundColorSpan foregroundColorSpan =
                        new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff680a));
                    textBuilder.setSpan(foregroundColorSpan, index, index + highLight.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // The title spans are set after the highlights and cover 0..title.length() with
        // R.color.color_222222 and bold.
        if (!StringUtil.isEmpty(title)) {
            ForegroundColorSpan backColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_222222));
            textBuilder.setSpan(backColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            textBuilder.setSpan(styleSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvDes.setText(textBuilder);
        // btnText stays null without button info, so the row below is shown only for a non-empty
        // button title.
        String btnText = null;
        if (orderBtnInfoBtn != null) {
            btnText = orderBtnInfoBtn.btnTitle;
        }
        //如果按钮文案为空，则不显示
        if (!StringUtil.isEmpty(btnText)) {
            llBtn.setVisibility(VISIBLE);
            tvBtn.setText(btnText);
        } else {
            llBtn.setVisibility(GONE);
        }
    }
}
