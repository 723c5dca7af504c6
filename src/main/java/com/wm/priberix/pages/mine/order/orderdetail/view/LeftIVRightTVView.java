/*
 * A FrameLayout that inflates left_iv_right_tv into itself and shows one AnnouncementTab in one of
 * two modes: a single wide image, or a small icon next to the tab's content text. The caller
 * chooses the mode with bindTab's flag. Every call sets the visibility of all three child views,
 * so binding again with the other flag swaps the layout completely.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.AnnouncementTab;

public class LeftIVRightTVView extends FrameLayout {
    @BindView(R.id.niv_bg)
    GAImageView netImageView;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.niv_left)
    GAImageView nivLeft;
    private final Context context;

    public LeftIVRightTVView(Context context) {
        super(context);
        this.context = context;
        // The layout must be inflated before ButterKnife.bind, because binding looks up the child
        // views that this inflate adds.
        inflate(context, R.layout.left_iv_right_tv, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Shows either the wide left image (123x30dp) alone, or an 18x18dp icon with the tab's content
     * text. The image branch hides tvContent.
     */
    public void bindTab(AnnouncementTab announcementTab, boolean showPhotoView) {
        // announcementTab must be non-null; both branches read its icon.
        if (showPhotoView) {
            nivLeft.setVisibility(VISIBLE);
            netImageView.setVisibility(GONE);
            tvContent.setVisibility(GONE);
            // The icon goes into nivLeft here and into netImageView in the other branch, so the
            // same URL never loads into both views.
            nivLeft.setNormalImageUrl(announcementTab.icon, DMViewUtil.dip2px(123.0F), DMViewUtil.dip2px(30.0F));
        } else {
            nivLeft.setVisibility(GONE);
            netImageView.setVisibility(VISIBLE);
            netImageView.setNormalImageUrl(announcementTab.icon, DMViewUtil.dip2px(18.0F), DMViewUtil.dip2px(18.0F));
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(announcementTab.content);
        }
    }
}
