/*
 * Base for non-cancelable dialogs with a left and a right button. The constructor inflates the
 * subclass layout once and binds its views and handlers to it; show then puts that root view into
 * the window and sets the width the subclass returns. Either button dismisses the dialog first and
 * then calls the matching method of the optional listener.
 */
package com.priberix.order.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.order.R;

public abstract class BaseSimpleDialog extends AppCompatDialog {
    protected Context mContext;

    private final View viewRoot;

    protected abstract int getRootViewId();

    protected abstract int getDialogWidth();

    protected BaseSimpleDialog(Context context) {
        super(context, R.style.base_alertdialog_style);
        setCancelable(false);
        mContext = context;
        // getRootViewId is called here, before any subclass constructor body runs, so an override
        // must not read subclass fields.
        viewRoot = View.inflate(context, getRootViewId(), null);
        ButterKnife.bind(this, viewRoot);
    }

    @OnClick({2131427434})
    public void onViewClicked(View v) {
        dismiss();
        if (onClickListener != null) {
            onClickListener.onLeftBtnClick();
        }
    }

    @OnClick({2131427435})
    public void onClicked(View v) {
        dismiss();
        if (onClickListener != null) {
            onClickListener.onRightBtnClick();
        }
    }

    public interface OnClickListener {
        void onLeftBtnClick();

        void onRightBtnClick();

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnClickListener onClickListener;


    @Override
    public void show() {
        // When canShowDialog returns false, nothing is shown and the window is left untouched.
        if (!AndroidUtil.canShowDialog(mContext)) {
            return;
        }
        super.show();
        getWindow().setContentView(viewRoot);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getDialogWidth();
        getWindow().setAttributes(params);
    }
}
