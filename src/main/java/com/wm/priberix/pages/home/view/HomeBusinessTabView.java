/*
 * A home-page tab for one business that shows either a logo image or the business name as text,
 * plus an optional small tag image loaded from a URL. setData fills the view and then applies the
 * style for the current selection state. setSelected applies that style again whenever selection
 * changes. With a logo, selection swaps between a normal and a wider selected logo. Without one,
 * it changes the colour, weight and size of the name and then moves the tag, because the text
 * width has changed. Both logo setters share currentLogoUrl, so an image that is already shown is
 * not requested again.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.http.param.CategoryStoresParam;
import com.wm.priberix.business.util.ScreenDimens;

public class HomeBusinessTabView extends RelativeLayout {

    @BindView(R.id.home_tab_laber_tv)
    TextView mTabName;
    @BindView(R.id.home_tab_laber_image)
    GAImageView mTabImage;
    @BindView(R.id.home_tab_tag_iv)
    ImageView mTagIV;

    /**
     * Read by both logo setters, so those public methods need setData(BusinessInfo) to have run
     * first; until then this is null.
     */
    private BusinessInfo businessInfo;
    /**
     * Assigned only in setData(BusinessInfo). It chooses which child is visible and which branch
     * updateTabStyle takes.
     */
    private boolean hasLogo;
    private int normalTextColor;
    private int selectedTextColor;
    /**
     * The URL last sent to mTabImage. Both setters compare against it and return early when the
     * wanted image is already loaded.
     */
    private String currentLogoUrl;
    private int imageWidth;
    private int imageHeight;


    public HomeBusinessTabView(Context context) {
        super(context);
        init(context);
    }

    public HomeBusinessTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateTabStyle(selected);
    }

    /**
     * The layout must be inflated before ButterKnife.bind, because binding looks up the child
     * views by id inside this view. The colours read here are defaults that setLaberColors can
     * replace.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.view_home_type_tab, this);
        ButterKnife.bind(this, this);
        normalTextColor = getResources().getColor(R.color.color_text_main);
        selectedTextColor = getResources().getColor(R.color.color_title_important);
    }

    /**
     * Child 0 is the root of the inflated layout. Its params are cast to
     * RelativeLayout.LayoutParams because it is a direct child of this RelativeLayout.
     */
    public void setRootLayoutParamHeight(int height) {
        View rootView = getChildAt(0);
        LayoutParams rootViewParams = (LayoutParams) rootView.getLayoutParams();
        rootViewParams.height = height;
        rootView.setLayoutParams(rootViewParams);
    }

    public void setData(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
        this.hasLogo = !TextUtils.isEmpty(businessInfo.logo);
        if (hasLogo) {
            // In logo mode the name is made INVISIBLE, not GONE, and still gets its text. It keeps
            // its layout space, and its measured text width is still used to place the tag.
            mTabName.setVisibility(INVISIBLE);
            mTabName.setText(businessInfo.name);
            mTabImage.setVisibility(VISIBLE);
            setNormalTabImage();
        } else {
            mTabName.setVisibility(VISIBLE);
            mTabImage.setVisibility(GONE);
            mTabName.setText(businessInfo.name);
        }
        if (!TextUtils.isEmpty(businessInfo.label)) {
            // The label URL loads asynchronously. On success the tag is sized and positioned; on
            // failure it is hidden.
            ImageUtils.loadBitmap(getContext(), businessInfo.label, new OnImageStateListener() {
                @Override
                public void onSuccess(Object data) {
                    onTagBitmapLoaded((Bitmap) data);
                }

                public void onTagBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        mTagIV.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTagIV.getLayoutParams();
                        params.height = AndroidUtil.dp2px(getContext(), 12);
                        // The height is fixed at 12dp and the width keeps the bitmap's aspect
                        // ratio. At density 3 the height is 36px, so a 90x30 bitmap gets a width
                        // of 36*90/30 = 108px.
                        params.width = (int) (params.height * bitmap.getWidth() / (float) bitmap.getHeight());
                        String name = mTabName.getText().toString();
                        // The left margin is half the measured width of the name plus 10dp.
                        // Because the name is measured in its current style, updateTagMargin
                        // recomputes this after every style change.
                        params.leftMargin = (int) mTabName.getPaint().measureText(name) / 2 + AndroidUtil.dp2px(getContext(), 10);
                        params.topMargin = AndroidUtil.dp2px(getContext(), 2);
                        mTagIV.setLayoutParams(params);
                        mTagIV.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onError() {
                    mTagIV.setVisibility(View.GONE);
                }
            });
        } else {
            mTagIV.setVisibility(View.GONE);
        }
        // Applied last so that the new text gets the colour and size for the current selection
        // state, and the tag margin is recomputed from that text.
        updateTabStyle(isSelected());
    }

    /**
     * Sets only the text and hides the tag. businessInfo and hasLogo keep their previous values,
     * so styling follows whichever hasLogo was set before (false if setData(BusinessInfo) never
     * ran).
     */
    public void setData(CategoryStoresParam categoryStoresParam) {
        mTabName.setText(categoryStoresParam.name);
        mTagIV.setVisibility(GONE);
        updateTabStyle(isSelected());
    }

    /**
     * In text mode, selected is 20dp bold in the important colour and normal is 16dp regular. The
     * tag margin is recalculated after each switch because measureText depends on the new size and
     * typeface.
     */
    private void updateTabStyle(boolean isSelected) {
        if (isSelected) {
            if (hasLogo) {
                setSelectTabImage();
            } else {
                mTabName.setTextColor(selectedTextColor);
                mTabName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                updateTagMargin();
            }
        } else {
            if (hasLogo) {
                setNormalTabImage();
            } else {
                mTabName.setTextColor(normalTextColor);
                mTabName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                updateTagMargin();
            }
        }
    }


    private void updateTagMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTagIV.getLayoutParams();
        String name = mTabName.getText().toString();
        int left = (int) mTabName.getPaint().measureText(name) / 2 + AndroidUtil.dp2px(getContext(), 10);
        // left is the integer half of the text width plus 10dp. Example: text 60px and 10dp = 30px
        // gives left = 60. With a 108px tag, left is not larger than the width, so leftMargin =
        // 120 - 108 = 12.
        if (left > params.width) {
            params.leftMargin = left;
        } else {
            params.leftMargin = left * 2 - params.width;
        }
        mTagIV.setLayoutParams(params);
    }

    /**
     * Does nothing when there is no logo or it is already displayed. Otherwise the width is dp55
     * and the height comes from scaleByRatio(55, 20, width), and the view is resized before the
     * load request.
     */
    public void setNormalTabImage() {
        if (businessInfo.logo != null) {
            if (!businessInfo.logo.equals(currentLogoUrl)) {
                currentLogoUrl = businessInfo.logo;
                imageWidth = ScreenDimens.getInstance().dp55;
                imageHeight = ScreenDimens.getInstance().scaleByRatio(55, 20, imageWidth);
                updateImageSize();
                mTabImage.setNormalImageUrl(businessInfo.logo, imageWidth, imageHeight);
            }
        }
    }

    /**
     * The selected variant uses selectedLogo at the dp80 width. If selectedLogo is null, whatever
     * image was shown before stays.
     */
    public void setSelectTabImage() {
        if (businessInfo.selectedLogo != null) {
            if (!businessInfo.selectedLogo.equals(currentLogoUrl)) {
                currentLogoUrl = businessInfo.selectedLogo;
                imageWidth = ScreenDimens.getInstance().dp80;
                imageHeight = ScreenDimens.getInstance().scaleByRatio(55, 20, imageWidth);
                updateImageSize();
                mTabImage.setNormalImageUrl(businessInfo.selectedLogo, imageWidth, imageHeight);
            }
        }
    }

    /**
     * Writes the chosen size into mTabImage's FrameLayout params so the view matches the size
     * passed to the image request that follows.
     */
    private void updateImageSize() {
        FrameLayout.LayoutParams mTabNameParams = (FrameLayout.LayoutParams) mTabImage.getLayoutParams();
        mTabNameParams.width = imageWidth;
        mTabNameParams.height = imageHeight;
        mTabImage.setLayoutParams(mTabNameParams);
    }

    /**
     * Both arguments are stored and later passed directly to setTextColor, so they are used as
     * colour values. They take effect at the next updateTabStyle call.
     */
    public void setLaberColors(int normalColorId, int selectedColorId) {
        normalTextColor = normalColorId;
        selectedTextColor = selectedColorId;
    }


}
