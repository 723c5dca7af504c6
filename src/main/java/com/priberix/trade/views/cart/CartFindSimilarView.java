/*
 * A panel of recommended items shown for one cart ware, with a title, a horizontal RecyclerView
 * and a close button. setData checks an LRU record of closed SKUs to decide whether to show the
 * panel, toggling the parent's visibility rather than its own, and refills the list shared with
 * the adapter. Close records the SKU, hides the parent and notifies the optional listener, so a
 * later setData for that SKU keeps the panel hidden.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.views.recyclerview.divider.base.BaseDivider;
import com.priberix.framework.views.recyclerview.divider.base.BaseDividerBuilder;
import com.priberix.framework.views.recyclerview.divider.base.BaseDividerItemDecoration;
import com.priberix.trade.R;
import com.priberix.trade.adapter.CartFindSimilarAdapter;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.priberix.trade.utils.CartFindsimilarLruUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class CartFindSimilarView extends RelativeLayout implements View.OnClickListener {
    private ImageView mCloseImgView;

    private TextView mTitleTv;

    private RecyclerView mRecyclerView;

    private RespCartWare mDto;

    /**
     * This is the same list instance the adapter was built with. It must be changed in place and
     * followed by a notify call, since assigning a new list would leave the adapter on the old
     * one.
     */
    private List<RespCartWare> mDatas;
    private CartFindSimilarAdapter mAdapter;

    private OnCloseInterface mCloseInterface;

    public CartFindSimilarView(Context context) {
        this(context, null);
    }

    public CartFindSimilarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartFindSimilarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.trade_view_cart_find_similar_container, this);
        mTitleTv = view.findViewById(R.id.titleTv);
        mCloseImgView = view.findViewById(R.id.closeImgView);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The four-argument decoration has no adapter, so each cell gets a white line of width 5
        // on its right, and the first cell gets one on its left too.
        mRecyclerView.addItemDecoration(
                new DefaultLinearItemWithLeftDecoration(getContext(), RecyclerView.HORIZONTAL, getContext().getResources().getColor(R.color.white), 5));
        mDatas = new ArrayList<>();
        mAdapter = new CartFindSimilarAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mCloseImgView.setOnClickListener(this);
    }

    public void setData(RespCartWare data, OnCloseInterface mCloseInterface) {
        // The listener and ware are stored before the null check, so a null call also clears the
        // previous ware, and the close button then records nothing.
        this.mCloseInterface = mCloseInterface;
        this.mDto = data;
        if (data == null) {
            return;
        }
        // A SKU already recorded by an earlier close hides the parent container and skips filling
        // the list.
        if (CartFindsimilarLruUtils.getInstance().hasCache(data.sku)) {//本地存储内已存在，不显示
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).setVisibility(GONE);
            }
            return;
        }
        // Visibility is applied to the parent ViewGroup, so whatever container holds this panel is
        // shown or hidden with it; with no parent, only the list refresh happens.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setVisibility(VISIBLE);
        }
        CommonTextUtils.setText(mTitleTv, "推荐商品", "");
        mDatas.clear();
        for (int i = 0; i < 6; i++) {
            mDatas.add(new RespCartWare());
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {//点击关闭
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.closeImgView) {
            if (mDto != null) {
                CartFindsimilarLruUtils.getInstance().put(mDto.sku);
            }
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).setVisibility(GONE);
            }
            if (mCloseInterface != null) {
                mCloseInterface.onSimilarClose();
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnCloseInterface {
        public void onSimilarClose();
    }

    /**
     * A divider for linear lists whose lines depend on item position: with no adapter the rule is
     * fixed per orientation, and with an adapter the last item gets no line.
     */
    public static class DefaultLinearItemWithLeftDecoration extends BaseDividerItemDecoration {

        private RecyclerView.Adapter mAdapter = null;

        private int mOrientation;

        private int mDividerColor;

        private int mLineWidth;

        public DefaultLinearItemWithLeftDecoration(Context context, int orientation, int dividerColor, int lineWidth) {
            super(context);
            mOrientation = orientation;
            mDividerColor = dividerColor;
            mLineWidth = lineWidth;
        }

        public DefaultLinearItemWithLeftDecoration(Context context, RecyclerView.Adapter adapter, int orientation, int dividerColor, int lineWidth) {
            super(context);
            mAdapter = adapter;
            mOrientation = orientation;
            mDividerColor = dividerColor;
            mLineWidth = lineWidth;
        }

        @Override
        protected BaseDivider getDivider(int itemPosition) {
            // Without an adapter the last item cannot be singled out. In horizontal lists,
            // position 0 gets left and right lines and every other position gets only a right
            // line. In vertical lists, every item gets a bottom line.
            if (mAdapter == null) {
                if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                    if (itemPosition == 0) {
                        return new BaseDividerBuilder().setLeftSideLine(true, mDividerColor, mLineWidth, 0, 0)
                                .setRightSideLine(true, mDividerColor, mLineWidth, 0, 0).create();
                    } else {
                        return new BaseDividerBuilder().setRightSideLine(true, mDividerColor, mLineWidth, 0, 0).create();
                    }
                } else {
                    return new BaseDividerBuilder().setBottomSideLine(true, mDividerColor, mLineWidth, 0, 0).create();
                }
            } else {
                // With an adapter, position getItemCount() - 1 gets an empty divider. For 6 items,
                // positions 0 to 4 get a right or bottom line and position 5 gets none.
                if (itemPosition == mAdapter.getItemCount() - 1) {
                    return new BaseDividerBuilder().create();
                } else {
                    if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                        return new BaseDividerBuilder().setRightSideLine(true, mDividerColor, mLineWidth, 0, 0).create();
                    } else {
                        return new BaseDividerBuilder().setBottomSideLine(true, mDividerColor, mLineWidth, 0, 0).create();
                    }
                }
            }
        }
    }
}
