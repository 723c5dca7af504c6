/*
 * Runs a category search header that sends back, search and switch taps to one ActionListener and
 * shows the current navigation title in a search field the user cannot type into. It also swaps
 * the switch icon between two drawables, shows or hides a result count, and builds small grey tag
 * views from FloatWord data. onXMLViewLoaded installs the click handler that sends taps on the
 * field to etSearch(), so field taps do nothing before it has run.
 */
package com.priberix.category.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.category.R;
import com.priberix.category.bean.dto.FloatWord;
import com.priberix.framework.utils.RomUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gabridge.page.XMLView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SearchNavigationBar extends XMLView {
    private LinearLayout llSearch;
    private EditText etSearch;
    private ImageView mSearchIcon;
    private ImageView ivBack;
    private ImageView ivSwitch;
    private TextView tvSearchQuantity;

    private Context mContext;

    /**
     * The one receiver for all three actions. It stays null until setActionListener is called, and
     * while it is null ivBack, etSearch and ivSwitch do nothing.
     */
    private ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onBack();

        void onSearchClick();

        void onSwitchClick();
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

        //华为8.0版本取消焦点舍弃处理效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && RomUtil.isEmui()) {
            // setDefaultFocusHighlightEnabled exists only from API 26, so the version check has to
            // stay in front of this call. The highlight is turned off only on EMUI.
            ivBack.setDefaultFocusHighlightEnabled(false);
        }

        // Not focusable, so a tap neither gives the field focus nor opens the keyboard. The field
        // acts as a button that reaches onSearchClick through etSearch().
        etSearch.setFocusable(false);
        etSearch.getPaint().setFakeBoldText(true);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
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

    public void switch2nIcon(boolean oneNav) {
        if (oneNav) {
            ivSwitch.setImageResource(R.drawable.search_bar_1n);
        } else {
            ivSwitch.setImageResource(R.drawable.search_bar_2n);
        }
    }

    public void initCurrentNavigation(String title) {
        // Titles longer than 10 characters become their first 9 plus "...". A 12-character title
        // shows 9 characters and the dots, while a 10-character title is shown whole. Null or
        // empty titles go to setText unchanged.
        if (!StringUtil.isEmpty(title) && title.length() > 10) {
            etSearch.setText(title.substring(0, 9) + "...");
        } else {
            etSearch.setText(title);
        }
    }

    public void setResultQuantity(int quantity) {
        // Zero still counts and is shown. Any negative value clears the text and uses INVISIBLE,
        // so the view keeps its space in the layout.
        if (quantity >= 0) {
            tvSearchQuantity.setText(getContext().getString(R.string.search_result_quantity, quantity));
            tvSearchQuantity.setVisibility(VISIBLE);
        } else {
            tvSearchQuantity.setText("");
            tvSearchQuantity.setVisibility(INVISIBLE);
        }
    }

    public View buildWordBlock(FloatWord floatWord) {
        if (floatWord == null) {
            return null;
        }
        //创建textView
        TextView textView = new TextView(getContext());
        // Padding is in raw pixels while the text size is 12 dp, so the text scales with screen
        // density but the padding does not.
        textView.setPadding(15, 10, 15, 10);
        textView.setBackgroundColor(getContext().getResources().getColor(R.color.gray_mmm));
        textView.setTextColor(getContext().getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The FloatWord is stored as the tag so the code that handles the block can read back the
        // data it was built from.
        textView.setTag(floatWord);
        // 设置内容
        textView.setText(floatWord.getPropertyName());

        return textView;
    }
}
