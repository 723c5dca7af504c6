package com.priberix.framework.databury.impression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows a list shows, and the impressions its views register as they bind (the cart's stores, ads and
 * recommendations): each item's position in the list and the data it shows. The page reads sList to time and
 * report them.
 */
public class ImpressionUtils {
    /** The list's rows, in order (a row's position is its index here). */
    public static final List<Object> listData = Collections.synchronizedList(new ArrayList<Object>());

    /** The impressions registered since the list was last filled. */
    public static final List<ImpressionItem> sList = Collections.synchronizedList(new ArrayList<ImpressionItem>());

    public static class ImpressionItem {
        public final int position;
        public final Object data;

        public ImpressionItem(int position, Object data) {
            this.position = position;
            this.data = data;
        }
    }
}
