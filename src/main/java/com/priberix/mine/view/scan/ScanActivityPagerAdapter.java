/*
 * Supplies pages for a ViewPager of offline activity images: each page is a GAImageView of the
 * size given to the constructor, showing the item's imgUrl with rounded corners. Views removed in
 * destroyItem are queued and reused by instantiateItem. getItemPosition returns POSITION_NONE, so
 * all pages are rebuilt after setData calls notifyDataSetChanged.
 */
package com.priberix.mine.view.scan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.wm.priberix.business.dto.OfflineActivityBean;
import com.wm.priberix.business.util.ScreenDimens;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 此adapter给扫一扫活动的ViewPager使用
 */
public class ScanActivityPagerAdapter extends PagerAdapter {

    private List<OfflineActivityBean> mOfflineActivitys;
    private Context mContext;
    private int imageWidth;
    private int imageHeight;
    /**
     * Pool of detached page views: destroyItem adds at the tail and instantiateItem takes from the
     * head.
     */
    private LinkedList<GAImageView> mPagerViews;
    // 页面图片的布局参数
    private ViewGroup.LayoutParams mLayoutParams;

    public ScanActivityPagerAdapter(Context context, int width, int height) {
        mContext = context;
        imageWidth = width;
        imageHeight = height;
        mPagerViews = new LinkedList<>();
        // One LayoutParams instance is shared by every view this adapter creates.
        mLayoutParams = new ViewGroup.LayoutParams(width, height);
    }

    /**
     * 设置数据源
     */
    public void setData(List<OfflineActivityBean> list) {
        // A null list is allowed; getCount then reports zero pages.
        mOfflineActivitys = list;
        notifyDataSetChanged();
        if (null != list && list.size() > 0) {
            List<String> urlList = new ArrayList<>();
            for (OfflineActivityBean bean : list) {
                if (!TextUtils.isEmpty(bean.url)) {
                    urlList.add(bean.url);
                }
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GAImageView imgView;
        if (mPagerViews.isEmpty()) {
            imgView = new GAImageView(mContext);
            imgView.setLayoutParams(mLayoutParams);
        } else {
            // A reused view keeps the layout params from its creation, and only its image is
            // reloaded below.
            imgView = mPagerViews.remove();
        }
        // The position comes from the pager and lies below getCount, so it is within the list.
        imgView.setCornerImageUrl(mOfflineActivitys.get(position).imgUrl, imageWidth, imageHeight, ScreenDimens.getInstance().dp8, R.drawable.framework_icon_default);
        container.addView(imgView);
        return imgView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        GAImageView view = (GAImageView) object;
        container.removeView(view);
        mPagerViews.add(view);
    }

    @Override
    public int getCount() {
        return null == mOfflineActivitys ? 0 : mOfflineActivitys.size();
    }

    public OfflineActivityBean getItem(int position) {
        // Returns null when there is no list or the position is not below its size.
        if (null != mOfflineActivitys && mOfflineActivitys.size() > position) {
            return mOfflineActivitys.get(position);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the right test.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager destroy and recreate every page on notifyDataSetChanged, so new data
        // shows even at unchanged positions.
        return POSITION_NONE;
    }
}
