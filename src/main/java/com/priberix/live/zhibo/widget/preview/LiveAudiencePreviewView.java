/*
 * Builds in code a centred column of the logo image and four text views, and keeps the reminder
 * state in noticed. A tap on the reminder text never changes the style itself: it reports !noticed
 * to the listener, and the text changes only when the page calls setNoticedStyle. The text setters
 * return the view so the page can chain them, for example
 * setBrandName(b).setTitle(t).setTimeTips(s).
 */
package com.priberix.live.zhibo.widget.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;

/**
 * The notice of a live show that has not started: the room's logo, the show's brand name, title
 * and start time, and the start-reminder button ("开播提醒" / "已设置提醒"), whose click tells the
 * listener the wanted state (the page sets the style once the server agreed).
 */
public class LiveAudiencePreviewView extends LinearLayout {

    public interface BeginNoticeListener {
        void onBeginNoticeClick(boolean isChecked);
    }

    private GAImageView ivLogo;
    private TextView tvBrandName;
    private TextView tvTitle;
    private TextView tvTimeTips;
    private TextView tvNotice;
    /**
     * What the reminder text currently shows; the next tap asks for the opposite.
     */
    private boolean noticed;
    private BeginNoticeListener beginNoticeListener;

    public LiveAudiencePreviewView(Context context) {
        super(context);
        init(context);
    }

    public LiveAudiencePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ivLogo = new GAImageView(context);
        // The same value for width and height keeps the logo square.
        int size = AndroidUtil.dp2px(context, 60);
        addView(ivLogo, new LayoutParams(size, size));
        tvBrandName = new TextView(context);
        tvTitle = new TextView(context);
        tvTimeTips = new TextView(context);
        tvNotice = new TextView(context);
        addView(tvBrandName);
        addView(tvTitle);
        addView(tvTimeTips);
        addView(tvNotice);
        // Starts in the not-set state so the reminder text is never blank before the page reports
        // the answer.
        setNoticedStyle(false);
        tvNotice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beginNoticeListener != null) {
                    // Example: with noticed false, a tap sends true. If the page has not set the
                    // style yet, a second tap sends true again.
                    beginNoticeListener.onBeginNoticeClick(!noticed);
                }
            }
        });
    }

    public void setBeginNoticeListener(BeginNoticeListener beginNoticeListener) {
        this.beginNoticeListener = beginNoticeListener;
    }

    /** remindStatus of the join answer: 1 when the reminder is set. */
    public void setNoticedStyle(int remindStatus) {
        // Only 1 counts as set; 0 or any other value shows the plain reminder.
        setNoticedStyle(remindStatus == 1);
    }

    public void setNoticedStyle(boolean noticed) {
        this.noticed = noticed;
        tvNotice.setText(noticed ? "已设置提醒" : "开播提醒");
    }

    public void showLogo(String url) {
        ivLogo.setNormalImageUrl(url);
    }

    public LiveAudiencePreviewView setBrandName(String brandName) {
        tvBrandName.setText(brandName);
        return this;
    }

    public LiveAudiencePreviewView setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public LiveAudiencePreviewView setTimeTips(String timeTips) {
        tvTimeTips.setText(timeTips);
        return this;
    }
}
