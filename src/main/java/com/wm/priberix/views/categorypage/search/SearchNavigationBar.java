/*
 * Search bar at the top of a search page. It shows the current keyword, a result count and a
 * switch icon, and forwards back, search-box and switch taps to one SearchNavigationListener. The
 * view fields are used from onXMLViewLoaded onward. There the keyword box is made non-focusable,
 * so a tap on it reports a search click instead of opening text entry. buildWordBlock makes
 * keyword chips that carry their SearchKeywordHolder as the view tag.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.StringUtil;
import com.priberix.gabridge.page.XMLView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.util.FocusUtil;

public class SearchNavigationBar extends XMLView {
    private Context mContext;

    private ImageView mSearchIcon;

    private EditText etSearch;
    private LinearLayout llSearch;
    private ImageView ivSwitch;
    private ImageView ivBack;
    private TextView tvSearchQuantity;

    /**
     * Receives all three kinds of tap; while it is null, ivBack, etSearch and ivSwitch do nothing.
     */
    private SearchNavigationListener actionListener;

    public void setActionListener(SearchNavigationListener actionListener) {
        this.actionListener = actionListener;
    }

    public SearchNavigationBar(Context context) {
        this(context, null);
    }

    public SearchNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // setDefaultFocusHighlightEnabled exists only from API 26, so the version check must stay
        // in front of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (FocusUtil.shouldDisableFocusHighlight()) {
                ivBack.setDefaultFocusHighlightEnabled(false);
            }
        }

        // Making the box non-focusable lets it act as a button: a tap goes to the click listener
        // below and on to onSearchClick, instead of starting text input.
        etSearch.setFocusable(false);
        etSearch.getPaint().setFakeBoldText(true);
        etSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler, so the instrumentation sees the
                // whole click.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                etSearch();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void ivBack() {
        if (actionListener != null) {
            actionListener.onBack();
        }
    }

    public void etSearch() {
        if (actionListener != null) {
            actionListener.onSearchClick();
        }
    }

    public void ivSwitch() {
        if (actionListener != null) {
            actionListener.onSwitchClick();
        }
    }

    /**
     * true shows search_bar_1n and false shows search_bar_2n.
     */
    public void switch2nIcon(boolean r) {
        if (r) {
            ivSwitch.setImageResource(R.drawable.search_bar_1n);
        } else {
            ivSwitch.setImageResource(R.drawable.search_bar_2n);
        }
    }

    public void initCurrentNavigation(String keyword) {
        // Keywords over 10 characters are cut to 9 plus an ellipsis. A 12-character keyword shows
        // its first 9 characters followed by "...", while a 10-character keyword is shown whole.
        if (!StringUtil.isEmpty(keyword) && keyword.length() > 10) {
            etSearch.setText(keyword.substring(0, 9) + "...");
        } else {
            etSearch.setText(keyword);
        }
    }

    public void setResultQuantity(int quantity) {
        // Zero counts as a result and is shown. A negative value clears the label and hides it,
        // and INVISIBLE keeps its space in the layout.
        if (quantity >= 0) {
            tvSearchQuantity.setText(getContext().getString(R.string.search_result_quantity, quantity));
            tvSearchQuantity.setVisibility(VISIBLE);
        } else {
            tvSearchQuantity.setText("");
            tvSearchQuantity.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns null for null data; otherwise it returns a new, unattached chip each time.
     */
    public View buildWordBlock(SearchKeywordHolder data) {
        if (data == null) return null;
        TextView item = new TextView(getContext());
        // Padding is given in raw pixels while the text size below is in dp.
        item.setPadding(15, 10, 15, 10);
        item.setBackgroundColor(getContext().getResources().getColor(R.color.gray_mmm));
        item.setTextColor(getContext().getResources().getColor(R.color.white));
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The holder goes in the tag so that a click handler can get the keyword data back from
        // the view.
        item.setTag(data);
        item.setText(data.getKeyword());
        return item;
    }

    public interface SearchNavigationListener {
        void onBack();

        void onSearchClick();

        void onSwitchClick();
    }
}
