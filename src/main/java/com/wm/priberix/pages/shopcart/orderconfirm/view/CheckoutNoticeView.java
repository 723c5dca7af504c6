/*
 * Shows a checkout notice as a title and content pair taken from the notice's noticeVO.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.Notice;

public class CheckoutNoticeView extends RelativeLayout {

    private Context context;
    private NoticeListener listener;
    @BindView(R.id.order_confirm_notice_title) TextView tvTitle;
    @BindView(R.id.order_confirm_notice_content) TextView tvContent;

    public interface NoticeListener {

    }

    public CheckoutNoticeView(Context context) {
        super(context);
        initView(context);
    }

    public CheckoutNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the notice layout and binds tvTitle and tvContent before setData can be called.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.order_confirm_list_item_layout10, this);
        ButterKnife.bind(this, this);
    }

    /**
     * notice must not be null, since it is dereferenced. A null noticeVO skips both setText calls,
     * so the row keeps whatever text it showed before.
     */
    public void setData(Notice notice, NoticeListener listener) {
        this.listener = listener;

        if (notice.noticeVO != null) {
            tvTitle.setText(notice.noticeVO.title);
            tvContent.setText(notice.noticeVO.content);
        }
    }
}
