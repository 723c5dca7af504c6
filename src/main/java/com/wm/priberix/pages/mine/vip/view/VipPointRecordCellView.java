/*
 * Shows one row of a points record list: a title, a subtitle, an amount and a bottom divider,
 * inflated from a layout and bound by ButterKnife. bindGrowthRecord fills the row from a growth
 * record and bindBonusRecord from a bonus-points entry. Both take position flags, so edge rows get
 * rounded card corners and the last row hides its divider.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BonusPointsBean;
import com.wm.priberix.business.dto.VipGrowthRecordVO;

public class VipPointRecordCellView extends FrameLayout {

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.v_divider)
    View vDivider;

    private LayoutInflater inflater;

    public VipPointRecordCellView(Context context) {
        super(context);
        initView(context);
    }

    public VipPointRecordCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipPointRecordCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vip_point_record_cell_view, this);
        ButterKnife.bind(this, this);
    }

    /**
     * A null record returns at once and leaves whatever an earlier bind showed.
     */
    public void bindGrowthRecord(VipGrowthRecordVO recordVO, boolean isFirst, boolean isLast) {
        if(recordVO == null){
            return;
        }
        tvTitle.setText(recordVO.businessDesc);
        tvSubtitle.setText(recordVO.time);
        tvPoint.setText(recordVO.getPointStr());
        // A leading hash is added when the colour lacks one. An empty or unparsable value keeps
        // the text's current colour.
        String amountColor = recordVO.amountColor;
        if (!StringUtil.isEmpty(amountColor)) {
            if(!amountColor.startsWith("#")){
                amountColor = '#' + amountColor;
            }
            try {
                tvPoint.setTextColor(Color.parseColor(amountColor));
            } catch (Exception e) {
                // ignore
            }
        }
        if(isLast){
            // INVISIBLE keeps the divider's space in the layout.
            vDivider.setVisibility(View.INVISIBLE);
        } else {
            vDivider.setVisibility(View.VISIBLE);
        }
        // The white colour is replaced by a drawable when a flag is set. A row that is both first
        // and last ends with the bottom-rounded shape, because that one is applied second.
        rlRoot.setBackgroundColor(Color.WHITE);
        if(isFirst){
            rlRoot.setBackgroundResource(R.drawable.shape_corner_8_top);
        }
        if(isLast){
            rlRoot.setBackgroundResource(R.drawable.shape_corner_8_bottom);
        }
    }

    public void bindBonusRecord(BonusPointsBean bean, boolean isAvailable, boolean isLast){
        if(bean == null){
            return;
        }
        tvTitle.setText(bean.tradeDesc);
        // Available entries show the expiry text and the usable points as a number. Other entries
        // show time and pointsStr, in orange when income is 1 and dark otherwise.
        if (isAvailable) {
            tvSubtitle.setText(bean.expireDateContent);
            tvPoint.setText("" + bean.usablePoints);
            tvPoint.setTextColor(Color.parseColor("#FF222222"));
        } else {
            tvSubtitle.setText(bean.time);
            tvPoint.setText(bean.pointsStr);

            if (bean.income == 1) {
                tvPoint.setTextColor(Color.parseColor("#FFFF680A"));
            } else {
                tvPoint.setTextColor(Color.parseColor("#FF222222"));
            }
        }
        // Only the last row gets rounded corners here; there is no first-row case.
        rlRoot.setBackgroundColor(Color.WHITE);
        if (isLast){
            vDivider.setVisibility(View.INVISIBLE);
            rlRoot.setBackgroundResource(R.drawable.shape_corner_8_bottom);
        } else {
            vDivider.setVisibility(View.VISIBLE);
        }
    }
}
