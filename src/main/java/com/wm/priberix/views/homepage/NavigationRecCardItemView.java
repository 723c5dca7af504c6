/*
 * A half-screen home card that shows a title area and a vertical column of goods rows. Its size is
 * fixed at construction from the screen width. setData chooses a title style and sets the title
 * height, content height, row height and spacing from displayType "3", "4" or "7".
 * refreshGoodsViews then reuses the existing NavigationCardGoodsView children when the goods count
 * is unchanged, or rebuilds them when it differs. It then passes each ware to its row. A click on
 * the title area records a tracking event and forwards the card's resource to the navigator.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationRecCardItemView extends RelativeLayout{
    private IndexConfigPo cardData;
    private BusinessInfo businessInfo;

    /**
     * Card and page positions are stored by setData and passed to each goods row.
     */
    private int cardIndex;
    private int pageIndex;

    private int containerWidth;
    private int containerHeight;
    /**
     * Height left for the goods column once the title area, which depends on displayType, is taken
     * off containerHeight.
     */
    private int cardContentHeight;//去掉标题的高度

    /**
     * Goods rows kept between setData calls; they are added to mCardContainer at the even child
     * indices.
     */
    private List<NavigationCardGoodsView> goodsViews;
    /**
     * Shared by every goods row: full width, with goodsWidth as the row height.
     */
    private LinearLayout.LayoutParams goodsLayoutParams;
    /**
     * The same LayoutParams object that mCardContainer holds, so setting its margins in setData
     * changes the container's params directly.
     */
    private RelativeLayout.LayoutParams containerLayoutParams;
    private int goodsCount;//商品数量
    private int goodsWidth;
    private int goodsSpacing;

    @BindView(R.id.mContainer)
    RelativeLayout mContainer;
    @BindView(R.id.mContainerBgImage)
    GAImageView mContainerBgImage;

    @BindView(R.id.mAllTitles)
    RelativeLayout mAllTitles;
    @BindView(R.id.mAddCartTitleContainer)
    RelativeLayout mAddCartTitleContainer;
    @BindView(R.id.mCardTitle)
    TextView mCardTitle;
    @BindView(R.id.mBuyListTitleBg)
    GAImageView mBuyListTitleBg;
    @BindView(R.id.mBuyListTitleContainer)
    LinearLayout mBuyListTitleContainer;
    @BindView(R.id.mBuyListTitle)
    TextView mBuyListTitle;
    @BindView(R.id.mBuyListTitleMessage)
    TextView mBuyListTitleMessage;

    @BindView(R.id.mCardContainer)
    LinearLayout mCardContainer;

    public NavigationRecCardItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_navigation_rec_card, this);
        ButterKnife.bind(this, this);

        businessInfo = StoreManager.getInstance().getBusinessOrDefault();

        // Half the screen width after 30dp is taken off; e.g. a 1080px screen at 3x density gives
        // (1080 - 90) / 2 = 495px.
        containerWidth = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 30)) / 2;
        // Height is width × 267 / 174, truncated; 495px gives 132165 / 174 = 759.56, so 759px.
        containerHeight = calculateProportion(174, 267, containerWidth);

        // The outer size depends only on the screen, so it is set once here and is not changed by
        // setData.
        updateContainerSize();

        goodsViews = new ArrayList<>();
        containerLayoutParams = (RelativeLayout.LayoutParams)mCardContainer.getLayoutParams();

        mAllTitles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clicks do nothing until setData has stored a card that has a resource.
                if(cardData != null && cardData.resource != null){
                    // The event name and its escaped description string are passed as they are to
                    // trackCardClick.
                    trackCardClick("home_guess_card_click","\u7011\u5e03\u6d41_\u5361\u7247\u70b9\u51fb");
                    Main.getInstance().getGANavigator().forward(cardData.resource);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The font is loaded from the app's assets each time a card is constructed.
        Typeface typeface= Typeface.createFromAsset(context.getAssets(),"fonts/FZZCHJW.TTF");
        mBuyListTitle.setTypeface(typeface);
    }

    public void setData(final IndexConfigPo data,int ci,int pi) {
        // A null card or ware list is ignored, and the previous card's content stays on screen.
        if(data == null || data.wareList == null){
            return;
        }

        cardData = data;
        pageIndex = pi;
        cardIndex = ci;

        // A displayType other than "3", "4" or "7" matches no branch, so the sizes from the
        // previous call are reused, or zero on the first call.
        if(cardData.displayType.equals("3")){
            mContainerBgImage.setVisibility(GONE);
            mBuyListTitleBg.setVisibility(VISIBLE);
            ImageLoaderOptions op = new ImageLoaderOptions.Builder(mBuyListTitleBg,R.drawable.navigation_buy_list)
                    .radius(AndroidUtil.dp2px(getContext(), 8), ImageCornerType.ALL)
                    .build();
            mBuyListTitleBg.setImageUrl(op);
            mAddCartTitleContainer.setVisibility(GONE);
            mBuyListTitleContainer.setVisibility(VISIBLE);
            // The 70dp title height is also used below as the content offset (top margin) and is
            // subtracted for the content height, so the goods column starts just under the title.
            mBuyListTitleContainer.getLayoutParams().height = AndroidUtil.dp2px(getContext(), 70);
            mBuyListTitleContainer.requestLayout();
            mBuyListTitle.setText(cardData.cardTitle);
            mBuyListTitleMessage.setText(cardData.cardDesc);

            cardContentHeight = containerHeight - AndroidUtil.dp2px(getContext(), 70);

            containerLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 70);
            containerLayoutParams.leftMargin = 0;
            containerLayoutParams.rightMargin = 0;

            // Three rows share the content height minus 26dp; e.g. 759px - 210px = 549px content,
            // then (549 - 78) / 3 = 157px per row at 3x density.
            goodsWidth = (cardContentHeight - AndroidUtil.dp2px(getContext(), 26)) / 3;
            goodsSpacing = AndroidUtil.dp2px(getContext(), 8);
        } else if(cardData.displayType.equals("4")){
            mContainerBgImage.setVisibility(VISIBLE);
            // rankType "1" selects the hot-list background; a null, empty or other value selects
            // the drop-list one.
            if(!TextUtils.isEmpty(cardData.rankType) && cardData.rankType.equals("1")){
                ImageLoaderOptions op = new ImageLoaderOptions.Builder(mContainerBgImage,R.drawable.navigation_hot_list)
                        .radius(AndroidUtil.dp2px(getContext(), 8), ImageCornerType.ALL)
                        .build();
                mContainerBgImage.setImageUrl(op);
            } else {
                ImageLoaderOptions op = new ImageLoaderOptions.Builder(mContainerBgImage,R.drawable.navigation_drop_list)
                        .radius(AndroidUtil.dp2px(getContext(), 8), ImageCornerType.ALL)
                        .build();
                mContainerBgImage.setImageUrl(op);
            }

            mBuyListTitleBg.setVisibility(GONE);
            mAddCartTitleContainer.setVisibility(GONE);
            mBuyListTitleContainer.setVisibility(VISIBLE);
            mBuyListTitleContainer.getLayoutParams().height = AndroidUtil.dp2px(getContext(), 65);
            mBuyListTitleContainer.requestLayout();
            mBuyListTitle.setText(cardData.cardTitle);
            mBuyListTitleMessage.setText(cardData.cardDesc);

            cardContentHeight = containerHeight - AndroidUtil.dp2px(getContext(), 65);

            containerLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 65);
            // This style insets the goods column 5dp on each side, and its row formula takes off
            // 31dp instead of 26dp.
            containerLayoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
            containerLayoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);

            goodsWidth = (cardContentHeight - AndroidUtil.dp2px(getContext(), 31)) / 3;
            goodsSpacing = AndroidUtil.dp2px(getContext(), 8);
        } else if(cardData.displayType.equals("7")){
            mContainerBgImage.setVisibility(GONE);
            mBuyListTitleBg.setVisibility(GONE);
            mAddCartTitleContainer.setVisibility(VISIBLE);
            mBuyListTitleContainer.setVisibility(GONE);
            mCardTitle.setText(cardData.cardTitle);

            cardContentHeight = containerHeight - AndroidUtil.dp2px(getContext(), 42);

            containerLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 42);
            containerLayoutParams.leftMargin = 0;
            containerLayoutParams.rightMargin = 0;

            goodsWidth = (cardContentHeight - AndroidUtil.dp2px(getContext(), 30)) / 3;
            goodsSpacing = AndroidUtil.dp2px(getContext(), 10);
        }

        // goodsWidth is used as each row's height, because the rows span the full width.
        goodsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, goodsWidth);

        // Applies the new content height and the margins set above to mCardContainer before its
        // rows are laid out.
        updateCardContainerHeight();
        refreshGoodsViews();
    }

    private void updateContainerSize(){
        ViewGroup.LayoutParams para = mContainer.getLayoutParams();
        para.width = containerWidth;
        para.height = containerHeight;
        mContainer.setLayoutParams(para);
    }

    private void updateCardContainerHeight(){
        containerLayoutParams.height = cardContentHeight;
        mCardContainer.setLayoutParams(containerLayoutParams);
    }

    private void refreshGoodsViews() {
        // Children alternate goods row and spacer, so when the count is unchanged, row i at child
        // 2i and its spacer at 2i+1 only get fresh size params.
        if(goodsViews.size() != cardData.wareList.size()){//刷新商品数量有变化
            mCardContainer.removeAllViews();
            // goodsCount changes only here; an empty ware list on a fresh card matches the empty
            // goodsViews, so nothing is added.
            goodsCount = cardData.wareList.size();
            addGoodsViews();
        } else {
            for(int i=0;i<goodsCount;i++){
                goodsViews.get(i).setLayoutParams(goodsLayoutParams);
                mCardContainer.getChildAt(i * 2 + 1).setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, goodsSpacing));
            }
        }

        for(int i=0;i<goodsCount;i++){
            // Every row is rebound on each call, whether its views were reused or rebuilt.
            goodsViews.get(i).setData(cardData.wareList.get(i),goodsWidth,cardData.displayType,i,pageIndex,cardIndex,cardData.cardTitle);
        }
    }

    private void addGoodsViews(){
        // Old rows are discarded and new ones are created only when the count differs, which is
        // the case for the sole caller, refreshGoodsViews.
        if(goodsViews.size() != goodsCount){//添加商品数量有变化
            goodsViews.clear();
            for(int i=0; i<goodsCount; i++){
                NavigationCardGoodsView goodsView = new NavigationCardGoodsView(getContext());
                goodsViews.add(goodsView);
            }
        }

        // A spacer follows every row, including the last, which keeps the 2i and 2i+1 index
        // pattern that refreshGoodsViews relies on.
        for(int i=0; i<goodsCount; i++){
            mCardContainer.addView(goodsViews.get(i),goodsLayoutParams);

            View space = new View(getContext());

            LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, goodsSpacing);
            space.setLayoutParams(spaceLayoutParams);

            mCardContainer.addView(space);
        }
    }

    /**
     * @param target 目标
     * @param base 基本
     * @param current 当前
     * @return 计算当前值与基本值之间的比例,等比例的确定目标值
     */
    protected int calculateProportion(int target, int base, int current) {
        // Computes base × current / target in double, and intValue truncates toward zero; e.g.
        // (174, 267, 495) gives 759.
        synchronized (this) {
            double result = (double) base * (double) current / (double) target;
            return ((Double) result).intValue();
        }
    }

    private void trackCardClick(String envent,String descEvent) {
        HashMap<String, String> map = new HashMap<>();
        // The event always carries source "2", and its rec code follows displayType: "3"→"1",
        // "4"→"2", "7"→"4". Other types send no rec entry.
        map.put("source","2");
        if(cardData.displayType.equals("3")){
            map.put("rec","1");

        }else if(cardData.displayType.equals("4")){
            map.put("rec","2");
        }
        else if(cardData.displayType.equals("7")){
            map.put("rec","4");
        }

        BuryPointApi.onElementClick(cardData.resource, envent, descEvent,map);
    }
}
