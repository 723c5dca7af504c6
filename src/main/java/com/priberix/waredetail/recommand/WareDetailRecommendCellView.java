/*
 * Renders one recommended ware as a fixed-width cell. init inflates the item layout once and
 * caches its child views, sizes and colors. updateRecommend then fills those views from a
 * MoreSurprise and rewires the click handlers. The price line comes from priceDisplay, the ware
 * status or a parsed price, and the gray line price shows only for promotions that ask for it.
 * Clicks go to an OnCellClickListener that is read at click time, so it may be set before or after
 * updateRecommend.
 */
package com.priberix.waredetail.recommand;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.R;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WareDetailRecommendCellView extends FrameLayout {
    /**
     * Row height in dp; WareDetailRecommendPageView converts it to pixels for its placeholder
     * rows.
     */
    public static final int LINE_HEIGHT = 212;
    int imgWidth;
    int viewWidth;
    RelativeLayout rlContainer;
    TagsImageView ivImg;
    TextView tvName;
    TextView tvPrice;
    TextView tvGrayPrice;
    TextView tvTag;
    ImageView ivAdd;
    private OnCellClickListener onCellClickListener;
    private MoreSurprise data;

    int color222;
    int color999;

    public WareDetailRecommendCellView(Context context) {
        super(context);

        init(context);
    }

    public WareDetailRecommendCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.waredetail_layout_recommand_item, this);
        rlContainer = convertView.findViewById(R.id.rl_container);
        ivImg = convertView.findViewById(R.id.iv_recommend);
        tvName = convertView.findViewById(R.id.tv_name);
        tvPrice = convertView.findViewById(R.id.tv_price);
        tvGrayPrice = convertView.findViewById(R.id.gray_price);
        tvTag = convertView.findViewById(R.id.tv_tag);
        ivAdd = convertView.findViewById(R.id.iv_add);
        imgWidth = AndroidUtil.dp2px(context, 100);
        // Fits three cells per row: 36 dp is twice the line view's 10 dp side padding plus its two
        // 8 dp gaps, so three cells fill the screen width. If the screen is 1080 px and 36 dp
        // comes to 108 px, each cell is (1080 - 108) / 3 = 324 px.
        viewWidth = (AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 36)) / 3;

        // color999 holds R.color.gray_mmm; both colors are read once here and reused on every
        // bind.
        color222 = context.getResources().getColor(R.color.black_222);
        color999 = context.getResources().getColor(R.color.gray_mmm);

    }

    public void updateRecommend(MoreSurprise recommend){
        // Kept in a field so the click handlers below report whichever ware was bound last, not
        // the one bound when they were created.
        this.data = recommend;
        ViewGroup.LayoutParams params = rlContainer.getLayoutParams();
        params.width = viewWidth;
        rlContainer.setLayoutParams(params);
        // imgWidth (100 dp) is passed for both size arguments, and framework_icon_default is
        // passed as the drawable argument.
        ivImg.setImageUrl(recommend.wareImg, imgWidth, imgWidth, R.drawable.framework_icon_default);
        //add 角标渲染
        ivImg.setImageTags(recommend.cornerMarkImgList);
        ivImg.setBackgroundResource(R.color.white);
        tvName.setText(recommend.wareName);
        // Each call installs fresh handlers that replace those from any earlier bind; the listener
        // field is checked for null at click time.
        rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(onCellClickListener != null){
                    onCellClickListener.onClick(WareDetailRecommendCellView.this, data);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(onCellClickListener != null){
                    // The image view, not the add button, is passed as the view argument of
                    // onAddClick.
                    onCellClickListener.onAddClick(ivImg, data);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A non-empty priceDisplay wins over the status switch and is shown in the normal price
        // color with the add button visible.
        if (!TextUtils.isEmpty(recommend.priceDisplay)) {
            tvPrice.setText(recommend.priceDisplay);
            tvPrice.setTextColor(getResources().getColor(R.color.color_ff680a));
            ivAdd.setVisibility(VISIBLE);
        } else {
            // Status 1 and 2 show a fixed gray label in place of the price and hide the add
            // button. Status 0, 3 and any other value fall through to the numeric price.
            switch (recommend.wareStatus) {
                case 1:
                    tvPrice.setText("已售罄");
                    tvPrice.setTextColor(color999);
                    ivAdd.setVisibility(GONE);
                    break;
                case 2:
                    tvPrice.setText("已下架");
                    tvPrice.setTextColor(color999);
                    ivAdd.setVisibility(GONE);
                    break;
                case 0:
                case 3:
                default:
                    // If warePrice fails to parse, the exception is only printed and formatPrice
                    // receives 0.
                    long price = 0;
                    if(recommend.promotionWareVO == null){
                        try {
                            price = Long.parseLong(recommend.warePrice);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        // When a promotion exists, its unitProPrice replaces warePrice and no
                        // parsing is done.
                        price = recommend.promotionWareVO.unitProPrice;
                    }
                    PriceUtil.formatPrice(tvPrice, price,13,16,16);
                    tvPrice.setTextColor(getResources().getColor(R.color.color_ff680a));
                    ivAdd.setVisibility(VISIBLE);
                    break;
            }
        }
        //设置标签显示
        if (TextUtils.equals(data.recTagCat, "rank")) {
            tvTag.setTextColor(getResources().getColor(R.color.color_d9ae56));
        } else {
            tvTag.setTextColor(getResources().getColor(R.color.color_ff680a));
        }
        tvTag.setText(recommend.recTag);

        // The gray line price shows only when a promotion exists and its showLinePrice is set.
        // marketPrice is first scaled by 0.01, so 1999 becomes 19.99 before
        // StringUtil.get2Decimals.
        if(recommend.promotionWareVO != null){
            if(recommend.promotionWareVO.showLinePrice){
                tvGrayPrice.setVisibility(VISIBLE);
                PriceUtil.formatOriginalPrice(tvGrayPrice, StringUtil.get2Decimals(recommend.promotionWareVO.marketPrice * 0.01));
            }else{
                tvGrayPrice.setVisibility(GONE);
            }
        }else{
            tvGrayPrice.setVisibility(GONE);
        }
    }

    public void setOnCellClickListener(OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    /**
     * onClick fires from the container and passes the cell itself; onAddClick fires from the add
     * button and passes the image view.
     */
    public interface OnCellClickListener{
        void onClick(WareDetailRecommendCellView cellView, MoreSurprise data);
        void onAddClick(View view, MoreSurprise recommend);
    }

    /**
     * These getters hand out the cached child views themselves, so a caller that changes them
     * changes this cell.
     */
    public View getImgView(){
        return ivImg;
    }

    public View getTitleView(){
        return tvName;
    }

    public View getPriceView(){
        return tvPrice;
    }
}
