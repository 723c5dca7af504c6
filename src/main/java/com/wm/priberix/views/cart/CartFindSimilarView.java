/*
 * Shows a dismissible panel of recommended wares for one cart ware, and hides it for wares whose
 * panel was closed earlier. initView builds a horizontal RecyclerView whose adapter receives
 * wareList, and setData refills that same list and notifies the adapter. Closing the panel records
 * the ware's sku in the LruCacheManager singleton, and setData checks that singleton, so a closed
 * sku stays hidden on later binds while the cache holds it. This state is shared by every
 * instance. Visibility is toggled on the parent ViewGroup rather than on this view, so the panel
 * is meant to sit inside its own container.
 */
package com.wm.priberix.views.cart;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.pages.home.adapter.decoration.SpaceDecoration;
import com.wm.priberix.pages.shopcart.CartFindSimilarAdapter;
import com.wm.priberix.pages.shopcart.b.LruCacheManager;

import java.util.ArrayList;
import java.util.List;

public class CartFindSimilarView extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;
    private ImageView closeImageView;
    private RecyclerView recyclerView;

    private CartFindSimilarAdapter similarAdapter;
    /**
     * Passed to the adapter by reference and only ever cleared and refilled in place, so the
     * adapter always sees the current items. Replacing the list object would disconnect it from
     * the adapter.
     */
    private List<RespCartWare> wareList;
    private SimilarCloseListener listener;
    /**
     * The ware from the latest setData call. onClick reads its sku, and it is null if setData was
     * never called or was given null.
     */
    private RespCartWare ware;

    public CartFindSimilarView(Context context) {
        this(context, null);
    }

    public CartFindSimilarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartFindSimilarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_cart_find_similar_container, this);
        titleView = view.findViewById(R.id.titleTv);
        closeImageView = view.findViewById(R.id.closeImgView);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceDecoration(getContext(), 0, getContext().getResources().getColor(R.color.white), 5));
        wareList = new ArrayList<>();
        similarAdapter = new CartFindSimilarAdapter(wareList);
        recyclerView.setAdapter(similarAdapter);
        closeImageView.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the close icon registers this listener; the id check keeps other views from
        // triggering the close path.
        if (v.getId() == R.id.closeImgView) {
            if (ware != null) {
                // The sku is recorded before hiding, so a later setData for the same ware takes
                // the early-return branch and keeps the panel hidden.
                LruCacheManager.getInstance().put(ware.sku);
            }
            // If the parent is not a ViewGroup, nothing is hidden, but the listener is still
            // notified.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).setVisibility(GONE);
            }
            if (listener != null) {
                listener.onClose();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The listener and ware are stored before the null check. A null ware therefore still replaces
     * the previous listener, and a later close hides the parent without recording any sku.
     */
    public void setData(RespCartWare ware, SimilarCloseListener listener) {
        this.listener = listener;
        this.ware = ware;

        if (ware == null) {
            return;
        }
        // The hidden case returns before the list is refilled, so the adapter keeps whatever items
        // an earlier bind left. The else branch re-shows the parent, so a container hidden for one
        // sku becomes visible again when bound to a sku not in the cache.
        if (LruCacheManager.getInstance().contains(ware.sku)) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).setVisibility(GONE);
            }
            return;
        } else {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).setVisibility(VISIBLE);
            }
        }

        CommonTextUtils.setText(titleView, "推荐商品", "");
        // The list is cleared before refilling so repeated binds do not accumulate items.
        wareList.clear();
        for (int i = 0; i < 6; i++) {
            wareList.add(new RespCartWare());
        }
        // Required after changing the shared list in place; without this call the RecyclerView
        // would keep its old item count and contents.
        similarAdapter.notifyDataSetChanged();
    }

    /**
     * Called from onClick after the close icon is tapped and the parent has been hidden.
     */
    public interface SimilarCloseListener {
        void onClose();
    }
}
