package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.ArrayList;

/**
 * One entry of a server dictionary (cancel reasons, sex, education, ...): its id and its text.
 */
public class Dict implements INoConfuse {
    public long id;
    public String dictName;

    /**
     * The id of the entry with that text, or 0 when none has it.
     */
    public static long getDictIdFromArray(String dictName, ArrayList<Dict> dicts) {
        if (dictName != null && dicts != null) {
            for (Dict d : dicts) {
                if (dictName.equals(d.dictName)) {
                    return d.id;
                }
            }
        }
        return 0;
    }

    /**
     * The text of the entry with that id, or null when none has it.
     */
    public static String getDictValueFromArray(long id, java.util.List<Dict> dicts) {
        if (dicts != null) {
            for (Dict d : dicts) {
                if (d.id == id) {
                    return d.dictName;
                }
            }
        }
        return null;
    }
}
