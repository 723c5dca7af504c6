/*
 * Builds a title bar from the custom_action_bar layout: a back icon, a title as text or image, a
 * menu area with either a text item or two icons, a count badge, a bottom divider and a
 * FloatLayerTips view. The attribute constructor reads XML attributes into fields, inflates and
 * binds the layout, then applyAttributes pushes those fields onto the views. Many setters only
 * change a field, so their effect shows after the next init or refresh, while others write to a
 * view at once. Taps are passed to listeners set by the caller, and a missing listener drops the
 * tap.
 */
package com.wm.priberix.views.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.LogUtils;
import com.wm.priberix.views.message.FloatLayerTips;

public class CustomActionBar extends FrameLayout {
    /**
     * Set only by the one-argument constructor; the rest of the code uses getContext() instead.
     */
    private Context context;
    @Bind(R.id.rootView)
    View viewRoot;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.icon_title)
    ImageView imgTitle;

    @Bind(R.id.icon_back)
    ImageView iconBack;

    @Bind(R.id.view_menu)
    View viewMenu;

    @Bind(R.id.tv_menu)
    TextView tvMenu;

    @Bind(R.id.view_menu_one)
    View viewCart;

    @Bind(R.id.icon_menu_one)
    NetImageView iconMenuOne;

    @Bind(R.id.icon_menu_two)
    ImageView iconMenuTwo;

    @Bind(R.id.add_car_price)
    TextView tvCount;

    @Bind(R.id.view_bottom_line)
    View viewBottomLine;

    //ActionBar属性
    private String title;
    private int titleColor = colorDarkGray;
    private int backgroundColor = colorWhite;
    private String menuTitle;
    private int menuTitleColor;
    private Drawable menuOneIcon;
    private Drawable menuTwoIcon;
    private Drawable iconLeft;
    private boolean showMenuTitle = false;
    private boolean showMenu = true;
    private boolean showBack = true;
    private boolean showDivider = false;
    private boolean paddingStatusBar = true;//默认已paddingStatusBar

    /**
     * Shared by all instances: it is looked up once and then reused while it is non-zero.
     */
    private static int statusBarHeight;
    protected final static int colorWhite = Color.parseColor("#ffffff");
    protected final static int colorDarkGray = Color.parseColor("#222222");
    protected final static int colorGray = Color.parseColor("#666666");

    /**
     * Each listener may stay null; the matching click method then does nothing.
     */
    private BackListener backListener;
    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    private MenuListener menuListener;
    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    private MenuTitleListener menuTitleListener;
    public void setMenuTitleListener(MenuTitleListener menuTitleListener) {
        this.menuTitleListener = menuTitleListener;
    }

    @Bind(R.id.float_Layer_Tips)
    FloatLayerTips mFloatLayerTips;

    /**
     * Inflates and binds but does not call applyAttributes, so the views keep the layout's own
     * look until init or refresh is called.
     */
    public CustomActionBar(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.custom_action_bar, this);
        ButterKnife.bind(this);
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by position in the CustomActionBar styleable: 0 background, 1 title,
        // 2 title colour, 3 menu title colour, 4 left icon, 5 and 6 menu icons, 7 menu title, and
        // 8 to 12 the show and padding flags.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomActionBar);
        title = a.getString(1);
        titleColor = a.getColor(2, colorDarkGray);
        backgroundColor = a.getColor(0, colorWhite);
        menuTitleColor = a.getColor(3, colorGray);
        iconLeft = a.getDrawable(4);
        menuTitle = a.getString(7);
        menuOneIcon = a.getDrawable(5);
        menuTwoIcon = a.getDrawable(6);
        showMenuTitle = a.getBoolean(8, false);
        showMenu = a.getBoolean(9, true);
        showBack = a.getBoolean(10, true);
        showDivider = a.getBoolean(11, false); //默认为false
        paddingStatusBar = a.getBoolean(12, true);//默认已paddingStatusBar
        // Recycled before inflating, since every value has already been copied into fields.
        a.recycle();
        inflate(context, R.layout.custom_action_bar, this);
        ButterKnife.bind(this);
        // applyAttributes runs after binding because it writes to the bound fields.
        applyAttributes(context);
    }

    /**
     * Copies the stored fields onto the bound views and can be run again, so calling it after the
     * store-only setters makes their values show.
     */
    private void applyAttributes(Context context) {
        viewRoot.setBackgroundColor(backgroundColor);
        // A zero height is treated as not yet looked up, so a device that reports zero is queried
        // on every call.
        if (statusBarHeight==0) {
            statusBarHeight = DensityUtil.getStatusBarHeight(context);
        }
        // From KitKat on, the top padding leaves room for the status bar unless paddingStatusBar
        // was turned off.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && paddingStatusBar) {
            viewRoot.setPadding(0, statusBarHeight, 0, 0);
        }
        tvTitle.setTextColor(titleColor);
        tvTitle.getPaint().setFakeBoldText(true);
        // A null left icon keeps whatever icon the layout already shows.
        if(iconLeft != null)iconBack.setImageDrawable(iconLeft);
        //设置参数
        tvTitle.setText(title);
        iconBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
        viewMenu.setVisibility(showMenu ? VISIBLE : GONE);
        LogUtils.d("CustomActionBar", "actionBarShowDivider=" + showDivider);
        viewBottomLine.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        // When the menu is hidden its children are left as they were. Otherwise showMenuTitle
        // picks one form, either the text item at 15dp or the two icons, and never shows both.
        if(showMenu) {
            if (showMenuTitle) {
                tvMenu.setText(menuTitle);
                tvMenu.setTextColor(menuTitleColor);
                tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            } else {
                iconMenuOne.setImageDrawable(menuOneIcon);
                iconMenuTwo.setImageDrawable(menuTwoIcon);
            }
            iconMenuOne.setVisibility(showMenuTitle ? GONE : VISIBLE);
            iconMenuTwo.setVisibility(showMenuTitle ? GONE : VISIBLE);
            tvMenu.setVisibility(showMenuTitle ? VISIBLE : GONE);
        }
    }

    /**
     * Takes a raw View visibility constant, unlike the boolean form below, which maps false to
     * GONE.
     */
    public void setMenuOneVisibility(final int visibility){
        if(iconMenuOne != null) {
            iconMenuOne.setVisibility(visibility);
        }
    }

    public void setMenuOneVisibility(final boolean visible){
        if(iconMenuOne != null) {
            iconMenuOne.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    public void setCartViewVisible(final boolean visible){
        if(viewCart != null) {
            viewCart.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setMenuTitleVisible(final boolean visible){
        if(tvMenu != null){
            tvMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Draws the bar from its attributes (title, colours, back and menu); called once its listeners are set. */
    public void init() {
        applyAttributes(getContext());
    }

    /** Draws the bar again from its attributes, as init does. */
    public void refresh() {
        applyAttributes(getContext());
    }

    public void setMenuVisible(final boolean visible){
        if(viewMenu != null){
            viewMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** A disabled menu takes no taps: its title and icons are disabled with it. */
    public void setMenuEnabled(final boolean enabled){
        if(viewMenu != null){
            viewMenu.setEnabled(enabled);
            tvMenu.setEnabled(enabled);
            iconMenuOne.setEnabled(enabled);
            iconMenuTwo.setEnabled(enabled);
        }
    }


    /**
     * Reached through the debounced click listener attached in the view binder.
     */
    @OnClick(R.id.icon_back)
    void clickBack() {
        if (backListener != null) {
            backListener.back();
        }
    }


    @OnClick(R.id.icon_menu_one)
    void clickMenuOne() {
        if (menuListener != null) {
            menuListener.clickMenuOne();
        }
    }

    @OnClick(R.id.icon_menu_two)
    void clickMenuTwo() {
        if (menuListener != null) {
            menuListener.clickMenuTwo();
        }
    }

    @OnClick(R.id.tv_menu)
    void clickMenuTitle() {
        if (menuTitleListener != null) {
            menuTitleListener.clickMenuTitle();
        }
    }

    /**
     * Any id above zero shows the first icon with that image; zero or a negative id hides the icon
     * instead.
     */
    public void setMenuDrawable(int drawableId){
        if(drawableId > 0){
            iconMenuOne.setVisibility(View.VISIBLE);
            iconMenuOne.setImageResource(drawableId);
        }else{
            iconMenuOne.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the image at once but leaves the icon's visibility as it is.
     */
    public void setMenuTwoDrawable(int drawableId){
        iconMenuTwo.setImageResource(drawableId);
    }

    public void setActionBarIconLeft(Drawable iconLeft){
        this.iconLeft = iconLeft;
        iconBack.setImageDrawable(this.iconLeft);
    }

    /**
     * Stored only; the menu text changes at the next init or refresh, or at once through
     * setMenuTitle.
     */
    public void setActionBarMenuTitle(String menuTitle){
        this.menuTitle = menuTitle;
    }

    public void setActionBarMenuTitleColor(int menuTitleColor){
        this.menuTitleColor = menuTitleColor;
    }

    /**
     * Stored only and shown at the next init or refresh; setTitle changes the text at once without
     * storing it.
     */
    public void setActionBarTitle(String title){
        this.title = title;
    }

    public void setActionBarTitleColor(int titleColor){
        this.titleColor = titleColor;
        tvTitle.setTextColor(titleColor);
    }

    public void setActionBarShowMenuTitle(boolean showMenuTitle){
        this.showMenuTitle = showMenuTitle;
    }

    /**
     * Stored only; the divider follows it at the next refresh, while showBottomLine and
     * hideBottomLine switch it at once.
     */
    public void setActionBarShowDivider(boolean showDivider){
        this.showDivider = showDivider;
    }

    /**
     * Unlike the menu-two setter, this one also puts the image on the icon straight away.
     */
    public void setActionBarIconMenuOne(Drawable menuOneIcon){
        this.menuOneIcon = menuOneIcon;
        iconMenuOne.setImageDrawable(menuOneIcon);
    }

    public void setActionBarIconMenuTwo(Drawable menuTwoIcon){
        this.menuTwoIcon = menuTwoIcon;
    }

    /**
     * Stored only; setBackgroundColor colours the bar at once but does not store the colour.
     */
    public void setActionBarBackgroundColor(int backgroundColor){
        this.backgroundColor = backgroundColor;
    }


    public void setActionBarShowMenu(boolean showMenu){
        this.showMenu = showMenu;
    }

    public void setActionBarShowBack(boolean showBack){
        this.showBack = showBack;
    }

    public void setActionBarPaddingStatusBar(boolean paddingStatusBar){
        this.paddingStatusBar = paddingStatusBar;
    }


    /**
     * Neither setTitle form stores the text, so a later init or refresh puts back the stored
     * title. The String form ignores null.
     */
    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitle(String text) {
        if (text != null) {
            tvTitle.setText(text);
        }
    }

    /**
     * Holds the last title animation started; each call replaces it.
     */
    private Animation currentAnimation = null;
    public void setTitleAmineIn(String text) {
        setTitle(text);
        currentAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.alpha_in);
        tvTitle.startAnimation(currentAnimation);
    }

    public void setTitleAmineOut(String text) {
        setTitle(text);
        currentAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.alpha_out);
        tvTitle.startAnimation(currentAnimation);
    }
    
    /**
     * An id of -1 clears any left drawable. Any other id is loaded and given explicit bounds at
     * its minimum size, which setCompoundDrawables needs in order to draw it.
     */
    public void setTitleDrawableLeft(int drawableId){
        if(drawableId != -1){
            Drawable d = this.getContext().getResources().getDrawable(drawableId);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tvTitle.setCompoundDrawablePadding(this.getContext().getResources().getDimensionPixelSize(R.dimen.padding_4));
            tvTitle.setCompoundDrawables(d , null, null, null);
        }else{
            tvTitle.setCompoundDrawables(null , null, null, null);
        }
    }

    /**
     * Hidden at zero or below, shown as the number up to 99, and capped as "99+" above that: 5
     * gives "5", 99 gives "99", and 150 gives "99+".
     */
    public void setCartCount(int count) {
        tvCount.setVisibility(count > 0 ? VISIBLE : GONE);
        String text = "";
        if (count > 0 && count <= 99) {
            text = count + "";
        } else if (count > 99) {
            text = "99+";
        }
        tvCount.setText(text);
    }

    public void setMenuTitle(String text) {
        tvMenu.setText(text);
    }

    /**
     * Stores the flag and applies it at once, so a later refresh keeps it.
     */
    public void setIsShowBack(boolean isShowBack){
        this.showBack = isShowBack;
        iconBack.setVisibility(this.showBack ? View.VISIBLE : View.GONE);
    }

    public NetImageView getIconMenuOne(){
        return iconMenuOne;
    }

    public void setMenuTitleVisibility(final boolean visible){
        tvMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMenuTwoVisibility(final boolean visible){
        iconMenuTwo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hideBottomLine() {
        this.viewBottomLine.setVisibility(View.GONE);
    }

    public void showBottomLine() {
        this.viewBottomLine.setVisibility(View.VISIBLE);
    }

    public FloatLayerTips getFloatLayerTips() {
        return mFloatLayerTips;
    }


    /**
     * 中间标题变窄，相应的横向padding变大
     */
    public void setActionBarTitleWider() {
        int padding = DensityUtil.dip2px(getContext(), 70);
        tvTitle.setPadding(padding, 0, padding, 0);
    }

    public void setIconBack(int resId){
        this.iconBack.setImageResource(resId);
    }

    /**
     * Colours the inner root view rather than this frame and leaves backgroundColor unchanged, so
     * refresh restores the stored colour.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        viewRoot.setBackgroundColor(color);
    }

    public ImageView getIconBack() {
        return iconBack;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvMenu() {
        return tvMenu;
    }

    /**
     * Shows the image in place of the text title. Nothing here restores the text, and
     * applyAttributes changes the visibility of neither view.
     */
    public void setImageAsTitle(@DrawableRes int resourceId) {
        imgTitle.setVisibility(VISIBLE);
        imgTitle.setImageResource(resourceId);
        tvTitle.setVisibility(GONE);
    }

    public interface BackListener {
        public void back();
    }

    /**
     * Adds nothing to BackListener; it only gives the type another name.
     */
    public interface ActionBarListener extends BackListener {}

    /**
     * One listener handles both menu icons, each with its own method.
     */
    public interface MenuListener {
        public void clickMenuOne();

        public void clickMenuTwo();
    }

    public interface MenuTitleListener{
        public void clickMenuTitle();
    }

}
