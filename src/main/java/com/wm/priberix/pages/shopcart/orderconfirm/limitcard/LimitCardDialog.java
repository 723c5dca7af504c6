/*
 * Shows a cancelable dialog that lists gift items in a three-column grid above a footer with a
 * selected count, a total and a discount line. initContent builds the views once and hands a
 * single list to LimitCardItemAdapter. setData later refills that same list from a
 * LimitCardDialogVO and refreshes the footer texts. show re-measures the content each time and
 * caps its height at 65% of the screen, so the content stops growing past that limit.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.limitcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.views.GradientButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.LimitCardDialogItemVO;
import com.wm.priberix.business.dto.checkout.LimitCardDialogVO;
import com.wm.priberix.pages.mine.user.view.GridSpacingItemDecoration;
import com.wm.priberix.pages.shopcart.orderconfirm.discounts.BaseDiscountsDialog;

import java.util.ArrayList;
import java.util.List;

public class LimitCardDialog extends BaseDiscountsDialog {

    public RecyclerView recyclerView;
    private LimitCardItemAdapter adapter;
    /**
     * Same list instance the adapter reads. setData refills it in place, so it must not be
     * reassigned after initContent, or the adapter would keep showing the old list.
     */
    private List<LimitCardDialogItemVO> items;
    private View contentView;

    public TextView titleView;

    public TextView sumView;
    public TextView totalPriceView;
    public TextView privilegeView;
    public GradientButton sureButton;
    public RelativeLayout sureLayout;

    public LimitCardDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {

        // Inflating with a null parent drops the root's XML layout params, which is why explicit
        // MATCH_PARENT width and WRAP_CONTENT height are set right after.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_limitcard, null, false);
        setContentView(contentView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);

        titleView = (TextView)contentView.findViewById(R.id.titleTv);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recylew);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The span count here must stay equal to the layout manager's 3 columns. Both spacing
        // values are 15dp converted to pixels for this context.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AndroidUtil.dp2px(context, 15), AndroidUtil.dp2px(context, 15), true));

        items = new ArrayList<>();
        adapter = new LimitCardItemAdapter(context, items);
        recyclerView.setAdapter(adapter);

        sureButton = (GradientButton) contentView.findViewById(R.id.sureTv);
        sumView = (TextView)contentView.findViewById(R.id.sumTv);
        totalPriceView = (TextView)contentView.findViewById(R.id.totalPriceTv);
        privilegeView = (TextView)contentView.findViewById(R.id.privilegeTv);
        sureLayout = (RelativeLayout)contentView.findViewById(R.id.sureLayout);
        // Tapping the footer only closes the dialog; the NBS calls just bracket the click for
        // instrumentation.
        sureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setData(LimitCardDialogVO model){

        // A null model leaves whatever the dialog showed before untouched.
        if (model == null){
            return;
        }

        // title
        showTitle(model.title);
        // 已选
        if (!TextUtils.isEmpty(model.sumText)) {
            sumView.setVisibility(View.VISIBLE);
            CommonTextUtils.setText(sumView, model.sumText, "");
        } else {
            sumView.setVisibility(View.GONE);
        }
        // 合计及优惠
        CommonTextUtils.setText(totalPriceView, model.sumAmountText);
        // Nulls become empty strings before concatenating, otherwise Java would print the word
        // null. For example, a discountText of "Save " with a null amount shows just "Save ".
        String discountText = model.discountText == null ? "" : model.discountText;
        String discountAmountText = model.discountAmountText == null ? "" : model.discountAmountText;
        CommonTextUtils.setText(privilegeView, discountText + discountAmountText);

        // Without a gift list the footer texts above are still updated, but the grid keeps its
        // previous items.
        if (model.couponGiftWareVOList == null){
            return;
        }

        items.clear();
        items.addAll(model.couponGiftWareVOList);
        adapter.notifyDataSetChanged();
    }

    public void showTitle(String title){
        CommonTextUtils.setText(titleView, title);
    }

    @Override
    public void show() {
        // A dialog already on screen is dismissed and shown again, so a repeated show call also
        // re-runs the height calculation below.
        if (isShowing()) {
            dismiss();
        }
        super.show();

        // UNSPECIFIED lets the content report its full natural height, including every grid row.
        // For example, on a 2000px screen the cap is 1300px, so a 1500px measurement pins the
        // height to 1300 while 900px keeps WRAP_CONTENT.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = contentView.getMeasuredHeight();
        int maxHeight = (int) (AndroidUtil.getScreenHeight(getContext()) * 0.65);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (layoutParams != null) {
            // Copies the left margin to the right so the content stays horizontally symmetric.
            layoutParams.rightMargin = layoutParams.leftMargin;
        }
        if (height  > maxHeight) {
            if (layoutParams != null) {
                layoutParams.height = maxHeight;
                contentView.setLayoutParams(layoutParams);
            }
        } else {
            if (layoutParams != null) {
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                contentView.setLayoutParams(layoutParams);
            }
        }
    }
}
