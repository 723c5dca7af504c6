package com.priberix.appframework.view;

/**
 * Bit flags combined with OR; every constant uses its own bit. CENTER is separate from the two
 * single-axis centres.
 */
public class UPGravity {

    /**
     * Constant indicating that no gravity has been set
     */
    public static final int NONE = 0x0000;

    /**
     * Constant indicating that the object should be aligned to the left edge
     */
    public static final int LEFT = 0x0001;

    /**
     * Constant indicating that the object should be aligned to the top edge
     */
    public static final int TOP = 0x0002;

    /**
     * Constant indicating that the object should be aligned to the right edge
     */
    public static final int RIGHT = 0x0004;

    /**
     * Constant indicating that the object should be aligned to the bottom edge
     */
    public static final int BOTTOM = 0x0008;

    /**
     * Constant indicating that the object should be aligned horizontally centered
     */
    public static final int CENTER_HORIZONTAL = 0x0010;

    /**
     * Constant indicating that the object should be aligned vertically centered
     */
    public static final int CENTER_VERTICAL = 0x0020;

    /**
     * Constant indicating that the object should be center
     * in both horizontally and vertically
     */
    public static final int CENTER = 0x0040;

    /**
     * Exact, case-sensitive matching. Unknown, empty or padded names such as " top" give 0.
     */
    private static int parseElement(String e) {
        if ("top".equals(e)) {
            return TOP;
        }
        if ("right".equals(e)) {
            return RIGHT;
        }
        if ("bottom".equals(e)) {
            return BOTTOM;
        }
        if ("left".equals(e)) {
            return LEFT;
        }
        if ("centerHorizontal".equals(e)) {
            return CENTER_HORIZONTAL;
        }
        if ("centerVertical".equals(e)) {
            return CENTER_VERTICAL;
        }
        if ("center".equals(e)) {
            return CENTER;
        }
        return 0;
    }

    /**
     * For example, "top|centerHorizontal" gives 0x0002 | 0x0010 = 0x0012. null gives 0, and
     * repeated names change nothing.
     */
    public static int parse(String s) {
        int gravity = 0;
        if (s != null) {
            String[] ss = s.split("\\|");
            for (String e : ss) {
                gravity |= parseElement(e);
            }
        }

        return gravity;
    }
}
