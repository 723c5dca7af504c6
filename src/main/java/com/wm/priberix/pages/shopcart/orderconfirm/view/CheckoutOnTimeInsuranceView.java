/*
 * Renders an on-time insurance option in the order confirmation list. The view inflates its own
 * layout, and ButterKnife then fills the @BindView fields. setData fills the label, icon, title,
 * highlighted description, toggle state and agreement line from the OnTimeInsuranceVO held by the
 * given OnTimeInsurance. A tap never changes vo. It only reports !vo.checked to the
 * ToggleListener, so a new state reaches the row through a later setData call. A null VO hides the
 * whole root.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.OnTimeInsurance;
import com.wm.priberix.business.dto.checkout.OnTimeInsuranceVO;
import com.zcw.togglebutton.ToggleButton;

public class CheckoutOnTimeInsuranceView extends RelativeLayout {

    /**
     * Receives the state the user asked for, which is the inverse of the checked flag of the VO
     * passed to setData, not a value read back from the toggle button.
     */
    public interface ToggleListener {
        void onToggle(boolean isChecked);
    }

    @BindView(R.id.order_confirm_on_time_root)
    View root;
    @BindView(R.id.order_confirm_on_time_title_layout)
    ViewGroup titleLayout;
    @BindView(R.id.order_confirm_on_time_label)
    TextView tvLabel;
    @BindView(R.id.order_confirm_on_time_icon)
    GAImageView nivTitle;
    @BindView(R.id.order_confirm_on_time_title)
    TextView tvTitle;
    @BindView(R.id.order_confirm_on_time_desc)
    TextView tvDesc;
    @BindView(R.id.order_confirm_on_time_agreement)
    TextView tvAgreement;
    @BindView(R.id.order_confirm_on_time_agreement_icon)
    ImageView ivAgreement;
    @BindView(R.id.order_confirm_on_time_toggle)
    ToggleButton button;

    private Context context;

    /**
     * Replaced on each setData call and read when a click happens, so a click handler made by an
     * earlier call reports to the newest listener.
     */
    private ToggleListener toggleListener;

    /**
     * Both constructors go through initView, so a view built in code and one built from XML get
     * the same children.
     */
    public CheckoutOnTimeInsuranceView(Context context) {
        super(context);
        initView(context);
    }

    public CheckoutOnTimeInsuranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;

        // Inflating with this view as the parent makes the layout's top element a child of this
        // RelativeLayout; the bind below must come after it, because its lookups search these
        // children.
        View.inflate(context, R.layout.order_confirm_list_item_layout11, this);

        ButterKnife.bind(this, this);

    }

    /**
     * Precondition: onTimeInsurance must be non-null, because its field is read before any check.
     * When the VO is null, only the root is hidden, and every other child and listener keeps what
     * earlier calls set.
     */
    public void setData(OnTimeInsurance onTimeInsurance, ToggleListener listener) {

        toggleListener = listener;

        OnTimeInsuranceVO vo = onTimeInsurance.onTimeInsuranceVO;

        if (vo != null) {

            root.setVisibility(View.VISIBLE);

            // The label row is shown only for non-empty text and is hidden otherwise, so a label
            // from an earlier call does not linger.
            if (StringUtil.isEmpty(vo.label) == false) {
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText(vo.label);
            } else {
                tvLabel.setVisibility(View.GONE);
            }

            nivTitle.setNormalImageUrl(vo.icon);
            tvTitle.setText(vo.title);
            // The title row gets a click handler only when a URL is present; the handler forwards
            // that URL through GANavigator between the instrumentation enter and exit calls.
            if (!StringUtil.isEmpty(vo.url)) {
                titleLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        GANavigator.getInstance().forward(vo.url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            String desc = vo.desc;
            if (StringUtil.isEmpty(desc) == false) {
                SpannableString spanDesc = new SpannableString(desc);
                if (vo.descHighlightList != null && vo.descHighlightList.size() > 0) {
                    // each highlight is searched after the end of the previous match
                    int index = 0;
                    // Example: desc "pay 2 get 2 back" with highlights ["2","2"] colors index 4
                    // and then index 10, since the second search starts at 5. A highlight that is
                    // not found leaves index unchanged. Order matters: ["back","pay"] colors
                    // "back" at 12, then searches "pay" from 16 and finds nothing.
                    for (String highlight : vo.descHighlightList) {
                        int found = desc.indexOf(highlight, index);
                        if (found >= 0) {
                            spanDesc.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff680a)), found, found + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            index = found + highlight.length();
                        }
                    }
                }
                tvDesc.setText(spanDesc);
            } else {
                // Clearing the text keeps a description from an earlier setData call from staying
                // visible when the new one is empty.
                tvDesc.setText("");
            }

            if (vo.checked) {
                button.setToggleOn();
                tvAgreement.setVisibility(View.VISIBLE);
                ivAgreement.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(vo.agreementText) == false) {
                    SpannableString agreement = new SpannableString(vo.agreementText);
                    // Only the first occurrence of the highlight is colored. The contains check
                    // makes sure indexOf returns a real position, so the span never starts at -1.
                    if (StringUtil.isEmpty(vo.agreementTextHighlight) == false &&
                            vo.agreementText.contains(vo.agreementTextHighlight)) {
                        int index = vo.agreementText.indexOf(vo.agreementTextHighlight);
                        agreement.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff680a)), index,
                                index + vo.agreementTextHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvAgreement.setText(agreement);
                    // Copied into a final local, so the click handler captures the agreement URL
                    // from this call.
                    final String agreementUrl = vo.agreementUrl;
                    if (StringUtil.isEmpty(agreementUrl) == false) {
                        tvAgreement.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                GANavigator.getInstance().forward(agreementUrl);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                } else {
                    tvAgreement.setText("");
                }
            } else {
                // While unchecked, the agreement text and its icon are both gone, so they only
                // appear together with the toggle in its on state.
                button.setToggleOff();
                tvAgreement.setVisibility(View.GONE);
                ivAgreement.setVisibility(View.GONE);
            }


            // One handler serves both the agreement icon and the toggle, so tapping either sends
            // the same request. vo is captured from this call, while toggleListener is read from
            // the field at click time.
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (toggleListener != null) {
                        toggleListener.onToggle(!vo.checked);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            };

            ivAgreement.setOnClickListener(clickListener);
            button.setOnClickListener(clickListener);

        } else {

            root.setVisibility(View.GONE);

        }
    }


}
