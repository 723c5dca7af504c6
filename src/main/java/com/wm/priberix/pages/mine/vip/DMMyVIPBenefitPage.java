/*
 * Shows the user's VIP benefits as one detail page per membership level, with a tab strip, an
 * avatar and a top banner whose gradient follows the pager scroll. Benefit data is requested each
 * time the page is shown. On first arrival the user's own level is selected; on return the last
 * selected tab is kept. Each load and each tab change starts a growing light animation. A
 * background thread drives it by posting size steps to a handler on the page's thread.
 */
package com.wm.priberix.pages.mine.vip;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.MyVipBenefitBean;
import com.wm.priberix.business.dto.VipWelfareGroupVO;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.ApiClient;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.PagerSlidingTabStrip;
import com.wm.priberix.views.order.CustomViewPager;
import com.wm.priberix.views.vip.DmVipBenefitDetailView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Class Note：
 * 我的 - VIP 会员 - 会员权益详情
 *
 */

@NBSInstrumented
public class DMMyVIPBenefitPage extends BasePage implements ViewPager.OnPageChangeListener {

    private static final int MESSAGE_WHAT_ANIMATOR_START = 100;
    private static final int MESSAGE_WHAT_ANIMATOR_END = 101;

    private PagerSlidingTabStrip mSlidingTabStrip;
    private CustomViewPager mViewPager;
    private RelativeLayout mTopLayout;
    private NetImageView civAvater;
    private ImageView mVipLight;

    private BenefitHandler mHandler = new BenefitHandler(this);

    /**
     * Start and end colours of the top gradient, one row per level. onPageScrolled blends
     * neighbouring rows, and the last two rows are identical.
     */
    private final int tabColors[][] = {
            {0xfffeac76, 0xfffc8a52}, {0xffb8c6d1, 0xffa4b5c1},
            {0xffeacc6d, 0xffdbb452}, {0xffd3cee5, 0xffb6afcb},
            {0xffd3cee5, 0xffb6afcb}};
    private boolean isLighting;
    /**
     * Tab to show after a load: the user's own level on first arrival, otherwise the last tab the
     * user selected.
     */
    private int currentIndex;

    public DMMyVIPBenefitPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return null;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // The listener is registered on the tab strip rather than the pager. The strip is tied to
        // the pager only after data arrives.
        mSlidingTabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void onPageWillBackwardToMe() {
        super.onPageWillBackwardToMe();
        requestBenefitData(false);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        requestBenefitData(true);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Drops queued animation steps and any other pending messages, so none of them reach the
        // page after it is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void actionBack() {
        backward();
    }

