package com.priberix.framework.other;

import com.priberix.framework.BasePage;
import com.priberix.framework.preference.MemoryStorageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * How a web page wants its bars: the title bar (shown or not, over the content or above it, its
 * title, menus, colors and bottom line) and the status bar (over the content, dark font).
 */
public class DMPageConfig implements INoConfuse {
    public TitleBarItem titleBar;
    public StatusBarItem statusBar;

    public static class TitleBarItem implements INoConfuse {
        public boolean show = true;
        public boolean overlayContent;
        public boolean hasBottomLine = true;
        public TitleItem title = new TitleItem();
        public StyleItem style = new StyleItem();
        public List<ConfigItem> leftMenu = new ArrayList<>();
        public List<ConfigItem> rightMenu = new ArrayList<>();
    }

    public static class TitleItem implements INoConfuse {
        public String text;
        public String textColor;
    }

    /**
     * bgColor as "#rrggbb" or "#aarrggbb" (empty: the bar's own color); bgImage a picture url laid
     * over it.
     */
    public static class StyleItem implements INoConfuse {
        public String bgColor;
        public String bgImage;
        public boolean whiteIcon;
    }

    /**
     * One menu entry. type names a built-in entry ("back", "close", "share", "shopcart") or any
     * other with its text or icon; a tap opens action (an app url) and/or runs onClick (a
     * javascript: url) when given, else the page handles the type.
     */
    public static class ConfigItem implements INoConfuse {
        public String type;
        public String text;
        public String icon;
        public String action;
        public String onClick;
        public int num;

        public ConfigItem() {
        }

        public ConfigItem(String type) {
            this.type = type;
        }
    }

    /**
     * Starts under the content, with the status bar's current font (dark by default).
     */
    public static class StatusBarItem implements INoConfuse {
        public boolean overlayContent;
        public boolean darkFont = true;

        public StatusBarItem() {
        }

        public StatusBarItem(BasePage page) {
            darkFont = MemoryStorageHelper.getInstance().getCurrentStatusBarDark();
        }
    }
}
