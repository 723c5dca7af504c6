/*
 * Shows an announcement entry in one of two forms, chosen per call. The constructor inflates the
 * layout and binds its three views; bindData then shows either a wide left image alone, or a small
 * icon beside the text content. Each call sets the visibility of the views it uses, so the same
 * view can be rebound in either mode.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.priberix.order.R2;
import com.wm.priberix.business.dto.AnnouncementTab;

public class LeftIVRightTVView extends FrameLayout {

    private final Context context;
    @BindView(R2.id.net_image_view)
    GAImageView netImageView;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.niv_left)
    GAImageView nivLeft;

    public LeftIVRightTVView(@NonNull Context context) {
        super(context);

        this.context = context;
        inflate(context, R.layout.order_left_iv_right_tv, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Expects a non-null announcementTab; its icon and content fields are read directly.
     */
    public void bindData(AnnouncementTab announcementTab, boolean bigSize) {

        // Big mode shows only nivLeft with a 123 by 30 dp image; small mode shows an 18 by 18 dp
        // icon and the content text. tvContent's text is left as it was in big mode.
        if (bigSize) {
            nivLeft.setVisibility(VISIBLE);
            netImageView.setVisibility(GONE);
            tvContent.setVisibility(GONE);
            nivLeft.setNormalImageUrl(announcementTab.icon, DMViewUtil.dip2px(123), DMViewUtil.dip2px(30));
        } else {
            nivLeft.setVisibility(GONE);
            netImageView.setVisibility(VISIBLE);
            netImageView.setNormalImageUrl(announcementTab.icon, DMViewUtil.dip2px(18), DMViewUtil.dip2px(18));
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(announcementTab.content);
        }

    }
}
