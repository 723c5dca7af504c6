package com.wm.priberix.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.wm.priberix.view.LoadingPage;

import butterknife.ButterKnife;

/**
 * 基类 @{@link Fragment}
 * Fragment 下一个基类，可以在这里添加一些通用的方法
 *
 * Its view is a LoadingPage (mContentView) that shows loading, error, empty or the view of
 * createLoadedView(); load() loads in the background (show/showLoad), loadMain() on the UI thread
 * (showMain). A show asked for before the view exists runs once it is created.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private static final int SHOW_NONE = 0;
    private static final int SHOW_LOAD = 1;
    private static final int SHOW_MAIN = 2;
    private static final int SHOW = 3;

    protected BaseActivity mActivity;

    protected LoadingPage mContentView;

    private int pendingShow = SHOW_NONE;

    /** The host's toolbar view that this fragment fills in, when it has one. */
    protected View mToolbarView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof BaseActivity) {
            mActivity = (BaseActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = new LoadingPage(mActivity) {
                @Override
                public void loadMain() {
                    BaseFragment.this.loadMain();
                }

                @Override
                public LoadResult load() {
                    return BaseFragment.this.load();
                }

                @Override
                public View createLoadedView() {
                    return BaseFragment.this.createLoadedView();
                }

                @Override
                public View createEmptyView(View v) {
                    View emptyView = BaseFragment.this.createEmptyView();
                    return super.createEmptyView(emptyView);
                }
            };
        } else if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int pending = pendingShow;
        pendingShow = SHOW_NONE;
        if (pending == SHOW_LOAD) {
            mContentView.showLoad();
        } else if (pending == SHOW_MAIN) {
            mContentView.showMain();
        } else if (pending == SHOW) {
            mContentView.show();
        }
        initWhenViewCreated();
    }

    /** Loads again in the background. */
    public void showLoad() {
        if (mContentView == null) {
            pendingShow = SHOW_LOAD;
        } else {
            mContentView.showLoad();
        }
    }

    /** Shows the page, loading it on the UI thread unless it has loaded. */
    public void showMain() {
        if (mContentView == null) {
            pendingShow = SHOW_MAIN;
        } else {
            mContentView.showMain();
        }
    }

    /** Shows the page, loading it in the background unless it has loaded. */
    public void show() {
        if (mContentView == null) {
            pendingShow = SHOW;
        } else {
            mContentView.show();
        }
    }

    public void setToolbarView(View toolbarView) {
        mToolbarView = toolbarView;
    }

    /** The host shows this fragment's tab. */
    public void onCustomResume() {
    }

    /** The host leaves this fragment's tab. */
    public void onCustomPause() {
    }

    protected void initWhenViewCreated() {
    }

    /** Loads the data on the UI thread; it ends by setting the page's state. */
    protected void loadMain() {
    }

    /** Loads the data in the background; null counts as success. */
    protected LoadingPage.LoadResult load() {
        return null;
    }

    protected View createLoadedView() {
        return null;
    }

    /** The view shown when there is nothing to show, or null for the default image. */
    protected View createEmptyView() {
        return null;
    }

    /**
     * For a fragment that shows its own layout instead of the LoadingPage: inflates it, binds its
     * views (ButterKnife) and runs initView, then initData.
     */
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    /** As inflateView, for a fragment whose content is ready with its view: onFragmentReady and onReady follow. */
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        View view = inflateView(inflater, container, savedInstanceState, layoutId);
        onFragmentReady();
        onReady();
        return view;
    }

    /** Sets up the bound views (inflateView). */
    public void initView() {
    }

    /** Fills the views once they are set up (inflateView). */
    public void initData() {
    }

    public void onFragmentReady() {
    }

    public void onReady() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHidden();
        }
    }

    /** The host hid this fragment (FragmentTransaction.hide). */
    public void onHidden() {
    }

    @Override
    public void onClick(View v) {
    }
}
