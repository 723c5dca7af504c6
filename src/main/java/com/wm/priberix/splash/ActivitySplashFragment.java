/*
 * Shows welcome or advert pages in a pager and decides where the app goes next. onCreate reads the
 * fromStart flag from the arguments and loads the pages, asking to finish at once when there are
 * none. onViewCreated then sets up the skip control and, for a single page or none, an automatic
 * finish after 4 seconds. Leaving a page calls finishAdvert, while acting on a page follows its
 * action through either the hosting AdvertActivity or the app navigator. The handler is cleared
 * when the view is destroyed, so no delayed finish outlives it.
 */
package com.wm.priberix.splash;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.wm.priberix.R;
import com.wm.priberix.base.AdvertActivity;
import com.wm.priberix.base.BaseSplashFragment;
import com.wm.priberix.business.dto.WelcomePage;
import com.wm.priberix.business.statistics.tracker.WelcomeTracker;
import com.wm.priberix.business.service.DMIntentService;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.pages.main.Main;

import java.util.List;

public class ActivitySplashFragment extends BaseSplashFragment {

    private boolean fromStart;
    /**
     * Set and cleared within one onPageLeaveIdle call, so it only blocks a nested call made while
     * that call runs.
     */
    private boolean clickLocked = false;
    private Handler handler = new Handler();
    private List<WelcomePage> pages = null;

    public static ActivitySplashFragment newInstance(boolean fromStart) {
        ActivitySplashFragment fragment = new ActivitySplashFragment();
        Bundle args = new Bundle();
        args.putBoolean("key_is_start", fromStart);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SplashPage[] createPages(LayoutInflater inflater, ViewPager parent) {
        // Relies on loadPages having set pages; one SplashPage is inflated per entry, in list
        // order.
        SplashPage[] items = new SplashPage[pages.size()];
        for (int i = 0, size = pages.size(); i < size; i++) {
            items[i] = new SplashPage((FrameLayout) inflater.inflate(R.layout.activity_splash,
                    parent, false), pages.get(i));
        }


        return items;
    }

    @Override
    protected void onPageLeave(int position, long pageId, WelcomePage item, boolean visible) {
        super.onPageLeave(position, pageId, item, visible);
        // The skip is tracked only when the page was visible, but finishAdvert runs either way.
        if (visible) {
            new WelcomeTracker(getContext()).track(item.getWid(), item.getAction(), "start_skip", position, pageId);
        }
        finishAdvert();
    }

    @Override
    protected void onPageLeaveIdle(int position, long itemId, WelcomePage item) {
        if (!clickLocked) {
            clickLocked = true;

            Logger.info("splash onItemClick " + item.getAction());

            // A page with an empty action does nothing and records nothing.
            if (!TextUtils.isEmpty(item.getAction())) {
                if (fromStart) {
                    if (getActivity() != null && getActivity() instanceof AdvertActivity) {
                        ((AdvertActivity) getActivity()).gotoMainPage(item);
                    }
                } else {
                    // Outside the start flow, the forward navigation, service start and activity
                    // finish happen only when the navigator exists; the "start" event below is
                    // tracked regardless.
                    if (Main.getInstance() != null && Main.getInstance().getGANavigator() != null) {
                        Main.getInstance().getGANavigator().forward(item.getAction());
                        DMIntentService.startService();
                        getActivity().finish();
                    }
                }

                new WelcomeTracker(getContext()).track(item.getWid(), item.getAction(), "start", position, itemId);
            }
            clickLocked = false;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromStart = getArguments().getBoolean("key_is_start");
        }
        loadPages();
    }

    private void loadPages() {
        pages = WelcomePageHelper.getPages(fromStart);
        if (pages == null || pages.isEmpty()) {
            // 没有广告页面，直接关闭演示页面
            finishAdvert();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (isSinglePageAdvert()) {
            showSkipCountdown(true);
            setSkipVisible(true);
            // After 4000 ms the page closes on its own; onDestroyView removes this callback if the
            // view is destroyed first.
            handler.postDelayed(new Runnable() { // 延迟若干s后，自动结束演示页面
                @Override
                public void run() {
                    finishAdvert();
                }
            }, 4 * 1000);
        } else {
            showSkipCountdown(false);
            setSkipVisible(true);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private boolean isSinglePageAdvert() {
        // No pages counts as single, so the countdown path runs. Otherwise the result is true only
        // for exactly one non-null page whose type is not 2; for example, two pages, or one page
        // of type 2, give false.
        if (pages == null || pages.size() <= 0) {
            return true;
        }
        return pages.size() == 1 && pages.get(0) != null && pages.get(0).getType() != 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the same pages are reported as shown each time the fragment
        // comes back.
        if (pages != null && !pages.isEmpty()) {
            WelcomePageHelper.onPagesShown(pages);
        }
    }

    private void finishAdvert() {
        FragmentActivity activity = getActivity();
        // Does nothing unless hosted by AdvertActivity. Null tells gotoMainPage that no page was
        // chosen.
        if (activity != null && activity instanceof AdvertActivity) {
            ((AdvertActivity) activity).gotoMainPage(null);
        }
    }

}
