/*
 * Keeps one app-wide subscription to ScreenshotDetector and reacts to each new screenshot path on
 * the main thread. init measures the screen and subscribes. Each path is decoded to a bitmap,
 * checked against a shared last-path value, and then either shown in a feedback popup when enabled
 * or handed to the registered callback. setCallback, setEnabled and reset switch between these two
 * outlets, and reset also drops the subscription. The popup's feedback action opens
 * DMSuggestionPage with the image and, when a DMConnectServicePage is the top page, posts a
 * ScreenshotEvent.
 */
package com.wm.priberix.business.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.gabridge.page.Page;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.wm.priberix.CurrentActivityHolder;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.constants.ConfigHolder;
import com.wm.priberix.chat.DMConnectServicePage;
import com.wm.priberix.pages.mine.user.DMSuggestionPage;
import com.wm.priberix.screenshot.ScreenshotEvent;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.popup.ShareFeedbackPopup;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ScreenshotShareManager {

    /**
     * Receives screenshot paths when the popup is disabled.
     */
    public interface ScreenshotCallback {

        void onScreenshot(String screenshotPath);
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class.
     */
    private static final class InstanceHolder {

        private static final ScreenshotShareManager instance = new ScreenshotShareManager();
    }

    private ScreenshotShareManager() {

    }

    public static ScreenshotShareManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * When true, screenshots show the popup; when false, they go to callback, if one is set.
     */
    protected boolean enabled;

    private Activity activity;

    /**
     * Handle to the detector stream, cleared by unsubscribe.
     */
    private Subscription subscription;

    private int cropHeight;

    private int offsetY;

    private int offsetX;

    /**
     * Must run before any screenshot is handled, and calls subscribe, which turns enabled on.
     * Example on a 1080x2400 screen with an 80 px status bar and density 3: cropHeight 1600,
     * offsetY (2400-80)*2/5 = 928, offsetX 1080-285 = 795.
     */
    public void init(Activity activity) {
        this.activity = activity;
        cropHeight = AndroidUtil.getScreenHeight(this.activity) * 2 / 3;
        offsetY = (AndroidUtil.getScreenHeight(this.activity) - AndroidUtil.getStatusBarHeight(this.activity)) * 2 / 5;
        offsetX = AndroidUtil.getScreenWidth(this.activity) - AndroidUtil.dp2px(this.activity, 95);

        subscribe();
    }

    /**
     * Forces enabled on, then subscribes; detector setup is started on the io scheduler and paths
     * are delivered on the main thread.
     */
    private void subscribe() {
        enabled = true;
        subscription = ScreenshotDetector.observe(activity)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        handlePath(path);
                    }

                    private void handlePath(String path) {
                        // Stops unless the screenshot-share preference is on or a callback is
                        // registered.
                        if (!PrefsHelper.getBoolean2("SP_CAN_SCREEN_SHOT_TO_SHARE") && callback == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }
                        // An unreadable or non-image file yields null and is skipped.
                        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
                        if (bitmap == null) {
                            return;
                        }
                        // ConfigHolder.value holds the last handled path, so repeated
                        // notifications for one screenshot act only once; the comparison ignores
                        // case, and the path is recorded before an outlet is chosen.
                        if (!path.equalsIgnoreCase(ConfigHolder.value)) {
                            ConfigHolder.value = path;
                            if (enabled) {
                                showEditor(path, bitmap);
                            } else if (callback != null) {
                                callback.onScreenshot(path);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Errors, including the detector's missing-permission SecurityException, are
                    // only logged; the stream ends after onError.
                    private void handleError(Throwable e) {
                        DMLog.e(e.getMessage());
                    }
                });
    }

    /**
     * Builds the popup with the application context, shows it on the current activity's decor
     * view, and schedules its dismissal.
     */
    private void showEditor(String path, Bitmap bitmap) {
        final ShareFeedbackPopup popup = new ShareFeedbackPopup(PriberixApplication.getContext());
        popup.setListener(new ShareFeedbackPopup.FeedbackListener() {
            @Override
            public void onFeedback() {
                // Read before navigating, so it reflects the page that was on top when feedback
                // was tapped.
                Page curPage = (Page) GANavigator.getInstance().getTopPage();
                // Uses the path of the screenshot this popup displays.
                DMSuggestionPage.fowardInWithImgUrl(HomePageGotoManager.getInstance().getNavigator(),"app://DMSuggestionPage?imgUrl=" ,path);

                if (curPage instanceof DMConnectServicePage) {
                    EventBus.getDefault().post(new ScreenshotEvent());
                }
            }
        });
        // The thumbnail keeps the top cropHeight rows at full width, or the whole image if it is
        // shorter than that.
        popup.setThumbnail(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), Math.min(cropHeight, bitmap.getHeight())));
        // Uses whichever activity is current now, which may differ from the one given to init.
        View contentView = CurrentActivityHolder.getInstance().getActivity().getWindow().getDecorView();
        // post defers showing until the view's message queue runs, after the popup is fully set
        // up.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                popup.showAt(contentView, offsetX, offsetY);
            }
        });
        // Dismisses the popup 4000 ms after scheduling, whether or not it was tapped.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popup.dismiss();
            }
        }, 4000);
    }

    /**
     * Alternative outlet, used only while enabled is false.
     */
    protected ScreenshotCallback callback;

    /**
     * Passing enabled as false routes later screenshots to this callback instead of the popup.
     */
    public void setCallback(ScreenshotCallback callback, boolean enabled) {
        this.callback = callback;
        this.enabled = enabled;
    }

    /**
     * Restores popup mode but ends the subscription, so nothing arrives until init runs again.
     */
    public void reset() {
        this.callback = null;
        this.enabled = true;
        unsubscribe();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Skips when there is no live subscription, so repeated calls do nothing.
     */
    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
