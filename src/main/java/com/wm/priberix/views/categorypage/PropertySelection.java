/*
 * Tracks the selected filter values for each property id and turns them into category search
 * options. setCheckedProperties rebuilds the whole selection from checked flags.
 * setSelectedProperty and removeProperty edit a single entry. toSearchOptions builds one option
 * per property id, in the order the ids were first added, using only the first selected value of
 * each.
 */
package com.wm.priberix.views.categorypage;

import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.http.param.CategSearchOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertySelection {
    /**
     * The LinkedHashMap keeps the order in which keys were first inserted, and that is the order
     * toSearchOptions emits. Putting to an existing key keeps its place. A key may map to an empty
     * list.
     */
    private LinkedHashMap<String, List<Property4BS>> selectedProperties = new LinkedHashMap<>();

    public PropertySelection() {
        clearSelection();
    }

    public void clearSelection() {
        selectedProperties.clear();
    }

    /**
     * properties must not be null. Each checked property gets an entry holding only its checked
     * children, possibly none. An unchecked property is skipped even if some of its children are
     * checked. If a propertyId repeats, the later list wins.
     */
    public void setCheckedProperties(List<Property4BS> properties) {
        selectedProperties.clear();

        for (Property4BS prop : properties) {
            if (prop.checked) {

                List<Property4BS> propertyValues = new ArrayList<>();
                if (prop.childProperties != null) {
                    for (Property4BS vals : prop.childProperties) {
                        if (vals.checked) {
                            propertyValues.add(vals);
                        }
                    }
                }
                selectedProperties.put(prop.propertyId, propertyValues);
            }
        }

    }

    /**
     * Works as a single-choice replacement: for example, {size:[s,m]} becomes {size:[l]}. A null
     * selectedValue leaves the key in place with an empty list, unlike removeProperty, which drops
     * emptied keys.
     */
    public void setSelectedProperty(String propertyId, Property4BS selectedValue) {

        if (selectedProperties.containsKey(propertyId)) {
            List<Property4BS> values = selectedProperties.get(propertyId);
            // The list is cleared in place, so the list object already stored in the map is reused
            // rather than replaced.
            values.clear();
            if (selectedValue != null) {
                values.add(selectedValue);
            }
        } else {
            List<Property4BS> values = new ArrayList<>();
            if (selectedValue != null) {
                values.add(selectedValue);
            }
            selectedProperties.put(propertyId, values);
        }
    }

    /**
     * An unknown propertyId is ignored. A non-null value removes every element equal to it, and
     * null removes all values. For example, {color:[red,blue]} minus red gives [blue], and minus
     * blue then removes the color key.
     */
    public void removeProperty(String propertyId, Property4BS selectedValue) {
        if (selectedProperties.containsKey(propertyId)) {
            List<Property4BS> values = selectedProperties.get(propertyId);
            if (selectedValue != null) {

                Iterator<Property4BS> iterator = values.iterator();
                // The iterator's remove is used so that elements can be deleted during the loop
                // without a ConcurrentModificationException.
                while (iterator.hasNext()) {
                    Property4BS value = iterator.next();
                    if (value.equals(selectedValue)) {
                        iterator.remove();
                    }
                }
            } else {
                values.clear();
            }

            if (values.size() == 0) {
                selectedProperties.remove(propertyId);
            }
        }

    }


    /**
     * Builds one option per key. For example, {brand:[], size:[v]} gives fromIds("brand", "",
     * null) followed by fromIds("size", v.propertyId, v.type). Any values after the first in a
     * list are ignored.
     */
    public List<CategSearchOption> toSearchOptions() {

        List<CategSearchOption> list = new ArrayList<>();
        if (selectedProperties.size() > 0) {
            for (Map.Entry<String, List<Property4BS>> property : selectedProperties.entrySet()) {
                String pid = property.getKey();
                String pVid = "", type = null;
                if (property.getValue().size() > 0) {
                    pVid = property.getValue().get(0).propertyId;
                    type = property.getValue().get(0).type;
                }
                CategSearchOption option = CategSearchOption.fromIds(pid, pVid, type);

                list.add(option);
            }
        }

        return list;
    }

}
