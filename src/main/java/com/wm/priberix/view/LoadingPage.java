/*
 * Wraps a page in a FrameLayout that shows loading, error, empty, extension or loaded child views
 * according to the integer mState. Construction builds the first four through overridable factory
 * methods. show() runs the subclass's load() on a ThreadManager pool thread and maps its
 * LoadResult to a state, while showMain() and showMainLoad() call loadMain() on the caller's
 * thread. Each state change ends in setPageVisiableSafe, which recomputes every child's visibility
 * on the main thread and builds the loaded view on the first success. The error view's retry
 * button repeats the kind of load that ran last.
 */
package com.wm.priberix.view;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.manager.ThreadManager;
import com.wm.priberix.util.ViewUtils;

public abstract class LoadingPage extends FrameLayout {
    /** 未加载 */
    public static final int STATE_UNLOADED = 0;
    /** 加載中 */
    public static final int STATE_LOADING = 1;
    /** 加載成功 */
    public static final int STATE_SUCCEED = 99;
    /** 加載失敗*/
    public static final int STATE_ERROR = 3;
    /** 加載為空 */
    public static final int STATE_EMPTY = 4;
    
    /** 擴展狀態 */
    public static final int STATE_EXTENSION = 10;
    /** 加載类型 */
    private LoadType mLoadType;
    /** loading加載中進度條 */
    private View mLoadingView;
    /** loading加載失敗*/
    private View mErrorView;
    /** loading加載為空 */
    private View mEmptyView;
    /** loading加載成功*/
    private View mSucceedView;
    /** 擴展狀態View */
    private View mExtensionView;
    /** Activity上下文環境 */
    private BaseActivity mActivity;
    
    /** 顯示狀態 */
    public int mState;
    
