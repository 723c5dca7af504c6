/*
 * Keeps the selected filter values for a search, keyed by property id, and turns them into
 * CategSearchOption entries for a request. reset(list) rebuilds the selection from the checked
 * flags of a property tree, and addProperty and removeProperty edit it one value at a time. Only
 * the first value per id reaches the options.
 */
package com.priberix.category.bean;

import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.http.param.CategSearchOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchProperty {
    // key=propertyId, value=list of checked value list
    private LinkedHashMap<String, List<Property4BS>> propertyMap = new LinkedHashMap<>();

    public SearchProperty() {
        this.reset();
    }

    public void reset() {
        propertyMap.clear();
    }

    /**
     * A checked property with no checked children, or with null children, still gets an empty
     * list. That entry later becomes an option with an empty value id.
     */
    public void reset(List<Property4BS> properties) {
        propertyMap.clear();
        for (Property4BS property : properties) {
            if (property.checked) {
                List<Property4BS> list = new ArrayList<>();
                if (property.childProperties != null) {
                    for (Property4BS child : property.childProperties) {
                        if(child.checked) {
                            list.add(child);
                        }
                    }
                }
                propertyMap.put(property.propertyId, list);
            }
        }
    }

    /**
     * The list is cleared before adding, so each id holds at most one value. A null value leaves
     * the id present with an empty list.
     */
    public void addProperty(String propertyId, Property4BS value) {
        if (propertyMap.containsKey(propertyId)) {
            List<Property4BS> list = propertyMap.get(propertyId);
            list.clear();
            if(value != null) {
                list.add(value);
            }
        } else {
            List<Property4BS> list = new ArrayList<>();
            if(value != null) {
                list.add(value);
            }
            propertyMap.put(propertyId, list);
        }
    }

    public void removeProperty(String propertyId, Property4BS value) {
        if (propertyMap.containsKey(propertyId)) {
            List<Property4BS> list = propertyMap.get(propertyId);
            if(value != null) {
                for (Iterator<Property4BS> iterator = list.iterator(); iterator.hasNext(); ) {
                    Property4BS item = iterator.next();
                    if (item.equals(value)) {
                        iterator.remove();
                    }
                }
            }else{
                list.clear();
            }

            // An emptied list drops the id, so removal leaves no empty-valued option, unlike
            // addProperty with null.
            if(list.size() == 0){
                propertyMap.remove(propertyId);
            }
        }
    }

    public List<CategSearchOption> convertSelectOption() {
        List<CategSearchOption> options = new ArrayList<>();
        if (propertyMap.size() > 0) {
            for (Map.Entry<String, List<Property4BS>> entry : propertyMap.entrySet()) {
                String propertyId = entry.getKey();
                String type = null;
                String valueId = "";
                List<Property4BS> values = entry.getValue();
                // Example: {brand: [a, b]} gives one option (brand, a.propertyId, a.type), and an
                // empty list gives (id, "", null).
                if( values.size() > 0){
                    valueId = values.get(0).propertyId;
                    type = values.get(0).type;
                }
                options.add(CategSearchOption.fromIds(propertyId, valueId,type));
            }
        }
        return options;
    }
}
