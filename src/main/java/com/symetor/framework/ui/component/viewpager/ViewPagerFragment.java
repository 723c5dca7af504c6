/*
 * Fragment that hosts a ViewPager of child fragments with a circle indicator, and reports when the
 * user tries to swipe past the last page. All setup happens in initViewPager, called from
 * onActivityCreated. It sizes the indicator to the list, builds the adapter on that list, and adds
 * a page listener that keeps the indicator in step and detects the failed swipe. When ready is
 * false, the pager stays hidden and this fragment shows the first page's background until ready()
 * is called. The lifecycle overrides otherwise only wrap superclass calls with tracing hooks.
 */
package com.symetor.framework.ui.component.viewpager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.symetor.cloudauthentication.R;
import com.symetor.common.param.LogUtil;
import com.symetor.framework.app.CcbFragment;
import com.symetor.framework.ui.component.xcircleindicator.XCircleIndicator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ViewPagerFragment extends CcbFragment {
    public NBSTraceUnit _nbs_trace;
    /**
     * The adapter receives this same list, so its size drives both the page count and the
     * indicator's dot count. Each element is cast to Fragment when its page is requested.
     */
    protected List fragmentList;
    private String TAG = ViewPagerFragment.class.getSimpleName();
    private ViewPager view_pager;
    /**
     * showDian controls whether the indicator is visible. When ready is false, the pager stays
     * hidden until ready() is called.
     */
    private boolean showDian = true, ready = true;
    XCircleIndicator indicator;

    OnEventListener onEventListener;

    /**
     * Pages come straight from the list by position, and getCount reads the size on every call.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List fragmentList;

        public MyFragmentPagerAdapter(FragmentManager fm, List fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragmentList.get(position);
        }
    }

    public ViewPagerFragment(List fragmentList) {
        super();
        this.fragmentList = fragmentList;
    }

    public ViewPagerFragment(List fragmentList, boolean showDian) {
        super();
        this.fragmentList = fragmentList;
        this.showDian = showDian;
    }

    public ViewPagerFragment(List fragmentList, boolean showDian, boolean ready) {
        super();
        this.fragmentList = fragmentList;
        this.showDian = showDian;
        this.ready = ready;
    }

    private void initViewPager() {
        // With a null list nothing is set up: no indicator data, no adapter and no page listener.
        if (fragmentList == null)
            return;
        indicator = (XCircleIndicator) getView().findViewById(R.id.view_pager_fragment_xCircleIndicator);
        // The indicator gets one dot per page and starts at page 0. It is hidden when showDian is
        // false.
        indicator.initData(fragmentList.size(), 0);
        indicator.setCurrentPage(0);
        if (!showDian) {
            indicator.setVisibility(View.GONE);
        }
        // The pager is looked up in the activity's view hierarchy, not in this fragment's view.
        view_pager = (ViewPager) getActivity().findViewById(R.id.view_pager);
        // android.app.Fragment has a child fragment manager only from API 17, so older versions
        // fall back to this fragment's own manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            view_pager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        else {
            view_pager.setAdapter(new MyFragmentPagerAdapter(getFragmentManager(), fragmentList));
        }
        view_pager.setCurrentItem(0);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // position is the last selected page and starts at 0. canMove becomes false after two
            // scroll callbacks in a row with offset 0, meaning the drag did not move the pages.
            // The initial -1 stops the first callback from counting as part of such a pair.
            private int position;
            private boolean canMove = true;
            private float lastPositionOffset = -1;

            // Example with three pages: on page 2 the user drags further and the pager cannot
            // move. onPageScrolled reports offset 0 twice, so canMove becomes false. When the
            // state returns to idle, position 2 equals size - 1, so onEvent fires.
            @Override
            public void onPageScrollStateChanged(int state) {
                // 停在最后一页且未再移动时回调
                if (position == fragmentList.size() - 1 && !canMove && state == ViewPager.SCROLL_STATE_IDLE
                        && onEventListener != null) {
                    onEventListener.onEvent();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Comparing with the previous offset means a single 0, such as 0.1 followed by 0
                // at the end of a normal settle, leaves canMove true.
                canMove = (lastPositionOffset != 0) || (positionOffset != 0);
                lastPositionOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                this.position = position;
                indicator.setCurrentPage(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
        // Until ready() is called, the pager is hidden and this fragment's root view shows the
        // first page's background instead.
        if (!ready) {
            view_pager.setVisibility(View.GONE);
            try {
                // An empty list, or a first page that is not a ViewPagerContentFragment, throws
                // here. The catch below prints the exception and leaves the background unset.
                ViewPagerContentFragment viewPagerContentFragment = (ViewPagerContentFragment) fragmentList.get(0);
                Object background = viewPagerContentFragment.background;
                if (background != null) {
                    if (background instanceof Integer) {
                        int background_int = (int) background;
                        setBackground(getView(), background_int);
                    } else if (background instanceof String) {
                        String background_string = (String) background;
                        setBackground(getView(), background_string);
                    } else if (background instanceof File) {
                        File file = (File) background;
                        setBackground(getView(), file);
                    } else if (background instanceof InputStream) {
                        InputStream inputStream = (InputStream) background;
                        setBackground(getView(), inputStream);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.symetor.framework.ui.component.viewpager.ViewPagerFragment", container);
        View view = inflater.inflate(R.layout.view_pager_fragment, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.symetor.framework.ui.component.viewpager.ViewPagerFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.symetor.framework.ui.component.viewpager.ViewPagerFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.symetor.framework.ui.component.viewpager.ViewPagerFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.symetor.framework.ui.component.viewpager.ViewPagerFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.symetor.framework.ui.component.viewpager.ViewPagerFragment");
    }

    /**
     * If this runs before initViewPager, view_pager is still null, but the flag set here stops
     * initViewPager from hiding the pager later. The background drawn on this fragment's view is
     * not cleared.
     */
    public void ready() {
        LogUtil.i(TAG, "first line of ready()");
        this.ready = true;
        if (view_pager != null) {
            view_pager.setVisibility(View.VISIBLE);
        }

        LogUtil.i(TAG, "last line of ready()");
    }

    protected void setBackground(View view, int resid) {
        InputStream is = getResources().openRawResource(resid);
        setBackground(view, is);
    }

    protected void setBackground(View view, File file) throws FileNotFoundException {
        InputStream is = new FileInputStream(file);
        setBackground(view, is);
    }

    /**
     * Decodes with RGB_565, halving the memory of the default 4-byte format, then closes the
     * stream. An InputStream background taken from the first page is used up by this call.
     */
    protected void setBackground(View view, InputStream is) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is, null, opt);
        view.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The string is used as a file path.
     */
    protected void setBackground(View view, String resid) throws FileNotFoundException {
        setBackground(view, new File(resid));
    }

    /**
     * The listener is read only when the pager goes idle on the last page, so it can be set or
     * replaced at any time. Passing null turns the callback off.
     */
    public void setMoveLeftInLastPagerListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }
}
