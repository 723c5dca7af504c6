/*
 * Header for a brand detail page: a round logo, the name, a fixed description, the fan count, a
 * follow button, an expandable brief and a horizontal strip of coupon cards. The constructors
 * inflate the layout first. They then give the coupon RecyclerView a BrandCouponAdapter, an edge
 * spacing decoration and a horizontal linear layout manager. setData fills everything from a
 * BrandInfo and records its id as a string. updateFollow later refreshes only the fan count and
 * the follow button, and only when the brand id it receives matches that recorded id.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BrandFollowVo;
import com.wm.priberix.business.dto.BrandInfo;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.adapter.decoration.EdgeSpaceDecoration;
import com.wm.priberix.pages.member.adapter.BrandCouponAdapter;
import com.wm.priberix.views.categorypage.waredetail.BrandFollowButtonView;

import java.util.List;

// 品牌馆详情头部
public class BrandDetailHeaderView extends LinearLayout {

    private GAImageView logoView;
    private TextView titleView;
    private TextView descView;
    private TextView fansView;
    private BrandFollowButtonView followButton;
    private ExpandableTextView briefView;
    private RecyclerView couponList;

    private BrandCouponAdapter couponAdapter;

    /**
     * String form of brandHouseId from the last setData. It is null until setData runs, and
     * updateFollow dereferences it, so setData must run first.
     */
    private String brandId;

    public BrandDetailHeaderView(Context context) {
        this(context, null);
    }

    public BrandDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The header stacks its inflated content vertically.
        setOrientation(VERTICAL);
        initViews();
        // initCouponList uses couponList, so it must run after initViews has found that view.
        initCouponList();
    }

    private void initViews() {
        inflate(getContext(), R.layout.brand_detail_header_view, this);
        logoView = (GAImageView) findViewById(R.id.header_brand_logo);
        titleView = (TextView) findViewById(R.id.header_brand_title);
        descView = (TextView) findViewById(R.id.header_brand_desc);
        fansView = (TextView) findViewById(R.id.header_brand_fans);
        followButton = (BrandFollowButtonView) findViewById(R.id.v_follow_bt);
        briefView = (ExpandableTextView) findViewById(R.id.header_brand_brief);
        couponList = (RecyclerView) findViewById(R.id.header_brand_coupon);
    }

    private void initCouponList() {
        couponAdapter = new BrandCouponAdapter(getContext());
        couponList.setAdapter(couponAdapter);
        couponList.addItemDecoration(new EdgeSpaceDecoration(getContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation puts the coupons in one row that scrolls sideways.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        couponList.setLayoutManager(layoutManager);
    }

    public void setData(BrandInfo brandInfo) {
        logoView.setCircleImageUrl(brandInfo.logo,
                ScreenDimens.getInstance().dp84, ScreenDimens.getInstance().dp84);
        titleView.setText(brandInfo.name);
        // The description is a fixed string and is not taken from brandInfo.
        descView.setText("示例合作品牌");
        // The fan count is hidden whenever StringUtil.isEmpty reports the text empty.
        if (!StringUtil.isEmpty(brandInfo.followerNumText)) {
            fansView.setVisibility(VISIBLE);
            fansView.setText(brandInfo.followerNumText);
        } else {
            fansView.setVisibility(GONE);
        }
        // Appending an empty string turns the id into text, for example 1024 becomes "1024". This
        // value is bound to the follow button and compared in updateFollow.
        brandId = brandInfo.brandHouseId + "";
        followButton.bind(brandId, brandInfo.isFollowing(), brandInfo.followText);
        briefView.setText(brandInfo.brief);
        List<CouponInfo> coupons = brandInfo.brandCouponList;
        // The strip is shown only when there is at least one coupon.
        if (coupons != null && !coupons.isEmpty()) {
            couponList.setVisibility(VISIBLE);
            couponAdapter.setCoupons(coupons);
        } else {
            couponList.setVisibility(GONE);
        }
    }

    public void updateFollow(String brandId, BrandFollowVo followVo) {
        // Updates for any other brand id are ignored. The comparison uses the string form stored
        // by setData.
        if (!this.brandId.equals(brandId)) {
            // 品牌不匹配
            return;
        }

        // A null followVo leaves the header unchanged.
        if (followVo != null) {
            if (!StringUtil.isEmpty(followVo.followerNumText)) {
                fansView.setVisibility(VISIBLE);
                fansView.setText(followVo.followerNumText);
            } else {
                fansView.setVisibility(GONE);
            }
            // The stored id is passed, and it equals the argument once the check above has passed.
            followButton.bind(this.brandId, followVo.isFollowing(), followVo.followText);
        }
    }

    /**
     * Gives callers direct access to the brief view.
     */
    public ExpandableTextView getBrandBriefView() {
        return briefView;
    }
}
