/*
 * Dialog for choosing how many units of an item to add to the cart, with minus and plus buttons
 * around an editable count, optional price lines and a selector area exposed to the caller. The
 * constructor's currIndex is the upper bound of the count, and 1 is the lower bound. Minus and
 * plus do not change the count: each checks its bound, shows a toast on the top page when the
 * bound is reached, and otherwise calls the CartCountListener. The shown count changes only
 * through typing or setCount, and each such change is clamped and reported through onCountChanged.
 */
package com.wm.priberix.pages.selfcheckout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.StringUtil;
import com.priberix.ui.dialog.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;

public class CheckoutAddCartDialog extends BaseDialog {
    private TextView titleView;
    private TextView priceView;
    private TextView cnyLabelView;
    private TextView privilegePriceView;
    private ImageView minusView;
    private EditText countEdit;
    private ImageView plusView;
    private LinearLayout selectorLayout;

    private CartCountListener listener;

    public CheckoutAddCartDialog(Context context, int currIndex) {
        super(context);
        // Copied into a final local so the anonymous listeners below can read it as the maximum
        // count.
        final int maxCount = currIndex;
        View view = View.inflate(context, R.layout.checkout_addcart_dialog, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        cnyLabelView = (TextView) view.findViewById(R.id.tv_cny_label);
        privilegePriceView = (TextView) view.findViewById(R.id.tv_privilege_price);
        minusView = (ImageView) view.findViewById(R.id.iv_minus_cart);
        countEdit = (EditText) view.findViewById(R.id.tv_cart_count);
        plusView = (ImageView) view.findViewById(R.id.iv_plus_cart);

        selectorLayout = (LinearLayout) view.findViewById(R.id.ll_selector);

        setView(((Activity) context).getLayoutInflater().inflate(R.layout.checkout_addcart_dialog, null));
        setContainerView(view);
        setRightDeepColor();
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // getCount returns 1 for unparsable text, so an empty or invalid field is also
                // treated as the minimum here.
                if (getCount() == 1) {
                    ((BasePage) Main.getInstance().getGANavigator().getTopPage()).showAlertToast("至少添加一个商品");
                } else {
                    if (listener != null) {
                        listener.onMinus();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // At the maximum the toast includes maxCount, for example 5 when the dialog was
                // built with 5; below it, onPlus is called.
                if (getCount() == maxCount) {
                    ((BasePage) Main.getInstance().getGANavigator().getTopPage()).showAlertToast("同一种商品只能选" + maxCount + "个");
                } else {
                    if (listener != null) {
                        listener.onPlus();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        countEdit.setFocusable(true);
        countEdit.setFocusableInTouchMode(true);
        countEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps the text. Empty parses as 0 and is replaced by 1. Values at or above
                // maxCount become maxCount; with maxCount 5, typing 12 gives 5. Other values are
                // rewritten as the parsed number, so 007 becomes 7. Each setText is wrapped in
                // remove and add of this watcher, so the rewrite does not re-enter
                // afterTextChanged.
                int currCount;
                if (StringUtil.isEmpty(s.toString())) {
                    currCount = 0;
                } else {
                    currCount = Integer.parseInt(s.toString());
                }
                if (currCount == 0) {
                    countEdit.removeTextChangedListener(this);
                    countEdit.setText("1");
                    countEdit.addTextChangedListener(this);
                } else {
                    if (currCount >= maxCount) {
                        countEdit.removeTextChangedListener(this);
                        countEdit.setText(maxCount + "");
                        countEdit.addTextChangedListener(this);
                    } else {
                        countEdit.removeTextChangedListener(this);
                        countEdit.setText(currCount + "");
                        countEdit.addTextChangedListener(this);
                    }
                }
                // The watcher is also detached around onCountChanged, so a listener that calls
                // setCount from there does not start another clamp and report.
                if (listener != null) {
                    countEdit.removeTextChangedListener(this);
                    listener.onCountChanged(getCount());
                    countEdit.addTextChangedListener(this);
                }
                // Puts the cursor back at the end of the text after the rewrite, since setText
                // moves it.
                countEdit.setSelection(countEdit.getText().toString().length());
            }
        });

    }

    public void setListener(CartCountListener listener) {
        this.listener = listener;
    }

    public void setTitle2(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showPrice(String price) {
        if (priceView != null) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(price);
        }
        if (cnyLabelView != null) {
            cnyLabelView.setVisibility(View.VISIBLE);
        }
    }

    public void showPrivilegePrice(String price) {
        if (privilegePriceView != null) {
            privilegePriceView.setVisibility(View.VISIBLE);
            // ORs the strike-through flag into the existing paint flags so the other flags are
            // kept. This price carries its own yuan sign, while showPrice relies on the separate
            // currency label view.
            privilegePriceView.getPaint().setFlags(privilegePriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            privilegePriceView.setText("¥" + price);
        }
    }

    public void hidePriceViews() {
        if (priceView != null) {
            priceView.setVisibility(View.GONE);
        }
        if (privilegePriceView != null) {
            privilegePriceView.setVisibility(View.GONE);
        }
        if (cnyLabelView != null) {
            cnyLabelView.setVisibility(View.GONE);
        }
    }

    public LinearLayout getSelectorLayout() {
        return selectorLayout;
    }

    /**
     * Any text that is not a parsable integer, empty included, counts as 1, the minimum.
     */
    public int getCount() {
        try {
            return Integer.parseInt(countEdit.getText().toString().trim());
        } catch (Exception e) {
        }
        return 1;
    }

    public void setCount(int count) {
        // The text watcher is attached, so this value is clamped to 1..maxCount and reported
        // through onCountChanged like typed input.
        countEdit.setText(count + "");
    }

    @Override
    public void show() {
        super.show();

        final Context ctx = getContext();

        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The division happens before the multiplication: a 1080 px wide screen gives 3 * 270 =
        // 810 px. The attributes are changed after super.show().
        layoutParams.width = 3 * (metrics.widthPixels / 4);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * onMinus and onPlus fire only when the bound check passes; onCountChanged fires after each
     * text change with the clamped count.
     */
    public interface CartCountListener {
        public void onMinus();

        public void onPlus();

        void onCountChanged(int count);
    }
}
