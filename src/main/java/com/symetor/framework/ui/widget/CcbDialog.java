/*
 * Supplies the click handlers, the list item handler and the layout runnables behind a family of
 * dialogs, with the four delegate interfaces as the way callers receive clicks. Each button
 * handler stores one delegate and the Dialog. On click it forwards the dialog, plus a check box,
 * input field or tip view where the interface asks for them, between an instrumentation enter call
 * and its exit call. Some handlers dismiss the dialog themselves and the rest leave that to the
 * delegate. The Runnable sizers read measured heights and line counts, which are meaningful only
 * once the views are measured, and then set the scroll box height, padding and text gravity.
 */
package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.symetor.cloudauthentication.R;
import com.symetor.framework.transaction.RunUiThreadResultListener;

import java.util.List;

/**
 * 对话框按钮的回调：各按钮的点击处理（下面嵌套的点击处理类）把对话框和其中的勾选框、输入框、提示文字交给这些回调。
 */
public class CcbDialog {

    /**
     * Simplest callback: it gets only the dialog, so whether to close it is up to the
     * implementation.
     */
    public interface OnClickListenerDelegate {
        void clickDelegate(Dialog dialog);
    }

    /**
     * Callback that also gets the check box, so the implementation can read whether it is checked
     * at the moment of the click.
     */
    public interface OnClickListenerDelegateWithCheckBox {
        void clickDelegate(Dialog dialog, CheckBox checkBox);
    }

    /**
     * Callback that also gets the input field itself, so its text is read when the implementation
     * runs, not captured when the handler was built.
     */
    public interface OnClickListenerDelegateWithEditText {
        void clickDelegate(Dialog dialog, EditText editText);
    }

    /**
     * Callback that gets the input field and a tip text view together, so one handler can read the
     * input and work with the tip view.
     */
    public interface OnClickListenerDelegateWithEditTextAndTextView {
        void clickDelegate(Dialog dialog, EditText editText, CcbTextView textView);
    }

    /**
     * Plain left-button handler: it passes the dialog to leftAction and never dismisses it, so the
     * dialog stays open unless the delegate closes it.
     */
    static final class LeftButtonClickListener implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegate leftAction;
        final Dialog dialog;

