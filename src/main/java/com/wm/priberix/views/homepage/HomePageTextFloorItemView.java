/*
 * One entry of a text floor, made of a small icon and a title inside a clickable row. A tap hands
 * the config and business stored by setData to HomePageGotoManager. Text color, centering and
 * padding are separate calls the owner makes as needed.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ColorUtil;

public class HomePageTextFloorItemView extends LinearLayout {
    @BindView(R.id.text_floor_text)
    TextView mTextView;
    @BindView(R.id.text_floor_image)
    GAImageView mNetImageView;
    @BindView(R.id.text_floor_root_layout)
    RelativeLayout mRootView;
    private BusinessInfo businessInfo;
    private IndexConfigPo configPo;
    private int imageSize;

    public HomePageTextFloorItemView(Context context) {
        this(context, null);
    }

    public HomePageTextFloorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        inflate(context, R.layout.homepage_text_floor_item_view, this);
        ButterKnife.bind(this, this);
        // The icon size is 15dp converted to pixels once and reused for every setData call.
        imageSize = AndroidUtil.dp2px(context, 15);
    }
    /**
     * This must run before any tap, because forwardTextFloor passes the stored objects.
     * configPo.additional must be non-null here.
     */
    public void setData(BusinessInfo businessInfo,IndexConfigPo configPo){
        this.businessInfo = businessInfo;
        this.configPo = configPo;
        mNetImageView.setNormalImageUrl(configPo.spImgUrl,imageSize,imageSize);
        mTextView.setText(configPo.additional.title);
    }

    public void setTextViewColor(IndexConfigPo configPo) {
        if (configPo.showFontColor) {
            // Malformed or missing color strings fall back to the fixed orange. When showFontColor
            // is false, the text keeps its current color.
            int colorValue = ColorUtil.parseColorOrDefault(configPo.fontColorValue, "#f46c18");
            mTextView.setTextColor(colorValue);
        }
    }

    public void setGravityCenter(){
        // A width of 0 with weight 1 makes siblings in a LinearLayout parent share its width
        // equally. This replaces any earlier layout params on this view.
        LayoutParams layoutParams = new LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
        setLayoutParams(layoutParams);
        mRootView.setGravity(Gravity.CENTER);
    }



    public void setPaddingLeftAndRight(int paddingLeft,int paddingRight){
        // Top and bottom padding are always reset to 0.
        mRootView.setPadding(paddingLeft,0,paddingRight,0);
    }
    @OnClick(R.id.text_floor_root_layout)
    public void forwardTextFloor() {
        HomePageGotoManager.getInstance().handleGoto(configPo, businessInfo);
    }
}
