/*
 * Shows an order's weOnTimeVo as a card. setData hides the view when the order or its weOnTimeVo
 * is null; otherwise it sets the icon, a description with a bold dark title and orange highlight
 * phrases, and an optional button. A tap on ll_root runs onViewClicked, which reports the click,
 * places the button info in PendingOrderRefresh and navigates to btnUrl. Navigating sets the flag
 * that isClicked returns until the next setData.
 */
package com.wm.priberix.views.order;

import android.content.Context;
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
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.business.dto.my.order.WeOnTimeVo;
import com.wm.priberix.pages.mine.order.orderlist.PendingOrderRefresh;

import java.util.List;

public class WeOnTimeView extends FrameLayout {

    @BindView(R.id.iv_pic)
    GAImageView netImageView;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.ll_btn)
    View llBtn;

    private Context context;
    private WeOnTimeVo data;
    /**
     * Set only when a tap navigates. Every setData clears it, including calls that hide the view.
     */
    private boolean clicked;

    public boolean isClicked() {
        return clicked;
    }

    public WeOnTimeView(Context context, AttributeSet attrs) {
        super(context,attrs);
        inflate(context, R.layout.view_we_on_time, this);
        ButterKnife.bind(this, this);
        this.context = context;
    }

    @OnClick({R.id.ll_root})
    public void onViewClicked() {
        if (data == null) {
            return;
        }
        // Repeat taps that isFastClick judges too quick, using 800, are dropped, so one gesture
        // cannot navigate twice.
        if (AndroidUtil.isFastClick(800)){
            return;
        }
        final OrderBtnInfoVO orderBtnInfo = data.orderBtnInfoVO;
        if(orderBtnInfo==null) {
            return;
        }

        // The click is reported even when btnUrl is empty and no navigation follows.
        BuryPointApi.onElementClick(orderBtnInfo.btnUrl,data.elementId,orderBtnInfo.btnTitle);
        if (!StringUtil.isEmpty(orderBtnInfo.btnUrl)) {
            clicked = true;
            // refreshType 2 is written on the shared button object itself, which is then stored in
            // the static PendingOrderRefresh.orderBtnInfo field before navigating.
            orderBtnInfo.refreshType = 2;
            PendingOrderRefresh.orderBtnInfo = orderBtnInfo;
            GANavigator.getInstance().forward(orderBtnInfo.btnUrl);
        }

    }


    public void setData(FrontOrderVO order) {
        clicked = false;
        if (order == null) {
            setVisibility(GONE);
            return;
        }
        this.data = order.weOnTimeVo;
        if (data == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            netImageView.setNormalImageUrl(data.iconUrl);


            String title = data.title;
            String des = data.desc;
            List<String> redTips = data.descHighlightList;
            OrderBtnInfoVO orderBtnInfo = data.orderBtnInfoVO;


            // Null parts become empty and are joined by one space. Title "Fast" and desc "in 30
            // min" give "Fast in 30 min", so the title occupies indexes 0 to 4.
            String wholeStr = (title == null ? "" : title) + " " + (des == null ? "" : des);
            SpannableStringBuilder style = new SpannableStringBuilder(wholeStr);


            if (redTips != null && redTips.size() > 0) {
                for (String redTip : redTips) {
                    if (!StringUtil.isEmpty(redTip) && !StringUtil.isEmpty(wholeStr)) {


                        // Only the first occurrence of each phrase is colored. The search runs
                        // over the joined string, so a phrase can also match inside the title.
                        int start = wholeStr.indexOf(redTip);


                        if (-1!=start) {
                            //设置指定位置textView的前景色为橙色
                            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff680a)), start, start + redTip.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

            }

            // Title spans run from 0 to title.length(), which is valid because the title always
            // leads the joined string.
            if(!StringUtil.isEmpty(title)){
                //设置指定位置textView的前景色为深灰色
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_222222)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置指定位置文字加粗
                style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tvDes.setText(style);


            // The button row shows only when the button info exists and has a non-empty title.
            // Taps on ll_root go to onViewClicked either way.
            String btnTitle = orderBtnInfo == null ? null : orderBtnInfo.btnTitle;
            if(!StringUtil.isEmpty(btnTitle)) {
                llBtn.setVisibility(VISIBLE);
                tvBtn.setText(btnTitle);
            } else {
                llBtn.setVisibility(GONE);
            }


        }
    }
}
