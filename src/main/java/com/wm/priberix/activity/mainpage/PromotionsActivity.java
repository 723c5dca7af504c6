/*
 * Shows a paged list of promotions with pull-to-refresh and load-more, and opens a promotion's
 * detail screen when its row is tapped. onRefresh requests page 1, replaces the contents of mBeans
 * and records the server's total count. onLoad then requests the next page and appends to the list
 * until its size reaches that total. The adapter reads the same mBeans list, so every change is
 * followed by notifyDataSetChanged. UpdateViewState switches between the list and an error panel
 * whose button runs onRefresh again.
 */
package com.wm.priberix.activity.mainpage;

import android.content.Context;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.material.widget.CircularProgress;
import com.material.widget.PaperButton;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.PromotionListBean1;
import com.wm.priberix.dto.PromotionListBean2;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.XutilsImageLoader;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.PromotionListParams;
import com.wm.priberix.view.RefreshLayout;

import java.util.ArrayList;

public class PromotionsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {
    private static final String TAG = PromotionsActivity.class.getSimpleName();
    private RefreshLayout mRefreshLayout;
    private CircularProgress mProgress;
    private ListView mListView;
    private PromotionAdatper mAdatper;
    private ArrayList<PromotionListBean1> mBeans;
    private RelativeLayout.LayoutParams mLayoutParams;
    private RelativeLayout rlErrorLayout;
    private PaperButton mPaperButton;

    /**
     * Screen width in pixels, read once in initData.
     */
    private int disWdith;
    /**
     * Page number of the last request; onRefresh resets it to 1, onLoad raises it before sending
     * and lowers it again when that request fails.
     */
    private int mCurrentPage = 1;
    /**
     * Total count from the last successful refresh; it stays 0 when that value cannot be parsed,
     * and then onLoad never fetches another page.
     */
    private int mTotalCount = 0;
    /**
     * Stays true until a refresh succeeds; while it is true, refresh errors are written onto the
     * error panel's button rather than shown as toasts.
     */
    private boolean isFirstFresh = true;

    public static void actionToPromotionAct(Context context) {
        Intent mIntent = new Intent(context, PromotionsActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.promotions_main_layout;
    }

    @Override
    protected void setToolbar(final Toolbar toolbar) {
        toolbar.setTitle("促销活动");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initData() {
        DMLog.i(TAG, "屏幕宽度： " + AndroidUtil.getDisplayMetrics(this).widthPixels);

        disWdith = AndroidUtil.getDisplayMetrics(this).widthPixels;
        // The list is created before the adapter because the adapter keeps this same reference and
        // reads it directly.
        mBeans = new ArrayList<PromotionListBean1>();

        mAdatper = new PromotionAdatper(this, mBeans);
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.promotion_list_view);
        mListView.setAdapter(mAdatper);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.promotion_refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.red);
        mRefreshLayout.setLoading(false);

        mProgress = (CircularProgress) findViewById(R.id.promotion_progress);
        rlErrorLayout = (RelativeLayout) findViewById(R.id.promotion_error_layout);
        mPaperButton = (PaperButton) findViewById(R.id.paper_button);
        // The first load starts here, as soon as the views are found; the progress view stays as
        // the layout sets it until the first result reaches UpdateViewState.
        onRefresh();
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mListView.setOnItemClickListener(this);
        // The button uses this activity as its click listener, so taps arrive in onClick below.
        mPaperButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.paper_button:
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    public void onLoad() {
        DMLog.i(TAG, "onLoad");
        // Example: with a total of 25 and 20 rows loaded, page 2 is requested; once all 25 are
        // loaded, each later pull only stops the loading indicator.
        if (mBeans != null && mBeans.size() >= mTotalCount) {
            mRefreshLayout.setLoading(false);
        } else {
            // The counter is raised before the request is built so that the request asks for the
            // new page number.
            mCurrentPage++;
            ApiRequest request =
                    new ApiRequest<PromotionListBean2>(this, ApiData.PromotionList.URL, PromotionListBean2.class,
                            ApiData.PromotionList.setParams(new PromotionListParams(), mCurrentPage + ""),
                            new OnResultListener<PromotionListBean2>() {
                                @Override
                                public void onResult(PromotionListBean2 response) {
                                    if (mBeans != null && response != null && response.salesPromotionList != null) {
                                        // New rows are added after the existing ones, keeping the
                                        // pages in order.
                                        mBeans.addAll(response.salesPromotionList);
                                        mAdatper.notifyDataSetChanged();
                                    }
                                    mRefreshLayout.setLoading(false);
                                }


                                @Override
                                public void onResultError(String msg, int code) {
                                    showToastSafe("获取数据失败，请重试", 2000);
                                    // Rolls back the page the failed request asked for, so the
                                    // next pull asks for it again; e.g. a failed page 3 leaves the
                                    // counter at 2, and the floor of 1 keeps it from going lower.
                                    mCurrentPage = mCurrentPage - 1;
                                    if (mCurrentPage < 1) {
                                        mCurrentPage = 1;
                                    }
                                    mRefreshLayout.setLoading(false);

                                }
                            });
            ApiManager.getInstance(this).send(request);
        }
    }

    @Override
    public void onRefresh() {
        DMLog.i(TAG, "onRefresh");
        // A refresh always starts paging over from page 1, whatever onLoad had reached.
        mCurrentPage = 1;
        ApiRequest request =
                new ApiRequest<PromotionListBean2>(this, ApiData.PromotionList.URL, PromotionListBean2.class,
                        ApiData.PromotionList.setParams(new PromotionListParams(), "1"),
                        new OnResultListener<PromotionListBean2>() {
                            @Override
                            public void onResult(PromotionListBean2 response) {
                                // The old rows are cleared even when the response turns out to be
                                // null, so in that case the list ends up empty and the error panel
                                // is shown.
                                if (mBeans != null && mBeans.size() > 0) {
                                    mBeans.clear();
                                }

                                if (response != null && response.salesPromotionList != null) {
                                    try {
                                        // totalCount arrives as a string; a null or non-numeric
                                        // value throws and falls back to 0.
                                        mTotalCount = Integer.parseInt(response.totalCount);
                                    } catch (Exception e) {
                                        DMLog.e(TAG, "获取总体数据出错");
                                        mTotalCount = 0;
                                    }
                                    mBeans.addAll(response.salesPromotionList);
                                    mAdatper.notifyDataSetChanged();
                                }

                                mRefreshLayout.setRefreshing(false);

                                if (mBeans.size() == 0) {
                                    UpdateViewState(false);
                                } else {
                                    UpdateViewState(true);
                                }
                                isFirstFresh = false;
                            }

                            @Override
                            public void onResultError(String msg, int code) {
                                if (isFirstFresh) {
                                    mPaperButton.setText(msg);
                                } else {
                                    // A code of -1 shows the server's message; any other code
                                    // shows a fixed retry message.
                                    if (code != -1) {
                                        showToastSafe("获取数据失败，请重试", 2000);
                                    } else {
                                        showToastSafe(msg, 2000);
                                    }
                                }
                                mRefreshLayout.setRefreshing(false);
                                // On error the list is hidden and the error panel shown, even if
                                // rows from earlier loads are still held in mBeans.
                                UpdateViewState(false);
                            }
                        });
        ApiManager.getInstance(this).send(request);
    }

    /**
     * True shows the refresh layout and false the error panel; in both cases the progress view is
     * hidden.
     */
    private void UpdateViewState(boolean isShow) {
        if (isShow) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            rlErrorLayout.setVisibility(View.GONE);
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            rlErrorLayout.setVisibility(View.VISIBLE);
        }
        mProgress.setVisibility(View.GONE);
    }

