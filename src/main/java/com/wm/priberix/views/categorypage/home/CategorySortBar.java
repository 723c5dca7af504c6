/*
 * A sort bar with brand, hot and price tabs that keeps the selected tab, a hot-sort code and a
 * price-sort code. Each click handler first updates the codes, then restyles the tabs through
 * selectSortBar, then notifies SortBarClickListener. The price tab shows its arrow as an ImageSpan
 * at the end of its own text. getSort combines the two codes into a single value. After loading,
 * the bar starts on the brand tab with both sort codes reset.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.priberix.gabridge.page.XMLView;
import com.wm.priberix.R;
import com.wm.priberix.business.util.TextViewUtil;

/**
 * 类目页排序菜单栏[类目品牌区，热度排序，价格排序]
 */
public class CategorySortBar extends XMLView {
    /**
     * These indexes are compared in selectSortBar to choose which tab gets the highlight color.
     */
    public static final int INDEX_BRAND = 1;
    public static final int INDEX_SORT_HOT = 2;
    public static final int INDEX_SORT_PRICE = 3;

    private int selectedTabIndex;
    private TextView vBrand;
    private TextView vSortHot;
    private TextView vSortPrice;
    // The category tab (index 0) of the older category list: hidden until setSelectedCategory.
    private TextView vCategory;
    private int pageType;
    private Context mContext;

    private int currentSortPrice = SORT_PRICE_NONE;
    private int currentSortHot = SORT_HOT_NONE;

    /**
     * The price codes are consecutive so that onSortPrice can step through them by incrementing.
     * getSort returns these codes or the hot codes.
     */
    public static final int SORT_PRICE_NONE = 21;
    public static final int SORT_PRICE_UP = 22;
    public static final int SORT_PRICE_DOWN = 23;

    public static final int SORT_HOT_NONE = 10;
    public static final int SORT_HOT_DOWN = 11;

    private SortBarClickListener clickListener;

    public interface SortBarClickListener {
        void onBrandClick();

        void onSortHotClick();

        void onPriceClick(boolean isUp);
    }

    public void setClickListener(SortBarClickListener listener) {
        clickListener = listener;
    }

    public CategorySortBar(Context context) {
        this(context, null);
    }

    public CategorySortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();

        // The brand tab is highlighted first, and setSelectedBrand then sets its label and resets
        // both sort codes.
        selectSortBar(INDEX_BRAND);
        setSelectedBrand(getResources().getString(R.string.category_brand_recommand));
    }

    public void hideBrandBar(boolean isInVisible) {
        vBrand.setVisibility(isInVisible ? GONE : VISIBLE);
    }

    private void setSelectedBrand(String brandName) {
        vBrand.setText(brandName);

        currentSortHot = SORT_HOT_NONE;
        currentSortPrice = SORT_PRICE_NONE;
        updateSortBarDrawable();
    }

    /**
     * Only the tab matching selectedTabIndex gets the highlight color. An index that matches no
     * constant leaves all three tabs in the normal color.
     */
    public void selectSortBar(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
        updateSortBarDrawable();

        int normalColor = R.color.color_222222;
        int selectedColor = R.color.color_ff680a;
        vBrand.setTextColor(getResources().getColor(selectedTabIndex == INDEX_BRAND ? selectedColor : normalColor));
        vSortHot.setTextColor(getResources().getColor(selectedTabIndex == INDEX_SORT_HOT ? selectedColor : normalColor));
        vSortPrice.setTextColor(getResources().getColor(selectedTabIndex == INDEX_SORT_PRICE ? selectedColor : normalColor));

    }

    /**
     * The hot tab's compound drawables are always cleared. For price, text that has no two-space
     * run gets two spaces appended, and the last character becomes the arrow. Example: "Price"
     * becomes "Price  " of length 7, with the icon on index 6.
     */
    private void updateSortBarDrawable() {
        int resourceId1 = currentSortHot == SORT_HOT_NONE ? R.drawable.category_filter_hot_none : R.drawable.category_filter_hot_down;
        getResources().getDrawable(resourceId1);

        vSortHot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        int resourceId2 = currentSortPrice == SORT_PRICE_NONE ? R.drawable.category_filter_price_none : (currentSortPrice == SORT_PRICE_UP ? R.drawable.category_filter_price_up : R.drawable.category_filter_price_down);
        Drawable backgroudDrawable = getResources().getDrawable(resourceId2);

        // toString drops earlier spans, so each call leaves exactly one arrow on the text.
        String textStr = vSortPrice.getText().toString();
        if (textStr.lastIndexOf("  ") == -1) textStr += "  ";
        SpannableString string = new SpannableString(textStr);

        // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic size
        // first.
        backgroudDrawable.setBounds(0, 0, backgroudDrawable.getIntrinsicWidth(), backgroudDrawable.getIntrinsicHeight());
        ImageSpan colorSpan = new ImageSpan(backgroudDrawable, ImageSpan.ALIGN_BASELINE);
        string.setSpan(colorSpan, string.length() - 1, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        vSortPrice.setText(string);
    }

    public void setTextNeedBold(boolean isBold) {
        TextViewUtil.setBoldText(vBrand, isBold);
        TextViewUtil.setBoldText(vSortHot, isBold);
        TextViewUtil.setBoldText(vSortPrice, isBold);
    }

    //品牌区点击
    public void onBrand() {
        currentSortHot = SORT_HOT_NONE;
        currentSortPrice = SORT_PRICE_NONE;

        selectSortBar(INDEX_BRAND);
        if (clickListener != null)
            clickListener.onBrandClick();
    }

    //热卖点击
    public void onSortHot() {
        currentSortPrice = SORT_PRICE_NONE;
        currentSortHot = SORT_HOT_DOWN;

        selectSortBar(INDEX_SORT_HOT);
        if (clickListener != null)
            clickListener.onSortHotClick();
    }

    //价格点击
    public void onSortPrice() {
        // The cycle runs NONE(21) to UP(22), UP to DOWN(23), and DOWN to 24, which wraps back to
        // UP. Clicks never return to NONE, and onPriceClick receives true only for UP.
        currentSortPrice++;
        if (currentSortPrice > SORT_PRICE_DOWN) currentSortPrice = SORT_PRICE_UP;
        currentSortHot = SORT_HOT_NONE;
        selectSortBar(INDEX_SORT_PRICE);
        if (clickListener != null)
            clickListener.onPriceClick(currentSortPrice == SORT_PRICE_UP);
    }

    /**
     * Both codes and the icons are reset, but the selected tab and tab colors are left unchanged.
     */
    public void clearSortBar() {
        currentSortHot = SORT_HOT_NONE;
        currentSortPrice = SORT_PRICE_NONE;
        updateSortBarDrawable();
    }

    /**
     * An active price code takes priority; otherwise the hot code is returned. Example: after
     * onSortHot this gives 11, and after onBrand it gives 10.
     */
    public int getSort() {
        return currentSortPrice != SORT_PRICE_NONE ? currentSortPrice : currentSortHot;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    /**
     * Shows the chosen category's name on the category tab.
     */
    public void setSelectedCategory(String categoryName) {
        vCategory.setText(categoryName);
        vCategory.setVisibility(VISIBLE);
    }
}
