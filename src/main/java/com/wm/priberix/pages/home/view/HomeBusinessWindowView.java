/*
 * Business-switch popup that shows a title and a three-column grid of businesses and reports user
 * actions to a WindowListener. setData must be called after construction: it stores the listener,
 * installs the grid layout, spacing decoration and adapter, and attaches an item-click helper that
 * maps a tapped position back to its list entry. Taps on the close icon or on the cover route
 * through closeWindow to onClose. The view does not hide itself and leaves that to the listener.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.pages.home.adapter.BusinessTypeAdapter;

import java.util.List;

/**
 * 首页切换商家弹窗
 */

public class HomeBusinessWindowView extends FrameLayout {
    /**
     * Set by setData and null until then. While it is null, close taps and item clicks are
     * ignored.
     */
    private WindowListener listener;
    @Bind(R.id.business_window_types_rv)
    RecyclerView mBusinessRV;
    @Bind(R.id.business_window_title_tv)
    TextView mTitleTV;


    public HomeBusinessWindowView(Context context) {
        super(context);
        initView(context);
    }

    public HomeBusinessWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_home_tab_window, this);
        // Binding after inflation lets the generated binder find the grid, the title and the two
        // click targets among the new children.
        ButterKnife.bind(this, HomeBusinessWindowView.this);
    }

    /**
     * 关闭弹窗
     */
    @OnClick(value = {R.id.business_window_close_iv, R.id.business_window_cover_view})
    public void closeWindow() {
        if(listener != null) {
            listener.onClose();
        }
    }

    public void setData(final List<BusinessInfo> businessInfos, WindowListener windowListener) {
        this.listener = windowListener;
        // With three columns, positions 0 to 2 fill the first row, 3 to 5 the second, and so on.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mBusinessRV.setLayoutManager(layoutManager);

        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(1);
        mBusinessRV.addItemDecoration(spacingItemDecoration);
        BusinessTypeAdapter mAdapter = new BusinessTypeAdapter(businessInfos);
        mBusinessRV.setAdapter(mAdapter);

        // item点击事件
        ItemClickHelper.attachTo(mBusinessRV).setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position, View view) {
                // The size check drops positions past the end of the list given to setData. For
                // example, position 5 is ignored when the list holds 5 entries.
                if(listener != null && businessInfos.size() > position) {
                    listener.onItemSelected(businessInfos.get(position), position);
                }
            }
        });
    }

    /**
     * Callbacks through which the host closes the popup or applies the chosen business, along with
     * its grid position.
     */
    public interface WindowListener {
        /**
         * 关闭弹窗
         */
        void onClose();

        /**
         * 商家选中
         */
        void onItemSelected(BusinessInfo businessInfo, int position);
    }
}