    /**
     * Adapter over the activity's shared list; each row's id is simply its position.
     */
    class PromotionAdatper extends BaseAdapter {
        private final Context mContext;
        private final LayoutInflater mInflater;
        private final ArrayList<PromotionListBean1> mTestBeans;

        public PromotionAdatper(Context context, ArrayList<PromotionListBean1> pBeans) {
            this.mContext = context;
            this.mTestBeans = pBeans;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mTestBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mTestBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Rows are inflated once and then reused, with their child views cached in a
            // ViewHolder stored as the row's tag.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.promotions_item_layout, null);
                mHolder.tvRemain = (TextView) convertView.findViewById(R.id.promotion_remain_daycount);
                mHolder.tvName = (TextView) convertView.findViewById(R.id.activty_name);
                mHolder.tvDazhe = (TextView) convertView.findViewById(R.id.activty_dazhe);
                mHolder.ivImg = (ImageView) convertView.findViewById(R.id.promotion_img);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            PromotionListBean1 mBean1 = (PromotionListBean1) getItem(position);

            mHolder.tvName.setText(mBean1.title);

            // Values of 1 day or less, including 0 or negative ones, show the ending-soon text;
            // e.g. 5 shows 还剩5天.
            if (mBean1.remainingDays <= 1) {
                mHolder.tvRemain.setText("即将结束");
            } else {
                mHolder.tvRemain.setText("还剩" + mBean1.remainingDays + "天");
            }

            // An empty or "0" discount hides the label; otherwise e.g. "8" shows as 8折起.
            if (StringUtil.isEmpty(mBean1.discountRate) || "0".equals(mBean1.discountRate)) {
                mHolder.tvDazhe.setVisibility(View.GONE);
            } else {
                mHolder.tvDazhe.setVisibility(View.VISIBLE);
                mHolder.tvDazhe.setText(mBean1.discountRate + "折起");
            }


            // 图片按 375:200 的宽高比铺满宽度
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mHolder.ivImg.getLayoutParams();
            mLayoutParams.width = mWidth;
            // Integer math multiplies before dividing, e.g. a width of 1080 gives 1080 * 200 / 375
            // = 576.
            mLayoutParams.height = mWidth * 200 / 375;
            mHolder.ivImg.setLayoutParams(mLayoutParams);

            XutilsImageLoader.getInstance(mContext).display(mHolder.ivImg, mBean1.imgUrl, 5);
            return convertView;
        }
    }

    class ViewHolder {
        ImageView ivImg;

        TextView tvName;
        TextView tvDazhe;

        TextView tvRemain;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's bean is looked up through the list view, and its idStr is passed on to the
        // detail screen.
        PromotionListBean1 mBean1 = (PromotionListBean1) parent.getItemAtPosition(position);
        if (mBean1 != null) {
            PromotionDetailActivity.actionToPromotionDetailAct(this, mBean1.idStr, -1);
        }
    }


}
