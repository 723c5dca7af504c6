/*
 * Static helpers for the like, comment and browse counters on focus cards. The handle methods pass
 * through the phone-binding gate and then call playLikeAnimation. It places a Lottie overlay near
 * the tapped view on the top page, and when the animation starts it posts an event whose kind
 * depends on how many keys were passed. The bind methods show a text label for an empty or zero
 * count and the count itself otherwise.
 */
package com.wm.priberix.pages.focus.helper;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.RenderMode;
import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.views.DMLottieAnimationView;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.AppPrefs;
import com.wm.priberix.business.dto.homepage.ArticleCategoryInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RecommendContentInfo;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.business.event.ShowPraiseEvent;
import com.wm.priberix.business.util.LoginGate;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.recyclerview.SimpleAnimatorListener;

import de.greenrobot.event.EventBus;

public class FocusViewHelper {
    private static final String tag = FocusViewHelper.class.getSimpleName();

    /**
     * An empty or "0" count shows the label and leaves the drawable alone. Otherwise the icon is
     * the selected one only when the current user's count parses to a positive number.
     */
    public static void bindFloorUpvote(TextView textView, IndexConfigPo floorModel) {
        Context context = textView.getContext();
        boolean likeFlag = false;
        if (TextUtils.isEmpty(floorModel.upvoteCount) || "0".equals(floorModel.upvoteCount)) {
            textView.setText("点赞");
        } else {
            likeFlag = isPositiveCount(floorModel.curUserUpvoteCount);
            if (likeFlag) {
                textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_floor_like_selected_orange), null, null, null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_floor_like_normal_black), null, null, null);
            }

            String content = String.format("%1$s", floorModel.upvoteCount);
            textView.setText(content);
        }
    }

    public static void handleFloorLike(View view, IndexConfigPo floor) {
        // Stops silently when checkBindPhone returns false; a floor with an empty key plays
        // nothing.
        boolean status = LoginGate.checkBindPhone(view.getContext(), Main.getInstance().getGANavigator());
        if (!status) {
            return;
        }
        if (floor != null && !TextUtils.isEmpty(floor.key)) {
            playLikeAnimation(view, floor.key);
        }
    }

    public static void handleArticleLike(View view, ArticleCategoryInfo info) {
        boolean status = LoginGate.checkBindPhone(view.getContext(), Main.getInstance().getGANavigator());
        if (!status) {
            return;
        }
        if (info != null && !TextUtils.isEmpty(info.key)) {
            playLikeAnimation(view, info.key);
        }
    }

    public static void handleContentLike(View view, RecommendContentInfo info) {
        boolean status = LoginGate.checkBindPhone(view.getContext(), Main.getInstance().getGANavigator());
        if (!status) {
            return;
        }
        // Both ids are needed, because the two-key form of playLikeAnimation posts a
        // ShowPraiseEvent.
        if (info != null && !TextUtils.isEmpty(info.topicId) && !TextUtils.isEmpty(info.contentId)) {
            playLikeAnimation(view, info.topicId, info.contentId);
        }
    }

    /**
     * Takes one key (floor or article) or two (topic id and content id); any other count plays the
     * animation but posts no event.
     */
    public static void playLikeAnimation(View view, final String... pars) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        DMLog.d(tag, "location x=" + location[0] + " y=" + location[1]);
        Context context = view.getContext();
        final DMLottieAnimationView animationView = new DMLottieAnimationView(context);
        animationView.setRenderMode(RenderMode.HARDWARE);
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final BasePage page = (BasePage) Main.getInstance().getGANavigator().getTopPage();
        // The overlay is 350 by 400 dp. It is shifted 250 dp left and 190 dp up from the view's
        // window position, so at density 3 a view at x=300 px gets leftMargin 300 - 750 = -450 px.
        int w = AndroidUtil.dp2px(context, 350);
        int h = AndroidUtil.dp2px(context, 400);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = location[0] - AndroidUtil.dp2px(context, 250);
        params.topMargin = location[1] - AndroidUtil.dp2px(context, 190);
        // The overlay is added before the composition loads, so a failed load must remove it again
        // in the else branch.
        page.addView(animationView, params);

        // Loads the zip synchronously on the calling thread.
        LottieResult<LottieComposition> result = LottieUtils.getZipStreamResultSync(context, "lottie/focus/like.zip");
        if (result != null && result.getValue() != null) {
            animationView.setComposition(result.getValue());
            animationView.setRepeatCount(0);
            animationView.addAnimatorListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // At start the helper stores the current time and forwards a native route,
                    // then posts the event.
                    AppPrefs.setTimeMillis(System.currentTimeMillis());
                    Main.getInstance().getGANavigator().forward("app://Native?type=20&action=1&duration=50");
                    // one key: floor/article like; two keys: topic id and content id
                    if (pars.length == 1) {
                        EventBus.getDefault().post(new RefreshHomeAdapterEvent(true, pars[0]));
                    } else if (pars.length == 2) {
                        EventBus.getDefault().post(new ShowPraiseEvent(true, pars[0], pars[1]));
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The overlay removes itself from the page once it finishes, since the repeat
                    // count is zero.
                    page.removeView(animationView);
                }
            });
            animationView.playAnimation();
        } else {
            page.removeView(animationView);
        }
    }

    public static void bindUpvoteCount(TextView textView, String upvoteCount) {
        // "0" ends only with "" and "0", so after the empty check this matches the string "0"
        // alone.
        if (TextUtils.isEmpty(upvoteCount) || "0".endsWith(upvoteCount)) {
            textView.setText("点赞");
        } else {
            String content = String.format("%1$s", upvoteCount);
            textView.setText(content);
        }
    }

    public static void bindBrowseCount(TextView textView, String browseCount) {
        if (TextUtils.isEmpty(browseCount) || "0".endsWith(browseCount)) {
            textView.setText("浏览");
        } else {
            String content = String.format("%1$s", browseCount);
            textView.setText(content);
        }
    }

    public static void bindCommentCount(TextView textView, String contentCount) {
        if (TextUtils.isEmpty(contentCount) || "0".endsWith(contentCount)) {
            textView.setText("评论");
        } else {
            String content = String.format("%1$s", contentCount);
            textView.setText(content);
        }
    }

    /**
     * Returns true only for a string that parses as a long above zero. For example "3" gives true,
     * "-1" false, and "abc" false after the exception is printed.
     */
    public static boolean isPositiveCount(String count) {
        boolean result = false;
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            result = false;
        } else {
            try {
                result = Long.parseLong(count) > 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        return result;
    }
}
