/*
 * A section title bar with an optional "more" link. setTitle sets the heading; showMore makes the
 * link visible with the given text and stores the listener. A tap on the link then calls that
 * listener with the link view, and hideMore hides the link again.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;

public class MineContentTitleView extends FrameLayout {
    private final Context context;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;

    private View.OnClickListener moreClickListener;


    public MineContentTitleView(Context context) {
        // Code-only construction passes null attributes.
        this(context, null);
    }

    public MineContentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_mine_content_title_view, this);
        ButterKnife.bind(this, this);
    }

    @OnClick({R.id.tv_more})
    public void onViewClicked() {
        if(moreClickListener != null) {
            // The listener receives tvMore as the clicked view, not this title view.
            moreClickListener.onClick(tvMore);
        }
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Each call replaces any earlier listener.
     */
    public void showMore(String text, OnClickListener listener) {
        if(tvMore.getVisibility() != VISIBLE) {
            tvMore.setVisibility(VISIBLE);
        }
        tvMore.setText(text);
        this.moreClickListener = listener;
    }

    /**
     * The listener stays stored, so a later showMore call restores the link along with the new
     * listener it passes in.
     */
    public void hideMore() {
        if(tvMore.getVisibility() == VISIBLE) {
            tvMore.setVisibility(GONE);
        }
    }
}
