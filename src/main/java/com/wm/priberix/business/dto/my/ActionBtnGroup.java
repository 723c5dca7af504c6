/*
 * Describes one action button: icon, text, red dot flag, a numeric value with its type, a label
 * and a link. toString renders all eight fields for logging.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class ActionBtnGroup implements INoConfuse {
    public String key;
    public String topIconUrl;
    public String topText;
    public boolean redDot;// 是否显示小红点，true:显示 false:不显示
    public long value;
    public String valueType;//typeString Cash现金余额  Points都币
    public String label;
    public String url;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while redDot and value print bare; a null
        // string prints as 'null' inside the quotes.
        return "ActionBtnGroup{" +
                "key='" + key + '\'' +
                ", topIconUrl='" + topIconUrl + '\'' +
                ", topText='" + topText + '\'' +
                ", redDot=" + redDot +
                ", value=" + value +
                ", valueType='" + valueType + '\'' +
                ", label='" + label + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
