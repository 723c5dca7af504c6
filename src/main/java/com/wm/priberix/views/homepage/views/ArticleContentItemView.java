/*
 * Renders one article card in the home feed from either of two data sources, an IndexConfigPo
 * floor entry or an ArticleCategoryInfo, and routes taps on the card, the author avatar and name,
 * and the like controls. The constructor inflates the layout, sizes the card and the image area,
 * and styles the shadow once. Each setData overload then fills the same views and stores its
 * source in the shared data field. Every click handler reads that field and branches on its
 * runtime type, so taps do nothing until a setData call has stored an object.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.AdditionalPo;
import com.wm.priberix.business.dto.homepage.ArticleCategoryInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.focus.helper.FocusViewHelper;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

public class ArticleContentItemView extends FrameLayout {

    private View shadowView;
    private RelativeLayout container;
    private TextView titleView;
    private TextView dateView;
    private RelativeLayout imageContainer;
    private GAImageView coverImage;
    private ImageView markIcon;
    private GAImageView categoryImage;
    private TextView categoryNameView;
    private ImageView attentionIcon;
    private TextView visitCountView;
    private TextView likeCountView;
    private ImageView likeIcon;

    private int imageWidth;
    private int imageHeight;
    private int cornerRadius;

    /**
     * Holds whichever object the latest setData stored, either the first IndexConfigPo sub-entry
     * or an ArticleCategoryInfo; the click handlers choose their behavior by testing its type.
     */
    private Object data;

    public ArticleContentItemView(Context context) {
        super(context);
        // Width and height are computed once here and reused by initLayoutParams for the image
        // container and by both setData overloads when requesting the cover, so the requested
        // image size matches the laid-out box.
        imageWidth = ScreenDimens.getInstance().getWidthMinus(20);
        imageHeight = ScreenDimens.getInstance().scaleByRatio(335, 187, imageWidth);
        cornerRadius = ScreenDimens.getInstance().dp8;

        // Order matters: initLayoutParams and initShadowView read views that initViews looks up,
        // so running them first would dereference null fields.
        initViews();
        initLayoutParams();
        initShadowView();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_floor_article_content, this);

        shadowView = findViewById(R.id.article_content_shadow_view);
        container = findViewById(R.id.article_content_container);
        titleView = findViewById(R.id.article_content_title);
        dateView = findViewById(R.id.article_content_date);
        imageContainer = findViewById(R.id.article_content_image_container);
        coverImage = findViewById(R.id.article_content_image);
        markIcon = findViewById(R.id.article_content_mark);
        categoryImage = findViewById(R.id.article_content_category_image);
        categoryNameView = findViewById(R.id.article_content_category_name);
        attentionIcon = findViewById(R.id.article_content_attention);
        visitCountView = findViewById(R.id.article_content_visit_count);
        likeCountView = findViewById(R.id.article_content_like_count);
        likeIcon = findViewById(R.id.article_content_like_image);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data instanceof IndexConfigPo) {
                    IndexConfigPo indexConfigPo = (IndexConfigPo) data;
                    // The refresh event goes out only when the entry has a key, and always before
                    // navigation; navigation happens whether or not a key is present.
                    if (!TextUtils.isEmpty(indexConfigPo.key)) {
                        EventBus.getDefault().post(new RefreshHomeAdapterEvent(false, indexConfigPo.key));
                    }
                    HomePageGotoManager.getInstance().handleGotoCurrentStore(indexConfigPo);
                } else if (data instanceof ArticleCategoryInfo) {
                    ArticleCategoryInfo categoryInfo = (ArticleCategoryInfo) data;
                    // For category articles a non-empty key still posts the refresh event, but
                    // navigation is skipped when url is empty.
                    if (!TextUtils.isEmpty(categoryInfo.key)) {
                        EventBus.getDefault().post(new RefreshHomeAdapterEvent(false, categoryInfo.key));
                    }
                    if (!TextUtils.isEmpty(categoryInfo.url)) {
                        Main.getInstance().getGANavigator().forward(categoryInfo.url);
                    }
                }
            }
        });

        // The avatar and the name share one handler. It acts only for IndexConfigPo data, which is
        // also the only source that makes these two views visible.
        categoryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHeadImgJump();
            }
        });
        categoryNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHeadImgJump();
            }
        });
        // Tapping the count forwards to the icon's click, so both targets run the single like
        // handler below.
        likeCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeIcon.performClick();
            }
        });
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each data type has its own like helper, and each helper receives the icon itself
                // along with the source object.
                if (data instanceof IndexConfigPo) {
                    IndexConfigPo indexConfigPo = (IndexConfigPo) data;
                    FocusViewHelper.handleFloorLike(likeIcon, indexConfigPo);
                } else if (data instanceof ArticleCategoryInfo) {
                    ArticleCategoryInfo categoryInfo = (ArticleCategoryInfo) data;
                    FocusViewHelper.handleArticleLike(likeIcon, categoryInfo);
                }
            }
        });
    }

    private void initLayoutParams() {
        // These casts require container to have a FrameLayout parent and imageContainer a
        // RelativeLayout parent in the inflated layout; any other parent type throws
        // ClassCastException here.
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        // The card gets margins of 2 dp at the top, 20 dp at each side and 13 dp at the bottom,
        // each converted to pixels on the call.
        params.topMargin = AndroidUtil.dp2px(getContext(), 2);
        params.leftMargin = AndroidUtil.dp2px(getContext(), 20);
        params.rightMargin = AndroidUtil.dp2px(getContext(), 20);
        params.bottomMargin = AndroidUtil.dp2px(getContext(), 13);
        container.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params1.width = imageWidth;
        params1.height = imageHeight;
        imageContainer.setLayoutParams(params1);
    }

    private void initShadowView() {
        LayoutParams params = (LayoutParams) shadowView.getLayoutParams();
        // Only the horizontal margins of the shadow are set here; its other margins keep their
        // values from the layout.
        params.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        params.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        shadowView.setLayoutParams(params);
        shadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    public void setData(IndexConfigPo config){
        // Only the first entry of subConfigList is shown. A null or empty list returns early,
        // leaving data and every view as the previous call set them.
        if (config.subConfigList == null || config.subConfigList.size() == 0) {
            return;
        }
        IndexConfigPo articleConfigPo = config.subConfigList.get(0);
        data = articleConfigPo;
        AdditionalPo additionalInfo = articleConfigPo.additional;
        // The title and the play mark are tied: with no additional info or with showTitle false
        // both are hidden, and with showTitle true the mark follows showPlayIcon.
        if (additionalInfo != null && additionalInfo.showTitle) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(additionalInfo.title);
            markIcon.setVisibility(additionalInfo.showPlayIcon ? View.VISIBLE : View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
            markIcon.setVisibility(View.GONE);
        }
        dateView.setText(articleConfigPo.displayDate);
        coverImage.setCornerImageUrl(articleConfigPo.fengmianImgUrl, imageWidth, imageHeight, cornerRadius);

        categoryImage.setCircleImageUrl(articleConfigPo.headImg, ScreenDimens.getInstance().dp30, ScreenDimens.getInstance().dp30, "#eeeeee", 1, R.drawable.icon_avater);
        // The avatar, name and attention icon are re-shown here because the ArticleCategoryInfo
        // overload hides them. A view filled by that overload earlier would otherwise keep them
        // hidden.
        categoryImage.setVisibility(View.VISIBLE);
        categoryNameView.setVisibility(View.VISIBLE);
        categoryNameView.setText(articleConfigPo.nickName);
        attentionIcon.setVisibility(articleConfigPo.concernGift ? View.VISIBLE : View.GONE);

        FocusViewHelper.bindBrowseCount(visitCountView, articleConfigPo.visitorCount);
        FocusViewHelper.bindUpvoteCount(likeCountView, articleConfigPo.upvoteCount);
        // The liked state comes from the current user's upvote count through isPositiveCount. It
        // switches both the count color and the icon between the orange and grey variants.
        if (FocusViewHelper.isPositiveCount(articleConfigPo.curUserUpvoteCount)) {
            likeCountView.setTextColor(getResources().getColor(R.color.color_main_orange));
            likeIcon.setImageResource(R.drawable.ic_floor_like_selected_orange);
        } else {
            likeCountView.setTextColor(getResources().getColor(R.color.color_title_secondary));
            likeIcon.setImageResource(R.drawable.ic_floor_like_normal_gary);
        }
    }

    /**
     * Category articles always show the title and never the avatar, name or attention icon. The
     * mark appears only when videoAct equals 1, so 0 or any other value hides it.
     */
    public void setData(ArticleCategoryInfo data){
        this.data = data;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(data.title);
        dateView.setText(data.date);
        coverImage.setCornerImageUrl(data.fengmianImgUrl, imageWidth, imageHeight, cornerRadius);
        markIcon.setVisibility(data.videoAct == 1 ? View.VISIBLE : View.GONE);
        categoryImage.setVisibility(View.GONE);
        categoryNameView.setVisibility(View.GONE);
        attentionIcon.setVisibility(View.GONE);

        FocusViewHelper.bindBrowseCount(visitCountView, data.pv);
        FocusViewHelper.bindUpvoteCount(likeCountView, data.totalPraise);
        // Unlike the other overload, the liked state here is the userPraise boolean, mapped to the
        // same orange and grey pair.
        if (data.userPraise) {
            likeCountView.setTextColor(getResources().getColor(R.color.color_main_orange));
            likeIcon.setImageResource(R.drawable.ic_floor_like_selected_orange);
        } else {
            likeCountView.setTextColor(getResources().getColor(R.color.color_title_secondary));
            likeIcon.setImageResource(R.drawable.ic_floor_like_normal_gary);
        }
    }

    private void openHeadImgJump() {
        // Only IndexConfigPo data has a head image jump target; for category data, or for an empty
        // headImgJumpUrl, the tap is ignored.
        if (data instanceof IndexConfigPo) {
            IndexConfigPo indexConfigPo = (IndexConfigPo) data;
            String headImgJumpUrl = indexConfigPo.headImgJumpUrl;
            if (!TextUtils.isEmpty(headImgJumpUrl)) {
                Main.getInstance().getGANavigator().forward(headImgJumpUrl);
            }
        }
    }
}
