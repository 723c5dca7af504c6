/*
 * A full-screen filter drawer that slides in from the right over a translucent mask, listing one
 * row per Property4BS with confirm and reset buttons. init() inflates the layout, binds the views
 * and sets up the list, and setData() fills the shared items list that the inner adapter reads.
 * show() attaches the drawer to the main page's full-size container and animates it in. hide()
 * animates it out and detaches it when the animation ends. The animating flag makes both ignore
 * calls while an animation runs, and row taps, reset and confirm are forwarded to the OpListener
 * set by the caller.
 */
package com.wm.priberix.views.categorypage.home;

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

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.GradientButton;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.pages.main.Main;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类筛选抽屉视图，带确定和重置按钮
 */
public class CategoryFilterDrawerView extends FrameLayout {

    /**
     * Callbacks the drawer forwards to its owner: the reset button, a tapped cell together with
     * the header property passed by the row view, and the confirm button.
     */
    public static interface OpListener {

        public void onReset();

        public void onCellSelected(Property4BS header, Property4BS prop);

        public void onConfirm();
    }

    // 是否显示抽屉
    boolean shown;

    /**
     * True from the start to the end or cancel of a show or hide animation; while true, show() and
     * hide() return without doing anything.
     */
    boolean animating;

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.v_mask)
    View vMask;

    @BindView(R.id.v_confirm)
    GradientButton vConfirm;

    private LayoutInflater inflater;

    /**
     * Mask background color, read once in init() and reapplied on each show and hide.
     */
    int maskColor;

    /**
     * Screen width in pixels, used as the off-screen translationX that the content slides in from
     * and slides out to.
     */
    int screenWidth;

    /**
     * Backing list read by the adapter; setData() changes it in place, so the adapter keeps
     * reading the same list.
     */
    private List<Property4BS> items;

    private CategoryFilterDrawerAdapter adapter;

    OpListener opListener;

    public CategoryFilterDrawerView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CategoryFilterDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryFilterDrawerView(Context context) {
        super(context);
        init();
    }

    @OnClick(R.id.v_mask)
    void maskClick() {
        hide();
    }

    /**
     * Runs from every constructor and binds the fields the rest of the class reads; the footer is
     * added before setAdapter(), which ListView requires before Android 4.4.
     */
    public void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.drawer_category_filter, this);
        ButterKnife.bind(CategoryFilterDrawerView.this, CategoryFilterDrawerView.this);
        // From Android 4.4 on, the content gets top padding equal to the status bar height, so the
        // title is not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            rlContent.setPadding(0, statusBarHeight, 0, 0);
        }

        maskColor = getResources().getColor(R.color.bg_translucent);
        screenWidth = AndroidUtil.getScreenWidth(getContext());

        animating = false;
        shown = false;

        // A blank 20dp footer row leaves space below the last property row.
        View footer = new View(getContext());
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AndroidUtil.dp2px(getContext(), 20));
        footer.setLayoutParams(param);
        listview.addFooterView(footer);

        items = new ArrayList<>();
        adapter = new CategoryFilterDrawerAdapter();
        listview.setAdapter(adapter);
    }

    /**
     * A null list just clears the drawer; the adapter is notified after the copy so the rows
     * redraw.
     */
    public void setData(List<Property4BS> props) {
        items.clear();
        if (props != null) {
            items.addAll(props);
        }
        adapter.notifyDataSetChanged();
    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    /**
     * Example: with conditions "3 items" the button shows the confirm label, a space and "3
     * items", and everything after the label, space included, is drawn at 80% size. When
     * StringUtil.isEmpty reports the conditions empty, only the label is shown.
     */
    public void setConfirmText(String conditionsString) {
        String mainPart = getResources().getString(R.string.common_confirm);
        SpannableString span = new SpannableString(mainPart);

        if (!StringUtil.isEmpty(conditionsString)) {
            String title = mainPart + " " + conditionsString;
            span = new SpannableString(title);
            span.setSpan(new RelativeSizeSpan(0.8f),
                    mainPart.length(), title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        vConfirm.setText(span);
    }

    /**
     * Precondition: the drawer is not attached, since it is added to the full-size container here
     * and removed only at the end of hide().
     */
    public void show() {
        if (animating) {
            return;
        }
        shown = true;
        setVisibility(VISIBLE);
        vMask.setBackgroundColor(maskColor);
        // -1, -1 are MATCH_PARENT for width and height, so the drawer and its mask cover the whole
        // container.
        Main.getInstance().getFullView().addView(this, new ViewGroup.LayoutParams(-1, -1));

        // Rebinds the rows from the current items before the drawer appears.
        adapter.notifyDataSetChanged();

        // For 250ms the mask fades in from transparent, while the content fades from 0.8 to full
        // opacity and slides from screenWidth to 0. On a 1080px-wide screen, for example, it moves
        // from x=1080 to x=0.
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(vMask, "alpha", 0, 1.0f);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(rlContent, "alpha", 0.8f, 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(rlContent, "translationX", screenWidth, 0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(250);
        set.playTogether(anim0, anim1, anim2);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

        });
        set.start();
    }

    /**
     * shown is cleared at once, before the animation, so hideIfShown() returns false during the
     * slide-out.
     */
    public void hide() {
        if (animating) {
            return;
        }
        shown = false;
        vMask.setBackgroundColor(maskColor);

        // Mirror of show(): the mask fades out, and the content slides from 0 to screenWidth while
        // dimming to 0.8.
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(vMask, "alpha", 1.0f, 0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(rlContent, "alpha", 1.0f, 0.8f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(rlContent, "translationX", 0, screenWidth);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(250);
        set.playTogether(anim0, anim1, anim2);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaching only at the end keeps the drawer visible for the whole slide-out; a
                // cancelled hide leaves the drawer attached.
                Main.getInstance().getFullView().removeView(CategoryFilterDrawerView.this);
                animating = false;
            }

        });
        set.start();
    }

    /**
     * Returns true whenever shown is set, even when hide() then returns early because an animation
     * is running.
     */
    public boolean hideIfShown() {
        if (shown) {
            hide();
            return true;
        }
        return false;
    }

    @OnClick(R.id.v_reset)
    void resetClick() {
        if (opListener != null) {
            opListener.onReset();
        }
    }

    @OnClick(R.id.v_confirm)
    void confirmClick() {
        // hide() runs before onConfirm(), so the drawer has already started closing when the
        // listener is called. If an animation is running, hide() is skipped but onConfirm() still
        // fires.
        hide();
        if (opListener != null) {
            opListener.onConfirm();
        }
    }

    public void setOpListener(OpListener listener) {
        opListener = listener;
    }

    /**
     * 用于绘制分类抽屉数据
     *
     */
    class CategoryFilterDrawerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both branches rebind the row from items, so a recycled row shows the property at its
            // current position.
            final Property4BS prop = items.get(position);
            CategoryFilterDrawerItemView view;
            if (convertView == null) {
                view = new CategoryFilterDrawerItemView(getContext());
                view.bindProperty(prop);
                convertView = view;
            } else {
                view = (CategoryFilterDrawerItemView) convertView;
                view.bindProperty(prop);
            }

            // A new cell listener is set on each getView, so a recycled row forwards taps for its
            // current item. opListener is read at tap time, so a listener set later still receives
            // the taps.
            view.setCellClickListener(new CategoryFilterDrawerItemView.CellClickListener() {

                @Override
                public void onCellClick(Property4BS header, Property4BS prop) {
                    if (opListener != null) {
                        opListener.onCellSelected(header, prop);
                    }
                }

            });

            return convertView;
        }

    }

}
