/*
 * Builds a FrameLayout's content from layout resources picked by class name, then links tagged
 * child views to fields and no-argument methods by reflection. Construction calls loadView.
 * loadView walks the subclass chain from the class just below XMLView down to the runtime class.
 * For each class it inflates the layout named after that class's lower-cased simple name into the
 * current container. A child tagged "container" becomes the target for the next, more derived
 * layout. After each inflation, every String-tagged view in that layout is matched by name to that
 * class's members, and onXMLViewLoaded runs last.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priberix.appframework.base.ReflectionUtils;
import com.priberix.appframework.base.StringUtils;
import com.priberix.appframework.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class XMLView extends FrameLayout {

    /**
     * Static, so every instance and subclass shares this one logger built from XMLView.class.
     */
    protected static Logger logger = new Logger(XMLView.class);

    /**
     * loadView runs inside this constructor, before any subclass field initializers run, so a
     * linked field that the subclass also initializes, even to null, is overwritten after linking.
     */
    public XMLView(Context context) {
        super(context);
        loadView();
    }

    public XMLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView();
    }

    /**
     * according to the properties whit key and value
     *
     * @param properties :map
     */
    public void autoWareProperties(Map<String, String> properties) {
        // Each entry goes through ReflectionUtils.setBasicPropertyValue on this view. Empty values
        // and the text "null" in any case are skipped, so {"title":"Hi","count":"NULL"} only tries
        // title. A false result is logged, not thrown.
        Set<Map.Entry<String, String>> entrySet = properties.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String propertiesName = entry.getKey();
            String propertiesValue = entry.getValue();
            if (TextUtils.isEmpty(propertiesValue) || "null".equalsIgnoreCase(propertiesValue)) {
                continue;
            }
            boolean setResult = ReflectionUtils.setBasicPropertyValue(this, propertiesName, propertiesValue);
            logger.debug("set " + propertiesName + "=" + propertiesValue + " ---->" + setResult);
        }
    }

    /**
     * The package whose R holds the layouts (the app's).
     */
    protected static String rPackageName = "com.wm.priberix";

    /**
     * Because addView appends, calling this again adds a second copy of every layout to the
     * existing children.
     */
    public void loadView() {

        loadViewByClass(getClass(), this);

        // event handler
        onXMLViewLoaded();
    }

    /**
     * Lists the runtime class first, then each superclass up to but not including XMLView; for B
     * extends A extends XMLView it yields [B, A], and for XMLView itself it is empty.
     */
    private ArrayList<Class> getClassChain() {
        ArrayList<Class> chain = new ArrayList<Class>();
        Class clazz = getClass();
        while (!clazz.equals(XMLView.class)) {// exclude XMLView itself
            chain.add(clazz);
            clazz = clazz.getSuperclass();
        }
        return chain;
    }

    /**
     * A class with no matching layout is skipped and the container stays as it was. Tag linking
     * for each layout uses the class that layout is named after.
     */
    private void loadViewByClass(Class clazz, ViewGroup container) {

        ArrayList<Class> chain = getClassChain();

        for (int i = 0; i < chain.size(); i++) {
            // Reads the chain from the end: with [B, A], i=0 picks A, whose layout "a" goes into
            // this view; i=1 picks B, whose layout "b" goes into a's "container" view if one
            // exists.
            clazz = chain.get(chain.size() - i - 1);

            String layoutName = clazz.getSimpleName().toLowerCase();
            View view = loadViewByLayoutFile(layoutName, container);

            if (view != null) {
                if (isAutowareByTag()) {
                    autowareByTag(clazz, view);
                }
                // A view tagged "container" that is not a ViewGroup is ignored, leaving the
                // container unchanged.
                View containerView = view.findViewWithTag("container");
                if (containerView != null) {
                    if (containerView instanceof ViewGroup) {
                        container = (ViewGroup) containerView;
                    }
                }
            }
        }

    }

    /**
     * Gets the layout id from the static int field named fileName on rPackageName's R$layout
     * class. A missing field returns null, meaning no layout for that class. Any other failure,
     * such as a missing R class, is rethrown as RuntimeException with the names and id.
     */
    private View loadViewByLayoutFile(String fileName, ViewGroup container) {
        String rClassName = rPackageName + ".R$layout";
        int rId = 0;
        try {

            Class rClazz = Class.forName(rClassName);
            Field field;

            try {
                field = rClazz.getField(fileName);
                rId = field.getInt(null);
            } catch (NoSuchFieldException e) {
                return null;
            }

            // attachToRoot false returns the layout's own root, with params built from container,
            // so the explicit addView below attaches it.
            View view = LayoutInflater.from(getContext()).inflate(rId, container, false);

            if (view == null) {
                throw new RuntimeException("load xml file failed due to view null : " + fileName + " packageName:" + rPackageName + " rClassName:" + rClassName + " rId:" + rId);
            }

            container.addView(view);

            return view;
        } catch (Throwable e) {
            throw new RuntimeException("load xml file failed : " + fileName + " packageName:" + rPackageName + " rClassName:" + rClassName + " rId:" + rId, e);
        }
    }

    /**
     * Looks up a public method "set" plus the field name with its first letter raised, taking
     * exactly the field's declared type; field titleView needs setTitleView. Any failure,
     * including an exception inside the setter, returns false so the caller writes the field
     * directly.
     */
    private boolean injectBySetter(Class targetClass, Field field, Object object) {
        try {
            Method setter = targetClass.getMethod("set" + StringUtils.firstToUpper(field.getName()), field.getType());
            setter.setAccessible(true);
            setter.invoke(this, object);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Pre-order depth-first walk: a view is visited before its children. A view with a non-String
     * or null tag is not passed on, but its children are still searched.
     */
    private void travelViewTreeWithTag(View view, Travel travel) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof String) {
            travel.travel(view);
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                travelViewTreeWithTag(group.getChildAt(i), travel);
            }
        }
    }

    /**
     * Only fields and methods declared on clazz itself are found, not inherited ones. A field is
     * set only if the view's class fits the field type. A missing field is ignored silently; a
     * missing method is logged as an error and skipped.
     */
    private void autowareViewWithTagElement(Class clazz, View view, String variableName) {

        // inject by the define element
        try {
            Field field = clazz.getDeclaredField(variableName);
            if (field.getType().isAssignableFrom(view.getClass())) {
                if (!injectBySetter(clazz, field, view)) {
                    field.setAccessible(true);
                    field.set(this, view);
                }
            }
        } catch (Throwable e) {
            // normal has none element for the view
        }

        // invoke the click method which declare
        try {
            final Method method = clazz.getDeclaredMethod(variableName);
            if (method != null) {
                method.setAccessible(true);
                // setOnClickListener replaces any earlier listener, so for a tag "onA,onB" naming
                // two methods only onB runs on click.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Exceptions from the handler are printed and logged, never passed on
                            // to the click dispatch.
                            method.invoke(XMLView.this);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            logger.error(e.getMessage());
                        }
                    }
                });
            }

        } catch (Throwable e) {
            // if error to add listener
            if (e != null) {
                logger.error(e.getMessage());
            }
        }
    }

    private void autowareViewWithTag(Class clazz, View view) {
        String variableNameString = (String) view.getTag();
        // Split has no trimming: "okButton, onOk" looks up " onOk" with a leading space.
        String[] variableNames = variableNameString.split(",");
        for (String variableName : variableNames) {
            autowareViewWithTagElement(clazz, view, variableName);
        }
    }

    private void autowareByTag(final Class clazz, final View view) {
        Travel travel = new Travel() {
            @Override
            public void travel(View taggedView) {
                autowareViewWithTag(clazz, taggedView);
            }
        };
        // Only the newly inflated layout is walked, so its tags resolve against the members of the
        // class that layout belongs to.
        travelViewTreeWithTag(view, travel);
    }


    /**
     * Overriding to return false skips tag linking for every layout. It is called during
     * construction, so the override cannot rely on subclass fields.
     */
    protected boolean isAutowareByTag() {
        return true;
    }

    /**
     * Runs once at the end of loadView, still inside the XMLView constructor, before subclass
     * constructors finish.
     */
    public void onXMLViewLoaded() {
    }

    /**
     * Callback through which travelViewTreeWithTag hands each String-tagged view to
     * autowareByTag's handler.
     */
    private static interface Travel {
        public void travel(View view);
    }
}
