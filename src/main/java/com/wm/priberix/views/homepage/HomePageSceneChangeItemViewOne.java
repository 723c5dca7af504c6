/*
 * Card in the scene-change floor that shows a title, a subtitle, optional background and tag
 * images, and up to two composite images. setData fills the views from an IndexConfigPo and
 * records which resource each image links to. The click listeners set in initViews read those
 * values later. A tap on the card goes through handleGoto when the config has a resource. A tap on
 * either image tracks the click and forwards to that image's own resource.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.CompositeBean;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.List;

public class HomePageSceneChangeItemViewOne extends RelativeLayout{

    @BindView(R.id.item_background_image)
    GAImageView mBackgroundImageView;
    @BindView(R.id.item_view_title)
    TextView mTitle;
    @BindView(R.id.item_view_subtitle)
    TextView mSubtitle;
    @BindView(R.id.item_tag_image)
    GAImageView mTagIamge;
    @BindView(R.id.item_view_image1)
    GAImageView mImage1;
    @BindView(R.id.item_view_image2)
    GAImageView mImage2;

    /**
     * Stored by setData and read by the card and image click handlers.
     */
    private BusinessInfo businessInfo;
    private IndexConfigPo indexConfig;
    private int position;
    private List<CompositeBean> composites;
    /**
     * Reset in setData, so a composite with an empty imgUrl leaves its image hidden and without a
     * link.
     */
    private String image1Resource, image2Resource;

    public HomePageSceneChangeItemViewOne(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        inflate(getContext(), R.layout.homepage_scene_change_floor_item_view_one, this);
        // Listeners are attached once here and read the fields at click time, so they follow
        // whatever setData last stored.
        ButterKnife.bind(this, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The card navigates only when the config has a resource; otherwise the tap does
                // nothing beyond the instrumentation calls.
                if(!TextUtils.isEmpty(indexConfig.resource)){
                    HomePageGotoManager.getInstance().handleGoto(indexConfig,businessInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mImage1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(!TextUtils.isEmpty(image1Resource)){
                    HomePageGotoManager.getInstance().trackClick(indexConfig,image1Resource,String.valueOf(indexConfig.positionId),indexConfig.layoutName);
                    HomePageGotoManager.getInstance().forwardWithPoStore(image1Resource, indexConfig, businessInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mImage2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(!TextUtils.isEmpty(image2Resource)){
                    HomePageGotoManager.getInstance().trackClick(indexConfig,image2Resource,String.valueOf(indexConfig.positionId),indexConfig.layoutName);
                    HomePageGotoManager.getInstance().forwardWithPoStore(image2Resource, indexConfig, businessInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(int position, BusinessInfo businessInfo, IndexConfigPo indexConfig, int maxWidth) {
        this.businessInfo = businessInfo;
        this.indexConfig = indexConfig;
        this.position = position;
        // Side length of each square image: half of maxWidth minus 40dp, using an arithmetic
        // shift. With maxWidth 1000px and 40dp = 120px at density 3, (1000 − 120) >> 1 = 440.
        int image_square_length = (maxWidth - AndroidUtil.dp2px(getContext(),40)) >> 1;
        // Empty titles keep the text from the previous call. The background and tag images are
        // instead hidden with GONE when their URL is empty.
        if(!TextUtils.isEmpty(indexConfig.firstTitle)){
            mTitle.setText(indexConfig.firstTitle);
        }
        if(!TextUtils.isEmpty(indexConfig.secondTitle)){
            mSubtitle.setText(indexConfig.secondTitle);
        }
        if(!TextUtils.isEmpty(indexConfig.extraImgUrl)){
            mBackgroundImageView.setVisibility(VISIBLE);
            mBackgroundImageView.setNormalImageUrl(indexConfig.extraImgUrl);
        }else{
            mBackgroundImageView.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(indexConfig.mark)){
            mTagIamge.setVisibility(VISIBLE);
            mTagIamge.setNormalImageUrl(indexConfig.mark);
        }else{
            mTagIamge.setVisibility(GONE);
        }
        // Both links are cleared and both images hidden before filling, so a config with fewer
        // composites cannot show or link a previous image. INVISIBLE keeps their space in the
        // layout.
        image1Resource = null;
        image2Resource = null;
        mImage1.setVisibility(INVISIBLE);
        mImage2.setVisibility(INVISIBLE);
        if(indexConfig.composite!=null && indexConfig.composite.size()>0){
            composites = indexConfig.composite;
            if(!TextUtils.isEmpty(composites.get(0).imgUrl)){
                mImage1.setVisibility(VISIBLE);
                mImage1.setNormalImageUrl(composites.get(0).imgUrl, image_square_length, image_square_length);
                image1Resource = composites.get(0).resource;
            }

            // The second image needs a second composite, but it does not depend on the first
            // imgUrl being non-empty.
            if(composites.size()>=2 && !TextUtils.isEmpty(composites.get(1).imgUrl)){
                mImage2.setVisibility(VISIBLE);
                mImage2.setNormalImageUrl(composites.get(1).imgUrl, image_square_length, image_square_length);
                image2Resource = composites.get(1).resource;
            }
        }

    }
}
