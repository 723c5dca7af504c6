/*
 * Fills a RecyclerView with function tiles, one per OfflineFuncBean. Each tile shows a title, an
 * icon loaded at a fixed 32dp size and an optional small mark icon, and a tap forwards the bean's
 * action to the app navigator. onCreateViewHolder and onBindViewHolder only delegate to the public
 * createFuncHolder and bindFuncHolder. The adapter keeps the caller's list reference, so a new
 * list should go in through setFuncs, which redraws every row.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.OfflineFuncBean;
import com.wm.priberix.pages.main.Main;

import java.util.List;

/**
 * 扫一扫唤起页面功能区适配器
 */

public class CodePageFuncAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OfflineFuncBean> funcs;
    private int imageWidth;
    private int imageHeight;

    public CodePageFuncAdapter(Context context, List<OfflineFuncBean> funcs) {
        this.context = context;
        this.funcs = funcs;
        // The icon size is converted to pixels once, here, so every bind passes the same width and
        // height to the image loader.
        imageWidth = AndroidUtil.dp2px(context, 32);
        imageHeight = AndroidUtil.dp2px(context, 32);
    }

    public void setFuncs(List<OfflineFuncBean> funcs) {
        this.funcs = funcs;
        // A full data-set refresh: every visible row is rebound from the new list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFuncHolder(parent, viewType);
    }

    public CodeFuncViewHolder createFuncHolder(ViewGroup parent, int viewType) {
        return new CodeFuncViewHolder(LayoutInflater.from(context).inflate(R.layout.scanbar_codepage_func_tiem, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createFuncHolder is the only place holders are made.
        bindFuncHolder((CodeFuncViewHolder) holder, position);
    }

    public void bindFuncHolder(CodeFuncViewHolder holder, int position) {
        final OfflineFuncBean func = funcs.get(position);
        holder.funcTitle.setText(func.title);
        holder.funcImage.setNormalImageUrl(func.icon, imageWidth, imageHeight);
        // TextUtils.isEmpty is true for null as well as "". Visibility is set on both branches, so
        // a recycled row never keeps the previous item's mark.
        if (TextUtils.isEmpty(func.smallIcon)) {
            holder.markImage.setVisibility(View.GONE);
        } else {
            holder.markImage.setVisibility(View.VISIBLE);
            holder.markImage.setNormalImageUrl(func.smallIcon);
        }
        // A new listener is set on every bind and captures this position's bean, so a recycled
        // view always acts on its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A null or empty action makes the tap do nothing besides the instrumentation
                // enter and exit calls.
                if (!TextUtils.isEmpty(func.action)) {
                    Main.getInstance().getGANavigator().forward(func.action);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindFuncHolder is never reached with a null list.
        return funcs == null ? 0 : funcs.size();
    }

    /**
     * The fields are package-private so the generated CodeFuncViewHolder_ViewBinding can assign
     * them; ButterKnife.bind in the constructor fills them before any bind.
     */
    static class CodeFuncViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.codepage_funcImage)
        GAImageView funcImage;
        @BindView(R.id.codepage_markImage)
        GAImageView markImage;
        @BindView(R.id.codepage_funcTitle)
        TextView funcTitle;

        CodeFuncViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
