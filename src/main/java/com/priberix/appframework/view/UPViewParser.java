/*
 * Builds a UPView tree from an XML layout. It loads the layout bytes, then runs a SAX pass that
 * creates one view class per element by reflection and nests each view under the nearest open
 * element that has one, noting the sources of Script elements and included Views. After the pass,
 * each script is fetched and each included layout is built by a child parser whose root goes into
 * its container. Every load callback rechecks the pending items; when all are done, scripts run,
 * then the entry function runs on the root, and the callback receives the root.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.view.ViewGroup;

import com.priberix.appframework.base.UPCallback;
import com.priberix.appframework.navigator.Navigator;
import com.priberix.appframework.resource.UPPathUtil;
import com.priberix.appframework.resource.UPResourceCallback;
import com.priberix.appframework.resource.UPResourceLoader;
import com.priberix.appframework.resource.UPResourceLocator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UPViewParser extends HandlerBase implements UPResourceLocator {

    private UPView rootView;

    private String rootPath;

    private String contextPath;

    /**
     * The element name is appended to this prefix, so an element Text maps to class
     * com.priberix.appframework.view.UPText.
     */
    private String classPrefix = "com.priberix.appframework.view.UP";

    /**
     * Open elements in nesting order; an entry is null when its class could not be created, and
     * currentParent skips such entries.
     */
    private ArrayList<UPView> viewStack = new ArrayList<UPView>();

    private UPResourceLoader resourceLoader;

    private UPCallback<UPView> callback;

    private ArrayList<UPScriptInfo> scriptList = new ArrayList<UPScriptInfo>();

    private ArrayList<UPIncludeViewInfo> includeViewList = new ArrayList<UPIncludeViewInfo>();


    @Override
    public String locateResource(String uriPath) {
        return UPPathUtil.resolve(rootPath, contextPath, uriPath);
    }

    public void setClassPrefix(String prefix) {
        this.classPrefix = prefix;
    }

    public void setContextPath(String path) {
        this.contextPath = path;
    }

    public void setRootPath(String path) {
        this.rootPath = path;
    }

    public void setResourceLoader(UPResourceLoader loader) {
        this.resourceLoader = loader;
    }

    public void setCallback(UPCallback<UPView> callback) {
        this.callback = callback;
    }

    public void parse() {
        // contextPath is both the layout loaded here and the base against which relative sources
        // are resolved.
        resourceLoader.loadResource(contextPath, new UPResourceCallback() {
            @Override
            public void callback(byte[] resourceData) {
                parseData(resourceData);
            }
        });
    }

    private UPView createInstance(String name, AttributeList attributeList) {
        // Returns null when the class is missing or has no public Context constructor, or when
        // construction or attribute injection throws.
        String className = classPrefix + name;
        Class<?> clz = null;
        try {
            clz = Class.forName(className);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (clz == null) {
            return null;
        }

        try {

            Constructor<?> constructor = clz.getConstructor(Context.class);
            Context context = Navigator.getInstance().getContext();
            UPView upView = (UPView) constructor.newInstance(context);

            // The view is attached to its parent before attributes are injected, so the parent is
            // already set when inject runs.
            UPView parent = this.currentParent();
            if (parent != null) {
                parent.addView(upView);
            }

            upView.setResourceLoader(resourceLoader);
            upView.setResourceLocator(this);

            for (int i = 0, size = attributeList.getLength(); i < size; ++i) {
                String attributeName = attributeList.getName(i);
                String attributeValue = attributeList.getValue(i);
                upView.inject(attributeName, attributeValue);
            }

            return upView;

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    // External entities are never loaded; they resolve to empty content
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startElement(String name, AttributeList attributeList) throws SAXException {
        // Script elements create no view and push nothing, and endElement matches this by
        // returning early.
        if ("Script".equals(name)) {
            UPScriptInfo scriptInfo = new UPScriptInfo();
            scriptInfo.resourcePath = locateResource(attributeList.getValue("src"));
            scriptList.add(scriptInfo);
        } else {

            UPView upView = createInstance(name, attributeList);

            // A View with src becomes the container for a separately parsed layout, and its own
            // children in this file are still parsed.
            if ("View".equals(name) && attributeList.getValue("src") != null) {
                UPIncludeViewInfo includeViewInfo = new UPIncludeViewInfo();
                includeViewInfo.resourcePath = locateResource(attributeList.getValue("src"));
                includeViewInfo.container = upView;
                includeViewList.add(includeViewInfo);
            }

            if (this.viewStack.size() == 0) {
                this.rootView = upView;
            }

            // Null instances are pushed as well, which keeps pushes and pops in step with start
            // and end tags.
            this.viewStack.add(upView);
        }
    }

    private UPView currentParent() {
        for (int i = viewStack.size() - 1; i >= 0; --i) {
            if (viewStack.get(i) != null) {
                return viewStack.get(i);
            }
        }
        return null;
    }

    @Override
    public void endElement(String name) throws SAXException {
        if ("Script".equals(name)) {
            return;
        }
        if (viewStack.size() > 0) {
            viewStack.remove(viewStack.size() - 1);
        }
    }

    private void parseData(byte[] xmlData) {
        // Missing layout data is reported to the callback as null, without parsing.
        if (xmlData == null) {
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            SAXParser saxParser = factory.newSAXParser();

            InputStream inputStream = new ByteArrayInputStream(xmlData);
            saxParser.parse(inputStream, this);

            // Runs only after the whole document is parsed, so both lists are complete before any
            // load starts.
            loadIncludedResources();
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callback(null);
            }
        }
    }

    private void loadIncludedResources() {
        loadScripts();
        loadIncludedViews();
        // With nothing to load, no load callback would ever call checkAndCompleteProcess, so it is
        // called directly here.
        if (includeViewList.size() == 0 && scriptList.size() == 0) {
            checkAndCompleteProcess();
        }
    }

    /**
     * Runs after each script or include finishes and returns early while any item is still
     * pending.
     */
    private void checkAndCompleteProcess() {
        for (UPScriptInfo scriptInfo : scriptList) {
            if (scriptInfo.content == null) {
                return;
            }
        }

        for(UPIncludeViewInfo includeViewInfo : includeViewList){
            if(!includeViewInfo.loaded){
                return;
            }
        }

        // Scripts run before the root is handed over, so the entry function has already run when
        // the callback receives the view.
        runScripts();

        if (callback != null) {
            callback.callback(rootView);
        }
    }

    private void runScripts() {
        for (UPScriptInfo scriptInfo : scriptList) {
            UPView.getJSEngine().evaluate(scriptInfo.content);
        }

        String functionName = entryJSFunction();
        rootView.runEntryJSFunction(functionName);
    }

    private String entryJSFunction() {
        // Takes the file name after the last slash and cuts off its last four characters, so a
        // path ending in /Home.xml gives Home.
        String path = contextPath;
        int index = path.lastIndexOf("/");
        if (index >= 0) {
            path = path.substring(index + 1, path.length());
        }
        path = path.substring(0, path.length() - 4);
        return path;
    }

    private void loadIncludedViews(){
        for(final UPIncludeViewInfo includeViewInfo : includeViewList){
            UPViewParser subParser = new UPViewParser();
            // A child parser shares the root path and loader, but nested relative sources resolve
            // from the included file.
            subParser.contextPath =  includeViewInfo.resourcePath;
            subParser.rootPath = rootPath;
            subParser.resourceLoader = resourceLoader;
            subParser.callback = new UPCallback<UPView>() {
                @Override
                public void callback(UPView rootView) {
                    // An include that yields no view still counts as finished, so the parent
                    // completes without that subtree.
                    if (rootView != null) {
                        includeViewInfo.container.addView(rootView);
                    }
                    includeViewInfo.loaded = true;
                    checkAndCompleteProcess();
                }
            };
            subParser.parse();
        }
    }

    private void loadScripts() {
        for (final UPScriptInfo scriptInfo : scriptList) {
            resourceLoader.loadResource(scriptInfo.resourcePath, new UPResourceCallback() {
                @Override
                public void callback(byte[] resourceData) {
                    try {
                        // Missing data is stored as an empty script, which still counts as loaded.
                        scriptInfo.content = resourceData == null ? "" : new String(resourceData, "UTF-8");
                        checkAndCompleteProcess();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private static class UPScriptInfo {
        public String resourcePath;
        public String content;
    }

    private static class UPIncludeViewInfo {
        public String resourcePath;
        /**
         * Receives the included root; loaded becomes true when the child parser reports, whether
         * or not it produced a view.
         */
        public ViewGroup container;
        public boolean loaded;
    }
}
