/*
 * Shows a filter drawer that slides in from the right over a translucent mask, listing Property4BS
 * groups in a ListView. Each group is drawn by a CategoryFilterDrawerItemView row. show() adds the
 * view through MainRunService, then animates the mask and content in. hide() animates them out and
 * removes the view only when that animation ends. Row cell clicks, reset and confirm are forwarded
 * to the OpListener. isAniming makes show() and hide() ignore calls while an animation runs, and
 * isShown decides whether a back press is consumed.
 */
package com.priberix.category.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.category.R;
import com.priberix.category.R2;
import com.wm.priberix.business.dto.Property4BS;
import com.priberix.framework.module.MainRunService;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.GradientButton;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterDrawerView extends FrameLayout {

    @BindView(R2.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.listview)
    ListView listview;
    @BindView(R2.id.v_mask)
    View vMask;
    @BindView(R2.id.v_confirm)
    GradientButton vConfirm;

    private LayoutInflater layoutInflater;
    private DrawerAdapter drawerAdapter;
    /**
     * The view owns this list; setData() replaces its contents, and the adapter reads it directly
     * by position.
     */
    private List<Property4BS> dataList;

    /**
     * Distance the content is translated to sit just past the right edge when hidden.
     */
    int screenWidth;
    int bgColor;
    /**
     * True from animation start until end or cancel; show() and hide() return early while it is
     * set.
     */
    boolean isAniming;
    /**
     * Set at the start of show() and hide(), before their animations run, so backPressed() sees
     * the target state.
     */
    boolean isShown;
    OpListener opListener;

    public CategoryFilterDrawerView(Context context) {
        super(context);
        init();
    }

    public CategoryFilterDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryFilterDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Tapping the dimmed mask outside the content closes the drawer.
     */
    @OnClick(R2.id.v_mask)
    void maskClick() {
        hide();
    }

    public void init() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.drawer_category_filter,this);
        // Binding must follow inflation so the annotated fields can be found in the inflated
        // layout.
        ButterKnife.bind(this, this);

        // On API 19 and up, the content is pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            rlContent.setPadding(0, statusBarHeight, 0, 0);
        }

        bgColor = getResources().getColor(R.color.bg_translucent);

        screenWidth = AndroidUtil.getScreenWidth(getContext());
        isAniming = false;
        isShown = false;

        // A blank 20dp footer adds empty space after the last row; it is not part of the adapter's
        // count.
        View footView = new View(getContext());
        footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 20)));
        listview.addFooterView(footView);

        dataList = new ArrayList<>();
        drawerAdapter = new DrawerAdapter();
        listview.setAdapter(drawerAdapter);
    }

    /**
     * A null list is treated as empty. Elements are copied into dataList, so later changes to the
     * caller's list are not shown until setData() is called again.
     */
    public void setData(List<Property4BS> menuList) {
        dataList.clear();
        if(menuList != null){
            dataList.addAll(menuList);
        }
        drawerAdapter.notifyDataSetChanged();
    }

    public boolean hasData(){
        return dataList.size() > 0;
    }

    /**
     * With a null or empty number the button shows only the confirm text. Example: if that text
     * has length 2 and number is "12", str has length 5. The span covers indices 2 to 5, so the
     * space and "12" draw at 80% size.
     */
    public void updateConfirm(String number){
        String confirmStr = getResources().getString(R.string.common_confirm);
        SpannableString ss = new SpannableString(confirmStr);
        if(!StringUtil.isEmpty(number)) {
            String str = confirmStr + " " + number;
            ss = new SpannableString(str);
            RelativeSizeSpan spSmall = new RelativeSizeSpan(0.8f);
            ss.setSpan(spSmall, confirmStr.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        vConfirm.setText(ss);
    }

    public void show(){
        if(isAniming){
            return;
        }

        // isShown flips immediately, so a back press during the entry animation still goes to
        // hide(), which the isAniming guard then ignores.
        isShown = true;
        setVisibility(VISIBLE);
        vMask.setBackgroundColor(bgColor);
        // The drawer is attached through MainRunService before animating; hide() undoes this in
        // onAnimationEnd.
        MainRunService.getInstance().addMainFullView(this);
        drawerAdapter.notifyDataSetChanged();

        // All three animations run together for 250ms: the mask fades from 0 to 1, and the content
        // fades from 0.8 to 1 while sliding from x = screenWidth to 0.
        ObjectAnimator maskAnim = ObjectAnimator.ofFloat(vMask, "alpha", 0, 1);
        ObjectAnimator contentAlphaAnim = ObjectAnimator.ofFloat(rlContent, "alpha", 0.8F, 1);
        ObjectAnimator contentTransXAnim = ObjectAnimator.ofFloat(rlContent, "translationX", screenWidth, 0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(250);
        set.playTogether(maskAnim, contentAlphaAnim, contentTransXAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
            }
        });
        set.start();
    }

    public void hide(){
        if(isAniming){
            return;
        }

        // Cleared before the exit animation, so backPressed() returns false while the drawer is
        // sliding out.
        isShown = false;
        vMask.setBackgroundColor(bgColor);

        // Mirror of show(): mask 1 to 0, content alpha 1 to 0.8, translationX 0 to screenWidth,
        // over 250ms.
        ObjectAnimator maskAnim = ObjectAnimator.ofFloat(vMask, "alpha", 1, 0);
        ObjectAnimator contentAlphaAnim = ObjectAnimator.ofFloat(rlContent, "alpha", 1, 0.8F);
        ObjectAnimator contentTransXAnim = ObjectAnimator.ofFloat(rlContent, "translationX", 0, screenWidth);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(250);
        set.playTogether(maskAnim, contentAlphaAnim, contentTransXAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed only after a completed exit animation; the cancel path just
                // clears isAniming.
                MainRunService.getInstance().removeMainFullView();
                isAniming = false;
            }
        });
        set.start();
    }

    /**
     * Returns true when the press was used to start closing the drawer, and false when the drawer
     * is already hidden or hiding.
     */
    public boolean backPressed() {
        if(isShown){
            hide();
            return true;
        }else{
            return false;
        }
    }

    @OnClick(R2.id.v_reset)
    void resetClick(){
        if(opListener != null){
            opListener.onOpReset();
        }
    }

    @OnClick(R2.id.v_confirm)
    void confirmClick(){
        // The exit animation is started before the listener is told, so the drawer closes even if
        // the listener is null.
        hide();
        if(opListener != null){
            opListener.onOpConfirm();
        }
    }

    /**
     * Recycles convertView, which is always a CategoryFilterDrawerItemView created by this
     * adapter. Each getView() rebinds the row and sets a new cell listener that reads opListener
     * at click time.
     */
    class DrawerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply list positions, so they change when setData() reorders the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Property4BS property4BS = dataList.get(position);
            CategoryFilterDrawerItemView itemView;
            if (convertView == null) {
                convertView = itemView = new CategoryFilterDrawerItemView(getContext());
            } else {
                itemView = (CategoryFilterDrawerItemView) convertView;
            }
            itemView.update(property4BS);
            // The row reports both the parent group and the clicked child, and both are passed on
            // unchanged.
            itemView.setCellClickListener(new CategoryFilterDrawerItemView.CellClickListener() {
                @Override
                public void onCellClick(Property4BS parent, Property4BS child) {
                    if(opListener != null){
                        opListener.onFilterClick(parent, child);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Callbacks for a cell click with parent and child, the reset button, and confirm; confirm is
     * called after hide() has started.
     */
    public interface OpListener{
        void onFilterClick(Property4BS parent, Property4BS child);
        void onOpReset();
        void onOpConfirm();
    }

    public void setOpListener(OpListener opListener) {
        this.opListener = opListener;
    }
}
