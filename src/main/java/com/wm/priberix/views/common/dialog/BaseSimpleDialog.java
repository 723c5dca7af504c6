/*
 * Base class for non-cancelable dialogs with two buttons. The constructor inflates the layout that
 * a subclass names through getLayoutId(), and binds it. show() attaches that view and applies the
 * width from getDialogWidth(). Either button dismisses the dialog, then calls the matching method
 * of the listener set through setButtonClickListener.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

public abstract class BaseSimpleDialog extends androidx.appcompat.app.AppCompatDialog {

    protected Context context;
    private final View contentView;
    private ButtonClickListener listener;

    protected BaseSimpleDialog(Context context) {
        super(context, R.style.base_alertdialog_style);
        setCancelable(false);
        this.context = context;
        // getLayoutId() runs inside this constructor, before a subclass's own fields are
        // initialised, so it should return a value that does not depend on them.
        contentView = View.inflate(context, getLayoutId(), null);
        ButterKnife.bind(this, contentView);
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    protected abstract int getLayoutId();

    /**
     * Width in pixels, written into the window layout params on every show().
     */
    protected abstract int getDialogWidth();

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onViewClicked(View view) {
        // The dialog closes before the callback runs. Any other id falls through to default and
        // only closes the dialog.
        dismiss();
        ButtonClickListener listener = this.listener;
        if (listener != null) {
            switch (view.getId()) {
                case R.id.btn_left:
                    listener.onLeftClick();
                    break;
                case R.id.btn_right:
                    listener.onRightClick();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void show() {
        if (!AndroidUtil.canShowDialog(context)) {
            return;
        }
        super.show();
        getWindow().setContentView(contentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getDialogWidth();
        getWindow().setAttributes(params);
    }

    public interface ButtonClickListener {

        void onLeftClick();

        void onRightClick();
    }
}
