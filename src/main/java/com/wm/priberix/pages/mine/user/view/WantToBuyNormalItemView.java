/*
 * List row for a collected ware, with an edit check area and a number-add button. BaseHolderView
 * inflates collectons_item_layout. The constructor uses numberAddButton right after super, so the
 * binding must already be done inside the BaseHolderView constructor. bindData writes nothing.
 * onViewClicked, which the generated binding wires to the edit layout, toggles a check state
 * stored as the clicked view's tag and reports the change to OnSelectListener.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.framework.network.http.BasePo;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.categorypage.home.NumberAddButton;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class WantToBuyNormalItemView extends BaseHolderView {


    @BindView(R.id.collection_edit_check)
    ImageView editCheck;
    @BindView(R.id.collection_edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.collection_image)
    TagsImageView collectionImage;
    @BindView(R.id.collect_product_name)
    TextView collectProductName;
    @BindView(R.id.collection_pro_tags)
    LinearLayout collectionProTags;
    @BindView(R.id.collection_innner_line)
    View collectionInnnerLine;
    @BindView(R.id.collect_product_price)
    TextView collectProductPrice;
    @BindView(R.id.collect_gray_price)
    TextView collectGrayPrice;
    @BindView(R.id.collect_product_oos)
    TextView collectProductOos;
    @BindView(R.id.collection_content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.collection_choose_count)
    NumberAddButton numberAddButton;
    @BindView(R.id.collection_info_layout)
    RelativeLayout infoLayout;

    private boolean editMode;
    private OnSelectListener listener;

    @BindView(R.id.collection_out_divided_line)
    View outDividedLine;



    public WantToBuyNormalItemView(Context context) {
        super(context,R.layout.collectons_item_layout);
        // Attached once per row in the constructor; it checks listener at call time, so
        // setListener can come later.
        numberAddButton.setNumberChangeListener(new NumberAddButton.OnNumberChangeListener() {
            @Override
            public void onAdd() {
               if(listener!= null){
                }
            }

            @Override
            public void onSub() {
                if(listener!= null){
                }
            }
        });
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindData(BasePo basePo, int i) {

    }

    @OnClick(R.id.collection_edit_layout)
    public void onViewClicked(View view) {
        // In edit mode the edit layout is shown and the check toggles; otherwise the layout is
        // hidden and no state changes.
        if(editMode){
            editLayout.setVisibility(VISIBLE);
            if (listener != null) {
                // The clicked view's tag must already hold a Boolean; unboxing a null tag throws
                // NullPointerException.
                boolean checked= (boolean) view.getTag();
                listener.onSelectChanged(!checked,1);
                // For example, a tag of true gives the listener false, shows cart_check_unselect
                // and stores false; a tag of false gives the opposite.
                editCheck.setBackgroundResource(checked?R.drawable.cart_check_unselect:R.drawable.cart_check_delivery_select);
                view.setTag(!checked);
            }
        }else {
            editLayout.setVisibility(GONE);
        }
    }

    /**
     * Reports the new selection state together with a position passed as a long.
     */
    public interface OnSelectListener{
        void onSelectChanged(boolean isSelect, long position);
    }
}
