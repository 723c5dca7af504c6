/*
 * Shows a small screenshot feedback popup with a thumbnail and a feedback button. The constructor
 * inflates the layout, runs configure, then turns outside touch back on and installs a touch
 * interceptor that dismisses the popup on a rightward swipe. Callers set the thumbnail and
 * listener, then showAt places it; tapping feedback logs a click event, dismisses the popup and
 * calls the listener.
 */
package com.wm.priberix.views.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.live.zhibo.widget.drag.RoundRectLayout;
import com.wm.priberix.R;

public class ShareFeedbackPopup extends BasePopup {
    private FeedbackListener listener;
    /**
     * X of the latest ACTION_DOWN, kept between touch events for the swipe check.
     */
    private float downX;

    public ShareFeedbackPopup(final Context context) {
        super(context);
        setContentLayout(R.layout.pop_dm_share_feedback);
        configure();
        // Set after configure, which forces outside touch off.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float upX = event.getX();
                    // Only rightward movement counts: down at 100 and up at 140 gives 40, which
                    // dismisses if above the touch slop, while a leftward drag is negative and
                    // never dismisses.
                    float distance = upX - downX;
                    if (distance > ViewConfiguration.get(context).getScaledTouchSlop()) {
                        DMLog.e("dismiss");
                        dismiss();
                        return true;
                    }
                }
                // Returning false lets other touches reach the popup's content.
                return false;
            }
        });


        final View feedbackView = contentView.findViewById(R.id.ll_feedback);
        RoundRectLayout roundRectLayout = contentView.findViewById(R.id.round_rect_layout);
        roundRectLayout.setCornerRadius(AndroidUtil.dp2px(context, 3));
        thumbnailView = contentView.findViewById(R.id.screenshot_thumbnail_iv);

        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuryPointApi.onElementClick("", "screenshot_feedback", "截屏反馈");
                dismiss();
                // Dismissal happens before notifying; with no listener only the click event and
                // dismissal occur.
                if (listener != null) {
                    listener.onFeedback();
                }
            }
        });
    }

    /**
     * Assigned in the constructor from the inflated layout.
     */
    private ImageView thumbnailView;

    public void setThumbnail(Bitmap bitmap) {
        thumbnailView.setImageBitmap(bitmap);
    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    public void showAt(View parent, int x, int y) {
        // With NO_GRAVITY, x and y are offsets from the window's top-left corner.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    public interface FeedbackListener {
        void onFeedback();
    }
}
