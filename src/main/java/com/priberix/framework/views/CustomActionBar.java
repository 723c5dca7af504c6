/*
 * A title bar view that inflates a fixed layout holding a back icon, a title, a right-hand menu
 * area (two icons or a text item), a count badge, a bottom divider and a floating tip view, and
 * drives them from XML attributes and setters. The constructor reads every attribute into fields,
 * inflates the layout, looks up the child views, attaches click handlers and then applies the
 * fields to the children once. Clicks are passed to three optional listener interfaces, and each
 * handler checks its listener for null first. Later calls either change a child view directly or
 * only store a field, because fields are applied to views only during construction.
 */
package com.priberix.framework.views;

import com.wm.priberix.views.message.FloatLayerTips;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.framework.R;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Desc: 自定义ActionBar
 */
public class CustomActionBar extends FrameLayout {

    /**
     * Shared by all instances. It is filled from the first context that reaches initViews and then
     * reused. If the lookup returns 0, the next instance repeats it.
     */
    private static int mStatusBarHeight;
    /**
     * Fallback colors used when the matching XML attribute is absent: background, title text and
     * menu text.
     */
    protected static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#ffffff");
    protected static final int DEFAULT_TITLE_COLOR = Color.parseColor("#222222");
    protected static final int DEFAULT_MENUE_TITLE_COLOR = Color.parseColor("#666666");

    private BackListener backListener;
    private MenuListener menuListener;
    private MenuTitleListener menuTitleListener;
    private View viewRoot;
    private ImageView iconBack;
    private TextView tvTitle;
    private View viewMenu;
    private View viewCart;
    private TextView tvCount;
    private GAImageView iconMenuOne;
    private ImageView iconMenuTwo;
    private TextView tvMenu;
    private View viewBottomLine;
    private FloatLayerTips mFloatLayerTips;
    private ImageView imgTitle;

    /**
     * One field holds whichever title animation was started last, whether fade-in or fade-out.
     */
    private Animation mAlphaInAnimation = null;

    //自定义属性
    private String actionBarTitle;
    private int actionBarTitleColor;
    private int actionBarBackgroundColor;
    private int actionBarMenuTitleColor;
    private Drawable actionBarIconLeft;
    private String actionBarMenuTitle;
    private Drawable actionBarIconMenuOne;
    private Drawable actionBarIconMenuTwo;
    private boolean actionBarShowMenuTitle;
    private boolean actionBarShowMenu;
    private boolean actionBarShowBack;
    private boolean actionBarShowDivider;
    private boolean actionBarPaddingStatusBar;

    private int bgResId;

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setMenuTitleListener(MenuTitleListener menuTitleListener) {
        this.menuTitleListener = menuTitleListener;
    }

    public CustomActionBar(Context context) {
        this(context, null);
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are copied into fields before inflation. Boolean defaults are: menu shown,
        // back shown, status bar padding on, menu title off, divider off.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomActionBar);
        actionBarTitle = typedArray.getString(R.styleable.CustomActionBar_actionBarTitle);
        actionBarTitleColor = typedArray.getColor(R.styleable.CustomActionBar_actionBarTitleColor, DEFAULT_TITLE_COLOR);
        actionBarBackgroundColor = typedArray.getColor(R.styleable.CustomActionBar_actionBarBackground, DEFAULT_BACKGROUND_COLOR);
        actionBarMenuTitleColor = typedArray.getColor(R.styleable.CustomActionBar_actionBarMenuTitleColor, DEFAULT_MENUE_TITLE_COLOR);
        actionBarIconLeft = typedArray.getDrawable(R.styleable.CustomActionBar_actionBarIconLeft);
        actionBarMenuTitle = typedArray.getString(R.styleable.CustomActionBar_actionBarMenuTitle);
        actionBarIconMenuOne = typedArray.getDrawable(R.styleable.CustomActionBar_actionBarIconMenuOne);
        actionBarIconMenuTwo = typedArray.getDrawable(R.styleable.CustomActionBar_actionBarIconMenuTwo);
        actionBarShowMenuTitle = typedArray.getBoolean(R.styleable.CustomActionBar_actionBarShowMenuTitle, false);
        actionBarShowMenu = typedArray.getBoolean(R.styleable.CustomActionBar_actionBarShowMenu, true);
        actionBarShowBack = typedArray.getBoolean(R.styleable.CustomActionBar_actionBarShowBack, true);
        actionBarShowDivider = typedArray.getBoolean(R.styleable.CustomActionBar_actionBarShowDivider, false);
        actionBarPaddingStatusBar = typedArray.getBoolean(R.styleable.CustomActionBar_actionBarPaddingStatusBar, true);

        // The TypedArray is released before any child work starts, so nothing after this line may
        // read attributes from it.
        typedArray.recycle();
        // The order matters. Inflation must add the children before bindView finds them, and
        // bindListener and initViews dereference the fields that bindView sets.
        inflate(context, R.layout.framework_custom_action_bar, this);
        bindView();
        bindListener();
        initViews(context);
    }

