/*
 * A list adapter that renders search suggestions. Each row shows the suggested keyword, with the
 * first occurrence of the current keyword styled, and up to two associated brand labels. Clicks on
 * the labels are forwarded to an optional listener together with the suggestion and the brand id.
 * Rows are recycled through a view holder stored as the view's tag. The keyword matched during
 * binding is the one last passed to setKeyword.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.SuggestBrand;
import com.wm.priberix.business.dto.Suggestions;
import com.wm.priberix.pages.category.adapter.BaseListAdapter;

import java.util.List;

public class SuggestionAdapter extends BaseListAdapter<Suggestions> {

    /**
     * This is the same list handed to the base class, and getView reads rows from it by position.
     */
    private List<Suggestions> suggestions;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private String keyword;
    private SuggestionClickListener clickListener;
    private Context mContext;

    /**
     * Keeps its own Context for building the TextAppearanceSpan, while the base class context is
     * used for inflation.
     */
    public SuggestionAdapter(Context context, List<Suggestions> data) {
        super(context, data);
        mContext = context;
        suggestions = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionViewHolder holder;
        // A fresh row is inflated and its three views are looked up once and cached in the tag. A
        // recycled row reuses the cached holder without another lookup.
        if (convertView == null) {
            holder = new SuggestionViewHolder();
            convertView = View.inflate(context, R.layout.search_suggestion_item, null);
            holder.titleView = convertView.findViewById(R.id.search_suggestions_title);
            holder.brand1View = convertView.findViewById(R.id.search_suggestions_brand1);
            holder.brand2View = convertView.findViewById(R.id.search_suggestions_brand2);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionViewHolder) convertView.getTag();
        }

        final Suggestions suggestion = suggestions.get(position);
        // Only the first match is styled. For example, keyword "milk" in "fresh milk" gives start
        // 6 and end 10. An empty keyword matches at 0 and gives a zero-length span.
        if (suggestion.suggestedKeyword.contains(keyword)) {
            SpannableString styleText = new SpannableString(suggestion.suggestedKeyword);
            int start = suggestion.suggestedKeyword.indexOf(keyword);
            int end = start + keyword.length();
            styleText.setSpan(new TextAppearanceSpan(mContext, R.style.ware_search_recommen_tip), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(styleText);
        } else {
            holder.titleView.setText(suggestion.suggestedKeyword);
        }

        final List<SuggestBrand> brands = suggestion.associatedBrands;
        // Rows are recycled, so each branch sets visibility explicitly. Otherwise a row with no
        // brands could still show labels left from its earlier binding.
        if (brands != null && brands.size() > 0) {
            holder.brand1View.setVisibility(View.VISIBLE);
            holder.brand1View.setText(brands.get(0).chName);
            // A new listener is made on every bind so that it captures this row's suggestion and
            // brand list. It replaces any listener left on a recycled view.
            holder.brand1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The listener field is read at click time, so a listener set after binding
                    // still receives clicks.
                    if (clickListener != null) {
                        clickListener.onBrandClick(suggestion.suggestedKeyword,brands.get(0).id);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // At most two brands are shown. Entries past index 1 are ignored.
            if (brands.size() > 1) {
                holder.brand2View.setVisibility(View.VISIBLE);
                holder.brand2View.setText(brands.get(1).chName);
                holder.brand2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (clickListener != null) {
                            clickListener.onBrandClick(suggestion.suggestedKeyword,brands.get(1).id);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                holder.brand2View.setVisibility(View.GONE);
            }

        } else {
            holder.brand1View.setVisibility(View.GONE);
            holder.brand2View.setVisibility(View.GONE);
        }


        return convertView;
    }

    public void setClickListener(SuggestionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class SuggestionViewHolder {
        TextView titleView;
        TextView brand1View;
        TextView brand2View;
    }


    /**
     * Receives the suggested keyword text and the id of the brand label that was tapped.
     */
    public interface SuggestionClickListener {
        void onBrandClick(String suggestion, String brandId);
    }

}
