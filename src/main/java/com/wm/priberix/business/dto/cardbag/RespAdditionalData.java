package com.wm.priberix.business.dto.cardbag;

import com.priberix.android.INoConfuse;
import com.priberix.framework.network.http.BasePo;

import java.util.List;

/**
 * The kinds of cards the user can add to the card bag, with a hint above the list.
 */
public class RespAdditionalData implements INoConfuse {
    public String hint;
    public List<AdditionalItem> list;

    /** A kind of card (type "1" is the store's own card) and the ways to add it. */
    public static class AdditionalItem extends BasePo {
        public String name;
        public String type;
        public List<AdditionalOption> options;
    }

    /** A way to add a card: its text and the page it opens. */
    public static class AdditionalOption implements INoConfuse {
        public String content;
        public String actionPath;
    }
}