    private void bindView() {
        viewRoot = findViewById(R.id.rootView);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        iconBack = (ImageView) findViewById(R.id.icon_back);
        viewMenu = findViewById(R.id.view_menu);
        tvMenu = (TextView) findViewById(R.id.tv_menu);
        viewCart = findViewById(R.id.view_menu_one);
        iconMenuOne = (GAImageView) findViewById(R.id.icon_menu_one);
        iconMenuTwo = (ImageView) findViewById(R.id.icon_menu_two);
        tvCount = (TextView) findViewById(R.id.add_car_price);
        viewBottomLine = findViewById(R.id.view_bottom_line);
        mFloatLayerTips = (FloatLayerTips) findViewById(R.id.float_Layer_Tips);
        imgTitle = (ImageView) findViewById(R.id.icon_title);
    }

    private void bindListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler wraps its work in the click instrumentation enter and exit calls. A
                // null listener just makes the click do nothing.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (backListener != null) {
                    backListener.back();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        iconMenuOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Both menu icons report to the same MenuListener through different callbacks, so
                // setting it once covers both.
                if (menuListener != null) {
                    menuListener.clickMenuOne();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        iconMenuTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (menuListener != null) {
                    menuListener.clickMenuTwo();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (menuTitleListener != null) {
                    menuTitleListener.clickMenuTitle();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 初始化子View
     */
    private void initViews(Context context) {
        viewRoot.setBackgroundColor(actionBarBackgroundColor);
        // The status bar height is measured only while the shared cache is still 0.
        if (mStatusBarHeight == 0) {
            mStatusBarHeight = AndroidUtil.getStatusBarHeight(context);
        }
        // Top padding equal to the status bar height is added only on KitKat and newer and only
        // when the padding attribute is true. This lets the bar draw under a translucent status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (actionBarPaddingStatusBar) {
                //设置子view预留空间
                viewRoot.setPadding(0, mStatusBarHeight, 0, 0);
            }
        }

        //标题颜色
        tvTitle.setTextColor(actionBarTitleColor);
        //加粗
        tvTitle.getPaint().setFakeBoldText(true);

        //图标
        if (null != actionBarIconLeft) {
            iconBack.setImageDrawable(actionBarIconLeft);
        }
        // A null title attribute leaves the text empty.
        tvTitle.setText(actionBarTitle);

        // 是否显示返回按钮
        iconBack.setVisibility(actionBarShowBack ? View.VISIBLE : View.GONE);
        // Hiding the menu container also hides its icons and text, whatever their own visibility
        // is. When it is hidden, the block below skips setting up the menu children.
        viewMenu.setVisibility(actionBarShowMenu ? View.VISIBLE : View.GONE);

        //是否显示分割线
        DMLog.d("CustomActionBar","actionBarShowDivider="+actionBarShowDivider);
        viewBottomLine.setVisibility(actionBarShowDivider ? View.VISIBLE : View.GONE);
        if (actionBarShowMenu) {
            // Text mode and icon mode exclude each other. In text mode the icon drawables are
            // never assigned and both icons are hidden. In icon mode the text is hidden. A missing
            // icon attribute gives a null drawable, so that icon shows nothing.
            if (actionBarShowMenuTitle) {//如果显示右侧顶部文字
                tvMenu.setText(actionBarMenuTitle);
                tvMenu.setTextColor(actionBarMenuTitleColor);
                // The menu text is fixed at 15dp here, whatever the layout file says.
                tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            } else {
                iconMenuOne.setImageDrawable(actionBarIconMenuOne);
                iconMenuTwo.setImageDrawable(actionBarIconMenuTwo);
            }

            //显示图标
            iconMenuOne.setVisibility(actionBarShowMenuTitle ? View.GONE : View.VISIBLE);
            iconMenuTwo.setVisibility(actionBarShowMenuTitle ? View.GONE : View.VISIBLE);
            //显示文字
            tvMenu.setVisibility(actionBarShowMenuTitle ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * 设置购物车按钮是否显示
     */
    public void setMenuOneVisibility(int visible){
        // The value is passed straight through, so callers give a View constant such as VISIBLE,
        // INVISIBLE or GONE.
        if(null != iconMenuOne){
            iconMenuOne.setVisibility(visible);
        }
    }
    /**
     * 设置购物车按钮是否显示
     */
    public void setMenuOneVisibility(boolean isShow) {
        if (null != iconMenuOne) {
            iconMenuOne.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置购物车是否可见
     */
    public void setCartViewVisible(boolean isShow) {
        if (null != viewCart) {
            // This toggles the whole view_menu_one container, not just the icon inside it.
            viewCart.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置菜单文字是否可见
     */
    public void setMenuTitleVisible(boolean isShow) {
        if (null != tvMenu) {
            tvMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置第一个菜单图标，resId不大于0时隐藏
     */
    public void setMenuDrawable(int resId) {
        // Any id of 0 or below hides the first menu icon and keeps its old image. A positive id
        // shows it and loads the resource.
        if (resId > 0) {
            iconMenuOne.setVisibility(View.VISIBLE);
            iconMenuOne.setImageResource(resId);
        } else {
            iconMenuOne.setVisibility(View.GONE);
        }
    }


    /**
     * 设置第二个菜单图标
     */
    public void setMenuTwoDrawable(int resId) {
        // Only the image is changed. The icon's visibility stays as initViews or showActionMenuTwo
        // left it.
        iconMenuTwo.setImageResource(resId);
    }

    public void setActionBarIconLeft(Drawable actionBarIconLeft) {
        this.actionBarIconLeft = actionBarIconLeft;
        // Both the field and the view are updated, so this takes effect after construction. A null
        // drawable clears the back icon.
        iconBack.setImageDrawable(this.actionBarIconLeft);
    }

    public void setActionBarMenuTitle(String actionBarMenuTitle) {
        // This setter and the other store-only setters below just update a field. Views read these
        // fields only in initViews, which has already run by the time any setter can be called.
        this.actionBarMenuTitle = actionBarMenuTitle;
    }

    public void setActionBarMenuTitleColor(int actionBarMenuTitleColor) {
        this.actionBarMenuTitleColor = actionBarMenuTitleColor;
    }

    public void setActionBarTitle(String actionBarTitle) {
        this.actionBarTitle = actionBarTitle;
    }

    public void setActionBarTitleColor(int actionBarTitleColor) {
        this.actionBarTitleColor = actionBarTitleColor;
        // Unlike the title text setter, this one also recolors the visible title.
        tvTitle.setTextColor(actionBarTitleColor);
    }

    public void setActionBarShowMenuTitle(boolean actionBarShowMenuTitle) {
        this.actionBarShowMenuTitle = actionBarShowMenuTitle;
    }

    public void setActionBarShowDivider(boolean actionBarShowDivider) {
        this.actionBarShowDivider = actionBarShowDivider;
    }

    public void setActionBarIconMenuOne(Drawable actionBarIconMenuOne) {
        this.actionBarIconMenuOne = actionBarIconMenuOne;
        // A null drawable clears the first menu icon's image without changing its visibility.
        iconMenuOne.setImageDrawable(actionBarIconMenuOne);
    }

    public void setActionBarIconMenuTwo(Drawable actionBarIconMenuTwo) {
        this.actionBarIconMenuTwo = actionBarIconMenuTwo;
    }

    public void setActionBarBackgroundColor(int actionBarBackgroundColor) {
        this.actionBarBackgroundColor = actionBarBackgroundColor;
    }

    public void setActionBarBackgroundResId(int resId) {
        // This replaces the color background of the inner root view, not of this FrameLayout.
        viewRoot.setBackgroundResource(resId);
    }

    public void setActionBarShowMenu(boolean actionBarShowMenu) {
        this.actionBarShowMenu = actionBarShowMenu;
    }

    public void setActionBarShowBack(boolean actionBarShowBack) {
        this.actionBarShowBack = actionBarShowBack;
    }

    public void setActionBarPaddingStatusBar(boolean actionBarPaddingStatusBar) {
        this.actionBarPaddingStatusBar = actionBarPaddingStatusBar;
    }

    /**
     * 设置标题栏文字
     */
    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    /**
     * 设置标题栏文字
     */
    public void setTitle(String actionBarTitle) {
        // A null title is ignored and the current text stays.
        if (actionBarTitle != null) {
            tvTitle.setText(actionBarTitle);
        }
    }

    public void setTitleAmineIn(String menu) {
        // The text is replaced before the animation starts, so the new title fades rather than the
        // old one. With null text, the old title animates.
        setTitle(menu);
        mAlphaInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.framework_alpha_in);
        tvTitle.startAnimation(mAlphaInAnimation);
    }

    public void setTitleAmineOut(String menu) {
        setTitle(menu);
        // This reuses the fade-in field. Only the animation resource differs from setTitleAmineIn.
        mAlphaInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.framework_alpha_out);
        tvTitle.startAnimation(mAlphaInAnimation);
    }

    public void setTitleDrawableLeft(int resId) {
        // -1 is the value that clears the left icon. Any other id is loaded as a drawable.
        if (resId != -1) {
            Drawable icon = this.getContext().getResources().getDrawable(resId);
            // setCompoundDrawables draws using the drawable's existing bounds, so they are set to
            // its minimum size first. A 4dp gap separates the icon from the text.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            tvTitle.setCompoundDrawablePadding(AndroidUtil.dp2px(getContext(), 4));
            tvTitle.setCompoundDrawables(icon, null, null, null);
        } else {
            tvTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setCartCount(int cnt) {
        // Zero or a negative count hides the badge and leaves its text empty.
        tvCount.setVisibility(cnt > 0 ?View.VISIBLE :View.GONE);

        String countStr = "";
        // Counts from 1 to 99 are shown as written, for example 5 gives "5". Anything above 99,
        // for example 150, gives "99+".
        if (cnt > 0 && cnt <= 99) {
            countStr += cnt;
        } else if (cnt > 99) {
            countStr = "99+";
        }

        tvCount.setText(countStr);
    }

    public void setMenuTitle(String menuTitle) {
        tvMenu.setText(menuTitle);
    }

    public void setIsShowBack(boolean show) {
        actionBarShowBack = show;
        // The stored flag and the back icon's visibility are changed together.
        iconBack.setVisibility(actionBarShowBack ? View.VISIBLE : View.GONE);
    }

    public GAImageView getIconMenuOne() {
        // Returns the live first menu icon, so callers can change it directly.
        return iconMenuOne;
    }

    public void showActionMenuTitle(boolean isShow) {
        // Visibility is set by itself. Text and color stay as they were.
        tvMenu.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showActionMenuTwo(boolean isShow) {
        iconMenuTwo.setVisibility(isShow ? VISIBLE : GONE);
    }

    public  void hideBottomLine(){
        // These two methods override the divider visibility chosen from the XML attribute.
        viewBottomLine.setVisibility(View.GONE);
    }
    public  void showBottomLine(){
        viewBottomLine.setVisibility(View.VISIBLE);
    }
    public FloatLayerTips getFloatLayerTips() {
        // Returns the floating tip view found in the inflated layout. It may be null if the layout
        // lacks that id.
        return mFloatLayerTips;
    }

    public  void setActionBarTitleWider(){
        // 70dp of padding on both sides keeps the title centered while leaving room for the side
        // icons. The bottom and top padding are reset to 0.
        int dis = AndroidUtil.dp2px(getContext(), 70);
        tvTitle.setPadding(dis, 0, dis, 0);
    }

    public void setIconBack(int resId){
        iconBack.setImageResource(resId);
    }

    @Override
    public void setBackgroundColor(int color) {
        // This is overridden so color changes reach the inner root view that is actually drawn,
        // not this outer container.
        viewRoot.setBackgroundColor(color);
    }

    public void setBackground(int resId){
        // Same as setActionBarBackgroundResId: the resource goes to the inner root view.
        viewRoot.setBackgroundResource(resId);
    }

    public ImageView getIconBack(){
        return iconBack;
    }

    public TextView getTvTitle(){
    return tvTitle;
}

    public TextView getTvMenu() {
        return tvMenu;
    }

    public void setImageAsTitle(int resId) {
        // The image title replaces the text title. Nothing here makes the text visible again, so
        // setTitle calls after this stay hidden.
        imgTitle.setVisibility(VISIBLE);
        imgTitle.setImageResource(resId);
        tvTitle.setVisibility(GONE);
    }

    /**
     * Called when the back icon is tapped.
     */
    public interface BackListener {
        void back();
    }

    /**
     * The first callback is for the first menu icon, the second for the second icon.
     */
    public interface MenuListener {
        void clickMenuOne();

        void clickMenuTwo();
    }

    /**
     * Called when the right-hand menu text is tapped, which is visible only in text mode.
     */
    public interface MenuTitleListener {
        void clickMenuTitle();
    }
}