        LeftButtonClickListener(CcbDialog.OnClickListenerDelegate leftAction, Dialog dialog) {
            this.leftAction = leftAction;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            // The enter and exit instrumentation calls bracket the delegate with no try/finally,
            // so the exit call runs only when the delegate returns normally.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The constructor stores leftAction unchecked, so a null delegate throws here at click
            // time rather than at construction.
            this.leftAction.clickDelegate(this.dialog);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Same shape as the left handler but bound to rightAction, and it does not dismiss the dialog
     * either.
     */
    static final class RightButtonClickListener implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegate rightAction;
        final Dialog dialog;

        RightButtonClickListener(CcbDialog.OnClickListenerDelegate rightAction, Dialog dialog) {
            this.rightAction = rightAction;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.rightAction.clickDelegate(this.dialog);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Sizes the scroll box for a single-content dialog that may also show a consult code. Two
     * inputs pick the layout: whether the content text has exactly one line, and whether
     * consultCode is non-empty.
     */
    static final class ConsultCodeScrollBoxSizer implements Runnable {
        final CcbTextView tvContent;
        final CcbLinearLayout layout;
        final CcbScrollView scroll;
        final String consultCode;
        final Context context;

        ConsultCodeScrollBoxSizer(CcbTextView tvContent, CcbLinearLayout layout, CcbScrollView scroll, String consultCode, Context context) {
            this.tvContent = tvContent;
            this.layout = layout;
            this.scroll = scroll;
            this.consultCode = consultCode;
            this.context = context;
        }

        @Override
        public final void run() {
            boolean result;
            boolean upStatus;
            // Only a count of exactly 1 selects the short form, so a count of 0 is handled like
            // several lines and takes the left-aligned path.
            int scrollLineCount = this.tvContent.getLineCount();
            // Measured height in pixels; it is 0 until the layout has been measured, which on the
            // left-aligned path leaves a box of height 0.
            int visibleHeight = this.layout.getMeasuredHeight();
            // The cast requires the scroll view to sit in a LinearLayout; params of any other
            // parent type throw ClassCastException.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.scroll.getLayoutParams();
            if (scrollLineCount == 1) {
                upStatus = true;
            } else {
                upStatus = false;
            }
            // TextUtils.isEmpty is true for both null and "", so a missing code and an empty code
            // behave the same.
            if (!TextUtils.isEmpty(this.consultCode)) {
                result = true;
            } else {
                result = false;
            }
            // Left-aligned path, taken when the text wraps to several lines or a consult code is
            // present.
            if (!upStatus || result) {
                // Compares the int measured height with the float dimension. For example, if y892
                // resolved to 900.0 px, a 950 px layout is capped and scrolls, while an 880 px
                // layout keeps 880.
                if (visibleHeight > this.context.getResources().getDimension(R.dimen.y892)) {
                    // The (int) cast truncates the dimension, so 900.7 px would become 900.
                    linearParams.height = (int) this.context.getResources().getDimension(R.dimen.y892);
                    this.tvContent.setGravity(Gravity.LEFT);
                    this.layout.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.y36));
                } else {
                    // The box is exactly as tall as the content, so it does not scroll.
                    linearParams.height = this.layout.getMeasuredHeight();
                    this.tvContent.setGravity(Gravity.LEFT);
                    this.layout.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.y36));
                }
            } else {
                // The text is centered. Padding moves to the top as y33 and the height is fixed at
                // y173 regardless of content.
                this.tvContent.setGravity(Gravity.CENTER);
                this.layout.setPadding(0, (int) this.context.getResources().getDimension(R.dimen.y33), 0, 0);
                linearParams.height = (int) this.context.getResources().getDimension(R.dimen.y173);
            }
            // Params are written back in every branch. Changing the object alone would not reach
            // the view, while setLayoutParams requests a new layout.
            this.scroll.setLayoutParams(linearParams);
        }
    }

    /**
     * Handler that only dismisses the dialog, with no delegate involved.
     */
    static final class DismissClickListener implements View.OnClickListener {
        final Dialog dialog;

        DismissClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Confirm handler that closes the dialog itself before handing over the check box.
     */
    static final class DismissingCheckBoxConfirmClickListener implements View.OnClickListener {
        final Dialog dialog;
        final CcbDialog.OnClickListenerDelegateWithCheckBox confirmAction;
        final CheckBox cbCheckNotShow;

        DismissingCheckBoxConfirmClickListener(Dialog dialog, CcbDialog.OnClickListenerDelegateWithCheckBox confirmAction, CheckBox cbCheckNotShow) {
            this.dialog = dialog;
            this.confirmAction = confirmAction;
            this.cbCheckNotShow = cbCheckNotShow;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Dismissing first means the delegate receives an already-dismissed dialog; the check
            // box is still passed, and its checked state can still be read.
            this.dialog.dismiss();
            // A null confirmAction throws here, after the dialog has already closed.
            this.confirmAction.clickDelegate(this.dialog, this.cbCheckNotShow);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Sizes the scroll box of a dialog with two text blocks. Unlike the single-content sizers it
     * ignores line counts and always uses the left-aligned layout.
     */
    static final class TwoContentScrollBoxSizer implements Runnable {
        final CcbLinearLayout layout;
        final CcbScrollView scroll;
        final Context context;
        final CcbTextView tvDlgFirstContent;
        final CcbTextView tvDlgSecondContent;

        TwoContentScrollBoxSizer(CcbLinearLayout layout, CcbScrollView scroll, Context context, CcbTextView tvDlgFirstContent, CcbTextView tvDlgSecondContent) {
            this.layout = layout;
            this.scroll = scroll;
            this.context = context;
            this.tvDlgFirstContent = tvDlgFirstContent;
            this.tvDlgSecondContent = tvDlgSecondContent;
        }

        @Override
        public final void run() {
            int visibleHeight = this.layout.getMeasuredHeight();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.scroll.getLayoutParams();
            // The threshold is y892 but the cap is y820. For example, with y892 at 900 px and y820
            // at 820 px, a 950 px layout gets 820, while an 870 px layout keeps its 870.
            if (visibleHeight > this.context.getResources().getDimension(R.dimen.y892)) {
                linearParams.height = (int) this.context.getResources().getDimension(R.dimen.y820);
            } else {
                // Within the threshold the box matches the measured content height.
                linearParams.height = this.layout.getMeasuredHeight();
            }
            // Both text views are left-aligned in every case.
            this.tvDlgFirstContent.setGravity(Gravity.LEFT);
            this.tvDlgSecondContent.setGravity(Gravity.LEFT);
            // Bottom padding y36 applies whichever height was chosen.
            this.layout.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.y36));
            this.scroll.setLayoutParams(linearParams);
        }
    }

    /**
     * Dismiss-only handler, the same in effect as DismissClickListener.
     */
    static final class DismissClickListener2 implements View.OnClickListener {
        final Dialog dialog;

        DismissClickListener2(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Cancel handler: it forwards the dialog to cancelAction without dismissing it.
     */
    static final class CancelButtonClickListener implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegate cancelAction;
        final Dialog dialog;

        CancelButtonClickListener(CcbDialog.OnClickListenerDelegate cancelAction, Dialog dialog) {
            this.cancelAction = cancelAction;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.cancelAction.clickDelegate(this.dialog);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Unlike DismissingCheckBoxConfirmClickListener, this confirm handler leaves the dialog open,
     * so the delegate can check the box's state and decide whether to dismiss.
     */
    static final class CheckBoxConfirmClickListener implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegateWithCheckBox confirmAction;
        final Dialog dialog;
        final CheckBox checkBox;

        CheckBoxConfirmClickListener(CcbDialog.OnClickListenerDelegateWithCheckBox confirmAction, Dialog dialog, CheckBox checkBox) {
            this.confirmAction = confirmAction;
            this.dialog = dialog;
            this.checkBox = checkBox;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.confirmAction.clickDelegate(this.dialog, this.checkBox);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Sizes the scroll box for single-content dialogs with no consult code involved. It never
     * centers the text, even for a single line.
     */
    static final class LeftAlignedScrollBoxSizer implements Runnable {
        final CcbTextView tvContent;
        final CcbLinearLayout layout;
        final CcbScrollView scroll;
        final Context context;

        LeftAlignedScrollBoxSizer(CcbTextView tvContent, CcbLinearLayout layout, CcbScrollView scroll, Context context) {
            this.tvContent = tvContent;
            this.layout = layout;
            this.scroll = scroll;
            this.context = context;
        }

        @Override
        public final void run() {
            boolean upStatus;
            int scrollLineCount = this.tvContent.getLineCount();
            int visibleHeight = this.layout.getMeasuredHeight();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.scroll.getLayoutParams();
            if (scrollLineCount == 1) {
                upStatus = true;
            } else {
                upStatus = false;
            }
            // One line: a fixed y173 height with y33 top padding and no bottom padding, still
            // left-aligned.
            if (upStatus) {
                this.tvContent.setGravity(Gravity.LEFT);
                this.layout.setPadding(0, (int) this.context.getResources().getDimension(R.dimen.y33), 0, 0);
                linearParams.height = (int) this.context.getResources().getDimension(R.dimen.y173);
            } else if (visibleHeight > this.context.getResources().getDimension(R.dimen.y892)) {
                linearParams.height = (int) this.context.getResources().getDimension(R.dimen.y892);
                this.tvContent.setGravity(Gravity.LEFT);
                this.layout.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.y36));
            } else {
                linearParams.height = this.layout.getMeasuredHeight();
                this.tvContent.setGravity(Gravity.LEFT);
                this.layout.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.y36));
            }
            this.scroll.setLayoutParams(linearParams);
        }
    }

    /**
     * A third dismiss-only handler, the same in effect as the other two.
     */
    static final class DismissClickListener3 implements View.OnClickListener {
        final Dialog dialog;

        DismissClickListener3(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Item handler for the phone list. Position indexes phoneList directly, so the list must match
     * the adapter's order and size.
     */
    static final class PhoneItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Receives the selected phone entry as the first result argument; the second argument
         * passed here is always null.
         */
        final RunUiThreadResultListener listener;
        /**
         * A raw List, so entries reach the listener as Object with no cast.
         */
        final List phoneList;
        final Dialog dialog;

        PhoneItemClickListener(RunUiThreadResultListener listener, List phoneList, Dialog dialog) {
            this.listener = listener;
            this.phoneList = phoneList;
            this.dialog = dialog;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // The result is delivered before dismissing. If get throws for an out-of-range
            // position, dismiss is never reached and the dialog stays open.
            this.listener.onResult(this.phoneList.get(position), null);
            this.dialog.dismiss();
            NBSActionInstrumentation.onItemClickExit();
        }
    }

    /**
     * Handlers for a three-button dialog. Top, middle and bottom each forward the dialog to their
     * own delegate, and none of them dismisses it.
     */
    static final class TopButtonClickListener implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegate topAction;
        final Dialog dialog;

        TopButtonClickListener(CcbDialog.OnClickListenerDelegate topAction, Dialog dialog) {
            this.topAction = topAction;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.topAction.clickDelegate(this.dialog);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Middle button of the three: same forwarding, no dismissal.
     */
    static final class MiddleButtonClickListener implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegate middleAction;
        final Dialog dialog;

        MiddleButtonClickListener(CcbDialog.OnClickListenerDelegate middleAction, Dialog dialog) {
            this.middleAction = middleAction;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.middleAction.clickDelegate(this.dialog);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Bottom button of the three: same forwarding, no dismissal.
     */
    static final class BottomButtonClickListener implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegate bottomAction;
        final Dialog dialog;

        BottomButtonClickListener(CcbDialog.OnClickListenerDelegate bottomAction, Dialog dialog) {
            this.bottomAction = bottomAction;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.bottomAction.clickDelegate(this.dialog);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Same rules as ConsultCodeScrollBoxSizer, written as one combined condition instead of two
     * flags. For every line count and code, both give the same height, padding and gravity.
     */
    static final class ConsultCodeScrollBoxSizer2 implements Runnable {
        final CcbTextView tvContent;
        final CcbLinearLayout layout;
        final CcbScrollView scroll;
        final String consultCode;
        final Context context;

        ConsultCodeScrollBoxSizer2(CcbTextView tvContent, CcbLinearLayout layout, CcbScrollView scroll, String consultCode, Context context) {
            this.tvContent = tvContent;
            this.layout = layout;
            this.scroll = scroll;
            this.consultCode = consultCode;
            this.context = context;
        }

        @Override
        public final void run() {
            // As in the other sizers, only a count of exactly 1 counts as a single line.
            int scrollLineCount = this.tvContent.getLineCount();
            int visibleHeight = this.layout.getMeasuredHeight();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.scroll.getLayoutParams();
            // Taken for any line count other than 1, 0 included, or for a non-null, non-empty
            // code.
            if (scrollLineCount != 1 || !TextUtils.isEmpty(this.consultCode)) {
                // Above y892 the box is capped at y892 and scrolls; otherwise it takes the measured
                // height. The text is left-aligned, with y36 bottom padding.
                if (visibleHeight > this.context.getResources().getDimension(R.dimen.y892)) {
                    linearParams.height = (int) this.context.getResources().getDimension(R.dimen.y892);
                    this.tvContent.setGravity(Gravity.LEFT);
                    this.layout.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.y36));
                } else {
                    linearParams.height = this.layout.getMeasuredHeight();
                    this.tvContent.setGravity(Gravity.LEFT);
                    this.layout.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.y36));
                }
            } else {
                // The text is centered. Padding moves to the top as y33 and the height is fixed at
                // y173.
                this.tvContent.setGravity(Gravity.CENTER);
                this.layout.setPadding(0, (int) this.context.getResources().getDimension(R.dimen.y33), 0, 0);
                linearParams.height = (int) this.context.getResources().getDimension(R.dimen.y173);
            }
            this.scroll.setLayoutParams(linearParams);
        }
    }

    /**
     * Left button of an input dialog. It passes the EditText so the delegate reads its current
     * text, and it does not dismiss the dialog.
     */
    static final class InputLeftButtonClickListener implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegateWithEditText leftAction;
        final Dialog dialog;
        final EditText etInput;

        InputLeftButtonClickListener(CcbDialog.OnClickListenerDelegateWithEditText leftAction, Dialog dialog, EditText etInput) {
            this.leftAction = leftAction;
            this.dialog = dialog;
            this.etInput = etInput;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.leftAction.clickDelegate(this.dialog, this.etInput);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Right-button counterpart of InputLeftButtonClickListener, bound to rightAction.
     */
    static final class InputRightButtonClickListener implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegateWithEditText rightAction;
        final Dialog dialog;
        final EditText etInput;

        InputRightButtonClickListener(CcbDialog.OnClickListenerDelegateWithEditText rightAction, Dialog dialog, EditText etInput) {
            this.rightAction = rightAction;
            this.dialog = dialog;
            this.etInput = etInput;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.rightAction.clickDelegate(this.dialog, this.etInput);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Left button of an input dialog with a tip line. The delegate gets the input and the tip view
     * together while the dialog stays open.
     */
    static final class InputTipLeftButtonClickListener implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegateWithEditTextAndTextView leftAction;
        final Dialog dialog;
        final EditText etInput;
        final CcbTextView tvTip;

        InputTipLeftButtonClickListener(CcbDialog.OnClickListenerDelegateWithEditTextAndTextView leftAction, Dialog dialog, EditText etInput, CcbTextView tvTip) {
            this.leftAction = leftAction;
            this.dialog = dialog;
            this.etInput = etInput;
            this.tvTip = tvTip;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.leftAction.clickDelegate(this.dialog, this.etInput, this.tvTip);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Right-button counterpart of InputTipLeftButtonClickListener, bound to rightAction.
     */
    static final class InputTipRightButtonClickListener implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegateWithEditTextAndTextView rightAction;
        final Dialog dialog;
        final EditText etInput;
        final CcbTextView tvTip;

        InputTipRightButtonClickListener(CcbDialog.OnClickListenerDelegateWithEditTextAndTextView rightAction, Dialog dialog, EditText etInput, CcbTextView tvTip) {
            this.rightAction = rightAction;
            this.dialog = dialog;
            this.etInput = etInput;
            this.tvTip = tvTip;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.rightAction.clickDelegate(this.dialog, this.etInput, this.tvTip);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Another left/right pair with the same forwarding as LeftButtonClickListener and
     * RightButtonClickListener; neither dismisses the dialog.
     */
    static final class LeftButtonClickListener2 implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegate leftAction;
        final Dialog dialog;

        LeftButtonClickListener2(CcbDialog.OnClickListenerDelegate leftAction, Dialog dialog) {
            this.leftAction = leftAction;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.leftAction.clickDelegate(this.dialog);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Right half of that pair, bound to rightAction.
     */
    static final class RightButtonClickListener2 implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegate rightAction;
        final Dialog dialog;

        RightButtonClickListener2(CcbDialog.OnClickListenerDelegate rightAction, Dialog dialog) {
            this.rightAction = rightAction;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.rightAction.clickDelegate(this.dialog);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Third consult-code sizer. Its branches are ordered differently, but for every line count and
     * code it gives the same result as ConsultCodeScrollBoxSizer and ConsultCodeScrollBoxSizer2.
     */
    static final class ConsultCodeScrollBoxSizer3 implements Runnable {
        final CcbTextView tvContent;
        final CcbLinearLayout layout;
        final CcbScrollView scroll;
        final String consultCode;
        final Context context;

        ConsultCodeScrollBoxSizer3(CcbTextView tvContent, CcbLinearLayout layout, CcbScrollView scroll, String consultCode, Context context) {
            this.tvContent = tvContent;
            this.layout = layout;
            this.scroll = scroll;
            this.consultCode = consultCode;
            this.context = context;
        }

        @Override
        public final void run() {
            boolean result;
            boolean upStatus;
            int scrollLineCount = this.tvContent.getLineCount();
            int visibleHeight = this.layout.getMeasuredHeight();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.scroll.getLayoutParams();
            if (scrollLineCount == 1) {
                upStatus = true;
            } else {
                upStatus = false;
            }
            // null and "" both count as no code here.
            if (!TextUtils.isEmpty(this.consultCode)) {
                result = true;
            } else {
                result = false;
            }
            // Only one line with no consult code gets CENTER, y33 top padding and a fixed y173
            // height.
            if (upStatus && !result) {
                this.tvContent.setGravity(Gravity.CENTER);
                this.layout.setPadding(0, (int) this.context.getResources().getDimension(R.dimen.y33), 0, 0);
                linearParams.height = (int) this.context.getResources().getDimension(R.dimen.y173);
            } else if (visibleHeight > this.context.getResources().getDimension(R.dimen.y892)) {
                linearParams.height = (int) this.context.getResources().getDimension(R.dimen.y892);
                this.tvContent.setGravity(Gravity.LEFT);
                this.layout.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.y36));
            } else {
                linearParams.height = this.layout.getMeasuredHeight();
                this.tvContent.setGravity(Gravity.LEFT);
                this.layout.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.y36));
            }
            // Written back in all three branches so the chosen height takes effect.
            this.scroll.setLayoutParams(linearParams);
        }
    }

    /**
     * One more plain left-button handler, forwarding to leftAction without dismissing.
     */
    static final class LeftButtonClickListener3 implements View.OnClickListener {
        final CcbDialog.OnClickListenerDelegate leftAction;
        final Dialog dialog;

        LeftButtonClickListener3(CcbDialog.OnClickListenerDelegate leftAction, Dialog dialog) {
            this.leftAction = leftAction;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            this.leftAction.clickDelegate(this.dialog);
            // Runs only after clickDelegate returns normally; if the delegate throws, this exit
            // call is skipped.
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
