/*
 * Select-all bar for an editable list. Tapping the edit layout flips the checkbox and reports the
 * new state to the listener, while setChecked and setCheckNumber let the owner mirror its own
 * selection without firing the listener. setDisplayType switches between a select-all mode, which
 * shows the checkbox and count, and a plain-label mode that hides both.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;

public class CheckAllItem extends FrameLayout{

    @BindView(R.id.edit_check)
    CheckBox editCheck;
    @BindView(R.id.collection_edit_layout)
    LinearLayout collectionEditLayout;
    @BindView(R.id.check_all_selected_number)
    TextView selectedNumber;
    @BindView(R.id.parent_item_text)
    TextView parentItemText;
    /**
     * Optional. When it is null, taps still toggle the checkbox but nobody is told.
     */
    private OnCheckChangedListener listener;
    private SpannableString checkNumberText;

    public CheckAllItem(Context context) {
        this(context, null);
    }

    public CheckAllItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_check_all_item, this);
        ButterKnife.bind(this, this);
        // Shows a zero count straight after inflation, so the counter text is filled before the
        // owner sets a real number.
        setCheckNumber(0);
    }

    public void setListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.collection_edit_layout})
    public void onViewClicked(View view) {
        // The listener receives the state after the flip, read back from the checkbox.
        editCheck.setChecked(!editCheck.isChecked());
        if (listener != null) {
            listener.onCheckChanged(editCheck.isChecked());
        }
    }

    public void setChecked(boolean selectAll) {
        editCheck.setChecked(selectAll);
    }

    public void setCheckLayoutVisibility(int visible) {
        collectionEditLayout.setVisibility(visible);
    }

    public void setCheckNumber(int number) {
        String text = "已选择" + number + "件";
        checkNumberText = new SpannableString(text);
        // The red span runs from index 3 to one before the end, covering only the number between
        // the three-character prefix and the one-character suffix. For 12, the text has 6
        // characters and the span from 3 to 5 colours "12".
        checkNumberText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_red_ff5000)), 3, text.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        selectedNumber.setText(checkNumberText);

    }

    public void setDisplayType(boolean isNormalType) {
        if (isNormalType) {
            editCheck.setVisibility(View.VISIBLE);
            selectedNumber.setVisibility(View.VISIBLE);
            parentItemText.setText("全选");
        } else {
            editCheck.setVisibility(View.GONE);
            selectedNumber.setVisibility(View.GONE);
            parentItemText.setText("已申请售后的商品");
        }
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(boolean checked);
    }
}
