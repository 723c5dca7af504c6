/*
 * Binds the four views of CommonBusinessShowView from a source view and wires the add-topic button
 * to onAddTopic, wrapped in click instrumentation; unbind nulls the fields and detaches the
 * listener.
 */
package com.wm.priberix.pages.common;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;

public class CommonBusinessShowView_ViewBinding implements Unbinder {
    private CommonBusinessShowView target;

    private View addTopicView;

    @UiThread
    public CommonBusinessShowView_ViewBinding(CommonBusinessShowView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout mismatch fails at bind time.
        target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.mPullToRefreshView, "field 'mPullToRefreshView'", CommonSmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", GAEmptyView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.mShowAddTopic, "field 'mShowAddTopic' and method 'onAddTopic'");
        target.mShowAddTopic = Utils.castView(view, R.id.mShowAddTopic, "field 'mShowAddTopic'", ImageView.class);
        // Kept so that unbind can remove the click listener it sets below.
        addTopicView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap opens the publish page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onAddTopic();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        CommonBusinessShowView target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullToRefreshView = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mShowAddTopic = null;

        addTopicView.setOnClickListener(null);
        addTopicView = null;
    }
}
