/*
 * Lists a ware's sell packages as wrapping items under a title, and hides the whole block when
 * there are none. setData picks the case, and showPackages builds a fresh wrapping group of items
 * and swaps it into the choose layout. createPackageItem inflates each item, styles it by its sell
 * flag and bolds the rate inside its text. Tapping a sellable item posts a WarePackageClickEvent
 * carrying that package on the default EventBus.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.extendinfo.WareDetailExtendBean;
import com.wm.priberix.waredetailapi.extendinfo.WareSellPackageVO;
import com.wm.priberix.business.event.WarePackageClickEvent;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WareDetailPackageView extends FrameLayout {
    @Bind(R.id.waredetail_package_root_layout)
    View rootLayout;
    @Bind(R.id.package_layout)
    View packageLayout;
    @Bind(R.id.package_title)
    TextView tvPackageTitle;
    @Bind(R.id.package_choose_layout)
    RelativeLayout packageChooseLayout;

    /**
     * Kept from initView so each package item can be inflated without a fresh lookup.
     */
    LayoutInflater inflater;

    public WareDetailPackageView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_waredetail_package, this);
        ButterKnife.bind(this, this);
        inflater = LayoutInflater.from(context);

        rootLayout.setVisibility(GONE);
    }

    /**
     * The bean must be non-null; a null or empty package list hides the block.
     */
    public void setData( WareDetailExtendBean wareDetailExtendBean) {
        if (wareDetailExtendBean.wareSellPackageList != null && wareDetailExtendBean.wareSellPackageList
                .size() > 0) {
            rootLayout.setVisibility(VISIBLE);
            showPackages(wareDetailExtendBean.packageTitle,wareDetailExtendBean.wareSellPackageList);
        } else {
            rootLayout.setVisibility(GONE);
        }
    }

    private void showPackages(String packageTitle, List<WareSellPackageVO> wareSellPackageList) {
        packageLayout.setVisibility(View.VISIBLE);
        tvPackageTitle.setText(packageTitle);

        // A new group is built on each call and filled before the old contents are removed, so
        // repeated calls replace the items instead of adding to them.
        AutoChangeLineViewGroup changeLineViewGroup = new AutoChangeLineViewGroup(getContext());
        changeLineViewGroup.setHorizontalSpacing(DisplayUtils.dpToPx(getContext(), 8));
        changeLineViewGroup.setVerticalSpacing(DisplayUtils.dpToPx(getContext(), 8));
        for (int i = 0; i < wareSellPackageList.size(); i++) {
            View view = createPackageItem(wareSellPackageList.get(i), changeLineViewGroup);
            // The click listener reads the package back from this tag and posts the event only
            // when it is sellable.
            view.setTag(wareSellPackageList.get(i));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WareSellPackageVO packageVO = (WareSellPackageVO) v.getTag();
                    if (packageVO.sell) {
                        EventBus.getDefault().post(new WarePackageClickEvent(packageVO));
                    }
                }
            });
            changeLineViewGroup.addView(view);
        }
        packageChooseLayout.removeAllViews();
        packageChooseLayout.addView(changeLineViewGroup);
    }

    private View createPackageItem(WareSellPackageVO packageVO, ViewGroup parent) {
        // Inflated against the parent so it gets that parent's layout parameters, but not
        // attached; showPackages adds it later.
        View view = inflater.inflate(R.layout.ware_package_view, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_ware);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_ware_title);
        if (packageVO.sell) {
            imageView.setImageResource(R.drawable.ware_plus);
            tv_title.setTextColor(0xfff46c18);
            // Unsellable items get the disabled drawable and another text colour, and are
            // disabled; the click listener checks sell as well.
            view.setEnabled(true);
        } else {
            imageView.setImageResource(R.drawable.ware_plus_disable);
            tv_title.setTextColor(0xffDDDDDD);
            view.setEnabled(false);
        }

        // 在文案中找到 rate 的文字，将其加粗
        String price_int_str = "" + packageVO.rate;
        // frontText must be non-null. Only the first match is bolded; e.g. rate 5 in "Save 5 now"
        // is found at index 5, so the character from 5 to 6 goes bold. No match leaves the text
        // plain.
        int price_int_index = packageVO.frontText.indexOf(price_int_str);
        SpannableString sp = new SpannableString(packageVO.frontText);
        if (price_int_index >= 0) {
            sp.setSpan(new StyleSpan(Typeface.BOLD), price_int_index, price_int_index + price_int_str
                            .length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_title.setText(sp);

        return view;
    }
}
