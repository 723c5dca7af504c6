package com.wm.priberix.views.categorypage;

import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.http.param.CategSearchOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The filters chosen on a category list, per property id in the order they were first chosen.
 * Unlike PropertySelection, a property may hold several values: add puts one more value beside
 * those already chosen, and every chosen value is sent as its own search option.
 */
public class SearchPropertyManager {
    private final LinkedHashMap<String, List<Property4BS>> selected = new LinkedHashMap<>();

    public void clear() {
        selected.clear();
    }

    /**
     * Rebuilds the choice from a result's properties: the checked values of every property.
     */
    public void setAll(List<Property4BS> properties) {
        selected.clear();
        for (Property4BS property : properties) {
            if (property.childProperties == null) {
                continue;
            }
            for (Property4BS child : property.childProperties) {
                if (child.checked) {
                    add(property.propertyId, child);
                }
            }
        }
    }

    /**
     * Adds a value to the property's choice; a value already chosen is not added twice. A null
     * value marks the property itself as chosen (as a promotion filter is).
     */
    public void add(String propertyId, Property4BS value) {
        List<Property4BS> values = selected.get(propertyId);
        if (values == null) {
            values = new ArrayList<>();
            selected.put(propertyId, values);
        }
        if (value != null && !values.contains(value)) {
            values.add(value);
        }
    }

    /**
     * Removes the value, or every value when it is null; a property left with no value is dropped.
     */
    public void remove(String propertyId, Property4BS value) {
        List<Property4BS> values = selected.get(propertyId);
        if (values == null) {
            return;
        }
        if (value == null) {
            values.clear();
        } else {
            Iterator<Property4BS> iterator = values.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(value)) {
                    iterator.remove();
                }
            }
        }
        if (values.isEmpty()) {
            selected.remove(propertyId);
        }
    }

    /**
     * One option per chosen value; a property chosen without a value gives one option with an
     * empty value id.
     */
    public List<CategSearchOption> getSelectedOptions() {
        List<CategSearchOption> options = new ArrayList<>();
        for (Map.Entry<String, List<Property4BS>> entry : selected.entrySet()) {
            if (entry.getValue().isEmpty()) {
                options.add(CategSearchOption.fromIds(entry.getKey(), "", null));
            }
            for (Property4BS value : entry.getValue()) {
                options.add(CategSearchOption.fromIds(entry.getKey(), value.propertyId, value.type));
            }
        }
        return options;
    }
}
