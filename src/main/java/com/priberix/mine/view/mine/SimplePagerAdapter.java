/*
 * Pages a list of ready-made Views, with optional titles from a parallel list of names. Each page
 * view is added to the container on instantiation and returned as its own key, which
 * isViewFromObject compares by identity. setData only swaps the lists. The pager sees the change
 * after notifyDataSetChanged, when getItemPosition causes every existing page to be rebuilt.
 */
package com.priberix.mine.view.mine;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimplePagerAdapter extends PagerAdapter {
    private List<String>fragmentNames;
    private List<View> mViewList;

    /**
     * Leaves both lists null, so getCount is 0 and no pages exist until setData is called.
     */
    public SimplePagerAdapter(){

    }

    public SimplePagerAdapter(List<View> views){
        this.mViewList=views;
    }

    public SimplePagerAdapter(List<View> views, String[] fragmentName){
        this.mViewList=views;
        if(fragmentName!=null){
            this.fragmentNames= Arrays.asList(fragmentName);
        }
    }

    public SimplePagerAdapter(List<View> views, List<String> fragmentNames){
        this.mViewList=views;
        this.fragmentNames=fragmentNames;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(fragmentNames==null){
            return "";
        }
        // Allows fewer titles than pages. With 2 names, position 2 needs a size of 3, so that page
        // gets an empty title.
        if(fragmentNames.size()<position+1){
            return "";
        }
        return fragmentNames.get(position);
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void setData(ArrayList<View> viewList, List<String> fragmentNames){
        this.mViewList=viewList;
        this.fragmentNames=fragmentNames;
    }

    public void setData(ArrayList<View> viewList){
        this.mViewList=viewList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it is removed even after
        // setData has replaced or shrunk the list.
        View view = (View) object;
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view must not already have a parent, or addView throws.
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: always recreate pages on data change
        return -2;
    }
}
