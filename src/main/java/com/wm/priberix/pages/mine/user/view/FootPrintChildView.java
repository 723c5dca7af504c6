/*
 * Shows one product row of the footprint list. setData reads a FavVO and sets the edit checkbox,
 * the status overlays, the price, image, name and promotion tags, and a quantity stepper that
 * starts at the cart count. User actions go out through ChildActionListener: toggling the edit box
 * reports the new checked state, and the stepper reports +1 or -1 with the product image view. The
 * see-similarity click reads the FavVO kept from the last non-null setData, so setData must run
 * before that click can work. setSimilarityData is a shorter path that sets only price, image and
 * title, and hides the stepper.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.FavVO;
import com.wm.priberix.business.tracking.WantedTracker;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.DMSeeSimilarityPage;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.categorypage.home.NumberAddButton;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;

import java.util.HashMap;
import java.util.List;

public class FootPrintChildView extends FrameLayout {

    /**
     * Kept for the string, style, color and drawable lookups done in setData, the price formatting
     * and the tag building.
     */
    private Context context;

    @BindView(R.id.collection_edit_check)
    CheckBox editCheck;
    @BindView(R.id.collection_edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.collection_image)
    TagsImageView collectionImage;
    @BindView(R.id.collect_product_name)
    PromiseTextView collectProductName;
    @BindView(R.id.collection_pro_tags)
    LinearLayout collectionProTags;
    @BindView(R.id.collection_innner_line)
    View collectionInnnerLine;
    @BindView(R.id.collect_product_price)
    TextView collectProductPrice;
    @BindView(R.id.collect_gray_price)
    TextView collectGrayPrice;
    @BindView(R.id.collect_product_oos)
    TextView collectProductOos;
    @BindView(R.id.collection_choose_count)
    NumberAddButton numberAddButton;
    @BindView(R.id.collection_content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.collection_info_layout)
    RelativeLayout infoLayout;
    @BindView(R.id.tv_see_similarity)
    TextView seeSimilarity;
    @BindView(R.id.rl_ware_invalid)
    public RelativeLayout rlWareInvalid;
    @BindView(R.id.tv_ware_invalid)
    public TextView tvWareInvalid;

    /**
     * Pixel size for 75dp, computed once in the constructor and used as both width and height of
     * every image request.
     */
    private final int imageSize;
    private ChildActionListener childListener;
    /**
     * Last mode passed to setData; both click handlers check it, so clicks act on the mode of the
     * latest bind.
     */
    private boolean editMode;
    /**
     * Last non-null FavVO given to setData; a null argument leaves the previous item here.
     */
    private FavVO favInfo;

    public FootPrintChildView(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated into this view before binding, because the binder looks up child
        // ids in that layout and throws if a required one is absent.
        inflate(context, R.layout.footprint_item_child_layout, this);
        ButterKnife.bind(this, this);
        imageSize = AndroidUtil.dp2px(context, 75);
    }

    public void setListener(ChildActionListener listener) {
        this.childListener = listener;
    }

    /**
     * The whole edit layout is the click target, so the checkbox is toggled by hand here; outside
     * edit mode a click does nothing and nothing is reported.
     */
    @OnClick(R.id.collection_edit_layout)
    public void onViewClicked(View view) {
        if (editMode) {
            editCheck.setChecked(!editCheck.isChecked());
            if (childListener != null) {
                childListener.onEditCheckChanged(editCheck.isChecked());
            }
        }
    }

    /**
     * Mode-driven visibility is applied before the null check, so a null FavVO still switches edit
     * and similarity visibility but keeps the old content. The similarity entry shows only when
     * specailTra is true and edit mode is off.
     */
    public void setData(boolean editMode, FavVO favINfo, boolean specailTra) {
        this.editMode = editMode;
        editLayout.setVisibility(editMode ? VISIBLE : GONE);
        if (specailTra) {
            seeSimilarity.setVisibility(editMode ? GONE : VISIBLE);
        } else {
            seeSimilarity.setVisibility(GONE);
        }

        if (favINfo == null) {
            return;
        }
        favInfo = favINfo;

        // Status 2 or 5 puts waredetail_status_undercarriage in both the label and the invalid
        // overlay, and status 1 puts collection_pro_soal_complete there. Any other value hides
        // both and shows the stepper only outside edit mode. The two matched branches hide the
        // stepper in either mode.
        int wareStatus = favINfo.wareStatus;
        if (wareStatus == 2 || wareStatus == 5) {
            collectProductOos.setVisibility(VISIBLE);
            collectProductOos.setText(context.getString(R.string.waredetail_status_undercarriage));
            numberAddButton.setVisibility(GONE);
            rlWareInvalid.setVisibility(VISIBLE);
            tvWareInvalid.setText(context.getString(R.string.waredetail_status_undercarriage));
        } else if (wareStatus == 1) {
            collectProductOos.setVisibility(VISIBLE);
            collectProductOos.setText(context.getString(R.string.collection_pro_soal_complete));
            numberAddButton.setVisibility(GONE);
            rlWareInvalid.setVisibility(VISIBLE);
            tvWareInvalid.setText(context.getString(R.string.collection_pro_soal_complete));
        } else {
            collectProductOos.setVisibility(GONE);
            numberAddButton.setVisibility(editMode ? GONE : VISIBLE);
            rlWareInvalid.setVisibility(GONE);
        }

        // updatePriceDisplay checks the same status values 1, 2 and 5 and hides both prices for
        // them.
        updatePriceDisplay(favINfo);

        collectionImage.setImageUrl(favINfo.imageUrl, imageSize, imageSize, R.drawable.framework_icon_default);
        collectionImage.setImageTags(favINfo.cornerMarkImgList);

        // With a time label, the two-argument setText of PromiseTextView receives it first; a null
        // or empty ware name becomes an empty string in both branches.
        if (!StringUtil.isEmpty(favINfo.timeLabel)) {
            collectProductName.setText(favINfo.timeLabel, StringUtil.isEmpty(favINfo.wareName) ? "" : favINfo.wareName);
        } else {
            collectProductName.setText(StringUtil.isEmpty(favINfo.wareName) ? "" : favINfo.wareName);
        }

        // The row can be rebound to another item, and addPromotionTags returns at once for a null
        // promotion object, so without this clear the old item's tags would stay.
        collectionProTags.removeAllViews();
        addPromotionTags(favINfo.prmoPromotionWareVO, collectionProTags);

        // The cart is keyed by store id and sku as a string, so the sku goes through
        // String.valueOf before the lookup.
        int wareCount = CartManager.getInstance(getContext()).getWareCount(favINfo.storeId, String.valueOf(favINfo.sku));
        numberAddButton.setNumber(wareCount);
        // Each bind sets a new listener in place of the old one; the callbacks read childListener
        // when clicked, so a listener set later still receives them.
        numberAddButton.setNumberChangeListener(new NumberAddButton.OnNumberChangeListener() {
            @Override
            public void onAdd() {
                if (childListener != null) {
                    childListener.onNumberChanged(1, collectionImage);
                }
            }

            @Override
            public void onSub() {
                if (childListener != null) {
                    childListener.onNumberChanged(-1, collectionImage);
                }
            }
        });

        // The checkbox is synced from isSelected only in edit mode; otherwise it keeps whatever
        // state it had.
        if (editMode) {
            editCheck.setChecked(favINfo.isSelected);
        }
    }

    /**
     * Ignored in edit mode. Otherwise it sends the wanted-click tracking, then the element-click
     * event with tab id "3" and the sku, then opens the similarity page with the sku, image, an
     * empty string, store id and vender id as a string.
     */
    @OnClick(R.id.fl_see_similarity)
    public void onViewClicked() {
        if (!editMode) {

            // The tracker is tied to the current top page of Main's navigator, cast to BasePage.
            WantedTracker tracker = new WantedTracker(getContext(), (BasePage) Main.getInstance().getGANavigator().getTopPage());

            tracker.trackWantedClick("3", "4", favInfo.sku);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("page_tab_id", "3");
            hashMap.put("page_tab_title", "我的足迹");
            hashMap.put("sku_id", favInfo.sku);

            BuryPointApi.onElementClick(
                    null,
                    " similar",
                    "找相似", hashMap);

            DMSeeSimilarityPage.enterV2(favInfo.sku, favInfo.imageUrl, "", favInfo.storeId, String.valueOf(favInfo.venderId));
        }
    }

    /**
     * The price comes from the given FavVO through updatePriceDisplay, and the image and title
     * come from the arguments. The stepper is hidden whatever the status.
     */
    public void setSimilarityData(String imageUrl, FavVO DMFavINfo, String wareTitle, String priceStr, String discountStr) {
        numberAddButton.setVisibility(GONE);

        updatePriceDisplay(DMFavINfo);

        collectionImage.setImageUrl(imageUrl, imageSize, imageSize, R.drawable.framework_icon_default);
        collectProductName.setText(StringUtil.isEmpty(wareTitle) ? "" : wareTitle);
    }

    /**
     * A non-empty priceDisplay is shown as is. Otherwise unitProPrice is read in hundredths: for
     * example 1299 becomes 12.99 through get2Decimals and is put into the collection_product_price
     * format. The first character gets the text_price_laber style and the rest gets
     * collection_text_price.
     */
    private void updatePriceDisplay(FavVO favINfo) {
        int wareStatus = favINfo.wareStatus;
        if (wareStatus == 1 || wareStatus == 2 || wareStatus == 5) {
            collectProductPrice.setVisibility(GONE);
            collectGrayPrice.setVisibility(GONE);
        } else {
            collectProductPrice.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(favINfo.priceDisplay)) {
                collectProductPrice.setText(favINfo.priceDisplay);
                collectGrayPrice.setVisibility(GONE);
            } else {
                // A null promotion object or a formatting failure lands in the catch. The main
                // price then gets a fixed zero text, and the gray price keeps the visibility from
                // the previous bind.
                try {
                    String showPrice = context.getString(R.string.collection_product_price, StringUtil.get2Decimals((favINfo.prmoPromotionWareVO.unitProPrice * 0.01)));
                    SpannableString spannableString = new SpannableString(showPrice);
                    spannableString.setSpan(new TextAppearanceSpan(context, R.style.text_price_laber), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(context, R.style.collection_text_price), 1, showPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    collectProductPrice.setText(spannableString);

                    // The struck-through line price shows only when showLinePrice is set;
                    // marketPrice is scaled from hundredths like the unit price.
                    if (!favINfo.prmoPromotionWareVO.showLinePrice) {
                        collectGrayPrice.setVisibility(GONE);
                    } else {
                        String price = context.getString(R.string.collection_product_price, StringUtil.get2Decimals((favINfo.prmoPromotionWareVO.marketPrice * 0.01)));
                        // setFlags replaces all paint flags, leaving only strike-through and
                        // anti-alias on this view.
                        collectGrayPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        collectGrayPrice.setText(price);
                        collectGrayPrice.setVisibility(VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    collectProductPrice.setText("\u00a50.00");
                }
            }
        }

    }


    /**
     * kind is 1 for add and -1 for subtract. The image view is passed with it so the receiver can
     * use the row's image.
     */
    public interface ChildActionListener {
        void onNumberChanged(int kind, TagsImageView tagsImageView);

        void onEditCheckChanged(boolean isChecked);
    }

    /**
     * Returns without change for a null promotion object or layout. Otherwise it clears the layout
     * and adds one tag for each list entry whose proTag is non-empty, in list order.
     */
    private void addPromotionTags(PromotionWareVO vo, LinearLayout layout) {
        if (vo == null) {
            return;
        }
        if (layout == null) {
            return;
        }
        if (layout.getChildCount() != 0) {
            layout.removeAllViews();
        }

        List<PromotionInfoVO> promotionInfoList = vo.promotionInfoList;
        if (promotionInfoList != null && promotionInfoList.size() != 0) {
            for (PromotionInfoVO promotionWareVO : promotionInfoList) {
                if (!StringUtil.isEmpty(promotionWareVO.displayInfo.proTag)) {
                    addPromotionTag(promotionWareVO.proType, promotionWareVO.displayInfo.proTag, layout);
                }
            }
        }
    }

    /**
     * Builds a 10dp red text tag with a red rounded border; the padding values are raw pixels.
     */
    private void addPromotionTag(String proType, String proName, LinearLayout layout) {
        TextView textView = new TextView(context);
        textView.setText(proName);
        textView.setTextColor(context.getResources().getColor(R.color.color_ff4444));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(context.getResources().getDrawable(R.drawable.border_ff4444_radius_1));
        textView.setPadding(10, 2, 10, 2);

        // Only tags after the first get a 10px left margin, so the first sits flush and uses the
        // default params from addView.
        if (layout.getChildCount() != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            textView.setLayoutParams(params);
        }
        layout.addView(textView);
    }
}
