/*
 * Builds a bottom-anchored action sheet in code: a dimmed full-screen mask with a vertical column
 * of option rows and a bold cancel row stacked at the bottom. The constructor reads theme
 * attributes into an ActionSheetStyle, builds the mask and container, and starts their enter
 * animations. Callers then chain setCancelText, setMaskCancelable, setOnItemClickListener and
 * setItems before calling showSheet. The view ids set on the rows route every tap through one
 * onClick, which hides the sheet and reports the item index to the listener.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.ui.dialog.manager.DMDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 高仿IOS弹出框
 */
public class ActionSheetDialog extends DMDialog implements View.OnClickListener {
    /**
     * Rows are built only from this list; the List overload of setItems stores the caller's list
     * itself rather than a copy.
     */
    private List<String> items;
    /**
     * Defaults to false, so taps on the mask are ignored until setMaskCancelable(true) is called.
     */
    private boolean cancelable;
    private String cancelText = "";
    private OnItemClickListener listener;
    private View contentView;
    private View maskView;
    private LinearLayout buttonContainer;
    /**
     * Starts true so the first showSheet goes ahead; showSheet and hideSheet flip it so repeated
     * calls do nothing.
     */
    private boolean dismissed = true;
    private ActionSheetStyle style;
    private boolean itemClicked = true; // 点击选项后置为 false
    private Context context;

    /**
     * The context must be a BaseActivity here and an Activity in setupViews, or the casts throw;
     * all views are built at this point, before any items exist.
     */
    public ActionSheetDialog(Context context) {
        super(context, R.style.ActionSheetStyleIOS7);
        ((BaseActivity) context).setTheme(R.style.ActionSheetStyleIOS7);
        this.context = context;

        setupViews();

        getWindow().setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        // A fully transparent window background leaves only the mask's own tint visible behind the
        // sheet.
        Drawable d = new ColorDrawable();
        d.setAlpha(0);
        getWindow().setBackgroundDrawable(d);
    }

    /**
     * The focused view's soft keyboard is hidden first. createContentView must run before the two
     * startAnimation calls because it is what assigns maskView and buttonContainer.
     */
    public void setupViews() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            View localView = ((Activity) context).getCurrentFocus();
            if (localView != null) {
                inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }

        style = createStyle();

        contentView = createContentView();

