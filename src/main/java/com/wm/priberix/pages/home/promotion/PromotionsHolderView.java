/*
 * Renders one promotion activity in the list: its title, banner image, remaining-days text and
 * optional discount label. After binding, the banner is resized to span the screen width minus
 * 10dp at a 2.5:1 ratio.
 */
package com.wm.priberix.pages.home.promotion;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.dto.PromotionListBean1;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class PromotionsHolderView extends BaseHolderView {

    @BindView(R.id.promotion_remain_daycount)
    TextView tvRemain;
    @BindView(R.id.activty_name)
    TextView tvName;
    @BindView(R.id.activty_dazhe)
    TextView tvDiscount;
    @BindView(R.id.promotion_img)
    GAImageView ivImg;

    private int screenWidth;
    private int imageHeight;

    public PromotionsHolderView(Context context) {
        super(context, R.layout.promotions_item_layout);
        screenWidth = AndroidUtil.getScreenWidth(context);
        // Used only as the requested image height; the banner's displayed height is set by the
        // ratio in bindData.
        imageHeight = AndroidUtil.dp2px(context, 190);
    }

    @Override
    protected void bindData(BasePo basePo, int position) {
        PromotionListBean1 bean = (PromotionListBean1) basePo;
        tvName.setText(bean.title);
        ivImg.setNormalImageUrl(bean.imgUrl, screenWidth, imageHeight, R.drawable.framework_icon_default);
        // One day or less shows the fixed ending-soon text; otherwise the day count is shown
        // inside the fixed text.
        if (bean.remainingDays <= 1) {
            tvRemain.setText("即将结束");
        } else {
            tvRemain.setText("还剩" + bean.remainingDays + "天");
        }
        // A missing or "0" rate hides the label; any other string is shown followed by the fixed
        // suffix.
        if (StringUtil.isEmpty(bean.discountRate) || "0".equals(bean.discountRate)) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(bean.discountRate + "折起");
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivImg.getLayoutParams();
        layoutParams.width = AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 10);
        // On a 1080px-wide screen at density 3, 10dp is 30px, which gives a width of 1050 and a
        // height of 1050 / 2.5 = 420.
        layoutParams.height = (int) (layoutParams.width * 1.0f / 2.5f);
        ivImg.setLayoutParams(layoutParams);
    }
}
