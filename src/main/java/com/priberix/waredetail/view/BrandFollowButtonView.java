/*
 * A compound button that inflates its own layout and shows one of two looks for a brand's follow
 * state: a grey background with the followed icon and grey text, or a gradient background with the
 * follow icon and white text. Callers drive it through switchState, which stores the brand house
 * id and the following flag and then rebinds the click handler. A click only forwards a navigation
 * URI that requests the opposite state. The view's look stays the same until switchState is called
 * again.
 */
package com.priberix.waredetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.R;
import com.priberix.framework.utils.ResUtils;
import com.priberix.garouter.navigator.GANavigator;

public class BrandFollowButtonView extends FrameLayout {
    Context mContext;
    boolean mFollowing;
    String mBrandHouseId;

    TextView tvTitle;
    ImageView ivIcon;
    LinearLayout llBg;

    public BrandFollowButtonView(Context context) {
        super(context);
        init(context);
    }

    public BrandFollowButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.waredetail_layout_view_button_brand_follow, this);

        llBg = findViewById(R.id.ll_bg);
        ivIcon = findViewById(R.id.iv_icon);
        tvTitle = findViewById(R.id.tv_title);

        // Starts in the not-following look with an empty id and title, so the view has a defined
        // appearance before a caller binds real data.
        switchState("", false, "");
    }

    public void switchState(String brandHouseId, boolean following, String title) {
        mBrandHouseId = brandHouseId;
        mFollowing = following;
        if (mFollowing) {
            llBg.setBackgroundResource(R.drawable.waredetail_shape_f5f5f5_corner_13);
            ivIcon.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_brand_followed));
            tvTitle.setTextColor(getResources().getColor(R.color.color_999999));
            tvTitle.setText(title);
        }
        else {
            llBg.setBackgroundResource(R.drawable.waredetail_shape_ff680a_ff8a00_corner_13dp);
            ivIcon.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_brand_follow));
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvTitle.setText(title);
        }

        // The listener is replaced on every call. It reads mFollowing when clicked, but takes the
        // id from the brandHouseId parameter captured here. For example, following=true sends
        // follow=0 and following=false sends follow=1.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GANavigator.getInstance().forward("app://Native?type=25&follow=" + (mFollowing ? "0" : "1") + "&brandHouseId=" + brandHouseId);
            }
        });
    }
}
