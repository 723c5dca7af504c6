package com.wm.priberix.pages.mine.user;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.wm.priberix.R;

/**
 * Tab change of the sign-in page: the chosen tab (0 account, 1 phone) decides what the login
 * button sends, and is drawn larger in the highlight colour.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final LoginPage page;
    private final TextView tab2;
    private final TextView tab1;

    PageChangeListener(LoginPage page, TextView tab2, TextView tab1) {
        this.page = page;
        this.tab2 = tab2;
        this.tab1 = tab1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        page.curPosition = position;
        TextView selected = position == 0 ? tab1 : tab2;
        TextView other = position == 0 ? tab2 : tab1;
        selected.setTextColor(page.getContext().getResources().getColor(R.color.color_icon_background));
        other.setTextColor(page.getContext().getResources().getColor(R.color.color_text_main));
        selected.setTextSize(15);
        other.setTextSize(13);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