    /**
     * Posts no body to the benefit endpoint. selectCurrentLevel decides whether currentIndex is
     * reset to the user's own level.
     */
    private void requestBenefitData(final boolean selectCurrentLevel) {
        ApiClient.getInstance().request(ApiEndpoints.VipBenefit.MY_BENEFIT, null, MyVipBenefitBean.class,new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                MyVipBenefitBean result = (MyVipBenefitBean) data;
                handleBenefit(result);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            // The loading dialog opened in onLoading is dismissed on both success and error. A
            // null result does nothing beyond dismissing it.
            public void handleBenefit(MyVipBenefitBean result) {
                dismissLoadingDialog();
                if (result != null) {
                    civAvater.setCircle("#e5e5e5", 1);
                    civAvater.setImageUrl(result.userImg, 160, 160, R.drawable.icon_avater);
                    civAvater.setVisibility(View.VISIBLE);
                    // With no welfare groups the avatar is still shown, but the pager keeps its
                    // previous adapter.
                    if (result.welfareGroup == null || result.welfareGroup.isEmpty()) {
                        return;
                    }
                    List<String> titles = new ArrayList<>();
                    List<View> views = new ArrayList<>();
                    for (int i = 0; i < result.welfareGroup.size(); i++) {
                        VipWelfareGroupVO welfareGroupVO = result.welfareGroup.get(i);
                        titles.add(welfareGroupVO.levelName);
                        // If several groups are flagged as the user's level, the last one wins. If
                        // none is flagged, currentIndex keeps its earlier value, which starts at
                        // 0.
                        if (selectCurrentLevel && welfareGroupVO.userLevel) {
                            currentIndex = i;
                        }
                        DmVipBenefitDetailView detailView = new DmVipBenefitDetailView(getContext());
                        detailView.setBenefits(welfareGroupVO.configWelfareVOList);
                        views.add(detailView);
                    }
                    mViewPager.setAdapter(new BenefitPagerAdapter(titles, views));
                    mSlidingTabStrip.setViewPager(mViewPager);
                    mViewPager.setCurrentItem(currentIndex);
                    vipLightShineIn();
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtil.showAlertToast(getContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Clamps position so that position + 1 stays within the five rows. With five or more
        // levels, positions 4 and up reuse rows 3 and 4, which hold the same colours.
        if (position >= tabColors.length - 1) {
            position = tabColors.length - 2;
        }
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        // Each end of the gradient blends from the current row to the next by the scroll offset.
        // Offset 0 shows this tab's colours, and offsets near 1 approach the next tab's colours.
        int colors[] = new int[]{
                (int) argbEvaluator.evaluate(positionOffset,tabColors[position][0], tabColors[position + 1][0]),
                (int) argbEvaluator.evaluate(positionOffset,tabColors[position][1], tabColors[position + 1][1])};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                colors);
        mTopLayout.setBackground(gradientDrawable);
    }

    @Override
    public void onPageSelected(int i) {
        NBSActionInstrumentation.onPageSelectedEnter(i, this);
        // A new selection restarts the light only if no animation is already running.
        vipLightShineIn();
        currentIndex = i;
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void vipLightShineIn() {

        if (isLighting) {
            return;
        }
        isLighting = true;
        // Each run starts from a fresh zero-size params object, which the handler resizes and
        // reapplies step by step.
        lightParams = new RelativeLayout.LayoutParams(0, 0);

        Thread vipLightThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int MAX_WIDTH = 500;
                int STEP_WIDTH = 10;

                int i = 0;
                // Sizes go 0, 10, ... 490, which is fifty steps about 8 ms apart, so the light
                // grows over roughly 400 ms. Interrupted sleeps are ignored.
                for(i = 0; i < MAX_WIDTH; i += STEP_WIDTH){
                    Message message = mHandler.obtainMessage(MESSAGE_WHAT_ANIMATOR_START,i);
                    mHandler.sendMessage(message);
                    try {
                        Thread.sleep(8);
                    } catch (Exception e){

                    }
                }
                // After the loop i is 500. The end message only clears isLighting, so the last
                // size applied stays 490.
                Message message = mHandler.obtainMessage(MESSAGE_WHAT_ANIMATOR_END,i);
                mHandler.sendMessage(message);
            }
        });

        vipLightThread.start();

    }

    private RelativeLayout.LayoutParams lightParams;
    /**
     * Holds the page through a SoftReference, so queued messages do not keep it strongly
     * reachable. Messages for a page that has been collected are ignored.
     */
    private static class BenefitHandler extends Handler {

        private SoftReference<DMMyVIPBenefitPage> pageRef;

        public BenefitHandler(DMMyVIPBenefitPage vipPage) {
            pageRef = new SoftReference<>(vipPage);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DMMyVIPBenefitPage page = pageRef.get();

            if (page == null) {
                return;
            }

            if (msg.what == MESSAGE_WHAT_ANIMATOR_START) {
                // msg.obj is the boxed step value from obtainMessage, and it is used for both
                // width and height.
                page.lightParams.width = (int) msg.obj;
                page.lightParams.height = (int) msg.obj;
                page.mVipLight.setLayoutParams(page.lightParams);
            }
            else if(msg.what == MESSAGE_WHAT_ANIMATOR_END){
                page.isLighting = false;
            }
        }
    }

    /**
     * Serves the prebuilt detail views. titles and views are parallel lists and the count comes
     * from titles, so the two lists must be the same length.
     */
    class BenefitPagerAdapter extends PagerAdapter {

        private List<String> titles;
        private List<View> views;

        public BenefitPagerAdapter(List<String> titles, List<View> views) {
            this.titles = titles;
            this.views = views;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A removed view stays in the list, so instantiateItem later re-adds that same view.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, and isViewFromObject matches it by
            // identity.
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
