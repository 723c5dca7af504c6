/*
 * Draws a title bar from a DMPageConfig.TitleBarItem that it keeps as its only state. The show
 * methods, setTextTitle, setCartCount and setConfig edit that config and then call refresh().
 * refresh() throws away and recreates the title view and every menu entry. The constructor starts
 * from a fresh config holding a single back entry. Each entry's tap passes its own ConfigItem to
 * the MenuListener, which is read when the tap happens.
 */
package com.priberix.framework.views;

import com.wm.priberix.views.message.FloatLayerTips;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.R;
import com.priberix.framework.other.DMPageConfig;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.base.ImageLoaderManager;
import com.priberix.image.base.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The web pages' title bar, drawn from a DMPageConfig.TitleBarItem: shown or hidden, background
 * color or picture, bottom line, title, and the left and right menus (built-in entries "back",
 * "close", "share", "shopcart" with their icons, others with their text). Taps on an entry go to
 * the MenuListener. Changes to the config show after refresh().
 */
public class CustomActionBarV2 extends FrameLayout {

    /**
     * These match ConfigItem.type with a case-sensitive equals in find and iconOf, so "Back" gets
     * no built-in icon.
     */
    public static final String TYPE_BACK = "back";
    public static final String TYPE_CLOSE = "close";
    public static final String TYPE_SHARE = "share";
    public static final String TYPE_SHOPCART = "shopcart";

    View viewRoot;
    ViewGroup title;
    LinearLayout leftMenu;
    ImageView backgroundImg;
    LinearLayout rightMenu;
    View viewBottomLine;
    FloatLayerTips mFloatLayerTips;

    private DMPageConfig.TitleBarItem config;
    private MenuListener menuListener;

    public CustomActionBarV2(Context context) {
        this(context, null);
    }

    public CustomActionBarV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the findViewById calls below search the inflated
        // layout inside this bar.
        LayoutInflater.from(context).inflate(R.layout.framework_custom_action_bar_v2, this, true);
        viewRoot = findViewById(R.id.rootView);
        title = (ViewGroup) findViewById(R.id.tvTitle);
        leftMenu = (LinearLayout) findViewById(R.id.left_menu);
        backgroundImg = (ImageView) findViewById(R.id.background);
        rightMenu = (LinearLayout) findViewById(R.id.right_menu);
        viewBottomLine = findViewById(R.id.view_bottom_line);
        mFloatLayerTips = (FloatLayerTips) findViewById(R.id.float_Layer_Tips);
        config = new DMPageConfig.TitleBarItem();
        config.leftMenu.add(new DMPageConfig.ConfigItem(TYPE_BACK));
        refresh();
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Returns the live object, not a copy, so edits made through it change what the next refresh
     * draws.
     */
    public DMPageConfig.TitleBarItem getConfig() {
        return config;
    }

    /**
     * A null config is ignored.
     */
    public void setConfig(DMPageConfig.TitleBarItem config) {
        if (config == null) {
            return;
        }
        // The caller's object is kept, and the show methods later add to and remove from its menu
        // lists in place.
        this.config = config;
        refresh();
    }

    public FloatLayerTips getFloatLayerTips() {
        return mFloatLayerTips;
    }

    public void setTextTitle(String text) {
        // Writes into the current config's title item, which may be the object a caller passed to
        // setConfig.
        config.title.text = text;
        refresh();
    }

    /**
     * Position 0 keeps back as the leftmost entry.
     */
    public void showBack(boolean show) {
        showMenu(leftMenu(), TYPE_BACK, show, 0);
    }

    public void showClose(boolean show) {
        // after the back entry
        showMenu(leftMenu(), TYPE_CLOSE, show, leftMenu().size());
    }

    /**
     * Share is appended at the end, so it sits rightmost unless more entries are added later.
     */
    public void showShare(boolean show) {
        showMenu(rightMenu(), TYPE_SHARE, show, rightMenu().size());
    }

    /**
     * The cart is put first, before any share entry already present.
     */
    public void showShopCart(boolean show) {
        showMenu(rightMenu(), TYPE_SHOPCART, show, 0);
    }

    /** A config without a menu list gets an empty one, as find and fillMenu accept none. */
    private List<DMPageConfig.ConfigItem> leftMenu() {
        if (config.leftMenu == null) {
            config.leftMenu = new ArrayList<DMPageConfig.ConfigItem>();
        }
        return config.leftMenu;
    }

    private List<DMPageConfig.ConfigItem> rightMenu() {
        if (config.rightMenu == null) {
            config.rightMenu = new ArrayList<DMPageConfig.ConfigItem>();
        }
        return config.rightMenu;
    }

    /**
     * The count shown on the cart entry (none at 0).
     */
    public void setCartCount(int count) {
        // Reads rightMenu directly without creating it. With no cart entry, or no right menu, the
        // count is dropped and nothing is redrawn.
        DMPageConfig.ConfigItem item = find(config.rightMenu, TYPE_SHOPCART);
        if (item != null) {
            item.num = count;
            refresh();
        }
    }

    /**
     * Adds only when the type is absent and removes only the first match, so calling it twice with
     * the same arguments changes nothing more. Math.min keeps the index in range: a position of 5
     * in a two-entry list inserts at 2. The bar is redrawn even when nothing changed.
     */
    private void showMenu(List<DMPageConfig.ConfigItem> menu, String type, boolean show, int position) {
        DMPageConfig.ConfigItem item = find(menu, type);
        if (show && item == null) {
            menu.add(Math.min(position, menu.size()), new DMPageConfig.ConfigItem(type));
        } else if (!show && item != null) {
            menu.remove(item);
        }
        refresh();
    }