        maskView.startAnimation(createFadeInAnimation());
        buttonContainer.startAnimation(createSlideInAnimation());
    }

    private Animation createSlideInAnimation() {
        // Y runs from 1.0 to 0.0 of the view's own height, so a 400 px tall container starts 400
        // px below its final place and slides up over 300 ms.
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(300);
        return translate;
    }

    private Animation createFadeInAnimation() {
        AlphaAnimation alpha = new AlphaAnimation(0f, 1.0f);
        alpha.setDuration(300);
        return alpha;
    }

    private Animation createSlideOutAnimation() {
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1);

        translate.setDuration(300);
        // Fill-after keeps the container at its end position, one full height down, instead of
        // snapping back when the animation ends.
        translate.setFillAfter(true);
        return translate;
    }

    private Animation createFadeOutAnimation() {
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0f);
        alpha.setDuration(300);
        alpha.setFillAfter(true);
        return alpha;
    }

    private View createContentView() {
        FrameLayout topView = new FrameLayout(context);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        topParams.gravity = Gravity.BOTTOM;
        topView.setLayoutParams(topParams);
        //点击黑色任意区域消失
        maskView = new View(context);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An alpha of 136 out of 255 gives roughly 53% opaque black over the screen.
        maskView.setBackgroundColor(Color.argb(136, 0, 0, 0));
        // onClick recognises the mask by this id, which is kept apart from the cancel id 100 and
        // the item ids 101 and up.
        maskView.setId(10);
        maskView.setOnClickListener(this);

        buttonContainer = new LinearLayout(context);
        FrameLayout.LayoutParams buttonContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonContainerParams.gravity = Gravity.BOTTOM;
        buttonContainer.setLayoutParams(buttonContainerParams);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        topView.addView(maskView);
        topView.addView(buttonContainer);
        return topView;
    }

    /**
     * 添加选择项
     */
    private void populateButtons() {
        // Vertical padding for every row; at a density of 3.0, 14 dp becomes 42 px.
        int padding = AndroidUtil.dp2px(getContext(), 14);
        if (items != null && items.size() > 0) {
            TextView view;
            for (int i = 0; i < items.size(); i++) {
                view = new TextView(context);
                // Item i gets id i + 101, so onClick subtracts 101 to recover the index: the third
                // item gets id 103, which maps back to position 2.
                view.setId(i + 100 + 1);
                view.setOnClickListener(this);
                view.setGravity(Gravity.CENTER);
                view.setPadding(0, padding, 0, padding);
                view.setBackgroundDrawable(
                        getItemBackground(items.toArray(new String[items.size()]), i));
                view.setText(items.get(i));
                view.setTextColor(style.cancelTextColor);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);

                // Only rows after the first get a top margin, which places an itemMargin gap
                // between neighbouring rows.
                if (i > 0) {
                    LinearLayout.LayoutParams params = createItemLayoutParams();
                    params.topMargin = style.itemMargin;
                    buttonContainer.addView(view, params);
                } else {
                    buttonContainer.addView(view);
                }
            }
        }
        //突出取消按钮
        final TextView cancelView = new TextView(context);

        cancelView.getPaint().setFakeBoldText(true);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setPadding(0, padding, 0, padding);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);

        // Id 100 marks the cancel row, so onClick closes the sheet without calling the listener.
        cancelView.setId(100);
        cancelView.setBackgroundDrawable(
                style.cancelBackground);
        cancelView.setText(cancelText);
        cancelView.setTextColor(style.itemTextColor);
        cancelView.setOnClickListener(this);
        LinearLayout.LayoutParams params = createItemLayoutParams();
        // cancelMargin separates the cancel row from the last option row; the row is always
        // appended, even when no items were added.
        params.topMargin = style.cancelMargin;
        buttonContainer.addView(cancelView, params);

        buttonContainer.setBackgroundDrawable(
                style.containerBackground);
        buttonContainer.setPadding(style.padding, style.padding, style.padding, style.padding);
    }

    public LinearLayout.LayoutParams createItemLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Picks a background by position. One item uses the single background. Two items use top then
     * bottom. With three items, index 0 gets top, 1 gets middle and 2 gets bottom. A count of zero
     * returns null, which populateButtons never reaches.
     */
    private Drawable getItemBackground(String[] items, int i) {
        if (items.length == 1) {
            return style.singleItemBackground;
        } else if (items.length == 2) {
            if (i == 0) {
                return style.topItemBackground;
            } else if (i == 1) {
                return style.bottomItemBackground;
            }
        } else if (items.length > 2) {
            if (i == 0) {
                return style.topItemBackground;
            } else if (i == items.length - 1) {
                return style.bottomItemBackground;
            } else {
                return style.getMiddleItemBackground();
            }
        }
        return null;
    }

    /**
     * 展开ActionSheet
     */
    public void showSheet() {
        // Does nothing while the sheet is showing, so a second call cannot show it twice.
        if (!dismissed)
            return;
        show();
        // The code-built view tree is installed on the window only after show().
        getWindow().setContentView(contentView);
        dismissed = false;
    }

    /**
     * 隐藏ActionSheet
     */
    public void hideSheet() {
        if (dismissed)
            return;
        // The dialog is dismissed first, then the exit animations are started on its views, and
        // the flag is set so that hideSheet runs only once.
        dismiss();
        startExitAnimations();
        dismissed = true;
    }

    /**
     * 播放退出动画
     */
    private void startExitAnimations() {
        buttonContainer.startAnimation(createSlideOutAnimation());
        maskView.startAnimation(createFadeOutAnimation());
    }

    /**
     * 设置取消按钮文本
     */
    public ActionSheetDialog setCancelText(String cancel) {
        cancelText = cancel;
        return this;
    }

    /**
     * 点击黑色背景是否关闭
     */
    public ActionSheetDialog setMaskCancelable(boolean flag) {
        cancelable = flag;
        return this;
    }

    /**
     * 底部选择文本集合（代码中修改样式）
     */
    public ActionSheetDialog setItems(String... items) {
        // A null or empty argument is ignored and leaves any earlier items and rows in place.
        if (items == null || items.length == 0) {
            return this;
        }

        // Arrays.asList gives a fixed-size list backed by the varargs array.
        this.items = Arrays.asList(items);
        populateButtons();
        return this;
    }

    /**
     * 底部选择文本集合，同 setItems(String...)
     */
    public void addItems(String... items) {
        // Same as setItems(String...), but returns nothing, so it cannot be chained.
        setItems(items);
    }

    /**
     * 底部选择文本集合（代码中修改样式）
     */
    public ActionSheetDialog setItems(List<String> items) {
        if (items == null || items.size() == 0)
            return this;

        this.items = items;
        populateButtons();
        return this;
    }

    /**
     * 文本点击事件
     */
    public ActionSheetDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 获取自定义属性值
     */
    private ActionSheetStyle createStyle() {
        // Starts from the hard-coded defaults and overrides each one that the theme's
        // actionSheetStyle supplies through the ActionSheet styleable; the numbers are indices
        // into that attribute array.
        ActionSheetStyle style = new ActionSheetStyle(context);
        TypedArray a = context.getTheme().obtainStyledAttributes(null,
                R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);

        // A drawable missing from the theme comes back null and leaves the default in place.
        Drawable background = a.getDrawable(0);
        if (background != null) {
            style.containerBackground = background;
        }
        background = a.getDrawable(4);
        if (background != null) {
            style.cancelBackground = background;
        }
        background = a.getDrawable(12);
        if (background != null) {
            style.topItemBackground = background;
        }
        background = a.getDrawable(8);
        if (background != null) {
            style.middleItemBackground = background;
        }
        background = a.getDrawable(7);
        if (background != null) {
            style.bottomItemBackground = background;
        }
        background = a.getDrawable(9);
        if (background != null) {
            style.singleItemBackground = background;
        }

        // Colours and dimensions take the current default as their fallback, so absent attributes
        // keep the values set in ActionSheetStyle.
        style.itemTextColor = a.getColor(6,
                style.itemTextColor);

        style.cancelTextColor = a.getColor(11,
                style.cancelTextColor);

        style.padding = (int) a.getDimension(2,
                style.padding);

        style.itemMargin = (int) a.getDimension(10,
                style.itemMargin);

        style.cancelMargin = (int) a.getDimension(5,
                style.cancelMargin);

        // Read as whole pixels, which is why populateButtons applies it with COMPLEX_UNIT_PX.
        style.textSize = a.getDimensionPixelSize(3,
                (int) style.textSize);

        style.minWidth = a.getDimensionPixelSize(1,
                style.minWidth);

        // The TypedArray must be recycled only after the last read, since it cannot be used
        // afterwards.
        a.recycle();

        return style;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == 10 && !cancelable) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        hideSheet();
        if (v.getId() == 100 || v.getId() == 10) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (listener != null) {
            // Converts the row id back to a zero-based index, e.g. id 101 → 0.
            listener.onItemClick(v.getId() - 100 - 1);
        }
        itemClicked = false;
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the resolved look of the sheet; the constructor sets the defaults and createStyle
     * overrides them from the theme.
     */
    private class ActionSheetStyle {
        private Context context;

        private Drawable containerBackground;
        private Drawable cancelBackground;
        private Drawable topItemBackground;
        private Drawable middleItemBackground;
        private Drawable bottomItemBackground;
        private Drawable singleItemBackground;
        private int itemTextColor;
        private int cancelTextColor;

        private int padding;
        private int itemMargin;
        private int cancelMargin;
        private float textSize;
        private int minWidth;

        public ActionSheetStyle(Context context) {
            this.context = context;

            containerBackground = new ColorDrawable(Color.TRANSPARENT);
            cancelBackground = new ColorDrawable(Color.BLACK);
            // All four row backgrounds start as one shared ColorDrawable instance until the theme
            // replaces them.
            topItemBackground = middleItemBackground = bottomItemBackground = singleItemBackground = new ColorDrawable(Color.GRAY);

            itemTextColor = Color.WHITE;
            cancelTextColor = Color.BLACK;

            padding = dpToPx(20);
            itemMargin = dpToPx(10);
            cancelMargin = dpToPx(10);
            // Converted to pixels here and later applied as a pixel size; at a density of 2.0 that
            // is 80 px.
            textSize = dpToPx(40);
            minWidth = dpToPx(112);
        }

        /**
         * Scales dp by the display density: 20 dp at a density of 2.0 gives 40 px, truncated to an
         * int.
         */
        private int dpToPx(int dp) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp, displayMetrics);
        }

        /**
         * When the middle background is a StateListDrawable, a new instance is read from the theme
         * on every call, so each middle row gets its own drawable and its own pressed state
         * instead of sharing one.
         */
        public Drawable getMiddleItemBackground() {
            if (middleItemBackground instanceof StateListDrawable) {
                TypedArray a = context.getTheme().obtainStyledAttributes(null,
                        R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);

                Drawable background = a.getDrawable(8);
                middleItemBackground = background;
                a.recycle();
            }
            return middleItemBackground;
        }
    }
}
