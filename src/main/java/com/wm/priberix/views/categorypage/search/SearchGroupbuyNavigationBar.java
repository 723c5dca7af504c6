/*
 * A search page top bar. It passes back, search and cart taps to one NavigationActionListener. It
 * also formats the keyword, result count and cart badge it shows. The view fields are first used
 * in onXMLViewLoaded, so every method that touches a view relies on that having run. The search
 * box is made non-focusable, so a tap opens the search page through the listener instead of
 * starting text entry.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gabridge.page.XMLView;
import com.wm.priberix.R;
import com.wm.priberix.business.util.FocusUtil;

public class SearchGroupbuyNavigationBar extends XMLView {

    public void setActionListener(NavigationActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface NavigationActionListener {
        void onBack();

        void onSearchClick();  //跳转到搜索页面

        void onCartClick();
    }

    public SearchGroupbuyNavigationBar(Context context) {
        this(context, null);
    }

    public SearchGroupbuyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    private Context mContext;

    private ImageView ivBack;
    private EditText etSearch;
    private TextView tvSearchQuantity;
    private NavigationActionListener actionListener;
    private ImageView mSearchIcon;
    private ImageView ivCart;
    private TextView tvCarNum;
    private LinearLayout llSearch;

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // setDefaultFocusHighlightEnabled exists only from Android O on, so the version check
        // guards the call; FocusUtil decides whether the highlight is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && FocusUtil.shouldHideFocusHighlight()) {
            ivBack.setDefaultFocusHighlightEnabled(false);
        }

        // Without focus no keyboard appears, and the tap reaches the click listener below, which
        // forwards it as onSearchClick.
        etSearch.setFocusable(false);
        etSearch.getPaint().setFakeBoldText(true);
        etSearch.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch();
            }
        });
    }

    /**
     * This method, etSearch and ivCart do nothing while no listener has been set.
     */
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

    public void ivCart() {
        if (actionListener != null) {
            actionListener.onCartClick();
        }
    }

    /**
     * Example: 0 or a negative count hides the badge and leaves its old text; 5 shows "5"; 120
     * shows "99+".
     */
    public void setCartNum(int cartNum) {
        tvCarNum.setVisibility(cartNum > 0 ? VISIBLE : GONE);
        if (cartNum > 0 && cartNum <= 99) {
            tvCarNum.setText(String.valueOf(cartNum));
        } else if (cartNum > 99) {
            tvCarNum.setText("99+");
        }
    }

    public void initCurrentNavigation(String keyword) {
        // Keywords longer than 10 characters keep their first 9 and gain "...", so an 11-character
        // word becomes 9 characters plus "..."; null, empty and shorter keywords are set
        // unchanged.
        if (!StringUtil.isEmpty(keyword) && keyword.length() > 10) {
            etSearch.setText(keyword.substring(0, 9) + "...");
        } else {
            etSearch.setText(keyword);
        }
    }

    public void setResultQuantity(int count) {
        // Zero still shows a count. Only a negative value blanks the text and uses INVISIBLE,
        // which keeps the view's space in the layout.
        if (count >= 0) {
            tvSearchQuantity.setText(getContext().getString(R.string.search_result_quantity, count));
            tvSearchQuantity.setVisibility(VISIBLE);
        } else {
            tvSearchQuantity.setText("");
            tvSearchQuantity.setVisibility(INVISIBLE);
        }
    }

    public View getShopCartView() {
        return ivCart;
    }

    public void hideShopCartView() {
        tvCarNum.setVisibility(GONE);
        ivCart.setVisibility(GONE);
        ViewGroup.LayoutParams layoutParams = llSearch.getLayoutParams();
        // The cast assumes llSearch sits in a FrameLayout; with the cart hidden, its right margin
        // is reset to 10dp.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) layoutParams;
        flp.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        llSearch.setLayoutParams(flp);

    }

    /**
     * 创建关键词标签
     */
    public View buildWordBlock(final SearchKeywordHolder holder) {
        // Returns null for a null holder. The holder is stored as the tag so a click handler can
        // read it back. The padding is in raw pixels, while the text size is in dp.
        if (holder == null) {
            return null;
        }
        TextView tvWord = new TextView(getContext());
        tvWord.setPadding(15, 10, 15, 10);
        tvWord.setBackgroundColor(getContext().getResources().getColor(R.color.gray_mmm));
        tvWord.setTextColor(getContext().getResources().getColor(R.color.white));
        tvWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvWord.setTag(holder);
        tvWord.setText(holder.getKeyword());
        return tvWord;
    }
}
