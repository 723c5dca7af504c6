/*
 * Shows the floor with one discounted ware: a guide title, a tip line, and the name, formatted
 * price and image of the first entry in FloorInfo.cheapItemArr. A click on the title or on the top
 * area records a layer-order event through UserCenterTracker, with "0" for the title and "1" for
 * the top area. Either click then calls the registered CheapFloorClickListener, if there is one.
 * setData stores the MinePage the tracker needs, so clicks before setData pass a null page. The
 * top-area click arrives through the binding class, which routes it to onViewClicked.
 */
package com.wm.priberix.pages.mine.user.view.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CheapItemArrBean;
import com.wm.priberix.business.dto.my.FloorInfo;
import com.wm.priberix.business.tracking.UserCenterTracker;
import com.wm.priberix.pages.mine.MinePage;
import com.wm.priberix.pages.mine.user.view.MineShoppingGuideTitleItem;
import com.wm.priberix.views.PromiseTextView;

import java.util.List;

public class MineGetCheapFloor extends FrameLayout {

    private final Context context;
    /**
     * Optional; both click paths check it for null before calling it.
     */
    private CheapFloorClickListener listener;

    @BindView(R.id.guide_title_item)
    MineShoppingGuideTitleItem guideTitleItem;

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.niv_ware)
    GAImageView nivWare;
    @BindView(R.id.ware_name)
    PromiseTextView wareName;
    @BindView(R.id.tv_ware_price)
    TextView tvWarePrice;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    private LinearLayout.LayoutParams layoutParams;
    private String floorIndex;
    private MinePage minePage;
    @BindView(R.id.lottie_animation_view)
    LottieAnimationView lottieAnimationView;

    public MineGetCheapFloor(Context context) {
        this(context, null);
    }

    public MineGetCheapFloor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.floor_mine_get_cheap, this);
        ButterKnife.bind(this, this);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        // The title's click is wired here by hand, while the top area's click is wired by the
        // binding; both end in the same listener call.
        guideTitleItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body, so new work belongs between
                // them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                new UserCenterTracker(getContext(), minePage).trackLayerOrder("0");
                if (null != listener) {
                    listener.onFloorClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * floorIndex is kept as a string, and floorInfo must not be null because its fields are read
     * directly.
     */
    public void setData(int floorIndex, MinePage minePage, String titleName, String titleTag, int imgResId,
                        FloorInfo floorInfo) {
        this.minePage = minePage;
        this.floorIndex = String.valueOf(floorIndex);
        setGuideTitle(titleName, titleTag, imgResId);
        tvTip.setText(floorInfo.iconTip);
        setTopFloorData(floorInfo);
    }

    private void setTopFloorData(FloorInfo floorInfo) {
        List<CheapItemArrBean> cheapItemArr = floorInfo.cheapItemArr;
        // Only the first cheap item is shown. When the list is null or empty, or its first entry
        // is null, the name, price and image keep their previous content.
        if (cheapItemArr != null && cheapItemArr.size() > 0) {
            CheapItemArrBean cheapItemArrBean = cheapItemArr.get(0);
            if (cheapItemArrBean != null) {
                wareName.setText(cheapItemArrBean.shipmentTime, cheapItemArrBean.name);
                String promotionPrice = cheapItemArrBean.promotionPrice;
                // An empty price leaves tvWarePrice with its previous text.
                if (!StringUtil.isEmpty(promotionPrice)) {
                    promotionPrice = StringUtil.formatStringForRMBStyle(promotionPrice);
                    SimpleSpannableString spannableString = new SimpleSpannableString(promotionPrice);
                    // The spans start at index 1, so the first character keeps the view's default
                    // size and weight; for a formatted string of length 6, characters 1 to 5 get
                    // size 16 and bold.
                    spannableString.setAbsoluteSizeSpan(16, 1, spannableString.length());
                    spannableString.setTextStyleBoldSpan(1, spannableString.length());
                    tvWarePrice.setText(spannableString);
                }
                List<String> imgUrlList = cheapItemArrBean.imgUrlList;
                // Only the first image URL is loaded; an empty list leaves the old image.
                if (imgUrlList != null && imgUrlList.size() > 0) {
                    nivWare.setNormalImageUrl(imgUrlList.get(0));
                }
            }
        }
    }

    private void setGuideTitle(String titleName, String titleTag, int imgResId) {
        guideTitleItem.setTitleName(titleName);
        guideTitleItem.setSubTitleName(titleTag);
        guideTitleItem.setImgIcon(imgResId);
    }

    @OnClick(2131299339)
    public void onViewClicked(View view) {
        // Only rl_top is handled; clicks from any other view that reach this method do nothing.
        switch (view.getId()) {
            case R.id.rl_top:
                new UserCenterTracker(getContext(), minePage).trackLayerOrder("1");
                if (null != listener) {
                    listener.onFloorClick();
                }
                break;
        }
    }

    public interface CheapFloorClickListener {
        void onFloorClick();
    }

    public void setListener(CheapFloorClickListener listener) {
        this.listener = listener;
    }
}