    /**
     * Null entries are skipped. Type is never null here, because callers pass only the constants.
     */
    private static DMPageConfig.ConfigItem find(List<DMPageConfig.ConfigItem> menu, String type) {
        if (menu == null) {
            return null;
        }
        for (DMPageConfig.ConfigItem item : menu) {
            if (item != null && type.equals(item.type)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Draws the bar from the config.
     */
    public void refresh() {
        // A hidden bar still rebuilds its children, so showing it again later needs no further
        // refresh.
        setVisibility(config.show ? View.VISIBLE : View.GONE);
        // A config without a style falls back to a default StyleItem for the color, picture and
        // icon tint.
        DMPageConfig.StyleItem style = config.style != null ? config.style : new DMPageConfig.StyleItem();
        // An empty or unparsable bgColor gives white rather than throwing.
        viewRoot.setBackgroundColor(parseColor(style.bgColor, Color.WHITE));
        if (!TextUtils.isEmpty(style.bgImage)) {
            backgroundImg.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().loadImage(new ImageLoaderOptions.Builder(backgroundImg, style.bgImage).build());
        } else {
            backgroundImg.setVisibility(View.GONE);
        }
        viewBottomLine.setVisibility(config.hasBottomLine ? View.VISIBLE : View.GONE);

        title.removeAllViews();
        TextView titleView = new TextView(getContext());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The title color starts as white on white-icon styles and dark otherwise, and is replaced
        // by title.textColor when that parses. For example, "#ff0000" gives red and "bad" keeps
        // the default.
        int textColor = style.whiteIcon ? Color.WHITE : Color.parseColor("#222222");
        if (config.title != null) {
            titleView.setText(config.title.text);
            textColor = parseColor(config.title.textColor, textColor);
        }
        titleView.setTextColor(textColor);
        title.addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Text-only menu entries use the same resolved title color, so they match the title.
        fillMenu(leftMenu, config.leftMenu, style.whiteIcon, textColor);
        fillMenu(rightMenu, config.rightMenu, style.whiteIcon, textColor);
    }

    private void fillMenu(LinearLayout container, List<DMPageConfig.ConfigItem> items, boolean white, int textColor) {
        // Clearing first means the old entries and their click handlers, bound to old items, are
        // dropped on every refresh.
        container.removeAllViews();
        if (items == null) {
            return;
        }
        // Icon and picture entries are 40dp squares. Text entries keep their own width through the
        // TextView check below.
        int size = AndroidUtil.dp2px(getContext(), 40);
        for (final DMPageConfig.ConfigItem item : items) {
            if (item == null) {
                continue;
            }
            View entry;
            // A built-in type takes priority over item.icon, which takes priority over item.text.
            // A "share" item with its own icon url still shows the bundled icon.
            int icon = iconOf(item.type, white);
            if (icon != 0) {
                FrameLayout frame = new FrameLayout(getContext());
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(icon);
                frame.addView(imageView, new LayoutParams(size, size));
                // The badge shows only on the cart entry with a count above 0. A count of 150
                // shows "99+" and 7 shows "7".
                if (TYPE_SHOPCART.equals(item.type) && item.num > 0) {
                    TextView badge = new TextView(getContext());
                    badge.setText(item.num > 99 ? "99+" : String.valueOf(item.num));
                    badge.setTextColor(Color.WHITE);
                    badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                    badge.setBackgroundColor(Color.parseColor("#ff680a"));
                    badge.setGravity(Gravity.CENTER);
                    frame.addView(badge, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.TOP | Gravity.RIGHT));
                }
                entry = frame;
            } else if (!TextUtils.isEmpty(item.icon)) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoaderManager.getInstance().loadImage(new ImageLoaderOptions.Builder(imageView, item.icon).build());
                entry = imageView;
            } else {
                TextView textView = new TextView(getContext());
                textView.setText(item.text);
                textView.setTextColor(textColor);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(AndroidUtil.dp2px(getContext(), 8), 0, AndroidUtil.dp2px(getContext(), 8), 0);
                entry = textView;
            }
            // menuListener is read at tap time, so a listener set after refresh still receives
            // taps.
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuListener != null) {
                        menuListener.onMenuClicked(item);
                    }
                }
            });
            // The icon frame is a FrameLayout, not a TextView, so it gets the fixed 40dp width.
            container.addView(entry, new LinearLayout.LayoutParams(
                    entry instanceof TextView ? ViewGroup.LayoutParams.WRAP_CONTENT : size, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Close has one icon for both tints. Unknown types return 0, which fillMenu treats as having
     * no built-in icon.
     */
    private static int iconOf(String type, boolean white) {
        if (TYPE_BACK.equals(type)) {
            return white ? R.drawable.actionbar_white_back_v4 : R.drawable.actionbar_black_back_v4;
        } else if (TYPE_CLOSE.equals(type)) {
            return R.drawable.actionbar_close_v2;
        } else if (TYPE_SHARE.equals(type)) {
            return white ? R.drawable.actionbar_white_share_v4 : R.drawable.actionbar_black_share_v4;
        } else if (TYPE_SHOPCART.equals(type)) {
            return white ? R.drawable.actionbar_white_shopcart_v4 : R.drawable.actionbar_black_shopcart_v4;
        }
        return 0;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on text it cannot read, so that case
     * returns the default color too.
     */
    private static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * Receives the config's own ConfigItem, so the listener can branch on item.type or read the
     * other fields of that same config entry.
     */
    public interface MenuListener {
        void onMenuClicked(DMPageConfig.ConfigItem item);
    }
}
