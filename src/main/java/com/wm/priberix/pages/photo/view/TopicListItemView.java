/*
 * List row view that inflates its own layout into itself, binds its child views with ButterKnife,
 * and fills them from a ShowTopic in bindTopic.
 */
package com.wm.priberix.pages.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.showvision.ShowTopic;
import com.wm.priberix.business.dto.showvision.ShowVisionDto;

public class TopicListItemView extends FrameLayout {
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.niv)
    GAImageView niv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pv)
    TextView tvPv;
    @BindView(R.id.v_divider)
    View vDivider;

    private int cornerRadius;

    private LayoutInflater inflater;

    public TopicListItemView(Context context) {
        super(context);
        initView(context);
    }

    public TopicListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here. The layout must be inflated into this view before
     * ButterKnife.bind, since binding finds the child views by id. The 4dp corner radius is
     * converted to pixels once, for later image loads.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.publish_list_item_topic, this);
        ButterKnife.bind(this, this);
        cornerRadius = AndroidUtil.dp2px(context, 4);
    }

    public void bindTopic(ShowTopic topic, boolean isLastTopic) {
        // Only the first vision's url becomes the cover. When the list is null or empty the image
        // view is not touched, so it keeps whatever it showed before.
        if (topic.visionList != null && topic.visionList.size() > 0) {
            ShowVisionDto visionDto = topic.visionList.get(0);
            niv.setCornerImageUrl(visionDto.url, cornerRadius);
        }
        tvTitle.setText(topic.title);
        tvPv.setText(topic.pv);
        // The last topic drops its divider from the layout, and every other row shows it.
        vDivider.setVisibility(isLastTopic ? View.GONE : View.VISIBLE);
    }
}