    // 主线程
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            setPageVisiableSafe();
        }
    };
    
    /**
     * 簡便new LoadingPage的方法
     */
    public LoadingPage(BaseActivity activity) {
        super(activity);
        mActivity = activity;
        init(null);
    }
    
    /**
     * 簡便new LoadingPage的方法
     */
    public LoadingPage(BaseActivity activity, View emptyView) {
        super(activity);
        mActivity = activity;
        init(emptyView);
    }

    /**
     *  初始化與事件處理
     */
    private void init(View emptyView) {
        setBackgroundColor(getContext().getResources().getColor(R.color.bg_page));
        mState = STATE_UNLOADED;
        
        // init runs inside the superclass constructor, so subclass overrides of these factories
        // execute before the subclass's own fields are set. A null result leaves that state
        // without a view, and setPageVisiable then skips it.
        mLoadingView = createLoadingView(); //初始化Loading
        if(mLoadingView != null) {
            addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        
        mErrorView = createErrorView(); //初始化ErrorView
        if(mErrorView != null) {
            addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        
        mEmptyView = createEmptyView(emptyView); //初始化EmptyView
        if(mEmptyView != null) {
            addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        
        mExtensionView = createExtView(); //初始化ExtensionView
        if(mExtensionView != null) {
            addView(mExtensionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        
        setPageVisiableSafe();
    }

    /**
     * 安全顯示不同布局
     */
    private void setPageVisiableSafe() {
        // Views may only be touched on the main looper's thread, so calls that arrive from
        // LoadingTask's pool thread are handed to mActivity.post instead.
        long threadId = Thread.currentThread().getId();
        long mainThreadId = mActivity.getMainLooper().getThread().getId();
        
        if(threadId == mainThreadId) {
            // 主线程
            setPageVisiable();
        } else {
            // 子线程
            mActivity.post(new Runnable() {
                @Override
                public void run() {
                    setPageVisiable();
                }
            });
        }
    }

    /**
     * 顯示不同布局
     */
    private void setPageVisiable() {
        // 加載中View
        if(mLoadingView != null) {
            // UNLOADED also shows the loading view, so a fresh page looks busy before any load
            // starts.
            mLoadingView.setVisibility((STATE_UNLOADED == mState || STATE_LOADING == mState) ? View.VISIBLE : View.GONE);
        }
        
        // 加載失敗View
        if(mErrorView != null) {
            mErrorView.setVisibility(STATE_ERROR == mState ? View.VISIBLE : View.GONE);
        }
        
        // 內容為空View
        if(mEmptyView != null) {
            mEmptyView.setVisibility(STATE_EMPTY == mState ? View.VISIBLE : View.GONE);
        }
        
        // 擴展狀態View
        if(mExtensionView != null) {
            mExtensionView.setVisibility(STATE_EXTENSION == mState ? View.VISIBLE : View.GONE);
        }
        
        // 加載成功View
        if(STATE_SUCCEED == mState) {
            // The loaded view is built lazily on the first success and reused afterwards;
            // showLoad(true) clears the reference so the next success builds a new one. addView
            // throws if the child already has a parent, hence the removeSelfFromParent call.
            if(mSucceedView == null) {
                mSucceedView = createLoadedView();
                ViewUtils.removeSelfFromParent(mSucceedView);
                addView(mSucceedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            mSucceedView.setVisibility(View.VISIBLE);
        } else {
            if(mSucceedView != null) {
                mSucceedView.setVisibility(View.GONE);
            }
        }
    }
    
    public void reset() {
        setState(STATE_UNLOADED);
    }
    
    /**
     * ERROR, EMPTY and EXTENSION count as finished without content, so show() and showMain() turn
     * them back into UNLOADED and load again.
     */
    protected boolean needReset() {
        return STATE_ERROR == mState || STATE_EMPTY == mState || STATE_EXTENSION == mState;
    }
    
    /**
     * Values outside 0 to 99 are ignored. Any value inside that range is stored, so setState(2),
     * which matches no view, hides every child. The method is synchronized with the show methods,
     * so a LoadingTask result cannot interleave with their state changes.
     */
    public synchronized void setState(int state) {
        if (state >= STATE_UNLOADED && state <= STATE_SUCCEED) {
            mState = state;
            setPageVisiableSafe();
        }
    }
    
    /**
     * 顯示加載中進度條
     */
    public synchronized void show() {
        mLoadType = LoadType.ASYN;
        if(needReset()) {
            mState = STATE_UNLOADED;
        }
        
        // Trace: from ERROR the state becomes UNLOADED, then LOADING, and one LoadingTask is
        // queued. A repeat call while LOADING queues nothing, and a call after SUCCEED only
        // re-applies visibility.
        if(mState == STATE_UNLOADED) {
            mState = STATE_LOADING;
            LoadingTask loadingTask = new LoadingTask();
            ThreadManager.getLongPool().execute(loadingTask);
        }
        
        setPageVisiableSafe();
    }
    
    /**
     * Forcing UNLOADED makes show() always queue a new LoadingTask, even after a success; passing
     * true also drops the cached loaded view.
     */
    public synchronized void showLoad(boolean isLoadView) {
        if(isLoadView) {
            mSucceedView = null;
        }
        mState = STATE_UNLOADED;
        show();
    }
    
    public synchronized void showLoad() {
        showLoad(false);
    }
    
    /**
     * 顯示主線程數據加載
     */
    public synchronized void showMain() {
        mLoadType = LoadType.SYN;
        if(needReset()) {
            mState = STATE_UNLOADED;
        }
        
        if(mState == STATE_UNLOADED) {
            mState = STATE_LOADING;
        }
        
        setPageVisiableSafe();

        // Unlike show(), loadMain() runs here on the calling thread with this page's lock held,
        // and it does not run at all once the state is SUCCEED. On this path the state leaves
        // LOADING only when something calls setState.
        if(mState != STATE_SUCCEED) {
            loadMain();
        }
    }
    
    /**
     * 強制重新加載
     */
    public synchronized void showMainLoad() {
        // Forcing UNLOADED makes the state always end at LOADING and loadMain() always run, even
        // after a success.
        mLoadType = LoadType.SYN;
        mState = STATE_UNLOADED;
        
        if(needReset()) {
            mState = STATE_UNLOADED;
        }
        
        if(mState == STATE_UNLOADED) {
            mState = STATE_LOADING;
        }
        
        setPageVisiableSafe();
        
        loadMain();
    }

    public abstract void loadMain();

    /**
     * 子線程數據加載
     */
    class LoadingTask implements Runnable {
        @Override
        public void run() {
            // Runs on a ThreadManager long-pool thread. ERROR, EMPTY and EXTENSION map to their
            // own states; SUCCEED and a null result both fall through to STATE_SUCCEED.
            LoadResult loadResult = load();
            
            int state = STATE_SUCCEED;
            if(loadResult == LoadResult.ERROR) {
                state = STATE_ERROR;
            } else if(loadResult == LoadResult.EMPTY) {
                state = STATE_EMPTY;
            } else if (loadResult == LoadResult.EXTENSION) {
                state = STATE_EXTENSION;
            }
            setState(state);
        }
    }
    
    public enum LoadType {
        ASYN,
        SYN
    }
    
    /**
     * 加載結果
     */	
    public enum LoadResult{
        ERROR, EMPTY, SUCCEED,EXTENSION
    }
    
    /**
     * 子線程 耗時操做數據加載
     */
    public abstract LoadResult load();
    /**
     * 直接在主線程直接顯示Loading結果
     */
    public abstract View createLoadedView();
    
    /***
     * 初始化Loading
     * @return
     */
    protected View createLoadingView() {
        return mActivity.inflate(R.layout.loading_page_loading);
    }
    
    /***
     * 初始化EmptyView
     * @return
     */
    public View createEmptyView(int res) {
        // A zero res keeps the layout's own image; otherwise the layout must contain iv_empty,
        // which gets the given drawable.
        View mEmptyView = mActivity.inflate(R.layout.loading_page_empty);
        if(res != 0) {
            ImageView iv = (ImageView)mEmptyView.findViewById(R.id.iv_empty);
            iv.setImageResource(res);
        }
        return mEmptyView;
    }
    
    /**
     * 初始化EmptyView
     * @return
     */
    public View createEmptyView(View v) {
        View mEmptyView = mActivity.inflate(R.layout.loading_page_empty);
        // The empty layout's root must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout fl = (FrameLayout)mEmptyView;
        if(v == null) {
            ImageView img = new ImageView(getContext());
            LayoutParams params = null;
            int dim = 0;
            // COMPLEX_UNIT_PX returns the value unchanged, so the default image is 100 pixels
            // square whatever the screen density.
            dim = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 100, getResources().getDisplayMetrics());
            params = new LayoutParams(dim, dim, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img.setImageResource(R.drawable.ic_empty_page);
            fl.addView(img, params);
        } else {
            LayoutParams params = null;
            // A caller's view keeps its own size, is centred, and must not already have a parent.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            fl.addView(v, params);
        }
        return mEmptyView;
    }
    
    /**
     * 初始化ErrorView
     * @return
     */
    protected View createErrorView() {
        View mErrorView = mActivity.inflate(R.layout.loading_page_error);
        View mPaperButton = mErrorView.findViewById(R.id.paper_button);
        mPaperButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ASYN reruns show() and SYN reruns showMain(), matching the last load that was
                // started.
                if (mLoadType.equals(LoadType.ASYN)) {
                    show();
                } else {
                    showMain();
                }
            }
        });
        return mErrorView;
    }
    
    /***
     * 初始化ExtensionView
     * @return
     */
    protected View createExtView() {
        View mExtView = mActivity.inflate(R.layout.loading_page_extension);
        View mTvbtnExt = mExtView.findViewById(R.id.tv_btn_hint);
        mTvbtnExt.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // With no OnExtListener registered, the extension button does nothing.
                if(mOnExtListener != null) {
                    mOnExtListener.onExt();
                }
            }
        });
        return mExtView;
    }
    
    public OnExtListener mOnExtListener;
    public void setOnExtListener(OnExtListener mOnExtListener) {
        this.mOnExtListener = mOnExtListener;
    }
    public interface OnExtListener {
        public void onExt();
    }
}
