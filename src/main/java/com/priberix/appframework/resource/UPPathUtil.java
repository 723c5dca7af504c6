/*
 * Turns a resource reference into a full path: http URLs pass through unchanged, paths starting
 * with `/` resolve against the base path, and other paths resolve against the parent of the
 * context path. The joined result then has `../` and `./` segments collapsed. For example, base
 * `B` with context `B/pages/index.xml` and path `img/a.png` gives `B/pages/img/a.png`.
 */
package com.priberix.appframework.resource;

public class UPPathUtil {
    // http://*   | path
    // /xxx       | local
    // ./xxx      | local
    // ../../xxx  | local
    public static String resolve(String basePath, String contextPath, String path) {
        if (path.startsWith("http")) {
            return path;
        }

        basePath = trimTail(basePath);
        // Without a context path, relative paths resolve directly under the base, because the
        // parent of `base/.` is `base`.
        contextPath = contextPath == null ? basePath + "/." : trimTail(contextPath);
        path = trimTail(path);
        if (path.startsWith("/")) {
            // 使用base path
            path = path.substring(1);
        } else {
            // 使用context path
            basePath = parentPathFor(contextPath);
        }
        path = basePath + "/" + path;
        path = cleanPath(path);
        return path;
    }

    /**
     * Returns everything before the last slash after dropping one trailing slash. For example,
     * `a/b/c` gives `a/b`, and a path without a slash gives an empty string.
     */
    public static String parentPathFor(String path) {
        path = trimTail(path);
        int i = path.lastIndexOf("/");
        return path.substring(0, i < 0 ? 0 : i);
    }

    /**
     * Removes only a single trailing slash.
     */
    private static String trimTail(String path) {
        if (path.endsWith("/")) {
            return path.substring(0, path.length() - 1);
        }

        return path;
    }

    /**
     * `../` is collapsed first because every `../` also contains `./`. Example: `B/x/../y.png`
     * finds `../` at index 4; the parent of `B/x/` is `B`, giving `B/y.png`.
     */
    private static String cleanPath(String path) {
        // remove ../
        while (true) {
            int ii = path.indexOf("../");
            if (ii < 0) break;

            String parent = parentPathFor(path.substring(0, ii));
            path = parent + "/" + path.substring(ii + 3);
        }

        // Each `./` is removed by joining the text before it to the rest, e.g. `B/./y` becomes
        // `B/y`.
        while (true) {
            int ii = path.indexOf("./");
            if (ii < 0) break;

            String curPath = path.substring(0, ii);
            curPath = trimTail(curPath);
            path = curPath + "/" + path.substring(ii + 2);
        }

        return path;
    }
}
