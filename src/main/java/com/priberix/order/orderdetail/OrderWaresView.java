/*
 * Shows the wares of one order as a horizontally scrolling strip inside a FrameLayout.
 * setOrderList stores the order and its item list and refreshes the inner adapter, which reads
 * both from the outer view whenever it binds a row. An order with exactly one ware gets one
 * full-width row with name, price and count. Larger orders get image tiles with a count badge, and
 * a mask image appears once there are five or more. A scroll listener and a touch listener share
 * the isScrolled flag, so that a tap without horizontal movement reports position 0 to the click
 * listener.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.priberix.order.RecyclerViewItemClickListener;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;

import java.util.ArrayList;

/**
 * 订单详情的 商品item 展示
 */
public class OrderWaresView extends FrameLayout {

    /**
     * These two fields stay null until initView binds them with ButterKnife.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_mask)
    ImageView ivMask;

    /**
     * Shared with the adapter. It is only set by setOrderList, and getItemCount treats null as
     * zero rows.
     */
    private ArrayList<OrderWareListBean> itemList;

    private RecyclerViewItemClickListener.OnItemClickListener listener;

    private MyAdapter adapter;
    /**
     * Side length in pixels of every ware image, computed once from the screen width.
     */
    private final int imgWidth;
    /**
     * Cleared on ACTION_DOWN, set by any horizontal scroll, and read on ACTION_UP to tell a tap
     * from a swipe.
     */
    private boolean isScrolled;
    /**
     * Assigned together with itemList, so it is non-null whenever the adapter has rows to bind.
     */
    private FrontOrderVO frontOrderVO;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only dx is checked, so vertical movement alone still counts as a tap.
            isScrolled = Math.abs(dx) > 0;
        }
    };

    public OrderWaresView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must run first, because recyclerView is null until ButterKnife binds it.
        initView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        // Seven 12dp gaps are taken from the screen width and the rest is split into 4.75 tiles.
        // For example, with a 1080px screen and dip2px(12) returning 36: (1080 - 108 - 144) / 4.75
        // = 174.3, truncated to 174.
        imgWidth = (int) ((AndroidUtil.getScreenWidth(getContext()) - DMViewUtil.dip2px(12) * 3 - DMViewUtil.dip2px(12) * 4) / 4.75f);
    }

    private void initView(Context context) {
        inflate(context, R.layout.order_wares_view, this);
        ButterKnife.bind(this, this);
    }

    /**
     * A null order is ignored and the previous content stays. With 4 items the mask is GONE; with
     * 5 it is VISIBLE.
     */
    public void setOrderList(FrontOrderVO frontOrderVO) {
        if (frontOrderVO != null) {
            this.frontOrderVO = frontOrderVO;
            itemList = frontOrderVO.itemList;
            // Rows are bound in a later layout pass. setMaskHeightIfNeeded then sees the mask
            // visibility set just below.
            adapter.notifyDataSetChanged();
            if (itemList != null && itemList.size() >= 5) {
                ivMask.setVisibility(VISIBLE);
            } else {
                ivMask.setVisibility(GONE);
            }
        }
    }


    /**
     * Binds rows from the outer view's itemList and frontOrderVO, and uses the outer imgWidth for
     * sizing.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_wares_view_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // A null entry skips all of the binding below.
            OrderWareListBean orderWareListBean = itemList.get(position);
            if (orderWareListBean != null) {
                setWareImg(holder, orderWareListBean.wareImg);
                setMaskHeightIfNeeded(imgWidth);
                // The cast truncates the count, so the badge always shows a whole number.
                int wareNum = (int) orderWareListBean.wareCount;
                // The subtitle comes from the order itself, not from the ware, so every
                // single-ware row shows the same tip.
                String subTitle = frontOrderVO.vOrderTip;
                if (!StringUtil.isEmpty(orderWareListBean.wareTypeDesc)) {
                    holder.tvLable.setVisibility(VISIBLE);
                    holder.tvLable.setText(orderWareListBean.wareTypeDesc);
                } else {
                    holder.tvLable.setVisibility(GONE);
                }
                boolean isSingleWare = false;
                // Single-ware mode depends only on the list size, not on the position being bound.
                if (itemList.size() == 1) {
                    isSingleWare = true;    //单商品
                }

                if (isSingleWare) {
                    showSingleWareUI(holder, orderWareListBean, subTitle);  //展示单商品UI
                } else {
                    showNormalView(holder, orderWareListBean, wareNum);
                }

                int textNormalColor = getResources().getColor(R.color.color_222222);

                // The sale-out overlay is made a square 1dp narrower than the image. Gray text is
                // used only in single-ware mode; tiles keep the normal color.
                if (orderWareListBean.wareStatus == 1) {   //1是售罄
                    RelativeLayout.LayoutParams saleOutParams = (RelativeLayout.LayoutParams) holder.flSaleOut.getLayoutParams();
                    saleOutParams.width = imgWidth - DMViewUtil.dip2px(1);
                    saleOutParams.height = saleOutParams.width;
                    holder.flSaleOut.setVisibility(VISIBLE);
                    holder.tvSaleOut.setText(orderWareListBean.wareStatusDesc);
                    if (isSingleWare) {
                        int saleOut = getResources().getColor(R.color.color_999999);
                        updateWareTextColor(holder, saleOut);  //售罄时文字为灰色
                    } else {
                        updateWareTextColor(holder, textNormalColor);
                    }

                } else if (2 == orderWareListBean.wareStatus) {
                    // Status 2 reuses the label for wareStatusDesc and overrides any wareTypeDesc
                    // set above.
                    holder.flSaleOut.setVisibility(GONE);
                    holder.tvLable.setVisibility(VISIBLE);
                    holder.tvLable.setText(orderWareListBean.wareStatusDesc);
                    updateWareTextColor(holder, textNormalColor);
                } else {
                    updateWareTextColor(holder, textNormalColor);
                    holder.flSaleOut.setVisibility(GONE);
                }

                // Each bind installs a new touch listener that replaces the previous one.
                // Whichever tile is tapped, the click always reports position 0. Returning true
                // consumes the up event only when a listener is set.
                recyclerView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 按下滑动时候 不响应点击
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            isScrolled = false;
                        } else if (MotionEvent.ACTION_UP == event.getAction()) {
                            if (!isScrolled) {
                                if (listener != null) {
                                    listener.onItemClick(recyclerView, 0);
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
                // Removing before adding keeps exactly one registration of the shared scroll
                // listener, however many rows are bound.
                recyclerView.removeOnScrollListener(scrollListener);
                recyclerView.addOnScrollListener(scrollListener);
            }
        }

        /**
         * 显示单个商品时的UI
         */
        private void showSingleWareUI(@NonNull MyViewHolder holder, OrderWareListBean orderWareListBean, String subTitle) {
            //副标题
            if (!StringUtil.isEmpty(subTitle)) {
                // Shown only when the order carries a non-empty tip.
                holder.tvSubTitle.setVisibility(VISIBLE);
                holder.tvSubTitle.setText(subTitle);
            } else {
                holder.tvSubTitle.setVisibility(GONE);
            }
            //如果特征值存在则展示
            if (StringUtil.isEmpty(orderWareListBean.featuresDesc)) {
                holder.tvSpecification.setVisibility(GONE);
            } else {
                holder.tvSpecification.setVisibility(VISIBLE);
                holder.tvSpecification.setText(orderWareListBean.featuresDesc);
            }
            // The horizontal layout is applied after the subtitle and specification, so every
            // single-ware view is set up together.
            showHorizalView(holder, orderWareListBean);
        }

        /**
         * 单个商品时横向展示
         */
        private void showHorizalView(@NonNull MyViewHolder holder, OrderWareListBean orderWareListBean) {
            // In single mode the count appears in tvWareNumber as "x" plus the count, so the badge
            // is hidden.
            holder.tvCount.setVisibility(GONE);
            // The cast relies on rootView being the row's top-level view inside the RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
            // The row is stretched across the strip. showNormalView switches it back to
            // WRAP_CONTENT when a recycled holder is reused.
            layoutParams.width = LayoutParams.MATCH_PARENT;
            holder.rootView.setLayoutParams(layoutParams);
            holder.rlWareHorizalInfo.setVisibility(VISIBLE);
            holder.tvWareName.setText(orderWareListBean.wareName);
            // The price is scaled by 0.01 before formatting, so a value of 1999 becomes 19.99.
            holder.tvWarePrice.setText("¥" + StringUtil.get2Decimals(0.01 * orderWareListBean.warePromotionPrice));
            holder.tvWareNumber.setText("x" + String.valueOf(orderWareListBean.wareCount));
        }

        @Override
        public int getItemCount() {
            // When setOrderList has not run, or the order had no list, no rows are shown.
            return itemList == null ? 0 : itemList.size();
        }
    }

    /**
     * The image box is imgWidth + 12dp wide and imgWidth + 0.5dp tall. The image itself is
     * requested as an imgWidth square.
     */
    private void setWareImg(@NonNull MyViewHolder holder, String wareImg) {
        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) holder.rlAbove.getLayoutParams();
        rootParams.width = imgWidth + DMViewUtil.dip2px(12);
        rootParams.height = imgWidth + DMViewUtil.dip2px(0.5f);
        holder.imageView.setNormalImageUrl(wareImg, imgWidth, imgWidth);
    }

    private void setMaskHeightIfNeeded(int height) {
        // The height is applied only while the mask is visible; a hidden mask keeps its previous
        // height.
        if (ivMask.getVisibility() == VISIBLE) {
            ViewGroup.LayoutParams layoutParams = ivMask.getLayoutParams();
            layoutParams.height = height;
        }
    }

    /**
     * Width and info visibility are reset on every bind because a recycled holder may have last
     * been used in single-ware mode.
     */
    private void showNormalView(@NonNull MyViewHolder holder, OrderWareListBean orderWareListBean, int wareNum) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        holder.rootView.setLayoutParams(layoutParams);
        holder.rlWareHorizalInfo.setVisibility(GONE);
        //商品数量大于1，需要显示数量
        if (wareNum > 1) {
            if (wareNum < 100) {
                holder.tvCount.setText(String.valueOf(wareNum));
            } else {
                holder.tvCount.setText("99+");
            }
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvCount.setVisibility(GONE);
        }
    }

    /**
     * Only price and number text are recolored; name and other text keep their layout color.
     */
    private void updateWareTextColor(@NonNull MyViewHolder holder, int color) {
        holder.tvWarePrice.setTextColor(color);
        holder.tvWareNumber.setTextColor(color);
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener.OnItemClickListener listener) {
        // Stored and read by the touch listener on each up event. Null means taps are not
        // consumed.
        this.listener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        GAImageView imageView;          //普通正常商品的图片

        @BindView(R.id.tv_count)
        TextView tvCount;

        @BindView(R.id.tv_zengpin_lable)
        TextView tvLable;

        @BindView(R.id.tv_ware_name)
        TextView tvWareName;

        @BindView(R.id.tv_ware_price)
        TextView tvWarePrice;           //价格

        @BindView(R.id.tv_ware_number)
        TextView tvWareNumber;

        @BindView(R.id.rl_ware_horizal_info)
        RelativeLayout rlWareHorizalInfo;

        @BindView(R.id.root_layout)
        RelativeLayout rootView;

        @BindView(R.id.rl_above)
        RelativeLayout rlAbove;

        @BindView(R.id.tv_ware_sub_title)
        TextView tvSubTitle;

        @BindView(R.id.fl_sale_out)
        View flSaleOut;

        @BindView(R.id.tv_sale_out)
        TextView tvSaleOut;

        @BindView(R.id.tv_specification)
        TextView tvSpecification;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The row's subviews are bound here, so every holder field is set before
            // onBindViewHolder runs.
            ButterKnife.bind(this, itemView);
        }
    }

}
