/*
 * Card view for one article in a list. setData binds an ArticleCategoryInfo to the image, text and
 * count views and keeps it for the two click handlers. Tapping the card forwards info.url to the
 * main navigator. Tapping the like label as a logged-in user saves the like time locally, plays
 * the burst in the embedded DMMemberLifeLikeView, sends a report link through the homepage
 * navigator, and posts a RefreshHomeAdapterEvent keyed by info.key. Neither handler acts until
 * setData has supplied an info with the needed field.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.ArticleCategoryInfo;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.store.PreferenceStore;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.LoginHelper;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.member.DMMemberLifeLikeView;
import com.wm.priberix.views.homepage.HomepageRouterHolder;

import de.greenrobot.event.EventBus;

public class ArticleCategoryItemView extends FrameLayout {

    private View shadowView;
    private NetImageView imageView;
    private TextView titleView;
    private TextView contentView;
    private TextView dateView;
    private TextView commentView;
    private TextView likeView;
    private DMMemberLifeLikeView likeLayout;

    private ArticleCategoryInfo info;
    /**
     * These initializers run after the FrameLayout super constructor has stored the context, so
     * getContext() is already valid here.
     */
    private int imageWidth = DensityUtil.dip2px(getContext(), 105);
    private int imageHeight = DensityUtil.dip2px(getContext(), 105);
    private int cornerRadius = DensityUtil.dip2px(getContext(), 8);

    public ArticleCategoryItemView(@NonNull Context context) {
        super(context);

        initViews();
        // Must run after initViews because it needs shadowView, and the inflated layout must give
        // that view FrameLayout params for the cast to succeed.
        setupShadowView();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.item_article_category, this);

        shadowView = findViewById(R.id.item_view_shadow_view);
        imageView = (NetImageView) findViewById(R.id.item_view_article_image);
        titleView = (TextView) findViewById(R.id.item_view_article_title);
        contentView = (TextView) findViewById(R.id.item_view_article_content);
        dateView = (TextView) findViewById(R.id.item_view_article_date);
        commentView = (TextView) findViewById(R.id.item_view_article_comment);
        likeView = (TextView) findViewById(R.id.item_view_article_like);
        likeLayout = (DMMemberLifeLikeView) findViewById(R.id.item_view_like_layout);
        imageView.setScaleType(ScalingUtils.ScaleType.FIT_XY);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到生活详情
                if (info != null && !TextUtils.isEmpty(info.url)) {
                    Main.getInstance().getGANavigator().forward(info.url);
                }
            }
        });

        likeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLogin returns false the tap does nothing further: no time is saved, no
                // animation plays and no event is posted.
                if (!LoginHelper.checkLogin(getContext(), HomepageRouterHolder.getInstance().getNavigator())) {
                    return;
                }

                if (info != null && !TextUtils.isEmpty(info.key)) {
                    PreferenceStore.saveLikeTime(System.currentTimeMillis()); //直接在本地记录点赞时间

                    // The burst starts 50 dp left of this item's right edge and 40 dp above its
                    // bottom, so the start point depends on the item's size after layout.
                    int startX = getWidth() - DensityUtil.dip2px(getContext(), 50);
                    int startY = getHeight() - DensityUtil.dip2px(getContext(), 40);
                    likeLayout.showLike(startX, startY);

                    // A fixed link, identical for every article.
                    String reportInfo = "app://Native?type=20&action=1&duration=50";
                    HomepageRouterHolder.getInstance().getNavigator().forward(reportInfo);

                    // 将info设置为点赞状态,更新首页
                    EventBus.getDefault().post(new RefreshHomeAdapterEvent(true, info.key));
                }
            }
        });
    }

    private void setupShadowView() {
        FrameLayout.LayoutParams layoutParams =
            (FrameLayout.LayoutParams) shadowView.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 5);
        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 5);
        shadowView.setLayoutParams(layoutParams);
        shadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    public void setData(ArticleCategoryInfo info) {
        this.info = info;
        // The corner radius and a fixed 105 dp square request size are applied on every bind.
        imageView.setCornersRadius(cornerRadius);
        imageView.setImageUrl(info.imgUrl, imageWidth, imageHeight);
        titleView.setText(info.title);
        contentView.setText(info.desc);
        dateView.setText(info.date);

        // An empty or "0" count shows the placeholder label instead; for example, "12" shows 12
        // but "0" shows the comment label.
        if (!TextUtils.isEmpty(info.totalComment) && !"0".equals(info.totalComment)) {
            commentView.setText(String.format("%1$s", info.totalComment));

        } else {
            commentView.setText("评论");
        }

        // Only a nonzero praise count sets the icon; with an empty or "0" count just the text
        // changes, and the drawable keeps whatever an earlier bind set.
        if (!TextUtils.isEmpty(info.totalPraise) && !"0".equals(info.totalPraise)) {
            // A true userPraise selects the highlighted icon; otherwise the normal icon is used.
            if (info.userPraise) {
                likeView.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_member_life_like_selected), null, null,
                    null);
            } else {
                likeView.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_member_life_like_normal), null, null,
                    null);
            }

            likeView.setText(String.format("%1$s", info.totalPraise));
        } else {
            likeView.setText("点赞");
        }
    }
}
