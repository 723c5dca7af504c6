/*
 * Titled vertical list of keyword rows. Construction inflates a fixed layout that holds a title
 * and a row container, and addDataLayout rebuilds the rows from a list of strings. Each row
 * reports its text through the OnItemClickListener that is read at click time, so a listener set
 * after the rows are built still receives clicks.
 */
package com.wm.priberix.views.categorypage.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;

import java.util.List;

public class SearchSingleView extends LinearLayout {
    @SuppressWarnings("unused")
    private static final String TAG = SearchSingleView.class.getSimpleName();

    private LinearLayout rootView;
    private TextView titleView;
    private LinearLayout rootLayout;

    private Context mContext;
    /**
     * Created in initLayoutParams and used only by addDataLayout to inflate each row.
     */
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams childParams;
    /**
     * Full-width, content-height params given to every row.
     */
    private LinearLayout.LayoutParams matchParams;

    private OnItemClickListener itemClickListener;
    private OnClearSearchHistoryListener clearHistoryListener;

    public interface OnItemClickListener {
        void onItemClick(String name);
    }

    public interface OnClearSearchHistoryListener {
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every constructor runs both setup methods, so rootLayout, titleView and the inflater exist
     * before addDataLayout can be called.
     */
    public SearchSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initLayoutParams(context);
    }

    public SearchSingleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initLayoutParams(context);
    }

    public SearchSingleView(Context context) {
        super(context);
        initView(context);
        initLayoutParams(context);
    }

    /**
     * 初始化布局参数
     */
    private void initLayoutParams(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        childParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        matchParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("InflateParams")
    private void initView(Context mContext) {
        this.mContext = mContext;
        // Inflated without a parent, so the root element's XML layout params are not applied.
        // addView then attaches it as this view's child with default params.
        rootView = (LinearLayout) View.inflate(this.mContext, R.layout.search_single_view_layout, null);

        rootLayout = (LinearLayout) rootView.findViewById(R.id.single_root_layout);
        titleView = (TextView) rootView.findViewById(R.id.single_title);
        addView(rootView);
    }

    public void setOnClearSearchHistory(OnClearSearchHistoryListener clearHistoryListener) {
        this.clearHistoryListener = clearHistoryListener;
    }

    /**
     * Shows the keywords as rows in the given order, each reporting its keyword on click;
     * layoutType 1 is the search history. A null list leaves the rows as they are, an empty one
     * clears them.
     */
    public void addDataLayout(List<String> keywords, int layoutType) {
        if (keywords == null) {
            return;
        }
        // Old rows are removed first, so each call replaces the list rather than appending to it.
        rootLayout.removeAllViews();
        // Other layout types leave the title text as it was.
        if (layoutType == 1) {
            titleView.setText("搜索历史");
        }
        for (final String keyword : keywords) {
            // rootLayout is passed only so the row's XML layout params are read. false keeps the
            // row detached until the addView call below.
            View itemView = inflater.inflate(R.layout.single_text_item_layout, rootLayout, false);
            TextView textView = (TextView) itemView.findViewById(R.id.single_item_data);
            textView.setText(keyword);
            // Rows in this list hide their arrow icon.
            itemView.findViewById(R.id.single_arrow).setVisibility(View.GONE);
            itemView.setLayoutParams(matchParams);
            // The loop variable is final, so each listener reports its own row's keyword rather
            // than the last one.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(keyword);
                    }
                }
            });
            rootLayout.addView(itemView);
        }
    }
}
