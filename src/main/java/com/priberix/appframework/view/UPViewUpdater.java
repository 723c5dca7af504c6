/*
 * Checks that a layout and everything it pulls in can be loaded, without creating any views. It
 * fetches the layout through UPNetLoader, treats any status other than 200 as failure, and
 * collects Script and included View sources in a SAX pass. Each script is then fetched, and each
 * include is checked recursively by a child updater. The callback receives true once every script
 * has content and every include has reported success, and receives false when the layout, a script
 * or an include fails.
 */
package com.priberix.appframework.view;

import com.priberix.appframework.base.UPCallback;
import com.priberix.appframework.log.Logger;
import com.priberix.appframework.net.BytesResponse;
import com.priberix.appframework.resource.UPNetLoader;
import com.priberix.appframework.resource.UPPathUtil;
import com.priberix.appframework.resource.UPResourceCallback;
import com.priberix.appframework.resource.UPResourceLocator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UPViewUpdater extends HandlerBase implements UPResourceLocator {
    /**
     * Static, so all updaters, child updaters included, log through one logger.
     */
    static Logger logger = new Logger(UPViewUpdater.class);

    private String rootPath;

    private String contextPath;

    private UPNetLoader resourceLoader;

    private UPCallback<Boolean> callback;

    /**
     * Keyed by resolved path, so repeated references to the same source are fetched and checked
     * only once.
     */
    private HashMap<String, UPScriptInfo> scriptList = new HashMap<String, UPScriptInfo>();

    private HashMap<String, UPIncludeViewInfo> includeViewList = new HashMap<String, UPIncludeViewInfo>();


    @Override
    public String locateResource(String uriPath) {
        return UPPathUtil.resolve(rootPath, contextPath, uriPath);
    }

    public void setContextPath(String path) {
        this.contextPath = path;
    }

    public void setRootPath(String path) {
        this.rootPath = path;
    }

    public void setResourceLoader(UPNetLoader loader) {
        this.resourceLoader = loader;
    }

    public void setCallback(UPCallback<Boolean> callback) {
        this.callback = callback;
    }

    public void update() {

        resourceLoader.loadResponse(contextPath, new UPCallback<BytesResponse>() {
            @Override
            public void callback(BytesResponse response) {
                // A non-200 response is treated like missing data and reported as a failure.
                parseData(response.statusCode == 200 ? response.data : null);
            }
        });
    }

    // External entities are never loaded; they resolve to empty content
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startElement(String name, AttributeList attributeList) throws SAXException {
        if ("Script".equals(name)) {
            UPScriptInfo scriptInfo = new UPScriptInfo();
            scriptInfo.resourcePath = locateResource(attributeList.getValue("src"));
            scriptList.put(scriptInfo.resourcePath, scriptInfo);
        } else {
            // Only the src of included Views matters here; other elements and attributes are
            // ignored.
            if ("View".equals(name) && attributeList.getValue("src") != null) {
                UPIncludeViewInfo includeViewInfo = new UPIncludeViewInfo();
                includeViewInfo.resourcePath = locateResource(attributeList.getValue("src"));
                includeViewList.put(includeViewInfo.resourcePath, includeViewInfo);
            }
        }
    }

    /**
     * startElement pushes nothing, so there is nothing to pop here.
     */
    @Override
    public void endElement(String name) throws SAXException {
    }

    private void parseData(byte[] xmlData) {
        if (xmlData == null) {
            logger.error("load root xml failed %s", contextPath);
            this.reportFailed();
            return;
        }
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            SAXParser saxParser = factory.newSAXParser();

            InputStream inputStream = new ByteArrayInputStream(xmlData);
            saxParser.parse(inputStream, this);

            loadIncludedResources();
        } catch (Throwable e) {
            e.printStackTrace();
            this.reportFailed();
        }
    }

    private void loadIncludedResources() {

        // The debug listing is built only when logger.isEnable(0) is true, so the string work is
        // skipped otherwise.
        if (logger.isEnable(0)) {

            StringBuilder sb = new StringBuilder();
            sb.append("will load resource list for : ").append(contextPath).append("\n");

            for (String key : scriptList.keySet()) {
                UPScriptInfo scriptInfo = scriptList.get(key);
                sb.append("    Script => ").append(scriptInfo.resourcePath).append("\n");
            }

            for (String key : includeViewList.keySet()) {
                UPIncludeViewInfo includeViewInfo = includeViewList.get(key);
                sb.append("    View => ").append(includeViewInfo.resourcePath).append("\n");
            }
            logger.debug(sb.toString());
        }

        loadScripts();
        loadIncludedViews();
        // Without scripts or includes, no load callback would call checkAndCompleteProcess, so
        // success is checked directly.
        if (includeViewList.size() == 0 && scriptList.size() == 0) {
            checkAndCompleteProcess();
        }
    }

    private void checkAndCompleteProcess() {

        if (contextPath.indexOf("DMMainTabbar.xml") > 0) {
            logger.info("hello");
        }

        // Runs after each load and returns while any script lacks content or any include has not
        // yet reported success.
        for (UPScriptInfo scriptInfo : scriptList.values()) {
            if (scriptInfo.content == null) {
                return;
            }
        }

        for (UPIncludeViewInfo includeViewInfo : includeViewList.values()) {
            if (includeViewInfo.success == false) {
                return;
            }
        }

        logger.info("update page success => %s", contextPath);

        if (callback != null) {
            callback.callback(true);
        }
    }

    /**
     * Each failing item calls this on its own, whether or not other items are still loading.
     */
    private void reportFailed() {
        if (callback != null) {
            callback.callback(false);
        }
    }


    private void loadIncludedViews() {
        for (final UPIncludeViewInfo includeViewInfo : includeViewList.values()) {
            UPViewUpdater subUpdater = new UPViewUpdater();
            // A child updater shares the root path and loader, but nested relative sources resolve
            // from the included file.
            subUpdater.contextPath = includeViewInfo.resourcePath;
            subUpdater.rootPath = rootPath;
            subUpdater.resourceLoader = resourceLoader;
            subUpdater.callback = new UPCallback<Boolean>() {
                @Override
                public void callback(Boolean result) {
                    // On false the include stays unsuccessful and the failure is passed upward; on
                    // true the parent rechecks whether every item is done.
                    includeViewInfo.success = true;
                    if(result == false){
                        includeViewInfo.success = false;
                        reportFailed();
                    }
                    else{
                        checkAndCompleteProcess();
                    }
                }
            };
            subUpdater.update();
        }
    }

    private void loadScripts() {
        for (final UPScriptInfo scriptInfo : scriptList.values()) {
            resourceLoader.loadResource(scriptInfo.resourcePath, new UPResourceCallback() {
                @Override
                public void callback(byte[] resourceData) {
                    try {

                        // A missing script reports failure at once, and because its content stays
                        // null this updater can no longer report success.
                        if (resourceData == null) {
                            logger.error("load script failed due to null object returned => %s", scriptInfo.resourcePath);
                            reportFailed();
                            return;
                        }

                        // Content serves only as the loaded marker here; scripts are decoded but
                        // never run.
                        scriptInfo.content = new String(resourceData, "UTF-8");
                        checkAndCompleteProcess();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // The exception is only logged and content stays null, so this script
                        // never counts as loaded.
                        logger.error("load script failed due to Expection %s => %s", e.toString(), scriptInfo.resourcePath);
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
         * Starts false and becomes true only when the child updater reports true.
         */
        public boolean success = false;
    }
}
