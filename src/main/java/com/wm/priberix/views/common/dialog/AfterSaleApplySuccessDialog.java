/*
 * A non-cancelable confirmation dialog with a body text and two buttons. The constructor inflates
 * the layout once, binds its views and fills the subtitle. show() attaches that view to the window
 * and sizes it to four fifths of the screen width. Either button closes the dialog and then passes
 * the press to the listener set through setListener, if there is one.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

public class AfterSaleApplySuccessDialog extends androidx.appcompat.app.AppCompatDialog {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_subcontent)
    TextView tvSubcontent;
    @BindView(R.id.btn_left)
    TextView btnLeft;
    @BindView(R.id.btn_right)
    TextView btnRight;
    private Context context;
    private final View contentView;

    private ButtonClickListener listener;

    public AfterSaleApplySuccessDialog(Context context, String content) {
        super(context, R.style.base_alertdialog_style);
        setCancelable(false);
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_after_sale_apply_success, null);
        ButterKnife.bind(this, contentView);
        // An empty or null content keeps whatever subtitle the layout itself defines.
        if (!TextUtils.isEmpty(content)){
            tvSubcontent.setText(content);
        }
    }

    @Override
    public void show() {
        // Showing is skipped when AndroidUtil.canShowDialog rejects the stored context, so the
        // caller gets neither an error nor a dialog.
        if (!AndroidUtil.canShowDialog(context)) {
            return;
        }
        super.show();
        getWindow().setContentView(contentView);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer division runs first: a 1080-pixel screen gives 1080 / 5 * 4 = 864, and a
        // 1083-pixel screen gives 216 * 4 = 864 as well.
        params.width = metrics.widthPixels / 5 * 4;
        getWindow().setAttributes(params);
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onViewClicked(View view) {
        // The dialog closes before the callback runs, so a listener that opens another dialog does
        // so after this one is gone. With a null listener the dialog still closes.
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
            }
        }
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public interface ButtonClickListener {

        void onLeftClick();

        void onRightClick();
    }
}
