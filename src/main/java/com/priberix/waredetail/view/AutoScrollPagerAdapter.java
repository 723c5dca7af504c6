/*
 * Wraps another PagerAdapter and, when it has more than one page, adds a copy of its last page
 * before the first and a copy of its first page after the last. Each outer position is mapped back
 * to the wrapped position before the call is delegated.
 */
package com.priberix.waredetail.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class AutoScrollPagerAdapter extends PagerAdapter {
    private PagerAdapter wrappedAdapter;

    public AutoScrollPagerAdapter(PagerAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    @Override
    public int getCount() {
        if (wrappedAdapter == null) {
            return 0;
        } else {
            // For example, 3 wrapped pages become 5 outer positions. With zero or one page, no
            // copies are added.
            return wrappedAdapter.getCount() > 1 ? wrappedAdapter.getCount() + 2 : wrappedAdapter.getCount();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Outer position 0 maps to the wrapped last page, and outer position count + 1 maps to the
        // wrapped first page. Any other position p maps to p - 1, so with 3 pages outer 2 becomes
        // wrapped 1.
        if (position == 0) {
            return wrappedAdapter.instantiateItem(container, wrappedAdapter.getCount() - 1);
        } else if (position == (wrappedAdapter.getCount() + 1)) {
            return wrappedAdapter.instantiateItem(container, 0);
        } else {

            return wrappedAdapter.instantiateItem(container, position - 1);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same position mapping as in instantiateItem is used here, so each view is destroyed
        // at the wrapped position it was created for.
        wrappedAdapter.destroyItem(container, position == 0 ? wrappedAdapter.getCount() - 1
                : position == wrappedAdapter.getCount() + 1 ? 0 : position - 1, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return wrappedAdapter.isViewFromObject(view, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        wrappedAdapter.setPrimaryItem(container, position == 0 ? wrappedAdapter.getCount() - 1
                : position == wrappedAdapter.getCount() + 1 ? 0 : position - 1, object);
    }
}
